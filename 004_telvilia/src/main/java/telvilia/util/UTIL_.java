package telvilia.util;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * General utilities shared by the telvilia classes.
 */
public class UTIL_ {

   public static final String TAB  = "\t";
   public static final String CRLF = "\r\n";

   /** True for null and for the empty string. */
   public static boolean Empty(String s) {
      return s == null || s.length() == 0;
   } //Empty

   public static boolean UnderWindows() {
      return System.getProperty("os.name", "").startsWith("Windows");
   } //UnderWindows

   public static boolean UnderMacOSX() {
      return System.getProperty("os.name", "").startsWith("Mac OS X");
   } //UnderMacOSX

   public static String GetStackTrace(Throwable t) {
      StringWriter sw = new StringWriter();
      t.printStackTrace(new PrintWriter(sw));
      return sw.toString();
   } //GetStackTrace

   /** Reports an exception that the caller handles no further. */
   public static void RunExc(Exception e) {
      RunExcOrErr(e);
   } //RunExc

   /** Reports an exception or error that the caller handles no further. */
   public static void RunExcOrErr(Throwable t) {
      System.err.print(GetStackTrace(t));
   } //RunExcOrErr

   /** The text padded on the left with the pad until it is len long; an empty pad leaves it as it is. */
   public static String PadLeft(String s, String pad, int len) {
      StringBuilder sb = new StringBuilder(s);
      while (pad.length() > 0 && sb.length() < len) {
         sb.insert(0, pad);
      }
      return sb.toString();
   } //PadLeft

   /** The first len characters of the text; the whole text when it is shorter. */
   public static String Left(String s, int len) {
      return s.length() <= len ? s : s.substring(0, len);
   } //Left

   /** The text repeated count times. */
   public static String Replicate(String s, int count) {
      return s.repeat(Math.max(0, count));
   } //Replicate

   /** Sleeps; an interrupt only ends the sleep early. */
   public static void LittleSleep(long millis) {
      try {
         Thread.sleep(millis);
      }
      catch (InterruptedException e) {
      }
   } //LittleSleep

   /** Trace line on the standard output. */
   public static void OUT(String s) {
      System.out.println(s);
   } //OUT

} //UTIL_
