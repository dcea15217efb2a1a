package com.drarolin.robot.sdk.locomotion.head;

import com.drarolin.robot.sdk.base.version.Version;

/**
 * This class contains version information for head in the SDK
 *
 */

class VersionInfo {
    //Version info
    private static final String version_channel = "STABLE";
    /**
     * Matches BuildConfig VERSION_NAME and VERSION_CODE below, so change both files together.
     */
    private static final String version_name = "0.6.6";
    private static final int version_code = 60006;
    private static final int version_min = 102;


    /**
     * Get head version info
     *
     * @return version info
     */
    public static Version getVersion() {
        // Every call builds a new Version object.
        return new Version(version_channel, version_name, version_code, version_min);
    }
}
