/*
 * Carries one timestamped voltage reading that can be sent through a Parcel and compared in time
 * with other StampedData samples.
 */
package com.drarolin.robot.sdk.locomotion.sbv.gx;

import android.os.Parcel;
import android.os.Parcelable;

import com.drarolin.robot.sdk.base.time.StampedData;

public class GxVoltage implements StampedData, Parcelable {
    long timestamp;
    float voltage;

    public GxVoltage(long timestamp, float voltage) {
        this.timestamp = timestamp;
        this.voltage = voltage;
    }

    /**
     * Reads the long timestamp and then the float voltage, the same order writeToParcel writes
     * them, so the two must change together.
     */
    protected GxVoltage(Parcel in) {
        timestamp = in.readLong();
        voltage = in.readFloat();
    }

    public static final Creator<GxVoltage> CREATOR = new Creator<GxVoltage>() {
        @Override
        public GxVoltage createFromParcel(Parcel in) {
            return new GxVoltage(in);
        }

        @Override
        public GxVoltage[] newArray(int size) {
            return new GxVoltage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(timestamp);
        parcel.writeFloat(voltage);
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    /**
     * The result is positive when the argument is later: a reading at 500 compared with one at 800
     * returns 300, and the reverse returns -300.
     */
    public long diff(StampedData stampedData) {
        return stampedData.getTimestamp() - timestamp;
    }

    @Override
    public String toString() {
        return "GxVoltage{" +
                "timestamp=" + timestamp +
                ", voltage=" + voltage +
                '}';
    }
}
