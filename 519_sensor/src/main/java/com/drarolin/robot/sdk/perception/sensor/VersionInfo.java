/*
 * Supplies this sensor module's version as a Version built from fixed channel, name, code and
 * minimum values.
 */
package com.drarolin.robot.sdk.perception.sensor;

import com.drarolin.robot.sdk.base.version.Version;

class VersionInfo {
    private static final String version_channel = "STABLE";
    private static final String version_name = "0.5.126";
    private static final int version_code = 5000126;
    private static final int version_min = 102;

    public static Version getVersion() {
        // Each call builds a new Version object.
        return new Version(version_channel, version_name, version_code, version_min);
    }
}
