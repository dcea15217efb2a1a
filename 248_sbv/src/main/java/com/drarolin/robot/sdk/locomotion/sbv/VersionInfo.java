/*
 * Builds this module's Version from fixed constants, passing channel, name, code and minimum in
 * that order.
 */
package com.drarolin.robot.sdk.locomotion.sbv;

import com.drarolin.robot.sdk.base.version.Version;

class VersionInfo {
  /**
   * Duplicates BuildConfig's literals, so each must be edited separately.
   */
  private static final int version_code = 600036;
  private static final String version_name = "0.6.36";
  private static final String version_channel = "STABLE";
  private static final int version_min = 102;

  public static Version getVersion() {
    return new Version(version_channel, version_name, version_code, version_min);
  }
}
