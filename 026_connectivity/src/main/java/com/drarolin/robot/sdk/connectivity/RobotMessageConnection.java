/*
 * Represents one link from this app to a target app, named by the target's package name, over the
 * shared RobotMessageRouter. setListeners stores the caller's listeners and registers two binder
 * stubs with the router under mName. The service then calls those stubs, which turn the raw
 * arguments back into BufferMessage or StringMessage objects before passing them on. Outgoing
 * messages are split by content type and forwarded to the router with mName as the target.
 */
package com.drarolin.robot.sdk.connectivity;

import android.os.RemoteException;

import com.drarolin.robot.sdk.baseconnectivity.Message;
import com.drarolin.robot.sdk.baseconnectivity.MessageConnection;

/**
 * Establishes connection between two apps in the Drarolin Robot platform.
 *
 */
@SuppressWarnings("WeakerAccess")
public class RobotMessageConnection extends MessageConnection {
    private static final String TAG = "RobotMessageConnection";
    /**
     * Target package name, passed as the "to" argument of every router call.
     */
    private String mName = null;
    private MessageListener mMessageListener = null;
    private ConnectionStateListener mConnectionStateListener = null;
    private RobotMessageRouter mRobotMessageRouter = null;

    /**
     * Used when the router's connection-created callback builds a connection from the name the
     * service reports.
     */
    protected RobotMessageConnection(final String name) {
        mRobotMessageRouter = RobotMessageRouter.getInstance();
        mName = name;
    }

    /**
     * Initializes an instance of RobotMessageConnection.
     */
    public RobotMessageConnection() {
        // Gets the shared router but leaves mName null, so router calls from this instance carry a
        // null target.
        mRobotMessageRouter = RobotMessageRouter.getInstance();
    }

    /**
     * Gets the connection name with whom app1 wants to hold the connection.
     *
     * @return the package name of the target app
     */
    public String getName() {
        return mName;
    }

    /**
     * Forwards the service's open and close events without a null check, so it depends on
     * setListeners having stored a ConnectionStateListener before the service calls it.
     */
    private IConnectionStateListener mIConnectionStateListener = new IConnectionStateListener.Stub() {

        @Override
        public void onOpened() throws RemoteException {
            mConnectionStateListener.onOpened();
        }

        @Override
        public void onClosed(String reason) throws RemoteException {
            mConnectionStateListener.onClosed(reason);
        }
    };

    /**
     * Each callback rebuilds the message with the remote timestamp and id through the
     * package-level constructors. The field is copied to a local before the null check, so a
     * removeMessageListener call between the check and the call cannot lead to a null dereference.
     */
    private IMessageListener mIMessageListener = new IMessageListener.Stub() {
        @Override
        public void onBufferMessageSentError(final long timestamp, final byte[] message,
                                             final int id, final String reason) throws RemoteException {
            BufferMessage bufferMessage = new BufferMessage(timestamp, message, id);
            MessageListener listener = mMessageListener;
            if (listener != null) {
                listener.onMessageSentError(bufferMessage, reason);
            }
        }

        @Override
        public void onStringMessageSentError(final long timestamp, final String message,
                                             final int id, final String reason) throws RemoteException {
            StringMessage stringMessage = new StringMessage(timestamp, message, id);
            MessageListener listener = mMessageListener;
            if (listener != null) {
                listener.onMessageSentError(stringMessage, reason);
            }
        }

        @Override
        public void onBufferMessageSent(long timestamp, byte[] message, int id)
                throws RemoteException {
            BufferMessage bufferMessage = new BufferMessage(timestamp, message, id);
            MessageListener listener = mMessageListener;
            if (listener != null) {
                listener.onMessageSent(bufferMessage);
            }
        }

        @Override
        public void onStringMessageSent(long timestamp, String message, int id)
                throws RemoteException {
            StringMessage stringMessage = new StringMessage(timestamp, message, id);
            MessageListener listener = mMessageListener;
            if (listener != null) {
                listener.onMessageSent(stringMessage);
            }
        }

        @Override
        public void onBufferMessageReceived(final long timestamp, final byte[] message,
                                            final int id) throws RemoteException {
            BufferMessage bufferMessage = new BufferMessage(timestamp, message, id);
            MessageListener listener = mMessageListener;
            if (listener != null) {
                listener.onMessageReceived(bufferMessage);
            }
        }

        @Override
        public void onStringMessageReceived(final long timestamp, final String message,
                                            final int id) throws RemoteException {
            StringMessage stringMessage = new StringMessage(timestamp, message, id);
            MessageListener listener = mMessageListener;
            if (listener != null) {
                listener.onMessageReceived(stringMessage);
            }
        }
    };

    /**
     * The listeners for connection states and message state.
     */
    public void setListeners(ConnectionStateListener connectionStateListener,
                             MessageListener messageListener) throws RobotException {
        // Both listeners are required because the stubs registered below forward every event to
        // them.
        if (connectionStateListener == null) {
            throw new IllegalArgumentException("ConnectionStateListener can't be null!");
        }
        if (messageListener == null) {
            throw new IllegalArgumentException("MessageListener can't be null!");
        }

        mConnectionStateListener = connectionStateListener;
        mMessageListener = messageListener;

        // The fields are already set when this call runs, so they stay set even if the router
        // throws because the service is not bound.
        mRobotMessageRouter.setListeners(mName, mIConnectionStateListener, mIMessageListener);
    }

    /**
     * Gets the listener for message events.
     *
     * @return MessageListener
     */
    public MessageListener getMessageListener() {
        return mMessageListener;
    }

    /**
     * Gets the listener for connection events.
     *
     * @return ConnectionStateListener
     */
    public ConnectionStateListener getConnectionStateListener() {
        return mConnectionStateListener;
    }

    /**
     * Removes the message listeners.
     */
    public void removeMessageListener() {
        // Only the local field is cleared and the remote registration stays in place, so later
        // message callbacks arrive but are dropped by the null checks.
        mMessageListener = null;
    }

    /**
     * Sends a message to the target app.
     *
     * @param message the message to be sent, can be {@link StringMessage} or {@link BufferMessage}
     */
    public void sendMessage(Message message) throws RobotException {
        if (message == null) {
            throw new IllegalArgumentException("The message can't be null!");
        }
        // Content that is not a byte array is treated as a StringMessage, including null content,
        // because instanceof is false for null.
        if (message.getContent() instanceof byte[]) {
            sendBufferMessage((BufferMessage) message);
        } else {
            sendStringMessage((StringMessage) message);
        }
    }

    /**
     * Strings are passed to the router with no length check in this class.
     */
    private void sendStringMessage(StringMessage stringMessage) throws RobotException {
        mRobotMessageRouter.sendStringMessage(mName, stringMessage);
    }

    private void sendBufferMessage(BufferMessage bufferMessage) throws RobotException {
        // The limit is 1024 * 1000 = 1,024,000 bytes. A 1,024,000-byte array is sent, while a
        // 1,024,001-byte array throws before reaching the router.
        if (bufferMessage.getContent().length > 1024 * 1000) {
            throw RobotException.getMessageTooLongException("Message length is too long!");
        }
        mRobotMessageRouter.sendBufferMessage(mName, bufferMessage);
    }
}
