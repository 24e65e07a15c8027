package hu.telvilia.cryptosigno.app.common.gui;

/**
 * Shows or hides a scaled progress bar on the event thread.
 */
class ProgressBarVisibleTask implements Runnable {

    final ScaledProgressBar bar;
    final boolean visible;

    ProgressBarVisibleTask(ScaledProgressBar bar, boolean visible) {
        this.bar = bar;
        this.visible = visible;
    }

    public void run() {
        bar.applyVisible(visible);
    }

}
