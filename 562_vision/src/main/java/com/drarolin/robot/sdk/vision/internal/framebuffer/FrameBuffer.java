/*
 * Keeps a small list of recent frames for one stream type and hands out the newest one to readers
 * under a lock count. Readers call getLatest and must later pass the frame to returnFrame. Each
 * add first releases every frame that no reader holds, so the list holds only locked frames plus
 * the newest one. All list access except size() is synchronized on the buffer.
 */
package com.drarolin.robot.sdk.vision.internal.framebuffer;

import com.drarolin.robot.sdk.base.log.Logger;
import com.drarolin.robot.sdk.vision.frame.Frame;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class FrameBuffer {
    private static final String TAG = "FrameBuffer";
    final int MAX_SIZE = 10;

    private int mCounter;
    private String mType;

    List<CountableFrame> mFrameList = new LinkedList<>();

    public FrameBuffer() {
    }

    public FrameBuffer(String type) {
        mType = type;
    }

    public int size() {
        return mFrameList.size();
    }

    public synchronized boolean add(CountableFrame countableFrame) {

        Iterator<CountableFrame> iterator = mFrameList.iterator();
        while (iterator.hasNext()) {
            CountableFrame next = iterator.next();
            // Only unlocked frames are evicted, so a frame still held by a reader is never
            // released under it.
            if (!next.isLocked()) {
                next.release();
                iterator.remove();
            }
        }

        mCounter++;
        // Usage is logged on every 100th add.
        if (mCounter == 100) {
            mCounter = 0;
            Logger.v(TAG, mType + " Buffer used = " + mFrameList.size());
        }

        if (mFrameList.size() > 5) {
            Logger.w(TAG, mType + " Buffer near overflow, used = " + mFrameList.size());
        }

        // If ten frames are all still locked, the new frame is released and rejected instead of
        // stored.
        if (mFrameList.size() >= MAX_SIZE) {
            Logger.v(TAG, mType + " Buffer overflow !");
            countableFrame.release();
            return false;
        }
        mFrameList.add(countableFrame);
        return true;
    }

    public synchronized Frame getLatest(long previousFrameTid) {

        if (mFrameList.size() == 0) {
            return null;
        }
        CountableFrame countableFrameRef = mFrameList.get(mFrameList.size() - 1);
        // Tids must grow: with previousFrameTid 41, a newest tid of 42 is returned and locked,
        // while a newest tid of 41 gives null, so a caller never gets the same frame twice.
        if (countableFrameRef.getTid() > previousFrameTid) {
            countableFrameRef.lockCountUp();
            return countableFrameRef;
        } else {
            return null;
        }
    }

    public synchronized void returnFrame(Frame frame) {
        CountableFrame currentFrame = (CountableFrame) frame;
        currentFrame.lockCountDown();
        // Normally a returned frame waits for the next add to be pruned; only when the list is
        // full is an unlocked frame that is not the newest released right away.
        if (mFrameList.size() == MAX_SIZE && !currentFrame.isLocked() && currentFrame != mFrameList.get(mFrameList.size() - 1)) {
            currentFrame.release();
            mFrameList.remove(currentFrame);
        }
    }

    public synchronized void release() {

        for (CountableFrame countableFrame : mFrameList) {
            countableFrame.release();
        }
        mFrameList.clear();

    }
}
