/*
 * Builds the SDK's own Version from fixed channel, name, code and minimum values; the manager
 * checks it against the service's Version when the service connects.
 */
package com.drarolin.robot.sdk.locomotion.sbv;

import com.drarolin.robot.sdk.base.version.Version;

class VersionInfo {
    private static final String version_channel = "STABLE";
    private static final String version_name = "0.6.300";
    private static final int version_code = 6000300;
    private static final int version_min = 102;

    public static Version getVersion() {
        return new Version(version_channel, version_name, version_code, version_min);
    }
}
