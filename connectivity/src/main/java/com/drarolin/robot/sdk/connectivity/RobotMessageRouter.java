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
 * package: com.drarolin.robot.sdk.connectivity.
 * class: RobotMessageRouter.
 * description: The center of dispatching message. Bind the service of connection.
 * If all of the third app want to use connection(or communicate with service) must use this class
 * to create a {@link RobotMessageConnection RobotMessageConnection}
 */
public class RobotMessageRouter extends MessageRouter {
    /**
     * Process-wide singleton. Every RobotMessageConnection routes its calls through this one
     * instance and its single service binding.
     */
    private static final String TAG = "RobotMessageRouter";
    //The action name of connection service.
    private static final String SERVICE_ACTION = "com.drarolin.robot.coreservice.CONNECTION_SERVICE";
    //The package name of connection service.
    private static final String SERVICE_PACKAGE = "com.drarolin.robot.coreservice.connectionservice";
    //The interface to communicate with connection service
    private IRobotRouterAidl mIRobotRouterAidl = null;
    //The Instance of RobotRouter
    private static RobotMessageRouter mRobotMessageRouter = null;
    //Using to get the state of binding service.
    private ServiceBinder.BindStateListener mBindStateListener = null;
    //The listener used to receive created connection
    private MessageConnectionListener mMessageConnectionListener = null;
    //The context of this library
    private Context mContext = null;
    //The state of binding
    private boolean isBind = false;

    /**
     * Default constructor of RobotMessageRouter.
     */
    private RobotMessageRouter() {

    }

    /**
     * @return RobotMessageRouter.
     */
    public static synchronized RobotMessageRouter getInstance() {
        // Synchronized so concurrent first calls create only one instance.
        if (mRobotMessageRouter == null) {
            mRobotMessageRouter = new RobotMessageRouter();
        }
        return mRobotMessageRouter;
    }

    //When receive a message connection, will create a MessageConnection(RobotMessageConnection) to
    //notify third app.
    private IMessageConnectionListener mIMessageConnectionListener = new IMessageConnectionListener.Stub() {

        // Called on a binder thread. A connection, with its own HandlerThread, is created only
        // while a MessageConnectionListener is registered; otherwise the notice is dropped.
        @Override
        public void onMessageConnectionCreated(String name) throws RemoteException {
            Logger.d(TAG, "onMessageConnectionCreated: " + name);
            MessageConnectionListener listener = mMessageConnectionListener;
            if (listener != null) {
                //create a new connection
                RobotMessageConnection messageConnection = new RobotMessageConnection(name);
                //notify third app
                try {
                    // Exceptions thrown by the app's listener are logged here and never reach the
                    // service.
                    listener.onConnectionCreated(messageConnection);
                } catch (Exception e) {
                    Logger.e(TAG, "onMessageConnectionCreated: ", e);
                }
            }
        }
    };

    // Registers a connection's listeners with the connection service.
    protected void setListeners(String name, IConnectionStateListener l1,
                                IMessageListener l2) throws RobotException {
        // Connections can register listeners only while the service interface is connected.
        // RemoteException is wrapped in RobotException.
        if (mIRobotRouterAidl == null) {
            throw new IllegalStateException("Service isn't bind or connected");
        }
        try {
            mIRobotRouterAidl.addListeners(mContext.getPackageName(), name, l1, l2);
        } catch (RemoteException e) {
            throw RobotException.getRemoteException(e);
        }
    }

    /**
     * When bound service, this listener will notify connection state.
     */
    private ServiceConnection mConnection = new ServiceConnection() {

        //When disconnected to service, clear {@link #mIRobotRouterAidl} and notify the bind state listener.
        @Override
        public void onServiceDisconnected(ComponentName name) {
            Logger.e(TAG, "on ConnectionService Disconnected");
            // After this, send and register calls throw IllegalStateException until
            // onServiceConnected sets the interface again.
            mIRobotRouterAidl = null;
            isBind = false;
            if (mBindStateListener != null) {
                mBindStateListener.onUnbind("ConnectionService is disconnected.");
            }
        }

        //When connected to service, initialize {@link #mIRobotRouterAidl} and check service version.
        @Override
        public void onServiceConnected(ComponentName cpn, IBinder service) {
            Logger.d(TAG, "on ConnectionService Connected");
            // onBind is reported only after both the version check and the watcher registration
            // succeed. Either failure unbinds and reports onUnbind with the reason instead.
            mIRobotRouterAidl = IRobotRouterAidl.Stub.asInterface(service);
            // check the version of service.
            try {
                Version serviceVersion = mIRobotRouterAidl.getVersion();
                getVersion().check("VersionInfo", serviceVersion);
            } catch (RemoteException e) {
                String errorMessage = "Cannot get ConnectionService version, err = " + e.getMessage();
                unbindService(errorMessage);
                Logger.e(TAG, errorMessage, e);
                return;
            } catch (VersionMismatchException e) {
                String errorMessage = "Version mismatch: " + e.getMessage();
                unbindService(errorMessage);
                Logger.e(TAG, "Version mismatch", e);
                return;
            }
            // Register a watcher binder with the service for this package.
            try {
                // A new Binder token is passed on every connect, together with this package name.
                mIRobotRouterAidl.registerWatcher(new Binder(), mContext.getPackageName());
            } catch (RemoteException e) {
                Logger.e(TAG, "onServiceConnected: ", e);
                unbindService(e.getMessage());
                return;
            }
            if (mBindStateListener != null) {
                mBindStateListener.onBind();
            }
        }
    };

