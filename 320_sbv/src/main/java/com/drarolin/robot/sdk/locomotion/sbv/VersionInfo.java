/*
 * Supplies this module's version record: each getVersion call builds a new Version from fixed
 * channel, name, code and minimum values.
 */
package com.drarolin.robot.sdk.locomotion.sbv;

import com.drarolin.robot.sdk.base.version.Version;

/**
 * version info
 */

class VersionInfo {
    private static final String version_channel = "STABLE";
    private static final String version_name = "0.6.26";
    /**
     * Equals the version code in the generated build config.
     */
    private static final int version_code = 600026;
    private static final int version_min = 102;
    public static Version getVersion() {
        return new Version(version_channel,version_name,version_code,version_min);
    }
}
