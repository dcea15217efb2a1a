package com.drarolin.robot.sdk.vision.frame;

/**
 * Information about a depth frame.
 */
public class DepthFrameInfo extends FrameInfo {

    public DepthFrameInfo(FrameInfo info) {
        super(info);
    }
}
