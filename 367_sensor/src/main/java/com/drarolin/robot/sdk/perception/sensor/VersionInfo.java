/*
 * Reports the module's version by wrapping fixed constants in a Version object.
 */
package com.drarolin.robot.sdk.perception.sensor;

import com.drarolin.robot.sdk.base.version.Version;

class VersionInfo {

    // DO NOT CHANGE this value
    private final static int version_min = 102;
    private final static String version_name = "0.6.615";
    private final static int version_code = 6000615;
    private final static String version_channel = "STABLE";

    public static Version getVersion() {
        // Each call builds a new Version from channel, name, code and minimum, in that order.
        return new Version(version_channel, version_name, version_code, version_min);
    }
}
