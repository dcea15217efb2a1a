package com.drarolin.robot.sdk.connectivity;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.RemoteException;

import com.drarolin.robot.sdk.baseconnectivity.Message;
import com.drarolin.robot.sdk.baseconnectivity.MessageConnection;

/**
 * package: com.drarolin.robot.sdk.connectivity
 * class: RobotMessageConnection.
 * description: The communication bridge of service and third app.used to send message.
 */
public class RobotMessageConnection extends MessageConnection implements Handler.Callback {
    /**
     * Every event from the service is handed to a private HandlerThread, so listener callbacks for
     * one connection run one at a time, in the order they were posted.
     */
    private static final String TAG = "RobotMessageConnection";
    private String mName = null;
    private MessageListener mMessageListener = null;
    private ConnectionStateListener mConnectionStateListener = null;
    private RobotMessageRouter mRobotMessageRouter = null;
    /**
     * Set only by handleMessage: true on MSG_ON_OPENED, false on MSG_ON_CLOSED. sendMessage
     * refuses to send while it is false.
     */
    private volatile boolean isMessageConnectionOpened = false;

    private HandlerThread mHandlerThread = null;
    private Handler mHandler = null;
    private static final int MSG_ON_OPENED = 0x01;
    private static final int MSG_ON_CLOSED = 0x02;
    private static final int MSG_ON_MESSAGE_RECEIVED = 0x0B;
    private static final int MSG_ON_MESSAGE_SENT = 0x0C;
    private static final int MSG_ON_MESSAGE_SENT_ERROR = 0x0D;

