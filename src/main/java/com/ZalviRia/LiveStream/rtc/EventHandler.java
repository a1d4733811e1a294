/*
 * A listener contract that mirrors twelve IRtcEngineEventHandler callbacks with the same
 * arguments. AppController calls each registered implementer in turn, so every implementer must
 * supply all twelve methods, even as empty bodies. The calls run on the thread the engine uses for
 * its callbacks.
 */
package com.ZalviRia.LiveStream.rtc;

import io.agora.rtc.IRtcEngineEventHandler;

/** The engine's callbacks, handed on by AppController to each registered handler. */
public interface EventHandler {
    void onJoinChannelSuccess(String channel, int uid, int elapsed);

    void onLeaveChannel(IRtcEngineEventHandler.RtcStats stats);

    void onUserJoined(int uid, int elapsed);

    void onUserOffline(int uid, int reason);

    void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed);

    void onLastmileQuality(int quality);

    void onLastmileProbeResult(IRtcEngineEventHandler.LastmileProbeResult result);

    void onNetworkQuality(int uid, int txQuality, int rxQuality);

    void onRtcStats(IRtcEngineEventHandler.RtcStats stats);

    void onLocalVideoStats(IRtcEngineEventHandler.LocalVideoStats stats);

    void onRemoteVideoStats(IRtcEngineEventHandler.RemoteVideoStats stats);

    void onRemoteAudioStats(IRtcEngineEventHandler.RemoteAudioStats stats);
}
