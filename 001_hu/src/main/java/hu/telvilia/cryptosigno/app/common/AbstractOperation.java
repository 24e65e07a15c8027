package hu.telvilia.cryptosigno.app.common;

/**
 * Egy háttérben futó művelet: az OperationRunner lefuttatja, az eredményt vagy a kivételt
 * megkapja, és a visszahívással jelzi.
 */
public abstract class AbstractOperation {

  protected final OperationCallback callback;
  private Object result;

  protected AbstractOperation(OperationCallback callback) {
    this.callback = callback;
  }

  /** The work of the operation; its result, or the exception it throws, is handed back. */
  protected abstract Object execute() throws Exception;

  /** Runs the operation in a thread of its own. */
  public Thread start() {
    Thread thread = new Thread(new OperationRunner(this), getClass().getName());
    thread.start();
    return thread;
  }

  void setResult(Object result) {
    this.result = result;
    if (callback != null) {
      callback.callback(this);
    }
  }

  /** The result, or the exception the operation ended with. */
  public Object getResult() {
    return result;
  }

}
