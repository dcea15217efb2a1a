package com.drarolin.robot.sdk.vision;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import com.drarolin.robot.sdk.vision.stream.ExtDepthStreamConfig;
import com.drarolin.robot.sdk.vision.stream.ExtDepthStreamFactory;
import com.drarolin.robot.sdk.vision.stream.PixelFormat;
import com.drarolin.robot.sdk.vision.stream.Resolution;
import com.drarolin.robot.sdk.vision.stream.StreamInfo;
import com.drarolin.robot.sdk.vision.stream.StreamType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Resolution codes, pixel sizes and the ext depth stream profiles. */
@RunWith(RobolectricTestRunner.class)
public class StreamHelpersTest {

    @Test
    public void resolvesSizesAndExtDepthProfiles() {
        assertEquals(Resolution.Depth.R_424_240, Resolution.toVisionServiceResolution(424, 240));
        assertEquals(Resolution.Color.R_320_240, Resolution.toVisionServiceResolution(320, 240));
        assertEquals(0, Resolution.toVisionServiceResolution(100, 100));
        assertEquals(1.5f, PixelFormat.getPixelBytes(PixelFormat.YV12), 0f);

        StreamInfo info = ExtDepthStreamFactory.createExtDepthConfig(ExtDepthStreamConfig.CONFIG_628_468_6FPS,
                StreamType.EXT_DEPTH_L);
        assertEquals(628, info.getWidth());
        assertEquals(468, info.getHeight());
        assertEquals(PixelFormat.A8, info.getPixelFormat());
        assertNull(ExtDepthStreamFactory.createExtIRConfig(ExtDepthStreamConfig.CONFIG_1280_720_6FPS,
                StreamType.EXT_IR_L));
        assertThrows(IllegalArgumentException.class, () -> ExtDepthStreamFactory.createExtDepthConfig(
                ExtDepthStreamConfig.CONFIG_424_240_30FPS, StreamType.COLOR));
    }
}
