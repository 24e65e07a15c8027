package hu.telvilia.cryptosigno.app.common;

import hu.telvilia.cryptosigno.api.ApiException;
import hu.telvilia.cryptosigno.api.a2.A2ApiControl;

/**
 * ControlCloner, amelynek másoló metódusa egy kapcsolót is kap.
 */
public interface FlaggedControlCloner extends ControlCloner {
  /**
   * Másolatot készít a vezérlőről.
   * 
   * @param useLighterPath
   *          a másolást befolyásoló kapcsoló
   * @return a másolat
   * @exception ApiException
   *              ha a másolat nem készíthető el
   */
  public abstract A2ApiControl cloneControl(boolean useLighterPath) throws ApiException;
}
