/*
 * Supplies this module's version as a Version built from fixed constants, and each getVersion call
 * creates a new instance.
 */
package com.drarolin.robot.sdk.locomotion.head;

import com.drarolin.robot.sdk.base.version.Version;

/**
 * Version info of the App
 */
class VersionInfo {
    private static final String version_name = "0.6.166";
    private static final int version_code = 6000166;
    private static final String version_channel = "STABLE";
    private static final int version_min = 102;

    public static Version getVersion() {
        // Arguments go in the order channel, name, code, minimum.
        return new Version(version_channel, version_name, version_code, version_min);
    }
}
