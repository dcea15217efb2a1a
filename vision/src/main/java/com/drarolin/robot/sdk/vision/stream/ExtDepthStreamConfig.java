/*
 * Integer codes for ext depth and IR stream presets, each naming a resolution and frame rate;
 * ExtDepthStreamFactory turns them into StreamInfo values.
 */
package com.drarolin.robot.sdk.vision.stream;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface ExtDepthStreamConfig {
    /**
     * Zero means no preset, and both factory methods return null for it.
     */
    int CONFIG_NONE = 0;
    int CONFIG_424_240_30FPS = 10;
    int CONFIG_424_240_15FPS = 11;
    int CONFIG_424_240_6FPS = 12;
    int CONFIG_480_270_30FPS = 13;
    int CONFIG_480_270_15FPS = 14;
    int CONFIG_480_270_6FPS = 15;
    int CONFIG_628_468_6FPS = 16;
    int CONFIG_1280_720_6FPS = 17;

    @Retention(RetentionPolicy.SOURCE)
    @interface ExtDepthStream {

    }
}
