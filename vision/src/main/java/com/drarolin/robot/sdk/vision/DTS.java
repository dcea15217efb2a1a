package com.drarolin.robot.sdk.vision;

import android.view.Surface;

import com.drarolin.robot.algo.dts.DTSPerson;
import com.drarolin.robot.algo.dts.PersonDetectListener;
import com.drarolin.robot.algo.dts.PersonTrackingListener;
import com.drarolin.robot.algo.dts.PersonTrackingProfile;
import com.drarolin.robot.algo.dts.PersonTrackingWithPlannerListener;
import com.drarolin.robot.algo.dts.PersonTrackingWithTrajectoryListener;
import com.drarolin.robot.algo.generaldts.DTSObject;
import com.drarolin.robot.algo.generaldts.GeneralTrackingListener;
import com.drarolin.robot.algo.generaldts.GeneralTrackingProfile;
import com.drarolin.robot.sdk.base.log.Logger;

/**
 * This class is a dynamic tracking service, class that supports detection,
 * 2d tracking and 3d tracking in the front.
 *
 */

public class DTS {
    /**
     * Holder for the accepted input-source codes; its private constructor keeps it from being
     * instantiated. The only valid values are 1 and 2.
     */
    public final class VideoSource {
        /**
         * Camera as the input source of DTS.
         */
        public static final int CAMERA = 1;
        /**
         * Surface as the input source of DTS.
         */
        public static final int SURFACE = 2;

        private VideoSource() {
            // private constructor;
        }
    }

    /**
     * Only setVideoSource sets this to true, and start() refuses to run until it has.
     */
    private boolean isVideoSelected = false;
    /**
     * Zero matches neither VideoSource constant. Until a source is chosen, getSurface returns null
     * and setPreviewDisplay throws.
     */
    private int mVideoSource = 0;
    /**
     * Only setPreviewDisplay in CAMERA mode assigns this, and start() hands it to the manager. It
     * stays null if no preview surface was ever given.
     */
    private Surface mSurface;
    private VisionServiceManager mVisionServiceManager;

    /**
     * Package-private, so Vision creates the instance and shares its own service manager with it.
     */
    DTS(VisionServiceManager visionServiceManager) {
        mVisionServiceManager = visionServiceManager;
    }

    /**
     * Set DTS input video source,see {@link VideoSource} for more detail source.
     * <br>
     * This API must be called before {@link #start()},
     * otherwise an exception is thrown.
     *
     * @param videoSource {@link VideoSource}
     */
    public void setVideoSource(int videoSource) {
        // Any value other than CAMERA or SURFACE is rejected before either field changes, so the
        // earlier selection survives a bad call.
        if (videoSource != VideoSource.SURFACE && videoSource != VideoSource.CAMERA) {
            Logger.e("ContentValues", "illegalStateException");
            throw new IllegalArgumentException("Illegal VideoSource mode!");
        }
        // Calling again replaces the earlier choice. A preview surface stored earlier is kept.
        isVideoSelected = true;
        mVideoSource = videoSource;
    }

    /**
     * Use for setting surface as Input sourceread from Camera
     * mainly by distribute or other class<br>
     * This API must be called after {@link #setVideoSource(int)},
     * otherwise an exception is thrown.
     *
     * @param surface the preview surface get from Camera
     */
    public void setPreviewDisplay(Surface surface) {
        // The check is against CAMERA only. Calling before setVideoSource, or in SURFACE mode,
        // throws IllegalStateException.
        if (mVideoSource == VideoSource.CAMERA) {
            mSurface = surface;
        } else {
            Logger.e("ContentValues", "illegalStateException");
            throw new IllegalStateException("Only be supported in VideoSource.CAMERA mode!");
        }
    }

    /**
     * Acquire the surface that is used to receive data when the {@link #setVideoSource(int)}
     * is set as {@link VideoSource#SURFACE},
     * otherwise will return null.
     *
     * @return the surface to receive data or null.
     */
    public Surface getSurface() {
        // CAMERA returns the caller-supplied surface, which may be null. SURFACE asks the service
        // manager. With no source chosen, the result is null.
        switch(mVideoSource) {
            case VideoSource.CAMERA:
                return mSurface;
            case VideoSource.SURFACE:
                return mVisionServiceManager.getSurface();
            default:
                break;
        }
        return null;
    }

