/*
 * Wraps a bound Android vision service in one singleton. bindService binds, mServiceConnection
 * stores the proxy, and afterOnServiceConnected runs a handshake; most methods then check the
 * connection, forward to the proxy and turn RemoteException into VisionServiceException. Image
 * data takes three routes: push sockets read by ImageReaderThreadManager, memory files that are
 * mapped and cached per slot, and pull-mode transfers over a socket or shared memory. Each stream
 * type is claimed in a SparseArray guarded by its own lock, so a second start is refused.
 * Detection and tracking need enablePersonTrackingAndDetection first, and remote results pass
 * through private Stub listeners to the app's listener fields; unbindService and the disconnect
 * handler tear everything down.
 */
package com.drarolin.robot.sdk.vision;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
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
import com.drarolin.robot.algo.minicontroller.FollowTrajectory;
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
import com.drarolin.robot.sdk.base.version.VersionMismatchException;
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
import com.drarolin.robot.sdk.vision.internal.ImageTransferType;
import com.drarolin.robot.sdk.vision.internal.VisionServiceState;
import com.drarolin.robot.sdk.vision.internal.framebuffer.CountableFrame;
import com.drarolin.robot.sdk.vision.internal.framebuffer.FrameBuffer;
import com.drarolin.robot.sdk.vision.internal.framebuffer.RecyclableFrame2;
import com.drarolin.robot.sdk.vision.internal.ipc.MemoryFileBuffer;
import com.drarolin.robot.sdk.vision.internal.ipc.MemoryFileBufferCallback;
import com.drarolin.robot.sdk.vision.internal.socket.FrameClientThread;
import com.drarolin.robot.sdk.vision.internal.socket.ImageReaderThreadManager;
import com.drarolin.robot.sdk.vision.params.VisionParamID;
import com.drarolin.robot.sdk.vision.person.FindPersonsHandler;
import com.drarolin.robot.sdk.vision.person.Person;
import com.drarolin.robot.sdk.vision.person.PersonDetectCallback;
import com.drarolin.robot.sdk.vision.stream.ExtDepthStreamFactory;
import com.drarolin.robot.sdk.vision.stream.FrameRate;
import com.drarolin.robot.sdk.vision.stream.PixelFormat;
import com.drarolin.robot.sdk.vision.stream.Resolution;
import com.drarolin.robot.sdk.vision.stream.StreamInfo;
import com.drarolin.robot.sdk.vision.stream.StreamType;

