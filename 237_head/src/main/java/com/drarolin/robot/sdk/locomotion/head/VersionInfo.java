/*
 * Reports the module's version as a Version combining a fixed channel, the build's version name
 * and code, and a minimum compatible version.
 */
package com.drarolin.robot.sdk.locomotion.head;

import com.drarolin.robot.sdk.base.version.Version;

class VersionInfo {

    //version channel
    private static final String version_channel = "STABLE";
    //version name
    private static final String version_name = BuildConfig.VERSION_NAME;
    //version code
    private static final int version_code = BuildConfig.VERSION_CODE;
    //minimum compatible version
    private static final int version_min = 102;

    /**
     * Each call builds a new Version object from these constants.
     */
    public static Version getVersion() {
        return new Version(version_channel, version_name, version_code, version_min);
    }
}
