/*
 * Supplies this module's version details as a Version object built from fixed constants.
 */
package com.drarolin.robot.sdk.perception.sensor;

import com.drarolin.robot.sdk.base.version.Version;

class VersionInfo {
    private static final String version_name = "0.6.78";
    private static final int version_code = 600078;
    private static final int version_min = 102;
    private static final String version_channel = "STABLE";

    static public Version getVersion() {
        // Creates a new instance per call, passing channel, name, code, then minimum in that
        // order.
        return new Version(version_channel, version_name, version_code, version_min);
    }
}
