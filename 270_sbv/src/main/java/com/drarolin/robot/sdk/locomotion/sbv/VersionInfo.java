/*
 * Holds this module's fixed release metadata and returns it as a new Version object on each call.
 */
package com.drarolin.robot.sdk.locomotion.sbv;

import com.drarolin.robot.sdk.base.version.Version;

class VersionInfo {
    private static final String version_channel = "STABLE";
    /**
     * These match the name and code in the generated BuildConfig.
     */
    private static final String version_name = "0.5.127";
    private static final int version_code = 5000127;
    private static final int version_min = 102;

    public static Version getVersion() {
        return new Version(version_channel, version_name, version_code, version_min);
    }
}
