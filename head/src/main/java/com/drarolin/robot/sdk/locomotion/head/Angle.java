package com.drarolin.robot.sdk.locomotion.head;

import android.os.Parcel;
import android.os.Parcelable;

import com.drarolin.robot.sdk.base.time.StampedData;

/**
 * Angle: one head angle (yaw, pitch or roll of the head or of a head joint) and the timestamp it
 * was read at.
 */
public class Angle implements StampedData, Parcelable {

    private final long mTimestamp;
    /**
     * the angle, unit: radians
     */
    private final float mAngle;

    public Angle(long timestamp, float angle) {
        mTimestamp = timestamp;
        mAngle = angle;
    }

    /**
     * Reads in the order writeToParcel writes: timestamp, then angle.
     */
    protected Angle(Parcel in) {
        mTimestamp = in.readLong();
        mAngle = in.readFloat();
    }

    /**
     * unit: radians
     *
     * @return the angle
     */
    public float getAngle() {
        return mAngle;
    }

    @Override
    public long getTimestamp() {
        return mTimestamp;
    }

    @Override
    public long diff(StampedData source) {
        return source.getTimestamp() - mTimestamp;
    }

    public static final Creator<Angle> CREATOR = new Creator<Angle>() {
        @Override
        public Angle createFromParcel(Parcel in) {
            return new Angle(in);
        }

        @Override
        public Angle[] newArray(int size) {
            return new Angle[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mTimestamp);
        dest.writeFloat(mAngle);
    }

    @Override
    public String toString() {
        return "Angle{timestamp=" + mTimestamp + ", angle=" + mAngle + '}';
    }
}
