/*
 * Package-private constants, implicitly static and final, giving this SDK's version details.
 */
package com.drarolin.robot.mobile.sdk.connectivity;

/**
 * SDK Version info
 */
interface VersionInfo {
    String version_name = "0.5.39";
    String version_channel = "STABLE";
    int version_code = 5000039;
    int version_min = 500000;
}
