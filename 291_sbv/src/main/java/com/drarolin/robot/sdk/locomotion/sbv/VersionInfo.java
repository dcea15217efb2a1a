/*
 * Builds a Version from fixed channel, name, code and minimum-code constants; getVersion creates a
 * new instance on each call.
 */
package com.drarolin.robot.sdk.locomotion.sbv;

import com.drarolin.robot.sdk.base.version.Version;

class VersionInfo {
  private static final String version_channel = "STABLE";
  private static final String version_name = "0.5.52";
  private static final int version_code = 500052;
  /**
   * Equal to version_code, so the minimum accepted code is this release itself.
   */
  private static final int version_min = 500052;
    public static Version getVersion(){
        Version v = new Version(version_channel,version_name,version_code,version_min);
        return v;
    }
}
