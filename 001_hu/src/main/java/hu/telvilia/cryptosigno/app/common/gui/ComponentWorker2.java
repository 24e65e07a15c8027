package hu.telvilia.cryptosigno.app.common.gui;

import javax.swing.JComponent;

import telvilia.ext.Worker;
import telvilia.ext.client.App;

class ComponentWorker2
	extends Worker {

	final App app;
	final JComponent component;

	ComponentWorker2(App app, JComponent component) {
		this.app = app;
		this.component = component;
	}

	protected Object doWork()
		throws Throwable {
		return ProgressPanel.runTask(app, component);
	}

}
