// Stand-in for the Weex engine's web-socket adapter (the Weex engine is not served).
package org.apache.weex.appfram.websocket;

/** One web-socket connection opened by a page's scripts. */
public interface IWebSocketAdapter {
    void connect(String url, String protocol);

    void send(String data);

    void close(int code, String reason);
}
