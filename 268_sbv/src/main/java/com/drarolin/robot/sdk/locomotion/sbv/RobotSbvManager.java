/*
 * Client for the robot base service, reached over Android binding. bindService sends an explicit
 * bind request, and onServiceConnected then turns the binder into an IRobotSbvService proxy,
 * checks versions, registers a watcher and the checkpoint callback stub, and caches the control
 * mode before reporting onBind. After that, each motion, state, odometry and checkpoint method
 * forwards to the proxy and wraps any RemoteException in RobotBaseException. The methods share
 * four pieces of state: the proxy (set on connect, cleared on disconnect), isBind, the cached
 * mControlMode that gates checkpoint and target calls, and an optional VirtualMap that converts
 * checkpoint coordinates between the caller's frame and odometry.
 */
package com.drarolin.robot.sdk.locomotion.sbv;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.drarolin.robot.algo.Pose2D;
import com.drarolin.robot.algo.minicontroller.CheckPoint;
import com.drarolin.robot.algo.minicontroller.CheckPointStateListener;
import com.drarolin.robot.algo.minicontroller.VirtualMap;
import com.drarolin.robot.sdk.base.bind.ServiceBinder;
import com.drarolin.robot.sdk.base.log.Logger;
import com.drarolin.robot.sdk.base.version.Version;
import com.drarolin.robot.sdk.base.version.VersionMismatchException;

/**
 * Represent two-wheel vehicle client.
 */
class RobotSbvManager implements ServiceBinder {
    private static final String TAG = "RobotSbvManager";

    private static final String SERVICE_PACKAGE_NAME = "com.drarolin.robot.host.coreservice.locomotionservice";
    private static final String SERVICE_CLASS_NAME = "com.drarolin.robot.host.coreservice.locomotionservice.RobotSbvService";
    protected IRobotSbvService mRobotSbvService;
    Context mContext;
    /**
     * True from an accepted bind request until unbindService, a service disconnect or bindError;
     * the ServiceConnection callbacks also write it, outside this object's monitor.
     */
    private boolean isBind = false;
    private ServiceBinder.BindStateListener mBindStateListener;
    private CheckPointStateListener mCheckPointStateListener;
    /**
     * When non-null, checkpoint coordinates going in and coming back are in a frame anchored at
     * the pose given to setOriginalPoint. When null, they are raw odometry coordinates.
     */
    private VirtualMap mVirtualMap;
    /**
     * Local copy of the service's control mode, refreshed on connect, by setControlMode and by
     * getControlMode. addCheckPoint and updateTarget check this copy and do not ask the service.
     */
    private int mControlMode;

    protected RobotSbvManager() {
    }

    @Override
    public synchronized boolean bindService(Context context, BindStateListener listener) {
        // Both arguments are checked before any field changes, so a rejected call leaves the
        // manager as it was.
        if (context == null || listener == null) {
            throw new IllegalArgumentException("context and listener can't null");
        }
        // The listener is replaced even when already bound. In that case the method returns true
        // at once and the new listener gets no onBind, since onBind is only sent from
        // onServiceConnected.
        mBindStateListener = listener;
        if (isBind) {
            return true;
        }
        // The application context is stored and used for both bind and unbind, so the binding is
        // not tied to the caller's component.
        mContext = context.getApplicationContext();
        // This only records that Context.bindService accepted the request; the connection and
        // onBind arrive later through mServiceConnection.
        isBind = connectService(mContext);
        return isBind;
    }

    private static RobotSbvManager mInstance;

    /**
     * Lazily created singleton with double-checked locking. Base builds its own manager through
     * the constructor, so that manager and this instance are separate objects.
     */
    public static RobotSbvManager getInstance() {
        if (mInstance != null) {
            return mInstance;
        }

        synchronized (RobotSbvManager.class) {
            if (mInstance == null) {
                mInstance = new RobotSbvManager();
            }
            return mInstance;
        }

    }

    @Override
    public synchronized void unbindService() {
        // Calling this when not bound returns at once, so a repeated unbind does nothing.
        if (!isBind) {
            return;

        }
        isBind = false;
        try {
            // Unregistering the watcher is best effort: a RemoteException is only logged, and the
            // context unbind below still runs.
            if (mRobotSbvService != null) {
                mRobotSbvService.unregisterWatcher(mContext.getPackageName());
            }
        } catch (RemoteException e) {
            Logger.e(TAG, e.getMessage(), e);
        }
        mContext.unbindService(mServiceConnection);
    }

    @Override
    public boolean isBind() {
        return isBind;
    }

    @Override
    public BindStateListener getBindStateListener() {
        return mBindStateListener;
    }

