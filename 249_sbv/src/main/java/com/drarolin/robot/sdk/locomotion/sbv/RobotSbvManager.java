/*
 * Binds an app to a remote locomotion service over Binder and forwards base-control calls to the
 * service proxy. A lazily created singleton holds the proxy and the bind state. bindService starts
 * the connection, and onServiceConnected checks versions, registers a watcher and two callback
 * stubs, caches the control mode, and only then marks the manager bound and notifies the
 * BindStateListener. Checkpoint calls need the cached navigation mode and, once an origin is set,
 * convert coordinates between a virtual frame and the odometry frame. Callbacks from the service
 * are relayed to whichever local listener is set at that moment.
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
import com.drarolin.robot.algo.minicontroller.ObstacleStateChangedListener;
import com.drarolin.robot.algo.minicontroller.VirtualMap;
import com.drarolin.robot.sdk.base.bind.ServiceBinder;
import com.drarolin.robot.sdk.base.log.Logger;
import com.drarolin.robot.sdk.base.version.Version;
import com.drarolin.robot.sdk.base.version.VersionMismatchException;

/**
 * Implements the IBase operations on the remote proxy and the ServiceBinder bind lifecycle; the
 * forwarding methods wrap each RemoteException in a RobotBaseException.
 */
class RobotSbvManager extends IBase implements ServiceBinder {

    private static final String TAG = "RobotSbvManager";
    private static final String SERVICE_PACKAGE_NAME = "com.drarolin.robot.host.coreservice.locomotionservice";
    private static final String SERVICE_CLASS_NAME = SERVICE_PACKAGE_NAME + ".RobotSbvService";

    /**
     * Null until onServiceConnected runs and again after a disconnect, so proxy calls need a
     * completed bind.
     */
    protected IRobotSbvService mRobotSbvService;
    private BindStateListener mBindStateListener;
    ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Converts the raw binder into the typed proxy before anything else uses it.
            mRobotSbvService = IRobotSbvService.Stub.asInterface(service);

            // A failed version fetch or a version mismatch goes through bindError, which reports
            // onUnbind and unbinds, so isBind stays false.
            Version myVersion = VersionInfo.getVersion();
            try {
                Version serviceVersion = mRobotSbvService.getVersion();
                myVersion.check("VersionInfo", serviceVersion);
            } catch (RemoteException e) {
                String errMessage = "Cannot get Service version, err = " + e.getMessage();
                bindError(e, errMessage);
                return;
            } catch (VersionMismatchException e) {
                String errMessage = "Version mismatch: " + e.getMessage();
                bindError(e, errMessage);
                return;
            }

            try {
                // Registration runs in this order: watcher, checkpoint stub, obstacle stub, then
                // the cached control mode. Any RemoteException aborts the bind through bindError,
                // with the exception message as the reason.
                mRobotSbvService.registerWatcher(service, mContext.getPackageName());
                mRobotSbvService.setOnCheckPointArrivedListener(mICheckPointStateListener);
                mRobotSbvService.setObstacleStateChangeListener(mIObstacleStateChangedListener);
                mControlMode = mRobotSbvService.getControlMode();
            } catch (RemoteException e) {
                bindError(e, e.getMessage());
                return;
            }

            // Set only after every step above succeeds, so isBind() being true implies the
            // versions matched and the stubs are registered.
            isBind = true;
            mBindStateListener.onBind();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // A failure to unregister is only logged, so the state below is still reset and the
            // listener is still told.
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
     * Relays checkpoint events from the service to the local listener.
     */
    ICheckPointStateListener.Stub mICheckPointStateListener = new ICheckPointStateListener.Stub() {
        @Override
        public void onCheckPointArrived(final CheckPoint checkPoint, final Pose2D realPose, final boolean isLast) throws
                RemoteException {
            // Copies the field to a local once, so a listener cleared between the null check and
            // the call can't be dereferenced as null.
            final CheckPointStateListener listener = mCheckPointStateListener;
            if (listener != null) {
                listener.onCheckPointArrived(checkPoint, realPose, isLast);
            }
        }

        @Override
        public void onCheckPointMiss(final CheckPoint checkPoint, final Pose2D realPose, final boolean isLast, final
        int reason)
                throws RemoteException {
            final CheckPointStateListener listener = mCheckPointStateListener;
            if (listener != null) {
                listener.onCheckPointMiss(checkPoint, realPose, isLast, reason);
            }
        }
    };

    /**
     * Relays obstacle-state changes, using the same single read of the listener field as the
     * checkpoint stub.
     */
    IObstacleStateChangedListener mIObstacleStateChangedListener = new IObstacleStateChangedListener.Stub() {
        @Override
        public void onObstacleStateChanged(final int newState) throws RemoteException {
            final ObstacleStateChangedListener listener = mObstacleStateChangedListener;
            if (listener != null) {
                listener.onObstacleStateChanged(newState);
            }
        }
    };

