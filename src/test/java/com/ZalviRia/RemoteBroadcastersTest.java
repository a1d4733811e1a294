/*
 * Robolectric tests that open the live session screen as an audience member and feed in remote
 * users by calling the stub engine's handler directly. They then read back which remote uids got a
 * canvas or muted audio, and which of the video grid and the web view is shown. Each open replaces
 * the screen and engine fields, so a test that opens twice pauses and stops the first screen
 * before reopening.
 */
package com.ZalviRia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.ZalviRia.Fragment.LiveStreamingModule.LiveStreemingSessionFragment;

import io.agora.rtc.Constants;
import io.agora.rtc.RtcEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class RemoteBroadcastersTest {
    private LiveStreemingSessionFragment screen;
    private RtcEngine engine;

    /**
     * The strings go on to AppHost.open unchanged; in the calls below they are a name followed by
     * its value.
     */
    private void open(String... session) throws Exception {
        screen = AppHost.open(Constants.CLIENT_ROLE_AUDIENCE, session);
        engine = AppHost.engine();
    }

    /** The RTC service brings a remote user's video; waits until the screen shows the given remote videos. */
    private void videoArrives(int uid, Integer... shown) throws Exception {
        engine.handler.onUserJoined(uid, 0);
        engine.handler.onFirstRemoteVideoDecoded(uid, 640, 360, 0);
        // Only the keys are compared, so with no uids in shown the wait ends once no remote canvas
        // is set at all. The wait's result is ignored; the next line reports a timeout.
        AppHost.turnUntil(() -> engine.remoteCanvases.keySet().equals(Set.of(shown)), 5000);
        assertEquals(Set.of(shown), engine.remoteCanvases.keySet());
    }

    @Test
    public void remoteVideoReplacesTheWebLinkAndScreenShareTakesTheGridUntilItEnds() throws Exception {
        open();
        videoArrives(5002, 5002);
        assertEquals(View.VISIBLE, screen.mVideoGridContainer.getVisibility());
        assertEquals(View.GONE, screen.webView.getVisibility());
        assertFalse(engine.mutedRemoteAudio.contains(5002));

        videoArrives(5003, 5003);
        assertEquals(1, screen.mVideoGridContainer.getChildCount());

        // Checked without waiting: 5002's canvas must be back and the grid must still hold one
        // tile as soon as the callback returns.
        engine.handler.onUserOffline(5003, 0);
        assertEquals(Set.of(5002), engine.remoteCanvases.keySet());
        assertEquals(1, screen.mVideoGridContainer.getChildCount());

        // With the last remote user gone, the grid is emptied and the session's web link is loaded
        // again.
        engine.handler.onUserOffline(5002, 0);
        assertEquals(0, screen.mVideoGridContainer.getChildCount());
        assertEquals(View.VISIBLE, screen.webView.getVisibility());
        assertEquals("https://video.example/session-55", shadowOf(screen.webView).getLastLoadedUrl());
    }

    @Test
    public void anUnknownUidShowsInAPlainSessionAndAGreenRoomShowsOnlyLiveBroadcasters() throws Exception {
        open();
        videoArrives(6001, 6001);
        AppHost.controller.pause().stop();

        // Reopened as a green room: 6002 and 5004 must get no canvas and muted audio, while 5002
        // is shown.
        open("is_green_room", "1");
        videoArrives(6002);
        videoArrives(5004);
        videoArrives(5002, 5002);
        assertTrue(engine.mutedRemoteAudio.containsAll(Set.of(6002, 5004)));
        assertEquals(1, screen.mVideoGridContainer.getChildCount());
    }
}
