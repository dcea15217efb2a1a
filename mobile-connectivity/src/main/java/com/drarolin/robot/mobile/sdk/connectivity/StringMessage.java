package com.drarolin.robot.mobile.sdk.connectivity;

import com.drarolin.robot.sdk.baseconnectivity.Message;

/**
 * This is {@link String} data package class for sending.
 * <p>
 *
 */

public class StringMessage extends Message<String> {

    /**
     * Takes the timestamp and id explicitly instead of leaving them to the base Message. Only
     * subclasses and this package can call it.
     */
    protected StringMessage(long timestamp, String content, int id) {
        super(timestamp, content, id);
    }

    /**
     * Constructor
     *
     * @param content String content to send
     */
    public StringMessage(String content) {
        super(content);
    }

    /**
     * Constructor
     * <p>
     */
    public StringMessage() {
    }

    /**
     * These overrides only delegate to Message, fixing the content type to String.
     */
    @Override
    public int getId() {
        return super.getId();
    }

    @Override
    public long getTimestamp() {
        return super.getTimestamp();
    }

    @Override
    public void setContent(String message) {
        super.setContent(message);
    }

    @Override
    public String getContent() {
        return super.getContent();
    }
}
