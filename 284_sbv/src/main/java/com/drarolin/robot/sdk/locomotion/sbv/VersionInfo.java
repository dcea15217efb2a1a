/*
 * Reports this module's version by building a new Version from fixed channel, name, code and
 * minimum-code constants on each call.
 */
package com.drarolin.robot.sdk.locomotion.sbv;

import com.drarolin.robot.sdk.base.version.Version;

class VersionInfo {

    private static final String version_channel = "STABLE";

    private static final String version_name = "0.5.45";

    private static final int version_code = 500045;

    /**
     * Equal to version_code.
     */
    private static final int version_min = 500045;

    public static Version getVersion(){
        return new Version(version_channel, version_name, version_code, version_min);
    }
}
