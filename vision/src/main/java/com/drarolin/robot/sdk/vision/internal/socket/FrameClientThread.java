package com.drarolin.robot.sdk.vision.internal.socket;

import android.net.LocalSocket;
import android.net.LocalSocketAddress;

import com.drarolin.robot.sdk.base.log.Logger;
import com.drarolin.robot.sdk.vision.stream.StreamInfo;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Reads frames on request from the host's local socket (transfer mode 2). {@link #readFrame} hands
 * the thread a buffer and a byte count; when the read ends, well or not, the thread sets
 * {@link #isTransferEnded()} and notifies every waiter on this object.
 */
public class FrameClientThread extends Thread {
    private static final String TAG = "FrameClientThread";

    private final LocalSocket mSocket = new LocalSocket();
    private InputStream mInputStream;
    private ByteBuffer mBuffer;
    private int mBytes;
    private boolean mTransferEnded = true;
    private boolean mReadSuccess;
    private volatile boolean mRunning;

    public FrameClientThread(StreamInfo streamInfo) {
        super("Frame Client Thread, Type:" + streamInfo.getStreamType());
    }

    /**
     * Connects to the host's socket and starts reading on request. A failed connect is logged;
     * every read then fails at once.
     *
     * @param socketName the name the host gave in setupImageTransferSocket
     */
    public void connectServer(String socketName) {
        try {
            mSocket.connect(new LocalSocketAddress(socketName));
            mInputStream = mSocket.getInputStream();
            mRunning = true;
            start();
        } catch (IOException e) {
            Logger.e(TAG, "connect socket error!", e);
        }
    }

    /**
     * Asks for the next bytes of the socket to be put into buffer from its start.
     *
     * @param buffer the target buffer
     * @param bytes  the number of bytes of the frame
     */
    public synchronized void readFrame(ByteBuffer buffer, int bytes) {
        mBuffer = buffer;
        mBytes = bytes;
        mReadSuccess = false;
        mTransferEnded = !mRunning;
        notifyAll();
    }

    public synchronized boolean isTransferEnded() {
        return mTransferEnded;
    }

    public synchronized boolean isReadSuccess() {
        return mReadSuccess;
    }

    /**
     * Stops the thread and closes the socket; a read waited for ends unsuccessfully.
     */
    public void disconnect() {
        mRunning = false;
        interrupt();
        try {
            mSocket.close();
        } catch (IOException e) {
            // ignore
        }
        synchronized (this) {
            mTransferEnded = true;
            notifyAll();
        }
    }

    @Override
    public void run() {
        byte[] chunk = new byte[8192];
        while (mRunning) {
            ByteBuffer buffer;
            int bytes;
            synchronized (this) {
                while (mTransferEnded && mRunning) {
                    try {
                        wait();
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                buffer = mBuffer;
                bytes = mBytes;
            }

            boolean success = false;
            try {
                buffer.rewind();
                int count = 0;
                while (count < bytes) {
                    int len = mInputStream.read(chunk, 0, Math.min(chunk.length, bytes - count));
                    if (len == -1) {
                        break;
                    }
                    buffer.put(chunk, 0, len);
                    count += len;
                }
                buffer.rewind();
                success = count == bytes;
            } catch (IOException | RuntimeException e) {
                Logger.e(TAG, "read frame error", e);
            }

            synchronized (this) {
                mReadSuccess = success;
                mTransferEnded = true;
                notifyAll();
            }
            if (!success) {
                mRunning = false;
            }
        }
    }
}
