/*
 * Checks the full version string built by Version.getVersion.
 */
package oracle.help.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class VersionTest
{
  @Test
  public void versionJoinsPrefixNumbersAndReleaseLabel()
  {
    assertEquals("Online Help 2.0.6.0.0 Production", Version.getVersion());
  }
}
