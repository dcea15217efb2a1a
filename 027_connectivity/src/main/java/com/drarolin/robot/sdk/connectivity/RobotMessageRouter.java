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
 * RobotMessageRouter lets applications on the robot exchange messages through the ConnectionService.
 * This class is a subclass of {@link MessageRouter} which provides functions of connecting with other applications.
 *
 * Before talking to another application, an application must register into the router with a
 * {@link MessageConnectionListener}. When a connection is created, the listener receives it through
 * <code>onConnectionCreated(MessageConnection messageConnection)</code>, and the connection can then be used
 * to send string or buffer messages.
 *
 * The router must be bound to the ConnectionService with {@link #bindService(Context, ServiceBinder.BindStateListener)}
 * before use. The BindStateListener informs the bind state.
 */
public class RobotMessageRouter extends MessageRouter {
    private static final String TAG = "RobotMessageRouter";
    private static final String SERVICE_ACTION = "com.drarolin.robot.coreservice.CONNECTION_SERVICE";
    private static final String SERVICE_PACKAGE = "com.drarolin.robot.coreservice.connectionservice";
    private static RobotMessageRouter mRobotMessageRouter = null;

    private IRobotRouterAidl mIRobotRouterAidl = null;
    private ServiceBinder.BindStateListener mBindStateListener = null;
    private Context mContext = null;
    private MessageConnectionListener mMessageConnectionListener = null;
    private boolean isBind = false;

    private RobotMessageRouter() {
    }

    /**
     * Singleton to get RobotMessageRouter instance.
     *
     * @return instance of RobotMessageRouter
     */
    public static synchronized RobotMessageRouter getInstance() {
        if (mRobotMessageRouter == null) {
            mRobotMessageRouter = new RobotMessageRouter();
        }
        return mRobotMessageRouter;
    }

    /**
     * This runs on a binder thread. Each callback wraps the destination in a new
     * RobotMessageConnection, and it is dropped when no listener is registered.
     */
    private IMessageConnectionListener mIMessageConnectionListener = new IMessageConnectionListener.Stub() {
        @Override
        public void onMessageConnectionCreated(String destination) throws RemoteException {
            Logger.d(TAG, "onMessageConnectionCreated: " + destination);
            if (mMessageConnectionListener != null) {
                RobotMessageConnection messageConnection = new RobotMessageConnection(destination);
                mMessageConnectionListener.onConnectionCreated(messageConnection);
            }
        }
    };

    @Override
    protected void setListeners(String destination, IConnectionStateListener connectionStateListener,
                                IMessageListener messageListener) throws RobotException {
        // Listeners are registered under this package name and the given destination; a
        // disconnected router throws instead of queuing the request.
        if (mIRobotRouterAidl == null) {
            throw new IllegalStateException("Service isn't bind or connected");
        }
        try {
            mIRobotRouterAidl.addListeners(mContext.getPackageName(), destination, connectionStateListener, messageListener);
        } catch (RemoteException e) {
            throw RobotException.getRemoteException(e);
        }
    }

    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            Logger.e(TAG, "on ConnectionService Disconnected");
            // Clearing the handle makes every send or register call throw IllegalStateException
            // until the service connects again.
            mIRobotRouterAidl = null;
            isBind = false;
            if (mBindStateListener != null) {
                mBindStateListener.onUnbind("ConnectionService is disconnected.");
            }
        }

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            Logger.d(TAG, "on ConnectionService Connected");
            mIRobotRouterAidl = IRobotRouterAidl.Stub.asInterface(service);

            // check version
            try {
                // get ConnectionService version, and check version compatible
                Version serviceVersion = mIRobotRouterAidl.getVersion();
                // The version check runs before the watcher is registered, so an incompatible
                // service never gets the watcher and onBind never fires for it.
                getVersion().check("VersionInfo", serviceVersion);
            } catch (RemoteException e) {
                // cannot get service version, unbind and report error
                String error = "Cannot get ConnectionService version, err = " + e.getMessage();
                // The private unbind path is used here because it also reports the error through
                // onUnbind; the public one does not notify the listener.
                unbindService(error);
                Logger.e(TAG, error, e);
                return;
            } catch (VersionMismatchException e) {
                // version compare error, unbind and report error
                String error = "Version mismatch: " + e.getMessage();
                unbindService(error);
                Logger.e(TAG, "Version mismatch", e);
                return;
            }

            // register watcher
            try {
                // The fresh Binder goes to the service together with the package name, which
                // identifies this client there.
                mIRobotRouterAidl.registerWatcher(new Binder(), mContext.getPackageName());
            } catch (RemoteException e) {
                Logger.e(TAG, "onServiceConnected: ", e);
                unbindService(e.getMessage());
                return;
            }

            // notify bind finished
            if (mBindStateListener != null) {
                mBindStateListener.onBind();
            }
        }
    };

    @Override
    protected void sendBufferMessage(String destination, BufferMessage bufferMessage) throws RobotException {
        IRobotRouterAidl routerAidl = mIRobotRouterAidl;
        if (routerAidl == null) {
            throw new IllegalStateException("Service isn't bind or connected");
        }
        try {
            routerAidl.sendBufferMessage(mContext.getPackageName(), destination, bufferMessage.getId(),
                    bufferMessage.getContent());
        } catch (RemoteException e) {
            throw RobotException.getRemoteException(e);
        }
    }

    @Override
    protected void sendStringMessage(String destination, StringMessage stringMessage) throws RobotException {
        IRobotRouterAidl routerAidl = mIRobotRouterAidl;
        if (routerAidl == null) {
            throw new IllegalStateException("Service isn't bind or connected");
        }
        try {
            routerAidl.sendStringMessage(mContext.getPackageName(), destination,
                    stringMessage.getId(), stringMessage.getContent());
        } catch (RemoteException e) {
            throw RobotException.getRemoteException(e);
        }
    }

    /**
     * Register into message router
     *
     * @param connectionListener MessageConnectionListener instance
     * @throws RobotException
     */
    @Override
    public synchronized void register(final MessageConnectionListener connectionListener) throws RobotException {
        if (connectionListener == null) {
            throw new IllegalArgumentException("MessageConnectionListener can't be null!");
        }
        // The listener is stored before the service check, so it is kept even when this call
        // throws IllegalStateException.
        mMessageConnectionListener = connectionListener;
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
     * Unregister from message router
     *
     * @throws RobotException
     */
    @Override
    public synchronized void unregister() throws RobotException {
        if (mIRobotRouterAidl == null) {
            throw new IllegalStateException("Service isn't bind or connected");
        }
        // The listener is cleared only after the service check passes; if the call throws, the old
        // listener stays set.
        mMessageConnectionListener = null;

        try {
            mIRobotRouterAidl.unregister(mContext.getPackageName());
        } catch (RemoteException e) {
            throw RobotException.getRemoteException(e);
        }
    }

    /**
     * Bind to the ConnectionService.
     *
     * @param context           the Context
     * @param bindStateListener the BindStateListener for binding ConnectionService
     * @return returns true if the program is bound to ConnectionService.
     */
    public synchronized boolean bindService(final Context context,
                                            final ServiceBinder.BindStateListener bindStateListener) {
        if (context == null) {
            throw new IllegalArgumentException("Context can't be null");
        }
        if (bindStateListener == null) {
            throw new IllegalArgumentException("BindStateListener can't be null!");
        }
        // A repeat call returns early, so a new context or listener passed here is ignored until
        // the router is unbound.
        if (isBind) {
            return true;
        }

        // The application context is kept, so this process-wide singleton holds no Activity and
        // binds and unbinds through the same context.
        mContext = context.getApplicationContext();
        mBindStateListener = bindStateListener;

        Intent mConnectionServiceIntent = new Intent();
        // Android 5.0 and later reject implicit service intents in bindService, so the package
        // must be set along with the action.
        mConnectionServiceIntent.setAction(SERVICE_ACTION);
        mConnectionServiceIntent.setPackage(SERVICE_PACKAGE);
        // The result only means the bind request was accepted; the service handle stays null until
        // onServiceConnected runs, and calls made before then throw IllegalStateException.
        isBind = mContext.bindService(mConnectionServiceIntent, mConnection, Context.BIND_AUTO_CREATE);

        return isBind;
    }

    /**
     * Unbind from ConnectionService.
     */
    public synchronized void unbindService() {
        // This does nothing until bindService has set the context, and unlike the private
        // variant it never calls onUnbind.
        if (mContext == null) {
            return;
        }

        // unregister watcher
        if (mIRobotRouterAidl != null) {
            try {
                // A failure here is only logged, so the unbind still goes ahead.
                mIRobotRouterAidl.unregisterWatcher(mContext.getPackageName());
            } catch (RemoteException e) {
                Logger.e(TAG, "RemoteException: ", e);
            }
        }

        // unbind from ConnectionService
        try {
            mContext.unbindService(mConnection);
        } catch (IllegalArgumentException e) {
            Logger.e(TAG, "Service not registered: ", e);
        }
        mIRobotRouterAidl = null;
        isBind = false;
    }

    /**
     * unbindService, called from onServiceConnected() when the connected service cannot be used.
     *
     * @param error error description, specified caused ConnectionService unbind
     */
    private void unbindService(String error) {
        // mBindStateListener is set in bindService before any connection callback can run, so it
        // is non-null once mContext is set.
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
        mBindStateListener.onUnbind(error);
        isBind = false;
    }

    /**
     * To check if the program is bound to ConnectionService.
     *
     * @return returns true if the program is bound to ConnectionService.
     */
    public synchronized boolean isBind() {
        return isBind;
    }

    /**
     * Get the version of the RobotMessageRouter
     * @return version of the RobotMessageRouter
     */
    public Version getVersion() {
        // The values come from VersionInfo, and onServiceConnected checks this version against the
        // one the service reports.
        return new Version(VersionInfo.version_channel, VersionInfo.version_name, VersionInfo.version_code,
                VersionInfo.version_min);
    }
}
