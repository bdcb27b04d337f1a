package com.obrito.lib.core.jsbridge;

public class JsBridgeManager {
}
