package com.drarolin.robot.sdk.vision;

import android.content.Context;
import android.graphics.Rect;
import android.util.SparseArray;
import android.view.Surface;

import com.drarolin.robot.sdk.base.bind.BindController;
import com.drarolin.robot.sdk.base.bind.ForegroundBindController;
import com.drarolin.robot.sdk.base.bind.ServiceBinder;
import com.drarolin.robot.sdk.base.log.Logger;
import com.drarolin.robot.sdk.vision.calibration.ColorDepthCalibration;
import com.drarolin.robot.sdk.vision.calibration.MotionModuleCalibration;
import com.drarolin.robot.sdk.vision.frame.Frame;
import com.drarolin.robot.sdk.vision.frame.FrameImpl;
import com.drarolin.robot.sdk.vision.frame.FrameInfo;
import com.drarolin.robot.sdk.vision.imu.IMUDataCallback;
import com.drarolin.robot.sdk.vision.stream.StreamInfo;

import java.nio.ByteBuffer;

/**
 * This class is a core vision service class.Application can get image frame
 * from diffrent type of camera with the API of this class.
 *
 */

public class Vision {

    private static final String TAG = Vision.class.getSimpleName();

    /**
     * Created eagerly when the class loads, so every caller of getInstance shares one manager and
     * one DTS.
     */
    private static Vision mInstance = new Vision();

    /**
     * One controller per Vision instance. It is initialised lazily in bindService.
     */
    private BindController mBindController = new ForegroundBindController();

    /**
     * Ensures init runs once, with the first context passed to bindService. Later contexts are not
     * used for init.
     */
    private boolean mBindControllerInit;

    /**
     * At most one listener per stream type. startListenFrame refuses a second one rather than
     * replacing it.
     */
    private SparseArray<FrameListener> mFrameListenerSparseArray = new SparseArray<>();

    // Vision service manager
    private final VisionServiceManager mVisionServiceManager;

    private final DTS mDTS;

    public static Vision getInstance() {
        return mInstance;
    }

    /**
     * Protected, so subclasses can construct further instances. Each instance still uses the
     * shared service manager.
     */
    protected Vision() {
        mVisionServiceManager = VisionServiceManager.getInstance();
        // init DTS
        mDTS = new DTS(mVisionServiceManager);
    }

    /**
     * Bind vision service.
     *
     * @param context  the context of application.
     * @param listener BindStateListener is used for notification of bind state.
     * @return boolean
     */
    public synchronized boolean bindService(Context context, ServiceBinder.BindStateListener listener) {
        // The method is synchronized, so concurrent first calls cannot run init twice.
        if (!mBindControllerInit) {
            mBindControllerInit = true;
            mBindController.init(context, mVisionServiceManager);
        }
        // When the controller refuses binding, no bind is attempted and false is returned.
        if (mBindController.bindAcceptable()) {
            return mVisionServiceManager.bindService(context, listener);
        } else {
            return false;
        }
    }

    /**
     * Unbind vision service.
     */
    public synchronized void unbindService() {
        mVisionServiceManager.unbindService();
        // The unbind stops every transfer, so no stream is listened to any more.
        synchronized (mFrameListenerSparseArray) {
            mFrameListenerSparseArray.clear();
        }
    }

    /**
     * Get all StreamInfo of activated stream profiles.
     *
     * @return Array of StreamInfo.
     */
    public StreamInfo[] getActivatedStreamInfo() {
        return mVisionServiceManager.getActivatedStreamProfiles();
    }

    /**
     * Get activated StreamInfo by StreamType.
     * If the stream type is not activated , the info will be null.
     *
     * @param streamType the stream type of StreamInfo.
     * @return stream info.
     */
    public StreamInfo getStreamInfo(int streamType) {
        // Linear scan over the activated profiles that returns the first match. getStreamInfo
        // returns null when the type is absent.
        StreamInfo[] streamInfos = mVisionServiceManager.getActivatedStreamProfiles();
        for (StreamInfo info : streamInfos) {
            if (info.getStreamType() == streamType) {
                return info;
            }
        }

        return null;
    }

    /**
     * The listener interface for Frame from vision stream.
     */
    public interface FrameListener {

        /**
         * The callback interface for new Frame in stream.
         *
         * @param streamType the stream type of new {@link Frame}
         * @param frame      frame.
         */
        void onNewFrame(int streamType, Frame frame);
    }

    /**
     * Start preview visible.
     *
     * @param streamType whose type stream would be show in the given surface.
     * @param surface    target surface.
     */
    public synchronized void startPreview(int streamType, Surface surface) {

        if (surface == null) {
            Logger.e(TAG, "illegalStateException");
            throw new IllegalArgumentException("Surface is null");
        }

        // The stream must be activated before it can be previewed. An unknown type gets the same
        // error.
        if (getStreamInfo(streamType) == null) {
            Logger.e(TAG, "illegalStateException");
            throw new IllegalArgumentException("Stream type:" + streamType + " illegal or not activated");
        }

        mVisionServiceManager.preview(streamType, surface, false);
    }

    /**
     * Stop preview visible.
     *
     * @param streamType whose type stream would be stop.
     */
    public synchronized void stopPreview(int streamType) {
        // Stopping also requires the stream to be activated. Otherwise this throws instead of
        // doing nothing.
        if (getStreamInfo(streamType) == null) {
            Logger.e(TAG, "illegalStateException");
            throw new IllegalArgumentException("Stream type:" + streamType + " illegal or not activated");
        }
        mVisionServiceManager.stopPreview(streamType);
    }

