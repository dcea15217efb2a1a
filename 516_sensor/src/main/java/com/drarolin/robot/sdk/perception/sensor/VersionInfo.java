/*
 * Supplies this sensor module's fixed version details; getVersion wraps the channel, name, code
 * and minimum constants in a new Version on each call.
 */
package com.drarolin.robot.sdk.perception.sensor;

import com.drarolin.robot.sdk.base.version.Version;

class VersionInfo {
    private static final String version_channel = "STABLE";

    /**
     * sdk version...
     */
    private static final String version_name = "0.6.683";

    /**
     * Holds the same value as the version code in the generated build config.
     */
    private static final int version_code = 6000683;
    private static final int version_min = 102;

    public static Version getVersion() {
        return new Version(version_channel, version_name, version_code, version_min);
    }
}
