/*
 * Supplies the head module's release version as a Version built from fixed channel, name, code and
 * minimum values.
 */
package com.drarolin.robot.sdk.locomotion.head;

import com.drarolin.robot.sdk.base.version.Version;

/**
 * The latest release version
 */
class VersionInfo {
    // version building channel
    private static final String version_channel = "STABLE";

    /**
     * These match BuildConfig's VERSION_NAME and VERSION_CODE.
     */
    private static final String version_name = "0.6.521";
    private static final int version_code = 6000521;
    private static final int version_min = 102;

    /**
     * Each call returns a new Version object.
     */
    public static Version getVersion() {
        return new Version(version_channel, version_name, version_code, version_min);
    }
}
