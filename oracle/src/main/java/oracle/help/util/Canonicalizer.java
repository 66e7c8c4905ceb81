package oracle.help.util;

import java.nio.file.Paths;

/**
 * Puts book locations in one form.
 */
public class Canonicalizer
{
  private Canonicalizer()
  {
  }

  /**
   * Makes a path absolute without "." and ".." steps; a URL (a scheme of two
   * or more letters and a colon, as in file:, jar: or http:) is left as it is.
   */
  public static String fixPathname(String path)
  {
    // The scheme needs two or more characters, so a drive path such as "C:\docs" is treated as a
    // path, not a URL.
    if (path.matches("[A-Za-z][A-Za-z0-9+.-]+:.*"))
      return path;
    return Paths.get(path).toAbsolutePath().normalize().toString();
  }

  /**
   * Turns every '\' into '/'.
   */
  public static String fixSeparators(String path)
  {
    return path.replace('\\', '/');
  }
}
