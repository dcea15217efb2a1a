/*
 * Supplies this module's fixed version descriptor by packing four constant fields into a Version
 * object.
 */
package com.drarolin.robot.sdk.locomotion.head;

import com.drarolin.robot.sdk.base.version.Version;

class VersionInfo {
    private static final String version_channel = "STABLE";
    private static final String version_name = "0.6.37";
    private static final int version_code = 600037;
    private static final int version_min = 102;

    /**
     * Each call constructs a new Version rather than returning a shared instance.
     */
    public static Version getVersion() {
        return new Version(version_channel, version_name, version_code, version_min);
    }
}
