/*
 * Tests the audience side of the session screen, opening it afresh each time through AppHost with
 * session values over the stored file. The tests check that the link plays in the WebView and the
 * timer starts only once the page finishes. They also check that leaving posts both times, that
 * tabs follow the session flags, that no network means no posts, and that orientation resizes the
 * video area.
 */
package com.ZalviRia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import com.ZalviRia.Fragment.LiveStreamingModule.LiveStreemingSessionFragment;

import io.agora.rtc.Constants;
import io.agora.rtc.RtcEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AudienceScreenTest {
    private LiveStreemingSessionFragment screen;

    /**
     * Each pair overrides one stored session value; with none, the file's values apply as they
     * are.
     */
    private void open(String... session) throws Exception {
        screen = AppHost.open(Constants.CLIENT_ROLE_AUDIENCE, session);
    }

    private RtcEngine engine() {
        return AppHost.engine();
    }

    private String tabTitles() {
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < screen.tabLayout.getTabCount(); i++) titles.append(screen.tabLayout.getTabAt(i).getText()).append(';');
        return titles.toString();
    }

    @Test
    public void audienceWatchesTheVideoLinkWhileTheTimerRuns() throws Exception {
        open();
        ShadowWebView web = shadowOf(screen.webView);
        assertEquals("https://video.example/session-55", web.getLastLoadedUrl());
        // The dialog stays up until the page finishes; the onPageFinished call below closes it.
        assertTrue(screen.progressDialog.isShowing());
        assertEquals(View.GONE, screen.mVideoGridContainer.getVisibility());
        assertEquals(View.GONE, screen.leaveButton.getVisibility());
        assertEquals("Live Stream;Q&A;Polling;", tabTitles());
        assertEquals(Color.parseColor("#1565C0"), screen.tabLayout.getTabTextColors().getDefaultColor());
        assertEquals("demo", engine().channel);
        assertEquals(101, engine().uid);
        assertEquals(Constants.CLIENT_ROLE_AUDIENCE, engine().clientRole);

        AppHost.turnUntil(() -> false, 1500);
        // After 1.5 s of looping with the page unfinished, the count is still 0, which proves that
        // onPageFinished starts the timer, not opening.
        assertEquals("the timer waits for the page", 0, screen.elapsedSeconds);
        web.getWebViewClient().onPageFinished(screen.webView, web.getLastLoadedUrl());
        assertFalse(screen.progressDialog.isShowing());
        assertEquals(View.VISIBLE, screen.contentLayout.getVisibility());
        assertTrue(AppHost.turnUntil(() -> screen.elapsedSeconds >= 2, 5000));

        AppHost.controller.get().getSupportFragmentManager().beginTransaction().detach(screen).commitNow();
        // Detaching and attaching rebuild the fragment's view, with a new WebView, so its shadow
        // is fetched again before its page is finished.
        AppHost.controller.get().getSupportFragmentManager().beginTransaction().attach(screen).commitNow();
        web = shadowOf(screen.webView);
        web.getWebViewClient().onPageFinished(screen.webView, web.getLastLoadedUrl());
        int counted = screen.elapsedSeconds;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // Ten seconds of looper time must add exactly 10 (counted 3 gives 13); a timer still
        // running from the old view would add 20.
        assertEquals("a new view counts once a second", counted + 10, screen.elapsedSeconds);
    }

    @Test
    public void leavingPostsTheWatchedAndTrackedTimesAndLeavesTheChannel() throws Exception {
        open("user_id", "201");
        shadowOf(screen.webView).getWebViewClient().onPageFinished(screen.webView, "");
        AppHost.turnUntil(() -> screen.elapsedSeconds >= 2, 5000);
        String watched = screen.elapsedText;

        AppHost.controller.pause().stop();
        assertNull(engine().channel);
        // Stopping posts two times under the user's id: addTimeAgenda carries the watched text
        // exactly, and saveSessionTracking carries a time under ten seconds.
        assertTrue(AppHost.turnUntil(() -> AppHost.server.times.containsKey("saveSessionTracking 201")
                && AppHost.server.times.containsKey("addTimeAgenda 201"), 5000));
        assertEquals(watched, AppHost.server.times.get("addTimeAgenda 201"));
        assertTrue(AppHost.server.times.get("saveSessionTracking 201").matches("00:00:0\\d"));
        // The extra 300 ms lets the server's answers arrive, and the channel must stay left after
        // them.
        AppHost.turnUntil(() -> false, 300);
        assertNull("the server's answer does not re-join", engine().channel);

        AppHost.controller.start().resume();
        assertEquals("coming back re-joins", "demo", engine().channel);
        // Resuming joins again at once, and the changed elapsedText shows that the timer runs
        // again.
        assertTrue(AppHost.turnUntil(() -> !watched.equals(screen.elapsedText), 5000));
    }

    @Test
    public void tabsAndTheDiscussionAreaFollowTheSessionFlags() throws Exception {
        // With the discussion hidden and no presentation id, only the Q&A tab stays; also dropping
        // the qa session id leaves no tabs. The content area then hides, and the background takes
        // the default top colour, black.
        open("hide_ls_discussion", "1", "presantation_id", "");
        assertEquals("Q&A;", tabTitles());
        assertEquals(View.VISIBLE, screen.contentLayout.getVisibility());

        open("hide_ls_discussion", "1", "presantation_id", "", "qa_session_id", "");
        assertEquals("", tabTitles());
        assertEquals(View.GONE, screen.contentLayout.getVisibility());
        assertEquals(Color.BLACK, ((ColorDrawable) screen.mainLayout.getBackground()).getColor());
    }

    @Test
    public void withoutNetworkLeavingSaysSoAndPostsNothing() throws Exception {
        open("user_id", "202");
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        // With no active network, the leave on stop shows a toast instead of posting; the next 500
        // ms of looping confirm that nothing reached the server for 202.
        AppHost.controller.pause().stop();
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        AppHost.turnUntil(() -> false, 500);
        assertFalse(AppHost.server.times.containsKey("addTimeAgenda 202"));
    }

    @Test
    public void landscapeGivesTheVideoTheWholeScreen() throws Exception {
        open();
        Configuration landscape = new Configuration(screen.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // Landscape hides the content and gives the video container MATCH_PARENT height (-1);
        // portrait restores the content and a 200 dp height, converted by dpToPixel.
        AppHost.controller.configurationChange(landscape);
        assertEquals(View.GONE, screen.contentLayout.getVisibility());
        assertEquals(-1, screen.webViewContainer.getLayoutParams().height);

        Configuration portrait = new Configuration(landscape);
        portrait.orientation = Configuration.ORIENTATION_PORTRAIT;
        AppHost.controller.configurationChange(portrait);
        assertEquals(View.VISIBLE, screen.contentLayout.getVisibility());
        assertEquals(screen.dpToPixel(200), screen.webViewContainer.getLayoutParams().height);
    }
}