    /**
     * The explicit Intent names both the package and the class. BIND_AUTO_CREATE makes Android
     * start the service if it is not running, and the returned boolean is Context.bindService's
     * answer.
     */
    public synchronized boolean connectService(Context context) {
        Intent intent = new Intent();
        intent.setAction(SERVICE_CLASS_NAME);
        intent.setPackage(SERVICE_PACKAGE_NAME);
        intent.setClassName(SERVICE_PACKAGE_NAME, SERVICE_CLASS_NAME);

        return context.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
    }


    ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Each step below must succeed before onBind is sent. Any failure goes to bindError,
            // which sends onUnbind and unbinds, so the listener gets exactly one of onBind or
            // onUnbind for this connection.
            mRobotSbvService = IRobotSbvService.Stub.asInterface(service);
            // The client Version from VersionInfo is checked against the service's Version. A
            // RemoteException while fetching it, or a VersionMismatchException from check, ends
            // the bind.
            Version client = VersionInfo.getVersion();
            Version server = null;
            try {
                server = mRobotSbvService.getVersion();
                client.check("VersionInfo", server);
            } catch (RemoteException e) {
                String message = "Cannot get Service version, err = " + e.getMessage();
                bindError(e, message);
                return;
            } catch (VersionMismatchException e) {
                String message = "Version mismatch: " + e.getMessage();
                bindError(e, message);
                return;
            }
            try {
                // The watcher is keyed by this app's package name, and the unregisterWatcher calls
                // use the same key. The checkpoint stub is installed next, and the control mode is
                // cached so the mode gates start from the service's actual mode.
                mRobotSbvService.registerWatcher(service, mContext.getPackageName());
                mRobotSbvService.setOnCheckPointArrivedListener(mICheckPointStateListener);
                mControlMode = mRobotSbvService.getControlMode();
            } catch (RemoteException e) {
                bindError(e, e.getMessage());
                return;
            }
            mBindStateListener.onBind();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Any RemoteException from unregistering is logged. The proxy is then dropped and the
            // listener gets onUnbind with a fixed reason.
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

    /**
     * Get the current linear velocity of the robot
     * @return LinearVelocity instance that contains the linear velocity of the robot.
     * @throws RobotBaseException
     */
    public LinearVelocity getLinearVelocity() {
        // Every proxy method below follows this pattern: it calls the service and turns a checked
        // RemoteException into an unchecked RobotBaseException carrying the cause.
        try {
            return mRobotSbvService.getLinearVelocity();
        } catch (RemoteException e) {
            e.printStackTrace();
            throw new RobotBaseException("Get LinearVelocity error", e);
        }
    }

    /**
     * Set the linear velocity of the robot
     * @param linearVelocity the linear velocity of the robot
     */
    public void setLinearVelocity(float linearVelocity) {
        try {
            mRobotSbvService.setLinearVelocity(linearVelocity);
        } catch (RemoteException e) {
            e.printStackTrace();
            throw new RobotBaseException("Set LinearVelocity error", e);
        }
    }

    /**
     * Get the current angular velocity of the robot
     * @return AngularVelocity instance that contains the angular velocity of the robot.
     * @throws RobotBaseException
     */
    public AngularVelocity getAngularVelocity() {
        try {
            return mRobotSbvService.getAngularVelocity();
        } catch (RemoteException e) {
            e.printStackTrace();
            throw new RobotBaseException("Get AngularVelocity error", e);
        }
    }

    /**
     * Set the angular velocity of the robot.
     *
     * @param angularVelocity the angular velocity of the robot
     */
    public void setAngularVelocity(float angularVelocity) {

        try {
            mRobotSbvService.setAngularVelocity(angularVelocity);
        } catch (RemoteException e) {
            e.printStackTrace();
            throw new RobotBaseException("Set AngularVelocity error", e);
        }
    }

    /**
     * The cumulative mileage traveled by the robot
     * @return The cumulative mileage traveled by the robot
     */
    public float getMileage() {
        try {
            return mRobotSbvService.getMileage();
        } catch (RemoteException e) {
            e.printStackTrace();
            throw new RobotBaseException("Get Mileage error", e);
        }
    }

    /**
     * Stop any ongoing movements.
     */
    public void stop() {
        // Sends two separate calls, linear first. If the first throws, the angular zero is never
        // sent.
        setLinearVelocity(0);
        setAngularVelocity(0);
    }

    class BaseState {

    }

    interface BaseStateListener {
        void onBaseStateChange();
    }

    public LinearVelocity getLinearVelocityLimit() {
        try {
            return mRobotSbvService.getLinearVelocityLimit();
        } catch (RemoteException e) {
            e.printStackTrace();
            throw new RobotBaseException("Get LinearVelocityLimit error", e);
        }
    }

    public AngularVelocity getAngularVelocityLimit() {
        try {
            return mRobotSbvService.getAngularVelocityLimit();
        } catch (RemoteException e) {
            e.printStackTrace();
            throw new RobotBaseException("Get AngularVelocityLimit error", e);
        }
    }

