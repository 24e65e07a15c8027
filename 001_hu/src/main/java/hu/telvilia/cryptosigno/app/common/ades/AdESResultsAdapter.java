/*
 * Presents one verification report as a set of results. The summary is the report's result, and
 * each call to getVerificationGroup builds a new one-entry group named after the report's
 * signature.
 */
package hu.telvilia.cryptosigno.app.common.ades;

import java.util.ArrayList;
import java.util.List;

class AdESResultsAdapter implements AdESVerificationResults {

  final AdESVerifierPanel panel;
  final VerificationReport entry;

  AdESResultsAdapter(AdESVerifierPanel panel, VerificationReport entry) {
    this.panel = panel;
    this.entry = entry;
  }

  public String getSummary() {
    return this.entry.getResult();
  }

  public AdESVerificationGroup getVerificationGroup() {
    String name = this.entry.getSignatureName();
    String summary = this.entry.getResult();
    List<VerificationReport> entries = new ArrayList<VerificationReport>();
    entries.add(this.entry);
    return new AdESVerificationGroup(name, summary, entries);
  }
}
