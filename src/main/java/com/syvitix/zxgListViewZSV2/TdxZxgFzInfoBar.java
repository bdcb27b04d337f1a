/*
 * Builds a horizontal bar of watchlist-group tabs with a "more" button pinned to its right, and
 * keeps the tabs in step with group data fetched from the app core. The constructor subscribes to
 * two notifications, and onSendOper answers them by re-running the show/hide decision. initView
 * must run first, because every later visibility change uses the mLayout it creates. setZxgFzData
 * asks for "tdxGetZxgFzInfo" asynchronously, fills two parallel lists, installs a new
 * HorizontalAdapter and selects CurNo. Tab selections go back out through OnZxgFzChangeListener;
 * while isCurDTFZ is true the bar stays hidden and nothing is fetched.
 */
package com.syvitix.zxgListViewZSV2;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.syvitix.AndroidCore.TdxXtSetLoad;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.Control.IRegWebInterface;
import com.syvitix.Control.tdxWebViewCtroller;
import com.syvitix.javaControl.tdxButton;
import com.syvitix.javaControlV3.HorizontalAdapter;
import com.syvitix.javaControlV3.TdxAutoCenterHorizontalScrollView;
import com.syvitix.AndroidCore.tdxJsonJx;
import com.syvitix.AndroidCore.tdxT2EEReuslt;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TdxZxgFzInfoBar implements IRegWebInterface {

    private RelativeLayout mLayout;
    private Context context;
    private TdxAutoCenterHorizontalScrollView horizontalScrollView;

    /**
     * The two lists are parallel: index i in each comes from the same element of the "tdxZxgFz"
     * array, with this one holding "GroupName" and the other holding "Name". Both stay null until
     * the first successful response, which is why onSelectChange checks for null.
     */
    private ArrayList<String> zxgFzIDList;
    private ArrayList<String> zxgFzNameList;

    private SizeSet sizeSet;
    private ColorSet colorSet;

    /**
     * When false, notifications are ignored entirely: no refetch and no visibility change.
     * setShowBarFlag(true) re-evaluates the bar at once rather than waiting for the next
     * notification.
     */
    private boolean showFag = true;//如果隐藏了 后面不需要刷新数据

    private OnZxgFzChangeListener onZxgFzChangeListener;
    private OnClickSetFzListener onClickSetFzListener;

    public TdxZxgFzInfoBar(Context context) {
        this.context = context;

        sizeSet = new SizeSet();
        colorSet = new ColorSet();

        // Both subscriptions are made here, so data changes arrive through onSendOper even before
        // initView runs.
        tdxAppFuncs.getInstance().RegisterSubscribeObj(this, "tdxSetZxgFz", "");
        //自选分组信息改变
        tdxAppFuncs.getInstance().RegisterSubscribeObj(this, "tdxZxgFzInfoChanged", "");
    }

    public void initView() {
        // A second call keeps the existing views and neither rebuilds them nor refetches the data.
        if(mLayout != null) return;
        LayoutInflater.from(context);
        mLayout = new RelativeLayout(context);
        horizontalScrollView = new TdxAutoCenterHorizontalScrollView(context);
        horizontalScrollView.setOnSelectChangeListener(new TdxAutoCenterHorizontalScrollView.OnSelectChangeListener() {
            @Override
            public void onSelectChange(int pos) {
                // The selection can fire before the first response arrives, or with an index past
                // a shorter list after a refetch, so both cases are dropped.
                if(zxgFzIDList == null || (pos < 0 || pos >= zxgFzIDList.size())) return;
                String groupName = zxgFzIDList.get(pos);
                // The same index pos reads both parallel lists, and the two values are passed to
                // the listener in this order.
                String groupId = zxgFzNameList.get(pos);
                if(onZxgFzChangeListener != null) {
                    onZxgFzChangeListener.onSelectChange(groupName, groupId);
                }
            }
        });
        horizontalScrollView.setClipToPadding(false);
        horizontalScrollView.setHorizontalScrollBarEnabled(false);
        horizontalScrollView.setHorizontalFadingEdgeEnabled(false);//不需要滑动时渐变效果(如果有滑动时的渐变效果可能不是很要这个)

        RelativeLayout.LayoutParams horizontalParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        horizontalScrollView.setId(View.generateViewId());

        tdxButton btn = new tdxButton(context);//设置自选股按钮
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(sizeSet.btnWidth,sizeSet.btnWidth);
        // The button needs its id before the LEFT_OF rule below refers to it.
        btn.setId(View.generateViewId());
        btn.SetResName("img_zxfz_more","img_zxfz_more");
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onClickSetFzListener != null) {
                    onClickSetFzListener.onClickSetFz();
                }
            }
        });
        // -1 is RelativeLayout.TRUE. The scroll view spans from the left edge up to the button, so
        // a long tab row scrolls instead of running under the button.
        horizontalParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        horizontalParams.addRule(RelativeLayout.LEFT_OF, btn.getId());//scrollview相对图片在左边
        params.leftMargin = sizeSet.padding;
        // Only half the padding is used at the top and none at the bottom. For example, a padding
        // of 30 gives 30 left, 15 top, 30 right and 0 bottom.
        mLayout.setPadding(sizeSet.padding, sizeSet.padding / 2, sizeSet.padding, 0);//添加整体view的左右的padding
        mLayout.addView(horizontalScrollView, horizontalParams);
        mLayout.addView(btn, params);

        //初始化的时候判断是否显示
        if(TdxDynamicFzUtil.getSingleInstance().isCurDTFZ()) {
            mLayout.setVisibility(View.GONE);//动态分组
        }else {
            setZxgFzData();
            mLayout.setVisibility(View.VISIBLE);
        }
    }

    public int getBarHeight() {
        return sizeSet.height;
    }

    public View getShowView() {
        return mLayout;
    }

    /**
     * mLayout must already exist, so this may only be called after initView.
     */
    public void setShowBarFlag(boolean showFlag) {
        this.showFag = showFlag;
        if(!showFag) mLayout.setVisibility(View.GONE);
        else jugdeShowType();
    }

    /**
     * The result is applied in the callback, which can arrive after this method returns. A
     * non-zero mErrorCode leaves the lists and the current adapter untouched.
     */
    protected void setZxgFzData() {
        // 返回自选股分组数据集合
        tdxAppFuncs.getInstance().tdxFuncCall("","tdxGetZxgFzInfo","", new tdxWebViewCtroller.tdxWebCallListener() {
            @Override
            public void onCallBackListener(String reqfunName, String strParam, int nErrorId, String strJson) {
                tdxT2EEReuslt t2EEReuslt = tdxJsonJx.ProecessT2EEResult(strJson);
                if (t2EEReuslt.mErrorCode == 0) {
                    if(zxgFzNameList == null) zxgFzNameList = new ArrayList<>();
                    if(zxgFzIDList == null) zxgFzIDList = new ArrayList<>();
                    // The lists are cleared before parsing. If a JSONException occurs partway
                    // through, they keep only the entries read so far and no new adapter is
                    // installed.
                    zxgFzIDList.clear();
                    zxgFzNameList.clear();
                    String resultString = t2EEReuslt.GetReturnItem("Result");
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(resultString);
                        // A missing "tdxZxgFz" key, or an item without "Name" or "GroupName",
                        // throws and is caught below.
                        JSONArray jsonArray = jsonObject.getJSONArray("tdxZxgFz");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            String s = object.getString("Name");
                            zxgFzNameList.add(s);

                            String groupName = object.getString("GroupName");
                            zxgFzIDList.add(groupName);
                        }

                        HorizontalAdapter adapter = new HorizontalAdapter(context,zxgFzNameList);
                        adapter.setMargin(sizeSet.padding,sizeSet.marginRight);//自选股分组最左边左右的padding值
                        adapter.setLineWidthAndHeight(sizeSet.underLineWidth,sizeSet.underLineHeight);//------自选股分组文字下面短条线的宽度和高度-------
                        adapter.setFont(sizeSet.fontTxt);
                        adapter.setBgSelected(colorSet.bgSelected);
                        adapter.setBgUnSelected(colorSet.bgUnSelected);

                        horizontalScrollView.setAdapter(adapter);
                        // A missing CurNo selects tab 0 and a negative value is raised to 0 (-1
                        // becomes 0). Values past the end are passed through unchanged.
                        int curNo = jsonObject.optInt("CurNo", 0);
                        horizontalScrollView.setCurrentIndex(curNo >= 0 ? curNo : 0);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    public void setOnZxgFzChangeListener(OnZxgFzChangeListener onZxgFzChangeListener) {
        this.onZxgFzChangeListener = onZxgFzChangeListener;
    }

    @Override
    public void onSendOper(String sender, String operName, String operInfo) {
        if(TextUtils.isEmpty(operName)) return;
        // Any other operation name is ignored.
        if(TextUtils.equals(operName,"tdxSetZxgFz") || TextUtils.equals(operName, "tdxZxgFzInfoChanged")) {
            //设置自选股分组/自选股分组信息值改变了
            if(!showFag) return;//隐藏了 不要处理了
            jugdeShowType();
        }
    }

    private void jugdeShowType() {
        // In dynamic-group mode the bar is only hidden; the stale tab data is kept but not
        // refreshed.
        if(TdxDynamicFzUtil.getSingleInstance().isCurDTFZ()) {
            mLayout.setVisibility(View.GONE);//动态分组
        }else{
            setZxgFzData();//自选股分组
            mLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 供外部模块调用直接切换自选股
     */
    public void changeToZxgFz() {
        // Unlike jugdeShowType, this path ignores both isCurDTFZ and showFag, so the bar is shown
        // and refetched regardless of either.
        setZxgFzData();
        mLayout.setVisibility(View.VISIBLE);
    }

    public void setOnClickSetFzListener(OnClickSetFzListener onClickSetFzListener) {
        this.onClickSetFzListener = onClickSetFzListener;
    }

    @Override
    public int GetRegWebType() {
        return 2;
    }

    /**
     * Pixel sizes for the bar. Paddings are scaled with GetHRate and the other sizes with the
     * vertical rate, all read under the KEY_PRE domain.
     */
    public class SizeSet extends TdxXtSetLoad {

        public static final String KEY_PRE = "ZXGFZINFOBAR";
        private int height;
        private int marginRight;
        private int padding;
        private int underLineWidth;
        private int underLineHeight;
        private float fontTxt;
        private int btnWidth;
        private int imgMargin;

        @Override
        public void onResetColor() {

        }

        @Override
        public void onSetDoamin() {
            setDoaminKey(KEY_PRE);
        }

        @Override
        public void loadXtSet() {
            //自选股分组高度
            height = tdxAppFuncs.getInstance().GetValueByVRate(35);
            //自选股分组最左边左边的padding值
            padding = (int)(tdxSizeSetV2.getInstance().GetZXGroupTab("EdgeLeft") * tdxAppFuncs.getInstance().GetHRate());
            //自选股分组最右边右边的padding值
            marginRight = (int)(tdxSizeSetV2.getInstance().GetZXGroupTab("EdgeRight") * tdxAppFuncs.getInstance().GetHRate());
            underLineWidth = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().GetZXGroupTab("UnderLineWidth"));
            underLineHeight = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().GetZXGroupTab("UnderLineHeight"));
            // The tab font size comes from the "FontName" entry, passed through
            // GetFontSize1080_JZ.
            fontTxt = tdxAppFuncs.getInstance().GetFontSize1080_JZ(tdxSizeSetV2.getInstance().GetZXGroupTab("FontName"));
            btnWidth = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().GetZXGroupTab("BtnMoreWidth"));
            imgMargin = tdxAppFuncs.getInstance().GetValueByVRate(3);
        }
    }

    /**
     * Two text colours for selected and unselected tabs, which setZxgFzData hands to each new
     * adapter. No domain key is set here.
     */
    public class ColorSet extends TdxXtSetLoad {

        private int bgSelected;
        private int bgUnSelected;


        @Override
        public void onResetColor() {

        }

        @Override
        public void onSetDoamin() {

        }

        @Override
        public void loadXtSet() {
            bgSelected = tdxColorSetV2.getInstance().GetZbUIColor("GroupSelectTxtColor");
            bgUnSelected = tdxColorSetV2.getInstance().GetZbUIColor("GroupNormalTxtColor");
        }


    }

    public interface OnZxgFzChangeListener {
        /**
         * The first argument is the entry from zxgFzIDList and the second the entry from
         * zxgFzNameList, both at the selected tab index.
         */
        void onSelectChange(String groupName, String groupId);
    }

    public interface OnClickSetFzListener {
        void onClickSetFz();
    }

}
