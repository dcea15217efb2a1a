package com.drarolin.robot.sdk.connectivity;

/**
 * The connection service reports sent, failed and received messages of one connection here.
 */
interface IMessageListener {
    void onBufferMessageSentError(long timestamp, in byte[] content, int messageId, String errorMessage);
    void onStringMessageSentError(long timestamp, String content, int messageId, String errorMessage);
    void onBufferMessageSent(long timestamp, in byte[] content, int messageId);
    void onStringMessageSent(long timestamp, String content, int messageId);
    void onBufferMessageReceived(long timestamp, in byte[] content, int messageId);
    void onStringMessageReceived(long timestamp, String content, int messageId);
}
