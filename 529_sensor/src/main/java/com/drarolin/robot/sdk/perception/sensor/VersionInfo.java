package com.drarolin.robot.sdk.perception.sensor;

import com.drarolin.robot.sdk.base.version.Version;

/**
 * Version info
 */
class VersionInfo {
    /**
     * Version name, like B.C.D.
     */
    private static final String version_name = "0.6.874";
    /**
     * Version code.
     */
    private static final int version_code = 6000874;
    /**
     * Minimum version.
     */
    private static final int version_min = 102;
    /**
     * Version channel.
     */
    private static final String version_channel = "STABLE";

    /**
     * Provide version info to base.
     *
     * @return Version
     */
    public static Version getVersion() {
        // Arguments go in the order channel, name, code, minimum; version_code equals
        // BuildConfig.VERSION_CODE, both 6000874.
        return new Version(version_channel, version_name, version_code, version_min);
    }
}
