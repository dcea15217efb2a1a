/*
 * Reports this module's version by packing the build's version name with a fixed channel, version
 * code and minimum into one Version object.
 */
package com.drarolin.robot.sdk.locomotion.sbv;

import com.drarolin.robot.sdk.base.version.Version;

class VersionInfo {
    private static final String version_name = BuildConfig.VERSION_NAME;
    private static final String version_channel = "STABLE";
    private static final int version_code = 600089;
    private static final int version_min = 102;

    /**
     * Creates a new Version on each call.
     */
    public static Version getVersion() {
        return new Version(version_channel, version_name, version_code, version_min);
    }
}