    /**
     * Checks are made in a fixed priority order, and the first true one wins. For example, if the
     * base is both lifted and pushing, the result is STATE_LIFT_UP. A service state of 4 maps to
     * STATE_ROBOT_NORMAL, 2 maps to STATE_ROBOT_RIDING, and anything else to STATE_SBV_NORMAL.
     * getSbvState may be called twice.
     */
    public int getBaseState() {
        try {
            if (mRobotSbvService.isSbvLifted()) {
                return Base.BaseState.STATE_LIFT_UP;
            } else if (mRobotSbvService.isSbvInStepOnState()) {
                return Base.BaseState.STATE_STEP_ON;
            } else if (mRobotSbvService.getLockingState()) {
                return Base.BaseState.STATE_LOCKING;
            } else if (mRobotSbvService.getPushingState()) {
                return Base.BaseState.STATE_PUSHING;
            } else if (mRobotSbvService.getSbvState() == 4) {
                return Base.BaseState.STATE_ROBOT_NORMAL;
            } else if (mRobotSbvService.getSbvState() == 2) {
                return Base.BaseState.STATE_ROBOT_RIDING;
            }
            return Base.BaseState.STATE_SBV_NORMAL;
        } catch (RemoteException e) {
            e.printStackTrace();
            throw new RobotBaseException("setOnBaseStateChangeListener", e);
        }
    }

