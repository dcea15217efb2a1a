/*
 * Acts as the process-wide client of the vision AIDL service. bindService starts the connection;
 * onServiceConnected stores the stub and registers the internal callbacks and the client. Most
 * other methods check the stub, forward one call and wrap any failure in VisionServiceException.
 * Image data reaches callers by three routes: socket streams handed to ImageReaderThreadManager;
 * shared-memory frames that are mapped from file descriptors and checked before going to a
 * callback or a FrameBuffer; and synchronous frame pulls over a FrameClientThread or a
 * shared-memory stream. Per-stream state lives in SparseArrays keyed by stream type, mostly
 * guarded by synchronizing on the array itself, and both unbindService and a service disconnect
 * empty all of them. Detection and tracking calls need enablePersonTrackingAndDetection first, and
 * their results come back through fixed AIDL stubs that forward to whichever listener field is set
 * at that moment.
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
 * The service manager completes the function of connecting to VisionService, including starting AprSense, getting
 * frames, getting ext_depth,etc. Generally, we don't need to call directly, vision.java cal call the corresponding
 * interface.
 */
public class VisionServiceManager implements ServiceBinder {

    private static final String TAG = "VisionServiceManager";
    /**
     * Binding targets this explicit package and the AprSenseService class built from it, so the
     * service must be installed under exactly these names for bindService to succeed.
     */
    private static final String SERVICE_PACKAGE_NAME = "com.drarolin.robot.host.coreservice.vision";
    private static final String SERVICE_CLASS_NAME = SERVICE_PACKAGE_NAME + ".AprSenseService";
    private static final String LOGGER_CONFIG_FILE_PATH = Environment.getExternalStorageDirectory().getPath()
            + "/logger/VisionSDK.config";
    /**
     * Keys for View.setTag on a preview SurfaceView. The deprecated startPreview stores its
     * SurfaceHolder callback and the StreamInfo under them, and stopPreview(SurfaceView) reads
     * both back to undo the preview.
     */
    private static final int SURFACE_HOLDER_CALLBACK_TAG_KEY = 701157500;
    private static final int SURFACE_HOLDER_PROFILE_TAG_KEY = 701157501;
    /**
     * Shared placeholder stored in mImageCallbackMap for memory-file streams and in mPreviewMap.
     * Only its presence matters, but for image streams it also tells clearImageCallMap to stop the
     * memory-file transfer rather than the socket transfer.
     */
    private final Object mDummy = new Object();
    /**
     * Application context kept after a successful bindService. Null means no bind request is
     * outstanding, and unbindService sets it back to null once the platform unbind is done.
     */
    private Context mContext;
    /**
     * Stored only when the platform bind call succeeds; it receives onBind and onUnbind. A later
     * bindService made while already bound keeps the first listener and ignores the new one.
     */
    private ServiceBinder.BindStateListener mListener;
    /**
     * Service stub. It is null before the first connection and after a disconnect. checkConnected
     * tests only this reference and does not look at isBind.
     */
    private IAprSenseService mAprSenseAIDLService;
    /**
     * Local IMU source, created lazily and only when the service reports IMU callbacks as not
     * implemented; closeIMUSensor releases it and sets this back to null.
     */
    private IMUSensor mIMUSensor;
    /**
     * 100 * 2 * 4 = 800 bytes: the capacity of the direct buffer each IMU callback bundle owns.
     * Incoming IMU data is copied into that buffer before every delivery.
     */
    private static final int IMU_DATA_SIZE = 100 * 2 * 4;
    /**
     * Set once by the synchronized getInstance and never reset, so every caller in the process
     * shares one manager and its maps.
     */
    private static VisionServiceManager mInstance;
    /**
     * True from a successful enablePersonTrackingAndDetection until
     * disablePersonTrackingAndDetection or a service disconnect. checkDtsStarted gates the
     * detection, tracking and exposure-condition calls on it.
     */
    private final AtomicBoolean mDTSEnabled = new AtomicBoolean(false);

    /**
     * Receiver registered in bindService for the recording action and unregistered in
     * unbindService, which then sets this field to null.
     */
    private Switchers mSwitcher;

    /**
     * These listener fields are read by the AIDL stubs below at the moment each event arrives.
     * Setting one to null silences its stub locally without unregistering the stub from the
     * service.
     */
    private PersonDetectListener mPersonDetectListener = null;
    private PersonTrackingListener mPersonTrackingListener = null;
    private PersonTrackingWithPlannerListener mPlannerPersonTrackingListener = null;
    private PersonTrackingWithTrajectoryListener mPersonTrackingWithTrajectoryListener = null;
    private GeneralTrackingListener mGeneralTrackingListener = null;

    /**
     * Guarded by synchronizing on the list. notifyServiceDisconnected empties it after notifying,
     * so these listeners must be added again to hear about a later connection.
     */
    private final List<VisionServiceCallback> mVisionServiceCallbacks = new ArrayList<>();
    /**
     * Receives started, stopped and error events. Entries are removed only by
     * removeRealSenseStateCallback, so they survive unbind and disconnect.
     */
    private final List<AprSenseStateCallback> mAprSenseStateCallback = new ArrayList<>();
    /**
     * Filled by the deprecated startPersonDetection and emptied by stopPersonDetection;
     * mFindPersonHandler iterates it without a lock.
     */
    private final List<PersonDetectCallback> mPersonDetectCallback = new ArrayList<>();
    /**
     * One bundle per distinct IMUDataCallback, compared by identity, each with its own buffer. The
     * first add registers the service callback, and the removal that empties the list unregisters
     * it.
     */
    private final List<IMUCallbackBundle> mIMUDataCallbacks = new ArrayList<>();

    /**
     * Marks the stream types that have an image transfer running. A StreamInfo value marks a
     * socket stream and mDummy marks a memory-file stream. All four start methods check it, so
     * each stream type can run one transfer at a time.
     */
    private final SparseArray<Object> mImageCallbackMap = new SparseArray<>();
    /**
     * Marks the stream types with a running preview. The values are always mDummy.
     */
    private final SparseArray<Object> mPreviewMap = new SparseArray<>();
    /**
     * One FrameBuffer per stream type for the buffered routes. It is created on demand by the
     * start methods and released and removed when the stream stops or the connection ends.
     */
    private final SparseArray<FrameBuffer> mFrameBufferMap = new SparseArray<>();

    /**
     * One FrameClientThread per stream type for the pull-style socket reads done by getFrame.
     */
    private final SparseArray<FrameClientThread> mFrameTransferMap = new SparseArray<>();
    /**
     * Shared-memory input per stream type, used by getFrameSharedMemory.
     */
    private final SparseArray<SharedMemoryHolder> mFrameTransferSharedMemoryMap = new SparseArray<>();

    /**
     * Cache of mapped ByteBuffers keyed as computed in getMappedBufferFromMemoryFile. It is
     * cleared when a memory-file stream starts or stops, when a frame fails validation and when
     * the connection ends, so the next frame maps its descriptors again.
     */
    private final SparseArray<ByteBuffer> mMemoryFileBufferCacheArray = new SparseArray<>();

    /**
     * Set true in onServiceConnected and false on disconnect or unbind. Unlike mContext, it
     * reflects whether the service connection is live.
     */
    private final AtomicBoolean isBind = new AtomicBoolean(false);

