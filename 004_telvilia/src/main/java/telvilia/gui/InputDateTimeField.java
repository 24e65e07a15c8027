package telvilia.gui;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import telvilia.util.UTIL_;

/**
 * Input field of a date and time, written as yyyy-MM-dd HH:mm:ss.
 */
public class InputDateTimeField extends InputTextField {

   protected final String Pattern;

   public InputDateTimeField() {
      this("yyyy-MM-dd HH:mm:ss");
   }

   protected InputDateTimeField(String pattern) {
      super("", pattern.length(), pattern.length());
      Pattern = pattern;
   }

   /**
    * Sets the value from a timestamp string (yyyy-mm-dd[ hh:mm:ss[.f...]]); empty clears the field.
    * @throws IllegalStateException when the text is not a timestamp
    */
   public void setTimestampString(String timestamp) {
      if (UTIL_.Empty(timestamp)) {
         setText("");
         return;
      }
      try {
         String s = timestamp.trim();
         setText(new SimpleDateFormat(Pattern).format(s.length() <= 10 ? java.sql.Date.valueOf(s) : Timestamp.valueOf(s)));
      }
      catch (IllegalArgumentException e) {
         throw new IllegalStateException(e.getMessage());
      }
   }

   /** The value when it is a valid one of the pattern, else an empty string. */
   public String getTheText() {
      SimpleDateFormat format = new SimpleDateFormat(Pattern);
      format.setLenient(false);
      String text = getText().trim();
      try {
         return format.format(format.parse(text)).equals(text) ? text : "";
      }
      catch (ParseException e) {
         return "";
      }
   }

} //InputDateTimeField
