/*
 * Holds this module's fixed version details and packs them into one Version object on request.
 */
package com.drarolin.robot.sdk.locomotion.sbv;

import com.drarolin.robot.sdk.base.version.Version;

class VersionInfo {
    // major    : 0
    // minor    : 6
    // micro    : 226
    private static final String version_name = "0.6.226";
    private static final int version_code = 6000226;
    private static final String version_channel = "STABLE";
    private static final int version_min = 102;

    /**
     * Builds a new Version on each call, passing channel, name, code and minimum in that order.
     */
    public static Version getVersion(){
        return new Version(
                version_channel,
                version_name,
                version_code,
                version_min);
    }

}
