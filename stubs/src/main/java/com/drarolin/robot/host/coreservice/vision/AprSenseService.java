/*
 * Stand-in for the robot's vision host service (com.drarolin.robot.host.coreservice.vision
 * .AprSenseService), which runs on the robot and not in this project. It implements the SDK's own
 * IAprSenseService.Stub: AprSense runs from the start with colour, depth and fish eye streams
 * activated; image transfers deliver frames through the shared-memory slots of a
 * MemoryFileBufferQueue, with info blocks in FrameInfo's layout and rising IMU timestamps, and take
 * slots back on release; the IMU callback gets batches of 48-byte frames in IMUSensor's layout;
 * DTS detects and tracks the one person of its virtual scene (walking to and fro 2 m ahead), whom
 * the depth and luma frames show too, and calls the listeners it was handed. Calls the SDK cannot
 * reach from its public API (socket and single shared-memory transfers, and a few host-only
 * settings) throw UnsupportedOperationException.
 */
package com.drarolin.robot.host.coreservice.vision;

import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.os.IBinder;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.util.SparseArray;
import android.view.Surface;

import com.drarolin.robot.algo.Point2DF;
import com.drarolin.robot.algo.dts.BaseControlCommand;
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
import com.drarolin.robot.algo.minicontroller.FollowTrajectory;
import com.drarolin.robot.sdk.base.version.Version;
import com.drarolin.robot.sdk.vision.DTS;
import com.drarolin.robot.sdk.vision.IAprSenseRecoverCallback;
import com.drarolin.robot.sdk.vision.IAprSenseService;
import com.drarolin.robot.sdk.vision.IAprSenseServiceCallback;
import com.drarolin.robot.sdk.vision.VersionInfo;
import com.drarolin.robot.sdk.vision.calibration.ColorDepthCalibration;
import com.drarolin.robot.sdk.vision.calibration.MotionModuleCalibration;
import com.drarolin.robot.sdk.vision.calibration.RS2Intrinsic;
import com.drarolin.robot.sdk.vision.frame.FrameInfo;
import com.drarolin.robot.sdk.vision.imu.IIMUDataCallback;
import com.drarolin.robot.sdk.vision.internal.VisionServiceState;
import com.drarolin.robot.sdk.vision.internal.ipc.MemoryFileBuffer;
import com.drarolin.robot.sdk.vision.internal.ipc.MemoryFileBufferCallback;
import com.drarolin.robot.sdk.vision.internal.ipc.MemoryFileBufferQueue;
import com.drarolin.robot.sdk.vision.params.VisionParamID;
import com.drarolin.robot.sdk.vision.person.FindPersonsHandler;
import com.drarolin.robot.sdk.vision.person.Person;
import com.drarolin.robot.sdk.vision.stream.FrameRate;
import com.drarolin.robot.sdk.vision.stream.PixelFormat;
import com.drarolin.robot.sdk.vision.stream.Resolution;
import com.drarolin.robot.sdk.vision.stream.StreamInfo;
import com.drarolin.robot.sdk.vision.stream.StreamType;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class AprSenseService extends IAprSenseService.Stub {
    public static final String PACKAGE_NAME = "com.drarolin.robot.host.coreservice.vision";
    public static final String CLASS_NAME = PACKAGE_NAME + ".AprSenseService";

    /** DTS runs a detection cycle this often. */
    private static final long DTS_PERIOD_MS = 100;
    /** The IMU hands over a batch of 10 frames this often (two sensors at about 208 Hz). */
    private static final long IMU_PERIOD_MS = 24;
    private static final int IMU_FRAME_LENGTH = 48;
    private static final int IMU_FRAMES = 10;
    private static final int PERSON_ID = 1;

    private final List<IAprSenseServiceCallback> mCallbacks = new CopyOnWriteArrayList<>();
    private final List<FindPersonsHandler> mFindPersonsHandlers = new CopyOnWriteArrayList<>();
    private final Map<String, IBinder> mClients = new TreeMap<>();
    private volatile boolean mAprSenseRunning = true;
    private final Map<Integer, StreamInfo> mStreams = new TreeMap<>();
    private final SparseArray<Surface> mPreviews = new SparseArray<>();
    private final SparseArray<Transfer> mTransfers = new SparseArray<>();
    private final long mStartNanos = System.nanoTime();

    // fish eye and other camera settings
    private boolean mFishEyeAutoExposure = true;
    private float mFishEyeEv;
    private float mFishEyeExposure = 0.5f;
    private float mFishEyeGain = 0.5f;
    private Rect mFishEyeRoi;
    private final SparseArray<Boolean> mAutoExposure = new SparseArray<>();
    private boolean mExtDepthEmitter;

    // IMU
    private volatile IIMUDataCallback mIMUCallback;
    private Thread mIMUThread;

    // DTS
    private boolean mDtsEnabled;
    private int mVideoSource;
    private Surface mDtsSurface;
    private Surface mInputSurface;
    private boolean mPoseRecognition;
    private PersonTrackingProfile mPlannerConfig;
    private Thread mDtsThread;
    private volatile IPersonDetectionListener mDetectionListener;
    private volatile Tracking<IPersonTrackingListener> mTracking;
    private volatile Tracking<IPlannerPersonTackingListener> mPlannerTracking;
    private volatile Tracking<IPersonTrackingWithTrajectoryListener> mTrajectoryTracking;
    private volatile Tracking<IGeneralTrackingListener> mGeneralTracking;

    public AprSenseService() {
        activate(StreamInfo.create(StreamType.COLOR, Resolution.Color.R_640_480, FrameRate.FPS_30, PixelFormat.YV12));
        activate(StreamInfo.create(StreamType.DEPTH, Resolution.Depth.R_320_240, FrameRate.FPS_30, PixelFormat.Z16));
        activate(StreamInfo.create(StreamType.FISH_EYE, Resolution.FishEye.R_640_480, FrameRate.FPS_30, PixelFormat.A8));
    }

    private synchronized void activate(StreamInfo info) {
        mStreams.put(info.getStreamType(), info);
    }

    private synchronized StreamInfo stream(int type) {
        StreamInfo info = mStreams.get(type);
        if (info == null) {
            throw new IllegalArgumentException("Stream " + type + " is not activated.");
        }
        return info;
    }

    /** Microseconds on the motion (IMU) clock. */
    private long motionTimeUs() {
        return (System.nanoTime() - mStartNanos) / 1000 + 1;
    }

    // ---- connection ----

    @Override
    public void addCallback(IAprSenseServiceCallback cb) {
        mCallbacks.add(cb);
    }

    @Override
    public void addFindPersonHandler(FindPersonsHandler handler) {
        mFindPersonsHandlers.add(handler);
    }

    @Override
    public synchronized void registerClient(IBinder token, String packageName) {
        mClients.put(packageName, token);
    }

    /** A client that goes away leaves nothing running: transfers, previews, IMU and DTS stop. */
    @Override
    public void unregisterClient(String packageName) {
        synchronized (this) {
            mClients.remove(packageName);
            mPreviews.clear();
        }
        for (int type : new ArrayList<>(mStreams.keySet())) {
            stopImageTransferMemoryFileBuffer(type);
        }
        removeIMUDataCallback();
        disablePersonTrackingAndDetection();
        mCallbacks.clear();
        mFindPersonsHandlers.clear();
    }

    @Override
    public Version getVersion() {
        return new Version(VersionInfo.version_channel, VersionInfo.version_name, VersionInfo.version_code,
                VersionInfo.version_min);
    }

    // ---- AprSense ----

    @Override
    public boolean isAprSenseRunning() {
        return mAprSenseRunning;
    }

    @Override
    public void startAprSense() throws RemoteException {
        mAprSenseRunning = true;
        for (IAprSenseServiceCallback cb : mCallbacks) {
            cb.onAprStateChanged(VisionServiceState.APR_SENSE_STARTED, 0, "AprSense started");
        }
    }

    @Override
    public void stopAprSense() throws RemoteException {
        mAprSenseRunning = false;
        for (IAprSenseServiceCallback cb : mCallbacks) {
            cb.onAprStateChanged(VisionServiceState.APR_SENSE_STOPPED, 0, "AprSense stopped");
        }
    }

    @Override
    public long getAprSenseTimeStamp() {
        return motionTimeUs();
    }

    @Override
    public float getHWTemperature() {
        throw new UnsupportedOperationException("Not implemented.");
    }

    // ---- streams and preview ----

    @Override
    public void enableStream(int streamType, int resolution, int fps, int pixelFormat) {
        activate(StreamInfo.create(streamType, resolution, fps, pixelFormat));
    }

    @Override
    public synchronized void cleanStreams() {
        mStreams.clear();
    }

    @Override
    public synchronized StreamInfo[] getActivatedStreamProfile() {
        return mStreams.values().toArray(new StreamInfo[0]);
    }

    @Override
    public synchronized void startPreview(int streamType, Surface surface, boolean drawPerson) {
        stream(streamType);
        if (mPreviews.get(streamType) != null) {
            throw new IllegalStateException("Stream " + streamType + " is already previewed.");
        }
        mPreviews.put(streamType, surface);
    }

    @Override
    public synchronized void stopPreview(int streamType) {
        mPreviews.remove(streamType);
    }

    // ---- image transfer ----

    @Override
    public String setupImageTransferSocket(int streamType, int transferType) {
        throw new UnsupportedOperationException("Not implemented.");
    }

    @Override
    public void stopImageTransfer(int streamType, int transferType) {
        throw new UnsupportedOperationException("Not implemented.");
    }

    @Override
    public ParcelFileDescriptor setupImageTransferSharedMemory(int streamType, int transferType) {
        throw new UnsupportedOperationException("Not implemented.");
    }

    @Override
    public FrameInfo getFrame(int streamType, int resolution, int pixelFormat) {
        throw new UnsupportedOperationException("Not implemented.");
    }

    @Override
    public FrameInfo getFrameMemoryFile(int streamType, int resolution, int pixelFormat) {
        throw new UnsupportedOperationException("Not implemented.");
    }

    @Override
    public void startImageTransferMemoryFileBuffer(int streamType, MemoryFileBufferCallback cb) {
        StreamInfo info = stream(streamType);
        synchronized (mTransfers) {
            if (mTransfers.get(streamType) != null) {
                throw new IllegalStateException("Stream " + streamType + " is already transferred.");
            }
            try {
                Transfer transfer = new Transfer(info, cb);
                mTransfers.put(streamType, transfer);
                transfer.start();
            } catch (IOException e) {
                throw new IllegalStateException("Cannot create the memory files.", e);
            }
        }
    }

    @Override
    public void stopImageTransferMemoryFileBuffer(int streamType) {
        Transfer transfer;
        synchronized (mTransfers) {
            transfer = mTransfers.get(streamType);
            mTransfers.remove(streamType);
        }
        if (transfer != null) {
            transfer.interrupt();
            if (transfer != Thread.currentThread()) {
                try {
                    transfer.join();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    @Override
    public void releaseMemoryFileBuffer(int streamType, int index) {
        Transfer transfer;
        synchronized (mTransfers) {
            transfer = mTransfers.get(streamType);
        }
        if (transfer != null) {
            synchronized (transfer.mQueue) {
                transfer.mQueue.releaseBuffer(index);
            }
        }
    }

    /** One stream's transfer: renders a frame into a free slot at the stream's rate and hands it over. */
    private final class Transfer extends Thread {
        final StreamInfo mInfo;
        final MemoryFileBufferCallback mCallback;
        final MemoryFileBufferQueue mQueue;

        Transfer(StreamInfo info, MemoryFileBufferCallback callback) throws IOException {
            super("AprSense transfer " + info.getStreamType());
            mInfo = info;
            mCallback = callback;
            mQueue = new MemoryFileBufferQueue(imageSize(info));
        }

        @Override
        public void run() {
            try {
                for (long tid = 1; !isInterrupted(); tid++) {
                    Thread.sleep(1000 / mInfo.getFps());
                    MemoryFileBuffer slot;
                    synchronized (mQueue) {
                        slot = mQueue.next();
                    }
                    if (slot == null) {
                        continue;
                    }
                    long ts = motionTimeUs();
                    render(mInfo, slot.getImageMemoryFile().getByteBuffer(), ts);
                    ByteBuffer block = slot.getInfoMemoryFile().getByteBuffer().order(ByteOrder.LITTLE_ENDIAN);
                    block.putInt(mInfo.getStreamType()).putInt(mInfo.getWidth()).putInt(mInfo.getHeight())
                            .putInt(mInfo.getPixelFormat()).putLong(tid).putLong(ts);
                    mCallback.onNewImage(slot.open());
                }
            } catch (InterruptedException | RemoteException | IOException | RuntimeException e) {
                // stopped, or the client is gone
            } finally {
                synchronized (mQueue) {
                    mQueue.close();
                }
            }
        }
    }

    private static int imageSize(StreamInfo info) {
        return (int) (info.getPixelBytes() * info.getWidth() * info.getHeight());
    }

    /**
     * Draws the scene: depth (Z16, mm) is 4 m behind and the person's distance inside the box; the
     * luma of the other formats is dark behind and bright on the person (YV12's chroma is grey).
     */
    private void render(StreamInfo info, ByteBuffer image, long ts) {
        int w = info.getWidth();
        int h = info.getHeight();
        float[] p = personAt(ts);
        Rect box = project(p, intrinsic(info));
        if (info.getPixelFormat() == PixelFormat.Z16) {
            image.order(ByteOrder.LITTLE_ENDIAN);
            short inside = (short) (p[0] * 1000);
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    image.putShort(box.contains(x, y) ? inside : 4000);
                }
            }
            return;
        }
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                image.put((byte) (box.contains(x, y) ? 200 : 40));
            }
        }
        while (image.hasRemaining()) {
            image.put((byte) 128);
        }
    }

    // ---- the scene ----

    /** The person at a time: x ahead, y to the left, height, in meters. */
    private static float[] personAt(long timeUs) {
        return new float[]{2.0f, (float) (0.5 * Math.sin(timeUs / 1e6)), 1.7f};
    }

    /** The person's box in a camera 1 m above the floor looking ahead. */
    private static Rect project(float[] p, RS2Intrinsic in) {
        int u = (int) (in.ppx - in.fx * p[1] / p[0]);
        int half = (int) (in.fx * 0.25f / p[0]);
        int top = (int) (in.ppy - in.fy * (p[2] - 1.0f) / p[0]);
        int bottom = (int) (in.ppy + in.fy * 1.0f / p[0]);
        Rect box = new Rect(u - half, top, u + half, bottom);
        box.intersect(0, 0, in.width, in.height);
        return box;
    }

    private static RS2Intrinsic intrinsic(StreamInfo info) {
        RS2Intrinsic in = new RS2Intrinsic();
        in.width = info.getWidth();
        in.height = info.getHeight();
        in.fx = in.fy = 0.8f * in.width;
        in.ppx = in.width / 2f;
        in.ppy = in.height / 2f;
        return in;
    }

    private DTSPerson person(long ts) {
        float[] p = personAt(ts);
        Rect box = project(p, intrinsic(stream(StreamType.COLOR)));
        float distance = (float) Math.hypot(p[0], p[1]);
        float angle = (float) Math.atan2(p[1], p[0]);
        return new DTSPerson(p[0], p[1], 0f, null, PERSON_ID, 0, 1f, box, null, distance, angle, p[2], ts);
    }

    // ---- IMU ----

    @Override
    public synchronized void setIMUDataCallback(IIMUDataCallback cb) {
        mIMUCallback = cb;
        if (mIMUThread != null) {
            return;
        }
        mIMUThread = new Thread("AprSense IMU") {
            @Override
            public void run() {
                try {
                    while (!isInterrupted()) {
                        Thread.sleep(IMU_PERIOD_MS);
                        IIMUDataCallback callback = mIMUCallback;
                        if (callback != null) {
                            callback.onNewData(imuBatch(), IMU_FRAME_LENGTH, IMU_FRAMES);
                        }
                    }
                } catch (InterruptedException | RemoteException | RuntimeException e) {
                    // removed, or the client is gone
                }
            }
        };
        mIMUThread.start();
    }

    @Override
    public synchronized void removeIMUDataCallback() {
        mIMUCallback = null;
        if (mIMUThread != null) {
            mIMUThread.interrupt();
            mIMUThread = null;
        }
    }

    /**
     * Ten little-endian 48-byte frames of the standing robot, accelerometer (type 2, gravity) and
     * gyroscope (type 1, at rest) in turn: ns timestamp, slot, type, x/y/z, and µs timestamp at 40.
     */
    private byte[] imuBatch() {
        ByteBuffer b = ByteBuffer.allocate(IMU_FRAME_LENGTH * IMU_FRAMES).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < IMU_FRAMES; i++) {
            int offset = i * IMU_FRAME_LENGTH;
            long us = motionTimeUs();
            boolean acc = i % 2 == 0;
            b.putLong(offset, us * 1000).putLong(offset + 8, i).putInt(offset + 16, acc ? 2 : 1);
            b.putFloat(offset + 24, 0f).putFloat(offset + 28, 0f).putFloat(offset + 32, acc ? 9.81f : 0f);
            b.putLong(offset + 40, us);
        }
        return b.array();
    }

    // ---- camera parameters and calibration ----

    /** 501 to 504: depth focal lengths and principal point. */
    @Override
    public float getFloatParam(int id) {
        RS2Intrinsic depth = intrinsic(stream(StreamType.DEPTH));
        switch (id) {
            case VisionParamID.DEPTH_FOCAL_LENGTH_X:
                return depth.fx;
            case VisionParamID.DEPTH_FOCAL_LENGTH_Y:
                return depth.fy;
            case VisionParamID.DEPTH_PRINCIPAL_POINT_X:
                return depth.ppx;
            case VisionParamID.DEPTH_PRINCIPAL_POINT_Y:
                return depth.ppy;
            default:
                throw new IllegalArgumentException("Unknown parameter " + id);
        }
    }

    @Override
    public byte[] getCalibrationData() {
        Parcel parcel = Parcel.obtain();
        try {
            getColorDepthCalibrationData().writeToParcel(parcel, 0);
            getMotionModuleCalibrationData().writeToParcel(parcel, 0);
            return parcel.marshall();
        } finally {
            parcel.recycle();
        }
    }

    /** The colour and depth cameras share one optical axis, 1.5 cm apart. */
    @Override
    public ColorDepthCalibration getColorDepthCalibrationData() {
        ColorDepthCalibration calibration = new ColorDepthCalibration();
        calibration.colorIntrinsic = intrinsic(stream(StreamType.COLOR));
        calibration.depthIntrinsic = intrinsic(stream(StreamType.DEPTH));
        calibration.rotation = new float[]{1, 0, 0, 0, 1, 0, 0, 0, 1};
        calibration.translation = new float[]{0.015f, 0, 0};
        return calibration;
    }

    /** The IMU sits under the cameras, axes aligned, 3 cm lower. */
    @Override
    public MotionModuleCalibration getMotionModuleCalibrationData() {
        MotionModuleCalibration calibration = new MotionModuleCalibration();
        calibration.rotation = new float[]{1, 0, 0, 0, 1, 0, 0, 0, 1};
        calibration.translation = new float[]{0, 0.03f, 0};
        return calibration;
    }

    @Override
    public synchronized boolean isFishEyeAutoExposureEnabled() {
        return mFishEyeAutoExposure;
    }

    @Override
    public synchronized void enableFishEyeAutoExposure(boolean enable) {
        mFishEyeAutoExposure = enable;
    }

    @Override
    public synchronized float getFishEyeEvCompensation() {
        return mFishEyeEv;
    }

    @Override
    public synchronized void setFishEyeEvCompensation(float ev) {
        mFishEyeEv = Math.max(-1f, Math.min(1f, ev));
    }

    @Override
    public synchronized float getFishEyeManualExposure() {
        return mFishEyeExposure;
    }

    @Override
    public synchronized void setFishEyeManualExposure(float manualExposure) {
        mFishEyeExposure = manualExposure;
    }

    @Override
    public synchronized float getFishEyeManualGain() {
        return mFishEyeGain;
    }

    @Override
    public synchronized void setFishEyeManualGain(float manualGain) {
        mFishEyeGain = manualGain;
    }

    @Override
    public synchronized void setFishEyeAutoExposureROI(Rect roi) {
        mFishEyeRoi = new Rect(roi);
    }

    @Override
    public long getNanoDiffFromEpochToMotion() {
        return System.currentTimeMillis() * 1000000L - motionTimeUs() * 1000L;
    }

    @Override
    public RS2Intrinsic getExtDepthIntrinsics(int streamType) {
        return intrinsic(stream(streamType));
    }

    @Override
    public synchronized void setExtDepthEmitterEnabled(boolean enable) {
        mExtDepthEmitter = enable;
    }

    @Override
    public synchronized void setAutoExposureEnabled(int streamType, boolean enable) {
        mAutoExposure.put(stream(streamType).getStreamType(), enable);
    }

    @Override
    public int getExposureCondition() {
        throw new UnsupportedOperationException("Not implemented.");
    }

    /** The virtual devices never fail, so there is nothing to recover. */
    @Override
    public void recoverDevices(IAprSenseRecoverCallback cb) {
    }

    @Override
    public String setOptions(int streamType, int option, float value) {
        throw new UnsupportedOperationException("Not implemented.");
    }

    // ---- legacy person API ----

    @Override
    public void startPersonDetection() throws RemoteException {
        List<Person> persons = findPersons();
        for (FindPersonsHandler handler : mFindPersonsHandlers) {
            handler.onFindPersons(persons);
        }
    }

    @Override
    public void stopPersonDetection() {
    }

    @Override
    public void startPersonTracking(int personId) {
        if (personId != PERSON_ID) {
            throw new IllegalArgumentException("No person " + personId);
        }
    }

    @Override
    public void stopPersonTracking(int personId) {
    }

    @Override
    public List<Person> findPersons() {
        return Collections.singletonList(new Person(PERSON_ID));
    }

    @Override
    public void loadRecognitionDatabase(String path) {
        throw new UnsupportedOperationException("Not implemented.");
    }

    @Override
    public void saveRecognitionDatabase(String path) {
        throw new UnsupportedOperationException("Not implemented.");
    }

    // ---- DTS ----

    @Override
    public void enablePersonTrackingAndDetection(Surface surface) {
        enablePersonTrackingAndDetection2(surface, DTS.VideoSource.CAMERA);
    }

    @Override
    public synchronized void enablePersonTrackingAndDetection2(Surface surface, int videoSource) {
        mDtsSurface = surface;
        mVideoSource = videoSource;
        if (mDtsEnabled) {
            return;
        }
        mDtsEnabled = true;
        mDtsThread = new Thread("AprSense DTS") {
            @Override
            public void run() {
                try {
                    while (!isInterrupted()) {
                        Thread.sleep(DTS_PERIOD_MS);
                        dtsCycle();
                    }
                } catch (InterruptedException e) {
                    // disabled
                }
            }
        };
        mDtsThread.start();
    }

    @Override
    public void disablePersonTrackingAndDetection() {
        Thread thread;
        synchronized (this) {
            mDtsEnabled = false;
            thread = mDtsThread;
            mDtsThread = null;
            mDetectionListener = null;
            mTracking = null;
            mPlannerTracking = null;
            mTrajectoryTracking = null;
            mGeneralTracking = null;
        }
        if (thread != null) {
            thread.interrupt();
        }
    }

    private synchronized void checkDts() {
        if (!mDtsEnabled) {
            throw new IllegalStateException("DTS is not enabled.");
        }
    }

    /** The surface DTS reads in SURFACE mode, made when first asked for. */
    @Override
    public synchronized Surface getSurface() {
        checkDts();
        if (mVideoSource != DTS.VideoSource.SURFACE) {
            return null;
        }
        if (mInputSurface == null) {
            mInputSurface = new Surface(new SurfaceTexture(false));
        }
        return mInputSurface;
    }

    @Override
    public synchronized void setVideoSource(int source) {
        mVideoSource = source;
    }

    @Override
    public synchronized void setPoseRecognitionEnabled(boolean enable) {
        mPoseRecognition = enable;
    }

    @Override
    public synchronized boolean isPoseRecognitionEnabled() {
        return mPoseRecognition;
    }

    @Override
    public void startDetectingPersonWithProfile(PersonDetectionProfile profile, IPersonDetectionListener listener) {
        checkDts();
        mDetectionListener = listener;
    }

    @Override
    public void stopDetectingPerson() {
        mDetectionListener = null;
    }

    @Override
    public DTSPerson[] detectPersons(long timeoutMicroSeconds) {
        checkDts();
        return new DTSPerson[]{person(motionTimeUs())};
    }

    @Override
    public void startPersonTrackingWithProfile(DTSPerson person, PersonTrackingProfile profile, long timeout,
                                               IPersonTrackingListener listener) {
        checkDts();
        mTracking = new Tracking<>(listener, timeout);
    }

    @Override
    public void stopPersonTracking2() {
        mTracking = null;
    }

    @Override
    public void startPlannerPersonTracking2(DTSPerson person, PersonTrackingProfile profile, long timeout,
                                            IPlannerPersonTackingListener listener) {
        checkDts();
        mPlannerTracking = new Tracking<>(listener, timeout);
    }

    @Override
    public void stopPlannerPersonTracking() {
        mPlannerTracking = null;
    }

    @Override
    public void startPersonTrackingWithTrajectory(DTSPerson person, PersonTrackingProfile profile, long timeout,
                                                  IPersonTrackingWithTrajectoryListener listener) {
        checkDts();
        mTrajectoryTracking = new Tracking<>(listener, timeout);
    }

    @Override
    public void stopPersonTrackingWithTrajectory() {
        mTrajectoryTracking = null;
    }

    @Override
    public synchronized void setPlannerTrackingConfig(PersonTrackingProfile profile) {
        checkDts();
        mPlannerConfig = profile;
    }

    @Override
    public void startGeneralTracking(DTSObject object, GeneralTrackingProfile profile, long timeout,
                                     IGeneralTrackingListener listener) {
        checkDts();
        mGeneralTracking = new Tracking<>(listener, timeout);
    }

    @Override
    public void stopGeneralTracking() {
        mGeneralTracking = null;
    }

    /** A tracking run: its listener and the motion time (µs) it ends at. */
    private final class Tracking<L> {
        final L mListener;
        final long mEnd;

        Tracking(L listener, long timeoutUs) {
            mListener = listener;
            mEnd = motionTimeUs() + timeoutUs;
        }
    }

    /**
     * One DTS cycle: detects the person and reports to every running detection and tracking. A
     * plain tracking run ends with its result when its time is up; the others are reported until
     * stopped or their time is up.
     */
    private void dtsCycle() {
        long ts = motionTimeUs();
        DTSPerson person = person(ts);
        float[] p = personAt(ts);
        try {
            IPersonDetectionListener detection = mDetectionListener;
            if (detection != null) {
                detection.onPersonDetected(new DTSPerson[]{person});
            }
            Tracking<IPersonTrackingListener> tracking = mTracking;
            if (tracking != null) {
                if (ts < tracking.mEnd) {
                    tracking.mListener.onPersonTracking(person);
                } else {
                    mTracking = null;
                    tracking.mListener.onPersonTrackingResult(person);
                }
            }
            Tracking<IPlannerPersonTackingListener> planner = mPlannerTracking;
            if (planner != null && ts < planner.mEnd) {
                // turn towards the person and close in to 1 m
                float distance = (float) Math.hypot(p[0], p[1]);
                planner.mListener.onPlannerPersonTrackingResult(person, new BaseControlCommand(
                        Math.max(0f, distance - 1f) * 0.5f, (float) Math.atan2(p[1], p[0]),
                        BaseControlCommand.State.NORMAL_FOLLOW));
            }
            Tracking<IPersonTrackingWithTrajectoryListener> trajectory = mTrajectoryTracking;
            if (trajectory != null && ts < trajectory.mEnd) {
                // a straight path from the robot to 1 m short of the person, in 5 steps
                Point2DF[] path = new Point2DF[5];
                float scale = Math.max(0f, 1f - 1f / (float) Math.hypot(p[0], p[1]));
                for (int i = 0; i < path.length; i++) {
                    float f = scale * (i + 1) / path.length;
                    path[i] = new Point2DF(p[0] * f, p[1] * f, ts);
                }
                trajectory.mListener.onPersonTrackingWithTrajectoryResult(person,
                        new FollowTrajectory(BaseControlCommand.State.NORMAL_FOLLOW, path, ts));
            }
            Tracking<IGeneralTrackingListener> general = mGeneralTracking;
            if (general != null && ts < general.mEnd) {
                general.mListener.onObjectTrackingResult(new DTSObject(p[0], p[1], 0f, "person", PERSON_ID, 0,
                        1f, project(p, intrinsic(stream(StreamType.COLOR))), null,
                        (float) Math.hypot(p[0], p[1]), (float) Math.atan2(p[1], p[0]), ts));
            }
        } catch (RemoteException | RuntimeException e) {
            // a listener that fails is dropped with the run it belongs to
            disablePersonTrackingAndDetection();
        }
    }
}
