/*
 * Builds this module's Version from the BuildConfig version name plus a fixed channel, code and
 * minimum value.
 */
package com.drarolin.robot.sdk.perception.sensor;

import com.drarolin.robot.sdk.base.version.Version;

class VersionInfo {

    private static final String version_name = BuildConfig.VERSION_NAME;
    private static final String version_channel = "STABLE";
    private static final int version_min = 102;
    private static final int version_code = 600060;

    public static Version getVersion() {
        // Each call makes a new Version.
        return new Version(version_channel, version_name, version_code, version_min);
    }
}
