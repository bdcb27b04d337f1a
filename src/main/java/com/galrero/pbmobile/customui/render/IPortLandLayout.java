package com.galrero.pbmobile.customui.render;

/**
 * A view with one layout for portrait and one for landscape.
 */
public interface IPortLandLayout {
    int getPortraitLayoutID();

    int getLandLayoutID();

    boolean isPortrait();
}
