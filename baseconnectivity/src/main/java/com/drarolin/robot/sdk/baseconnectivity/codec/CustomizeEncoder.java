package com.drarolin.robot.sdk.baseconnectivity.codec;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolEncoderAdapter;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;

import java.nio.charset.StandardCharsets;

/**
 * Writes a {@code String} as a text frame and a {@code byte[]} as a byte frame. A frame is one
 * type byte ({@link #TYPE_TEXT} or {@link #TYPE_BYTES}), the payload length as a 4-byte int, then
 * the payload (UTF-8 for text). It keeps no state, so one instance serves every session.
 */
public class CustomizeEncoder extends ProtocolEncoderAdapter {
    static final byte TYPE_TEXT = 0;
    static final byte TYPE_BYTES = 1;
    static final int HEADER_LENGTH = 5;

    @Override
    public void encode(IoSession session, Object message, ProtocolEncoderOutput out) throws Exception {
        byte type;
        byte[] payload;
        if (message instanceof byte[]) {
            type = TYPE_BYTES;
            payload = (byte[]) message;
        } else if (message instanceof String) {
            type = TYPE_TEXT;
            payload = ((String) message).getBytes(StandardCharsets.UTF_8);
        } else {
            throw new IllegalArgumentException("Only String and byte[] can be sent: " + message);
        }
        IoBuffer buffer = IoBuffer.allocate(HEADER_LENGTH + payload.length);
        buffer.put(type).putInt(payload.length).put(payload).flip();
        out.write(buffer);
    }
}
