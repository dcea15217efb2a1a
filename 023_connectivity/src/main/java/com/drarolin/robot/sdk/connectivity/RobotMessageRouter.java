/*
 * Connects this app to a connection service through an Android bound service and relays watch
 * messaging calls to it. getInstance returns the one shared router, and bindService sends an
 * explicit bind request. When the service connects, onServiceConnected takes its binder proxy,
 * checks version compatibility, registers a watcher, and only then reports onBind. If any step
 * fails, the router unbinds and reports onUnbind with a reason. The proxy field is non-null only
 * between connection and disconnect or unbind, and every send, register, unregister and
 * setListeners call throws IllegalStateException while it is null.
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

/**
 * Internal RobotMessageRouter implement.
 *
 * @see MessageRouter
 */
public class RobotMessageRouter extends MessageRouter {
    private static final String TAG = "RobotMessageRouter";

    /**
     * Created lazily in getInstance, which is synchronized on the class so only one instance is
     * ever built.
     */
    private static RobotMessageRouter mRobotMessageRouter = null;
    /**
     * Set in onServiceConnected and cleared on disconnect or unbind; each remote call checks it
     * first.
     */
    private IRobotRouterAidl mIRobotRouterAidl = null;
    /**
     * Supplied by bindService; receives onBind once the connect checks pass, and onUnbind with a
     * reason on disconnect or failed checks.
     */
    private ServiceBinder.BindStateListener mBindStateListener = null;
    private Context mContext = null;
    private MessageConnectionListener mMessageConnectionListener = null;
    /**
     * True from an accepted bind request until unbind or disconnect; bindService returns early
     * while it is set.
     */
    private boolean isBind = false;

    // coreservice connectionservice abstract info
    private static final String SERVICE_PACKAGE = "com.drarolin.robot.coreservice.connectionservice";
    /**
     * Together with SERVICE_PACKAGE this makes the bind intent explicit, which Android requires
     * for binding services.
     */
    private static final String SERVICE_ACTION = "com.drarolin.robot.coreservice.CONNECTION_SERVICE";


    /**
     * Get a instance of RobotMessageRouter.
     *
     * @return RobotMessageRouter instance.
     */
    public static synchronized RobotMessageRouter getInstance() {
        if (mRobotMessageRouter == null) {
            mRobotMessageRouter = new RobotMessageRouter();
        }

        return mRobotMessageRouter;
    }

    /**
     * Private, so getInstance is the only way to obtain a router.
     */
    private RobotMessageRouter() {
    }


    /**
     * Binder callback the service invokes; register hands this stub, not the caller's listener, to
     * the service.
     */
    private IMessageConnectionListener mIMessageConnectionListener = new IMessageConnectionListener.Stub() {
        @Override
        public void onMessageConnectionCreated(String to) throws RemoteException {
            Logger.d(TAG, "onMessageConnectionCreated: " + to);
            // Reads the field once, so an unregister that nulls it between the check and the call
            // cannot cause a NullPointerException.
            MessageConnectionListener listener = mMessageConnectionListener;
            if (listener != null) {
                // A new connection wrapper is built for each callback, keyed by the address the
                // service passed in.
                RobotMessageConnection messageConnection = new RobotMessageConnection(to);
                listener.onConnectionCreated(messageConnection);
            }
        }
    };

