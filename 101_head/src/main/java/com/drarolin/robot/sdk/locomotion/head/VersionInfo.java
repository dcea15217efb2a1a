/*
 * Supplies the head module's version as a Version built from fixed constants; each call to
 * getVersion creates a new object.
 */
package com.drarolin.robot.sdk.locomotion.head;

import com.drarolin.robot.sdk.base.version.Version;

/**
 * Version info for Head.
 */
class VersionInfo {
    private static final String version_channel = "STABLE";
    private static final String version_name = "0.6.856";
    private static final int version_code = 6000856;
    private static final int version_min = 102;

    public static Version getVersion() {
        // Arguments follow Version's order: channel, name, code, then minimum.
        return new Version(version_channel, version_name, version_code, version_min);
    }
}
