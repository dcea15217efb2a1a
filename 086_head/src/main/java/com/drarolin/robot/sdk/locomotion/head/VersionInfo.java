/*
 * Reports the head module's version by packing four fixed constants into a Version object.
 */
package com.drarolin.robot.sdk.locomotion.head;

import com.drarolin.robot.sdk.base.version.Version;

/**
 * Version of sdk head
 */

class VersionInfo {
    private static final String version_channel = "STABLE";
    private static final String version_name = "0.6.907";
    private static final int version_code = 6000907;
    private static final int version_min = 102;

    /**
     * Returns a fresh Version on every call, and its name and code match the values in
     * BuildConfig.
     */
    public static Version getVersion(){
        return new Version(version_channel, version_name, version_code, version_min);
    }
}
