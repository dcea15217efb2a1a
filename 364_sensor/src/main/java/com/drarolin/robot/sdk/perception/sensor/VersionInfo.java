/*
 * getVersion builds a new Version on each call from four fixed constants: a channel, a name, a
 * code and a minimum value.
 */
package com.drarolin.robot.sdk.perception.sensor;

import com.drarolin.robot.sdk.base.version.Version;

class VersionInfo {
    private static final String version_channel = "STABLE";
    private static final String version_name = "0.6.161";
    private static final int version_code = 6000161;
    private static final int version_min = 102;

    public static Version getVersion() {
        return new Version(version_channel, version_name, version_code, version_min);
    }
}
