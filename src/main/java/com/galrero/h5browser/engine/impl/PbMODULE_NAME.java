/*
 * Lists the engine's modules, each carrying a name string equal to its constant.
 */
package com.galrero.h5browser.engine.impl;

public enum PbMODULE_NAME {
    HQ("HQ"),
    SYS("SYS"),
    WS("WS"),
    WT("WT"),
    ZX("ZX"),
    YTZ("YTZ");

    private final String name;

    public String getName() {
        return name;
    }

    PbMODULE_NAME(String name) {
        this.name = name;
    }
}
