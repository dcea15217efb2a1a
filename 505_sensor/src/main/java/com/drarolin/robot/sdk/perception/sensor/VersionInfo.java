/*
 * Builds a Version for this sensor package from fixed channel, name, code and minimum values,
 * returning a new instance on each call.
 */
package com.drarolin.robot.sdk.perception.sensor;

import com.drarolin.robot.sdk.base.version.Version;

class VersionInfo {
    private final static String version_name = "0.6.421";
    private final static String version_channel = "STABLE";
    private final static int version_code = 6000421;
    private final static int version_min = 102;

    public static Version getVersion() {
        // The fields are passed in the order channel, name, code, minimum.
        return new Version(version_channel, version_name, version_code, version_min);
    }
}
