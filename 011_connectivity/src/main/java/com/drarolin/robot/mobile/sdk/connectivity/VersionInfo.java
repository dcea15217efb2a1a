package com.drarolin.robot.mobile.sdk.connectivity;

/**
 * Fields are compile-time constants, so changes need dependent classes recompiled.
 */
interface VersionInfo {
    /*version name*/
    String version_name = "0.5.81";

    /*release channel*/
    String version_channel = "STABLE";

    /*version code*/
    int version_code = 5000081;

    /*min version code*/
    int version_min = 500000;
}
