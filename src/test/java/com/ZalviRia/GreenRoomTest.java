/*
 * Tests the green-room flag. With is_green_room 1, the screen asks the server for the channel's
 * broadcasters, keeps two moderator links, plays one of them, and runs a countdown. With 0, it
 * sends no checkBroadcaster request at all.
 */
package com.ZalviRia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.ZalviRia.Fragment.LiveStreamingModule.LiveStreemingSessionFragment;

import io.agora.rtc.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GreenRoomTest {

    @Test
    public void greenRoomKeepsTheLinksPlaysTheLiveOneAndCountsDownForTheUsersEntry() throws Exception {
        LiveStreemingSessionFragment screen = AppHost.open(Constants.CLIENT_ROLE_AUDIENCE, "is_green_room", "1");
        // A text starting "00:09:5" means that the countdown has passed below ten minutes; 5 s
        // allows for the server's answer.
        assertTrue(AppHost.turnUntil(() -> screen.chronometerView.getText().toString().startsWith("00:09:5"), 5000));
        assertEquals(View.VISIBLE, screen.chronometerView.getVisibility());
        assertEquals("https://video.example/moderator-1", shadowOf(screen.webView).getLastLoadedUrl());
        assertEquals(2, screen.moderatorLinksArrayList.size());
        assertEquals("the live broadcasters", 3, screen.broadcasters.size());
    }

    @Test
    public void theChronometerShowsOnlyForACountdownAndOnlyTheGreenRoomAsks() throws Exception {
        LiveStreemingSessionFragment screen = AppHost.open(Constants.CLIENT_ROLE_AUDIENCE, "is_green_room", "1", "user_id", "102", "event_id", "81");
        assertTrue(AppHost.turnUntil(() -> !screen.moderatorLinksArrayList.isEmpty(), 5000));
        // For this user and event, the chronometer stays hidden even after the links arrive.
        assertEquals(View.GONE, screen.chronometerView.getVisibility());

        AppHost.open(Constants.CLIENT_ROLE_AUDIENCE, "is_green_room", "0", "event_id", "82");
        AppHost.turnUntil(() -> false, 500);
        // The server's log spans both opens, so one list shows event 81 asked and event 82 not.
        assertTrue(AppHost.server.requests.contains("checkBroadcaster {channel_name=demo, event_id=81}"));
        assertFalse(AppHost.server.requests.contains("checkBroadcaster {channel_name=demo, event_id=82}"));
    }
}
