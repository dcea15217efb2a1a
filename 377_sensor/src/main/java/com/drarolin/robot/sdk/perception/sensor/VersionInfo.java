/*
 * Supplies the sensor module's version as a Version object built from a fixed channel, name, code
 * and minimum code.
 */
package com.drarolin.robot.sdk.perception.sensor;

import com.drarolin.robot.sdk.base.version.Version;

class VersionInfo {

    private static final int version_min = 500042;
    private static final int version_code = 500042;
    private static final String version_name = "0.5.42";
    private static final String version_channel = "STABLE";

    public static Version getVersion() {
        // Arguments go in the order channel, name, code, minimum.
        return new Version(version_channel, version_name, version_code, version_min);
    }
}
