package com.drarolin.robot.sdk.vision;

import com.drarolin.robot.sdk.vision.frame.FrameInfo;

import java.nio.ByteBuffer;

/**
 * The callback interface for image stream.
 * To interpret the buffer of YUV format,
 * please refer to {@link android.graphics.ImageFormat#NV21} and
 * {@link android.graphics.ImageFormat#YV12}
 *
 */
public interface ImageStreamCallback {
    /**
     * The callback interface for new image in stream.
     *
     * @param info      image frame info.
     * @param byteBuffer image array NV21/YV12.
     */
    void onNewImage(FrameInfo info, ByteBuffer byteBuffer);
}
