/*
 * Combines the build's version name and code from BuildConfig with a fixed STABLE channel and
 * minimum version of 102 into a Version object.
 */
package com.drarolin.robot.sdk.locomotion.head;

import com.drarolin.robot.sdk.base.version.Version;

class VersionInfo {
    private static final String version_channel = "STABLE";
    private static final String version_name = BuildConfig.VERSION_NAME;
    private static final int version_code = BuildConfig.VERSION_CODE;
    private static final int version_min = 102;  // The minimum version of what this module can work with.

    /**
     * Creates a new Version on each call rather than caching one.
     */
    public static Version getVersion() {
        return new Version(version_channel, version_name, version_code, version_min);
    }
}
