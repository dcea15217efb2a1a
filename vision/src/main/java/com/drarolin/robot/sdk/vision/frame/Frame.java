package com.drarolin.robot.sdk.vision.frame;

import com.drarolin.robot.sdk.base.time.StampedData;

import java.nio.ByteBuffer;

/**
 * This interface represent a camera frame, including the data of frame.
 */
public interface Frame extends StampedData {

    /**
     * Get camera frame id.
     *
     * @return frame id
     */
    long getTid();

    /**
     * Get frame data.
     *
     * @return frame data
     */
    ByteBuffer getByteBuffer();

    /**
     * Get frame information, use this information to determine resolution or color format etc.
     *
     * @return the frame information
     */
    FrameInfo getInfo();
}
