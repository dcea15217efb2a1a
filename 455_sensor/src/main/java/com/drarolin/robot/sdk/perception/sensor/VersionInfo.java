/*
 * Builds the Version this SDK build reports from a fixed channel, name, code and minimum code;
 * Sensor checks it against the service's version.
 */
package com.drarolin.robot.sdk.perception.sensor;

import com.drarolin.robot.sdk.base.version.Version;

class VersionInfo {
    private static final int version_min = 500014;
    private static final int version_code = 500014;
    private static final String version_name = "0.5.14";
    private static final String version_channel = "STABLE";

    public static Version getVersion() {
        return new Version(version_channel, version_name, version_code, version_min);
    }
}
