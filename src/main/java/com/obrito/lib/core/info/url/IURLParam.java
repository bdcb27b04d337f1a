package com.obrito.lib.core.info.url;

import java.util.Map;

/** Extra parameters and user agent that a module adds to the requests of the pages. */
public interface IURLParam {
    Map<String, String> withUrlParamMap();

    String withUseAgent();
}
