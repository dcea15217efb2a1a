/*
 * Gives Apache MINA's codec filter one encoder and one decoder, both built once in the
 * constructor.
 */
package com.drarolin.robot.sdk.baseconnectivity.codec;

import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFactory;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolEncoder;

public class CustomizeCodecFactory implements ProtocolCodecFactory {
    private final CustomizeEncoder mCustomizeEncoder;
    private final CustomizeDecoder mCustomizeDecoder;

    public CustomizeCodecFactory() {
        mCustomizeEncoder = new CustomizeEncoder();
        mCustomizeDecoder = new CustomizeDecoder();
    }

    @Override
    public ProtocolEncoder getEncoder(IoSession session) throws Exception {
        // The session argument is ignored, so every session shares this one encoder instance.
        return mCustomizeEncoder;
    }

    @Override
    public ProtocolDecoder getDecoder(IoSession session) throws Exception {
        // This decoder is also never recreated and is shared by every session.
        return mCustomizeDecoder;
    }
}
