package telvilia.util;

/**
 * Text utilities.
 */
public class UTIL_Text {

   /** Replaces every occurrence of from in s with to. */
   public static String Replace(String s, String from, String to) {
      return s.replace(from, to);
   } //Replace

   /** The text without its white space. */
   public static String RemoveSpaces(String s) {
      return s.replaceAll("\\s", "");
   } //RemoveSpaces

} //UTIL_Text
