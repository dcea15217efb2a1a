/*
 * Supplies the head module's version record, built fresh on each call from fixed channel, name,
 * code and minimum values.
 */
package com.drarolin.robot.sdk.locomotion.head;

import com.drarolin.robot.sdk.base.version.Version;

class VersionInfo {
    private static final int version_code = 6000469;
    private static final String version_channel = "STABLE";
    private static final String version_name = "0.6.469";
    private static final int version_min = 102;

    public static Version getVersion() {
        // The code and name here equal those in the module's build constants, so both must change
        // together.
        return new Version(version_channel, version_name, version_code, version_min);
    }

}
