/*
 * Holds a single ultrasonic distance reading in meters and the time it was taken, as an immutable
 * Parcelable value. writeToParcel writes the timestamp then the distance, and CREATOR rebuilds the
 * object through the Parcel constructor in the same order. diff gives the signed time from this
 * reading to another StampedData.
 */
package com.drarolin.robot.sdk.perception.sensor;

import android.os.Parcel;
import android.os.Parcelable;

import com.drarolin.robot.sdk.base.time.StampedData;

/**
 * UltrasonicData, the distance the ultrasonic sensor measured (in meters) and its timestamp.
 */
public class UltrasonicData implements StampedData, Parcelable {

    private final long mTimestamp;
    private final float mDistance;

    public UltrasonicData(long timestamp, float distance) {
        mTimestamp = timestamp;
        mDistance = distance;
    }

    /**
     * Reads the long and then the float, mirroring writeToParcel; the two methods must change
     * together.
     */
    protected UltrasonicData(Parcel in) {
        mTimestamp = in.readLong();
        mDistance = in.readFloat();
    }

    /**
     * get the measured distance
     *
     * @return distance, unit: meter
     */
    public float getDistance() {
        return mDistance;
    }

    @Override
    public long getTimestamp() {
        return mTimestamp;
    }

    @Override
    public long diff(StampedData source) {
        // Subtracts this timestamp from the source's, so a source stamped 2000 against this 1750
        // yields 250.
        return source.getTimestamp() - mTimestamp;
    }

    public static final Creator<UltrasonicData> CREATOR = new Creator<UltrasonicData>() {
        @Override
        public UltrasonicData createFromParcel(Parcel in) {
            return new UltrasonicData(in);
        }

        @Override
        public UltrasonicData[] newArray(int size) {
            return new UltrasonicData[size];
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
    }

    @Override
    public String toString() {
        return "UltrasonicData{timestamp=" + mTimestamp + ", distance=" + mDistance + '}';
    }
}
