/*
 * Gives a verifier everything one verification needs: the input and output documents, the API
 * control, a settings converter and the list of results, whose retrieval may fail with an
 * IOException.
 */
package hu.telvilia.cryptosigno.app.common.ades;

import hu.telvilia.cryptosigno.api.a2.A2ApiControl;
import hu.telvilia.cryptosigno.app.common.document.InputDocument;
import hu.telvilia.cryptosigno.app.common.document.OutputDocument;

import java.io.IOException;
import java.util.List;

public interface AdESVerificationSession {

  public InputDocument getInputDocument();

  public OutputDocument getOutputDocument();

  public A2ApiControl getApiControl();

  public AdESContextConverter getConverter();

  public List<AdESVerificationResults> getVerificationResults()
                                                       throws IOException;
}
