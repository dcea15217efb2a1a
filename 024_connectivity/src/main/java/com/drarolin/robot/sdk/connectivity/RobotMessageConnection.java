/*
 * Wraps one named message channel handled by the shared router singleton, turning outgoing
 * messages into router calls and incoming remote callbacks into Message objects for the app's
 * listeners. Two stub objects receive callbacks from the connection service: one tracks the open
 * or closed state, the other rebuilds BufferMessage or StringMessage objects from timestamp,
 * content and id. setListeners has to be called first, because it stores the app listeners and
 * registers both stubs with the router under this connection's name. Sending only works once an
 * onOpened callback has set the opened flag, and each send is checked against a size limit before
 * going to the router.
 */
package com.drarolin.robot.sdk.connectivity;

import android.os.RemoteException;

import com.drarolin.robot.sdk.baseconnectivity.Message;
import com.drarolin.robot.sdk.baseconnectivity.MessageConnection;

public class RobotMessageConnection extends MessageConnection {

    private String mName = null;
    private MessageListener mMessageListener = null;
    private ConnectionStateListener mConnectionStateListener = null;
    private RobotMessageRouter mRobotMessageRouter = null;
    /**
     * Written from the remote callbacks and read by sendMessage on the caller's thread; it starts
     * false, so every send fails until onOpened arrives.
     */
    private volatile boolean isMessageConnectionOpened = false;

    /**
     * The router builds connections when the service reports a new one, and this name is the
     * address passed on every later router call.
     */
    protected RobotMessageConnection(String name) {
        mRobotMessageRouter = RobotMessageRouter.getInstance();
        mName = name;
    }

    public String getName() {
        return mName;
    }

    /**
     * The opened flag is updated before the app listener is called, so a listener that sends from
     * inside onOpened already sees the connection as open.
     */
    private IConnectionStateListener mIConnectionStateListener = new IConnectionStateListener.Stub() {
        @Override
        public void onOpened() throws RemoteException {
            isMessageConnectionOpened = true;
            if (mConnectionStateListener != null) {
                mConnectionStateListener.onOpened();
            }
        }

        @Override
        public void onClosed(String error) throws RemoteException {
            isMessageConnectionOpened = false;
            if (mConnectionStateListener != null) {
                mConnectionStateListener.onClosed(error);
            }
        }
    };

    /**
     * Each callback copies the listener field into a local first, so a removeMessageListener call
     * between the null check and the call cannot cause a null dereference; with no listener, the
     * event is dropped.
     */
    private IMessageListener mIMessageListener = new IMessageListener.Stub() {
        @Override
        public void onBufferMessageSentError(long timestamp, byte[] bytes, int id, String error) throws RemoteException {
            MessageListener listener = mMessageListener;
            if (listener != null) {
                BufferMessage bufferMessage = new BufferMessage(timestamp, bytes, id);
                listener.onMessageSentError(bufferMessage, error);
            }
        }

        @Override
        public void onStringMessageSentError(long timestamp, String message, int id, String error) throws RemoteException {
            MessageListener listener = mMessageListener;
            if (listener != null) {
                StringMessage stringMessage = new StringMessage(timestamp, message, id);
                listener.onMessageSentError(stringMessage, error);
            }
        }

        @Override
        public void onBufferMessageSent(long timestamp, byte[] bytes, int id) throws RemoteException {
            MessageListener listener = mMessageListener;
            if (listener != null) {
                BufferMessage bufferMessage = new BufferMessage(timestamp, bytes, id);
                listener.onMessageSent(bufferMessage);
            }
        }

        @Override
        public void onStringMessageSent(long timestamp, String message, int id) throws RemoteException {
            MessageListener listener = mMessageListener;
            if (listener != null) {
                StringMessage stringMessage = new StringMessage(timestamp, message, id);
                listener.onMessageSent(stringMessage);
            }
        }

        @Override
        public void onBufferMessageReceived(long timestamp, byte[] bytes, int id) throws RemoteException {
            MessageListener listener = mMessageListener;
            if (listener != null) {
                BufferMessage bufferMessage = new BufferMessage(timestamp, bytes, id);
                listener.onMessageReceived(bufferMessage);
            }
        }

        @Override
        public void onStringMessageReceived(long timestamp, String message, int id) throws RemoteException {
            MessageListener listener = mMessageListener;
            if (listener != null) {
                StringMessage stringMessage = new StringMessage(timestamp, message, id);
                listener.onMessageReceived(stringMessage);
            }
        }
    };

