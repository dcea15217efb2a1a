/*
 * Supplies this sensor module's version as a Version object built from four fixed constants.
 */
package com.drarolin.robot.sdk.perception.sensor;

import com.drarolin.robot.sdk.base.version.Version;

class VersionInfo {

    private static final String version_name = "0.6.644";

    private static final int version_code = 6000644;

    private static final int version_min = 102;

    private static final String version_channel = "STABLE";

    public static Version getVersion() {
        // Creates a new Version on each call, passing channel, name, code and minimum in that
        // order.
        return new Version(version_channel, version_name, version_code, version_min);
    }
}
