/*
 * Reports this head module's version as a Version object, built from fixed constants each time
 * getVersion is called.
 */
package com.drarolin.robot.sdk.locomotion.head;

import com.drarolin.robot.sdk.base.version.Version;

class VersionInfo {
    private static final String version_channel = "STABLE";
    private static final String version_name = "0.5.33";
    private static final int version_code = 500033;
    private static final int version_min = 102;

    public static Version getVersion() {
        // Each call constructs a new Version, so callers never share one instance.
        return new Version(version_channel, version_name, version_code,version_min);
    }
}
