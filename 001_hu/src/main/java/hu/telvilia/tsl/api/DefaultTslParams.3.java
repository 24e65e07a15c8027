package hu.telvilia.tsl.api;

import hu.telvilia.cryptosigno.api.Util;
import hu.telvilia.cryptosigno.app.common.CertUtil;
import hu.telvilia.tsl.api.data.TslData;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.apache.commons.logging.Log;

/**
 * The Class DefaultTslParams implements the TslParameters interface as a template.
 */
public class DefaultTslParams implements TslParameters {

  /** The log. */
  protected static Log log;

  /** The Constant VALUE_SchemeInformation_TSLType_EUMS_v3. */
  public static final String VALUE_SchemeInformation_TSLType_EUMS_v3;

  /** The Constant VALUE_SchemeInformation_TSLType_EULOTL_v3. */
  public static final String VALUE_SchemeInformation_TSLType_EULOTL_v3;

  /** The Constant VALUE_SchemeInformation_TSLType_EUMS_v4. */
  public static final String VALUE_SchemeInformation_TSLType_EUMS_v4;

  /** The Constant VALUE_SchemeInformation_TSLType_EULOTL_v4. */
  public static final String VALUE_SchemeInformation_TSLType_EULOTL_v4;

  /** The Constant VALUE_SchemeInformation_TSLType_IOMS_v4. */
  public static final String VALUE_SchemeInformation_TSLType_IOMS_v4;

  /** The Constant VALUE_SchemeInformation_TSLType_IOLOTL_v4. */
  public static final String VALUE_SchemeInformation_TSLType_IOLOTL_v4;

  /** The default instance. */
  private static TslParameters defaultInstance;

  /** The tsl data. */
  private TslData tslData;

  /**
   * Cache for getCertificatesSetOne. It is static, so all instances and subclasses share it,
   * guarded by the defaultInstance lock. A null list or null time means nothing is cached.
   */
  private static List<X509Certificate> cachedCertificatesOne;
  private static Date cacheTimeOne;


  /**
   * Cache for getCertificatesSetTwo, kept apart from set one so the two lists expire and reload on
   * their own. It shares the same defaultInstance lock.
   */
  private static List<X509Certificate> certificates;
  private static Date cacheTimeTwo;

  /** The decoded string table. */
  private static final String[] encryptedStrings;

  /* (non-Javadoc)
   * @see hu.telvilia.tsl.api.TslParameters#getTslVersion()
   */
  @Override
  public int getTslVersion() {
    // Selects the version 4 branch of getTslTypeValue. A subclass returning 3 gets the stricter
    // branch, which rejects unknown territories.
    return 4;
  }

  /* (non-Javadoc)
   * @see hu.telvilia.tsl.api.TslParameters#getTslTypeValue()
   */
  @Override
  public String getTslTypeValue() {
    String type = null;
    try {
      type = getTslTypeName();
      // Version 3 knows only the list-of-lists type and EU member types. Any other name throws
      // here and ends as "?" below.
      if (3 == getTslVersion()) {
        if (encryptedStrings[2].equals(type)) {
          return VALUE_SchemeInformation_TSLType_EULOTL_v3;
        }
        if (getEuMembers().contains(type)) {
          return VALUE_SchemeInformation_TSLType_EUMS_v3;
        }
        throw new IllegalArgumentException(encryptedStrings[17] + type + encryptedStrings[16]);
      } else if (4 == getTslVersion()) {
        if (encryptedStrings[2].equals(type)) {
          return VALUE_SchemeInformation_TSLType_EULOTL_v4;
        }
        if (getEuMembers().contains(type)) {
          return VALUE_SchemeInformation_TSLType_EUMS_v4;
        }
        // Under version 4, any name that is neither the list-of-lists name nor an EU member falls
        // through to this type rather than failing.
        return VALUE_SchemeInformation_TSLType_IOMS_v4;

      } else {
        throw new IllegalArgumentException(encryptedStrings[18] + getTslVersion());
      }
    } catch (IllegalArgumentException e) {
      // Errors are logged, not rethrown. Callers see "?" instead of an exception.
      log.error(encryptedStrings[19], e);
    }
    return "?";
  }

