/*
 * Builds a fixed version record for the sensor package, creating a new Version from a constant
 * channel, name, code and minimum on each call.
 */
package com.drarolin.robot.sdk.perception.sensor;

import com.drarolin.robot.sdk.base.version.Version;

class VersionInfo {

    private static final String version_channel = "STABLE" ;

    private static final String version_name = "0.6.821";

    private static final int version_code = 6000821;

    private static final int version_min = 102;

    public static Version getVersion() {
        return new Version(version_channel, version_name, version_code, version_min);
    }
}
