package com.drarolin.robot.sdk.connectivity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Environment;
import android.os.IBinder;
import android.os.RemoteException;

import com.drarolin.robot.sdk.base.bind.ServiceBinder;
import com.drarolin.robot.sdk.base.log.Logger;
import com.drarolin.robot.sdk.base.version.Version;
import com.drarolin.robot.sdk.base.version.VersionMismatchException;
import com.drarolin.robot.sdk.baseconnectivity.MessageRouter;

/**
 * Manages message connections and binds to the connection service.
 *
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class RobotMessageRouter extends MessageRouter {
    private static final String TAG = "RobotMessageRouter";
    private static final String SERVICE_ACTION = "com.drarolin.robot.coreservice.CONNECTION_SERVICE";
    private static final String SERVICE_PACKAGE = "com.drarolin.robot.coreservice.connectionservice";
    private static RobotMessageRouter mRobotMessageRouter = null;
    private IRobotRouterAidl mIRobotRouterAidl = null;
    private ServiceBinder.BindStateListener mBindStateListener = null;
    private Context mContext = null;
    private MessageConnectionListener mMessageConnectionListener = null;

    static {
        // Runs once when the class loads, before any instance exists, and points the logger at a
        // config file on external storage.
        String LOGGER_CONFIG_PATH = Environment.getExternalStorageDirectory().getPath() + "/logger/RobotConnectivity.config";
        Logger.updateConfig(LOGGER_CONFIG_PATH);
    }

    private RobotMessageRouter() {

    }

    /**
     * Creates an instance of MessageRouter.
     *
     * @return RobotMessageRouter A RobotMessageRouter instance
     */
    public static synchronized RobotMessageRouter getInstance() {
        // Lazily creates the one shared router. The method is synchronized so that concurrent
        // first calls get the same instance.
        if (mRobotMessageRouter == null) {
            mRobotMessageRouter = new RobotMessageRouter();
        }
        return mRobotMessageRouter;
    }

    /**
     * @param to                        the package name of the target app
     * @param iConnectionStateListener The listeners for connection states
     */
    protected void setListeners(final String to,
                                final IConnectionStateListener iConnectionStateListener, final IMessageListener iMessageListener)
            throws RobotException {
        // Requires a completed bind: mContext is set by bindService and the binder by
        // onServiceConnected.
        if (mIRobotRouterAidl == null) {
            throw RobotException.getServiceNotConnectedException();
        }
        try {
            // The service identifies this app by its package name, so this app is the sender and
            // the peer is the target.
            mIRobotRouterAidl.addListeners(mContext.getPackageName(), to,
                    iConnectionStateListener,iMessageListener);
        } catch (RemoteException e) {
            // The RemoteException is logged and reported to the caller as a not-connected exception.
            Logger.e(TAG, "setListeners: ", e);
            e.printStackTrace();
            throw RobotException.getServiceNotConnectedException();

        }
    }

    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            Logger.e(TAG, "on ConnectionService Disconnected");
            // Clearing the binder makes later calls throw the not-connected exception until the
            // service connects again.
            mIRobotRouterAidl = null;
            if (mBindStateListener != null) {
                mBindStateListener.onUnbind("ConnectionService is disconnected.");
            }
        }

        @Override
        public void onServiceConnected(ComponentName cpn, IBinder service) {
            Logger.d(TAG, "on ConnectionService Connected");
            mIRobotRouterAidl = IRobotRouterAidl.Stub.asInterface(service);
            // The listener hears onBind before the version check, so onBind may be followed by
            // onUnbind if the versions disagree.
            if (mBindStateListener != null) {
                mBindStateListener.onBind();
            }

            try {
                Version version = mIRobotRouterAidl.getVersion();
                // Compares this SDK's VersionInfo with the version reported by the service.
                getVersion().check("VersionInfo", version);
            } catch (RemoteException e) {
		String error = "Cannot get VisionService version, err = " + e.getMessage();
                mBindStateListener.onUnbind(error);
                Logger.e(TAG, error, e);
                unbindService();
                return;
            } catch (VersionMismatchException e) {
                String error = "Version mismatch: " + e.getMessage();
                mBindStateListener.onUnbind(error);
                Logger.e(TAG, "Version mismatch", e);
                // Returning leaves onServiceConnected here, so register below is never reached.
                unbindService();
                return;
            }
            try {
                // Lets the service report new connections to this app. If registration fails, the
                // bind is dropped.
                mIRobotRouterAidl.register(mContext.getPackageName(),
                        mIMessageConnectionListener);
            } catch (RemoteException e) {
                Logger.e(TAG, "onServiceConnected: ", e);
                unbindService();
            }
        }
    };

    /**
     * Sends buffer messages to target package name
     *
     * @param to            Target package name
     * @param bufferMessage BufferMessage to send
     * @throws RobotException Exception on user payload validation failure or if service is not
     *                        properly connected
     */
    protected void sendBufferMessage(final String to, final BufferMessage bufferMessage)
            throws RobotException {
        IRobotRouterAidl robotRouterAidl = mIRobotRouterAidl;
        if (robotRouterAidl == null) {
            throw RobotException.getServiceNotConnectedException();
        }
        try {
            robotRouterAidl.sendBufferMessage(mContext.getPackageName(), to, bufferMessage.getId(),
                    bufferMessage.getContent());
        } catch (RemoteException e) {
            // The RemoteException is printed and reported to the caller as a not-connected
            // exception.
            e.printStackTrace();
            throw RobotException.getServiceNotConnectedException();
        }

    }

    /**
     * Sends string messages to target package name
     *
     * @param to            Target package name
     * @param stringMessage StringMessage to send
     * @throws RobotException Exception on user payload validation failure or if service is not
     *                        properly connected
     */
    protected void sendStringMessage(final String to, final StringMessage stringMessage)
            throws RobotException {
        if (mIRobotRouterAidl == null) {
            throw RobotException.getServiceNotConnectedException();
        }
        try {
            mIRobotRouterAidl.sendStringMessage(mContext.getPackageName(), to, stringMessage.getId(),
                    stringMessage.getContent());
        } catch (RemoteException e) {
            e.printStackTrace();
            throw RobotException.getServiceNotConnectedException();
        }

    }

    /**
     * Registers a MessageConnectionListener.
     *
     * @param messageConnectionListener the MessageConnectionListener to be registered
     */
    public void register(MessageConnectionListener messageConnectionListener)
            throws RobotException {
        if (messageConnectionListener == null) {
            throw new IllegalArgumentException("MessageConnectionListener can't be null!");
        }
        // Stored locally only. The stub reads this field when a connection arrives, so it can be
        // set before or after binding.
        mMessageConnectionListener = messageConnectionListener;
    }

    /**
     * Unregisters a MessageConnectionListener, in this case the calling app. Before it, all the
     * connections
     * with other apps should be closed.
     */
    public void unregister() throws RobotException {
        if (mIRobotRouterAidl == null) {
            throw RobotException.getServiceNotConnectedException();
        }
        try {
            mIRobotRouterAidl.unregister(mContext.getPackageName());
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds to the connection service.
     *
     * @param context           Android context
     * @param bindStateListener The callback that monitors the bind state
     * @return true if bind succeed, else false
     */
    public boolean bindService(final Context context, final ServiceBinder.BindStateListener bindStateListener) {
        if (context == null) {
            throw new IllegalArgumentException("Context can't be null");
        }
        if (bindStateListener == null) {
            throw new IllegalArgumentException("BindStateListener can't be null!");
        }

        // The application context is kept so the singleton does not hold on to an Activity.
        mContext = context.getApplicationContext();
        mBindStateListener = bindStateListener;

        Intent mConnectionServiceIntent = new Intent();
        mConnectionServiceIntent.setAction(SERVICE_ACTION);
        mConnectionServiceIntent.setPackage(SERVICE_PACKAGE);
        // An explicit package is set because implicit service intents are rejected on Android 5.0
        // and later. BIND_AUTO_CREATE starts the service if needed.
        return mContext.bindService(mConnectionServiceIntent, mConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Unbinds the connection service.
     */
    public void unbindService() {
        // The binder is cleared here because Android does not call onServiceDisconnected for an
        // unbind made by the client.
        mContext.unbindService(mConnection);
        mIRobotRouterAidl = null;
    }

    /**
     * Get version informations of this service
     *
     * @return version informations
     */
    public Version getVersion() {
        // A new Version is built from VersionInfo on each call.
        return new Version(VersionInfo.version_channel, VersionInfo.version_name,
                VersionInfo.version_code, VersionInfo.version_min);
    }

    private IMessageConnectionListener mIMessageConnectionListener = new IMessageConnectionListener
            .Stub() {

        @Override
        public void onMessageConnectionCreated(final String name) throws RemoteException {
            Logger.d(TAG, "onMessageConnectionCreated: " + name);
            MessageConnectionListener listener = mMessageConnectionListener;
            if (listener == null) {
                Logger.e(TAG, "onMessageConnectionCreated: no MessageConnectionListener registered");
                return;
            }
            // Each new connection gets a fresh RobotMessageConnection named after the peer. The
            // app must call setListeners on it to receive events.
            RobotMessageConnection robotMessageConnection =
                    new RobotMessageConnection(name);
            listener.onConnectionCreated(robotMessageConnection);
        }
    };
}
