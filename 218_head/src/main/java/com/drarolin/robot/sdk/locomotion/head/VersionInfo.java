/*
 * Wraps this module's fixed channel, name, code and minimum values in a Version, built anew on
 * each getVersion call.
 */
package com.drarolin.robot.sdk.locomotion.head;

import com.drarolin.robot.sdk.base.version.Version;

class VersionInfo {
    private final static String version_channel = "STABLE";
    /**
     * Name and code equal BuildConfig's VERSION_NAME and VERSION_CODE.
     */
    private final static String version_name = "0.6.581";
    private final static int version_code = 6000581;
    private final static int version_min = 102;

    public static Version getVersion(){
        Version version = new Version(version_channel,version_name,version_code,version_min);
        return version;
    }

}
