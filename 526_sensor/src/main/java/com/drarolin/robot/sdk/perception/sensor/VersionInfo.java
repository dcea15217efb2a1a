/*
 * Reports this sensor module's fixed version details (channel, name, code and minimum) as a
 * Version object.
 */
package com.drarolin.robot.sdk.perception.sensor;

import com.drarolin.robot.sdk.base.version.Version;

class VersionInfo {

    private final static String version_channel = "STABLE";
    private final static String version_name = "0.6.566";
    private final static int version_code = 6000566;
    private final static int version_min = 102;

    public static Version getVersion() {
        // Each call constructs a new Version, so callers do not share one instance.
        return new Version(version_channel, version_name, version_code, version_min);
    }
}
