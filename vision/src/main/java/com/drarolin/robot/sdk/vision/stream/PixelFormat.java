/*
 * Pixel format codes, with a lookup of the bytes each format uses per pixel.
 */
package com.drarolin.robot.sdk.vision.stream;

public abstract class PixelFormat {

    public static final int RGBA8888 = 1;

    public static final int Z16 = 2;

    public static final int YV12 = 5;

    public static final int A8 = 6;

    public @interface VisionPixelFormat {
    }

    /**
     * YV12 gives 1.5 because it is a 4:2:0 planar format, so 640x480 takes 460800 bytes. Unknown
     * codes return 0, so any size computed from them comes out 0.
     */
    public static float getPixelBytes(@VisionPixelFormat int pixelFormat) {
        switch (pixelFormat) {
            case RGBA8888:
                return 4.0f;
            case Z16:
                return 2.0f;
            case YV12:
                return 1.5f;
            case A8:
                return 1.0f;
        }
        return 0f;
    }
}
