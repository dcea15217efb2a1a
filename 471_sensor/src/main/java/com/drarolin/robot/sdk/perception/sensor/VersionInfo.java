package com.drarolin.robot.sdk.perception.sensor;

import com.drarolin.robot.sdk.base.version.Version;

/**
 * Version management
 *
 */
class VersionInfo {
    //The channel of the SDK version
    private static final String version_channel = "STABLE";
    //Human readable SDK version
    private static final String version_name = "0.6.706";
    //The SDK version number
    private static final int version_code = 6000706;
    //The minimum version requirement of the dependent service
    private static final int version_min = 102;


    /**
     * Builds a new Version on every call; name and code equal BuildConfig's values, so update both
     * together.
     */
    public static Version getVersion() {
        return new Version(version_channel, version_name, version_code, version_min);
    }
}
