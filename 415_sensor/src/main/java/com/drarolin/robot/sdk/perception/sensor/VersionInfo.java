package com.drarolin.robot.sdk.perception.sensor;

import com.drarolin.robot.sdk.base.version.Version;

/**
 * this class present the version of base on perception aar version metadata
 */

class VersionInfo {
    private static final String version_channel = "STABLE";
    /**
     * Name and code come from BuildConfig, so each build reports its own version here
     * automatically.
     */
    private static final String version_name = BuildConfig.VERSION_NAME;
    private static final int version_code = BuildConfig.VERSION_CODE;
    private static final int version_min = 102;
    public static Version getVersion(){
        return new Version(version_channel,version_name,version_code, version_min);
    }
}
