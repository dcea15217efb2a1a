package com.drarolin.robot.sdk.vision.frame;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Information about one frame, as the host writes it in the 60-byte info block in front of (socket)
 * or beside (memory file) the image. The block is little-endian, the host's native order, like the
 * IMU frames:
 * <pre>
 * offset  0  int   stream type
 * offset  4  int   width
 * offset  8  int   height
 * offset 12  int   pixel format
 * offset 16  long  frame id (tid), counted up per stream
 * offset 24  long  IMU timestamp of the exposure, in microseconds
 * offset 32  28 bytes reserved (zero)
 * </pre>
 */
public class FrameInfo implements Parcelable {
    /**
     * Length of the info block in bytes.
     */
    public static final int SIZE = 60;

    private final int mStreamType;
    private final int mWidth;
    private final int mHeight;
    private final int mPixelFormat;
    private final long mTid;
    private final long mIMUTimeStamp;

    public FrameInfo(int streamType, int width, int height, int pixelFormat, long tid,
                     long imuTimeStamp) {
        mStreamType = streamType;
        mWidth = width;
        mHeight = height;
        mPixelFormat = pixelFormat;
        mTid = tid;
        mIMUTimeStamp = imuTimeStamp;
    }

    /**
     * Copy constructor for the typed frame infos.
     */
    protected FrameInfo(FrameInfo info) {
        this(info.mStreamType, info.mWidth, info.mHeight, info.mPixelFormat, info.mTid,
                info.mIMUTimeStamp);
    }

    /**
     * Reads an info block from the buffer's start. The buffer's position and order are left as
     * they are.
     *
     * @param buffer at least {@link #SIZE} bytes in the layout above
     * @return the frame info
     */
    public static FrameInfo fromByteBuffer(ByteBuffer buffer) {
        ByteBuffer b = buffer.duplicate().order(ByteOrder.LITTLE_ENDIAN);
        return new FrameInfo(b.getInt(0), b.getInt(4), b.getInt(8), b.getInt(12), b.getLong(16),
                b.getLong(24));
    }

    protected FrameInfo(Parcel in) {
        this(in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readLong(), in.readLong());
    }

    public static final Creator<FrameInfo> CREATOR = new Creator<FrameInfo>() {
        @Override
        public FrameInfo createFromParcel(Parcel in) {
            return new FrameInfo(in);
        }

        @Override
        public FrameInfo[] newArray(int size) {
            return new FrameInfo[size];
        }
    };

    public int getStreamType() {
        return mStreamType;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public int getPixelFormat() {
        return mPixelFormat;
    }

    public long getTid() {
        return mTid;
    }

    /**
     * @return IMU timestamp of the frame in microseconds
     */
    public long getIMUTimeStamp() {
        return mIMUTimeStamp;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mStreamType);
        dest.writeInt(mWidth);
        dest.writeInt(mHeight);
        dest.writeInt(mPixelFormat);
        dest.writeLong(mTid);
        dest.writeLong(mIMUTimeStamp);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{type=" + mStreamType + ", " + mWidth + "x" + mHeight
                + ", pixelFormat=" + mPixelFormat + ", tid=" + mTid + ", imuTs=" + mIMUTimeStamp
                + '}';
    }
}
