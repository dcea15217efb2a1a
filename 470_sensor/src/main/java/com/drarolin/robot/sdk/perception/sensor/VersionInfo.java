/*
 * Supplies the sensor module's version as a Version value built from four fixed constants
 * (channel, name, code and minimum), creating a new object on each call.
 */
package com.drarolin.robot.sdk.perception.sensor;

import com.drarolin.robot.sdk.base.version.Version;

class VersionInfo {
    private static final String version_channel = "STABLE";
    private static final String version_name = "0.6.656";
    private static final int version_code = 6_00_0656;
    private static final int version_min = 102;
    public static Version getVersion() {
        return new Version(version_channel, version_name, version_code, version_min);
    }
}
