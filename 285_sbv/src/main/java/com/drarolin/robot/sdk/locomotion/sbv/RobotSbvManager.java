package com.drarolin.robot.sdk.locomotion.sbv;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.drarolin.robot.sdk.base.bind.ServiceBinder;
import com.drarolin.robot.sdk.base.log.Logger;
import com.drarolin.robot.sdk.base.version.Version;
import com.drarolin.robot.sdk.base.version.VersionMismatchException;

class RobotSbvManager implements ServiceBinder {
    private static final String TAG = "RobotSbvManager";
    private boolean isBind = false;
    private static volatile RobotSbvManager mInstance;
    private static final String SERVICE_PACKAGE_NAME =
            "com.drarolin.robot.host.coreservice.locomotionservice";
    private static final String SERVICE_CLASS_NAME =
            "com.drarolin.robot.host.coreservice.locomotionservice.RobotSbvService";
    protected IRobotSbvService mRobotSbvService;
    /**
     * A {@link ServiceBinder.BindStateListener} callback object.
     * SDK use {@link ServiceBinder.BindStateListener mBindStateListener} inform developers of
     * {@link #bindService(Context, ServiceBinder.BindStateListener)} result.
     */
    private ServiceBinder.BindStateListener mBindStateListener;
    /**
     * Context object, use to {@link #bindService(Context context,
     * ServiceBinder.BindStateListener bindStateListener}.
     */
    Context mContext;
    /**
     * {@link #mServiceConnection} monitors remote service connection states, after successfully
     * connection to service
     * checks for version compatibility, registers a watcher, and finally informs developers
     * through the {@link ServiceBinder.BindStateListener} callback.
     */
    ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // Assigned first because the version query, watcher registration and all later remote
            // calls go through this proxy.
            mRobotSbvService = IRobotSbvService.Stub.asInterface(iBinder);
            Version sdkVersion = VersionInfo.getVersion();
            Version serviceVersion;

            try {
                serviceVersion = mRobotSbvService.getVersion();
                // A mismatch throws VersionMismatchException, which ends the bind through
                // bindError, so onBind is never reported.
                sdkVersion.check("VersionInfo", serviceVersion);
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
                // This runs only after the version check passes, and it registers under the app's
                // package name.
                mRobotSbvService.registerWatcher(iBinder, mContext.getPackageName());
            } catch (RemoteException e) {
                bindError(e, e.getMessage());
                return;
            }

