/*
 * Supplies this head module's version record by building a new Version on each call from fixed
 * channel, name, code and minimum values.
 */
package com.drarolin.robot.sdk.locomotion.head;

import com.drarolin.robot.sdk.base.version.Version;

class VersionInfo {
    private final static String version_channel = "STABLE";
    private final static String version_name = "0.6.326";
    private final static int version_code = 6000326;
    private final static int version_min = 102;
    public static Version getVersion(){
        return new Version(version_channel, version_name, version_code, version_min);
    }
}
