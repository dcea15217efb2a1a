package com.drarolin.robot.sdk.vision;

/**
 * Error codes and related information defined in Vision SDK.
 *
 */

public interface VisionServiceError {
    /**
     * Error code for APR Sense start
     */
    int APR_SENSE_START_ERROR = 1;
    /**
     * Error code for APR Sense stop
     */
    int APR_SENSE_STOP_ERROR = 2;
    /**
     * Error code for image transfer error
     */
    int APR_SENSE_IMAGE_TRANSFER_ERROR = 3;
    /**
     * Error code for preview error
     */
    int PREVIEW_ERROR = 4;
}
