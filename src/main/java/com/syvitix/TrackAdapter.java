/*
 * Implements TrackCallBack with bodies that do nothing. click checks for a TitleBarItemInfo but
 * takes no action either way.
 */
package com.syvitix;

import com.syvitix.callback.TrackCallBack;
import com.syvitix.tdxtappmodule.TitleBarItemInfo;

public class TrackAdapter implements TrackCallBack {
    @Override
    public <T> void click(T item) {
        if(item instanceof TitleBarItemInfo)
        {

        }
    }

    @Override
    public void dbClick() {

    }

    @Override
    public void tdxActivity() {

    }
}