    /**
     * isBind means setup has fully completed. mBindRequested means Context.bindService accepted
     * the request, which may not have connected yet. unbindService uses both flags to decide what
     * to undo.
     */
    private boolean isBind = false;
    private boolean mBindRequested = false;
    Context mContext;

    /**
     * Null means checkpoint coordinates pass to and from the service unchanged.
     */
    private VirtualMap mVirtualMap;
    /**
     * Local copy of the service's mode. It is refreshed on connect, after a successful
     * setControlMode, and on each getControlMode, and the checkpoint and target checks read it
     * without a remote call.
     */
    private int mControlMode;
    private CheckPointStateListener mCheckPointStateListener;
    private ObstacleStateChangedListener mObstacleStateChangedListener;

    protected RobotSbvManager() {
    }

    @Override
    public synchronized boolean bindService(Context context, BindStateListener listener) {
        if (context == null || listener == null) {
            throw new IllegalArgumentException("context and listener can't null");
        }

        mBindStateListener = listener;

        if (isBind()) {
            return true;
        }
        // The application context is kept because it is used later for unbinding and package-name
        // lookups.
        mContext = context.getApplicationContext();

        mBindRequested = connectService(mContext);
        return mBindRequested;
    }

    private static volatile RobotSbvManager mInstance;

