package hu.telvilia.cryptosigno.app.common.ades;

/**
 * The results of an AdES verification: their summary and their group of reports.
 */
public interface AdESVerificationResults {

  public String getSummary();

  public AdESVerificationGroup getVerificationGroup();

}
