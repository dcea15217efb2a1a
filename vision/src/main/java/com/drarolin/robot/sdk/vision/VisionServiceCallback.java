package com.drarolin.robot.sdk.vision;

/**
 * Interface represents vision service callback.
 *
 */
public interface VisionServiceCallback {
    /**
     * The callback for service is bound.
     */
    void onServiceConnected();

    /**
     * The callback for service is unbound.
     */
    void onServiceDisconnected();
}
