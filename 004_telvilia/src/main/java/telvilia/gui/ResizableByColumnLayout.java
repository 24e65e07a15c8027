package telvilia.gui;

/**
 * A component whose height depends on the width ColumnLayout gives it.
 */
public interface ResizableByColumnLayout {

   void setPreferredWidth(int width);

   int getPreferredHeight(int width);

} //ResizableByColumnLayout
