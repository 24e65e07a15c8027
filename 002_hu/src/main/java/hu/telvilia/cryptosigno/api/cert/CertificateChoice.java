package hu.telvilia.cryptosigno.api.cert;

import java.security.cert.Certificate;

import javax.security.auth.callback.Callback;

/**
 * A login callback: the certificates a signer may choose from, and the index chosen (-1: none).
 */
public class CertificateChoice implements Callback {

    private final Certificate[] certificates;
    private int selectedIndex = -1;

    public CertificateChoice(Certificate[] certificates) {
        this.certificates = certificates;
    }

    public Certificate[] getCertificates() {
        return certificates;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

}
