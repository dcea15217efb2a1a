/*
 * Supplies this module's version as a Version object built from fixed constants on each call.
 */
package com.drarolin.robot.sdk.locomotion.sbv;

import com.drarolin.robot.sdk.base.version.Version;

class VersionInfo {

    private final static String version_channel = "STABLE";
    /**
     * These repeat BuildConfig's VERSION_NAME and VERSION_CODE but are set separately, so a
     * version bump must change both files.
     */
    private final static String version_name = "0.6.252";
    private final static int version_code = 6000252;
    private final static int version_min = 102;

    public static Version getVersion() {
        return new Version(version_channel, version_name, version_code, version_min);
    }
}
