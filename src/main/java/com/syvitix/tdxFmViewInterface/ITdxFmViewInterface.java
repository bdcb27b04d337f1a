package com.syvitix.tdxFmViewInterface;

import android.app.Activity;
import android.view.View;

/**
 * The floating radio player window: shown over an activity, told of the play state, closed.
 */
public interface ITdxFmViewInterface {
    View initFloatDragView(Activity context);

    void removeFloatDragView(Activity context);

    void closePopView();

    void SetPlayState(String res, String radioId);

    boolean IsRadioPaly();
}
