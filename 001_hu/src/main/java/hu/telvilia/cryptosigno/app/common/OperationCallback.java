package hu.telvilia.cryptosigno.app.common;

/**
 * Visszahívás egy művelet számára.
 */
public interface OperationCallback {
  void callback(AbstractOperation op);
}
