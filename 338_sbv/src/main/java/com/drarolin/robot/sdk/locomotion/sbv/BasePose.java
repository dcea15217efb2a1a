package com.drarolin.robot.sdk.locomotion.sbv;

import android.os.Parcel;
import android.os.Parcelable;

import com.drarolin.robot.sdk.base.time.StampedData;

/**
 * base pose with time stamp
 */
public class BasePose implements StampedData, Parcelable {
    float mPitch;
    float mRoll;
    long mTimestamp;

    /**
     * base pose
     *
     * @param timestamp time stamp
     * @param pitch     pitch
     * @param roll      roll
     */

    public BasePose(long timestamp, float pitch, float roll) {
        mTimestamp = timestamp;
        mPitch = pitch;
        mRoll = roll;
    }

    public BasePose(Parcel in) {
        // Fields are read in the same order writeToParcel writes them: timestamp, then pitch, then
        // roll. Changing one side without the other misreads the parcel.
        mTimestamp = in.readLong();
        mPitch = in.readFloat();
        mRoll = in.readFloat();
    }

    /**
     * Get pitch
     *
     * @return pitch
     */
    public float getPitch() {
        return mPitch;
    }

    /**
     * Get roll
     *
     * @return mRoll
     */
    public float getRoll() {
        return mRoll;
    }

    /**
     * Return the time stamp of current pose
     *
     * @return time stamp
     */
    @Override
    public long getTimestamp() {
        return mTimestamp;
    }

    /**
     * Return different between two poses
     *
     * @return difference between the time stamps
     */
    public long diff(StampedData source/*not null*/) {
        // Positive when source is later than this pose. For example, source 150 and this 100 give
        // 50. A null source throws NullPointerException.
        return source.getTimestamp() - getTimestamp();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor.
        dest.writeLong(mTimestamp);
        dest.writeFloat(mPitch);
        dest.writeFloat(mRoll);
    }

    public static final Creator<BasePose> CREATOR = new Creator<BasePose>() {
        @Override
        public BasePose createFromParcel(Parcel in) {
            return new BasePose(in);
        }

        @Override
        public BasePose[] newArray(int size) {
            return new BasePose[size];
        }
    };

}
