/*
 * Hosts the HqggZbBar and relays messages between it and the parent view. The constructor fixes
 * whether the Flutter quote path is used, which decides where InitView takes the run tag it builds
 * the bar with. The bar ID comes from mID, which setBundleData may replace. Parent notifications
 * later reset the bar's run tag or sub-indicators, and item clicks go back up as a message.
 * ExitView releases the bar, after which the null checks make every handler a no-op.
 */
package com.syvitix.ControlBar;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxProcessHqgg;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.HqggV2.UIHqggChildViewBase;
import com.syvitix.hq.tdxGlobalFuncs.IniFileFunc;
import com.syvitix.hq.tdxGlobalFuncs.SingleInstanceFunc;
import com.syvitix.hq.tdxGlobalFuncs.UtilFunc;

import org.json.JSONObject;

public class HqggZbBarArea extends UIHqggChildViewBase {
    private HqggZbBar mHqggZbBar;
    /**
     * Default bar ID. It is read when InitView builds the bar and on every reset, so an ID set
     * later by setBundleData reaches an existing bar only at the next ResetZbBar.
     */
    private String mID = "ABGG";
    private int mSetcode;
    private String mCode;
    private boolean mbUseFlutterHqgg = false;
    public HqggZbBarArea(Context context) {
        super(context);

        mbUseFlutterHqgg = SingleInstanceFunc.getInstance().useFlutterHqgg();
    }

    @Override
    public View InitView(Handler handler, Context context) {
        super.InitView(handler, context);
        String runTag = "";
        if (!mbUseFlutterHqgg) {
            tdxItemInfo itemInfo = tdxProcessHqgg.GetClickTdxItemInfoFixTab(0);
            // The tab's run tag is used only if it is one of the three tags IsValid accepts;
            // otherwise the bar starts with GGFST.
            if(itemInfo!=null && IsValid(itemInfo.mstrRunTag))
                runTag = itemInfo.mstrRunTag;
            else
                runTag = "GGFST";
        } else {
            runTag = UtilFunc.madeRunTag(IniFileFunc.getFlutterHqggCurAction());
        }

        mHqggZbBar = new HqggZbBar(context, mID, runTag);
        mHqggZbBar.setOnScrollMenuItemClickListener(new HqggZbBar.OnScrollMenuItemClickListener() {
            @Override
            public void onScrollMenuItemClickListener(View v, JSONObject obj) {
                ProcessItemClick(obj);
            }
        });
        SetShowView(mHqggZbBar);
        return mHqggZbBar;
    }

    private void ProcessItemClick(JSONObject obj)
    {
        if (obj != null) {
            Message msg = new Message();
            // The clicked item's JSON goes up unchanged as msg.obj under this code.
            msg.what = 268488810;
            msg.obj = obj;
            SendParentNotify(msg);
        }
    }

    @Override
    protected void SetViewActivityFlag(boolean bActivity) {
        super.SetViewActivityFlag(bActivity);
        if (mHqggZbBar != null) {
            mHqggZbBar.SetViewActivityFlag(bActivity);
        }
    }

    @Override
    public void setBundleData(Bundle bundle) {
        super.setBundleData(bundle);

        // mTdxBaseItemInfo comes from the base class; only a non-empty ID parameter replaces the
        // default.
        if (mTdxBaseItemInfo != null) {
            String id = mTdxBaseItemInfo.getRunParamValue("ID");
            if (!TextUtils.isEmpty(id)) {
                mID = id;
            }
        }
    }

    @Override
    protected void SetZqInfo(int iSetCode, String strCode, String strName) {
        mCode = strCode;
        mSetcode = iSetCode;
    }

    private void ProcessShowSpecialBar(){
        tdxAppFuncs.getInstance().GetHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 50L);
    }

    @Override
    public int OnParentNotify(Message msg) {
        switch (msg.what) {
            // A run-tag reset still lets the base class see the message, while the sub-indicator
            // message is consumed here by returning 1 without calling the base class.
            case 1342177485:
                ResetZbBar(msg);
                break;
            case 1342177486://设置指标标签
                ResetSubZb(msg);
                return 1;
        }
        return super.OnParentNotify(msg);
    }

    private boolean IsValid(String runTag) {
        return !TextUtils.isEmpty(runTag) &&
                (TextUtils.equals(runTag, "GGFST") ||
                        TextUtils.equals(runTag, "GGDRFST") ||
                        TextUtils.equals(runTag, "GGFXT")
                );
    }

    private void ResetZbBar(Message msg) {
        // A message whose obj is not a String is ignored entirely.
        if (msg == null || !(msg.obj instanceof String)) return;
        if (mHqggZbBar != null && IsValid((String) msg.obj)) {
            mHqggZbBar.ResetZbBar(mID, (String) msg.obj);
        } else {
            if (mHqggZbBar != null) {
                mHqggZbBar.ResetZbBar(mID, "GGDRFST");
            }
        }
    }

    private void ResetSubZb(Message msg){
        if (msg==null || msg.obj==null || !(msg.obj instanceof JSONObject))
            return;
        if(mHqggZbBar !=null)
            mHqggZbBar.ResetSubZb((JSONObject)msg.obj);
    }

    @Override
    public void ExitView() {
        super.ExitView();
        if (mHqggZbBar != null) {
            mHqggZbBar.tdxReleaseViews();
            // Cleared so that later notifications skip the released bar.
            mHqggZbBar = null;
        }
    }
}