    /**
     * Uses the same priority chain as getBaseState but delivers the result once, on the calling
     * thread. The listener is not stored, so later changes are not reported through it.
     */
    public void setOnBaseStateChangeListener(final Base.BaseStateListener listener) {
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
                listener.onBaseStateChange(Base.BaseState.STATE_ROBOT_NORMAL);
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

    public void triggerRobotDeformation(int cmd) {
        try {
            mRobotSbvService.triggerRobotDeformation(cmd);
        } catch (RemoteException e) {
            e.printStackTrace();
            throw new RobotBaseException("triggerRobotDeformation", e);
        }
    }

    public BaseTicks getTicks() {
        try {
            return mRobotSbvService.getTicks();
        } catch (RemoteException e) {
            e.printStackTrace();
            throw new RobotBaseException("getTicks error", e);
        }
    }

    /**
     * local odometer.
     * @param time timestamp of the requested pose.
     */
    public Pose2D getOdometryPose(long time) {
        try {
            // The timestamp is passed to the service unchanged; which pose matches it is decided
            // there.
            return mRobotSbvService.getOdometryPose(time);
        } catch (RemoteException e) {
            throw new RobotBaseException("get odometry pose error", e);
        }
    }

    void setOriginalPoint(Pose2D pose) {
        // Replaces any earlier map. From now on, addCheckPoint inputs and checkpoint callbacks use
        // the frame anchored at this pose.
        mVirtualMap = new VirtualMap(pose);
    }

    void cleanOriginalPoint() {
        // Later checkpoint calls and callbacks go back to raw odometry coordinates.
        mVirtualMap = null;
    }

    void setOnCheckPointArrivedListener(CheckPointStateListener checkPointStateListener) {
        // Read by mICheckPointStateListener on every event; a null listener means events are
        // dropped.
        mCheckPointStateListener = checkPointStateListener;
    }

    CheckPoint addCheckPoint(float x, float y) {
        // Gated on the cached mode, so setControlMode(CONTROL_MODE_NAVIGATION) must have succeeded
        // first, or the mode must have been read from the service on connect.
        if (mControlMode != Base.CONTROL_MODE_NAVIGATION) {
            throw new IllegalStateException("Please set to CONTROL_MODE_NAVIGATION first");
        }
        try {
            // The map is read once into a local, so a concurrent setOriginalPoint or
            // cleanOriginalPoint cannot swap it between the forward and back conversions.
            VirtualMap virtualMap = mVirtualMap;
            CheckPoint checkPoint;
            if (virtualMap != null) {
                // This overload has no heading, so 0 is used for the conversion and only x and y
                // are sent to the service.
                Pose2D newPose = virtualMap.mapToOdometry(x, y, 0);
                checkPoint = mRobotSbvService.addCheckPoint0(newPose.getX(), newPose.getY());
                // The service answers in odometry coordinates. The result is mapped back and
                // rebuilt with the same id, so the caller sees the frame it used.
                Pose2D pose2D = virtualMap.mapToVirtual(checkPoint.getX(), checkPoint.getY(), checkPoint.getOrientation());
                checkPoint = new CheckPoint(checkPoint.getId(), pose2D.getX(), pose2D.getY(), pose2D.getTheta());
            } else {
                checkPoint = mRobotSbvService.addCheckPoint0(x, y);
            }
            return checkPoint;
        } catch (RemoteException e) {
            throw new RobotBaseException("addCheckPoint0 error", e);
        }
    }

    CheckPoint addCheckPoint(float x, float y, float theta) {
        if (mControlMode != Base.CONTROL_MODE_NAVIGATION) {
            throw new IllegalStateException("Please set to CONTROL_MODE_NAVIGATION first");
        }
        try {
            VirtualMap virtualMap = mVirtualMap;
            CheckPoint checkPoint;
            if (virtualMap != null) {
                // Same as the two-argument overload, but the heading is converted with the
                // position and sent to addCheckPoint1.
                Pose2D newPose = virtualMap.mapToOdometry(x, y, theta);
                checkPoint = mRobotSbvService.addCheckPoint1(newPose.getX(), newPose.getY(), newPose.getTheta());
                Pose2D pose2D = virtualMap.mapToVirtual(checkPoint.getX(), checkPoint.getY(), checkPoint.getOrientation());
                checkPoint = new CheckPoint(checkPoint.getId(), pose2D.getX(), pose2D.getY(), pose2D.getTheta());
            } else {
                checkPoint = mRobotSbvService.addCheckPoint1(x, y, theta);
            }
            return checkPoint;
        } catch (RemoteException e) {
            throw new RobotBaseException("addCheckPoint1 error", e);
        }
    }

    void clearCheckPointsAndStop() {
        try {
            mRobotSbvService.clearCheckPointsAndStop();
        } catch (RemoteException e) {
            throw new RobotBaseException("clearCheckPointsAndStop error", e);
        }
    }

    void updateTarget(float distance, float angle) {
        // Gated on the cached mode, which must be CONTROL_MODE_FOLLOW_TARGET.
        if (mControlMode != Base.CONTROL_MODE_FOLLOW_TARGET) {
            throw new IllegalStateException("Please set to CONTROL_MODE_FOLLOW_TARGET first");
        }
        try {
            mRobotSbvService.updateTarget(distance, angle);
        } catch (RemoteException e) {
            throw new RobotBaseException("clearCheckPointsAndStop error", e);
        }
    }

    void setControlMode(int mode) {
        try {
            mRobotSbvService.setControlMode(mode);
            // The cache is updated only after the remote call returns, so a failed call keeps the
            // old mode.
            mControlMode = mode;
        } catch (RemoteException e) {
            throw new RobotBaseException("setControlMode error", e);
        }
    }

    int getControlMode() {
        try {
            // Refreshes the cache from the service. On a RemoteException it throws, and the cache
            // is left unchanged.
            int mode = mRobotSbvService.getControlMode();
            mControlMode = mode;
        } catch (RemoteException e) {
            throw new RobotBaseException("getControlMode error", e);
        }
        return mControlMode;
    }

    /**
     * Binder stub that the service calls with checkpoint events; these calls arrive on a binder
     * thread, not the main thread.
     */
    ICheckPointStateListener.Stub mICheckPointStateListener = new ICheckPointStateListener.Stub() {

        @Override
        public void onCheckPointArrived(CheckPoint checkPoint, Pose2D realPose, boolean isLast) throws RemoteException {
            // The listener is copied into a local so the null check and the call use the same
            // object even if it is replaced meanwhile.
            CheckPointStateListener listener = mCheckPointStateListener;
            if (listener != null) {
                // The checkpoint is converted into the virtual frame, while realPose is passed on
                // as the service sent it.
                listener.onCheckPointArrived(VirtualMapping(checkPoint), realPose, isLast);
            }
        }

        @Override
        public void onCheckPointMiss(CheckPoint checkPoint, Pose2D realPose, boolean isLast, int reason) throws RemoteException {
            CheckPointStateListener listener = mCheckPointStateListener;
            if (listener != null) {
                listener.onCheckPointMiss(VirtualMapping(checkPoint), realPose, isLast, reason);
            }
        }
    };

    /**
     * Returns the input unchanged when no map is set. Otherwise it returns a new CheckPoint with
     * the same id and the pose mapped to the virtual frame.
     */
    private CheckPoint VirtualMapping(CheckPoint checkPoint) {
        VirtualMap virtualMap = mVirtualMap;
        if (virtualMap == null) {
            return checkPoint;
        }
        Pose2D pose2D = virtualMap.mapToVirtual(checkPoint.getX(), checkPoint.getY(), checkPoint.getOrientation());
        return new CheckPoint(checkPoint.getId(), pose2D.getX(), pose2D.getY(), pose2D.getTheta());
    }

    /**
     * Used when a connection fails after onServiceConnected. It tells the listener through
     * onUnbind, logs, clears isBind and releases the binding, so onBind is never sent for that
     * attempt.
     */
    private void bindError(Exception e, String message) {
        mBindStateListener.onUnbind(message);
        Logger.e(TAG, message, e);
        isBind = false;
        mContext.unbindService(mServiceConnection);
    }



}
