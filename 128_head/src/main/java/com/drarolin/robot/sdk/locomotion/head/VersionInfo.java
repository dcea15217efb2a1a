package com.drarolin.robot.sdk.locomotion.head;

import com.drarolin.robot.sdk.base.version.Version;

/**
 * Allows you get the sdk version. All version information is packaged in a version
 */
class VersionInfo {

    private final static String version_channel = "STABLE";

    /**
     * Same value as BuildConfig.VERSION_NAME; change both together.
     */
    private final static String version_name = "0.6.577";

    /**
     * Same value as BuildConfig.VERSION_CODE; change both together.
     */
    private final static int version_code = 6000577;

    private final static int version_min = 102;

    public static Version getVersion() {
        return new Version(version_channel, version_name, version_code, version_min);
    }
}
