/*
 * A Message whose content is a byte array. The overrides only delegate to Message, and
 * RobotMessageConnection uses the content type to choose the buffer send path, which applies a
 * size limit.
 */
package com.drarolin.robot.sdk.connectivity;

import com.drarolin.robot.sdk.baseconnectivity.Message;

public class BufferMessage extends Message<byte[]> {
    public BufferMessage() {
        super();
    }

    /**
     * Package-level, so received or reported messages keep the remote timestamp and id.
     */
    protected BufferMessage(long timestampSent, byte[] message, int id) {
        super(timestampSent, message, id);
    }

    public BufferMessage(byte[] message) {
        super(message);
    }

    @Override
    public int getId() {
        return super.getId();
    }

    @Override
    public long getTimestamp() {
        return super.getTimestamp();
    }

    @Override
    public void setContent(final byte[] message) {
        super.setContent(message);
    }

    @Override
    public byte[] getContent() {
        return super.getContent();
    }
}
