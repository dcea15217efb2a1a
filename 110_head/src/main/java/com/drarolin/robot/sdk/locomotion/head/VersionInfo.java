/*
 * Packages this module's fixed release metadata into a Version object, building a new one on every
 * getVersion call.
 */
package com.drarolin.robot.sdk.locomotion.head;

import com.drarolin.robot.sdk.base.version.Version;

class VersionInfo {
  private static final String version_name = "0.5.59";
  private static final int version_code = 500059;
  private static final int version_min = 102;
  private static final String version_channel = "STABLE";

  public static Version getVersion() {
    // The argument order is channel, name, code, then minimum.
    return new Version(version_channel, version_name, version_code, version_min);
  }
}
