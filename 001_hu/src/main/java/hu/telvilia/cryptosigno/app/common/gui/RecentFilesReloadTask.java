package hu.telvilia.cryptosigno.app.common.gui;

/**
 * Builds the list of recent files of a kind again, on the event thread.
 */
class RecentFilesReloadTask implements Runnable {

    final RecentFilesPanel panel;
    final int kind;

    RecentFilesReloadTask(RecentFilesPanel panel, int kind) {
        this.panel = panel;
        this.kind = kind;
    }

    public void run() {
        panel.buildFileList(kind);
    }

}
