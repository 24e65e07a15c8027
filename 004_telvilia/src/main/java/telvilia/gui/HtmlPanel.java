package telvilia.gui;

import javax.swing.JEditorPane;

/**
 * Shows an HTML text, read only.
 */
public class HtmlPanel extends JEditorPane {

   public HtmlPanel() {
      super("text/html", "");
      setEditable(false);
   }

   public void setHtmlText(String html) {
      setText(html);
      setCaretPosition(0);
   }

} //HtmlPanel
