/*
 * Fixed messages for using the DTS module before it starts, or starting it twice.
 */
package com.drarolin.robot.sdk.vision.error;

/**
 * DTS error
 */
public interface DTSError {
    String DTS_NOT_STARTED = "Dts module is not started, please start dts first!";
    String DTS_ALREADY_STARTED = "DTS is already started!";
}
