/*
 * Reports this module's version as a Version built from fixed constants on the STABLE channel.
 */
package com.drarolin.robot.sdk.locomotion.sbv;

import com.drarolin.robot.sdk.base.version.Version;

class VersionInfo {


    //Description: Drarolin Robot SBV Version
    private static final String version_channel = "STABLE";

    private static final String version_name = "0.6.215";

    private static final int version_code = 6000215;

    private static final int version_min = 102;

    public static Version getVersion() {
        // Builds a new Version on each call, passing channel, name, code and minimum in that
        // order.
        return new Version(version_channel, version_name, version_code, version_min);
    }
}
