/*
 * Reports this module's version by pairing the channel label and minimum value with the name and
 * code taken from the build configuration.
 */
package com.drarolin.robot.sdk.perception.sensor;

import com.drarolin.robot.sdk.base.version.Version;

/**
 * Provides Version method
 */
class VersionInfo {
    private static final String version_channel = "STABLE";
    private static final String version_name = BuildConfig.VERSION_NAME;
    private static final int version_code = BuildConfig.VERSION_CODE;
    private static final int version_min = 102;

    /**
     * Each call builds a new Version object.
     */
    public static Version getVersion() {
        return new Version(version_channel, version_name, version_code, version_min);
    }
}
