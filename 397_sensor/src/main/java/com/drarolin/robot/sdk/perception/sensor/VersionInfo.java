/*
 * Supplies this module's version as a Version object built from fixed constants, whose name and
 * code match the values in BuildConfig.
 */
package com.drarolin.robot.sdk.perception.sensor;

import com.drarolin.robot.sdk.base.version.Version;

class VersionInfo {
    private static final String version_channel = "STABLE";
    private static final String version_name = "0.6.521";
    private static final int version_code = 6000521;
    private static final int version_min = 102;

    public static Version getVersion() {
        // Each call builds a new Version with the arguments in the order channel, name, code,
        // minimum.
        return new Version(
                VersionInfo.version_channel,
                VersionInfo.version_name,
                VersionInfo.version_code,
                VersionInfo.version_min
        );
    }
}
