/*
 * Reports this head module's version by wrapping the build's version name and code with a fixed
 * channel and minimum in a Version.
 */
package com.drarolin.robot.sdk.locomotion.head;

import com.drarolin.robot.sdk.base.version.Version;

class VersionInfo {
    private static final int version_min = 102;
    private static final int version_code = BuildConfig.VERSION_CODE;
    private static final String version_name = BuildConfig.VERSION_NAME;
    private static final String version_channel = "STABLE";

    public static Version getVersion() {
        // Each call builds a new Version from these constants.
        return new Version(version_channel, version_name, version_code, version_min);
    }

}
