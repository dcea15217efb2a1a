package com.drarolin.robot.sdk.perception.sensor;

import com.drarolin.robot.sdk.base.version.Version;

/**
 * version_code and version_name must match VERSION_CODE and VERSION_NAME in BuildConfig, so change
 * them together.
 */
class VersionInfo {

    /**
     * Version code
     */
    private static final int version_code = 6000347;

    /**
     * Version name
     */
    private static final String version_name = "0.6.347";

    /**
     * Version channel
     */
    private static final String version_channel = "STABLE";

    /**
     * Minimum version
     */
    private static final int version_min = 102;

    /**
     * Get version info
     * @return version info
     */
    public static Version getVersion() {
        // The arguments are passed in the order channel, name, code, minimum.
        return new Version(version_channel, version_name, version_code, version_min);
    }

}
