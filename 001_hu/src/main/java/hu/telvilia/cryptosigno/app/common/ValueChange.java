package hu.telvilia.cryptosigno.app.common;

import java.beans.PropertyChangeEvent;

/**
 * Egy PropertyChangeEvent régi értékét egész számként, új értékét szövegként
 * tárolja. Ha a régi érték nem egész szám, szövegként az új érték elé kerül.
 */
public class ValueChange {
  private int intValue = 100 * 1000;
  private String stringValue;

  public ValueChange(PropertyChangeEvent evt) {
    String prefix = "";
    try {
      intValue = (Integer) evt.getOldValue();
    } catch (Throwable ignore) {
      prefix = "" + evt.getOldValue();
    }
    try {
      stringValue = (String) evt.getNewValue();
    } catch (Throwable ignore) {
      stringValue = "" + evt.getNewValue();
    }
    if (prefix.length() > 0) {
      StringBuffer sb = new StringBuffer();
      sb.append(prefix);
      sb.append(" ");
      sb.append(stringValue);
      stringValue = sb.toString();
    }
  }

  public ValueChange(int intValue, String stringValue) {
    this.intValue = intValue;
    this.stringValue = stringValue;
  }

  public int getIntValue() {
    return intValue;
  }

  public String getStringValue() {
    return stringValue;
  }

  /**
   * Azt vizsgálja, hogy az Int tag nem kisebb-e, mint a szövegként megadott
   * szám.
   * 
   * @param s
   *          az összehasonlítási alap
   * @return igaz, ha a szöveg nem szám, egyébként az összehasonlítás eredménye
   */
  public boolean isAtLeast(String s) {
    try {
      return isAtLeast(Integer.parseInt(s));
    } catch (NumberFormatException nfe) {
      return true;
    }
  }

  /**
   * Azt vizsgálja, hogy az Int tag nem kisebb-e, mint
   * a megadott szám.
   * 
   * @param n
   *          az összehasonlítási alap
   * @return igaz, ha az Int tag legalább akkora, mint a megadott szám
   */
  public boolean isAtLeast(int n) {
    return intValue >= n;
  }
}
