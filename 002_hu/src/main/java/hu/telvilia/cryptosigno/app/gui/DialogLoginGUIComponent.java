/*
 * Answers JAAS login callbacks in two ways. The outer class first rejects any callback type it
 * cannot show. Then, on the event thread, it builds one row per callback and collects an action to
 * run on OK and, for some callbacks, one to run on cancel. The modal dialog blocks until a button
 * hides it, and only then does one of the two action lists write the answers into the callbacks.
 * The notify methods must be called before handle, because they set the title, hide the password
 * row or add the retain box for the next dialog. The nested Fixed class answers the same callbacks
 * with no window, from static values that its setters stored.
 */
package hu.telvilia.cryptosigno.app.gui;

import hu.telvilia.cryptosigno.api.LoginCallbackHandler;
import hu.telvilia.cryptosigno.api.cert.CertificateChoice;

import java.awt.BorderLayout;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.ChoiceCallback;
import javax.security.auth.callback.ConfirmationCallback;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.TextOutputCallback;
import javax.security.auth.callback.UnsupportedCallbackException;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import telvilia.ext.NonObfuscatedClass;
import telvilia.ext.client.AppAssistant;
import telvilia.gui.ButtonPanel;
import telvilia.gui.GUI_;
import telvilia.gui.InputPasswordFieldOnPanel;
import telvilia.gui.RowPanel;

/**
 * The interactive login of a key store or token: a modal dialog that asks what the JAAS callbacks
 * ask (user name, password, certificate or other choice) and, on OK, writes the answers into them
 * through its GuiActions; cancel clears the password and the choice.
 */
public class DialogLoginGUIComponent extends JPanel implements LoginCallbackHandler {

	static final Log LOGGER = LogFactory.getLog(DialogLoginGUIComponent.class);

	/** The assistant of the application that logs in; its alerts go over the dialog. */
	static AppAssistant assistant;

	final JTextField txtUserName = new JTextField(20);
	final InputPasswordFieldOnPanel pwPanel = new InputPasswordFieldOnPanel(20);
	/**
	 * One combo serves both a certificate choice and a plain ChoiceCallback; ask empties it each
	 * time, and for a certificate choice item index i stands for certificate i of the choice.
	 */
	final JComboBox<String> AvailCertsCombo = new JComboBox<String>();
	final CertificateBox cbox = new CertificateBox();
	/**
	 * Built in the constructor after the assistant is stored, so its label can be translated; ask
	 * shows it only when showRetain is on.
	 */
	final JCheckBox retainBox;
	final GuiRenderer renderer = new GuiRenderer(new JPanel(new BorderLayout()));
	/**
	 * Starts with the certificate box as its shown view and an empty renderer as the other one.
	 */
	final DualViewHolder certificateView;
	/**
	 * Both lists are cleared at the start of each ask; after the dialog closes, exactly one of
	 * them runs, in the order the callbacks came.
	 */
	final List<GuiAction> okActions = new ArrayList<GuiAction>();
	final List<GuiAction> cancelActions = new ArrayList<GuiAction>();
	/**
	 * A new modal dialog is made for each showDialog and disposed once it is hidden.
	 */
	JDialog dialog;
	/**
	 * Only the OK button sets it, so closing the window any other way counts as cancel.
	 */
	boolean confirmed;
	private boolean showRetain;
	/**
	 * The retain answer of the last dialog, read by userMandateRetainIAA.
	 */
	private boolean retain;
	private boolean protectedPath;
	/**
	 * At -1, or at any value other than 1 and 4, the dialog takes the default title.
	 */
	private int operType = -1;
	/**
	 * Set by ask when a CertificateChoice is among the callbacks and null otherwise;
	 * _updateComponent and the delayed action task act only when it is set.
	 */
	private CertificateChoice certificateChoice;

	public DialogLoginGUIComponent(AppAssistant appAssistant) {
		super(new BorderLayout());
		// The assistant is stored before any translate call below, so all labels of this instance
		// go through it.
		assistant = appAssistant;
		retainBox = new JCheckBox(translate("Emlékezzen a választásra"));
		certificateView = new DualViewHolder(cbox, new GuiRenderer(new JPanel()));
		add(renderer, BorderLayout.CENTER);
		add(new HelpLinkPanel(translate("Súgó"), translate("További információ")), BorderLayout.SOUTH);
		// Registers a listener for look-and-feel changes on the UIManager; each instance adds one.
		UIManager.addPropertyChangeListener(new LookAndFeelChangeListener(this));
	}

