/*
 * Carries a float confidence together with any Parcelable payload across a Parcel, writing the
 * confidence first and the payload second, and the CREATOR reads them back in that same order.
 */
package com.drarolin.robot.sdk.vision.tools;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * This class is used to attach a confidence value to a parcelable data.
 */

public class DataWithConfidence<T> implements Parcelable {
    public float confidence;
    public Parcelable data;

    public DataWithConfidence(Parcelable data, float confidence) {
        this.confidence = confidence;
        this.data = data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The confidence must be written before the payload, because createFromParcel reads the
        // float first.
        dest.writeFloat(confidence);
        dest.writeParcelable(data, flags);
    }

    public static final Creator<DataWithConfidence> CREATOR = new Creator<DataWithConfidence>() {
        @Override
        public DataWithConfidence createFromParcel(Parcel source) {
            float confidence = source.readFloat();
            // The payload's class is resolved through the class loader of the anonymous Creator.
            Parcelable data = source.readParcelable(getClass().getClassLoader());
            return new DataWithConfidence(data, confidence);
        }

        @Override
        public DataWithConfidence[] newArray(int size) {
            return new DataWithConfidence[size];
        }
    };
}
