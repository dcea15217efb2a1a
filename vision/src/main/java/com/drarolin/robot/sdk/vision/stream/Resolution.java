/*
 * Packs a resolution into one int: a category bit for color, depth or fish-eye in the high bits,
 * the width shifted left by 16 and the height in the low 16 bits. getWidth and getHeight decode by
 * looking up the predefined constants, not by extracting bits. toVisionServiceResolution packs a
 * width and height the same way and returns a value only when it equals one of those constants.
 * The category bit keeps the same size in different categories as distinct values.
 */
package com.drarolin.robot.sdk.vision.stream;

public abstract class Resolution {

    /**
     * The masks are bits 30, 29 and 28. A width below 4096 stays in bits 16 to 27 and does not
     * reach them, and a height must fit in 16 bits.
     */
    static final int COLOR_MASK = 0x40000000;
    static final int DEPTH_MASK = 0x20000000;
    static final int FISH_EYE_MASK = 0x10000000;

    /**
     * A packed value with no case here returns 0, even if its bits hold a sensible width.
     * Same-sized constants in different categories are separate cases because their masks differ.
     */
    public static int getWidth(@VisionResolution int resolution) {
        switch (resolution) {
            case Color.R_640_480:
                return 640;
            case Color.R_480_320:
                return 480;
            case Color.R_320_240:
                return 320;
            case Color.R_1280_720:
                return 1280;
            case Color.R_1920_1080:
                return 1920;

            case Depth.R_320_240:
                return 320;
            case Depth.R_480_270:
                return 480;
            case Depth.R_480_360:
                return 480;
            case Depth.R_628_468:
                return 628;
            case Depth.R_1280_720:
                return 1280;
            case Depth.R_424_240:
                return 424;

            case FishEye.R_640_480:
                return 640;
            default:
                return 0;
        }
    }

    /**
     * Mirrors getWidth and also returns 0 for any value that is not a listed constant.
     */
    public static int getHeight(@VisionResolution int resolution) {
        switch (resolution) {
            case Color.R_640_480:
                return 480;
            case Color.R_480_320:
                return 320;
            case Color.R_320_240:
                return 240;
            case Color.R_1280_720:
                return 720;
            case Color.R_1920_1080:
                return 1080;

            case Depth.R_320_240:
                return 240;
            case Depth.R_480_270:
                return 270;
            case Depth.R_480_360:
                return 360;
            case Depth.R_628_468:
                return 468;
            case Depth.R_1280_720:
                return 720;
            case Depth.R_424_240:
                return 240;

            case FishEye.R_640_480:
                return 480;
            default:
                return 0;

        }
    }

    /**
     * Builds the resolution value for the given width and height.
     * Color resolutions are checked first, then depth, then fish-eye.
     *
     * @return the matching predefined resolution, or 0 if none matches.
     */
    public static int toVisionServiceResolution(int width, int height) {
        // Example: 640x480 packs to 0x40000000 | 0x02800000 | 0x1E0 = 0x428001E0, which equals
        // Color.R_640_480.
        int colorResolution = COLOR_MASK | (width << 16) | height;
        int depthResolution = DEPTH_MASK | (width << 16) | height;
        int fishEyeResolution = FISH_EYE_MASK | (width << 16) | height;

        // Color is tried first, so a size defined in more than one category comes back as the
        // color constant. For example, 320x240 returns Color.R_320_240 and not Depth.R_320_240,
        // and 1280x720 returns Color.R_1280_720.
        switch (colorResolution) {
            case Color.R_640_480:
                return Color.R_640_480;
            case Color.R_480_320:
                return Color.R_480_320;
            case Color.R_320_240:
                return Color.R_320_240;
            case Color.R_1280_720:
                return Color.R_1280_720;
            case Color.R_1920_1080:
                return Color.R_1920_1080;
        }
        // Reached only for sizes with no color constant, such as 424x240, which returns
        // Depth.R_424_240.
        switch (depthResolution) {
            case Depth.R_320_240:
                return Depth.R_320_240;
            case Depth.R_480_270:
                return Depth.R_480_270;
            case Depth.R_480_360:
                return Depth.R_480_360;
            case Depth.R_628_468:
                return Depth.R_628_468;
            case Depth.R_1280_720:
                return Depth.R_1280_720;
            case Depth.R_424_240:
                return Depth.R_424_240;
        }
        switch (fishEyeResolution) {
            case FishEye.R_640_480:
                return FishEye.R_640_480;

        }

        // Zero means no match, the same value getWidth and getHeight return for unknown input.
        return 0;
    }

    /**
     * Supported Color Stream.
     */
    public interface Color {
        /**
         * Built with the same packing as toVisionServiceResolution, so its switch matches these
         * values exactly.
         */
        int R_320_240 = (COLOR_MASK | (320 << 16) | 240);
        int R_480_320 = (COLOR_MASK | (480 << 16) | 320);
        int R_640_480 = (COLOR_MASK | (640 << 16) | 480);
        int R_1280_720 = (COLOR_MASK | (1280 << 16) | 720);
        int R_1920_1080 = (COLOR_MASK | (1920 << 16) | 1080);
    }

    /**
     * Supported Depth Stream.
     */
    public interface Depth {
        /**
         * Example: 424 is 0x1A8 and 240 is 0xF0, so R_424_240 is 0x20000000 | 0x01A80000 | 0xF0 =
         * 0x21A800F0.
         */
        int R_320_240 = (DEPTH_MASK | (320 << 16) | 240);
        int R_424_240 = (DEPTH_MASK | (424 << 16) | 240);
        int R_480_270 = (DEPTH_MASK | (480 << 16) | 270);
        int R_480_360 = (DEPTH_MASK | (480 << 16) | 360);
        int R_628_468 = (DEPTH_MASK | (628 << 16) | 468);
        int R_1280_720 = (DEPTH_MASK | (1280 << 16) | 720);
    }

    /**
     * Supported FishEye Stream.
     */
    public interface FishEye {
        /**
         * The one fish-eye size, packed with FISH_EYE_MASK.
         */
        int R_640_480 = (FISH_EYE_MASK | (640 << 16) | 480);

    }

    /**
     * Resolution defined by Vision Service.
     * Color Stream Supported.
     * Depth Stream Supported.
     * FishEye Stream Supported.
     */
    public @interface VisionResolution {
    }
}
