/*
 * Builds the sensor SDK's version record from fixed constants; each getVersion call returns a new
 * Version object.
 */
package com.drarolin.robot.sdk.perception.sensor;

import com.drarolin.robot.sdk.base.version.Version;

/**
 * Version information of SDK sensor
 *
 */
class VersionInfo {
    private static final int version_min = 102;
    private static final String version_channel = "STABLE";
    private static final String version_name = "0.6.107";
    private static final int version_code = 6000107;

    public static Version getVersion() {
        // Arguments go in channel, name, code, minimum order.
        return new Version(version_channel, version_name, version_code, version_min);
    }
}
