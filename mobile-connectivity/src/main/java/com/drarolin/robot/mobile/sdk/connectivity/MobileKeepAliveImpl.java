/*
 * Supplies heartbeat messages to a MINA KeepAliveFilter. The filter sends getRequest after the
 * session goes idle and treats a matching robot reply as the response. It answers a robot
 * heartbeat request with getResponse. Mobile messages use the key mobile and robot messages use
 * robot.
 */
package com.drarolin.robot.mobile.sdk.connectivity;

import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.keepalive.KeepAliveMessageFactory;

/**
 * This is an Implement class of Socket KeepAlive mechanism interface
 *
 */
public class MobileKeepAliveImpl implements KeepAliveMessageFactory {
    private static final boolean DEBUG = false;
    private static final String TAG = "MobileKeepAliveImpl";
    private static final String REQUEST = "{\"robot\":\"heartbeat request\"}";
    private static final String RESPONSE = "{\"robot\":\"heartbeat response\"}";

    @Override
    public boolean isRequest(IoSession ioSession, Object msg) {
        // This is an exact match on toString(), so added whitespace or reordered keys are not seen
        // as a heartbeat.
        return REQUEST.equals(msg.toString());
    }

    @Override
    public boolean isResponse(IoSession ioSession, Object msg) {
        return RESPONSE.equals(msg.toString());
    }

    @Override
    public Object getRequest(IoSession ioSession) {
        return "{\"mobile\":\"heartbeat request\"}";
    }

    @Override
    public Object getResponse(IoSession ioSession, Object msg) {
        return "{\"mobile\":\"heartbeat response\"}";
    }
}