    /**
     * Call this API to start DTS service and do initialization.
     * If DTS detection is already running, calling this API has no effect.<br>
     * Call this API after DTS service is launched successfully.
     *
     */
    public void start() {
        // This only checks that a source was chosen. In CAMERA mode the surface may still be null
        // here.
        if (!isVideoSelected) {
            Logger.e("ContentValues", "illegalStateException");
            throw new IllegalStateException("Please set video source first!");
        }
        // The stored surface is passed together with the mode in both modes. The manager gets
        // whatever setPreviewDisplay last stored.
        mVisionServiceManager.enablePersonTrackingAndDetection(mSurface, mVideoSource);
    }

    /**
     * Call this API to stop DTS service.
     * If the DTS service is already stopped previously, calling this API has no effect.
     *
     */
    public void stop() {
        // No local state is reset, so the selected source survives stop and start() can be called
        // again without selecting it anew.
        mVisionServiceManager.disablePersonTrackingAndDetection();
    }

    /**
     * Call this API to start person detection.
     *
     * @param personDetectListener the detection result callback.
     */
    public void startDetectingPerson(PersonDetectListener personDetectListener) {
        mVisionServiceManager.startDetectingPerson(personDetectListener);
    }

    /**
     * Call this API to stop person detection.
     *
     */
    public void stopDetectingPerson() {
        mVisionServiceManager.stopDetectingPerson();
    }

    /**
     * Call this API to start person detection. The person detection will be running for timeout,
     * and get a result of array of detected persons <br>
     * **** Note *** : This function will block the thread until:
     * the timeout is expired or found tracked person.
     *
     * @param timeoutMicroSeconds the time out of detection result.
     * @return an array of detection result ,or null if no person is found
     */
    public DTSPerson[] detectPersons(long timeoutMicroSeconds) {
        // This runs on the caller's thread. Per the contract above, it does not return until the
        // timeout expires or a person is found.
        return mVisionServiceManager.detectPersons(timeoutMicroSeconds);
    }

    /**
     * Call this API to start person tracking, this API support 1 people tracking or more.
     * If there's a person tracking is already running, the later person tracking will overwrite
     * the ealier person tracking profile.<br>
     * If there's not person tracking, consider it would be a new person tracking.
     *
     * @param personID person to be track
     * @param timeout timeout
     * @param personTrackingListener {@link PersonTrackingListener}
     */
    public void startPersonTracking(DTSPerson personID, long timeout,
            PersonTrackingListener personTrackingListener) {
        // Delegates with a null profile. What a null profile means is left to the service manager.
        startPersonTracking(personID, null, timeout, personTrackingListener);
    }

    /**
     * * Call this API to start person tracking, this API support 1 people tracking or more.
     * If there's a person tracking is already running, the later person tracking will overwrite
     * the earlier person tracking profile.<br>
     * If there's not person tracking, consider it would be a new person tracking.
     *
     * @param personID person to be track
     * @param profile person tracking profile
     * @param timeout time out
     * @param personTrackingListener {@link PersonTrackingListener}
     */
    public void startPersonTracking(DTSPerson personID,
            PersonTrackingProfile profile,
            long timeout,
            PersonTrackingListener personTrackingListener) {
        // All tracking arguments are forwarded unchecked, so null person or listener values reach
        // the manager as given.
        mVisionServiceManager.startPersonTracking(personID, profile, timeout, personTrackingListener);
    }

    /**
     * Call this API to stop person tracking
     */
    public void stopPersonTracking() {
        mVisionServiceManager.stopPersonTracking();
    }

    /**
     * Call this API to start or stop pose recognition.
     * By setting this flag with true, api will always try to receive the result from
     * camera. This only will be supported when {@link #setVideoSource(int)} is
     * set to {@link DTS.VideoSource#CAMERA}.
     * @param enable pose recognition flag
     */

    public void setPoseRecognitionEnabled(boolean enable) {
        mVisionServiceManager.setPoseRecognitionEnabled(enable);
    }

    /**
     * Call this API to know whether pose recognition is enable or disable.
     * By setting this flag with true, api will always try to receive the result from
     * camera. This only will be supported when {@link #setVideoSource(int)} is
     * set to {@link DTS.VideoSource#CAMERA}.
     *
     * @return is pose recognition flag on
     */

    public boolean isPoseRecognitionEnabled() {
        return mVisionServiceManager.isPoseRecognitionEnabled();
    }

