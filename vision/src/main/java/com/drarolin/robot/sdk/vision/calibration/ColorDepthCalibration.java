/*
 * Holds the colour and depth calibration and moves it across a Parcel. writeToParcel writes both
 * intrinsics through RS2Intrinsic, then rotation, then translation. The Parcel constructor reads
 * them back in that same order, so any change to one method must be mirrored in the other.
 */
package com.drarolin.robot.sdk.vision.calibration;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

/**
 * Factory calibration of the colour and depth cameras: each camera's intrinsics and the extrinsics
 * from depth to colour (row-major 3x3 rotation, translation in meters).
 */
public class ColorDepthCalibration implements Parcelable {
    public RS2Intrinsic colorIntrinsic;
    public RS2Intrinsic depthIntrinsic;
    public float[] rotation;
    public float[] translation;

    /**
     * A default instance gets zero intrinsics, a zero-filled 9-element rotation and a zero-filled
     * 3-element translation, so it can be parcelled without null checks.
     */
    public ColorDepthCalibration() {
        colorIntrinsic = new RS2Intrinsic();
        depthIntrinsic = new RS2Intrinsic();
        rotation = new float[9];
        translation = new float[3];
    }

    protected ColorDepthCalibration(Parcel in) {
        colorIntrinsic = RS2Intrinsic.CREATOR.createFromParcel(in);
        depthIntrinsic = RS2Intrinsic.CREATOR.createFromParcel(in);
        // createFloatArray takes each array's length from the parcel, so arrays come back as long
        // as they were written, not forced to 9 and 3.
        rotation = in.createFloatArray();
        translation = in.createFloatArray();
    }

    public static final Creator<ColorDepthCalibration> CREATOR = new Creator<ColorDepthCalibration>() {
        @Override
        public ColorDepthCalibration createFromParcel(Parcel in) {
            return new ColorDepthCalibration(in);
        }

        @Override
        public ColorDepthCalibration[] newArray(int size) {
            return new ColorDepthCalibration[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The intrinsics are written inline with no null marker, so both must be non-null here.
        colorIntrinsic.writeToParcel(dest, flags);
        depthIntrinsic.writeToParcel(dest, flags);
        dest.writeFloatArray(rotation);
        dest.writeFloatArray(translation);
    }

    @Override
    public String toString() {
        return "ColorDepthCalibration{color=" + colorIntrinsic + ", depth=" + depthIntrinsic
                + ", rotation=" + Arrays.toString(rotation) + ", translation="
                + Arrays.toString(translation) + '}';
    }
}
