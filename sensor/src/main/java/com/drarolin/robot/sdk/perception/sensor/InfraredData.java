/*
 * Holds one infrared distance reading: which sensor took it, the distance in meters and when.
 * Instances are immutable and are sent between processes as Parcels. writeToParcel emits the
 * timestamp, sensor id and distance, and the Parcel constructor, reached through CREATOR, reads
 * them back in that order. The StampedData methods expose the timestamp and the signed gap to
 * another sample.
 */
package com.drarolin.robot.sdk.perception.sensor;

import android.os.Parcel;
import android.os.Parcelable;

import com.drarolin.robot.sdk.base.time.StampedData;

/**
 * InfraredData, the distance an infrared sensor measured (in meters), the id of that sensor and
 * the timestamp.
 */
public class InfraredData implements StampedData, Parcelable {

    private final long mTimestamp;
    private final int mSensorId;
    private final float mDistance;

    public InfraredData(long timestamp, int sensorId, float distance) {
        mTimestamp = timestamp;
        mSensorId = sensorId;
        mDistance = distance;
    }

    /**
     * Must read long, int, float in the same order writeToParcel writes them, or the fields come
     * back scrambled.
     */
    protected InfraredData(Parcel in) {
        mTimestamp = in.readLong();
        mSensorId = in.readInt();
        mDistance = in.readFloat();
    }

    /**
     * get the id of the sensor that measured
     *
     * @return sensor id
     */
    public int getSensorId() {
        return mSensorId;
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
        // A later source gives a positive result and an earlier one a negative result: source 900
        // minus this 1000 is -100.
        return source.getTimestamp() - mTimestamp;
    }

    public static final Creator<InfraredData> CREATOR = new Creator<InfraredData>() {
        @Override
        public InfraredData createFromParcel(Parcel in) {
            return new InfraredData(in);
        }

        @Override
        public InfraredData[] newArray(int size) {
            return new InfraredData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mTimestamp);
        dest.writeInt(mSensorId);
        dest.writeFloat(mDistance);
    }

    @Override
    public String toString() {
        return "InfraredData{timestamp=" + mTimestamp + ", sensorId=" + mSensorId + ", distance=" + mDistance + '}';
    }
}
