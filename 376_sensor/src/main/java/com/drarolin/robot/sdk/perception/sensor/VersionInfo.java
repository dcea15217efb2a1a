/*
 * Supplies this module's version as a Version built from fixed channel, name, code and minimum
 * values.
 */
package com.drarolin.robot.sdk.perception.sensor;

import com.drarolin.robot.sdk.base.version.Version;

class VersionInfo {
    private final static String version_channel = "STABLE";
    private final static String version_name = "0.6.48";
    private final static int version_code = 600048;
    private final static int version_min = 102;

    public static Version getVersion() {
        // Each call builds a new Version from the same constants.
        return new Version(version_channel, version_name, version_code, version_min);
    }
}
