package hu.telvilia.cryptosigno.app.gui;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.ChoiceCallback;
import javax.security.auth.callback.ConfirmationCallback;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.TextOutputCallback;
import javax.security.auth.callback.UnsupportedCallbackException;
import javax.swing.JPanel;

import telvilia.ext.NonObfuscatedClass;

public class DialogLoginGUIComponent$Fixed extends JPanel implements
		hu.telvilia.cryptosigno.api.LoginCallbackHandler, NonObfuscatedClass {

	private static char[] PWD;

	private static char[] SIG_PWD;

	private static char[] DEC_PWD;

	private static String ALIAS;

	private static String SIG_ALIAS;

	private static String DEC_ALIAS;

	private int OperType = -1;

	private static boolean USER_MANDATE_RETAIN_IAA;

	private static final String[] TEXTS = { decode(""), decode("") };

	public static void SetPassword(final char[] pwd, final Object owner) {
		if (owner == null)
			throw new NullPointerException();
		if (!owner.getClass().getName()
				.equals(DialogLoginGUIComponent$Fixed.TEXTS[1]))
			throw new IllegalArgumentException(
					DialogLoginGUIComponent$Fixed.TEXTS[0]);
		DialogLoginGUIComponent$Fixed.PWD = pwd;
		DialogLoginGUIComponent$Fixed.USER_MANDATE_RETAIN_IAA = false;
	}

	public static void SetSignerPassword(final char[] pwd, final Object owner) {
		if (owner == null)
			throw new NullPointerException();
		if (!owner.getClass().getName()
				.equals(DialogLoginGUIComponent$Fixed.TEXTS[1]))
			throw new IllegalArgumentException(
					DialogLoginGUIComponent$Fixed.TEXTS[0]);
		DialogLoginGUIComponent$Fixed.SIG_PWD = pwd;
		DialogLoginGUIComponent$Fixed.USER_MANDATE_RETAIN_IAA = false;
	}

	public static void SetDecryptorPassword(final char[] pwd,
			final Object owner) {
		if (owner == null)
			throw new NullPointerException();
		if (!owner.getClass().getName()
				.equals(DialogLoginGUIComponent$Fixed.TEXTS[1]))
			throw new IllegalArgumentException(
					DialogLoginGUIComponent$Fixed.TEXTS[0]);
		DialogLoginGUIComponent$Fixed.DEC_PWD = pwd;
		DialogLoginGUIComponent$Fixed.USER_MANDATE_RETAIN_IAA = false;
	}

	public static void SetAlias(final String alias, final Object owner) {
		if (owner == null)
			throw new NullPointerException();
		if (!owner.getClass().getName()
				.equals(DialogLoginGUIComponent$Fixed.TEXTS[1]))
			throw new IllegalArgumentException(
					DialogLoginGUIComponent$Fixed.TEXTS[0]);
		DialogLoginGUIComponent$Fixed.ALIAS = alias;
	}

	public static void SetSignerAlias(final String alias, final Object owner) {
		if (owner == null)
			throw new NullPointerException();
		if (!owner.getClass().getName()
				.equals(DialogLoginGUIComponent$Fixed.TEXTS[1]))
			throw new IllegalArgumentException(
					DialogLoginGUIComponent$Fixed.TEXTS[0]);
		DialogLoginGUIComponent$Fixed.SIG_ALIAS = alias;
	}

	public static void SetDecryptorAlias(final String alias, final Object owner) {
		if (owner == null)
			throw new NullPointerException();
		if (!owner.getClass().getName()
				.equals(DialogLoginGUIComponent$Fixed.TEXTS[1]))
			throw new IllegalArgumentException(
					DialogLoginGUIComponent$Fixed.TEXTS[0]);
		DialogLoginGUIComponent$Fixed.DEC_ALIAS = alias;
	}

	public static void SetUserMandateRetainIAA(final boolean d) {
		DialogLoginGUIComponent$Fixed.USER_MANDATE_RETAIN_IAA = d;
	}

	public void handle(final Callback[] callbacks)
			throws UnsupportedCallbackException {
		int i = 0;
		while (i < callbacks.length) {
			if (!(callbacks[i] instanceof TextOutputCallback)) {
				if (callbacks[i] instanceof NameCallback) {
					final NameCallback nc = (NameCallback) callbacks[i];
					nc.setName(nc.getDefaultName() != null ? nc
							.getDefaultName()
							: (this.OperType == 5 ? DialogLoginGUIComponent$Fixed.ALIAS
									: this.OperType == 1 ? DialogLoginGUIComponent$Fixed.SIG_ALIAS
											: this.OperType == 4 ? DialogLoginGUIComponent$Fixed.DEC_ALIAS
													: DialogLoginGUIComponent$Fixed.ALIAS));
				}
				if (callbacks[i] instanceof PasswordCallback) {
					final PasswordCallback pc = (PasswordCallback) callbacks[i];
					pc
							.setPassword(this.OperType == 5 ? DialogLoginGUIComponent$Fixed.PWD
									: this.OperType == 1 ? DialogLoginGUIComponent$Fixed.SIG_PWD
											: this.OperType == 4 ? DialogLoginGUIComponent$Fixed.DEC_PWD
													: DialogLoginGUIComponent$Fixed.PWD);
				}
				if (callbacks[i] instanceof ConfirmationCallback) {
					final ConfirmationCallback cc = (ConfirmationCallback) callbacks[i];
					cc.setSelectedIndex(ConfirmationCallback.OK);
				}
				if (callbacks[i] instanceof ChoiceCallback) {
					final ChoiceCallback cc = (ChoiceCallback) callbacks[i];
					cc.setSelectedIndex(cc.getDefaultChoice());
				}
			}
			i++;
		}
	}

	public void notifyShowRetainIAACheckBox(final boolean ok) {
	}

	public void notifyRetainIAAState(final boolean b) {
	}

	public void notifyAuthAttemptNO(int authAttemptNO, int allowedAuthAttempts) {
	}

	public void notifyOperType(final int typ) {
		this.OperType = typ;
	}

	public boolean userMandateRetainIAA() {
		return DialogLoginGUIComponent$Fixed.USER_MANDATE_RETAIN_IAA;
	}

	public void notifyPkcs11ProtectedAuthenticationPath(boolean b) {
	}

	public boolean isChoiceCallbackSupported() {
		return false;
	}

	// Texts are stored XOR-masked and unmasked when the class is loaded.
	private static String decode(final String text) {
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
		return new String(chars).intern();
	}

}
