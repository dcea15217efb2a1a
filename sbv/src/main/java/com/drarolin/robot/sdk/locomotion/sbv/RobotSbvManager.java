/*
 * Connects an app to a locomotion service through Android's bindService and forwards base
 * movement, sensor, cart mode, VLS and checkpoint calls to it over Binder. One shared instance
 * comes from getInstance, and bindService starts the connection. When the service connects, the
 * ServiceConnection checks versions, registers a watcher and the checkpoint and obstacle
 * callbacks, then sets isBind and calls the caller's onBind. Each remote call wraps
 * RemoteException in RobotBaseException. While an origin is set through setOriginalPoint, odometry
 * poses and checkpoints are converted between the service's frame and a VirtualMap frame in both
 * directions.
 */
package com.drarolin.robot.sdk.locomotion.sbv;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.drarolin.robot.algo.IVLSPoseListener;
import com.drarolin.robot.algo.Pose2D;
import com.drarolin.robot.algo.PoseVLS;
import com.drarolin.robot.algo.VLSPoseListener;
import com.drarolin.robot.algo.minicontroller.CheckPoint;
import com.drarolin.robot.algo.minicontroller.CheckPointStateListener;
import com.drarolin.robot.algo.minicontroller.ObstacleStateChangedListener;
import com.drarolin.robot.algo.minicontroller.VirtualMap;
import com.drarolin.robot.sdk.base.bind.ServiceBinder;
import com.drarolin.robot.sdk.base.log.Logger;
import com.drarolin.robot.sdk.base.version.Version;
import com.drarolin.robot.sdk.base.version.VersionMismatchException;

class RobotSbvManager extends IBase implements ServiceBinder {
    private static final String TAG = "RobotSbvManager";

    /**
     * isBind becomes true only after onServiceConnected finishes every check and registration.
     * mBindRequested stays true from an accepted bindService request until unbindService or
     * bindError, so together the two flags stop duplicate bind requests.
     */
    private boolean isBind = false;
    private boolean mBindRequested = false;
    /**
     * Null until onServiceConnected and again after onServiceDisconnected; the forwarding methods
     * below dereference it without a check, so they need a live connection.
     */
    protected IRobotSbvService mRobotSbvService;
    private BindStateListener mBindStateListener;
    /**
     * When non-null, poses and checkpoints are translated between odometry and the virtual frame;
     * methods copy it into a local first, so a concurrent cleanOriginalPoint cannot change it
     * partway through a call.
     */
    private VirtualMap mVirtualMap;
    private CheckPointStateListener mCheckPointStateListener;
    private ObstacleStateChangedListener mObstacleStateChangedListener;

    /**
     * volatile so the unsynchronized first check in getInstance sees a fully constructed instance.
     */
    private static volatile RobotSbvManager mInstance;

    private static final String SERVICE_PACKAGE_NAME = "com.drarolin.robot.host.coreservice.locomotionservice";
    private static final String SERVICE_CLASS_NAME =
            "com.drarolin.robot.host.coreservice.locomotionservice.RobotSbvService";
    protected RobotSbvManager() {
    }

    /**
     * The listener is replaced on every call, even when a bind is already pending or done; in that
     * case true is returned without a new request, and the new listener receives the later onBind
     * and onUnbind events. The application context is kept, so the binding does not depend on a
     * short-lived component. The return value is whatever Context.bindService reports.
     */
    public synchronized boolean bindService(Context context, BindStateListener bindStateListener) {
        if (context == null || bindStateListener == null) {
            throw new IllegalArgumentException("context and listener can't null");
        }
        mBindStateListener = bindStateListener;
        if (isBind || mBindRequested) {
            return true;
        }
        mContext = context.getApplicationContext();
        mBindRequested = connectService(mContext);
        return mBindRequested;
    }

    /**
     * Double-checked locking: once the instance exists, the fast path skips the lock, and the
     * second check inside the lock stops two threads from both constructing one.
     */
    static RobotSbvManager getInstance() {
        if (mInstance != null) {
            return mInstance;
        }
        synchronized (RobotSbvManager.class) {
            if (mInstance == null) {
                mInstance = new RobotSbvManager();
            }
        }
        return mInstance;
    }

