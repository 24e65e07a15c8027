package hu.telvilia.cryptosigno.app.gui;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * A view of the login dialog: its content panel, laid out again on refreshView().
 */
public class GuiRenderer extends JPanel {

	protected final JPanel panel;

	public GuiRenderer(JPanel panel) {
		super(new BorderLayout());
		this.panel = panel;
		add(panel, BorderLayout.CENTER);
	}

	public JPanel getPanel() {
		return panel;
	}

	public void refreshView() {
		panel.revalidate();
		panel.repaint();
	}

}
