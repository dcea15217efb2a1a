package com.drarolin.robot.sdk.vision.stream;

/**
 * Defines the stream resolution based on streamType.
 *
 * {@link StreamType}
 */
public abstract class Resolution {
    /**
     * Resolution values of color stream. it is <b>width</b> {@literal <}{@literal <} 16 | height | {@link #COLOR_MASK}.
     */
    public interface Color {
        /**
         * 320 * 240 resolution
         */
        int R_320_240 = 320 << 16 | 240 | 0x40000000;

        /**
         * 480 * 320 resolution
         */
        int R_480_320 = 480 << 16 | 320 | 0x40000000;

        /**
         * 640 * 480 resolution
         */
        int R_640_480 = 640 << 16 | 480 | 0x40000000;

        /**
         * 1280 * 720 resolution
         */
        int R_1280_720 = 1280 << 16 | 720 | 0x40000000;

        /**
         * 1920 * 1080 resolution
         */
        int R_1920_1080 = 1920 << 16 | 1080 | 0x40000000;
    }

    /**
     * Resolution values of depth stream. it is <b>width</b> {@literal <}{@literal <} 16 | height | {@link #DEPTH_MASK}.
     */
    public interface Depth {
        /**
         * 224 * 172 resolution
         */
        int R_224_172 = 224 << 16 | 172 | 0x20000000;

        /**
         * 320 * 240 resolution
         */
        int R_320_240 = 320 << 16 | 240 | 0x20000000;

        /**
         * 424 * 240 resolution
         */
        int R_424_240 = 424 << 16 | 240 | 0x20000000;

        /**
         * 480 * 270 resolution
         */
        int R_480_270 = 480 << 16 | 270 | 0x20000000;

        /**
         * 480 * 360 resolution
         */
        int R_480_360 = 480 << 16 | 360 | 0x20000000;

        /**
         * 628 * 468 resolution
         */
        int R_628_468 = 628 << 16 | 468 | 0x20000000;

        /**
         * 1280 * 720 resolution
         */
        int R_1280_720 = 1280 << 16 | 720 | 0x20000000;
    }

    /**
     * Resolution values of FishEye stream. it is <b>width</b> {@literal <}{@literal <} 16 | height | {@link #FISH_EYE_MASK}.
     */
    public interface FishEye {
        /**
         * 640 * 480 resolution
         */
        int R_640_480 = 640 << 16 | 480 | 0x10000000;

        /**
         * 1280 * 720 resolution
         */
        int R_1280_720 = 1280 << 16 | 720 | 0x10000000;

        /**
         * 1920 * 1080 resolution
         */
        int R_1920_1080 = 1920 << 16 | 1080 | 0x10000000;
    }

    /**
     * One flag bit per stream type gives equal sizes of different streams distinct ids, which the
     * switch statements rely on, since a repeated case value would not compile. Widths must stay
     * below 4096 so that width << 16 never reaches these bits (1920 << 16 = 0x07800000).
     */
    static final int COLOR_MASK = 0x40000000;
    static final int DEPTH_MASK = 0x20000000;
    static final int FISH_EYE_MASK = 0x10000000;

    /**
     * Marks an int that holds one of the resolution values of {@link Color}, {@link Depth} or {@link FishEye}.
     */
    public @interface VisionResolution {
    }

    /**
     * get the width of stream
     *
     * @param resolution useful value contains {@link Resolution#Color}, {@link Resolution#Depth}, {@link Resolution#FishEye}.
     * @return stream width
     */
    public static int getWidth(@VisionResolution int resolution) {
        // This matches whole ids only, so width << 16 | height without a stream flag bit falls
        // through to 0.
        switch (resolution) {
            case Color.R_320_240:
                return 320;
            case Color.R_480_320:
                return 480;
            case Color.R_640_480:
                return 640;
            case Color.R_1280_720:
                return 1280;
            case Color.R_1920_1080:
                return 1920;

            case Depth.R_224_172:
                return 224;
            case Depth.R_320_240:
                return 320;
            case Depth.R_424_240:
                return 424;
            case Depth.R_480_270:
                return 480;
            case Depth.R_480_360:
                return 480;
            case Depth.R_628_468:
                return 628;
            case Depth.R_1280_720:
                return 1280;

            case FishEye.R_640_480:
                return 640;
            case FishEye.R_1280_720:
                return 1280;
            case FishEye.R_1920_1080:
                return 1920;
        }
        // A result of 0 signals an unrecognized id rather than a real width.
        return 0;
    }

