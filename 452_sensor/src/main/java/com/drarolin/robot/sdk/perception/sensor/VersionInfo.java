/*
 * Reports this sensor package's version by packing a fixed name, the stable channel, the build's
 * version code and a minimum of 102 into a Version.
 */
package com.drarolin.robot.sdk.perception.sensor;

import com.drarolin.robot.sdk.base.version.Version;

class VersionInfo {
    private static final String version_name = "0.6.50";
    private static final String version_channel = "STABLE";
    /**
     * Read from BuildConfig, so the code follows the build while the name above is fixed.
     */
    private static final int version_code = BuildConfig.VERSION_CODE;
    private static final int version_min = 102;

    /**
     * Makes a new Version on each call.
     */
    public static Version getVersion() {
        return new Version(version_channel, version_name, version_code, version_min);
    }
}
