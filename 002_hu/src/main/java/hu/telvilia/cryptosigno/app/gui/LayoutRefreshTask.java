/*
 * After an optional delay, forces a relayout and repaint of a DualViewHolder's view, panel and
 * container. It then does the same for the renderer of the nearest enclosing login dialog if the
 * source sits inside one, and otherwise for the source's direct parent. Each component is
 * invalidated before refreshView and revalidate run, so cached sizes are computed again.
 */
package hu.telvilia.cryptosigno.app.gui;

import java.awt.Component;
import java.awt.Container;

import telvilia.util.UTIL_;

class LayoutRefreshTask implements Runnable {

	final DualViewHolder owner;

	final int delayMillis;

	final Component source;

	LayoutRefreshTask(final DualViewHolder owner, final int delayMillis,
			final Component source) {
		this.owner = owner;
		this.delayMillis = delayMillis;
		this.source = source;
	}

	public void run() {
		// A delay of zero or less runs the refresh at once.
		if (this.delayMillis > 0)
			UTIL_.LittleSleep(this.delayMillis);
		try {
			DialogLoginGUIComponent dlc = null;
			Container parent = this.source.getParent();
			// find the nearest enclosing login dialog
			while ((parent != null) && !(parent instanceof DialogLoginGUIComponent)) {
				parent = parent.getParent();
			}
			if (parent != null)
				dlc = (DialogLoginGUIComponent) parent;
			this.owner.view.getPanel().invalidate();
			this.owner.view.invalidate();
			this.owner.viewContainer.invalidate();
			this.owner.view.refreshView();
			this.owner.view.revalidate();
			this.owner.view.repaint();
			this.owner.viewContainer.revalidate();
			this.owner.viewContainer.repaint();
			this.owner.view.getPanel().revalidate();
			this.owner.view.getPanel().repaint();
			if (dlc != null) {
				dlc._getGuiRenderer().getPanel().invalidate();
				dlc._getGuiRenderer().invalidate();
				dlc._getGuiRenderer().refreshView();
				dlc._getGuiRenderer().revalidate();
				dlc._getGuiRenderer().repaint();
				dlc._getGuiRenderer().getPanel().revalidate();
				dlc._getGuiRenderer().getPanel().repaint();
			} else if (this.source.getParent() != null) {
				this.source.getParent().invalidate();
				this.source.getParent().validate();
			}
			this.owner.revalidate();
			this.owner.repaint();
		} catch (final Throwable t) {
		}
	}

}
