/*
 * Keeps a fixed pool of five memory-file buffers of one image size and hands them out in turn.
 * next() returns the first buffer not marked dirty, marks it dirty and records when it was taken.
 * releaseBuffer(index) marks that slot clean again. If every slot is dirty, the slot taken longest
 * ago is replaced with a new buffer, and its old memory files are closed. Counters of acquired and
 * released buffers feed a usage log line.
 */
package com.drarolin.robot.sdk.vision.internal.ipc;

import com.drarolin.robot.sdk.base.log.Logger;

import java.io.IOException;

public class MemoryFileBufferQueue {
    private static final String TAG = "MemoryFileBufferQueue";

    private static final int BUFFER_COUNT = 5;
    private long[] mMemoryFileBufferUseTime;
    private MemoryFileBuffer[] mMemoryFileBuffers;
    private int mImageSize;
    private int mLogCount;
    private int mAcquired;
    private int mReleased;

    public MemoryFileBufferQueue(int imageSize) throws IOException {
        this.mImageSize = imageSize;
        mMemoryFileBuffers = new MemoryFileBuffer[BUFFER_COUNT];
        mMemoryFileBufferUseTime = new long[BUFFER_COUNT];

        for (int i = 0; i < mMemoryFileBuffers.length; ++i) {
            // The slot index is passed to each buffer so that releaseBuffer can find its slot
            // again by that index.
            mMemoryFileBuffers[i] = new MemoryFileBuffer(imageSize, i);
            Logger.i(TAG, " new MemoryFileBuffer in Queue constructor.");
        }
    }

    public MemoryFileBuffer next() {

        mLogCount++;
        // The counter must exceed 100, so usage is logged on every 101st call.
        if (mLogCount > 100) {
            mLogCount = 0;
            Logger.v(TAG, countUsage());
        }

        for (int i = 0; i < BUFFER_COUNT; i++) {
            MemoryFileBuffer buffer = mMemoryFileBuffers[i];

            // Slots are scanned from index 0, so lower slots are reused first whenever they are
            // clean.
            if (buffer.isDirty() == false) {
                buffer.setDirty(true);
                mAcquired++;
                mMemoryFileBufferUseTime[i] = System.currentTimeMillis();
                return buffer;
            }
        }

        // all buffers in use: replace the one acquired longest ago
        int minIndex = 0;
        long minEffectiveTime = Long.MAX_VALUE;
        for (int i = 0; i < BUFFER_COUNT; i++) {
            // The strict comparison picks the earliest time and, on a tie, the lowest index; use
            // times of 100, 90, 120, 95 and 110 select slot 1.
            if (mMemoryFileBufferUseTime[i] < minEffectiveTime) {
                minEffectiveTime = mMemoryFileBufferUseTime[i];
                minIndex = i;
            }
        }

        Logger.w(TAG, "memory file buffer used up, swap new, index = " + minIndex);
        MemoryFileBuffer memoryFileBufferNew;
        try {
            Logger.i(TAG, "new MemoryFileBuffer in swap.");
            // The replacement is created before the old files are closed, so if creation throws,
            // the old buffer stays in place and the caller gets null.
            memoryFileBufferNew = new MemoryFileBuffer(mImageSize, minIndex);

            MemoryFileBuffer oldMemoryFileBuffer = mMemoryFileBuffers[minIndex];
            Logger.i(TAG, "close old MemoryFile.");
            oldMemoryFileBuffer.getImageMemoryFile().close();
            oldMemoryFileBuffer.getInfoMemoryFile().close();

            memoryFileBufferNew.setDirty(true);
            // The new buffer keeps the evicted slot's index, so a later releaseBuffer for that
            // index marks the new buffer clean.
            mMemoryFileBuffers[minIndex] = memoryFileBufferNew;
            Logger.i(TAG, "swap done.");
            mMemoryFileBufferUseTime[minIndex] = System.currentTimeMillis();
            return memoryFileBufferNew;
        } catch (IOException e) {
            Logger.e(TAG, "create new memory file error", e);
            return null;
        }
    }

    private String countUsage() {
        StringBuffer message = new StringBuffer();
        // This produces text like "[1][1][0][1][0] buffer used:3" after the size, followed by the
        // acquired and released counts and their difference.
        message.append("count usage size = (" + mImageSize + ") usage:");
        int sum = 0;
        for (MemoryFileBuffer buffer : mMemoryFileBuffers) {
            if (buffer.isDirty()) {
                sum = sum + 1;
                message.append("[1]");
            } else {
                message.append("[0]");
            }
        }
        message.append(" buffer used:" + sum);
        message.append("\n").append("acquired:" + mAcquired).append(" released:" + mReleased).append(" delta:" + (mAcquired - mReleased));
        return message.toString();
    }

    /**
     * The index must be from 0 to 4, or the array access throws.
     */
    public void releaseBuffer(int index) {
        mReleased++;
        mMemoryFileBuffers[index].setDirty(false);
    }

    public void close() {
        Logger.i(TAG, "closing...");
        // Every slot's image and info memory files are closed, and the slot is marked clean.
        for (MemoryFileBuffer buffer : mMemoryFileBuffers) {
            buffer.getImageMemoryFile().close();
            buffer.getInfoMemoryFile().close();
            buffer.setDirty(false);
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        close();
    }
}
