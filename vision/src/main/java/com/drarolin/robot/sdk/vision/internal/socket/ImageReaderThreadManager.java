/*
 * Reads image frames from local sockets, with one background thread per stream type. Each
 * addConnection connects to the given address and starts a thread. That thread repeatedly reads a
 * FrameInfo.SIZE header and then pixelBytes × width × height image bytes. It either stores a new
 * RecyclableFrame in a FrameBuffer or passes a reused buffer to an ImageStreamCallback. A thread
 * ends on interrupt, end of stream or IOException, and closes its socket; removeConnection
 * interrupts the thread registered for a stream type.
 */
package com.drarolin.robot.sdk.vision.internal.socket;

import android.net.LocalSocket;
import android.net.LocalSocketAddress;

import com.drarolin.robot.sdk.base.log.Logger;
import com.drarolin.robot.sdk.vision.ImageStreamCallback;
import com.drarolin.robot.sdk.vision.frame.FrameInfo;
import com.drarolin.robot.sdk.vision.internal.framebuffer.FrameBuffer;
import com.drarolin.robot.sdk.vision.internal.framebuffer.RecyclableFrame;
import com.drarolin.robot.sdk.vision.stream.StreamInfo;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

public class ImageReaderThreadManager {
    private static final String TAG = "ImageReaderThreadManage";
    /**
     * Keyed by stream type; adding a connection for a type already present overwrites its entry.
     */
    private Map<Integer, Thread> mWorkThreadMap = new HashMap<>();

    private static ImageReaderThreadManager mInstance;

    private ImageReaderThreadManager(){

    }
    /**
     * Creates the single instance lazily; the method is synchronized, so concurrent first calls
     * create only one.
     */
    public static synchronized ImageReaderThreadManager getInstance(){
        if(mInstance == null){
            mInstance = new ImageReaderThreadManager();
        }
        return mInstance;
    }

    public synchronized void addConnection(final StreamInfo streamInfo, final String address, final FrameBuffer frameBuffer) throws IOException {
        final LocalSocket localSocket = new LocalSocket();
        try {
            // The connect runs on the caller's thread, so a missing server shows up as an
            // IOException thrown to the caller rather than inside a worker.
            localSocket.connect(new LocalSocketAddress(address));
            final InputStream inputStream = localSocket.getInputStream();
            Thread workThread = new Thread("Image Transfer Thread, Type:" + streamInfo.getStreamType()) {
                @Override
                public void run() {
                    final int FRAME_INFO_LEN = FrameInfo.SIZE;
                    ByteBuffer frameInfoBuffer = ByteBuffer.allocate(FRAME_INFO_LEN);
                    // Example: 2 bytes per pixel at 640×480 gives 614400 bytes. Every frame's
                    // image part is read as exactly this many bytes, so header and image stay
                    // aligned only if the sender uses the same stream geometry.
                    int imageSize = (int) (streamInfo.getPixelBytes() * streamInfo.getWidth() * streamInfo.getHeight());
                    try {
                        while (!isInterrupted()) {
                            try {
                                int cnt = 0;
                                // The header array is reused for every frame; rewind resets the
                                // position that FrameInfo.fromByteBuffer parses from.
                                frameInfoBuffer.rewind();
                                // read can return fewer bytes than requested, so reading continues
                                // until the full header has arrived.
                                while (cnt < FRAME_INFO_LEN && !isInterrupted()) {
                                    int len = inputStream.read(frameInfoBuffer.array(), cnt, FRAME_INFO_LEN - cnt);
                                    // -1 means the peer closed the stream, so the thread ends here.
                                    if (len == -1) {
                                        return;
                                    }
                                    cnt += len;
                                }

                                FrameInfo frameInfo = FrameInfo.fromByteBuffer(frameInfoBuffer);
                                // The image bytes are read straight into this frame's backing
                                // array, so no separate copy step follows.
                                RecyclableFrame recyclableFrame = RecyclableFrame.create(imageSize, frameInfo);
                                ByteBuffer imageBuffer = recyclableFrame.getByteBuffer();

                                cnt = 0;
                                imageBuffer.rewind();
                                while (cnt < imageSize && !isInterrupted()) {
                                    int len = inputStream.read(imageBuffer.array(), cnt, imageSize - cnt);
                                    if (len == -1) {
                                        return;
                                    }
                                    cnt += len;
                                }
                                // Rewinds so consumers of the frame start at the first image byte.
                                imageBuffer.rewind();

                                // add drops the frame when the buffer is full; the result is
                                // ignored and reading goes on with the next frame.
                                frameBuffer.add(recyclableFrame);

                            } catch (IOException e) {
                                Logger.v(TAG, "socket exception:" + e.getMessage());
                                // Any socket error ends the thread, and the finally block below
                                // closes the socket.
                                return;
                            }
                        }
                    } finally {
                        try {
                            // Runs on every exit from the loop (interrupt, end of stream or
                            // error), so the socket is closed when its thread ends.
                            localSocket.close();
                        } catch (IOException e) {
                        }
                    }
                }
            };
            mWorkThreadMap.put(streamInfo.getStreamType(), workThread);
            workThread.start();
        } catch (IOException e) {
            // On a failed connect no thread is registered; the half-opened socket is closed and
            // the error is rethrown to the caller.
            Logger.e(TAG, "connect socket error!", e);
            try {
                localSocket.close();
            } catch (IOException closeError) {
            }
            throw e;
        }
    }


