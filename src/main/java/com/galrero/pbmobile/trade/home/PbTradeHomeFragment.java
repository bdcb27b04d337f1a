/*
 * Builds and runs the trading home screen: a title bar with account-switch and refresh buttons
 * above a column of modules described in PbTradeHome.json and picked by the current login type.
 * initView reads that config and adds account, grid, horizontal-scroll and vertical-list groups to
 * one container in array order. Each group is kept in mTypeModuleArray so that a theme change
 * reaches all of them. Whenever the fragment becomes visible it checks for an account switch,
 * requests money data and redraws the grid from the cached money JSON, and trade callbacks redraw
 * it again. For login type "8" grids that show field 1108 or 1109, it also fetches a position
 * list, prices it from quote data in onHQDataAllReturn and writes the totals back into the money
 * JSON before a reload pass.
 */
package com.galrero.pbmobile.trade.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.galrero.commutils.fileutils.PbFileService;
import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.h5browser.view.PbWebViewTool;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbmobile.PbBaseThemeFragment;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.OneTimeClickListener;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.customui.PbLinearlayout;
import com.galrero.pbmobile.customui.PbRelativeLayout;
import com.galrero.pbmobile.customui.PbTabLayout;
import com.galrero.pbmobile.customui.PbTextView;
import com.galrero.pbmobile.customui.PbThemeView;
import com.galrero.pbmobile.customui.menu.PbMenuItemText;
import com.galrero.pbmobile.hq.ReferenceHandlerInterface;
import com.galrero.pbmobile.hq.ReferencePbHandler;
import com.galrero.pbmobile.trade.PbTradeAccountSwitchActivity;
import com.galrero.pbmobile.trade.ProfitCheckManager;
import com.galrero.pbmobile.trade.tradedetailpages.utils.PbTradeDetailUtils;
import com.galrero.pbmobile.utils.PbTradeLogoutUtils;
import com.galrero.uimanager.data.PbFutureOption;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.PbUser;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbDataTools;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

/**
 * Acts as the page, the handler callback target and the click listener for the two right-hand
 * title icons. It registers mBaseHandler with the trade data manager when it becomes visible with
 * a logged-in trade session, and clears that registration on pause or hide.
 */
