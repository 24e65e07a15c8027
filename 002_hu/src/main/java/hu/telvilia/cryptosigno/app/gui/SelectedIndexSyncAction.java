/*
 * Applied as a GuiAction, this stores the certificate combo's selected index in the
 * CertificateChoice, so the chosen certificate follows what the user picked.
 */
package hu.telvilia.cryptosigno.app.gui;

import hu.telvilia.cryptosigno.api.cert.CertificateChoice;

class SelectedIndexSyncAction implements GuiAction {

	final DialogLoginGUIComponent dialog;

	final CertificateChoice selector;

	SelectedIndexSyncAction(final DialogLoginGUIComponent dialog,
			final CertificateChoice selector) {
		this.dialog = dialog;
		this.selector = selector;
	}

	public void apply() {
		this.selector.setSelectedIndex(this.dialog.AvailCertsCombo
				.getSelectedIndex());
	}

}
