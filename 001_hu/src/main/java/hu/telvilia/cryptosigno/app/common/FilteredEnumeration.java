/*
 * Enumerates strings in two phases: first every element of the given set, then each element of the
 * source enumeration that is not in that set. A set member that also appears in the source is
 * therefore returned once. hasMoreElements looks one element ahead into next, and nextElement
 * consumes it.
 */
package hu.telvilia.cryptosigno.app.common;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Set;

class FilteredEnumeration implements Enumeration<String> {
  final KeyNameSource outer;

  String next;

  Set excluded;

  Iterator iterator;

  Enumeration source;

  FilteredEnumeration(KeyNameSource outer, Set excluded, Enumeration source) {
    this.outer = outer;
    this.next = null;
    this.excluded = excluded;
    this.iterator = excluded.iterator();
    this.source = source;
  }

  public boolean hasMoreElements() {
    // Először a halmaz elemei, utána a forrás halmazban nem szereplő elemei
    if (next == null) {
      if (iterator.hasNext()) {
        next = (String) iterator.next();
        return (next != null);
      }
      if (source != null) {
        // Source elements found in the set are skipped. Example: with set {a} and source a, b, the
        // output is a (from the set), then b. A null source yields only the set elements.
        while ((next == null) && source.hasMoreElements()) {
          next = (String) source.nextElement();
          if (excluded.contains(next)) {
            next = null;
          }
        }
      }
    }
    return (next != null);
  }

  public String nextElement() {
    if (!hasMoreElements()) {
      throw new NoSuchElementException();
    }
    String result = next;
    next = null;
    return result;
  }
}
