/*
 * Version this library reports, with name and code taken from BuildConfig.
 */
package com.drarolin.robot.sdk.connectivity;

interface VersionInfo {
    String version_channel = "STABLE";
    String version_name = BuildConfig.VERSION_NAME;
    int version_code = BuildConfig.VERSION_CODE;
    int version_min = 500000;
}
