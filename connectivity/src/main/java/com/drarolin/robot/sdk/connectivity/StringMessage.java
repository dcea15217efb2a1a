/*
 * A Message whose content is a String. The overrides only delegate to Message, and
 * RobotMessageConnection sends any message without byte-array content down the string path, where
 * no size limit is applied.
 */
package com.drarolin.robot.sdk.connectivity;

import com.drarolin.robot.sdk.baseconnectivity.Message;

public class StringMessage extends Message<String> {
    public StringMessage() {
        super();
    }

    /**
     * Package-level, so received or reported messages keep the remote timestamp and id.
     */
    protected StringMessage(long timestampSent, String message, int id) {
        super(timestampSent, message, id);
    }

    public StringMessage(String message) {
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
    public void setContent(final String message) {
        super.setContent(message);
    }

    @Override
    public String getContent() {
        return super.getContent();
    }
}
