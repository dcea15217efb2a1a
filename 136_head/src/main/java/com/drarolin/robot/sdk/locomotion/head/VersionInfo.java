/*
 * Reports this head module's version as a Version object built from constants matching
 * BuildConfig's name and code.
 */
package com.drarolin.robot.sdk.locomotion.head;

import com.drarolin.robot.sdk.base.version.Version;

class VersionInfo {
    private static final String version_name = "0.6.799";
    private static final int version_code = 6000799;
    private static final int version_min = 102;
    private static final String version_channel = "STABLE";

    /**
     * Each call creates a new Version, passing channel, name, code and minimum in that order.
     */
    public static Version getVersion(){
        Version version = new Version(version_channel, version_name, version_code, version_min);
        return version;
    }
}
