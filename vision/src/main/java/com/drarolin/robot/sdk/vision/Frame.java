package com.drarolin.robot.sdk.vision;

import com.drarolin.robot.sdk.vision.internal.frame.BaseFrameInfo;

import java.nio.ByteBuffer;

/**
 * Represent a frame with byte buffer and its information.
 */
public interface Frame {

    /**
     * Get the tid.
     *
     * @return the tid of the frame
     */
    long getTid();

    /**
     * Get the byte buffer.
     *
     * @return the byte buffer of the object
     */
    ByteBuffer getByteBuffer();

    /**
     * Get the information.
     *
     * @return the information of the object
     */
    BaseFrameInfo getInfo();

}
