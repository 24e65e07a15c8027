/*
 * Runnable that calls runVerification on its XMLSigVerifierPanel owner, each time it is run.
 */
package hu.telvilia.cryptosigno.app.common.gui;

class VerifierRunnable implements Runnable {
    VerifierRunnable(XMLSigVerifierPanel owner) {
        this.owner = owner;
    }

    final XMLSigVerifierPanel owner;
    
    public void run() {
        owner.runVerification(); 
    }

}