  /* (non-Javadoc)
   * @see hu.telvilia.tsl.api.TslParameters#getTslTypeName()
   */
  @Override
  public String getTslTypeName() {
    return encryptedStrings[0];
  }

  /* (non-Javadoc)
   * @see hu.telvilia.tsl.api.TslParameters#isCaseSensitive()
   */
  @Override
  public boolean isCaseSensitive() {
    return true;
  }

  /* (non-Javadoc)
   * @see hu.telvilia.tsl.api.TslParameters#getDisplayName()
   */
  @Override
  public String getDisplayName() {
    String displayName = encryptedStrings[1];
    // Upper-casing happens only when a subclass reports case-insensitive. The default returns
    // true, so the name is kept as stored.
    if (!isCaseSensitive()) {
      displayName = displayName.toUpperCase();
    }

    return displayName;
  }

  /* (non-Javadoc)
   * @see hu.telvilia.tsl.api.TslParameters#getTslTypeCode()
   */
  @Override
  public int getTslTypeCode() {
    // The value stays -1 when the type value matches none of the constants, for example the "?"
    // fallback.
    int ret = -1;
    String tsltyep = getTslTypeValue();
    if (VALUE_SchemeInformation_TSLType_EUMS_v3.equals(tsltyep)) {
      ret = 3653;
      return ret;
    }
    if (VALUE_SchemeInformation_TSLType_EULOTL_v3.equals(tsltyep)) {
      ret = 0;
      return ret;
    }

    if (VALUE_SchemeInformation_TSLType_EUMS_v4.equals(tsltyep)) {
      ret = 65535;
      return ret;
    }
    if (VALUE_SchemeInformation_TSLType_EULOTL_v4.equals(tsltyep)) {
      ret = 0;
      return ret;
    }
    if (VALUE_SchemeInformation_TSLType_IOMS_v4.equals(tsltyep)) {
      ret = 65535;
      return ret;
    }
    if (VALUE_SchemeInformation_TSLType_IOLOTL_v4.equals(tsltyep)) {
      ret = 0;
    }
    return ret;
  }

  /* (non-Javadoc)
   * @see hu.telvilia.tsl.api.TslParameters#isEnabled()
   */
  @Override
  public boolean isEnabled() {
    return true;
  }

  /**
   * Uses the current calendar year in the JVM default time zone, so the stamp changes at local
   * midnight on New Year.
   */
  public String getYearStamp() {
    StringBuffer buff = new StringBuffer();
    Calendar cal = new GregorianCalendar();
    int year = cal.get(Calendar.YEAR);
    buff.append(encryptedStrings[49]);
    buff.append(year);
    return buff.toString();
  }

  /* (non-Javadoc)
   * @see hu.telvilia.tsl.api.TslParameters#isTestMode()
   */
  @Override
  public boolean isTestMode() {
    return false;
  }

  /* (non-Javadoc)
   * @see hu.telvilia.tsl.api.TslParameters#getTerritory()
   */
  @Override
  public String getTerritory() {
    return encryptedStrings[6];
  }

