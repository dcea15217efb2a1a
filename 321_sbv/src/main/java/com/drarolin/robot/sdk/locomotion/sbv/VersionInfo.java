/*
 * Supplies this locomotion module's version by packing fixed channel, name, code and minimum
 * values into a Version.
 */
package com.drarolin.robot.sdk.locomotion.sbv;

import com.drarolin.robot.sdk.base.version.Version;

/**
 * The locomotion part version.
 */
class VersionInfo {
    private static final String version_channel = "STABLE";
    /**
     * Matches VERSION_NAME and VERSION_CODE in BuildConfig, so change both together.
     */
    private static final String version_name = "0.6.63";
    private static final int version_code = 600063;
    private static final int version_min = 102;

    /**
     * returns the version
     *
     * @return the version
     */
    public static Version getVersion() {
        // Each call builds a new Version.
        return new Version(version_channel, version_name, version_code, version_min);
    }
}
