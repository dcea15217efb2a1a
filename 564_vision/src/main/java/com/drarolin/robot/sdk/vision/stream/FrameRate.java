package com.drarolin.robot.sdk.vision.stream;

/**
 * frame rate
 */

public interface FrameRate {
    /**
     * 30FPS
     */
    int FPS_30 = 30;
    /**
     * 60FPS
     */
    int FPS_60 = 60;
}