	/**
	 * Returns the assistant stored by the latest constructor, or null if none has run yet.
	 */
	static AppAssistant GetAssistant() {
		return assistant;
	}

	private static String translate(String text) {
		// With no assistant yet, the text is returned unchanged.
		return assistant == null ? text : assistant.translateIt(text);
	}

	/** Asks what the callbacks ask in a modal dialog, on the event thread; returns when it is closed. */
	public void handle(final Callback[] callbacks) throws UnsupportedCallbackException {
		// Every callback is checked before any window is built, so an unsupported one throws
		// without a dialog showing.
		for (Callback callback : callbacks) {
			if (!(callback instanceof NameCallback || callback instanceof PasswordCallback || callback instanceof CertificateChoice
				|| callback instanceof ChoiceCallback || callback instanceof TextOutputCallback
				|| callback instanceof ConfirmationCallback)) {
				throw new UnsupportedCallbackException(callback);
			}
		}
		// invokeAndWait may not be called from the event thread itself, so on that thread the
		// dialog is built directly.
		if (SwingUtilities.isEventDispatchThread()) {
			ask(callbacks);
		}
		else {
			try {
				// Blocks the calling thread until ask returns, which is after the modal dialog has
				// closed and the actions have run.
				SwingUtilities.invokeAndWait(() -> ask(callbacks));
			}
			catch (Exception e) {
				// An interruption, or any exception thrown by ask, comes back wrapped in this
				// unchecked exception.
				throw new IllegalStateException(e);
			}
		}
	}

	private void ask(Callback[] callbacks) {
		RowPanel rows = GUI_.CreateRowPanelMiddleGap();
		// Clears what the previous call left behind: the actions, the certificate choice and the
		// combo items.
		okActions.clear();
		cancelActions.clear();
		JComponent focus = null;
		certificateChoice = null;
		AvailCertsCombo.removeAllItems();
		// Removes the selection listener of an earlier certificate choice so that selecting in the
		// combo no longer updates that choice; other listeners stay.
		for (java.awt.event.ItemListener l : AvailCertsCombo.getItemListeners()) {
			if (l instanceof CertificateSelectionListener) {
				AvailCertsCombo.removeItemListener(l);
			}
		}
		for (Callback callback : callbacks) {
			if (callback instanceof NameCallback) {
				NameCallback nc = (NameCallback) callback;
				// A null default name leaves the field empty instead of keeping the text of the
				// previous call.
				txtUserName.setText(nc.getDefaultName() == null ? "" : nc.getDefaultName());
				rows.addLeft(new JLabel(nc.getPrompt()));
				rows.addRight(txtUserName);
				okActions.add(new UserNameCallbackAction(this, nc));
				// Focus goes to the name field only if no earlier row took it; a later password
				// row takes it over anyway, so a name callback followed by a password callback
				// starts in the password field.
				focus = focus == null ? txtUserName : focus;
			}
			else if (callback instanceof PasswordCallback) {
				PasswordCallback pc = (PasswordCallback) callback;
				// With a protected authentication path, no password row and no OK action are
				// added, so on OK the password callback is left as it is.
				if (!protectedPath) {
					rows.addLeft(new JLabel(pc.getPrompt()));
					rows.addRight(pwPanel);
					okActions.add(new PasswordPanelSubmitAction(this, pc, pwPanel));
					focus = pwPanel;
				}
				// Added even when no row is shown, so cancel always clears the password callback.
				cancelActions.add(new ClearPasswordAction(this, pc));
			}
			else if (callback instanceof CertificateChoice) {
				final CertificateChoice choice = (CertificateChoice) callback;
				// Each certificate gets an item in array order; X.509 ones show their subject name
				// and others show their type.
				for (Certificate c : choice.getCertificates()) {
					AvailCertsCombo.addItem(c instanceof X509Certificate
						? ((X509Certificate) c).getSubjectX500Principal().getName() : c.getType());
				}
				AvailCertsCombo.addItemListener(new CertificateSelectionListener(this, choice));
				rows.addLeft(new JLabel(translate("Tanúsítvány")));
				rows.addRight(AvailCertsCombo);
				rows.addLeft(new JLabel());
				rows.addRight(certificateView);
				// On OK the choice gets the combo's selected index; on cancel it gets -1.
				okActions.add(new SelectedIndexSyncAction(this, choice));
				cancelActions.add(() -> choice.setSelectedIndex(-1));
				certificateChoice = choice;
			}
			else if (callback instanceof ChoiceCallback) {
				ChoiceCallback cc = (ChoiceCallback) callback;
				for (String c : cc.getChoices()) {
					AvailCertsCombo.addItem(c);
				}
				// The callback's default is preselected, so an untouched combo returns that
				// default on OK.
				AvailCertsCombo.setSelectedIndex(cc.getDefaultChoice());
				rows.addLeft(new JLabel(cc.getPrompt()));
				rows.addRight(AvailCertsCombo);
				okActions.add(new ChoiceSelectionAction(this, cc));
			}
			else if (callback instanceof TextOutputCallback) {
				// A message becomes a row with no action.
				rows.addLeft(new JLabel());
				rows.addRight(new JLabel(((TextOutputCallback) callback).getMessage()));
			}
			else if (callback instanceof ConfirmationCallback) {
				// A confirmation adds no row; its answer is OK or CANCEL depending on how the
				// dialog closed.
				final ConfirmationCallback cc = (ConfirmationCallback) callback;
				okActions.add(() -> cc.setSelectedIndex(ConfirmationCallback.OK));
				cancelActions.add(() -> cc.setSelectedIndex(ConfirmationCallback.CANCEL));
			}
		}
		// When shown, the retain box is always the last row.
		if (showRetain) {
			rows.addLeft(new JLabel());
			rows.addRight(retainBox);
		}
		// The rows of this call replace those of the previous one in the renderer's panel.
		renderer.getPanel().removeAll();
		renderer.getPanel().add(rows, BorderLayout.CENTER);
		showDialog(focus);
	}

