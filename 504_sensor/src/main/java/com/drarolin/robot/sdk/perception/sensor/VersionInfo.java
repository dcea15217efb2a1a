/*
 * Builds this sensor module's version record from fixed channel, name, code and minimum values.
 */
package com.drarolin.robot.sdk.perception.sensor;

import com.drarolin.robot.sdk.base.version.Version;

class VersionInfo {
    private final static int version_min = 102;
    private final static String version_channel = "STABLE";
    private final static int version_code = 6000177;
    private final static String version_name = "0.6.177";

    public static Version getVersion() {
        // Each call creates a new Version, passing channel, name, code and minimum in that order.
        Version v = new Version(version_channel, version_name, version_code, version_min);
        return v;
    }
}
