package com.drarolin.robot.sdk.vision.stream;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Profile of one camera stream: its type, resolution, frame rate and pixel format. Width and
 * height are read off the resolution code (see {@link Resolution}).
 */
public class StreamInfo implements Parcelable {
    private final int mStreamType;
    private final int mResolution;
    private final int mFps;
    private final int mPixelFormat;

    private StreamInfo(int streamType, int resolution, int fps, int pixelFormat) {
        mStreamType = streamType;
        mResolution = resolution;
        mFps = fps;
        mPixelFormat = pixelFormat;
    }

    /**
     * Create a stream profile.
     *
     * @param streamType  {@link StreamType}
     * @param resolution  {@link Resolution}
     * @param fps         {@link FrameRate}
     * @param pixelFormat {@link PixelFormat}
     * @return the profile
     */
    public static StreamInfo create(@StreamType.VisionStreamType int streamType,
                                    @Resolution.VisionResolution int resolution,
                                    @FrameRate.VisionFrameRate int fps,
                                    @PixelFormat.VisionPixelFormat int pixelFormat) {
        return new StreamInfo(streamType, resolution, fps, pixelFormat);
    }

    protected StreamInfo(Parcel in) {
        this(in.readInt(), in.readInt(), in.readInt(), in.readInt());
    }

    public static final Creator<StreamInfo> CREATOR = new Creator<StreamInfo>() {
        @Override
        public StreamInfo createFromParcel(Parcel in) {
            return new StreamInfo(in);
        }

        @Override
        public StreamInfo[] newArray(int size) {
            return new StreamInfo[size];
        }
    };

    public int getStreamType() {
        return mStreamType;
    }

    public int getResolution() {
        return mResolution;
    }

    public int getWidth() {
        return Resolution.getWidth(mResolution);
    }

    public int getHeight() {
        return Resolution.getHeight(mResolution);
    }

    public int getFps() {
        return mFps;
    }

    public int getPixelFormat() {
        return mPixelFormat;
    }

    /**
     * @return bytes per pixel of the pixel format, 1.5 for YV12
     */
    public float getPixelBytes() {
        return PixelFormat.getPixelBytes(mPixelFormat);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mStreamType);
        dest.writeInt(mResolution);
        dest.writeInt(mFps);
        dest.writeInt(mPixelFormat);
    }

    @Override
    public String toString() {
        return "StreamInfo{type=" + mStreamType + ", " + getWidth() + "x" + getHeight()
                + ", fps=" + mFps + ", pixelFormat=" + mPixelFormat + '}';
    }
}
