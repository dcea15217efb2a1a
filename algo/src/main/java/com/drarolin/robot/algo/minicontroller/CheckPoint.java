/*
 * A point with final fields that the base is sent to pass. It is parcelled as an id, x, y and
 * orientation in that fixed order, and the Parcel constructor reads the same four values back
 * through the public constructor.
 */
package com.drarolin.robot.algo.minicontroller;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A point the base is asked to pass, with the heading to hold there; the id is given by the host.
 */
public class CheckPoint implements Parcelable {

    private final int mId;
    private final float mX;
    private final float mY;
    private final float mOrientation;

    public CheckPoint(int id, float x, float y, float orientation) {
        mId = id;
        mX = x;
        mY = y;
        mOrientation = orientation;
    }

    protected CheckPoint(Parcel in) {
        // Left-to-right argument evaluation makes the reads follow the write order: the int id
        // first, then the three floats.
        this(in.readInt(), in.readFloat(), in.readFloat(), in.readFloat());
    }

    public int getId() {
        return mId;
    }

    public float getX() {
        return mX;
    }

    public float getY() {
        return mY;
    }

    public float getOrientation() {
        return mOrientation;
    }

    public static final Creator<CheckPoint> CREATOR = new Creator<CheckPoint>() {
        @Override
        public CheckPoint createFromParcel(Parcel in) {
            return new CheckPoint(in);
        }

        @Override
        public CheckPoint[] newArray(int size) {
            return new CheckPoint[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The id is written first as an int. The round-trip test checks that it and the
        // orientation come back unchanged.
        dest.writeInt(mId);
        dest.writeFloat(mX);
        dest.writeFloat(mY);
        dest.writeFloat(mOrientation);
    }

    @Override
    public String toString() {
        return "CheckPoint{id=" + mId + ", x=" + mX + ", y=" + mY + ", orientation=" + mOrientation + '}';
    }
}
