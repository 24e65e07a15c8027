package hu.telvilia.cryptosigno.app.common;

import hu.telvilia.cryptosigno.api.ApiException;
import hu.telvilia.cryptosigno.api.a2.A2ApiControl;

/**
 * A2ApiControl másolatokat készítő objektumok interfésze.
 */
public interface ControlCloner {
  /**
   * Másolatot készít a vezérlőről.
   * 
   * @return a másolat
   * @exception ApiException
   *              ha a másolat nem készíthető el
   */
  A2ApiControl cloneControl() throws ApiException;

  /**
   * Az utoljára készített másolatot adja vissza.
   * 
   * @return a legutóbbi másolat
   */
  A2ApiControl getLastClonedControl();
}
