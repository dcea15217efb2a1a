/*
 * Supplies this module's version as a Version object, built from fixed channel, name, code and
 * minimum values on each call.
 */
package com.drarolin.robot.sdk.locomotion.head;

import com.drarolin.robot.sdk.base.version.Version;

class VersionInfo {
    private final static String version_channel = "STABLE";
    /**
     * Name and code match BuildConfig's VERSION_NAME and VERSION_CODE, so changing one file alone
     * makes them disagree.
     */
    private final static String version_name = "0.6.815";
    private final static int version_code = 6000815;
    private final static int version_min = 102;

    public static Version getVersion() {
        return new Version(version_channel, version_name, version_code, version_min);
    }
}
