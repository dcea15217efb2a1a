/*
 * Reports this module's release identity as a Version, built from a fixed channel, name, code and
 * minimum code.
 */
package com.drarolin.robot.sdk.locomotion.sbv;

import com.drarolin.robot.sdk.base.version.Version;

class VersionInfo {
    private final static String version_channel = "STABLE";
    private final static String version_name = "0.5.31";
    private final static int version_code = 500031;
    private final static int version_min = 500031;

    public static Version getVersion() {
        // Each call constructs a new Version, so callers never share one instance.
        return new Version(version_channel, version_name, version_code, version_min);
    }
}