    /**
     * Start preview data listen via file buffer.
     *
     * @param streamType whose type stream would be listen.
     * @param listener   listener receiving the frames.
     */
    public synchronized void startListenFrame(final int streamType, final FrameListener listener) {

        if (listener == null) {
            Logger.e(TAG, "illegalStateException");
            throw new IllegalArgumentException("Listener is null");
        }

        StreamInfo streamInfo = getStreamInfo(streamType);

        if (streamInfo == null) {
            Logger.e(TAG, "illegalStateException");
            throw new IllegalArgumentException("Stream type:" + streamType + " illegal or not activated");
        }

        // The map has its own lock in addition to this method's monitor, because stopListenFrame
        // also mutates it under that lock.
        synchronized (mFrameListenerSparseArray) {
            // A second listener for the same stream is rejected. stopListenFrame must run first to
            // replace it.
            if (mFrameListenerSparseArray.get(streamType) != null) {
                Logger.e(TAG, "illegalStateException");
                throw new IllegalArgumentException("Stream type:" + streamType + " is listening");
            }

            mFrameListenerSparseArray.append(streamType, listener);
        }

        // The callback captures the listener directly, so frames reach it on whatever thread the
        // manager delivers them.
        mVisionServiceManager.startImageTransferMemoryFileBuffer(streamInfo, new ImageStreamCallback() {
            @Override
            public void onNewImage(FrameInfo frameInfo, ByteBuffer byteBuffer) {
                // Each image is wrapped in a new Frame around the delivered buffer. Nothing is
                // copied here.
                Frame frame = new FrameImpl(frameInfo, byteBuffer);
                listener.onNewFrame(streamType, frame);
            }
        });
    }

    /**
     * Stop preview data listen via file buffer.
     *
     * @param streamType whose type stream would be listen.
     */
    public synchronized void stopListenFrame(int streamType) {

        // The stream must still be activated. Otherwise this throws before the registration is
        // removed.
        StreamInfo streamInfo = getStreamInfo(streamType);
        if (streamInfo == null) {
            Logger.e(TAG, "illegalStateException");
            throw new IllegalArgumentException("Stream type:" + streamType + " illegal or not activated");
        }

        synchronized (mFrameListenerSparseArray) {
            // Stopping a stream that is not being listened to is a no-op.
            if (mFrameListenerSparseArray.get(streamType) == null) {
                return;
            }

            mFrameListenerSparseArray.remove(streamType);
        }

        // The stream type from the info equals streamType, because getStreamInfo matched on it.
        mVisionServiceManager.stopImageTransferMemoryFileBuffer(streamInfo.getStreamType());
    }

    /**
     * Get camera extrinsics info. [color camera]->[fisheye camera]
     *
     * @return camera extrinsics. null if failed.
     */
    public ColorDepthCalibration getColorDepthCalibrationData() {
        return mVisionServiceManager.getColorDepthCalibrationData();
    }

    /**
     * Return DTS
     *
     * @return DTS object
     */
    public DTS getDTS() {
        return mDTS;
    }

    /**
     * Add a IMU data callback in order to listen IMU data, this can be called multiple times
     *
     * @param imuDataCallback callback
     */
    public void setIMUCallback(IMUDataCallback imuDataCallback) {
        // Adds rather than replaces, so repeated calls register several callbacks.
        mVisionServiceManager.addIMUDataCallback(imuDataCallback);
    }

    /**
     * remove a IMU data callback in order to listen IMU data, this can be called multiple times
     *
     * @param imuDataCallback callback
     */
    public void removeIMUCallback(IMUDataCallback imuDataCallback) {
        mVisionServiceManager.removeIMUDataCallback(imuDataCallback);
    }

    /**
     * This api will get the camera extrinsics info between DTS sensor and IMU.
     *
     * @return camera extrinsics
     */
    public MotionModuleCalibration getMotionModuleCalibrationData() {
        return mVisionServiceManager.getMotionModuleCalibrationData();
    }

    public boolean isFishEyeAutoExposureEnabled() {
        return mVisionServiceManager.isFishEyeAutoExposureEnabled();
    }

    public void enableFishEyeAutoExposure(boolean isAuto) {
        mVisionServiceManager.enableFishEyeAutoExposure(isAuto);
    }

    /**
     * Get EV compensation setting for fisheye camera in auto exposure mode.
     *
     * @return value between -1.0 ~ 1.0
     */
    public float getFishEyeEvCompensation() {
        return mVisionServiceManager.getFishEyeEvCompensation();
    }

    /**
     * Set EV compensation setting for fisheye camera in auto exposure mode.
     *
     * @param value value between -1.0 ~ 1.0
     */
    public void setFishEyeEvCompensation(float value) {
        mVisionServiceManager.setFishEyeEvCompensation(value);
    }

    /**
     * Get exposure setting for fisheye camera.
     *
     * @return exposure percentage of the maximum value
     */
    public float getFishEyeManualExposure() {
        return mVisionServiceManager.getFishEyeManualExposure();
    }

    /**
     * Set exposure for fisheye camera.
     *
     * @param percent percentage of the maximum value
     */
    public void setFishEyeManualExposure(float percent) {
        mVisionServiceManager.setFishEyeManualExposure(percent);
    }

    /**
     * Get gain setting for fisheye camera.
     *
     * @return gain percentage of the maximum value
     */
    public float getFishEyeManualGain() {
        return mVisionServiceManager.getFishEyeManualGain();
    }

    /**
     * Set gain for fisheye camera.
     *
     * @param percent percentage of the maximum value
     */
    public void setFishEyeManualGain(float percent) {
        mVisionServiceManager.setFishEyeManualGain(percent);
    }

    /**
     * Set region of interest for fisheye camera to apply auto exposure.
     *
     * @param rectArray Rect defining the ROI
     */
    public void setFishEyeAutoExposureROI(Rect rectArray) {
        mVisionServiceManager.setFishEyeAutoExposureROI(rectArray);
    }

}
