package com.drarolin.robot.sdk.vision;

/**
 * Interface represents APR sense state changed callback.
 *
 */
public interface AprSenseStateCallback {
    /**
     * The callback for APR sense is started.
     */
    void onAprSenseStarted();

    /**
     * The callback for APR sense is stopped.
     */
    void onAprSenseStopped();

    /**
     * The callback for APR sense is error.
     */
    void onAprSenseError(int error, String msg);
}
