/*
 * A progress bar whose minimum and preferred heights are pinned to the height of a bar drawn in a
 * bold font four points above the default label font. The height is measured again on each
 * look-and-feel update. Visibility and value changes are posted to the event dispatch thread as
 * task objects, which call back into applyVisible and applyValue.
 */
package hu.telvilia.cryptosigno.app.common.gui;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JProgressBar;

import telvilia.ext.client.SwingHelper;

public class ScaledProgressBar
extends JProgressBar
{

	int minHeight;

        final ProgressPanel owner;

    protected ScaledProgressBar(ProgressPanel p) {
        owner = p;
        initSizeFromFont();
    }

	/**
	 * Only the height is overridden, and the width still comes from the UI delegate.
	 */
	public Dimension getMinimumSize() {
		Dimension sup = super.getMinimumSize();
		return new Dimension(sup.width, minHeight);
	}

	/**
	 * Showing the text or switching to indeterminate mode can change the preferred height, so it
	 * is forced back to minHeight.
	 */
	public void setStringPainted(boolean b) {
		super.setStringPainted(b);
		Dimension d = getPreferredSize();
		setPreferredSize(new Dimension(d.width, minHeight));
	}

	public void setIndeterminate(boolean b) {
		super.setIndeterminate(b);
		Dimension d = getPreferredSize();
		setPreferredSize(new Dimension(d.width, minHeight));
	}

	/**
	 * This returns before the change is applied, because the task runs on the event dispatch
	 * thread.
	 */
	public void setVisible(final boolean value) {
		SwingHelper.RunOnEventDispatchThread(new ProgressBarVisibleTask(this, value));
	}

	public void setValue(final int n) {

		SwingHelper.RunOnEventDispatchThread(new ProgressBarValueTask(this, n));

	}

	public void updateUI() {
		super.updateUI();
		initSizeFromFont();
	}

	private void initSizeFromFont() {
		try {
			// A separate bar with its text shown at 50 of 0..100 is measured, so the height
			// includes room for the painted string. If this throws, minHeight keeps its earlier
			// value, which is 0 at first.
			final Font normalFont = (new JLabel()).getFont();
			final Font f = new Font(normalFont.getName(), Font.BOLD, normalFont.getSize() + 4); 
			setFont(f);
			JProgressBar p = new JProgressBar();
			p.setFont(f);
			p.setStringPainted(true);
			p.setIndeterminate(false);
			p.setMinimum(0);
			p.setMaximum(100);
			p.setValue(50);
			minHeight = p.getMinimumSize().height;
			setMinimumSize(getMinimumSize());
		} catch (Exception ex) {
		}
	}

	// Called from the event dispatch thread tasks to reach the inherited setters
	void applyVisible(boolean value) {
		super.setVisible(value);
	}

	void applyValue(int n) {
		super.setValue(n);
	}

}
