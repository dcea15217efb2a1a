/*
 * Carries the extrinsics from the DTS camera to the IMU as a Parcelable. writeToParcel writes
 * rotation and then translation, and the Parcel constructor reads them in the same order, so the
 * two methods must keep matching.
 */
package com.drarolin.robot.sdk.vision.calibration;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

/**
 * Factory calibration of the motion module: the extrinsics from the DTS camera to the IMU
 * (row-major 3x3 rotation, translation in meters).
 */
public class MotionModuleCalibration implements Parcelable {
    public float[] rotation;
    public float[] translation;

    /**
     * Defaults to zero-filled arrays of 9 and 3 floats rather than nulls.
     */
    public MotionModuleCalibration() {
        rotation = new float[9];
        translation = new float[3];
    }

    protected MotionModuleCalibration(Parcel in) {
        // Each array's length is read from the parcel, so this returns whatever writeFloatArray
        // stored, including a null array.
        rotation = in.createFloatArray();
        translation = in.createFloatArray();
    }

    public static final Creator<MotionModuleCalibration> CREATOR = new Creator<MotionModuleCalibration>() {
        @Override
        public MotionModuleCalibration createFromParcel(Parcel in) {
            return new MotionModuleCalibration(in);
        }

        @Override
        public MotionModuleCalibration[] newArray(int size) {
            return new MotionModuleCalibration[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloatArray(rotation);
        dest.writeFloatArray(translation);
    }

    @Override
    public String toString() {
        return "MotionModuleCalibration{rotation=" + Arrays.toString(rotation) + ", translation="
                + Arrays.toString(translation) + '}';
    }
}
