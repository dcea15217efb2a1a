/*
 * Holds one UWB ranging result, with the distance in meters and the angle in radians, and its
 * timestamp, as an immutable value that crosses processes in a Parcel. writeToParcel writes the
 * timestamp, distance and angle, and the Parcel constructor, reached through CREATOR, reads them
 * in that order.
 */
package com.drarolin.robot.sdk.perception.sensor;

import android.os.Parcel;
import android.os.Parcelable;

import com.drarolin.robot.sdk.base.time.StampedData;

/**
 * UwbEvent, one UWB ranging result: the distance (in meters) and angle (in radians) of the UWB
 * tag as seen from the robot, and the timestamp.
 */
public class UwbEvent implements StampedData, Parcelable {

    private final long mTimestamp;
    private final float mDistance;
    private final float mAngle;

    public UwbEvent(long timestamp, float distance, float angle) {
        mTimestamp = timestamp;
        mDistance = distance;
        mAngle = angle;
    }

    /**
     * Field order here must match writeToParcel; distance and angle are both floats, so a swap
     * would go unnoticed and mix them up.
     */
    protected UwbEvent(Parcel in) {
        mTimestamp = in.readLong();
        mDistance = in.readFloat();
        mAngle = in.readFloat();
    }

    @Override
    public long getTimestamp() {
        return mTimestamp;
    }

    @Override
    public long diff(StampedData source) {
        // Source minus this timestamp: with a source stamped 500 and this 480, the result is 20.
        return source.getTimestamp() - mTimestamp;
    }

    public static final Creator<UwbEvent> CREATOR = new Creator<UwbEvent>() {
        @Override
        public UwbEvent createFromParcel(Parcel in) {
            return new UwbEvent(in);
        }

        @Override
        public UwbEvent[] newArray(int size) {
            return new UwbEvent[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mTimestamp);
        dest.writeFloat(mDistance);
        dest.writeFloat(mAngle);
    }

    @Override
    public String toString() {
        return "UwbEvent{timestamp=" + mTimestamp + ", distance=" + mDistance + ", angle=" + mAngle + '}';
    }
}
