/*
 * Integer codes for the APR_SENSE started, stopped and error states.
 */
package com.drarolin.robot.sdk.vision.internal;

public interface VisionServiceState {
    int APR_SENSE_STARTED = 1;
    int APR_SENSE_STOPPED = 2;
    int APR_SENSE_ERROR = 3;
}
