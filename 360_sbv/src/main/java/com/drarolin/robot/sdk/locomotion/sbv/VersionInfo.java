/*
 * Supplies this module's fixed release metadata (channel, name, numeric code and minimum code),
 * building a new Version object from those constants on every call.
 */
package com.drarolin.robot.sdk.locomotion.sbv;

import com.drarolin.robot.sdk.base.version.Version;

class VersionInfo {

    private static final String version_channel = "STABLE";
    private static final String version_name = "0.5.27";
    private static final int version_code = 500027;
    private static final int version_min = 500027;

    public static Version getVersion() {
        return new Version(version_channel, version_name, version_code, version_min);
    }
}
