/*
 * Runs the app once, in real time, against the local server, using the same steps AppHost uses to
 * open a screen. It then loops until the set seconds pass: it advances the main looper by the real
 * time elapsed, finishes each newly loaded web page, injects the remote broadcasters once, and
 * prints the screen's description whenever it changes. At the end it draws the window to
 * target/screen.png, tears the activity down, lets the leave requests finish, and prints every
 * request the server recorded.
 */
package com.ZalviRia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalviRia.Fragment.LiveStreamingModule.LiveStreamListingFragment;
import com.ZalviRia.Fragment.LiveStreamingModule.LiveStreemingSessionFragment;
import com.ZalviRia.Util.AppController;

import io.agora.rtc.Constants;
import io.agora.rtc.RtcEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowWebView;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/**
 * Starts the app as a phone would and shows what its screen shows; not part of the tests (see
 * README): -Drole=audience|broadcaster, -Dchannel=demo, -Dseconds=20, -Dsession.KEY=value over
 * stubs/session.properties, -Dremote=5002,5003 for remote broadcasters whose video arrives after 2 s.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppRun {
    @Test
    public void run() throws Exception {
        // Fixed ports unless given, set before startServer reads them, so the printed URLs are the
        // same on every run.
        if (System.getProperty("standin.port") == null) System.setProperty("standin.port", "8089");
        if (System.getProperty("standin.socketPort") == null) System.setProperty("standin.socketPort", "8090");
        StandInServer server = AppHost.startServer();
        System.out.println("stand-in backend " + server.baseUrl() + ", socket " + server.socketUrl());

        List<String> session = new ArrayList<>();
        System.getProperties().stringPropertyNames().stream().filter(key -> key.startsWith("session."))
                .forEach(key -> session.addAll(List.of(key.substring(8), System.getProperty(key))));
        AppHost.storeSession(session.toArray(new String[0]));
        AppHost.bindService();
        boolean broadcaster = System.getProperty("role", "audience").equals("broadcaster");
        ActivityController<MainActivity> controller = AppHost.launch(System.getProperty("channel", "demo"),
                broadcaster ? Constants.CLIENT_ROLE_BROADCASTER : Constants.CLIENT_ROLE_AUDIENCE);
        LiveStreemingSessionFragment screen = LiveStreemingSessionFragment.liveStreemingSessionFragment;
        RtcEngine engine = ((AppController) RuntimeEnvironment.getApplication()).rtcEngineLive();

        // Without -Dremote, split gives one empty string, which the isEmpty check below skips;
        // "5002,5003" gives two uids.
        String[] remotes = System.getProperty("remote", "").split(",");
        long start = System.currentTimeMillis();
        long end = start + 1000L * Integer.getInteger("seconds", 20);
        String shown = "";
        String finishedPage = null;
        for (long last = start, now; (now = System.currentTimeMillis()) < end; last = now) {
            // Advances the looper by exactly the real milliseconds since the last turn, so its
            // clock stays with wall time; the 50 ms sleep below sets the pace.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
            ShadowWebView web = shadowOf(screen.webView);
            // The phone's WebView finishes each page it is given.
            if (web.getLastLoadedUrl() != null && !web.getLastLoadedUrl().equals(finishedPage) && web.getWebViewClient() != null) {
                finishedPage = web.getLastLoadedUrl();
                web.getWebViewClient().onPageFinished(screen.webView, finishedPage);
            }
            // The RTC service brings the remote broadcasters' video.
            if (remotes.length > 0 && !remotes[0].isEmpty() && now - start > 2000) {
                for (String uid : remotes) {
                    engine.handler.onUserJoined(Integer.parseInt(uid), 0);
                    engine.handler.onFirstRemoteVideoDecoded(Integer.parseInt(uid), 640, 360, 0);
                }
                remotes = new String[0];
            }
            String screenNow = describe(screen, engine);
            // Prints only on change, labelled with whole seconds since start; the assignment
            // inside also records the new text as shown.
            if (!screenNow.equals(shown)) System.out.println("---- screen at " + (now - start) / 1000 + " s\n" + (shown = screenNow));
            Thread.sleep(50);
        }

        Activity activity = controller.get();
        View root = activity.getWindow().getDecorView();
        // createBitmap needs a nonzero size; native graphics mode and the w360dp-h640dp qualifier
        // give the decor view real pixels to draw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen written to target/screen.png");

        // Stopping the screen sends its leave requests; 1.5 s more of looping lets their answers
        // arrive before the log is printed and the server stops.
        controller.pause().stop().destroy();
        AppHost.turnUntil(() -> false, 1500);
        System.out.println("---- stand-in server's requests\n" + String.join("\n", server.requests));
        server.stop();
    }

    /**
     * Builds a text snapshot of what a viewer sees: the web video or the grid tiles with their
     * labels, the engine's channel, uid and remote videos, tab titles when the content shows, each
     * visible control (" on" when activated), the chronometer, and the comments. Equal strings
     * mean an unchanged screen.
     */
    private static String describe(LiveStreemingSessionFragment screen, RtcEngine engine) {
        StringBuilder out = new StringBuilder();
        if (screen.webView.getVisibility() == View.VISIBLE)
            out.append("video: web page ").append(shadowOf(screen.webView).getLastLoadedUrl()).append('\n');
        if (screen.mVideoGridContainer.getVisibility() == View.VISIBLE) {
            out.append("video: grid of ").append(screen.mVideoGridContainer.getChildCount()).append(" tile(s)\n");
            for (int i = 0; i < screen.mVideoGridContainer.getChildCount(); i++) {
                ViewGroup tile = (ViewGroup) screen.mVideoGridContainer.getChildAt(i);
                // A tile's second child is its label TextView; newlines print as " | ", so each
                // tile stays on one line.
                out.append("  tile: ").append(((TextView) tile.getChildAt(1)).getText().toString().replace("\n", " | ")).append('\n');
            }
        }
        out.append("engine: channel ").append(engine.channel).append(", uid ").append(engine.uid)
                .append(", remote videos ").append(engine.remoteCanvases.keySet()).append('\n');
        if (screen.contentLayout.getVisibility() == View.VISIBLE) {
            out.append("tabs:");
            for (int i = 0; i < screen.tabLayout.getTabCount(); i++) out.append(" [").append(screen.tabLayout.getTabAt(i).getText()).append(']');
            out.append('\n');
        }
        out.append("controls:");
        for (ImageView control : new ImageView[]{screen.mCameraSwitchBtn, screen.mMuteAudioBtn, screen.mMuteVideoBtn, screen.mBeautificationBtn, screen.leaveButton})
            if (control.getVisibility() == View.VISIBLE)
                out.append(" [").append(control.getContentDescription()).append(control.isActivated() ? " on]" : "]");
        out.append('\n');
        if (screen.chronometerView.getVisibility() == View.VISIBLE) out.append("chronometer: ").append(screen.chronometerView.getText()).append('\n');
        for (androidx.fragment.app.Fragment tab : screen.getChildFragmentManager().getFragments())
            if (tab instanceof LiveStreamListingFragment) out.append("comments: ").append(((LiveStreamListingFragment) tab).comments).append('\n');
        return out.toString();
    }
}
