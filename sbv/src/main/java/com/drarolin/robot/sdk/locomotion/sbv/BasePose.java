package com.drarolin.robot.sdk.locomotion.sbv;

import android.os.Parcel;
import android.os.Parcelable;

import com.drarolin.robot.sdk.base.time.StampedData;

/**
 * class of Base pose, contained pitch value, roll value, yaw value of the base
 * and timestamp. its immutable object
 */

public class BasePose implements StampedData, Parcelable {
    long mTimestamp;
    float mPitch;
    float mRoll;
    float mYaw;

    /**
     * constructor of BasePose
     *
     * @param timestamp timestamp
     * @param pitch pitch
     * @param roll roll
     * @param yaw yaw
     */
    public BasePose(long timestamp, float pitch, float roll, float yaw) {
        this.mTimestamp = timestamp;
        this.mPitch = pitch;
        this.mRoll = roll;
        this.mYaw = yaw;
    }

    /**
     * Reads timestamp, pitch, roll and yaw in exactly the order writeToParcel writes them.
     */
    public BasePose(Parcel in) {
        mTimestamp = in.readLong();
        mPitch = in.readFloat();
        mRoll = in.readFloat();
        mYaw = in.readFloat();
    }

    /**
     *get the pitch of Base
     * @return Base's pitch
     */
    public float getPitch() {
        return mPitch;
    }

    /**
     * get the roll of Base
     * @return Base's roll
     */
    public float getRoll() {
        return mRoll;
    }

    /**
     * get the yaw of Base
     * @return Base's yaw
     */
    public float getYaw() {
        return mYaw;
    }

    /**
     * Required by Parcelable so a pose can be rebuilt after crossing the Binder boundary.
     */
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

    /**
     * get timestamp of BasePose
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
        // Positive when source is newer. For example, this pose stamped 500 and source stamped 800
        // gives 300.
        return source.getTimestamp() - getTimestamp();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must stay timestamp, pitch, roll, yaw to match the Parcel constructor.
        dest.writeLong(mTimestamp);
        dest.writeFloat(mPitch);
        dest.writeFloat(mRoll);
        dest.writeFloat(mYaw);
    }

    @Override
    public String toString() {
        return "BasePose{" +
                "mTimestamp=" + mTimestamp +
                ", mPitch=" + mPitch +
                ", mRoll=" + mRoll
                + ", mYaw=" + mYaw +
                '}';
    }
}
