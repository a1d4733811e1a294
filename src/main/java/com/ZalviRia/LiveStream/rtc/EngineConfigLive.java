/*
 * Holds mutable settings shared through AppController. MainActivity sets the channel name from its
 * launch intent, and readers get it back along with four indexes. The indexes have no setters, so
 * they always stay 0 and select the first dimension and the first mirror mode.
 */
package com.ZalviRia.LiveStream.rtc;

/**
 * The live-stream engine's settings: the channel that MainActivity opens, and indexes into
 * Constants.VIDEO_DIMENSIONS and Constants.VIDEO_MIRROR_MODES.
 */
public class EngineConfigLive {
    private String mChannelName;
    private int mVideoDimenIndex = 0;
    private int mMirrorLocalIndex = 0;
    private int mMirrorRemoteIndex = 0;
    private int mMirrorEncodeIndex = 0;

    public String getChannelName() {
        return mChannelName;
    }

    public void setChannelName(String channelName) {
        mChannelName = channelName;
    }

    public int getVideoDimenIndex() {
        return mVideoDimenIndex;
    }

    public int getMirrorLocalIndex() {
        return mMirrorLocalIndex;
    }

    public int getMirrorRemoteIndex() {
        return mMirrorRemoteIndex;
    }

    public int getMirrorEncodeIndex() {
        return mMirrorEncodeIndex;
    }
}
