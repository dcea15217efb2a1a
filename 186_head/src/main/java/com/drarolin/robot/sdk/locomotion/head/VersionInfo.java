/*
 * Supplies this module's fixed channel, name, code and minimum version as a Version object, built
 * fresh on each getVersion call.
 */
package com.drarolin.robot.sdk.locomotion.head;

import com.drarolin.robot.sdk.base.version.Version;

class VersionInfo {
    private static final String version_channel = "STABLE";
    /**
     * Same values as BuildConfig's VERSION_NAME and VERSION_CODE, but nothing links them, so each
     * must be edited separately.
     */
    private static final String version_name = "0.5.120";
    private static final int version_code = 5000120;
    private static final int version_min = 102;

    public static Version getVersion() {
        Version version = new Version(version_channel, version_name, version_code,
                version_min);
        return version;
    }
}
