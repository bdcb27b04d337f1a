package com.galrero.uimanager.data.theme;

/**
 * A page or view that redraws itself when the user changes the theme.
 */
public interface PbOnThemeChangedListener {
    void onThemeChanged();
}
