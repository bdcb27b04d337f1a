/*
 * Shows a horizontally scrolling row of industry-block cells for the current security, each with
 * its name, percent change, a count label and a buy/sell volume bar. The constructor loads colors
 * and sizes, InitView builds the empty host row, and SetZqInfo looks up the security's industry,
 * collects block codes and builds the grid. It then calls requestData, which queries quotes for
 * those codes. The reply is sorted into dataList, which the nested adapter shares by reference,
 * and a refresh notification repeats the query while the view is active. In child mode entry 0 of
 * dataList is the parent block, drawn in a fixed cell ahead of the grid.
 */
package com.syvitix.HqggV2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.protobuf.InvalidProtocolBufferException;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxCallBackMsg;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.FrameCfg.tdxFrameCfgV3;
import com.syvitix.ZdyTextView.tdxZdyTextView;
import com.syvitix.hq.tdxGlobalFuncs.NativeFunc;
import com.syvitix.tdxFuncsV4.tdxStaticHqFuns;
import com.syvitix.tdxTxInterface.ITdxArrayByteCallBack;
import com.syvitix.tdxTxL2.tdxSessionUtil;
import com.syvitix.tdxUtil.tdxLogOut;
import com.syvitix.tdxUtil.tdxStaticFuns;
import com.syvitix.tdxhqgg.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tdxmobile.ProtocolMp;

/**
 * Call order matters: InitView must create mLayout before SetZqInfo, because createGridView is
 * skipped when mLayout is null and no grid exists to show the reply.
 */
public class HqggHyGridView extends UIHqggChildViewBase {
    /**
     * Code of the security shown; SetZqInfo leaves it out of the block list so it never appears
     * among its own siblings.
     */
    private String mCode;
    private String mName;
    /**
     * Market setcode of the security; it is sent with every requested code and picks the quote
     * session in requestData.
     */
    private int mSetcode;
    /**
     * Created by createGridView; stays null until a block list has been found, so the reply
     * handler checks it before use.
     */
    private GridViewAdapter arrayAdapter;

    private int mColorName;
    private int mColorLevel;
    private int mColorUp;
    private int mColorDown;
    private int mBackColor;
    /**
     * Pixel sizes, each scaled by GetValueByVRate from the "GGHyGridView" size set during
     * construction, so they exist before any view is built.
     */
    private int cellWidth;
    private int cellHeight;
    private int horSpace;
    private int iconW;
    private int iconH;
    private int mHeight;
    private int edge;
    private float nameFontSize;
    private float zdfFontSize;
    private int zdBarHeight;
    private Context mContext;
    private LinearLayout mLayout;
    /**
     * Shared bar weights for the parent cell: up, down and the gap between them. DrawZDBarEx reads
     * them at draw time, so changing the weights and calling invalidate is enough to redraw the
     * bar.
     */
    private LinearLayout.LayoutParams mLP_ZBar;
    private LinearLayout.LayoutParams mLP_DBar;
    private LinearLayout.LayoutParams mLP_PBar;
    private ImageView imageView;
    private RelativeLayout parentItem;
    private LinearLayout divider;

    /**
     * True when the security's industry ID has 5 characters, so every block goes into the grid;
     * false in child mode, where entry 0 is the parent block in its own cell and grid positions
     * are offset by one.
     */
    private boolean isParent = false;

    /**
     * Parallel lists sent as codes and setcodes in each request; in child mode index 0 holds the
     * parent block's code.
     */
    private List<String> stockCodeList;
    private List<Integer> setCodeList;
    /**
     * Quote rows rebuilt by processSort on each reply; the adapter holds this same list object
     * after updata.
     */
    private List<JSONObject> dataList;

    public HqggHyGridView(Context context) {
        super(context);
        this.mNativeClass = "UMobileViewBaseV3";
        stockCodeList = new ArrayList<>();
        setCodeList = new ArrayList<>();
        dataList = new ArrayList<>();
        initColor();
        loadXtFontAndEdgeSet();
    }

