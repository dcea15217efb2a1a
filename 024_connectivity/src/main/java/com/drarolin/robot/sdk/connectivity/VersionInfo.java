package com.drarolin.robot.sdk.connectivity;

/**
 * Version of SDK Connectivity.
 *
 * @hide
 */
interface VersionInfo {

    /**
     * RobotMessageRouter.getVersion reads these for the connect-time service check.
     */
    String version_channel = "EXPERIMENT";
    String version_name = "0.5.9";
    int version_code = 500009;
    int version_min = 500009;
}
