package com.drarolin.robot.sdk.perception.sensor;

import com.drarolin.robot.sdk.base.version.Version;

/**
 * SDK version info.
 *
 */

class VersionInfo {
    private static final String version_channel = "STABLE";
    private static final String version_name = "0.6.914";
    /**
     * Same value as BuildConfig.VERSION_CODE; change both together.
     */
    private static final int version_code = 6000914;
    private static final int version_min = 102;

    /**
     * get sdk version information.
     * @return sdk version information.
     */
    public static Version getVersion() {
        // Each call builds a new Version from these constants.
        return new Version(version_channel, version_name, version_code, version_min);
    }
}
