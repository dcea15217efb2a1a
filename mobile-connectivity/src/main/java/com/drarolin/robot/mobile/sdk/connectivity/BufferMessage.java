package com.drarolin.robot.mobile.sdk.connectivity;

import com.drarolin.robot.sdk.baseconnectivity.Message;

/**
 * This is {@code byte[]} data package class for sending.
 *
 * <li>Create the BufferMessage with byte array to send the message.</li>
 * <p>
 *
 */

public class BufferMessage extends Message<byte[]> {

    /**
     * Takes the timestamp and id explicitly instead of leaving them to the base Message. Only
     * subclasses and this package can call it.
     */
    protected BufferMessage(long timestamp, byte[] content, int id) {
        super(timestamp, content, id);
    }

    /**
     * Constructor
     *
     * @param content byte[] content to send
     */
    public BufferMessage(byte[] content) {
        super(content);
    }

    /**
     * Constructor
     */
    public BufferMessage() {
    }

    /**
     * These overrides only delegate to Message. Behaviour stays the base class's; they fix the
     * content type to byte[].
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
    public void setContent(byte[] message) {
        super.setContent(message);
    }

    @Override
    public byte[] getContent() {
        return super.getContent();
    }
}
