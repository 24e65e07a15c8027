package hu.telvilia.cryptosigno.app.common.gui;

/**
 * Sets the value of a scaled progress bar on the event thread.
 */
class ProgressBarValueTask implements Runnable {

    final ScaledProgressBar bar;
    final int value;

    ProgressBarValueTask(ScaledProgressBar bar, int value) {
        this.bar = bar;
        this.value = value;
    }

    public void run() {
        bar.applyValue(value);
    }

}
