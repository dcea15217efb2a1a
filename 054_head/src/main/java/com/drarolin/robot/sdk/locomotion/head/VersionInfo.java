package com.drarolin.robot.sdk.locomotion.head;

import com.drarolin.robot.sdk.base.version.Version;

/**
 * VersionInfo for current sdk version.
 */
class VersionInfo {
    /**
     * version channel.
     */
    private static final String version_channel = "STABLE";

    /**
     * version name.
     */
    private static final String version_name = BuildConfig.VERSION_NAME;

    /**
     * version code.
     */
    private static final int version_code = BuildConfig.VERSION_CODE;

    /**
     * min applicable version code.
     */
    private static final int version_min = 102;

    /**
     * Builds a new Version on each call. Name and code come from BuildConfig, so they change with
     * each build while channel and minimum stay fixed.
     */
    public static Version getVersion() {
        return new Version(version_channel, version_name, version_code, version_min);
    }
}
