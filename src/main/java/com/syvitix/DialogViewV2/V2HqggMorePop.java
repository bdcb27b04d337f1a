/*
 * Builds and shows a drop-down PopupWindow for one security: a header row, a V3HqggMoreCtrl panel
 * of quote items and, when configured, sections for the industry, concept, style, area and index
 * blocks the security belongs to, fetched with two HQREQ_XMLBLOCK requests. InitInfo should run
 * before the view is built, since InitView and createHeadView read the row count, top height, open
 * status and edit flag it sets. ShowPopWindow builds the view and measures maxPopHeight;
 * setHqggInfo sends the block request, whose reply chains the index request, fills the shared
 * lists, resizes the scroll area and appends sections. Cell clicks dismiss the popup and post a
 * GGVIEW notification.
 */
package com.syvitix.DialogViewV2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syvitix.AndroidCore.TdxXtSetLoad;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxCallBackMsg;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxPicManage;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.Util.GGToolUtil;
import com.syvitix.hq.tdxGlobalFuncs.UtilFunc;
import com.syvitix.javaControlV3.V3HqggMoreCtrl;
import com.syvitix.tdxFuncsV4.tdxStaticHqFuns;
import com.syvitix.tdxTx.tdxTx;
import com.syvitix.tdxTxInterface.ITdxHqRecCallBack;
import com.syvitix.tdxUtil.ToolUtil;
import com.syvitix.tdxUtil.tdxStaticFuns;
import com.syvitix.tdxUtil.tdxTransfersDataTypeUtil;
import com.syvitix.tdxhqgg.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class V2HqggMorePop {
    private Context mContext;
    private int mBackColor;
    /**
     * Items per row in the V3HqggMoreCtrl panel; InitInfo sets it to 2 or 3 from the breed type,
     * and the panel height arithmetic there depends on it.
     */
    private int mOneRowShowNum = 3;
    /**
     * The single type "2" entry from the block reply, kept apart from industryList; position 0 is
     * the type, 1 the setcode, 2 the code, 3 the name, 4 the price, 5 the previous close, and 6
     * and 7 the two limit counts shown as badges.
     */
    private JSONArray industryObj = null;
    /**
     * The type "3" (area) entry, with the same positions as industryObj; the area section is
     * attached only when it is non-null.
     */
    private JSONArray areaObj = null;
    /**
     * Created in InitView, so SetData and SetViewOemListener do nothing before the view is built,
     * and each rebuild replaces it.
     */
    private V3HqggMoreCtrl mHqggMoreCtrl;
    /**
     * Root of the popup content: child 0 is the ScrollView whose height requestGLZS adjusts, child
     * 1 the dimmed area below it.
     */
    private LinearLayout mLayout;

    /**
     * Cells created by createBKViewNew or createBKViewNewer and filled later by refreshBlockView;
     * industryView2 stays null unless the industry list has exactly two entries when the section
     * is built and, in createBKViewNew, three columns are used.
     */
    private View areaView;
    private View industryView,industryView2;
    private PopupWindow mPopupView;
    /**
     * Scroll offset supplied by the caller; getPopupWindowHeight subtracts it from the anchor's
     * bottom edge.
     */
    private int scrollY = 0;
    /**
     * Height in pixels of the V3HqggMoreCtrl panel; the constructor default is replaced by
     * InitInfo when the item count is positive.
     */
    private int mTopHeight;
    /**
     * Room available below the anchor, set by getPopupWindowHeight; it stays 0 until then, and
     * with 0 the scroll height is not capped.
     */
    private int maxPopHeight;
    /**
     * When 1, positive percentages in the grids get a leading plus sign.
     */
    private int mMorePopBkStyle = 0;

    private SizeSet sizeSet;
    private ColorSet colorSet;
    /**
     * Block entries of types "12", "20" and "30"; the industry row gives a cell to at most its
     * first two entries.
     */
    private List<JSONArray> industryList;

    /**
     * Vertical content inside the ScrollView: header row, panel, then the block and index sections
     * appended by the request callbacks.
     */
    private LinearLayout popupMore;
    private String zqCode;
    private int zqSetCode;
    private List<JSONArray> conceptList;
    /**
     * Row counts for each grid, rounded up by columnNum, recomputed on each reply and used as
     * fixed grid heights when the sections are built.
     */
    private GridViewAdapter conceptAdapter;
    private int conceptLine;
    private List<JSONArray> styleList;
    private GridViewAdapter styleAdapter;
    private int styleLine;
    private List<JSONArray> glzsList;
    private ZSGridViewAdapter zsAdapter;
    private int zsLine;
    /**
     * Grid columns: 2 for the senior edition or gridStyle 1, else 3; SizeSet divides the screen
     * width by it.
     */
    private int columnNum = 3;
    private OnClosePopListener mOnClosePopListener;

    /**
     * Config switch read once; 0 skips the network requests and the header extras (open status,
     * edit button), 1 enables them.
     */
    private int morePopStyle;
    private String openStaus;
    private int hyFlag;
    private int subSort;
    /**
     * Cell look: 1 uses the hqgg_bk_item_newer layout with flat backgrounds and separate up and
     * down counts, 0 uses hqgg_bk_item_new with rounded, shortened backgrounds and a single badge.
     */
    private int gridStyle;

    public V2HqggMorePop(Context context){
        mContext = context;
        gridStyle = tdxAppFuncs.getInstance().GetQsCfgIntHQ("GGPzxxBkMode",0);
        mMorePopBkStyle = tdxAppFuncs.getInstance().GetQsCfgIntHQ("GGMOREPOPBKSTYLE", 0);//更多弹框的板块样式：为1时涨幅前加"+"
        // columnNum is settled here, ahead of creating SizeSet, whose loadXtSet reads it to split
        // the screen width between columns.
        if(tdxAppFuncs.getInstance().GetSeniorEditionFlag() == 1 || gridStyle == 1){
            columnNum = 2;
        }

        sizeSet = new SizeSet();
        colorSet = new ColorSet();
        mBackColor = tdxColorSetV2.getInstance().GetGgHqColor("BackColor");
        // Fallback panel height used when InitInfo is not called or finds no items.
        mTopHeight = tdxAppFuncs.getInstance().GetValueByVRate(150);

        industryList = new ArrayList<>();
        conceptList = new ArrayList<>();
        styleList = new ArrayList<>();
        glzsList = new ArrayList<>();


        // hyFlag, subSort and openStaus start empty and are filled by InitInfo only in style 1, so
        // in style 0 the block sections and the edit button stay hidden.
        morePopStyle = tdxAppFuncs.getInstance().GetQsCfgIntHQ("GGMOREPOPSTYLE", 0);
        hyFlag = 0;
        subSort = 0;
        openStaus = "";
    }

    /**
     * Parses the info JSON; a null argument or a parse failure leaves the previous row count and
     * height in place, the failure being only printed.
     */
    public void InitInfo(String infoData){
        if(infoData == null) return;
        try {
            JSONObject infoObj = new JSONObject(infoData);
            String breedType = infoObj.optString("BreedType");

            if(morePopStyle == 1) {
                openStaus = infoObj.optString("OpenStatus");
                hyFlag = infoObj.optInt("HY");
                subSort = infoObj.optInt("SupSort");
            }

            mOneRowShowNum = GetOneRowShowNum(breedType);
            if(mOneRowShowNum <= 0){//保底
                mOneRowShowNum = 3;
            }

            //根据实际的size的个数来计算高度
            int itemNum = infoObj.optInt("ItemNum",0) - UtilFunc.fixStartPos(infoObj.optInt("StartPos",11));
            if(itemNum > 0){
                int lineHeight = tdxAppFuncs.getInstance().GetValueByVRate(32);
                // Rows are rounded up: 10 items at 3 per row give 10 / 3 = 3 rows plus 1 for the
                // remainder, so 4 rows and a height of 4 * V(32) + V(10), where V is
                // GetValueByVRate.
                int ctrlMoreNum = itemNum / mOneRowShowNum;
                if (itemNum % mOneRowShowNum > 0) {
                    ctrlMoreNum++;
                }
                mTopHeight = lineHeight * ctrlMoreNum + tdxAppFuncs.getInstance().GetValueByVRate(10);
                // Worked case for two per row: 10 items give 5 rows and 5 * V(32) + V(10), then
                // V(5) more, then one V(15) since 5 rows fall in the middle band; 6 rows would get
                // two V(15).
                if(mOneRowShowNum == 2){
                    mTopHeight = mTopHeight + tdxAppFuncs.getInstance().GetValueByVRate(5);
                    //每行显示2个时，超过5行需要再加两份间距
                    if(5 < ctrlMoreNum ){
                        mTopHeight = mTopHeight + 2 * tdxAppFuncs.getInstance().GetValueByVRate(15);
                    }else if(2 < ctrlMoreNum ){//3到5行时，加一份间距
                        mTopHeight = mTopHeight + tdxAppFuncs.getInstance().GetValueByVRate(15);
                    }
                }
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Looks up the row size for a breed type in the RANK section of syscfg/zszqpzxx.ini under the
     * user data path; it returns only 2 or 3, any configured value other than 2 giving 3, and an
     * empty breed type skips the file read.
     */
    private int GetOneRowShowNum(String breedType){
        if(TextUtils.isEmpty(breedType)){
            return 3;
        }
        //没有配置的时候，采用默认值3
        String sFile = tdxAppFuncs.getInstance().GetUserDataPath()+"syscfg/zszqpzxx.ini";
        int oneRowStrNum = tdxAppFuncs.getInstance().GetPrivateProfileInt("RANK", breedType, 3, sFile);
        //每行显示的个数
        if(oneRowStrNum == 2){
            return 2;
        }
        return 3;
    }

    /**
     * Pushes the row count before the data so the panel lays out with the current row size; calls
     * made before InitView are dropped.
     */
    public void SetData(String data){
        if(mHqggMoreCtrl != null){
            mHqggMoreCtrl.SetOneRowShowNum(mOneRowShowNum);
            mHqggMoreCtrl.SetData(data);
        }
    }
    public void SetViewOemListener(UIViewBase.tdxViewOemListener tdxViewOemListener){
        if(mHqggMoreCtrl != null){
            mHqggMoreCtrl.SetViewOemListener(tdxViewOemListener);
        }
    }

    /*
    布局分为两部分：
    第一部分：可滚动的盘口数据及板块信息，
    第二部分：下方半透明遮罩，按下时关闭弹框
     */
    public View InitView(Context context){
        // Builds a fresh content tree each call, replacing mLayout, popupMore and mHqggMoreCtrl;
        // sections appended to an earlier popupMore are not carried over.
        mLayout = new LinearLayout(context);
        mLayout.setOrientation(LinearLayout.VERTICAL);

        popupMore = new LinearLayout(context);
        popupMore.setOrientation(LinearLayout.VERTICAL);
        popupMore.setBackgroundColor(mBackColor);

        LinearLayout morelayout = new LinearLayout(context);
        LinearLayout lldown = new LinearLayout(context);

        morelayout.setBackgroundColor(mBackColor);
        // Returning false lets the gesture continue, so the click listener below still fires; only
        // a DOWN inside a panel button is stored as the view's tag.
        morelayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event == null) return false;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        //当点击位置在按钮矩形范围内，才进行通知赋值
                        if (mHqggMoreCtrl != null && mHqggMoreCtrl.IsInBtnRect(event)) {
                            if (v != null) {
                                //将down的点击的点信息存起来  用于在上层onclick中  根据位置定位button
                                v.setTag(event);
                            }
                        }
                        break;
                }
                return false;
            }
        });
        // ProcessOnClick receives the clicked view, whose tag holds the last stored DOWN event.
        morelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mHqggMoreCtrl != null){
                    mHqggMoreCtrl.ProcessOnClick(v);
                }
            }
        });
        // Grey dimmed strip filling the remaining height; a press there dismisses the popup, which
        // also fires the close listener.
        lldown.setBackgroundColor(Color.rgb(80, 80, 80));
        lldown.setAlpha(0.45f);

        lldown.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event == null) return false;

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if(mPopupView != null){
                            mPopupView.dismiss();
                        }
                        break;
                }
                return false;
            }
        });

        /*
        这里分为两部分显示"自选股指标"和板块内容
       （1）、自选股指标
      （2）、板块内容
            1> 所属行业
            2> 所属概念
            3> 所属风格
            4> 所属地区
         */
        popupMore.addView(createHeadView());
        //自选股的
        LinearLayout.LayoutParams morelp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mTopHeight);
        mHqggMoreCtrl = new V3HqggMoreCtrl(context);
        mHqggMoreCtrl.SetOneRowShowNum(mOneRowShowNum);
        morelayout.addView(mHqggMoreCtrl);
        popupMore.addView(morelayout,morelp);

        //板块的
        int sunScrollHeight = mTopHeight + sizeSet.titleHeight;
        LinearLayout.LayoutParams morepop = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, sunScrollHeight);
        LinearLayout.LayoutParams lldownlp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ScrollView scrollView = new ScrollView(mContext);
        scrollView.setBackgroundColor(mBackColor);
        scrollView.setVerticalScrollBarEnabled(false);
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        scrollView.addView(popupMore);
        // The ScrollView must stay child 0, since requestGLZS resizes getChildAt(0) only when it
        // is a ScrollView.
        mLayout.addView(scrollView,morepop);
        mLayout.addView(lldown,lldownlp);

        return mLayout;
    }

    /**
     * Stores the security and, in style 1, sends the block request with firstOrNot true so its
     * reply appends sections; if popupMore is still null when the reply arrives, the lists are
     * filled but nothing is appended.
     */
    public void setHqggInfo(String zqCode, int setCode){
        this.zqCode = zqCode;
        this.zqSetCode = setCode;
        if(morePopStyle == 0) return;
        requestGLInfoNew(true);
    }


    /**
     * 行业、概念、地区、风格由于特殊，单独写
     */
    public View createBKViewNewer(){
        LinearLayout llBK = new LinearLayout(mContext);
        llBK.setOrientation(LinearLayout.VERTICAL);

        TextView tvBlock = new TextView(mContext);
        tvBlock.setText("所属板块");
        tvBlock.setTextSize(sizeSet.titleSize);
        tvBlock.setTextColor(colorSet.titleColor);
        tvBlock.setGravity(Gravity.CENTER_VERTICAL);
        GGToolUtil.setTextBoldStyle(tvBlock,sizeSet.titleFont.m_bBold);
        LinearLayout.LayoutParams lpTxt = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, sizeSet.titleHeight);
        lpTxt.setMarginStart(sizeSet.edge);
        tvBlock.setLayoutParams(lpTxt);
        llBK.addView(tvBlock);

        //行业
        LinearLayout.LayoutParams lpBkTxt = new LinearLayout.LayoutParams(sizeSet.gridWidthNew, sizeSet.titleHeight);
        lpBkTxt.setMarginStart(sizeSet.edge);
        TextView tvHy = new TextView(mContext);
        tvHy.setText("行业");
        tvHy.setTextSize(sizeSet.bkNameSize);
        tvHy.setTextColor(colorSet.bkNameColor);
        tvHy.setGravity(Gravity.CENTER_VERTICAL);
        tvHy.setLayoutParams(lpBkTxt);
        llBK.addView(tvHy);

        LinearLayout llHY = new LinearLayout(mContext);
        llHY.setOrientation(LinearLayout.HORIZONTAL);
        llHY.setGravity(Gravity.CENTER_VERTICAL);
        llHY.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, sizeSet.lineHeight));

        // The gd drawable is shared by every cell of this section, the industry and area cells
        // alike.
        industryView = LayoutInflater.from(mContext).inflate(R.layout.hqgg_bk_item_newer,null);
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setColor(colorSet.gridBackColor);
        industryView.findViewById(R.id.bk_grid).setBackground(gd);
        LinearLayout.LayoutParams hyLp = new LinearLayout.LayoutParams(sizeSet.gridWidthNew, sizeSet.gridHeight);
        hyLp.setMarginStart(sizeSet.edge);
        industryView.setLayoutParams(hyLp);
        industryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An industryObj wins and is sent as a one-item list; otherwise the whole
                // industryList goes out with position 0, so the receiver gets every entry.
                JSONArray hyArray = null;
                if(industryObj != null){
                    hyArray = industryObj;
                    handleGridViewClick(hyArray);
                }else if(industryList != null && industryList.size() > 0){
                    handleGridViewClick(industryList,0);
                }
            }
        });
        llHY.addView(industryView);

        LinearLayout.LayoutParams hyLp2 = new LinearLayout.LayoutParams(sizeSet.gridWidthNew, sizeSet.gridHeight);
        hyLp2.setMarginStart(sizeSet.horSpace);
        // A second cell appears only for exactly two entries; with three or more, only the first
        // has a cell here, though a click on it still sends the full list.
        if(industryList.size() == 2){
            industryView2 = LayoutInflater.from(mContext).inflate(R.layout.hqgg_bk_item_newer,null);
            industryView2.findViewById(R.id.bk_grid).setBackground(gd);
            industryView2.setLayoutParams(hyLp2);
            industryView2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // industryList is refilled on each refresh, so its size is checked again at
                    // click time.
                    if(industryList == null || industryList.size() <= 1){
                        return;
                    }
                    handleGridViewClick(industryList,1);
                }
            });
            llHY.addView(industryView2);
        }else{
            /*
            为了让板块的其他对齐，不管是没有行业，还是一个行业，二个行业都要有两栏
             */
            LinearLayout placeHold = new LinearLayout(mContext);
            placeHold.setLayoutParams(hyLp2);
            llHY.addView(placeHold);
        }

        // The row is attached when either industry source has data, the same test the industry
        // click relies on.
        if(industryObj == null && industryList != null && industryList.size() > 0 ){
            llBK.addView(llHY);
        }else if(industryObj != null){
            llBK.addView(llHY);
        }

        View vConcep = createConceptBlockNew();
        if(vConcep != null ){
            llBK.addView(vConcep);
        }

        View vStyle = createStyleBlockNew();
        if(vStyle != null ){
            llBK.addView(vStyle);
        }

        //地区
        TextView tvBKArea = new TextView(mContext);
        tvBKArea.setText("地区");
        tvBKArea.setTextSize(sizeSet.bkNameSize);
        tvBKArea.setTextColor(colorSet.bkNameColor);
        tvBKArea.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams lspBkTxt = new LinearLayout.LayoutParams(sizeSet.gridWidthNew, sizeSet.titleHeight);
        lspBkTxt.setMarginStart(sizeSet.edge);
        tvBKArea.setLayoutParams(lspBkTxt);

        areaView = LayoutInflater.from(mContext).inflate(R.layout.hqgg_bk_item_newer,null);
        areaView.findViewById(R.id.bk_grid).setBackground(gd);
        areaView.setLayoutParams(hyLp);
        areaView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // areaObj is read at click time, so the entry from the latest reply is the one
                // sent.
                JSONArray preArray = areaObj;
                handleGridViewClick(preArray);
            }
        });
        // The area label and cell are built regardless but attached only when an area entry
        // exists.
        if(areaObj != null){
            llBK.addView(tvBKArea);
            llBK.addView(areaView);
        }
        return llBK;
    }

    /**
     * 行业、概念、地区、风格由于特殊，单独写
     */
    public View createBKViewNew(){
        LinearLayout llBK = new LinearLayout(mContext);
        llBK.setOrientation(LinearLayout.VERTICAL);

        //所属板块
        TextView tvBlock = new TextView(mContext);
        tvBlock.setText("所属板块");
        tvBlock.setTextSize(sizeSet.titleSize);
        tvBlock.setTextColor(colorSet.titleColor);
        tvBlock.setGravity(Gravity.CENTER_VERTICAL);
        GGToolUtil.setTextBoldStyle(tvBlock,sizeSet.titleFont.m_bBold);
        LinearLayout.LayoutParams lpTxt = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, sizeSet.titleHeight);
        lpTxt.setMarginStart(sizeSet.edge);
        tvBlock.setLayoutParams(lpTxt);
        llBK.addView(tvBlock);


        LinearLayout.LayoutParams lpBkTxt = new LinearLayout.LayoutParams(sizeSet.gridWidthNew, LinearLayout.LayoutParams.MATCH_PARENT);
        lpBkTxt.setMarginStart(sizeSet.edge);
        TextView tvHy = new TextView(mContext);
        tvHy.setText("行业");
        tvHy.setTextSize(sizeSet.bkNameSize);
        tvHy.setTextColor(colorSet.bkNameColor);
        tvHy.setGravity(Gravity.CENTER_VERTICAL);
        tvHy.setLayoutParams(lpBkTxt);
        llBK.addView(tvHy);

        LinearLayout llHY = new LinearLayout(mContext);
        llHY.setOrientation(LinearLayout.HORIZONTAL);
        llHY.setGravity(Gravity.CENTER_VERTICAL);
        llHY.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, sizeSet.lineHeight));
        industryView = LayoutInflater.from(mContext).inflate(R.layout.hqgg_bk_item_new,null);
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setColor(colorSet.gridBackColor);
        gd.setCornerRadius(12f);
        industryView.findViewById(R.id.bk_grid).setBackground(gd);
        industryView.findViewById(R.id.bk_grid).getLayoutParams().height = (int)(sizeSet.gridHeight*0.72f);

        LinearLayout.LayoutParams hyLp = new LinearLayout.LayoutParams(sizeSet.gridWidthNew, sizeSet.gridHeight);
        hyLp.setMarginStart(sizeSet.edge);
        industryView.setLayoutParams(hyLp);
        industryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here a list entry is sent alone, as a one-item list at position 0; with no
                // industry data at all the handler gets null and only dismisses the popup.
                JSONArray hyArray = null;
                if(industryObj != null){
                    hyArray = industryObj;
                }else if(industryList.size() != 0 ){
                    hyArray = industryList.get(0);
                }
                handleGridViewClick(hyArray);
            }
        });
        llHY.addView(industryView);

        LinearLayout.LayoutParams hyLp2 = new LinearLayout.LayoutParams(sizeSet.gridWidthNew, sizeSet.gridHeight);
        hyLp2.setMarginStart(sizeSet.horSpace);
        // The second industry column exists only in the three-column layout; with two columns the
        // row holds a single cell and no placeholder.
        if(columnNum == 3){
            if(industryList.size() == 2){
                industryView2 = LayoutInflater.from(mContext).inflate(R.layout.hqgg_bk_item_new,null);
                industryView2.findViewById(R.id.bk_grid).setBackground(gd);
                industryView2.findViewById(R.id.bk_grid).getLayoutParams().height = (int)(sizeSet.gridHeight*0.72f);
                industryView2.setLayoutParams(hyLp2);
                industryView2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(industryList.size() <= 1){
                            return;
                        }
                        JSONArray hyArray = industryList.get(1);
                        handleGridViewClick(hyArray);
                    }
                });
                llHY.addView(industryView2);
            }else{
                /*
                为了让板块的其他对齐，不管是没有行业，还是一个行业，二个行业都要有两栏
                 */
                LinearLayout placeHold = new LinearLayout(mContext);
                placeHold.setLayoutParams(hyLp2);
                llHY.addView(placeHold);
            }
        }


        if(industryObj == null){
            if(industryList != null && industryList.size() > 0 ){
                llBK.addView(llHY);
            }
        }else{
            llBK.addView(llHY);
        }

        View vConcep = createConceptBlockNew();
        if(vConcep != null){
            llBK.addView(vConcep);
        }

        View vStyle = createStyleBlockNew();
        if(vStyle != null){
            llBK.addView(vStyle);
        }


        //地区
        TextView tvBKArea = new TextView(mContext);
        tvBKArea.setText("地区");
        tvBKArea.setTextSize(sizeSet.bkNameSize);
        tvBKArea.setTextColor(colorSet.bkNameColor);
        tvBKArea.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams lspBkTxt = new LinearLayout.LayoutParams(sizeSet.gridWidthNew, LinearLayout.LayoutParams.MATCH_PARENT);
        lspBkTxt.setMarginStart(sizeSet.edge);
        tvBKArea.setLayoutParams(lspBkTxt);

        areaView = LayoutInflater.from(mContext).inflate(R.layout.hqgg_bk_item_new,null);
        areaView.findViewById(R.id.bk_grid).setBackground(gd);
        areaView.findViewById(R.id.bk_grid).getLayoutParams().height = (int)(sizeSet.gridHeight*0.72f);
        areaView.setLayoutParams(hyLp);
        areaView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONArray preArray = areaObj;
                handleGridViewClick(preArray);
            }
        });
        if(areaObj != null){
            llBK.addView(tvBKArea);
            llBK.addView(areaView);
        }

        return llBK;
    }

    /**
     * 所属指数 ---使用的ZSGridViewAdapter
     */
    public View createZSView(){
        LinearLayout llBK = new LinearLayout(mContext);
        llBK.setOrientation(LinearLayout.VERTICAL);

        //所属指数
        TextView tvBlock = new TextView(mContext);
        tvBlock.setText("所属指数");
        tvBlock.setTextSize(sizeSet.titleSize);
        tvBlock.setTextColor(colorSet.titleColor);
        tvBlock.setGravity(Gravity.CENTER_VERTICAL);
        GGToolUtil.setTextBoldStyle(tvBlock,sizeSet.titleFont.m_bBold);
        LinearLayout.LayoutParams lpTxt = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, sizeSet.titleHeight);
        lpTxt.setMargins(sizeSet.edge, sizeSet.verSpace, 0, sizeSet.verSpace);
        tvBlock.setLayoutParams(lpTxt);
        llBK.addView(tvBlock);

        View vZs = createZsBlockNew();

        if(vZs != null){
            llBK.addView(vZs);
        }
        return llBK;
    }

    //概念
    public View createConceptBlockNew(){
        if(conceptList.size() == 0){
            return null;
        }
        LinearLayout llBK = new LinearLayout(mContext);
        llBK.setOrientation(LinearLayout.VERTICAL);
        llBK.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        //概念
        TextView tvConcept = new TextView(mContext);
        tvConcept.setText("概念");
        tvConcept.setTextSize(sizeSet.bkNameSize);
        tvConcept.setTextColor(colorSet.bkNameColor);
        tvConcept.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams lspBkTxt = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, sizeSet.titleHeight);
        lspBkTxt.setMarginStart(sizeSet.edge);
        tvConcept.setLayoutParams(lspBkTxt);
        llBK.addView(tvConcept);

        GridView gridView = new GridView(mContext);
        gridView.setNumColumns(columnNum);
        gridView.setColumnWidth(sizeSet.gridWidthNew);
        gridView.setHorizontalSpacing(sizeSet.horSpace);
        gridView.setVerticalSpacing(sizeSet.verSpace);
        gridView.setStretchMode(GridView.NO_STRETCH);
        gridView.setVerticalScrollBarEnabled(false);
        gridView.setOverScrollMode(GridView.OVER_SCROLL_NEVER);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        conceptAdapter = new GridViewAdapter(mContext);
        gridView.setAdapter(conceptAdapter);
        // The click reads the live conceptList by position rather than the adapter's copy, and
        // checks bounds since a refresh may refill the list.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(conceptList == null || conceptList.size() <= position){
                    return;
                }
                handleGridViewClick(conceptList,position);
            }
        });
        // Fixed height of conceptLine rows, each gridHeight plus verSpace: 5 concepts in 3 columns
        // give 2 rows, so 2 * (gridHeight + verSpace).
        LinearLayout.LayoutParams interLayoutLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, conceptLine*(sizeSet.gridHeight+sizeSet.verSpace));
        interLayoutLp.setMarginStart(sizeSet.edge);
        llBK.addView(gridView,interLayoutLp);
        return llBK;
    }

    //风格
    public View createStyleBlockNew(){
        if(styleList.size() == 0){
            return null;
        }
        LinearLayout llBK = new LinearLayout(mContext);
        llBK.setOrientation(LinearLayout.VERTICAL);
        llBK.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        //风格
        TextView tvStyle = new TextView(mContext);
        tvStyle.setText("风格");
        tvStyle.setTextSize(sizeSet.bkNameSize);
        tvStyle.setTextColor(colorSet.bkNameColor);
        tvStyle.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams lspBkTxt = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, sizeSet.titleHeight);
        lspBkTxt.setMarginStart(sizeSet.edge);
        tvStyle.setLayoutParams(lspBkTxt);
        llBK.addView(tvStyle);

        GridView gridView = new GridView(mContext);
        gridView.setNumColumns(columnNum);
        gridView.setColumnWidth(sizeSet.gridWidthNew);
        gridView.setHorizontalSpacing(sizeSet.horSpace);
        gridView.setVerticalSpacing(sizeSet.verSpace);
        gridView.setStretchMode(GridView.NO_STRETCH);
        gridView.setVerticalScrollBarEnabled(false);
        gridView.setOverScrollMode(GridView.OVER_SCROLL_NEVER);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        styleAdapter = new GridViewAdapter(mContext);
        gridView.setAdapter(styleAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(styleList == null || styleList.size() <= position){
                    return;
                }
                handleGridViewClick(styleList,position);
            }
        });
        LinearLayout.LayoutParams interLayoutLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, styleLine*(sizeSet.gridHeight+sizeSet.verSpace));
        interLayoutLp.setMarginStart(sizeSet.edge);
        llBK.addView(gridView,interLayoutLp);
        return llBK;
    }

    //指数
    public View createZsBlockNew(){
        //指数的所属指数使用GridView实现
        LinearLayout llBK = new LinearLayout(mContext);
        llBK.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        GridView gridView = new GridView(mContext);
        gridView.setNumColumns(columnNum);
        gridView.setColumnWidth(sizeSet.gridWidthNew);
        gridView.setHorizontalSpacing(sizeSet.horSpace);
        gridView.setVerticalSpacing(sizeSet.verSpace);
        gridView.setStretchMode(GridView.NO_STRETCH);
        gridView.setVerticalScrollBarEnabled(false);
        gridView.setOverScrollMode(GridView.OVER_SCROLL_NEVER);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        zsAdapter = new ZSGridViewAdapter(mContext);
        gridView.setAdapter(zsAdapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(glzsList == null || glzsList.size() <= position){
                    return;
                }
                handleZSGridViewClick(glzsList,position);
            }
        });

        // Height is zsLine rows plus half a cell: 4 indexes in 3 columns give 2 rows, so 2 *
        // (gridHeight + verSpace) + gridHeight / 2.
        LinearLayout.LayoutParams lvLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                zsLine*(sizeSet.gridHeight+sizeSet.verSpace) + (int)(sizeSet.gridHeight*0.5f));
        lvLp.setMarginStart(sizeSet.edge);
        llBK.addView(gridView,lvLp);
        return llBK;
    }

    //head
    public View createHeadView() {
        RelativeLayout ll = new RelativeLayout(mContext);
        ll.setGravity(Gravity.CENTER_VERTICAL);
        ll.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, sizeSet.titleHeight));

        //左   盘口数据
        TextView tvLeft = new TextView(mContext);
        tvLeft.setId(View.generateViewId());
        tvLeft.setText("盘口数据");
        tvLeft.setTextColor(colorSet.titleColor);
        tvLeft.setTextSize(sizeSet.titleSize);
        tvLeft.setGravity(Gravity.CENTER_VERTICAL);
        GGToolUtil.setTextBoldStyle(tvLeft,sizeSet.titleFont.m_bBold);
        RelativeLayout.LayoutParams lpLeft = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lpLeft.setMarginStart(sizeSet.edge);
        lpLeft.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        tvLeft.setLayoutParams(lpLeft);
        ll.addView(tvLeft);

        ImageView ivHelp = new ImageView(mContext);
        ivHelp.setImageDrawable(tdxPicManage.getInstance().GetCacheDrawable("gg_description"));
        ivHelp.setId(View.generateViewId());

        // Closes the popup if it is showing, then opens the help page by its UI id.
        ivHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mPopupView != null && mPopupView.isShowing()){
                    mPopupView.dismiss();
                }
                tdxProcessHq.getInstance().OpenUIItemByID("HQGG_ZDYPK_HELP", null);
            }
        });
        RelativeLayout.LayoutParams lpHelp = new RelativeLayout.LayoutParams(sizeSet.imageHeight, sizeSet.imageHeight);
        lpHelp.setMarginStart(tdxAppFuncs.getInstance().GetValueByVRate(2));
        lpHelp.setMarginEnd(tdxAppFuncs.getInstance().GetValueByVRate(2));
        lpHelp.addRule(RelativeLayout.CENTER_VERTICAL);
        lpHelp.addRule(RelativeLayout.RIGHT_OF, tvLeft.getId());
        ivHelp.setLayoutParams(lpHelp);
        ll.addView(ivHelp);

        //开盘盘口数据
        TextView tvOpen = new TextView(mContext);
        // openStaus comes from InitInfo in style 1; an empty value gives an empty label rather
        // than empty brackets.
        String openText;
        if(!TextUtils.isEmpty(openStaus)){
            openText = "(" + openStaus + ")";
        }else{
            openText = "";
        }
        tvOpen.setText(openText);
        tvOpen.setTextColor(colorSet.nameColor);
        // The size is derived from subTitleSize and the text length by
        // ProcessTextSizeByStrLenASCII.
        float mTextSize = tdxStaticHqFuns.ProcessTextSizeByStrLenASCII(sizeSet.subTitleSize, openText, 35.0f);
        tvOpen.setTextSize(mTextSize);
        tvOpen.setGravity(Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams lpRight = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lpRight.addRule(RelativeLayout.RIGHT_OF,ivHelp.getId());
        tvOpen.setLayoutParams(lpRight);
        ll.addView(tvOpen);

        //自定义编辑按钮
        if(subSort == 1){
            addCustomEditButton(ll);
        }
        return ll;
    }

    /**
     * Adds an edit icon at the right edge and a 自定义 label to its left; both open the custom editor
     * through handleClick. A null parent is ignored.
     */
    public void addCustomEditButton(RelativeLayout ll){
        if(ll == null) return;
        ImageView ivEdit = new ImageView(mContext);
        ivEdit.setImageDrawable(tdxPicManage.getInstance().GetCacheDrawable("gg_custom_edit"));
        ivEdit.setId(View.generateViewId());
        RelativeLayout.LayoutParams lpEdit = new RelativeLayout.LayoutParams(sizeSet.imageHeight, sizeSet.imageHeight);

        lpEdit.setMarginEnd(sizeSet.edge);
        lpEdit.addRule(RelativeLayout.CENTER_VERTICAL);
        lpEdit.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        ivEdit.setLayoutParams(lpEdit);
        ivEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleClick();
            }
        });
        ll.addView(ivEdit);


        TextView tvEdit = new TextView(mContext);
        tvEdit.setText("自定义");
        tvEdit.setId(View.generateViewId());
        tvEdit.setTextColor(colorSet.nameColor);
        tvEdit.setTextSize(sizeSet.nameSize);
        tvEdit.setGravity(Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams lpEditTxt = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lpEditTxt.addRule(RelativeLayout.LEFT_OF,ivEdit.getId());
        tvEdit.setLayoutParams(lpEditTxt);
        tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleClick();
            }
        });
        ll.addView(tvEdit);
    }


    //所属板块 点击某一项，发送通知打开对应品种  JSONArray(类型,setcode,代码,名称,...)
    public void handleGridViewClick(JSONArray hyArray){
        if(mPopupView != null){
            mPopupView.dismiss();
        }
        if(hyArray == null || hyArray.length() < 6){
            return;
        }

        try {
            tdxCallBackMsg msg = new tdxCallBackMsg("GGVIEW");
            JSONArray array = new JSONArray();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("zqdm", hyArray.opt(2));
            jsonObject.put("ZQNAME", hyArray.opt(3));
            jsonObject.put("setcode",Integer.parseInt((String) hyArray.opt(1)));
            array.put(jsonObject);
            msg.SetParam(array);
            // The message carries the list first and the selected position second.
            msg.SetParam(0);
            tdxAppFuncs.getInstance().GetRootView().SendNotify(268496899, 0,
                    msg.GetMsgString(), 0L);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends every entry of hyList, each mapped from positions 1 to 3, with position marking the
     * tapped one; tapping the third concept sends all concepts and 2.
     */
    public void handleGridViewClick(List<JSONArray> hyList, int position){//所属板块
        if(mPopupView != null){
            mPopupView.dismiss();
        }
        try {
            tdxCallBackMsg msg = new tdxCallBackMsg("GGVIEW");
            JSONArray array = new JSONArray();
            for (int i = 0; i < hyList.size(); i++){
                JSONArray jsonArray = hyList.get(i);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("zqdm", jsonArray.opt(2));
                jsonObject.put("ZQNAME", jsonArray.opt(3));
                jsonObject.put("setcode",Integer.parseInt((String) jsonArray.opt(1)));
                array.put(jsonObject);
            }
            msg.SetParam(array);
            msg.SetParam(position);
            tdxAppFuncs.getInstance().GetRootView().SendNotify(268496899, 0,
                    msg.GetMsgString(), 0L);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as the list form of handleGridViewClick, but index entries start with the setcode, so
     * code, name and setcode come from positions 1, 2 and 0.
     */
    public void handleZSGridViewClick(List<JSONArray> hyList, int position){//所属指数
        if(mPopupView != null){
            mPopupView.dismiss();
        }
        try {
            tdxCallBackMsg msg = new tdxCallBackMsg("GGVIEW");
            JSONArray array = new JSONArray();
            for (int i = 0; i < hyList.size(); i++){
                JSONArray jsonArray = hyList.get(i);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("zqdm", jsonArray.opt(1));
                jsonObject.put("ZQNAME", jsonArray.opt(2));
                jsonObject.put("setcode",Integer.parseInt((String) jsonArray.opt(0)));
                array.put(jsonObject);
            }
            msg.SetParam(array);
            msg.SetParam(position);
            tdxAppFuncs.getInstance().GetRootView().SendNotify(268496899, 0,
                    msg.GetMsgString(), 0L);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Dismisses the popup and opens the custom editor with fixed bundle values, not the shown
     * security's code.
     */
    public void handleClick(){
        if(mPopupView != null){
            mPopupView.dismiss();
        }
        Bundle bundle = new Bundle();
        bundle.putString("code", "000001");
        bundle.putInt("setCode", 0);
        bundle.putInt("leastNum", 10);
        tdxProcessHq.getInstance().OpenUIItemByID("HQ_GGZDYPK", bundle);
    }

    /**
     * Requests the related indexes for the stored security. A failure while building the JSON is
     * printed and the request is still sent.
     */
    private void requestGLZS(boolean firstOrNot){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("setcode", zqSetCode);
            jsonObject.put("code", zqCode);
            jsonObject.put("blockid", "Stock_GLHQ_ZS");//取关联指数块，（setcode，代码，名称，最新价，昨收）
        } catch (JSONException e) {
            e.printStackTrace();
        }

        tdxTx.mtdxTxEngine.GetSessionMgrProtocol().
                SendHqReq("HQREQ_XMLBLOCK",jsonObject.toString(), new ITdxHqRecCallBack() {
                    @Override
                    public void onHqRec(Object obj, int flag, String handler, String reqJson, String recJson) {
                        try {
                            // The reply text is read from the buf field of the reqJson argument
                            // and parsed as an array of entries; non-array entries are skipped.
                            JSONObject jsonObject = new JSONObject(reqJson);
                            String stockInfo = jsonObject.optString("buf");
                            JSONArray resObj = new JSONArray(stockInfo);
                            glzsList.clear();
                            View contentView = null;
                            for (int j = 0;j < resObj.length();j++){
                                JSONArray zsItem = resObj.optJSONArray(j);
                                if(zsItem != null){
                                    glzsList.add(zsItem);
                                }
                            }
                            // Rows round up: 7 indexes in 3 columns give 7 / 3 = 2 plus 1, so 3
                            // rows.
                            zsLine = glzsList.size()%columnNum==0? glzsList.size()/columnNum : glzsList.size()/columnNum + 1;
                            if(glzsList.size() > 0 && firstOrNot){
                                // Resizes only while scrollHeight still holds the V(560) default
                                // from SizeSet; once the block reply has set it, this branch is
                                // skipped.
                                if(sizeSet.scrollHeight == tdxAppFuncs.getInstance().GetValueByVRate(560)){
                                    sizeSet.scrollHeight = 2*sizeSet.titleHeight + mTopHeight;
                                    // Base is two title rows plus the panel, then zsLine + 1 grid
                                    // rows. Example: maxPopHeight 1000, base 300, gridHeight 90
                                    // and verSpace 10 leave room for 7 rows; 3 index rows need 4,
                                    // giving 700. With 8 index rows, 9 exceed 7, so 7 rows plus 45
                                    // give 1045, then capped to 1000.
                                    int moneyNum = zsLine+1;
                                    int num2 = (maxPopHeight - sizeSet.scrollHeight)/(sizeSet.gridHeight + sizeSet.verSpace);
                                    int advanceTop = 0;
                                    if(num2 <= moneyNum){//超出屏幕的布局要微微顶部，让第二栏完整能看到
                                        moneyNum = num2;
                                        advanceTop = (int)(sizeSet.gridHeight*0.5f);
                                    }
                                    sizeSet.scrollHeight = sizeSet.scrollHeight + moneyNum * (sizeSet.gridHeight +sizeSet.verSpace) + advanceTop;

                                    if(sizeSet.scrollHeight > maxPopHeight && maxPopHeight > 0){
                                        sizeSet.scrollHeight = maxPopHeight;
                                    }
                                }
                            }

                            // The section is appended only on firstOrNot replies with entries;
                            // refreshes just update the adapter.
                            if(popupMore != null && firstOrNot && (glzsList.size() > 0)){
                                contentView = createZSView();
                                popupMore.addView(contentView);
                            }

                            /*
                            这里一定要刷新布局，设置滚动区域的高度
                             */
                            if(mLayout != null && firstOrNot && popupMore.getChildCount() > 2){
                                View firstChild = mLayout.getChildAt(0);
                                if(firstChild != null && (firstChild instanceof ScrollView)){
                                    firstChild.getLayoutParams().height = sizeSet.scrollHeight;
                                }
                                mLayout.requestLayout();
                            }

                            // An empty reply leaves the adapter showing its previous entries.
                            if(glzsList.size() > 0){
                                if(zsAdapter != null){
                                    zsAdapter.setInfoList(glzsList);
                                    zsAdapter.notifyDataSetChanged();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    // Request failures are ignored; the lists and views keep their previous state.
                    @Override
                    public void exception(int i, String s) {
                    }
                });
    }

    /**
     * Requests the blocks the stored security belongs to. On a firstOrNot call the index request
     * is sent from inside this reply, so it goes out only after this reply arrives.
     */
    private void requestGLInfoNew(boolean firstOrNot){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("setcode", zqSetCode);
            jsonObject.put("code", zqCode);
            jsonObject.put("blockid", "Stock_GLHQ");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        tdxTx.mtdxTxEngine.GetSessionMgrProtocol().
                SendHqReq("HQREQ_XMLBLOCK",jsonObject.toString(), new ITdxHqRecCallBack() {
                    @Override
                    public void onHqRec(Object obj, int flag, String handler, String reqJson, String recJson) {
                        if(firstOrNot){
                            requestGLZS(firstOrNot);
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(reqJson);
                            String stockInfo = jsonObject.optString("buf");
                            JSONArray resObj = new JSONArray(stockInfo);
                            // industryList, conceptList and styleList are rebuilt from scratch on
                            // every reply.
                            industryList.clear();
                            conceptList.clear();
                            styleList.clear();
                            View contentView = null;
                            for (int j = 0;j < resObj.length();j++){
                                JSONArray blockItem = resObj.optJSONArray(j);
                                // Position 0 is the block type; types not matched below are
                                // dropped.
                                String type = blockItem.optString(0);
                                if("2".equals(type)){//行业
                                    industryObj = blockItem;
                                }else if("3".equals(type)){//地区
                                    areaObj = blockItem;
                                }else if("4".equals(type) || "21".equals(type) || "31".equals(type)){//概念
                                    conceptList.add(blockItem);
                                }else if("5".equals(type)){//风格
                                    styleList.add(blockItem);
                                }else if("12".equals(type) || "20".equals(type) || "30".equals(type)){//其他行业分类
                                    industryList.add(blockItem);
                                }
                            }
                            // Rounded-up row counts: 5 concepts in 3 columns give 2 rows and 2
                            // styles give 1.
                            conceptLine = conceptList.size()%columnNum==0? conceptList.size()/columnNum : conceptList.size()/columnNum + 1;
                            styleLine = styleList.size()%columnNum==0? styleList.size()/columnNum : styleList.size()/columnNum + 1;

                            if(resObj.length() > 0 && firstOrNot){//进行滚动高度的重新计算
                                // Sizing runs only when the block section will be shown and the
                                // row height is non-zero, which also guards the division below. It
                                // overwrites scrollHeight, so an index reply arriving later skips
                                // its own sizing.
                                if(hyFlag == 1 && ((sizeSet.gridHeight + sizeSet.verSpace) != 0)){//显示所属板块的时候需要重新计算
                                    sizeSet.scrollHeight = sizeSet.titleHeight*7+mTopHeight;//网格以外的标题行高度
                                    // Grid rows to reserve: concept rows plus style rows, plus 2
                                    // when an industry row (industryObj or a non-empty
                                    // industryList) and areaObj are both present, otherwise plus
                                    // 1. Example: 5 concepts and 2 styles in 3 columns with both
                                    // present gives 2 + 1 + 2 = 5 rows.
                                    int moneyNum = (industryObj == null && industryList.size() == 0) || areaObj == null ? conceptLine + styleLine + 1 : conceptLine + styleLine + 2; //网格的行数
                                    // num2 is how many grid rows fit below the fixed part.
                                    // Example: maxPopHeight 1500, base 700 and a row of 100 give
                                    // num2 = 8; 5 wanted rows fit, giving 700 + 500 = 1200.
                                    int num2 = (maxPopHeight - sizeSet.scrollHeight)/(sizeSet.gridHeight + sizeSet.verSpace);
                                    int advanceTop = 0;//预留的尺寸要微微顶部，让第二栏完整能看到
                                    if(num2 <= moneyNum){
                                        moneyNum = num2;
                                        advanceTop = (int)(sizeSet.gridHeight*0.5f);
                                    }
                                    sizeSet.scrollHeight = sizeSet.scrollHeight + moneyNum * (sizeSet.gridHeight +sizeSet.verSpace) + advanceTop;
                                    // The cap applies only once maxPopHeight is known, that is
                                    // after getPopupWindowHeight has run.
                                    if(sizeSet.scrollHeight > maxPopHeight && maxPopHeight > 0){
                                        sizeSet.scrollHeight = maxPopHeight;
                                    }
                                }

                            }

                            // The block section is appended on a non-empty firstOrNot reply with
                            // hyFlag 1, in the variant picked by gridStyle; its cells are then
                            // bound by refreshBlockView, which runs on every reply.
                            if(popupMore != null && firstOrNot && (hyFlag == 1) && resObj.length() > 0){
                                if(gridStyle == 1){
                                    contentView = createBKViewNewer();
                                }else{
                                    contentView = createBKViewNew();
                                }
                                popupMore.addView(contentView);
                            }
                            refreshBlockView();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void exception(int i, String s) {
                    }
                });
    }

    /**
     * Binds the stored block data into the industry and area cells and hands the concept and style
     * lists to their adapters. Cells that were never built are skipped by the null checks.
     */
    private void refreshBlockView(){
        //行业显示两个或者三个
        if(industryView != null && industryObj != null && industryObj.length() > 6){
            hideLimitBadges(industryView);
            TextView tname = industryView.findViewById(R.id.item_name);
            tname.setText(industryObj.optString(3));
            tname.setTextColor(colorSet.nameColor);
            tname.setTextSize(sizeSet.nameSize);

            TextView tzdf = industryView.findViewById(R.id.item_zdf);
            String price = industryObj.optString(4);
            String preclose = industryObj.optString(5);
            tzdf.setTextColor(colorSet.levelColor);
            tzdf.setTextSize(sizeSet.zdfSize);
            setValueColor(price,preclose,tzdf);

            String zt = industryObj.optString(6);
            String dt = industryObj.optString(7);
            int ztNum = tdxTransfersDataTypeUtil.GetParseInt(zt);
            int dtNum = tdxTransfersDataTypeUtil.GetParseInt(dt);

            // gridStyle 0 shows one badge with the 涨停 prefix and a background; gridStyle 1 shows
            // the two counts as bare numbers in separate views.
            if(gridStyle == 0){
                if(ztNum > 0){
                    TextView tzt = industryView.findViewById(R.id.bk_zt);
                    tzt.setVisibility(View.VISIBLE);
                    tzt.setBackground(tdxAppFuncs.getInstance().GetResDrawable("bk_zt_bg"));
                    zt = "涨停" + zt;
                    tzt.setText(zt);
                    tzt.setTextSize(sizeSet.ztSize);
                }
            }else{
                //跌停： 溢出不显示
                if(ztNum > 0){
                    TextView tup = industryView.findViewById(R.id.item_up);
                    tup.setVisibility(View.VISIBLE);
                    tup.setText(zt);
                    tup.setTextSize(sizeSet.ztSize);
                }

                if(dtNum > 0){
                    TextView tdown = industryView.findViewById(R.id.item_down);
                    tdown.setVisibility(View.VISIBLE);

                    tdown.setText(dt);
                    tdown.setTextSize(sizeSet.ztSize);
                }
            }
        }

        // Runs after the industryObj block, so when both sources exist the first cell ends up
        // showing industryList entry 0.
        if(industryList.size() != 0){
            if(industryView != null){
                hideLimitBadges(industryView);
                TextView tname = industryView.findViewById(R.id.item_name);
                tname.setText(industryList.get(0).optString(3));
                tname.setTextColor(colorSet.nameColor);
                tname.setTextSize(sizeSet.nameSize);

                TextView tzdf = industryView.findViewById(R.id.item_zdf);
                String price = industryList.get(0).optString(4);
                String preclose = industryList.get(0).optString(5);
                tzdf.setTextColor(colorSet.levelColor);
                tzdf.setTextSize(sizeSet.zdfSize);
                setValueColor(price,preclose,tzdf);

                String zt;
                // Limit counts are replaced by empty text for Hong Kong and US securities.
                if(isHKorMGStock()){//港股不显示
                    zt = "";
                }else{
                    zt = industryList.get(0).optString(6);
                }

                String dt;
                if(isHKorMGStock()){//港股不显示
                    dt = "";
                }else{
                    dt = industryList.get(0).optString(7);
                }
                int ztNum = tdxTransfersDataTypeUtil.GetParseInt(zt);
                int dtNum = tdxTransfersDataTypeUtil.GetParseInt(dt);

                if(gridStyle == 0){
                    if(ztNum > 0){
                        TextView tzt = industryView.findViewById(R.id.bk_zt);
                        tzt.setVisibility(View.VISIBLE);
                        tzt.setBackground(tdxAppFuncs.getInstance().GetResDrawable("bk_zt_bg"));
                        zt = "涨停" + zt;
                        tzt.setText(zt);
                        tzt.setTextSize(sizeSet.ztSize);
                    }
                }else{
                    //跌停： 溢出不显示
                    if(ztNum > 0){
                        TextView tup = industryView.findViewById(R.id.item_up);
                        tup.setVisibility(View.VISIBLE);
                        tup.setText(zt);
                        tup.setTextSize(sizeSet.ztSize);
                    }

                    if(dtNum > 0){
                        TextView tdown = industryView.findViewById(R.id.item_down);
                        tdown.setVisibility(View.VISIBLE);

                        tdown.setText(dt);
                        tdown.setTextSize(sizeSet.ztSize);
                    }
                }
            }
            // The second cell is bound only if it was built, which needed exactly two entries at
            // build time, and the list still has at least two.
            if(industryView2 != null && industryList.size() > 1){
                hideLimitBadges(industryView2);
                TextView tname = industryView2.findViewById(R.id.item_name);
                tname.setText(industryList.get(1).optString(3));
                tname.setTextColor(colorSet.nameColor);
                tname.setTextSize(sizeSet.nameSize);

                TextView tzdf = industryView2.findViewById(R.id.item_zdf);
                String price = industryList.get(1).optString(4);
                String preclose = industryList.get(1).optString(5);
                tzdf.setTextColor(colorSet.levelColor);
                tzdf.setTextSize(sizeSet.zdfSize);
                setValueColor(price,preclose,tzdf);

                String zt;
                if(isHKorMGStock()){//港股不显示
                    zt = "";
                }else{
                    zt = industryList.get(1).optString(6);
                }

                String dt;
                if(isHKorMGStock()){//港股不显示
                    dt = "";
                }else{
                    dt = industryList.get(1).optString(7);
                }
                int ztNum = tdxTransfersDataTypeUtil.GetParseInt(zt);
                int dtNum = tdxTransfersDataTypeUtil.GetParseInt(dt);
                if(gridStyle == 0){
                    if(ztNum > 0){
                        TextView tzt = industryView2.findViewById(R.id.bk_zt);
                        tzt.setVisibility(View.VISIBLE);
                        tzt.setBackground(tdxAppFuncs.getInstance().GetResDrawable("bk_zt_bg"));
                        zt = "涨停" + zt;
                        tzt.setText(zt);
                        tzt.setTextSize(sizeSet.ztSize);
                    }
                }else{
                    //跌停： 溢出不显示
                    if(ztNum > 0){
                        TextView tup = industryView2.findViewById(R.id.item_up);
                        tup.setVisibility(View.VISIBLE);
                        tup.setText(zt);
                        tup.setTextSize(sizeSet.ztSize);
                    }

                    if(dtNum > 0){
                        TextView tdown = industryView2.findViewById(R.id.item_down);
                        tdown.setVisibility(View.VISIBLE);
                        tdown.setText(dt);
                        tdown.setTextSize(sizeSet.ztSize);
                    }
                }
            }
        }

        //地区显示一个
        if(areaView != null && areaObj != null && areaObj.length() > 6){
            hideLimitBadges(areaView);
            TextView tname = areaView.findViewById(R.id.item_name);
            tname.setText(areaObj.optString(3));
            tname.setTextColor(colorSet.nameColor);
            tname.setTextSize(sizeSet.nameSize);

            TextView tzdf = areaView.findViewById(R.id.item_zdf);
            String price = areaObj.optString(4);
            String preclose = areaObj.optString(5);
            tzdf.setTextColor(colorSet.levelColor);
            tzdf.setTextSize(sizeSet.zdfSize);
            setValueColor(price,preclose,tzdf);

            String zt = areaObj.optString(6);
            String dt = areaObj.optString(7);
            int ztNum = tdxTransfersDataTypeUtil.GetParseInt(zt);
            int dtNum = tdxTransfersDataTypeUtil.GetParseInt(dt);
            if(gridStyle == 0){
                if(ztNum > 0){
                    TextView tzt = areaView.findViewById(R.id.bk_zt);
                    tzt.setVisibility(View.VISIBLE);
                    tzt.setBackground(tdxAppFuncs.getInstance().GetResDrawable("bk_zt_bg"));
                    zt = "涨停" + zt ;
                    tzt.setText(zt);
                    tzt.setTextSize(sizeSet.ztSize);
                }
            }else{
                //跌停： 溢出不显示
                if(ztNum > 0){
                    TextView tup = areaView.findViewById(R.id.item_up);
                    tup.setVisibility(View.VISIBLE);
                    tup.setText(zt);
                    tup.setTextSize(sizeSet.ztSize);
                }

                if(dtNum > 0){
                    TextView tdown = areaView.findViewById(R.id.item_down);
                    tdown.setVisibility(View.VISIBLE);
                    tdown.setText(dt);
                    tdown.setTextSize(sizeSet.ztSize);
                }
            }
        }

        // Adapters copy the lists and redraw; an empty list leaves them as they were.
        if(conceptList.size() > 0){
            if(conceptAdapter != null){
                conceptAdapter.setInfoList(conceptList);
                conceptAdapter.notifyDataSetChanged();
            }
        }

        if(styleList.size() > 0){
            if(styleAdapter != null){
                styleAdapter.setInfoList(styleList);
                styleAdapter.notifyDataSetChanged();
            }
        }
    }

    // 港股、美股不显示涨跌停信息
    private boolean isHKorMGStock() {
        if(tdxStaticFuns.IsHKStockDomain(zqSetCode) || tdxStaticFuns.IsMgStockDomain(zqSetCode)) {
            return true;
        }
        return false;
    }


    /**
     * Shared by both adapters; ZSGridViewAdapter fills only name, zdf and zt.
     */
    class ViewHolder{
        TextView name,zdf,zt,up,down;
    }


    /**
     * Adapter for the concept and style grids; entries use the block layout with the name at
     * position 3. getItem and getItemId carry no data, so click handlers index the outer lists by
     * position.
     */
    private class GridViewAdapter extends BaseAdapter{
        private List<JSONArray> infoList;
        private Context mContext;
        public GridViewAdapter(Context mContext){
            this.mContext = mContext;
            infoList = new ArrayList<>();
        }
        /**
         * Copies the list's entries, so later changes to the source list show only after another
         * setInfoList.
         */
        public void setInfoList(List<JSONArray> list) {
            infoList.clear();
            infoList.addAll(list);
        }

        @Override
        public int getCount() {
            return infoList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // A new cell picks its layout from gridStyle and keeps its views in a ViewHolder;
            // recycled cells reuse them.
            if(convertView == null){
                int layoutId;
                if(gridStyle == 1){
                    layoutId = R.layout.hqgg_bk_item_newer;
                }else{
                    layoutId = R.layout.hqgg_bk_item_new;
                }
                convertView = LayoutInflater.from(mContext).inflate(layoutId,null);
                convertView.setLayoutParams(new LinearLayout.LayoutParams(sizeSet.gridWidthNew, sizeSet.gridHeight));
                viewHolder = new ViewHolder();
                viewHolder.name = convertView.findViewById(R.id.item_name);
                viewHolder.zdf = convertView.findViewById(R.id.item_zdf);
                viewHolder.zt = convertView.findViewById(R.id.bk_zt);
                viewHolder.up = convertView.findViewById(R.id.item_up);
                viewHolder.down = convertView.findViewById(R.id.item_down);
                convertView.setTag(viewHolder);
            }else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            JSONArray jsonArray = infoList.get(position);
            TextView tvName = viewHolder.name;
            tvName.setText(jsonArray.optString(3));
            tvName.setTextColor(colorSet.nameColor);
            tvName.setTextSize(sizeSet.nameSize);

            TextView tvZDF = viewHolder.zdf;
            String price = jsonArray.optString(4);
            String preclose = jsonArray.optString(5);
            tvZDF.setTextColor(colorSet.levelColor);
            tvZDF.setTextSize(sizeSet.zdfSize);
            setValueColor(price,preclose,tvZDF);

            String zt;
            if(isHKorMGStock()){//港股不显示
                zt = "";
            }else{
                zt = jsonArray.optString(6);
            }

            String dt;
            if(isHKorMGStock()){//港股不显示
                dt = "";
            }else{
                dt = jsonArray.optString(7);
            }

            int ztNum = tdxTransfersDataTypeUtil.GetParseInt(zt);
            int dtNum = tdxTransfersDataTypeUtil.GetParseInt(dt);
            // Each branch sets visibility both ways, since a recycled cell may still show a badge
            // from an earlier entry.
            if(gridStyle == 0){
                if(ztNum > 0){
                    TextView tvZT = viewHolder.zt;
                    tvZT.setVisibility(View.VISIBLE);
                    tvZT.setBackground(tdxAppFuncs.getInstance().GetResDrawable("bk_zt_bg"));
                    zt = "涨停" + zt;
                    tvZT.setText(zt);
                    tvZT.setTextSize(sizeSet.ztSize);
                }else{
                    viewHolder.zt.setVisibility(View.GONE);
                }
            }else{
                //跌停： 溢出不显示
                if(ztNum > 0){
                    TextView tvup = viewHolder.up;
                    tvup.setVisibility(View.VISIBLE);
                    tvup.setText(zt);
                    tvup.setTextSize(sizeSet.ztSize);
                }else{
                    viewHolder.up.setVisibility(View.GONE);
                }

                if(dtNum > 0){
                    TextView tvdown = viewHolder.down;
                    tvdown.setVisibility(View.VISIBLE);
                    tvdown.setText(dt);
                    tvdown.setTextSize(sizeSet.ztSize);
                }else{
                    viewHolder.down.setVisibility(View.GONE);
                }
            }

            // A new background is made on each bind; in gridStyle 0 it is rounded and bk_grid is
            // set to 72% of gridHeight.
            GradientDrawable gd = new GradientDrawable();
            gd.setShape(GradientDrawable.RECTANGLE);
            gd.setColor(colorSet.gridBackColor);
            if(gridStyle == 0){
                gd.setCornerRadius(12f);
                convertView.findViewById(R.id.bk_grid).getLayoutParams().height = (int)(sizeSet.gridHeight*0.72f);
            }
            convertView.findViewById(R.id.bk_grid).setBackground(gd);
            return convertView;
        }
    }

    /**
     * Adapter for the index grid; entries follow the index layout of setcode, code, name, price
     * and previous close, and no limit badges are shown.
     */
    private class ZSGridViewAdapter extends BaseAdapter{
        private List<JSONArray> infoList;
        private Context mContext;
        public ZSGridViewAdapter(Context mContext){
            this.mContext = mContext;
            infoList = new ArrayList<>();
        }
        public void setInfoList(List<JSONArray> list) {
            infoList.clear();
            infoList.addAll(list);
        }

        @Override
        public int getCount() {
            return infoList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if(convertView == null){

                int layoutId;
                if(gridStyle == 1){
                    layoutId = R.layout.hqgg_bk_item_newer;
                }else{
                    layoutId = R.layout.hqgg_bk_item_new;
                }
                convertView = LayoutInflater.from(mContext).inflate(layoutId,null);
                convertView.setLayoutParams(new LinearLayout.LayoutParams(sizeSet.gridWidthNew, sizeSet.gridHeight));
                viewHolder = new ViewHolder();
                viewHolder.name = convertView.findViewById(R.id.item_name);
                viewHolder.zdf = convertView.findViewById(R.id.item_zdf);
                viewHolder.zt = convertView.findViewById(R.id.bk_zt);
                convertView.setTag(viewHolder);
            }else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            JSONArray jsonArray = infoList.get(position);
            //setcode, 代码, 名称, 最新价, 昨收
            TextView tvName = viewHolder.name;
            tvName.setText(jsonArray.optString(2));
            tvName.setTextColor(colorSet.nameColor);
            tvName.setTextSize(sizeSet.nameSize);

            TextView tvZDF = viewHolder.zdf;
            String price = jsonArray.optString(3);
            String preclose = jsonArray.optString(4);
            tvZDF.setTextColor(colorSet.levelColor);
            tvZDF.setTextSize(sizeSet.zdfSize);
            setValueColor(price,preclose,tvZDF);

            GradientDrawable gd = new GradientDrawable();
            gd.setShape(GradientDrawable.RECTANGLE);
            gd.setColor(colorSet.gridBackColor);
            if(gridStyle == 0){
                gd.setCornerRadius(12f);
                convertView.findViewById(R.id.bk_grid).getLayoutParams().height = (int)(sizeSet.gridHeight*0.72f);
            }
            convertView.findViewById(R.id.bk_grid).setBackground(gd);
            return convertView;
        }
    }

    // A refresh may bring a count of zero: the badges shown before are hidden, and only the
    // counts above zero show them again.
    private void hideLimitBadges(View v){
        if(gridStyle == 0){
            v.findViewById(R.id.bk_zt).setVisibility(View.GONE);
        }else{
            v.findViewById(R.id.item_up).setVisibility(View.GONE);
            v.findViewById(R.id.item_down).setVisibility(View.GONE);
        }
    }

    /**
     * Writes the change from the previous close as a percentage. Bad input in either field shows
     * -- and keeps the caller's colour; price text 0.00 shows 0.00% with no division. Example:
     * price 10.50 and previous close 10.00 give (10.50 - 10.00) * 100 / 10.00 = 5.00%, shown as
     * +5.00% when mMorePopBkStyle is 1, in upColor.
     */
    private void setValueColor(String price, String preclose, TextView tv){
        String ggzdf;
        DecimalFormat decimalFormat = new DecimalFormat("#0.00");
        if(ToolUtil.isIllegalInput(price) || ToolUtil.isIllegalInput(preclose)){
            ggzdf = "--";
            tv.setText(ggzdf);
            return;
        }else if("0.00".equals(price)){
            ggzdf = "0.00%";
            tv.setText(ggzdf);
        }else{
            float flzdf = (Float.parseFloat(price) - Float.parseFloat(preclose))*100.0f/Float.parseFloat(preclose);
            // Changes within 0.0001 percent either way count as flat and keep the caller's colour.
            if(flzdf > 0.0001f){
                ggzdf = decimalFormat.format(flzdf)+"%";
                if(mMorePopBkStyle == 1){
                    ggzdf = "+" + ggzdf;
                }
                tv.setText(ggzdf);
                tv.setTextColor(colorSet.upColor);
            }else if(flzdf < -0.0001f){
                ggzdf = decimalFormat.format(flzdf)+"%";
                tv.setText(ggzdf);
                tv.setTextColor(colorSet.downColor);
            }else{
                ggzdf = decimalFormat.format(flzdf)+"%";
                tv.setText(ggzdf);
            }
        }
    }

    /**
     * getPopupWindowHeight subtracts this value from the anchor's bottom edge, so it should be set
     * before showing.
     */
    public void setScrollY(int y){
        scrollY = y;
    }

    /**
     * Builds a new PopupWindow and content tree on every call, replacing the previous ones, so
     * SetData and SetViewOemListener must follow it. The height is measured after the content
     * exists, which also sets maxPopHeight for the request callbacks.
     */
    public void ShowPopWindow(View v){
        if(v == null) return;
        mPopupView = new PopupWindow(mContext);
        mPopupView.setContentView(InitView(mContext));
        mPopupView.setOutsideTouchable(true);
        mPopupView.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        int height = getPopupWindowHeight(v);
        mPopupView.setHeight(height);
        // Focusable with a background drawable set, so touches outside dismiss the window and fire
        // the close listener.
        mPopupView.setFocusable(true);
        mPopupView.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupView.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if(mOnClosePopListener != null){
                    mOnClosePopListener.ClosePop();
                }
            }
        });
        mPopupView.showAsDropDown(v);
    }

    /**
     * Builds the window and its content only on the first call; later calls show the same window
     * again, with the height measured the first time and any sections appended earlier still in
     * place.
     */
    public void ShowPopWindow(View v,int y_offset){
        if(v == null) return;

        if(mPopupView == null){//第一次才进行构造
            mPopupView = new PopupWindow(mContext);
            mPopupView.setContentView(InitView(mContext));
            mPopupView.setOutsideTouchable(true);
            mPopupView.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            int height = getPopupWindowHeight(v);
            mPopupView.setHeight(height);
            mPopupView.setFocusable(true);
            mPopupView.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mPopupView.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if(mOnClosePopListener != null){
                        mOnClosePopListener.ClosePop();
                    }
                }
            });
        }
        mPopupView.showAsDropDown(v);
    }

    /**
     * Sizes the popup from the main view's height, minus the anchor's bottom when that is more
     * than 10. Example: main view 2000, anchor bottom 600 and scrollY 100 give anchorBottom 500
     * and a height of 1500; with a bottom bar of 150, maxPopHeight becomes 1350.
     */
    public int getPopupWindowHeight(View anchor){
        int popViewHeight = 0;
        UIViewBase curView = tdxAppFuncs.getInstance().GetCurView();
        if(curView != null && tdxAppFuncs.getInstance().GetCurView().GetShowView() != null){
            popViewHeight = tdxAppFuncs.getInstance().GetCurView().
                    GetShowView().getHeight();//使用主界面的高度
        }
        int anchorBottom = anchor.getBottom() - scrollY;
        if(popViewHeight != 0){
            maxPopHeight = popViewHeight-anchorBottom-tdxAppFuncs.getInstance().GetBottomBarHeight();
        }
        int height = 0;
        // Fallback used only when the main view height is unknown: on API 24 and above, the screen
        // height minus the anchor's visible bottom; below 24 the result is 0.
        if(Build.VERSION.SDK_INT >= 24){
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            height = (anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom);
        }
        if(popViewHeight != 0){
            return popViewHeight-(anchorBottom > 10?anchorBottom:0);
        }
        return height;
    }

    /**
     * Dismissal also fires the close listener set through SetOnClosePopListener.
     */
    public void ClosePopWindow(){
        if(mPopupView != null){
            mPopupView.dismiss();
        }
    }
    public void SetOnClosePopListener(OnClosePopListener onClosePopListener){
        mOnClosePopListener = onClosePopListener;
    }
    /**
     * Called from the dismiss listener, so every way of closing, including cell clicks and the
     * dimmed area, reaches it.
     */
    public interface OnClosePopListener{
        void ClosePop();
    }

    /**
     * Re-sends both requests with firstOrNot false, so only the data and adapters update; no
     * sections are added and the scroll height stays. mPopupView must exist, so call this only
     * after ShowPopWindow.
     */
    public void processRefresh(){
        if(mPopupView.isShowing() && morePopStyle == 1){//请求行情
            requestGLInfoNew(false);
            requestGLZS(false);
        }
    }

    /**
     * Dimensions for the popup from the HqggPzxxBkView settings domain, scaled by the vertical or
     * horizontal rate.
     */
    private class SizeSet extends TdxXtSetLoad{
        private static final String KEY_PRE = "HqggPzxxBkView";
        private float titleSize,bkNameSize,subTitleSize,nameSize,zdfSize,ztSize;
        private int titleHeight,lineHeight,gridHeight,gridWidth,gridWidthNew,verSpace,horSpace;
        private int edge;
        private int imageHeight,screenWidth,scrollHeight;
        private tdxSizeSetV2.tdxFontInfo titleFont;

        @Override
        public void onSetDoamin() {
            setDoaminKey(KEY_PRE);
        }

        @Override
        public void loadXtSet() {
            screenWidth = tdxAppFuncs.getInstance().GetWidth();
            // V(560) doubles as the marker requestGLZS checks to see whether scrollHeight has been
            // set yet.
            scrollHeight = tdxAppFuncs.getInstance().GetValueByVRate(560);

            imageHeight = tdxAppFuncs.getInstance().GetValueByVRate(16);
            titleHeight = (int) (getTdxEdge("titleHeight")*tdxAppFuncs.getInstance().GetVRate());
            lineHeight = (int) (getTdxEdge("lineHeight")*tdxAppFuncs.getInstance().GetVRate());
            gridHeight = (int) (getTdxEdge("gridHeight")*tdxAppFuncs.getInstance().GetVRate());
            gridWidth = (int) (getTdxEdge("gridWidth")*tdxAppFuncs.getInstance().GetHRate());
            verSpace = (int) (getTdxEdge("VerSpace")*tdxAppFuncs.getInstance().GetVRate());
            horSpace = (int) (getTdxEdge("HoreSpace")*tdxAppFuncs.getInstance().GetHRate());
            edge = (int) (getTdxEdge("Edge")*tdxAppFuncs.getInstance().GetHRate());

            titleSize = getFontSize1080_JZ("TitleFont");
            titleFont = getTdxFontInfo("TitleFont");
            bkNameSize = getFontSize1080_JZ("BkNameFont");
            subTitleSize = getFontSize1080_JZ("BkNameFont", false);
            nameSize = getFontSize1080_JZ("NameFont", false);
            zdfSize = getFontSize1080_JZ("ZdfFont");
            ztSize = getFontSize1080_JZ("ZtFont");

            //3栏
            if(columnNum == 3){
                gridWidthNew = (screenWidth - 2 * edge - 2*horSpace) / columnNum;
            }else{//2栏
                gridWidthNew = (screenWidth - 2 * edge - horSpace) / columnNum;
            }
        }

        @Override
        public void onResetColor() {

        }
    }

    /**
     * Colours from the same domain; up, down and level come from the default colour set, the rest
     * from the domain keys.
     */
    private class ColorSet extends TdxXtSetLoad{
        private static final String KEY_PRE = "HqggPzxxBkView";
        private int titleColor,bkNameColor,nameColor,upColor,downColor,levelColor,gridBackColor;
        @Override
        public void onSetDoamin() {
            setDoaminKey(KEY_PRE);
        }

        @Override
        public void loadXtSet() {
            upColor = getTdxDefaultColorSet("Up");
            downColor = getTdxDefaultColorSet("Down");
            levelColor = getTdxDefaultColorSet("Level");

            titleColor = getTdxColorSet("TitleColor");
            bkNameColor = getTdxColorSet("BkNameColor");
            nameColor = getTdxColorSet("NameColor");
            gridBackColor = getTdxColorSet("BlockColor");
        }

        @Override
        public void onResetColor() {

        }
    }
}
