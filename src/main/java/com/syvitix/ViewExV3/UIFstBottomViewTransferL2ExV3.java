package com.syvitix.ViewExV3;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.syvitix.AndroidCore.UIViewBase;

import org.json.JSONObject;

/**
 * The level-2 part under the minute chart, picked by style: the queue (style 3) or the level-2
 * indicators with their queue tab (any other style). Every call goes to the one made.
 */
public class UIFstBottomViewTransferL2ExV3 {
    public static final int STYLE_QUEUE = 3;
    private UIFstBottomViewL2ZBExV3 mZbView;
    private UIFstBottomViewL2QueueExV3 mQueueView;

    public UIFstBottomViewTransferL2ExV3(int id, long ptr, Handler handle, Context context, UIViewBase viewBase, int style, Bundle exAttr, JSONObject datas) {
        if (style == STYLE_QUEUE) mQueueView = new UIFstBottomViewL2QueueExV3(id, ptr, handle, context, viewBase, style, exAttr, datas);
        else mZbView = new UIFstBottomViewL2ZBExV3(id, ptr, handle, context, viewBase, style, exAttr, datas);
    }

    public View GetShowView() {
        return mQueueView != null ? mQueueView.GetShowView() : mZbView.GetShowView();
    }

    public void SetZqInfo(int setcode, String code, String name) {
        if (mQueueView != null) mQueueView.SetZqInfo(setcode, code, name);
        else mZbView.SetZqInfo(setcode, code, name);
    }

    public void ProcessHQDataMaintainNotify(String info) {
        if (mQueueView != null) mQueueView.ProcessHQDataMaintainNotify(info);
        else mZbView.ProcessHQDataMaintainNotify(info);
    }

    public void ExitView() {
        if (mQueueView != null) mQueueView.ExitView();
        else mZbView.ExitView();
    }
}
