/*
 * Tests the broadcaster side of the session screen, opened as user 301. The screen joins once on
 * opening, posts updateUId, and joins again on the server's answer to broadcast; openBroadcasting
 * waits for both joins. The tests then click the controls, send the mute update broadcast and feed
 * statistics through the engine's handler. They check engine state, button activation, tile
 * counts, tile text and the requests the server recorded.
 */
package com.ZalviRia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ZalviRia.Fragment.LiveStreamingModule.LiveStreemingSessionFragment;
import com.ZalviRia.Util.SessionManager;

import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BroadcasterScreenTest {
    private LiveStreemingSessionFragment screen;
    private RtcEngine engine;

    /** Opens the broadcaster's screen and waits for the broadcast that follows the server's updateUId answer. */
    private void openBroadcasting() throws Exception {
        screen = AppHost.open(Constants.CLIENT_ROLE_BROADCASTER, "user_id", "301");
        engine = AppHost.engine();
        // The second join follows the server's answer through Volley's queue, so the looper must
        // turn until it comes.
        assertTrue(AppHost.turnUntil(() -> engine.joins == 2, 5000));
    }

    private String tileTexts() {
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < screen.mVideoGridContainer.getChildCount(); i++)
            texts.append(((TextView) ((ViewGroup) screen.mVideoGridContainer.getChildAt(i)).getChildAt(1)).getText()).append('\n');
        return texts.toString();
    }

    @Test
    public void broadcasterPreviewsThenBroadcastsOnceTheServerHasTheUid() throws Exception {
        openBroadcasting();
        assertEquals(Constants.CLIENT_ROLE_BROADCASTER, engine.clientRole);
        assertEquals("demo", engine.channel);
        assertEquals(301, engine.uid);
        // event_id=7 is not passed here, so it comes from stubs/session.properties through
        // storeSession.
        assertTrue(AppHost.server.requests.contains("updateUId {channel_name=demo, event_id=7, uid=301, user_id=301}"));
        // One tile, the local video; a broadcaster's web view stays hidden.
        assertEquals(1, screen.mVideoGridContainer.getChildCount());
        assertEquals(View.GONE, screen.webView.getVisibility());
        assertEquals(View.VISIBLE, screen.mMuteAudioBtn.getVisibility());
        assertEquals(View.VISIBLE, screen.leaveButton.getVisibility());

        AppHost.controller.pause().stop();
        assertNull(engine.channel);
        AppHost.controller.start().resume();
        // Stopping leaves the channel; starting and resuming repeat both joins, four in all, and
        // set the local view again.
        assertTrue("coming back broadcasts again", AppHost.turnUntil(() -> engine.joins == 4 && engine.localCanvas != null, 5000));
        assertEquals("demo", engine.channel);
    }

    @Test
    public void controlsMuteSwitchBeautifyAndLeave() throws Exception {
        openBroadcasting();
        screen.mMuteAudioBtn.performClick();
        assertTrue(engine.localAudioMuted);
        // The audio button's activation is the reverse of muted. Each click also posts
        // muteBroadcaster, first with is_mute 1, then with 0.
        assertFalse(screen.mMuteAudioBtn.isActivated());
        screen.mMuteAudioBtn.performClick();
        assertFalse(engine.localAudioMuted);
        assertTrue(AppHost.turnUntil(() -> AppHost.server.requests.contains("muteBroadcaster {event_id=7, is_mute=1, uid=301}")
                && AppHost.server.requests.contains("muteBroadcaster {event_id=7, is_mute=0, uid=301}"), 5000));

        screen.mMuteVideoBtn.performClick();
        assertTrue(engine.localVideoMuted);
        // Muting video removes the local tile; unmuting brings it back.
        assertEquals(0, screen.mVideoGridContainer.getChildCount());
        screen.mMuteVideoBtn.performClick();
        assertFalse(engine.localVideoMuted);
        assertEquals(1, screen.mVideoGridContainer.getChildCount());

        screen.mCameraSwitchBtn.performClick();
        assertFalse(engine.frontCamera);
        // Beautification is already on at this point, so a single click turns it off.
        assertTrue(engine.beautyEnabled);
        screen.mBeautificationBtn.performClick();
        assertFalse(engine.beautyEnabled);

        screen.leaveButton.performClick();
        assertNull(engine.channel);
        // Leave both leaves the channel and finishes the activity.
        assertTrue(AppHost.controller.get().isFinishing());
    }

    @Test
    public void muteUpdateBroadcastSetsTheEngineAndTheButton() throws Exception {
        openBroadcasting();
        Intent update = new Intent("com.ZalviRia.muteBroadcasterupdate").setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The broadcast carries no value; the screen reads the static
        // SessionManager.broadcaster_is_mute, so the flag is set before each send. "1" mutes and
        // clears the button's activation, and "0" undoes both.
        SessionManager.broadcaster_is_mute = "1";
        RuntimeEnvironment.getApplication().sendBroadcast(update);
        AppHost.turnUntil(() -> engine.localAudioMuted, 1000);
        assertTrue(engine.localAudioMuted);
        assertFalse(screen.mMuteAudioBtn.isActivated());

        SessionManager.broadcaster_is_mute = "0";
        RuntimeEnvironment.getApplication().sendBroadcast(update);
        AppHost.turnUntil(() -> !engine.localAudioMuted, 1000);
        assertFalse(engine.localAudioMuted);
        assertTrue(screen.mMuteAudioBtn.isActivated());
    }

    @Test
    public void callStatisticsShowOnTheirTiles() throws Exception {
        openBroadcasting();
        // A first decoded frame from 5002 adds its tile, giving the remote stats below somewhere
        // to show; network quality for uid 0 is the local user's.
        engine.handler.onFirstRemoteVideoDecoded(5002, 640, 360, 0);
        engine.handler.onNetworkQuality(0, io.agora.rtc.Constants.QUALITY_GOOD, io.agora.rtc.Constants.QUALITY_POOR);
        IRtcEngineEventHandler.RtcStats call = new IRtcEngineEventHandler.RtcStats();
        call.cpuAppUsage = 12.5;
        call.cpuTotalUsage = 40;
        call.lastmileDelay = 30;
        engine.handler.onRtcStats(call);
        IRtcEngineEventHandler.LocalVideoStats local = new IRtcEngineEventHandler.LocalVideoStats();
        local.sentFrameRate = 15;
        engine.handler.onLocalVideoStats(local);
        IRtcEngineEventHandler.RemoteVideoStats remoteVideo = new IRtcEngineEventHandler.RemoteVideoStats();
        remoteVideo.uid = 5002;
        remoteVideo.width = 320;
        remoteVideo.height = 240;
        remoteVideo.rendererOutputFrameRate = 24;
        remoteVideo.delay = 80;
        engine.handler.onRemoteVideoStats(remoteVideo);
        IRtcEngineEventHandler.RemoteAudioStats remoteAudio = new IRtcEngineEventHandler.RemoteAudioStats();
        remoteAudio.uid = 5002;
        remoteAudio.audioLossRate = 3;
        remoteAudio.quality = io.agora.rtc.Constants.QUALITY_EXCELLENT;
        engine.handler.onRemoteAudioStats(remoteAudio);

        // Tile text changes only as the looper turns; the wait looks for "Excellent", the last
        // stat fed.
        AppHost.turnUntil(() -> tileTexts().contains("Excellent"), 3000);
        String texts = tileTexts();
        assertTrue(texts, texts.contains("640x360 15fps\nLast mile delay: 30ms"));
        // cpuTotalUsage is a double, so the 40 set above prints as 40.0.
        assertTrue(texts, texts.contains("CPU app/total: 12.5%/40.0%"));
        assertTrue(texts, texts.contains("Quality send/recv: Good/Poor"));
        assertTrue(texts, texts.contains("320x240 24fps\nVideo delay: 80ms"));
        assertTrue(texts, texts.contains("Audio loss/quality: 3%/Excellent"));
    }
}
