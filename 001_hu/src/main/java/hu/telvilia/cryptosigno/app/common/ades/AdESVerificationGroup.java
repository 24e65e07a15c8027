/*
 * Holds a named list of verification reports together with a summary, read through count and index
 * accessors.
 */
package hu.telvilia.cryptosigno.app.common.ades;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class AdESVerificationGroup {

  // XOR-decodes the logger name
  static {
    java.lang.String realName;
    String mangled = "";
    char[] clear = mangled.toCharArray();
    int mask;
    for (int i = 0; i < clear.length; i++) {
      switch (i % 5) {
        case 0:
          mask = 42;
          break;
        case 1:
          mask = 67;
          break;
        case 2:
          mask = 97;
          break;
        case 3:
          mask = 78;
          break;
        default:
          mask = 114;
          break;
      }
      clear[i] = (char)(clear[i] ^ mask);
    }
    realName = new java.lang.String(clear);
    log = LogFactory.getLog(realName.intern());
  }

  protected static Log log;
  protected List<VerificationReport> entries;
  protected String name, summary;

  public AdESVerificationGroup(String p_name,
                               String p_summary,
                               List<VerificationReport> p_entries) {

    this.name = p_name;

    // The name is never null, because a null argument becomes an empty string. The summary and
    // list are kept as given, even when null.
    if (this.name == null) {
      this.name = new String();
    }

    this.summary = p_summary;

    // The list is kept by reference, so later changes the caller makes to it show through.
    this.entries = p_entries;
  }

  public String getName() {
    return this.name;
  }

  public String getSummary() {
    return this.summary;
  }

  /**
   * A null list counts as zero entries.
   */
  public int getEntryCount() {
    int ec = 0;

    if (this.entries != null) {
      ec = this.entries.size();
    }

    return ec;
  }

  /**
   * Valid indexes run from 0 to getEntryCount() minus one; the list's own bounds check throws for
   * any other index.
   */
  public VerificationReport getEntry(int p_index)
                                      throws IndexOutOfBoundsException {
    return this.entries.get(p_index);
  }
}