            // The listener hears onBind only after the version check and watcher registration both
            // succeed. Any failure reaches it as onUnbind instead.
            mBindStateListener.onBind();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // An unregister failure is only logged, so the flag, proxy and listener are still
            // reset after a disconnect.
            try {
                mRobotSbvService.unregisterWatcher(mContext.getPackageName());
            } catch (RemoteException e) {
                Logger.e(TAG, "unregisterWatcher", e);
            }
            isBind = false;
            mContext.unbindService(mServiceConnection);
            mRobotSbvService = null;
            mBindStateListener.onUnbind("Service Disconnected");
        }
    };

    protected RobotSbvManager() {

    }

    /**
     * Bind sbv manager to SBV service
     *
     * @param context           An Context, such as Application Context or Activity, it is used to bind to Robot Service
     * @param bindStateListener See {@link ServiceBinder.BindStateListener}
     */
    public synchronized boolean bindService(Context context,
                                            ServiceBinder.BindStateListener bindStateListener) {
        if (context == null || bindStateListener == null) {
            throw new IllegalArgumentException("context and listener can't null");
        }
        // The listener is replaced even when already bound. A repeat call returns true without
        // rebinding, and later callbacks go to the newest listener.
        mBindStateListener = bindStateListener;
        if (isBind) {
            return true;
        }
        // The application context is kept so the binding does not depend on the caller's Activity
        // lifetime.
        mContext = context.getApplicationContext();

        // This only records whether Context.bindService accepted the request. onBind or bindError
        // comes later through the connection.
        isBind = connectService(mContext);
        return isBind;
    }

    /**
     * Get the instance of sbv manager. It does not bind to the locomotion service,
     * so {@link #mRobotSbvService} stays uninitialized until the service is bound.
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

    /**
     * unbindService
     */
    public synchronized void unbindService() {
        // This returns early if the manager was never bound or was already unbound.
        if (!isBind) {
            return;
        }
        // The flag is cleared first. A failed unregister is only logged, so the connection is
        // still unbound.
        isBind = false;
        try {
            if (mRobotSbvService != null)
                mRobotSbvService.unregisterWatcher(mContext.getPackageName());
        } catch (RemoteException e) {
            Logger.e(TAG, e.getMessage(), e);
        }
        mContext.unbindService(mServiceConnection);
    }

    /**
     * get bind status
     *
     * @return bind status
     */
    public boolean isBind() {
        return isBind;
    }

    /**
     * get bindStateListener
     *
     * @return ServiceBinder.BindStateListener
     */
    public ServiceBinder.BindStateListener getBindStateListener() {
        return mBindStateListener;
    }


    /**
     * connect to RobotSbvService
     *
     * @param context application context
     */
    public synchronized boolean connectService(Context context) {
        Intent serviceIntent = new Intent();
        serviceIntent.setAction(SERVICE_CLASS_NAME);
        serviceIntent.setPackage(SERVICE_PACKAGE_NAME);
        // The explicit package and class name mean only this service can match, and
        // BIND_AUTO_CREATE starts it if it is not running.
        serviceIntent.setClassName(SERVICE_PACKAGE_NAME, SERVICE_CLASS_NAME);
        return context.bindService(serviceIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
    }


    /**
     * getLinearVelocity SBV current linear velocity.
     *
     * @return {@link LinearVelocity object}
     */
    public LinearVelocity getLinearVelocity() {
        // This requires a connected service. A RemoteException is rethrown as the unchecked
        // RobotBaseException, and the same holds for the other remote getters and setters below.
        try {
            return mRobotSbvService.getLinearVelocity();
        } catch (RemoteException e) {
            e.printStackTrace();
            throw new RobotBaseException("Get LinearVelocity error", e);
        }
    }

    /**
     * setLinearVelocity SBV linear velocity.
     *
     * @param linearVelocity linear velocity
     */
    public void setLinearVelocity(float linearVelocity) {
        try {
            mRobotSbvService.setLinearVelocity(linearVelocity);
        } catch (RemoteException e) {
            e.printStackTrace();
            throw new RobotBaseException("Set LinearVelocity error", e);
        }
    }

    public AngularVelocity getAngularVelocity() {
        try {
            return mRobotSbvService.getAngularVelocity();
        } catch (RemoteException e) {
            e.printStackTrace();
            throw new RobotBaseException("Get AngularVelocity error", e);
        }
    }

    public void setAngularVelocity(float angularVelocity) {
        try {
            mRobotSbvService.setAngularVelocity(angularVelocity);
        } catch (RemoteException e) {
            e.printStackTrace();
            throw new RobotBaseException("Set AngularVelocity error", e);

        }
    }


    /**
     * Get SBV mileage.
     *
     * @return mileage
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
     * stop SBV
     */
    public void stop() {
        // These are two separate remote calls. If the first throws, the angular velocity is left
        // unchanged.
        setLinearVelocity(0f);
        setAngularVelocity(0f);
    }

    class BaseState {

    }

    /**
     * A base state change listener
     */
    interface BaseStateListener{
        public void onBaseStateChange();
    }

    /**
     * get linear velocity limit
     *
     * @return LinearVelocity
     */
    public LinearVelocity getLinearVelocityLimit() {
        try {
            return mRobotSbvService.getLinearVelocityLimit();
        } catch (RemoteException e) {
            e.printStackTrace();
            throw new RobotBaseException("Get LinearVelocityLimit error", e);
        }
    }

    /**
     * get angular velocity limit
     *
     * @return AngularVelocity
     */
    public AngularVelocity getAngularVelocityLimit() {
        try {
            return mRobotSbvService.getAngularVelocityLimit();
        } catch (RemoteException e) {
            e.printStackTrace();
            throw new RobotBaseException("Get AngularVelocityLimit error", e);
        }
    }


    /**
     * Trigger the robot to deform.
     *
     * @param formTransformStatus target deformation value
     */
    public void triggerRobotDeformation(int formTransformStatus) {
        try {
            // The value is passed to the service unchanged.
            mRobotSbvService.triggerRobotDeformation(formTransformStatus);
        } catch (RemoteException e) {
            e.printStackTrace();
            throw new RobotBaseException("triggerRobotDeformation", e);
        }
    }

    /**
     * getTicks
     *
     * @return total ticks numbers of left and right wheel
     */
    public BaseTicks getTicks() {
        try {
            return mRobotSbvService.getTicks();
        } catch (RemoteException e) {
            e.printStackTrace();
            throw new RobotBaseException("getTicks error", e);
        }
    }

    /**
     * get base state
     * @return BaseState
     */
    public int getBaseState() {
        try {
            // Checked in priority order; the first matching state wins.
            if(mRobotSbvService.isSbvLifted())
                return 8;
            if(mRobotSbvService.isSbvInStepOnState())
                return 9;
            if(mRobotSbvService.getLockingState())
                return 10;
            if(mRobotSbvService.getPushingState())
                return 5;
            if(mRobotSbvService.getSbvState() == 4)
                return 11;
            if(mRobotSbvService.getSbvState() == 2)
                return 12;
            return 0;

        } catch (RemoteException e) {
            e.printStackTrace();
            throw new RobotBaseException("setOnBaseStateChangeListener", e);
        }
    }

    /**
     * set a listener for base state change
     *
     * @param listener BaseStateListener
     */
    public void setOnBaseStateChangeListener(Base.BaseStateListener listener) {
        try {
            // The listener is called once, synchronously, with the current state and is not
            // stored. Later changes are not reported through it.
            if(mRobotSbvService.isSbvLifted())
                listener.onBaseStateChange(8);
            else if(mRobotSbvService.isSbvInStepOnState())
                listener.onBaseStateChange(9);
            else if(mRobotSbvService.getLockingState())
                listener.onBaseStateChange(10);
            else if(mRobotSbvService.getPushingState())
                listener.onBaseStateChange(5);
            else if (mRobotSbvService.getSbvState() == 4)
                listener.onBaseStateChange(11);
            else if(mRobotSbvService.getSbvState() == 2)
                listener.onBaseStateChange(12);
            else
                listener.onBaseStateChange(0);
        } catch (RemoteException e) {
            e.printStackTrace();
            throw new RobotBaseException("setOnBaseStateChangeListener", e);
        }
    }

    /**
     * bindError
     *
     * @param e   Exception
     * @param err error string
     */
    private void bindError(Exception e, String err) {
        // The listener is told before the log and unbind. Clearing isBind lets the next
        // bindService attempt a fresh connect.
        mBindStateListener.onUnbind(err);
        Logger.e(TAG, err, e);
        isBind = false;
        // The system connection did succeed, so it is released even though the bind is reported as
        // failed.
        mContext.unbindService(mServiceConnection);
    }
}
