/*
 * Supplies the head module's version as a Version built from fixed constants: a channel, a name, a
 * numeric code and a minimum value.
 */
package com.drarolin.robot.sdk.locomotion.head;

import com.drarolin.robot.sdk.base.version.Version;

/**
 * VersionInfo for Head
 */

class VersionInfo {
    private static final String version_channel = "STABLE";
    private static final String version_name = "0.6.820";
    private static final int version_code = 6000820;
    private static final int version_min = 102;

    /**
     * Builds a new Version on each call, so no caller shares an instance.
     */
    public static Version getVersion() {
        return new Version(version_channel, version_name, version_code, version_min);
    }

}
