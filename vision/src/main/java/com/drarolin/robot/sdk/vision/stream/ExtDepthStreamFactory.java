/*
 * Turns a preset code and a stream type into a StreamInfo that combines a packed resolution, a
 * frame rate and a pixel format. Each method checks the stream type first and then picks the
 * preset in a switch. Preset codes with no case, including CONFIG_NONE, give null after a warning.
 * Depth presets use Z16 except the two largest sizes, which use A8; IR presets use A8 throughout.
 */
package com.drarolin.robot.sdk.vision.stream;

import com.drarolin.robot.sdk.base.log.Logger;

public class ExtDepthStreamFactory {
    private static final String TAG = "ExtDepthStreamFactory";
    public static StreamInfo createExtDepthConfig(@ExtDepthStreamConfig.ExtDepthStream int streamConfig, @StreamType.VisionStreamType int streamType) {
        // Only the two ext depth types pass; any other type is logged and throws before the preset
        // is looked at, so a wrong type fails even with CONFIG_NONE.
        if (streamType != StreamType.EXT_DEPTH_R && streamType != StreamType.EXT_DEPTH_L) {
            Logger.e(TAG, "ext depth stream type is illegal!");
            throw new IllegalArgumentException("ext depth stream type is illegal!");
        }
        switch (streamConfig) {
            // Example: CONFIG_424_240_30FPS with EXT_DEPTH_L gives a 424x240 stream at 30 fps in
            // Z16, which is 2 bytes per pixel by PixelFormat.getPixelBytes.
            case ExtDepthStreamConfig.CONFIG_424_240_30FPS:
                return StreamInfo.create(streamType, Resolution.Depth.R_424_240, FrameRate.FPS_30, PixelFormat.Z16);
            case ExtDepthStreamConfig.CONFIG_424_240_15FPS:
                return StreamInfo.create(streamType, Resolution.Depth.R_424_240, FrameRate.FPS_15, PixelFormat.Z16);
            case ExtDepthStreamConfig.CONFIG_424_240_6FPS:
                return StreamInfo.create(streamType, Resolution.Depth.R_424_240, FrameRate.FPS_6, PixelFormat.Z16);
            case ExtDepthStreamConfig.CONFIG_480_270_30FPS:
                return StreamInfo.create(streamType, Resolution.Depth.R_480_270, FrameRate.FPS_30, PixelFormat.Z16);
            case ExtDepthStreamConfig.CONFIG_480_270_15FPS:
                return StreamInfo.create(streamType, Resolution.Depth.R_480_270, FrameRate.FPS_15, PixelFormat.Z16);
            case ExtDepthStreamConfig.CONFIG_480_270_6FPS:
                return StreamInfo.create(streamType, Resolution.Depth.R_480_270, FrameRate.FPS_6, PixelFormat.Z16);
            // The 628x468 and 1280x720 presets are built with A8, one byte per pixel, instead of
            // Z16.
            case ExtDepthStreamConfig.CONFIG_628_468_6FPS:
                return StreamInfo.create(streamType, Resolution.Depth.R_628_468, FrameRate.FPS_6, PixelFormat.A8);
            case ExtDepthStreamConfig.CONFIG_1280_720_6FPS:
                return StreamInfo.create(streamType, Resolution.Depth.R_1280_720, FrameRate.FPS_6, PixelFormat.A8);
            // CONFIG_NONE and unknown codes both return null, so callers must check the result;
            // only the log text tells the two cases apart.
            case ExtDepthStreamConfig.CONFIG_NONE:
                Logger.w(TAG, "createExtDepthConfig: CONFIG_NONE is not supported now!");
                return null;
            default:
                Logger.w(TAG, "createExtDepthConfig: none config");
                return null;
        }
    }

    /**
     * Same mapping as createExtDepthConfig, but for the ext IR types, and it accepts only EXT_IR_R
     * or EXT_IR_L.
     */
    public static StreamInfo createExtIRConfig(@ExtDepthStreamConfig.ExtDepthStream int streamConfig, @StreamType.VisionStreamType int streamType) {
        if (streamType != StreamType.EXT_IR_R && streamType != StreamType.EXT_IR_L) {
            Logger.e(TAG, "ext IR stream type is illegal.");
            throw new IllegalArgumentException("ext IR stream type is illegal!");
        }
        // Every IR preset uses A8. CONFIG_1280_720_6FPS has no case here, so it goes to default
        // and returns null.
        switch (streamConfig) {
            case ExtDepthStreamConfig.CONFIG_424_240_30FPS:
                return StreamInfo.create(streamType, Resolution.Depth.R_424_240, FrameRate.FPS_30, PixelFormat.A8);
            case ExtDepthStreamConfig.CONFIG_424_240_15FPS:
                return StreamInfo.create(streamType, Resolution.Depth.R_424_240, FrameRate.FPS_15, PixelFormat.A8);
            case ExtDepthStreamConfig.CONFIG_424_240_6FPS:
                return StreamInfo.create(streamType, Resolution.Depth.R_424_240, FrameRate.FPS_6, PixelFormat.A8);
            case ExtDepthStreamConfig.CONFIG_480_270_30FPS:
                return StreamInfo.create(streamType, Resolution.Depth.R_480_270, FrameRate.FPS_30, PixelFormat.A8);
            case ExtDepthStreamConfig.CONFIG_480_270_15FPS:
                return StreamInfo.create(streamType, Resolution.Depth.R_480_270, FrameRate.FPS_15, PixelFormat.A8);
            case ExtDepthStreamConfig.CONFIG_480_270_6FPS:
                return StreamInfo.create(streamType, Resolution.Depth.R_480_270, FrameRate.FPS_6, PixelFormat.A8);
            case ExtDepthStreamConfig.CONFIG_628_468_6FPS:
                return StreamInfo.create(streamType, Resolution.Depth.R_628_468, FrameRate.FPS_6, PixelFormat.A8);
            // Null is returned here as it is for unknown codes.
            case ExtDepthStreamConfig.CONFIG_NONE:
                Logger.w(TAG, "createExtDepthConfig: CONFIG_NONE is not supported now!");
                return null;
            default:
                Logger.w(TAG, "createExtDepthConfig: none config");
                return null;
        }
    }
}
