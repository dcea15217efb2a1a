/*
 * Packages this module's fixed release channel, name, code and minimum into a Version, building a
 * new instance on each getVersion call.
 */
package com.drarolin.robot.sdk.locomotion.head;

import com.drarolin.robot.sdk.base.version.Version;

class VersionInfo {

    private static final String version_channel = "STABLE";
    private static final String version_name = "0.6.274";
    private static final int version_code = 6000274;
    private static final int version_min = 102;

    public static Version getVersion() {
        // Arguments go in the order channel, name, code, then minimum.
        return new Version(version_channel, version_name, version_code, version_min);
    }
}
