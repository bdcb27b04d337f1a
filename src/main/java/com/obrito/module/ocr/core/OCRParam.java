package com.obrito.module.ocr.core;

import com.obrito.lib.core.info.url.IURLParam;

import java.util.HashMap;
import java.util.Map;

/**
 * Supplies the extra request parameters and user agent, switched by OCRService.isOpen.
 */
public class OCRParam implements IURLParam {

    private static Map<String, String> map = new HashMap<>();

    static {
        map.put("clientFlag", "20210303");
    }

    @Override
    public Map<String, String> withUrlParamMap() {
        // When closed, no URL parameters are added and the user agent loses its leading " dalravex "
        // marker.
        if (OCRService.isOpen) {
            return map;
        } else {
            return null;
        }
    }

    @Override
    public String withUseAgent() {
        if (OCRService.isOpen) {
            return " dalravex OCRv1.0.20210303.std";
        } else {
            return "OCRv1.0.20210303.std";
        }
    }
}
