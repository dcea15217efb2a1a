package com.drarolin.robot.sdk.locomotion.sbv;

import android.os.Parcel;
import android.os.Parcelable;

import com.drarolin.robot.sdk.base.time.StampedData;

/**
 * Angular Velocity: contains told velocity of the base and the timestamp the velocity is readable
 */

public class AngularVelocity implements StampedData, Parcelable {
    /**
     * timestamp of Angular velocity
     */
    private long mTimestamp;
    /**
     * the Angular velocity, unit: radians/second
     */
    private float mSpeed;

    public AngularVelocity(long timestamp, float speed) {
        this.mTimestamp = timestamp;
        this.mSpeed = speed;
    }

    /**
     * unit: radians/second
     * @return Angular velocity of the base
     */
    public float getSpeed() {
        return mSpeed;
    }

    /**
     * get the timestamp of AngularVelocity
     * @return timestamp
     */
    @Override
    public long getTimestamp() {
        return mTimestamp;
    }

    /**
     * Positive when source is later than this sample. For example, this sample at 1000 and source
     * at 1250 gives 250. The unit is whatever clock both timestamps share.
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
        // The order must stay long timestamp first, then float speed, to match the Parcel
        // constructor.
        dest.writeLong(mTimestamp);
        dest.writeFloat(mSpeed);
    }

    /**
     * Reads in the same order writeToParcel writes. Reordering either side misreads every field.
     */
    protected AngularVelocity(Parcel in) {
        mTimestamp = in.readLong();
        mSpeed = in.readFloat();
    }

    public static final Creator<AngularVelocity> CREATOR = new Creator<AngularVelocity>() {
        @Override
        public AngularVelocity createFromParcel(Parcel in) {
            return new AngularVelocity(in);
        }

        @Override
        public AngularVelocity[] newArray(int size) {
            return new AngularVelocity[size];
        }
    };

    /**
     * set timestamp of AngularVelocity
     * @param timestamp timestamp
     */
    public void setTimestamp(long timestamp) {
        // This is the only mutator, and it lets a caller restamp a sample after it is built.
        mTimestamp = timestamp;

    }

    @Override
    public String toString() {
        return "AngularVelocity{" +
                "timestamp=" + mTimestamp +
                ", speed=" + mSpeed +
                '}';
    }
}