    /**
     * Platform connection callbacks, which Android delivers on the main thread of the process.
     */
    private final ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The stub must be stored before afterOnServiceConnected runs, because that method
            // calls the service through it.
            mAprSenseAIDLService = IAprSenseService.Stub.asInterface(service);
            isBind.set(true);
            afterOnServiceConnected();

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // The reference is cleared first, so every checkConnected call fails from here on. The
            // service stop calls made by clearImageCallMap and clearPreviewMap cannot reach the
            // service and are only logged, while the local maps are still emptied.
            mAprSenseAIDLService = null;
            isBind.set(false);
            // DTS must be enabled again after the service comes back.
            mDTSEnabled.set(false);
            closeIMUSensor();
            // Service listeners are notified and then dropped from their list before the bind
            // listener hears onUnbind.
            notifyServiceDisconnected();
            mListener.onUnbind("Service disconnected.");
            // The local stream state is torn down in the same order as in unbindService, without
            // unregisterClient and the platform unbind.
            clearTransferMap();
            clearSharedMemoryMap();
            clearImageCallMap();
            clearFrameBufferMap();
            clearPreviewMap();
            clearImuCallback();
            synchronized (mMemoryFileBufferCacheArray) {
                mMemoryFileBufferCacheArray.clear();
            }
            Logger.e(TAG, "VisionService disconnected.");
        }
    };

    /**
     * Runs right after the stub is stored. The internal state and find-persons callbacks are added
     * before the client registers with its package name, and only after both succeed do onBind and
     * the connection notifications go out. If either step fails, onUnbind is reported and the
     * service is unbound, so the listener never sees onBind.
     */
    protected void afterOnServiceConnected() {
        try {
            /**
             * Add the VisionService callback.
             */
            mAprSenseAIDLService.addCallback(mAprSenseServiceCallback);
            /**
             * Add the findPersonHandler callback.
             */
            mAprSenseAIDLService.addFindPersonHandler(mFindPersonHandler);
        } catch (Exception e) {
            String error = "Cannot add the internal VisionService callback, err = " + e.getMessage();
            // Error code 1 goes to the AprSense state callbacks in addition to the onUnbind
            // report.
            notifyRealSenseError(1, error);
            mListener.onUnbind(error);
            // isBind and mContext are already set when this runs, so unbindService performs its
            // full teardown here.
            unbindService();
            Logger.e(TAG, error, e);
            return;
        }
        // do the register.
        try {
            // A fresh Binder is sent along with the package name; unbindService later unregisters
            // by package name alone.
            mAprSenseAIDLService.registerClient(new Binder(), mContext.getPackageName());
        } catch (Exception e) {
            final String error = "Register client to service error";
            Logger.e(TAG, error, e);
            mListener.onUnbind(error);
            unbindService();
            return;
        }
        /**
         * Call the callback method to inform the service is ready to use.
         */
        mListener.onBind();
        notifyServiceConnected();
        Logger.d(TAG, "AprSenseService connected.");
    }

    /**
     * Disconnects every socket frame reader before forgetting it. Both unbind and disconnect call
     * this.
     */
    private void clearTransferMap() {
        synchronized (mFrameTransferMap) {
            for (int i = 0; i < mFrameTransferMap.size(); i++) {
                FrameClientThread frameClientThread = mFrameTransferMap.valueAt(i);
                frameClientThread.disconnect();
            }
            mFrameTransferMap.clear();
        }
    }

    /**
     * Closes each shared-memory input stream and ignores close errors, drops both holder
     * references, then empties the map.
     */
    private void clearSharedMemoryMap() {
        synchronized (mFrameTransferSharedMemoryMap) {
            for (int i = 0; i < mFrameTransferSharedMemoryMap.size(); i++) {
                SharedMemoryHolder sharedMemoryHolder = mFrameTransferSharedMemoryMap.valueAt(i);
                sharedMemoryHolder.parcelFileDescriptor = null;
                try {
                    sharedMemoryHolder.inputStream.close();
                } catch (IOException e) {
                    // do nothing
                }
                sharedMemoryHolder.inputStream = null;
            }
            mFrameTransferSharedMemoryMap.clear();
        }
    }

    private void clearImageCallMap() {
        synchronized (mImageCallbackMap) {
            // Keys are stream types. A socket stream, marked with its StreamInfo, loses its reader
            // connection and its socket transfer is stopped; every other marked stream is asked to
            // stop its memory-file transfer. Failures are only logged, so the remaining streams are
            // still stopped.
            for (int i = 0; i < mImageCallbackMap.size(); i++) {
                int type = mImageCallbackMap.keyAt(i);
                Object mark = mImageCallbackMap.valueAt(i);
                try {
                    if (mark instanceof StreamInfo) {
                        ImageReaderThreadManager.getInstance().removeConnection((StreamInfo) mark);
                        // The second argument 1 matches the one the socket start methods pass to
                        // setupImageTransferSocket.
                        mAprSenseAIDLService.stopImageTransfer(type, 1);
                    } else {
                        mAprSenseAIDLService.stopImageTransferMemoryFileBuffer(type);
                    }
                } catch (Exception e) {
                    Logger.w(TAG, "try to stop image streaming while unbind but caught exception:", e);
                }
            }
            mImageCallbackMap.clear();
        }
    }

    /**
     * Calls release on every FrameBuffer before emptying the map, so no buffered stream survives
     * the connection.
     */
    private void clearFrameBufferMap() {
        synchronized (mFrameBufferMap) {
            for (int i = 0; i < mFrameBufferMap.size(); i++) {
                FrameBuffer frameBuffer = mFrameBufferMap.valueAt(i);
                frameBuffer.release();
            }
            mFrameBufferMap.clear();
            Logger.v(TAG, "onServiceDisconnect() mFrameBufferMap clear()");
        }
    }

    /**
     * Asks the service to stop each previewed stream type. A failure is logged so the remaining
     * types are still tried.
     */
    private void clearPreviewMap() {
        synchronized (mPreviewMap) {
            for (int i = 0; i < mPreviewMap.size(); i++) {
                int streamType = mPreviewMap.keyAt(i);
                try {
                    mAprSenseAIDLService.stopPreview(streamType);
                } catch (Exception e) {
                    Logger.w(TAG, "try to stop image preview while unbind but caught exception:", e);
                }
            }
            mPreviewMap.clear();
        }
    }

    /**
     * Only the local list is emptied. Closing the local sensor is left to the callers, and both of
     * them call closeIMUSensor.
     */
    private void clearImuCallback() {
        synchronized (mIMUDataCallbacks) {
            mIMUDataCallbacks.clear();
        }
    }

    /**
     * Lazily creates and opens the local IMU sensor; a repeat call while one exists does nothing.
     * It needs mContext, which is null after unbind.
     */
    private void openIMUSensor() {
        Logger.d(TAG, "openIMUSensor");

        if (mContext == null) {
            throw new RuntimeException("service connection has been lost.");
        }
        if (mIMUSensor == null) {
            mIMUSensor = IMUSensor.newInstance(mContext);
            mIMUSensor.open();
        }
    }

    /**
     * Releases the sensor and sets the field to null, so the next openIMUSensor creates a fresh
     * one. Does nothing when no sensor is open.
     */
    private void closeIMUSensor() {
        Logger.d(TAG, "closeIMUSensor");

        if (mIMUSensor != null) {
            mIMUSensor.release();
            mIMUSensor = null;
        }
    }

    /**
     * AIDL callbacks
     */
    private IPersonDetectionListener.Stub mIPersonDetectionListener = new IPersonDetectionListener.Stub() {

        // Like every listener stub in this class, events go to whichever listener field is set
        // when they arrive, on the binder thread that delivers them, and are dropped when that
        // field is null.
        @Override
        public void onPersonDetected(DTSPerson[] persons) throws RemoteException {
            if (mPersonDetectListener != null) {
                mPersonDetectListener.onPersonDetected(persons);
            }
        }

        @Override
        public void onPersonDetectionResult(DTSPerson[] persons) throws RemoteException {
            if (mPersonDetectListener != null) {
                mPersonDetectListener.onPersonDetectionResult(persons);
            }
        }

        @Override
        public void onPersonDetectionError(int errorType, String reason) throws RemoteException {
            if (mPersonDetectListener != null) {
                mPersonDetectListener.onPersonDetectionError(errorType, reason);
            }
        }
    };

    /**
     * Passed to the service by startPersonTracking(DTSPerson, ...). The same stub object is reused
     * for every tracking session.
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
        public void onPersonTrackingError(int errorType, String reason) throws RemoteException {
            if (mPersonTrackingListener != null) {
                mPersonTrackingListener.onPersonTrackingError(errorType, reason);
            }
        }
    };

    /**
     * Passed by startPlannerPersonTracking. Each result carries the person and a
     * BaseControlCommand, both forwarded unchanged.
     */
    private IPlannerPersonTackingListener mIPlannerPersonTackingListener = new IPlannerPersonTackingListener.Stub() {

        @Override
        public void onPlannerPersonTrackingResult(DTSPerson person, BaseControlCommand command)
                throws RemoteException {
            if (mPlannerPersonTrackingListener != null) {
                mPlannerPersonTrackingListener.onPersonTrackingWithPlannerResult(person, command);
            }
        }

        @Override
        public void onPlannerPersonTrackingError(int errorType, String reason) throws RemoteException {
            if (mPlannerPersonTrackingListener != null) {
                mPlannerPersonTrackingListener.onPersonTrackingWithPlannerError(errorType, reason);
            }
        }

    };

    /**
     * Passed by startTrajectoryPersonTracking. It forwards the person together with its
     * FollowTrajectory.
     */
    private IPersonTrackingWithTrajectoryListener mIPersonTrackingWithTrajectoryListener =
            new IPersonTrackingWithTrajectoryListener.Stub() {
                @Override
                public void onPersonTrackingWithTrajectoryResult(DTSPerson dtsPerson,
                                                                 FollowTrajectory followTrajectory)
                        throws RemoteException {
                    if (mPersonTrackingWithTrajectoryListener != null) {
                        mPersonTrackingWithTrajectoryListener.onPersonTrackingWithTrajectoryResult(dtsPerson,
                                followTrajectory);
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
     * Passed by startGeneralTracking. It forwards DTSObject results and errors.
     */
    private IGeneralTrackingListener mIGeneralTrackingListener = new IGeneralTrackingListener.Stub() {
        @Override
        public void onObjectTrackingResult(final DTSObject object) throws RemoteException {
            if (mGeneralTrackingListener != null) {
                mGeneralTrackingListener.onObjectTrackingResult(object);
            }
        }

        @Override
        public void onObjectTrackingError(int errorType, final String reason) throws RemoteException {
            if (mGeneralTrackingListener != null) {
                mGeneralTrackingListener.onObjectTrackingError(errorType, reason);
            }
        }
    };

    /**
     * Singleton.
     */
    private VisionServiceManager() {

    }

    /**
     * Creates the single instance on first use. Because the method is synchronized, concurrent
     * first calls still share one object.
     */
    static synchronized VisionServiceManager getInstance() {
        if (mInstance == null) {
            mInstance = new VisionServiceManager();
        }
        return VisionServiceManager.mInstance;
    }

    /**
     * Adding the callback method.
     */
    void addVisionServiceCallback(VisionServiceCallback l) {
        // Null is ignored, and a listener already in the list (by equals) is not added again, so
        // each one gets a single notification per event.
        if (l == null) {
            return;
        }
        synchronized (mVisionServiceCallbacks) {
            if (!mVisionServiceCallbacks.contains(l)) {
                mVisionServiceCallbacks.add(l);
            }
        }
    }

    /**
     * Delete callback method
     */
    void removeVisionServiceCallback(VisionServiceCallback l) {
        if (l == null) {
            return;
        }
        synchronized (mVisionServiceCallbacks) {
            mVisionServiceCallbacks.remove(l);
        }
    }

    /**
     * Realsense callback
     */
    void addRealSenseStateCallback(AprSenseStateCallback l) {
        // Same rules as addVisionServiceCallback. startAprSense also adds its callback here, but
        // only after the start call succeeds.
        if (l == null) {
            return;
        }
        synchronized (mAprSenseStateCallback) {
            if (!mAprSenseStateCallback.contains(l)) {
                mAprSenseStateCallback.add(l);
            }
        }
    }

    /**
     * Delete Realsense callback
     */
    void removeRealSenseStateCallback(AprSenseStateCallback l) {
        if (l == null) {
            return;
        }
        synchronized (mAprSenseStateCallback) {
            mAprSenseStateCallback.remove(l);
        }
    }

    /**
     * bind service
     *
     * @param context  context cannot be null.
     * @param listener callback listener.
     */
    @Override
    public synchronized boolean bindService(Context context, BindStateListener listener) {
        if (context == null) {
            Logger.e(TAG, "illegalStateException bindService context = null.");
            throw new IllegalArgumentException("Context cannot be null!");
        }
        if (listener == null) {
            Logger.e(TAG, "illegalStateException");
            throw new IllegalArgumentException("Listener cannot be null!");
        }

        // Binding happens only when no context is held and no connection is live. Otherwise true
        // is returned at once and the given listener is not stored.
        if (mContext == null && !isBind.get()) {
            // The application context is used for both the receiver and the binding, so the
            // manager does not hold on to a caller's Activity.
            Context c = context.getApplicationContext();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.drarolin.robot.sdk.vision.recording");
            // The receiver is registered for the action below before the bind call is made.
            mSwitcher = new Switchers();
            c.registerReceiver(mSwitcher, filter);

            Intent i = new Intent();
            i.setClassName(SERVICE_PACKAGE_NAME, SERVICE_CLASS_NAME);
            // The caller's package name travels as an extra on the bind intent.
            i.putExtra("PackageNameFPC", c.getPackageName());
            // BIND_AUTO_CREATE creates the service if needed. A true result only means the request
            // was accepted; isBind becomes true later, in onServiceConnected.
            boolean result = c.bindService(i, mServiceConnection, Context.BIND_AUTO_CREATE);
            if (result) {
                // mContext and mListener are stored only on success, so after a failed bind the
                // manager still looks unbound to the next bindService.
                mContext = c.getApplicationContext();
                mListener = listener;
            }
            return result;
        } else {
            return true;
        }
    }

    /**
     * unbind service
     */
    @Override
    public synchronized void unbindService() {
        // Returns without doing anything unless bindService succeeded and onServiceConnected has
        // already run.
        if (mContext == null || !isBind.get()) {
            Logger.w(TAG, "unbindService: vision service not bind!");
            return;
        }
        // Local stream state is torn down first, while the stub is still set, so clearImageCallMap
        // and clearPreviewMap can still ask the service to stop each stream.
        clearTransferMap();
        clearSharedMemoryMap();
        clearImageCallMap();
        clearFrameBufferMap();
        clearPreviewMap();
        clearImuCallback();
        closeIMUSensor();
        synchronized (mMemoryFileBufferCacheArray) {
            mMemoryFileBufferCacheArray.clear();
        }
        // Unregistering is skipped when no stub is held, but the platform unbind below still runs.
        if (mAprSenseAIDLService != null) {
            try {
                // unregister client.
                mAprSenseAIDLService.unregisterClient(mContext.getPackageName());
            } catch (Exception e) {
                Logger.e(TAG, "unregister client error", e);
            }
        } else {
            Logger.e(TAG, "unbindService: vision service may be crashed");
        }
        // Android does not call onServiceDisconnected for an explicit unbind, so the remaining
        // state is reset here instead.
        mContext.unbindService(mServiceConnection);

        if (mSwitcher != null) {
            mContext.unregisterReceiver(mSwitcher);
            mSwitcher = null;
        }
        // Clearing mContext and isBind lets a later bindService bind again.
        mContext = null;
        isBind.set(false);
    }

    /**
     * @return It returns if the service has been bound or not.
     */
    @Override
    public boolean isBind() {
        return this.isBind.get();
    }

    /**
     * @return A referrence of the binding callback.
     */
    public ServiceBinder.BindStateListener getBindStateListener() {
        return this.mListener;
    }

    /**
     * Same result as isBind(), but synchronized with bindService and unbindService.
     */
    synchronized boolean isServiceConnected() {
        return isBind.get();
    }

    /**
     * Start the real sense service.
     *
     * @param callback The callback of real sense state.
     */
    synchronized void startAprSense(AprSenseStateCallback callback) {
        // Refuses to start twice. The callback is added only after startAprSense succeeds. The
        // "already started" VisionServiceException is caught by the catch below and rethrown
        // wrapped in another VisionServiceException.
        checkConnected();
        try {
            if (mAprSenseAIDLService.isAprSenseRunning()) {
                throw new VisionServiceException("AprSense is already started.");
            }
            mAprSenseAIDLService.startAprSense();
            addRealSenseStateCallback(callback);
        } catch (Exception e) {
            throw new VisionServiceException(e);
        }
    }

    /**
     * Stop the real sense service.
     */
    synchronized void stopAprSense() {
        // Refuses to stop when AprSense is not running. That exception is wrapped again by the
        // catch, just as in startAprSense.
        checkConnected();
        try {
            if (!mAprSenseAIDLService.isAprSenseRunning()) {
                throw new VisionServiceException("AprSense is not running");
            }
            mAprSenseAIDLService.stopAprSense();
        } catch (Exception e) {
            throw new VisionServiceException(e);
        }

    }

    /**
     * Check if real sense service is running or not.
     *
     * @return true if AprSense is running
     */
    boolean isAprSenseRunning() {
        // Unlike checkAprSenseStarted, this returns false instead of throwing when AprSense is
        // stopped.
        checkConnected();
        try {
            return mAprSenseAIDLService.isAprSenseRunning();
        } catch (Exception e) {
            throw new VisionServiceException(e);
        }
    }

    /**
     * Turn on the specific camera.
     *
     * @param streamType  The corresponding stream type.
     * @param resolution  The corresponding resolution, please refer to the {@link Resolution}
     * @param fps         The corresponding Frame rate.
     * @param pixelFormat The corresponding pixel format.
     * @throws VisionServiceException
     */
    void enableStream(int streamType, @Resolution.VisionResolution int resolution, @FrameRate.VisionFrameRate int fps,
                      @PixelFormat.VisionPixelFormat int pixelFormat) throws VisionServiceException {
        checkConnected();
        try {
            mAprSenseAIDLService.enableStream(streamType, resolution, fps, pixelFormat);
        } catch (Exception e) {
            throw new VisionServiceException(e);
        }
    }

    /**
     * Width and height are converted to the service's resolution code. A result of 0 from
     * toVisionServiceResolution marks the size as unsupported and is rejected before any service
     * call.
     */
    void enableStream(StreamInfo profile) {
        checkConnected();
        int resolution = Resolution.toVisionServiceResolution(profile.getWidth(),
                profile.getHeight());
        if (resolution == 0) {
            throw new VisionServiceException("The width or height is not supported.");
        }
        try {
            mAprSenseAIDLService.enableStream(profile.getStreamType(), resolution,
                    profile.getFps(), profile.getPixelFormat());
        } catch (Exception e) {
            throw new VisionServiceException(e);
        }
    }

    void cleanStreams() throws VisionServiceException {
        checkConnected();
        try {
            mAprSenseAIDLService.cleanStreams();
        } catch (Exception e) {
            throw new VisionServiceException(e);
        }
    }

    /**
     * @return To get the initialized StreamInfo
     */
    StreamInfo[] getActivatedStreamProfiles() throws VisionServiceException {
        checkConnected();
        try {
            return mAprSenseAIDLService.getActivatedStreamProfile();
        } catch (Exception e) {
            throw new VisionServiceException(e);
        }
    }

    @Deprecated
    void startPreview(SurfaceView surfaceView, final StreamInfo streamInfo, final boolean showPerson)
            throws VisionServiceException {
        // Preview does not start here. The callback added below calls preview when the surface is
        // created, and any failure there goes to the AprSense state callbacks as error code 4
        // rather than to this caller.
        checkConnected();
        checkAprSenseStarted();
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        // The surface buffer is sized to the stream's width and height.
        surfaceHolder.setFixedSize(streamInfo.getWidth(), streamInfo.getHeight());
        SurfaceHolder.Callback callback = new SurfaceHolder.Callback() {

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                Logger.i(TAG, "surfaceCreated id = " + surfaceView.getId());
                try {
                    preview(streamInfo.getStreamType(), holder.getSurface(), showPerson);
                } catch (VisionServiceException e) {
                    notifyRealSenseError(4, e.getMessage());
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                Logger.i(TAG, "surfaceChanged id = " + surfaceView.getId() + " format = " + format + " " +
                        "width = " + width + " height = " + height);

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                Logger.i(TAG, "surfaceDestroyed id = " + surfaceView.getId());
            }
        };

        // stopPreview(SurfaceView) reads both tags back. It needs the StreamInfo tag to find the
        // stream type.
        surfaceView.setTag(SURFACE_HOLDER_CALLBACK_TAG_KEY, callback);
        surfaceView.setTag(SURFACE_HOLDER_PROFILE_TAG_KEY, streamInfo);
        surfaceHolder.addCallback(callback);
    }

    @Deprecated
    void stopPreview(SurfaceView surfaceView) {
        checkConnected();
        checkAprSenseStarted();
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        // Reads back the callback and StreamInfo tagged by startPreview. The StreamInfo must be
        // present, because its stream type is used below.
        SurfaceHolder.Callback callback =
                (SurfaceHolder.Callback) surfaceView.getTag(SURFACE_HOLDER_CALLBACK_TAG_KEY);
        StreamInfo streamInfo = (StreamInfo) surfaceView.getTag(SURFACE_HOLDER_PROFILE_TAG_KEY);
        if (callback != null) {
            surfaceHolder.removeCallback(callback);
        }
        // The marker is dropped before the service call, so the stream type is free for a new
        // preview even if stopPreview fails.
        synchronized (mPreviewMap) {
            mPreviewMap.remove(streamInfo.getStreamType());
        }
        try {
            mAprSenseAIDLService.stopPreview(streamInfo.getStreamType());
        } catch (Exception e) {
            throw new VisionServiceException(e);
        }
    }

    /**
     * Whether the streaming configured by StreamInfo has been set or not.Obtain it via
     * {{@link #getActivatedStreamProfiles()}}
     *
     * @param profile Streaming configuration
     * @param l       Callback after acquiring byte stream
     */
    void startImageStream(StreamInfo profile, ImageStreamCallback l) {
        checkConnected();

        if (profile == null) {
            Logger.e(TAG, "illegalStateException");
            throw new IllegalArgumentException("The stream profile cannot be null.");
        }
        if (l == null) {
            Logger.e(TAG, "illegalStateException");
            throw new IllegalArgumentException("The image stream callback cannot be null.");
        }

        synchronized (mImageCallbackMap) {
            // The marker is placed before the service is asked to set up the socket;
            // stopImageStream removes it. The StreamInfo marks a socket stream for unbind.
            if (mImageCallbackMap.get(profile.getStreamType()) != null) {
                throw new VisionServiceException("The stream is duplicated.");
            }
            mImageCallbackMap.put(profile.getStreamType(), profile);
        }

        // If socket setup or adding the reader fails, the marker above stays in place. Later
        // starts of this stream type then report a duplicate until stopImageStream removes it.
        try {
            String socketName = mAprSenseAIDLService.setupImageTransferSocket(profile.getStreamType(), 1);

            // The socket name returned by the service goes, with the profile and the callback, to
            // ImageReaderThreadManager. stopImageStream and clearImageCallMap later remove the
            // connection by the same profile.
            ImageReaderThreadManager.getInstance().addConnection(profile, socketName, l);
        } catch (Exception e) {
            throw new VisionServiceException(e);
        }

    }

    /**
     * Whether the streaming configured by StreamInfo has been set or not.Obtain it via
     * {{@link #getActivatedStreamProfiles()}}
     *
     * @param profile Streaming configuration
     */
    void startImageStreamToBuffer(StreamInfo profile) {
        checkConnected();

        if (profile == null) {
            Logger.e(TAG, "illegalStateException");
            throw new IllegalArgumentException("stream profile can't be null");
        }

        synchronized (mImageCallbackMap) {
            if (mImageCallbackMap.get(profile.getStreamType()) != null) {
                throw new VisionServiceException("stream duplicated");
            }
            mImageCallbackMap.put(profile.getStreamType(), profile);
        }

        // The FrameBuffer is created once per stream type and reused if the stream restarts.
        // getLatestFrameForStream and returnFrameToStream work on this same object.
        FrameBuffer frameBuffer;
        synchronized (mFrameBufferMap) {
            if (mFrameBufferMap.get(profile.getStreamType()) == null) {
                mFrameBufferMap.put(profile.getStreamType(), new FrameBuffer());
                Logger.v(TAG, "startImageStreamToBuffer() mFrameBufferMap.put type : " + profile.getStreamType());
            }
            frameBuffer = mFrameBufferMap.get(profile.getStreamType());
        }

        try {
            String socketName = mAprSenseAIDLService.setupImageTransferSocket(profile.getStreamType(), 1);

            // Same socket route as startImageStream, except that the reader is given the
            // FrameBuffer instead of a callback.
            ImageReaderThreadManager.getInstance().addConnection(profile, socketName, frameBuffer);
        } catch (Exception e) {
            throw new VisionServiceException(e);
        }
    }

    void startImageTransferMemoryFileBuffer(final StreamInfo streamInfo, final ImageStreamCallback callback) {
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
            // mDummy rather than the StreamInfo marks this as a memory-file stream for
            // clearImageCallMap.
            mImageCallbackMap.put(streamInfo.getStreamType(), mDummy);
        }

        try {
            // Mappings cached from earlier transfers are dropped before the new transfer starts.
            synchronized (mMemoryFileBufferCacheArray) {
                mMemoryFileBufferCacheArray.clear();
            }
            mAprSenseAIDLService.startImageTransferMemoryFileBuffer(streamInfo.getStreamType(),
                    new MemoryFileBufferCallback.Stub() {

                        // Last accepted timestamp for this stub; it starts at 0.
                        private long prevTimeStamp;

                        @Override
                        public void onNewImage(MemoryFileBuffer memoryFileBuffer) throws RemoteException {
                            try {
                                // Type 0 maps the image descriptor and type 1 the info descriptor,
                                // so the two are cached under different keys in
                                // getMappedBufferFromMemoryFile.
                                ByteBuffer imageBuffer = getMappedBufferFromMemoryFile(streamInfo.getStreamType(),
                                        memoryFileBuffer.getIndex(), 0, memoryFileBuffer.getImageFD()
                                                .getFileDescriptor(), memoryFileBuffer.getImageSize());

                                ByteBuffer infoBuffer = getMappedBufferFromMemoryFile(streamInfo.getStreamType(),
                                        memoryFileBuffer.getIndex(), 1, memoryFileBuffer.getInfoFD()
                                                .getFileDescriptor(), memoryFileBuffer.getInfoSize());

                                // A failed mapping drops the frame but still returns its index to
                                // the service.
                                if (imageBuffer == null || infoBuffer == null) {
                                    Logger.e(TAG, "get mapped buffer error");
                                    releaseMemoryFileBuffer(streamInfo.getStreamType(), memoryFileBuffer.getIndex());
                                    return;
                                }

                                // FrameInfo is parsed from the info block and checked against the
                                // requested stream before the image is delivered.
                                FrameInfo mFrameInfo = FrameInfo.fromByteBuffer(infoBuffer);
                                long ts = mFrameInfo.getIMUTimeStamp();
                                // A frame whose stream type or pixel format differs from the
                                // request clears the whole mapping cache, so later frames map
                                // their descriptors again, and its index is released.
                                if (mFrameInfo.getStreamType() != streamInfo.getStreamType() ||
                                        mFrameInfo.getPixelFormat() != streamInfo.getPixelFormat()) {
                                    Logger.e(TAG, "_error frame detected! frame info = " + mFrameInfo.toString());
                                    synchronized (mMemoryFileBufferCacheArray) {
                                        mMemoryFileBufferCacheArray.clear();
                                    }
                                    releaseMemoryFileBuffer(streamInfo.getStreamType(), memoryFileBuffer.getIndex());
                                    return;
                                } else if (ts > 0 && ts <= prevTimeStamp) {
                                    Logger.w(TAG, "_get frame ts(" + ts + ") low than previous(" +
                                            prevTimeStamp + "), " + "clean share mem cache and drop frame");

                                    synchronized (mMemoryFileBufferCacheArray) {
                                        mMemoryFileBufferCacheArray.clear();
                                    }

                                    releaseMemoryFileBuffer(streamInfo.getStreamType(), memoryFileBuffer.getIndex());
                                    return;
                                }
                                prevTimeStamp = ts;
                                // The callback runs on the binder thread, and the index is
                                // released to the service as soon as it returns. If the callback
                                // throws, that release is skipped, but the descriptors are still
                                // closed below.
                                callback.onNewImage(mFrameInfo, imageBuffer);

                                //release.
                                releaseMemoryFileBuffer(streamInfo.getStreamType(),
                                        memoryFileBuffer.getIndex());
                            } finally {
                                // Both received descriptors are closed after every frame,
                                // delivered or dropped. Buffers already mapped from them stay
                                // readable after the close.
                                try {
                                    memoryFileBuffer.getImageFD().close();
                                } catch (IOException e) {
                                    // do nothing
                                }
                                try {
                                    memoryFileBuffer.getInfoFD().close();
                                } catch (IOException e) {
                                    // do nothing
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            Logger.e(TAG, "startImageTransferMemoryFileBuffer error", e);
            throw new VisionServiceException(e);
        }
    }


    void startImageStreamToBufferByMemoryFile(final StreamInfo streamInfo) {
        checkConnected();

        if (streamInfo == null) {
            Logger.e(TAG, "illegalStateException");
            throw new IllegalArgumentException("stream profile can't be null");
        }

        synchronized (mImageCallbackMap) {
            if (mImageCallbackMap.get(streamInfo.getStreamType()) != null) {
                throw new VisionServiceException("stream duplicated");
            }
            // As in startImageTransferMemoryFileBuffer, mDummy marks a memory-file stream.
            mImageCallbackMap.put(streamInfo.getStreamType(), mDummy);
        }

        FrameBuffer frameBuffer;
        synchronized (mFrameBufferMap) {
            if (mFrameBufferMap.get(streamInfo.getStreamType()) == null) {
                mFrameBufferMap.put(streamInfo.getStreamType(), new FrameBuffer());
                Logger.v(TAG, "startImageStreamToBufferByMemoryFilem() " +
                        "FrameBufferMap.put type: " + streamInfo.getStreamType());
            }
            frameBuffer = mFrameBufferMap.get(streamInfo.getStreamType());
        }
        final FrameBuffer finalFrameBuffer = frameBuffer;

        // Returns a frame's index to the service when RecyclableFrame2 lets the frame go. It reads
        // the current stub on each call, so releases made after a disconnect are skipped with a
        // warning, and service failures are only logged.
        final RecyclableFrame2.FrameReleaseHandler sniffer = new RecyclableFrame2.FrameReleaseHandler() {
            @Override
            public void releaseFrame(int streamType, int frameIndex) {
                IAprSenseService stub = mAprSenseAIDLService;
                if (stub == null) {
                    Logger.w(TAG, "mAprSenseAIDLService is null and service may be disconnected");
                    return;
                }

                try {
                    stub.releaseMemoryFileBuffer(streamType, frameIndex);
                } catch (Exception e) {
                    Logger.e(TAG, "Release memory file error", e);
                }
            }
        };

        try {

            // Stale mappings are dropped before this transfer starts, as in the callback variant.
            synchronized (mMemoryFileBufferCacheArray) {
                mMemoryFileBufferCacheArray.clear();
            }
            mAprSenseAIDLService.startImageTransferMemoryFileBuffer(streamInfo.getStreamType(),
                    new MemoryFileBufferCallback.Stub() {

                        private long prevTimeStamp;

                        @Override
                        public void onNewImage(MemoryFileBuffer memoryFileBuffer) throws RemoteException {
                            try {
                                ByteBuffer imageBuffer = getMappedBufferFromMemoryFile(streamInfo.getStreamType(),
                                        memoryFileBuffer.getIndex(), 0, memoryFileBuffer.getImageFD()
                                                .getFileDescriptor(), memoryFileBuffer.getImageSize());

                                ByteBuffer infoBuffer = getMappedBufferFromMemoryFile(streamInfo.getStreamType(),
                                        memoryFileBuffer.getIndex(), 1, memoryFileBuffer.getInfoFD()
                                                .getFileDescriptor(), memoryFileBuffer.getInfoSize());

                                if (imageBuffer == null || infoBuffer == null) {
                                    Logger.e(TAG, "get mapped buffer error");
                                    releaseMemoryFileBuffer(streamInfo.getStreamType(), memoryFileBuffer.getIndex());
                                    return;
                                }

                                FrameInfo mFrameInfo = FrameInfo.fromByteBuffer(infoBuffer);

                                // Stream type is checked first here, so the combined check further
                                // down can only fail on the pixel format.
                                if (mFrameInfo.getStreamType() != streamInfo.getStreamType()) {
                                    Logger.w(TAG, "Illegal frame detected, " +
                                            " stream type = " + mFrameInfo.getStreamType() +
                                            " index = " + memoryFileBuffer.getIndex() +
                                            " clean share mem cache and drop frame");
                                    synchronized (mMemoryFileBufferCacheArray) {
                                        mMemoryFileBufferCacheArray.clear();
                                    }
                                    releaseMemoryFileBuffer(streamInfo.getStreamType(), memoryFileBuffer.getIndex());
                                    return;
                                }

                                long ts = mFrameInfo.getIMUTimeStamp();

                                if (mFrameInfo.getStreamType() != streamInfo.getStreamType() ||
                                        mFrameInfo.getPixelFormat() != streamInfo.getPixelFormat()) {
                                    Logger.e(TAG, "__error frame detected! frame info = " + mFrameInfo.toString());
                                    synchronized (mMemoryFileBufferCacheArray) {
                                        mMemoryFileBufferCacheArray.clear();
                                    }
                                    releaseMemoryFileBuffer(streamInfo.getStreamType(), memoryFileBuffer.getIndex());
                                    return;
                                } else if (ts > 0 && ts <= prevTimeStamp) {
                                    Logger.w(TAG, "__get frame ts(" + ts + ") low than previous(" +
                                            prevTimeStamp + "), " + "clean share mem cache and drop frame");
                                    synchronized (mMemoryFileBufferCacheArray) {
                                        mMemoryFileBufferCacheArray.clear();
                                    }
                                    releaseMemoryFileBuffer(streamInfo.getStreamType(), memoryFileBuffer.getIndex());
                                    return;
                                }
                                prevTimeStamp = ts;
                                // the frame is released back to the service by the release handler.
                                RecyclableFrame2 mRecyclableFrame = RecyclableFrame2.create(
                                        streamInfo.getStreamType(),
                                        memoryFileBuffer.getIndex(),
                                        imageBuffer.capacity()
                                        , mFrameInfo,
                                        imageBuffer, sniffer);
                                // This path does not call releaseMemoryFileBuffer. Each buffered
                                // frame keeps its shared-memory index until the frame is released
                                // through the handler above.
                                finalFrameBuffer.add(mRecyclableFrame);
                            } finally {
                                try {
                                    memoryFileBuffer.getImageFD().close();
                                } catch (IOException e) {
                                    // do nothing
                                }
                                try {
                                    memoryFileBuffer.getInfoFD().close();
                                } catch (IOException e) {
                                    // do nothing
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            Logger.e(TAG, "startImageTransferMemoryFileBuffer error", e);
            throw new VisionServiceException(e);
        }
    }


    /**
     * An unknown stream type is only logged, unlike stopImageStream, which throws. The marker is
     * removed before the service call; if that call fails, the mapping cache and any FrameBuffer
     * are kept.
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
        } catch (Exception e) {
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
     * Returns a shared-memory index to the service. It throws VisionServiceException when no stub
     * is held or the call fails.
     */
    void releaseMemoryFileBuffer(int streamType, int index) {
        checkConnected();
        try {
            mAprSenseAIDLService.releaseMemoryFileBuffer(streamType, index);
        } catch (Exception e) {
            throw new VisionServiceException(e);
        }
    }

    private ByteBuffer getMappedBufferFromMemoryFile(int streamType, int index, int type,
                                                     FileDescriptor fd, int size) {
        // cache key combines stream type, buffer index and image/info flag
        final int key = (streamType << 8) | (index << 1) | type;
        ByteBuffer buffer;
        synchronized (mMemoryFileBufferCacheArray) {
            buffer = mMemoryFileBufferCacheArray.get(key);
        }
        // A cached mapping is reused without reading fd; it is only rewound to position 0. The
        // caller still closes fd.
        if (buffer != null) {
            buffer.rewind();
            return buffer;
        }
        FileInputStream input = null;
        try {
            input = new FileInputStream(fd);
            // The first size bytes are mapped read-only from offset 0 and cached. The stream is
            // closed in the finally block, but the mapping stays valid.
            buffer = input.getChannel().map(FileChannel.MapMode.READ_ONLY, 0, size);
            synchronized (mMemoryFileBufferCacheArray) {
                mMemoryFileBufferCacheArray.put(key, buffer);
            }
        } catch (IOException e) {
            Logger.e(TAG, "map buffer from memory file error", e);
            // Returning null makes the caller drop the frame and release its index.
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    // do nothing
                }
            }

        }
        buffer.rewind();
        return buffer;
    }

    @SuppressLint("WrongConstant")
    void stopImageStream(StreamInfo profile) {
        // Throws if the stream type has no marker, whichever route started it. Any FrameBuffer is
        // released before the socket reader is removed and the service stops the transfer started
        // with argument 1.
        checkConnected();
        synchronized (mImageCallbackMap) {
            if (mImageCallbackMap.get(profile.getStreamType()) == null) {
                throw new VisionServiceException("The stream is not started " + profile.getStreamType());
            }
            mImageCallbackMap.remove(profile.getStreamType());
        }
        synchronized (mFrameBufferMap) {
            FrameBuffer frameBuffer = mFrameBufferMap.get(profile.getStreamType());
            if (frameBuffer != null) {
                frameBuffer.release();
                mFrameBufferMap.remove(profile.getStreamType());
            }
        }
        try {
            ImageReaderThreadManager.getInstance().removeConnection(profile);

            mAprSenseAIDLService.stopImageTransfer(profile.getStreamType(), 1);
        } catch (Exception e) {
            throw new VisionServiceException(e);
        }
    }

    Frame getLatestFrameForStream(StreamInfo profile, long frameTID) {

        if (profile != null) {
            return getLatestFrameForStream(profile.getStreamType(), frameTID);
        } else {
            Logger.e(TAG, "illegalStateException getLatestFrameForStream streamInfo = null.");
            throw new IllegalArgumentException("stream profile can't be null");
        }
    }

    /**
     * Looks up the FrameBuffer under the map lock, then calls getLatest outside it; frameTID is
     * passed through unchanged. Throws IllegalArgumentException if no buffered stream was started
     * for this type.
     */
    Frame getLatestFrameForStream(int streamType, long frameTID) {

        FrameBuffer frameBuffer;

        synchronized (mFrameBufferMap) {
            frameBuffer = mFrameBufferMap.get(streamType);
        }

        if (frameBuffer == null) {
            Logger.e(TAG, "getLatersFrameForStream frameBuffer = null. ");
            throw new IllegalArgumentException("stream image transfer not initialized.");
        }

        return frameBuffer.getLatest(frameTID);
    }

    void returnFrameToStream(StreamInfo profile, Frame fr) {
        if (profile == null) {
            Logger.e(TAG, "illegalStateException");
            throw new IllegalArgumentException("stream profile can't be null");
        }
        if (fr == null) {
            Logger.e(TAG, "illegalStateException");
            throw new IllegalArgumentException("can not return null frame");
        }
        returnFrameToStream(profile.getStreamType(), fr);
    }

    /**
     * The frame must carry the stream type it is returned to.
     */
    void returnFrameToStream(int streamType, Frame frame) {
        if (frame == null) {
            Logger.e(TAG, "illegalStateException");
            throw new IllegalArgumentException("can not return null frame");
        }

        if (frame.getInfo().getStreamType() != streamType) {
            Logger.e(TAG, "illegalStateException");
            throw new IllegalArgumentException("try to return frame type = " + frame.getInfo().getStreamType() +
                    " to buffer type = " + streamType);
        }

        FrameBuffer frameBuffer;
        synchronized (mFrameBufferMap) {
            frameBuffer = mFrameBufferMap.get(streamType);
        }

        // If the FrameBuffer is already gone because the stream stopped, the frame is counted down
        // directly instead, which requires it to be a CountableFrame.
        if (frameBuffer == null) {
            Logger.w(TAG, "return image for stream " + streamType + " but not initialized");
            ((CountableFrame) frame).lockCountDown();
            return;
        }
        frameBuffer.returnFrame(frame);
    }

    void enableFrameTransfer(StreamInfo profile) {
        // Pull-style transfer. The service sets up a socket with second argument 2, a
        // FrameClientThread connects to the returned address, and getFrame reads frames through it
        // later. The thread is stored only after connectServer returns.
        checkConnected();

        synchronized (mFrameTransferMap) {
            if (mFrameTransferMap.get(profile.getStreamType()) != null) {
                throw new VisionServiceException("The frame profile is duplicated.");
            }
        }
        String addr;
        try {
            addr = mAprSenseAIDLService.setupImageTransferSocket(profile.getStreamType(), 2);
        } catch (Exception e) {
            throw new VisionServiceException("An error occurs in seting up the image transfer socket.", e);
        }
        FrameClientThread frameClientThread = new FrameClientThread(profile);
        frameClientThread.connectServer(addr);
        synchronized (mFrameTransferMap) {
            mFrameTransferMap.put(profile.getStreamType(), frameClientThread);
        }

    }

    void disableFrameTransfer(StreamInfo profile) {
        // Disconnects and forgets the local reader if one exists. The service is asked to stop the
        // argument-2 transfer even when no reader was found.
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
        } catch (Exception e) {
            throw new VisionServiceException(e);
        }
    }

    /**
     * Shared-memory counterpart of enableFrameTransfer. The service returns a descriptor for
     * argument 2, which is wrapped in a FileInputStream and kept in a SharedMemoryHolder for
     * getFrameSharedMemory. Any failure, including a null descriptor, becomes a
     * VisionServiceException.
     */
    void enableFrameTransferMemoryFile(StreamInfo profile) {
        checkConnected();

        synchronized (mFrameTransferSharedMemoryMap) {
            if (mFrameTransferSharedMemoryMap.get(profile.getStreamType()) != null) {
                throw new VisionServiceException("frame profile duplicated");
            }
        }

        try {
            ParcelFileDescriptor parcelFileDescriptor = mAprSenseAIDLService.setupImageTransferSharedMemory
                    (profile.getStreamType(), 2);
            FileInputStream input = new FileInputStream(parcelFileDescriptor.getFileDescriptor());
            SharedMemoryHolder holder = new SharedMemoryHolder();
            holder.parcelFileDescriptor = parcelFileDescriptor;
            holder.inputStream = input;

            synchronized (mFrameTransferSharedMemoryMap) {
                mFrameTransferSharedMemoryMap.put(profile.getStreamType(), holder);
            }

        } catch (Exception e) {
            throw new VisionServiceException("setup image transfer socket error", e);
        }
    }

    /**
     * Uses the same argument-2 service stop as disableFrameTransfer. The local holder is closed
     * and removed only if it exists.
     */
    void disableFrameTransferMemoryFile(StreamInfo profile) {
        checkConnected();

        synchronized (mFrameTransferSharedMemoryMap) {
            SharedMemoryHolder holder = mFrameTransferSharedMemoryMap.get(profile.getStreamType());
            if (holder != null) {
                holder.parcelFileDescriptor = null;
                try {
                    holder.inputStream.close();
                } catch (IOException e) {
                    //do nothing
                }
                holder.inputStream = null;
                mFrameTransferSharedMemoryMap.remove(profile.getStreamType());
            }
        }
        try {
            mAprSenseAIDLService.stopImageTransfer(profile.getStreamType(), 2);
        } catch (Exception e) {
            throw new VisionServiceException(e);
        }
    }

    /**
     * Get fish_eye_fram data.
     *
     * @param profile Streaming configuration
     * @param frame   Data space to copy the frame into
     * @return Fish eye frame info, or null if no frame is available
     */
    @Deprecated
    FishEyeFrameInfo getFishEyeFrame(StreamInfo profile, ByteBuffer frame) {
        checkConnected();
        checkAprSenseStarted();
        if (frame == null) {
            Logger.e(TAG, "illegalStateException buffer = null.");
            throw new IllegalArgumentException("The buffer is null.");
        }
        // Pulled over the socket route, so enableFrameTransfer must have been called for this
        // stream first. A null result means no frame was ready.
        FrameInfo frameInfo = getFrame(profile, frame);
        if (frameInfo != null) {
            return new FishEyeFrameInfo(frameInfo);
        }
        return null;
    }

    /**
     * Get depth frame data.
     *
     * @param profile Streaming configuration
     * @param frame   Data space to copy the frame into
     * @return Depth frame info, or null if no frame is available
     */
    @Deprecated
    DepthFrameInfo getDepthFrame(StreamInfo profile, ByteBuffer frame) {
        checkConnected();
        checkAprSenseStarted();
        if (frame == null) {
            Logger.e(TAG, "illegalStateException buffer = null");
            throw new IllegalArgumentException("The buffer is null.");
        }
        // Same socket pull as getFishEyeFrame; only the wrapper type differs.
        FrameInfo frameInfo = getFrame(profile, frame);
        if (frameInfo != null) {
            return new DepthFrameInfo(frameInfo);
        }
        return null;
    }

    /**
     * Get color_frame data
     *
     * @param profile Streaming configuration
     * @param frame   Data space. The space must be created first. Reading the frame function is to
     *                copy the data from the service to the local service.
     * @return Frame data
     */
    @Deprecated
    FrameInfo getColorFrame(StreamInfo profile, ByteBuffer frame) {
        checkConnected();
        checkAprSenseStarted();
        if (frame == null) {
            Logger.e(TAG, "illegalStateException buffer = null.");
            throw new IllegalArgumentException("The buffer is null.");
        }
        return getFrame(profile, frame);
    }

    /**
     * Requires enableFrameTransferMemoryFile. Unlike getFrame, it does not run checkConnected or
     * take the map lock. The service supplies the FrameInfo, and the pixels are then read from the
     * shared memory into frame.
     */
    FrameInfo getFrameSharedMemory(StreamInfo profile, ByteBuffer frame) {
        SharedMemoryHolder holder = mFrameTransferSharedMemoryMap.get(profile.getStreamType());
        if (holder == null) {
            throw new VisionServiceException("stream " + profile.getStreamType() + " not enabled");
        }
        try {
            FrameInfo frameInfo = mAprSenseAIDLService.getFrameMemoryFile(profile.getStreamType(),
                    profile.getResolution(), profile.getPixelFormat());
            if (frameInfo == null) {
                return null;
            }
            try {
                frame.rewind();
                FileInputStream inputStream = holder.inputStream;
                // The read starts at channel position 0 and fills up to frame's remaining space.
                // An IOException is wrapped here and then wrapped again by the outer catch.
                inputStream.getChannel().position(0).read(frame);
            } catch (IOException e) {
                throw new VisionServiceException(e);
            }
            return frameInfo;
        } catch (Exception e) {
            throw new VisionServiceException("get Frame failed", e);
        }
    }

    /**
     * Get a frame through the frame transfer socket.
     *
     * @param profile Streaming configuration
     * @param frame   Data space. The space must be created first. Reading the frame function is to
     *                copy the data from the service to the local service.
     * @return Frame data
     */
    private FrameInfo getFrame(StreamInfo profile, ByteBuffer frame) {

        FrameClientThread frameClientThread;
        synchronized (mFrameTransferMap) {
            frameClientThread = mFrameTransferMap.get(profile.getStreamType());
        }
        if (frameClientThread == null) {
            throw new VisionServiceException("frame transfer for stream " + profile.getStreamType() + " not started");
        }

        FrameInfo frameInfo;

        try {
            // Metadata comes from the service first. A null result means no frame is ready, and
            // nothing is read from the socket.
            frameInfo = mAprSenseAIDLService.getFrame(profile.getStreamType(), profile.getResolution(),
                    profile.getPixelFormat());
        } catch (Exception e) {
            throw new VisionServiceException("get Frame failed", e);
        }

        if (frameInfo == null) {
            return null;
        }

        // Bytes to read = bytes per pixel × height × width. With 2 bytes per pixel at 640×480,
        // that is 2 × 480 × 640 = 614400.
        int frameSize = (int) (PixelFormat.getPixelBytes(profile.getPixelFormat())
                * profile.getHeight() * profile.getWidth());
        // readFrame starts the copy into frame. The loop below waits on the thread's monitor until
        // it reports that the transfer has ended.
        frameClientThread.readFrame(frame, frameSize);

        synchronized (frameClientThread) {
            while (!frameClientThread.isTransferEnded()) {
                try {
                    // Interrupts are swallowed and the wait resumes, so this method returns only
                    // after isTransferEnded becomes true.
                    frameClientThread.wait();
                } catch (InterruptedException interruptedException) {
                    //do nth
                }
            }
        }

        if (!frameClientThread.isReadSuccess()) {
            Logger.e(TAG, "read frame not success, check log for details");
            throw new VisionServiceException("read frame failed");
        }

        return frameInfo;
    }

    /**
     * Turn on AprSense's person detection service and return result callbacks.
     *
     * @param l person detection callback
     * @deprecated Abandoned. Using {@link #startDetectingPerson(PersonDetectListener)} and
     * {@link #startPersonTracking(DTSPerson, PersonTrackingProfile, long, PersonTrackingListener)} instead.
     */
    @Deprecated
    void startPersonDetection(PersonDetectCallback l) {
        checkConnected();
        try {
            mAprSenseAIDLService.startPersonDetection();
            // The service start comes first, so a failed start adds nothing. The list is
            // unsynchronized and accepts duplicates.
            if (l != null) {
                mPersonDetectCallback.add(l);
            }
        } catch (Exception e) {
            throw new VisionServiceException(e);
        }
    }

    /**
     * Stop personnel detection service
     *
     * @deprecated Abandoned. Using {@link #stopDetectingPerson()} and
     * {@link #stopPersonTracking()} instead.
     */
    @Deprecated
    void stopPersonDetection() {
        checkConnected();
        checkAprSenseStarted();
        // Callbacks are cleared before the service call, so none of them receive results even if
        // the stop fails.
        mPersonDetectCallback.clear();
        try {
            mAprSenseAIDLService.stopPersonDetection();
        } catch (Exception e) {
            throw new VisionServiceException(e);
        }

    }

    void startDetectingPerson(PersonDetectListener l) {
        // Passes a null profile, which is forwarded to the service unchanged.
        startDetectingPerson(null, l);
    }

    void startDetectingPerson(PersonDetectionProfile profile, PersonDetectListener l) {
        if (l == null) {
            Logger.e(TAG, "illegalStateException");
            throw new IllegalArgumentException("PersonDetectListener can't be null!");
        }
        checkDtsStarted();
        try {
            // Only one listener is kept. Each call replaces the previous listener, even if the
            // service call then fails.
            mPersonDetectListener = l;
            mAprSenseAIDLService.startDetectingPersonWithProfile(profile, mIPersonDetectionListener);
        } catch (Exception e) {
            throw new VisionServiceException(e);
        }
    }

    @Deprecated
    void stopDetectingPerson() {
        // The AprSense state is checked before the DTS state, and the listener is cleared before
        // the service call.
        checkAprSenseStarted();
        checkDtsStarted();
        mPersonDetectListener = null;
        try {
            mAprSenseAIDLService.stopDetectingPerson();
        } catch (Exception e) {
            throw new VisionServiceException(e);
        }
    }


    /**
     * Start tracking characters
     *
     * @param index people index
     */
    @Deprecated
    void startPersonTracking(int index) {
        checkConnected();
        checkAprSenseStarted();
        try {
            mAprSenseAIDLService.startPersonTracking(index);
        } catch (Exception e) {
            throw new VisionServiceException(e);
        }
    }

    /**
     * Stop tracking characters
     */
    @Deprecated
    void stopPersonTracking(int index) {
        checkConnected();
        checkAprSenseStarted();
        try {
            mAprSenseAIDLService.stopPersonTracking(index);
        } catch (Exception e) {
            throw new VisionServiceException(e);
        }
    }

    @Deprecated
    List<Person> findPersons() {
        checkConnected();
        checkAprSenseStarted();
        try {
            return mAprSenseAIDLService.findPersons();
        } catch (Exception e) {
            throw new VisionServiceException(e);
        }
    }

    void loadPersonDatabase(String filePath) {
        checkConnected();
        try {
            mAprSenseAIDLService.loadRecognitionDatabase(filePath);
        } catch (Exception e) {
            throw new VisionServiceException(e);
        }
    }

    void savePersonDatabase(String filePath) {
        checkConnected();
        try {
            mAprSenseAIDLService.saveRecognitionDatabase(filePath);
        } catch (Exception e) {
            throw new VisionServiceException(e);
        }
    }

    /**
     * Timestamp for obtaining AprSense
     *
     * @return the AprSense timestamp
     */
    @Deprecated
    long getAprSenseTimeStamp() {
        checkConnected();
        checkAprSenseStarted();
        try {
            return mAprSenseAIDLService.getAprSenseTimeStamp();
        } catch (Exception e) {
            throw new VisionServiceException("An exception occurs in getting the AprSense timestamp! ", e);
        }
    }

    float getDepthFocalLengthX() {
        try {
            // Parameter id 501 is passed straight to getFloatParam; the next three getters differ
            // only in their ids. None of them run checkConnected, so a missing stub surfaces as a
            // wrapped null-reference failure.
            return mAprSenseAIDLService.getFloatParam(501);
        } catch (Exception e) {
            throw new VisionServiceException(e.getMessage(), e);
        }
    }

    float getDepthFocalLengthY() {
        try {
            return mAprSenseAIDLService.getFloatParam(502);
        } catch (Exception e) {
            throw new VisionServiceException(e.getMessage(), e);
        }
    }

    float getDepthPrincipalPointX() {
        try {
            return mAprSenseAIDLService.getFloatParam(503);
        } catch (Exception e) {
            throw new VisionServiceException(e.getMessage(), e);

        }
    }

    float getDepthPrincipalPointY() {
        try {
            return mAprSenseAIDLService.getFloatParam(504);
        } catch (Exception e) {
            throw new VisionServiceException(e.getMessage(), e);
        }
    }

    /**
     * Open the IMU data source to the specified callback.
     *
     * @param callback IMU data callback
     */
    void addIMUDataCallback(IMUDataCallback callback) {
        checkConnected();
        synchronized (mIMUDataCallbacks) {

            // Identity comparison: the same object registered twice gets a single bundle.
            for (IMUCallbackBundle bundle : mIMUDataCallbacks) {
                if (bundle.callback == callback) {
                    return;
                }
            }

            IMUCallbackBundle bundle = new IMUCallbackBundle();
            bundle.callback = callback;
            // Direct buffer of IMU_DATA_SIZE bytes, reused for every delivery to this callback.
            bundle.buffer = ByteBuffer.allocateDirect(IMU_DATA_SIZE);

            mIMUDataCallbacks.add(bundle);

            // Only the first bundle registers the service callback; later ones just join the
            // fan-out list.
            if (mIMUDataCallbacks.size() == 1) {
                try {
                    mAprSenseAIDLService.setIMUDataCallback(mIImuDataCallback);
                } catch (Exception e) {
                    // The exact message "Not implemented." switches to the local IMUSensor,
                    // registered under this process id, and mImuDataCallback then fans its data
                    // out. A RemoteException with any other message is rethrown, and other
                    // exceptions are only logged. In every case the bundle stays in the list.
                    if ("Not implemented.".equals(e.getMessage())) {
                        openIMUSensor();
                        mIMUSensor.addIMUDataCallback(android.os.Process.myPid(), mImuDataCallback);
                    } else {
                        if (e instanceof RemoteException) {
                            throw new VisionServiceException("add IMU Data" +
                                    " Callback exception! ", e);
                        }
                        Logger.e(TAG, "addIMUDataCallback", e);
                    }
                }
            }
        }
    }

    void removeIMUDataCallback(IMUDataCallback callback) {
        checkConnected();
        synchronized (mIMUDataCallbacks) {
            // Removes every bundle that holds this exact callback. If the list is empty
            // afterwards, including when it was already empty, the unregister below runs.
            Iterator<IMUCallbackBundle> iterator = mIMUDataCallbacks.iterator();
            while (iterator.hasNext()) {
                IMUCallbackBundle callbackBundle = iterator.next();
                if (callbackBundle.callback == callback) {
                    iterator.remove();
                }
            }
            if (mIMUDataCallbacks.size() == 0) {
                try {
                    mAprSenseAIDLService.removeIMUDataCallback();
                } catch (Exception e) {
                    if ("Not implemented.".equals(e.getMessage())) {
                        // The sensor is gone after an earlier remove emptied the list.
                        if (mIMUSensor != null) {
                            mIMUSensor.removeIMUDataCallback(android.os.Process.myPid());
                        }
                        closeIMUSensor();
                    } else {
                        if (e instanceof RemoteException) {
                            throw new VisionServiceException("An exception occurs in " +
                                    "removing the IMU Data " +
                                    "callback! ", e);
                        }
                        Logger.e(TAG, "removeIMUDataCallback", e);
                    }
                }
            }
        }
    }

    byte[] getCalibrationData() {
        checkConnected();
        try {
            return mAprSenseAIDLService.getCalibrationData();
        } catch (Exception e) {
            throw new VisionServiceException("Get calibration data failed", e);
        }
    }


    /**
     * Get Calibration Property
     *
     * @param optionId the calibration option to check
     * @return true if the service reports the option as calibrated (result 0)
     */

    boolean isCalibrated(int optionId) {
        try {
            // The service reports 0 for a calibrated option, and any other code gives false. A
            // failed call is rethrown without its cause.
            int res = mAprSenseAIDLService.isCalibrated(optionId);
            if (res == 0) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            throw new VisionServiceException("check isCalibrated failed.");
        }
    }

    /**
     * @see #isCalibrated(int)
     */
    ColorDepthCalibration getColorDepthCalibrationData() {
        checkConnected();
        try {
            return mAprSenseAIDLService.getColorDepthCalibrationData();
        } catch (Exception e) {
            throw new VisionServiceException("Get calibration data failed", e);
        }
    }

    /**
     * @see #isCalibrated(int)
     */
    MotionModuleCalibration getMotionModuleCalibrationData() {
        checkConnected();
        try {
            return mAprSenseAIDLService.getMotionModuleCalibrationData();
        } catch (Exception e) {
            throw new VisionServiceException("Get calibration data failed", e);
        }
    }

    /**
     * Return whether the fish eye camera auto exposure is enabled
     *
     * @return state of fish eye camera auto exposure: enabled/disabled
     */
    boolean isFishEyeAutoExposureEnabled() {
        // Each fish-eye exposure getter and setter from here on needs both a connection and a
        // running AprSense before it calls the service.
        checkConnected();
        checkAprSenseStarted();
        try {
            return mAprSenseAIDLService.isFishEyeAutoExposureEnabled();
        } catch (Exception e) {
            throw new VisionServiceException("Get fish eye camera auto exposure enable state error", e);
        }
    }

    /**
     * Enable/Disable the fish eye camera auto exposure
     *
     * @param enable Enable/Disable the fish eye camera auto exposure
     */
    void enableFishEyeAutoExposure(boolean enable) {
        checkConnected();
        checkAprSenseStarted();
        try {
            mAprSenseAIDLService.enableFishEyeAutoExposure(enable);
        } catch (Exception e) {
            throw new VisionServiceException("Set fish eye camera auto exposure enable/disable state error", e);
        }
    }

    /**
     * Get the auto exposure EV compensation of Fish eye camera
     *
     * @return the auto exposure EV compensation of Fish eye camera
     */
    float getFishEyeEvCompensation() {
        checkConnected();
        checkAprSenseStarted();
        try {
            return mAprSenseAIDLService.getFishEyeEvCompensation();
        } catch (Exception e) {
            throw new VisionServiceException("Get fish eye camera EV compensation error", e);
        }
    }

    /**
     * Set the auto exposure EV compensation of Fish eye camera
     *
     * @param evCompensation the auto exposure EV compensation of Fish eye camera to set
     */
    void setFishEyeEvCompensation(float evCompensation) {
        checkConnected();
        checkAprSenseStarted();
        try {
            mAprSenseAIDLService.setFishEyeEvCompensation(evCompensation);
        } catch (Exception e) {
            throw new VisionServiceException("Set fish eye camera EV compensation error", e);
        }
    }

    /**
     * Get the manual exposure value of Fish eye camera
     *
     * @return the manual exposure value of Fish eye camera
     */
    float getFishEyeManualExposure() {
        checkConnected();
        checkAprSenseStarted();
        try {
            return mAprSenseAIDLService.getFishEyeManualExposure();
        } catch (Exception e) {
            throw new VisionServiceException("Get fish eye camera manual exposure error", e);
        }
    }

    /**
     * Set the manual exposure value of Fish eye camera
     *
     * @param manualExposure the manual exposure value of Fish eye camera to set
     */
    void setFishEyeManualExposure(float manualExposure) {
        checkConnected();
        checkAprSenseStarted();
        try {
            mAprSenseAIDLService.setFishEyeManualExposure(manualExposure);
        } catch (Exception e) {
            throw new VisionServiceException("Set fish eye camera manual exposure error", e);
        }
    }

    /**
     * Get the manual gain of Fish eye camera
     *
     * @return the manual gain of Fish eye camera
     */
    float getFishEyeManualGain() {
        checkConnected();
        checkAprSenseStarted();
        try {
            return mAprSenseAIDLService.getFishEyeManualGain();
        } catch (Exception e) {
            throw new VisionServiceException("Get fish eye camera manual gain error", e);
        }
    }

    /**
     * Set the manual gain value of Fish eye camera
     *
     * @param manualGain the manual gain value of Fish eye camera to set
     */
    void setFishEyeManualGain(float manualGain) {
        checkConnected();
        checkAprSenseStarted();
        try {
            mAprSenseAIDLService.setFishEyeManualGain(manualGain);
        } catch (Exception e) {
            throw new VisionServiceException("Set fish eye camera manual gain error", e);
        }
    }

    /**
     * Set fish eye camera auto exposure ROI rectangle
     *
     * @param roi auto exposure ROI rectangle
     */
    void setFishEyeAutoExposureROI(android.graphics.Rect roi) {
        checkConnected();
        checkAprSenseStarted();
        try {
            mAprSenseAIDLService.setFishEyeAutoExposureROI(roi);
        } catch (Exception e) {
            throw new VisionServiceException("Set fish eye camera auto exposure ROI error", e);
        }
    }

    /**
     * Get the time difference from epoch to the time of motion timestamp.
     *
     * @return the time difference in nano-second
     */
    long getNanoDiffFromEpochToMotion() {
        checkConnected();
        checkAprSenseStarted();
        try {
            return mAprSenseAIDLService.getNanoDiffFromEpochToMotion();
        } catch (Exception e) {
            throw new VisionServiceException("Get nano diff from micro epoch to motion timestamp error", e);
        }
    }

    /**
     * Check if it has been connected.
     *
     * @throws VisionServiceException
     */
    private void checkConnected() throws VisionServiceException {
        // Tests only that a stub is held; it does not consult isBind.
        if (mAprSenseAIDLService == null) {
            throw VisionServiceException.getServiceNotConnectedException();
        }
    }

    /**
     * Check if it has been launched.
     *
     * @throws VisionServiceException
     */
    private void checkAprSenseStarted() throws VisionServiceException {
        try {
            // Throws when AprSense is not running, and that exception, like any failure of the
            // query, is rethrown wrapped in a VisionServiceException. Every caller runs
            // checkConnected first except stopDetectingPerson.
            boolean aprsense = mAprSenseAIDLService.isAprSenseRunning();
            if (!aprsense) {
                throw VisionServiceException.getAprSenseNotStaredException();
            }
        } catch (Exception e) {
            throw new VisionServiceException(e);
        }
    }

    private void checkDtsStarted() {
        // Checks the connection first, then DTS. A disabled DTS gives an IllegalStateException
        // rather than a VisionServiceException.
        checkConnected();
        if (!mDTSEnabled.get()) {
            Logger.e(TAG, "illegalStateException");
            throw new IllegalStateException("Dts module is not started, please start dts first!");
        }
    }

    protected void preview(int streamType, Surface surface, boolean drawPerson) throws VisionServiceException {
        checkConnected();

        synchronized (mPreviewMap) {
            // Only one preview is allowed per stream type. The marker is placed before the service
            // call and removed by either stopPreview or by unbind.
            if (mPreviewMap.get(streamType) != null) {
                throw new VisionServiceException("Preview stream is duplicated.");
            }
            mPreviewMap.put(streamType, mDummy);
        }

        // If startPreview fails, the marker stays, and the stream type remains blocked until
        // stopPreview(int) or unbind.
        try {
            mAprSenseAIDLService.startPreview(streamType, surface, drawPerson);
        } catch (Exception e) {
            throw VisionServiceException.toVisionServiceException(e);
        }
    }

    void stopPreview(int streamType) {
        checkConnected();

        synchronized (mPreviewMap) {
            // A stream type without a marker is logged and ignored. Otherwise the marker is
            // removed before the service call.
            if (mPreviewMap.get(streamType) == null) {
                Logger.w(TAG, "stopPreview: stream " + streamType + " did not start preview");
                return;
            }
            mPreviewMap.remove(streamType);
        }

        try {
            mAprSenseAIDLService.stopPreview(streamType);
        } catch (Exception e) {
            throw VisionServiceException.toVisionServiceException(e);
        }
    }

    void enablePersonTrackingAndDetection(Surface mainCameraPreview) {
        checkConnected();

        // Does nothing while DTS is enabled, and the flag is set only after the service call
        // succeeds. Both overloads share the flag, so a second call with another surface or video
        // source is ignored until disable.
        if (mDTSEnabled.get()) {
            return;
        }

        try {
            mAprSenseAIDLService.enablePersonTrackingAndDetection(mainCameraPreview);
            mDTSEnabled.set(true);
        } catch (Exception e) {
            throw VisionServiceException.toVisionServiceException(e);
        }
    }

    /**
     * enable person tracking and detection with video source assigned.
     *
     * @param previewSurface preview surface
     * @param videoSource    video source
     */
    void enablePersonTrackingAndDetection(Surface previewSurface, int videoSource) {
        checkConnected();

        if (mDTSEnabled.get()) {
            return;
        }

        try {
            mAprSenseAIDLService.enablePersonTrackingAndDetection2(previewSurface, videoSource);
            mDTSEnabled.set(true);
        } catch (Exception e) {
            throw VisionServiceException.toVisionServiceException(e);
        }
    }

    void disablePersonTrackingAndDetection() {
        checkConnected();

        if (!mDTSEnabled.get()) {
            return;
        }

        // The flag is cleared before the service call, so DTS counts as disabled here even if that
        // call fails.
        mDTSEnabled.set(false);

        try {
            mAprSenseAIDLService.disablePersonTrackingAndDetection();
        } catch (Exception e) {
            throw VisionServiceException.toVisionServiceException(e);
        }
    }

    DTSPerson[] detectPersons(long timeoutMicroSeconds) {
        // The timeout is checked before DTS, so a non-positive timeout fails with
        // IllegalArgumentException even when DTS is off.
        if (timeoutMicroSeconds <= 0) {
            Logger.e(TAG, "illegalStateException timeoutMicroSeconds <= 0");
            throw new IllegalArgumentException("Timeout is illegal!");
        }
        checkDtsStarted();

        try {
            return mAprSenseAIDLService.detectPersons(timeoutMicroSeconds);
        } catch (Exception e) {
            throw VisionServiceException.toVisionServiceException(e);
        }
    }

    void startPersonTracking(DTSPerson person, PersonTrackingProfile profile, long timeoutMicroSeconds,
                             PersonTrackingListener l) {
        // Checks run in order: timeout, listener, then DTS state. A failed check leaves the
        // current listener field unchanged.
        if (timeoutMicroSeconds <= 0) {
            Logger.e(TAG, "illegalStateException");
            throw new IllegalArgumentException("Timeout is illegal!");
        }

        if (l == null) {
            Logger.e(TAG, "illegalStateException");
            throw new IllegalArgumentException("PersonTrackingListener can't be null!");
        }
        checkDtsStarted();

        // When no person is given, a DTSPerson with zero or null fields and a 0,0,640,480
        // rectangle is sent in its place. The planner and trajectory starts do the same.
        if (person == null) {
            person = new DTSPerson(0, 0, 0, null, 0, 0, 0, new Rect(0, 0, 640, 480), null, 0, 0, 0, 0);
        }

        // The listener is stored before the service call; if the call fails, the field still holds
        // l.
        mPersonTrackingListener = l;

        try {
            mAprSenseAIDLService.startPersonTrackingWithProfile(person, profile,
                    timeoutMicroSeconds, mIPersonTrackingListener);
        } catch (Exception e) {
            throw VisionServiceException.toVisionServiceException(e);
        }
    }

    void stopPersonTracking() {
        checkDtsStarted();

        try {
            // The listener is cleared only after the stop succeeds. The planner, trajectory and
            // general stops below clear theirs before calling the service.
            mAprSenseAIDLService.stopPersonTracking2();
            mPersonTrackingListener = null;
        } catch (Exception e) {
            throw VisionServiceException.toVisionServiceException(e);
        }
    }

    void startPlannerPersonTracking(DTSPerson person, PersonTrackingProfile profile, long timeoutMicroSeconds,
                                    PersonTrackingWithPlannerListener l) {
        if (timeoutMicroSeconds <= 0) {
            Logger.e(TAG, "illegalStateException");
            throw new IllegalArgumentException("Timeout is illegal!");
        }

        if (l == null) {
            Logger.e(TAG, "illegalStateException");
            throw new IllegalArgumentException("PersonTrackingListener can't be null!");
        }
        checkDtsStarted();

        if (person == null) {
            person = new DTSPerson(0, 0, 0, null, 0, 0, 0, new Rect(0, 0, 640, 480), null, 0, 0, 0, 0);
        }

        // Replaces any earlier planner listener; the stub forwards to it until
        // stopPlannerPersonTracking clears the field.
        mPlannerPersonTrackingListener = l;

        try {
            mAprSenseAIDLService.startPlannerPersonTracking2(person, profile,
                    timeoutMicroSeconds, mIPlannerPersonTackingListener);
        } catch (Exception e) {
            throw VisionServiceException.toVisionServiceException(e);
        }
    }

    void stopPlannerPersonTracking() {
        checkDtsStarted();

        try {
            mPlannerPersonTrackingListener = null;
            mAprSenseAIDLService.stopPlannerPersonTracking();
        } catch (Exception e) {
            throw VisionServiceException.toVisionServiceException(e);
        }
    }

    void startTrajectoryPersonTracking(DTSPerson person, PersonTrackingProfile profile,
                                       long timeoutMicroSeconds,
                                       PersonTrackingWithTrajectoryListener l) {
        if (timeoutMicroSeconds <= 0) {
            Logger.e(TAG, "illegalStateException");
            throw new IllegalArgumentException("Timeout is illegal!");
        }

        if (l == null) {
            Logger.e(TAG, "illegalStateException");
            throw new IllegalArgumentException("PersonTrackingListener can't be null!");
        }
        checkDtsStarted();

        if (person == null) {
            person = new DTSPerson(0, 0, 0, null, 0, 0, 0, new Rect(0, 0, 640, 480), null, 0, 0, 0, 0);
        }

        mPersonTrackingWithTrajectoryListener = l;

        try {
            mAprSenseAIDLService.startPersonTrackingWithTrajectory(person, profile,
                    timeoutMicroSeconds,
                    mIPersonTrackingWithTrajectoryListener);
        } catch (Exception e) {
            throw VisionServiceException.toVisionServiceException(e);
        }
    }

    void stopTrajectoryPersonTracking() {
        checkDtsStarted();

        try {
            mPersonTrackingWithTrajectoryListener = null;
            mAprSenseAIDLService.stopPersonTrackingWithTrajectory();
        } catch (Exception e) {
            throw VisionServiceException.toVisionServiceException(e);
        }
    }

    void setPlannerTrackingConfig(PersonTrackingProfile profile) {
        if (profile == null) {
            Logger.e(TAG, "illegalStateException");
            throw new IllegalArgumentException("Profile can't be null!");
        }
        checkDtsStarted();

        try {
            mAprSenseAIDLService.setPlannerTrackingConfig(profile);
        } catch (Exception e) {
            throw VisionServiceException.toVisionServiceException(e);
        }
    }


    void startGeneralTracking(DTSObject obj, GeneralTrackingProfile profile, long timeoutMicroSeconds,
                              GeneralTrackingListener l) {
        if (timeoutMicroSeconds <= 0) {
            Logger.e(TAG, "illegalStateException");
            throw new IllegalArgumentException("Timeout is illegal!");
        }

        if (l == null) {
            Logger.e(TAG, "illegalStateException");
            throw new IllegalArgumentException("GeneralTrackingListener can't be null!");
        }
        checkDtsStarted();

        if (obj == null) {
            // Same default as person tracking, but built as a DTSObject.
            obj = new DTSObject(0, 0, 0, null, 0, 0, 0, new Rect(0, 0, 640, 480), null, 0, 0, 0);
        }

        mGeneralTrackingListener = l;

        try {
            mAprSenseAIDLService.startGeneralTracking(obj, profile, timeoutMicroSeconds, mIGeneralTrackingListener);
        } catch (Exception e) {
            throw VisionServiceException.toVisionServiceException(e);
        }
    }

    void stopGeneralTracking() {
        checkDtsStarted();
        try {
            mGeneralTrackingListener = null;
            mAprSenseAIDLService.stopGeneralTracking();
        } catch (Exception e) {
            throw VisionServiceException.toVisionServiceException(e);
        }
    }

    float getHWTemperature() {
        checkConnected();
        checkAprSenseStarted();
        try {
            return mAprSenseAIDLService.getHWTemperature();
        } catch (Exception e) {
            throw VisionServiceException.toVisionServiceException(e);
        }
    }


    /**
     * Aidl callback interface
     */

    IAprSenseServiceCallback.Stub mAprSenseServiceCallback = new IAprSenseServiceCallback.Stub() {
        @Override
        public void onAprStateChanged(int newState, int errorCode, String message) throws RemoteException {
            // 1: started, 2: stopped, 3: error
            switch (newState) {
                case 1:
                    notifyAprSenseStarted();
                    break;
                case 2:
                    notifyRealSenseStopped();
                    break;
                case 3:
                    notifyRealSenseError(errorCode, message);
                    break;
                // Any state other than the three listed above is ignored.
                default:
                    break;
            }
        }
    };


    FindPersonsHandler.Stub mFindPersonHandler = new FindPersonsHandler.Stub() {
        @Override
        public void onFindPersons(List<Person> list) throws RemoteException {
            // Runs on a binder thread and iterates the unsynchronized list filled by
            // startPersonDetection.
            for (PersonDetectCallback p : mPersonDetectCallback) {
                p.onPersonDetected(list);
            }
        }
    };

    IIMUDataCallback.Stub mIImuDataCallback = new IIMUDataCallback.Stub() {
        @Override
        public void onNewData(byte[] bytes, int length, int frameCount) throws RemoteException {
            // Service-side IMU path. A new stream over bytes is built for each bundle, because
            // reading consumes the stream. length and frameCount are passed through unchanged from
            // the service.
            synchronized (mIMUDataCallbacks) {
                for (IMUCallbackBundle bundle : mIMUDataCallbacks) {
                    ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bytes);
                    ReadableByteChannel readChannel = Channels.newChannel(byteArrayInputStream);
                    bundle.buffer.rewind();
                    try {
                        // Copies at most the buffer's 800 bytes. The buffer is rewound but not
                        // cleared, so any bytes past those copied keep their earlier contents.
                        readChannel.read(bundle.buffer);
                    } catch (IOException e) {
                        Logger.e(TAG, "An error occurs in copying the IMU data.", e);
                    }

                    bundle.buffer.rewind();
                    bundle.callback.onNewData(bundle.buffer, length, frameCount);
                }
            }
        }
    };

    IMUDataCallback mImuDataCallback = new IMUDataCallback() {

        @Override
        public void onNewData(ByteBuffer byteBuffer, int length, int frameCount) {
            // Local-sensor IMU path, used after the service reported "Not implemented.". It fans
            // out under the same list lock as the service path.
            synchronized (mIMUDataCallbacks) {
                for (IMUCallbackBundle bundle : mIMUDataCallbacks) {
                    bundle.buffer.rewind();
                    // put copies all remaining bytes of byteBuffer and advances byteBuffer's
                    // position, so byteBuffer is rewound for each bundle. More than 800 remaining
                    // bytes throws BufferOverflowException.
                    byteBuffer.rewind();
                    bundle.buffer.put(byteBuffer);
                    bundle.buffer.rewind();
                    bundle.callback.onNewData(bundle.buffer, length, frameCount);
                }
            }
        }
    };

    /**
     * Disconnect to notify.
     */
    private void notifyServiceDisconnected() {
        // Notifies and then empties the list. Unlike after a connect notification, listeners do
        // not survive a disconnect.
        synchronized (mVisionServiceCallbacks) {
            for (VisionServiceCallback l : mVisionServiceCallbacks) {
                l.onServiceDisconnected();
            }
            mVisionServiceCallbacks.clear();
        }
    }

    /**
     * Connect to notify
     */
    private void notifyServiceConnected() {
        synchronized (mVisionServiceCallbacks) {
            for (VisionServiceCallback l : mVisionServiceCallbacks) {
                l.onServiceConnected();
            }
        }
    }

    /**
     * real sense started to notify
     */
    private void notifyAprSenseStarted() {
        synchronized (mAprSenseStateCallback) {
            for (AprSenseStateCallback l : mAprSenseStateCallback) {
                l.onAprSenseStarted();
            }
        }
    }

    /**
     * real sense stoped to notify
     */
    private void notifyRealSenseStopped() {
        synchronized (mAprSenseStateCallback) {
            for (AprSenseStateCallback l : mAprSenseStateCallback) {
                l.onAprSenseStopped();
            }
        }
    }

    /**
     * real sense error to notify
     */
    private void notifyRealSenseError(int errorCode, String errorMessage) {
        synchronized (mAprSenseStateCallback) {
            for (AprSenseStateCallback l : mAprSenseStateCallback) {
                l.onAprSenseError(errorCode, errorMessage);
            }
        }
    }

    private class SharedMemoryHolder {
        /**
         * The descriptor from setupImageTransferSharedMemory, kept alongside the stream that reads
         * it. Both fields are set to null when the stream is disabled or the connection ends.
         */
        ParcelFileDescriptor parcelFileDescriptor;
        FileInputStream inputStream;
    }

    Surface getSurface() {
        try {
            // Like setVideoSource and the pose-recognition calls below, this skips checkConnected,
            // so a missing stub surfaces as a wrapped failure.
            return mAprSenseAIDLService.getSurface();
        } catch (Exception e) {
            throw new VisionServiceException(e.getMessage(), e);
        }
    }

    void setVideoSource(int mode) {
        try {
            mAprSenseAIDLService.setVideoSource(mode);
        } catch (Exception e) {
            throw new VisionServiceException(e.getMessage(), e);
        }
    }

    void setPoseRecognitionEnabled(boolean enabled) {
        try {
            mAprSenseAIDLService.setPoseRecognitionEnabled(enabled);
        } catch (Exception e) {
            throw new VisionServiceException(e.getMessage(), e);
        }
    }

    boolean isPoseRecognitionEnabled() {
        try {
            return mAprSenseAIDLService.isPoseRecognitionEnabled();
        } catch (Exception e) {
            throw new VisionServiceException(e.getMessage(), e);
        }
    }

    public Version getVersion() {
        // Returns a fixed Version built from constants; it does not query the service.
        return new Version("EXPERIMENT", "privatebuild.devuser/dev2_x86.9977e48", 600005, 600005);
    }

    protected void setAprSenseAIDLService(IAprSenseService aprSenseAIDLService) {
        // Replaces the stub used by every call without touching isBind or mContext, after which
        // checkConnected passes.
        this.mAprSenseAIDLService = aprSenseAIDLService;
    }

    //ext depth

    @Deprecated
    public void startExtDepth(int lowResExtDepthType, int highResExtDepthType) {
        checkConnected();
        // Starts two buffered memory-file streams, passing 32 and 64 as the second argument.
        // stopExtDepth stops stream types 32 and 64. If the second start throws, the first stream
        // keeps running.
        startImageStreamToBufferByMemoryFile(ExtDepthStreamFactory.createExtDepthConfig(lowResExtDepthType, 32));
        startImageStreamToBufferByMemoryFile(ExtDepthStreamFactory.createExtDepthConfig(highResExtDepthType, 64));
    }

    public void stopExtDepth() {
        checkConnected();
        // Stopping a type that was never started is only logged, so this does not throw for a
        // missing stream.
        stopImageTransferMemoryFileBuffer(32);
        stopImageTransferMemoryFileBuffer(64);
    }

    RS2Intrinsic getExtDepthIntrinsics(int streamType) {
        checkConnected();
        try {
            return mAprSenseAIDLService.getExtDepthIntrinsics(streamType);
        } catch (Exception e) {
            throw new VisionServiceException(e.getMessage(), e);
        }
    }

    /**
     * @param enabled true -> opens the emitter
     *                false -> closes the emitter
     */
    public void setExtDepthEmitterEnabled(boolean enabled) {
        checkConnected();
        try {
            mAprSenseAIDLService.setExtDepthEmitterEnabled(enabled);
        } catch (Exception e) {
            throw new VisionServiceException(e.getMessage(), e);
        }
    }

    //auto exposure.

    void setAutoExposureEnabled(int mode, boolean isEnabled) {
        checkConnected();
        try {
            mAprSenseAIDLService.setAutoExposureEnabled(mode, isEnabled);
        } catch (Exception e) {
            throw new VisionServiceException(e.getMessage(), e);
        }
    }

    int getExposureCondition() {
        // Requires DTS to be enabled, not just a connection.
        checkDtsStarted();
        try {
            return mAprSenseAIDLService.getExposureCondition();
        } catch (Exception e) {
            throw new VisionServiceException(e.getMessage(), e);
        }
    }

    void recoverDevices(int mode, IAprSenseRecoverCallback mRecoverCallback) {
        checkConnected();
        try {
            // The callback is passed to the service unchanged; any failure is wrapped with its
            // message.
            mAprSenseAIDLService.recoverDevices(mode, mRecoverCallback);
        } catch (Exception e) {
            throw new VisionServiceException(e.getMessage(), e);
        }
    }

    public String setOptions(int streamType, int optionType, float value) {
        checkConnected();
        String errorMsg;
        try {
            // Errors come back as a string instead of an exception: the service's own reply, or
            // "Exception " followed by the local message when the call fails.
            errorMsg = mAprSenseAIDLService.setOptions(streamType, optionType, value);
        } catch (Exception e) {
            Logger.e(TAG, "setOptions Exception -> " + e.getLocalizedMessage());
            errorMsg = "Exception " + e.getLocalizedMessage();
        }
        return errorMsg;
    }

    public byte[] getE2pRomInfo() {
        checkConnected();
        try {
            // Returns the bytes exactly as the service sent them; failures are logged and
            // rethrown.
            byte[] e2promInfoRes = mAprSenseAIDLService.getE2pRomInfo();
            return e2promInfoRes;
        } catch (Exception e) {
            Logger.e(TAG, "getE2pRomInfo exception : " + e.getLocalizedMessage());
            throw new VisionServiceException(e.getMessage(), e);
        }
    }

    public float getIMUTemperature() {
        checkConnected();
        try {
            float imtTemp = mAprSenseAIDLService.getIMUTemperature();
            return imtTemp;
        } catch (Exception e) {
            Logger.e(TAG, "getIMUTempreture exception : " + e.getLocalizedMessage());
            throw new VisionServiceException(e.getMessage(), e);
        }
    }
}
