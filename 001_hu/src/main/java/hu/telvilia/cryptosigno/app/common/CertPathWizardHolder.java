package hu.telvilia.cryptosigno.app.common;

/**
 * Interfész a CertPathWizard-ot tároló objektumoknak.
 */
public interface CertPathWizardHolder {
  /**
   * A varázsló beállítása.
   * 
   * @param wizard
   *          a használandó varázsló
   */
  void setWizard(CertPathWizard wizard);

  /**
   * A beállított varázsló lekérdezése.
   * 
   * @return a varázsló
   */
  CertPathWizard getWizard();
}