    protected void sendBufferMessage(String name, BufferMessage bufferMessage) throws RobotException {
        IRobotRouterAidl routerAidl = mIRobotRouterAidl;
        if (routerAidl == null) {
            throw new IllegalStateException("Service isn't bind or connected");
        }
        try {
            // The service identifies the connection by package name plus connection name. Only the
            // message id and content are sent, not the timestamp.
            routerAidl.sendBufferMessage(mContext.getPackageName(), name, bufferMessage.getId(), bufferMessage.getContent());
        } catch (RemoteException e) {
            throw RobotException.getRemoteException(e);
        }
    }

    protected void sendStringMessage(String name, StringMessage stringMessage) throws RobotException {
        IRobotRouterAidl routerAidl = mIRobotRouterAidl;
        if (routerAidl == null) {
            throw new IllegalStateException("Service isn't bind or connected");
        }
        try {
            routerAidl.sendStringMessage(mContext.getPackageName(), name, stringMessage.getId(), stringMessage.getContent());
        } catch (RemoteException e) {
            throw RobotException.getRemoteException(e);
        }
    }

    /**
     * Register listening for connection adding.
     *
     * @param listener {@link MessageConnectionListener MessageConnectionListener} will notify the
     *                 new created connection.
     * @throws RobotException
     * @see #unregister()
     */
    public synchronized void register(MessageRouter.MessageConnectionListener listener) throws RobotException {
        // The listener is stored only once the service is connected, and cleared again if the
        // remote register fails, so isRegistered() stays false after a failed register.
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
     * cancel registration
     *
     * @throws RobotException
     * @see #register
     */
    public synchronized void unregister() throws RobotException {
        // Here the binding is checked first. When the service is not connected, the listener is
        // kept and isRegistered() stays true.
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
     * If this package is registered.
     *
     * @return true or false
     * @see #register(MessageConnectionListener)
     */
    public boolean isRegistered() {
        // Reflects only the local listener, not whether the service accepted the registration.
        return mMessageConnectionListener != null;
    }

    /**
     * Bind service of connection.
     *
     * @param context           Used to bind service.
     * @param bindStateListener Using to get state of binding.
     * @return the state of binding.
     */
    public synchronized boolean bindService(Context context, ServiceBinder.BindStateListener bindStateListener) {
        if (context == null) {
            throw new IllegalArgumentException("Context can't be null");
        }
        if (bindStateListener == null) {
            throw new IllegalArgumentException("BindStateListener can't be null!");
        }
        // Once bound, later calls return at once and ignore the new context and listener.
        if (isBind) {
            return isBind;
        }
        // The application context is kept so this long-lived singleton holds no Activity.
        mContext = context.getApplicationContext();
        mBindStateListener = bindStateListener;
        Intent connectionServiceIntent = new Intent();
        connectionServiceIntent.setAction(SERVICE_ACTION);
        connectionServiceIntent.setPackage(SERVICE_PACKAGE);
        // True means the bind request was accepted, not that onServiceConnected has run. Binder
        // calls throw IllegalStateException until it does.
        isBind = mContext.bindService(connectionServiceIntent, mConnection, Context.BIND_AUTO_CREATE);
        return isBind;
    }

    /**
     * Unbind service of connection.
     */
    public synchronized void unbindService() {
        // Does nothing unless a bind was ever requested. This path never calls onUnbind.
        if (mContext == null) {
            return;
        }
        if (mIRobotRouterAidl != null) {
            try {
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

    /**
     * Used when a connect attempt fails. It unbinds even when the interface is already cleared and
     * always reports the reason through onUnbind. mBindStateListener is non-null here because
     * bindService requires it.
     */
    private void unbindService(String errorMessage) {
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
        mBindStateListener.onUnbind(errorMessage);
        isBind = false;
    }

    /**
     * If Service is bind.
     *
     * @return the state of binding service
     */
    public synchronized boolean isBind() {
        return isBind;
    }

    /**
     * Get Version of this library.
     *
     * @return the version information of this library.
     */
    public Version getVersion() {
        // Built from VersionInfo and checked against the service's own version in
        // onServiceConnected.
        return new Version(
                VersionInfo.version_channel,
                VersionInfo.version_name,
                VersionInfo.version_code,
                VersionInfo.version_min
        );
    }

}
