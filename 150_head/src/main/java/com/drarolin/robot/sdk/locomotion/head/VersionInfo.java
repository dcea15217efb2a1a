/*
 * Supplies the head module's version details by building a new Version from fixed constants on
 * each call.
 */
package com.drarolin.robot.sdk.locomotion.head;

import com.drarolin.robot.sdk.base.version.Version;

class VersionInfo {

    /**
     * These equal BuildConfig's VERSION_CODE and VERSION_NAME, so change them together.
     */
    private static final int version_code = 6000254;
    private static final String version_channel = "STABLE";
    private static final String version_name = "0.6.254";
    private static final int version_min = 102;

    public static Version getVersion() {
        return new Version(version_channel,
                version_name,
                version_code,
                version_min);
    }

}
