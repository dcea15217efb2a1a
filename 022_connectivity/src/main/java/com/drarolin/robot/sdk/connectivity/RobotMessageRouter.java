/*
 * Keeps one process-wide router that binds to an external connection service through an AIDL
 * binder and relays message traffic through it. bindService sends the bind request with a fixed
 * action and package. When the service connects, its version is checked against this library's and
 * a watcher binder is registered, and only after both succeed is the bind listener told onBind.
 * register then gives the service a callback stub that wraps each new router id in a
 * RobotMessageConnection for the app's listener. The protected send and setListeners calls forward
 * per-router traffic tagged with the app's package name, and every remote call throws
 * IllegalStateException while no binder is held.
 */
package com.drarolin.robot.sdk.connectivity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

import com.drarolin.robot.sdk.base.bind.ServiceBinder;
import com.drarolin.robot.sdk.base.log.Logger;
import com.drarolin.robot.sdk.base.version.Version;
import com.drarolin.robot.sdk.base.version.VersionMismatchException;
import com.drarolin.robot.sdk.baseconnectivity.MessageRouter;

public class RobotMessageRouter extends MessageRouter {
    private static final String TAG = "RobotMessageRouter";

    private static final String SERVICE_PACKAGE = "com.drarolin.robot.coreservice.connectionservice";
    private static final String SERVICE_ACTION = "com.drarolin.robot.coreservice.CONNECTION_SERVICE";

    /**
     * Single shared instance, created lazily under the class lock in getInstance.
     */
    private static RobotMessageRouter mRobotMessageRouter = null;

    /**
     * Set only in onServiceConnected and cleared on disconnect or unbind, so null means no remote
     * call can be made.
     */
    private IRobotRouterAidl mIRobotRouterAidl = null;
    private ServiceBinder.BindStateListener mBindStateListener = null;
    private Context mContext = null;
    private MessageConnectionListener mMessageConnectionListener = null;

    /**
     * Becomes true as soon as the bind request is accepted, before the service connects, so it can
     * be true while mIRobotRouterAidl is still null.
     */
    private boolean isBind = false;

    private RobotMessageRouter() {
    }

    public static synchronized RobotMessageRouter getInstance() {
        if (mRobotMessageRouter == null) {
            mRobotMessageRouter = new RobotMessageRouter();
        }
        return mRobotMessageRouter;
    }

    /**
     * Stub handed to the service in register. Events arriving after unregister has cleared the app
     * listener are dropped, and exceptions thrown by the app listener are logged rather than
     * thrown back to the service.
     */
    private IMessageConnectionListener mIMessageConnectionListener = new IMessageConnectionListener.Stub() {

        @Override
        public void onMessageConnectionCreated(String messageRouterId) throws RemoteException {
            Logger.d(TAG,"onMessageConnectionCreated: "+ messageRouterId);
            if (mMessageConnectionListener == null) {
                return;
            }
            RobotMessageConnection robotMessageConnection = new RobotMessageConnection(messageRouterId);
            try {
                mMessageConnectionListener.onConnectionCreated(robotMessageConnection);
            }catch (Exception e){
                Logger.e(TAG,"onMessageConnectionCreated: ",e);
            }
        }

    };

    /**
     * Registers the state and message callbacks for one router id with the service, keyed by this
     * app's package name.
     */
    protected void setListeners(String messageRouterId, IConnectionStateListener stateCallback, IMessageListener listener) throws RobotException {
        if (mIRobotRouterAidl == null) {
            throw new IllegalStateException("Service isn't bind or connected");
        }
        try {
            mIRobotRouterAidl.addListeners(mContext.getPackageName(), messageRouterId, stateCallback, listener);
        } catch (RemoteException e) {
            throw RobotException.getRemoteException(e);
        }
    }