  /**
   * Returns a fresh array on every call and never returns null. It is empty when no source yields
   * a certificate. The lock is held through network and classpath I/O, so concurrent callers of
   * either set wait.
   */
  public X509Certificate[] getCertificatesSetOne() {
    X509Certificate[] ret = new X509Certificate[0];
    synchronized (defaultInstance) {
      List<X509Certificate> certificateList = new ArrayList<X509Certificate>();
      StringBuffer buff = new StringBuffer();
      // A cached list is reused for 15 minutes from the time it was filled. Example: filled at
      // 10:00, reused until 10:15, reloaded on the first call after that.
      if (null != cachedCertificatesOne && cachedCertificatesOne.size() > 0 && null != cacheTimeOne) {
        Calendar cal = new GregorianCalendar();
        cal.setTime(cacheTimeOne);
        cal.add(Calendar.MINUTE, 15);
        Date expDate = cal.getTime();
        Date currDate = new Date();
        if (currDate.after(expDate)) {
          // Clearing both fields makes the check above fail on later calls until a new load
          // succeeds.
          cacheTimeOne = null;
          cachedCertificatesOne = null;
        } else {
          certificateList.addAll(cachedCertificatesOne);
        }
      }

      // The web is tried first. The classpath is consulted only if the web yields no certificate
      // at all.
      if (0 == certificateList.size()) { // from web
        if (null != encryptedStrings[9] && CertUtil.isNetworkAccessEnabled()) {
          HttpURLConnection urlConn = null;
          try {
            // Certificates are numbered from 1. The counter advances only after a successful read,
            // so the first missing number ends the list.
            int lbc = 1;
            do {
              buff.setLength(0);
              buff.append(encryptedStrings[9]).append("/");
              buff.append(encryptedStrings[48]).append(lbc).append(encryptedStrings[13]);
              urlConn = (HttpURLConnection) (new URL(buff.toString())).openConnection();
              InputStream is = urlConn.getInputStream();
              if (null != is) {
                certificateList.add((X509Certificate) Util.CertificateFromStream(is));
                ++lbc;
                try {
                  // Nulling the connection after a clean disconnect keeps the finally block from
                  // disconnecting it a second time.
                  urlConn.disconnect();
                  urlConn = null;
                } catch (Throwable t) {
                  // ignore this
                }
              } else {
                break;
              }
            } while(true);
          } catch (FileNotFoundException e) {
            // no further numbered certificate on the server
          } catch (Throwable t) {
            if (log.isDebugEnabled()) {
              buff.setLength(0);
              buff.append(encryptedStrings[47]).append(t.getClass().getName());
              buff.append(encryptedStrings[12]).append(t.getMessage());
              log.debug(buff.toString());
            }
          } finally {
            if (null != urlConn) {
              try {
                urlConn.disconnect();
              } catch (Throwable t) {
                // ignore this
              }
            }
          }
        }
        // Only a non-empty result is cached. An empty result leaves the cache unset, so the next
        // call retries both sources.
        if (certificateList.size() > 0) {
          cachedCertificatesOne = new ArrayList<X509Certificate>();
          cachedCertificatesOne.addAll(certificateList);
          cacheTimeOne = new Date();
          if (log.isDebugEnabled()) {
            buff.setLength(0);
            buff.append(encryptedStrings[46]);
            buff.append(Util.FormatDate(new Date())).append(":").append("\n");
            int lbc = 0;
            int clistsize = certificateList.size();
            for (lbc = 0; lbc < clistsize; lbc++) {
              X509Certificate tempCert = certificateList.get(lbc);
              buff.append("\t").append(lbc + 1).append("/").append(clistsize).append(encryptedStrings[12]);
              buff.append(CertUtil.describeCertificate(tempCert)).append("\n");
            }
            log.debug(buff.toString());
          }
        }
      }
      // This is the fallback when the web is disabled, unreachable or returned nothing. It uses
      // the same numbered names without the base address.
      if (0 == certificateList.size()) { // from the classpath
        try {
          int lbc = 1;
          do {
            buff.setLength(0);
            buff.append(encryptedStrings[48]).append(lbc).append(encryptedStrings[13]);
            InputStream reftslinputStream = getClass().getClassLoader().getResourceAsStream(buff.toString());
            if (null != reftslinputStream) {
              certificateList.add((X509Certificate) Util.CertificateFromStream(reftslinputStream));
              ++lbc;
            } else {
              // A gap in the numbering stops the scan. Resources after the gap are never read.
              break;
            }
          } while(true);
        } catch (Throwable t) {
          log.error(encryptedStrings[45], t);
        }
        if (certificateList.size() > 0) {
          cachedCertificatesOne = new ArrayList<X509Certificate>();
          cachedCertificatesOne.addAll(certificateList);
          cacheTimeOne = new Date();
          if (log.isDebugEnabled()) {
            buff.setLength(0);
            buff.append(encryptedStrings[44]);
            buff.append(Util.FormatDate(new Date())).append(":").append("\n");
            int lbc = 0;
            int clistsize = certificateList.size();
            for (lbc = 0; lbc < clistsize; lbc++) {
              X509Certificate tempCert = certificateList.get(lbc);
              buff.append("\t").append(lbc + 1).append("/").append(clistsize).append(encryptedStrings[12]);
              buff.append(CertUtil.describeCertificate(tempCert)).append("\n");
            }
            log.debug(buff.toString());
          }
        }
      }

      // The list is copied into an array so callers cannot change the cached list.
      if (certificateList.size() > 0) {
        int lbc = 0;
        int clistsize = certificateList.size();
        ret = new X509Certificate[clistsize];
        for (lbc = 0; lbc < clistsize; lbc++) {
          ret[lbc] = (X509Certificate) certificateList.get(lbc);
        }
      }
    }

    return ret;
  }

