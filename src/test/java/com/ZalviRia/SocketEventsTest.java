package com.ZalviRia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.ZalviRia.Fragment.LiveStreamingModule.LiveStreamListingFragment;
import com.ZalviRia.Fragment.LiveStreamingModule.LiveStreemingSessionFragment;

import io.agora.rtc.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SocketEventsTest {
    private LiveStreemingSessionFragment screen;

    /** Opens a green-room audience screen and waits for its socket and its moderator links. */
    private void open(String... session) throws Exception {
        screen = AppHost.open(Constants.CLIENT_ROLE_AUDIENCE, session);
        // The check returns false every time, so this only runs the app for 300 ms before the real
        // wait starts.
        AppHost.turnUntil(() -> false, 300);
        // Exactly one socket must be connected; a count of two would mean a socket was opened
        // twice.
        assertTrue(AppHost.turnUntil(() -> AppHost.server.connectedSockets() == 1 && !screen.moderatorLinksArrayList.isEmpty(), 5000));
    }

    private void push(String type, String id, String more) {
        // No escaping is done, and more must start with a comma. For example, type
        // "agenda_comment", id "55" and more ",\"comment\":\"Hello\"" give
        // {"event":"Greenroom","type":"agenda_comment","id":"55","comment":"Hello"}.
        AppHost.server.push("{\"event\":\"Greenroom\",\"type\":\"" + type + "\",\"id\":\"" + id + "\"" + more + "}");
    }

    /** A video event after the others: once its link plays, the events before it were handled. */
    private void pushVideoAndWait(String linkId, String link) throws Exception {
        push("video", linkId, "");
        assertTrue(AppHost.turnUntil(() -> link.equals(shadowOf(screen.webView).getLastLoadedUrl()), 5000));
    }

    private List<String> comments() {
        // Takes the first child fragment as the listing; the cast fails if another fragment comes
        // first.
        return ((LiveStreamListingFragment) screen.getChildFragmentManager().getFragments().get(0)).comments;
    }

    private long commentBroadcasts() {
        // The shadow keeps every broadcast sent during the run, so callers compare counts taken
        // before and after rather than the total.
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(intent -> LiveStreamListingFragment.ACTION_COMMENT.equals(intent.getAction())).count();
    }

    @Test
    public void socketEventsSwitchTheLinkShowCommentsAndStartTheBroadcast() throws Exception {
        open("is_green_room", "1");
        pushVideoAndWait("2", "https://video.example/moderator-2");

        // Id 55 is accepted here, while a comment for 56 is dropped in the next test, so a comment
        // must name the session open on this screen.
        push("agenda_comment", "55", ",\"comment\":\"Hello\"");
        assertTrue(AppHost.turnUntil(() -> comments().contains("Hello"), 5000));

        // A live event for id 101 makes the app set a local canvas and show its own tile as the
        // grid's only child.
        push("brodcasting_live", "101", "");
        assertTrue(AppHost.turnUntil(() -> AppHost.engine().localCanvas != null, 5000));
        assertEquals(1, screen.mVideoGridContainer.getChildCount());
    }

    @Test
    public void eventsForOthersAndBadFramesAreDropped() throws Exception {
        open("is_green_room", "1");
        push("brodcasting_preview", "999", "");
        push("agenda_comment", "56", ",\"comment\":\"Elsewhere\"");
        // A frame that isn't JSON must not stop the events that follow it.
        AppHost.server.push("not json");
        push("agenda_comment", "55", ",\"comment\":\"After\"");
        pushVideoAndWait("2", "https://video.example/moderator-2");
        assertEquals(List.of("After"), comments());
        assertNull(AppHost.engine().localCanvas);

        AppHost.controller.pause().stop();
        open("is_green_room", "1", "hide_ls_discussion", "1");
        // Taken after the reopen, so broadcasts from the first screen don't count.
        long commentsSent = commentBroadcasts();
        push("agenda_comment", "55", ",\"comment\":\"Hidden\"");
        pushVideoAndWait("2", "https://video.example/moderator-2");
        assertEquals(commentsSent, commentBroadcasts());
    }

    @Test
    public void losingTheNetworkDisconnectsTheSocketAndItsReturnReconnects() throws Exception {
        open("is_green_room", "1");
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Every registered callback hears the loss; the network argument is passed as null.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) callback.onLost(null);
        assertTrue(AppHost.turnUntil(() -> AppHost.server.connectedSockets() == 0, 5000));

        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) callback.onAvailable(null);
        assertTrue(AppHost.turnUntil(() -> AppHost.server.connectedSockets() == 1, 5000));
        // A second onAvailable while already connected must not add a socket; the 500 ms run gives
        // any extra connect time to show up.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) callback.onAvailable(null);
        AppHost.turnUntil(() -> false, 500);
        assertEquals("the old socket is closed", 1, AppHost.server.connectedSockets());
        // Events still reach the screen through the new socket.
        pushVideoAndWait("2", "https://video.example/moderator-2");
    }
}