    /**
     * Each connection starts its own HandlerThread. The thread is named from the connection name,
     * e.g. "chat" gives "chat_RobotMessageConnection".
     */
    protected RobotMessageConnection(String name) {
        mRobotMessageRouter = RobotMessageRouter.getInstance();
        mName = name;
        mHandlerThread = new HandlerThread(mName + "_" + getClass().getSimpleName());
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper(), this);
    }

    /**
     * get the name of connection.
     *
     * @return the name of connection.
     */
    @Override
    public String getName() {
        return mName;
    }


    //Forwards connection state changes from the service to the handler thread.
    private IConnectionStateListener mIConnectionStateListener = new IConnectionStateListener.Stub() {

        // These stubs are called by the service on binder threads. Posting to mHandler moves the
        // listener calls onto this connection's thread.
        @Override
        public void onOpened() throws RemoteException {
            mHandler.sendEmptyMessage(MSG_ON_OPENED);
        }

        @Override
        public void onClosed(String s) throws RemoteException {
            mHandler.sendMessage(mHandler.obtainMessage(MSG_ON_CLOSED, s));
        }
    };

    //Forwards message events from the service to the handler thread.
    private IMessageListener mIMessageListener = new IMessageListener.Stub() {

        // The service's errorMessage is not forwarded. handleMessage always reports the fixed text
        // "send error".
        @Override
        public void onBufferMessageSentError(long timestamp, byte[] content,
                                             int messageId, String errorMessage)
                throws RemoteException {
            BufferMessage bufferMessage = new BufferMessage(timestamp, content, messageId);
            mHandler.sendMessage(mHandler.obtainMessage(MSG_ON_MESSAGE_SENT_ERROR, bufferMessage));
        }

        @Override
        public void onStringMessageSentError(long timestamp, String content,
                                             int messageId, String errorMessage)
                throws RemoteException {
            StringMessage stringMessage = new StringMessage(timestamp, content, messageId);
            mHandler.sendMessage(mHandler.obtainMessage(MSG_ON_MESSAGE_SENT_ERROR, stringMessage));
        }

        @Override
        public void onBufferMessageSent(long timestamp, byte[] content, int messageId)
                throws RemoteException {
            BufferMessage bufferMessage = new BufferMessage(timestamp, content, messageId);
            mHandler.sendMessage(mHandler.obtainMessage(MSG_ON_MESSAGE_SENT, bufferMessage));
        }

        @Override
        public void onStringMessageSent(long timestamp, String content, int messageId)
                throws RemoteException {
            StringMessage stringMessage = new StringMessage(timestamp, content, messageId);
            mHandler.sendMessage(mHandler.obtainMessage(MSG_ON_MESSAGE_SENT, stringMessage));
        }

        @Override
        public void onBufferMessageReceived(long timestamp, byte[] content, int messageId)
                throws RemoteException {
            BufferMessage bufferMessage = new BufferMessage(timestamp, content, messageId);
            mHandler.sendMessage(mHandler.obtainMessage(MSG_ON_MESSAGE_RECEIVED, bufferMessage));
        }

        @Override
        public void onStringMessageReceived(long timestamp, String content, int messageId)
                throws RemoteException {
            StringMessage stringMessage = new StringMessage(timestamp, content, messageId);
            mHandler.sendMessage(mHandler.obtainMessage(MSG_ON_MESSAGE_RECEIVED, stringMessage));
        }
    };

    /**
     * Set listeners of this connection. Using to receive message and connection state.
     *
     * @param connectionStateListener Used to receive connection state, such as opening and closing.
     * @param messageListener         Used to receive message.
     * @throws RobotException
     * @throws RemoteException
     * @see #getConnectionStateListener
     * @see #getMessageListener
     */
    public void setListeners(ConnectionStateListener connectionStateListener,
                             MessageListener messageListener) throws RobotException, RemoteException {
        // Both listeners must be non-null. They are stored before registering with the router, so
        // they stay set even if the router throws IllegalStateException because the service is not
        // connected.
        if (connectionStateListener == null) {
            throw new IllegalArgumentException("ConnectionStateListener can't be null!");
        }
        if (messageListener == null) {
            throw new IllegalArgumentException("MessageListener can't be null!");
        }
        this.mConnectionStateListener = connectionStateListener;
        this.mMessageListener = messageListener;
        // The service keys these listeners by this app's package name plus mName.
        mRobotMessageRouter.setListeners(mName, mIConnectionStateListener, mIMessageListener);
    }

    /**
     * Get the message listener.
     *
     * @return {@link #setListeners MessageListener}.
     */
    public MessageListener getMessageListener() {
        return mMessageListener;
    }

    /**
     * Get the connection State listener.
     *
     * @return {@link #setListeners ConnectionStateListener}
     */
    public ConnectionStateListener getConnectionStateListener() {
        return mConnectionStateListener;
    }

    /**
     * Remove the message listener.
     */
    public void removeMessageListener() {
        // Only clears the local reference. Events still arrive from the service and are dropped in
        // handleMessage.
        mMessageListener = null;
    }

    /**
     * Remove the connection state listener.
     */
    public void removeConnectionStateListener() {
        mConnectionStateListener = null;
    }

    /**
     * Send a string or bytes message.
     *
     * @param message the message need to send.
     * @throws RobotException
     */
    public void sendMessage(Message message) throws RobotException {
        // Checks run in this order: null message, null content, connection not open. The opened
        // check uses the state last set on the handler thread.
        if (message == null) {
            throw new IllegalArgumentException("The message can't be null!");
        }
        if (message.getContent() == null) {
            throw new IllegalArgumentException("The message content can't be null!");
        }
        if (!isMessageConnectionOpened) {
            throw RobotException.getMessageConnectionClosedException("Can't send messages to closed MessageConnection: " + mName);
        }
        // A byte[] content must come with a BufferMessage. Any other content is cast to
        // StringMessage.
        if (message.getContent() instanceof byte[]) {
            sendBufferMessage((BufferMessage) message);
        } else {
            sendStringMessage((StringMessage) message);
        }
    }

    /**
     * Send string message;
     *
     * @param message The string message need to send.
     * @throws RobotException
     */
    private void sendStringMessage(StringMessage message) throws RobotException {
        // The limit is 460,800 characters (1024 * 450). It counts UTF-16 chars, not encoded bytes.
        if (message.getContent().length() > 1024 * 450) {
            throw RobotException.getMessageTooLongException("Message length is too long!");
        }
        mRobotMessageRouter.sendStringMessage(mName, message);
    }

    /**
     * Send bytes message.
     *
     * @param message bytes message
     * @throws RobotException
     */
    private void sendBufferMessage(BufferMessage message) throws RobotException {
        // The limit is 1,024,000 bytes (1000 * 1024), which is larger than the string limit.
        if (message.getContent().length > 1000 * 1024) {
            throw RobotException.getMessageTooLongException("Message length is too long!");
        }
        mRobotMessageRouter.sendBufferMessage(mName, message);
    }

    @Override
    public boolean handleMessage(final android.os.Message message) {
        // Runs on mHandlerThread. Events are handled strictly in the order the binder stubs posted
        // them. The listener is read once, so a concurrent removeMessageListener can't null it
        // between the check and the call.
        MessageListener listener = mMessageListener;
        switch (message.what) {
            case MSG_ON_OPENED:
                isMessageConnectionOpened = true;
                if (mConnectionStateListener != null) {
                    mConnectionStateListener.onOpened();
                }
                break;
            case MSG_ON_CLOSED:
                isMessageConnectionOpened = false;
                if (mConnectionStateListener != null) {
                    mConnectionStateListener.onClosed((String) message.obj);
                }
                // Drops everything still queued behind the close, including received or sent
                // events and a pending MSG_ON_OPENED. A closed connection is not opened again, so
                // its thread ends once this message returns.
                mHandler.removeCallbacksAndMessages(null);
                mHandlerThread.quit();
                break;
            case MSG_ON_MESSAGE_RECEIVED:
                if (listener != null) {
                    listener.onMessageReceived((Message) message.obj);
                }
                break;
            case MSG_ON_MESSAGE_SENT:
                if (listener != null) {
                    listener.onMessageSent((Message) message.obj);
                }
                break;
            case MSG_ON_MESSAGE_SENT_ERROR:
                if (listener != null) {
                    listener.onMessageSentError((Message) message.obj, "send error");
                }
                break;
            default:
                mHandler.removeCallbacksAndMessages(null);
                break;
        }
        // Returns true so the Handler treats every message as handled.
        return true;
    }

}
