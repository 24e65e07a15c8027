package telvilia.ext;

import java.util.concurrent.ExecutionException;

import javax.swing.SwingWorker;

/**
 * Work done off the event thread: execute() runs doWork in the background; get() and done() hand
 * back its result or what it threw.
 */
public abstract class Worker extends SwingWorker<Object, Object> {

   protected abstract Object doWork() throws Throwable;

   protected final Object doInBackground() throws Exception {
      try {
         return doWork();
      }
      catch (Exception e) {
         throw e;
      }
      catch (Throwable t) {
         throw new ExecutionException(t);
      }
   } //doInBackground

} //Worker
