/*
 * A record with final fields for one object tracked by general DTS, carried between processes as a
 * Parcelable. It carries a text label where DTSPerson has key points, and it has no height.
 * writeToParcel and the Parcel constructor must list the twelve fields in the same order.
 */
package com.drarolin.robot.algo.generaldts;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

/**
 * An object tracked by general DTS: position in meters, image box, and how sure the host is.
 */
public class DTSObject implements Parcelable {

    private final float mX, mY, mZ;
    private final String mLabel;
    private final int mId;
    private final int mState;
    private final float mConfidence;
    private final Rect mRect;
    private final byte[] mFeature;
    private final float mDistance;
    private final float mAngle;
    private final long mTimeStamp;

    public DTSObject(float x, float y, float z, String label, int id, int state, float confidence, Rect rect,
                     byte[] feature, float distance, float angle, long timeStamp) {
        mX = x;
        mY = y;
        mZ = z;
        mLabel = label;
        mId = id;
        mState = state;
        mConfidence = confidence;
        mRect = rect;
        mFeature = feature;
        mDistance = distance;
        mAngle = angle;
        mTimeStamp = timeStamp;
    }

    protected DTSObject(Parcel in) {
        // Arguments run left to right, so the reads take fields in the order writeToParcel puts
        // them. The label is read fourth, right after z, matching where it is written.
        this(in.readFloat(), in.readFloat(), in.readFloat(), in.readString(), in.readInt(), in.readInt(),
                in.readFloat(), in.readParcelable(Rect.class.getClassLoader(), Rect.class), in.createByteArray(),
                in.readFloat(), in.readFloat(), in.readLong());
    }

    public static final Creator<DTSObject> CREATOR = new Creator<DTSObject>() {
        @Override
        public DTSObject createFromParcel(Parcel in) {
            return new DTSObject(in);
        }

        @Override
        public DTSObject[] newArray(int size) {
            return new DTSObject[size];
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
        // writeString and readString carry a null label through as null.
        dest.writeString(mLabel);
        dest.writeInt(mId);
        dest.writeInt(mState);
        dest.writeFloat(mConfidence);
        dest.writeParcelable(mRect, flags);
        dest.writeByteArray(mFeature);
        dest.writeFloat(mDistance);
        dest.writeFloat(mAngle);
        dest.writeLong(mTimeStamp);
    }

    @Override
    public String toString() {
        // Every field appears in this text, so comparing toString output before and after a parcel
        // round trip checks all of them. The feature bytes print as a list through
        // Arrays.toString, which prints null as null.
        return "DTSObject{id=" + mId + ", label=" + mLabel + ", state=" + mState + ", x=" + mX + ", y=" + mY
                + ", z=" + mZ + ", confidence=" + mConfidence + ", rect=" + mRect + ", feature="
                + Arrays.toString(mFeature) + ", distance=" + mDistance + ", angle=" + mAngle + ", ts=" + mTimeStamp + '}';
    }
}
