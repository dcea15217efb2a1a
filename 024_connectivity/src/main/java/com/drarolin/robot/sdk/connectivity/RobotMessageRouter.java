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

/**
 * Process-wide singleton holding the binding to the connection service. Every
 * RobotMessageConnection sends through it.
 */
public class RobotMessageRouter extends MessageRouter {
    private static final String TAG = "RobotMessageRouter";

    private static RobotMessageRouter mRobotMessageRouter = null;
    private IRobotRouterAidl mIRobotRouterAidl = null;
    private ServiceBinder.BindStateListener mBindStateListener = null;

    private Context mContext = null;

    private MessageConnectionListener mMessageConnectionListener = null;
    private boolean isBind = false;

    private RobotMessageRouter() {
    }

    /**
     * Synchronized so concurrent first calls share one instance.
     */
    public static synchronized RobotMessageRouter getInstance() {
        if (mRobotMessageRouter == null) {
            mRobotMessageRouter = new RobotMessageRouter();
        }
        return mRobotMessageRouter;
    }

    /**
     * Each report from the service makes a new RobotMessageConnection. Reports are dropped while
     * no listener is registered.
     */
    private IMessageConnectionListener mIMessageConnectionListener = new IMessageConnectionListener.Stub() {
        @Override
        public void onMessageConnectionCreated(String name) throws RemoteException {
            Logger.d(TAG, "onMessageConnectionCreated: " + name);

            MessageConnectionListener listener = mMessageConnectionListener;
            if (listener != null) {
                RobotMessageConnection connection = new RobotMessageConnection(name);
                listener.onConnectionCreated(connection);
            }
        }
    };

    protected void setListeners(String to, IConnectionStateListener connectionStateListener, IMessageListener messageListener)
            throws RobotException {
        // Set in onServiceConnected and cleared on disconnect or unbind. bindService returning
        // true does not make it non-null.
        if (mIRobotRouterAidl == null) {
            throw new IllegalStateException("Service isn't bind or connected");
        }
        try {
            // The package name identifies this app to the service in every remote call.
            mIRobotRouterAidl.addListeners(mContext.getPackageName(), to, connectionStateListener,messageListener);
        } catch (RemoteException e) {
            throw RobotException.getRemoteException(e);
        }
    }

    private ServiceConnection mConnection = new ServiceConnection() {

        // The service went away without an unbind call. Clearing isBind lets a later bindService
        // bind again instead of returning true early.
        public void onServiceDisconnected(ComponentName name) {
            Logger.e(TAG, "on ConnectionService Disconnected");
            mIRobotRouterAidl = null;
            isBind = false;
            if (mBindStateListener != null) {
                mBindStateListener.onUnbind("ConnectionService is disconnected.");
            }
        }

        public void onServiceConnected(ComponentName cpn, IBinder service) {
            Logger.d(TAG, "on ConnectionService Connected");
            // Assigned before the version check so that unbindService(err) finds it and clears it
            // on failure.
            mIRobotRouterAidl = IRobotRouterAidl.Stub.asInterface(service);

            try {
                // A failure here unbinds and reports the reason through onUnbind, and onBind is
                // never called for this connection.
                Version ver = mIRobotRouterAidl.getVersion();
                getVersion().check("VersionInfo", ver);
            } catch (RemoteException e) {
                String err = "Cannot get ConnectionService version, err = " + e.getMessage();
                unbindService(err);
                Logger.e(TAG, err, e);
                return;
            } catch (VersionMismatchException e) {
                String err = "Version mismatch: " + e.getMessage();
                unbindService(err);
                Logger.e(TAG, "Version mismatch", e);
                return;
            }

            try {
                // Unbinding later calls unregisterWatcher with the same package name.
                mIRobotRouterAidl.registerWatcher(new Binder(), mContext.getPackageName());
            } catch (RemoteException e) {
                Logger.e(TAG, "onServiceConnected: ", e);
                unbindService(e.getMessage());
                return;
            }

            // onBind fires only after the version check and the watcher registration both succeed.
            if (mBindStateListener != null) {
                mBindStateListener.onBind();
            }
        }
    };

    protected void sendBufferMessage(String to, BufferMessage bufferMessage) throws RobotException {
        IRobotRouterAidl routerAidl = mIRobotRouterAidl;
        if (routerAidl == null) {
            throw new IllegalStateException("Service isn't bind or connected");
        }
        try {
            routerAidl.sendBufferMessage(mContext.getPackageName(), to, bufferMessage.getId(), bufferMessage.getContent());
        } catch (RemoteException e) {
            throw RobotException.getRemoteException(e);
        }
    }


    /**
     * Send a StringMessage to another component.
     *
     * @param to            the name of the component you want to send
     * @param stringMessage the stringMessage you want to send
     * @throws RobotException if communication with other components is broken.
     */
    protected void sendStringMessage(String to, StringMessage stringMessage) throws RobotException {
        if (mIRobotRouterAidl == null) {
            throw new IllegalStateException("Service isn't bind or connected");
        }
        try {
            mIRobotRouterAidl.sendStringMessage(mContext.getPackageName(), to, stringMessage.getId(), stringMessage.getContent());
        } catch (RemoteException e) {
            throw RobotException.getRemoteException(e);
        }
    }

