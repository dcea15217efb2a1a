/*
 * Holds fixed release metadata for this sensor module and returns it as a new Version object on
 * each call.
 */
package com.drarolin.robot.sdk.perception.sensor;

import com.drarolin.robot.sdk.base.version.Version;

class VersionInfo {
    private static final String version_channel = "STABLE";
    private static final String version_name = "0.6.958";
    private static final int version_code = 6000958;
    private static final int version_min = 102;

    /**
     * Passes the channel, name, code and minimum to the Version constructor in that order.
     */
    public static Version getVersion() {
        return new Version(version_channel, version_name, version_code, version_min);
    }
}
