/*
 * Reports this module's release as a Version built from fixed channel, name, code and minimum
 * values, creating a new object on each call.
 */
package com.drarolin.robot.sdk.perception.sensor;

import com.drarolin.robot.sdk.base.version.Version;

/**
 * version information
 */
class VersionInfo {
    private static final String version_channel = "STABLE";
    private static final String version_name = "0.6.267";
    private static final int version_code = 6000267;
    private static final int version_min = 102;


    public static Version getVersion() {
        return new Version(version_channel, version_name, version_code, version_min);
    }
}
