// Stand-in for the Weex engine's web-socket adapter factory (the Weex engine is not served).
package org.apache.weex.appfram.websocket;

/** Makes the web-socket connections that a page's scripts open. */
public interface IWebSocketAdapterFactory {
    IWebSocketAdapter createWebSocketAdapter();
}
