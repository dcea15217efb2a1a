package com.drarolin.robot.sdk.vision;

/**
 * Unchecked error of the vision service: not connected, AprSense not started, or a failed remote
 * call.
 */
public class VisionServiceException extends RuntimeException {

    public VisionServiceException(String message) {
        super(message);
    }

    public VisionServiceException(Throwable cause) {
        super(cause);
    }

    public VisionServiceException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * @return the error for a call made while the vision service is not connected
     */
    public static VisionServiceException getServiceNotConnectedException() {
        return new VisionServiceException("The vision service is not connected.");
    }

    /**
     * @return the error for a call that needs AprSense running while it is not
     */
    public static VisionServiceException getAprSenseNotStaredException() {
        return new VisionServiceException("AprSense is not started.");
    }

    /**
     * Wraps an exception, or hands a VisionServiceException back as it is.
     *
     * @param e the exception caught
     * @return the VisionServiceException to throw
     */
    public static VisionServiceException toVisionServiceException(Exception e) {
        if (e instanceof VisionServiceException) {
            return (VisionServiceException) e;
        }
        return new VisionServiceException(e.getMessage(), e);
    }
}
