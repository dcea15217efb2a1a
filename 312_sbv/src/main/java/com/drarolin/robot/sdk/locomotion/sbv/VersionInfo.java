/*
 * Reports this module's version as a Version object built from fixed constants.
 */
package com.drarolin.robot.sdk.locomotion.sbv;

import com.drarolin.robot.sdk.base.version.Version;

class VersionInfo {
    private static final String version_name = "0.6.285";

    private static final int version_code = 6000285;

    private static final int version_min = 102;

    private static final String version_channel = "STABLE";

    /**
     * Builds a new Version on each call; the name and code match BuildConfig's VERSION_NAME and
     * VERSION_CODE.
     */
    public static Version getVersion() {
        return new Version(version_channel, version_name, version_code, version_min);
    }
}
