package hu.telvilia.cryptosigno.app.common;

/**
 * Lefuttatja a műveletet, és az eredményt vagy a kivételt visszaadja neki.
 */
class OperationRunner implements Runnable {
  final AbstractOperation operation;

  OperationRunner(AbstractOperation operation) {
    this.operation = operation;
  }

  public void run() {
    Object result = null;
    try {
      result = operation.execute();
    } catch (Exception e) {
      result = e;
    } catch (Throwable e) {
      // Az Error-okat RuntimeException-be csomagoljuk
      result = new RuntimeException(e);
    }
    operation.setResult(result);
  }
}
