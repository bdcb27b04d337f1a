/*
 * Turns the run tag of a configuration item into an integer control tag and asks the view manager
 * to create the matching control, then binds that control to the item and to the owner view's
 * native pointer. The tag table is static, built once and shared by all instances, and
 * AddMapSubCtrl can extend it. InitView returns the control's view, or null as soon as any step
 * cannot go on.
 */
package com.syvitix.javaControlV2;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.UIViewManage;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxHqContrlView;
import com.syvitix.FrameCfg.tdxItemInfo;

import java.util.HashMap;

public class tdxHqSubCtrl {
    private Context mContext;
    private UIViewBase mOwnerView;
    private tdxItemInfo mItemInfo;

    private tdxHqContrlView mHqContrl;
    /**
     * Null until RegisterMapSubCtrl first runs, then shared by every instance and every later
     * AddMapSubCtrl call.
     */
    private static HashMap<String, Integer> mMapSubCtrl;
    //注册行情控件目录
    public static void RegisterMapSubCtrl(){
        // The null check makes repeat calls harmless, so entries added through AddMapSubCtrl are
        // not reset.
        if(mMapSubCtrl != null)
            return;
        mMapSubCtrl = new HashMap<String, Integer>();
        mMapSubCtrl.put("ZDJSBAR", 0x72010000);
        mMapSubCtrl.put("DPYDBAR", 0x72020000);
        mMapSubCtrl.put("DPYDBAR_ZSZQ", 0x73700000);
        mMapSubCtrl.put("HYZLJLR", 0x72030000);
        mMapSubCtrl.put("ZLJKBAR", 0x72070000);
        mMapSubCtrl.put("INTERVALBAR", 0x72900000);
        mMapSubCtrl.put("GZ_XGRLBAR", 0x73500000);
        mMapSubCtrl.put("HQDPYDVIEW", 0x73D00000);
        mMapSubCtrl.put("HQFIXTABVIEW", 0x74200000);
        mMapSubCtrl.put("HQLHBVIEW", 0x74300000);
        mMapSubCtrl.put("HQSCGKVIEW", 0x74800000);
        mMapSubCtrl.put("HQYDVIEW", 0x74400000);
        mMapSubCtrl.put("HQZDYZSLIST", 0x74500000);
        mMapSubCtrl.put("HQSETUPVIEW", 0x74600000);
        mMapSubCtrl.put("HQGGYDVIEW", 0x74900000);
        mMapSubCtrl.put("HQZHUNITVIEW", 0x74A00000);
        mMapSubCtrl.put("HQTITLE", 0x74B00000);
        mMapSubCtrl.put("HQZDTJHISTOGRAMVIEW", 0x74C00000);
        mMapSubCtrl.put("HQGRIDVIEW", 0x74D00000);
        mMapSubCtrl.put("KKCARD", 0x74E00000);
        mMapSubCtrl.put("KKGRID", 0x74F00000);
        mMapSubCtrl.put("KKLINECHART", 0x75000000);
        mMapSubCtrl.put("KKQHQQ", 0x75300000);
        mMapSubCtrl.put("DGFLUTTERCARD", 0x75700000);
    }
    public static void AddMapSubCtrl(String dp, int tag){
        RegisterMapSubCtrl();
        if(mMapSubCtrl == null)
            return;
        // Null or empty keys are ignored, and at 100 entries the table accepts nothing more, not
        // even a new value for an existing key.
        if(!TextUtils.isEmpty(dp) && mMapSubCtrl.size() < 100){
            mMapSubCtrl.put(dp, tag);
        }
    }

    public tdxHqSubCtrl(Context context, tdxItemInfo iteminfo, UIViewBase ownerview)
    {
        mContext = context;
        mItemInfo = iteminfo;
        mOwnerView = ownerview;
        RegisterMapSubCtrl();
    }

    public View InitView()
    {
        if(mItemInfo == null || mMapSubCtrl == null)
            return null;
        if(mItemInfo.mstrRunTag == null)
            return null;
        // Lookup uses the exact string, so a run tag that differs only in case finds nothing and
        // InitView returns null.
        Integer itag = mMapSubCtrl.get(mItemInfo.mstrRunTag);
        if(itag == null)
            return null;
        // If the manager creates no control for the tag, InitView returns null before the owner
        // view is touched.
        mHqContrl = UIViewManage.CreateHqContrlView(mContext,itag,null);
        if(mHqContrl == null)
            return null;
        // The owner view must be non-null here; its native pointer goes to InitControl together
        // with the app handler.
        long hview = mOwnerView.GetNativeViewPtr();
        mHqContrl.SetTdxItemInfo(mItemInfo);
        mHqContrl.InitControl(0, hview, tdxAppFuncs.getInstance().GetHandler(), mContext, mOwnerView);
        return mHqContrl.GetAddView();
    }

    public tdxHqContrlView getHqContrl(){
        return mHqContrl;
    }

}
