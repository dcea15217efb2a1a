package com.drarolin.robot.sdk.vision;

import android.graphics.Rect;
import android.view.Surface;
import com.drarolin.robot.algo.dts.DTSPerson;
import com.drarolin.robot.algo.dts.IPersonDetectionListener;
import com.drarolin.robot.algo.dts.IPersonTrackingListener;
import com.drarolin.robot.algo.dts.IPersonTrackingWithTrajectoryListener;
import com.drarolin.robot.algo.dts.IPlannerPersonTackingListener;
import com.drarolin.robot.algo.dts.PersonDetectionProfile;
import com.drarolin.robot.algo.dts.PersonTrackingProfile;
import com.drarolin.robot.algo.generaldts.DTSObject;
import com.drarolin.robot.algo.generaldts.GeneralTrackingProfile;
import com.drarolin.robot.algo.generaldts.IGeneralTrackingListener;
import com.drarolin.robot.sdk.base.version.Version;
import com.drarolin.robot.sdk.vision.IAprSenseRecoverCallback;
import com.drarolin.robot.sdk.vision.IAprSenseServiceCallback;
import com.drarolin.robot.sdk.vision.calibration.ColorDepthCalibration;
import com.drarolin.robot.sdk.vision.calibration.MotionModuleCalibration;
import com.drarolin.robot.sdk.vision.calibration.RS2Intrinsic;
import com.drarolin.robot.sdk.vision.frame.FrameInfo;
import com.drarolin.robot.sdk.vision.imu.IIMUDataCallback;
import com.drarolin.robot.sdk.vision.internal.ipc.MemoryFileBufferCallback;
import com.drarolin.robot.sdk.vision.person.FindPersonsHandler;
import com.drarolin.robot.sdk.vision.person.Person;
import com.drarolin.robot.sdk.vision.stream.StreamInfo;

/** The vision host's service, with the calls VisionServiceManager makes. */
interface IAprSenseService {
    // connection
    void addCallback(IAprSenseServiceCallback cb);
    void addFindPersonHandler(FindPersonsHandler handler);
    void registerClient(IBinder token, String packageName);
    void unregisterClient(String packageName);
    Version getVersion();

    // AprSense
    boolean isAprSenseRunning();
    void startAprSense();
    void stopAprSense();
    long getAprSenseTimeStamp();
    float getHWTemperature();

    // streams and preview
    void enableStream(int streamType, int resolution, int fps, int pixelFormat);
    void cleanStreams();
    StreamInfo[] getActivatedStreamProfile();
    void startPreview(int streamType, in Surface surface, boolean drawPerson);
    void stopPreview(int streamType);

    // image transfer
    String setupImageTransferSocket(int streamType, int transferType);
    void stopImageTransfer(int streamType, int transferType);
    ParcelFileDescriptor setupImageTransferSharedMemory(int streamType, int transferType);
    FrameInfo getFrame(int streamType, int resolution, int pixelFormat);
    FrameInfo getFrameMemoryFile(int streamType, int resolution, int pixelFormat);
    void startImageTransferMemoryFileBuffer(int streamType, MemoryFileBufferCallback cb);
    void stopImageTransferMemoryFileBuffer(int streamType);
    void releaseMemoryFileBuffer(int streamType, int index);

    // IMU
    void setIMUDataCallback(IIMUDataCallback cb);
    void removeIMUDataCallback();

    // camera parameters and calibration
    float getFloatParam(int id);
    byte[] getCalibrationData();
    ColorDepthCalibration getColorDepthCalibrationData();
    MotionModuleCalibration getMotionModuleCalibrationData();
    boolean isFishEyeAutoExposureEnabled();
    void enableFishEyeAutoExposure(boolean enable);
    float getFishEyeEvCompensation();
    void setFishEyeEvCompensation(float ev);
    float getFishEyeManualExposure();
    void setFishEyeManualExposure(float manualExposure);
    float getFishEyeManualGain();
    void setFishEyeManualGain(float manualGain);
    void setFishEyeAutoExposureROI(in Rect roi);
    long getNanoDiffFromEpochToMotion();
    RS2Intrinsic getExtDepthIntrinsics(int streamType);
    void setExtDepthEmitterEnabled(boolean enable);
    void setAutoExposureEnabled(int streamType, boolean enable);
    int getExposureCondition();
    void recoverDevices(IAprSenseRecoverCallback cb);
    String setOptions(int streamType, int option, float value);

    // legacy person API
    void startPersonDetection();
    void stopPersonDetection();
    void startPersonTracking(int personId);
    void stopPersonTracking(int personId);
    List<Person> findPersons();
    void loadRecognitionDatabase(String path);
    void saveRecognitionDatabase(String path);

    // DTS
    void enablePersonTrackingAndDetection(in Surface surface);
    void enablePersonTrackingAndDetection2(in Surface surface, int videoSource);
    void disablePersonTrackingAndDetection();
    Surface getSurface();
    void setVideoSource(int source);
    void setPoseRecognitionEnabled(boolean enable);
    boolean isPoseRecognitionEnabled();
    void startDetectingPersonWithProfile(in PersonDetectionProfile profile, IPersonDetectionListener listener);
    void stopDetectingPerson();
    DTSPerson[] detectPersons(long timeoutMicroSeconds);
    void startPersonTrackingWithProfile(in DTSPerson person, in PersonTrackingProfile profile, long timeout, IPersonTrackingListener listener);
    void stopPersonTracking2();
    void startPlannerPersonTracking2(in DTSPerson person, in PersonTrackingProfile profile, long timeout, IPlannerPersonTackingListener listener);
    void stopPlannerPersonTracking();
    void startPersonTrackingWithTrajectory(in DTSPerson person, in PersonTrackingProfile profile, long timeout, IPersonTrackingWithTrajectoryListener listener);
    void stopPersonTrackingWithTrajectory();
    void setPlannerTrackingConfig(in PersonTrackingProfile profile);
    void startGeneralTracking(in DTSObject object, in GeneralTrackingProfile profile, long timeout, IGeneralTrackingListener listener);
    void stopGeneralTracking();
}
