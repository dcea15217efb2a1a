/*
 * Binds Vision, lists its active streams, takes three depth frames through a listener, then runs
 * person detection on the camera source. Each frame is turned into text on the host's thread and
 * only that text crosses to the test thread through a blocking queue. DTS is started before
 * detectPersons and stopped after it.
 */
package com.drarolin.robot.example;

import com.drarolin.robot.algo.dts.DTSPerson;
import com.drarolin.robot.sdk.base.bind.ServiceBinder;
import com.drarolin.robot.sdk.vision.DTS;
import com.drarolin.robot.sdk.vision.Vision;
import com.drarolin.robot.sdk.vision.frame.Frame;
import com.drarolin.robot.sdk.vision.stream.StreamInfo;
import com.drarolin.robot.sdk.vision.stream.StreamType;

import org.junit.After;
import org.junit.Test;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The vision part of the robot app: bind the vision service, get a few depth frames, detect persons. */
public class VisionExample extends ExamplePart {

    @Test
    public void run() throws InterruptedException {
        Vision vision = Vision.getInstance();
        vision.bindService(app, new ServiceBinder.BindStateListener() {
            @Override
            public void onBind() {
                System.out.println("vision: bound");
            }

            @Override
            public void onUnbind(String reason) {
                System.out.println("vision: unbound, " + reason);
            }
        });
        idle();
        for (StreamInfo info : vision.getActivatedStreamInfo()) {
            System.out.println("vision: active stream " + info);
        }

        // Frames come on the host's thread; their buffer is valid only inside the listener
        BlockingQueue<String> frames = new LinkedBlockingQueue<>();
        vision.startListenFrame(StreamType.DEPTH, (streamType, frame) -> frames.add(describe(frame)));
        for (int i = 0; i < 3; i++) {
            // poll waits at most five seconds per frame and returns null on timeout, so a stalled
            // stream prints null instead of hanging the test.
            System.out.println("vision: frame " + frames.poll(5, TimeUnit.SECONDS));
        }
        // Stopped before DTS starts, so the listener adds no more frames to the queue.
        vision.stopListenFrame(StreamType.DEPTH);

        DTS dts = vision.getDTS();
        dts.setVideoSource(DTS.VideoSource.CAMERA);
        dts.start();
        for (DTSPerson person : dts.detectPersons(500000)) {
            System.out.println("vision: detected " + person);
        }
        dts.stop();
    }

    /** The frame's info and the depth (mm) at the image centre. */
    private static String describe(Frame frame) {
        int w = frame.getInfo().getWidth();
        int h = frame.getInfo().getHeight();
        // Depth pixels take two bytes each, so the centre pixel's byte offset is twice its
        // row-major index; for 640x480 that is 2 * (240 * 640 + 320) = 307840. Short.reverseBytes
        // swaps the two bytes that getShort read.
        int centre = Short.reverseBytes(frame.getByteBuffer().getShort(2 * (h / 2 * w + w / 2)));
        return frame.getInfo() + ", centre depth " + centre + " mm";
    }

    @After
    public void unbind() {
        Vision.getInstance().unbindService();
    }
}
