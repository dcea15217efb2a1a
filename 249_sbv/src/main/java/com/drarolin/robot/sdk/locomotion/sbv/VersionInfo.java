/*
 * Supplies this client's Version, built fresh on each call from fixed channel, name, code and
 * minimum values, for the service version check on connect.
 */
package com.drarolin.robot.sdk.locomotion.sbv;

import com.drarolin.robot.sdk.base.version.Version;

class VersionInfo {

    private static final String version_name= "0.6.228";
    private static final int version_code= 6000228;
    private static final String version_channel = "STABLE";
    private static final int version_min = 102;

    public static Version getVersion()
    {
        return new Version(version_channel, version_name, version_code, version_min);
    }
}
