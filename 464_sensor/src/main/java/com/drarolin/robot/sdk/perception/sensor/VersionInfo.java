package com.drarolin.robot.sdk.perception.sensor;

import com.drarolin.robot.sdk.base.version.Version;

/**
 * version information
 */
class VersionInfo {
    /**
     * version release channel
     */
    private static final String version_channel = "STABLE";
    /**
     * current version name
     */
    private static final String version_name = "0.5.8";
    /**
     * current version code
     */
    private static final int version_code = 500008;
    /**
     * minimum version
     */
    private static final int version_min = 102;

    /**
     * get version information
     *
     * @return version information {@link Version}
     */
    public static Version getVersion()
    {
        // Name and code equal BuildConfig's VERSION_NAME and VERSION_CODE, and a new Version is
        // built on every call.
        return new Version(version_channel,version_name,version_code,version_min);
    }
}
