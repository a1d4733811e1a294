/*
 * Wraps the Java-WebSocket client so callers see only the Listener. Each library callback is
 * forwarded one to one, binary frames are copied into a byte array, and close events drop the
 * remote flag. connect and disconnect pass straight to the library, which connects without
 * blocking the caller and runs the callbacks on its own thread.
 */
package com.ZalviRia.Socket;

import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;
import java.nio.ByteBuffer;
import java.util.Map;

/** A WebSocket connection that tells its listener what happens on it, on its own thread. */
public class WebSocketClient {
    public interface Listener {
        void onConnect();

        void onMessage(String message);

        void onMessage(byte[] data);

        void onDisconnect(int code, String reason);

        void onError(Exception error);
    }

    private final org.java_websocket.client.WebSocketClient mClient;

    public WebSocketClient(URI uri, final Listener listener, Map<String, String> extraHeaders) {
        mClient = new org.java_websocket.client.WebSocketClient(uri, extraHeaders) {
            @Override
            public void onOpen(ServerHandshake handshake) {
                listener.onConnect();
            }

            @Override
            public void onMessage(String message) {
                listener.onMessage(message);
            }

            @Override
            public void onMessage(ByteBuffer bytes) {
                // Copies only the bytes between the buffer's position and its limit. A frame with
                // 10 remaining bytes gives a 10-byte array and leaves the buffer drained.
                byte[] data = new byte[bytes.remaining()];
                bytes.get(data);
                listener.onMessage(data);
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                listener.onDisconnect(code, reason);
            }

            @Override
            public void onError(Exception ex) {
                listener.onError(ex);
            }
        };
    }

    public void connect() {
        mClient.connect();
    }

    /**
     * The library's close starts the closing handshake; onDisconnect follows when the handshake
     * finishes.
     */
    public void disconnect() {
        mClient.close();
    }
}
