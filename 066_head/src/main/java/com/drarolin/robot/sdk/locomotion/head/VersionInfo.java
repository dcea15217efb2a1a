/*
 * Supplies this module's version record: getVersion wraps four fixed constants in a new Version
 * object on every call.
 */
package com.drarolin.robot.sdk.locomotion.head;

import com.drarolin.robot.sdk.base.version.Version;

class VersionInfo {
  private static final String version_channel = "STABLE";
  /**
   * These match the VERSION_NAME and VERSION_CODE values in BuildConfig.
   */
  private static final String version_name = "0.6.814";
  private static final int version_code = 6000814;
  private static final int version_min = 102;

  public static Version getVersion() {
    Version version = new Version(version_channel, version_name, version_code, version_min);
    return version;
  }
}
