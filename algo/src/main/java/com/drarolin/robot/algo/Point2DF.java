package com.drarolin.robot.algo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A point in two-dimensional space with the time it was taken; the base of Pose2D.
 */
public class Point2DF implements Parcelable {

    protected final float mX;
    protected final float mY;
    protected final long mTimeStamp;

    /**
     * @param x         unit: meter
     * @param y         unit: meter
     * @param timestamp time the point was taken
     */
    public Point2DF(float x, float y, long timestamp) {
        mX = x;
        mY = y;
        mTimeStamp = timestamp;
    }

    public float getX() {
        return mX;
    }

    public float getY() {
        return mY;
    }

    public long getTimestamp() {
        return mTimeStamp;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(mX);
        dest.writeFloat(mY);
        dest.writeLong(mTimeStamp);
    }

    public static final Creator<Point2DF> CREATOR = new Creator<Point2DF>() {
        @Override
        public Point2DF createFromParcel(Parcel in) {
            return new Point2DF(in.readFloat(), in.readFloat(), in.readLong());
        }

        @Override
        public Point2DF[] newArray(int size) {
            return new Point2DF[size];
        }
    };

    @Override
    public String toString() {
        return "Point2DF: x=" + String.format("%.2f", mX) + " y=" + String.format("%.2f", mY) + " ts=" + mTimeStamp;
    }
}
