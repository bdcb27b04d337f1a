/*
 * Supplies Weex with web socket adapters backed by OkHttp. Each created adapter holds its own
 * socket, while all of them share mClient and so its connection pool and dispatcher. Incoming text
 * messages and failures are only written to the log.
 */
package com.syvitix.extend;

import android.util.Log;

import org.apache.weex.appfram.websocket.IWebSocketAdapter;
import org.apache.weex.appfram.websocket.IWebSocketAdapterFactory;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * Web sockets of Weex pages over OkHttp; one client serves all connections.
 */
public class DefaultWebSocketAdapterFactory implements IWebSocketAdapterFactory {
    private static final String TAG = "WeexWebSocket";
    private final OkHttpClient mClient = new OkHttpClient();

    @Override
    public IWebSocketAdapter createWebSocketAdapter() {
        return new IWebSocketAdapter() {
            private WebSocket mSocket;

            @Override
            public void connect(String url, String protocol) {
                Request.Builder builder = new Request.Builder().url(url);
                // The protocol is sent as the Sec-WebSocket-Protocol header only when it is
                // non-empty.
                if (protocol != null && !protocol.isEmpty()) {
                    builder.header("Sec-WebSocket-Protocol", protocol);
                }
                // newWebSocket connects asynchronously; the returned socket queues data sent
                // before the handshake completes.
                mSocket = mClient.newWebSocket(builder.build(), new WebSocketListener() {
                    @Override
                    public void onMessage(WebSocket webSocket, String text) {
                        Log.d(TAG, "message: " + text);
                    }

                    @Override
                    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                        Log.e(TAG, "failure: " + t);
                    }
                });
            }

            @Override
            public void send(String data) {
                // Before connect or after close, the data is dropped without notice.
                if (mSocket != null) {
                    mSocket.send(data);
                }
            }

            @Override
            public void close(int code, String reason) {
                if (mSocket != null) {
                    mSocket.close(code, reason);
                    // Cleared so later send and close calls do nothing until connect runs again.
                    mSocket = null;
                }
            }
        };
    }
}
