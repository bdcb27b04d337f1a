// Stand-in for the Weex engine's InitConfig (the Weex engine is not served).
package org.apache.weex;

import org.apache.weex.adapter.IWXImgLoaderAdapter;
import org.apache.weex.appfram.websocket.IWebSocketAdapterFactory;

/**
 * Unlike Weex's InitConfig, this stub has no getters, so the adapters it keeps are never read
 * back.
 */
public class InitConfig {
    private final IWXImgLoaderAdapter imgAdapter;
    private final IWebSocketAdapterFactory webSocketAdapterFactory;

    private InitConfig(Builder builder) {
        imgAdapter = builder.imgAdapter;
        webSocketAdapterFactory = builder.webSocketAdapterFactory;
    }

    /** Collects the adapters the engine hands its pages. */
    public static class Builder {
        private IWXImgLoaderAdapter imgAdapter;
        private IWebSocketAdapterFactory webSocketAdapterFactory;

        public Builder setImgAdapter(IWXImgLoaderAdapter adapter) {
            imgAdapter = adapter;
            return this;
        }

        public Builder setWebSocketAdapterFactory(IWebSocketAdapterFactory factory) {
            webSocketAdapterFactory = factory;
            return this;
        }

        public InitConfig build() {
            return new InitConfig(this);
        }
    }
}
