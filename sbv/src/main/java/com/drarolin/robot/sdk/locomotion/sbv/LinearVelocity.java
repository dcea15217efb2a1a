/*
 * Holds one timestamped linear speed sample that can pass between processes as a Parcelable. The
 * parcel carries the timestamp first and the speed second, and the Parcel constructor reads them
 * back in that same order, so the two must change together.
 */
package com.drarolin.robot.sdk.locomotion.sbv;

import android.os.Parcel;
import android.os.Parcelable;

import com.drarolin.robot.sdk.base.time.StampedData;

public class LinearVelocity implements StampedData, Parcelable {
    float mSpeed;
    long mTimestamp;

    public LinearVelocity(long timestamp, float speed) {
        mSpeed = speed;
        mTimestamp = timestamp;
    }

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
    public long getTimestamp() {
        return mTimestamp;
    }

    /**
     * Returns the other sample's timestamp minus this one, so a later argument gives a positive
     * result; e.g. this sample at 100 and state at 130 gives 30, and the reverse gives -30.
     */
    public long diff(StampedData state) {
        return state.getTimestamp() - mTimestamp;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mTimestamp);
        dest.writeFloat(mSpeed);
    }

    public float getSpeed() {
        return mSpeed;
    }

    @Override
    public String toString() {
        return "timestamp=" + mTimestamp + " speed=" + mSpeed;
    }
}
