/*
 * Carries one reading of the left and right wheel speeds and the time it was taken, as an
 * immutable value that crosses processes in an Android Parcel. writeToParcel writes the timestamp,
 * left speed and right speed in that order, and CREATOR rebuilds the object through the Parcel
 * constructor, which reads them in the same order. As StampedData it reports its timestamp and the
 * signed gap to another stamped sample.
 */
package com.drarolin.robot.sdk.locomotion.sbv;

import android.os.Parcel;
import android.os.Parcelable;

import com.drarolin.robot.sdk.base.time.StampedData;

/**
 * BaseWheelInfo: the speeds of the base's left and right wheels (unit: meter/second) and the
 * timestamp they were read at.
 */
public class BaseWheelInfo implements StampedData, Parcelable {

    private final long mTimestamp;
    private final float mLeftSpeed;
    private final float mRightSpeed;

    public BaseWheelInfo(long timestamp, float leftSpeed, float rightSpeed) {
        mTimestamp = timestamp;
        mLeftSpeed = leftSpeed;
        mRightSpeed = rightSpeed;
    }

    /**
     * Reads in the order writeToParcel writes: timestamp, left, right.
     */
    protected BaseWheelInfo(Parcel in) {
        mTimestamp = in.readLong();
        mLeftSpeed = in.readFloat();
        mRightSpeed = in.readFloat();
    }

    @Override
    public long getTimestamp() {
        return mTimestamp;
    }

    @Override
    public long diff(StampedData source) {
        // Positive when source is later than this reading: a source stamped 1500 against this 1200
        // gives 300.
        return source.getTimestamp() - mTimestamp;
    }

    public static final Creator<BaseWheelInfo> CREATOR = new Creator<BaseWheelInfo>() {
        @Override
        public BaseWheelInfo createFromParcel(Parcel in) {
            return new BaseWheelInfo(in);
        }

        @Override
        public BaseWheelInfo[] newArray(int size) {
            return new BaseWheelInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this order in step with the Parcel constructor; both speeds are floats, so swapping
        // them would quietly exchange left and right on the reading side.
        dest.writeLong(mTimestamp);
        dest.writeFloat(mLeftSpeed);
        dest.writeFloat(mRightSpeed);
    }

    @Override
    public String toString() {
        return "BaseWheelInfo{timestamp=" + mTimestamp + ", leftSpeed=" + mLeftSpeed
                + ", rightSpeed=" + mRightSpeed + '}';
    }
}
