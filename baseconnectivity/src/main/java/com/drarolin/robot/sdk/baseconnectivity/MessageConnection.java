package com.drarolin.robot.sdk.baseconnectivity;

/**
 * Transport for Message objects. Outcomes arrive through MessageListener callbacks, and open or
 * close events arrive through ConnectionStateListener.
 */
public abstract class MessageConnection {
    /**
     * message connection listener interface
     */
    public interface MessageListener {
        /**
         * Receives the failed message together with a text description of the error.
         */
        void onMessageSentError(Message message, String error);
        void onMessageSent(Message message);
        void onMessageReceived(Message message);
    }

    /**
     * message connection state listener interface
     */
    public interface ConnectionStateListener {
        /**
         * Call when MessageConnection is opened
         */
        void onOpened();
        /**
         * Call when MessageConnection is closed
         */
        void onClosed(String reason);
    }

    /**
     * @return name of MessageConnection
     */
    public abstract String getName();
    /**
     * Sets listeners for the message connection.
     *
     * @param connectionStateListener ConnectionStateListener
     * @param messageListener MessageListener
     */
    public abstract void setListeners(ConnectionStateListener connectionStateListener,
                                      MessageListener messageListener) throws Exception;

    public abstract MessageListener getMessageListener();

    public abstract ConnectionStateListener getConnectionStateListener();

    public abstract void removeMessageListener();

    public abstract void removeConnectionStateListener();

    /**
     * Sends a message over the connection.
     *
     * @param message message to send
     */
    public abstract void sendMessage(Message message) throws Exception;
}
