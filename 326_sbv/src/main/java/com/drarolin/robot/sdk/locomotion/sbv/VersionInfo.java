package com.drarolin.robot.sdk.locomotion.sbv;

import com.drarolin.robot.sdk.base.version.Version;

/**
 * version information of APIs
 */
class VersionInfo {

    /**
     * version channel
     */
    private static final String version_channel = "STABLE";

    /**
     * version name
     */
    private static final String version_name = BuildConfig.VERSION_NAME;

    /**
     * version code
     */
    private static final int version_code = BuildConfig.VERSION_CODE;

    /**
     * minimum version code
     */
    private static final int version_min = 102;

    /**
     * get Version bean for the SDK
     *
     * @return version bean
     */
    public static Version getVersion() {
        // A new bean on every call; name and code follow this build's BuildConfig, while the
        // channel and minimum stay fixed.
        return new Version(version_channel, version_name, version_code, version_min);
    }
}
