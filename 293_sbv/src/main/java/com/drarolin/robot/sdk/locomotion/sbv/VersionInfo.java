/*
 * Holds fixed release identifiers for this module and packages them into a Version object on
 * request.
 */
package com.drarolin.robot.sdk.locomotion.sbv;

import com.drarolin.robot.sdk.base.version.Version;

/*
DO NOT MODIFY!
 */
class VersionInfo {

    private static final String version_channel = "STABLE";
    private static final String version_name = "0.5.121";
    private static final int version_code = 5000121;
    private static final int version_min = 102;

    /**
     * Builds a new Version on every call from the four constants, passed in channel, name, code,
     * version_min order.
     */
    public static Version getVersion() {
        return new Version(version_channel, version_name, version_code, version_min);
    }
}
