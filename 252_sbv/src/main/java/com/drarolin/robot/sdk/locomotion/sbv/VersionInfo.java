/*
 * Builds this module's Version from fixed channel, name, code and minimum values, returning a new
 * object on each call.
 */
package com.drarolin.robot.sdk.locomotion.sbv;

import com.drarolin.robot.sdk.base.version.Version;

class VersionInfo {
    private static final String version_channel = "STABLE";
    /**
     * These name and code values equal VERSION_NAME and VERSION_CODE in BuildConfig.
     */
    private static final String version_name = "0.5.118";
    private static final int version_code = 5000118;
    private static final int version_min = 102;

    static public Version getVersion() {
        return new Version(version_channel, version_name, version_code, version_min);
    }
}
