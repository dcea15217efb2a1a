/*
 * Holds this library's release channel, name, code and minimum as constants, and returns them as a
 * new Version object on each getVersion call.
 */
package com.drarolin.robot.sdk.locomotion.head;

import com.drarolin.robot.sdk.base.version.Version;

/**
 * version info
 */
@SuppressWarnings("WeakerAccess")
class VersionInfo {

    private static final String version_channel = "STABLE";

    /**
     * Same values as VERSION_NAME and VERSION_CODE in BuildConfig.
     */
    private static final String version_name = "0.5.28";

    private static final int version_code = 500028;

    private static final int version_min = 102;

    /**
     * get Version
     *
     * @return version object for this library
     */
    public static Version getVersion() {
        return new Version(version_channel, version_name, version_code, version_min);
    }
}
