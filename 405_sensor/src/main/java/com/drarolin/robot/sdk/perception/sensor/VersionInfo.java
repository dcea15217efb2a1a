/*
 * Supplies this module's fixed version details as a Version object built from four constants.
 */
package com.drarolin.robot.sdk.perception.sensor;

import com.drarolin.robot.sdk.base.version.Version;

/**
 * Version related information.
 */
class VersionInfo {
    private static final String version_channel = "STABLE";
    private static final String version_name = "0.6.907";
    private static final int version_code = 6000907;
    private static final int version_min = 102;


    /**
     * Description to return to {@link Version}.
     *
     * @return 包含当前module的版本信息.
     */
    public static Version getVersion() {
        // Each call builds a new Version, passing channel, name, code and minimum in that order.
        return new Version(version_channel, version_name, version_code, version_min);
    }

}
