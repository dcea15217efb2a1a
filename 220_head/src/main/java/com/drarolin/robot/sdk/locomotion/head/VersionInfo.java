/*
 * Reports the module's version as a Version object built from four fixed constants.
 */
package com.drarolin.robot.sdk.locomotion.head;

import com.drarolin.robot.sdk.base.version.Version;

/**
 * Version information.
 */
class VersionInfo {
    private final static String version_channel = "STABLE";
    /**
     * Same name and code as BuildConfig's VERSION_NAME and VERSION_CODE, but held as separate
     * literals, so a change to one file does not reach the other.
     */
    private final static String version_name = "0.6.208";
    private final static int version_code = 6000208;
    private final static int version_min = 102;

    public static Version getVersion() {
        return new Version(version_channel, version_name, version_code, version_min);
    }
}