    /**
     * Register a listener to others.
     *
     * @param listener the MessageConnectionListener of your component, it can't be null.
     * @throws RobotException if communication with other components is broken, service is not bind
     */
    public synchronized void register(MessageConnectionListener listener) throws RobotException {
        if (listener == null) {
            throw new IllegalArgumentException("MessageConnectionListener can't be null!");
        }
        // The listener is stored before the connected check, so it stays set even if this call
        // then throws IllegalStateException.
        mMessageConnectionListener = listener;

        if (mIRobotRouterAidl == null) {
            throw new IllegalStateException("Service isn't bind or connected");
        }
        try {
            mIRobotRouterAidl.register(mContext.getPackageName(), mIMessageConnectionListener);
        } catch (RemoteException e) {
            throw RobotException.getRemoteException(e);
        }
    }

    /**
     * Unregister a listener from others.
     * if you need to register your listener again, you can invoke register() function again.
     *
     * @throws RobotException if communication with other components is broken, service is not bind
     */
    public synchronized void unregister() throws RobotException {
        if (mIRobotRouterAidl == null) {
            throw new IllegalStateException("Service isn't bind or connected");
        }

        // Cleared before the remote call, so new-connection reports stop being forwarded even if
        // the call fails.
        mMessageConnectionListener = null;
        try {
            mIRobotRouterAidl.unregister(mContext.getPackageName());
        } catch (RemoteException e) {
            throw RobotException.getRemoteException(e);
        }
    }

    /**
     * Bind ConnectionService.
     * if there have already binded before, this function will return true.
     *
     * @param context       the context which can bind ConnectionService, such as Activity or Service
     * @param bindStateListener the listener will be called when bind/unbind
     * @return true means success or already binded; false means fail.
     * @throws IllegalArgumentException the param can't be null
     */
    public synchronized boolean bindService(Context context, ServiceBinder.BindStateListener bindStateListener) {
        if (context == null) {
            throw new IllegalArgumentException("Context can't be null");
        }
        if (bindStateListener == null) {
            throw new IllegalArgumentException("BindStateListener can't be null!");
        }

        // Returns early once a bind was requested; the new context and listener are then ignored.
        if (isBind)
            return true;

        // The application context is kept so the binding does not hold an Activity.
        mContext = context.getApplicationContext();
        mBindStateListener = bindStateListener;
        Intent mConnectionServiceIntent = new Intent();
        mConnectionServiceIntent.setAction(SERVICE_ACTION);
        // An explicit package makes the action intent resolvable, since Android rejects implicit
        // service intents from API 21.
        mConnectionServiceIntent.setPackage(SERVICE_PACKAGE);
        // true only means the bind request was accepted. The service interface arrives later in
        // onServiceConnected.
        isBind = mContext.bindService(mConnectionServiceIntent, mConnection, Context.BIND_AUTO_CREATE);
        return isBind;
    }

    /**
     * Unbind ConnectionService
     */
    public synchronized void unbindService() {
        // Returns without unbinding if bindService was never called.
        if (mContext == null) {
            return;
        }

        if (mIRobotRouterAidl != null) {
            try {
                // A failed unregister is only logged, so the local unbind still happens.
                mIRobotRouterAidl.unregisterWatcher(mContext.getPackageName());
            } catch (RemoteException e) {
                Logger.e(TAG, "RemoteException: ", e);
            }
        }
        try {
            mContext.unbindService(mConnection);
        } catch (IllegalArgumentException e) {
            Logger.e(TAG, "unbindService: ", e);
        }
        mIRobotRouterAidl = null;

        isBind = false;
    }

    private static final String SERVICE_PACKAGE = "com.drarolin.robot.coreservice.connectionservice";
    private static final String SERVICE_ACTION = "com.drarolin.robot.coreservice.CONNECTION_SERVICE";

    /**
     * Failure path of the connect handshake. Like the public unbindService, it unbinds even when
     * the interface is already null, and it also reports the reason through onUnbind.
     */
    private void unbindService(String err) {
        if (mContext == null) {
            return;
        }

        if (mIRobotRouterAidl != null) {
            try {
                mIRobotRouterAidl.unregisterWatcher(mContext.getPackageName());
            } catch (RemoteException e) {
                Logger.e(TAG, "RemoteException: ", e);
            }
            mIRobotRouterAidl = null;
        }

        mContext.unbindService(mConnection);
        mBindStateListener.onUnbind(err);

        isBind = false;
    }

    /**
     * @return the connection service bind status
     */
    public synchronized boolean isBind() {
        return isBind;
    }

    /**
     * Built fresh from VersionInfo on each call; onServiceConnected checks the service's version
     * against it.
     */
    @Override
    public Version getVersion() {
        return new Version(VersionInfo.version_channel, VersionInfo.version_name
                , VersionInfo.version_code, VersionInfo.version_min);
    }
}
