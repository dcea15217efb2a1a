/*
 * Supplies this module's version details by packing fixed name, channel, code and minimum
 * constants into a new Version on each call.
 */
package com.drarolin.robot.sdk.locomotion.head;

import com.drarolin.robot.sdk.base.version.Version;

class VersionInfo {

    private static final String version_name = "0.6.298";

    private static final String version_channel = "STABLE";

    /**
     * Holds the same value as BuildConfig.VERSION_CODE.
     */
    private static final int version_code = 6000298;

    private static final int version_min = 102;

    public static Version getVersion() {
        return new Version(version_channel, version_name, version_code, version_min);
    }
}
