/*
 * Holds lens distortion coefficients as a float array and passes them across Android Binder calls
 * by writing the whole array to a Parcel and reading it back through CREATOR.
 */
package com.drarolin.robot.sdk.vision.calibration;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

/**
 * This Distortion object is used to express lens distortion coefficients.
 */
public class Distortion implements Parcelable {
    /**
     * value to save distortion coefficients.
     */
    public float[] value;

    public Distortion() {
        // Starts with five zeroed coefficients, but the field is public, so later code can replace
        // it with an array of any length.
        value = new float[5];
    }

    protected Distortion(Parcel in) {
        // The length comes from the parcel, so a received object holds exactly as many
        // coefficients as writeToParcel wrote.
        value = in.createFloatArray();
    }

    public static final Creator<Distortion> CREATOR = new Creator<Distortion>() {
        @Override
        public Distortion createFromParcel(Parcel in) {
            return new Distortion(in);
        }

        @Override
        public Distortion[] newArray(int size) {
            return new Distortion[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloatArray(value);
    }

    @Override
    public String toString() {
        return Arrays.toString(value);
    }
}
