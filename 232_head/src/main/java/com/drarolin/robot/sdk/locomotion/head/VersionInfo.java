/*
 * Supplies this module's version by building a Version from four fixed values, channel, name, code
 * and version_min, each time getVersion is called.
 */
package com.drarolin.robot.sdk.locomotion.head;

import com.drarolin.robot.sdk.base.version.Version;

/**
 * Locomotion module version info
 */
class VersionInfo {
    private static final String version_channel = "STABLE";
    private static final String version_name = "0.5.63";
    private static final int version_code = 500063;
    private static final int version_min = 102;

    public static Version getVersion() {
        // A new Version is built on every call, and nothing is cached.
        return new Version(version_channel,
                version_name,
                version_code,
                version_min);
    }
}
