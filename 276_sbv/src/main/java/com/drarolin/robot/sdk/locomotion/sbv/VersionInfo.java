/*
 * Builds a new Version record on each call from fixed channel, name, code and minimum-version
 * constants.
 */
package com.drarolin.robot.sdk.locomotion.sbv;

import com.drarolin.robot.sdk.base.version.Version;

class VersionInfo {
    private static final int version_min = 102;
    /**
     * Same values as BuildConfig's version code and name, held as separate literals.
     */
    private static final int version_code = 6000235;
    private static final String version_name = "0.6.235";
    private static final String version_channel = "STABLE";


    public static Version getVersion() {
        return new Version(version_channel, version_name, version_code, version_min);
    }
}
