/*
 * Pairs a FrameInfo with the buffer it describes and reads the tid and timestamp from the info.
 */
package com.drarolin.robot.sdk.vision.frame;

import com.drarolin.robot.sdk.base.time.StampedData;

import java.nio.ByteBuffer;

/**
 * A frame over a delivered image buffer; nothing is copied. Its timestamp is the frame's IMU
 * timestamp.
 */
public class FrameImpl implements Frame {
    private final FrameInfo mInfo;
    private final ByteBuffer mByteBuffer;

    public FrameImpl(FrameInfo info, ByteBuffer byteBuffer) {
        mInfo = info;
        mByteBuffer = byteBuffer;
    }

    @Override
    public long getTid() {
        return mInfo.getTid();
    }

    @Override
    public ByteBuffer getByteBuffer() {
        return mByteBuffer;
    }

    @Override
    public FrameInfo getInfo() {
        return mInfo;
    }

    @Override
    public long getTimestamp() {
        return mInfo.getIMUTimeStamp();
    }

    /**
     * Returns this frame's IMU timestamp minus the source's timestamp, so a positive result means
     * this frame is later, provided both values use the same clock and unit.
     */
    @Override
    public long diff(StampedData source) {
        return getTimestamp() - source.getTimestamp();
    }
}
