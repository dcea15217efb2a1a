package com.drarolin.robot.sdk.locomotion.sbv;

import com.drarolin.robot.sdk.base.version.Version;

/**
 * Version info holder, generate at compile time, DO NOT modify
 */
class VersionInfo {
    /**
     * Name and code are read from BuildConfig, so they follow each build.
     */
    private  static  final String version_name = BuildConfig.VERSION_NAME;
    private static final int version_code = BuildConfig.VERSION_CODE;
    private static final int version_min = 102;
    private static final String version_channel = "STABLE";

    /**
     * Get the version of current library
     * @return version, refer to {@link Version}
     */
    public static Version getVersion() {
        // Every call returns a new Version object.
        return new Version(version_channel, version_name, version_code, version_min);
    }
}
