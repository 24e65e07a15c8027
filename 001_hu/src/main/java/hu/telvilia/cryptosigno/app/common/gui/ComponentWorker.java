/*
 * Background worker that stores an app, a component, an index, a count and a recursive flag at
 * construction. When run, it passes them unchanged to SigningPanel.performWork and returns that
 * call's result as the work result.
 */
package hu.telvilia.cryptosigno.app.common.gui;

import javax.swing.JComponent;

import telvilia.ext.Worker;
import telvilia.ext.client.App;

class ComponentWorker extends Worker {
    ComponentWorker(App app, JComponent c, int index, int count, boolean recursive) {
        this.app = app;
        component = c;
        this.index = index;
        this.count = count;
        this.recursive = recursive;
    }

    final App app;

    final JComponent component;

    final int index;

    final int count;

    final boolean recursive;

    protected Object doWork() throws Throwable {
        return SigningPanel.performWork(app, component, index, count, recursive);
    }

}
