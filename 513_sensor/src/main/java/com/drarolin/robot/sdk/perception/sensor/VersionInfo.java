package com.drarolin.robot.sdk.perception.sensor;

import com.drarolin.robot.sdk.base.version.Version;

/**
 * Version info of the perception sensor module.
 */
class VersionInfo {
    /**
     * These values repeat BuildConfig's VERSION_NAME and VERSION_CODE, and nothing ties them
     * together, so update both at once.
     */
    private static final String version_name = "0.6.16";
    private static final String version_channel = "STABLE";
    private static final int version_code = 600016;
    private static final int version_min = 102;

    /**
     * get version info of sensor module
     *
     * @return the version info
     */
    public static Version getVersion() {
        return new Version(version_channel, version_name, version_code, version_min);
    }

}
