/*
 * Holds a context and the bottom view for a tab-app bar. initTAppBar only checks its argument,
 * returning false for null and true otherwise, and stores nothing.
 */
package com.syvitix.tdxtappview;

import android.content.Context;
import android.view.View;

import com.syvitix.tdxtappmodule.TdxTAppInfo;

public class TAppBottomBar {
    protected Context context;
    protected View showview;   //容器的底层view


    TdxTAppInfo tabBar;

    public TAppBottomBar(Context context){
        this.context = context;
    }

    public View getShowview() {
        return showview;
    }

    public boolean initTAppBar(TdxTAppInfo tabBar){

        if(tabBar == null)
            return false;

        return true;

    }
    public class Sizeset {
        public int btnWidth;
    }
}
