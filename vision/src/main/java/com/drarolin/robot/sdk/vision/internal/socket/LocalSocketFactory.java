/*
 * Creates local server sockets, each named from a fixed prefix, an incrementing counter and the
 * current time in milliseconds.
 */
package com.drarolin.robot.sdk.vision.internal.socket;

import android.net.LocalServerSocket;

import java.io.IOException;

public class LocalSocketFactory {
    private static int mCount = 0;

    //Generate different socket path with a counter and system time;
    private static synchronized String getSocketAddress() {
        // Joined as text: for example, count 3 and time 12345 append 312345 to the prefix. The
        // lone plus before the time is a unary plus and changes nothing.
        return "com.ninebot.coreservice.vision" + mCount++ +  + System.currentTimeMillis();
    }

    public static LocalServerSocket createServer() throws IOException {
        return new LocalServerSocket(getSocketAddress());
    }

}
