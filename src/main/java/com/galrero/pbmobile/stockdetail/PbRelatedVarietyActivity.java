/*
 * Shows a two-pane quote table for one breed code, switched by a radio group between contracts of
 * that breed and related-breed contracts whose getStockZhlyFlag is 1, and keeps the rows live
 * through a quote subscription. The breed code arrives in the launching Intent. Each tab change
 * refills mDatas, rebuilds the market-and-contract to row index map, installs fresh left and right
 * adapters over that shared list, and subscribes again. Quote pushes are mapped back to rows
 * through the index map and rebound in place, and the header and list horizontal scroll views are
 * paired so they move together. A PbHandler handles trade replies: an order reply whose request is
 * still pending in PbQuickTradeManager shows either an error dialog or the order number, which is
 * then handed to PbAutoCancelTransactionManager's cancel queue.
 */
package com.galrero.pbmobile.stockdetail;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.galrero.commutils.fileutils.PbJSONArray;
import com.galrero.commutils.fileutils.PbJSONObject;
import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbNameTableItem;
import com.galrero.pbkit.config.system.PbFuturesConfigBean;
import com.galrero.pbkit.hq.PbHQController;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbkit.hq.PbHQListener;
import com.galrero.pbmobile.PbBaseActivity;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.customui.PbAutoScaleTextView;
import com.galrero.pbmobile.customui.PbHandler;
import com.galrero.pbmobile.customui.PbObserverCHScrollView;
import com.galrero.pbmobile.customui.PbRelativeLayout;
import com.galrero.pbmobile.customui.PbTextView;
import com.galrero.pbmobile.customui.hqmenu.PbSwitchFontView;
import com.galrero.pbmobile.hq.adapter.VarietyLeftAdapter;
import com.galrero.pbmobile.hq.adapter.VarietyRightAdapter;
import com.galrero.pbmobile.stockdetail.util.ListViewTools;
import com.galrero.pbmobile.stockdetail.util.PbMyScrollView;
import com.galrero.pbmobile.trade.quick.PbAutoCancelTransactionManager;
import com.galrero.pbmobile.trade.quick.PbQuickTradeManager;
import com.galrero.pbmobile.trade.tradedetailpages.datamanager.PbOpenZSHelper;
import com.galrero.uimanager.data.PbCUserMarket;
import com.galrero.uimanager.data.PbCUserMarketMenu;
import com.galrero.uimanager.data.PbCUserMarketMenuRule;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbMyTitleSetting;
import com.galrero.uimanager.data.PbRequestItem;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.theme.PbThemeChangeReceiver;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbDataTools;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

/**
 * The activity itself is the listener for clicks, tab changes, horizontal and vertical scrolling,
 * quote callbacks, row clicks from both adapters and theme changes. These listeners are wired in
 * initView, initData, setAdapter and onResume.
 */
public class PbRelatedVarietyActivity extends PbBaseActivity implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, PbObserverCHScrollView.ScrollViewListener, PbHQListener,VarietyRightAdapter.RightClickListener,VarietyLeftAdapter.LeftClickListener, PbOnThemeChangedListener, PbMyScrollView.OnMyScrollListener  {

