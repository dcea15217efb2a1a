package com.drarolin.robot.sdk.locomotion.sbv;

import android.os.Parcel;
import android.os.Parcelable;

import com.drarolin.robot.sdk.base.time.StampedData;

import java.util.Arrays;

/**
 * UltrasonicData: the distances the base's 5 ultrasonic sensors measured (unit: meter, -1 when the
 * distance is less than 15 cm) and the timestamp they were read at.
 */
public class UltrasonicData implements StampedData, Parcelable {

    private final long mTimestamp;
    private final float[] mDistances;

    public UltrasonicData(long timestamp, float[] distances) {
        mTimestamp = timestamp;
        mDistances = distances;
    }

    /**
     * Reads in the order writeToParcel writes: timestamp, then the distances.
     */
    protected UltrasonicData(Parcel in) {
        mTimestamp = in.readLong();
        mDistances = in.createFloatArray();
    }

    /**
     * get the distances, one a sensor
     *
     * @return distances, unit: meter, -1 below 15 cm
     */
    public float[] getDistances() {
        return mDistances;
    }

    @Override
    public long getTimestamp() {
        return mTimestamp;
    }

    @Override
    public long diff(StampedData source) {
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
        dest.writeFloatArray(mDistances);
    }

    @Override
    public String toString() {
        return "UltrasonicData{timestamp=" + mTimestamp + ", distances=" + Arrays.toString(mDistances) + '}';
    }
}
