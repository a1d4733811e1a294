/*
 * Keeps one WebSocket connection to WS_URL open while clients are bound: onBind registers a local
 * network-state receiver and connects, and onUnbind unregisters it and closes the socket. While
 * bound, that receiver reconnects or disconnects as network-state broadcasts arrive. Incoming text
 * frames are parsed as JSON, and only "Greenroom" events are acted on. Each handled type is passed
 * to GlobalData only while GlobalData.CURRENT_FRAG equals 132, and some types also require the id
 * to match the session's user or agenda. Binary frames and the connect, disconnect and error
 * callbacks do nothing.
 */
package com.ZalviRia.Socket;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.IBinder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ZalviRia.Util.GlobalData;
import com.ZalviRia.Util.SessionManager;

import java.net.URI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Service.
 * <p/>
 * Keeps a WebSocket connection open while clients are bound.
 * Binds to a service.
 */

public class WebSocketsService extends Service implements WebSocketClient.Listener {
    public static final String TAG = WebSocketsService.class.getSimpleName();
    public WebSocketClient mWebSocketClient;
    /**
     * Read once when the class loads; the built-in default is used only when the system property
     * is unset.
     */
    public static final String WS_URL = System.getProperty("zalviria.socket.url", "wss://socket.example/");
    public SessionManager sessionManager;

    public static final String ACTION_NETWORK_STATE_CHANGED = "networkStateChanged";
    public static final String ACTION_MSG_RECEIVED = "msgReceived";

    @Override
    public IBinder onBind(Intent intent) {
        // This registration is paired with the unregistration in onUnbind, so the receiver is
        // active only between bind and unbind.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, new IntentFilter(ACTION_NETWORK_STATE_CHANGED));

        startSocket();
        return mBinder;
    }

    // Binder given to clients
    public final IBinder mBinder = new WebSocketsBinder();

    /**
     * WebSockets binder
     */
    public final class WebSocketsBinder extends Binder {
        public WebSocketsService getService() {
            // Return this instance of WebSockets so clients can call public methods
            return WebSocketsService.this;
        }
    }

    // Handling the received Intents for the "network state changed" event
    public BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Extract data included in the Intent
            boolean  networkState = intent.getBooleanExtra(ACTION_NETWORK_STATE_CHANGED, false);
            if(networkState){
                connectSocketFor(WebSocketsService.this);
            }else{
                disconnectSocketFor(WebSocketsService.this);
            }
        }
    };

    public static void connectSocketFor(WebSocketsService webSocketsService) {
        webSocketsService.startSocket();
    }

    /**
     * Disconnect socket.
     *
     * @param webSocketsService the web sockets service
     */
    public static void disconnectSocketFor(WebSocketsService webSocketsService) {
        webSocketsService.stopSocket();
    }

    /**
     * Start socket.
     */
    private void startSocket() {
        // Each call closes the client before it and builds a fresh one.
        stopSocket();
        // This service is the listener, so frames and state changes arrive in the callbacks below.
        mWebSocketClient = new WebSocketClient(URI.create(WS_URL), WebSocketsService.this, null);
        mWebSocketClient.connect();
        // A new SessionManager is built on every start; onMessage reads the user and agenda ids
        // from it.
        sessionManager = new SessionManager(getApplicationContext());
    }

    /**
     * Stop socket.
     */
    private void stopSocket() {
        if (mWebSocketClient != null) {
            mWebSocketClient.disconnect();
            // Clearing the field makes a repeated stop a no-op.
            mWebSocketClient = null;
        }
    }

    @Override
    public void onConnect() {

    }

    @Override
    public void onMessage(String message) {
        if (message != null) {
            try {
                JSONObject jsonObject = new JSONObject(message);
                // The event name is compared ignoring case, but the switch below matches type
                // exactly. For example, {"event":"greenroom","type":"video","id":"x"} reaches the
                // video case, while type "Video" matches no case and is dropped.
                if (jsonObject.has("event") && jsonObject.getString("event").equalsIgnoreCase("Greenroom") && jsonObject.has("type")) {
                    String eventType = jsonObject.getString("type");
                    switch (eventType) {
                        case "video":
                            if (jsonObject.has("id")) {
                                String liveStreamVideoLink = jsonObject.getString("id");
                                // The link is forwarded only while CURRENT_FRAG is 132; otherwise
                                // the message has no effect.
                                if (GlobalData.CURRENT_FRAG == 132){
                                    GlobalData.setSocketLiveStreamLinkLive(getApplicationContext(), liveStreamVideoLink);
                                }
                            }
                            break;

                        case "brodcasting_preview":
                            if (jsonObject.has("id")) {
                                String liveStreamHostId = jsonObject.getString("id");
                                if (GlobalData.CURRENT_FRAG == 132 && liveStreamHostId.equalsIgnoreCase(sessionManager.getUserId())){
                                    GlobalData.setSocketLiveStreamingLivePreviewBroadcast(getApplicationContext());
                                }
                            }
                            break;

                        // This type calls the same GlobalData method as the preview case, so both
                        // have the same effect for the current user's id.
                        case "brodcasting_live":
                            if (jsonObject.has("id")) {
                                String liveStreamHostId = jsonObject.getString("id");
                                if (GlobalData.CURRENT_FRAG == 132 && liveStreamHostId.equalsIgnoreCase(sessionManager.getUserId())){
                                    GlobalData.setSocketLiveStreamingLivePreviewBroadcast(getApplicationContext());
                                }
                            }
                            break;

                        case "agenda_comment":
                            if (GlobalData.CURRENT_FRAG == 132) {
                                if (jsonObject.has("id")) {
                                    // Forwarded only when the id equals the session agenda id,
                                    // ignoring case, and the hide-discussion flag is not "1". The
                                    // whole raw message string is passed on, not the parsed
                                    // object.
                                    if (jsonObject.getString("id").equalsIgnoreCase(sessionManager.getAgenda_Id()) && !sessionManager.get_hide_ls_discussion().equalsIgnoreCase("1"))
                                        GlobalData.socketCommentLiveStreaming(getApplicationContext(), message);
                                }
                            }
                            break;
                    }
                }
            } catch (JSONException e) {
                // A frame that is not valid JSON is logged here and otherwise ignored; the
                // connection stays open.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onMessage(byte[] data) {

    }

    @Override
    public void onDisconnect(int code, String reason) {

    }

    @Override
    public void onError(Exception error) {

    }

    @Override
    public boolean onUnbind(Intent intent) {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        // Closes the socket opened in onBind; after this, stopSocket has cleared the field, so a
        // later network broadcast cannot reach this receiver.
        stopSocket();
        // Returning false tells the system not to call onRebind for later clients.
        return false;
    }
}
