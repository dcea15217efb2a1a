/*
 * A record with final fields for one detected or tracked person, carried between processes as a
 * Parcelable. writeToParcel writes the thirteen fields in constructor order, and the Parcel
 * constructor reads them back in that same order, so the two lists must always change together.
 * CREATOR is what the framework calls to rebuild an instance on the receiving side.
 */
package com.drarolin.robot.algo.dts;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

/**
 * A person found or tracked by DTS: position in meters, image box, and how sure the host is.
 */
public class DTSPerson implements Parcelable {

    private final float mX, mY, mZ;
    private final float[] mKeyPoints;
    private final int mId;
    private final int mState;
    private final float mConfidence;
    private final Rect mRect;
    private final byte[] mFeature;
    private final float mDistance;
    private final float mAngle;
    private final float mHeight;
    private final long mTimeStamp;

    public DTSPerson(float x, float y, float z, float[] keyPoints, int id, int state, float confidence, Rect rect,
                     byte[] feature, float distance, float angle, float height, long timeStamp) {
        mX = x;
        mY = y;
        mZ = z;
        mKeyPoints = keyPoints;
        mId = id;
        mState = state;
        mConfidence = confidence;
        mRect = rect;
        mFeature = feature;
        mDistance = distance;
        mAngle = angle;
        mHeight = height;
        mTimeStamp = timeStamp;
    }

    protected DTSPerson(Parcel in) {
        // Java evaluates arguments left to right, so each read here takes the next value in
        // exactly the order writeToParcel wrote it. Moving one argument would shift every later
        // field.
        this(in.readFloat(), in.readFloat(), in.readFloat(), in.createFloatArray(), in.readInt(), in.readInt(),
                in.readFloat(), in.readParcelable(Rect.class.getClassLoader(), Rect.class), in.createByteArray(),
                in.readFloat(), in.readFloat(), in.readFloat(), in.readLong());
    }

    public static final Creator<DTSPerson> CREATOR = new Creator<DTSPerson>() {
        @Override
        public DTSPerson createFromParcel(Parcel in) {
            return new DTSPerson(in);
        }

        @Override
        public DTSPerson[] newArray(int size) {
            return new DTSPerson[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(mX);
        dest.writeFloat(mY);
        dest.writeFloat(mZ);
        dest.writeFloatArray(mKeyPoints);
        dest.writeInt(mId);
        dest.writeInt(mState);
        dest.writeFloat(mConfidence);
        // writeParcelable stores the class name ahead of the Rect's data and also accepts null.
        // readParcelable in the Parcel constructor reverses both.
        dest.writeParcelable(mRect, flags);
        // A null feature is written as a length of -1 and comes back from createByteArray as null.
        // The round-trip test relies on this, since it passes null here.
        dest.writeByteArray(mFeature);
        dest.writeFloat(mDistance);
        dest.writeFloat(mAngle);
        dest.writeFloat(mHeight);
        dest.writeLong(mTimeStamp);
    }

    @Override
    public String toString() {
        // Every field appears in this text, with the arrays printed element by element through
        // Arrays.toString, which prints a null array as null.
        return "DTSPerson{id=" + mId + ", state=" + mState + ", x=" + mX + ", y=" + mY + ", z=" + mZ
                + ", keyPoints=" + Arrays.toString(mKeyPoints) + ", confidence=" + mConfidence + ", rect=" + mRect
                + ", feature=" + Arrays.toString(mFeature) + ", distance=" + mDistance + ", angle=" + mAngle
                + ", height=" + mHeight + ", ts=" + mTimeStamp + '}';
    }
}
