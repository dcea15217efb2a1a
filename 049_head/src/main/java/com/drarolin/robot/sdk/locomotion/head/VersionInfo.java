/*
 * Supplies this module's version as a Version object built from fixed channel, name, code and
 * minimum values.
 */
package com.drarolin.robot.sdk.locomotion.head;

import com.drarolin.robot.sdk.base.version.Version;

class VersionInfo {
    private static final String version_channel = "STABLE";
    /**
     * Name and code match BuildConfig's VERSION_NAME and VERSION_CODE.
     */
    private static final String version_name = "0.6.716";
    private static final int version_code = 6000716;
    private static final int version_min = 102;

    public static Version getVersion() {
        // Each call returns a new Version instance.
        return new Version(version_channel, version_name, version_code, version_min);
    }

}
