/*
 * Supplies this package's version as a Version built from fixed channel, name, code and minimum
 * values.
 */
package com.drarolin.robot.sdk.perception.sensor;

import com.drarolin.robot.sdk.base.version.Version;

class VersionInfo {

    private static final String version_name = "privatebuild.";

    private static final String version_channel = "EXPERIMENT";

    private static final int version_code = 102;

    private static final int version_min = 102;

    public static Version getVersion() {
        // Each call builds a new Version, passing channel, name, code and minimum in that order.
        return new Version(version_channel, version_name, version_code, version_min);
    }
}
