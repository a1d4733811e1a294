/*
 * Fixed choices for the Agora video engine. EngineConfigLive keeps indexes into the two arrays, so
 * index 0 picks 640x360 and automatic mirroring, and reordering an array changes what a stored
 * index selects.
 */
package com.ZalviRia.LiveStream;

import io.agora.rtc.video.BeautyOptions;
import io.agora.rtc.video.VideoEncoderConfiguration;

public class Constants {
    public static final VideoEncoderConfiguration.VideoDimensions[] VIDEO_DIMENSIONS = {
            VideoEncoderConfiguration.VD_640x360,
            VideoEncoderConfiguration.VD_1280x720
    };

    public static final int[] VIDEO_MIRROR_MODES = {
            io.agora.rtc.Constants.VIDEO_MIRROR_MODE_AUTO,
            io.agora.rtc.Constants.VIDEO_MIRROR_MODE_ENABLED,
            io.agora.rtc.Constants.VIDEO_MIRROR_MODE_DISABLED
    };

    public static final BeautyOptions DEFAULT_BEAUTY_OPTIONS = new BeautyOptions(
            BeautyOptions.LIGHTENING_CONTRAST_NORMAL, 0.7f, 0.5f, 0.1f);
}