	private void showDialog(JComponent focus) {
		// Reset before showing, so a dialog closed without OK runs the cancel actions.
		confirmed = false;
		// Operation types 1 and 4 each pick their own title; any other value gives the login
		// title.
		String title = operType == 1 ? "Aláírás" : operType == 4 ? "Visszafejtés" : "Bejelentkezés";
		// Modal and without an owner frame: setVisible(true) below does not return until the
		// dialog is hidden.
		dialog = new JDialog((java.awt.Frame) null, translate(title), true);
		JButton ok = new JButton(translate("OK"));
		// confirmed is set before hiding, because hiding lets the blocked setVisible(true) return,
		// and the choice of action list follows at once.
		ok.addActionListener(e -> {
			confirmed = true;
			dialog.setVisible(false);
		});
		JButton cancel = new JButton(translate("Mégsem"));
		// Hiding without setting confirmed leads to the cancel actions.
		cancel.addActionListener(e -> dialog.setVisible(false));
		ButtonPanel buttons = new ButtonPanel();
		buttons.add(ok);
		buttons.add(cancel);
		// This panel is placed in the new dialog each time and taken out again after the dialog
		// closes.
		dialog.getContentPane().add(this, BorderLayout.CENTER);
		dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
		// Pressing Enter presses OK.
		dialog.getRootPane().setDefaultButton(ok);
		// Queued tasks run once the modal dialog's event loop is pumping, that is after it is
		// packed and shown, not at this point.
		SwingUtilities.invokeLater(new ComponentUpdateTask(this));
		SwingUtilities.invokeLater(new ComponentRefreshTask(this));
		if (focus != null) {
			// Focus is requested from a separate thread that is started before the dialog is
			// shown.
			new Thread(new DelayedFocusTask(this, focus)).start();
		}
		if (certificateChoice != null) {
			// Started only when a certificate choice is among the callbacks.
			new Thread(new DelayedActionTask(this)).start();
		}
		// Sized to its rows, then centred on the screen because no component is given.
		dialog.pack();
		dialog.setLocationRelativeTo(null);
		dialog.setVisible(true);
		// Reached only after the dialog has been hidden by a button or closed.
		dialog.getContentPane().removeAll();
		dialog.dispose();
		// Example: with a name and a password callback, pressing cancel skips okActions, which
		// hold the name and password writers, and runs cancelActions, which hold only the password
		// clear.
		for (GuiAction action : confirmed ? okActions : cancelActions) {
			action.apply();
		}
		// True only when OK was pressed and the box was both shown and ticked; otherwise it goes
		// back to false.
		retain = confirmed && showRetain && retainBox.isSelected();
	}

	/**
	 * Lays out the renderer's panel again, then this panel.
	 */
	void _refreshComponent() {
		renderer.refreshView();
		revalidate();
		repaint();
	}

	/** Shows the first certificate of the choice in the certificate box. */
	void _updateComponent() {
		if (certificateChoice != null && AvailCertsCombo.getItemCount() > 0) {
			// Passing through -1 makes the step to item 0 a real change, so the selection listener
			// hears it even when item 0 was already selected.
			AvailCertsCombo.setSelectedIndex(-1);
			AvailCertsCombo.setSelectedIndex(0);
		}
	}

