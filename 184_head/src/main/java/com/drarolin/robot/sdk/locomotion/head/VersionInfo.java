/*
 * Wraps this module's fixed release metadata in a Version object, creating a new one on each
 * getVersion call.
 */
package com.drarolin.robot.sdk.locomotion.head;

import com.drarolin.robot.sdk.base.version.Version;

class VersionInfo {
    private static final String version_name = "0.6.846";
    private static final String version_channel = "STABLE";
    private static final int version_code = 6000846;
    private static final int version_min = 102;

    public static Version getVersion() {
        // Passes the four constants in channel, name, code, minimum order.
        return new Version(version_channel, version_name, version_code, version_min);
    }
}
