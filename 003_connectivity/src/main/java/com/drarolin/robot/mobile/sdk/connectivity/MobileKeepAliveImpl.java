/*
 * Recognizes and produces the JSON heartbeat strings that MINA's keep-alive filter exchanges with
 * the robot. Incoming messages are matched by their exact string form against the robot's request
 * and response texts, while outgoing requests and replies use the mobile-side texts. Each method
 * logs its call first, since the debug switch is fixed on.
 */
package com.drarolin.robot.mobile.sdk.connectivity;

import com.drarolin.robot.sdk.base.log.Logger;
import com.drarolin.robot.sdk.baseconnectivity.MessageUtil;

import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.keepalive.KeepAliveMessageFactory;

/**
* HeartBeat mechanism
*/

public class MobileKeepAliveImpl implements KeepAliveMessageFactory {
    private static final String TAG = "MobileKeepAliveImpl";
    private final static boolean DEBUG = true;
    //heart beat msg from robot
    private static final String MOBILE_HEART_BEAT_REQUEST_FROM_ROBOT = "{\"robot\":\"heartbeat request\"}";

    private static final String MOBILE_HEART_BEAT_RESPONSE_FROM_ROBOT = "{\"robot\":\"heartbeat response\"}";

    private static final String MOBILE_HEART_BEAT_REQUEST_FROM_MOBILE = "{\"mobile\":\"heartbeat request\"}";

    private static final String MOBILE_HEART_BEAT_RESPONSE_FROM_MOBILE = "{\"mobile\":\"heartbeat response\"}";


    @Override
    public boolean isRequest(IoSession ioSession, Object message) {
        if (DEBUG) {
            Logger.d(TAG, "timestamp=" + MessageUtil.getTimestamp() + ">>>isRequest: " + ioSession + " message:" + message);
        }
        // A match makes the keep-alive filter answer with getResponse; any other text, even with
        // extra whitespace, counts as ordinary data and is passed on.
        return MOBILE_HEART_BEAT_REQUEST_FROM_ROBOT.equals(message.toString());

    }

    @Override
    public boolean isResponse(IoSession ioSession, Object message) {
        if (DEBUG) {
            Logger.d(TAG, "timestamp=" + MessageUtil.getTimestamp() + ">>>isResponse: " + ioSession + " message:" + message);
        }
        return MOBILE_HEART_BEAT_RESPONSE_FROM_ROBOT.equals(message.toString());
    }

    @Override
    public Object getRequest(IoSession ioSession) {
        if (DEBUG) {
            Logger.d(TAG, "timestamp=" + MessageUtil.getTimestamp() + ">>>getRequest: " + ioSession);
        }
        // Sent by the filter when the session has been idle for the configured interval.
        return MOBILE_HEART_BEAT_REQUEST_FROM_MOBILE;
    }

    @Override
    public Object getResponse(IoSession ioSession, Object message) {
        if (DEBUG) {
            Logger.d(TAG, "timestamp=" + MessageUtil.getTimestamp() + ">>>getResponse: " + ioSession + " message: " + message);
        }
        // Returned regardless of the incoming message's content.
        return MOBILE_HEART_BEAT_RESPONSE_FROM_MOBILE;
    }
}
