/*
 * Builds this module's version descriptor from fixed constants whose name and code match the
 * values in the build configuration.
 */
package com.drarolin.robot.sdk.locomotion.sbv;

import com.drarolin.robot.sdk.base.version.Version;

class VersionInfo {

    private static final String version_name = "0.5.44";
    private static final String version_channel = "STABLE";
    private static final int version_code = 500044;
    private static final int version_min = 500044;

    public static Version getVersion() {
        // Creates a new Version on every call, passing channel, name, code and min in that order.
        return new Version(version_channel, version_name, version_code, version_min);
    }
}