    /**
     * Double-checked locking on a volatile field: the fast path skips the lock once the instance
     * exists, and the second check inside the lock stops two threads from each creating one.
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

    @Override
    public synchronized void unbindService() {
        if (!isBind) {
            if (mBindRequested) {
                mBindRequested = false;
                mContext.unbindService(mServiceConnection);
            }
            return;
        }

        // unregister watcher
        isBind = false;
        mBindRequested = false;
        try {
            mRobotSbvService.unregisterWatcher(mContext.getPackageName());
        } catch (RemoteException e) {
            Logger.e(TAG, e.getMessage(), e);
        }

        // unbind from service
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
     * Builds an explicit intent with the package and class set, and the action set to the class
     * name. BIND_AUTO_CREATE starts the service if it isn't running. It returns false when the
     * system can't bind.
     */
    synchronized boolean connectService(Context context) {
        Intent intent = new Intent();
        intent.setAction(SERVICE_CLASS_NAME);
        intent.setPackage(SERVICE_PACKAGE_NAME);
        intent.setClassName(SERVICE_PACKAGE_NAME, SERVICE_CLASS_NAME);
        return context.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    LinearVelocity getLinearVelocity() {
        try {
            return mRobotSbvService.getLinearVelocity();
        } catch (RemoteException e) {
            e.printStackTrace();
            throw new RobotBaseException("Get LinearVelocity error", e);
        }
    }

    @Override
    void setLinearVelocity(float absoluteValue) {
        try {
            mRobotSbvService.setLinearVelocity(absoluteValue);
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
    void setAngularVelocity(float absoluteValue) {
        try {
            mRobotSbvService.setAngularVelocity(absoluteValue);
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
        // Two separate remote calls. If the linear one throws, the angular velocity is not reset.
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
        // reports the current base state once, checked in priority order
        try {
            // The first true test wins: for example, a base that is both lifted and locked reports
            // 8 only. getSbvState may be queried twice, once for 4 (reported as 11) and again for
            // 2 (reported as 12). The listener isn't stored and must be non-null.
            if (mRobotSbvService.isSbvLifted()) {
                listener.onBaseStateChange(8);
            } else if (mRobotSbvService.isSbvInStepOnState()) {
                listener.onBaseStateChange(9);
            } else if (mRobotSbvService.getLockingState()) {
                listener.onBaseStateChange(10);
            } else if (mRobotSbvService.getPushingState()) {
                listener.onBaseStateChange(5);
            } else if (mRobotSbvService.getSbvState() == 4) {
                listener.onBaseStateChange(11);
            } else if (mRobotSbvService.getSbvState() == 2) {
                listener.onBaseStateChange(12);
            } else {
                listener.onBaseStateChange(0);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            throw new RobotBaseException("setOnBaseStateChangeListener", e);
        }
    }

    void triggerRobotDeformation(int index) {
        try {
            mRobotSbvService.triggerRobotDeformation(index);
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
    Pose2D getOdometryPose(long systemTimeFlag) {
        try {
            return mRobotSbvService.getOdometryPose(systemTimeFlag);
        } catch (RemoteException e) {
            throw new RobotBaseException("get odometry pose error", e);
        }
    }

    @Override
    void setOriginalPoint(Pose2D pose) {
        // Anchors the virtual frame at this pose. Checkpoint coordinates are converted through it
        // until cleanOriginalPoint clears it.
        mVirtualMap = new VirtualMap(pose);
    }

    @Override
    void cleanOriginalPoint() {
        mVirtualMap = null;
    }


    @Override
    void setOnCheckPointArrivedListener(CheckPointStateListener listener) {
        mCheckPointStateListener = listener;
    }

    @Override
    CheckPoint addCheckPoint(float x, float y) {
        // 1: navigation control mode
        if (mControlMode != 1) {
            throw new IllegalStateException("Please set to CONTROL_MODE_NAVIGATION first");
        }

        try {
            // Read once so a concurrent cleanOriginalPoint can't switch frames partway through one
            // conversion.
            VirtualMap virtualMap = mVirtualMap;
            if (virtualMap != null) {
                // The point goes from the virtual frame to odometry with heading 0. The service's
                // returned checkpoint is mapped back, keeping its id, so the caller sees virtual
                // coordinates.
                Pose2D odometryPose = virtualMap.mapToOdometry(x, y, 0f);
                CheckPoint realMapPose = mRobotSbvService.addCheckPoint0(odometryPose.getX(), odometryPose.getY());
                Pose2D virtualPose = virtualMap.mapToVirtual(realMapPose.getX(), realMapPose.getY(),
                        realMapPose.getOrientation());
                return new CheckPoint(realMapPose.getId(), virtualPose.getX(), virtualPose.getY(),
                        virtualPose.getTheta());
            } else {
                return mRobotSbvService.addCheckPoint0(x, y);
            }
        } catch (RemoteException e) {
            throw new RobotBaseException("addCheckPoint0 error", e);
        }
    }

    @Override
    @SuppressWarnings("UnusedDeclaration")
    CheckPoint addCheckPoint(float x, float y, float theta) {
        // 1: navigation control mode
        if (mControlMode != 1) {
            throw new IllegalStateException("Please set to CONTROL_MODE_NAVIGATION first");
        }

        try {
            VirtualMap virtualMap = mVirtualMap;
            if (virtualMap != null) {
                // Unlike the two-argument form, the heading is converted too and passed to
                // addCheckPoint1.
                Pose2D odometryPose = virtualMap.mapToOdometry(x, y, theta);
                CheckPoint realMapPose = mRobotSbvService.addCheckPoint1(odometryPose.getX(), odometryPose.getY(),
                        odometryPose.getTheta());
                Pose2D virtualPose = virtualMap.mapToVirtual(realMapPose.getX(), realMapPose.getY(),
                        realMapPose.getOrientation());
                return new CheckPoint(realMapPose.getId(), virtualPose.getX(), virtualPose.getY(),
                        virtualPose.getTheta());
            } else {
                return mRobotSbvService.addCheckPoint1(x, y, theta);
            }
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
        // 2: follow-target control mode
        if (mControlMode != 2) {
            throw new IllegalStateException("Please set to CONTROL_MODE_FOLLOW_TARGET first");
        }

        try {
            mRobotSbvService.updateTarget(distance, angle);
        } catch (RemoteException e) {
            throw new RobotBaseException("updateTarget error", e);
        }
    }

    @Override
    void setControlMode(int controlMode) {
        try {
            // The cache is updated only after the remote call returns, so a failed call leaves the
            // previous mode cached.
            mRobotSbvService.setControlMode(controlMode);
            mControlMode = controlMode;
        } catch (RemoteException e) {
            throw new RobotBaseException("setControlMode error", e);
        }
    }

    @Override
    int getControlMode() {
        try {
            // Refreshes the cache as a side effect, which keeps the checkpoint and target guards
            // in line with the service.
            mControlMode = mRobotSbvService.getControlMode();
            return mControlMode;
        } catch (RemoteException e) {
            throw new RobotBaseException("getControlMode error", e);
        }
    }

    @SuppressWarnings("UnusedDeclaration")
    private CheckPoint VirtualMapping(CheckPoint realMapPose) {
        VirtualMap virtualMap = mVirtualMap;
        if (virtualMap == null) {
            return realMapPose;
        } else {
            Pose2D virtualPose = virtualMap.mapToVirtual(realMapPose.getX(), realMapPose.getY(),
                    realMapPose.getOrientation());
            return new CheckPoint(realMapPose.getId(), virtualPose.getX(), virtualPose.getY(), virtualPose.getTheta());
        }
    }

    /**
     * Called from onServiceConnected on failure. It notifies the listener first, then logs, clears
     * both flags, and releases the connection so the service isn't left bound.
     */
    private void bindError(Exception e, String message) {
        mBindStateListener.onUnbind(message);
        Logger.e(TAG, message, e);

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
    @SuppressWarnings("UnusedDeclaration")
    UltrasonicData getUltrasonicDistance() {
        try {
            return mRobotSbvService.getUltrasonicDistance();
        } catch (RemoteException e) {
            throw new RobotBaseException("getRobotPower error", e);
        }
    }

    @Override
    void setUltrasonicObstacleAvoidanceEnabled(boolean enabled) {
        try {
            mRobotSbvService.setUltrasonicObstacleAvoidanceEnabled(enabled);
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

    /**
     * Stored only; the obstacle stub reads it on each event, and null silences events.
     */
    void setObstacleStateChangedListener(ObstacleStateChangedListener listener) {
        mObstacleStateChangedListener = listener;
    }

    @Override
    void setCartMode(boolean switchCart) {
        try {
            // 1: free mode on, 0: free mode off
            if (switchCart) {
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
}
