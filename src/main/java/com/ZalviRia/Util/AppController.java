/*
 * The Application singleton that owns the shared engine state: one RtcEngine built at start with
 * mHandler as its callback, one EngineConfigLive, one StatsManager and a list of EventHandlers.
 * Every engine callback in mHandler loops over that list and calls the same method on each
 * handler. Screens therefore get engine events by registering and stop getting them by removing
 * themselves. A default-network callback turns network changes into a local broadcast for
 * WebSocketsService.
 */
package com.ZalviRia.Util;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ZalviRia.LiveStream.rtc.EngineConfigLive;
import com.ZalviRia.LiveStream.rtc.EventHandler;
import com.ZalviRia.LiveStream.stats.StatsManager;
import com.ZalviRia.R;
import com.ZalviRia.Socket.WebSocketsService;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The application: holds the RTC engine, its settings and the call statistics, hands each engine
 * callback on to every registered EventHandler, and tells the socket service when the network
 * comes and goes.
 */
public class AppController extends Application {
    /**
     * Stays null if RtcEngine.create throws in onCreate, so callers of rtcEngineLive must allow
     * for null.
     */
    private RtcEngine mRtcEngine;
    private final EngineConfigLive mGlobalConfig = new EngineConfigLive();
    private final StatsManager mStatsManager = new StatsManager();
    /**
     * CopyOnWriteArrayList lets a handler register or remove itself while a callback is looping,
     * because each loop walks a snapshot. A handler removed in the middle of a loop still gets
     * that one event.
     */
    private final List<EventHandler> mHandlers = new CopyOnWriteArrayList<>();

    /**
     * Only these twelve engine callbacks are passed on to the handlers; other engine events are
     * not forwarded.
     */
    private final IRtcEngineEventHandler mHandler = new IRtcEngineEventHandler() {
        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            for (EventHandler handler : mHandlers) handler.onJoinChannelSuccess(channel, uid, elapsed);
        }

        @Override
        public void onLeaveChannel(RtcStats stats) {
            for (EventHandler handler : mHandlers) handler.onLeaveChannel(stats);
        }

        @Override
        public void onUserJoined(int uid, int elapsed) {
            for (EventHandler handler : mHandlers) handler.onUserJoined(uid, elapsed);
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            for (EventHandler handler : mHandlers) handler.onUserOffline(uid, reason);
        }

        @Override
        public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
            for (EventHandler handler : mHandlers) handler.onFirstRemoteVideoDecoded(uid, width, height, elapsed);
        }

        @Override
        public void onLastmileQuality(int quality) {
            for (EventHandler handler : mHandlers) handler.onLastmileQuality(quality);
        }

        @Override
        public void onLastmileProbeResult(LastmileProbeResult result) {
            for (EventHandler handler : mHandlers) handler.onLastmileProbeResult(result);
        }

        @Override
        public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
            for (EventHandler handler : mHandlers) handler.onNetworkQuality(uid, txQuality, rxQuality);
        }

        @Override
        public void onRtcStats(RtcStats stats) {
            for (EventHandler handler : mHandlers) handler.onRtcStats(stats);
        }

        @Override
        public void onLocalVideoStats(LocalVideoStats stats) {
            for (EventHandler handler : mHandlers) handler.onLocalVideoStats(stats);
        }

        @Override
        public void onRemoteVideoStats(RemoteVideoStats stats) {
            for (EventHandler handler : mHandlers) handler.onRemoteVideoStats(stats);
        }

        @Override
        public void onRemoteAudioStats(RemoteAudioStats stats) {
            for (EventHandler handler : mHandlers) handler.onRemoteAudioStats(stats);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            // The app id comes from a string resource. On failure the exception is printed and the
            // app goes on without an engine.
            mRtcEngine = RtcEngine.create(getApplicationContext(), getString(R.string.agora_app_id), mHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The default-network callback calls onAvailable when a default network exists or appears,
        // and onLost when it goes; each call becomes a broadcast. This call needs API level 24.
        getSystemService(ConnectivityManager.class).registerDefaultNetworkCallback(new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                sendNetworkState(true);
            }

            @Override
            public void onLost(Network network) {
                sendNetworkState(false);
            }
        });
    }

    /**
     * The action string doubles as the extra key, and the boolean tells WebSocketsService whether
     * a network is there. LocalBroadcastManager keeps the broadcast inside this process.
     */
    private void sendNetworkState(boolean isConnected) {
        Intent intent = new Intent(WebSocketsService.ACTION_NETWORK_STATE_CHANGED);
        intent.putExtra(WebSocketsService.ACTION_NETWORK_STATE_CHANGED, isConnected);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    public EngineConfigLive engineConfig() {
        return mGlobalConfig;
    }

    public RtcEngine rtcEngineLive() {
        return mRtcEngine;
    }

    public StatsManager statsManager() {
        return mStatsManager;
    }

    public void registerEventHandler(EventHandler handler) {
        // The contains check keeps a handler from being listed twice, so it never gets the same
        // event twice.
        if (!mHandlers.contains(handler)) mHandlers.add(handler);
    }

    public void removeEventHandler(EventHandler handler) {
        // Removing a handler that was never registered does nothing.
        mHandlers.remove(handler);
    }
}
