/*
 * Wraps a VisionServiceManager and forwards pose recognition, person detection and person tracking
 * calls to it. A video source must be chosen with setVideoSource before start, which hands the
 * stored preview surface and source mode to the manager. In camera mode, setPreviewDisplay must
 * run before start for a surface to be passed. getSurface returns the manager's surface in surface
 * mode and the stored preview surface in camera mode. stop disables tracking and detection on the
 * manager.
 */
package com.drarolin.robot.sdk.vision;

import android.view.Surface;

import com.drarolin.robot.algo.dts.DTSPerson;
import com.drarolin.robot.algo.dts.PersonDetectListener;
import com.drarolin.robot.algo.dts.PersonTrackingListener;

public class DTS {
    private VisionServiceManager mVisionServiceManager;

    /**
     * Set only by setVideoSource; start throws until it is true.
     */
    private boolean isVideoSelected = false;
    /**
     * Zero matches neither VideoSource constant, so before a source is chosen getSurface returns
     * null and setPreviewDisplay throws.
     */
    private int mVideoSource = 0;
    private Surface mSurface;

    DTS(VisionServiceManager visionServiceManager) {
        mVisionServiceManager = visionServiceManager;
    }

    public void setPoseRecognitionEnabled(boolean ok) {
        mVisionServiceManager.setPoseRecognitionEnabled(ok);
    }

    public boolean isPoseRecognitionEnabled() {
        return mVisionServiceManager.isPoseRecognitionEnabled();
    }

    public void setVideoSource(int source) {
        if (source != VideoSource.SURFACE && source != VideoSource.CAMERA)
            throw new IllegalArgumentException("Illegal VideoSource mode!");
        isVideoSelected = true;
        mVideoSource = source;
    }

    public void setPreviewDisplay(Surface surface) {
        if (mVideoSource == VideoSource.CAMERA) {
            mSurface = surface;
        } else {
            throw new IllegalStateException("Only be supported in VideoSource.CAMERA mode!");
        }
    }

    public Surface getSurface() {
        switch (mVideoSource) {
            case VideoSource.SURFACE:
                return mVisionServiceManager.getSurface();
            case VideoSource.CAMERA:
                return mSurface;
        }
        return null;
    }


    public void start() {
        if (!isVideoSelected) {
            throw new IllegalStateException("Please set video source first!");
        }
        // mSurface is passed in either mode; in surface mode it still holds whatever
        // setPreviewDisplay stored while camera mode was selected, or null.
        mVisionServiceManager.enablePersonTrackingAndDetection(mSurface, mVideoSource);
    }

    public void stop() {
        mVisionServiceManager.disablePersonTrackingAndDetection();
    }

    public void startDetectingPerson(PersonDetectListener listener) {
        mVisionServiceManager.startDetectingPerson(listener);

    }

    public void stopDetectingPerson() {
        mVisionServiceManager.stopDetectingPerson();

    }

    public DTSPerson[] detectPersons(long timeoutMicroSeconds) {
        return mVisionServiceManager.detectPersons(timeoutMicroSeconds);
    }

    public void startPersonTracking(DTSPerson person, long timeoutMicroSeconds, PersonTrackingListener listener) {
        mVisionServiceManager.startPersonTracking(person, timeoutMicroSeconds, listener);
    }

    public void stopPersonTracking() {
        mVisionServiceManager.stopPersonTracking();
    }

    public final class VideoSource {
        public static final int SURFACE = 2;
        public static final int CAMERA = 1;

        private VideoSource() {
        }
    }
}
