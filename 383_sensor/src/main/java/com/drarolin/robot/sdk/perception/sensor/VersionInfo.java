/*
 * Supplies this module's version by combining the build's version name and code with a fixed
 * channel and minimum value.
 */
package com.drarolin.robot.sdk.perception.sensor;

import com.drarolin.robot.sdk.base.version.Version;

class VersionInfo {
    private static final String version_name = BuildConfig.VERSION_NAME;
    private static final int version_min = 102;
    private static final String version_channel = "STABLE";
    private static final int version_code = BuildConfig.VERSION_CODE;
    public static Version getVersion() {
        // Each call creates a new Version object.
        return new Version(version_channel, version_name, version_code, version_min);
    }
}
