/*
 * Supplies this SDK's version by building a Version from fixed constants.
 */
package com.drarolin.robot.sdk.perception.sensor;

import com.drarolin.robot.sdk.base.version.Version;

/**
 * SDK version info.
 */
class VersionInfo {
    private static final String version_name = "0.5.34";
    private static final String version_channel = "STABLE";
    private static final int version_code = 500034;
    private static final int version_min = 500034;

    public static Version getVersion() {
        // Each call constructs a new Version; argument order is channel, name, code, then minimum
        // code.
        Version version = new Version(version_channel, version_name, version_code,version_min);
        return version;
    }
}
