package hu.telvilia.cryptosigno.app.common.gui;

class VerifierRunnable implements Runnable {
    VerifierRunnable(XMLSigVerifierPanel params) {
        owner = params;
    }

    final XMLSigVerifierPanel owner;
    
    public void run() {
        owner.runVerification(); 
    }

}