    /**
     * Call this API to start 3d tracking via way planner,this API support 1 people tracking
     * If there's a person tracking is already running, the later person tracking will overwrite
     * the ealier person tracking profile.<br>
     * If there's not person tracking, consider it would be a new person tracking.
     * *** Note *** : This Listener will be called as a thread.
     * {@link #stopPlannerPersonTracking()} must be called before
     * the application moved into background, otherwise it will leak.
     *
     * @param personID person to be track
     * @param timeout timeout
     * @param personTrackingWithPlannerListener {@link PersonTrackingWithPlannerListener}
     */
    public void startPlannerPersonTracking(DTSPerson personID,
            long timeout,
            PersonTrackingWithPlannerListener personTrackingWithPlannerListener) {
        // Delegates with a null profile, as the plain tracking overload does.
        startPlannerPersonTracking(personID, null, timeout, personTrackingWithPlannerListener);
    }

    /**
     * Call this function to start xyz tracking via way planner,this API support 1 people tracking
     * If there's a person tracking is already running, the later person tracking will overwrite
     * the ealier person tracking profile.<br>
     * If there's not person tracking, consider it would be a new person tracking.
     * *** Note *** : This Listener will be called as a thread.
     * {@link #stopPlannerPersonTracking()} must be called before
     * the application moved into background, otherwise it will leak.
     *
     * @param personID person to be track
     * @param profile person tracking profile
     * @param timeout timeout
     * @param personTrackingWithPlannerListener {@link PersonTrackingWithPlannerListener}
     */
    public void startPlannerPersonTracking(DTSPerson personID,
            PersonTrackingProfile profile,
            long timeout,
            PersonTrackingWithPlannerListener personTrackingWithPlannerListener) {
        // Forwarded unchecked. The listener must be released with stopPlannerPersonTracking, as
        // the contract above requires.
        mVisionServiceManager.startPlannerPersonTracking(personID, profile, timeout, personTrackingWithPlannerListener);
    }

    /**
     * Call this API to stop planner person tracking.
     */
    public void stopPlannerPersonTracking() {
        mVisionServiceManager.stopPlannerPersonTracking();
    }

    /**
     * Call this API to start trajectory person tracking, this API support 1 people tracking.
     * If there's a person tracking is already running, the later person tracking will overwrite
     * the ealier person tracking profile.<br>
     * If there's not person tracking, consider it would be a new person tracking.
     * *** Note *** : This Listener will be called as a thread.
     * {@link #stopTrajectoryPersonTracking()} must be called before
     * the application move into background, otherwise it will leak.
     *
     * @param personID person to be track
     * @param profile person tracking profile
     * @param timeout timeout
     * @param personTrackingWithTrajectoryListener {@link PersonTrackingWithTrajectoryListener}
     */
    public void startTrajectoryPersonTracking(DTSPerson personID,
            PersonTrackingProfile profile,
            long timeout,
            PersonTrackingWithTrajectoryListener personTrackingWithTrajectoryListener) {
        // Unlike plain and planner tracking, trajectory tracking has no overload without a
        // profile, so callers pass one explicitly.
        mVisionServiceManager.startTrajectoryPersonTracking(personID, profile, timeout, personTrackingWithTrajectoryListener);
    }

    /**
     * Call this API to stop trajectory person tracking.
     */
    public void stopTrajectoryPersonTracking() {
        mVisionServiceManager.stopTrajectoryPersonTracking();
    }

    /**
     * Call this API to set the quality of planner person tracking.
     * this setting is only for planner tracking,but not 2d tracking or trajectory tracking
     *
     * @param profile {@link PersonTrackingProfile} profile to set
     */
    public void setPlannerTrackingConfig(PersonTrackingProfile profile) {
        // Per the contract above, this affects planner tracking only, not 2d or trajectory
        // tracking.
        mVisionServiceManager.setPlannerTrackingConfig(profile);
    }

    /**
     * Call this API to start general object tracking.<br>
     * If a general object tracking is already running, a new general object tracking request will be rejected.
     *
     * @param object DTS Object of target to track.
     * @param profile GeneralTracking Profile specifying the tracking quality,
     *                such as response time and precision.
     * @param timeout Predict tracking duration.
     * @param listener {@link GeneralTrackingListener}
     */
    public void startGeneralTracking(DTSObject object, GeneralTrackingProfile profile,
                                     long timeout, GeneralTrackingListener listener) {
        // Rejecting a second concurrent general tracking request is left to the service manager.
        // Nothing is checked here.
        mVisionServiceManager.startGeneralTracking(object, profile, timeout, listener);
    }

    /**
     * Call this API to stop the general object tracking.
     */
    public void stopGeneralTracking() {
        mVisionServiceManager.stopGeneralTracking();
    }
}
