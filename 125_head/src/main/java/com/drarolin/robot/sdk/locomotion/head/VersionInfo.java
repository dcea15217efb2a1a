/*
 * Reports the head module's version by packing its fixed channel, name, code and minimum values
 * into a Version object.
 */
package com.drarolin.robot.sdk.locomotion.head;

import com.drarolin.robot.sdk.base.version.Version;

class VersionInfo {
    private static final String version_channel = "STABLE";
    private static final String version_name = "0.6.58";
    private static final int version_code = 600058;
    private static final int version_min = 102;

    public static Version getVersion() {
        // Each call builds a new Version, so callers never share one instance.
        return new Version(version_channel, version_name, version_code, version_min);
    }
}
