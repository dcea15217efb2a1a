/*
 * Builds a new Version from four fixed constants on each getVersion call: channel, name, numeric
 * code and minimum value.
 */
package com.drarolin.robot.sdk.locomotion.head;

import com.drarolin.robot.sdk.base.version.Version;

/**
 * Information of current version.
 */
class VersionInfo {
    private static final String version_channel = "STABLE";
    /**
     * These equal BuildConfig's VERSION_NAME and VERSION_CODE.
     */
    private static final String version_name = "0.6.375";
    private static final int version_code = 6000375;
    private static final int version_min = 102;

    public static Version getVersion() {
        return new Version(version_channel, version_name, version_code, version_min);
    }
}
