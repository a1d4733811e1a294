/*
 * Prepares what the app expects from its surroundings before a screen opens, in a fixed order. It
 * starts one local server and publishes its URLs as system properties, writes the session values
 * into the file SessionManager reads, registers the socket service's binder, and then launches
 * MainActivity. open runs that order and returns the session fragment; tests then drive time with
 * turnUntil. The static fields let all tests in a JVM share one server, the latest service and the
 * latest activity controller.
 */
package com.ZalviRia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.os.Looper;

import com.ZalviRia.Fragment.LiveStreamingModule.LiveStreemingSessionFragment;
import com.ZalviRia.Socket.WebSocketsService;
import com.ZalviRia.Util.AppController;
import com.ZalviRia.Util.SessionManager;

import io.agora.rtc.RtcEngine;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * Does the host's part for a run or a test of the app under Robolectric, as a phone and the app's
 * other screens would: the stand-in server, the signed-in session, the socket service's binding,
 * the launch, and the main looper's turning.
 */
public class AppHost {
    /** One for the JVM: MyUrls and WebSocketsService read their URLs once. */
    public static StandInServer server;
    public static WebSocketsService service;
    public static ActivityController<MainActivity> controller;

    public static StandInServer startServer() throws Exception {
        // Started once per JVM, so the recorded requests and times of earlier tests stay in the
        // same server.
        if (server == null) {
            server = new StandInServer(Path.of("stubs/channels.json"),
                    Integer.getInteger("standin.port", 0), Integer.getInteger("standin.socketPort", 0));
            server.start();
            // Set here, before any launch, so that the app's first read already sees this server.
            System.setProperty("zalviria.base.url", server.baseUrl());
            System.setProperty("zalviria.socket.url", server.socketUrl());
        }
        return server;
    }

    /** Stores stubs/session.properties, then the given key and value pairs, as the sign-in and agenda screens would. */
    public static void storeSession(String... keysAndValues) throws Exception {
        Properties session = new Properties();
        try (Reader reader = Files.newBufferedReader(Path.of("stubs/session.properties"))) {
            session.load(reader);
        }
        // Arguments come as key and value pairs that override the file's values; for example,
        // ("user_id", "201") replaces the stored user_id. An odd count throws on the last key.
        for (int i = 0; i < keysAndValues.length; i += 2) session.setProperty(keysAndValues[i], keysAndValues[i + 1]);
        SharedPreferences.Editor editor = RuntimeEnvironment.getApplication()
                .getSharedPreferences(SessionManager.PREF_NAME, Context.MODE_PRIVATE).edit();
        // Every value is stored as a string, because SessionManager reads each key with getString.
        for (String key : session.stringPropertyNames()) editor.putString(key, session.getProperty(key));
        // commit writes synchronously, so the screen launched right after reads the new values.
        editor.commit();
    }

    /**
     * Creates the socket service and hands its binder to the screen's bindService, which Robolectric
     * does not; the service bound before is unbound.
     */
    public static WebSocketsService bindService() {
        Application app = RuntimeEnvironment.getApplication();
        if (service != null) service.onUnbind(null);
        service = Robolectric.setupService(WebSocketsService.class);
        IBinder binder = service.onBind(new Intent(app, WebSocketsService.class));
        // From here on, a bindService call for this component gets this binder, so the screen
        // talks to the service just created.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, WebSocketsService.class), binder);
        return service;
    }

    public static ActivityController<MainActivity> launch(String channel, int clientRole) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(MainActivity.KEY_CHANNEL_NAME, channel)
                .putExtra("key_client_role", clientRole);
        // setup runs the activity through create, start, resume and visible, so the fragment is
        // already showing on return.
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    /** Opens the screen on channel "demo" as the start does, after the host's part. */
    public static LiveStreemingSessionFragment open(int clientRole, String... session) throws Exception {
        startServer();
        storeSession(session);
        bindService();
        controller = launch("demo", clientRole);
        // Read through the fragment's static field, so the result is whatever the last launched
        // screen left there.
        return LiveStreemingSessionFragment.liveStreemingSessionFragment;
    }

    public static RtcEngine engine() {
        return ((AppController) RuntimeEnvironment.getApplication()).rtcEngineLive();
    }

    /** Turns the main looper, its clock in step with real time, until the condition holds or the time is up. */
    public static boolean turnUntil(BooleanSupplier condition, long millis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; ; Thread.sleep(20)) {
            // Each step advances the looper's clock 20 ms and sleeps 20 ms, so posted delays keep
            // pace with server answers arriving on other threads. With an always-false condition,
            // this just runs the looper for the given time and returns false.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) return true;
            if (System.currentTimeMillis() > end) return false;
        }
    }
}