    private ServiceConnection mConnection = new ServiceConnection() {

        // Runs when the service goes away. It clears the binder and the bind flag, so later calls
        // throw IllegalStateException until bindService is called again.
        public void onServiceDisconnected(ComponentName componentName) {
            Logger.e(TAG,"on ConnectionService Disconnected");
            mIRobotRouterAidl = null;
            isBind = false;
            if (mBindStateListener != null) {
                mBindStateListener.onUnbind("ConnectionService is disconnected.");
            }
        }

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            Logger.d(TAG,"on ConnectionService Connected");
            mIRobotRouterAidl = IRobotRouterAidl.Stub.asInterface(iBinder);

            //Version Check
            try {
                // If the version cannot be read or fails the check, the binding is torn down and
                // the listener gets onUnbind with the reason instead of onBind.
                Version CoreServiceVersion = mIRobotRouterAidl.getVersion();
                RobotMessageRouter.this.getVersion().check("VersionInfo", CoreServiceVersion);
            } catch (RemoteException e) {
                String message = "Cannot get ConnectionService version, err = " + e.getMessage();
                unbindService(message);
                Logger.e(TAG,message,e);
                return;
            } catch (VersionMismatchException e) {
                String message = "Version mismatch: " + e.getMessage();
                unbindService(message);
                Logger.e(TAG,"Version mismatch",e);
                return;
            }

            try {
                // A failure here also unbinds, with the exception message passed to onUnbind.
                mIRobotRouterAidl.registerWatcher(new Binder(), mContext.getPackageName());
            } catch (RemoteException e) {
                Logger.e(TAG,"onServiceConnected: ",e);
                unbindService(e.getMessage());
                return;
            }

            if (mBindStateListener != null) {
                mBindStateListener.onBind();
            }
        }

    };

    /**
     * Sends the message's id and content separately rather than the message object itself.
     */
    protected void sendBufferMessage(String messageRouterId, BufferMessage message) throws RobotException {
        if (mIRobotRouterAidl == null) {
            throw new IllegalStateException("Service isn't bind or connected");
        }
        try {
            mIRobotRouterAidl.sendBufferMessage(mContext.getPackageName(), messageRouterId, message.getId(), message.getContent());
        } catch (RemoteException e) {
            throw RobotException.getRemoteException(e);
        }
    }

    protected void sendStringMessage(String messageRouterId, StringMessage message) throws RobotException {
        if (mIRobotRouterAidl == null) {
            throw new IllegalStateException("Service isn't bind or connected");
        }
        try {
            mIRobotRouterAidl.sendStringMessage(mContext.getPackageName(), messageRouterId, message.getId(), message.getContent());
        } catch (RemoteException e) {
            throw RobotException.getRemoteException(e);
        }
    }

    /**
     * The listener is stored before the remote call so the stub can deliver events once the
     * service holds it. On failure it is cleared again, so isRegistered reports false.
     */
    public synchronized void register(MessageConnectionListener listener) throws RobotException {
        if (listener == null) {
            throw new IllegalArgumentException("MessageConnectionListener can't be null!");
        }
        if (mIRobotRouterAidl == null) {
            throw new IllegalStateException("Service isn't bind or connected");
        }
        mMessageConnectionListener = listener;
        try {
            mIRobotRouterAidl.register(mContext.getPackageName(), mIMessageConnectionListener);
        } catch (RemoteException e) {
            mMessageConnectionListener = null;
            throw RobotException.getRemoteException(e);
        }
    }

    /**
     * The listener is cleared before the remote call, so even if the call fails, isRegistered
     * reports false and incoming connection events are dropped.
     */
    public synchronized void unregister() throws RobotException {
        if (mIRobotRouterAidl == null) {
            throw new IllegalStateException("Service isn't bind or connected");
        }
        mMessageConnectionListener = null;
        try {
            mIRobotRouterAidl.unregister(mContext.getPackageName());
        } catch (RemoteException e) {
            throw RobotException.getRemoteException(e);
        }
    }

    /**
     * Reflects local state only, not whether the service still holds the registration.
     */
    public boolean isRegistered(){
        return mMessageConnectionListener != null;
    }

    /**
     * While isBind is true, a repeated call returns true without rebinding and keeps the first
     * context and listener. The application context is stored so the singleton does not keep a
     * shorter-lived context. The return value only says whether the bind request was accepted; the
     * connection arrives later through mConnection.
     */
    public synchronized boolean bindService(Context context, ServiceBinder.BindStateListener bindStateListener) {
        if (context == null) {
            throw new IllegalArgumentException("Context can't be null");
        }
        if (bindStateListener == null) {
            throw new IllegalArgumentException("BindStateListener can't be null!");
        }
        if (isBind) {
            return true;
        }
        mContext = context.getApplicationContext();
        mBindStateListener = bindStateListener;
        Intent mConnectionServiceIntent = new Intent();
        mConnectionServiceIntent.setAction(SERVICE_ACTION);
        mConnectionServiceIntent.setPackage(SERVICE_PACKAGE);
        isBind = mContext.bindService(mConnectionServiceIntent, mConnection, Context.BIND_AUTO_CREATE);
        return isBind;
    }

    /**
     * Does nothing while no binder is held, even if a bind request is pending, and never notifies
     * the bind listener. If unregisterWatcher fails, the failure is logged and the unbind still
     * proceeds.
     */
    public synchronized void unbindService() {
        if (mContext == null) {
            return;
        }
        if (mIRobotRouterAidl == null) {
            return;
        }

        try {
            mIRobotRouterAidl.unregisterWatcher(mContext.getPackageName());
        } catch (RemoteException e) {
            Logger.e(TAG,"RemoteException: ",e);
        }
        mContext.unbindService(mConnection);
        mIRobotRouterAidl = null;
        isBind = false;
    }

    /**
     * Used when connection setup fails. Unlike the public overload, it unbinds even without a
     * binder and reports the reason through onUnbind.
     */
    private void unbindService(String message) {
        if (mContext == null) {
            return;
        }
        if (mIRobotRouterAidl != null) {
            try {
                mIRobotRouterAidl.unregisterWatcher(mContext.getPackageName());
            } catch (RemoteException e) {
                Logger.e(TAG,"RemoteException: ",e);
            }

            mIRobotRouterAidl = null;
        }
        mContext.unbindService(mConnection);
        mBindStateListener.onUnbind(message);
        isBind = false;
    }

    public synchronized boolean isBind() {
        return isBind;
    }

    /**
     * Built fresh from VersionInfo on each call, and compared with the service's version when the
     * service connects.
     */
    public Version getVersion() {
        return new Version(VersionInfo.version_channel, VersionInfo.version_name, VersionInfo.version_code, VersionInfo.version_min);
    }
}
