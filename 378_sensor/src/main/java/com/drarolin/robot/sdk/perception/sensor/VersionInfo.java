/*
 * Builds the sensor module's version record from four fixed constants: release channel, name, code
 * and a minimum value.
 */
package com.drarolin.robot.sdk.perception.sensor;

import com.drarolin.robot.sdk.base.version.Version;

class VersionInfo {

    private static final String version_channel = "STABLE";
    private static final String version_name = "0.6.339";
    private static final int version_code = 6000339;
    private static final int version_min = 102;

    /**
     * Each call constructs and returns a new Version object.
     */
    public static Version getVersion() {
        return new Version(VersionInfo.version_channel, VersionInfo.version_name, VersionInfo.version_code, VersionInfo.version_min);
    }
}
