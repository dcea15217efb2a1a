package com.drarolin.robot.sdk.locomotion.head;

import com.drarolin.robot.sdk.base.version.Version;

/**
 * Version code for version check
 * Version name for display
 * Version channel for classify
 * Version min should be compatible with version code
 */
class VersionInfo {
    private static final String version_channel = "STABLE";
    private static final String version_name = "0.6.53";
    /**
     * Same value as BuildConfig.VERSION_CODE, and version_name matches VERSION_NAME; change them
     * together.
     */
    private static final int version_code = 600053;
    private static final int version_min = 102;

    public static Version getVersion(){
        return new Version(version_channel, version_name, version_code, version_min);
    }
}
