/*
 * Drives a pop-up intraday chart panel for watchlist index rows. initShowView builds the chart
 * inside a tappable background, setStkInfo points the chart at a stock, and setZxgZs moves the
 * arrow marker from the previous row to the new one. closeFst hides the marker, exits the chart,
 * forgets the current stock, tells the listener and drops the "tdxZxgZsEdited" subscription. That
 * subscription is taken by the constructor and again by setStkInfo after a close, so an edit
 * notification closes an open panel. Opening the chart's quote view sends a "GGVIEW" message that
 * carries the whole list and the current index.
 */
package com.syvitix.zxgListViewZSV2;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.TdxXtSetLoad;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxCallBackMsg;
import com.syvitix.Control.IRegWebInterface;
import com.syvitix.hq.comView.ScrollFstFxtView;
import com.syvitix.zxgListView.ZxgInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自选股指数FST处理工具类
 */
public class TdxZxgZsPWUtil implements IRegWebInterface {
    protected ScrollFstFxtView mscrollFstFxtView;
    /**
     * Index of the opened stock, sent as the second GGVIEW parameter.
     */
    protected int mCurNo;
    protected Context mContext;
    /**
     * Read by key i from 0 to size()-1, so its keys are expected to run contiguously from 0.
     */
    protected SparseArray<ZxgInfo> mZxgInfoList;
    protected mobileZsZxgZs zsInfo;
    protected ZxgInfo zxgInfo;

    protected boolean mbShowFlag = false;
    //自选走势图的分时展开大小
    protected SizeSet sizeSet = new SizeSet();
    protected ColorSet colorSet = new ColorSet();
    public static final String IMG_UP = "zxg_zs_fst_up";
    public static final String IMG_DOWN = "zxg_zs_fst_down";

    /**
     * Lets setStkInfo re-register only after closeFst has unregistered, which avoids subscribing
     * twice.
     */
    private boolean mbSubscribed = false;

    /**
     * The constructor subscribes and closeFst unsubscribes; setStkInfo subscribes again when a
     * stock is opened after a close.
     */
    public TdxZxgZsPWUtil() {

        //自选股编辑的时候 关闭自选指数fst
        tdxAppFuncs.getInstance().RegisterSubscribeObj(this,"tdxZxgZsEdited", "");
        mbSubscribed = true;
    }

    public View initShowView(Context context) {
        LinearLayout rootLayout = new LinearLayout(context);
        mscrollFstFxtView = new ScrollFstFxtView(context);
        mscrollFstFxtView.InitView(tdxAppFuncs.getInstance().GetHandler(), context);
        mscrollFstFxtView.SetOnCloseListener(new ScrollFstFxtView.OnCloseListener() {
            @Override
            public void OnClose() {

            }
        });
        mscrollFstFxtView.SetOnOpenHqggListener(new ScrollFstFxtView.OnOpenHqggListener() {
            @Override
            public void OnOpenHqgg() {
                // With no list, the open request does nothing.
                if(mZxgInfoList == null || mZxgInfoList.size() == 0) return;
                try {
                    tdxCallBackMsg tdxCallBackMsg = new tdxCallBackMsg("GGVIEW");
                    JSONArray posobj = new JSONArray();
                    int len = mZxgInfoList.size();
                    for (int i=0; i<len; i++) {
                        ZxgInfo zxgInfo = mZxgInfoList.get(i);
                        JSONObject obj = new JSONObject();
                        obj.put("zqdm", zxgInfo.szZqdm);
                        obj.put("ZQNAME", zxgInfo.szZqmc);
                        obj.put("setcode", zxgInfo.nSetCode);
                        obj.put("target", 0);
                        obj.put("BEFROM", "自选");
                        posobj.put(obj);
                    }
                    // The stock array is added first and the index second.
                    tdxCallBackMsg.SetParam(posobj);
                    tdxCallBackMsg.SetParam(mCurNo);
                    tdxAppFuncs.getInstance().GetRootView().SendOemNotify(tdxCallBackMsg.GetMsgObj());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        mscrollFstFxtView.tdxActivity();
        LinearLayout.LayoutParams fstLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                sizeSet.height);
        rootLayout.addView(mscrollFstFxtView.GetShowView(), fstLayoutParams);


        rootLayout.setBackgroundColor(colorSet.backcolor);
        // A tap on the background closes the whole panel through closeFst.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeFst();
            }
        });
        return rootLayout;
    }

