/*
 * Supplies a fixed version record, built from constant channel, name, numeric code and minimum
 * code values.
 */
package com.drarolin.robot.sdk.perception.sensor;

import com.drarolin.robot.sdk.base.version.Version;

class VersionInfo {
    private static final String version_channel = "STABLE";
    private static final String version_name = "0.5.49";
    private static final int version_code = 500049;
    private static final int version_min = 500049;

    public static Version getVersion() {
        // Each call builds a new Version from the four constants.
        return new Version(version_channel, version_name, version_code, version_min);
    }

}
