package com.drarolin.robot.sdk.vision.internal.framebuffer;

import com.drarolin.robot.sdk.base.time.StampedData;
import com.drarolin.robot.sdk.vision.frame.FrameInfo;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A frame over a shared-memory slot of the host, held by lock count in a {@link FrameBuffer}. Its
 * first release hands the slot back through the {@link FrameReleaseHandler}.
 */
public class RecyclableFrame2 implements CountableFrame {

    /**
     * Gives a slot back to the host.
     */
    public interface FrameReleaseHandler {
        void releaseFrame(int streamType, int index);
    }

    private final int mStreamType;
    private final int mIndex;
    private final FrameInfo mInfo;
    private final ByteBuffer mByteBuffer;
    private final FrameReleaseHandler mReleaseHandler;
    private final AtomicInteger mLockCount = new AtomicInteger();
    private final AtomicBoolean mReleased = new AtomicBoolean();

    private RecyclableFrame2(int streamType, int index, FrameInfo info, ByteBuffer byteBuffer,
                             FrameReleaseHandler releaseHandler) {
        mStreamType = streamType;
        mIndex = index;
        mInfo = info;
        mByteBuffer = byteBuffer;
        mReleaseHandler = releaseHandler;
    }

    /**
     * @param streamType     stream type of the slot
     * @param index          slot index
     * @param size           image size in bytes: the frame's buffer is limited to it
     * @param info           the frame's info
     * @param byteBuffer     the mapped slot
     * @param releaseHandler called once when the frame is released
     * @return the frame
     */
    public static RecyclableFrame2 create(int streamType, int index, int size, FrameInfo info,
                                          ByteBuffer byteBuffer,
                                          FrameReleaseHandler releaseHandler) {
        byteBuffer.limit(size);
        return new RecyclableFrame2(streamType, index, info, byteBuffer, releaseHandler);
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
        if (!mReleased.getAndSet(true)) {
            mReleaseHandler.releaseFrame(mStreamType, mIndex);
        }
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
