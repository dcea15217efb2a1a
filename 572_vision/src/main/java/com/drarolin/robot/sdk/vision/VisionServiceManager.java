/*
 * Binds to the vision service in the host package, keeps one process-wide instance through
 * getInstance, and turns each SDK call into an AIDL call, most of them wrapping RemoteException in
 * VisionServiceException. Image data reaches the client along several paths: socket streams handed
 * to ImageReaderThreadManager, memory-file slots mapped read-only and cached, socket or
 * shared-memory frame pulls, and FrameBuffer queues that callers drain with
 * getLatestFrameForStream and refill with returnFrameToStream. SparseArray maps keyed by stream
 * type record what is active, so duplicates are refused and unbindService or a service disconnect
 * can stop and clear everything. Tracking listeners live in fields read by binder stubs that are
 * registered with the service, and calls guarded by checkConnected fail until bindService has
 * connected; some also need a running AprSense or enabled DTS.
 */
package com.drarolin.robot.sdk.vision;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Rect;
import android.os.Binder;
import android.os.Environment;
import android.os.IBinder;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.util.Log;
import android.util.SparseArray;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.drarolin.robot.algo.dts.BaseControlCommand;
import com.drarolin.robot.algo.dts.DTSPerson;
import com.drarolin.robot.algo.dts.FollowTrajectory;
import com.drarolin.robot.algo.dts.IPersonDetectionListener;
import com.drarolin.robot.algo.dts.IPersonTrackingListener;
import com.drarolin.robot.algo.dts.IPersonTrackingWithTrajectoryListener;
import com.drarolin.robot.algo.dts.IPlannerPersonTackingListener;
import com.drarolin.robot.algo.dts.PersonDetectListener;
import com.drarolin.robot.algo.dts.PersonDetectionProfile;
import com.drarolin.robot.algo.dts.PersonTrackingListener;
import com.drarolin.robot.algo.dts.PersonTrackingProfile;
import com.drarolin.robot.algo.dts.PersonTrackingWithPlannerListener;
import com.drarolin.robot.algo.dts.PersonTrackingWithTrajectoryListener;
import com.drarolin.robot.algo.generaldts.DTSObject;
import com.drarolin.robot.algo.generaldts.GeneralTrackingListener;
import com.drarolin.robot.algo.generaldts.GeneralTrackingProfile;
import com.drarolin.robot.algo.generaldts.IGeneralTrackingListener;
import com.drarolin.robot.sdk.base.bind.ServiceBinder;
import com.drarolin.robot.sdk.base.log.Logger;
import com.drarolin.robot.sdk.base.version.Version;
import com.drarolin.robot.sdk.vision.calibration.ColorDepthCalibration;
import com.drarolin.robot.sdk.vision.calibration.MotionModuleCalibration;
import com.drarolin.robot.sdk.vision.calibration.RS2Intrinsic;
import com.drarolin.robot.sdk.vision.frame.DepthFrameInfo;
import com.drarolin.robot.sdk.vision.frame.FishEyeFrameInfo;
import com.drarolin.robot.sdk.vision.frame.Frame;
import com.drarolin.robot.sdk.vision.frame.FrameInfo;
import com.drarolin.robot.sdk.vision.imu.IIMUDataCallback;
import com.drarolin.robot.sdk.vision.imu.IMUCallbackBundle;
import com.drarolin.robot.sdk.vision.imu.IMUDataCallback;
import com.drarolin.robot.sdk.vision.imu.IMUSensor;
import com.drarolin.robot.sdk.vision.internal.framebuffer.CountableFrame;
import com.drarolin.robot.sdk.vision.internal.framebuffer.FrameBuffer;
import com.drarolin.robot.sdk.vision.internal.framebuffer.RecyclableFrame2;
import com.drarolin.robot.sdk.vision.internal.ipc.MemoryFileBuffer;
import com.drarolin.robot.sdk.vision.internal.ipc.MemoryFileBufferCallback;
import com.drarolin.robot.sdk.vision.internal.socket.FrameClientThread;
import com.drarolin.robot.sdk.vision.internal.socket.ImageReaderThreadManager;
import com.drarolin.robot.sdk.vision.person.FindPersonsHandler;
import com.drarolin.robot.sdk.vision.person.Person;
import com.drarolin.robot.sdk.vision.person.PersonDetectCallback;
import com.drarolin.robot.sdk.vision.stream.ExtDepthStreamFactory;
import com.drarolin.robot.sdk.vision.stream.FrameRate;
import com.drarolin.robot.sdk.vision.stream.PixelFormat;
import com.drarolin.robot.sdk.vision.stream.Resolution;
import com.drarolin.robot.sdk.vision.stream.StreamInfo;

import java.io.ByteArrayInputStream;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.channels.ReadableByteChannel;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * VisionServiceManager manages the connection between the vision SDK
 * and the vision service in the host, and forwards the vision calls to it.
 */
public class VisionServiceManager implements ServiceBinder {


    private static final String TAG = "VisionServiceManager";
    /**
     * Package and class of the host service that bindService targets with an explicit intent.
     */
    private static final String SERVICE_PACKAGE_NAME = "com.drarolin.robot.host.coreservice.vision";
    private static final String SERVICE_CLASS_NAME = "com.drarolin.robot.host.coreservice.vision.AprSenseService";

    private static final String LOGGER_CONFIG_FILE_PATH =
            Environment.getExternalStorageDirectory().getPath() + "/logger/VisionSDK.config";

    /**
     * Keys under which startPreview stores its SurfaceHolder callback and StreamInfo as tags on
     * the SurfaceView, so stopPreview(SurfaceView) can find both again from the view alone.
     */
    private static final int SURFACE_HOLDER_CALLBACK_TAG_KEY = 701157500;
    private static final int SURFACE_HOLDER_PROFILE_TAG_KEY = 701157501;
    /**
     * Capacity in bytes of the direct buffer each IMU callback gets; onNewData copies at most this
     * many bytes of each incoming batch into it.
     */
    private static final int IMU_DATA_SIZE = 800;

    /**
     * The single instance handed out by getInstance.
     */
    private static VisionServiceManager mInstance;

    /**
     * Application context, set only when a bind request is accepted; non-null means bound or
     * binding, and unbindService uses it to unbind and unregister the receiver before setting it
     * back to null.
     */
    private Context mContext;

    /**
     * Marker put into mImageCallbackMap and mPreviewMap where only presence matters; in
     * mImageCallbackMap it also tells unbindService that the stream runs over a memory file rather
     * than a socket.
     */
    private Object mDummy = new Object();
    /**
     * Listener passed to bindService; gets onBind after afterOnServiceConnected succeeds and
     * onUnbind on setup failure or disconnect.
     */
    private ServiceBinder.BindStateListener mListener;

    /**
     * Remote service proxy; null until onServiceConnected and again after disconnect or unbind,
     * which is exactly what checkConnected tests.
     */
    private IAprSenseService mAprSenseAIDLService;
    /**
     * True once an enablePersonTrackingAndDetection call has succeeded; checkDtsStarted requires
     * it, and disconnect, unbind and disablePersonTrackingAndDetection reset it.
     */
    private AtomicBoolean mDTSEnabled = new AtomicBoolean(false);

    // DTS Listeners
    private PersonDetectListener mPersonDetectListener = null;
    /**
     * Listeners of the tracking modes, each set by its start method and cleared by its stop
     * method; the binder stubs further down read them on every event and drop the event when the
     * field is null.
     */
    private PersonTrackingListener mPersonTrackingListener = null;
    private PersonTrackingWithPlannerListener mPlannerPersonTrackingListener = null;
    private PersonTrackingWithTrajectoryListener mPersonTrackingWithTrajectoryListener = null;
    private GeneralTrackingListener mGeneralTrackingListener = null;

    /**
     * Callback lists, each guarded by synchronizing on the list itself; the add methods ignore
     * null and entries already present.
     */
    private final List<VisionServiceCallback> mVisionServiceCallbacks =
            new ArrayList<VisionServiceCallback>();
    private final List<AprSenseStateCallback> mAprSenseStateCallback =
            new ArrayList<AprSenseStateCallback>();
    private final List<PersonDetectCallback> mPersonDetectCallback =
            new ArrayList<PersonDetectCallback>();
    /**
     * One bundle per distinct IMU callback, each with its own buffer; the shared stub is
     * registered when the list goes from empty to one entry and unregistered when it empties
     * again.
     */
    private final List<IMUCallbackBundle> mIMUDataCallbacks = new ArrayList<>();

    /**
     * Per-stream-type state, each map guarded by synchronizing on itself: image transfer marks,
     * preview marks, frame queues, socket frame readers, shared-memory frame readers, and the
     * mapped memory-file buffers keyed as in getMappedBufferFromMemoryFile.
     */
    private final SparseArray<Object> mImageCallbackMap = new SparseArray<>();
    private final SparseArray<Object> mPreviewMap = new SparseArray<>();
    private final SparseArray<FrameBuffer> mFrameBufferMap = new SparseArray<>();
    private final SparseArray<FrameClientThread> mFrameTransferMap = new SparseArray<>();
    private final SparseArray<SharedMemoryHolder> mFrameTransferSharedMemoryMap = new SparseArray<>();
    private final SparseArray<ByteBuffer> mMemoryFileBufferCacheArray = new SparseArray<>();

    /**
     * Set on connect, cleared on disconnect and unbind; isBind and isServiceConnected both report
     * it.
     */
    private AtomicBoolean isBind = new AtomicBoolean(false);

    /**
     * Receiver for the recording broadcast; registered in bindService and unregistered in
     * unbindService or when the bind request is refused.
     */
    private Switchers mSwitcher;
    /**
     * Platform callbacks for the binding; onServiceConnected finishes setup in
     * afterOnServiceConnected, and onServiceDisconnected tears down all local transfer state
     * without calling the service, since the proxy has just been dropped.
     */
    private ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Wraps the raw binder in the AIDL proxy and marks the manager bound before
            // registration, so afterOnServiceConnected can already use the proxy.
            mAprSenseAIDLService = IAprSenseService.Stub.asInterface(service);
            isBind.set(true);
            afterOnServiceConnected();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clearing the proxy first makes calls from the callbacks and listeners notified below
            // fail checkConnected instead of reaching the old binder.
            mAprSenseAIDLService = null;
            isBind.set(false);
            mDTSEnabled.set(false);
            // Releases the local IMU sensor if the "Not implemented." fallback in
            // addIMUDataCallback had opened it.
            closeIMUSensor();

            // Callbacks hear of the loss before the maps are torn down, and
            // notifyServiceDisconnected also empties the callback list, so callers must add their
            // callbacks again after rebinding.
            notifyServiceDisconnected();

            mListener.onUnbind("Service disconnected.");

            // Unlike unbindService, nothing here asks the service to stop; only the local socket
            // readers are disconnected and forgotten.
            synchronized (mFrameTransferMap) {
                for (int i = 0; i < mFrameTransferMap.size(); i++) {
                    FrameClientThread frameClientThread = mFrameTransferMap.valueAt(i);
                    frameClientThread.disconnect();
                }
                mFrameTransferMap.clear();
            }
            synchronized (mFrameTransferSharedMemoryMap) {
                for (int i = 0; i < mFrameTransferSharedMemoryMap.size(); i++) {
                    SharedMemoryHolder sharedMemoryHolder = mFrameTransferSharedMemoryMap.valueAt(i);
                    // The descriptor reference is dropped and the stream closed, so a later
                    // getFrameSharedMemory finds no holder and throws that the stream is not
                    // enabled.
                    sharedMemoryHolder.parcelFileDescriptor = null;
                    try {
                        sharedMemoryHolder.inputStream.close();
                    } catch (IOException e) {
                    }
                    sharedMemoryHolder.inputStream = null;
                }
                mFrameTransferSharedMemoryMap.clear();
            }

            synchronized (mImageCallbackMap) {
                mImageCallbackMap.clear();
            }

            // Each frame buffer is released before the map forgets it, so getLatestFrameForStream
            // then throws for every type and returnFrameToStream takes its countdown branch.
            synchronized (mFrameBufferMap) {
                for (int i = 0; i < mFrameBufferMap.size(); i++) {
                    FrameBuffer frameBuffer = mFrameBufferMap.valueAt(i);
                    frameBuffer.release();
                }
                mFrameBufferMap.clear();
                Logger.v(TAG, "onServiceDisconnect() mFrameBufferMap clear()");
            }

            synchronized (mPreviewMap) {
                mPreviewMap.clear();
            }

            // The IMU bundles are dropped without telling the service, since its proxy is already
            // gone.
            synchronized (mIMUDataCallbacks) {
                mIMUDataCallbacks.clear();
            }

