/*
 * Supplies the head module's version by wrapping fixed channel, name, code and minimum constants
 * in a new Version on each call.
 */
package com.drarolin.robot.sdk.locomotion.head;

import com.drarolin.robot.sdk.base.version.Version;

/**
 * version info for head module.
 */
class VersionInfo {

    private static final String version_channel = "STABLE";

    private static final String version_name = "0.6.21";

    /**
     * Same value as BuildConfig.VERSION_CODE, just as the name matches VERSION_NAME.
     */
    private static final int version_code = 600021;

    private static final int version_min = 102;

    public static Version getVersion() {
        return new Version(version_channel, version_name, version_code, version_min);
    }
}