    public void setStkInfo(ZxgInfo zxgInfo, SparseArray<ZxgInfo> zxgInfoList, int curno) {
        // The same object (==) closes instead of reopening. closeFst clears this.zxgInfo,
        // so the next call with that object opens again.
        if(this.zxgInfo != null && this.zxgInfo == zxgInfo) {
            //如果还是打开的一样的个股分时那么关闭
            closeFst();
            return;
        }
        this.zxgInfo = zxgInfo;
        this.mZxgInfoList = zxgInfoList;
        this.mCurNo = curno;
        // This restores the subscription that closeFst removed, so an edit notification can again
        // close this newly opened stock.
        if(!mbSubscribed) {
            tdxAppFuncs.getInstance().RegisterSubscribeObj(this,"tdxZxgZsEdited", "");
            mbSubscribed = true;
        }
        // Before initShowView runs, only the fields are stored and the chart is not updated.
        if(mscrollFstFxtView != null)
            mscrollFstFxtView.SetZqInfo(zxgInfo.nSetCode, this.zxgInfo.szZqdm, this.zxgInfo.szZqmc);
    }

    /**
     * zxgZs must not be null: the previous row's arrow is hidden and this row's is shown.
     */
    public void setZxgZs(mobileZsZxgZs zxgZs) {
        //当前对应的zxgZs
        if(this.zsInfo != null)
            this.zsInfo.setImgLayoutVisibility(View.INVISIBLE);
        this.zsInfo = zxgZs;
        //切换过去箭头展示
        this.zsInfo.setImgLayoutVisibility(View.VISIBLE);
    }

    /**
     * mscrollFstFxtView must exist, so initShowView has to run before any close, including one
     * triggered by a notification. zsInfo is not cleared, so a later setZxgZs just hides its arrow
     * again.
     */
    private void closeFst() {
        if(this.zsInfo != null)
            this.zsInfo.setImgLayoutVisibility(View.INVISIBLE);
        mscrollFstFxtView.ExitView();//关闭fst
        // Clearing this makes the next setStkInfo with the same object reopen the chart instead of
        // closing it again.
        this.zxgInfo = null;
        if(tdxCloseFstListener != null) tdxCloseFstListener.onCloseFst();
        tdxAppFuncs.getInstance().UnRegisterSubscribeObj(this,"tdxZxgZsEdited");
        mbSubscribed = false;
    }

    @Override
    public void onSendOper(String strCallBack, String strOperType, String strParam) {
        if(TextUtils.equals(strOperType, "tdxZxgZsEdited")) {
            //自选股编辑，去掉zxgZsPW
            closeFst();
        }
    }

    private TdxCloseFstListener tdxCloseFstListener;

    public void setTdxCloseFstListener(TdxCloseFstListener tdxCloseFstListener) {
        this.tdxCloseFstListener = tdxCloseFstListener;
    }

    public static boolean isUsePWZxgZs() {
        // A missing HAVEZXGZSTFXTVIEW setting defaults to 0, which turns the feature off; any
        // non-zero value turns it on.
        return tdxAppFuncs.getInstance().GetQsCfgIntFrame("HAVEZXGZSTFXTVIEW", 0) != 0;
    }

    @Override
    public int GetRegWebType() {
        return 2;
    }

    public interface TdxCloseFstListener{
        public void onCloseFst();
    }

    /**
     * The panel height is read under the "GGZSKXT" domain.
     */
    public class SizeSet extends TdxXtSetLoad {

        //自选走势图的分时展开大小
        public int height;

        @Override
        public void onResetColor() {

        }

        @Override
        public void onSetDoamin() {
            setDoaminKey("GGZSKXT");
        }

        @Override
        public void loadXtSet() {
            //展开高度大小
            height = getValueByVRate("Height");
            // A configured height of 0, including a missing entry, falls back to 600 units scaled
            // vertically.
            if(height == 0)
                height = tdxAppFuncs.getInstance().GetValueByVRate(600);
        }
    }

    /**
     * The panel background colour is read from "BackColor" under the same "GGZSKXT" domain.
     */
    public class ColorSet extends TdxXtSetLoad {

        //自选走势图指数的分时展开背景色
        public int backcolor;

        @Override
        public void onResetColor() {

        }

        @Override
        public void onSetDoamin() {
            setDoaminKey("GGZSKXT");
        }

        @Override
        public void loadXtSet() {
            //背景色
            backcolor = getTdxColorSet("BackColor");
        }
    }
}