    /**
     * Set listeners. Neither of them can be null!
     *
     * @param connectionStateListener the ConnectionStateListener
     * @param messageListener         the MessageListener
     * @throws IllegalArgumentException The input variance can't be null.
     */
    @Override
    public void setListeners(ConnectionStateListener connectionStateListener, MessageListener messageListener)
            throws RobotException, RemoteException {
        // Both checks run before any field changes, so a rejected call leaves the earlier
        // listeners in place.
        if (connectionStateListener == null)
            throw new IllegalArgumentException("ConnectionStateListener can't be null!");
        if (messageListener == null)
            throw new IllegalArgumentException("MessageListener can't be null!");

        mConnectionStateListener = connectionStateListener;
        mMessageListener = messageListener;
        // If the router's service interface is not connected, this throws IllegalStateException
        // after the local listener fields have already been replaced.
        mRobotMessageRouter.setListeners(mName, mIConnectionStateListener,mIMessageListener);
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
        // Only the local reference is cleared; the stub stays registered with the router, and
        // later message callbacks are dropped by their null checks.
        mMessageListener = null;
    }

    /**
     * Send a Message to the other side
     *
     * @param msg the Message you want to send
     * @throws IllegalArgumentException The variance and its content can't be null.
     * @throws RobotException           if the StringMessage's String is longer than 460800 characters,
     *                                  or the BufferMessage's content is longer than 1024000 bytes,
     *                                  or this RobotMessageConnection have been closed,
     *                                  or communication with other components is broken.
     */
    @Override
    public void sendMessage(Message msg) throws RobotException {
        if (msg == null) throw new IllegalArgumentException("The message can't be null!");
        if (msg.getContent() == null) throw new IllegalArgumentException("The message content can't be null!");

        // A closed state is reported through RobotException rather than IllegalArgumentException,
        // so callers can tell a lifecycle failure from bad input.
        if ( ! isMessageConnectionOpened) {
            throw RobotException.getMessageConnectionClosedException(
                    "Can't send messages to closed MessageConnection: " + mName);
        }

        // Only byte[] content takes the buffer path; any other content is treated as a
        // StringMessage.
        if (msg.getContent() instanceof byte[]){
            sendBufferMessage((BufferMessage)msg);
        } else {
            sendStringMessage((StringMessage)msg);
        }
    }

    private void sendStringMessage(StringMessage msg) throws RobotException {
        // The limit is 450 * 1024 = 460800 characters, and the comparison is strict, so a string
        // of exactly 460800 characters is sent while 460801 is rejected.
        if (msg.getContent().length() > 450 * 1024) {
            throw RobotException.getMessageTooLongException("Message length is too long!");
        }

        // The router adds this app's package name and the message id, and wraps a RemoteException
        // in RobotException.
        mRobotMessageRouter.sendStringMessage(mName, msg);
    }


    private void sendBufferMessage(BufferMessage msg) throws RobotException {
        // The limit is 1000 * 1024 = 1024000 bytes; an array of exactly 1024000 bytes passes, one
        // more byte is rejected.
        if (msg.getContent().length > 1000 * 1024) {
            throw RobotException.getMessageTooLongException("Message length is too long!");
        }

        mRobotMessageRouter.sendBufferMessage(mName, msg);
    }
}
