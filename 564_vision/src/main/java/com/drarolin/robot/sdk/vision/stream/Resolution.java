package com.drarolin.robot.sdk.vision.stream;

import android.support.annotation.IntDef;

/**
 * resolution defines.
 * <br> Each resolution packs the width into the high 16 bits and the height into the low 16 bits,
 * combined with a mask that tells the stream kind (Color, Depth or FishEye).
 */

@SuppressWarnings("WeakerAccess")
public abstract class Resolution {
    /**
     * The kind masks sit in bits 28 to 30, above the width field, so equal sizes in different
     * streams stay distinct. For example, Color.R_640_480 is 0x428001E0 and FishEye.R_640_480 is
     * 0x128001E0. Widths must stay below 4096 and heights below 65536, or the fields overlap.
     */
    static final int COLOR_MASK = 0x4 << 28;
    static final int DEPTH_MASK = 0x2 << 28;
    static final int FISH_EYE_MASK = 0x1 << 28;

    @IntDef(value = {Color.R_1920_1080,
            Color.R_1280_720,
            Color.R_640_480,
            Color.R_480_320,
            Color.R_320_240,

            Depth.R_628_468,
            Depth.R_480_360,
            Depth.R_320_240,

            FishEye.R_640_480})
    /**
     * Resolution definition. Different streams have different definitions.
     * <p>{@link #getWidth} and {@link #getHeight} can be used to get the width and height of a certain resolution.
     * @hide
     */
    public @interface VisionResolution {}

    /**
     * <p>Color: 1920\*1080, 1280\*720, 640\*480, 480\*320, 320\*240.
     */
    @SuppressWarnings("WeakerAccess")
    public interface Color {
        /**
         * resolution for general Raw images: 1920*1080
         */
        int R_1920_1080 = 1920 << 16 | 1080 | COLOR_MASK;
        /**
         * resolution for general Raw images: 1280*720
         */
        int R_1280_720  = 1280 << 16 | 720  | COLOR_MASK;
        /**
         * resolution for general Raw images: 640*480
         */
        int R_640_480   = 640  << 16 | 480  | COLOR_MASK;
        /**
         * resolution for general Raw images: 480*320
         */
        int R_480_320   = 480  << 16 | 320  | COLOR_MASK;
        /**
         * resolution for general Raw images: 320*240
         */
        int R_320_240   = 320  << 16 | 240  | COLOR_MASK;
    }

    /**
     * <p>Fish-eye: 640\*480.
     */
    @SuppressWarnings("WeakerAccess")
    public interface FishEye {
        /**
         * resolution for general Raw images: 640*480
         */
        int R_640_480   = 640  << 16 | 480  | FISH_EYE_MASK;
    }

    /**
     * <p>Depth: 628\*468, 480\*360, 320\*240.
     */
    @SuppressWarnings("WeakerAccess")
    public interface Depth {
        /**
         * resolution for general Raw images: 628\*468
         */
        int R_628_468 = 628 << 16 | 468 | DEPTH_MASK;
        /**
         * resolution for general Raw images: 480\*360
         */
        int R_480_360 = 480 << 16 | 360 | DEPTH_MASK;
        /**
         * resolution for general Raw images: 320\*240
         */
        int R_320_240 = 320 << 16 | 240 | DEPTH_MASK;
    }


    /**
     * Get the stream width.
     * @param resolution    {@link VisionResolution}: the stream resolution.
     * @return  the width of the stream.
     */
    public static int getWidth(@VisionResolution int resolution) {
        // The width is looked up per constant rather than read from the high bits. A new
        // resolution therefore needs a case here and in getHeight. Any value without a case
        // returns 0.
        int width = 0;
        switch (resolution) {
            /* Color */
            case Color.R_1920_1080:
                width = 1920;
                break;
            case Color.R_1280_720:
                width = 1280;
                break;
            case Color.R_640_480:
                width = 640;
                break;
            case Color.R_480_320:
                width = 480;
                break;
            case Color.R_320_240:
                width = 320;
                break;

            /* FishEye */
            case FishEye.R_640_480:
                width = 640;
                break;

            /* Depth */
            case Depth.R_480_360:
                width = 480;
                break;
            case Depth.R_628_468:
                width = 628;
                break;
            case Depth.R_320_240:
                width = 320;
                break;
        }
        return width;
    }

    /**
     * Get the stream height.
     * @param resolution    {@link VisionResolution}: the stream resolution.
     * @return  the height of the stream.
     */
    public static int getHeight(@VisionResolution int resolution) {
        // A value with no case here returns a height of 0, just as getWidth returns a width of 0.
        int height = 0;
        switch (resolution) {
            /* Color */
            case Color.R_1920_1080:
                height = 1080;
                break;
            case Color.R_1280_720:
                height = 720;
                break;
            case Color.R_640_480:
                height = 480;
                break;
            case Color.R_480_320:
                height = 320;
                break;
            case Color.R_320_240:
                height = 240;
                break;

            /* Fish-Eye */
            case FishEye.R_640_480:
                height = 480;
                break;
            /* Depth */
            case Depth.R_480_360:
                height = 360;
                break;
            case Depth.R_628_468:
                height = 468;
                break;
            case Depth.R_320_240:
                height = 240;
                break;
        }
        return height;
    }

    /**
     * @hide
     * @param width     the image width.
     * @param height    the image height.
     * @return  the matching resolution, checked as Color, then Depth, then FishEye; 0 if none matches.
     */
    public static int toVisionServiceResolution(int width, int height) {
        // This builds the same packing as the constants, once for each kind mask. The three values
        // differ only in bits 28 to 30.
        int colorResolution = width << 16 | height | COLOR_MASK;
        int depthResolution = width << 16 | height | DEPTH_MASK;
        int fishEyeResolution = width << 16 | height | FISH_EYE_MASK;

        // Color is tried first, so 640x480 always returns Color.R_640_480 and never
        // FishEye.R_640_480. Likewise 320x240 returns Color.R_320_240 rather than Depth.R_320_240.
        // Reordering these switches changes which kind is returned.
        switch (colorResolution) {
            /* Color */
            case Color.R_1920_1080:
                return Color.R_1920_1080;
            case Color.R_1280_720:
                return Color.R_1280_720;
            case Color.R_640_480:
                return Color.R_640_480;
            case Color.R_480_320:
                return Color.R_480_320;
            case Color.R_320_240:
                return Color.R_320_240;
            default:
                break;
        }

        switch (depthResolution) {
            /* Depth */
            case Depth.R_480_360:
                return Depth.R_480_360;
            case Depth.R_628_468:
                return Depth.R_628_468;
            case Depth.R_320_240:
                return Depth.R_320_240;
            default:
                break;
        }

        // With the current constants, this is reached only for sizes that neither Color nor Depth
        // matched, which excludes 640x480.
        switch (fishEyeResolution) {
            /* FishEye */
            case FishEye.R_640_480:
                return FishEye.R_640_480;
        }

        // No constant equals 0, since each carries a kind mask, so callers can treat 0 as "no
        // match".
        return 0;
    }

}