public class PbTradeHomeFragment extends PbBaseThemeFragment implements
        IPbTradeHomePage, ReferenceHandlerInterface, View.OnClickListener {

    private View mView;
    private PbRelativeLayout rlayout_trade_home;
    private PbLinearlayout ll_trade_home_content;

    //标题1
    private View rlayout_public_head;
    private ImageView img_public_head_left_back;
    private TextView tv_my_head_title;

    /**
     * The whole parsed config. Each top-level key is a login type whose value is the module array
     * for that type.
     */
    private JSONObject mTradeHomeJson;
    /**
     * The module array for mLoginType. It stays null when the file is empty or has no key for that
     * type, and then no modules are built.
     */
    private JSONArray mJsonTypeModules;
    /**
     * Every group that was built. It is used to pass theme changes down to each group. It stays
     * null if the config file was empty.
     */
    private ArrayList<ITypeModuleGroup> mTypeModuleArray;

    /**
     * Built on mBaseHandler and used by the item click handlers to open their jump URLs.
     */
    private PbWebViewTool mPoboUrlTool;
    /**
     * Position list set by GongGeTypeGroup.updateData and read on the UI thread in
     * onHQDataAllReturn to total market value.
     */
    private ArrayList<PbFutureOption> mQQCCList;

    //当前用户信息
    private PbUser mUser;
    /**
     * Selects both the config branch and the parsing branch in updateData. Only "9" and "8" get
     * values filled into the grid.
     */
    private String mLoginType;

    /**
     * The last account group and the last grid group built from the config. Either is null when
     * the config has none.
     */
    private AccountTypeGroup accountGroup;
    private GongGeTypeGroup zjGroup;
    private ImageView mIvHeadRightUser;
    private ImageView mIvHeadRightUpdate;
    /**
     * One 360-degree turn around the icon centre over 320 ms. It is replayed on every tap of the
     * refresh icon.
     */
    private RotateAnimation animation;
    /**
     * Uptime in milliseconds of the last refresh that was let through. Zero means no refresh has
     * happened yet.
     */
    private long preHint = 0;

    @Override
    public View initView() {
        mView = LayoutInflater.from(mActivity).inflate(
                R.layout.pb_trade_home_fragment, null);

        // A zero id means setPagerID was not called with a positive id first, so 802300 is used
        // for money requests. initTitleName reads mPagerId right after this, so setPagerID must
        // run before initView to affect the back arrow.
        if (mPagerId == 0) {
            mPagerId = 802300;
        }
        // The handler must exist before the URL tool, which is constructed around it.
        mBaseHandler = new ReferencePbHandler(this);
        mPoboUrlTool = new PbWebViewTool(mBaseHandler);
        initChildView();

        return mView;
    }

    /**
     * The order matters: initTradeHomeView builds nothing until initTradeHomeDatas has filled
     * mJsonTypeModules and created mTypeModuleArray.
     */
    private void initChildView() {
        rlayout_trade_home = (PbRelativeLayout) mView.findViewById(R.id.rlayout_trade_home);
        rlayout_public_head = mView.findViewById(R.id.ind_trade_home_head);
        ll_trade_home_content = (PbLinearlayout) mView.findViewById(R.id.ll_trade_home_content);
        initTitleBar();
        initViewColors();

        initTradeHomeDatas();

        initTradeHomeView();

    }

    /**
     * Without a current user no request is sent. mPagerId is passed as both id arguments.
     */
    private void requestMoney() {
        PbUser user = PbJYDataManager.getInstance().getCurrentUser();
        if (user != null) {
            PbJYDataManager.getInstance().Request_Money(user.getCid(),
                    mPagerId, mPagerId, null, null);
        }
    }

    private void initTitleBar() {
        initTitleName();
    }

    private void initTitleName() {
        tv_my_head_title = (TextView) mView
                .findViewById(R.id.tv_public_head_middle_name);
        tv_my_head_title.setVisibility(View.VISIBLE);
        tv_my_head_title.setText(R.string.IDS_JiaoYi);

        img_public_head_left_back = (ImageView) mView
                .findViewById(R.id.img_public_head_left_back);
        // Only page 802013 shows a back arrow, and it finishes the hosting activity. Every other
        // page hides the arrow.
        if (mPagerId == 802013) {
            img_public_head_left_back.setVisibility(View.VISIBLE);
            img_public_head_left_back
                    .setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            if (mActivity != null) {
                                mActivity.finish();
                            }
                        }
                    });
        } else {
            img_public_head_left_back.setVisibility(View.GONE);
        }

        mIvHeadRightUser = mView.findViewById(R.id.img_public_head_right_user);
        mIvHeadRightUser.setVisibility(View.VISIBLE);
        mIvHeadRightUser.setOnClickListener(this);

        mIvHeadRightUpdate = mView.findViewById(R.id.img_public_head_right_update);
        mIvHeadRightUpdate.setVisibility(View.VISIBLE);
        mIvHeadRightUpdate.setOnClickListener(this);
        // Pivot values of 0.5 relative to self spin the icon about its centre. setFillAfter keeps
        // the final frame.
        animation = new RotateAnimation(0,360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(320);
        animation.setFillAfter(true);
    }

    @Override
    public void onClick(View v) {
        // Views are matched by id, so both title icons must keep distinct ids in the layout.
        if (mIvHeadRightUser.getId() == v.getId()) {
            // Cleared before switching accounts. hasChangeAccount sets it again from the current
            // user when the cid has changed or it is still unset.
            mLoginType = null;
            Intent intent = new Intent(mActivity,
                    PbTradeAccountSwitchActivity.class);
            startActivity(intent);
        } else if (mIvHeadRightUpdate.getId() == v.getId()) {
            // The spin plays even when the tap is throttled below.
            mIvHeadRightUpdate.startAnimation(animation);
            // The first tap after creation always refreshes.
            if (preHint == 0) {
                refresh();
            } else {
                long now = SystemClock.uptimeMillis();
                // Example: a refresh at uptime 10000 followed by a tap at 13000 gives 3000 < 5000,
                // so the warning dialog appears. preHint stays at 10000, so a tap at 15001 goes
                // through.
                if (now - preHint < 5000) {
                    new PbAlertDialog(mActivity)
                            .builder()
                            .setTitle("提示")
                            .setMsg("刷新过于频繁，两次查询需间隔5秒")
                            .setCancelable(false)
                            .setCanceledOnTouchOutside(false)
                            .setPositiveButton("确认", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            }).show();
                    // Returns without touching preHint, so the 5-second window is measured from
                    // the last refresh that actually ran.
                    return;
                } else {
                    refresh();
                }
            }
        }
    }

    /**
     * Stamps the time before sending, so the throttle applies even if the request yields nothing.
     */
    private void refresh() {
        preHint = SystemClock.uptimeMillis();
        requestMoney();
    }

    private void initViewColors() {
        // Theme keys are resolved by PbThemeManager. onThemeChanged calls this again so the header
        // follows a theme switch.
        PbThemeManager.getInstance().setBackgroundColor(rlayout_public_head, "c_2_1");
        PbThemeManager.getInstance().setTextColor(tv_my_head_title, "c_1_4");
    }

    private void initTradeHomeDatas() {
        // Snapshot of the user at build time. hasChangeAccount later compares cids against it to
        // detect an account switch.
        mUser = PbJYDataManager.getInstance().getCurrentUser();
        PbFileService fService = new PbFileService(mActivity);
        String pbParam = fService.readFileWithPath(PbGlobalData.getInstance()
                .getPbresConfPathWithFileName("PbTradeHome.json"));
        // An empty config returns before mTypeModuleArray is created, which leaves it null.
        // onThemeChanged allows for that.
        if (TextUtils.isEmpty(pbParam)) return;

        mTradeHomeJson = (JSONObject) JSONValue.parse(pbParam);
        if (mTradeHomeJson != null) {
            // A login type already given through setLoginType or left from earlier is kept. Only
            // an empty one falls back to the current trade data.
            if (TextUtils.isEmpty(mLoginType)) {
                PbTradeData tData = PbJYDataManager.getInstance().getCurrentTradeData();
                if (tData != null) {
                    mLoginType = tData.mLoginType;
                }
            }

            if (!TextUtils.isEmpty(mLoginType)) {
                // A login type that is missing from the config yields null here, and no modules
                // are built.
                mJsonTypeModules = (JSONArray) mTradeHomeJson.get(mLoginType);
            }
        }
        mTypeModuleArray = new ArrayList<>();
    }

    private void initTradeHomeView() {
        // With no modules the content container stays empty.
        if (mJsonTypeModules == null || mJsonTypeModules.size() <= 0) return;

        for (int i = 0; i < mJsonTypeModules.size(); i++) {
            JSONObject obj = (JSONObject) mJsonTypeModules.get(i);
            if (obj == null) continue;
            String type = obj.getAsString("type");
            // Types are matched ignoring case. Unknown types and null entries are skipped without
            // error.
            if ("acc".equalsIgnoreCase(type)) {
                processAccountTypeView(obj);
            } else if ("GongGe".equalsIgnoreCase(type)) {
                processGongGeTypeView(obj);
            } else if ("horizontal".equalsIgnoreCase(type)) {
                processHorizontalTypeView(obj);
            } else if ("vertical".equalsIgnoreCase(type)) {
                processVerticalTypeView(obj);
            }
        }
    }

    /**
     * The object is only checked for null. The account group takes all its text from the current
     * user and trade data.
     */
    private void processAccountTypeView(JSONObject obj) {
        if (obj == null) return;
        AccountTypeGroup group = new AccountTypeGroup();
        ll_trade_home_content.addView(group.accountView);
        // Kept so that setupView and GongGeTypeGroup.updateData can refresh the account text.
        accountGroup = group;
        mTypeModuleArray.add(group);
    }

    private void processGongGeTypeView(JSONObject obj) {
        if (obj == null) return;
        // items may be null, which produces an empty grid at the minimum height.
        JSONArray items = (JSONArray) obj.get("items");
        GongGeTypeGroup group = new GongGeTypeGroup(ll_trade_home_content, items);
        group.addViews();
        // Kept so that the money callbacks can redraw this grid through updateZJView.
        zjGroup = group;
        mTypeModuleArray.add(group);
    }

    private void processHorizontalTypeView(JSONObject obj) {
        if (obj == null) return;
        JSONArray items = (JSONArray) obj.get("items");

        // An empty or missing item list adds nothing, not even dividers.
        if (items == null || items.size() <= 0) return;
        ArrayList<HorizontalTypeItem> hList = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            JSONObject item = (JSONObject) items.get(i);
            if (item == null) continue;
            String name = item.getAsString("name");
            String image = item.getAsString("image");
            String url = item.getAsString("url");
            // name, image and url are taken as is and may be null when the keys are absent.
            hList.add(new HorizontalTypeItem(name, image, url));
        }

        HorizontalTypeGroup group = new HorizontalTypeGroup(ll_trade_home_content, hList);
        group.addViews();
        mTypeModuleArray.add(group);
    }

    private void processVerticalTypeView(JSONObject obj) {
        if (obj == null) return;
        JSONArray items = (JSONArray) obj.get("items");

        if (items == null || items.size() <= 0) return;
        // The top divider goes in first. The row views are then appended straight to the content
        // container, and the group only tracks them for theme changes.
        VerticalTypeGroup group = new VerticalTypeGroup();
        ll_trade_home_content.addView(group.dividerTop);

        for (int i = 0; i < items.size(); i++) {
            JSONObject item = (JSONObject) items.get(i);
            if (item == null) continue;
            String name = item.getAsString("name");
            String url = item.getAsString("url");
            VerticalTypeItem vItem = null;
            // The last index gets the outer divider and the others get inner dividers. For
            // example, with 3 items, rows 0 and 1 are inner and row 2 is outer. If the last entry
            // is null, it is skipped and no row gets the outer style.
            if (i == items.size() - 1) {
                vItem = new VerticalTypeItem(name, url, true);
            } else {
                vItem = new VerticalTypeItem(name, url);
            }
            group.addItem(vItem);
            ll_trade_home_content.addView(vItem.itemView);
        }
        mTypeModuleArray.add(group);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden fragment skips the refresh. onHiddenChanged runs the same steps when it is
        // shown again.
        if (!isHidden()) {
            setupView();

            // 更新当前的Handler为交易的Handler
            if (PbJYDataManager.getInstance().getCurrentTradeData() != null
                    && PbJYDataManager.getInstance().getCurrentTradeData().mTradeLoginFlag) {
                // The handler is installed only with a logged-in trade session, so trade callbacks
                // reach this fragment only while it is visible.
                PbJYDataManager.getInstance().setHandler(mBaseHandler);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // 更新当前的Handler为空
        PbJYDataManager.getInstance().setHandler(null);
    }

    @Override
    public void setLoginType(String type) {
        mLoginType = type;

    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Refreshes the same way onResume does. Hiding the fragment drops the handler.
            setupView();
            if (PbJYDataManager.getInstance().getCurrentTradeData() != null
                    && PbJYDataManager.getInstance().getCurrentTradeData().mTradeLoginFlag) {
                PbJYDataManager.getInstance().setHandler(mBaseHandler);
            }
        } else {
            PbJYDataManager.getInstance().setHandler(null);
        }
    }

    @Override
    public void updateAllView() {

    }

    /**
     * On an account switch, the account text and every grid cell are reset to placeholders first,
     * so the previous account's figures are not shown. A new money request is then sent and the
     * grid is redrawn from whatever money JSON is cached.
     */
    private void setupView() {
        if (hasChangeAccount()) {
            if (accountGroup != null) {
                accountGroup.resetAccountInfo();
            }
            if (zjGroup != null) {
                zjGroup.resetData();
            }
        }
        requestMoney();
        // isReload false lets a type "8" grid with field 1108 or 1109 request positions again.
        updateZJView(false);
    }

    /**
     * Returns true only when a current user exists and its cid differs from the cached one. As a
     * side effect it replaces mUser and mLoginType with that user's values; an unset mLoginType is
     * taken from the current user too. With no current user it returns false and keeps the old values.
     */
    private boolean hasChangeAccount() {
        boolean ret = false;
        PbUser user = PbJYDataManager.getInstance().getCurrentUser();
        if (user != null
                && (mUser == null || !user.getCid().equals(mUser.getCid()))) {
            mUser = user;
            mLoginType = user.getLoginType();
            ret = true;
        } else if (user != null && mLoginType == null) {
            mLoginType = user.getLoginType();
        }
        return ret;
    }

    @Override
    public void onThemeChanged() {
        initViewColors();
        rlayout_trade_home.onThemeChanged();

        if (mTypeModuleArray != null) {
            for (ITypeModuleGroup group : mTypeModuleArray) {
                group.onThemeChanged();
            }
        }
    }

    @Override
    public void onDataCurStatus(int moduleID, int wMarketId, int nRequestNo,
                                long dwRequestID, int nResult, JSONObject result) {
        // 当前状态

    }

    /**
     * isReload true marks the pass after position totals have been written. It stops updateData
     * from requesting positions again, which would otherwise loop.
     */
    private void updateZJView(boolean isReload) {
        if (zjGroup != null) {
            zjGroup.updateData(isReload);
        }
    }

    @Override
    public void onHQDataAllReturn(int moduleID, int wMarketId, int nRequestNo,
                                  int nCode, int nSerialNo, int nRequestID, long dRequestID,
                                  int wAgentID, int wReqTag, final JSONObject result) {
        if (mActivity != null) {
            // Posted to the UI thread because the body changes adapter data and reads mQQCCList,
            // which updateData sets on that thread. Only request id 10 is handled.
            mActivity.runOnUiThread(() -> {
                if (nRequestID == 10) {
                    PbLog.d("TradeMoney", "onHQDataAllReturn. reqNO:"+nSerialNo+" funcNO:"+nRequestID);
                    if (mQQCCList != null && mQQCCList.size() > 0) {
                        // Signed market value summed over all positions that have quote data.
                        double dQQSZ = 0.0;
                        int length = mQQCCList.size();
                        for (int i = 0; i < length; i++) {
                            PbFutureOption item = mQQCCList.get(i);
                            if (null == item) {
                                continue;
                            }

                            // getMMBZ true adds and false subtracts. Example: price 2.5,
                            // multiplier 10000 and 3 held give 75000 added. The same position with
                            // getMMBZ false subtracts 75000.
                            if (item.getMMBZ()) {
                                PbStockRecord record = new PbStockRecord();
                                // A contract with no quote data contributes nothing to the sum.
                                if (PbHQDataManager.getInstance().getHQData(
                                        record, item.getHqMarket(), item.getHqCode(), item.getGroupFlag())) {
                                    String strNowPrice = PbViewTools.getStrNowPriceWithBasePrice(5, record);
                                    double price = PbSTD.StringToDouble(strNowPrice);
                                    dQQSZ += (price * item.getMSSL() * PbSTD.StringToInt(item.getCcNum().toString()));
                                }
                            } else {
                                PbStockRecord record = new PbStockRecord();
                                if (PbHQDataManager.getInstance().getHQData(
                                        record, item.getHqMarket(), item.getHqCode(), item.getGroupFlag())) {
                                    String strNowPrice = PbViewTools.getStrNowPriceWithBasePrice(5, record);
                                    double price = PbSTD.StringToDouble(strNowPrice);
                                    dQQSZ -= (price * item.getMSSL() * PbSTD.StringToInt(item.getCcNum().toString()));
                                }
                            }
                        }
                        // toPlainString below writes the total without exponent notation.
                        BigDecimal dNum = new BigDecimal(dQQSZ);
                        PbTradeData tData = PbJYDataManager.getInstance().getCurrentTradeData();
                        if (tData != null) {
                            JSONObject json = tData.GetMoney();
                            if (json != null) {
                                JSONArray data = (JSONArray) json.get("data");
                                if (data != null && data.size() > 0) {
                                    // Writes into the first entry of the money data array in
                                    // place. This is the entry updateData reads for login type
                                    // "8".
                                    JSONObject item = (JSONObject) data.get(0);
                                    if (item != null) {
                                        item.put("1108", dNum.toPlainString());
                                        // A null or non-numeric "7129" counts as zero.
                                        String SZQY = item.getAsString("7129");
                                        // A null or non-numeric "7129" counts as zero.
                                        String szqyTotal = PbViewTools.add(dNum.toPlainString(), SZQY, -1, false);
                                        // "1109" holds the option value plus "7129". With 75000
                                        // and "120000", for example, it holds the sum of the two.
                                        item.put("1109", szqyTotal);
                                        PbLog.d("TradeMoney", "onHQDataAllReturn  dQQSZ:" + dQQSZ + " SZQY:" + szqyTotal);
                                    }
                                }
                            }
                            // Stores the JSON back so that GetMoney returns the new 1108 and 1109
                            // values.
                            tData.SetMoney(json);
                        }
                        // Runs the reload pass, which fills the 1108 and 1109 cells without
                        // requesting positions again.
                        updateZJView(true);
                    }
                }
            });
        }
    }

    @Override
    public void onDataAllReturn(int moduleID, int sessionID, int requestNo,
                                long timestamp, int errorNo, JSONObject jsonObj) {
        // A module 90002 reply to request 6012 or 9701 redraws the grid from the cached money
        // JSON. isReload false lets a type "8" grid request positions again.
        if (moduleID == 90002 && (requestNo == 6012 ||
                requestNo == 9701)) {
            updateZJView(false);
        }
    }

    @Override
    public void onDataPush(int moduleID, int sessionID, int pushNo,
                           long timestamp, int errorNo, JSONObject jsonObj) {

        // A 6012 push from module 90002 triggers the same redraw as the reply above.
        if (moduleID == 90002 && pushNo == 6012) {
            updateZJView(false);
        }
    }

    @Override
    public void onOtherMessage(int what, Bundle msgBundle) {
        // Message 504 is handled as a trade login timeout. Every other message is ignored.
        if (what == 504) {
            procMsgLoginTimeout();
        }
    }

    /**
     * Clears the cached login type and cid and the contract map before logging out, so that a
     * later login starts from empty state.
     */
    private void procMsgLoginTimeout() {
        mLoginType = null;
        PbJYDataManager.getInstance().clearCurrentCid();
        ProfitCheckManager.getInstance().clearContractMap();
        PbTradeLogoutUtils.procLogout(true, false);
    }

    @Override
    public void setPagerID(int pagerId) {
        // Zero and negative ids are ignored, which keeps the default or a previously set id.
        if (pagerId > 0) {
            mPagerId = pagerId;
        }
    }

    /**
     * Common type for the module groups, so that onThemeChanged can loop over all of them.
     */
    interface ITypeModuleGroup extends PbOnThemeChangedListener {

    }

    /**
     * Holds the top divider and the rows of one vertical list. It exists so that theme changes
     * reach them, since their views are added to the container directly.
     */
    class VerticalTypeGroup implements ITypeModuleGroup {
        public ArrayList<VerticalTypeItem> items;
        public PbThemeView dividerTop;

        public VerticalTypeGroup() {
            items = new ArrayList<>();
            dividerTop = new PbThemeView(mActivity);
            // The divider is 0.5 dp high with a 10 dp top margin, which separates the list from
            // the module above it.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, PbViewTools.dip2px(mActivity, 0.5f));
            params.setMargins(0, PbViewTools.dip2px(mActivity, 10), 0, 0);
            dividerTop.setLayoutParams(params);
            dividerTop.setBgColor("c_22_5");
        }

        public void addItem(VerticalTypeItem item) {
            this.items.add(item);
        }

        @Override
        public void onThemeChanged() {
            if (items != null) {
                for (VerticalTypeItem item : items) {
                    item.onThemeChanged();
                }
            }
            if (dividerTop != null) {
                dividerTop.onThemeChanged();
            }
        }
    }

    /**
     * Binds SimpleZJ cells into name/value tiles. GongGeTypeGroup passes its own zjArray, so
     * changing those items and notifying is enough to redraw.
     */
    class ZJFieldAdapter extends BaseAdapter {
        private Context mContext;
        private ArrayList<SimpleZJ> items;

        public ZJFieldAdapter(Context context, ArrayList<SimpleZJ> items) {
            this.mContext = context;
            this.items = items;
        }

        public void setItmes(ArrayList<SimpleZJ> items) {
            this.items = items;
        }

        public ArrayList<SimpleZJ> getItems() {
            return items;
        }

        @Override
        public int getCount() {
            // items must not be null. GongGeTypeGroup always passes a list.
            return items.size();
        }

        @Override
        public SimpleZJ getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            ViewHolder holder;
            // A view holder is stored in the tag so that recycled tiles skip inflating and
            // lookups.
            if(convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(mContext, R.layout.pb_trade_home_type_gongge_item,null);
                holder.tv_name = (PbTextView) convertView.findViewById(R.id.tv_name);
                holder.tv_value = (PbTextView) convertView.findViewById(R.id.tv_value);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }
            String name = items.get(i).name;
            String value = items.get(i).value;
            holder.tv_name.setText(name);
            holder.tv_value.setText(value);
            // Colours are reset on every bind because a recycled tile may still have the sign
            // colour of the cell it showed before.
            holder.tv_name.setPbTextColor("c_21_2");
            holder.tv_value.setPbTextColor("c_21_1");
            int fieldNo = items.get(i).fieldNo;
            // Fields 101 and 102 are coloured by sign. For example, "-3.20" gets c_21_5 and "5"
            // gets c_21_4, while zero keeps c_21_1.
            if (fieldNo == 101
                    || fieldNo == 102) {
                float v = PbSTD.StringToValue(value);
                if (v > 0.0f) {
                    holder.tv_value.setPbTextColor("c_21_4");
                } else if (v < 0.0f) {
                    holder.tv_value.setPbTextColor("c_21_5");
                } else {
                    holder.tv_value.setPbTextColor("c_21_1");
                }
            }
            return convertView;
        }

        class ViewHolder{
            PbTextView tv_name;
            PbTextView tv_value;
        }
    }

    /**
     * One grid module. It reads up to six money fields from the cached trade JSON and shows them
     * in a GridView sized from the cell count.
     */
    class GongGeTypeGroup implements ITypeModuleGroup {
        private ViewGroup mRoot;
        private PbRelativeLayout mGongGeContainer;
        public PbThemeView dividerDown;
        private GridView mGridView;
        private ZJFieldAdapter adapter;
        private ArrayList<SimpleZJ> zjArray;

        public GongGeTypeGroup(ViewGroup root, JSONArray items) {
           this.mRoot = root;
           this.zjArray = new ArrayList<>();
           //初始化数据源
            if(items != null && items.size() > 0) {
                for (int i = 0; i < items.size(); i++) {
                    JSONObject item = (JSONObject) items.get(i);
                    if (item == null) continue;
                    // Caps the grid at six cells. Null entries are skipped before the check, so a
                    // list of eight gives the first six non-null entries.
                    if (zjArray.size() >= 6) {
                        break;
                    }
                    String name = item.getAsString("name");
                    // fieldNo is parsed from a string. The type "8" branch compares some ids by
                    // absolute value, so negative ids are possible there.
                    int fieldNo = PbSTD.StringToInt(item.getAsString("fieldNo"));
                    SimpleZJ simpleZJ = new SimpleZJ(name, fieldNo);
                    zjArray.add(simpleZJ);
                }
            }

            adapter = new ZJFieldAdapter(mActivity, zjArray);
            mGongGeContainer = (PbRelativeLayout)  View.inflate(mActivity,R.layout.pb_trade_home_type_gongge, null);
            // The height counts cells in pairs at 70 dp per pair, with a 140 dp minimum. For
            // example, 5 cells give 3 pairs and 210 dp, while 1 cell gives 70, which is raised to
            // 140.
            int rows = (zjArray.size() + 1) / 2;
            int high = rows * 70;
            if (high < 140) {
                high = 140;
            }
            mGongGeContainer.setLayoutParams(new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    PbViewTools.dip2px(mActivity, high)));
            mGridView = (GridView) mGongGeContainer.findViewById(R.id.gridview);
            mGridView.setAdapter(adapter);
            dividerDown = new PbThemeView(mActivity);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, PbViewTools.dip2px(mActivity, 0.5f));
            dividerDown.setLayoutParams(params);
            dividerDown.setBgColor("c_22_5");
        }

        /**
         * The constructor does not attach anything. This adds the grid and its bottom divider to
         * the root and must be called once.
         */
        public void addViews() {
            if (mRoot != null) {
                mRoot.addView(mGongGeContainer);
                mRoot.addView(dividerDown);
            }
        }

        /**
         * Sets every cell to "--" in place and redraws. It is used on an account switch before
         * fresh data arrives.
         */
        public void resetData() {
            if (zjArray != null) {
                for (SimpleZJ item : zjArray) {
                    item.setValue("--");
                }
            }
            if (adapter != null) {
                adapter.setItmes(zjArray);
                adapter.notifyDataSetChanged();
            }
        }

        /**
         * Copies values from the current trade data's money JSON into the cells, using one rule
         * per login type. Cells stay unchanged for types other than "9" and "8".
         */
        public void updateData(boolean isReload) {

            // Starts from an empty object so that a missing trade session reaches the parsing
            // below with no data. A null GetMoney result stops here.
            JSONObject json = new JSONObject();
            PbTradeData tData = PbJYDataManager.getInstance().getCurrentTradeData();
            if (tData != null) {
                json = tData.GetMoney();
            }
            if (json == null) {
                return;
            }

            JSONObject data = null;
            if ("9".equalsIgnoreCase(mLoginType)) {
                JSONArray array = (JSONArray) json.get("data");
                if (array != null) {
                    int length = array.size();
                    for (int a = 0; a < length; a++) {
                        data = (JSONObject) array.get(a);
                        // Picks the entry whose "7106" is "2" and whose "56" is "B". If no entry
                        // matches, data ends as null and every cell is still filled from that null
                        // record.
                        String curType = data.getAsString("56");
                        String type = data.getAsString("7106");
                        if ("2".equals(type) && "B".equals(curType)) {
                            break;
                        } else {
                            data = null;
                        }
                    }

                    for (int i = 0; i < zjArray.size(); i++) {
                        SimpleZJ item = zjArray.get(i);
                        final int fieldNo = item.fieldNo;
                        String value = PbTradeData.GetFieldValueStringWithBackup(fieldNo, 0, data);
                        if (!TextUtils.isEmpty(value)) {
                            // Fields 345 and 1107, and any value containing "%", are shown as
                            // given. Everything else is reformatted to two decimals.
                            if (fieldNo == PbSTD.StringToInt("345")) {
                                // #345需要单独处理
                                item.setValue(value);
                            } else if (fieldNo == PbSTD.StringToInt("1107")) {
                                item.setValue(value);
                            } else if (value.contains("%")) {
                                item.setValue(value);
                            } else {
                                // Example: "1234.5" becomes "1234.50", and "0.126" rounds
                                // HALF_DOWN to "0.13".
                                double dValue = PbSTD.StringToDouble(value);
                                BigDecimal num = new BigDecimal(dValue);
                                num = num.setScale(2, RoundingMode.HALF_DOWN);
                                item.setValue(String.format("%.2f",num.doubleValue()));
                            }
                        } else {
                            // An empty value shows the "--" placeholder.
                            item.setValue("--");
                        }

                    }
                }
                // Refreshes the account title and base-currency text after the money data, because
                // getBCInfo reads field 56 from the same trade data.
                if (accountGroup != null) {
                    accountGroup.resetAccountInfo();
                }
            } else if ("8".equalsIgnoreCase(mLoginType)) {
                JSONArray array = (JSONArray) json.get("data");
                if (array != null) {
                    if (array.size() > 0) {
                        // Type "8" always reads the first entry. onHQDataAllReturn writes the 1108
                        // and 1109 totals into this same entry.
                        data = (JSONObject) array.get(0);
                    }

                    if (data != null) {
                        boolean isAddQQCC = false;
                        for (int i = 0; i < zjArray.size(); i++) {
                            SimpleZJ item = zjArray.get(i);
                            final int fieldNo = item.fieldNo;

                            // Marks that the grid needs option market value, which comes from the
                            // position request below.
                            if (fieldNo == PbSTD.StringToInt("1108") ||
                                    fieldNo == PbSTD.StringToInt("1109")) {
                                isAddQQCC = true;
                            }

                            String value = PbTradeData.GetFieldValueStringWithBackup(fieldNo, 0, data);
                            if (!TextUtils.isEmpty(value)) {
                                if (Math.abs(fieldNo) == PbSTD.StringToInt("345")) {
                                    // #345需要单独处理
                                    item.setValue(value);
                                } else if (Math.abs(fieldNo) == PbSTD.StringToInt("1107")) {
                                    item.setValue(value);
                                } else if ( value.contains("%")) {
                                    item.setValue(value);
                                } else {
                                    double dValue = PbSTD.StringToDouble(value);
                                    BigDecimal num = new BigDecimal(dValue);
                                    num = num.setScale(2, RoundingMode.HALF_DOWN);
                                    item.setValue(String.format("%.2f",num.doubleValue()));
                                }
                            } else {
                                item.setValue("--");
                            }
                        }

                        // Only a first pass fetches positions. The resulting list is priced in
                        // onHQDataAllReturn, which then calls back here with isReload true.
                        if (!isReload && isAddQQCC) {
                            mQQCCList = PbTradeDetailUtils.detailCCDataAndRequest();
                            if (mQQCCList == null || mQQCCList.size() <= 0) {
                                // With no positions, nothing will call back, so the reload pass
                                // runs immediately and shows whatever the JSON holds.
                                updateZJView(true);
                            }
                        }
                    }
                }
            }
            // Runs for every login type that got this far, so the adapter always redraws from
            // zjArray.
            adapter.setItmes(zjArray);
            adapter.notifyDataSetChanged();


        }

        /**
         * notifyDataSetChanged rebinds the tiles, and getView applies the theme colour keys again.
         */
        @Override
        public void onThemeChanged() {
            if (mGongGeContainer != null) {
                mGongGeContainer.onThemeChanged();
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            if (dividerDown != null) {
                dividerDown.onThemeChanged();
            }
        }
    }

    /**
     * One grid cell: a label, the config field id and the display text, which is "--" until
     * filled.
     */
    class SimpleZJ {
        String name;
        String value;
        int fieldNo;

        public SimpleZJ(String name, int fieldNo) {
            this(name, fieldNo, "--");
        }

        public SimpleZJ(String name, int fieldNo, String value) {
            this.name = name;
            this.fieldNo = fieldNo;
            this.value = value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * Single-row account header. The title shows login and account type with the masked account
     * and name, and the content shows the base currency for login type "9".
     */
    class AccountTypeGroup implements ITypeModuleGroup {
        public PbMenuItemText accountView;

        public AccountTypeGroup() {
            accountView = new PbMenuItemText(mActivity);
            accountView.setRootHeight(
                    PbViewTools.dip2px(mActivity, 40),
                    PbViewTools.dip2px(mActivity, 40));
            accountView.setIconVisible(false);
            // The text is set before the styling calls. resetAccountInfo can be called again at
            // any time to refresh it.
            resetAccountInfo();
            accountView.setTitleTextSize(14);
            accountView.setTitlePbTextSize(PbViewTools.dip2px(mActivity, 14));
            accountView.setTitleTextColor("c_21_2");
            accountView.setContentTextSize(14);
            accountView.setContentPbTextSize(PbViewTools.dip2px(mActivity, 14));
            accountView.setContentTextColor("c_21_6");
            accountView.setArrowVisible(false);
            accountView.setDividerOuter(true);
            accountView.setOuterDividerMargin(PbViewTools.dip2px(mActivity,15), PbViewTools.dip2px(mActivity,15));
        }

        public void resetAccountInfo() {
            accountView.setTitleText(getAccountInfo());
            accountView.setContentText(getBCInfo());
        }

        /**
         * Builds text in the form "<login type name><account type name>：<masked account>（<masked
         * name>）". Without trade data the account part is "--".
         */
        private String getAccountInfo() {
            StringBuilder builder = new StringBuilder();
            PbUser curUser = PbJYDataManager.getInstance().getCurrentUser();
            if (curUser != null) {
                String loginTypeName = PbDataTools.getLoginTypeName(curUser.getLoginType());
                String accTypeName = PbDataTools.getAccTypeName(curUser.getAccountType());
                builder.append(loginTypeName);
                builder.append(accTypeName);
                builder.append("：");
            }
            PbTradeData tData = PbJYDataManager.getInstance().getCurrentTradeData();
            if (tData != null) {
                String zjzh = tData.getZjzh();
                if (!TextUtils.isEmpty(zjzh)) {
                    // The account number is passed through PbTradeDetailUtils.secrityAccount
                    // before display.
                    builder.append(PbTradeDetailUtils.secrityAccount(zjzh));
                }
                String khmc = tData.getKhmc();
                // A name that matches the account number, ignoring case, is not appended.
                if (!TextUtils.isEmpty(khmc) &&
                        !khmc.equalsIgnoreCase(zjzh)) {
                    StringBuilder newKhmc = new StringBuilder(khmc);
                    int i = khmc.length();
                    // Example: "AB" becomes "A*", "ABC" becomes "A**" and "ABCDE" becomes "ABC**".
                    // A single character is left unchanged.
                    if(i == 2) {
                        newKhmc.setCharAt(1, '*');
                    } else if (i > 2) {
                        i = i - 1;
                        for(int a = 0;a < 2;a ++){
                            newKhmc.setCharAt(i, '*');
                            i = i - 1;
                        }
                    }
                    builder.append("（");
                    builder.append(newKhmc);
                    builder.append("）");
                }
            } else {
                builder.append("--");
            }
            return builder.toString();
        }

        /**
         * Login type "9" with trade data gives a base-currency label built from field 56. Every
         * other case returns an empty string.
         */
        private String getBCInfo() {
            String bcInfo = "";
            boolean isSupport = "9".equalsIgnoreCase(mLoginType);
            if (isSupport) {
                PbTradeData tData = PbJYDataManager.getInstance().getCurrentTradeData();
                if (tData != null) {
                    String hbdm = tData.getZJWithFieldNo(PbSTD.StringToInt("56"), -1);
                    bcInfo = "基币（" + PbDataTools.getHBNameFromHBDM(hbdm, "") + "）";
                }
            }
            return  bcInfo;
        }

        @Override
        public void onThemeChanged() {
            if (accountView != null) {
                accountView.onThemeChanged();
            }
        }
    }

    /**
     * One horizontally scrolling icon strip between two dividers. Each item is a tab in a
     * PbTabLayout, with arrows that show there is more to scroll.
     */
    class HorizontalTypeGroup implements ITypeModuleGroup {
        public ArrayList<HorizontalTypeItem> items;
        private ViewGroup mRoot;
        private PbRelativeLayout mHorizontalContainer;
        private PbTabLayout mTabLayout;
        public PbThemeView dividerTop;
        public PbThemeView dividerDown;
        private View pb_left_arrow;
        private View pb_right_arrow;

        public HorizontalTypeGroup(ViewGroup root,
                                   ArrayList<HorizontalTypeItem> items) {
            this.mRoot = root;
            this.items = items;
            dividerTop = new PbThemeView(mActivity);
            LinearLayout.LayoutParams paramsTop = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, PbViewTools.dip2px(mActivity, 0.5f));
            paramsTop.setMargins(0, PbViewTools.dip2px(mActivity, 10), 0, 0);
            dividerTop.setLayoutParams(paramsTop);
            dividerTop.setBgColor("c_22_5");

            mHorizontalContainer = (PbRelativeLayout)  View.inflate(mActivity,R.layout.pb_trade_home_type_hscroll, null);
            mHorizontalContainer.setLayoutParams(new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    PbViewTools.dip2px(mActivity, 80)));

            mTabLayout = (PbTabLayout) mHorizontalContainer.findViewById(R.id.pb_tab_layout);
            pb_left_arrow = mHorizontalContainer.findViewById(R.id.pb_left_arrow);
            pb_right_arrow = mHorizontalContainer.findViewById(R.id.pb_right_arrow);
            // Each item's inflated view becomes a tab's custom view, so an item can be placed in
            // only one strip.
            for (int a = 0; a < items.size(); a++) {
                TabLayout.Tab tab = mTabLayout.newTab();
                tab.setCustomView(items.get(a).itemView);
                mTabLayout.addTab(tab);
            }

            // Each item is a quarter of the screen wide, so four fit without scrolling and both
            // arrows are hidden. With more items, the scroll listener shows the arrow for each
            // side that still has content.
            if ( items.size() <= 4) {
                showArrow(false,false);
            } else {
                mTabLayout.setOnScrollChangedListener(new PbTabLayout.OnScrollChangedListener() {
                    @Override
                    public void onScrollToLeftEdge() {
                        showArrow(false, true);
                    }

                    @Override
                    public void onScrollToRightEdge() {
                        showArrow(true, false);
                    }

                    @Override
                    public void onScrollToMiddle() {
                        showArrow(true, true);
                    }
                });
            }

            dividerDown = new PbThemeView(mActivity);
            LinearLayout.LayoutParams paramsDown = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, PbViewTools.dip2px(mActivity, 0.5f));
            dividerDown.setLayoutParams(paramsDown);
            dividerDown.setBgColor("c_22_5");
        }

        /**
         * Tabs are created only in the constructor, from the list passed in there.
         */
        public void addItem(HorizontalTypeItem item) {
            this.items.add(item);
        }

        /**
         * Adds the top divider, the strip and the bottom divider to the root in that order.
         */
        public void addViews() {
            if (mRoot != null) {
                mRoot.addView(dividerTop);
                mRoot.addView(mHorizontalContainer);
                mRoot.addView(dividerDown);
            }
        }

        /**
         * The first flag controls the left arrow and the second controls the right arrow.
         */
        private void showArrow(boolean show1, boolean show2) {
            pb_left_arrow.setVisibility(show1 ? View.VISIBLE : View.GONE);
            pb_right_arrow.setVisibility(show2 ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onThemeChanged() {
            if (items != null) {
                for (HorizontalTypeItem item : items) {
                    item.onThemeChanged();
                }
            }
            if (dividerDown != null) {
                dividerDown.onThemeChanged();
            }
            if (mHorizontalContainer != null) {
                mHorizontalContainer.onThemeChanged();
            }
            if (dividerTop != null) {
                dividerTop.onThemeChanged();
            }
        }
    }

    /**
     * One icon-and-label tile in a horizontal strip. Tapping it opens its jump URL through the URL
     * tool.
     */
    class HorizontalTypeItem implements PbOnThemeChangedListener {
        public String name;
        public String imgPath;
        public String jumpUrl;
        public PbTextView tv_name;
        public PbRelativeLayout itemView;
        public ImageView iv_icon;

        public HorizontalTypeItem(String name, String imgPath, String jumpUrl) {
            this.name = name;
            this.imgPath = imgPath;
            this.jumpUrl = jumpUrl;
            itemView = (PbRelativeLayout)View.inflate(mActivity, R.layout.pb_trade_home_type_hscroll_item, null);
            DisplayMetrics screenSize = PbViewTools.getScreenSize(mActivity);
            // The width is a quarter of the screen width in pixels and the height is 80 dp,
            // matching the strip height.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenSize.widthPixels / 4,
                    PbViewTools.dip2px(mActivity, 80));
            itemView.setLayoutParams(params);
            iv_icon = (ImageView) itemView.findViewById(R.id.btn_icon);
            tv_name = (PbTextView) itemView.findViewById(R.id.tv_name);
            tv_name.setText(name);
            itemView.setOnClickListener(new OneTimeClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads jumpUrl when tapped, so a later change to the field takes effect.
                    mPoboUrlTool.jumpToNative(mActivity, HorizontalTypeItem.this.jumpUrl);
                }
            }));

            setupItemIcon();
        }

        /**
         * Loads the icon from the config image folder with a theme suffix. Example: imgPath
         * "trade" in the black theme resolves to files/…/pbImage/trade_Theme_Black.png. A missing
         * file gives a null drawable, which leaves the icon empty.
         */
        public void setupItemIcon() {
            StringBuilder builder = new StringBuilder();
            builder.append(mActivity.getFilesDir());
            builder.append(PbGlobalData.CONF_PATH + "/pbImage/");
            builder.append(imgPath);
            if (PbThemeManager.getInstance().isBlackTheme()) {
                builder.append("_Theme_Black.png");
            } else {
                builder.append("_Theme_White.png");
            }
            Drawable drawable = Drawable.createFromPath(builder.toString());
            ViewGroup.LayoutParams layoutParams = iv_icon.getLayoutParams();
            // Changes the existing layout params, which come from the inflated item layout, to 30
            // dp square.
            layoutParams.width = PbViewTools.dip2px(mActivity, 30);
            layoutParams.height = PbViewTools.dip2px(mActivity, 30);
            iv_icon.setImageDrawable(drawable);
        }

        @Override
        public void onThemeChanged() {
            if (itemView != null) {
                itemView.onThemeChanged();
            }
            if (iv_icon != null) {
                // Resolves the icon file again so that a theme switch loads the other colour
                // variant.
                setupItemIcon();
            }
            if (tv_name != null) {
                tv_name.onThemeChanged();
            }
        }
    }

    /**
     * One text row in a vertical list. Tapping it opens its jump URL through the URL tool.
     */
    class VerticalTypeItem implements PbOnThemeChangedListener {
        public String name;
        public String jumpUrl;
        public PbMenuItemText itemView;

        public VerticalTypeItem(String name, String jumpUrl) {
            this(name, jumpUrl, false);
        }

        public VerticalTypeItem(String name,  String jumpUrl, boolean isDefault) {
            this.name = name;
            this.jumpUrl = jumpUrl;
            itemView = new PbMenuItemText(mActivity);
            itemView.setIconVisible(false);
            itemView.setTitleText(this.name);
            // isDefault is true for the last row of a list, which gets the outer divider. Other
            // rows get inner divider type 1.
            if (isDefault) {
                itemView.setDividerOuter(true);
            } else {
                itemView.setInnerDividerType(1);
                itemView.setDividerOuter(false);
            }
            itemView.setOnClickListener(new OneTimeClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPoboUrlTool.jumpToNative(mActivity, VerticalTypeItem.this.jumpUrl);
                }
            }));
        }

        @Override
        public void onThemeChanged() {
            if (itemView != null) {
                itemView.onThemeChanged();
            }
        }
    }

}
