/*
 * Builds this module's version descriptor from fixed constants on each call, passing channel,
 * name, code and minimum value to the Version constructor.
 */
package com.drarolin.robot.sdk.perception.sensor;

import com.drarolin.robot.sdk.base.version.Version;

class VersionInfo {
    // format "x.y.z"
    private static final String version_name = "0.6.734";

    /**
     * Holds the same value as VERSION_CODE in BuildConfig.
     */
    private static final int version_code = 6000734;

    private static final int version_min = 102;

    private static final String version_channel = "STABLE";

    public static Version getVersion() {
        // Each call creates a new Version instance.
        Version v = new Version(version_channel,
                version_name,
                version_code,
                version_min);
        return v;
    }
}