    public synchronized void addConnection(final StreamInfo streamInfo, final String address, final ImageStreamCallback callback) throws IOException {
        final LocalSocket localSocket = new LocalSocket();
        try {
            localSocket.connect(new LocalSocketAddress(address));
            final InputStream inputStream = localSocket.getInputStream();

            Thread workThread = new Thread("Image Transfer Thread, Type:" + streamInfo.getStreamType()) {
                @Override
                public void run() {
                    int bufferLength = (int) (streamInfo.getPixelBytes() * streamInfo.getHeight() * streamInfo.getWidth());
                    final int FRAME_INFO_LEN = FrameInfo.SIZE;
                    ByteBuffer frameInfoBuffer = ByteBuffer.allocate(FRAME_INFO_LEN);
                    // One image buffer is allocated per connection and reused for every frame,
                    // unlike the FrameBuffer overload, which creates a frame per image.
                    ByteBuffer imageBuffer = ByteBuffer.allocate(bufferLength);
                    try {
                        while (!isInterrupted()) {
                            try {
                                int cnt = 0;
                                frameInfoBuffer.rewind();
                                while (cnt < FRAME_INFO_LEN && !isInterrupted()) {
                                    int len = inputStream.read(frameInfoBuffer.array(), cnt, FRAME_INFO_LEN - cnt);
                                    if (len == -1) {
                                        return;
                                    }
                                    cnt += len;
                                }

                                cnt = 0;
                                imageBuffer.rewind();
                                while (cnt < bufferLength && !isInterrupted()) {
                                    int len = inputStream.read(imageBuffer.array(), cnt, bufferLength - cnt);
                                    if (len == -1) {
                                        return;
                                    }
                                    cnt += len;
                                }

                                // Here the header is parsed after the image is read; the bytes
                                // consumed from the stream are the same as in the other overload.
                                FrameInfo frameInfo = FrameInfo.fromByteBuffer(frameInfoBuffer);
                                // Runs on the worker thread. The next frame overwrites
                                // imageBuffer, so the callback must copy anything it needs to
                                // keep.
                                callback.onNewImage(frameInfo, imageBuffer);
                            } catch (IOException e) {
                                Logger.v(TAG, "socket exception:" + e.getMessage());
                                return;
                            }
                        }
                    } finally {
                        try {
                            localSocket.close();
                        } catch (IOException e) {
                        }
                    }
                }
            };
            mWorkThreadMap.put(streamInfo.getStreamType(), workThread);
            workThread.start();
        } catch (IOException e) {
            Logger.e(TAG, "connect socket error!", e);
            try {
                localSocket.close();
            } catch (IOException closeError) {
            }
            throw e;
        }
    }

    public synchronized void removeConnection(StreamInfo streamInfo) {
        Thread workThread = mWorkThreadMap.get(streamInfo.getStreamType());
        if (workThread != null) {
            // The interrupt only sets the flag checked between reads; a thread blocked inside read
            // keeps waiting until data arrives or the stream ends.
            workThread.interrupt();
            mWorkThreadMap.remove(streamInfo.getStreamType());
        }
    }
}
