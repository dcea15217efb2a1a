/*
 * Supplies this head module's version metadata as a Version object built from fixed channel, name,
 * code and minimum values.
 */
package com.drarolin.robot.sdk.locomotion.head;

import com.drarolin.robot.sdk.base.version.Version;

/**
 * Head SDK AAR version
 */

class VersionInfo {

    private static final String version_channel = "STABLE";
    private static final String version_name = "0.6.767";
    private static final int version_code = 6000767;
    private static final int version_min = 102;

    /**
     * Builds a new Version on each call from the four constants.
     */
    public static Version getVersion() {
        return new Version(version_channel, version_name, version_code, version_min);
    }

}