	GuiRenderer _getGuiRenderer() {
		return renderer;
	}

	public void notifyShowRetainIAACheckBox(boolean show) {
		// Read when ask builds the next dialog; a dialog that is already showing does not change.
		showRetain = show;
	}

	public void notifyRetainIAAState(boolean b) {
		// Sets the ticked state of the box for the next dialog.
		retainBox.setSelected(b);
	}

	/** A repeated attempt (the one before failed) is announced over the dialog. */
	public void notifyAuthAttemptNO(int authAttemptNO, int allowedAuthAttempts) {
		// The first attempt shows nothing; from the second attempt on, an alert task starts on its
		// own thread.
		if (authAttemptNO > 1) {
			new Thread(new DelayedAlertTask(this)).start();
		}
	}

	public void notifyOperType(int typ) {
		// Read by showDialog to choose the title of the next dialog.
		operType = typ;
	}

	public boolean userMandateRetainIAA() {
		// False until a dialog is confirmed with the box ticked, and false again after each later
		// dialog that is not.
		return retain;
	}

	/** With a PIN pad (protected authentication path) the password is not asked. */
	public void notifyPkcs11ProtectedAuthenticationPath(boolean b) {
		// Read by ask: when true, the password rows and their OK actions are left out.
		protectedPath = b;
	}

	public boolean isChoiceCallbackSupported() {
		// This handler shows ChoiceCallbacks in its combo.
		return true;
	}

