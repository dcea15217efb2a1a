/*
 * Builds a Version descriptor from fixed constants, creating a new Version object on every
 * getVersion call.
 */
package com.drarolin.robot.sdk.perception.sensor;

import com.drarolin.robot.sdk.base.version.Version;

class VersionInfo {
    private static final String version_name = "0.6.904";
    private static final int version_code = 6000904;
    private static final String version_channel = "STABLE";
    private static final int version_min = 102;

    public static Version getVersion() {
        // Passes channel, name, code and minimum in that order; the code equals
        // BuildConfig.VERSION_CODE.
        return new Version(version_channel, version_name, version_code, version_min);
    }
}
