/*
 * Presents a single AdESVerificationResult, together with its owning session, through the
 * AdESVerificationResults interface. getSummary maps the raw status string, and
 * getVerificationGroup packages the signature name, that summary and a one-report list into an
 * AdESVerificationGroup.
 */
package hu.telvilia.cryptosigno.app.common.ades;

import hu.telvilia.cryptosigno.api.ades.AdESVerificationResult;

import java.util.ArrayList;
import java.util.List;

class VerificationResultAdapter implements AdESVerificationResults {

  final AdESVerificationResult result;
  final AdESVerificationSession owner;

  VerificationResultAdapter(AdESVerificationSession owner, AdESVerificationResult result) {
    this.owner = owner;
    this.result = result;
  }

  public String getSummary() {
    String displayResult;
    String resultString = this.result.getResult();

    // The indices are the reverse of VerificationReport.getResult: a match on index 1 returns
    // index 0, and any other status, including null, passes through.
    if (strings[1].equals(resultString))
      displayResult = strings[0];
    else
      displayResult = resultString;

    return displayResult;
  }

  public AdESVerificationGroup getVerificationGroup() {
    String groupName = this.result.getSignatureName();

    String groupSummary = this.getSummary();

    // Raw List holding one VerificationReport that wraps this same result object.
    List results = new ArrayList<>();
    results.add(new VerificationReport(this.result));

    return new AdESVerificationGroup(groupName, groupSummary, results);
  }

  private static final String[] strings;

  static {
    String[] decoded = new String[2];
    decoded[0] = decode("");
    decoded[1] = decode("");
    strings = decoded;
  }

  /** Reverses the XOR masking of the string constants of this class. */
  private static String decode(String masked) {
    char[] chars = masked.toCharArray();
    if (chars.length == 0)
      return "";
    int index = 0;
    do {
      int key;
      // Same period-5 XOR cycle as VerificationReport.decode but with its own keys; index 6 gives
      // 6 % 5 = 1 and key 22.
      switch (index % 5) {
        case 0:
          key = 106;
          break;
        case 1:
          key = 22;
          break;
        case 2:
          key = 93;
          break;
        case 3:
          key = 96;
          break;
        default:
          key = 13;
          break;
      }
      chars[index] ^= key;
      index++;
    } while (index < chars.length);
    return new String(chars).intern();
  }
}
