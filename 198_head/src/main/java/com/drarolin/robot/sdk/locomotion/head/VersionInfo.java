/*
 * Supplies this module's version as a Version object built from fixed channel, name, code and
 * minimum values.
 */
package com.drarolin.robot.sdk.locomotion.head;

import com.drarolin.robot.sdk.base.version.Version;

/**
 * Version information. DON'T MODIFY.
 */
class VersionInfo {

    private static final String version_name = "0.6.11";

    private static final int version_code = 600011;

    private static final String version_channel = "STABLE";

    private static final int version_min = 102;//min version

    public static Version getVersion() {
        // Each call creates a new Version from these constants.
        return new Version(version_channel, version_name, version_code, version_min);
    }
}
