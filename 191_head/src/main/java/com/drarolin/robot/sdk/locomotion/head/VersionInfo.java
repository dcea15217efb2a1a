/*
 * Supplies this module's version record, built from fixed channel, name, code and minimum values.
 */
package com.drarolin.robot.sdk.locomotion.head;

import com.drarolin.robot.sdk.base.version.Version;

/**
 * @hide
 */
class VersionInfo {
    private static final String version_channel = "STABLE";
    /**
     * Same values as VERSION_NAME and VERSION_CODE in BuildConfig.
     */
    private static final String version_name = "0.6.130";
    private static final int version_code = 6000130;
    private static final int version_min = 102;

    public static Version getVersion() {
        // Builds a new Version on each call.
        return new Version(version_channel, version_name, version_code, version_min);
    }
}
