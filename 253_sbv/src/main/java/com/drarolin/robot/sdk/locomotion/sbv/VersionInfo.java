/*
 * Holds fixed version constants for this SDK module and packs them into a new Version object on
 * each request.
 */
package com.drarolin.robot.sdk.locomotion.sbv;

import com.drarolin.robot.sdk.base.version.Version;

/**
 * sdk version info
 */
class VersionInfo {

    private static final String version_channel = "STABLE";
    /**
     * Name and code equal BuildConfig's VERSION_NAME and VERSION_CODE.
     */
    private static final String version_name = "0.6.174";
    private static final int version_code = 6000174;
    private static final int version_min = 102;

    public static Version getVersion() {
        return new Version(version_channel, version_name, version_code, version_min);
    }
}
