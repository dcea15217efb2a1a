/*
 * Builds this module's version record from fixed channel, name, code and minimum values.
 */
package com.drarolin.robot.sdk.perception.sensor;

import com.drarolin.robot.sdk.base.version.Version;

/**
 * Version information of this module.
 */
class VersionInfo {
    private static final int version_min = 102;
    private static final String version_name = "0.6.582";
    private static final String version_channel = "STABLE";
    private static final int version_code = 6000582;

    public static Version getVersion() {
        // A new Version is created on each call, so callers never share one instance.
        return new Version(version_channel, version_name, version_code, version_min);
    }
}