import java.io.ByteArrayInputStream;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.channels.ReadableByteChannel;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * VisionService wrapper
 * <ul> Usage:<br>
 * <li>Get internal VisionServiceManager instance</li>
 * <li>{@link #setAprSenseAIDLService(IAprSenseService)}</li>
 * <li>{@link #bindService(Context, ServiceBinder.BindStateListener)}</li>
 * <li>{@link #startAprSense(AprSenseStateCallback)}</li>
 * <li>{@link #enableStream(StreamInfo)}</li>
 * <li>{@link #returnFrameToStream(StreamInfo, Frame)}</li>
 * <li>{@link #getLatestFrameForStream(StreamInfo, long)}</li>
 * <li>{@link #cleanStreams()}</li>
 * <li>{@link #addVisionServiceCallback(VisionServiceCallback)}</li>
 * <li>...</li>
 * <li>{@link #unbindService()}</li>
 * </ul>
 */
public class VisionServiceManager implements ServiceBinder {
    private static final String TAG = "VisionServiceManager";

    /**
     * Package and class of the remote service that bindService names explicitly in its Intent,
     * together with SERVICE_CLASS_NAME below.
     */
    private static final String SERVICE_PACKAGE_NAME = "com.drarolin.robot.host.coreservice.vision";
    private static final String SERVICE_CLASS_NAME
            = "com.drarolin.robot.host.coreservice.vision.AprSenseService";
    /**
     * Resolved once, when the class loads, from the external storage directory path.
     */
    private static final String LOGGER_CONFIG_FILE_PATH =
            Environment.getExternalStorageDirectory().getPath() + "/logger/VisionSDK.config";
    // SurfaceView tag keys
    private static final int SURFACE_HOLDER_CALLBACK_TAG_KEY = 701157500;
    /**
     * startPreview stores the stream profile under this key and the holder callback under the key
     * above, and stopPreview(SurfaceView) reads both back from the view to undo the preview.
     */
    private static final int SURFACE_HOLDER_PROFILE_TAG_KEY = 701157501;

    /**
     * Capacity in bytes of each IMU bundle's direct buffer; onNewData reads one sample array into
     * it, so at most this many bytes of a sample reach a callback.
     */
    private static final int IMU_DATA_SIZE = 800;
    /**
     * Shared marker for map entries that carry no payload: memory-file streams in
     * mImageCallbackMap and running previews in mPreviewMap. The checks only test it for non-null.
     */
    private Object mDummy = new Object();

    /**
     * Created lazily by getInstance under the class lock.
     */
    private static VisionServiceManager mInstance;
    /**
     * Remote service proxy, set by onServiceConnected or setAprSenseAIDLService and cleared by a
     * disconnect or by unbindService; while it is null, checkConnected throws.
     */
    private IAprSenseService mAprSenseAIDLService;
    /**
     * True from a successful enablePersonTrackingAndDetection until disable, unbind or disconnect;
     * checkDtsStarted gates every detection and tracking call on it.
     */
    private AtomicBoolean mDTSEnabled = new AtomicBoolean(false);

    // Listeners
    private PersonDetectListener mPersonDetectListener = null;
    /**
     * Each listener field holds the app listener that its matching private Stub below forwards to;
     * a start method sets it before the remote start, and the matching stop method clears it.
     */
    private PersonTrackingListener mPersonTrackingListener = null;
    private PersonTrackingWithPlannerListener mPlannerPersonTrackingListener = null;
    private PersonTrackingWithTrajectoryListener mPersonTrackingWithTrajectoryListener = null;
    private GeneralTrackingListener mGeneralTrackingListener = null;

    // Callbacks
    private final List<VisionServiceCallback> mVisionServiceCallbacks = new ArrayList<>();
    /**
     * Each callback list is guarded by synchronizing on the list itself, and the notify methods
     * iterate it under that same lock.
     */
    private final List<AprSenseStateCallback> mAprSenseStateCallback = new ArrayList<>();
    private final List<PersonDetectCallback> mPersonDetectCallback = new ArrayList<>();
    /**
     * Each IMU bundle pairs an app callback with its own buffer. Adding the first bundle makes
     * addIMUDataCallback register mIImuDataCallback with the service, and emptying the list makes
     * removeIMUDataCallback remove it there.
     */
    private final List<IMUCallbackBundle> mIMUDataCallbacks = new ArrayList<>();

    /**
     * Maps a stream type to the marker of an image stream started by one of the four start
     * methods: the StreamInfo for socket streams, mDummy for memory-file streams. A key that is
     * present blocks a second start of that type.
     */
    private final SparseArray<Object> mImageCallbackMap = new SparseArray<>();

    /**
     * Stream types with a preview running; filled by preview and emptied by both stopPreview
     * methods, a failed preview start, unbind and disconnect.
     */
    private final SparseArray<Object> mPreviewMap = new SparseArray<>();

    // stream type -> FrameBuffer
    private final SparseArray<FrameBuffer> mFrameBufferMap = new SparseArray<>();

    // for socket transfer
    // stream type -> FrameClientThread
    private final SparseArray<FrameClientThread> mFrameTransferMap = new SparseArray<>();

    // for shared memory transfer
    // stream type -> SharedMemoryHolder
    private final SparseArray<SharedMemoryHolder> mFrameTransferSharedMemoryMap
            = new SparseArray<>();
    /**
     * Read-only mappings of the service's memory files, keyed by getMappedBufferFromMemoryFile's
     * packed key. It is cleared when a frame is rejected, when a memory-file transfer starts or
     * stops, and when the session ends, so those slots are mapped again from fresh descriptors.
     */
    private final SparseArray<ByteBuffer> mMemoryFileBufferCacheArray = new SparseArray<>();

    /**
     * Pointer to the application context
     */
    private Context mContext;
    /**
     * Bind listener kept from the bindService call that succeeded; it is told onBind after a
     * complete handshake and onUnbind on a handshake failure or a disconnect.
     */
    private BindStateListener mListener;

    /**
     * Get the internal instance of {@link VisionServiceManager}
     *
     * @return instance of {@link VisionServiceManager}
     */
    static synchronized VisionServiceManager getInstance() {
        // The method is synchronized on the class, so concurrent first calls still create exactly
        // one instance.
        if (mInstance == null) {
            mInstance = new VisionServiceManager();
        }
        return mInstance;
    }

    /**
     * Private, so getInstance is the only way to obtain the manager.
     */
    private VisionServiceManager() {
    }

    /**
     * Add vision service interface callback
     *
     * @param visionServiceCallback vision service interface callback
     */
    void addVisionServiceCallback(VisionServiceCallback visionServiceCallback) {
        // A null callback is ignored, and one that is already present is not added again, so each
        // callback is notified once per event.
        if (visionServiceCallback == null) {
            return;
        }

        synchronized (mVisionServiceCallbacks) {
            if (!mVisionServiceCallbacks.contains(visionServiceCallback)) {
                mVisionServiceCallbacks.add(visionServiceCallback);
            }
        }
    }

    /**
     * Remove vision service interface callback
     *
     * @param visionServiceCallback vision service interface callback
     */
    void removeVisionServiceCallback(VisionServiceCallback visionServiceCallback) {
        // Removing a callback that is not in the list leaves the list unchanged.
        if (visionServiceCallback == null) {
            return;
        }

        synchronized (mVisionServiceCallbacks) {
            mVisionServiceCallbacks.remove(visionServiceCallback);
        }
    }

    /**
     * Add AprSense state callback interface
     *
     * @param aprSenseStateCallback AprSense state callback
     */
    void addRealSenseStateCallback(AprSenseStateCallback aprSenseStateCallback) {
        // Same null and duplicate rules as addVisionServiceCallback, applied to the state callback
        // list.
        if (aprSenseStateCallback == null) {
            return;
        }

        synchronized (mAprSenseStateCallback) {
            if (!mAprSenseStateCallback.contains(aprSenseStateCallback)) {
                mAprSenseStateCallback.add(aprSenseStateCallback);
            }
        }
    }

    /**
     * Remove AprSense state callback interface
     *
     * @param aprSenseStateCallback AprSense state callback interface
     */
    void removeRealSenseStateCallback(AprSenseStateCallback aprSenseStateCallback) {
        // Null is ignored; otherwise the callback no longer receives started, stopped or error
        // notifications.
        if (aprSenseStateCallback == null) {
            return;
        }

        synchronized (mAprSenseStateCallback) {
            mAprSenseStateCallback.remove(aprSenseStateCallback);
        }
    }

    /**
     * bind service, it will start the AprSense service(VisionService)
     *
     * @param context  {@link Context}
     * @param listener {@link BindStateListener}
     * @return true if the service exists and is bound, false otherwise.
     */
    public synchronized boolean bindService(Context context, BindStateListener listener) {
        // Both arguments are checked before the already-bound test, so a null throws
        // IllegalArgumentException even while a binding exists.
        if (context == null) {
            Logger.e(TAG, "illegalStateException bindService context = null.");
            throw new IllegalArgumentException("Context cannot be null!");
        }

        if (listener == null) {
            Logger.e(TAG, "illegalStateException");
            throw new IllegalArgumentException("Listener cannot be null!");
        }

        // A second call while bound returns true without binding again, and the new listener is
        // not stored, so the first listener keeps receiving bind events.
        if (mContext != null) {
            // already called
            return true;
        }

        // The application context is used, so the binding outlives the caller's activity.
        context = context.getApplicationContext();

        Intent i = new Intent();
        i.setClassName(SERVICE_PACKAGE_NAME, SERVICE_CLASS_NAME);
        // The caller's package name travels to the service as an Intent extra.
        i.putExtra("PackageNameFPC", context.getPackageName());

        // BIND_AUTO_CREATE creates the service if needed. The proxy arrives later in
        // mServiceConnection.onServiceConnected, which then runs afterOnServiceConnected.
        boolean ret = context.bindService(i, mServiceConnection, Context.BIND_AUTO_CREATE);

        // mContext and mListener are stored only when the bind request was accepted; on false
        // nothing is stored, and a later call tries again.
        if (ret) {
            mContext = context.getApplicationContext();
            mListener = listener;

            Logger.i(TAG, getVersion().toString());
        }

        return ret;
    }

    /**
     * unbind service, it will release related resource.
     */
    public synchronized void unbindService() {
        // Returns at once when not bound, which is also the case after the disconnect handler has
        // cleared mContext.
        if (mContext == null) {
            return;
        }

        // Teardown runs in a fixed order: pull-mode socket clients, shared-memory holders, image
        // streams, frame buffers, previews, the mapping cache and IMU callbacks, then the client
        // unregistration and the unbind itself.
        synchronized (mFrameTransferMap) {
            for (int i = 0; i < mFrameTransferMap.size(); i++) {
                FrameClientThread clientThread = mFrameTransferMap.valueAt(i);
                // Every FrameClientThread is disconnected before the map is cleared, so no client
                // stays attached to its service socket.
                clientThread.disconnect();
            }

            mFrameTransferMap.clear();
        }

        synchronized (mFrameTransferSharedMemoryMap) {
            for (int i = 0; i < mFrameTransferSharedMemoryMap.size(); i++) {
                SharedMemoryHolder holder = mFrameTransferSharedMemoryMap.valueAt(i);
                // The descriptor reference is dropped and the stream over it is closed. Close
                // errors are ignored so the loop goes on with the next holder.
                holder.parcelFileDescriptor = null;
                try {
                    holder.inputStream.close();
                } catch (IOException e) {
                    // ignore
                }
                holder.inputStream = null;
            }

            mFrameTransferSharedMemoryMap.clear();
        }

        // Every stream type still marked here is stopped on the service. A socket stream, marked
        // with its StreamInfo, loses its reader connection and is stopped as stopImageStream does;
        // the others through the memory-file call. Failures are only logged so teardown goes on.
        synchronized (mImageCallbackMap) {
            for (int i = 0; i < mImageCallbackMap.size(); i++) {
                int type = mImageCallbackMap.keyAt(i);
                Object mark = mImageCallbackMap.valueAt(i);
                try {
                    if (mark instanceof StreamInfo) {
                        ImageReaderThreadManager.getInstance().removeConnection((StreamInfo) mark);
                        mAprSenseAIDLService.stopImageTransfer(type, ImageTransferType.PUSH);
                    } else {
                        mAprSenseAIDLService.stopImageTransferMemoryFileBuffer(type);
                    }
                } catch (RemoteException e) {
                    Logger.w(TAG,
                            "try to stop image streaming while unbind but caught exception:", e);
                }
            }

            mImageCallbackMap.clear();
        }

        synchronized (mFrameBufferMap) {
            for (int i = 0; i < mFrameBufferMap.size(); i++) {
                // The buffers are released only after their streams were stopped in the block
                // above.
                mFrameBufferMap.valueAt(i).release();
            }

            mFrameBufferMap.clear();
        }

        synchronized (mPreviewMap) {
            // Every stream type that still has a preview is stopped on the service; a failure is
            // logged and the remaining previews are still stopped.
            for (int i = 0; i < mPreviewMap.size(); i++) {
                int type = mPreviewMap.keyAt(i);
                try {
                    mAprSenseAIDLService.stopPreview(type);
                } catch (RemoteException e) {
                    Logger.w(TAG, "try to stop image preview while unbind but caught exception:", e);
                }
            }

            mPreviewMap.clear();
        }

        synchronized (mMemoryFileBufferCacheArray) {
            // Cached mappings belong to this session's memory files, so they are dropped with it.
            mMemoryFileBufferCacheArray.clear();
        }

        synchronized (mIMUDataCallbacks) {
            // Because the list is cleared without calling removeIMUDataCallback, the next
            // addIMUDataCallback sees a size of 1 and registers mIImuDataCallback with the service
            // again.
            mIMUDataCallbacks.clear();
        }

        // DTS is enabled per service session, so the next bind's start() enables it again.
        mDTSEnabled.set(false);

        // The service reference may already be null after a disconnect. The local unbind still
        // runs and mContext and the reference are cleared, so later calls fail in checkConnected
        // and a later bindService binds again.
        if (null != mContext) {
            if (mAprSenseAIDLService != null) {
                try {
                    mAprSenseAIDLService.unregisterClient(mContext.getPackageName());
                } catch (RemoteException e) {
                    Logger.e(TAG, "unregister client error", e);
                }
            } else {
                Logger.e(TAG, "unbindService: vision service may be crashed");
            }
            // Unbinds through the same ServiceConnection object that bindService passed to the
            // platform.
            mContext.unbindService(mServiceConnection);
            mContext = null;
            mAprSenseAIDLService = null;
        }
    }

    /**
     * Just check if the service is bound
     *
     * @return true if it is bound, false otherwise
     */
    public boolean isBind() {
        // True from a successful bindService until unbindService or a disconnect clears mContext;
        // the proxy can still be null while the connection is pending.
        return (mContext != null);
    }

    /**
     * Get the {@link BindStateListener}
     *
     * @return {@link BindStateListener}
     */
    public BindStateListener getBindStateListener() {
        // Returns the listener stored by the first successful bindService, or null before one.
        return mListener;
    }

    /**
     * If the service is connected
     *
     * @return true if the service is connected, false otherwise
     */
    synchronized boolean isServiceConnected() {
        // Unlike isBind, this reports whether the proxy has arrived, so a bind can be pending
        // while this is false.
        return mAprSenseAIDLService != null;
    }

    /**
     * Start the AprSense
     *
     * @param aprSenseStateCallback {@link AprSenseStateCallback}
     */
    synchronized void startAprSense(AprSenseStateCallback aprSenseStateCallback) {
        // The running check and the start are two remote calls; this object's lock keeps two
        // startAprSense or stopAprSense calls from interleaving between them.
        checkConnected();
        try {
            // Cannot start the AprSense if it is already running.
            if (mAprSenseAIDLService.isAprSenseRunning()) {
                throw new VisionServiceException("AprSense is already started.");
            }

            mAprSenseAIDLService.startAprSense();
            // The callback is added only after the remote start returned, and only if it is
            // non-null and not already present.
            addRealSenseStateCallback(aprSenseStateCallback);
        } catch (RemoteException e) {
            throw new VisionServiceException(e);
        }
    }

    /**
     * Stop AprSense
     */
    synchronized void stopAprSense() {
        checkConnected();
        try {
            // AprSense is stop. So cannot stop it.
            if (!mAprSenseAIDLService.isAprSenseRunning()) {
                throw new VisionServiceException("AprSense is not running");
            }

            // State callbacks stay registered after a stop, so a later startAprSense with the same
            // callback does not add it twice.
            mAprSenseAIDLService.stopAprSense();
        } catch (RemoteException e) {
            throw new VisionServiceException(e);
        }
    }

    /**
     * If AprSense is running
     *
     * @return true if AprSense is running, false otherwise
     */
    boolean isAprSenseRunning() {
        // Each call asks the service; nothing is cached on this side.
        checkConnected();
        try {
            return mAprSenseAIDLService.isAprSenseRunning();
        } catch (RemoteException e) {
            throw new VisionServiceException(e);
        }
    }

    /**
     * enable stream with parameters
     *
     * @param streamType  stream type
     * @param resolution  resolution
     * @param fps         frame rate
     * @param pixelFormat pixel format
     * @throws VisionServiceException
     */
    void enableStream(int streamType, @Resolution.VisionResolution int resolution,
                      @FrameRate.VisionFrameRate int fps,
                      @PixelFormat.VisionPixelFormat int pixelFormat)
            throws VisionServiceException {
        // The arguments are passed as given, without the width and height check of the StreamInfo
        // overload.
        checkConnected();
        try {
            mAprSenseAIDLService.enableStream(streamType, resolution, fps, pixelFormat);
        } catch (RemoteException e) {
            throw new VisionServiceException(e);
        }
    }

    /**
     * enable stream with profile
     *
     * @param streamInfo stream profile
     * @throws VisionServiceException
     */
    void enableStream(StreamInfo streamInfo) {
        checkConnected();
        // Width and height are converted to the service's resolution code; 0 means the pair has no
        // code, and the stream is refused before any remote call.
        final int resolution = Resolution.toVisionServiceResolution(streamInfo.getWidth(),
                streamInfo.getHeight());
        if (resolution == 0) {
            throw new VisionServiceException("The width or height is not supported.");
        }

        try {
            mAprSenseAIDLService.enableStream(
                    streamInfo.getStreamType(), resolution,
                    streamInfo.getFps(),
                    streamInfo.getPixelFormat());
        } catch (RemoteException e) {
            throw new VisionServiceException(e);
        }
    }

    /**
     * clean all streams
     */
    void cleanStreams() throws VisionServiceException {
        checkConnected();
        try {
            // Stream configuration is cleared on the service only; local maps such as
            // mImageCallbackMap and mFrameBufferMap are left as they are.
            mAprSenseAIDLService.cleanStreams();
        } catch (RemoteException e) {
            throw new VisionServiceException(e);
        }
    }

    /**
     * get the activated stream profiles
     *
     * @return activated stream profiles
     * @throws VisionServiceException
     */
    StreamInfo[] getActivatedStreamProfiles() throws VisionServiceException {
        checkConnected();
        try {
            // Returns the service's array unchanged.
            return mAprSenseAIDLService.getActivatedStreamProfile();
        } catch (RemoteException e) {
            throw new VisionServiceException(e);
        }
    }

    /**
     * start the camera preview
     *
     * @param surfaceView {@link SurfaceView}
     * @param streamInfo  stream profile
     * @throws VisionServiceException
     */
    void startPreview(final SurfaceView surfaceView, final StreamInfo streamInfo,
                      final boolean showPerson)
            throws VisionServiceException {
        // Both checks run now, but the remote preview starts later, when the surface is created.
        checkConnected();
        checkAprSenseStarted();
        final SurfaceHolder holder = surfaceView.getHolder();
        // Fixes the surface buffer to the profile's width and height, so the surface size matches
        // the stream's frame size.
        holder.setFixedSize(streamInfo.getWidth(), streamInfo.getHeight());
        // The callback ties the remote preview to the surface's lifetime: created starts it,
        // destroyed stops it.
        final SurfaceHolder.Callback callback = new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                Logger.i(TAG, "surfaceCreated id = " + surfaceView.getId());
                try {
                    // startPreview has already returned by the time this runs, so a failure cannot
                    // reach its caller and is reported to the state callbacks as PREVIEW_ERROR.
                    preview(streamInfo.getStreamType(), holder.getSurface(), showPerson);
                } catch (VisionServiceException e) {
                    notifyRealSenseError(VisionServiceError.PREVIEW_ERROR, e.getMessage());
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                Logger.i(TAG, "surfaceChanged id = " + surfaceView.getId() + " format = " + format
                        + " width = " + width + " height = " + height);
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                Logger.i(TAG, "surfaceDestroyed id = " + surfaceView.getId());
                // The remote preview stops with its surface, and surfaceCreated starts it again on
                // the new one.
                try {
                    stopPreview(streamInfo.getStreamType());
                } catch (VisionServiceException e) {
                    Logger.w(TAG, "stop preview on surface destroyed error", e);
                }
            }
        };
        // set callback tag, to remove it while stopping preview
        surfaceView.setTag(SURFACE_HOLDER_CALLBACK_TAG_KEY, callback);

        // set stream profile tag, to get stream info while stopping preview
        surfaceView.setTag(SURFACE_HOLDER_PROFILE_TAG_KEY, streamInfo);

        // The callback is added after both tags are set, so stopPreview(SurfaceView) finds both
        // tags once the callback is in place.
        holder.addCallback(callback);
    }

    /**
     * stop the camera preview
     *
     * @param surfaceView {@link SurfaceView}
     * @throws VisionServiceException
     */
    void stopPreview(SurfaceView surfaceView) {
        // Undoes startPreview through the two view tags; the view must have gone through
        // startPreview, because the profile tag supplies the stream type.
        checkConnected();
        checkAprSenseStarted();

        SurfaceHolder holder = surfaceView.getHolder();

        SurfaceHolder.Callback tag =
                (SurfaceHolder.Callback) surfaceView.getTag(SURFACE_HOLDER_CALLBACK_TAG_KEY);
        StreamInfo streamInfo = (StreamInfo) surfaceView.getTag(SURFACE_HOLDER_PROFILE_TAG_KEY);

        if (tag != null) {
            // Removing the callback first keeps a later surfaceDestroyed on this view from calling
            // stopPreview(int).
            holder.removeCallback(tag);
        }

        synchronized (mPreviewMap) {
            // The map entry goes before the remote stop, so even if that stop throws, a new
            // preview of this type is not blocked.
            mPreviewMap.remove(streamInfo.getStreamType());
        }

        try {
            mAprSenseAIDLService.stopPreview(streamInfo.getStreamType());
        } catch (RemoteException e) {
            throw new VisionServiceException(e);
        }
    }

    /**
     * start image streaming from camera
     *
     * @param streamInfo stream profile
     * @param callback   image stream callback
     * @throws VisionServiceException
     */
    void startImageStream(final StreamInfo streamInfo, ImageStreamCallback callback) {
        // The connection is checked before the arguments, so a disconnected manager throws
        // VisionServiceException even for null input.
        checkConnected();
        if (streamInfo == null) {
            Logger.e(TAG, "illegalStateException");
            throw new IllegalArgumentException("The stream profile cannot be null.");
        }

        if (callback == null) {
            Logger.e(TAG, "illegalStateException");
            throw new IllegalArgumentException("The image stream callback cannot be null.");
        }

        // The type is claimed inside the same lock as the check. A second start for the same type
        // therefore fails fast, even while the first is still being set up. The StreamInfo marks
        // a socket stream for unbindService.
        synchronized (mImageCallbackMap) {
            Object imageCallback = mImageCallbackMap.get(streamInfo.getStreamType());
            if (imageCallback != null) {
                throw new VisionServiceException("The stream is duplicated.");
            }
            mImageCallbackMap.put(streamInfo.getStreamType(), streamInfo);
        }

        try {
            // Transfer mode PUSH pairs with stopImageTransfer(type, PUSH) in stopImageStream; frame
            // transfer uses mode PULL.
            String socketName = mAprSenseAIDLService
                    .setupImageTransferSocket(streamInfo.getStreamType(), ImageTransferType.PUSH);
            // The reader connection delivers frames from the named socket to the callback; if
            // setting it up throws, the catch below releases the claimed type.
            ImageReaderThreadManager.getInstance()
                    .addConnection(streamInfo, socketName, callback);

        } catch (Exception e) {
            // Any exception, remote or local, rolls back the claim so the same type can be started
            // again.
            synchronized (mImageCallbackMap) {
                mImageCallbackMap.remove(streamInfo.getStreamType());
            }
            throw new VisionServiceException(e);
        }
    }


    /**
     * start image stream to framebuffer
     *
     * @param streamInfo stream profile
     * @throws VisionServiceException
     */

    void startImageStreamToBuffer(final StreamInfo streamInfo) {
        // Claims the type like startImageStream, but frames from the socket go into a FrameBuffer
        // that getLatestFrameForStream and returnFrameToStream work on.
        checkConnected();
        if (streamInfo == null) {
            Logger.e(TAG, "illegalStateException");
            throw new IllegalArgumentException("stream profile can't be null");
        }

        synchronized (mImageCallbackMap) {
            Object imageCallback = mImageCallbackMap.get(streamInfo.getStreamType());
            if (imageCallback != null) {
                throw new VisionServiceException("stream duplicated");
            }

            mImageCallbackMap.put(streamInfo.getStreamType(), streamInfo);
        }


        FrameBuffer frameBuffer;

        // An existing FrameBuffer for this type is reused; a new one is created only when none is
        // present. The stop methods, an unbind and a disconnect release and remove it.
        synchronized (mFrameBufferMap) {
            if (mFrameBufferMap.get(streamInfo.getStreamType()) == null) {
                mFrameBufferMap.put(streamInfo.getStreamType(), new FrameBuffer());
                Logger.v(TAG,
                        "startImageStreamToBuffer() mFrameBufferMap.put type : "
                                + streamInfo.getStreamType());
            }

            // Read back inside the lock, so the buffer used below is the one stored for this type.
            frameBuffer = mFrameBufferMap.get(streamInfo.getStreamType());
        }

        try {
            // The socket feeds the buffer rather than a callback; stopImageStream later releases
            // the buffer and removes this connection.
            String socketName = mAprSenseAIDLService
                    .setupImageTransferSocket(streamInfo.getStreamType(), ImageTransferType.PUSH);

            ImageReaderThreadManager.getInstance()
                    .addConnection(streamInfo, socketName, frameBuffer);
        } catch (Exception e) {
            throw new VisionServiceException(e);
        }
    }

    /***
     * start image stream to callback
     * @param streamInfo stream info
     * @param callback callback
     * @throws VisionServiceException
     */

    void startImageTransferMemoryFileBuffer(final StreamInfo streamInfo,
                                            final ImageStreamCallback callback) {
        // Frames arrive through a MemoryFileBufferCallback. Each carries an image memory file, an
        // info memory file and a slot index, and every slot has to be handed back with
        // releaseMemoryFileBuffer.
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
            Object imageCallback = mImageCallbackMap.get(streamInfo.getStreamType());
            if (imageCallback != null) {
                throw new VisionServiceException("The stream is duplicated.");
            }
            // mDummy rather than the StreamInfo marks this as a memory-file stream, so
            // unbindService stops it with stopImageTransferMemoryFileBuffer.
            mImageCallbackMap.put(streamInfo.getStreamType(), mDummy);
        }

        try {
            mAprSenseAIDLService
                    .startImageTransferMemoryFileBuffer(streamInfo.getStreamType(),
                            new MemoryFileBufferCallback.Stub() {
                                // Timestamp of the last accepted frame, kept per callback
                                // instance; it starts at 0, so the first frame passes the ordering
                                // test.
                                long prevTimeStamp;

                                @Override
                                public void onNewImage(final MemoryFileBuffer memoryFileBuffer)
                                        throws RemoteException {
                                    try {
                                        // Flag 0 selects the image mapping and flag 1 the info
                                        // mapping, which gives the two files of one slot different
                                        // cache keys.
                                        final ByteBuffer buffer = getMappedBufferFromMemoryFile(
                                                streamInfo.getStreamType(),
                                                memoryFileBuffer.getIndex(),
                                                0,
                                                memoryFileBuffer.getImageFD()
                                                        .getFileDescriptor(),
                                                memoryFileBuffer.getImageSize());

                                        final ByteBuffer infoBuffer = getMappedBufferFromMemoryFile(
                                                streamInfo.getStreamType(),
                                                memoryFileBuffer.getIndex(),
                                                1,
                                                memoryFileBuffer.getInfoFD()
                                                        .getFileDescriptor(),
                                                memoryFileBuffer.getInfoSize());

                                        // A mapping failure drops the frame but still hands its
                                        // slot back.
                                        if (buffer == null || infoBuffer == null) {
                                            Logger.e(TAG, "get mapped buffer error");
                                            releaseMemoryFileBuffer(streamInfo.getStreamType(),
                                                    memoryFileBuffer.getIndex());
                                            return;
                                        }
                                        // The info file is decoded into FrameInfo first, so the
                                        // frame can be checked before the image reaches the
                                        // callback.
                                        final FrameInfo info = FrameInfo.fromByteBuffer(infoBuffer);
                                        long ts = info.getIMUTimeStamp();
                                        // A frame whose type or pixel format differs from the
                                        // profile is dropped, and the whole mapping cache is
                                        // emptied so later frames are mapped from their own
                                        // descriptors.
                                        if (info.getStreamType() != streamInfo.getStreamType()
                                                || info.getPixelFormat()
                                                != streamInfo.getPixelFormat()) {

                                            Logger.e(TAG, "_error frame detected! "
                                                    + "frame info = " + info.toString());
                                            synchronized (mMemoryFileBufferCacheArray) {
                                                // clear share memory cache
                                                mMemoryFileBufferCacheArray.clear();
                                            }
                                            releaseMemoryFileBuffer(
                                                    streamInfo.getStreamType(),
                                                    memoryFileBuffer.getIndex());
                                            return;
                                        }
                                        // Frames with a positive timestamp that is not newer than
                                        // the last accepted one are dropped. Example: after 1000,
                                        // a frame at 1000 or 990 is dropped and one at 1010
                                        // passes; a timestamp of 0 skips the test and becomes the
                                        // new previous value.
                                        if (ts > 0 && ts <= prevTimeStamp) {
                                            Logger.w(TAG, "_get frame ts(" + ts
                                                    + ") low than previous(" + prevTimeStamp
                                                    + "), clean share mem cache and drop frame");
                                            synchronized (mMemoryFileBufferCacheArray) {
                                                // clear share memory cache
                                                mMemoryFileBufferCacheArray.clear();
                                            }
                                            releaseMemoryFileBuffer(
                                                    streamInfo.getStreamType(),
                                                    memoryFileBuffer.getIndex());
                                            return;
                                        }

                                        // Delivery happens before the release below, so the
                                        // callback works with the buffer while its slot is still
                                        // held.
                                        prevTimeStamp = ts;
                                        callback.onNewImage(info, buffer);

                                        // Release the memory buffer
                                        releaseMemoryFileBuffer(streamInfo.getStreamType(),
                                                memoryFileBuffer.getIndex());
                                    } finally {
                                        // The received descriptors are closed on every path. The
                                        // cached mapping stays usable, since a FileChannel mapping
                                        // does not depend on the channel or descriptor it came
                                        // from.
                                        try {
                                            memoryFileBuffer.getImageFD().close();
                                        } catch (IOException e) {
                                            // ignore
                                        }
                                        try {
                                            memoryFileBuffer.getInfoFD().close();
                                        } catch (IOException e) {
                                            // ignore
                                        }
                                    }
                                }
                            });
        } catch (RemoteException e) {
            Logger.e(TAG, "startImageTransferMemoryFileBuffer error", e);
            throw new VisionServiceException(e);
        }
    }

    /***
     * start image stream to framebuffer
     * @param streamInfo stream info
     * @throws VisionServiceException
     */

    void startImageStreamToBufferByMemoryFile(final StreamInfo streamInfo) {
        // Combines the memory-file transfer with a FrameBuffer: accepted frames are wrapped as
        // RecyclableFrame2 and added to the buffer instead of being passed to a callback.
        checkConnected();
        if (streamInfo == null) {
            Logger.e(TAG, "illegalStateException");
            throw new IllegalArgumentException("stream profile can't be null");
        }

        synchronized (mImageCallbackMap) {
            Object imageCallback = mImageCallbackMap.get(streamInfo.getStreamType());
            if (imageCallback != null) {
                throw new VisionServiceException("stream duplicated");
            }

            mImageCallbackMap.put(streamInfo.getStreamType(), mDummy);
        }

        FrameBuffer frameBuffer;
        synchronized (mFrameBufferMap) {
            if (mFrameBufferMap.get(streamInfo.getStreamType()) == null) {
                mFrameBufferMap.put(streamInfo.getStreamType(), new FrameBuffer());
                Logger.v(TAG, "startImageStreamToBufferByMemoryFilem() FrameBufferMap.put type: "
                        + streamInfo.getStreamType());
            }

            frameBuffer = mFrameBufferMap.get(streamInfo.getStreamType());
        }

        // Copied into a final local so the anonymous callback below can capture it.
        final FrameBuffer finalFrameBuffer = frameBuffer;

        // RecyclableFrame2 is given this handler so that it can give the slot back to the service.
        RecyclableFrame2.FrameReleaseHandler releaseHandler =
                new RecyclableFrame2.FrameReleaseHandler() {
                    @Override
                    public void releaseFrame(int streamType, int index) {
                        // The field is read once into a local, so a disconnect that clears it
                        // after the null check cannot make the remote call run on null.
                        final IAprSenseService service = mAprSenseAIDLService;
                        if (service == null) {
                            Log.w(TAG, "mAprSenseAIDLService is null while releaseFrame "
                                    + "service may be disconnected");
                        } else {
                            try {
                                service.releaseMemoryFileBuffer(streamType, index);
                            } catch (RemoteException e) {
                                Logger.e(TAG, "Release memory file error", e);
                            }
                        }
                    }
                };

        try {
            // Mappings cached for earlier transfers are dropped before this stream starts.
            synchronized (mMemoryFileBufferCacheArray) {
                // clean share mem map
                mMemoryFileBufferCacheArray.clear();
            }

            mAprSenseAIDLService
                    .startImageTransferMemoryFileBuffer(streamInfo.getStreamType(),
                            new MemoryFileBufferCallback.Stub() {
                                long prevTimeStamp;

                                @Override
                                public void onNewImage(final MemoryFileBuffer memoryFileBuffer)
                                        throws RemoteException {

                                    try {
                                        final ByteBuffer buffer = getMappedBufferFromMemoryFile(
                                                streamInfo.getStreamType(),
                                                memoryFileBuffer.getIndex(),
                                                0,
                                                memoryFileBuffer.getImageFD()
                                                        .getFileDescriptor(),
                                                memoryFileBuffer.getImageSize());

                                        final ByteBuffer infoBuffer = getMappedBufferFromMemoryFile(
                                                streamInfo.getStreamType(),
                                                memoryFileBuffer.getIndex(),
                                                1,
                                                memoryFileBuffer.getInfoFD()
                                                        .getFileDescriptor(),
                                                memoryFileBuffer.getInfoSize());

                                        if (buffer == null || infoBuffer == null) {
                                            Logger.e(TAG, "get mapped buffer error");
                                            releaseMemoryFileBuffer(streamInfo.getStreamType(),
                                                    memoryFileBuffer.getIndex());
                                            return;
                                        }

                                        final FrameInfo info = FrameInfo.fromByteBuffer(infoBuffer);
                                        // A frame carrying another stream's type is dropped, and
                                        // its slot is released under this stream's type.
                                        if (info.getStreamType() != streamInfo.getStreamType()) {
                                            // check for illegal frame
                                            Logger.w(TAG, "Illegal frame detected, "
                                                    + " stream type = " + info.getStreamType()
                                                    + " index = " + memoryFileBuffer.getIndex()
                                                    + " clean share mem cache and drop frame");
                                            synchronized (mMemoryFileBufferCacheArray) {
                                                // clear share memory cache
                                                mMemoryFileBufferCacheArray.clear();
                                            }
                                            releaseMemoryFileBuffer(streamInfo.getStreamType(),
                                                    memoryFileBuffer.getIndex());
                                            return;
                                        }

                                        // check frame's timestamp
                                        long ts = info.getIMUTimeStamp();
                                        // After the type test above, only a pixel format mismatch
                                        // can still reach this branch.
                                        if (info.getStreamType() != streamInfo.getStreamType()
                                                || info.getPixelFormat()
                                                != streamInfo.getPixelFormat()) {

                                            Logger.e(TAG, "__error frame detected! "
                                                    + "frame info = " + info.toString());
                                            synchronized (mMemoryFileBufferCacheArray) {
                                                // clear share memory cache
                                                mMemoryFileBufferCacheArray.clear();
                                            }
                                            releaseMemoryFileBuffer(
                                                    streamInfo.getStreamType(),
                                                    memoryFileBuffer.getIndex());
                                            return;
                                        }
                                        // Same ordering rule as in
                                        // startImageTransferMemoryFileBuffer; the slot is released
                                        // with the frame's own type, which equals the profile's
                                        // after the type test.
                                        if (ts > 0 && ts <= prevTimeStamp) {
                                            Logger.w(TAG, "__get frame ts(" + ts
                                                    + ") low than previous(" + prevTimeStamp
                                                    + "), clean share mem cache and drop frame");
                                            synchronized (mMemoryFileBufferCacheArray) {
                                                // clear share memory cache
                                                mMemoryFileBufferCacheArray.clear();
                                            }
                                            releaseMemoryFileBuffer(
                                                    info.getStreamType(),
                                                    memoryFileBuffer.getIndex());
                                            return;
                                        }

                                        prevTimeStamp = ts;
                                        // The frame carries the slot index and releaseHandler.
                                        // Unlike the callback path, nothing here releases the
                                        // slot; that is left to the frame's handler.
                                        RecyclableFrame2 frame
                                                = RecyclableFrame2.create(
                                                streamInfo.getStreamType(),
                                                memoryFileBuffer.getIndex(),
                                                buffer.capacity(), info, buffer, releaseHandler);

                                        // Readers take frames from the buffer with
                                        // getLatestFrameForStream and hand them back with
                                        // returnFrameToStream.
                                        finalFrameBuffer.add(frame);

                                    } finally {
                                        try {
                                            memoryFileBuffer.getImageFD().close();
                                        } catch (IOException e) {
                                            // ignore
                                        }
                                        try {
                                            memoryFileBuffer.getInfoFD().close();
                                        } catch (IOException e) {
                                            // ignore
                                        }
                                    }
                                }
                            });
        } catch (RemoteException e) {
            Logger.e(TAG, "startImageTransferMemoryFileBuffer error", e);
            throw new VisionServiceException(e);
        }
    }

    /**
     * stop image streaming from callback
     *
     * @param streamType stream type
     * @throws VisionServiceException
     */
    void stopImageTransferMemoryFileBuffer(int streamType) {
        // A type that was not started only logs a warning, unlike stopImageStream; this lets
        // stopExtDepth stop both sides even if one of them never started.
        checkConnected();
        synchronized (mImageCallbackMap) {
            if (mImageCallbackMap.get(streamType) == null) {
                Logger.w(TAG,
                        "stopImageTransferMemoryFileBuffer: stream " + streamType
                                + " is not start transfer.");
                return;
            }

            // The claim is dropped before the remote stop, so it is gone even if that call throws.
            mImageCallbackMap.remove(streamType);
        }

        try {
            mAprSenseAIDLService.stopImageTransferMemoryFileBuffer(streamType);
        } catch (RemoteException e) {
            throw new VisionServiceException(e);
        }

        // The cache and the FrameBuffer are only cleaned after the remote stop has succeeded; a
        // RemoteException above leaves them in place.
        synchronized (mMemoryFileBufferCacheArray) {
            // clear share memory cache
            mMemoryFileBufferCacheArray.clear();
        }

        synchronized (mFrameBufferMap) {
            FrameBuffer frameBuffer = mFrameBufferMap.get(streamType);
            if (frameBuffer != null) {
                // A FrameBuffer from startImageStreamToBufferByMemoryFile is released and removed;
                // a callback stream has none.
                frameBuffer.release();
                mFrameBufferMap.remove(streamType);
            }
        }
    }

    void releaseMemoryFileBuffer(int streamType, int index) {
        // Hands a slot back to the service. The memory-file callbacks call it after a frame is
        // delivered or dropped, and it throws while disconnected.
        checkConnected();
        try {
            mAprSenseAIDLService.releaseMemoryFileBuffer(streamType, index);
        } catch (RemoteException e) {
            throw new VisionServiceException(e);
        }
    }

    /**
     * Maps one memory file read-only and caches the mapping by stream type, slot and image/info
     * flag. The key puts the type at bit 8 and above, the index in bits 1 to 7 and the flag in bit
     * 0: type 3, index 5, info 1 gives 768 + 10 + 1 = 779. Index values up to 127 fit their bits.
     */
    private ByteBuffer getMappedBufferFromMemoryFile(int type, int index, int info,
                                                     FileDescriptor fd, int size) {
        // cache key built from stream type, buffer index and image/info flag
        int key = type << 8 | index << 1 | info;

        ByteBuffer b;
        synchronized (mMemoryFileBufferCacheArray) {
            // A cached mapping is reused without touching fd; it is rewound so readers start at
            // byte 0.
            b = mMemoryFileBufferCacheArray.get(key);
        }

        if (b != null) {
            b.rewind();
            return b;
        }
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(fd);
            final FileChannel channel = inputStream.getChannel();
            // Maps size bytes from offset 0. The mapping is cached before the stream is closed in
            // finally and stays usable after that close.
            b = channel.map(FileChannel.MapMode.READ_ONLY, 0, size);

            synchronized (mMemoryFileBufferCacheArray) {
                mMemoryFileBufferCacheArray.put(key, b);
            }

        } catch (IOException e) {
            Logger.e(TAG, "map buffer from memory file error", e);
            // A failed mapping returns null, which the callers treat as a frame to drop.
            return null;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }

        b.rewind();
        return b;
    }

    /**
     * stop image streaming from callback
     *
     * @param streamInfo stream profile
     * @throws VisionServiceException
     */
    @SuppressLint("WrongConstant")
    void stopImageStream(StreamInfo streamInfo) {
        // Throws for a type that was not started, where stopImageTransferMemoryFileBuffer only
        // warns.
        checkConnected();
        synchronized (mImageCallbackMap) {
            Object imageCallback = mImageCallbackMap.get(streamInfo.getStreamType());
            if (imageCallback == null) {
                throw new VisionServiceException(
                        "The stream is not started " + streamInfo.getStreamType());
            }

            mImageCallbackMap.remove(streamInfo.getStreamType());
        }

        // The FrameBuffer from startImageStreamToBuffer is released before the reader connection
        // is removed; startImageStream creates none.
        synchronized (mFrameBufferMap) {
            FrameBuffer frameBuffer = mFrameBufferMap.get(streamInfo.getStreamType());
            if (frameBuffer != null) {
                frameBuffer.release();
                mFrameBufferMap.remove(streamInfo.getStreamType());
            }
        }

        try {
            // The local reader connection is removed before the service is told to stop the push
            // transfer.
            ImageReaderThreadManager.getInstance().removeConnection(streamInfo);
            mAprSenseAIDLService.stopImageTransfer(streamInfo.getStreamType(), ImageTransferType.PUSH);
        } catch (RemoteException e) {
            throw new VisionServiceException(e);
        }
    }

    Frame getLatestFrameForStream(StreamInfo streamInfo, long previousTid) {
        if (streamInfo == null) {
            Logger.e(TAG, "illegalStateException getLatestFrameForStream streamInfo = null.");
            throw new IllegalArgumentException("stream profile can't be null");
        }

        return getLatestFrameForStream(streamInfo.getStreamType(), previousTid);

    }

    Frame getLatestFrameForStream(int streamType, long previousTid) {

        // No connection check: the buffer lives on this side and is found through the map alone,
        // and a type that was never started or was already stopped throws
        // IllegalArgumentException.
        FrameBuffer frameBuffer;
        synchronized (mFrameBufferMap) {
            frameBuffer = mFrameBufferMap.get(streamType);
        }

        if (frameBuffer == null) {
            Logger.e(TAG, "getLatersFrameForStream frameBuffer = null. ");
            throw new IllegalArgumentException("stream image transfer not initialized.");
        }

        // previousTid is passed to FrameBuffer.getLatest unchanged.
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

        // Profile and frame are both checked for null here; the type match is checked in the int
        // overload.
        returnFrameToStream(streamInfo.getStreamType(), frame);
    }

    void returnFrameToStream(int streamType, Frame frame) {
        if (frame == null) {
            Logger.e(TAG, "illegalStateException");
            throw new IllegalArgumentException("can not return null frame");
        }

        // A frame must go back to the buffer of its own stream type; returning a type 2 frame for
        // type 3 throws.
        if (frame.getInfo().getStreamType() != streamType) {
            Logger.e(TAG, "illegalStateException");
            throw new IllegalArgumentException("try to return frame type = "
                    + frame.getInfo().getStreamType() + " to buffer type = " + streamType);
        }

        FrameBuffer frameBuffer;
        synchronized (mFrameBufferMap) {
            frameBuffer = mFrameBufferMap.get(streamType);
        }

        // When the stream was stopped and its buffer released, the frame is counted down directly
        // as a CountableFrame instead.
        if (frameBuffer == null) {
            Logger.w(TAG, "return image for stream " + streamType + " but not initialized");
            ((CountableFrame) frame).lockCountDown();
            return;
        }

        frameBuffer.returnFrame(frame);
    }

    /**
     * enable frame transfer for stream profile
     *
     * @param profile stream profile
     * @throws VisionServiceException
     */
    void enableFrameTransfer(StreamInfo profile) {
        // Uses the mode PULL socket, matched by stopImageTransfer(type, PULL) in disableFrameTransfer.
        // The client thread is stored only after it was asked to connect, so getFrame for this
        // type throws until then.
        checkConnected();
        // The duplicate check and the store at the end take the lock separately, and the socket
        // setup runs between them without it.
        synchronized (mFrameTransferMap) {
            FrameClientThread clientThread = mFrameTransferMap.get(profile.getStreamType());
            if (clientThread != null) {
                throw new VisionServiceException("The frame profile is duplicated.");
            }
        }

        String socketName;
        try {
            socketName = mAprSenseAIDLService
                    .setupImageTransferSocket(profile.getStreamType(), ImageTransferType.PULL);
        } catch (RemoteException e) {
            throw new VisionServiceException(
                    "An error occurs in seting up the image transfer socket.", e);
        }

        // The client thread connects to the socket name that the service returned.
        FrameClientThread newClientThread = new FrameClientThread(profile);
        newClientThread.connectServer(socketName);

        synchronized (mFrameTransferMap) {
            mFrameTransferMap.put(profile.getStreamType(), newClientThread);
        }
    }

    /**
     * disable frame transfer for stream profile
     *
     * @param profile stream profile
     * @throws VisionServiceException
     */
    void disableFrameTransfer(StreamInfo profile) {
        checkConnected();
        // A type without a client is accepted, and the remote stop still runs.
        synchronized (mFrameTransferMap) {
            FrameClientThread clientThread = mFrameTransferMap.get(profile.getStreamType());
            if (clientThread != null) {
                clientThread.disconnect();
                mFrameTransferMap.remove(profile.getStreamType());
            }
        }

        try {
            mAprSenseAIDLService.stopImageTransfer(profile.getStreamType(), ImageTransferType.PULL);
        } catch (RemoteException e) {
            throw new VisionServiceException(e);
        }
    }

    /**
     * enable frame transfer for stream profile
     *
     * @param profile stream profile
     * @throws VisionServiceException
     */
    void enableFrameTransferMemoryFile(StreamInfo profile) {
        checkConnected();
        // The service returns a ParcelFileDescriptor over shared memory. A FileInputStream on it
        // is kept so that getFrameSharedMemory can read each frame from offset 0.
        synchronized (mFrameTransferSharedMemoryMap) {
            SharedMemoryHolder shareMem =
                    mFrameTransferSharedMemoryMap.get(profile.getStreamType());
            if (shareMem != null) {
                throw new VisionServiceException("frame profile duplicated");
            }
        }

        SharedMemoryHolder holder;
        try {
            ParcelFileDescriptor pfd = mAprSenseAIDLService
                    .setupImageTransferSharedMemory(profile.getStreamType(), ImageTransferType.PULL);

            FileInputStream fileInputStream = new FileInputStream(pfd.getFileDescriptor());

            // The holder keeps the descriptor and its stream together for disable and teardown.
            holder = new SharedMemoryHolder();
            holder.parcelFileDescriptor = pfd;
            holder.inputStream = fileInputStream;
        } catch (RemoteException e) {
            throw new VisionServiceException("setup image transfer socket error", e);
        }

        synchronized (mFrameTransferSharedMemoryMap) {
            mFrameTransferSharedMemoryMap.put(profile.getStreamType(), holder);
        }
    }

    /**
     * disable frame transfer for stream profile
     *
     * @param profile stream profile
     * @throws VisionServiceException
     */
    void disableFrameTransferMemoryFile(StreamInfo profile) {
        checkConnected();
        synchronized (mFrameTransferSharedMemoryMap) {
            SharedMemoryHolder sharedMemoryHolder
                    = mFrameTransferSharedMemoryMap.get(profile.getStreamType());
            // The stream is closed and both references cleared before the entry is removed, and
            // the remote stop runs whether or not an entry existed.
            if (sharedMemoryHolder != null) {
                sharedMemoryHolder.parcelFileDescriptor = null;
                try {
                    sharedMemoryHolder.inputStream.close();
                } catch (IOException e) {
                    // ignore
                }
                sharedMemoryHolder.inputStream = null;
                mFrameTransferSharedMemoryMap.remove(profile.getStreamType());
            }
        }

        try {
            mAprSenseAIDLService.stopImageTransfer(profile.getStreamType(), ImageTransferType.PULL);
        } catch (RemoteException e) {
            throw new VisionServiceException(e);
        }
    }


    /**
     * get fishEye frame
     *
     * @param fishEyeStreamInfo fishEye stream profile
     * @param buffer            image buffer
     * @return {@link FrameInfo}
     * @throws VisionServiceException
     */
    FishEyeFrameInfo getFishEyeFrame(StreamInfo fishEyeStreamInfo, ByteBuffer buffer) {
        // Needs a running module and a pull-mode frame transfer for the profile's type from
        // enableFrameTransfer; a null FrameInfo from the service becomes a null result.
        checkConnected();
        checkAprSenseStarted();

        if (buffer == null) {
            Logger.e(TAG, "illegalStateException buffer = null.");
            throw new IllegalArgumentException("The buffer is null.");
        }

        FrameInfo frameInfo = getFrame(fishEyeStreamInfo, buffer);
        if (frameInfo != null) {
            return new FishEyeFrameInfo(frameInfo);
        }

        return null;
    }

    /**
     * get depth frame
     *
     * @param depthStreamInfo depth stream profile
     * @param buffer          image buffer
     * @return {@link FrameInfo}
     * @throws VisionServiceException
     */
    DepthFrameInfo getDepthFrame(StreamInfo depthStreamInfo, ByteBuffer buffer) {
        // Same path as getFishEyeFrame, with the result wrapped as DepthFrameInfo.
        checkConnected();
        checkAprSenseStarted();

        if (buffer == null) {
            Logger.e(TAG, "illegalStateException buffer = null");
            throw new IllegalArgumentException("The buffer is null.");
        }

        FrameInfo frameInfo = getFrame(depthStreamInfo, buffer);
        if (frameInfo != null) {
            return new DepthFrameInfo(frameInfo);
        }

        return null;
    }

    /**
     * get color frame
     *
     * @param colorStreamInfo color stream profile
     * @param buffer          image buffer
     * @return {@link FrameInfo}
     * @throws VisionServiceException
     */
    @Deprecated
    FrameInfo getColorFrame(StreamInfo colorStreamInfo, ByteBuffer buffer) {
        // Returns the FrameInfo from getFrame without a wrapper type.
        checkConnected();
        checkAprSenseStarted();

        if (buffer == null) {
            Logger.e(TAG, "illegalStateException buffer = null.");
            throw new IllegalArgumentException("The buffer is null.");
        }

        return getFrame(colorStreamInfo, buffer);
    }

    /**
     * get shared memory frame
     *
     * @param profile stream profile
     * @param buffer  frame buffer
     * @return {@link FrameInfo}
     * @throws VisionServiceException
     */
    FrameInfo getFrameSharedMemory(StreamInfo profile, ByteBuffer buffer) {
        // Looks up the holder made by enableFrameTransferMemoryFile; without one, it throws before
        // any remote call.
        SharedMemoryHolder holder
                = mFrameTransferSharedMemoryMap.get(profile.getStreamType());
        if (holder == null) {
            throw new VisionServiceException("stream " + profile.getStreamType() + " not enabled");
        }

        try {
            // The service call returns the frame's metadata; a null result ends the call without
            // touching buffer.
            FrameInfo info = mAprSenseAIDLService
                    .getFrameMemoryFile(profile.getStreamType(), profile.getResolution(),
                            profile.getPixelFormat());
            if (info == null) {
                return null;
            }

            try {
                // The buffer is rewound and filled from offset 0 of the shared memory up to its
                // limit, and the frame is in it once the call returns.
                buffer.rewind();
                holder.inputStream.getChannel().position(0).read(buffer);

                return info;
            } catch (IOException e) {
                throw new VisionServiceException(e);
            }

        } catch (RemoteException e) {
            throw new VisionServiceException("get Frame failed", e);
        }
    }

    /**
     * Works in two steps: the service call yields the frame's FrameInfo, then the client thread
     * reads the image from the socket into buffer while this thread blocks until the transfer has
     * ended.
     */
    private FrameInfo getFrame(StreamInfo profile, ByteBuffer buffer) {
        FrameClientThread clientThread;

        synchronized (mFrameTransferMap) {
            clientThread = mFrameTransferMap.get(profile.getStreamType());
        }

        if (clientThread == null) {
            throw new VisionServiceException("frame transfer for stream " + profile.getStreamType()
                    + " not started");
        }

        FrameInfo frameInfo;
        try {
            frameInfo = mAprSenseAIDLService
                    .getFrame(profile.getStreamType(), profile.getResolution(),
                            profile.getPixelFormat());
        } catch (RemoteException e) {
            throw new VisionServiceException("get Frame failed", e);
        }

        if (frameInfo == null) {
            return null;
        }

        // The byte count is bytes per pixel times height times width, cast to int; a format of 2
        // bytes per pixel at 640 by 480 gives 2 × 480 × 640 = 614400 bytes.
        int readBytes = (int) (PixelFormat.getPixelBytes(profile.getPixelFormat()) * profile
                .getHeight() * profile.getWidth());
        clientThread.readFrame(buffer, readBytes);
        // Waits on the client thread's monitor; the loop checks isTransferEnded again after every
        // wake-up, and an interrupt is ignored, so the wait goes on.
        synchronized (clientThread) {
            while (!clientThread.isTransferEnded()) {
                try {
                    clientThread.wait();
                } catch (InterruptedException e) {
                    // ignore
                }
            }
        }

        // A transfer that ended without success becomes a VisionServiceException, so a FrameInfo
        // is returned only after a successful read.
        if (!clientThread.isReadSuccess()) {
            Logger.e(TAG, "read frame not success, check log for details");
            throw new VisionServiceException(("read frame failed"));
        }

        return frameInfo;
    }

    /**
     * start the person detection(DTS)
     *
     * @param detectCallback {@link PersonDetectCallback}
     * @throws VisionServiceException
     */
    @Deprecated
    void startPersonDetection(PersonDetectCallback detectCallback) {
        // Detected persons reach the callbacks through mFindPersonHandler, which
        // afterOnServiceConnected registers; this method only starts detection and adds the
        // callback.
        checkConnected();
        try {
            mAprSenseAIDLService.startPersonDetection();
            if (detectCallback != null) {
                synchronized (mPersonDetectCallback) {
                    // There is no duplicate check, so the same callback added twice receives every
                    // result twice.
                    mPersonDetectCallback.add(detectCallback);
                }
            }
        } catch (RemoteException e) {
            throw new VisionServiceException(e);
        }
    }

    /**
     * stop the person detection(DTS)
     *
     * @throws VisionServiceException
     */
    @Deprecated
    void stopPersonDetection() {
        checkConnected();
        checkAprSenseStarted();
        synchronized (mPersonDetectCallback) {
            // All callbacks are dropped before the remote stop, even if that call then fails.
            mPersonDetectCallback.clear();
        }
        try {
            mAprSenseAIDLService.stopPersonDetection();
        } catch (RemoteException e) {
            throw new VisionServiceException(e);
        }
    }

    /**
     * start the person detection without profile parameter
     *
     * @param listener {@link PersonDetectListener}
     * @throws VisionServiceException
     */
    void startDetectingPerson(PersonDetectListener listener) {
        // A null profile is passed on to the service as null.
        startDetectingPerson(null, listener);
    }

    /**
     * start the person detection
     *
     * @param profile  {@link PersonDetectionProfile}
     * @param listener {@link PersonDetectListener}
     * @throws VisionServiceException
     */
    void startDetectingPerson(PersonDetectionProfile profile, PersonDetectListener listener) {
        // The listener is checked before checkDtsStarted, so a null listener throws
        // IllegalArgumentException even when DTS is off.
        if (listener == null) {
            Logger.e(TAG, "illegalStateException");
            throw new IllegalArgumentException("PersonDetectListener can't be null!");
        }
        checkDtsStarted();

        try {
            // Set before the remote start so that results arriving right away reach it; a later
            // start replaces it.
            mPersonDetectListener = listener;
            mAprSenseAIDLService.startDetectingPersonWithProfile(profile, mIPersonDetectionListener);
        } catch (RemoteException e) {
            throw new VisionServiceException(e);
        }
    }

    /**
     * stop the person detection
     *
     * @throws VisionServiceException
     */
    void stopDetectingPerson() {
        // Needs a connection, a running module and DTS. The listener is cleared before the remote
        // stop, so later results are dropped even if the stop throws.
        checkConnected();
        checkAprSenseStarted();
        checkDtsStarted();
        mPersonDetectListener = null;
        try {
            mAprSenseAIDLService.stopDetectingPerson();
        } catch (RemoteException e) {
            throw new VisionServiceException(e);
        }
    }

    /**
     * start the person tracking
     *
     * @param personId person's id which is usually
     *                 got by {@link #findPersons()}
     * @throws VisionServiceException
     */
    @Deprecated
    void startPersonTracking(int personId) {
        checkConnected();
        checkAprSenseStarted();

        try {
            // Tracking by id has no listener; startPersonTracking(DTSPerson, ...) routes its
            // results through mIPersonTrackingListener instead.
            mAprSenseAIDLService.startPersonTracking(personId);
        } catch (RemoteException e) {
            throw new VisionServiceException(e);
        }
    }

    /**
     * stop the person tracking
     *
     * @param personId person's id which is usually
     *                 got by {@link #findPersons()}
     * @throws VisionServiceException
     */
    @Deprecated
    void stopPersonTracking(int personId) {
        checkConnected();
        checkAprSenseStarted();

        try {
            mAprSenseAIDLService.stopPersonTracking(personId);
        } catch (RemoteException e) {
            throw new VisionServiceException(e);
        }
    }

    /**
     * see the visible targets, like person, object and facial
     *
     * @return List of visible targets
     * @throws VisionServiceException
     */
    @Deprecated
    List<Person> findPersons() {
        // A synchronous query, unlike startPersonDetection, whose results come through
        // mFindPersonHandler.
        checkConnected();
        checkAprSenseStarted();
        try {
            return mAprSenseAIDLService.findPersons();
        } catch (RemoteException e) {
            throw new VisionServiceException(e);
        }
    }

    /**
     * Load the person recognition database.
     *
     * @param databasePath the database path
     * @throws VisionServiceException
     */
    void loadPersonDatabase(String databasePath) {
        // Only a connection is needed here, not a running module; the same holds for
        // savePersonDatabase.
        checkConnected();
        try {
            mAprSenseAIDLService.loadRecognitionDatabase(databasePath);
        } catch (RemoteException e) {
            throw new VisionServiceException(e);
        }
    }

    /**
     * save the person recognition database to file
     *
     * @param databasePath the database path
     * @throws VisionServiceException
     */
    void savePersonDatabase(String databasePath) {
        checkConnected();
        try {
            mAprSenseAIDLService.saveRecognitionDatabase(databasePath);
        } catch (RemoteException e) {
            throw new VisionServiceException(e);
        }
    }

    /**
     * get AprSense time stamp.
     *
     * @return AprSense time stamp
     */
    long getAprSenseTimeStamp() {
        // Needs a running module; the RemoteException is wrapped with a message naming the
        // timestamp read.
        checkConnected();
        checkAprSenseStarted();
        try {
            return mAprSenseAIDLService.getAprSenseTimeStamp();
        } catch (RemoteException e) {
            throw new VisionServiceException("An exception occurs in getting the AprSense "
                    + "timestamp! ", e);
        }
    }

    /**
     * get the Depth camera focal length x
     *
     * @return focal length x
     * @throws VisionServiceException
     */
    float getDepthFocalLengthX() {
        // This getter and the three after it call the service without checkConnected or
        // checkAprSenseStarted, each reading one float through getFloatParam with its
        // VisionParamID.
        try {
            return mAprSenseAIDLService.getFloatParam(VisionParamID.DEPTH_FOCAL_LENGTH_X);
        } catch (RemoteException e) {
            throw new VisionServiceException(e.getMessage(), e);
        }
    }

    /**
     * get the Depth camera focal length y
     *
     * @return focal length y
     * @throws VisionServiceException
     */
    float getDepthFocalLengthY() {
        try {
            return mAprSenseAIDLService.getFloatParam(VisionParamID.DEPTH_FOCAL_LENGTH_Y);
        } catch (RemoteException e) {
            throw new VisionServiceException(e.getMessage(), e);
        }
    }

    /**
     * get the Depth camera principal point x
     *
     * @return principle point x
     * @throws VisionServiceException
     */
    float getDepthPrincipalPointX() {
        try {
            return mAprSenseAIDLService.getFloatParam(VisionParamID.DEPTH_PRINCIPAL_POINT_X);
        } catch (RemoteException e) {
            throw new VisionServiceException(e.getMessage(), e);
        }
    }

    /**
     * get the Depth camera principal point y
     *
     * @return principle point y
     * @throws VisionServiceException
     */
    float getDepthPrincipalPointY() {
        try {
            return mAprSenseAIDLService.getFloatParam(VisionParamID.DEPTH_PRINCIPAL_POINT_Y);
        } catch (RemoteException e) {
            throw new VisionServiceException(e.getMessage(), e);
        }
    }

    /**
     * add IMU data callback
     *
     * @param callback the IMU data callback
     * @throws VisionServiceException
     */
    void addIMUDataCallback(IMUDataCallback callback) {
        // Callbacks are compared by reference, and one that is already present returns without any
        // change.
        checkConnected();
        synchronized (mIMUDataCallbacks) {
            for (IMUCallbackBundle bundle : mIMUDataCallbacks) {
                if (bundle.callback == callback) {
                    return;
                }
            }

            IMUCallbackBundle newBundle = new IMUCallbackBundle();
            newBundle.callback = callback;
            // Every callback gets its own direct buffer of IMU_DATA_SIZE bytes, so no two
            // callbacks read the same buffer.
            newBundle.buffer = ByteBuffer.allocateDirect(IMU_DATA_SIZE);

            mIMUDataCallbacks.add(newBundle);

            // Only the first callback registers the service-side callback; later ones only join
            // the local list.
            if (mIMUDataCallbacks.size() == 1) {
                try {
                    mAprSenseAIDLService.setIMUDataCallback(mIImuDataCallback);
                } catch (RemoteException e) {
                    throw new VisionServiceException("add IMU Data Callback exception! ", e);
                }
            }
        }
    }

    /**
     * remove the IMU data callback
     *
     * @param callback the IMU data callback
     * @throws VisionServiceException
     */
    void removeIMUDataCallback(IMUDataCallback callback) {
        checkConnected();
        synchronized (mIMUDataCallbacks) {
            // Finds the bundle that wraps callback and removes it, then removes the service-side
            // callback if the list is empty.
            IMUCallbackBundle toRemoved = null;
            for (IMUCallbackBundle bundle : mIMUDataCallbacks) {
                mIMUDataCallbacks.remove(callback);

                if (bundle.callback == callback) {
                    toRemoved = bundle;
                    break;
                }
            }

            if (toRemoved != null) {
                mIMUDataCallbacks.remove(toRemoved);
            }

            // Runs even when nothing was removed, so a call with an unknown callback while the
            // list is empty still asks the service to remove its callback.
            if (mIMUDataCallbacks.size() == 0) {
                try {
                    mAprSenseAIDLService.removeIMUDataCallback();
                } catch (RemoteException e) {
                    throw new VisionServiceException(
                            "An exception occurs in removing the IMU Data callback! ", e);
                }
            }
        }
    }

    /**
     * get the factory calibration data
     *
     * @return calibration data from the factory
     * @throws VisionServiceException
     */
    byte[] getCalibrationData() {
        // Raw bytes from the service; the typed forms come from getColorDepthCalibrationData and
        // getMotionModuleCalibrationData.
        checkConnected();
        try {
            return mAprSenseAIDLService.getCalibrationData();
        } catch (RemoteException e) {
            throw new VisionServiceException("Get calibration data failed", e);
        }
    }

    /**
     * get the Color and Depth Camera calibration data
     *
     * @return calibration data from the factory
     * @throws VisionServiceException
     */
    ColorDepthCalibration getColorDepthCalibrationData(){
        checkConnected();
        try {
            return mAprSenseAIDLService.getColorDepthCalibrationData();
        } catch (RemoteException e) {
            throw new VisionServiceException("Get calibration data failed", e);
        }
    }

    /**
     * get the Imu sensor system calibration data
     *
     * @return calibration data from the factory
     * @throws VisionServiceException
     */
    MotionModuleCalibration getMotionModuleCalibrationData(){
        checkConnected();
        try {
            return mAprSenseAIDLService.getMotionModuleCalibrationData();
        } catch (RemoteException e) {
            throw new VisionServiceException("Get calibration data failed", e);
        }
    }

    /**
     * check whether fish eye auto exposure is enabled or not
     *
     * @return the state of the fish eye camera auto exposure
     */
    boolean isFishEyeAutoExposureEnabled() {
        // This and the fish eye exposure getters and setters that follow all need a connection and
        // a running module, and they wrap RemoteException with a message naming the operation.
        checkConnected();
        checkAprSenseStarted();
        try {
            return mAprSenseAIDLService.isFishEyeAutoExposureEnabled();
        } catch (RemoteException e) {
            throw new VisionServiceException(
                    "Get fish eye camera auto exposure enable state error", e);
        }
    }

    /**
     * enable or disable fish eye auto exposure
     *
     * @param autoExposureEnable true-enable, false-disable
     * @throws VisionServiceException
     */
    void enableFishEyeAutoExposure(boolean autoExposureEnable) {
        checkConnected();
        checkAprSenseStarted();
        try {
            mAprSenseAIDLService.enableFishEyeAutoExposure(autoExposureEnable);
        } catch (RemoteException e) {
            throw new VisionServiceException(
                    "Set fish eye camera auto exposure enable/disable state error", e);
        }
    }

    /**
     * get the the auto exposure EV compensation of the fish eye camera
     *
     * @return the auto exposure EV compensation
     * @throws VisionServiceException
     */
    float getFishEyeEvCompensation() {
        checkConnected();
        checkAprSenseStarted();
        try {
            return mAprSenseAIDLService.getFishEyeEvCompensation();
        } catch (RemoteException e) {
            throw new VisionServiceException("Get fish eye camera EV compensation error", e);
        }
    }

    /**
     * set the auto exposure EV compensation of the fish eye camera
     *
     * @param ev the auto exposure EV compensation
     * @throws VisionServiceException
     */
    void setFishEyeEvCompensation(float ev) {
        checkConnected();
        checkAprSenseStarted();
        try {
            mAprSenseAIDLService.setFishEyeEvCompensation(ev);
        } catch (RemoteException e) {
            throw new VisionServiceException("Set fish eye camera EV compensation error", e);
        }
    }

    /**
     * get the fish eye camera manual exposure
     *
     * @return the manual exposure time of the fish eye camera
     * @throws VisionServiceException
     */
    float getFishEyeManualExposure() {
        checkConnected();
        checkAprSenseStarted();
        try {
            return mAprSenseAIDLService.getFishEyeManualExposure();
        } catch (RemoteException e) {
            throw new VisionServiceException("Get fish eye camera manual exposure error", e);
        }
    }

    /**
     * set the fish eye camera manual exposure
     *
     * @param manualExposure the manual exposure time of the fish eye camera
     * @throws VisionServiceException
     */
    void setFishEyeManualExposure(float manualExposure) {
        checkConnected();
        checkAprSenseStarted();
        try {
            mAprSenseAIDLService.setFishEyeManualExposure(manualExposure);
        } catch (RemoteException e) {
            throw new VisionServiceException("Set fish eye camera manual exposure error", e);
        }
    }

    /**
     * get the fish eye camera manual gain
     *
     * @return the manual gain of the fish eye camera
     * @throws VisionServiceException
     */
    float getFishEyeManualGain() {
        checkConnected();
        checkAprSenseStarted();
        try {
            return mAprSenseAIDLService.getFishEyeManualGain();
        } catch (RemoteException e) {
            throw new VisionServiceException("Get fish eye camera manual gain error", e);
        }
    }

    /**
     * set the fish eye camera manual gain
     *
     * @param manualGain the manual gain of the fish eye camera
     * @throws VisionServiceException
     */
    void setFishEyeManualGain(float manualGain) {
        checkConnected();
        checkAprSenseStarted();
        try {
            mAprSenseAIDLService.setFishEyeManualGain(manualGain);
        } catch (RemoteException e) {
            throw new VisionServiceException("Set fish eye camera manual gain error", e);
        }
    }

    /**
     * set the auto exposure ROI of the fish eye camera
     *
     * @param roi auto exposure ROI
     * @throws VisionServiceException
     */
    void setFishEyeAutoExposureROI(Rect roi) {
        // The Rect is passed to the service as given; no bounds are checked on this side.
        checkConnected();
        checkAprSenseStarted();
        try {
            mAprSenseAIDLService.setFishEyeAutoExposureROI(roi);
        } catch (RemoteException e) {
            throw new VisionServiceException("Set fish eye camera auto exposure ROI error", e);
        }
    }

    /**
     * get the nano second diff from the micro epoch to the motion timestamp
     *
     * @return nano second diff
     */
    long getNanoDiffFromEpochToMotion() {
        // Needs a running module; the service's value is returned unchanged.
        checkConnected();
        checkAprSenseStarted();
        try {
            return mAprSenseAIDLService.getNanoDiffFromEpochToMotion();
        } catch (RemoteException e) {
            throw new VisionServiceException("Get nano diff from micro epoch to motion timestamp"
                    + " error", e);
        }
    }

    private void checkConnected() throws VisionServiceException {
        // Most operations call this first; checkDtsStarted calls it too.
        if (mAprSenseAIDLService == null) {
            throw VisionServiceException.getServiceNotConnectedException();
        }
    }

    private void checkAprSenseStarted() throws VisionServiceException {
        try {
            // Makes a remote call on every check and uses the proxy without a null test, so
            // callers run checkConnected first.
            if (!mAprSenseAIDLService.isAprSenseRunning()) {
                throw VisionServiceException.getAprSenseNotStaredException();
            }
        } catch (RemoteException e) {
            throw new VisionServiceException(e);
        }
    }

    private void checkDtsStarted() {
        checkConnected();

        // Throws IllegalStateException rather than VisionServiceException.
        if (!mDTSEnabled.get()) {
            Logger.e(TAG, "illegalStateException");
            throw new IllegalStateException("Dts module is not started, please start dts first!");
        }
    }

    /**
     * internal method for starting the stream preview
     *
     * @param surface {@link Surface}
     * @throws VisionServiceException
     */
    protected void preview(int streamType, Surface surface, boolean drawPerson)
            throws VisionServiceException {
        // The stream type is claimed in mPreviewMap before the remote start and released if that
        // start fails, so a second preview of the same type is refused and a failed one can be
        // retried.
        checkConnected();
        synchronized (mPreviewMap) {
            Object obj = mPreviewMap.get(streamType);
            if (obj != null) {
                throw new VisionServiceException("Preview stream is duplicated.");
            }

            mPreviewMap.put(streamType, mDummy);
        }

        try {
            mAprSenseAIDLService.startPreview(streamType, surface, drawPerson);
        } catch (RemoteException e) {
            synchronized (mPreviewMap) {
                mPreviewMap.remove(streamType);
            }
            throw VisionServiceException.toVisionServiceException(e);
        }
    }

    /**
     * internal method for stopping the stream preview
     *
     * @throws VisionServiceException
     */
    void stopPreview(int streamType) {
        checkConnected();

        // A type without a running preview returns quietly after a warning.
        synchronized (mPreviewMap) {
            Object obj = mPreviewMap.get(streamType);
            if (obj == null) {
                Logger.w(TAG, "stopPreview: stream " + streamType + " did not start preview");
                return;
            }

            // Removed before the remote stop, so a new preview can start even after a failed stop.
            mPreviewMap.remove(streamType);
        }

        try {
            mAprSenseAIDLService.stopPreview(streamType);
        } catch (RemoteException e) {
            throw VisionServiceException.toVisionServiceException(e);
        }
    }


    /**
     * Enable person tracking and detection(PTAD) with camera.
     *
     * @throws VisionServiceException
     */
    void enablePersonTrackingAndDetection(Surface previewSurface) {
        // Returns at once when DTS is already enabled, so the surface given to the first enable
        // stays in use.
        checkConnected();
        // already enabled
        if (mDTSEnabled.get()) {
            return;
        }

        try {
            mAprSenseAIDLService.enablePersonTrackingAndDetection(previewSurface);
            // The flag is set only after the remote enable has returned normally.
            mDTSEnabled.set(true);
        } catch (RemoteException e) {
            throw VisionServiceException.toVisionServiceException(e);
        }
    }

    /**
     * Enable person tracking and detection(PTAD) with certain camera source.
     *
     * @param videoSource camera source, main camera or fishEye camera
     * @throws VisionServiceException
     */
    void enablePersonTrackingAndDetection(Surface previewSurface, int videoSource) {
        // Same rules as the one-argument form, through enablePersonTrackingAndDetection2 with the
        // video source.
        checkConnected();
        // already enabled
        if (mDTSEnabled.get()) {
            return;
        }

        try {
            mAprSenseAIDLService.enablePersonTrackingAndDetection2(previewSurface, videoSource);

            mDTSEnabled.set(true);
        } catch (RemoteException e) {
            throw VisionServiceException.toVisionServiceException(e);
        }
    }

    /**
     * Disable PTAD.
     *
     * @throws VisionServiceException
     */
    void disablePersonTrackingAndDetection() {
        checkConnected();

        // only when it is true, need disable DTS
        if (!mDTSEnabled.get()) {
            return;
        }

        // The flag is cleared before the remote call, so even a failed disable leaves the local
        // state off, and a later enable calls the service again.
        mDTSEnabled.set(false);
        try {
            mAprSenseAIDLService.disablePersonTrackingAndDetection();
        } catch (RemoteException e) {
            throw VisionServiceException.toVisionServiceException(e);
        }
    }

    /**
     * Detect persons using AI algorithm, the detected persons info will be returned
     *
     * @param deadline the deadline for detection, in micro second
     * @return all detected persons info
     * @throws VisionServiceException
     */
    DTSPerson[] detectPersons(long deadline) {
        // A deadline of 0 or less throws before checkDtsStarted runs.
        if (deadline <= 0) {
            Logger.e(TAG, "illegalStateException timeoutMicroSeconds <= 0");
            throw new IllegalArgumentException("Timeout is illegal!");
        }
        checkDtsStarted();

        try {
            return mAprSenseAIDLService.detectPersons(deadline);
        } catch (RemoteException e) {
            throw VisionServiceException.toVisionServiceException(e);
        }
    }

    void startPersonTracking(DTSPerson person, PersonTrackingProfile profile, long deadline,
                             PersonTrackingListener listener) {
        // Checked in this order: deadline, listener, DTS state; only then is a null person
        // replaced.
        if (deadline <= 0) {
            Logger.e(TAG, "illegalStateException");
            throw new IllegalArgumentException("Timeout is illegal!");
        }
        if (listener == null) {
            Logger.e(TAG, "illegalStateException");
            throw new IllegalArgumentException("PersonTrackingListener can't be null!");
        }
        checkDtsStarted();
        if (person == null) {
            // A null person is replaced by a DTSPerson with zeroed numbers, null references and a
            // Rect from (0, 0) to (640, 480) before the remote call.
            person = new DTSPerson(0.0F, 0.0F, 0.0F, null, 0, 0, 0.0F, new Rect(0, 0, 640, 480),
                    null, 0.0F, 0.0F, 0.0F, 0L);
        }

        // Set before the remote start so that the first results are routed to it.
        mPersonTrackingListener = listener;

        try {
            mAprSenseAIDLService.startPersonTrackingWithProfile(person, profile, deadline,
                    mIPersonTrackingListener);
        } catch (RemoteException e) {
            throw VisionServiceException.toVisionServiceException(e);
        }
    }

    void stopPersonTracking() {
        checkDtsStarted();

        try {
            // The listener is cleared only after the remote stop succeeded; if that stop throws,
            // results keep reaching the listener.
            mAprSenseAIDLService.stopPersonTracking2();
            mPersonTrackingListener = null;
        } catch (RemoteException e) {
            throw VisionServiceException.toVisionServiceException(e);
        }
    }

    void startPlannerPersonTracking(DTSPerson person, PersonTrackingProfile profile, long deadline,
                                    PersonTrackingWithPlannerListener listener) {
        if (deadline <= 0) {
            Logger.e(TAG, "illegalStateException");
            throw new IllegalArgumentException("Timeout is illegal!");
        }
        if (listener == null) {
            Logger.e(TAG, "illegalStateException");
            throw new IllegalArgumentException("PersonTrackingListener can't be null!");
        }
        checkDtsStarted();
        if (person == null) {
            // The same default person as in startPersonTracking is used when none is given.
            person = new DTSPerson(0.0F, 0.0F, 0.0F, null, 0, 0, 0.0F, new Rect(0, 0, 640, 480),
                    null, 0.0F, 0.0F, 0.0F, 0L);
        }

        // Results are routed through mIPlannerPersonTackingListener, which forwards each result
        // together with its BaseControlCommand.
        mPlannerPersonTrackingListener = listener;

        try {
            mAprSenseAIDLService.startPlannerPersonTracking2(person, profile, deadline,
                    mIPlannerPersonTackingListener);
        } catch (RemoteException e) {
            throw VisionServiceException.toVisionServiceException(e);
        }
    }

    void stopPlannerPersonTracking() {
        checkDtsStarted();
        try {
            // Here the listener is cleared before the remote stop, so results are dropped even if
            // the stop throws.
            mPlannerPersonTrackingListener = null;
            mAprSenseAIDLService.stopPlannerPersonTracking();
        } catch (RemoteException e) {
            throw VisionServiceException.toVisionServiceException(e);
        }
    }

    void startTrajectoryPersonTracking(DTSPerson person, PersonTrackingProfile profile,
                                       long deadline,
                                       PersonTrackingWithTrajectoryListener listener) {
        if (deadline <= 0) {
            Logger.e(TAG, "illegalStateException");
            throw new IllegalArgumentException("Timeout is illegal!");
        }
        if (listener == null) {
            Logger.e(TAG, "illegalStateException");
            throw new IllegalArgumentException("PersonTrackingListener can't be null!");
        }
        checkDtsStarted();
        if (person == null) {
            // The same default person as in startPersonTracking is used when none is given;
            // results come back with a FollowTrajectory.
            person = new DTSPerson(0.0F, 0.0F, 0.0F, null, 0, 0, 0.0F, new Rect(0, 0, 640, 480),
                    null, 0.0F, 0.0F, 0.0F, 0L);
        }

        mPersonTrackingWithTrajectoryListener = listener;

        try {
            mAprSenseAIDLService.startPersonTrackingWithTrajectory(person, profile, deadline,
                    mIPersonTrackingWithTrajectoryListener);
        } catch (RemoteException e) {
            throw VisionServiceException.toVisionServiceException(e);
        }
    }

    void stopTrajectoryPersonTracking() {
        checkDtsStarted();
        try {
            // Cleared before the remote stop, as in stopPlannerPersonTracking.
            mPersonTrackingWithTrajectoryListener = null;
            mAprSenseAIDLService.stopPersonTrackingWithTrajectory();
        } catch (RemoteException e) {
            throw VisionServiceException.toVisionServiceException(e);
        }
    }

    void setPlannerTrackingConfig(PersonTrackingProfile profile) {
        // The profile must be non-null, and DTS must be enabled, before it is sent to the service.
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

    void startGeneralTracking(DTSObject dtsObject, GeneralTrackingProfile profile, long deadline,
                              GeneralTrackingListener listener) {
        if (deadline <= 0) {
            Logger.e(TAG, "illegalStateException");
            throw new IllegalArgumentException("Timeout is illegal!");
        }
        if (listener == null) {
            Logger.e(TAG, "illegalStateException");
            throw new IllegalArgumentException("GeneralTrackingListener can't be null!");
        }
        checkDtsStarted();

        if (dtsObject == null) {
            // A null object becomes a DTSObject with zeroed numbers, null references and a Rect
            // from (0, 0) to (640, 480).
            dtsObject = new DTSObject(0.0F, 0.0F, 0.0F, null, 0, 0, 0.0F,
                    new Rect(0, 0, 640, 480), null, 0.0F, 0.0F, 0L);
        }

        mGeneralTrackingListener = listener;

        try {
            mAprSenseAIDLService.startGeneralTracking(dtsObject, profile, deadline,
                    mIGeneralTrackingListener);
        } catch (RemoteException e) {
            throw VisionServiceException.toVisionServiceException(e);
        }
    }

    void stopGeneralTracking() {
        checkDtsStarted();
        try {
            // Cleared before the remote stop, so results are dropped even if the stop throws.
            mGeneralTrackingListener = null;
            mAprSenseAIDLService.stopGeneralTracking();
        } catch (RemoteException e) {
            throw VisionServiceException.toVisionServiceException(e);
        }
    }

    /**
     * get the RealSense HW temperature
     *
     * @return HW temperature
     * @throws VisionServiceException
     */
    float getHWTemperature() {
        // Needs a connection and a running module.
        checkConnected();
        checkAprSenseStarted();

        try {
            return mAprSenseAIDLService.getHWTemperature();
        } catch (RemoteException e) {
            throw VisionServiceException.toVisionServiceException(e);
        }
    }

    /**
     * RealSense service callback
     */
    IAprSenseServiceCallback.Stub mAprSenseServiceCallback
            = new IAprSenseServiceCallback.Stub() {
        // Dispatches the service's state code: started, stopped and error go to the matching
        // notify method, and only the error path uses errorCode and errorMsg; any other code is
        // ignored. Being a binder Stub, it runs on a binder thread, not on the main thread.
        @Override
        public void onAprStateChanged(int state, int errorCode, String errorMsg)
                throws RemoteException {
            switch (state) {
                case VisionServiceState.APR_SENSE_STARTED:
                    notifyAprSenseStarted();
                    break;
                case VisionServiceState.APR_SENSE_STOPPED:
                    notifyRealSenseStopped();
                    break;
                case VisionServiceState.APR_SENSE_ERROR:
                    notifyRealSenseError(errorCode, errorMsg);
                    break;
                default:
                    break;
            }
        }
    };

    FindPersonsHandler.Stub mFindPersonHandler = new FindPersonsHandler.Stub() {
        @Override
        public void onFindPersons(List<Person> persons) throws RemoteException {
            // The callbacks are copied under the lock and invoked outside it, so a callback can
            // add or remove callbacks without the list changing under the loop.
            List<PersonDetectCallback> callbacks;
            synchronized (mPersonDetectCallback) {
                callbacks = new ArrayList<>(mPersonDetectCallback);
            }
            for (PersonDetectCallback callback : callbacks) {
                callback.onPersonDetected(persons);
            }
        }
    };

    IIMUDataCallback.Stub mIImuDataCallback = new IIMUDataCallback.Stub() {
        @Override
        public void onNewData(byte[] buff, int length, int frameCount) throws RemoteException {
            // Each bundle gets its own copy of buff. The buffer is rewound before the copy and
            // again before delivery, so every callback reads from byte 0. The list lock is held
            // while the callbacks run.
            synchronized (mIMUDataCallbacks) {
                for (IMUCallbackBundle bundle : mIMUDataCallbacks) {
                    // A fresh stream and channel are needed for each bundle, because reading
                    // consumes them.
                    ByteArrayInputStream stream = new ByteArrayInputStream(buff);
                    ReadableByteChannel channel = Channels.newChannel(stream);

                    bundle.buffer.rewind();

                    try {
                        channel.read(bundle.buffer);
                    } catch (IOException e) {
                        Logger.e(TAG, "An error occurs in copying the IMU data.", e);
                    }

                    bundle.buffer.rewind();
                    bundle.callback.onNewData(bundle.buffer, length, frameCount);
                }
            }
        }
    };

    /**
     * Person detect listener
     */
    private IPersonDetectionListener.Stub mIPersonDetectionListener = new IPersonDetectionListener.Stub() {

        @Override
        public void onPersonDetected(DTSPerson[] persons) throws RemoteException {
            // The field is read once into a local, so a concurrent stopDetectingPerson cannot
            // clear it between the check and the call.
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
        public void onPersonDetectionError(final int errorCode, final String errorMsg)
                throws RemoteException {
            PersonDetectListener listener = mPersonDetectListener;
            if (listener != null) {
                listener.onPersonDetectionError(errorCode, errorMsg);
            }
        }
    };

    /**
     * person tracking listener
     */
    private IPersonTrackingListener mIPersonTrackingListener = new IPersonTrackingListener.Stub() {

        @Override
        public void onPersonTracking(DTSPerson followTarget) throws RemoteException {
            // Forwards to the listener set by startPersonTracking; calls that arrive after it was
            // cleared are dropped.
            if (mPersonTrackingListener != null) {
                mPersonTrackingListener.onPersonTracking(followTarget);

            }
        }

        @Override
        public void onPersonTrackingResult(DTSPerson leadTarget) throws RemoteException {
            if (mPersonTrackingListener != null) {
                mPersonTrackingListener.onPersonTrackingResult(leadTarget);
            }
        }

        @Override
        public void onPersonTrackingError(final int errorCode, final String errorMsg)
                throws RemoteException {
            if (mPersonTrackingListener != null) {
                mPersonTrackingListener.onPersonTrackingError(errorCode, errorMsg);
            }
        }
    };

    /**
     * Person tracking with planner listener
     */
    private IPlannerPersonTackingListener mIPlannerPersonTackingListener
            = new IPlannerPersonTackingListener.Stub() {

        @Override
        public void onPlannerPersonTrackingResult(DTSPerson followTarget,
                                                  BaseControlCommand currentVelocity)
                throws RemoteException {
            // Forwards the target and the velocity command to the listener set by
            // startPlannerPersonTracking; nothing is delivered once it has been cleared.
            if (mPlannerPersonTrackingListener != null) {
                mPlannerPersonTrackingListener.onPersonTrackingWithPlannerResult
                        (followTarget, currentVelocity);
            }
        }

        @Override
        public void onPlannerPersonTrackingError(final int errorCode, final String errorMsg)
                throws RemoteException {
            if (mPlannerPersonTrackingListener != null) {
                mPlannerPersonTrackingListener.onPersonTrackingWithPlannerError(errorCode,
                        errorMsg);
            }
        }
    };

    /**
     * Person tracking with trajectory listener
     */
    private IPersonTrackingWithTrajectoryListener mIPersonTrackingWithTrajectoryListener
            = new IPersonTrackingWithTrajectoryListener.Stub() {

        @Override
        public void onPersonTrackingWithTrajectoryResult(
                DTSPerson followTarget,
                FollowTrajectory velocity)
                throws RemoteException {
            // Forwards the target and its FollowTrajectory to the listener set by
            // startTrajectoryPersonTracking; nothing is delivered once it has been cleared.
            if (mPersonTrackingWithTrajectoryListener != null) {
                mPersonTrackingWithTrajectoryListener.onPersonTrackingWithTrajectoryResult(
                        followTarget, velocity);
            }
        }

        @Override
        public void onPersonTrackingWithTrajectoryError(final int errorCode, final String errorMsg)
                throws RemoteException {
            if (mPersonTrackingWithTrajectoryListener != null) {
                mPersonTrackingWithTrajectoryListener.onPersonTrackingWithTrajectoryError(errorCode,
                        errorMsg);
            }
        }
    };

    /**
     * general tracking listener
     */
    private IGeneralTrackingListener mIGeneralTrackingListener = new IGeneralTrackingListener.Stub() {

        /**
         * Callback while object tracking has result
         */
        @Override
        public void onObjectTrackingResult(DTSObject dtsObject) throws RemoteException {
            // Forwards to the listener set by startGeneralTracking; results after
            // stopGeneralTracking are dropped.
            if (mGeneralTrackingListener != null) {
                mGeneralTrackingListener.onObjectTrackingResult(dtsObject);
            }
        }

        /**
         * Callback while object tracking error occurred
         */
        @Override
        public void onObjectTrackingError(final int errorCode, final String errorMsg)
                throws RemoteException {
            if (mGeneralTrackingListener != null) {
                mGeneralTrackingListener.onObjectTrackingError(errorCode, errorMsg);
            }
        }
    };

    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The platform calls this on the main thread once the bind succeeds; the proxy is
            // stored first because afterOnServiceConnected uses it.
            mAprSenseAIDLService = IAprSenseService.Stub.asInterface(service);
            afterOnServiceConnected();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // The proxy and the DTS flag are cleared first, so calls from other threads fail in
            // checkConnected or checkDtsStarted while the rest is torn down.
            mAprSenseAIDLService = null;
            mDTSEnabled.set(false);
            // Notify vision service has disconnected states
            notifyServiceDisconnected();
            // The listener is told onUnbind, and clearing mContext makes isBind false, so a new
            // bindService binds again. No remote calls are made here, because the service is gone.
            mListener.onUnbind("Service disconnected.");
            mContext = null;

            // Release socket
            synchronized (mFrameTransferMap) {
                for (int i = 0; i < mFrameTransferMap.size(); i++) {
                    FrameClientThread clientThread = mFrameTransferMap.valueAt(i);
                    clientThread.disconnect();
                }

                mFrameTransferMap.clear();
            }

            // Release share memory
            synchronized (mFrameTransferSharedMemoryMap) {
                for (int i = 0; i < mFrameTransferSharedMemoryMap.size(); i++) {
                    SharedMemoryHolder holder = mFrameTransferSharedMemoryMap.valueAt(i);
                    holder.parcelFileDescriptor = null;
                    try {
                        holder.inputStream.close();
                    } catch (IOException e) {
                        // ignore
                    }
                    holder.inputStream = null;
                }

                mFrameTransferSharedMemoryMap.clear();
            }

            synchronized (mImageCallbackMap) {
                // Stream claims are simply dropped; unlike unbindService, no stop is sent to the
                // service.
                mImageCallbackMap.clear();
            }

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

            synchronized (mIMUDataCallbacks) {
                mIMUDataCallbacks.clear();
            }

            synchronized (mMemoryFileBufferCacheArray) {
                mMemoryFileBufferCacheArray.clear();
            }

            Logger.v(TAG, "VisionService disconnected.");
        }
    };

    private void notifyServiceConnected() {
        // Runs under the list lock, after mListener.onBind.
        synchronized (mVisionServiceCallbacks) {
            for (VisionServiceCallback visionServiceCallback : mVisionServiceCallbacks) {
                visionServiceCallback.onServiceConnected();
            }
        }
    }

    private void notifyServiceDisconnected() {
        synchronized (mVisionServiceCallbacks) {
            for (VisionServiceCallback visionServiceCallback : mVisionServiceCallbacks) {
                visionServiceCallback.onServiceDisconnected();
            }

            // The list is emptied after notifying, so callbacks have to be added again before a
            // later connection.
            mVisionServiceCallbacks.clear();
        }
    }

    private void notifyAprSenseStarted() {
        // State notifications run while the list lock is held, on the thread that delivered the
        // state change.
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

    private void notifyRealSenseError(int errCode, String errMsg) {
        synchronized (mAprSenseStateCallback) {
            for (AprSenseStateCallback aprSenseStateCallback : mAprSenseStateCallback) {
                aprSenseStateCallback.onAprSenseError(errCode, errMsg);
            }
        }
    }

    /**
     * A three-step handshake: register the state callback and the find-persons handler, compare
     * versions, then register this client with a new Binder and the package name. Any failure
     * reports onUnbind and undoes the binding through unbindService; only full success calls
     * onBind and notifies the service callbacks.
     */
    protected void afterOnServiceConnected() {
        try {
            mAprSenseAIDLService.addCallback(mAprSenseServiceCallback);
            mAprSenseAIDLService.addFindPersonHandler(mFindPersonHandler);
        } catch (RemoteException e) {
            String errMsg = "Cannot add the internal VisionService callback, err = " + e.getMessage();
            // Only this first step also reports an error, with code 1, to the state callbacks.
            notifyRealSenseError(1, errMsg);
            mListener.onUnbind(errMsg);
            // unbindService already clears mContext; the assignment after it clears it again.
            this.unbindService();
            mContext = null;

            Logger.e(TAG, errMsg, e);
            return;
        }

        String errMsg;
        try {
            Version serviceVersion = mAprSenseAIDLService.getVersion();
            // check compares the client Version from getVersion with the service's and throws
            // VersionMismatchException when they do not match; any other exception gets its own
            // message below.
            getVersion().check("VersionInfo", serviceVersion);
        } catch (VersionMismatchException e) {
            errMsg = "Version mismatch: " + e.getMessage();
            mListener.onUnbind(errMsg);
            this.unbindService();
            mContext = null;

            Logger.e(TAG, errMsg, e);
            return;
        } catch (Exception e) {
            errMsg = "Cannot get VisionService version, err = " + e.getMessage();
            mListener.onUnbind(errMsg);
            this.unbindService();
            mContext = null;

            Logger.e(TAG, errMsg, e);
            return;
        }

        try {
            // A new Binder object is passed to the service together with the package name.
            mAprSenseAIDLService.registerClient(new Binder(), mContext.getPackageName());
        } catch (Exception e) {
            String errStr = "Register client to service error";
            Logger.e(TAG, errStr);
            mListener.onUnbind(errStr);
            this.unbindService();
            mContext = null;
            return;
        }

        mListener.onBind();
        // Notify vision service has connected states.
        this.notifyServiceConnected();
        Logger.v(TAG, "AprSenseService connected.");
    }

    /**
     * Built anew from the VersionInfo constants on every call.
     */
    public Version getVersion() {
        return new Version(VersionInfo.version_channel, VersionInfo.version_name, VersionInfo.version_code,
                VersionInfo.version_min);
    }

    /**
     * Sets the proxy directly without binding, so checkConnected passes while isBind stays false.
     */
    protected void setAprSenseAIDLService(IAprSenseService realSenseAIDLService) {
        mAprSenseAIDLService = realSenseAIDLService;
    }

    /**
     * Starts the left and right external depth streams as memory-file frame-buffer streams; if the
     * right start throws, the left one keeps running until stopExtDepth.
     */
    public void startExtDepth(int depthOneType, int depthTwoType) {
        checkConnected();

        StreamInfo depthOneConfig = ExtDepthStreamFactory.createExtDepthConfig(depthOneType, StreamType.EXT_DEPTH_L);
        startImageStreamToBufferByMemoryFile(depthOneConfig);

        StreamInfo depthTwoConfig = ExtDepthStreamFactory.createExtDepthConfig(depthTwoType, StreamType.EXT_DEPTH_R);
        startImageStreamToBufferByMemoryFile(depthTwoConfig);
    }

    public void stopExtDepth() {
        checkConnected();

        // Each stop only warns for a side that is not running.
        stopImageTransferMemoryFileBuffer(StreamType.EXT_DEPTH_L);
        stopImageTransferMemoryFileBuffer(StreamType.EXT_DEPTH_R);
    }

    RS2Intrinsic getExtDepthIntrinsics(int sourceType) {
        checkConnected();

        try {
            return mAprSenseAIDLService.getExtDepthIntrinsics(sourceType);
        } catch (RemoteException e) {
            throw new VisionServiceException(e.getMessage(), e);
        }

    }

    /**
     * Needs only a connection; the flag is passed as given.
     */
    public void setExtDepthEmitterEnabled(boolean enable) {
        checkConnected();
        try {
            mAprSenseAIDLService.setExtDepthEmitterEnabled(enable);
        } catch (RemoteException e) {
            throw new VisionServiceException(e.getMessage(), e);
        }
    }

    /**
     * A per-stream switch that needs a connection but no running module.
     */
    void setAutoExposureEnabled(int streamType, boolean enable) {
        checkConnected();
        try {
            mAprSenseAIDLService.setAutoExposureEnabled(streamType, enable);
        } catch (RemoteException e) {
            throw new VisionServiceException(e.getMessage(), e);
        }
    }

    int getExposureCondition() {
        // Needs DTS to be enabled, not only a connection.
        checkDtsStarted();
        try {
            return mAprSenseAIDLService.getExposureCondition();
        } catch (RemoteException e) {
            throw new VisionServiceException(e.getMessage(), e);
        }
    }

    /**
     * The callback object is handed to the service; only a connection is required.
     */
    void recoverDevices(IAprSenseRecoverCallback callback) {
        checkConnected();
        try {
            mAprSenseAIDLService.recoverDevices(callback);
        } catch (RemoteException e) {
            throw new VisionServiceException(e.getMessage(), e);
        }
    }

    /**
     * Returns the service's string; a RemoteException is not thrown but turned into a string that
     * starts with remoteException, followed by the message.
     */
    public String setOptions(int sourceType, int option, float data) {
        checkConnected();
        String result = "";
        try {
            result = mAprSenseAIDLService.setOptions(sourceType, option, data);
        } catch (RemoteException e) {
            Logger.e(TAG, "setOptions RemoteException -> " + e.getLocalizedMessage());
            result = "remoteException " + e.getLocalizedMessage();
        }
        return result;
    }

    /**
     * Non-static inner holder for one pull-mode shared-memory stream: the descriptor from
     * setupImageTransferSharedMemory and the FileInputStream that reads it.
     */
    private class SharedMemoryHolder {
        ParcelFileDescriptor parcelFileDescriptor;
        FileInputStream inputStream;
    }

    /**
     * This method and the three after it call the service without checkConnected, so they work
     * only while the proxy is set.
     */
    Surface getSurface() {
        try {
            return mAprSenseAIDLService.getSurface();
        } catch (RemoteException e) {
            throw new VisionServiceException(e.getMessage(), e);
        }
    }

    void setVideoSource(int source) {
        try {
            mAprSenseAIDLService.setVideoSource(source);
        } catch (RemoteException e) {
            throw new VisionServiceException(e.getMessage(), e);
        }
    }

    void setPoseRecognitionEnabled(boolean enable) {
        try {
            mAprSenseAIDLService.setPoseRecognitionEnabled(enable);
        } catch (RemoteException e) {
            throw new VisionServiceException(e.getMessage(), e);
        }
    }

    boolean isPoseRecognitionEnabled() {
        try {
            return mAprSenseAIDLService.isPoseRecognitionEnabled();
        } catch (RemoteException e) {
            throw new VisionServiceException(e.getMessage(), e);
        }
    }
}