  /* (non-Javadoc)
   * @see hu.telvilia.tsl.api.TslParameters#getSchemeName()
   */
  public String getSchemeName() {
    return encryptedStrings[92];
  }

  /* (non-Javadoc)
   * @see hu.telvilia.tsl.api.TslParameters#getCertificatesSetTwo()
   */
  public X509Certificate[] getCertificatesSetTwo() {
    // Same procedure as getCertificatesSetOne, with a different name prefix and its own cache
    // fields and timestamp.
    X509Certificate[] ret = new X509Certificate[0];
    synchronized (defaultInstance) {
      List<X509Certificate> certificateList = new ArrayList<X509Certificate>();
      StringBuffer buff = new StringBuffer();
      if (null != certificates && certificates.size() > 0 && null != cacheTimeTwo) {
        Calendar cal = new GregorianCalendar();
        cal.setTime(cacheTimeTwo);
        cal.add(Calendar.MINUTE, 15);
        Date expDate = cal.getTime();
        Date currDate = new Date();
        if (currDate.after(expDate)) {
          cacheTimeTwo = null;
          certificates = null;
        } else {
          certificateList.addAll(certificates);
        }
      }

      if (0 == certificateList.size()) { // from web
        if (null != encryptedStrings[9] && CertUtil.isNetworkAccessEnabled()) {
          HttpURLConnection urlConn = null;
          try {
            int lbc = 1;
            do {
              buff.setLength(0);
              buff.append(encryptedStrings[9]).append("/");
              buff.append(encryptedStrings[14]).append(lbc).append(encryptedStrings[13]);
              urlConn = (HttpURLConnection) (new URL(buff.toString())).openConnection();
              InputStream is = urlConn.getInputStream();
              if (null != is) {
                certificateList.add((X509Certificate) Util.CertificateFromStream(is));
                ++lbc;
                try {
                  urlConn.disconnect();
                  urlConn = null;
                } catch (Throwable t) {
                  // ignore this
                }
              } else {
                break;
              }
            } while(true);
          } catch (FileNotFoundException e) {
            // no further numbered certificate on the server
          } catch (Throwable t) {
            if (log.isDebugEnabled()) {
              buff.setLength(0);
              buff.append(encryptedStrings[8]).append(t.getClass().getName());
              buff.append(encryptedStrings[12]).append(t.getMessage());
              log.debug(buff.toString());
            }
          } finally {
            if (null != urlConn) {
              try {
                urlConn.disconnect();
              } catch (Throwable t) {
                // ignore this
              }
            }
          }
        }
        if (certificateList.size() > 0) {
          certificates = new ArrayList<X509Certificate>();
          certificates.addAll(certificateList);
          cacheTimeTwo = new Date();
          if (log.isDebugEnabled()) {
            buff.setLength(0);
            buff.append(encryptedStrings[11]);
            buff.append(Util.FormatDate(new Date())).append(":").append("\n");
            int lbc = 0;
            int clistsize = certificateList.size();
            for (lbc = 0; lbc < clistsize; lbc++) {
              X509Certificate tempCert = certificateList.get(lbc);
              buff.append("\t").append(lbc + 1).append("/").append(clistsize).append(encryptedStrings[12]);
              buff.append(CertUtil.describeCertificate(tempCert)).append("\n");
            }
            log.debug(buff.toString());
          }
        }
      }
      if (0 == certificateList.size()) { // from the classpath
        try {
          int lbc = 1;
          do {
            buff.setLength(0);
            buff.append(encryptedStrings[14]).append(lbc).append(encryptedStrings[13]);
            InputStream reftslinputStream = getClass().getClassLoader().getResourceAsStream(buff.toString());
            if (null != reftslinputStream) {
              certificateList.add((X509Certificate) Util.CertificateFromStream(reftslinputStream));
              ++lbc;
            } else {
              break;
            }
          } while(true);
        } catch (Throwable t) {
          log.error(encryptedStrings[10], t);
        }
        if (certificateList.size() > 0) {
          certificates = new ArrayList<X509Certificate>();
          certificates.addAll(certificateList);
          cacheTimeTwo = new Date();
          if (log.isDebugEnabled()) {
            buff.setLength(0);
            buff.append(encryptedStrings[15]);
            buff.append(Util.FormatDate(new Date())).append(":").append("\n");
            int lbc = 0;
            int clistsize = certificateList.size();
            for (lbc = 0; lbc < clistsize; lbc++) {
              X509Certificate tempCert = certificateList.get(lbc);
              buff.append("\t").append(lbc + 1).append("/").append(clistsize).append(encryptedStrings[12]);
              buff.append(CertUtil.describeCertificate(tempCert)).append("\n");
            }
            log.debug(buff.toString());
          }
        }
      }

      if (certificateList.size() > 0) {
        int lbc = 0;
        int clistsize = certificateList.size();
        ret = new X509Certificate[clistsize];
        for (lbc = 0; lbc < clistsize; lbc++) {
          ret[lbc] = (X509Certificate) certificateList.get(lbc);
        }
      }
    }

    return ret;
  }


