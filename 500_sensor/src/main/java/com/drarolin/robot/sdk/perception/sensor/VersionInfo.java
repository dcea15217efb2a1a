/*
 * Supplies this sensor module's version as a Version built from fixed channel, name, code and
 * minimum values.
 */
package com.drarolin.robot.sdk.perception.sensor;

import com.drarolin.robot.sdk.base.version.Version;

class VersionInfo {
    private static final String version_channel = "STABLE";
    private static final String version_name = "0.6.110";
    private static final int version_code = 6000110;
    private static final int version_min = 102;

    public static Version getVersion() {
        // Each call builds a new Version instead of returning a shared instance.
        Version mVersion = new Version(version_channel, version_name, version_code, version_min);
        return mVersion;
    }
}
