package com.drarolin.robot.sdk.perception.sensor;

import com.drarolin.robot.sdk.base.version.Version;

/**
 * the class contains version information of sensor module
 * Version contains four element: branch_name, version_name, version_code, version_min.
 */
class VersionInfo {
    private static final String version_name = BuildConfig.VERSION_NAME;
    private static final String version_channel = "STABLE";
    private static final int version_code = BuildConfig.VERSION_CODE;
    private static final int version_min = 102;
    /**
     * Name and code follow BuildConfig on each build. The channel fills Version's branch_name
     * slot, and the minimum stays fixed.
     */
    public static Version getVersion() {
        return new Version(version_channel, version_name, version_code, version_min);
    }
}
