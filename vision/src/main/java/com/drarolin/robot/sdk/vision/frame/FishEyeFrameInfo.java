package com.drarolin.robot.sdk.vision.frame;

/**
 * Information about a fish eye frame.
 */
public class FishEyeFrameInfo extends FrameInfo {

    public FishEyeFrameInfo(FrameInfo info) {
        super(info);
    }
}
