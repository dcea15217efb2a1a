/*
 * Frame-rate constants in frames per second, passed to StreamInfo.create.
 */
package com.drarolin.robot.sdk.vision.stream;

public interface FrameRate {
    int FPS_60 = 60;

    int FPS_30 = 30;

    int FPS_15 = 15;

    int FPS_6 = 6;


    public @interface VisionFrameRate {
    }
}
