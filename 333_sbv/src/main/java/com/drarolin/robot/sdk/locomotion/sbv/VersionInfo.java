/*
 * Supplies this module's version as a Version object built from fixed constants, whose name and
 * code match the BuildConfig values.
 */
package com.drarolin.robot.sdk.locomotion.sbv;

import com.drarolin.robot.sdk.base.version.Version;

class VersionInfo {
    private static final String version_channel = "STABLE";
    private static final String version_name = "0.6.72";
    private static final int version_code = 600072;

    private static final int version_min = 102;

    /**
     * Creates a new Version on each call.
     */
    public static Version getVersion() {
        return new Version(version_channel, version_name, version_code, version_min);
    }
}
