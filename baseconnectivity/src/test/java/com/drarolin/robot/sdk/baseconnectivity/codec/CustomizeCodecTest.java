/*
 * Tests the MINA codec from CustomizeCodecFactory by encoding messages with its encoder and
 * feeding the bytes back into its decoder through in-memory ProtocolCodecSession objects. Strings
 * and byte arrays both come back with their type. The first test splits two frames across reads of
 * two sessions that share one decoder instance, so any partial-frame state must be kept per
 * session. The second packs two frames into one buffer and expects two messages in order.
 */
package com.drarolin.robot.sdk.baseconnectivity.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.drarolin.robot.sdk.baseconnectivity.ByteMessage;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.service.DefaultTransportMetadata;
import org.apache.mina.core.session.IoSessionConfig;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolEncoder;
import org.apache.mina.filter.codec.ProtocolCodecSession;
import org.junit.Test;

import java.net.InetSocketAddress;

public class CustomizeCodecTest {

    private final CustomizeCodecFactory mFactory = new CustomizeCodecFactory();

    /** A session whose transport splits data over reads, as TCP does. */
    private static ProtocolCodecSession newSession() {
        ProtocolCodecSession session = new ProtocolCodecSession();
        // The arguments mark the transport as connection-based (false) with fragmentation (true).
        // A MINA CumulativeProtocolDecoder keeps leftover bytes between calls only when the
        // transport reports fragmentation.
        session.setTransportMetadata(new DefaultTransportMetadata("test", "tcp", false, true,
                InetSocketAddress.class, IoSessionConfig.class, Object.class));
        return session;
    }

    private IoBuffer encode(Object message) throws Exception {
        ProtocolCodecSession session = newSession();
        ProtocolEncoder encoder = mFactory.getEncoder(session);
        encoder.encode(session, message, session.getEncoderOutput());
        // The encoder writes into the session's output queue, and poll takes its first item. The
        // cast assumes one IoBuffer holds the whole encoded message.
        return (IoBuffer) session.getEncoderOutputQueue().poll();
    }

    private static IoBuffer slice(IoBuffer buffer, int from, int to) {
        byte[] bytes = new byte[to - from];
        // Reads through a duplicate so the source buffer's position is not moved, letting one
        // encoded frame be sliced several times; slice(frame, 0, 3) copies bytes 0 to 2.
        buffer.duplicate().position(from).get(bytes);
        return IoBuffer.wrap(bytes);
    }

    /** Frames split over reads of two sessions that share one decoder come out whole, each in its session. */
    @Test
    public void framesSplitOverReadsOfTwoSessionsDecodeInTheirSession() throws Exception {
        // The non-ASCII character checks that text comes back unchanged through the encoder and
        // the decoder.
        String text = "{\"msg_body\":\"héllo\"}";
        ByteMessage byteMessage = new ByteMessage(7, 1234L, "phone.app", "robot.app", new byte[]{1, 2, 3});
        IoBuffer textFrame = encode(text);
        // The ByteMessage is packed into a byte array, encoded as a byte-array frame, and unpacked
        // again after decoding.
        IoBuffer byteFrame = encode(ByteMessage.packByteMessage(byteMessage));

        ProtocolCodecSession phone = newSession();
        ProtocolCodecSession robot = newSession();
        ProtocolDecoder decoder = mFactory.getDecoder(phone);
        // The factory returns the same decoder for both sessions, so state kept in the decoder
        // itself would be shared between them.
        assertEquals(decoder, mFactory.getDecoder(robot));

        // The first 3 bytes of the text frame and the first 9 of the byte frame are fed with the
        // two sessions interleaved, so buffered bytes from one must not leak into the other.
        decoder.decode(phone, slice(textFrame, 0, 3), phone.getDecoderOutput());
        decoder.decode(robot, slice(byteFrame, 0, 9), robot.getDecoderOutput());
        // Neither session may emit a message before its frame is complete.
        assertEquals(0, phone.getDecoderOutputQueue().size() + robot.getDecoderOutputQueue().size());
        // The rest of each frame, from the cut to its limit, completes it.
        decoder.decode(phone, slice(textFrame, 3, textFrame.limit()), phone.getDecoderOutput());
        decoder.decode(robot, slice(byteFrame, 9, byteFrame.limit()), robot.getDecoderOutput());

        assertEquals(text, phone.getDecoderOutputQueue().poll());
        ByteMessage decoded = ByteMessage.unpackByteMessage((byte[]) robot.getDecoderOutputQueue().poll());
        assertEquals(7, decoded.getId());
        assertEquals(1234L, decoded.getTimestamp());
        assertEquals("phone.app", decoded.getFrom());
        assertEquals("robot.app", decoded.getTo());
        assertArrayEquals(new byte[]{1, 2, 3}, decoded.getContent());
    }

    /** Two frames in one read give two messages. */
    @Test
    public void twoFramesInOneReadGiveTwoMessages() throws Exception {
        // Auto-expand lets the buffer grow if the two frames together exceed 64 bytes.
        IoBuffer both = IoBuffer.allocate(64).setAutoExpand(true);
        // flip sets the limit to the bytes written and the position to 0, so the decoder reads
        // both frames.
        both.put(encode("a")).put(encode(new byte[]{9})).flip();
        ProtocolCodecSession session = newSession();
        mFactory.getDecoder(session).decode(session, both, session.getDecoderOutput());

        // Messages leave in frame order, the text frame as a String and the byte frame as a byte
        // array.
        assertEquals("a", session.getDecoderOutputQueue().poll());
        assertArrayEquals(new byte[]{9}, (byte[]) session.getDecoderOutputQueue().poll());
    }
}
