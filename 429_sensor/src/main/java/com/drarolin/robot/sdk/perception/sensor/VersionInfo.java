/*
 * Supplies this module's version details, building a new Version from fixed channel, name, code
 * and minimum values on each call.
 */
package com.drarolin.robot.sdk.perception.sensor;

import com.drarolin.robot.sdk.base.version.Version;

class VersionInfo {
    private static final int version_min = 102;
    private static final int version_code = 6000484;
    private static final String version_name = "0.6.484";
    private static final String version_channel = "STABLE";
    public static Version getVersion() {
        // The code and minimum are both ints, so swapping them would still compile.
        return new Version(version_channel, version_name, version_code, version_min);
    }
}
