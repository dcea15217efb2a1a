/*
 * Packages this module's build name and code, a fixed channel and a minimum code into a Version
 * object.
 */
package com.drarolin.robot.sdk.locomotion.sbv;

import com.drarolin.robot.sdk.base.version.Version;

class VersionInfo {
    private final static String version_name = BuildConfig.VERSION_NAME;
    private final static String version_channel = "EXPERIMENT";
    private final static int version_code = BuildConfig.VERSION_CODE;
    private final static int version_min = 102;

    public static Version getVersion() {
        // Each call creates a new Version.
        return new Version(version_channel, version_name, version_code, version_min);
    }
}
