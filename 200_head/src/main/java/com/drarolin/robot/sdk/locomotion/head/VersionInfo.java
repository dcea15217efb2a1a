/*
 * Builds a Version for this head module from fixed channel, name, code and minimum values, making
 * a new object on each call.
 */
package com.drarolin.robot.sdk.locomotion.head;

import com.drarolin.robot.sdk.base.version.Version;

class VersionInfo {
    private static final String version_channel = "STABLE";
    private static final String version_name = "0.6.500";
    /**
     * Equal to BuildConfig's VERSION_CODE, just as the name equals VERSION_NAME.
     */
    private static final int version_code = 6000500;
    private static final int version_min = 102;

    public static Version getVersion() {
        return new Version(version_channel, version_name, version_code, version_min);
    }
}
