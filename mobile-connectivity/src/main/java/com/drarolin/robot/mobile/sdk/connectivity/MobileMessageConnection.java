package com.drarolin.robot.mobile.sdk.connectivity;

import com.drarolin.robot.sdk.baseconnectivity.Message;
import com.drarolin.robot.sdk.baseconnectivity.MessageConnection;

/**
 * The phone's connection with one robot app, named by the robot app's package. The phone app gets
 * it through {@code MessageConnectionListener.onConnectionCreated}, sets its listeners, and sends
 * once the connection is opened.
 */
public class MobileMessageConnection extends MessageConnection {
    private String mName = null;
    private MobileMessageRouter mMobileMessageRouter = null;
    private MessageListener mMessageListener = null;
    private ConnectionStateListener mConnectionStateListener = null;
    /**
     * True between onOpened and onClosed; sendMessage refuses to send while it is false.
     */
    private volatile boolean isMessageConnectionOpened = false;

    //Keeps the opened state and forwards the robot's notices to the app's listener.
    private final ConnectionStateListener mStateListener = new ConnectionStateListener() {
        @Override
        public void onOpened() {
            isMessageConnectionOpened = true;
            ConnectionStateListener listener = mConnectionStateListener;
            if (listener != null) {
                listener.onOpened();
            }
        }

        @Override
        public void onClosed(String reason) {
            isMessageConnectionOpened = false;
            ConnectionStateListener listener = mConnectionStateListener;
            if (listener != null) {
                listener.onClosed(reason);
            }
        }
    };

    //Forwards message events to the app's listener while one is set.
    private final MessageListener mListener = new MessageListener() {
        @Override
        public void onMessageSentError(Message message, String error) {
            MessageListener listener = mMessageListener;
            if (listener != null) {
                listener.onMessageSentError(message, error);
            }
        }

        @Override
        public void onMessageSent(Message message) {
            MessageListener listener = mMessageListener;
            if (listener != null) {
                listener.onMessageSent(message);
            }
        }

        @Override
        public void onMessageReceived(Message message) {
            MessageListener listener = mMessageListener;
            if (listener != null) {
                listener.onMessageReceived(message);
            }
        }
    };

    protected MobileMessageConnection(String name) {
        mMobileMessageRouter = MobileMessageRouter.getInstance();
        mName = name;
    }

    /**
     * @return the package of the robot app at the other end
     */
    @Override
    public String getName() {
        return mName;
    }

    /**
     * Sets the listeners of this connection and tells the robot that the phone listens.
     *
     * @param connectionStateListener receives the opening and closing of the connection
     * @param messageListener         receives the messages and the outcome of each send
     * @throws MobileException
     */
    @Override
    public void setListeners(ConnectionStateListener connectionStateListener,
                             MessageListener messageListener) throws MobileException {
        if (connectionStateListener == null) {
            throw new IllegalArgumentException("ConnectionStateListener can't be null!");
        }
        if (messageListener == null) {
            throw new IllegalArgumentException("MessageListener can't be null!");
        }
        mConnectionStateListener = connectionStateListener;
        mMessageListener = messageListener;
        mMobileMessageRouter.setListenersReady(mName, mStateListener, mListener);
    }

    @Override
    public MessageListener getMessageListener() {
        return mMessageListener;
    }

    @Override
    public ConnectionStateListener getConnectionStateListener() {
        return mConnectionStateListener;
    }

    @Override
    public void removeMessageListener() {
        mMessageListener = null;
    }

    @Override
    public void removeConnectionStateListener() {
        mConnectionStateListener = null;
    }

    /**
     * Sends a {@link StringMessage} or a {@link BufferMessage} to the robot app, with the same
     * limits as the robot side: 460,800 characters, 1,024,000 bytes.
     *
     * @param message the message to send
     * @throws MobileException if the connection is closed or the message too long
     */
    @Override
    public void sendMessage(Message message) throws MobileException {
        if (message == null) {
            throw new IllegalArgumentException("The message can't be null!");
        }
        if (message.getContent() == null) {
            throw new IllegalArgumentException("The message content can't be null!");
        }
        if (!isMessageConnectionOpened) {
            throw MobileException.getMessageConnectionClosedException("Can't send messages to closed MessageConnection: " + mName);
        }
        if (message.getContent() instanceof byte[]) {
            if (((byte[]) message.getContent()).length > 1000 * 1024) {
                throw MobileException.getMessageTooLongException("Message length is too long!");
            }
            mMobileMessageRouter.sendBufferMessage(mName, (BufferMessage) message);
        } else {
            if (((String) message.getContent()).length() > 1024 * 450) {
                throw MobileException.getMessageTooLongException("Message length is too long!");
            }
            mMobileMessageRouter.sendStringMessage(mName, (StringMessage) message);
        }
    }
}
