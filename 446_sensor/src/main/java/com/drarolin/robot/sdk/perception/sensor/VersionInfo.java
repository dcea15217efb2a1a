/*
 * Builds this sensor module's version descriptor from fixed constants, whose code and name repeat
 * the build settings' values.
 */
package com.drarolin.robot.sdk.perception.sensor;

import com.drarolin.robot.sdk.base.version.Version;

/**
 * Version info
 */
class VersionInfo {
    private static final int version_min = 102;
    private static final int version_code = 6000515;
    private static final String version_name = "0.6.515";
    private static final String version_channel = "STABLE";

    /**
     * Get version
     * @return the version of this module
     */
    public static Version getVersion() {
        // Passes channel, name, code, then version_min, and creates a new object on each call.
        return new Version(version_channel, version_name, version_code, version_min);
    }
}
