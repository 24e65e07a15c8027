/*
 * doWork creates a TreeBuilder from the panel's document and options plus the reload flag. It
 * stores the builder on the panel and returns it as the work result. The panel's treeBuilder field
 * is replaced only when doWork runs, so code must not expect the new builder before then.
 */
package hu.telvilia.cryptosigno.app.common.gui;

import telvilia.ext.Worker;
import telvilia.ext.client.App;

/**
 * háttérfeldolgozás a panel feldolgozó objektumának létrehozásához
 */
class TreeBuildWorker extends Worker {
   final App app;
   final boolean reload;
   final XMLSigVerifierPanel panel;

   TreeBuildWorker(XMLSigVerifierPanel panel, App app, boolean reload) {
      this.panel = panel;
      this.app = app;
      this.reload = reload;
   }

   protected Object doWork() {
      panel.treeBuilder = new TreeBuilder(panel, app, panel.document, panel.options,  reload);
      return panel.treeBuilder;
   }
}
