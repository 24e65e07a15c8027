/*
 * Runnable that calls proceed on the SigningPanel given at construction, each time it is run.
 */
package hu.telvilia.cryptosigno.app.common.gui;

class SigningRunnable implements Runnable {
    /**
     * 
     * @param panel
     */
    SigningRunnable(SigningPanel panel) {
        target = panel;
    }

    public void run() {
        target.proceed();
    }

    final SigningPanel target;

}
