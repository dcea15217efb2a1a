package com.drarolin.robot.sdk.baseconnectivity.codec;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.CumulativeProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderException;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;

import java.nio.charset.StandardCharsets;

/**
 * Reads the frames {@link CustomizeEncoder} writes: a text frame becomes a {@code String}, a byte
 * frame a {@code byte[]}. A frame split over several reads is kept until it is whole; the
 * CumulativeProtocolDecoder keeps those bytes in the session, so one instance serves every
 * session.
 */
public class CustomizeDecoder extends CumulativeProtocolDecoder {

    @Override
    protected boolean doDecode(IoSession session, IoBuffer in, ProtocolDecoderOutput out) throws Exception {
        if (in.remaining() < CustomizeEncoder.HEADER_LENGTH) {
            return false;
        }
        in.mark();
        byte type = in.get();
        int length = in.getInt();
        if (in.remaining() < length) {
            in.reset();
            return false;
        }
        byte[] payload = new byte[length];
        in.get(payload);
        if (type == CustomizeEncoder.TYPE_TEXT) {
            out.write(new String(payload, StandardCharsets.UTF_8));
        } else if (type == CustomizeEncoder.TYPE_BYTES) {
            out.write(payload);
        } else {
            throw new ProtocolDecoderException("Unknown frame type " + type);
        }
        return true;
    }
}