            // Emptying the mapping cache keeps mappings from the old connection from being reused
            // after a rebind with new descriptors.
            synchronized (mMemoryFileBufferCacheArray) {
                mMemoryFileBufferCacheArray.clear();
            }

            Logger.v(TAG, "VisionService disconnected.");
        }
    };

    /**
     * Registers the state callback and the find-person handler, then registers this client with a
     * fresh Binder token and the package name; only when all of these succeed do the bind listener
     * get onBind and the service callbacks get onServiceConnected. Any failure reports onUnbind
     * and calls unbindService, which also unregisters the receiver and resets the state. Protected
     * so a subclass can change what follows a connect.
     */
    protected void afterOnServiceConnected() {
        try {
            mAprSenseAIDLService.addCallback(mAprSenseServiceCallback);
            mAprSenseAIDLService.addFindPersonHandler(mFindPersonHandler);
        } catch (RemoteException e) {
            String error = "Cannot add the internal VisionService callback, err = " + e.getMessage();
            // State callbacks learn about the failure with code 1 before the bind listener is
            // told.
            notifyRealSenseError(1, error);
            mListener.onUnbind(error);
            unbindService();
            Logger.e(TAG, error, e);
            return;
        }

        try {
            // A new Binder object goes with the package name as this client's token; unbindService
            // later unregisters by package name only.
            mAprSenseAIDLService.registerClient(new Binder(), mContext.getPackageName());
        } catch (Exception e) {
            String error = "Register client to service error";
            Logger.e(TAG, error, e);
            mListener.onUnbind(error);
            unbindService();
            return;
        }

        // The listener is told before the service callbacks, and only after registration, so
        // onBind means the proxy is ready for calls.
        mListener.onBind();
        notifyServiceConnected();
        Logger.v(TAG, "AprSenseService connected.");
    }

    /**
     * Creates and opens the local IMU sensor once and reuses it after that; it needs mContext, so
     * it only works while bound.
     */
    private void openIMUSensor() {
        Logger.d(TAG, "openIMUSensor");
        if (mContext == null) {
            throw new RuntimeException("service connection has been lost.");
        }
        if (null == mIMUSensor) {
            mIMUSensor = IMUSensor.newInstance(mContext);
            mIMUSensor.open();
        }
    }

    /**
     * Releases the local sensor if it was opened. Service disconnect and unbindService call
     * this.
     */
    private void closeIMUSensor() {
        Logger.d(TAG, "closeIMUSensor");
        if (null != mIMUSensor) {
            mIMUSensor.release();
            mIMUSensor = null;
        }
    }

    /**
     * Private so getInstance is the only way to get an instance.
     */
    private VisionServiceManager() {

    }

    /**
     * Lazily creates the shared instance; synchronized so concurrent first calls get the same
     * object.
     */
    static synchronized VisionServiceManager getInstance() {
        if (mInstance == null) {
            mInstance = new VisionServiceManager();
        }
        return mInstance;
    }

    /**
     * Ignores null and callbacks already present, so each callback hears each connect or
     * disconnect once.
     */
    void addVisionServiceCallback(VisionServiceCallback visionServiceCallback) {
        if (visionServiceCallback == null) {
            return;
        }

        synchronized (mVisionServiceCallbacks) {
            if (!mVisionServiceCallbacks.contains(visionServiceCallback)) {
                mVisionServiceCallbacks.add(visionServiceCallback);
            }
        }
    }

    void removeVisionServiceCallback(VisionServiceCallback visionServiceCallback) {
        if (visionServiceCallback == null) {
            return;
        }

        synchronized (mVisionServiceCallbacks) {
            mVisionServiceCallbacks.remove(visionServiceCallback);
        }
    }

    /**
     * Same rule as for service callbacks: null and duplicates are ignored, so each state event
     * reaches a callback once.
     */
    void addRealSenseStateCallback(AprSenseStateCallback aprSenseStateCallback) {
        if (aprSenseStateCallback == null) {
            return;
        }
        synchronized (mAprSenseStateCallback) {
            if (!mAprSenseStateCallback.contains(aprSenseStateCallback)) {
                mAprSenseStateCallback.add(aprSenseStateCallback);
            }
        }
    }

    void removeRealSenseStateCallback(AprSenseStateCallback aprSenseStateCallback) {
        if (aprSenseStateCallback == null) {
            return;
        }
        synchronized (mAprSenseStateCallback) {
            mAprSenseStateCallback.remove(aprSenseStateCallback);
        }
    }

    /**
     * Returns true at once when already bound or a bind is pending, keeping the first listener.
     * Otherwise it registers the recording receiver, asks the platform to bind with
     * BIND_AUTO_CREATE and, on acceptance, stores the context and listener. True only means the
     * request was accepted; onBind follows later from afterOnServiceConnected.
     */
    @Override
    public synchronized boolean bindService(Context context, final ServiceBinder.BindStateListener listener) {
        if (context == null) {
            Logger.e(TAG, "illegalStateException bindService context = null.");
            throw new IllegalArgumentException("Context cannot be null!");
        }
        if (listener == null) {
            Logger.e(TAG, "illegalStateException");
            throw new IllegalArgumentException("Listener cannot be null!");
        }
        if (mContext != null || isBind.get()) {
            return true;
        }
        // The application context is used so the binding and receiver are not tied to an activity
        // or service passed in.
        context = context.getApplicationContext();
        // register a receiver for the recording broadcast
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.drarolin.robot.sdk.vision.recording");
        mSwitcher = new Switchers();
        // The receiver is registered before the bind attempt and unregistered in unbindService,
        // or at once when the bind request is refused.
        context.registerReceiver(mSwitcher, intentFilter);

        Intent intent = new Intent();
        intent.setClassName(SERVICE_PACKAGE_NAME, SERVICE_CLASS_NAME);
        // The service receives the caller's package name as an extra on the bind intent.
        intent.putExtra("PackageNameFPC",context.getPackageName());
        boolean flag = context.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
        if (flag) {
            mContext = context.getApplicationContext();
            mListener = listener;
            Logger.i(TAG, getVersion().toString());
        } else {
            // A refused bind leaves no receiver behind and mContext null, so a later bindService
            // tries again from scratch.
            context.unregisterReceiver(mSwitcher);
            mSwitcher = null;
        }
        return flag;
    }

    /**
     * Stops everything this client started, on the service and locally, then unregisters the
     * client, unbinds and resets the fields. Failures of each remote stop are logged and not
     * thrown, so the rest of the teardown still runs. Does nothing when not bound.
     */
    @Override
    public synchronized void unbindService() {
        if (mContext == null) {
            Logger.w(TAG, "unbindService: vision service not bind!");
            return;
        }
        // Socket frame readers are disconnected first, then the shared-memory readers are closed,
        // before any image transfer is stopped on the service.
        synchronized (mFrameTransferMap) {
            for (int i = 0; i < mFrameTransferMap.size(); i++) {
                FrameClientThread frameClientThread = mFrameTransferMap.valueAt(i);
                frameClientThread.disconnect();
            }
            mFrameTransferMap.clear();
        }
        synchronized (mFrameTransferSharedMemoryMap) {
            for (int i = 0; i < mFrameTransferSharedMemoryMap.size(); i++) {
                SharedMemoryHolder sharedMemoryHolder = mFrameTransferSharedMemoryMap.valueAt(i);
                sharedMemoryHolder.parcelFileDescriptor = null;
                try {
                    sharedMemoryHolder.inputStream.close();
                } catch (IOException e) {
                }
                sharedMemoryHolder.inputStream = null;
            }
            mFrameTransferSharedMemoryMap.clear();
        }

        synchronized (mImageCallbackMap) {
            for (int i = 0; i < mImageCallbackMap.size(); i++) {
                int streamType = mImageCallbackMap.keyAt(i);
                Object mark = mImageCallbackMap.valueAt(i);
                try {
                    // A socket stream, marked with its StreamInfo, loses its reader connection and
                    // is stopped as stopImageStream does; the others through the memory file call.
                    if (mark instanceof StreamInfo) {
                        ImageReaderThreadManager.getInstance().removeConnection((StreamInfo) mark);
                        mAprSenseAIDLService.stopImageTransfer(streamType, 1);
                    } else {
                        mAprSenseAIDLService.stopImageTransferMemoryFileBuffer(streamType);
                    }
                } catch (RemoteException e) {
                    Logger.w(TAG, "try to stop image streaming while unbind but caught exception:", e);
                }
            }
            mImageCallbackMap.clear();
        }

        synchronized (mFrameBufferMap) {
            for (int i = 0; i < mFrameBufferMap.size(); i++) {
                mFrameBufferMap.valueAt(i).release();
            }
            mFrameBufferMap.clear();
        }

        // Each active preview is stopped on the service by stream type, then all marks are
        // dropped.
        synchronized (mPreviewMap) {
            for (int i = 0; i < mPreviewMap.size(); i++) {
                int streamType = mPreviewMap.keyAt(i);
                try {
                    mAprSenseAIDLService.stopPreview(streamType);
                } catch (RemoteException e) {
                    Logger.w(TAG, "try to stop image preview while unbind but caught exception:", e);
                }
            }
            mPreviewMap.clear();
        }

        synchronized (mMemoryFileBufferCacheArray) {
            mMemoryFileBufferCacheArray.clear();
        }

        // The service IMU registration is removed only when bundles exist, since only then did
        // addIMUDataCallback register it.
        synchronized (mIMUDataCallbacks){
            if (!mIMUDataCallbacks.isEmpty() && mAprSenseAIDLService != null) {
                try {
                    mAprSenseAIDLService.removeIMUDataCallback();
                } catch (Exception e) {
                    Logger.w(TAG, "try to remove IMU data callback while unbind but caught exception:", e);
                }
            }
            mIMUDataCallbacks.clear();
        }
        closeIMUSensor();

        // With a null proxy the service was lost before unbind, so only the local unbind and
        // resets follow.
        if (mAprSenseAIDLService != null) {
            try {
                mAprSenseAIDLService.unregisterClient(mContext.getPackageName());
            } catch (RemoteException e) {
                Logger.e(TAG, "unregister client error", e);
            }
        } else {
            Logger.e(TAG, "unbindService: vision service may be crashed");
        }
        // mContext is cleared last, which turns later unbindService calls into a logged no-op
        // until the next bindService.
        mContext.unbindService(mServiceConnection);
        if(null != mSwitcher) {
            mContext.unregisterReceiver(mSwitcher);
            mSwitcher = null;
        }
        mAprSenseAIDLService = null;
        mDTSEnabled.set(false);
        mContext = null;
        isBind.set(false);

    }

    @Override
    public boolean isBind() {
        return isBind.get();
    }

    public BindStateListener getBindStateListener() {
        return mListener;
    }

    /**
     * Same flag as isBind, read under the instance lock shared with bindService and unbindService.
     */
    synchronized boolean isServiceConnected() {
        return isBind.get();
    }

    /**
     * Refuses to start twice. The state callback is added only after the start request succeeded;
     * from then on it receives started, stopped and error events through mAprSenseServiceCallback.
     * The "already started" exception passes through the catch, which only handles
     * RemoteException.
     */
    synchronized void startAprSense(AprSenseStateCallback aprSenseStateCallback) {
        checkConnected();
        try {
            if (mAprSenseAIDLService.isAprSenseRunning()) {
                throw new VisionServiceException("AprSense is already started.");
            }
            mAprSenseAIDLService.startAprSense();
            addRealSenseStateCallback(aprSenseStateCallback);
        } catch (RemoteException e) {
            throw new VisionServiceException(e);
        }


    }

    /**
     * Throws when AprSense is not running; state callbacks registered by startAprSense stay in
     * place after the stop.
     */
    synchronized void stopAprSense() {
        checkConnected();
        try {
            if (!mAprSenseAIDLService.isAprSenseRunning()) {
                throw new VisionServiceException("AprSense is not running");

            }
            mAprSenseAIDLService.stopAprSense();
        } catch (RemoteException e) {
            throw new VisionServiceException(e);
        }
    }

    boolean isAprSenseRunning() {
        checkConnected();
        try {
            return mAprSenseAIDLService.isAprSenseRunning();
        } catch (RemoteException e) {
            throw new VisionServiceException(e);
        }
    }

    void enableStream(int streamType,
                             @Resolution.VisionResolution int resolution,
                             @FrameRate.VisionFrameRate int fps, @PixelFormat.VisionPixelFormat int pixelFormat) throws VisionServiceException {
        checkConnected();
        try {
            mAprSenseAIDLService.enableStream(streamType, resolution, fps, pixelFormat);
        } catch (RemoteException e) {
            throw new VisionServiceException(e);
        }
    }
    /**
     * Converts the profile's width and height to the service resolution code; a result of 0 means
     * no supported code and fails before any remote call.
     */
    void enableStream(final StreamInfo streamInfo){
        checkConnected();
        int resolution = Resolution.toVisionServiceResolution(streamInfo.getWidth(), streamInfo.getHeight());
        if (resolution == 0) {
            throw new VisionServiceException("The width or height is not supported.");
        }
        try {
            mAprSenseAIDLService.enableStream(streamInfo.getStreamType(), resolution,
                    streamInfo.getFps(), streamInfo.getPixelFormat());
        } catch (RemoteException e) {
            throw new VisionServiceException(e);
        }
    }

    void cleanStreams() throws VisionServiceException {
        checkConnected();
        try {
            mAprSenseAIDLService.cleanStreams();
        } catch (RemoteException e) {
            throw new VisionServiceException(e);
        }
    }

    StreamInfo[] getActivatedStreamProfiles() throws VisionServiceException {
        checkConnected();
        try {
            return mAprSenseAIDLService.getActivatedStreamProfile();
        } catch (RemoteException e) {
            throw new VisionServiceException(e);
        }
    }

    /**
     * Does not start the preview itself: it fixes the surface size to the profile and adds a
     * SurfaceHolder callback that starts the remote preview through preview when the surface is
     * created and stops it when it is destroyed. The callback and profile are kept as view tags
     * for stopPreview(SurfaceView).
     */
    void startPreview(final SurfaceView surfaceView,
                             final StreamInfo streamInfo, final boolean showPerson)
            throws VisionServiceException {
        checkConnected();
        checkAprSenseStarted();
        final SurfaceHolder surfaceHolder = surfaceView.getHolder();
        surfaceHolder.setFixedSize(streamInfo.getWidth(), streamInfo.getHeight());

        SurfaceHolder.Callback callback = new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                Logger.i(TAG, "surfaceCreated id = " + surfaceView.getId());
                try {
                    preview(streamInfo.getStreamType(), holder.getSurface(), showPerson);
                } catch (VisionServiceException e) {
                    // This runs from a surface callback with no caller to throw to, so the failure
                    // goes to the state callbacks with code 4.
                    notifyRealSenseError(4, e.getMessage());
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                Logger.i(TAG, "surfaceChanged id = " + surfaceView.getId() + " format = " + format + " width = " + width + " height = " + height);
            }

            // Destroying the surface stops the remote preview, and surfaceCreated starts it again
            // on the new surface.
            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                Logger.i(TAG, "surfaceDestroyed id = " + surfaceView.getId());
                try {
                    stopPreview(streamInfo.getStreamType());
                } catch (VisionServiceException e) {
                    Logger.w(TAG, "stop preview on surface destroyed error", e);
                }
            }
        };
        // Both tags are set before the callback is added, so a stopPreview(SurfaceView) that runs
        // after this always finds the profile.
        surfaceView.setTag(SURFACE_HOLDER_CALLBACK_TAG_KEY, callback);
        surfaceView.setTag(SURFACE_HOLDER_PROFILE_TAG_KEY, streamInfo);
        surfaceHolder.addCallback(callback);

    }

    /**
     * Removes the tagged callback so a later surface recreation does not restart the preview, then
     * drops the preview mark and stops the preview on the service. The profile is read from the
     * view tag, so the view must have gone through startPreview.
     */
    void stopPreview(SurfaceView surfaceView) {
        checkConnected();
        checkAprSenseStarted();
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        SurfaceHolder.Callback callback = (SurfaceHolder.Callback) surfaceView.getTag(SURFACE_HOLDER_CALLBACK_TAG_KEY);
        StreamInfo streamInfo = (StreamInfo) surfaceView.getTag(SURFACE_HOLDER_PROFILE_TAG_KEY);

        if (callback != null) {
            surfaceHolder.removeCallback(callback);
        }
        synchronized (mPreviewMap) {
            mPreviewMap.remove(streamInfo.getStreamType());
        }
        try {
            mAprSenseAIDLService.stopPreview(streamInfo.getStreamType());
        } catch (RemoteException e) {
            throw new VisionServiceException(e);
        }
    }

    /**
     * Socket path: asks the service for a transfer socket address, passing mode 1, and hands it
     * with the callback to ImageReaderThreadManager, which delivers the images. All image paths
     * share mImageCallbackMap, so only one transfer per stream type can run at a time, whatever
     * its path.
     */
    void startImageStream(final StreamInfo streamInfo, final ImageStreamCallback callback) {
        checkConnected();
        if (streamInfo == null) {
            Logger.e(TAG, "illegalStateException");
            throw new IllegalArgumentException("The stream profile cannot be null.");
        }
        if (callback == null) {
            Logger.e(TAG, "illegalStateException");
            throw new IllegalArgumentException("The image stream callback cannot be null.");
        }

        synchronized (mImageCallbackMap) {
            if (mImageCallbackMap.get(streamInfo.getStreamType()) != null) {
                throw new VisionServiceException("The stream is duplicated.");
            }
            // The mark is set before the remote setup, so a second start of the same type fails at
            // once even while the first is still connecting. The StreamInfo marks a socket stream
            // for unbindService.
            mImageCallbackMap.put(streamInfo.getStreamType(), streamInfo);
        }

        try {
            // The address string comes from the service and is passed on unparsed to the reader
            // manager.
            String address = mAprSenseAIDLService.setupImageTransferSocket(streamInfo.getStreamType(), 1);
            ImageReaderThreadManager.getInstance().addConnection(streamInfo, address, callback);
        } catch (Exception e) {
            // Any failure, remote or local, removes the mark again so the same stream type can be
            // started later.
            synchronized (mImageCallbackMap) {
                mImageCallbackMap.remove(streamInfo.getStreamType());
            }
            throw new VisionServiceException(e);
        }
    }

    /**
     * Starts the socket transfer of an image stream into a frame buffer.
     *
     * @param streamInfo the stream to transfer
     */
    void startImageStreamToBuffer(final StreamInfo streamInfo) {
        checkConnected();
        if (streamInfo == null) {
            Logger.e(TAG, "illegalStateException");
            throw new IllegalArgumentException("stream profile can't be null");
        }

        synchronized (mImageCallbackMap) {
            if (mImageCallbackMap.get(streamInfo.getStreamType()) != null) {
                throw new VisionServiceException("stream duplicated");
            }
            mImageCallbackMap.put(streamInfo.getStreamType(), streamInfo);
        }

        // The frame buffer is created on first use for the stream type and reused afterwards;
        // getLatestFrameForStream reads from this same buffer, and stopImageStream releases and
        // removes it.
        FrameBuffer tmpFrameBuffer;
        synchronized (mFrameBufferMap) {
            if (mFrameBufferMap.get(streamInfo.getStreamType()) == null) {
            mFrameBufferMap.put(streamInfo.getStreamType(), new FrameBuffer());
                Logger.v(TAG, "startImageStreamToBuffer() mFrameBufferMap.put type : "
                        + streamInfo.getStreamType());
            }
            tmpFrameBuffer = mFrameBufferMap.get(streamInfo.getStreamType());
        }
        final FrameBuffer frameBuffer = tmpFrameBuffer;
        try {
            // Same socket setup as startImageStream, except the reader fills the frame buffer
            // instead of calling a callback.
            String address = mAprSenseAIDLService.setupImageTransferSocket(streamInfo.getStreamType(), 1);
            ImageReaderThreadManager.getInstance().addConnection(streamInfo, address, frameBuffer);
        } catch (Exception e) {
            throw new VisionServiceException(e);
        }
    }

    /**
     * The service announces each image as a MemoryFileBuffer with a slot index and two
     * descriptors, image and info. Both are mapped or taken from the cache, the info is parsed
     * into FrameInfo and checked, and the image is handed to the callback, after which the slot
     * goes back to the service. The finally block closes both descriptors on every path.
     */
    void startImageTransferMemoryFileBuffer(StreamInfo streamInfo, final ImageStreamCallback callback) {
        checkConnected();
        if (streamInfo == null) {
            Logger.e(TAG, "illegalStateException");
            throw new IllegalArgumentException("The stream profile cannot be null.");
        }
        if (callback == null) {
            Logger.e(TAG, "illegalStateException");
            throw new IllegalArgumentException("The image stream callback cannot be null.");
        }

        synchronized (mImageCallbackMap) {
            if (mImageCallbackMap.get(streamInfo.getStreamType()) != null) {
                throw new VisionServiceException("The stream is duplicated.");
            }
            // The marker object records a memory-file stream, which unbindService stops with the
            // memory-file call rather than the socket one.
            mImageCallbackMap.put(streamInfo.getStreamType(), mDummy);
        }

        try {
            // The mapping cache is shared by all streams, so starting any memory-file transfer
            // discards the mappings of every stream, not only this one.
            synchronized (mMemoryFileBufferCacheArray) {
                mMemoryFileBufferCacheArray.clear();
            }
            mAprSenseAIDLService.startImageTransferMemoryFileBuffer(streamInfo.getStreamType(),
                    new MemoryFileBufferCallback.Stub() {

                        // Starts at 0 for each new transfer, so the first frame with a positive
                        // timestamp always passes the ordering check.
                        long prevTimeStamp;
                        @Override
                        public void onNewImage(MemoryFileBuffer memoryFileBuffer) throws RemoteException {
                            try {
                                // Part 0 selects the image mapping and part 1 the info mapping,
                                // keeping their cache keys apart for the same slot.
                                ByteBuffer imageBuffer = getMappedBufferFromMemoryFile(streamInfo.getStreamType(),
                                        memoryFileBuffer.getIndex(),
                                        0,
                                        memoryFileBuffer.getImageFD().getFileDescriptor(),
                                        memoryFileBuffer.getImageSize());
                                ByteBuffer infoBuffer = getMappedBufferFromMemoryFile(streamInfo.getStreamType(),
                                        memoryFileBuffer.getIndex(),
                                        1,
                                        memoryFileBuffer.getInfoFD().getFileDescriptor(),
                                        memoryFileBuffer.getInfoSize());
                                // Even when a mapping failed, the slot is handed back so the
                                // service can reuse it.
                                if (imageBuffer == null || infoBuffer == null) {
                                    Logger.e(TAG, "get mapped buffer error");
                                    releaseMemoryFileBuffer(streamInfo.getStreamType(), memoryFileBuffer.getIndex());
                                    return;
                                }
                                // The info mapping was rewound by getMappedBufferFromMemoryFile,
                                // so parsing starts at its first byte.
                                FrameInfo frameInfo = FrameInfo.fromByteBuffer(infoBuffer);

                                long ts = frameInfo.getIMUTimeStamp();
                                // When the parsed type or pixel format differs from the profile,
                                // the whole cache is emptied so later frames map their descriptors
                                // afresh, and this frame is dropped after its slot is released.
                                if (frameInfo.getStreamType() != streamInfo.getStreamType()
                                 || frameInfo.getPixelFormat() != streamInfo.getPixelFormat()) {
                                  Logger.e(TAG, "_error frame detected! frame info = " + frameInfo.toString());
                                  synchronized (mMemoryFileBufferCacheArray) {
                                    mMemoryFileBufferCacheArray.clear();
                                  }
                                  releaseMemoryFileBuffer(streamInfo.getStreamType(), memoryFileBuffer.getIndex());
                                  return;
                                }

                                // Timestamps must rise: a positive timestamp not above the
                                // previous one drops the frame and empties the cache. With
                                // previous 1000, a frame at 1000 is dropped and one at 1001
                                // passes; a timestamp of 0 or below skips the check and still
                                // becomes the new previous value.
                                if(0 < ts && ts <= prevTimeStamp){
                                    Logger.w(TAG, "_get frame ts("+ts+") low than previous("+prevTimeStamp+"), clean share mem cache and drop frame");
                                    synchronized (mMemoryFileBufferCacheArray) {
                                        mMemoryFileBufferCacheArray.clear();
                                    }
                                    releaseMemoryFileBuffer(streamInfo.getStreamType(), memoryFileBuffer.getIndex());
                                    return;
                                }
                                prevTimeStamp = ts;
                                // The slot is released right after the callback returns, so the
                                // callback has to finish with imageBuffer before returning rather
                                // than keep it.
                                callback.onNewImage(frameInfo, imageBuffer);
                                releaseMemoryFileBuffer(streamInfo.getStreamType(), memoryFileBuffer.getIndex());

                            } finally {
                                // Closing the descriptors does not affect mappings already made
                                // from them, so the cached buffers remain usable for later frames.
                                try {
                                    memoryFileBuffer.getImageFD().close();
                                } catch (IOException ignore) {
                                }
                                try {
                                    memoryFileBuffer.getInfoFD().close();
                                } catch (IOException ignore) {
                                }
                            }
                        }
                    }
            );
        } catch (RemoteException e) {
            Logger.e(TAG, "startImageTransferMemoryFileBuffer error", e);
            throw new VisionServiceException(e);
        }
    }

    /**
     * Starts the memory file transfer of an image stream into a frame buffer.
     *
     * @param streamInfo the stream profile
     */
    void startImageStreamToBufferByMemoryFile(final StreamInfo streamInfo) {
        // Memory-file path into a FrameBuffer: each valid image becomes a RecyclableFrame2 that
        // carries the slot index and a release handler, so the slot is not handed back right after
        // delivery but through that handler.
        checkConnected();
        if (streamInfo == null) {
            Logger.e(TAG, "illegalStateException");
            throw new IllegalArgumentException("stream profile can't be null");
        }

        synchronized (mImageCallbackMap) {
            if (mImageCallbackMap.get(streamInfo.getStreamType()) != null) {
                throw new VisionServiceException("stream duplicated");
            }
            mImageCallbackMap.put(streamInfo.getStreamType(), mDummy);
        }

        // As in startImageStreamToBuffer, the frame buffer is made on first use and shared with
        // getLatestFrameForStream and returnFrameToStream.
        FrameBuffer tmpFrameBuffer;
        synchronized (mFrameBufferMap) {
            if (mFrameBufferMap.get(streamInfo.getStreamType()) == null) {
            mFrameBufferMap.put(streamInfo.getStreamType(), new FrameBuffer());
                Logger.v(TAG, "startImageStreamToBufferByMemoryFilem() FrameBufferMap.put type: "
                        + streamInfo.getStreamType());
            }
            tmpFrameBuffer = mFrameBufferMap.get(streamInfo.getStreamType());
        }
        final FrameBuffer finalFrameBuffer = tmpFrameBuffer;
        // The handler reads the proxy once into a local, so a disconnect between the null check
        // and the call cannot clear it; after a disconnect the release is skipped with a warning,
        // and remote failures are only logged.
        final RecyclableFrame2.FrameReleaseHandler frameReleaseHandler = new RecyclableFrame2.FrameReleaseHandler() {
            @Override
            public void releaseFrame(int streamType, int index) {
                IAprSenseService service = mAprSenseAIDLService;
                if (service == null) {
                    Log.w(TAG, "mAprSenseAIDLService is null while releaseFrame service may be disconnected");
                    return;
                }

                try {
                    service.releaseMemoryFileBuffer(streamType, index);
                } catch (RemoteException e) {
                    Logger.e(TAG, "Release memory file error", e);
                }
            }
        };
        try {
            synchronized (mMemoryFileBufferCacheArray) {
                mMemoryFileBufferCacheArray.clear();
            }
            mAprSenseAIDLService.startImageTransferMemoryFileBuffer(streamInfo.getStreamType(),
                    new MemoryFileBufferCallback.Stub() {

                        long prevTimeStamp;
                        @Override
                        public void onNewImage(MemoryFileBuffer memoryFileBuffer) throws RemoteException {
                            try {
                                ByteBuffer imageBuffer = getMappedBufferFromMemoryFile(streamInfo.getStreamType(),
                                        memoryFileBuffer.getIndex(),
                                        0,
                                        memoryFileBuffer.getImageFD().getFileDescriptor(),
                                        memoryFileBuffer.getImageSize());
                                ByteBuffer infoBuffer = getMappedBufferFromMemoryFile(streamInfo.getStreamType(),
                                        memoryFileBuffer.getIndex(),
                                        1,
                                        memoryFileBuffer.getInfoFD().getFileDescriptor(),
                                        memoryFileBuffer.getInfoSize());
                                if (imageBuffer == null || infoBuffer == null) {
                                    Logger.e(TAG, "get mapped buffer error");
                                    releaseMemoryFileBuffer(streamInfo.getStreamType(), memoryFileBuffer.getIndex());
                                    return;
                                }
                                FrameInfo frameInfo = FrameInfo.fromByteBuffer(infoBuffer);

                                if(frameInfo.getStreamType() != streamInfo.getStreamType()){
                                    Logger.w(TAG, "Illegal frame detected,  stream type = "+frameInfo.getStreamType()
                                            + " index = "+memoryFileBuffer.getIndex()+" clean share mem cache and drop frame");
                                    synchronized (mMemoryFileBufferCacheArray) {
                                        mMemoryFileBufferCacheArray.clear();
                                    }
                                    releaseMemoryFileBuffer(streamInfo.getStreamType(), memoryFileBuffer.getIndex());
                                    return;
                                }

                                // A pixel format that differs from the profile empties the cache
                                // and drops the frame, as in the callback path.
                                long ts = frameInfo.getIMUTimeStamp();
                                if (frameInfo.getStreamType() != streamInfo.getStreamType()
                                 || frameInfo.getPixelFormat() != streamInfo.getPixelFormat()) {
                                  Logger.e(TAG, "__error frame detected! frame info = " + frameInfo.toString());
                                  synchronized (mMemoryFileBufferCacheArray) {
                                    mMemoryFileBufferCacheArray.clear();
                                  }
                                  releaseMemoryFileBuffer(streamInfo.getStreamType(), memoryFileBuffer.getIndex());
                                  return;
                                }

                                // Same ordering rule as the callback path: a positive timestamp
                                // not above the previous one drops the frame.
                                if(0 < ts && ts <= prevTimeStamp){
                                    Logger.w(TAG, "__get frame ts("+ts+") low than previous("+prevTimeStamp+"), clean share mem cache and drop frame");
                                    synchronized (mMemoryFileBufferCacheArray) {
                                        mMemoryFileBufferCacheArray.clear();
                                    }
                                    releaseMemoryFileBuffer(streamInfo.getStreamType(), memoryFileBuffer.getIndex());
                                    return;
                                }
                                prevTimeStamp = ts;

                                // The mapped image was created with the size the service reported,
                                // so its capacity is the frame's byte count.
                                RecyclableFrame2 recyclableFrame2 = RecyclableFrame2.create(streamInfo.getStreamType(),
                                        memoryFileBuffer.getIndex(), imageBuffer.capacity(), frameInfo, imageBuffer,
                                        frameReleaseHandler);
                                // The slot is not released here; the handler given to the frame is
                                // what frees it.
                                finalFrameBuffer.add(recyclableFrame2);

                            } finally {
                                try {
                                    memoryFileBuffer.getImageFD().close();
                                } catch (IOException ignore) {
                                }
                                try {
                                    memoryFileBuffer.getInfoFD().close();
                                } catch (IOException ignore) {
                                }
                            }
                        }
                    }
            );
        } catch (RemoteException e) {
            Logger.e(TAG, "startImageTransferMemoryFileBuffer error", e);
            throw new VisionServiceException(e);
        }
    }

    /**
     * Returns quietly when the stream type has no mark. The mark is removed before the remote
     * stop, so if that call throws the type is already free locally while the cache and frame
     * buffer are left as they were.
     */
    void stopImageTransferMemoryFileBuffer(int streamType) {
        checkConnected();
        synchronized (mImageCallbackMap) {
            if (mImageCallbackMap.get(streamType) == null) {
                Logger.w(TAG, "stopImageTransferMemoryFileBuffer: stream " + streamType + " is not start transfer.");
                return;
            }
            mImageCallbackMap.remove(streamType);
        }

        try {
            mAprSenseAIDLService.stopImageTransferMemoryFileBuffer(streamType);
        } catch (RemoteException e) {
            throw new VisionServiceException(e);
        }
        synchronized (mMemoryFileBufferCacheArray) {
            mMemoryFileBufferCacheArray.clear();
        }
        synchronized (mFrameBufferMap) {
            FrameBuffer frameBuffer = mFrameBufferMap.get(streamType);
            if (frameBuffer != null) {
                frameBuffer.release();
                mFrameBufferMap.remove(streamType);
            }
        }
    }

    /**
     * Hands a slot back to the service; the callback paths call this after each delivered or
     * dropped frame.
     */
    void releaseMemoryFileBuffer(int streamType, int index) {
        checkConnected();
        try {
            mAprSenseAIDLService.releaseMemoryFileBuffer(streamType, index);
        } catch (RemoteException e) {
            throw new VisionServiceException(e);
        }
    }

    /**
     * Returns a read-only mapping of size bytes for one stream, slot and part, reusing the cached
     * mapping when there is one; a cache hit ignores the descriptor passed in. Either way the
     * buffer is rewound so reads start at 0, and a mapping failure returns null.
     */
    private ByteBuffer getMappedBufferFromMemoryFile(int type, int index, int info, FileDescriptor fileDescriptor, int size) {
        // Packs type, slot and part into one key: type 2, index 3, info 1 gives 512 | 6 | 1 = 519.
        int key = ((type << 8) | (index << 1) | info);
        ByteBuffer mappedByteBuffer;
        synchronized (mMemoryFileBufferCacheArray) {
            mappedByteBuffer = mMemoryFileBufferCacheArray.get(key);
        }

        // On a hit the file is not touched at all; the rewind only resets the position for the new
        // reader.
        if (mappedByteBuffer != null) {
            mappedByteBuffer.rewind();
            return mappedByteBuffer;
        }
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(fileDescriptor);
            // The mapping covers bytes 0 to size of the descriptor's file and is cached before the
            // stream is closed.
            mappedByteBuffer = fileInputStream.getChannel().map(FileChannel.MapMode.READ_ONLY, 0, size);
            synchronized (mMemoryFileBufferCacheArray) {
                mMemoryFileBufferCacheArray.put(key, mappedByteBuffer);
            }
        } catch (IOException e) {
            Logger.e(TAG, "map buffer from memory file error", e);
            return null;
        } finally {
            // Closing the input stream closes its channel, but the mapping made from it stays
            // valid.
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException ignore) {
                }
            }
        }
        mappedByteBuffer.rewind();
        return mappedByteBuffer;
    }


    /**
     * Socket counterpart of stopImageTransferMemoryFileBuffer: throws when the stream type is not
     * started, removes the mark and any frame buffer, then closes the reader connection and stops
     * mode 1 transfer on the service.
     */
    @SuppressLint("WrongConstant")
    void stopImageStream(final StreamInfo streamInfo) {
        checkConnected();
        synchronized (mImageCallbackMap) {
            if (mImageCallbackMap.get(streamInfo.getStreamType()) == null) {
                throw new VisionServiceException("The stream is not started " + streamInfo.getStreamType());
            }
            mImageCallbackMap.remove(streamInfo.getStreamType());
        }

        synchronized (mFrameBufferMap) {
            FrameBuffer frameBuffer = mFrameBufferMap.get(streamInfo.getStreamType());
            if (frameBuffer != null) {
                frameBuffer.release();
                mFrameBufferMap.remove(streamInfo.getStreamType());
            }
        }

        try {
            ImageReaderThreadManager.getInstance().removeConnection(streamInfo);
            mAprSenseAIDLService.stopImageTransfer(streamInfo.getStreamType(), 1);
        } catch (RemoteException e) {
            throw new VisionServiceException(e);
        }

    }

    /**
     * Rejects a null profile and delegates by stream type.
     */
    Frame getLatestFrameForStream(StreamInfo streamInfo, long previousTid) {
        if (streamInfo == null) {
            Logger.e(TAG, "illegalStateException getLatestFrameForStream streamInfo = null.");
            throw new IllegalArgumentException("stream profile can't be null");
        }
        return getLatestFrameForStream(streamInfo.getStreamType(), previousTid);
    }

    /**
     * Reads the newest frame from the stream's FrameBuffer, passing previousTid on to
     * FrameBuffer.getLatest; throws IllegalArgumentException when no buffer transfer was started
     * for the type. No connection check, so frames already buffered stay readable.
     */
    Frame getLatestFrameForStream(int streamType, long previousTid) {
        FrameBuffer frameBuffer;
        synchronized (mFrameBufferMap) {
            frameBuffer = mFrameBufferMap.get(streamType);
        }
        if (frameBuffer == null) {
            Logger.e(TAG, "getLatersFrameForStream frameBuffer = null. ");
            throw new IllegalArgumentException("stream image transfer not initialized.");
        }
        // The frame comes from FrameBuffer and should go back through returnFrameToStream for the
        // same stream type.
        return frameBuffer.getLatest(previousTid);
    }

    void returnFrameToStream(StreamInfo streamInfo, Frame frame) {
        if (streamInfo == null) {
            Logger.e(TAG, "illegalStateException");
            throw new IllegalArgumentException("stream profile can't be null");
        }
        if (frame == null) {
            Logger.e(TAG, "illegalStateException");
            throw new IllegalArgumentException("can not return null frame");
        }
        returnFrameToStream(streamInfo.getStreamType(), frame);
    }

    /**
     * Gives a frame back to its stream's FrameBuffer; the frame's own stream type must match the
     * type given.
     */
    void returnFrameToStream(int streamType, Frame frame) {
        if (frame == null) {
            Logger.e(TAG, "illegalStateException");
            throw new IllegalArgumentException("can not return null frame");
        }

        // A frame can go back only to the buffer of its own type; for example a frame of type 2
        // returned to type 4 throws.
        if (frame.getInfo().getStreamType() != streamType) {
            Logger.e(TAG, "illegalStateException");
            throw new IllegalArgumentException("try to return frame type = " + frame.getInfo().getStreamType()
                    + " to buffer type = " + streamType);
        }
        FrameBuffer frameBuffer;
        synchronized (mFrameBufferMap) {
            frameBuffer = mFrameBufferMap.get(streamType);
        }

        // When the buffer is gone because the stream stopped or the service disconnected, the
        // frame's count is lowered directly instead; the cast requires the frame to be a
        // CountableFrame.
        if (frameBuffer == null) {
            Logger.w(TAG, "return image for stream " + streamType + " but not initialized");
            ((CountableFrame) frame).lockCountDown();
            return;
        }

        frameBuffer.returnFrame(frame);
    }


    /**
     * Pull-mode socket setup used by getFrame: asks the service for a transfer socket with mode 2,
     * connects a FrameClientThread to the address and records it by stream type. A second enable
     * for the same type throws before any remote call.
     */
    void enableFrameTransfer(StreamInfo profile) {
        checkConnected();

        synchronized (mFrameTransferMap) {
            if (mFrameTransferMap.get(profile.getStreamType()) != null) {
                throw new VisionServiceException("The frame profile is duplicated.");
            }
        }

        String address;
        try {
            address = mAprSenseAIDLService.setupImageTransferSocket(profile.getStreamType(), 2);

        } catch (RemoteException e) {
            throw new VisionServiceException("An error occurs in seting up the image transfer socket.", e);
        }

        // The reader is connected before being recorded, so getFrame only sees readers whose
        // connect was already started.
        FrameClientThread frameClientThread = new FrameClientThread(profile);
        frameClientThread.connectServer(address);

        synchronized (mFrameTransferMap) {
            mFrameTransferMap.put(profile.getStreamType(), frameClientThread);
        }

    }


    /**
     * Disconnects and forgets the reader if there is one, then stops mode 2 transfer on the
     * service even when no reader was recorded.
     */
    void disableFrameTransfer(StreamInfo profile) {
        checkConnected();

        synchronized (mFrameTransferMap) {
            FrameClientThread frameClientThread = mFrameTransferMap.get(profile.getStreamType());
            if (frameClientThread != null) {
                frameClientThread.disconnect();
                mFrameTransferMap.remove(profile.getStreamType());
            }
        }
        try {
            mAprSenseAIDLService.stopImageTransfer(profile.getStreamType(), 2);
        } catch (RemoteException e) {
            throw new VisionServiceException(e);
        }
    }

    /**
     * Shared-memory counterpart of enableFrameTransfer: the service returns a descriptor for the
     * stream, and a FileInputStream on it is kept for getFrameSharedMemory to read.
     */
    void enableFrameTransferMemoryFile(StreamInfo profile) {
        checkConnected();
        synchronized (mFrameTransferSharedMemoryMap) {
            if (mFrameTransferSharedMemoryMap.get(profile.getStreamType()) != null) {
                throw new VisionServiceException("frame profile duplicated");
            }
        }
        try {
            // Mode 2 is passed as in the socket frame setup.
            ParcelFileDescriptor parcelFileDescriptor = mAprSenseAIDLService.setupImageTransferSharedMemory(profile.getStreamType(), 2);
            FileInputStream fileInputStream = new FileInputStream(parcelFileDescriptor.getFileDescriptor());
            SharedMemoryHolder sharedMemoryHolder = new SharedMemoryHolder();
            sharedMemoryHolder.parcelFileDescriptor = parcelFileDescriptor;
            sharedMemoryHolder.inputStream = fileInputStream;
            synchronized (mFrameTransferSharedMemoryMap) {
                mFrameTransferSharedMemoryMap.put(profile.getStreamType(), sharedMemoryHolder);
            }
        } catch (RemoteException e) {
            throw new VisionServiceException("setup image transfer socket error", e);
        }
    }

    /**
     * Closes and forgets the stream's reader if any, then stops mode 2 transfer on the service
     * either way.
     */
    void disableFrameTransferMemoryFile(StreamInfo profile) {
        checkConnected();
        synchronized (mFrameTransferSharedMemoryMap) {
            SharedMemoryHolder sharedMemoryHolder = mFrameTransferSharedMemoryMap.get(profile.getStreamType());
            if (sharedMemoryHolder != null) {
                sharedMemoryHolder.parcelFileDescriptor = null;
                try {
                    sharedMemoryHolder.inputStream.close();
                } catch (IOException ignore) {
                }
                sharedMemoryHolder.inputStream = null;
                mFrameTransferSharedMemoryMap.remove(profile.getStreamType());
            }

        }
        try {
            mAprSenseAIDLService.stopImageTransfer(profile.getStreamType(), 2);
        } catch (RemoteException e) {
            throw new VisionServiceException(e);
        }
    }

    /**
     * Needs a running AprSense and a non-null buffer; fills the buffer through getFrame and wraps
     * the info, returning null when the service had no frame.
     */
    FishEyeFrameInfo getFishEyeFrame(final StreamInfo streamInfo, ByteBuffer buffer) {
        checkConnected();
        checkAprSenseStarted();
        if (buffer == null) {
            Logger.e(TAG, "illegalStateException buffer = null.");
            throw new IllegalArgumentException("The buffer is null.");
        }
        FrameInfo frameInfo = getFrame(streamInfo, buffer);
        if (frameInfo != null) {
            return new FishEyeFrameInfo(frameInfo);
        }
        return null;
    }

    DepthFrameInfo getDepthFrame(final StreamInfo streamInfo, ByteBuffer buffer) {
        checkConnected();
        checkAprSenseStarted();
        if (buffer == null) {
            Logger.e(TAG, "illegalStateException buffer = null");
            throw new IllegalArgumentException("The buffer is null.");
        }
        FrameInfo frameInfo = getFrame(streamInfo, buffer);
        if (frameInfo != null) {
            return new DepthFrameInfo(frameInfo);
        }
        return null;
    }

    /**
     * Same as getFishEyeFrame but returns the plain FrameInfo.
     */
    @Deprecated
    FrameInfo getColorFrame(final StreamInfo streamInfo, ByteBuffer buffer) {
        checkConnected();
        checkAprSenseStarted();
        if (buffer == null) {
            Logger.e(TAG, "illegalStateException buffer = null.");
            throw new IllegalArgumentException("The buffer is null.");
        }
        FrameInfo frameInfo = getFrame(streamInfo, buffer);
        return frameInfo;
    }

    /**
     * Asks the service for the current frame's info, then copies from the start of the shared
     * memory into buffer from position 0; when the service has no frame it returns null and leaves
     * buffer untouched. The read fills at most up to the buffer's limit. No connection check is
     * made here.
     */
    FrameInfo getFrameSharedMemory(final StreamInfo profile, ByteBuffer buffer) {
        SharedMemoryHolder sharedMemoryHolder = mFrameTransferSharedMemoryMap.get(profile.getStreamType());
        if (sharedMemoryHolder == null) {
            throw new VisionServiceException("stream " + profile.getStreamType() + " not enabled");
        }
        try {
            FrameInfo frameInfo = mAprSenseAIDLService.getFrameMemoryFile(profile.getStreamType(),
                    profile.getResolution(), profile.getPixelFormat());
            // A null info means no frame is available, which is not an error.
            if (frameInfo == null) {
                return null;
            }
            // copy data to provided buffer
            try {
                // Rewinding the buffer and resetting the channel to 0 makes every call copy the
                // region from its start into the buffer from its start.
                buffer.rewind();
                FileInputStream inputStream = sharedMemoryHolder.inputStream;
                // reset read pos
                inputStream.getChannel().position(0).read(buffer);
            } catch (IOException e) {
                throw new VisionServiceException(e);
            }
            return frameInfo;

        } catch (RemoteException e) {
            throw new VisionServiceException("get Frame failed", e);
        }
    }

    /**
     * Requires a reader from enableFrameTransfer. Once the service returns frame info, the reader
     * is told to read the expected byte count into buffer, and this thread waits until the reader
     * reports that the transfer ended; a failed read throws.
     */
    private FrameInfo getFrame(final StreamInfo profile, ByteBuffer buffer) {

        FrameClientThread frameClientThread;
        synchronized (mFrameTransferMap) {
            frameClientThread = mFrameTransferMap.get(profile.getStreamType());
        }
        if (frameClientThread == null) {
            throw new VisionServiceException("frame transfer for stream " + profile.getStreamType() + " not started");
        }

        FrameInfo frameInfo;
        try {
            // A null info from the service returns null before any socket read, so the reader is
            // not started for that call.
            frameInfo = mAprSenseAIDLService.getFrame(profile.getStreamType(),
                    profile.getResolution(), profile.getPixelFormat());
        } catch (RemoteException e) {
            throw new VisionServiceException("get Frame failed", e);
        }
        if (frameInfo == null) {
            return null;
        }

        // Bytes expected are bytes per pixel times height times width, truncated to int; at 2
        // bytes per pixel and 640 by 480 that is 614400.
        int length = (int) (PixelFormat.getPixelBytes(profile.getPixelFormat()) * profile.getHeight() * profile.getWidth());
        // The read runs in the reader thread; this call only starts it.
        frameClientThread.readFrame(buffer, length);

        // Waits in a loop so spurious wakeups and swallowed interrupts do not end the wait early;
        // it ends only when the reader reports the transfer ended, which needs a notify on the
        // reader's own monitor.
        synchronized (frameClientThread) {
            while (!frameClientThread.isTransferEnded()) {
                try {
                    frameClientThread.wait();
                } catch (InterruptedException dummy) {
                }
            }
        }

        // The buffer contents count only when the reader reports success.
        if (!frameClientThread.isReadSuccess()) {
            Logger.e(TAG, "read frame not success, check log for details");
            throw new VisionServiceException("read frame failed");
        }

        return frameInfo;
    }

    /**
     * The callback is added only after the remote start succeeds and then gets each batch through
     * mFindPersonHandler; null callbacks are allowed and are simply not added. Repeated adds of
     * one callback are not filtered here.
     */
    @Deprecated
    void startPersonDetection(final PersonDetectCallback callback) {
        checkConnected();
        try {
            mAprSenseAIDLService.startPersonDetection();
            if (callback != null) {
                synchronized (mPersonDetectCallback) {
                    mPersonDetectCallback.add(callback);
                }
            }
        } catch (RemoteException e) {
            throw new VisionServiceException(e);
        }
    }

    /**
     * Drops every person callback, not only one, before stopping detection on the service.
     */
    @Deprecated
    void stopPersonDetection() {
        checkConnected();
        checkAprSenseStarted();
        synchronized (mPersonDetectCallback) {
            mPersonDetectCallback.clear();
        }
        try {
            mAprSenseAIDLService.stopPersonDetection();
        } catch (RemoteException e) {
            throw new VisionServiceException(e);
        }
    }

    /**
     * Starts detection with no profile.
     */
    void startDetectingPerson(PersonDetectListener listener) {
        startDetectingPerson(null, listener);
    }

    /**
     * The profile, null included, goes to the service as is. The listener is set before the remote
     * call, so events during it are delivered, and each call replaces the previous listener.
     */
    void startDetectingPerson(PersonDetectionProfile profile, PersonDetectListener listener) {
        if (listener == null) {
            Logger.e(TAG, "illegalStateException");
            throw new IllegalArgumentException("PersonDetectListener can't be null!");
        }
        checkDtsStarted();
        try {
            // Only one detection listener is kept; the service always calls back into the shared
            // stub.
            mPersonDetectListener = listener;
            mAprSenseAIDLService.startDetectingPersonWithProfile(profile, mIPersonDetectionListener);
        } catch (RemoteException e) {
            throw new VisionServiceException(e);
        }
    }

    /**
     * Requires connection, running AprSense and enabled DTS, in that order.
     */
    void stopDetectingPerson() {
        checkConnected();
        checkAprSenseStarted();
        checkDtsStarted();
        // Cleared before the remote stop, so no detection events reach the old listener afterwards
        // even if the stop throws.
        mPersonDetectListener = null;
        try {
            mAprSenseAIDLService.stopDetectingPerson();
        } catch (RemoteException e) {
            throw new VisionServiceException(e);
        }
    }

    /**
     * Id-based tracking, unlike the DTS methods below, needs a running AprSense rather than
     * enabled DTS.
     */
    @Deprecated
    void startPersonTracking(final int personId) {
        checkConnected();
        checkAprSenseStarted();
        try {
            mAprSenseAIDLService.startPersonTracking(personId);
        } catch (RemoteException e) {
            throw new VisionServiceException(e);
        }
    }

    @Deprecated
    void stopPersonTracking(final int personId) {
        checkConnected();
        checkAprSenseStarted();
        try {
            mAprSenseAIDLService.stopPersonTracking(personId);
        } catch (RemoteException e) {
            throw new VisionServiceException(e);
        }
    }

    /**
     * Returns the service's current person list directly.
     */
    @Deprecated
    List<Person> findPersons() {
        checkConnected();
        checkAprSenseStarted();
        try {
            return mAprSenseAIDLService.findPersons();
        } catch (RemoteException e) {
            throw new VisionServiceException(e);
        }
    }

    /**
     * The path is interpreted by the service, not opened here.
     */
    void loadPersonDatabase(String databasePath) {
        checkConnected();
        try {
            mAprSenseAIDLService.loadRecognitionDatabase(databasePath);
        } catch (RemoteException e) {
            throw new VisionServiceException(e);
        }
    }

    void savePersonDatabase(String databasePath) {
        checkConnected();
        try {
            mAprSenseAIDLService.saveRecognitionDatabase(databasePath);
        } catch (RemoteException e) {
            throw new VisionServiceException(e);
        }
    }

    /**
     * Needs a running AprSense; the timestamp comes straight from the service.
     */
    long getAprSenseTimeStamp() {
        checkConnected();
        checkAprSenseStarted();
        try {
            return mAprSenseAIDLService.getAprSenseTimeStamp();
        } catch (RemoteException e) {
            throw new VisionServiceException("An exception occurs in getting the AprSense timestamp! ", e);
        }
    }

    /**
     * These four getters skip checkConnected and read the service's float parameters 501 to 504,
     * one id each, keeping the remote exception's message.
     */
    float getDepthFocalLengthX() {
        try {
            return mAprSenseAIDLService.getFloatParam(501);
        } catch (RemoteException e) {
            throw new VisionServiceException(e.getMessage(), e);
        }
    }

    float getDepthFocalLengthY() {
        try {
            return mAprSenseAIDLService.getFloatParam(502);
        } catch (RemoteException e) {
            throw new VisionServiceException(e.getMessage(), e);
        }
    }

    float getDepthPrincipalPointX() {
        try {
            return mAprSenseAIDLService.getFloatParam(503);
        } catch (RemoteException e) {
            throw new VisionServiceException(e.getMessage(), e);
        }
    }

    float getDepthPrincipalPointY() {
        try {
            return mAprSenseAIDLService.getFloatParam(504);
        } catch (RemoteException e) {
            throw new VisionServiceException(e.getMessage(), e);
        }
    }

    /**
     * Adds one bundle per distinct callback, compared by identity, with its own direct buffer.
     * Only the first bundle registers the shared stub with the service. The bundle stays in the
     * list whatever happens to that registration.
     */
    void addIMUDataCallback(IMUDataCallback callback) {
        checkConnected();
        synchronized (mIMUDataCallbacks) {
            for (IMUCallbackBundle callbackBundle : mIMUDataCallbacks) {
                // Identity comparison, so the same callback object is added at most once.
                if (callbackBundle.callback == callback) {
                    return;
                }
            }
            IMUCallbackBundle callbackBundle = new IMUCallbackBundle();
            callbackBundle.callback = callback;
            callbackBundle.buffer = ByteBuffer.allocateDirect(IMU_DATA_SIZE);
            mIMUDataCallbacks.add(callbackBundle);
            // Going from empty to one bundle is the only time the stub is registered; later
            // bundles ride on the same registration.
            if (mIMUDataCallbacks.size() == 1) {
                try {
                    mAprSenseAIDLService.setIMUDataCallback(mIImuDataCallback);

                } catch (Exception e) {
                    // fall back to the local IMU sensor when the service does not support IMU callbacks
                    if ("Not implemented.".equals(e.getMessage())) {
                        openIMUSensor();
                        // The local sensor is registered under this process id, the key
                        // removeIMUDataCallback uses to take it off again.
                        mIMUSensor.addIMUDataCallback(android.os.Process.myPid(), mIImuDataCallback);
                    } else if (e instanceof RemoteException) {
                        throw new VisionServiceException("add IMU Data Callback exception! ", e);
                    } else {
                        Logger.e(TAG, "addIMUDataCallback", e);
                    }
                }
            }
        }
    }

    /**
     * Removes every bundle holding this callback; when the list ends up empty the service
     * registration is dropped, or on a "Not implemented." answer the local sensor's registration
     * for this process. Other RemoteExceptions throw, while other exceptions are only logged.
     */
    void removeIMUDataCallback(IMUDataCallback callback) {
        checkConnected();
        synchronized (mIMUDataCallbacks) {
            Iterator<IMUCallbackBundle> it = mIMUDataCallbacks.iterator();
            while (it.hasNext()) {
                IMUCallbackBundle callbackBundle = it.next();
                if (callbackBundle.callback == callback) {
                    it.remove();
                }
            }
            // Also runs when the callback was never added and the list was already empty.
            if (mIMUDataCallbacks.size() == 0) {
                try {
                    mAprSenseAIDLService.removeIMUDataCallback();
                } catch (Exception e) {
                    if ("Not implemented.".equals(e.getMessage())) {
                        // Uses the local sensor opened by addIMUDataCallback. The sensor stays
                        // open until the service disconnects or the client unbinds.
                        mIMUSensor.removeIMUDataCallback(android.os.Process.myPid());
                    } else if (e instanceof RemoteException) {
                        throw new VisionServiceException("An exception occurs in removing the IMU Data callback! ", e);
                    } else {
                        Logger.e(TAG, "removeIMUDataCallback", e);
                    }

                }
            }
        }
    }


    /**
     * Returns the raw calibration bytes from the service, unparsed.
     */
    byte[] getCalibrationData() {
        checkConnected();
        try {
            return mAprSenseAIDLService.getCalibrationData();

        } catch (RemoteException e) {
            throw new VisionServiceException("Get calibration data failed", e);
        }
    }

    /**
     * A service result of 0 means calibrated; any other value returns false. No connection check
     * is made, and the remote exception is not kept as a cause.
     */
    boolean isCalibrated(int option) {
        try {
            int res = mAprSenseAIDLService.isCalibrated(option);
            return res == 0;
        } catch (RemoteException e) {
            throw new VisionServiceException("check isCalibrated failed.");
        }
    }

    /**
     * Calibration objects are returned as the service parcels them.
     */
    ColorDepthCalibration getColorDepthCalibrationData() {
        checkConnected();
        try {
            return mAprSenseAIDLService.getColorDepthCalibrationData();

        } catch (RemoteException e) {
            throw new VisionServiceException("Get calibration data failed", e);
        }
    }

    MotionModuleCalibration getMotionModuleCalibrationData() {
        checkConnected();
        try {
            return mAprSenseAIDLService.getMotionModuleCalibrationData();

        } catch (RemoteException e) {
            throw new VisionServiceException("Get calibration data failed", e);
        }
    }

    /**
     * The fish-eye exposure getters and setters below all require a connected service and a
     * running AprSense, checked in that order, and wrap RemoteException with a message naming the
     * operation.
     */
    boolean isFishEyeAutoExposureEnabled() {
        checkConnected();
        checkAprSenseStarted();
        try {
            return mAprSenseAIDLService.isFishEyeAutoExposureEnabled();
        } catch (RemoteException e) {
            throw new VisionServiceException("Get fish eye camera auto exposure enable state error", e);
        }
    }

    void enableFishEyeAutoExposure(final boolean enable) {
        checkConnected();
        checkAprSenseStarted();
        try {
            mAprSenseAIDLService.enableFishEyeAutoExposure(enable);
        } catch (RemoteException e) {
            throw new VisionServiceException("Set fish eye camera auto exposure enable/disable state error", e);
        }
    }

    float getFishEyeEvCompensation() {
        checkConnected();
        checkAprSenseStarted();
        try {
            return mAprSenseAIDLService.getFishEyeEvCompensation();
        } catch (RemoteException e) {
            throw new VisionServiceException("Get fish eye camera EV compensation error", e);
        }
    }

    void setFishEyeEvCompensation(final float compensation) {
        checkConnected();
        checkAprSenseStarted();
        try {
            mAprSenseAIDLService.setFishEyeEvCompensation(compensation);
        } catch (RemoteException e) {
            throw new VisionServiceException("Set fish eye camera EV compensation error", e);
        }
    }

    float getFishEyeManualExposure() {
        checkConnected();
        checkAprSenseStarted();
        try {
            return mAprSenseAIDLService.getFishEyeManualExposure();
        } catch (RemoteException e) {
            throw new VisionServiceException("Get fish eye camera manual exposure error", e);
        }
    }

    void setFishEyeManualExposure(final float exposureInUs) {
        checkConnected();
        checkAprSenseStarted();
        try {
            mAprSenseAIDLService.setFishEyeManualExposure(exposureInUs);
        } catch (RemoteException e) {
            throw new VisionServiceException("Set fish eye camera manual exposure error", e);
        }
    }


    float getFishEyeManualGain() {
        checkConnected();
        checkAprSenseStarted();
        try {
            return mAprSenseAIDLService.getFishEyeManualGain();
        } catch (RemoteException e) {
            throw new VisionServiceException("Get fish eye camera manual gain error", e);
        }
    }

    void setFishEyeManualGain(final float gainInDb) {
        checkConnected();
        checkAprSenseStarted();

        try {
            mAprSenseAIDLService.setFishEyeManualGain(gainInDb);
        } catch (RemoteException e) {
            throw new VisionServiceException("Set fish eye camera manual gain error", e);
        }
    }

    /**
     * The rectangle goes to the service as given, without bounds checks here.
     */
    void setFishEyeAutoExposureROI(final Rect roi) {
        checkConnected();
        checkAprSenseStarted();
        try {
            mAprSenseAIDLService.setFishEyeAutoExposureROI(roi);
        } catch (RemoteException e) {
            throw new VisionServiceException("Set fish eye camera auto exposure ROI error", e);
        }

    }

    /**
     * Needs a running AprSense; the offset is computed by the service.
     */
    long getNanoDiffFromEpochToMotion(){
        checkConnected();
        checkAprSenseStarted();
        try {
            return mAprSenseAIDLService.getNanoDiffFromEpochToMotion();
        } catch (RemoteException e) {
            throw new VisionServiceException("Get nano diff from micro epoch to motion timestamp error", e);
        }
    }

    /**
     * Uses toVisionServiceException rather than the plain constructor, like the preview and DTS
     * calls.
     */
    float getHWTemperature(){
        checkConnected();
        checkAprSenseStarted();
        try {
            return mAprSenseAIDLService.getHWTemperature();
        } catch (RemoteException e) {
            throw VisionServiceException.toVisionServiceException(e);
        }
    }


    /**
     * Tests the proxy reference only and does not ping the service, so a dead binder shows up as a
     * RemoteException on the next call instead.
     */
    private void checkConnected() throws VisionServiceException {
        if (mAprSenseAIDLService == null) {
            throw VisionServiceException.getServiceNotConnectedException();
        }
    }

    /**
     * Makes a remote call each time and dereferences the proxy without a null check, so callers
     * run checkConnected first.
     */
    private void checkAprSenseStarted() throws VisionServiceException {
        try {
            boolean started = mAprSenseAIDLService.isAprSenseRunning();
            if (!started) {
                throw VisionServiceException.getAprSenseNotStaredException();
            }
        } catch (RemoteException e) {
            throw new VisionServiceException(e);
        }

    }

    /**
     * Checks the connection, then the local DTS flag; the flag is not confirmed with the service.
     */
    private void checkDtsStarted() {
        checkConnected();
        if (!mDTSEnabled.get()) {
            Logger.e(TAG, "illegalStateException");
            throw new IllegalStateException("Dts module is not started, please start dts first!");
        }
    }

    /**
     * Called from the surface callback in startPreview with the holder's current surface; a second
     * preview for the same stream type throws before any remote call.
     */
    protected void preview(int streamType, Surface surface, boolean drawPerson) throws VisionServiceException {
        checkConnected();
        synchronized (mPreviewMap) {
            if (mPreviewMap.get(streamType) != null) {
                throw new VisionServiceException("Preview stream is duplicated.");
            }
            mPreviewMap.put(streamType, mDummy);
        }
        try {
            mAprSenseAIDLService.startPreview(streamType, surface, drawPerson);
        } catch (RemoteException e) {
            throw VisionServiceException.toVisionServiceException(e);
        }
    }

    /**
     * Returns quietly when no preview mark exists, so stopping one stream twice, through
     * surfaceDestroyed and a direct call, asks the service only once.
     */
    void stopPreview(int streamType) {
        checkConnected();
        synchronized (mPreviewMap) {
            if (mPreviewMap.get(streamType) == null) {
                Logger.w(TAG, "stopPreview: stream " + streamType + " did not start preview");
                return;
            }
            mPreviewMap.remove(streamType);
        }
        try {
            mAprSenseAIDLService.stopPreview(streamType);
        } catch (RemoteException e) {
            throw VisionServiceException.toVisionServiceException(e);
        }
    }

    /**
     * Returns at once when DTS is already enabled, without comparing the surface with the one used
     * before; the flag is set only after the remote call succeeds.
     */
    void enablePersonTrackingAndDetection(Surface mainCameraPreview) {
        checkConnected();

        if (mDTSEnabled.get()) {
            return;
        }
        try {
            mAprSenseAIDLService.enablePersonTrackingAndDetection(mainCameraPreview);
            mDTSEnabled.set(true);
        } catch (RemoteException e) {
            throw VisionServiceException.toVisionServiceException(e);
        }
    }

    /**
     * Same rule as the one-argument form, using the service method that also takes a video source.
     */
    void enablePersonTrackingAndDetection(Surface mainCameraPreview, int videoSource) {
        checkConnected();

        if (mDTSEnabled.get()) {
            return;
        }
        try {
            mAprSenseAIDLService.enablePersonTrackingAndDetection2(mainCameraPreview, videoSource);
            mDTSEnabled.set(true);
        } catch (RemoteException e) {
            throw VisionServiceException.toVisionServiceException(e);
        }
    }

    /**
     * Returns at once when DTS is not enabled.
     */
    void disablePersonTrackingAndDetection() {
        checkConnected();

        if (!mDTSEnabled.get()) {
            return;
        }

        // The flag is cleared before the remote call, so DTS counts as disabled locally even if
        // that call throws.
        mDTSEnabled.set(false);

        try {
            mAprSenseAIDLService.disablePersonTrackingAndDetection();
        } catch (RemoteException e) {
            throw VisionServiceException.toVisionServiceException(e);
        }
    }

    /**
     * The timeout must be positive; the result is the service's array, returned as is.
     */
    DTSPerson[] detectPersons(long timeoutMicroSeconds) {
        if (timeoutMicroSeconds <= 0) {
            Logger.e(TAG, "illegalStateException timeoutMicroSeconds <= 0");
            throw new IllegalArgumentException("Timeout is illegal!");

        }
        checkDtsStarted();
        try {
            return mAprSenseAIDLService.detectPersons(timeoutMicroSeconds);
        } catch (RemoteException e) {
            throw VisionServiceException.toVisionServiceException(e);
        }
    }

    /**
     * Arguments are checked before the DTS state. The listener is stored before the remote start,
     * so early results are delivered.
     */
    void startPersonTracking(DTSPerson person, PersonTrackingProfile profile, long timeoutMicroSeconds, PersonTrackingListener listener) {
        if (timeoutMicroSeconds <= 0) {
            Logger.e(TAG, "illegalStateException");
            throw new IllegalArgumentException("Timeout is illegal!");
        }
        if (listener == null) {
            Logger.e(TAG, "illegalStateException");
            throw new IllegalArgumentException("PersonTrackingListener can't be null!");
        }
        checkDtsStarted();

        // With no person given, the service gets a DTSPerson whose numeric fields are zero, whose
        // object fields are null and whose rectangle spans 0,0 to 640,480.
        if (person == null) {
            person = new DTSPerson(0.0f, 0.0f, 0.0f, null, 0, 0, 0.0f, new Rect(0, 0, 640, 480), null, 0.0f, 0.0f, 0.0f, 0L);
        }
        mPersonTrackingListener = listener;
        try {
            mAprSenseAIDLService.startPersonTrackingWithProfile(person, profile, timeoutMicroSeconds, mIPersonTrackingListener);
        } catch (RemoteException e) {
            throw VisionServiceException.toVisionServiceException(e);
        }
    }

    /**
     * The listener is cleared only after the remote stop succeeds, so it keeps getting events if
     * the stop throws.
     */
    void stopPersonTracking() {
        checkDtsStarted();
        try {
            mAprSenseAIDLService.stopPersonTracking2();
            mPersonTrackingListener = null;
        } catch (RemoteException e) {
            throw VisionServiceException.toVisionServiceException(e);

        }
    }

    /**
     * Planner variant of startPersonTracking with the same argument checks and the same default
     * person; results arrive through mIPlannerPersonTackingListener with a control command
     * attached.
     */
    void startPlannerPersonTracking(DTSPerson person, PersonTrackingProfile profile, long timeoutMicroSeconds, PersonTrackingWithPlannerListener listener) {
        if (timeoutMicroSeconds <= 0) {
            Logger.e(TAG, "illegalStateException");
            throw new IllegalArgumentException("Timeout is illegal!");
        }
        if (listener == null) {
            Logger.e(TAG, "illegalStateException");
            throw new IllegalArgumentException("PersonTrackingListener can't be null!");
        }
        checkDtsStarted();

        if (person == null) {
            person = new DTSPerson(0.0f, 0.0f, 0.0f, null, 0, 0, 0.0f, new Rect(0, 0, 640, 480), null, 0.0f, 0.0f, 0.0f, 0L);
        }
        mPlannerPersonTrackingListener = listener;
        try {
            mAprSenseAIDLService.startPlannerPersonTracking2(person, profile, timeoutMicroSeconds, mIPlannerPersonTackingListener);
        } catch (RemoteException e) {
            throw VisionServiceException.toVisionServiceException(e);
        }
    }

    /**
     * Unlike stopPersonTracking, the listener is cleared before the remote stop.
     */
    void stopPlannerPersonTracking() {
        checkDtsStarted();
        try {
            mPlannerPersonTrackingListener = null;
            mAprSenseAIDLService.stopPlannerPersonTracking();
        } catch (RemoteException e) {
            throw VisionServiceException.toVisionServiceException(e);

        }
    }

    /**
     * Trajectory variant with the same argument checks and default person; results carry a
     * FollowTrajectory.
     */
    void startTrajectoryPersonTracking(DTSPerson person, PersonTrackingProfile profile, long timeoutMicroSeconds, PersonTrackingWithTrajectoryListener listener) {
        if (timeoutMicroSeconds <= 0) {
            Logger.e(TAG, "illegalStateException");
            throw new IllegalArgumentException("Timeout is illegal!");
        }
        if (listener == null) {
            Logger.e(TAG, "illegalStateException");
            throw new IllegalArgumentException("PersonTrackingListener can't be null!");
        }
        checkDtsStarted();

        if (person == null) {
            person = new DTSPerson(0.0f, 0.0f, 0.0f, null, 0, 0, 0.0f, new Rect(0, 0, 640, 480), null, 0.0f, 0.0f, 0.0f, 0L);
        }
        mPersonTrackingWithTrajectoryListener = listener;
        try {
            mAprSenseAIDLService.startPersonTrackingWithTrajectory(person, profile, timeoutMicroSeconds, mIPersonTrackingWithTrajectoryListener);
        } catch (RemoteException e) {
            throw VisionServiceException.toVisionServiceException(e);
        }
    }

    /**
     * Listener cleared before the remote stop, as in the planner variant.
     */
    void stopTrajectoryPersonTracking() {
        checkDtsStarted();
        try {
            mPersonTrackingWithTrajectoryListener = null;
            mAprSenseAIDLService.stopPersonTrackingWithTrajectory();
        } catch (RemoteException e) {
            throw VisionServiceException.toVisionServiceException(e);

        }
    }

    /**
     * Rejects a null profile before checking DTS, then sends the profile to the service.
     */
    void setPlannerTrackingConfig(PersonTrackingProfile profile) {
        if (profile == null) {
            Logger.e(TAG, "illegalStateException");
            throw new IllegalArgumentException("Profile can't be null!");
        }
        checkDtsStarted();
        try {
            mAprSenseAIDLService.setPlannerTrackingConfig(profile);
        } catch (RemoteException e) {
            throw VisionServiceException.toVisionServiceException(e);
        }
    }

    /**
     * Object tracking variant; the default DTSObject has one float field fewer than the default
     * DTSPerson but the same rectangle.
     */
    void startGeneralTracking(DTSObject object, GeneralTrackingProfile profile, long timeoutMicroSeconds, GeneralTrackingListener listener) {
        if (timeoutMicroSeconds <= 0) {
            Logger.e(TAG, "illegalStateException");
            throw new IllegalArgumentException("Timeout is illegal!");
        }
        if (listener == null) {
            Logger.e(TAG, "illegalStateException");
            throw new IllegalArgumentException("GeneralTrackingListener can't be null!");
        }
        checkDtsStarted();

        // Used when no object is given; all numeric fields are zero and the rectangle spans 0,0 to
        // 640,480.
        if (object == null) {
            object = new DTSObject(0.0f, 0.0f, 0.0f, null, 0, 0, 0.0f, new Rect(0, 0, 640, 480), null, 0.0f, 0.0f, 0L);
        }
        mGeneralTrackingListener = listener;
        try {
            mAprSenseAIDLService.startGeneralTracking(object, profile, timeoutMicroSeconds, mIGeneralTrackingListener);
        } catch (RemoteException e) {
            throw VisionServiceException.toVisionServiceException(e);
        }
    }

    /**
     * Listener cleared before the remote stop.
     */
    void stopGeneralTracking() {
        checkDtsStarted();
        try {
            mGeneralTrackingListener = null;
            mAprSenseAIDLService.stopGeneralTracking();
        } catch (RemoteException e) {
            throw VisionServiceException.toVisionServiceException(e);

        }
    }

    /**
     * Maps service state codes to notifications: 1 started, 2 stopped, 3 error with its code and
     * message; any other code is ignored. Calls arrive on a binder thread, not the main thread.
     */
    IAprSenseServiceCallback.Stub mAprSenseServiceCallback = new IAprSenseServiceCallback.Stub() {
        @Override
        public void onAprStateChanged(int state, int errorCode, String errorMessage) throws RemoteException {
            switch (state) {
                case 1:
                    notifyAprSenseStarted();
                    break;
                case 2:
                    notifyRealSenseStopped();
                    break;
                case 3:
                    notifyRealSenseError(errorCode, errorMessage);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Delivers each batch to every callback added by the deprecated startPersonDetection.
     */
    FindPersonsHandler.Stub mFindPersonHandler = new FindPersonsHandler.Stub() {
        @Override
        public void onFindPersons(List<Person> persons) throws RemoteException {
            List<PersonDetectCallback> callbacks;
            synchronized (mPersonDetectCallback) {
                // Copies the list under the lock and calls outside it, so a callback may add or
                // remove callbacks without blocking or disturbing this loop.
                callbacks = new ArrayList<PersonDetectCallback>(mPersonDetectCallback);
            }
            for (PersonDetectCallback personDetectCallback : callbacks) {
                personDetectCallback.onPersonDetected(persons);
            }
        }
    };
    /**
     * Each event reads the listener field once into a local, so a concurrent stopDetectingPerson
     * cannot clear it between the check and the call.
     */
    private IPersonDetectionListener.Stub mIPersonDetectionListener = new IPersonDetectionListener.Stub() {
        @Override
        public void onPersonDetected(DTSPerson[] persons) throws RemoteException {
            PersonDetectListener listener = mPersonDetectListener;
            if (listener != null) {
                listener.onPersonDetected(persons);
            }
        }

        @Override
        public void onPersonDetectionResult(DTSPerson[] persons) throws RemoteException {
            PersonDetectListener listener = mPersonDetectListener;
            if (listener != null) {
                listener.onPersonDetectionResult(persons);
            }
        }

        @Override
        public void onPersonDetectionError(int errorCode, String message) throws RemoteException {
            PersonDetectListener listener = mPersonDetectListener;
            if (listener != null) {
                listener.onPersonDetectionError(errorCode, message);
            }
        }
    };

    /**
     * Forwards tracking events to the current listener and drops them when none is set.
     */
    private IPersonTrackingListener mIPersonTrackingListener = new IPersonTrackingListener.Stub() {
        @Override
        public void onPersonTracking(DTSPerson person) throws RemoteException {
            if (mPersonTrackingListener != null) {
                mPersonTrackingListener.onPersonTracking(person);
            }
        }

        @Override
        public void onPersonTrackingResult(DTSPerson person) throws RemoteException {
            if (mPersonTrackingListener != null) {
                mPersonTrackingListener.onPersonTrackingResult(person);
            }
        }

        @Override
        public void onPersonTrackingError(int errorCode, String message) throws RemoteException {
            if (mPersonTrackingListener != null) {
                mPersonTrackingListener.onPersonTrackingError(errorCode, message);
            }
        }
    };

    /**
     * Forwards planner results and errors to the current planner listener, if any.
     */
    private IPlannerPersonTackingListener mIPlannerPersonTackingListener = new IPlannerPersonTackingListener.Stub() {
        @Override
        public void onPlannerPersonTrackingResult(DTSPerson person, BaseControlCommand command) throws RemoteException {
            if (mPlannerPersonTrackingListener != null) {
                mPlannerPersonTrackingListener.onPersonTrackingWithPlannerResult(person, command);
            }
        }

        @Override
        public void onPlannerPersonTrackingError(int errorCode, String message) throws RemoteException {
            if (mPlannerPersonTrackingListener != null) {
                mPlannerPersonTrackingListener.onPersonTrackingWithPlannerError(errorCode, message);
            }
        }
    };

    /**
     * Forwards trajectory results and errors to the current trajectory listener, if any.
     */
    private IPersonTrackingWithTrajectoryListener mIPersonTrackingWithTrajectoryListener = new IPersonTrackingWithTrajectoryListener.Stub() {

        @Override
        public void onPersonTrackingWithTrajectoryResult(DTSPerson dtsPerson, FollowTrajectory followTrajectory) throws RemoteException {
            if (mPersonTrackingWithTrajectoryListener != null) {
                mPersonTrackingWithTrajectoryListener.onPersonTrackingWithTrajectoryResult(dtsPerson, followTrajectory);
            }
        }

        @Override
        public void onPersonTrackingWithTrajectoryError(int errorCode, String message) throws RemoteException {
            if (mPersonTrackingWithTrajectoryListener != null) {
                mPersonTrackingWithTrajectoryListener.onPersonTrackingWithTrajectoryError(errorCode, message);
            }
        }
    };

    /**
     * Forwards object tracking results and errors to the current general listener, if any.
     */
    private IGeneralTrackingListener mIGeneralTrackingListener = new IGeneralTrackingListener.Stub() {

        @Override
        public void onObjectTrackingResult(DTSObject object) throws RemoteException {
            if (mGeneralTrackingListener != null) {
                mGeneralTrackingListener.onObjectTrackingResult(object);
            }
        }

        @Override
        public void onObjectTrackingError(int errorCode, String message) throws RemoteException {
            if (mGeneralTrackingListener != null) {
                mGeneralTrackingListener.onObjectTrackingError(errorCode, message);
            }
        }
    };


    /**
     * Callbacks run while the list lock is held and the list is being iterated, so they must not
     * add or remove service callbacks.
     */
    private void notifyServiceConnected() {
        synchronized (mVisionServiceCallbacks) {
            for (VisionServiceCallback visionServiceCallback : mVisionServiceCallbacks) {
                visionServiceCallback.onServiceConnected();
            }
        }
    }

    /**
     * Same lock rule as notifyServiceConnected.
     */
    private void notifyServiceDisconnected() {
        synchronized (mVisionServiceCallbacks) {
            for (VisionServiceCallback visionServiceCallback : mVisionServiceCallbacks) {
                visionServiceCallback.onServiceDisconnected();
            }
            // After a disconnect every service callback is forgotten and has to be added again.
            mVisionServiceCallbacks.clear();
        }
    }

    /**
     * State callbacks also run under their list lock while it is iterated, so they must not add or
     * remove state callbacks.
     */
    private void notifyAprSenseStarted() {
        synchronized (mAprSenseStateCallback) {
            for (AprSenseStateCallback aprSenseStateCallback : mAprSenseStateCallback) {
                aprSenseStateCallback.onAprSenseStarted();
            }
        }

    }

    private void notifyRealSenseStopped() {
        synchronized (mAprSenseStateCallback) {
            for (AprSenseStateCallback aprSenseStateCallback : mAprSenseStateCallback) {
                aprSenseStateCallback.onAprSenseStopped();
            }
        }
    }

    /**
     * Called for remote state code 3 and for local failures such as registration (code 1) and
     * preview start (code 4).
     */
    private void notifyRealSenseError(int errorCode, String errorMsg) {
        synchronized (mAprSenseStateCallback) {
            for (AprSenseStateCallback aprSenseStateCallback : mAprSenseStateCallback) {
                aprSenseStateCallback.onAprSenseError(errorCode, errorMsg);
            }
        }
    }

    /**
     * Pairs the descriptor from the service with the stream reading it; teardown closes the stream
     * and nulls both fields.
     */
    private class SharedMemoryHolder {
        ParcelFileDescriptor parcelFileDescriptor;
        FileInputStream inputStream;
    }

    /**
     * Shared by the service and the local sensor. Each incoming array is copied into every
     * bundle's own buffer from position 0, up to its capacity, then the buffer is rewound so the
     * callback reads from the start; length and frameCount pass through unchanged. Delivery holds
     * the list lock, so add and remove wait until it finishes.
     */
    IIMUDataCallback.Stub mIImuDataCallback = new IIMUDataCallback.Stub() {
        @Override
        public void onNewData(byte[] buff, int length, int frameCount) throws RemoteException {
            synchronized (mIMUDataCallbacks) {
                for (IMUCallbackBundle bundle : mIMUDataCallbacks) {
                    // A fresh stream per bundle, since each copy reads the array from its first
                    // byte.
                    ByteArrayInputStream in = new ByteArrayInputStream(buff);
                    ReadableByteChannel readableByteChannel = Channels.newChannel(in);
                    bundle.buffer.rewind();
                    try {
                        readableByteChannel.read(bundle.buffer);
                    } catch (IOException e) {
                        Logger.e(TAG, "An error occurs in copying the IMU data.", e);
                    }
                    // The second rewind undoes the position moved by the copy, so the callback
                    // reads the data from byte 0.
                    bundle.buffer.rewind();
                    bundle.callback.onNewData(bundle.buffer, length, frameCount);
                }
            }
        }
    };
    /**
     * Local sensor, created only when the service answers "Not implemented." to the IMU
     * registration; null otherwise and after release.
     */
    private IMUSensor mIMUSensor;

    /**
     * This and the next few pass-through calls skip the connection check and wrap RemoteException
     * with its message.
     */
    Surface getSurface() {
        try {
            return mAprSenseAIDLService.getSurface();
        } catch (RemoteException e) {
            throw new VisionServiceException(e.getMessage(), e);
        }
    }

    /**
     * The source value goes to the service without local validation.
     */
    void setVideoSource(int source){
        try {
            mAprSenseAIDLService.setVideoSource(source);
        } catch (RemoteException e) {
            throw new VisionServiceException(e.getMessage(), e);
        }
    }

    void setPoseRecognitionEnabled(boolean enabled){
        try {
            mAprSenseAIDLService.setPoseRecognitionEnabled(enabled);
        } catch (RemoteException e) {
            throw new VisionServiceException(e.getMessage(), e);
        }
    }

    boolean isPoseRecognitionEnabled(){
        try {
            return mAprSenseAIDLService.isPoseRecognitionEnabled();
        } catch (RemoteException e) {
            throw new VisionServiceException(e.getMessage(), e);
        }
    }

    /**
     * Fixed version info logged by bindService; it does not ask the service.
     */
    public Version getVersion() {
        return new Version("EXPERIMENT", "privatebuild.builder/dev2_x86.9977e48", 600005, 600005);
    }

    /**
     * Replaces the proxy directly without touching isBind or any registration; checkConnected then
     * sees whatever is set here.
     */
    protected void setAprSenseAIDLService(IAprSenseService aprSenseAIDLService) {
        this.mAprSenseAIDLService = aprSenseAIDLService;
    }

    /**
     * Starts two memory-file buffer transfers from profiles built with 32 and 64, the stream types
     * stopExtDepth stops; if the second start throws, the first keeps running.
     */
    public void startExtDepth(int leftConfig, int rightConfig) {
        checkConnected();
        startImageStreamToBufferByMemoryFile(ExtDepthStreamFactory.createExtDepthConfig(leftConfig, 32));
        startImageStreamToBufferByMemoryFile(ExtDepthStreamFactory.createExtDepthConfig(rightConfig, 64));
    }

    /**
     * Each stop returns quietly for a stream type that is not running.
     */
    public void stopExtDepth() {
        checkConnected();
        stopImageTransferMemoryFileBuffer(32);
        stopImageTransferMemoryFileBuffer(64);
    }

    /**
     * The stream type is passed to the service unchanged.
     */
    RS2Intrinsic getExtDepthIntrinsics(int StreamType) {
        checkConnected();
        try {
            return mAprSenseAIDLService.getExtDepthIntrinsics(StreamType);
        } catch (RemoteException e) {
            throw new VisionServiceException(e.getMessage(), e);
        }
    }

    /**
     * Connection is checked, then the flag goes straight to the service.
     */
    public void setExtDepthEmitterEnabled(boolean enabled) {
        checkConnected();
        try {
            mAprSenseAIDLService.setExtDepthEmitterEnabled(enabled);
        } catch (RemoteException e) {
            throw new VisionServiceException(e.getMessage(), e);
        }
    }

    /**
     * Toggles auto exposure for one stream type on the service.
     */
    void setAutoExposureEnabled(int streamType, boolean isEnabled) {
        checkConnected();
        try {
            mAprSenseAIDLService.setAutoExposureEnabled(streamType, isEnabled);
        } catch (RemoteException e) {
            throw new VisionServiceException(e.getMessage(), e);
        }
    }

    /**
     * Needs enabled DTS, not only a connection.
     */
    int getExposureCondition() {
        checkDtsStarted();
        try {
            return mAprSenseAIDLService.getExposureCondition();
        } catch (RemoteException e) {
            throw new VisionServiceException(e.getMessage(), e);
        }
    }

    /**
     * The recover callback is passed through to the service, which calls it back.
     */
    void recoverDevices(int option, IAprSenseRecoverCallback callback) {
        checkConnected();
        try {
            mAprSenseAIDLService.recoverDevices(option, callback);
        } catch (RemoteException e) {
            throw new VisionServiceException(e.getMessage(), e);
        }
    }

    /**
     * set parameters to video device (option, float)
     *
     * @param streamType the stream type
     * @param rs2OptionInt the option id
     * @param value the option value
     * @return the error message returned by the service
     */
    public String setOptions(int streamType, int rs2OptionInt, float value) {
        checkConnected();

        String errorMsg = "";
        try {
            errorMsg =  mAprSenseAIDLService.setOptions(streamType,rs2OptionInt,value);
        } catch (RemoteException e) {
            // Remote failures are reported in the returned text instead of being thrown; only a
            // missing connection throws.
            Logger.e(TAG, "setOptions RemoteException -> " + e.getLocalizedMessage());
            errorMsg = "remoteException " + e.getLocalizedMessage();
        }

        return errorMsg;
    }

    /**
     * get the EEPROM info
     *
     * @return the EEPROM info bytes
     * @throws VisionServiceException
     */
    public byte[] getE2pRomInfo() {
        checkConnected();
        try {
            byte[] e2promInfoRes = mAprSenseAIDLService.getE2pRomInfo();
            return e2promInfoRes;
        } catch (Exception e) {
            // Catches any exception, not only RemoteException, logs it and rethrows it wrapped.
            Logger.e(TAG,"getE2pRomInfo exception : "+e.getLocalizedMessage());
            throw new VisionServiceException(e.getMessage(), e);
        }

    }

    /**
     * get imu temperature
     *
     * @return imtTemp
     * @throws VisionServiceException
     */
    public float getIMUTemperature() {
        checkConnected();
        float imtTemp = 0.0f;
        try {
            imtTemp = mAprSenseAIDLService.getIMUTemperature();
            return imtTemp;
        } catch (Exception e) {
            // As in getE2pRomInfo, any exception is logged and rethrown wrapped, so the initial
            // 0.0f is never returned.
            Logger.e(TAG,"getIMUTempreture exception : "+e.getLocalizedMessage());
            throw new VisionServiceException(e.getMessage(), e);
        }

    }
}
