/*
 * Version constants, which as interface fields are implicitly public, static and final.
 */
package com.drarolin.robot.mobile.sdk.connectivity;

interface VersionInfo {
    String version_name = "0.5.116";
    int version_code = 5000116;
    int version_min = 500000;
    String version_channel = "STABLE";
}
