/*
 * Builds a Version record from fixed channel, name, code and minimum constants, passed in that
 * argument order.
 */
package com.drarolin.robot.sdk.locomotion.sbv;

import com.drarolin.robot.sdk.base.version.Version;

class VersionInfo {

    private static final int version_min = 102;
    /**
     * Repeats BuildConfig's version code and name as separate literals instead of reading them
     * from it.
     */
    private static final int version_code = 5000108;
    private static final String version_name = "0.5.108";
    private static final String version_channel = "STABLE";

    public static Version getVersion() {
        // Creates a new Version on every call.
        return new Version(version_channel, version_name, version_code, version_min);
    }
}
