/*
 * Supplies this module's fixed release details as a Version object, built anew on each getVersion
 * call.
 */
package com.drarolin.robot.sdk.locomotion.head;

import com.drarolin.robot.sdk.base.version.Version;

class VersionInfo {
    private static final String version_channel = "STABLE";
    /**
     * Matches VERSION_CODE and VERSION_NAME in BuildConfig.
     */
    private static final int version_code = 6000214;
    private static final String version_name = "0.6.214";
    private static final int version_min = 102;

    public static Version getVersion() {
        return new Version(version_channel, version_name, version_code, version_min);
    }
}
