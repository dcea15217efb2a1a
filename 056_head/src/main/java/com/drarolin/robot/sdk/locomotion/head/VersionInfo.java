/*
 * Reports this head module's release version by wrapping fixed channel, name, code and minimum
 * values in a Version.
 */
package com.drarolin.robot.sdk.locomotion.head;

import com.drarolin.robot.sdk.base.version.Version;

class VersionInfo {
    private static final String version_name = "0.5.108";
    private static final int version_code = 5000108;
    private static final String version_channel = "STABLE";
    private static final int version_min = 102;

    public static Version getVersion(){

        // Builds a new Version on each call, passing channel, name, code and minimum in that
        // order.
        return new Version(version_channel, version_name, version_code, version_min);
    }

}
