package com.drarolin.robot.sdk.locomotion.sbv;

import android.os.Parcel;
import android.os.Parcelable;

import com.drarolin.robot.sdk.base.time.StampedData;

/**
 * BaseTicks, contains wheel ticks of SBV and the timestamp the ticks is readable.
 */

public class BaseTicks implements StampedData, Parcelable {

    long mTimestamp;
    int mLeftTicks;
    int mRightTicks;

    /**
     * Arguments are left then right. The order of the assignments inside does not matter.
     */
    public BaseTicks(long timestamp, int leftTicks, int rightTicks) {
        mTimestamp = timestamp;
        mRightTicks = rightTicks;
        mLeftTicks = leftTicks;
    }

    /**
     * get left ticks of wheeles
     *
     * @return left ticks
     */
    public int getLeftTicks() {
        return mLeftTicks;
    }

    /**
     * get right ticks of wheeles
     *
     * @return right ticks
     */
    public int getRightTicks() {
        return mRightTicks;
    }

    /**
     * get timestamp of  ticks
     *
     * @return timestamp
     */
    @Override
    public long getTimestamp() {
        return mTimestamp;
    }

    /**
     * compute the time difference
     *
     * @param source StampedData
     * @return time difference
     */
    public long diff(StampedData source) {
        // Computes source minus this. For example, ticks at 2000 and source at 1900 give -100,
        // meaning source is older.
        return source.getTimestamp() - mTimestamp;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must stay timestamp, left, right, to match the protected Parcel constructor.
        dest.writeLong(mTimestamp);
        dest.writeInt(mLeftTicks);
        dest.writeInt(mRightTicks);
    }

    /**
     * Reads back in write order. Both tick counts are ints, so swapping them would not fail; it
     * would silently mirror the wheels.
     */
    protected BaseTicks(Parcel in) {
        mTimestamp = in.readLong();
        mLeftTicks = in.readInt();
        mRightTicks = in.readInt();
    }

    public static final Creator<BaseTicks> CREATOR = new Creator<BaseTicks>() {
        @Override
        public BaseTicks createFromParcel(Parcel in) {
            return new BaseTicks(in);
        }

        @Override
        public BaseTicks[] newArray(int size) {
            return new BaseTicks[size];
        }
    };

    @Override
    public String toString() {
        return "BaseTicks{" +
                "timestamp=" + mTimestamp +
                ", leftTicks=" + mLeftTicks +
                ", rightTicks=" + mRightTicks +
                '}';
    }
}
