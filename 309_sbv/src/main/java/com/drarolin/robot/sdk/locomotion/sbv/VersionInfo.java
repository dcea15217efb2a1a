/*
 * Supplies this module's version as a Version object built from fixed channel, name, code and
 * minimum values.
 */
package com.drarolin.robot.sdk.locomotion.sbv;

import com.drarolin.robot.sdk.base.version.Version;

class VersionInfo {
    private static final String version_channel = "STABLE";
    private static final int version_code = 600075;
    private static final String version_name = "0.6.75";
    private static final int version_min = 102;

    public static Version getVersion() {
        // Creates a new Version on each call; arguments go in channel, name, code, minimum order.
        return new Version(version_channel, version_name, version_code, version_min);
    }

}
