/*
 * Holds this SDK's version constants; getVersion packages them into the Version that SensorManager
 * compares with the service's version on connect.
 */
package com.drarolin.robot.sdk.perception.sensor;

import com.drarolin.robot.sdk.base.version.Version;

class VersionInfo {
    private static final String version_channel =
            "STABLE";
    private static final String version_name =
            "0.6.204";
    private static final int version_code =
            6000204;
    private static final int version_min =
            102;

    public static Version getVersion() {
        // Creates a new Version object on every call.
        return new Version(version_channel, version_name, version_code, version_min);
    }

}
