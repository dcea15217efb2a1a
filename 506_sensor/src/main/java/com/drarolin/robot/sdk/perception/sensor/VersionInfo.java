/*
 * Supplies this module's version metadata: getVersion builds a new Version on every call from a
 * fixed channel, name, code and minimum code.
 */
package com.drarolin.robot.sdk.perception.sensor;

import com.drarolin.robot.sdk.base.version.Version;

class VersionInfo {
    private static final String version_channel = "STABLE";
    private static final String version_name = "0.5.23";
    private static final int version_code = 500023;
    private static final int version_min = 500023;

    public static Version getVersion() {
        return new Version(version_channel, version_name, version_code, version_min);
    }
}