    /**
     * get the height of stream
     *
     * @param resolution useful value contains {@link Resolution#Color}, {@link Resolution#Depth}, {@link Resolution#FishEye}.
     * @return stream height
     */
    public static int getHeight(@VisionResolution int resolution) {
        switch (resolution) {
            case Color.R_320_240:
                return 240;
            case Color.R_480_320:
                return 320;
            case Color.R_640_480:
                return 480;
            case Color.R_1280_720:
                return 720;
            case Color.R_1920_1080:
                return 1080;

            case Depth.R_224_172:
                return 172;
            case Depth.R_320_240:
                return 240;
            case Depth.R_424_240:
                return 240;
            case Depth.R_480_270:
                return 270;
            case Depth.R_480_360:
                return 360;
            case Depth.R_628_468:
                return 468;
            case Depth.R_1280_720:
                return 720;

            case FishEye.R_640_480:
                return 480;
            case FishEye.R_1280_720:
                return 720;
            case FishEye.R_1920_1080:
                return 1080;
        }
        // Unrecognized ids fall back to 0 here, the same as in getWidth.
        return 0;
    }

    /**
     * convert (width, height) to vision module's resolution id. <br/>
     *
     * <p>
     * accepted resolution params, tried in this order: <br/>
     * color: (320, 240), (480, 320), (640, 480), (1280, 720), (1920, 1080); <br/>
     * depth: (224, 172), (320, 240), (424, 240), (480, 270), (480, 360), (628, 468), (1280, 720); <br/>
     * fishEye: (640, 480), (1920, 1080); <br/>
     * </p>
     *
     * @param width width of the visual sensor, such 1280
     * @param height height of the visual sensor, such 720
     * @return id defined in {@link Resolution}, such {@link Color#R_1280_720}, or 0 if not supported
     */
    public static int toVisionServiceResolution(int width, int height) {
        // Shift binds tighter than |, so this is (width << 16) | height | mask. For example,
        // (1280, 720) gives 0x05000000 | 0x2D0 | 0x40000000 = 0x450002D0. Inputs are not
        // range-checked, and a height above 0xFFFF spills into the width bits.
        int colorResolution = width << 16 | height | Resolution.COLOR_MASK;
        int depthResolution = width << 16 | height | Resolution.DEPTH_MASK;
        int fisheyeResolution = width << 16 | height | Resolution.FISH_EYE_MASK;

        // Color is tried before Depth and FishEye, so a size that several streams share, such as
        // (640, 480) or (1280, 720), always comes back as the Color id.
        switch (colorResolution) {
            case Resolution.Color.R_320_240:
            case Resolution.Color.R_480_320:
            case Resolution.Color.R_640_480:
            case Resolution.Color.R_1280_720:
            case Resolution.Color.R_1920_1080:
                return colorResolution;
        }

        // This is reached only when the pair is not a Color size, so only the Depth sizes without
        // a Color twin can return here.
        switch (depthResolution) {
            case Resolution.Depth.R_224_172:
            case Resolution.Depth.R_320_240:
            case Resolution.Depth.R_424_240:
            case Resolution.Depth.R_480_270:
            case Resolution.Depth.R_480_360:
            case Resolution.Depth.R_628_468:
            case Resolution.Depth.R_1280_720:
                return depthResolution;
        }

        switch (fisheyeResolution) {
            case Resolution.FishEye.R_640_480:
            case Resolution.FishEye.R_1920_1080:
                return fisheyeResolution;
        }
        // The result is 0 when no stream type supports the pair.
        return 0;
    }
}
