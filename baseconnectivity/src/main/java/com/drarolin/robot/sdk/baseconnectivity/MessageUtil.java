package com.drarolin.robot.sdk.baseconnectivity;

/**
 * Helpers shared by both ends of the message connection.
 */
public final class MessageUtil {

    private MessageUtil() {
    }

    /**
     * The time a message is stamped with when it goes on the wire: wall-clock milliseconds, so the
     * phone and the robot read the same scale.
     *
     * @return milliseconds since the epoch
     */
    public static long getTimestamp() {
        return System.currentTimeMillis();
    }
}