    /**
     * Each value is read by section and key and scaled to the screen; font sizes go through
     * GetFontSize1080_JZ and not GetValueByVRate.
     */
    private void loadXtFontAndEdgeSet() {
        mHeight = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().GetTdxEdge("GGHyGridView", "Height"));
        cellWidth = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().GetTdxEdge("GGHyGridView", "cellWidth"));
        cellHeight = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().GetTdxEdge("GGHyGridView", "cellHeight"));
        iconW = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().GetTdxEdge("GGHyGridView", "iconW"));
        iconH = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().GetTdxEdge("GGHyGridView", "iconH"));
        edge = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().GetTdxEdge("GGHyGridView", "Edge"));
        horSpace = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().GetTdxEdge("GGHyGridView", "HoreSpace"));
        nameFontSize = tdxAppFuncs.getInstance().GetFontSize1080_JZ(tdxSizeSetV2.getInstance().GetTdxFontInfo("GGHyGridView", "NameFont"));
        zdfFontSize = tdxAppFuncs.getInstance().GetFontSize1080_JZ(tdxSizeSetV2.getInstance().GetTdxFontInfo("GGHyGridView", "ZdfFont"));
        zdBarHeight = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().GetTdxEdge("GGHyGridView", "ZdBarHeight"));
    }

    private void initColor() {
        mBackColor = tdxColorSetV2.getInstance().GetTdxColorSetV2("GGHyGridView", "BackColor");
        mColorName = tdxColorSetV2.getInstance().GetTdxColorSetV2("GGHyGridView", "NameColor");
        mColorLevel = tdxColorSetV2.getInstance().GetTdxColorSetV2("GGHyGridView", "BlockColor_Level");
        mColorUp = tdxColorSetV2.getInstance().GetTdxColorSetV2("GGHyGridView", "BlockColor_Up");
        mColorDown = tdxColorSetV2.getInstance().GetTdxColorSetV2("GGHyGridView", "BlockColor_Down");
    }

    /**
     * Builds only an empty horizontal row of the configured height; SetZqInfo adds the icon, the
     * scroll view and the grid later, once it knows how many blocks there are.
     */
    @Override
    public View InitView(Handler _fmNotify, Context context) {
        super.InitView(_fmNotify, context);
        mContext = context;
        mLayout = new LinearLayout(mContext);
        mLayout.setOrientation(LinearLayout.HORIZONTAL);
        mLayout.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams LP_Layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mHeight);
        LP_Layout.gravity = Gravity.CENTER_VERTICAL;
        mLayout.setLayoutParams(LP_Layout);
        SetShowView(mLayout);
        return mLayout;
    }

    /**
     * Adds an icon and then a horizontal scroll view holding, in child mode, the parent cell and a
     * divider, followed by a single-row grid with columnNum columns.
     */
    private void createGridView(int columnNum) {
        imageView = new ImageView(mContext);
        imageView.setImageDrawable(null);
        LinearLayout.LayoutParams imaLP = new LinearLayout.LayoutParams(iconW, iconH);
        imaLP.setMarginStart(edge);
        imageView.setLayoutParams(imaLP);
        mLayout.addView(imageView);

        HorizontalScrollView horizontalScrollView = new HorizontalScrollView(mContext);

        GridView gridView = new GridView(mContext);
        // One column per block and one row in total, so the grid's fixed width decides how far the
        // row scrolls.
        gridView.setNumColumns(columnNum);
        gridView.setColumnWidth(cellWidth);
        gridView.setHorizontalSpacing(horSpace);
        gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        gridView.setVerticalScrollBarEnabled(false);
        gridView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        arrayAdapter = new GridViewAdapter(mContext);
        gridView.setAdapter(arrayAdapter);
        // Maps a tapped grid cell to its dataList index and passes that index on, so the receiver
        // opens the same entry that was tapped.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (dataList != null && dataList.isEmpty()) {
                    return;
                }
                // In child mode grid position 0 shows dataList[1], because dataList[0] is drawn in
                // parentItem; for example, a tap on column 2 sends index 3.
                if(!isParent){
                    i++;
                }
                if (i >= dataList.size()) {
                    return;
                }
                processItemClick(i);
            }
        });

        LinearLayout.LayoutParams LP_Grid;
        // Explicit width of (cellWidth + horSpace) per column keeps all cells on one line inside
        // the scroll view. For example, 4 columns at 200 and 10 give 840 pixels, where a grid
        // sized to its parent would wrap or squeeze them.
        LP_Grid = new LinearLayout.LayoutParams((cellWidth + horSpace) * columnNum, cellHeight);
        LP_Grid.setMarginEnd(horSpace);
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        // Only child mode gets the separate parent cell and divider; its click always sends index
        // 0, the parent block.
        if (!isParent) {
            parentItem = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.gg_grid_item, null);
            LinearLayout.LayoutParams LP = new LinearLayout.LayoutParams(cellWidth, cellHeight);
            parentItem.setLayoutParams(LP);
            parentItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (dataList != null && dataList.isEmpty()) {
                        return;
                    }
                    processItemClick(0);
                }
            });
            // Default 48/48/4 weights, so the parent bar draws evenly split before any quote
            // arrives.
            mLP_ZBar = new LinearLayout.LayoutParams(0, tdxAppFuncs.getInstance().GetValueByVRate(1.92f));//宽度设置0
            mLP_DBar = new LinearLayout.LayoutParams(0, tdxAppFuncs.getInstance().GetValueByVRate(1.92f));//宽度设置0
            mLP_PBar = new LinearLayout.LayoutParams(0, tdxAppFuncs.getInstance().GetValueByVRate(1.92f));//宽度设置0
            mLP_ZBar.weight = 0.48f;
            mLP_DBar.weight = 0.48f;
            mLP_PBar.weight = 0.04f;
            tdxZdyTextView tv_red = parentItem.findViewById(R.id.grid_zdbar);
            tv_red.setPadding(0, 0, 0, 0);
            // Passing null makes the bar read the shared mLP_* weights on every draw instead of a
            // fixed list.
            DrawZDBarEx(tv_red, null);

            layout.addView(parentItem);

            divider = new LinearLayout(mContext);
            // Divider color follows the skin: one fixed color when the skin directory is "black",
            // another otherwise.
            int color = Color.parseColor(isCurSkinBlack() ? "#FF262626" : "#FFEEEEEE");
            divider.setBackgroundColor(color);
            LinearLayout.LayoutParams divider_LP = new LinearLayout.LayoutParams(tdxAppFuncs.getInstance().GetValueByVRate(2.56f), LinearLayout.LayoutParams.MATCH_PARENT);
            divider_LP.topMargin = divider_LP.bottomMargin = tdxAppFuncs.getInstance().GetValueByVRate(20.48f);
            divider_LP.leftMargin = horSpace;
            divider_LP.rightMargin = horSpace;
            divider.setLayoutParams(divider_LP);

            layout.addView(divider);
        }

        layout.addView(gridView, LP_Grid);
        horizontalScrollView.addView(layout);
        horizontalScrollView.setHorizontalScrollBarEnabled(false);
        horizontalScrollView.setVerticalScrollBarEnabled(false);

        // The scroll is posted 50 ms later so that layout has run and parentItem.getLeft() holds a
        // real position.
        if (!isParent) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    horizontalScrollView.smoothScrollTo(parentItem.getLeft(), 0);
                }
            }, 50);
        }

        LinearLayout.LayoutParams hLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        hLP.leftMargin = tdxAppFuncs.getInstance().GetValueByVRate(10.24f);
        mLayout.addView(horizontalScrollView, hLP);
    }

    /**
     * Installs a draw hook on the bar view. It draws an up segment, a level-colored gap and a down
     * segment across the view's width, and trims the joins with background-colored triangles.
     * Weights come from LP_List when it is given (grid cells), otherwise from the shared mLP_*
     * fields (the parent cell).
     */
    private void DrawZDBarEx(tdxZdyTextView tv_red, final List<LinearLayout.LayoutParams> LP_List) {
        if (tv_red == null) {
            return;
        }

        tv_red.SetOnDrawListener(new tdxZdyTextView.OnDrawListener() {
            @Override
            public void OnDraw(Canvas canvas) {
                // Sizes are read inside OnDraw, so the split follows the view's measured size on
                // each redraw and not its size when the hook was set.
                int barHeight = tv_red.getHeight();
                int barWidth = tv_red.getWidth();
                float point = tdxAppFuncs.getInstance().GetValueByVRate(1.35f);
                float midPoint = barHeight / 2f;
                // Default split 48/4/48 percent; for example, width 200 gives zWidth 96, pWidth 8,
                // dWidth 96, replaced below by the current weights.
                int zWidth = (int) (barWidth * 0.48f);
                int pWidth = (int) (barWidth * 0.04f);
                int dWidth = (int) (barWidth * 0.48f);

                if (LP_List != null) {
                    zWidth = (int) (barWidth * LP_List.get(0).weight);
                    dWidth = (int) (barWidth * LP_List.get(1).weight);
                    pWidth = (int) (barWidth * LP_List.get(2).weight);
                } else if (mLP_ZBar != null && mLP_DBar != null && mLP_PBar != null) {
                    zWidth = (int) (barWidth * mLP_ZBar.weight);
                    dWidth = (int) (barWidth * mLP_DBar.weight);
                    pWidth = (int) (barWidth * mLP_PBar.weight);
                }
                Paint redPaint = new Paint();
                redPaint.setAntiAlias(true);
                redPaint.setTextAlign(Paint.Align.CENTER);
                // Stroke width equals the view height and the caps are round, so each line fills
                // the bar vertically with rounded ends.
                redPaint.setStrokeWidth(barHeight);
                //红色线条
                Paint linePaint = new Paint();
                linePaint.setAntiAlias(true);
                linePaint.setStrokeWidth(barHeight);
                linePaint.setStrokeCap(Paint.Cap.ROUND);
                int topY = barHeight / 2;
                // A weight of 1 (one side's volume is zero) gives a single full-width line in that
                // side's color, with 5 pixels of inset on the left and the end pulled back 10.
                if (zWidth == barWidth) {
                    linePaint.setColor(mColorUp);
                    canvas.drawLine(5, topY, zWidth - 10, topY, linePaint);
                    return;
                }
                if (dWidth == barWidth) {
                    linePaint.setColor(mColorDown);
                    canvas.drawLine(5, topY, dWidth - 10, topY, linePaint);
                    return;
                }
                linePaint.setColor(mColorUp);
                // the rising part starts at x = 5, so its end is shifted by the same offset
                zWidth += 5;
                canvas.drawLine(5, topY, zWidth, topY, linePaint);

                Path path;
                path = new Path();
                // A triangle in the background color cuts a slant into the right end of the up
                // segment at x = zWidth.
                path.moveTo(zWidth - point, midPoint + topY);
                path.lineTo(zWidth, midPoint + topY);
                path.lineTo(zWidth, topY - midPoint);
                path.close();
                redPaint.setColor(mBackColor);
                canvas.drawPath(path, redPaint);

                // startX is where the down segment begins, just after the gap of pWidth pixels.
                int startX = zWidth + pWidth;
                linePaint.setColor(mColorDown);
                canvas.drawLine(startX, topY, startX + dWidth - 10, topY, linePaint);

                // The gap is drawn after the down line, so the level color covers the joint
                // between the two.
                redPaint.setColor(mColorLevel);
                canvas.drawLine(zWidth, topY, startX, topY, redPaint);

                // Background-colored triangles at both gap edges give the gap slanted ends
                // matching the cut on the up segment.
                path = new Path();
                path.moveTo(zWidth, midPoint + topY);
                path.lineTo(zWidth, topY - midPoint);
                path.lineTo(zWidth + point, topY - midPoint);
                path.close();
                redPaint.setColor(mBackColor);
                canvas.drawPath(path, redPaint);

                path.moveTo(startX - point, midPoint + topY);
                path.lineTo(startX, midPoint + topY);
                path.lineTo(startX, topY - midPoint);
                path.close();
                redPaint.setColor(mBackColor);
                canvas.drawPath(path, redPaint);

                path = new Path();
                path.moveTo(startX + point, topY - midPoint);
                path.lineTo(startX, topY - midPoint);
                path.lineTo(startX, midPoint + topY);
                path.close();
                redPaint.setColor(mBackColor);
                canvas.drawPath(path, redPaint);
            }
        });
    }

    /**
     * Sends every dataList entry as an array of zqdm/ZQNAME/setcode objects, followed by the
     * tapped index, in a "GGVIEW" message to the root view. This lets the receiver page through
     * the whole block list starting at the tapped entry.
     */
    private void processItemClick(int position) {
        try {
            tdxCallBackMsg msg_txt = new tdxCallBackMsg("GGVIEW");
            JSONArray jsonArray = new JSONArray();
            // Index positions here match dataList, so the position parameter points at the tapped
            // block in this array.
            for (int i = 0; i < dataList.size(); i++) {
                JSONObject obj = dataList.get(i);
                JSONObject gsJzClass = new JSONObject();
                gsJzClass.put("zqdm", obj.optString("code"));
                gsJzClass.put("ZQNAME", obj.optString("name"));
                gsJzClass.put("setcode", obj.optString("setcode"));
                jsonArray.put(gsJzClass);
            }
            msg_txt.SetParam(jsonArray);
            msg_txt.SetParam(position);
            tdxAppFuncs.getInstance().GetRootView().SendNotify(268496899, 0, msg_txt.GetMsgString(), 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Resolves the security's industry with native lookups, fills the code lists, builds the grid
     * and sends the first quote request. The row is hidden when no industry or no block list is
     * found.
     */
    @Override
    protected void SetZqInfo(int Setcode, String Code, String Name) {
        this.mSetcode = Setcode;
        this.mCode = Code;
        this.mName = Name;

        // An empty result means no industry is known, so the row is hidden and nothing else is
        // built.
        String strHyInfo = NativeFunc.AS_GetHyInfoByCode(Code, Setcode);

        if(TextUtils.isEmpty(strHyInfo)){
            if(mLayout != null){
                mLayout.setVisibility(View.GONE);
            }
            return;
        }
        try {
            JSONObject object = new JSONObject(strHyInfo);
            String hyID = object.optString("ID");
            if (TextUtils.isEmpty(hyID)) {
                return;
            }
            String strHyList = "";
            // A 5-character ID lists its sub-blocks directly (parent mode). A 7-character ID is
            // cut to its first 5 characters, whose parent block code is added first and whose
            // sub-blocks become the siblings.
            if (hyID.length() == 5) {//大分类,小分类
                strHyList = NativeFunc.AS_GetSubHyList(hyID, mSetcode);
                isParent = true;
            } else if(hyID.length() == 7){//板块,行业
                String ID = hyID.substring(0,5);
                String strParentHy = NativeFunc.AS_GetParentHyInfo(ID,mSetcode);
                JSONObject jsonObject = new JSONObject(strParentHy);
                // The parent block code goes in before any sibling, which puts it at index 0 of
                // the request; processSort and the adapter depend on that position.
                stockCodeList.add(jsonObject.optString("BKCode"));
                setCodeList.add(mSetcode);
                strHyList = NativeFunc.AS_GetSubHyList(ID, mSetcode);
                isParent = false;
            }

            // An empty string, or an ID of any other length, hides the row.
            if (strHyList.isEmpty()) {
                if (mLayout != null) {
                    mLayout.setVisibility(View.GONE);
                    return;
                }
            }
            if (strHyList.equals("[]")) {
                if (mLayout != null) {
                    mLayout.setVisibility(View.GONE);
                    return;
                }
            }
            JSONArray jsonArray = new JSONArray(strHyList);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONArray subJsonArray = jsonArray.getJSONArray(i);
                // Skips the current security's own code; when mCode is empty, every entry is kept.
                if (TextUtils.isEmpty(mCode) || !mCode.equals(subJsonArray.optString(0))) {
                    stockCodeList.add(subJsonArray.optString(0));
                    setCodeList.add(mSetcode);
                }
            }

            if (stockCodeList.size() < 1) {
                mLayout.setVisibility(View.GONE);
                return;
            }

            // In child mode the parent takes its own cell, so the grid gets one column fewer. For
            // example, a parent plus 4 siblings gives 5 codes and 4 columns.
            int columnNum = isParent ? stockCodeList.size() : stockCodeList.size() - 1;
            if (mLayout != null) {
                createGridView(columnNum);
            }

            // The icon drawable depends on the mode: "gg_xfhy" for the parent list, "gg_xghy" for
            // child mode.
            if (isParent) {
                if (imageView != null) {
                    imageView.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("gg_xfhy"));
                }
            } else {
                if (imageView != null) {
                    imageView.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("gg_xghy"));
                }
            }
            requestData(stockCodeList, setCodeList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void tdxActivity() {
        super.tdxActivity();
        tdxLogOut.i("tdx", "jdoe HqggHyGridView tdxActivity");
    }

    @Override
    public void tdxUnActivity() {
        super.tdxUnActivity();
        tdxLogOut.i("tdx", "jdoe HqggHyGridView tdxUnActivity");
    }

    /**
     * Only active views react. The refresh notification re-sends the quote request for the stored
     * lists, and all notifications still pass on to the base class.
     */
    @Override
    public int onNotify(int NotifyID, tdxParam wParam, long lParam) {
        if (!IsViewActivity()) {
            return super.onNotify(NotifyID, wParam, lParam);
        }
        switch (NotifyID) {
            case 268488812://请求刷新消息
                if(stockCodeList.isEmpty() || setCodeList.isEmpty()){
                    break;
                }
                requestData(stockCodeList,setCodeList);
                break;
        }

        return super.onNotify(NotifyID, wParam, lParam);
    }

    /**
     * Builds one combined quote request for all codes and sends it on a session chosen by
     * mSetcode. The reply is parsed, sorted and used to update both the parent cell and the grid.
     */
    private void requestData(List<String> code, List<Integer> setcode) {
        if (code.size() == 0|| setcode.size() == 0) {
            return;
        }
        String sessionId = "HQSession";
        int target = 1;
        // Setcodes 0 and 1 use the level-2 session with target 4 when IsLevel2Login is positive,
        // otherwise HQSession with target 0. Other setcodes use HQSession with target 1.
        switch (mSetcode){
            case 1:
            case 0:
                int Level2Right = tdxAppFuncs.getInstance().IsLevel2Login();
                if (Level2Right > 0) {
                    sessionId = "HQ2Session";
                    target = 4;
                }else{
                    sessionId = "HQSession";
                    target = 0;
                }
                break;
            default:
                // Other markets switch to HQ2Session with target 3 only when IsSSGGLogin is true
                // and IsHKStockDomain accepts the setcode.
                if (tdxAppFuncs.getInstance().IsSSGGLogin() && tdxStaticFuns.IsHKStockDomain(mSetcode)) {
                    sessionId = "HQ2Session";
                    target = 3;
                }
                break;
        }
        String[] colList = {"CLOSE","NOW","BUYV1","SELLV1","OUTSIDE"};
        ProtocolMp.pb_combhq_req req = ProtocolMp.pb_combhq_req.newBuilder()
                .setHead(ProtocolMp.PBPublicReqHead.newBuilder().setTarget(target).setCharSet("GBK").build())
                .addAllCode(code)
                .addAllSetcode(setcode)
                .addAllWantCol(Arrays.asList(colList))
                .build();
        tdxSessionUtil.getInstance().SendTqlData(sessionId, "HQServ.PBCombHQ", req, null, new ITdxArrayByteCallBack() {
            @Override
            public void onCallBack(Object o, byte[] bytes) {
                ProtocolMp.pb_combhq_ans ans = null;
                try {
                    ans = ProtocolMp.pb_combhq_ans.parseFrom(bytes);
                    if(ans == null){
                        return;
                    }

                    // Each reply row is read by position: 0 code, 1 setcode, 2 name, 3 close, 4
                    // now, 5 outside, 6 and 7 the buy and sell volumes. These become JSON fields,
                    // with "up" and "down" holding the volumes.
                    List<JSONObject> list = new ArrayList<>();
                    int listCount = ans.getListItemList().size();
                    for (int i = 0; i < listCount; i++) {
                        ProtocolMp.pb_list item = ans.getListItemList().get(i);
                        String codeStr = item.getItem(0);
                        String sTen = item.getItem(1);
                        String nameStr = item.getItem(2);
                        String closeStr = item.getItem(3);
                        String nowStr = item.getItem(4);
                        String buyVStr = item.getItem(6);
                        String sellVStr = item.getItem(7);
                        String outside = item.getItem(5);


                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("code", codeStr);
                        jsonObject.put("setcode", sTen);
                        jsonObject.put("name", nameStr);
                        jsonObject.put("close", closeStr);
                        jsonObject.put("now", nowStr);
                        jsonObject.put("up", buyVStr);
                        jsonObject.put("down", sellVStr);
                        jsonObject.put("outside", outside);

                        // The percent change is stored as text only for sorting; the cells show
                        // getZfStr's percent string instead.
                        String zdf = getZdfStr(nowStr, closeStr);
                        jsonObject.put("zdf", zdf);
                        list.add(jsonObject);
                    }

                    // Replaces dataList's contents, so the adapter, which holds the same list,
                    // sees the new rows once notified.
                    processSort(list);

                    // In child mode the parent cell is filled from dataList[0]: name, percent
                    // change, count label, background tint and bar weights.
                    if(!isParent && parentItem != null && !dataList.isEmpty()){
                        JSONObject itemObject = dataList.get(0);
                        TextView tv_name = parentItem.findViewById(R.id.grid_name);
                        tv_name.setText(itemObject.optString("name"));
                        tv_name.setTextSize(nameFontSize);
                        tv_name.setTextColor(mColorName);

                        TextView tv_zdf = parentItem.findViewById(R.id.grid_zf);
                        tv_zdf.setText(getZfStr(itemObject.optString("close"),itemObject.optString("now")));
                        tv_zdf.setTextSize(zdfFontSize);
                        tv_zdf.setTextColor(getDisplayColor(itemObject.optString("now"),itemObject.optString("close")));

                        TextView tv_zt = parentItem.findViewById(R.id.grid_zt);
                        tv_zt.setText("涨停" + itemObject.optString("outside"));
                        tv_zt.setTextSize(zdfFontSize);
                        tv_zt.setTextColor(mColorUp);
                        setGridBackgroundColor(parentItem, itemObject.optString("now"), itemObject.optString("close"));
                        // The count label is hidden when "outside" is zero or not a number, and
                        // shown otherwise.
                        int ztNum = 0;
                        try {
                            ztNum = Integer.parseInt(itemObject.optString("outside"));
                        } catch (NumberFormatException e) {

                        }
                        if(ztNum == 0){
                            tv_zt.setVisibility(View.GONE);
                        } else {
                            tv_zt.setVisibility(View.VISIBLE);
                        }

                        String nBuyStr = itemObject.optString("up");
                        String nSellStr = itemObject.optString("down");
                        // Volumes start at 0 here, so unparsable text gives the even 48/48/4
                        // split.
                        int nBuyVol = 0;
                        int nSellVol = 0;
                        try {
                            nBuyVol = Integer.parseInt(nBuyStr);
                            nSellVol = Integer.parseInt(nSellStr);
                        } catch (NumberFormatException ignored) {
                        }
                        if (mLP_DBar == null) {
                            mLP_ZBar = new LinearLayout.LayoutParams(0, tdxAppFuncs.getInstance().GetValueByVRate(1.92f));
                        }
                        if (mLP_DBar == null) {
                            mLP_DBar = new LinearLayout.LayoutParams(0, tdxAppFuncs.getInstance().GetValueByVRate(1.92f));
                        }
                        if (mLP_PBar == null) {
                            mLP_PBar = new LinearLayout.LayoutParams(0, tdxAppFuncs.getInstance().GetValueByVRate(1.92f));
                        }

                        // Weights: negative volumes or both zero give 48/48/4. One side zero gives
                        // a full bar for the other side with no gap. Otherwise the split is
                        // proportional over 96 percent; for example, buy 300 and sell 100 give
                        // 0.72, 0.24 and 0.04.
                        if (nBuyVol < 0 || nSellVol < 0) {
                            mLP_ZBar.weight = 0.48f;
                            mLP_DBar.weight = 0.48f;
                            mLP_PBar.weight = 0.04f;
                        } else if (nBuyVol == 0 && nSellVol == 0) {
                            mLP_ZBar.weight = 0.48f;
                            mLP_DBar.weight = 0.48f;
                            mLP_PBar.weight = 0.04f;
                        } else if (nBuyVol == 0 || nSellVol == 0) {
                            mLP_ZBar.weight = (nBuyVol / (float) (nBuyVol + nSellVol)) * 1f;
                            mLP_DBar.weight = (nSellVol / (float) (nBuyVol + nSellVol)) * 1f;
                            mLP_PBar.weight = 0f;
                        } else {
                            mLP_ZBar.weight = (nBuyVol / (float) (nBuyVol + nSellVol)) * 0.96f;
                            mLP_DBar.weight = (nSellVol / (float) (nBuyVol + nSellVol)) * 0.96f;
                            mLP_PBar.weight = 0.04f;
                        }
                        // invalidate triggers the draw hook, which reads the weights just written
                        // into the mLP_* fields.
                        tdxZdyTextView tv_red = parentItem.findViewById(R.id.grid_zdbar);
                        tv_red.getLayoutParams().height = zdBarHeight;
                        tv_red.invalidate();
                    }

                    // updata points the adapter at dataList itself, and the notify makes the grid
                    // rebuild its cells.
                    if (arrayAdapter != null) {
                        arrayAdapter.updata(dataList);
                        arrayAdapter.notifyDataSetChanged();
                    }

                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                    return;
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
     * Rebuilds dataList sorted by descending "zdf". In child mode the first row stays in front as
     * the parent.
     */
    private void processSort(List<JSONObject> list) {
        dataList.clear();
        if (isParent) {
            Collections.sort(list, new Comparator<JSONObject>() {
                @Override
                public int compare(JSONObject o1, JSONObject o2) {
                    float zdf1 = Float.parseFloat(o1.optString("zdf"));
                    float zdf2 = Float.parseFloat(o2.optString("zdf"));
                    // Differences within 0.0001 count as equal, so near-equal changes keep the
                    // order the sort leaves them in.
                    if ((zdf1 - zdf2) > 0.0001f) {
                        return -1;
                    } else if ((zdf1 - zdf2) < -0.0001f) {
                        return 1;
                    } else {
                        return 0;
                    }
                }
            });
            dataList.addAll(list);
        } else {
            // An empty reply leaves dataList empty, which makes the click handlers and the adapter
            // show nothing.
            if (list.isEmpty()) {
                return;
            }
            JSONObject firstObj = list.get(0);
            // The sublist is a view of the reply list, so sorting it reorders everything after
            // index 0 in place.
            List<JSONObject> eList = list.subList(1,list.size());
            Collections.sort(eList, new Comparator<JSONObject>() {
                @Override
                public int compare(JSONObject o1, JSONObject o2) {
                    float zdf1 = Float.parseFloat(o1.optString("zdf"));
                    float zdf2 = Float.parseFloat(o2.optString("zdf"));
                    if ((zdf1 - zdf2) > 0.0001f) {
                        return -1;
                    } else if ((zdf1 - zdf2) < -0.0001f) {
                        return 1;
                    } else {
                        return 0;
                    }
                }
            });
            dataList.add(firstObj);
            dataList.addAll(eList);
        }
    }

    /**
     * The skin counts as dark only when its directory name is exactly "black"; a null directory
     * counts as light.
     */
    private boolean isCurSkinBlack() {
        String skinDir = tdxFrameCfgV3.getInstance().GetTdxSkinMan().GetCurSkinInfo().GetSkinDir();
        return skinDir != null && skinDir.equals("black");
    }

    /**
     * Tints the cell by the sign of now minus close, with one of three fixed colors. The alpha
     * prefix depends on the skin, and unparsable prices fall back to the flat color.
     */
    private void setGridBackgroundColor(RelativeLayout layout, String now, String close) {

        String colorPrefix = isCurSkinBlack() ? "#1A" : "#0D";
        try {
            float nowValue = Float.parseFloat(now);
            float closeValue = Float.parseFloat(close);
            float diff = nowValue - closeValue;
            if (diff < -0.0001f) {
                layout.setBackgroundColor(Color.parseColor(colorPrefix.concat("1E8C1E")));
            } else if (diff > 0.0001f) {
                layout.setBackgroundColor(Color.parseColor(colorPrefix.concat("E61E1E")));
            } else {
                layout.setBackgroundColor(Color.parseColor(colorPrefix.concat("999999")));
            }
        } catch (NumberFormatException ignored) {
            layout.setBackgroundColor(Color.parseColor(colorPrefix.concat("999999")));
        }
    }

    /**
     * Returns the up color for a rise over 0.0001, the down color for a fall, and the level color
     * for no change or unparsable prices.
     */
    private int getDisplayColor(String now, String close) {
        int color = mColorLevel;
        try {
            float nowValue = Float.parseFloat(now);
            float closeValue = Float.parseFloat(close);
            float diff = nowValue - closeValue;
            if (diff < -0.0001f) {
                color = mColorDown;
            } else if (diff > 0.0001f) {
                color = mColorUp;
            }
        } catch (NumberFormatException ignored) {

        }

        return color;
    }

    /**
     * Returns the change as a plain percent with two decimals; for example, close 10 and now 10.5
     * give "5.00". Empty, unparsable or zero-close input gives "0.00".
     */
    private String getZdfStr(String now, String close) {
        String sZdf = "0.00";
        try {
            if (TextUtils.isEmpty(close) || TextUtils.isEmpty(now)) {
                return sZdf;
            }

            float fClose = Float.parseFloat(close);
            float fNow = Float.parseFloat(now);

            if (fClose == 0) {
                return sZdf;
            }
            float fZdf = (fNow - fClose) * 100 / fClose;
            DecimalFormat decimalFormat = new DecimalFormat("#0.00");
            sZdf = decimalFormat.format(fZdf);
        } catch (NumberFormatException e) {

        }
        return sZdf;
    }

    /**
     * Formats the change as a percent string; for example, close 10 and now 10.5 give 0.05, shown
     * as "5.00%". Empty or unparsable input gives "--".
     */
    private String getZfStr(String close, String now) {
        String sZf = "--";
        try {
            if (TextUtils.isEmpty(close) || TextUtils.isEmpty(now)) {
                return sZf;
            }
            float fClose = Float.parseFloat(close);
            float fNow = Float.parseFloat(now);

            float fZdf = (fNow - fClose) / fClose;
            DecimalFormat decimalFormat = new DecimalFormat("#0.00%");
            sZf = decimalFormat.format(fZdf);
        } catch (NumberFormatException e) {

        }
        return sZf;
    }

    /**
     * Grid adapter over the shared row list. In child mode it skips index 0, which is shown in
     * parentItem, and builds a per-cell weight list for each cell's bar.
     */
    private class GridViewAdapter extends BaseAdapter {

        private Context mContext;
        private List<JSONObject> infoList;

        public GridViewAdapter(Context context) {
            mContext = context;
            infoList = new ArrayList<>();
        }

        /**
         * The count is one less than the list size in child mode; the empty check keeps it from
         * going to -1.
         */
        @Override
        public int getCount() {
            if(infoList.isEmpty()){
                return 0;
            }
           return isParent? infoList.size() : infoList.size() - 1;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        /**
         * Recycles cells through a ViewHolder tag and fills each from infoList at the
         * mode-adjusted index.
         */
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.gg_grid_item, null);
                LinearLayout.LayoutParams LP = new LinearLayout.LayoutParams(cellWidth, cellHeight);
                view.setLayoutParams(LP);

                holder = new ViewHolder();
                holder.name = view.findViewById(R.id.grid_name);
                holder.zf = view.findViewById(R.id.grid_zf);
                holder.zt = view.findViewById(R.id.grid_zt);
                holder.zdBar = view.findViewById(R.id.grid_zdbar);

                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            // Same offset as the click handler: in child mode grid cell i shows infoList[i + 1].
            int j = isParent ? i : i + 1;

            JSONObject object = infoList.get(j);
            holder.name.setText(object.optString("name"));
            // The name font shrinks according to the name's ASCII-based length, with 12 passed as
            // the limit, so long names fit the fixed cell width.
            float textSize = tdxStaticHqFuns.ProcessTextSizeByStrLenASCII(nameFontSize, object.optString("name"), 12);
            holder.name.setTextSize(textSize);
            holder.name.setTextColor(mColorName);
            holder.zf.setText(getZfStr(object.optString("close"), object.optString("now")));
            holder.zf.setTextSize(zdfFontSize);
            holder.zf.setTextColor(getDisplayColor(object.optString("now"), object.optString("close")));
            holder.zt.setText("涨停" + object.optString("outside"));
            holder.zt.setTextSize(zdfFontSize);
            holder.zt.setTextColor(mColorUp);
            setGridBackgroundColor((RelativeLayout) view, object.optString("now"), object.optString("close"));
            int ztNum = 0;
            try {
                ztNum = Integer.parseInt(object.optString("outside"));
            } catch (NumberFormatException ignored) {

            }
            if(ztNum == 0){
                holder.zt.setVisibility(View.GONE);
            } else {
                holder.zt.setVisibility(View.VISIBLE);
            }

            String nBuyStr = object.optString("up");
            String nSellStr = object.optString("down");
            // Volumes start at -1 here, so unparsable text takes the negative branch, which gives
            // the same even split.
            int nBuyVol = -1;
            int nSellVol = -1;
            try {
                nBuyVol = Integer.parseInt(nBuyStr);
                nSellVol = Integer.parseInt(nSellStr);
            } catch (NumberFormatException ignored) {
            }
            // Each cell gets its own weight list, because the cells are recycled and each bar's
            // draw hook must keep its own weights.
            List<LinearLayout.LayoutParams> mLP_List = new ArrayList<>();
            for (int k = 0; k < 3; k++) {
                LinearLayout.LayoutParams LP_ZBar = new LinearLayout.LayoutParams(0, tdxAppFuncs.getInstance().GetValueByVRate(1.92f));//宽度设置0
                mLP_List.add(LP_ZBar);
            }

            if(nBuyVol < 0 || nSellVol < 0){
                mLP_List.get(0).weight = 0.48f;
                mLP_List.get(1).weight = 0.48f;
                mLP_List.get(2).weight = 0.04f;
            }else if(nBuyVol == 0 && nSellVol == 0){
                mLP_List.get(0).weight = 0.48f;
                mLP_List.get(1).weight = 0.48f;
                mLP_List.get(2).weight = 0.04f;
            }else if(nBuyVol == 0 || nSellVol == 0){
                mLP_List.get(0).weight = (nBuyVol / (float) (nBuyVol + nSellVol)) * 1f;
                mLP_List.get(1).weight = (nSellVol / (float) (nBuyVol + nSellVol)) * 1f;
                mLP_List.get(2).weight = 0f;
            }else {
                mLP_List.get(0).weight = (nBuyVol / (float) (nBuyVol + nSellVol)) * 0.96f;
                mLP_List.get(1).weight = (nSellVol / (float) (nBuyVol + nSellVol)) * 0.96f;
                mLP_List.get(2).weight = 0.04f;
            }

            tdxZdyTextView tv_red = holder.zdBar;
            tv_red.getLayoutParams().height = zdBarHeight;
            tv_red.setPadding(0, 0, 0, 0);
            // Installs a new draw hook on every bind, replacing the one left on a recycled view.
            DrawZDBarEx(tv_red, mLP_List);

            return view;
        }

        /**
         * Stores the caller's list object, not a copy, so later changes to that list show up after
         * the next notifyDataSetChanged.
         */
        public void updata(List<JSONObject> list) {
            this.infoList = list;
        }
    }

    /**
     * Holds a cell's views so that recycled cells skip the findViewById lookups.
     */
    class ViewHolder {
        TextView name;
        TextView zf;
        TextView zt;
        tdxZdyTextView zdBar;
    }
}
