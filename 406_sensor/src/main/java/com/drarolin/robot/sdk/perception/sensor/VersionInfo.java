/*
 * Returns a fresh Version on each call, built from fixed constants: channel, name, code and
 * minimum compatible value.
 */
package com.drarolin.robot.sdk.perception.sensor;

import com.drarolin.robot.sdk.base.version.Version;

class VersionInfo {
    private static final String version_channel = "STABLE";
    /**
     * Name and code match BuildConfig.VERSION_NAME and VERSION_CODE.
     */
    private static final String version_name = "0.6.269";
    private static final int version_code = 6000269; //sdk_version
    private static final int version_min = 102; // compatibility

    public static Version getVersion(){
        return new Version(version_channel,version_name,version_code,version_min);
    }
}