    private static final String TAG = PbRelatedVarietyActivity.class.getName();
    /**
     * Has one slot, created in initData, into which requestData stores the code returned by each
     * HQSubscribe call; each later subscription overwrites it.
     */
    public int[] mRequestCode;
    private View mHead;
    private Context context;
    private ListView leftList, rightList;
    private VarietyLeftAdapter mListAdapterLeft;
    private VarietyRightAdapter mListAdapterRight;
    private PbMyScrollView scrollView;
    private View mLayout;
    /**
     * Row list shared by both adapters. It is cleared and refilled on each tab change rather than
     * replaced, and mContractPositionMap must be rebuilt after each refill because it stores
     * indexes into this list.
     */
    private ArrayList<PbNameTableItem> mDatas;
    /**
     * Assigned to mBaseHandler in initData, so replies routed by the base activity land here. It
     * stops on a message without a data bundle or one that preHandleMessage rejects, then reads
     * the request number, function number and error code from the bundle.
     */
    public PbHandler mHandler = new PbHandler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            if (data == null) {
                return;
            }
            if (!preHandleMessage(msg)) {
                return;
            }
            int reqNo = data.getInt("requestNO");
            int funcNo = data.getInt("functionNO");
            long errorCode = data.getLong("errorCode");
            switch (msg.what) {
                case 1000: {
                    // Case 1000 carries its payload as a serialized JSONObject under jData; a
                    // missing or empty payload ends handling before PbOpenZSHelper sees it.
                    JSONObject jData = (JSONObject) data.getSerializable("jData");
                    if (jData == null || jData.isEmpty()) {
                        return;
                    }
                    PbLog.e("handleMessage", jData.toJSONString());
                    PbOpenZSHelper.getInstance().checkWTDataBack(funcNo, reqNo, jData);
                    // 委托下单的应答
                    if (funcNo == 6021 && PbQuickTradeManager.getInstance().containsReq(reqNo)) {
                        // removeReq both fetches and clears the pending entry, so a reply for the
                        // same request number is handled once; a null entry ends handling.
                        PbRequestItem item = PbQuickTradeManager.getInstance().removeReq(reqNo);
                        if (item == null) {
                            return;
                        }
                        String loginType = item.mLoginType;
                        // A negative errorCode is a failure. The dialog text comes from key 2 of
                        // the reply, and the dialog can only be closed with its button.
                        if (errorCode < 0) {
                            String errorMsg = jData.getAsString("2");
                            new PbAlertDialog(PbRelatedVarietyActivity.this.context).builder()
                                    .setTitle("委托").setMsg(errorMsg).setCancelable(false)
                                    .setCanceledOnTouchOutside(false)
                                    .setPositiveButton("确认", v -> {
                                    }).show();
                        } else {
                            // On success the order number is key 65 of the first element of the
                            // data array. A missing or empty array, or a null first element,
                            // leaves it as an empty string, which is still shown and queued.
                            JSONArray dataArray = (JSONArray) jData.get("data");
                            JSONObject firstItem;
                            String wtbh;
                            if (dataArray != null && dataArray.size() > 0
                                    && (firstItem = (JSONObject) dataArray.get(0)) != null) {
                                wtbh = firstItem.getAsString("65");
                            } else {
                                wtbh = "";
                            }
                            String toastText = String.format("委托编号：%s", wtbh);
                            Toast.makeText(PbRelatedVarietyActivity.this.context, toastText, Toast.LENGTH_SHORT).show();
                            // time starts at 0, and loginType and isKJFS come from the pending
                            // request, so the cancel queue gets the account context the order was
                            // sent with.
                            PbEntrustNum entrustNum = new PbEntrustNum();
                            entrustNum.wtbh = wtbh;
                            entrustNum.time = 0;
                            entrustNum.loginType = loginType;
                            entrustNum.isKJFS = item.isKJFS;
                            // Owner and receiver are set on the shared singleton before each emit,
                            // pointing it at this activity's fields for the entry that follows.
                            PbAutoCancelTransactionManager.getInstance()
                                    .setOwnerAndReceiver(PbRelatedVarietyActivity.this.mOwner,
                                            PbRelatedVarietyActivity.this.mReceiver);
                            PbAutoCancelTransactionManager.getInstance().emmitToCancelQueue(entrustNum);
                        }
                    }
                    break;
                }
                case 1002:
                    // Case 1002 acts only for function numbers 56005 and 56006, asking
                    // PbQuickTradeManager to refresh its record status; other numbers reach break.
                    if (funcNo == 56005 || funcNo == 56006) {
                        PbQuickTradeManager.getInstance().refreshPCRecordStatus();
                    }
                    break;
                default:
                    break;
            }
        }
    };
    private PbThemeChangeReceiver mThemeChangeReceiver;
    /**
     * First row index included in a subscription. setAdapter resets it to 0 and nothing else
     * changes it, so every shown contract is subscribed.
     */
    private int mStartIndex = 0;
    private int mEndIndex = 20;
    private String mCurBreedCode;
    /**
     * Maps the key MarketID + "_" + ContractID to a row index in mDatas; for example, market 3
     * with contract ABC gives the key 3_ABC.
     */
    private HashMap<String, Integer> mContractPositionMap;
    private static final int REFRESH_ITEM_NUM = 15;
    /**
     * The screen width is split into this many parts. With 1080 px, the name column gets 2 parts =
     * 240 px and the font switch 1 part = 120 px. Each right column gets 3 parts = 360 px in
     * big-font mode or 2 parts = 240 px otherwise.
     */
    public int total_weight = 9; // 总分成9份
    //右侧标题栏的水平滚动控件
    private PbObserverCHScrollView scrollViewTitle;
    private PbSwitchFontView mSwitchFontView;
    private LinearLayout ll_variety_empty;
    private PbTextView emptyText;
    /**
     * Row index taken from the pos extra, 0 when the extra is absent.
     */
    private int position;
    private ImageView imgBack, mLeftArrow, mRightArrow;
    private RadioGroup rgAllBt;
    private RadioButton sameVarietyBt, relatedVarietyBt;
    private LinearLayout llRightHead;
    private PbRelativeLayout rl_list_layout;
    private PbObserverCHScrollView scrollViewList;

    private ArrayList<PbMyTitleSetting> headList;
    public int big_font_mode_right_item_weight = 3;//大字模式：右侧行情列表项 weight
    public int small_font_mode_right_item_weight = 2;//小字模式：右侧行情列表项 weight
    public int head_name_weight = 2;//head左侧名称列 weight
    public int head_font_switch_weight = 1;//head字体切换控件 weight
    /**
     * Recomputed each time the header is built, from the current font mode, so it changes after a
     * font switch.
     */
    private int mRightItemWidth;//右侧滚动区每列的宽度
    /**
     * Caches the filtered related-contract list; once it holds at least one item, getRelated
     * returns it without reading the configuration again.
     */
    ArrayList<PbNameTableItem> tempZLHYArray = new ArrayList<PbNameTableItem>();
    private int mTotalListItemNum = 0;
    private boolean mIsSetListTop = false;
    /**
     * Holds sameVariety or relatedVariety after the first tab change, and onThemeChanged uses it
     * to recolor the selected tab; empty means no tab was selected yet.
     */
    private String flag = "";

    @Override
    public void onPreCreated() {
        super.onPreCreated();
        setContentView(R.layout.activity_related_variety);
        context = this;
        initView();
        initData();
        regThemeChangeReceiver();
    }

    @Override
    public void onHQConnected() {
        requestData(null);
    }

    /**
     * Looks up every view and hooks the back button, the tab group and both horizontal scroll
     * views to this activity. It also tints the two tab backgrounds before the header is built.
     */
    private void initView() {
        mLayout = findViewById(R.id.ll_all_layout);
        imgBack = findViewById(R.id.img_left_back);
        rgAllBt = findViewById(R.id.rg_all_bt);
        sameVarietyBt = findViewById(R.id.rb_same_variety);
        relatedVarietyBt = findViewById(R.id.rb_related_variety);
        scrollViewTitle = findViewById(R.id.hor_scroll_title);
        llRightHead = findViewById(R.id.ll_head_name);
        mLeftArrow = findViewById(R.id.left_arrow_img);
        mRightArrow = findViewById(R.id.right_arrow_img);

        leftList = findViewById(R.id.left_listview);
        scrollViewList = findViewById(R.id.scrollView_right_list);
        rightList = findViewById(R.id.right_listview);
        scrollView = findViewById(R.id.scroll);
        rl_list_layout = findViewById(R.id.rl_list_layout);
        ll_variety_empty=findViewById(R.id.ll_variety_empty);
        emptyText=findViewById(R.id.tv_variety_empty);

        imgBack.setOnClickListener(this);
        rgAllBt.setOnCheckedChangeListener(this);
        scrollViewTitle.setOnScrollStopListner(this);

        scrollViewList.setOnScrollStopListner(this);

        // mutate gives each button its own drawable state, so the color filter does not spread to
        // other views that share the same background resource.
        Drawable sameBackground = sameVarietyBt.getBackground().mutate();
        sameBackground.setColorFilter(PbThemeManager.getInstance().getColorById("c_3_6"), PorterDuff.Mode.SRC_ATOP);
        sameVarietyBt.setBackground(sameBackground);
        Drawable relaBackground = relatedVarietyBt.getBackground().mutate();
        relaBackground.setColorFilter(PbThemeManager.getInstance().getColorById("c_3_6"), PorterDuff.Mode.SRC_ATOP);
        relatedVarietyBt.setBackground(relaBackground);
        initViewColors();
        setTitleScrollView();
    }


    /**
     * Registers the page id and mHandler with the base activity, then reads the breedCode extra
     * that every list lookup filters on.
     */
    private void initData() {

        mDatas = new ArrayList<PbNameTableItem>();
        mPagerId = 801901;
        mBaseHandler = mHandler;
        mRequestCode = new int[1];

        Intent intent = getIntent();
        position = intent.getIntExtra("pos", 0);
        mCurBreedCode = intent.getStringExtra("breedCode");

        initSetListView();
        // Checking the first tab triggers the list build through onCheckedChanged.
        sameVarietyBt.setChecked(true);
        // The header and list scroll views are each given the other, so a horizontal scroll of one
        // drives the other.
        scrollViewTitle.setScrollView(scrollViewList);
        scrollViewList.setScrollView(scrollViewTitle);
    }

    /**
     * Colors item1 and the header background, then looks up item2 through item18 by resource name
     * under ll_head_name. A name that does not resolve gives null and is skipped.
     */
    private void initViewColors() {
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.item1, "c_1_7");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.ll_head_total, "c_22_4");
        mHead = (View) findViewById(R.id.ll_head_name);
        for (int i = 2; i <= 18; i++) {
            String itemId = String.format("item%d", i);
            TextView itemText = mHead.findViewById(getResources().getIdentifier(itemId, "id", getPackageName()));
            if (itemText != null)
                itemText.setTextColor(PbThemeManager.getInstance().getColorById("c_1_7"));
        }
    }


    /**
     * Sizes the fixed name column and the font switch from the screen width, then adds one
     * auto-scaling header cell per configured title column into llRightHead.
     */
    private void setTitleScrollView() {

        int widthPixels = getResources().getDisplayMetrics().widthPixels;
        View itemName = findViewById(R.id.item1_tv);
        ViewGroup.LayoutParams itemNameLP = itemName.getLayoutParams();
        itemNameLP.width = head_name_weight * widthPixels / total_weight;
        itemName.setLayoutParams(itemNameLP);

        int font_width = head_font_switch_weight * widthPixels / total_weight; //字体切换控件的宽度
        initSwitchFontView(font_width);

        headList = PbFuturesConfigBean.getInstance().getTitleSettingArray_DZ();
        int headListSize = headList.size();
        // The header starts at its left edge, so only the right arrow can apply, and only when
        // more than three columns exist to scroll to.
        mLeftArrow.setVisibility(View.INVISIBLE);
        if (headListSize > 3) {
            mRightArrow.setVisibility(View.VISIBLE);
        } else {
            mRightArrow.setVisibility(View.INVISIBLE);
        }
        if (headList == null) return;
        for (int i = 0; i < headList.size(); i++) {
            PbAutoScaleTextView titleScrollViewTextView = new PbAutoScaleTextView(this);
            titleScrollViewTextView.setPbTextColor("c_21_2");
            int fontSize = (int) getResources().getDimension(R.dimen.pb_xxh_font33); // 统一字号
            titleScrollViewTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
            titleScrollViewTextView.setInitTextSize(fontSize);
            titleScrollViewTextView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            titleScrollViewTextView.setPadding(0, 0, 20, 0);
            titleScrollViewTextView.setText(headList.get(i).name);
            titleScrollViewTextView.setLines(1);

            // Either big-font list mode or elder style selects the wider column, for example 360
            // px instead of 240 px on a 1080 px screen.
            if (PbThemeManager.getInstance().isHQListBigFont() || PbThemeManager.getInstance().isElderStyle())
                mRightItemWidth = big_font_mode_right_item_weight * widthPixels / total_weight;
            else
                mRightItemWidth = small_font_mode_right_item_weight * widthPixels / total_weight;

            titleScrollViewTextView.setLayoutParams(new ViewGroup.LayoutParams(mRightItemWidth, ViewGroup.LayoutParams.MATCH_PARENT));
            llRightHead.addView(titleScrollViewTextView);
        }
    }

    /**
     * The switch gets the width of one weight part, and pressing it calls refreshForFontSwitch.
     */
    private void initSwitchFontView(int font_width) {
        mSwitchFontView = findViewById(R.id.pb_switch_font_view);
        mSwitchFontView.setWidth(font_width);
        mSwitchFontView.setPbSwitchListener(() -> {
            refreshForFontSwitch();
        });
    }

    /**
     * The left container is 3 parts wide, the name column plus the font switch (2 + 1), for
     * example 360 px of a 1080 px screen, so the fixed column lines up with the header.
     */
    private void initSetListView() {
        int widthPixels = getResources().getDisplayMetrics().widthPixels;
        View left = findViewById(R.id.left_container);
        ViewGroup.LayoutParams leftLP = left.getLayoutParams();
        leftLP.width = widthPixels * 3 / total_weight;
        left.setLayoutParams(leftLP);
    }

    /**
     * Rebuilds the header for the new column width, then redraws both lists. It dereferences both
     * adapters, so it must run after setAdapter, as it does in onResume and from the font switch.
     */
    private void refreshForFontSwitch() {
        resetRightHeadItemsLayout(headList, llRightHead);
        mListAdapterLeft.notifyDataSetChanged();
        mListAdapterRight.notifyDataSetChanged();
    }

    /**
     * Removes all header cells and rebuilds them with the same styling as setTitleScrollView,
     * taking the width from PbViewTools.getScreenSize; it does nothing when the list or the
     * container is null.
     */
    private void resetRightHeadItemsLayout(ArrayList<PbMyTitleSetting> list, LinearLayout llRightHead) { //根据list，重置表头滚动区列表长度
        if (list == null || llRightHead == null) return;

        llRightHead.removeAllViews();
        DisplayMetrics screenSize = PbViewTools.getScreenSize(context);

        for (int i = 0; i < list.size(); i++) {
            PbAutoScaleTextView titleScrollViewTextView = new PbAutoScaleTextView(this);
            titleScrollViewTextView.setPbTextColor("c_21_2");
            int fontSize = (int) getResources().getDimension(R.dimen.pb_xxh_font33); // 统一字号
            titleScrollViewTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
            titleScrollViewTextView.setInitTextSize(fontSize);
            titleScrollViewTextView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            titleScrollViewTextView.setPadding(0, 0, 20, 0);
            titleScrollViewTextView.setText(list.get(i).name);
            titleScrollViewTextView.setLines(1);

            if (PbThemeManager.getInstance().isHQListBigFont() || PbThemeManager.getInstance().isElderStyle())
                mRightItemWidth = screenSize.widthPixels * big_font_mode_right_item_weight / total_weight;
            else
                mRightItemWidth = screenSize.widthPixels * small_font_mode_right_item_weight / total_weight;

            titleScrollViewTextView.setLayoutParams(new ViewGroup.LayoutParams(mRightItemWidth, ViewGroup.LayoutParams.MATCH_PARENT));

            llRightHead.addView(titleScrollViewTextView);
        }
    }

    /**
     * Listens on the local broadcast action for theme changes, using a receiver built around this
     * activity; onDestroy undoes the registration.
     */
    private void regThemeChangeReceiver() {
        mThemeChangeReceiver = new PbThemeChangeReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.galrero.pbmobile.action.CHANGE_THEME");
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(mThemeChangeReceiver, intentFilter);
    }

    private void unRegThemeChangeReceiver() {
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mThemeChangeReceiver);
        mThemeChangeReceiver = null;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.img_left_back) {
            finish();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // flag is set only after the list is rebuilt, and any other checked id changes nothing.
        if (checkedId == R.id.rb_same_variety) {//同品种
            changeToSameVariety();
            flag = "sameVariety";
        } else if (checkedId == R.id.rb_related_variety) {//关联品种
            changeToRelatedVariety();
            flag = "relatedVariety";
        }
    }

    /**
     * Highlights the first tab, refills mDatas with the contracts of the current breed, rebuilds
     * the index map and hides the empty view. It then installs new adapters, which also resets the
     * scroll and subscribes.
     */
    private void changeToSameVariety() {
        sameVarietyBt.setTextColor(PbThemeManager.getInstance().getColorById("c_3_5"));
        relatedVarietyBt.setTextColor(PbThemeManager.getInstance().getColorById("c_21_9"));
        if (mDatas == null) {
            mDatas = new ArrayList<PbNameTableItem>();
        }
        mDatas.clear();
        ArrayList<PbNameTableItem> data = getData(mCurBreedCode);
        mDatas.addAll(data);
        // 创建合约和索引的索引
        createPositionMap();
        ll_variety_empty.setVisibility(View.GONE);
        setAdapter();
    }

    /**
     * Same flow for related breeds, except the empty view is left to getRelated, which shows or
     * hides it.
     */
    private void changeToRelatedVariety() {
        relatedVarietyBt.setTextColor(PbThemeManager.getInstance().getColorById("c_3_5"));
        sameVarietyBt.setTextColor(PbThemeManager.getInstance().getColorById("c_21_9"));
        if (mDatas == null) {
            mDatas = new ArrayList<PbNameTableItem>();
        }
        mDatas.clear();
        ArrayList<PbNameTableItem> datas = getRelated();
        mDatas.addAll(datas);
        // 创建合约和索引的索引
        createPositionMap();
        setAdapter();
    }

    /**
     * 关联品种
     */
    private ArrayList<PbNameTableItem> getRelated() {
        // Later calls return the cached list and leave the empty view as it is; an empty cache
        // means the lookup below runs again.
        if (tempZLHYArray != null && !tempZLHYArray.isEmpty()) {
            return tempZLHYArray;
        }
        ArrayList<PbNameTableItem> array = new ArrayList<>();
        PbLog.d(TAG,"init related: file.readFileWithPath");
        // The configuration maps breed codes to arrays of related breed codes. Keys are matched
        // case-insensitively and every matching key contributes, with each related code expanded
        // to its contracts through getData.
        JSONObject jsonObject = PbGlobalData.getInstance().getRelatedVariety();
        if (jsonObject != null) {
            for (Map.Entry<String, Object> key_value : jsonObject.entrySet()
            ) {
                if (key_value.getKey().equalsIgnoreCase(mCurBreedCode)) {
                    JSONArray values = (JSONArray) key_value.getValue();
                    if (values != null) {
                        for (int i = 0; i < values.size(); i++) {
                            String s = (String) values.get(i);
                            ArrayList<PbNameTableItem> tempInfo = getData(s);
                            array.addAll(tempInfo);
                        }
                    }
                }
            }
        }

        // Only contracts whose getStockZhlyFlag is 1 are kept; for example, 10 related contracts
        // of which 2 are flagged give a list of 2.
        tempZLHYArray = new ArrayList<>();
        for (PbNameTableItem item : array) {
            int stockZhlyFlag = PbDataTools.getStockZhlyFlag(item.MarketID, item.ContractID, item.GroupFlag);
            if (stockZhlyFlag == 1) {
                tempZLHYArray.add(item);
            }
        }
        // An empty result chooses the message: related contracts existed but none passed the
        // filter, or none were found at all.
        if (tempZLHYArray.isEmpty() && !array.isEmpty()) {
            emptyText.setText("暂无活跃关联品种");
            ll_variety_empty.setVisibility(View.VISIBLE);
        }else if (tempZLHYArray.isEmpty()){
            emptyText.setText("暂无关联品种");
            ll_variety_empty.setVisibility(View.VISIBLE);
        }else {
            ll_variety_empty.setVisibility(View.GONE);

        }
        return tempZLHYArray;
    }

    /**
     * Collects name-table items for a breed code by walking every configured market and its split
     * breeds, applying each matching breed's rules in order. Duplicate items from overlapping
     * rules are kept, and null results are skipped.
     */
    private ArrayList<PbNameTableItem> getData(String breedCode) {
        ArrayList<PbNameTableItem> array = new ArrayList<PbNameTableItem>();

        ArrayList<PbCUserMarket> userMarketList = PbFuturesConfigBean.getInstance().getSettingList();
        if (userMarketList != null) {
            for (int i = 0; i < userMarketList.size(); i++) {
                ArrayList<PbCUserMarketMenu> mUserMarketMenuList = userMarketList.get(i).getSplitBreeds();
                for (int j = 0; j < mUserMarketMenuList.size(); j++) {
                    if (mUserMarketMenuList.get(j).mBreedCode.equalsIgnoreCase(breedCode)) {
                        for (PbCUserMarketMenuRule rule : mUserMarketMenuList.get(j).mRules) {
                            // The market id is parsed and narrowed to short. Zero, negative values
                            // and values that wrap negative on narrowing (40000 becomes -25536)
                            // skip the rule.
                            Short mMarketID = (short) PbSTD.StringToInt(rule.mMarketID);
                            if (mMarketID > 0) {
                                // The category picks the query: MarketAndCode by contract code,
                                // MarketAndGroup by group code, Market for the whole market; any
                                // other category adds nothing.
                                if (rule.mCategory.equalsIgnoreCase("MarketAndCode")) {
                                    ArrayList<PbNameTableItem> tempInfo = PbHQDataManager.getInstance()
                                            .getNameTableArrayByCode(mMarketID, rule.mCode);
                                    if (tempInfo != null) {
                                        array.addAll(tempInfo);
                                    }
                                } else if (rule.mCategory.equalsIgnoreCase("MarketAndGroup")) {
                                    ArrayList<PbNameTableItem> tempInfo = PbHQDataManager.getInstance()
                                            .getNameTableArrayByGroup(mMarketID, rule.mGroupCode);
                                    if (tempInfo != null) {
                                        array.addAll(tempInfo);
                                    }
                                } else if (rule.mCategory.equalsIgnoreCase("Market")) {
                                    ArrayList<PbNameTableItem> tempInfo = PbHQDataManager.getInstance()
                                            .getNameTableArray(mMarketID);
                                    if (tempInfo != null) {
                                        array.addAll(tempInfo);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return array;
    }

    /**
     * Rebuilds the index from the current mDatas. On a duplicate key the later row's index wins,
     * since put replaces the earlier value.
     */
    private void createPositionMap() {
        if (mDatas == null) {
            return;
        }

        if (mContractPositionMap == null) {
            mContractPositionMap = new HashMap<String, Integer>();
        }
        mContractPositionMap.clear();

        int index = 0;
        for (PbNameTableItem item : mDatas) {
            mContractPositionMap.put(item.MarketID + "_" + item.ContractID, index++);
        }
    }

    /**
     * Returned by getPositionInList for contracts that are not in the map, so pushes for codes not
     * in the list are ignored.
     */
    private final int NOT_IN_LIST = -1;

    /**
     * Builds the same key as createPositionMap, for example market 3 and contract ABC give 3_ABC,
     * and returns the stored index.
     */
    private int getPositionInList(short marketID, String contractID) {
        if (mContractPositionMap != null) {
            if (mContractPositionMap.get(marketID + "_" + contractID) != null) {
                return mContractPositionMap.get(marketID + "_" + contractID);
            }
        }
        return NOT_IN_LIST;
    }

    /**
     * Both adapters get the same mDatas and this activity as click listener, and list heights are
     * set from their children after binding. Then the start index is reset, a scroll to the top is
     * armed, and the data is refreshed and subscribed.
     */
    private void setAdapter() {
        mListAdapterLeft = new VarietyLeftAdapter(context, PbRelatedVarietyActivity.this, mDatas, 11,this);
        leftList.setAdapter(mListAdapterLeft);
        ListViewTools.setListViewHeightBasedOnChildren(leftList);
        mListAdapterLeft.setmListener(this);
        mListAdapterRight = new VarietyRightAdapter(context, PbRelatedVarietyActivity.this, mDatas, 11,this);
        rightList.setAdapter(mListAdapterRight);
        ListViewTools.setListViewHeightBasedOnChildren(rightList);
        mListAdapterRight.setListener(this);
        mStartIndex = 0;
        mIsSetListTop = true;
        refreshDataList();
        requestData(null);
    }
    Handler refreshHandler = new Handler();
    /**
     * Posts both notifications on refreshHandler, which is created on the main thread with the
     * activity, so they run on the UI thread after the current work. The scroll to the top is
     * posted once per setAdapter because mIsSetListTop is cleared right after posting.
     */
    private void refreshDataList() {
        if (refreshHandler == null) {
            refreshHandler = new Handler();
        }
        refreshHandler.post(() -> {
            mListAdapterLeft.notifyDataSetChanged();
        });

        refreshHandler.post(() -> {
            mListAdapterRight.notifyDataSetChanged();
        });
        if (mIsSetListTop) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    scrollViewTitle.scrollTo(0, 0);
                    scrollView.smoothScrollTo(0, 0);
                }
            });
            mIsSetListTop = false;
        }
    }

    /**
     * Subscribes every row from mStartIndex to the end. Each contract is sent as an object with
     * key 2 holding the market id as a string and key 3 the contract id, and the column field list
     * is added under key 5. A non-null field is sent as given instead of the built request.
     */
    private void requestData(String field) {
        // With no rows nothing is sent, and mRequestCode keeps its previous value.
        if (mDatas == null || mDatas.size() <= 0) {
            return;
        }
        ArrayList<PbNameTableItem> datas = new ArrayList<PbNameTableItem>();
        mTotalListItemNum = mDatas.size();
        for (int index = mStartIndex; index < mDatas.size(); index++) {
            datas.add(mDatas.get(index));
        }
        PbJSONArray array = new PbJSONArray();
        for (int i = 0; i < datas.size(); i++) {
            PbNameTableItem contract = datas.get(i);
            PbJSONObject obj = new PbJSONObject();
            obj.put("2", PbSTD.IntToString(contract.MarketID), false);
            obj.put("3", contract.ContractID, false);
            array.add(obj.getString());
        }

        PbJSONObject reqObj = new PbJSONObject();
        reqObj.put("1", array.getString(), true);
        reqObj.put("5", getHQSubscribeField(), true);
        if (field == null) {
            field = reqObj.toJSONString();
        }
        PbLog.d("HQPush request");
        mRequestCode[0] = PbHQController.getInstance().HQSubscribe(801300, 801300, 0, field);
        PbLog.i("PbRelatedVarietyActivity", field);
    }

    /**
     * Loads the title settings when headList is still null, then turns the ids of all header
     * columns into the subscription field list, so pushed data carries the columns the header
     * shows.
     */
    private String getHQSubscribeField() {
        if (headList == null)
            headList = PbFuturesConfigBean.getInstance().getTitleSettingArray_DZ();
        ArrayList<String> hqSubscribeFieldArray = new ArrayList<String>();
        for (PbMyTitleSetting title : headList) {
            hqSubscribeFieldArray.add(title.id);
        }
        return PbViewTools.getHQSubscribeFieldNoArray(hqSubscribeFieldArray);
    }

    @Override
    public void onResume() {
        // The quote listener is added here and removed in onPause, so pushes reach this page only
        // while it is in the foreground; the vertical scroll listener is added and removed the
        // same way.
        super.onResume();

        refreshDataList();
        requestData(null);
        PbHQController.getInstance().addHQListener(this);
        scrollView.addOnScrollListner(this);

        refreshForFontSwitch();  //按当前字体模式刷新表头和列表
    }

    @Override
    public void onPause() {
        super.onPause();
        PbHQController.getInstance().removeHQListener(this);
        scrollView.removeOnScrollListener(this);
    }

    @Override
    protected void onDestroy() {
        // Unregisters the theme receiver before the base teardown and clears the field.
        unRegThemeChangeReceiver();
        super.onDestroy();
    }

    @Override
    public void onScrollChanged(PbObserverCHScrollView.ScrollType scrollType) {
        // While the horizontal header or list is moving, the base handler is unregistered; it is
        // registered again once scrolling is idle.
        if (scrollType == PbObserverCHScrollView.ScrollType.IDLE) {
            super.regHandler();
        } else {
            super.unRegHandler();
        }
    }

    @Override
    public void onScrollToLeftEdge() {
            // At the left edge only the right arrow shows; the right-edge and middle callbacks
            // below set the other two arrow combinations.
            mLeftArrow.setVisibility(View.INVISIBLE);
            mRightArrow.setVisibility(View.VISIBLE);
    }

    @Override
    public void onScrollToRightEdge() {
            mLeftArrow.setVisibility(View.VISIBLE);
            mRightArrow.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onScrollToMiddle() {
            mLeftArrow.setVisibility(View.VISIBLE);
            mRightArrow.setVisibility(View.VISIBLE);
    }

    @Override
    public void onHQQuotationPushResult(ArrayList<PbCodeInfo> codes, int isEnd, int packageNum, int packageId, JSONObject data) {
        // Each pushed code is looked up in the index map and skipped when absent or beyond the
        // right adapter's count. Otherwise the existing child at that index is passed to getView
        // on the UI thread so the row is bound again in place.
        if (leftList == null || rightList == null || codes == null || mDatas == null) {
            return;
        }
        runOnUiThread(() -> {
            for (PbCodeInfo code : codes) {
                int position = getPositionInList(code.MarketID, code.ContractID);
                if (position == NOT_IN_LIST || position >= mListAdapterRight.getCount()) {
                    continue;
                }
                View v = rightList.getChildAt(position);
                mListAdapterRight.getView(position, v, rightList);
            }
        });
    }

    @Override
    public void onHQDataAllReturn(int requestNo, int category, int pageNo, int isEnd, int curPageCount, int totalPageCount, long time, int packageNum, int packageId, JSONObject jsonData) {

    }

    @Override
    public void onHQTrendDataResult(ArrayList<PbCodeInfo> arrayResponse, int pageId) {

    }

    @Override
    public void onHQDetailDataResult(ArrayList<PbCodeInfo> arrayResponse, int pageId) {

    }

    @Override
    public void onHQKLineDataResult(ArrayList<PbCodeInfo> arrayResponse, int pageId) {

    }

    @Override
    public void onHQDataPush(int category, int count, int pageNo, int isEnd, JSONObject data) {
        // Only pageNo 17 is handled, by redrawing the whole right list; other pages are ignored.
        switch (pageNo) {
            case 17: // 市场状态推送
                PbLog.d("TAG", "onHQDataPush - HQFN_MKSTATUS");
                if (leftList == null || rightList == null || mDatas == null) {
                    return;
                }
                runOnUiThread(() -> {
                    mListAdapterRight.notifyDataSetChanged();
                });
                break;
        }
    }

    @Override
    public void onHQReChaoDataResult(ArrayList<PbCodeInfo> arrayResponse, int pageId) {

    }

    @Override
    public void rightClicked(int position) {
        // Child indexes are adapter positions minus the first visible position, for example
        // position 7 with first visible 5 gives child 2. The matching row is marked pressed in
        // both lists so the split row highlights as one.
        View child0 = leftList.getChildAt(position - leftList.getFirstVisiblePosition());
        child0.setPressed(true); // 设置点击变色
        child0.setBackground(PbThemeManager.getInstance().getHQListItemPressBackgroundSelector());
        View child = rightList.getChildAt(position - rightList.getFirstVisiblePosition());
        child.setPressed(true); // 设置点击变色
        child.setBackground(PbThemeManager.getInstance().getHQListItemPressBackgroundSelector());
    }

    @Override
    public void leftClicked(int position) {
        // Same highlight as rightClicked, starting from the right list.
        View child1 = rightList.getChildAt(position - rightList.getFirstVisiblePosition());
        child1.setPressed(true); // 设置点击变色
        child1.setBackground(PbThemeManager.getInstance().getHQListItemPressBackgroundSelector());
        View child0 = leftList.getChildAt(position - leftList.getFirstVisiblePosition());
        child0.setPressed(true); // 设置点击变色
        child0.setBackground(PbThemeManager.getInstance().getHQListItemPressBackgroundSelector());
    }

    @Override
    public void onThemeChanged() {
        // Reapplies the status bar and header colors and lets the root layout and its subtree
        // update. It then restores the tab text colors from flag, redraws any adapters that exist,
        // and tints the tab backgrounds again as initView does.
        initStatusBarColors();
        initViewColors();

        if (mLayout instanceof PbOnThemeChangedListener) {
            ((PbOnThemeChangedListener) mLayout).onThemeChanged();
        }

        PbViewTools.traversalViewTheme((ViewGroup) mLayout);

        if (flag.equals("sameVariety")) {
            sameVarietyBt.setTextColor(PbThemeManager.getInstance().getColorById("c_3_5"));
            relatedVarietyBt.setTextColor(PbThemeManager.getInstance().getColorById("c_21_9"));
        } else if (flag.equals("relatedVariety")) {
            relatedVarietyBt.setTextColor(PbThemeManager.getInstance().getColorById("c_3_5"));
            sameVarietyBt.setTextColor(PbThemeManager.getInstance().getColorById("c_21_9"));
        }

        if (mListAdapterLeft != null) {
            mListAdapterLeft.notifyDataSetChanged();
        }

        if (mListAdapterRight != null) {
            mListAdapterRight.notifyDataSetChanged();
        }

        // 更新背景色
        Drawable sameVariety = sameVarietyBt.getBackground().mutate();
        sameVariety.setColorFilter(PbThemeManager.getInstance().getColorById("c_3_6"), PorterDuff.Mode.SRC_ATOP);
        sameVarietyBt.setBackground(sameVariety);
        Drawable relaBackground = relatedVarietyBt.getBackground().mutate();
        relaBackground.setColorFilter(PbThemeManager.getInstance().getColorById("c_3_6"), PorterDuff.Mode.SRC_ATOP);
        relatedVarietyBt.setBackground(relaBackground);
    }


    @Override
    public void onScrollStateChanged(PbMyScrollView myscrollView, int scrollState) {
        // State 0 registers the base handler again and subscribes again, and state 1 unregisters
        // the base handler; other states change nothing.
        if (scrollState == 0) {
            super.regHandler();
            requestData(null);
        } else if (scrollState == 1) {
            super.unRegHandler();
        }
    }

    @Override
    public void onScroll(PbMyScrollView myscrollView, int scrollY) {

    }

    @Override
    public void onScrollStoped() {

    }

    @Override
    public void onScrollToBottom() {

    }

    @Override
    public void onScrollToTop() {

    }
}
