/*
 * Builds this module's version descriptor from the build's version name and code, with a fixed
 * channel and a fixed minimum value.
 */
package com.drarolin.robot.sdk.locomotion.head;

import com.drarolin.robot.sdk.base.version.Version;

class VersionInfo {
    public static Version getVersion() {
        // Each call creates a new Version, passing channel, name, code and minimum in that order.
        return new Version(version_channel, version_name, version_code, version_min);
    }

    private static final String version_channel = "STABLE";
    private static final String version_name = BuildConfig.VERSION_NAME;
    private static final int version_code = BuildConfig.VERSION_CODE;
    private static final int version_min = 102;

}
