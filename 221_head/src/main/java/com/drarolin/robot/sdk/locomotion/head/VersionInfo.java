/*
 * Reports this module's version by building a new Version from constant channel, name, code and
 * minimum values each time getVersion is called.
 */
package com.drarolin.robot.sdk.locomotion.head;

import com.drarolin.robot.sdk.base.version.Version;

class VersionInfo {
    private final static String version_name = "0.6.484";
    private final static int version_code = 6000484;
    private final static int version_min = 102;
    private final static String version_channel = "STABLE";
    public static Version getVersion() {
        return new Version(version_channel,version_name,version_code,version_min);
    }
}
