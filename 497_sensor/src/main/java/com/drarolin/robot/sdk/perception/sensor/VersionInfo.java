/*
 * Supplies the sensor module's version metadata as a Version built from four fixed constants, made
 * anew on each getVersion call.
 */
package com.drarolin.robot.sdk.perception.sensor;

import com.drarolin.robot.sdk.base.version.Version;

/**
 *  sensor version info
 */
class VersionInfo {
    private final static int version_code = 6000214;
    private final static String version_name = "0.6.214";
    private final static String version_channel = "STABLE";
    private final static int version_min = 102;

    public static Version getVersion() {
        // Arguments go in channel, name, code, then minimum order.
        return new Version(version_channel, version_name, version_code, version_min);
    }
}
