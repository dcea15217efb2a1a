/*
 * Supplies the sensor module's version record, built from fixed channel, name, code and minimum
 * values.
 */
package com.drarolin.robot.sdk.perception.sensor;

import com.drarolin.robot.sdk.base.version.Version;

/**
 * version info.
 */
class VersionInfo {

    private static final String version_channel = "STABLE";
    private static final String version_name = "0.5.52";
    private static final int version_code = 500052;
    private static final int version_min = 500052;

    public static Version getVersion() {
        // A new Version is created on each call, so callers never share one instance.
        return new Version(version_channel, version_name, version_code, version_min);
    }
}
