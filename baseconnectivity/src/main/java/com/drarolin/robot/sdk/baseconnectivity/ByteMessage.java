package com.drarolin.robot.sdk.baseconnectivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A byte message as it travels between the phone and the robot: id, timestamp, sender and receiver
 * package, and the bytes. packByteMessage turns it into one byte frame, unpackByteMessage turns
 * such a frame back into a ByteMessage.
 * <p>
 * Frame layout (big-endian): int id, long timestamp, from and to as modified UTF-8 (2-byte length
 * each), int content length, content.
 */
public class ByteMessage {
    private int mId;
    private long mTimestamp;
    private String mFrom;
    private String mTo;
    private byte[] mContent;

    public ByteMessage(int id, long timestamp, String from, String to, byte[] content) {
        mId = id;
        mTimestamp = timestamp;
        mFrom = from;
        mTo = to;
        mContent = content;
    }

    public int getId() {
        return mId;
    }

    public long getTimestamp() {
        return mTimestamp;
    }

    public String getFrom() {
        return mFrom;
    }

    public String getTo() {
        return mTo;
    }

    public byte[] getContent() {
        return mContent;
    }

    /**
     * Packs a message into one byte frame.
     *
     * @param message the message to pack
     * @return the packed bytes
     */
    public static byte[] packByteMessage(ByteMessage message) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream(message.mContent.length + 64);
        try (DataOutputStream out = new DataOutputStream(bytes)) {
            out.writeInt(message.mId);
            out.writeLong(message.mTimestamp);
            out.writeUTF(message.mFrom);
            out.writeUTF(message.mTo);
            out.writeInt(message.mContent.length);
            out.write(message.mContent);
        } catch (IOException e) {
            // A ByteArrayOutputStream does not throw.
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    /**
     * Reads a frame made by {@link #packByteMessage(ByteMessage)}.
     *
     * @param packed the packed bytes
     * @return the message
     * @throws IllegalArgumentException if the bytes are not a packed message
     */
    public static ByteMessage unpackByteMessage(byte[] packed) {
        try (DataInputStream in = new DataInputStream(new ByteArrayInputStream(packed))) {
            int id = in.readInt();
            long timestamp = in.readLong();
            String from = in.readUTF();
            String to = in.readUTF();
            byte[] content = new byte[in.readInt()];
            in.readFully(content);
            return new ByteMessage(id, timestamp, from, to, content);
        } catch (IOException | NegativeArraySizeException e) {
            throw new IllegalArgumentException("Not a packed ByteMessage", e);
        }
    }
}
