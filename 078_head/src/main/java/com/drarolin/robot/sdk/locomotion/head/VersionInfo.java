/*
 * Wraps the module's fixed channel, version name, version code and minimum value in a new Version
 * object on each call.
 */
package com.drarolin.robot.sdk.locomotion.head;

import com.drarolin.robot.sdk.base.version.Version;

class VersionInfo {

    private static final String version_name="0.6.352";
    private static final int version_code=6000352;
    private static final int version_min=102;
    private static final String version_channel="STABLE";


    /**
     * Arguments go in the order channel, name, code, minimum.
     */
    public static Version getVersion(){
        return new Version(version_channel, version_name, version_code, version_min);
    }
}
