package com.drarolin.robot.sdk.baseconnectivity;

import com.drarolin.robot.sdk.base.time.StampedData;

/**
 * base message
 */
public class Message<T> implements StampedData {
    /**
     * Only the protected constructor sets this, so messages built through the public constructors
     * keep 0.
     */
    private long mTimestamp = 0;
    private T mContent = null;
    private int mId = 0;
    private static int mLastId = 0;

    /**
     * Constructs an empty message.
     */
    public Message() {
        mId = createId();
    }

    /**
     * Constructs a message with specified timestamp, content and id.
     */
    protected Message(long timestamp, T content, int id) {
        mTimestamp = timestamp;
        mContent = content;
        mId = id;
    }

    /**
     * Constructs a message with specific message content.
     *
     * @param content message content
     */
    public Message(T content) {
        mId = createId();
        mContent = content;
    }

    public int getId() {
        return mId;
    }

    @Override
    public long getTimestamp() {
        return mTimestamp;
    }

    /**
     * Sets message content for message.
     *
     * @param message message content
     */
    public void setContent(T message) {
        mContent = message;
    }

    /**
     * Gets the message content.
     *
     * @return the message content
     */
    public T getContent() {
        return mContent;
    }

    /**
     * Synchronized static method, so it locks on the Message class and increments of the shared
     * counter never interleave between threads.
     */
    private synchronized static int createId() {
        mLastId++;
        return mLastId;
    }

    /**
     * Returns this timestamp minus the source's, for example 1500 - 1000 = 500. A positive result
     * means this message is later. A null source throws.
     */
    public long diff(StampedData source) {
        if (source == null) {
            throw new IllegalArgumentException("StampedData can't be null!");
        }
        return mTimestamp - source.getTimestamp();
    }

}
