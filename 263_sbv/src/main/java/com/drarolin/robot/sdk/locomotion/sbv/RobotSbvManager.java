/*
 * Binds to a locomotion service in another package over Android IPC and forwards velocity, mileage
 * and limit calls to its IRobotSbvService proxy. bindService stores the listener and the
 * application context and starts an explicit-intent bind. The connection callback then takes the
 * proxy, checks the service version against this library's, and only after that sets isBind and
 * reports onBind. The proxy field and the isBind and isBindRequested flags are shared between the
 * bind and unbind calls and the connection callbacks. The forwarding methods use the proxy, which
 * is only set once the service connects, and turn a RemoteException into a RobotBaseException.
 */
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
    /**
     * Set in onServiceConnected and set back to null in onServiceDisconnected; it stays null until
     * the first connection.
     */
    protected IRobotSbvService mRobotSbvService;
    private BindStateListener mBindStateListener = null;
    private static volatile RobotSbvManager mInstance = null;
    private static final String TAG = "RobotSbvManager";
    private static final String SERVICE_CLASS_NAME = "com.drarolin.robot.host.coreservice.locomotionservice.RobotSbvService";
    private static final String SERVICE_PACKAGE_NAME = "com.drarolin.robot.host.coreservice.locomotionservice";
    Context mContext;

    /**
     * isBind turns true only after the version check passes; isBindRequested is true from
     * bindService until unbindService.
     */
    private boolean isBind = false;
    private boolean isBindRequested = false;


    interface BaseStateListener {
        void onBaseStateChange();
    }

    protected  RobotSbvManager(){}

    @Override
    public boolean bindService(Context context, BindStateListener listener) {
        if (context == null || listener == null)
            throw new IllegalArgumentException("context and listener can't null");
        // The listener is replaced even when already bound, so later callbacks go to the newest
        // listener.
        mBindStateListener = listener;
        // When already bound, no new bind is started and onBind is not called again.
        if (isBind)
            return true;
        // The application context is kept rather than the caller's, because it is used again later
        // to unbind.
        mContext = context.getApplicationContext();
        isBindRequested = true;
        // The result only says whether the bind request was accepted; the connection and onBind
        // come later, on the callback.
        return connectService(mContext);
    }


    public static RobotSbvManager getInstance(){
        if(mInstance != null)
            return mInstance;
        synchronized (RobotSbvManager.class){
            if(mInstance == null)
                mInstance = new RobotSbvManager();
            return mInstance;
        }
    }


    @Override
    public void unbindService() {
        // Guards against calling Context.unbindService for a connection that was never bound, so a
        // second call or a call before bindService does nothing.
        if (!isBindRequested)
            return;
        isBind = false;
        isBindRequested = false;
        mContext.unbindService(mServiceConnection);

    }

    ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // asInterface wraps the raw binder in a proxy that sends each call to the remote
            // service.
            mRobotSbvService = IRobotSbvService.Stub.asInterface(service);
            //check version
            Version version = VersionInfo.getVersion();
            try {
                Version serviceVersion = mRobotSbvService.getVersion();
                // Versions must agree before isBind is set and onBind is reported. On failure the
                // listener gets onUnbind with the reason, and the binding is released.
                version.check("VersionInfo", serviceVersion);
            } catch (RemoteException e) {
                String error = "Cannot get Service version, err = " + e.getMessage();
                mBindStateListener.onUnbind(error);
                Logger.e(TAG, error, e);
                unbindService();
                return;
            } catch (VersionMismatchException e) {
                String error = "Version mismatch: " + e.getMessage();
                mBindStateListener.onUnbind(error);
                Logger.e(TAG, "Version mismatch", e);
                unbindService();
                return;
            }
            isBind = true;
            mBindStateListener.onBind();

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only the proxy is cleared here; the bind flags keep their values.
            mRobotSbvService = null;
            mBindStateListener.onUnbind("unbind");
        }
    };

    public BindStateListener getBindStateListener(){
        return mBindStateListener;
    }

    /**
     * The intent names both the package and the class, so only that one service is bound.
     * BIND_AUTO_CREATE starts the service if it is not already running.
     */
    public synchronized boolean connectService(Context context) {
        Intent serviceIntent = new Intent();

        serviceIntent.setAction(SERVICE_CLASS_NAME);
        serviceIntent.setPackage(SERVICE_PACKAGE_NAME);
        serviceIntent.setClassName(SERVICE_PACKAGE_NAME, SERVICE_CLASS_NAME);
        return context.bindService(serviceIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
    }


    /**
     * Each remote call below follows the same pattern: a RemoteException is printed and rethrown
     * as an unchecked RobotBaseException.
     */
    public LinearVelocity getLinearVelocity() {
        try {
            return mRobotSbvService.getLinearVelocity();
        } catch (RemoteException e) {
            e.printStackTrace();
            throw new RobotBaseException("Get LinearVelocity error", e);
        }
    }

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


    public float getMileage() {
        try {
            return mRobotSbvService.getMileage();
        } catch (RemoteException e) {
            e.printStackTrace();
            throw new RobotBaseException("Get Mileage error", e);
        }
    }

    /**
     * Linear velocity is zeroed before angular velocity; if the first call throws, the angular
     * velocity is not sent.
     */
    public void stop() {
        setLinearVelocity(0);
        setAngularVelocity(0);
    }


    class BaseState {

    }


    /**
     * Base reads getSpeed of this value as the linear velocity limit.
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
     * Base reads getSpeed of this value as the angular velocity limit.
     */
    public AngularVelocity getAngularVelocityLimit() {
        try {
            return mRobotSbvService.getAngularVelocityLimit();
        } catch (RemoteException e) {
            e.printStackTrace();
            throw new RobotBaseException("Get AngularVelocityLimit error",e);
        }
    }


}
