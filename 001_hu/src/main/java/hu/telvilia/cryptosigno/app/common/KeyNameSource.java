package hu.telvilia.cryptosigno.app.common;

import java.util.Enumeration;
import java.util.Set;

/**
 * Key names: the names of its set first, then the names of a source that are not in the set.
 */
public class KeyNameSource {

  protected final Set<String> names;

  public KeyNameSource(Set<String> names) {
    this.names = names;
  }

  public Enumeration<String> keyNames(Enumeration<String> source) {
    return new FilteredEnumeration(this, names, source);
  }

}
