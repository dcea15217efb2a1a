/*
 * Supplies this sensor module's fixed version details as a Version object built from private
 * constants.
 */
package com.drarolin.robot.sdk.perception.sensor;

import com.drarolin.robot.sdk.base.version.Version;

class VersionInfo {
    private static final String version_channel = "STABLE";
    private static final String version_name = "0.5.59";
    private static final int version_code = 500059;
    private static final int version_min = 500059;

    public static Version getVersion() {
        // Each call constructs a new Version, passing the constants in channel, name, code,
        // minimum order.
        return new Version(version_channel, version_name, version_code, version_min);
    }
}
