/*
 * Supplies this module's version as a Version object built from fixed channel, name, code and
 * minimum constants.
 */
package com.drarolin.robot.sdk.locomotion.sbv;

import com.drarolin.robot.sdk.base.version.Version;

class VersionInfo {
    private final static String version_channel = "STABLE";
    private final static String version_name = "0.6.21";
    private final static int version_code = 600021;
    private final static int version_min = 102;

    /**
     * Each call returns a new Version instance.
     */
    public static Version getVersion() {
        return new Version(version_channel,version_name,version_code,version_min);
    }
}