    /**
     * The bind request flag is cleared first, so a repeated call returns early. A failed
     * unregister is only logged, and unbinding still happens.
     */
    public synchronized void unbindService() {
        if (!mBindRequested) {
            return;
        }
        mBindRequested = false;
        if (isBind) {
            isBind = false;
            try {
                mRobotSbvService.unregisterWatcher(this.mContext.getPackageName());
            } catch (RemoteException e) {
                Logger.e(TAG, e.getMessage(), e);
            }
        }
        mContext.unbindService(mServiceConnection);
    }

    public boolean isBind() {
        return isBind;
    }

    public BindStateListener getBindStateListener() {
        return mBindStateListener;
    }

    Context mContext;

    /**
     * Targets the service by action, package and explicit class, and BIND_AUTO_CREATE lets the
     * system create it if it is not running. The result only says the request was accepted; the
     * connection itself arrives later in mServiceConnection.
     */
    synchronized boolean connectService(Context context) {
        Intent intent = new Intent();
        intent.setAction(SERVICE_CLASS_NAME);
        intent.setPackage(SERVICE_PACKAGE_NAME);
        intent.setClassName(SERVICE_PACKAGE_NAME, SERVICE_CLASS_NAME);
        return context.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    // locomotion
    @Override
    LinearVelocity getLinearVelocity() {
        // Each forwarding method below has the same shape: call the service, and on
        // RemoteException rethrow it wrapped in RobotBaseException, so callers only ever see an
        // unchecked exception.
        try {
            return mRobotSbvService.getLinearVelocity();
        } catch (RemoteException e) {
            e.printStackTrace();
            throw new RobotBaseException("Get LinearVelocity error", e);
        }
    }

    @Override
    void setLinearVelocity(float speed) {
        try {
            mRobotSbvService.setLinearVelocity(speed);
        } catch (RemoteException e) {
            e.printStackTrace();
            throw new RobotBaseException("Set LinearVelocity error", e);
        }
    }

    @Override
    AngularVelocity getAngularVelocity() {
        try {
            return mRobotSbvService.getAngularVelocity();
        } catch (RemoteException e) {
            e.printStackTrace();
            throw new RobotBaseException("Get AngularVelocity error", e);
        }
    }

    @Override
    void setAngularVelocity(float angularSpeed) {
        try {
            mRobotSbvService.setAngularVelocity(angularSpeed);
        } catch (RemoteException e) {
            e.printStackTrace();
            throw new RobotBaseException("Set AngularVelocity error", e);
        }
    }

    @Override
    float getMileage() {
        try {
            return mRobotSbvService.getMileage();
        } catch (RemoteException e) {
            e.printStackTrace();
            throw new RobotBaseException("Get Mileage error", e);
        }
    }

    @Override
    void stop() {
        // Zero linear speed first, then zero angular speed, as two separate remote calls; if the
        // first throws, the angular speed is never sent.
        setLinearVelocity(0);
        setAngularVelocity(0);
    }

    LinearVelocity getLinearVelocityLimit() {
        try {
            return mRobotSbvService.getLinearVelocityLimit();
        } catch (RemoteException e) {
            e.printStackTrace();
            throw new RobotBaseException("Get LinearVelocityLimit error", e);
        }
    }

    AngularVelocity getAngularVelocityLimit() {
        try {
            return mRobotSbvService.getAngularVelocityLimit();
        } catch (RemoteException e) {
            e.printStackTrace();
            throw new RobotBaseException("Get AngularVelocityLimit error", e);
        }
    }

    @Override
    void setOnBaseStateChangeListener(Base.BaseStateListener listener) {
        // Reports the current base state to the listener once, synchronously, and does not keep
        // the listener. The checks run in priority order, so a lifted base reports STATE_LIFT_UP
        // even if it is also locked or pushed. getSbvState may be queried twice: 4 gives
        // STATE_SPEED_CONTROL, 2 gives STATE_ROBOT_RIDING, and any other value gives
        // STATE_SBV_NORMAL.
        try {
            if (mRobotSbvService.isSbvLifted()) {
                listener.onBaseStateChange(Base.BaseState.STATE_LIFT_UP);
            } else if (mRobotSbvService.isSbvInStepOnState()) {
                listener.onBaseStateChange(Base.BaseState.STATE_STEP_ON);
            } else if (mRobotSbvService.getLockingState()) {
                listener.onBaseStateChange(Base.BaseState.STATE_LOCKING);
            } else if (mRobotSbvService.getPushingState()) {
                listener.onBaseStateChange(Base.BaseState.STATE_PUSHING);
            } else if (mRobotSbvService.getSbvState() == 4) {
                listener.onBaseStateChange(Base.BaseState.STATE_SPEED_CONTROL);
            } else if (mRobotSbvService.getSbvState() == 2) {
                listener.onBaseStateChange(Base.BaseState.STATE_ROBOT_RIDING);
            } else {
                listener.onBaseStateChange(Base.BaseState.STATE_SBV_NORMAL);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            throw new RobotBaseException("setOnBaseStateChangeListener", e);
        }
    }

    void triggerRobotDeformation(int form) {
        try {
            mRobotSbvService.triggerRobotDeformation(form);
        } catch (RemoteException e) {
            e.printStackTrace();
            throw new RobotBaseException("triggerRobotDeformation", e);
        }
    }

    @Override
    BaseTicks getTicks() {
        try {
            return mRobotSbvService.getTicks();
        } catch (RemoteException e) {
            e.printStackTrace();
            throw new RobotBaseException("getTicks error", e);
        }
    }

    @Override
    Pose2D getOdometryPose(long time) {
        try {
            // With no origin set, the raw odometry pose is returned; otherwise it is converted
            // with mapToVirtual.
            Pose2D pose2D = mRobotSbvService.getOdometryPose(time);
            VirtualMap virtualMap = mVirtualMap;
            if (virtualMap == null) {
                return pose2D;
            }
            return virtualMap.mapToVirtual(pose2D);
        } catch (RemoteException e) {
            throw new RobotBaseException("get odometry pose error", e);
        }
    }

    @Override
    void setOriginalPoint(Pose2D currentPose2D) {
        // Replaces any earlier origin; later poses and checkpoints are expressed through this
        // VirtualMap until cleanOriginalPoint clears it.
        mVirtualMap = new VirtualMap(currentPose2D);
    }

    @Override
    void cleanOriginalPoint() {
        mVirtualMap = null;
    }

    @Override
    void setOnCheckPointArrivedListener(CheckPointStateListener listener) {
        // Only stored here; mICheckPointStateListener reads it on each service callback, and a
        // null value makes those callbacks return early.
        mCheckPointStateListener = listener;
    }

    @Override
    CheckPoint addCheckPoint(float x, float y) {
        try {
            VirtualMap virtualMap = mVirtualMap;
            if (virtualMap != null) {
                // The target given in the virtual frame is mapped to odometry with a zero yaw
                // before it is sent. The service's checkpoint is then mapped back, so the caller
                // gets coordinates in its own frame with the service's id kept.
                Pose2D pose2D = virtualMap.mapToOdometry(x, y, 0f);
                CheckPoint checkPoint = mRobotSbvService.addCheckPoint0(pose2D.getX(), pose2D.getY());
                Pose2D virtualPose = virtualMap.mapToVirtual(checkPoint.getX(), checkPoint.getY(),
                        checkPoint.getOrientation());
                return new CheckPoint(checkPoint.getId(), virtualPose.getX(), virtualPose.getY(), virtualPose.getTheta());
            }
            return mRobotSbvService.addCheckPoint0(x, y);
        } catch (RemoteException e) {
            throw new RobotBaseException("addCheckPoint0 error", e);
        }
    }

    @Override
    CheckPoint addCheckPoint(float x, float y, float yaw) {
        try {
            VirtualMap virtualMap = mVirtualMap;
            if (virtualMap != null) {
                // Same round trip as the two-argument version, except that the caller's yaw is
                // also converted and sent.
                Pose2D pose2D = virtualMap.mapToOdometry(x, y, yaw);
                CheckPoint checkPoint = mRobotSbvService.addCheckPoint1(pose2D.getX(), pose2D.getY(), pose2D.getTheta());
                Pose2D virtualPose = virtualMap.mapToVirtual(checkPoint.getX(), checkPoint.getY(),
                        checkPoint.getOrientation());
                return new CheckPoint(checkPoint.getId(), virtualPose.getX(), virtualPose.getY(), virtualPose.getTheta());
            }
            return mRobotSbvService.addCheckPoint1(x, y, yaw);
        } catch (RemoteException e) {
            throw new RobotBaseException("addCheckPoint1 error", e);
        }
    }

    @Override
    void clearCheckPointsAndStop() {
        try {
            mRobotSbvService.clearCheckPointsAndStop();
        } catch (RemoteException e) {
            throw new RobotBaseException("clearCheckPointsAndStop error", e);
        }
    }

    @Override
    void updateTarget(float distance, float angle) {
        try {
            mRobotSbvService.updateTarget(distance, angle);
        } catch (RemoteException e) {
            throw new RobotBaseException("updateTarget error", e);
        }
    }

    private int mControlMode;

    @Override
    void setControlMode(int mode) {
        try {
            // The cached mode is updated only after the remote call succeeds, so a failure leaves
            // the old value in place.
            mRobotSbvService.setControlMode(mode);
            mControlMode = mode;
        } catch (RemoteException e) {
            throw new RobotBaseException("setControlMode error", e);
        }
    }

    @Override
    int getControlMode() {
        try {
            // Refreshes the cache from the service on every read instead of returning the stored
            // value.
            mControlMode = mRobotSbvService.getControlMode();
            return mControlMode;
        } catch (RemoteException e) {
            throw new RobotBaseException("getControlMode error", e);
        }
    }

    /**
     * Shared by both checkpoint callbacks to express a service checkpoint in the virtual frame
     * while keeping its id; with no origin, the same object is returned unchanged.
     */
    private CheckPoint VirtualMapping(CheckPoint checkPoint) {
        VirtualMap virtualMap = mVirtualMap;
        if (virtualMap == null) {
            return checkPoint;
        }
        Pose2D virtualPose = virtualMap.mapToVirtual(checkPoint.getX(),
                checkPoint.getY(), checkPoint.getOrientation());
        return new CheckPoint(checkPoint.getId(), virtualPose.getX(), virtualPose.getY(), virtualPose.getTheta());
    }

    /**
     * Used when a connection fails: it tells the listener first, then clears both flags so a later
     * bindService can try again, and finally releases the binding.
     */
    private void bindError(Exception e, String err) {
        mBindStateListener.onUnbind(err);
        Logger.e(TAG, err, e);
        isBind = false;
        mBindRequested = false;
        mContext.unbindService(mServiceConnection);
    }


    @Override
    int getRobotPower() {
        try {
            return mRobotSbvService.getRobotPower();
        } catch (RemoteException e) {
            throw new RobotBaseException("getRobotPower error", e);
        }
    }

    @Override
    UltrasonicData getUltrasonicDistance() {
        try {
            return mRobotSbvService.getUltrasonicDistance();
        } catch (RemoteException e) {
            throw new RobotBaseException("getUltrasonicDistance error", e);
        }
    }

    @Override
    void setUltrasonicObstacleAvoidanceEnabled(boolean enable) {
        try {
            mRobotSbvService.setUltrasonicObstacleAvoidanceEnabled(enable);
        } catch (RemoteException e) {
            throw new RobotBaseException("call setUltrasonicObstacleAvoidanceEnabled error", e);
        }
    }

    @Override
    boolean isUltrasonicObstacleAvoidanceEnabled() {
        try {
            return mRobotSbvService.isUltrasonicObstacleAvoidanceEnabled();
        } catch (RemoteException e) {
            throw new RobotBaseException("call isUltrasonicObstacleAvoidanceEnabled error", e);
        }
    }

    @Override
    void setUltrasonicObstacleAvoidanceDistance(float distance) {
        try {
            mRobotSbvService.setUltrasonicObstacleAvoidanceDistance(distance);
        } catch (RemoteException e) {
            throw new RobotBaseException("call setUltrasonicObstacleAvoidanceDistance error", e);
        }
    }

    @Override
    float getUltrasonicObstacleAvoidanceDistance() {
        try {
            return mRobotSbvService.getUltrasonicObstacleAvoidanceDistance();
        } catch (RemoteException e) {
            throw new RobotBaseException("call getUltrasonicObstacleAvoidanceDistance error", e);
        }
    }

    void setObstacleStateChangedListener(ObstacleStateChangedListener listener) {
        mObstacleStateChangedListener = listener;
    }

    @Override
    void setCartMode(boolean enable) {
        try {
            // The boolean goes to the service as 1 for enabled and 0 for disabled.
            if (enable) {
                mRobotSbvService.setSbvFreeMode(1);
            } else {
                mRobotSbvService.setSbvFreeMode(0);
            }

        } catch (RemoteException e) {
            throw new RobotBaseException("setCartMode", e);
        }
    }

    @Override
    boolean isInCartMode() {
        try {
            return mRobotSbvService.isSbvInFreeMode();
        } catch (RemoteException e) {
            throw new RobotBaseException("isInCartMode", e);
        }
    }

    @Override
    int getCartMile() {
        try {
            return mRobotSbvService.getFreeModeMile();
        } catch (RemoteException e) {
            throw new RobotBaseException("getCartMile", e);
        }
    }

    @Override
    boolean isCartModeWheelSlip() {
        try {
            return mRobotSbvService.isFreeModeWheelSlip();
        } catch (RemoteException e) {
            throw new RobotBaseException("isCartModeWheelSlip", e);
        }
    }

    /**
     * listener must be non-null. It is called from the service's callback on a Binder thread.
     */
    @Override
    void startVLS(boolean enableVio, boolean enableCalib, StartVLSListener listener) {
        try {
            // Wraps the caller's listener in a Binder stub, so the service can call back across
            // processes.
            mRobotSbvService.startVLS(enableVio, enableCalib, new IStartVLSListener.Stub() {
                @Override
                public void onOpened() throws RemoteException {
                    listener.onOpened();
                }

                @Override
                public void onError(String message) throws RemoteException {
                    listener.onError(message);
                }
            });
        } catch (RemoteException e) {
            throw new RobotBaseException("startVLS", e);
        }
    }

    @Override
    boolean isVLSStarted() {
        try {
            return mRobotSbvService.isVLSStarted();
        } catch (RemoteException e) {
            throw new RobotBaseException("isVLSStarted", e);
        }
    }

    @Override
    void stopVLS() {
        try {
            mRobotSbvService.stopVLS();
        } catch (RemoteException e) {
            throw new RobotBaseException("stopVLS", e);
        }
    }

    @Override
    PoseVLS getVLSPose(long timestamp) {
        try {
            return mRobotSbvService.getVLSPose(timestamp);
        } catch (RemoteException e) {
            throw new RobotBaseException("getVLSPose", e);
        }
    }

    @Override
    void setVLSPoseListener(VLSPoseListener listener) {
        try {
            // Each call passes a new stub that forwards every pose update with its fields
            // unchanged; VLS poses are not passed through the VirtualMap.
            mRobotSbvService.setVLSPoseListener(new IVLSPoseListener.Stub() {
                @Override
                public void onVLSPoseUpdate(long timestamp, float pose_x, float pose_y, float pose_theta, float v, float w) throws RemoteException {
                    listener.onVLSPoseUpdate(timestamp, pose_x, pose_y, pose_theta, v, w);
                }
            });
        } catch (RemoteException e) {
            throw new RobotBaseException("setVLSPoseListener", e);
        }
    }

    @Override
    void setNavigationDataSource(int sourceType) {
        try {
            mRobotSbvService.setNavigationDataSource(sourceType);
        } catch (RemoteException e) {
            throw new RobotBaseException("setNavigationDataSource", e);
        }
    }

    // navigation
    ICheckPointStateListener.Stub mICheckPointStateListener = new ICheckPointStateListener.Stub() {
        @Override
        public void onCheckPointArrived(CheckPoint checkPoint, Pose2D realPose, boolean isLast) throws RemoteException {
            // The listener field is read into a local once, so a concurrent change cannot make it
            // null between the check and the call.
            final CheckPointStateListener listener = mCheckPointStateListener;
            if (listener == null) {
                return;
            }
            // When an origin is set, both the checkpoint and the real pose are converted to the
            // virtual frame, matching the coordinates addCheckPoint returned.
            VirtualMap virtualMap = mVirtualMap;
            if (virtualMap != null) {
                realPose = virtualMap.mapToVirtual(realPose);
            }
            listener.onCheckPointArrived(VirtualMapping(checkPoint), realPose, isLast);
        }

        @Override
        public void onCheckPointMiss(CheckPoint checkPoint, Pose2D realPose, boolean isLast, int reason) throws RemoteException {
            // Same handling as an arrival; the miss reason is passed through unchanged.
            final CheckPointStateListener listener = mCheckPointStateListener;
            if (listener == null) {
                return;
            }
            VirtualMap virtualMap = mVirtualMap;
            if (virtualMap != null) {
                realPose = virtualMap.mapToVirtual(realPose);
            }
            listener.onCheckPointMiss(VirtualMapping(checkPoint), realPose, isLast, reason);
        }
    };

    IObstacleStateChangedListener mIObstacleStateChangedListener
            = new IObstacleStateChangedListener.Stub() {
        @Override
        public void onObstacleStateChanged(int state) throws RemoteException {
            // Obstacle states are forwarded without any frame conversion, and the event is dropped
            // if no listener is set.
            final ObstacleStateChangedListener listener = mObstacleStateChangedListener;
            if (listener == null) {
                return;
            }
            listener.onObstacleStateChanged(state);
        }
    };

    ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Order matters here: the version check runs before any registration, so a service
            // with a mismatched or unreadable version is released through bindError and is never
            // marked bound.
            mRobotSbvService = IRobotSbvService.Stub.asInterface(service);
            // version check
            Version current = VersionInfo.getVersion();
            try {
                Version host = mRobotSbvService.getVersion();
                current.check("VersionInfo", host);
            } catch (RemoteException e) {
                String err = "Cannot get Service version, err = " + e.getMessage();
                bindError(e, err);
                return;
            } catch (VersionMismatchException e) {
                String err = "Version mismatch: " + e.getMessage();
                bindError(e, err);
                return;
            }

            try {
                // Registers this package as a watcher, installs both callback stubs, then caches
                // the control mode; a RemoteException at any of these steps also ends in
                // bindError.
                mRobotSbvService.registerWatcher(service, mContext.getPackageName());
                mRobotSbvService.setOnCheckPointArrivedListener(mICheckPointStateListener);
                mRobotSbvService.setObstacleStateChangeListener(mIObstacleStateChangedListener);
                mControlMode = mRobotSbvService.getControlMode();
            } catch (RemoteException e) {
                bindError(e, e.getMessage());
                return;
            }
            // Set only after every earlier step has succeeded, just before the caller is told.
            isBind = true;
            mBindStateListener.onBind();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // A failed unregister is only logged. The service reference is cleared and the
            // listener is told, but mBindRequested stays set, so a later bindService call returns
            // true without making a new request.
            try {
                mRobotSbvService.unregisterWatcher(mContext.getPackageName());
            } catch (RemoteException e) {
                Logger.e(TAG, "unregisterWatcher", e);
            }
            isBind = false;
            mRobotSbvService = null;
            mBindStateListener.onUnbind("Service Disconnected");
        }
    };
}
