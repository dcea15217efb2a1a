/*
 * Builds a version record for this head module from four fixed constants, making a new object on
 * each call.
 */
package com.drarolin.robot.sdk.locomotion.head;

import com.drarolin.robot.sdk.base.version.Version;

class VersionInfo {
    private static final String version_channel = "STABLE";
    private static final String version_name = "0.6.188";
    private static final int version_code = 6000188;

    private static final int version_min = 102;

    public static Version getVersion() {
        // The constants go to the Version constructor in the order channel, name, code, minimum.
        return new Version(version_channel, version_name, version_code, version_min);
    }
}
