/*
 * Supplies the head module's version as a Version built from fixed channel, name, code and minimum
 * values, freshly created on each call.
 */
package com.drarolin.robot.sdk.locomotion.head;

import com.drarolin.robot.sdk.base.version.Version;

class VersionInfo {
    private static final String version_channel = "STABLE";
    /**
     * Same name and code as BuildConfig's VERSION_NAME and VERSION_CODE.
     */
    private static final String version_name = "0.6.22";
    private static final int version_code = 600022;
    private static final int version_min = 102;

    public static Version getVersion() {
        return new Version(version_channel, version_name, version_code, version_min);
    }
}
