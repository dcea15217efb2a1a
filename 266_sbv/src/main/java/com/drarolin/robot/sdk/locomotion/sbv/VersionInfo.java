/*
 * Supplies this module's version record by building a new Version on each call from fixed
 * constants: channel STABLE, name 0.5.51, code and minimum both 500051.
 */
package com.drarolin.robot.sdk.locomotion.sbv;

import com.drarolin.robot.sdk.base.version.Version;

class VersionInfo {

    private static final int version_code = 500051;
    private static final String version_name = "0.5.51";
    private static final int version_min = 500051;
    private static final String version_channel = "STABLE";

    public static Version getVersion() {
        // Arguments are passed in the order channel, name, code, minimum.
        return new Version(version_channel, version_name, version_code, version_min);
    }
}
