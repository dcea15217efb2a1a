/*
 * Keeps up to ten counted frames for readers that poll for newer ones, with every method
 * synchronized on the buffer. add first drops unlocked frames, then rejects the new frame if ten
 * locked ones remain. getLatest pins the newest frame through its lock count and returnFrame
 * unpins it, so each frame handed out must be given back.
 */
package com.drarolin.robot.sdk.vision.internal.frame;

import com.drarolin.robot.sdk.vision.Frame;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import timber.log.Timber;

public class FrameBuffer {

    final int MAX_SIZE = 10;

    List<CountableFrame> mFrameList = new LinkedList<>();

    public synchronized boolean add(CountableFrame frame) {
        Iterator<CountableFrame> iterator = mFrameList.iterator();

        // drop every frame that is no longer in use
        while (iterator.hasNext()) {
            CountableFrame f = iterator.next();
            if (!f.isLocked()) {
                f.release();
                iterator.remove();
            }
        }

        if(mFrameList.size() >= MAX_SIZE) {
            Timber.d( "Buffer overflow !");
            // A rejected frame is released here, so the caller must not use it afterwards.
            frame.release();
            return false;
        }

        mFrameList.add(frame);

        return true;
    }

    public synchronized Frame getLatest(long previousFrameTid) {
        if(mFrameList.size() == 0) return null;

        CountableFrame frame = mFrameList.get(mFrameList.size() - 1);
        // Only a frame whose tid is above the caller's last tid is handed out.
        if(frame.getTid() > previousFrameTid) {
            frame.lockCountUp();
            return frame;
        }

        return null;
    }

    public synchronized void returnFrame(Frame frame) {
        ((CountableFrame)frame).lockCountDown();
    }
}
