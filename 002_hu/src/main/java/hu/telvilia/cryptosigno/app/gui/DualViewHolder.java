package hu.telvilia.cryptosigno.app.gui;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Holds one of two views in its container and shows the other on request.
 */
public class DualViewHolder extends JComponent {

	GuiRenderer view;
	GuiRenderer otherView;
	final JPanel viewContainer = new JPanel(new BorderLayout());

	public DualViewHolder(GuiRenderer view, GuiRenderer otherView) {
		setLayout(new BorderLayout());
		this.view = view;
		this.otherView = otherView;
		viewContainer.add(view, BorderLayout.CENTER);
		add(viewContainer, BorderLayout.CENTER);
	}

	/** Shows the other view; the layout is refreshed afterwards, from the source's dialog up. */
	public void switchView(Component source) {
		GuiRenderer shown = view;
		view = otherView;
		otherView = shown;
		viewContainer.removeAll();
		viewContainer.add(view, BorderLayout.CENTER);
		new LayoutRefreshTask(this, 0, source).run();
	}

}
