/*
 * Supplies this module's version as a Version object built from four fixed constants, with no
 * state that changes between calls.
 */
package com.drarolin.robot.sdk.locomotion.head;

import com.drarolin.robot.sdk.base.version.Version;

class VersionInfo {

    private static final String version_name = "0.6.904";
    private static final String version_channel = "STABLE";
    private static final int version_code = 6000904;
    private static final int version_min = 102;

    public static Version getVersion() {
        // Arguments go in the order channel, name, code, minimum, and each call returns a new
        // Version instance.
        return new Version(version_channel, version_name, version_code, version_min);
    }

}
