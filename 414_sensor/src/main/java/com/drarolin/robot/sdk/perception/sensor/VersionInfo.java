/*
 * Builds this sensor module's version as a Version object from fixed channel, name, code and
 * minimum values, creating a new instance on each call.
 */
package com.drarolin.robot.sdk.perception.sensor;

import com.drarolin.robot.sdk.base.version.Version;

class VersionInfo {

    private static final String version_name = "0.6.601";
    private static final int version_code = 6000601;
    private static final String version_channel = "STABLE";
    private static final int version_min = 102;

    public static Version getVersion() {
        // Arguments go in channel, name, code, minimum order.
        Version version = new Version(version_channel, version_name, version_code, version_min);
        return version;
    }
}
