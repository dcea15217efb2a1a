/*
 * Supplies this module's version metadata as a Version built from fixed channel, name, code and
 * minimum values.
 */
package com.drarolin.robot.sdk.locomotion.head;

import com.drarolin.robot.sdk.base.version.Version;

class VersionInfo {
    private static final String version_channel = "STABLE";
    private static final String version_name = "0.6.677";
    private static final int version_code = 6000677;
    private static final int version_min = 102;

    public static Version getVersion() {
        // Builds a new Version on each call; the name and code match BuildConfig's values.
        return new Version(version_channel, version_name, version_code, version_min);
    }
}
