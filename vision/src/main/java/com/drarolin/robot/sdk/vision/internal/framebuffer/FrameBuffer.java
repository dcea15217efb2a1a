package com.drarolin.robot.sdk.vision.internal.framebuffer;

import com.drarolin.robot.sdk.base.log.Logger;
import com.drarolin.robot.sdk.vision.frame.Frame;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Holds at most MAX_SIZE frames. Readers lock a frame through getLatest and must hand it back with
 * returnFrame.
 */
public class FrameBuffer {
    private static final String TAG = "FrameBuffer";
    private int mCounter;
    private String mType;

    public FrameBuffer() {

    }

    public FrameBuffer(String type) {
        mType = type;
    }

    final int MAX_SIZE = 10;
    List<CountableFrame> mFrameList = new LinkedList<>();

    /**
     * On false, newFrame has already been released. Either way the caller gives up the frame.
     */
    public synchronized boolean add(CountableFrame newFrame) {
        //clear non-locked frames before putting new frame
        Iterator iterator = mFrameList.iterator();
        // Only frames still held by readers survive, so afterwards the list holds only locked
        // frames.
        while (iterator.hasNext()) {
            CountableFrame countableFrame = (CountableFrame) iterator.next();
            if (!countableFrame.isLocked()) {
                countableFrame.release();
                iterator.remove();
            }
        }
        // Logs usage once every 100 adds. The counter then wraps to 0.
        ++mCounter;
        if(mCounter == 100){
            mCounter = 0;
            Logger.i(TAG, mType + " Buffer used = " + mFrameList.size());
        }
        // Warns once more than five frames are still locked by readers.
        if (mFrameList.size() > MAX_SIZE/2) {
            Logger.w(TAG, mType + " Buffer near overflow, used = " + mFrameList.size());
        }
        // The buffer is full only when all ten frames are still locked, and then the new frame is
        // dropped.
        if (mFrameList.size() >= MAX_SIZE) {
            Logger.v(TAG, mType + " Buffer overflow !");
            newFrame.release();
            return false;
        }
        mFrameList.add(newFrame);
        return true;
    }

    public synchronized Frame getLatest(long previousFrameTid) {
        //return null if frame buffer is empty
        if (mFrameList.size() == 0) {
            return null;
        }

        //get last frame from mFrameList and lock it, if it is newer than the previous one.
        CountableFrame frame = mFrameList.get(mFrameList.size() - 1);
        // The tid must be strictly greater, so a reader passing its last tid never gets the same
        // frame twice.
        if (frame.getTid() > previousFrameTid) {
            // This lock keeps the next add from releasing the frame while the reader holds it.
            frame.lockCountUp();
            return frame;
        }

        return null;
    }

    /**
     * Call exactly once per frame obtained from getLatest. The cast fails for any frame that is
     * not a CountableFrame.
     */
    public synchronized void returnFrame(Frame frame) {
        CountableFrame cur = (CountableFrame) frame;
        cur.lockCountDown();
        // when the buffer is full, drop the returned frame if nobody holds it any more.
        if (mFrameList.size() == MAX_SIZE && !cur.isLocked()) {
            // check if current frame is last frame, keep last frame
            if (cur != mFrameList.get(mFrameList.size() - 1)) {
                cur.release();
                mFrameList.remove(cur);
            }
        }
    }

    /**
     * Releases every frame, including ones readers still hold.
     */
    public synchronized void release() {
        for (CountableFrame countableFrame : mFrameList) {
            countableFrame.release();
        }
        mFrameList.clear();
    }
}
