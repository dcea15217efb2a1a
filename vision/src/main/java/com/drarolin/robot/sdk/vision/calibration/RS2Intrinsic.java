/*
 * Stores one camera's intrinsics and serialises them field by field. writeToParcel writes width,
 * height, ppx, ppy, fx, fy, model and then the coefficients through Distortion. The Parcel
 * constructor reads them back in exactly that order, so adding or reordering a field means
 * changing both methods.
 */
package com.drarolin.robot.sdk.vision.calibration;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Intrinsics of one camera stream, in the shape of rs2_intrinsics: image size, principal point and
 * focal lengths in pixels, and the lens distortion model ({@link RS2Distortion}) with its
 * coefficients.
 */
public class RS2Intrinsic implements Parcelable {
    public int width;
    public int height;
    public float ppx;
    public float ppy;
    public float fx;
    public float fy;
    /**
     * Holds one of the RS2Distortion tag constants, which the annotation marks as the allowed
     * values. The parcel constructor reads any int back without checking it.
     */
    @RS2Distortion.RS2DistortionTag
    public int model;
    public Distortion coeffs;

    /**
     * Only coeffs needs allocating, so a default instance can be written without failing. The
     * numeric fields start at zero.
     */
    public RS2Intrinsic() {
        coeffs = new Distortion();
    }

    protected RS2Intrinsic(Parcel in) {
        width = in.readInt();
        height = in.readInt();
        ppx = in.readFloat();
        ppy = in.readFloat();
        fx = in.readFloat();
        fy = in.readFloat();
        model = in.readInt();
        coeffs = Distortion.CREATOR.createFromParcel(in);
    }

    public static final Creator<RS2Intrinsic> CREATOR = new Creator<RS2Intrinsic>() {
        @Override
        public RS2Intrinsic createFromParcel(Parcel in) {
            return new RS2Intrinsic(in);
        }

        @Override
        public RS2Intrinsic[] newArray(int size) {
            return new RS2Intrinsic[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeFloat(ppx);
        dest.writeFloat(ppy);
        dest.writeFloat(fx);
        dest.writeFloat(fy);
        dest.writeInt(model);
        coeffs.writeToParcel(dest, flags);
    }

    @Override
    public String toString() {
        return "RS2Intrinsic{" + width + "x" + height + ", ppx=" + ppx + ", ppy=" + ppy + ", fx=" + fx
                + ", fy=" + fy + ", model=" + model + ", coeffs=" + coeffs + '}';
    }
}