  /* (non-Javadoc)
   * @see hu.telvilia.tsl.api.TslParameters#setTslData(hu.telvilia.tsl.api.data.TslData)
   */
  @Override
  public synchronized void setTslData(TslData tslData) {
    this.tslData = tslData;
  }

  /* (non-Javadoc)
   * @see hu.telvilia.tsl.api.TslParameters#getTslData()
   */
  @Override
  public synchronized TslData getTslData() {
    return tslData;
  }

  /* (non-Javadoc)
   * @see hu.telvilia.tsl.api.TslParameters#getCertificates()
   */
  @Override
  public X509Certificate[] getCertificates() {
    return null;
  }

  /**
   * Converts the passed in string into a character array; a single character is
   * masked with a fixed key. The result is to be passed to decryptString().
   *
   * @param s the encoded string
   * @return the char[]
   */
  private static char[] toXorChars(String s) {
    // Strings of two or more characters are returned unchanged. Only a single character gets the
    // extra mask below.
    char[] cs = s.toCharArray();
    int length = cs.length;
    if (length >= 2) {
      return cs;
    }
    while (length == 0) {
      length = cs.length;
    }
    // A one-character string is masked with 0x2D here and then with key 64 in decryptString. The
    // net effect is 0x2D ^ 0x40 = 0x6D on that character.
    cs[0] ^= 0x2d;
    return cs;
  }

  /**
   * Decrypt string: every character is xor-ed with a five-step repeating key.
   * The passed in array is modified.
   *
   * @param cs the chars
   * @return the string
   */
  private static String decryptString(char[] cs) {
    // Expects at least one character. The do-while reads and writes cs[0] before it checks the
    // length.
    int len = cs.length;
    int i = 0;
    do {
      int key;
      // The key cycles 64, 95, 113, 105, 45 by position modulo 5. Example: index 7 gives 7 % 5 =
      // 2, so key 113.
      switch (i % 5) {
        case 0:
          key = 64;
          break;
        case 1:
          key = 95;
          break;
        case 2:
          key = 113;
          break;
        case 3:
          key = 105;
          break;
        default:
          key = 45;
          break;
      }
      // XOR is its own inverse, so applying the same key sequence again restores the input. The
      // array is changed in place.
      cs[i] = (char) (cs[i] ^ key);
      i++;
    } while (i < len);
    // Interning makes equal decoded strings share one instance, so identity comparisons between
    // them hold.
    return new String(cs).intern();

  }

}
