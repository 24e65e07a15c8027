/*
 * Runs ProgressPanel.runTask for the component through the Worker base class; what runTask returns
 * becomes the worker's result.
 */
package hu.telvilia.cryptosigno.app.common.gui;

import javax.swing.JComponent;

import telvilia.ext.Worker;
import telvilia.ext.client.App;

class SigningProgressWorker
	extends Worker {

	final App app;
	final JComponent component;

	SigningProgressWorker(App app, JComponent component) {
		this.app = app;
		this.component = component;
	}

	protected Object doWork()
		throws Throwable {
		return ProgressPanel.runTask(app, component);
	}

}
