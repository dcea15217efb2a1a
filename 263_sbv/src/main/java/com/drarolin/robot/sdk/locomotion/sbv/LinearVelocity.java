package com.drarolin.robot.sdk.locomotion.sbv;

import android.os.Parcel;
import android.os.Parcelable;

import com.drarolin.robot.sdk.base.time.StampedData;

/**
 * Linear Velocity: contains told velocity of the base and the timestamp the velocity is readable
 *
 */
public class LinearVelocity implements StampedData, Parcelable {
    long mTimestamp;
    // unit: m/s
    float mSpeed;

    /**
     * The parameter order is timestamp then speed, as in AngularVelocity, even though the fields
     * are assigned the other way round.
     */
    public LinearVelocity(long timestamp, float speed) {
        this.mSpeed = speed;
        this.mTimestamp = timestamp;
    }

    /**
     * get the linear velocity of the base
     * @return the linear velocity of base
     */
    public float getSpeed() {
        return mSpeed;
    }

    /**
     * get the timestamp of LinearVelocity
     * @return timestamp
     */
    @Override
    public long getTimestamp() {
        return mTimestamp;
    }

    /**
     * Same sign rule as the other stamped types: positive means source is later.
     */
    public long diff(StampedData source) {
        return source.getTimestamp() - mTimestamp;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor below: long, then float.
        dest.writeLong(mTimestamp);
        dest.writeFloat(mSpeed);
    }

    /**
     * Used by CREATOR when a velocity is read back out of a Parcel.
     */
    protected LinearVelocity(Parcel in) {
        mTimestamp = in.readLong();
        mSpeed = in.readFloat();
    }

    public static final Creator<LinearVelocity> CREATOR = new Creator<LinearVelocity>() {
        @Override
        public LinearVelocity createFromParcel(Parcel in) {
            return new LinearVelocity(in);
        }

        @Override
        public LinearVelocity[] newArray(int size) {
            return new LinearVelocity[size];
        }
    };

    @Override
    public String toString() {
        return "LinearVelocity{" +
                "timestamp=" + mTimestamp +
                ", speed=" + mSpeed +
                '}';
    }
}
