package com.drarolin.robot.sdk.vision.internal.framebuffer;

import com.drarolin.robot.sdk.base.time.StampedData;
import com.drarolin.robot.sdk.vision.frame.FrameInfo;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A frame with its own heap buffer (so {@link ByteBuffer#array()} works for socket reads), held by
 * lock count in a {@link FrameBuffer}. Release drops the buffer.
 */
public class RecyclableFrame implements CountableFrame {
    private final FrameInfo mInfo;
    private final AtomicInteger mLockCount = new AtomicInteger();
    private ByteBuffer mByteBuffer;

    private RecyclableFrame(int size, FrameInfo info) {
        mInfo = info;
        mByteBuffer = ByteBuffer.allocate(size);
    }

    /**
     * @param size image size in bytes
     * @param info the frame's info
     * @return a new frame with an empty buffer of the given size
     */
    public static RecyclableFrame create(int size, FrameInfo info) {
        return new RecyclableFrame(size, info);
    }

    @Override
    public void lockCountUp() {
        mLockCount.incrementAndGet();
    }

    @Override
    public void lockCountDown() {
        mLockCount.decrementAndGet();
    }

    @Override
    public boolean isLocked() {
        return mLockCount.get() > 0;
    }

    @Override
    public void release() {
        mByteBuffer = null;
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

    @Override
    public long diff(StampedData source) {
        return getTimestamp() - source.getTimestamp();
    }
}
