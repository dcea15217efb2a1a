/*
 * Builds a Version from fixed channel, name, code and minimum-value constants each time getVersion
 * is called.
 */
package com.drarolin.robot.sdk.perception.sensor;

import com.drarolin.robot.sdk.base.version.Version;

/**
 * version information
 */
@SuppressWarnings("unused")
class VersionInfo {

    private static final String version_name = "0.6.752";
    private static final int version_code = 6000752;
    private static final String version_channel = "STABLE";
    private static final int version_min = 102;

    public static Version getVersion() {
        // Each call creates a new Version, with arguments in the order channel, name, code,
        // minimum.
        Version version = new Version(version_channel, version_name, version_code, version_min);
        return version;
    }

}
