/*
 * Packs this module's fixed channel, name, code and minimum version values into a Version object
 * on request.
 */
package com.drarolin.robot.sdk.locomotion.head;

import com.drarolin.robot.sdk.base.version.Version;

class VersionInfo {
    private static final String version_name = "0.6.565";
    private static final String version_channel = "STABLE";
    private static final int version_code = 6000565;
    private static final int version_min = 102;

    public static Version getVersion(){
        // Each call builds a new Version, so callers never receive the same instance.
        Version mVersion = new Version(version_channel,version_name,version_code,version_min);
        return mVersion;
    }
}
