package hu.telvilia.cryptosigno.api;

import javax.security.auth.callback.CallbackHandler;

/**
 * Answers the login callbacks of a key store or token, told by the signing engine what the login
 * is for (1 sign, 4 decrypt, 5 other), which attempt it is, whether a PIN pad is used and whether
 * the "retain" check box is to be offered.
 */
public interface LoginCallbackHandler extends CallbackHandler {

    void notifyShowRetainIAACheckBox(boolean show);

    void notifyRetainIAAState(boolean retain);

    void notifyAuthAttemptNO(int authAttemptNO, int allowedAuthAttempts);

    void notifyOperType(int operType);

    boolean userMandateRetainIAA();

    void notifyPkcs11ProtectedAuthenticationPath(boolean protectedPath);

    boolean isChoiceCallbackSupported();

}
