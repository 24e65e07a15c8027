package hu.telvilia.epa.client;

/**
 * Statikus főtároló: FIRA's display options, set by the calling application before the start.
 * An argument of the same name given to FIRA takes precedence.
 */
public class Main_ {

  public static boolean _EnableSplashWindow = true;
  public static boolean _EnableMenu = true;
  public static boolean _EnableShowConfirmExitDialog = true;
  public static boolean _EnableIconSizeMenu = true;

  /** Icon size in pixels: 16, 24, 32 or 48. */
  public static int _IconSize = 32;

  /** The look and feel the calling application has already set; null when it has set none. */
  public static String _CurrentUI = null;

}//class Main_
