/*
 * Supplies this module's release metadata as a Version built from a fixed channel, name, code and
 * version_min.
 */
package com.drarolin.robot.sdk.locomotion.head;

import com.drarolin.robot.sdk.base.version.Version;

class VersionInfo {

    private static final String version_channel = "STABLE";
    private static final int version_min = 102;
    private static final String version_name = "0.6.51";
    private static final int version_code = 600051;

    public static Version getVersion() {
        // Each call returns a new Version, passing channel, name, code, then version_min.
        return new Version(version_channel, version_name, version_code, version_min);
    }
}