	/**
	 * Answers callbacks with no window. Names and passwords come from static fields, so every
	 * instance shares them, and they must be set through the setters before handle runs; only the
	 * operation type is kept per instance.
	 */
	public static class Fixed extends JPanel implements
			LoginCallbackHandler, NonObfuscatedClass {

		private static char[] PWD;

		private static char[] SIG_PWD;

		private static char[] DEC_PWD;

		private static String ALIAS;

		private static String SIG_ALIAS;

		private static String DEC_ALIAS;

		private int OperType = -1;

		/**
		 * Set directly by SetUserMandateRetainIAA and put back to false by each password setter.
		 */
		private static boolean USER_MANDATE_RETAIN_IAA;

		/**
		 * Index 1 holds the class name an owner must have, and index 0 holds the message of the
		 * refusal.
		 */
		private static final String[] TEXTS = { decode(""), decode("") };

		/**
		 * A null owner throws NullPointerException; an owner whose runtime class name differs, a
		 * subclass included, throws IllegalArgumentException and nothing is stored. The array
		 * reference itself is kept, so later changes the caller makes to the array show up here.
		 */
		public static void SetPassword(final char[] pwd, final Object owner) {
			if (owner == null)
				throw new NullPointerException();
			if (!owner.getClass().getName()
					.equals(Fixed.TEXTS[1]))
				throw new IllegalArgumentException(
						Fixed.TEXTS[0]);
			Fixed.PWD = pwd;
			Fixed.USER_MANDATE_RETAIN_IAA = false;
		}

		/**
		 * Same checks as SetPassword; this password is used for operation type 1.
		 */
		public static void SetSignerPassword(final char[] pwd, final Object owner) {
			if (owner == null)
				throw new NullPointerException();
			if (!owner.getClass().getName()
					.equals(Fixed.TEXTS[1]))
				throw new IllegalArgumentException(
						Fixed.TEXTS[0]);
			Fixed.SIG_PWD = pwd;
			Fixed.USER_MANDATE_RETAIN_IAA = false;
		}

		/**
		 * Same checks as SetPassword; this password is used for operation type 4.
		 */
		public static void SetDecryptorPassword(final char[] pwd,
				final Object owner) {
			if (owner == null)
				throw new NullPointerException();
			if (!owner.getClass().getName()
					.equals(Fixed.TEXTS[1]))
				throw new IllegalArgumentException(
						Fixed.TEXTS[0]);
			Fixed.DEC_PWD = pwd;
			Fixed.USER_MANDATE_RETAIN_IAA = false;
		}

		/**
		 * Same owner checks as the password setters, but the retain flag is left unchanged.
		 */
		public static void SetAlias(final String alias, final Object owner) {
			if (owner == null)
				throw new NullPointerException();
			if (!owner.getClass().getName()
					.equals(Fixed.TEXTS[1]))
				throw new IllegalArgumentException(
						Fixed.TEXTS[0]);
			Fixed.ALIAS = alias;
		}

		public static void SetSignerAlias(final String alias, final Object owner) {
			if (owner == null)
				throw new NullPointerException();
			if (!owner.getClass().getName()
					.equals(Fixed.TEXTS[1]))
				throw new IllegalArgumentException(
						Fixed.TEXTS[0]);
			Fixed.SIG_ALIAS = alias;
		}

		public static void SetDecryptorAlias(final String alias, final Object owner) {
			if (owner == null)
				throw new NullPointerException();
			if (!owner.getClass().getName()
					.equals(Fixed.TEXTS[1]))
				throw new IllegalArgumentException(
						Fixed.TEXTS[0]);
			Fixed.DEC_ALIAS = alias;
		}

		/**
		 * The password setters clear this flag, so it has to be set after them.
		 */
		public static void SetUserMandateRetainIAA(final boolean d) {
			Fixed.USER_MANDATE_RETAIN_IAA = d;
		}

		/**
		 * Never throws: text output callbacks and any types it does not know are passed over.
		 */
		public void handle(final Callback[] callbacks)
				throws UnsupportedCallbackException {
			int i = 0;
			while (i < callbacks.length) {
				if (!(callbacks[i] instanceof TextOutputCallback)) {
					if (callbacks[i] instanceof NameCallback) {
						final NameCallback nc = (NameCallback) callbacks[i];
						// The callback's default name wins; otherwise the alias is chosen by
						// operation type. Example: with type 1 and no default, the signer alias is
						// set; with type 4, the decryptor alias; with 5, -1 or any other value,
						// the plain alias.
						nc.setName(nc.getDefaultName() != null ? nc
								.getDefaultName()
								: (this.OperType == 5 ? Fixed.ALIAS
										: this.OperType == 1 ? Fixed.SIG_ALIAS
												: this.OperType == 4 ? Fixed.DEC_ALIAS
														: Fixed.ALIAS));
					}
					if (callbacks[i] instanceof PasswordCallback) {
						final PasswordCallback pc = (PasswordCallback) callbacks[i];
						// The password follows the same choice as the alias (1 gives the signer
						// password, 4 the decryptor password, anything else the plain one) and is
						// still null if its setter never ran.
						pc
								.setPassword(this.OperType == 5 ? Fixed.PWD
										: this.OperType == 1 ? Fixed.SIG_PWD
												: this.OperType == 4 ? Fixed.DEC_PWD
														: Fixed.PWD);
					}
					if (callbacks[i] instanceof ConfirmationCallback) {
						final ConfirmationCallback cc = (ConfirmationCallback) callbacks[i];
						// Confirmations are always answered with OK.
						cc.setSelectedIndex(ConfirmationCallback.OK);
					}
					if (callbacks[i] instanceof ChoiceCallback) {
						final ChoiceCallback cc = (ChoiceCallback) callbacks[i];
						// A choice gets its default index.
						cc.setSelectedIndex(cc.getDefaultChoice());
					}
				}
				i++;
			}
		}

		/**
		 * There is no window, so the retain, attempt and protected-path notices are ignored.
		 */
		public void notifyShowRetainIAACheckBox(final boolean ok) {
		}

		public void notifyRetainIAAState(final boolean b) {
		}

		public void notifyAuthAttemptNO(int authAttemptNO, int allowedAuthAttempts) {
		}

		public void notifyOperType(final int typ) {
			// Only the operation type is kept, for choosing the alias and the password.
			this.OperType = typ;
		}

		public boolean userMandateRetainIAA() {
			return Fixed.USER_MANDATE_RETAIN_IAA;
		}

		public void notifyPkcs11ProtectedAuthenticationPath(boolean b) {
		}

		public boolean isChoiceCallbackSupported() {
			// Reports false, unlike the dialog, even though handle still answers any
			// ChoiceCallback with its default.
			return false;
		}

		// Texts are stored XOR-masked and unmasked when the class is loaded.
		private static String decode(final String text) {
			// Each character is XORed with one of five keys picked by its index mod 5, so index 7
			// uses the case-2 key; applying the function twice returns the input.
			final char[] chars = text.toCharArray();
			for (int i = 0; i < chars.length; i++) {
				final int key;
				switch (i % 5) {
				case 0:
					key = 31;
					break;
				case 1:
					key = 58;
					break;
				case 2:
					key = 83;
					break;
				case 3:
					key = 38;
					break;
				default:
					key = 23;
					break;
				}
				chars[i] = (char) (chars[i] ^ key);
			}
			// Interned, so equal results share one instance.
			return new String(chars).intern();
		}

	}

}
