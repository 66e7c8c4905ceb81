/*
 * Assembles a display version string from a localized prefix, the five numeric constants joined by
 * dots, and a localized release-level label. For example, it yields the "version.start" text, a
 * space, "2.0.6.0.0", a space, and then the text stored under "version.production".
 */
package oracle.help.util;

import java.util.Locale;
import java.util.ResourceBundle;

public class Version
{
   /**
    * getVersion appends these five numbers in this order, separated by dots.
    */
   public static final int MAJORVER = 2;
   public static final int MINORVER = 0;
   public static final int FREEZE = 6;
   public static final int PORTFREEZE = 0;
   public static final int PORTPATCH = 0;
   /**
    * This is a resource key, not display text; getVersion looks it up in the bundle.
    */
   public static final String LEVEL = "version.production";
   
   public static String getVersion()
   {
      // The bundle is looked up on each call with the default locale, so the prefix and level text
      // follow that locale.
      ResourceBundle rb = ResourceBundle.getBundle("oracle.help.resource.Generic", Locale.getDefault());
      String cached = rb.getString("version.start");
      StringBuffer sb = new StringBuffer(String.valueOf(cached));
      sb.append(" ");sb.append(oracle.help.util.Version.MAJORVER);
      sb.append(".");sb.append(oracle.help.util.Version.MINORVER);
      sb.append(".");sb.append(oracle.help.util.Version.FREEZE);
      sb.append(".");sb.append(oracle.help.util.Version.PORTFREEZE);
      sb.append(".");sb.append(oracle.help.util.Version.PORTPATCH);sb.append(" ");
      cached = rb.getString(oracle.help.util.Version.LEVEL);
      sb.append(cached);
      return new String(sb);
   }
}