    /**
     * Set listeners to notify its status.
     *
     * @param location watch address.
     * @param connectionStateListener listener
     * @param messageListener listener
     * @throws RobotException
     */
    protected void setListeners(String location, IConnectionStateListener connectionStateListener, IMessageListener messageListener) throws RobotException {
        if (mIRobotRouterAidl == null) {
            throw new IllegalStateException("Service isn't bind or connected");
        }

        try {
            // The package name identifies this client to the service; the listeners are attached
            // for the given location.
            mIRobotRouterAidl.addListeners(mContext.getPackageName(), location, connectionStateListener, messageListener);
        } catch (RemoteException e) {
            // Remote failures reach callers as RobotException, never as a raw RemoteException.
            throw RobotException.getRemoteException(e);
        }
    }


    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            Logger.e(TAG, "on ConnectionService Disconnected");
            // With the proxy cleared and isBind false, later remote calls throw
            // IllegalStateException, and the next bindService issues a fresh bind instead of
            // returning early.
            mIRobotRouterAidl = null;
            isBind = false;
            if (mBindStateListener != null) {
                mBindStateListener.onUnbind("ConnectionService is disconnected.");
            }
        }

        @Override
        public void onServiceConnected(ComponentName cpn, IBinder service) {
            Logger.d(TAG, "on ConnectionService Connected");
            mIRobotRouterAidl = IRobotRouterAidl.Stub.asInterface(service);

            // check ConnectionService's API version compatibility
            String errorStringVersionCheck;
            // The version check runs before anything else; on a RemoteException or a mismatch the
            // private unbindService(err) tears down and reports onUnbind, and onBind never fires.
            try {
                Version serviceVersion = mIRobotRouterAidl.getVersion();
                getVersion().check("VersionInfo", serviceVersion);
            } catch (RemoteException e) {
                errorStringVersionCheck = "Cannot get ConnectionService version, err = " + e.getMessage();
                unbindService(errorStringVersionCheck);
                Logger.e(TAG, errorStringVersionCheck, e);
                return;
            } catch (VersionMismatchException e) {
                errorStringVersionCheck = "Version mismatch: " + e.getMessage();
                unbindService(errorStringVersionCheck);
                Logger.e(TAG, "Version mismatch", e);
                return;
            }
            try {
                // Registers a fresh local Binder together with the package name; a failure here
                // also unbinds and reports the message.
                mIRobotRouterAidl.registerWatcher(new Binder(), mContext.getPackageName());
            } catch (RemoteException e) {
                Logger.e(TAG, "onServiceConnected: ", e);
                unbindService(e.getMessage());
                return;
            }
            // Reached only after both the version check and watcher registration succeeded.
            if (mBindStateListener != null) {
                mBindStateListener.onBind();
            }
        }
    };


    /**
     * Send buffer message to watch.
     *
     * @param location watch address
     * @param bufferMessage message which need to be transmitted
     * @throws RobotException
     */
    protected void sendBufferMessage(String location, BufferMessage bufferMessage) throws RobotException {
        if (mIRobotRouterAidl == null) {
            throw new IllegalStateException("Service isn't bind or connected");
        }

        try {
            // The message id and content are sent as separate arguments.
            mIRobotRouterAidl.sendBufferMessage(mContext.getPackageName(), location, bufferMessage.getId(), bufferMessage.getContent());
        } catch (RemoteException e) {
            throw RobotException.getRemoteException(e);
        }
    }

    /**
     * Send string message to watch.
     *
     * @param location watch address
     * @param stringMessage message which need to be transmitted
     * @throws RobotException
     */
    protected void sendStringMessage(String location, StringMessage stringMessage) throws RobotException {
        if (mIRobotRouterAidl == null) {
            throw new IllegalStateException("Service isn't bind or connected");
        }
        try {
            mIRobotRouterAidl.sendStringMessage(mContext.getPackageName(), location, stringMessage.getId(), stringMessage.getContent());
        } catch (RemoteException e) {
            throw RobotException.getRemoteException(e);
        }
    }

    /**
     * Register MessageConnectionListener to know if watch/s connected or not .
     *
     * @param messageConnectionListener listener
     * @throws RobotException
     */
    @Override
    public synchronized void register(MessageConnectionListener messageConnectionListener) throws RobotException {
        // Null is rejected before any state changes.
        if (messageConnectionListener == null) {
            throw new IllegalArgumentException("MessageConnectionListener can't be null!");
        }
        // Stored before the service check, so the listener is kept even when this call then throws
        // IllegalStateException.
        mMessageConnectionListener = messageConnectionListener;
        if (mIRobotRouterAidl == null) {
            throw new IllegalStateException("Service isn't bind or connected");
        }

        try {
            // Events reach the stored listener only through mIMessageConnectionListener after the
            // service accepts this registration.
            mIRobotRouterAidl.register(mContext.getPackageName(), mIMessageConnectionListener);
        } catch (RemoteException e) {
            throw RobotException.getRemoteException(e);
        }

    }

    /**
     * Unregister MessageConnectionListener to know if watch/s connected or not .
     *
     * @throws RobotException
     */
    @Override
    public synchronized void unregister() throws RobotException {
        // Unlike register, the service check comes first, so the listener is kept when the service
        // is not bound.
        if (mIRobotRouterAidl == null) {
            throw new IllegalStateException("Service isn't bind or connected");
        }

        // Cleared before the remote call, so the old listener gets no further callbacks even if
        // the call fails.
        mMessageConnectionListener = null;
        try {
            mIRobotRouterAidl.unregister(mContext.getPackageName());
        } catch (RemoteException e) {
            throw RobotException.getRemoteException(e);
        }

    }

    /**
     * Bind service.
     *
     * @param context context
     * @param bindStateListener listener
     * @return true, connect service successfully, false, otherwise
     */
    @Override
    public synchronized boolean bindService(Context context, ServiceBinder.BindStateListener bindStateListener) {
        if (context == null) {
            throw new IllegalArgumentException("Context can't be null");
        }

        if (bindStateListener == null) {
            throw new IllegalArgumentException("BindStateListener can't be null!");
        }

        // A repeat call while bound returns true without replacing the context or the listener, so
        // a new listener passed here is ignored.
        if (isBind) {
            return true;
        }
        // The application context is kept because this singleton outlives the caller's component.
        mContext = context.getApplicationContext();
        mBindStateListener = bindStateListener;

        Intent mConnectionServiceIntent = new Intent();
        mConnectionServiceIntent.setAction(SERVICE_ACTION);
        mConnectionServiceIntent.setPackage(SERVICE_PACKAGE);
        // Records only whether Android accepted the bind request; the connection completes later
        // in onServiceConnected.
        isBind = mContext.bindService(mConnectionServiceIntent, mConnection, Context.BIND_AUTO_CREATE);
        return isBind;
    }

    /**
     * Unbind service.
     */
    @Override
    public synchronized void unbindService() {
        // Does nothing unless a bind was ever requested.
        if (mContext == null) {
            return;
        }
        // The watcher is unregistered only while a proxy exists; a failure is logged and teardown
        // continues.
        if (mIRobotRouterAidl != null) {
            try {
                mIRobotRouterAidl.unregisterWatcher(mContext.getPackageName());
            } catch (RemoteException e) {
                Logger.e(TAG, "RemoteException: ", e);
            }
        }
        try {
            // Context.unbindService throws IllegalArgumentException for a connection it does not
            // hold, for example after the private variant already unbound, so a repeated call only
            // logs.
            mContext.unbindService(mConnection);
        } catch (IllegalArgumentException e) {
            Logger.e(TAG, "unbindService: ", e);
        }
        // This public path does not call onUnbind on the bind state listener.
        mIRobotRouterAidl = null;
        isBind = false;
    }

    /**
     * Used when a connect step fails; unlike the public variant it reports err through onUnbind.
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
     * If service is bind though {@link #bindService(Context, ServiceBinder.BindStateListener)}, this method
     * will return <code>true</code>, otherwise, it will return <code>false</code>.
     *
     * @return true if service is bind, otherwise return false.
     */
    @Override
    public synchronized boolean isBind() {
        // Reflects the bind request, not the connection, so it can be true while the proxy is
        // still null and remote calls still throw.
        return isBind;
    }

    @Override
    public Version getVersion() {
        // Built from VersionInfo constants; onServiceConnected checks the service's reported
        // version against this one.
        return new Version(VersionInfo.version_channel, VersionInfo.version_name, VersionInfo.version_code, VersionInfo.version_min);
    }
}
