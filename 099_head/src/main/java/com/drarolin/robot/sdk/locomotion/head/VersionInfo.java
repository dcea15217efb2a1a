/*
 * Reports this module's version as a Version object built from fixed constants; the name and code
 * match the values in BuildConfig.
 */
package com.drarolin.robot.sdk.locomotion.head;

import com.drarolin.robot.sdk.base.version.Version;

class VersionInfo {

    private static final int version_min = 102;
    private static final String version_channel = "STABLE";
    private static final String version_name = "0.6.486";//形式：主版本号.次版本号.修订号
    private static final int version_code = 6000486;


  public static Version getVersion() {
    // Builds a new instance on every call, passing channel, name, code and minimum in that order.
    return new Version(version_channel, version_name, version_code, version_min);
  }
}
