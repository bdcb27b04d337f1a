/*
 * Shows a full-width popup of action buttons for one quote contract and runs the action the user
 * taps. initMenus resolves the contract through the quote name table and decides which items
 * apply. Self-list changes go to the self-stock data manager, and trade actions go to the
 * quick-trade manager or the condition and alert helpers. mMenuArray and mMenuButtons are parallel
 * lists rebuilt on each initMenus call, and onClick maps a tapped button back to its menu id by
 * that shared index. While shown, the host activity window is dimmed, and dismiss restores it.
 */
package com.galrero.pbmobile.selfstock.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbNameTableItem;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbkit.config.system.PbGoldConfigBean;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbkit.selfstock.PbNewSelfDataManager;
import com.galrero.pbkit.selfstock.PbSelfGroup;
import com.galrero.pbmobile.PbActivityStack;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.customui.PbLinearlayout;
import com.galrero.pbmobile.customui.PbTextView;
import com.galrero.pbmobile.customui.PbThemeView;
import com.galrero.pbmobile.register.PbRegisterManager;
import com.galrero.pbmobile.selfstock.PbNewSelfUIManager;
import com.galrero.pbmobile.selfstock.PbOnSelfChangeListener;
import com.galrero.pbmobile.trade.quick.PbQuickTradeManager;
import com.galrero.pbmobile.utils.PbBaiduMonitor;
import com.galrero.pbmobile.utils.PbYuncaifuScoreUtils;
import com.galrero.pbmobile.ytz.pbytzui.PbYTZUtils;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbDataTools;
import com.galrero.uimanager.data.tools.PbHQDefine;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;

/**
 * Popup that also listens for theme changes so its rounded background and child views can be
 * recolored while it exists.
 */
public class PbContractMenuWindow extends PopupWindow implements View.OnClickListener, PbOnThemeChangedListener {

    /**
     * Menu ids stored in each PbContractMenuItem; onClick switches on them, so every id added by
     * initMenus needs a matching case.
     */
    public static final int BTN_MENU_TOP_SELF = 100;
    public static final int BTN_MENU_ADD_SELF = 101;
    public static final int BTN_MENU_DELETE_SELF = 102;
    public static final int BTN_MENU_DELETE_ALL_GROUP_SELF = 103;
    public static final int BTN_MENU_ADD_SELF_GROUP = 104;
    public static final int BTN_MENU_EDIT_SELF_GROUP = 105;
    public static final int BTN_MENU_QUICK_BUY = 106;
    public static final int BTN_MENU_QUICK_SELL = 107;
    public static final int BTN_MENU_TRADE = 108;
    public static final int BTN_MENU_QUERY_PRICE = 109;
    public static final int BTN_MENU_ALERT = 110;//预警
    public static final int BTN_MENU_CONDITION_TRADE = 111;
    public static final int BTN_MENU_CHANGE_TO_ZL= 112;

    /**
     * Must be an Activity, because setBackgroundAlpha and conditionTrade cast it to one.
     */
    private Context mContext;

    private PbLinearlayout mRootView;
    private View mView;
    View mBtnClose;
    PbTextView mContractName;

    private PbLinearlayout mItemContainer;

    private PbCodeInfo mCodeInfo;

    /**
     * Menu items in display order; entry i describes the button at mMenuButtons index i.
     */
    private ArrayList<PbContractMenuItem> mMenuArray;
    /**
     * Buttons created for mMenuArray, in the same order, so setMenuItemText and onClick can use
     * one index for both lists.
     */
    private ArrayList<PbTextView> mMenuButtons;

    /**
     * Chosen at construction and never changed; it selects the self-page menu (delete from this
     * group) over the quote-page menu (add or delete across groups).
     */
    private boolean isFromSelfPage = false;

    private DialogInterface.OnDismissListener onQuickTradeDismissListener = null;
    private PbOnSelfChangeListener mOnSelfChangeListener = null;
    /**
     * Self group that top, add, single-group delete and switch-to-main act on; reset by
     * updateContract.
     */
    private int mPlateId = PbSelfGroup.PLATE_ID_DEFAULT_SELF;
    /**
     * Handed to the quick-trade manager for quick buy/sell and price inquiry.
     */
    private int mPagerId;

    public PbContractMenuWindow(Context context, int pagerId, PbCodeInfo codeInfo, boolean isFromSelfPage, int plateId) {
        super(context);
        this.mContext = context;
        this.mPagerId = pagerId;
        this.isFromSelfPage = isFromSelfPage;
        mPlateId = plateId;

        // The layout is inflated with no parent, so its root layout params are replaced by the
        // width and height set on the popup below.
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = mInflater.inflate(R.layout.pb_contract_quick_menu, null);
        setContentView(mView);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setAnimationStyle(R.style.ActionSheetDialogAnimation);

        // Fully transparent, so only the rounded shape drawn on the root view is visible.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        setBackgroundDrawable(dw);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        mRootView = mView.findViewById(R.id.pll_contract_quick_menu);
        // Corner radius 20 with theme color keys; onThemeChanged rebuilds the same shape so the
        // colors follow the active theme.
        mRootView.setBackground(PbThemeManager.getInstance().createBackgroundRoundRectShape(20f, 0, "c_22_4", "c_22_4"));

        mBtnClose = mView.findViewById(R.id.btn_close);
        mBtnClose.setOnClickListener(this);

        mContractName = mView.findViewById(R.id.ptv_contract_name);
        mItemContainer = mRootView.findViewById(R.id.pll_menu_item_container);
        // Views must be looked up before this call, since initMenus writes into mContractName and
        // mItemContainer.
        initMenus(codeInfo);
    }

    /**
     * Rebuilds the menu for another contract and resets the plate to the default self group. If
     * the contract is null or not in the name table, initMenus returns early and the old menu and
     * contract stay, but the plate is still reset.
     */
    public void updateContract(PbCodeInfo codeInfo) {
        initMenus(codeInfo);
        mPlateId = PbSelfGroup.PLATE_ID_DEFAULT_SELF;
    }

    /**
     * Same as the one-argument form but keeps the caller's plate id, which later self-list actions
     * use.
     */
    public void updateContract(PbCodeInfo codeInfo, int plateId) {
        initMenus(codeInfo);
        mPlateId = plateId;
    }

    /**
     * Quote-page form: not from the self page, default self group.
     */
    public PbContractMenuWindow(Context context, int pagerId, PbCodeInfo codeInfo) {
        this(context, pagerId, codeInfo, false, PbSelfGroup.PLATE_ID_DEFAULT_SELF);
    }

    public void setOnSelfChangeListener(PbOnSelfChangeListener listener) {
        mOnSelfChangeListener = listener;
    }

    public void setOnQuickTradeDismissListener(DialogInterface.OnDismissListener dismissListener) {
        onQuickTradeDismissListener = dismissListener;
    }

    /**
     * Index is the menu position, the same as in mMenuArray. Out-of-range indexes, or a menu never
     * built, are ignored. The text is replaced only until the next initMenus call recreates the
     * buttons.
     */
    public void setMenuItemText(int index, String itemText) {
        if (null != mMenuButtons && index >= 0 && index < mMenuButtons.size()) {
            PbTextView textView = mMenuButtons.get(index);
            textView.setText(itemText);
        }
    }

    /**
     * Rebuilds the menu from scratch. It returns without touching any view if codeInfo is null or
     * the name table has no entry for its market and contract. Otherwise mCodeInfo is replaced by
     * a copy built from the name table item, so later actions use table values rather than the
     * caller's object. Both lists and the container are cleared before items are added, so
     * repeated calls never stack buttons.
     */
    protected void initMenus(PbCodeInfo codeInfo) {
        if (codeInfo == null) {
            return;
        }
        final PbNameTableItem nameTableItem = PbHQDataManager.getInstance().getNameTableItem(codeInfo.MarketID, codeInfo.ContractID);
        if (nameTableItem == null) {
            return;
        }

        mCodeInfo = new PbCodeInfo(nameTableItem.MarketID, nameTableItem.ContractID, nameTableItem.ExchContractID, nameTableItem.GroupOffset, nameTableItem.ContractName, nameTableItem.GroupFlag);
        mMenuArray = new ArrayList<>();
        mMenuButtons = new ArrayList<>();

        mItemContainer.removeAllViews();

        mContractName.setText(mCodeInfo.ContractName);
        mContractName.getPaint().setFakeBoldText(true);

        // Self page example: a non-virtual futures contract whose main-contract flag is not 1 gets
        // delete followed by switch-to-main. Any other contract gets delete alone.
        if (isFromSelfPage) {
            mMenuArray.add(new PbContractMenuItem(BTN_MENU_DELETE_SELF, "删除"));
            if (PbDataTools.isStockQH(mCodeInfo.MarketID, mCodeInfo.GroupFlag)
                    && !PbDataTools.isFutureVirtualContract(mCodeInfo.MarketID)
                    && PbDataTools.getStockZhlyFlag(mCodeInfo.MarketID, mCodeInfo.ContractID, mCodeInfo.GroupFlag) != 1){
                mMenuArray.add(new PbContractMenuItem(BTN_MENU_CHANGE_TO_ZL, "切换成主力"));
            }
        } else {
            // Quote page: a contract already in any self group gets the all-groups delete.
            // Otherwise the add item uses the group-choosing id when there is more than one group,
            // and direct add to mPlateId when there is one.
            if (PbNewSelfDataManager.getInstance().isExistInSelf(mCodeInfo)) {
                mMenuArray.add(new PbContractMenuItem(BTN_MENU_DELETE_ALL_GROUP_SELF, "删自选"));
            } else {
                if (PbNewSelfDataManager.getInstance().getSelfGroupCount() > 1) {
                    mMenuArray.add(new PbContractMenuItem(BTN_MENU_ADD_SELF_GROUP, "加自选"));
                } else {
                    mMenuArray.add(new PbContractMenuItem(BTN_MENU_ADD_SELF, "加自选"));
                }
            }
        }

        // Trade, alert and condition items are only considered when trade is not hidden globally.
        // Alert and condition checks run even when the market does not support trade.
        if (!PbGlobalData.getInstance().isNeedHideTrade()){
            if (PbGlobalData.getInstance().getSupportTrade(mCodeInfo.MarketID, mCodeInfo.GroupFlag)) {
                if (PbDataTools.isStockQH(mCodeInfo.MarketID, mCodeInfo.GroupFlag)) {
                    if (!PbDataTools.isFutureVirtualContract(mCodeInfo.MarketID)) {
                        mMenuArray.add(new PbContractMenuItem(BTN_MENU_TRADE, "交易"));
                    }
                } else if (PbDataTools.isStockGZQiQuan(mCodeInfo.MarketID, mCodeInfo.GroupFlag)
                        || PbDataTools.isStockQHQiQuan(mCodeInfo.MarketID, mCodeInfo.GroupFlag)) {
                    // Quote data is fetched into a fresh record only for the option branches. When
                    // field 5 of that record converts to 0, a price inquiry item goes before
                    // trade.
                    PbStockRecord stockRecord = new PbStockRecord();
                    PbHQDataManager.getInstance().getHQData(stockRecord, mCodeInfo.MarketID, mCodeInfo.ContractID, mCodeInfo.GroupFlag);
                    if (PbSTD.StringToValue(PbViewTools.getStringByFieldID(stockRecord, 5)) == 0){
                        mMenuArray.add(new PbContractMenuItem(BTN_MENU_QUERY_PRICE, "询价"));
                    }
                    mMenuArray.add(new PbContractMenuItem(BTN_MENU_TRADE, "交易"));
                } else {
                    // Spot gold and bond contracts get buy/sell labels, and every other tradable
                    // contract gets quick buy/sell labels; both pairs use the same two ids.
                    if(PbDataTools.isStockSHGoldXH(mCodeInfo.MarketID,mCodeInfo.GroupFlag) ||
                            PbDataTools.isStockZQ(mCodeInfo.MarketID, mCodeInfo.GroupFlag)){
                        mMenuArray.add(new PbContractMenuItem(BTN_MENU_QUICK_BUY, "买入"));
                        mMenuArray.add(new PbContractMenuItem(BTN_MENU_QUICK_SELL, "卖出"));
                    }else{
                        mMenuArray.add(new PbContractMenuItem(BTN_MENU_QUICK_BUY, "快买"));
                        mMenuArray.add(new PbContractMenuItem(BTN_MENU_QUICK_SELL, "快卖"));
                    }
                }
            }
            if (PbGlobalData.getInstance().checkAlertTradeSupport(mCodeInfo.MarketID, mCodeInfo.GroupFlag)){
                // Alert and condition items are restricted to contracts whose stock attribute is
                // normal; condition items also exclude virtual futures contracts.
                if (isNormalStock(mCodeInfo)) {
                    mMenuArray.add(new PbContractMenuItem(BTN_MENU_ALERT,"预警"));
                }
            }
            if (PbGlobalData.getInstance().checkCloudTradeSupport(mCodeInfo.MarketID, mCodeInfo.GroupFlag)){
                if (!PbDataTools.isFutureVirtualContract(mCodeInfo.MarketID) && isNormalStock(mCodeInfo)) {
                    mMenuArray.add(new PbContractMenuItem(BTN_MENU_CONDITION_TRADE, "条件单"));
                }
            }
        }

        // These two param objects are reused for every child; height and margins are reassigned on
        // each loop pass before addView.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                PbViewTools.dip2px(0.5f));

        final int size = mMenuArray.size();
        // The container receives a button then a divider per item, so button i is container child
        // 2i and a divider follows even the last button.
        for (int i = 0; i < size; i++) {
            final PbContractMenuItem item = mMenuArray.get(i);
            PbTextView button = new PbTextView(mContext);

            final int height = PbViewTools.dip2px(mContext, 50);
            params.height = height;
            params.width = LinearLayout.LayoutParams.MATCH_PARENT;
            button.setSingleLine(true);
            button.setGravity(Gravity.CENTER);

            // A null item still gets a button appended, which keeps the two lists aligned by
            // index.
            if (item != null) {
                button.setText(item.menuText);
                button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17.0f);
                button.setPbTextColor("c_21_1");
            }

            mMenuButtons.add(button);
            mItemContainer.addView(button, params);

            PbThemeView divider = new PbThemeView(mContext);
            dividerParams.leftMargin = mContext.getResources().getDimensionPixelSize(R.dimen.pb_contract_menu_divider_margin_left_right);
            dividerParams.rightMargin = mContext.getResources().getDimensionPixelSize(R.dimen.pb_contract_menu_divider_margin_left_right);
            divider.setLayoutParams(dividerParams);
            divider.setBgColor("c_22_5");
            mItemContainer.addView(divider, dividerParams);
        }

        // Listeners are attached after all buttons exist; this same object handles both the close
        // button and the menu buttons.
        setBtnListener();
    }

    /**
     * True for a null contract; otherwise compares the stock attribute looked up by the market id
     * as a string and the contract id.
     */
    private boolean isNormalStock(PbCodeInfo stockInfo) {
        return stockInfo == null || PbDataTools.getStockAttr(stockInfo.MarketID + "", stockInfo.ContractID) == PbHQDefine.STOCK_ATTR.STOCK_NORMAL;
    }

    private void setBtnListener() {
        if (null == mMenuButtons) {
            return;
        }

        int size = mMenuButtons.size();
        for (int i = 0; i < size; i++) {
            View button = mMenuButtons.get(i);
            if (button != null) {
                button.setOnClickListener(this);
            }
        }
    }

    /**
     * The close button is recognized by its resource id. Menu buttons are created in code, so they
     * are matched by identity against mMenuButtons instead.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_close) {
            dismiss();
            return;
        }
        // Stops at the shorter of the two lists, so a button without a matching menu entry is
        // never indexed into mMenuArray.
        for (int i = 0; i < mMenuButtons.size(); i++) {
            if (i >= mMenuArray.size()){
                break;
            }
            if (view == mMenuButtons.get(i)) {
                switch (mMenuArray.get(i).menuId) {
                    case BTN_MENU_TOP_SELF:
                        topContractInGroup();
                        PbBaiduMonitor.onButtonClick(mContext,R.string.statis_id_self_long,R.string.statis_label_self_long,mMenuArray.get(i).menuText);
                        dismiss();
                        break;
                    // Self-list actions run before the popup closes and notify
                    // mOnSelfChangeListener themselves. Every case also records the click with a
                    // statistics id, a label and the item text.
                    case BTN_MENU_ADD_SELF:
                        addSelf();
                        PbBaiduMonitor.onButtonClick(mContext,R.string.statis_id_self_long,R.string.statis_label_self_long,mMenuArray.get(i).menuText);
                        dismiss();
                        break;
                    case BTN_MENU_DELETE_SELF:
                        removeSelf(false);
                        PbBaiduMonitor.onButtonClick(mContext,R.string.statis_id_self_long,R.string.statis_label_self_long,mMenuArray.get(i).menuText);
                        dismiss();
                        break;
                    case BTN_MENU_DELETE_ALL_GROUP_SELF:
                        removeSelf(true);
                        PbBaiduMonitor.onButtonClick(mContext,R.string.statis_id_self_long,R.string.statis_label_self_long,mMenuArray.get(i).menuText);
                        dismiss();
                        break;
                    // Here the popup is dismissed first, which restores the window alpha before
                    // the group editing flow starts.
                    case BTN_MENU_ADD_SELF_GROUP:
                        dismiss();
                        editSelfGroup(0);
                        PbBaiduMonitor.onButtonClick(mContext,R.string.statis_id_self_long,R.string.statis_label_self_long,mMenuArray.get(i).menuText);
                        break;
                    case BTN_MENU_EDIT_SELF_GROUP:
                        dismiss();
                        editSelfGroup(1);
                        PbBaiduMonitor.onButtonClick(mContext,R.string.statis_id_self_long,R.string.statis_label_self_long,mMenuArray.get(i).menuText);
                        break;
                    case BTN_MENU_CHANGE_TO_ZL:
                        dismiss();
                        changeToZL();
                        PbBaiduMonitor.onButtonClick(mContext,R.string.statis_id_quotes_long,R.string.statis_label_quotes_long,mMenuArray.get(i).menuText);
                        break;
                    // For trade actions the click is recorded before the action runs, then the
                    // popup closes.
                    case BTN_MENU_QUICK_BUY:
                        PbBaiduMonitor.onButtonClick(mContext,R.string.statis_id_quotes_long,R.string.statis_label_quotes_long,mMenuArray.get(i).menuText);
                        quickBuy();
                        dismiss();
                        break;
                    case BTN_MENU_QUICK_SELL:
                        PbBaiduMonitor.onButtonClick(mContext,R.string.statis_id_quotes_long,R.string.statis_label_quotes_long,mMenuArray.get(i).menuText);
                        quickSell();
                        dismiss();
                        break;
                    case BTN_MENU_QUERY_PRICE:
                        PbBaiduMonitor.onButtonClick(mContext,R.string.statis_id_quotes_long,R.string.statis_label_quotes_long,mMenuArray.get(i).menuText);
                        qqQuery();
                        dismiss();
                        break;
                    case BTN_MENU_TRADE:
                        PbBaiduMonitor.onButtonClick(mContext,R.string.statis_id_quotes_long,R.string.statis_label_quotes_long,mMenuArray.get(i).menuText);
                        jumpTrade();
                        dismiss();
                        break;
                    case BTN_MENU_ALERT:
                        PbBaiduMonitor.onButtonClick(mContext,R.string.statis_id_quotes_long,R.string.statis_label_quotes_long,mMenuArray.get(i).menuText);
                        alert();
                        dismiss();
                        break;
                    case BTN_MENU_CONDITION_TRADE:
                        PbBaiduMonitor.onButtonClick(mContext,R.string.statis_id_quotes_long,R.string.statis_label_quotes_long,mMenuArray.get(i).menuText);
                        conditionTrade();
                        dismiss();
                        break;
                }
            }
        }
    }

    /**
     * Pins the contract to the top of mPlateId's group, then tells the listener so the caller can
     * refresh its list.
     */
    private void topContractInGroup() {
        if (mCodeInfo != null) {
            PbNewSelfDataManager.getInstance().topContractInGroup(mCodeInfo, mPlateId);

            if (mOnSelfChangeListener != null) {
                mOnSelfChangeListener.onSelfContractChange();
            }
        }
    }

    /**
     * Adds to mPlateId's group, awards the add-self score, shows a toast on the current top
     * activity, then notifies the listener. None of this runs if initMenus never set a contract.
     */
    private void addSelf() {
        if (mCodeInfo != null) {
            PbNewSelfDataManager.getInstance().addContractToGroup(mCodeInfo, mPlateId);
            //用户添加自选获取积分
            PbYuncaifuScoreUtils.getInstance().addScoreByAddingSelf();
            Toast.makeText(PbActivityStack.getInstance().currentActivity(),"已添加到自选",Toast.LENGTH_SHORT).show();

            if (mOnSelfChangeListener != null) {
                mOnSelfChangeListener.onSelfContractChange();
            }
        }
    }

    /**
     * True removes the contract through removeFromSelf without a plate id, for the all-groups
     * delete item. False removes it only from mPlateId's group. A toast and a listener callback
     * follow either way.
     */
    private void removeSelf(boolean muiltiGroup) {
        if (mCodeInfo != null) {
            if (muiltiGroup) {
                PbNewSelfDataManager.getInstance().removeFromSelf(-1, -1, "", mCodeInfo);
            } else {
                PbNewSelfDataManager.getInstance().removeContractInGroup(mCodeInfo, mPlateId);
            }
            Toast.makeText(PbActivityStack.getInstance().currentActivity(),"该自选已删除",Toast.LENGTH_SHORT).show();
            if (mOnSelfChangeListener != null) {
                mOnSelfChangeListener.onSelfContractChange();
            }
        }
    }

    /**
     * Copies the contract without its exchange contract id and passes a one-item list to addToSelf
     * with fixed arguments. Unlike the other self actions, this one does not notify
     * mOnSelfChangeListener.
     */
    private void editSelfGroup(int editMode) {
        if (mCodeInfo != null) {
            PbCodeInfo newCodeInfo = new PbCodeInfo(mCodeInfo.MarketID, mCodeInfo.ContractID, mCodeInfo.GroupOffset, mCodeInfo.ContractName, mCodeInfo.GroupFlag);
            ArrayList<PbCodeInfo> selfArray = new ArrayList<>(1);
            selfArray.add(newCodeInfo);
            PbNewSelfDataManager.getInstance().addToSelf(-1, -1, "3", selfArray);

        }
    }

    /**
     * Delegates to the self UI manager and passes the listener along, so that manager decides when
     * to notify.
     */
    private void changeToZL(){
        if (mCodeInfo != null){
            PbNewSelfUIManager.getInstance().changeToZL(mCodeInfo, mPlateId,mOnSelfChangeListener);
        }
    }

    private void quickBuy() {
        quickTrade(true);
    }

    private void quickSell() {
        quickTrade(false);
    }

    /**
     * Returns at once when the register check asks for the register page. Bond and spot gold
     * contracts jump to the trade page with a fixed code per case and return before the dismiss
     * listener is set. All other contracts set the dismiss listener on the manager first, then
     * open quick trade for this pager.
     */
    private void quickTrade(boolean isBuy) {
        if (PbRegisterManager.getInstance().needShowRegisterPage(802000)){
            return;
        }
        PbStockRecord stockRecord = new PbStockRecord();
        PbHQDataManager.getInstance().getHQData(stockRecord, mCodeInfo.MarketID, mCodeInfo.ContractID, mCodeInfo.GroupFlag);
        // For gold deferred contracts, trade stops here unless isGoldHYSupportTrade finds the
        // contract in the configured list, and that method shows the notice itself.
        if (PbDataTools.isStockSHGoldTD(mCodeInfo.MarketID,mCodeInfo.GroupFlag) ||
                PbDataTools.isStockSHGoldTD(mCodeInfo.MarketID,mCodeInfo.GroupFlag)) {
            if (!isGoldHYSupportTrade(mCodeInfo)) {
                return;
            }
        }
        if (PbDataTools.isStockZQ(mCodeInfo.MarketID, mCodeInfo.GroupFlag)) {
			PbQuickTradeManager.getInstance().quickJumpTrade(isBuy, stockRecord,isBuy?802101:802102);
            return;
        }
        if(PbDataTools.isStockSHGoldXH(mCodeInfo.MarketID,mCodeInfo.GroupFlag)){
            PbQuickTradeManager.getInstance().quickJumpTrade(isBuy, stockRecord,802601);
            return;
        }

        PbQuickTradeManager.getInstance().setDialogOnDismissListener(onQuickTradeDismissListener);
        PbQuickTradeManager.getInstance().quickTrade(isBuy, stockRecord, mPagerId);
    }

    //判断黄金合约是否能交易
    private boolean isGoldHYSupportTrade(PbCodeInfo mCodeInfo) {
        //check the product
        boolean isSupportTrade = false;
        // Linear scan: a match needs an equal market id and a contract id equal ignoring case, and
        // the first match ends the loop. On no match an alert is shown on the current activity;
        // its button handler does nothing.
        ArrayList<PbCodeInfo> goldCodeList = PbGoldConfigBean.getInstance().getGoldCanTradeList();
        for (int index = 0; index < goldCodeList.size(); index++) {
            PbCodeInfo codeInfo = goldCodeList.get(index);
            if (codeInfo.MarketID == mCodeInfo.MarketID
                    && codeInfo.ContractID.equalsIgnoreCase(mCodeInfo.ContractID)) {
                isSupportTrade = true;
                break;
            }
        }
        if (!isSupportTrade) {
            PbAlertDialog dialog = new PbAlertDialog(PbActivityStack.getInstance().currentActivity());
            dialog.builder().setTitle("提示")
                    .setMsg("该合约暂时不支持交易!")
                    .setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    }).show();
        }
        return isSupportTrade;
    }


    /**
     * Fetches quote data into a new record, then jumps to the trade page as a buy with a fixed
     * code; the register check can cancel it first.
     */
    private void jumpTrade() {
        if (PbRegisterManager.getInstance().needShowRegisterPage(802000)){
            return;
        }
        PbStockRecord stockRecord = new PbStockRecord();
        PbHQDataManager.getInstance().getHQData(stockRecord, mCodeInfo.MarketID, mCodeInfo.ContractID, mCodeInfo.GroupFlag);
        PbQuickTradeManager.getInstance().quickJumpTrade(true, stockRecord,802301);
    }

    /**
     * Unlike quickTrade, there is no register check here. The dismiss listener is set on the
     * manager before the price-inquiry dialog is requested.
     */
    private void qqQuery() {
        PbStockRecord stockRecord = new PbStockRecord();
        PbHQDataManager.getInstance().getHQData(stockRecord, mCodeInfo.MarketID, mCodeInfo.ContractID, mCodeInfo.GroupFlag);

        PbQuickTradeManager.getInstance().setDialogOnDismissListener(onQuickTradeDismissListener);
        PbQuickTradeManager.getInstance().quickXunJia(stockRecord, mPagerId);
    }

    private void alert(){
        PbYTZUtils.onAlertClick(mContext, mCodeInfo.MarketID, mCodeInfo.ContractID);
    }

    /**
     * Casts mContext to Activity, so the popup must be built with an Activity context.
     */
    private void conditionTrade(){
        PbStockRecord stockRecord = new PbStockRecord();
        PbHQDataManager.getInstance().getHQData(stockRecord, mCodeInfo.MarketID, mCodeInfo.ContractID, mCodeInfo.GroupFlag);
        PbYTZUtils.onLoginConditionDetail((Activity) mContext,stockRecord,-1);
    }

    /**
     * A second call while visible is ignored, so the window is not shown twice and the dimming is
     * not applied again.
     */
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        if (isShowing()) {
            return;
        }
        super.showAtLocation(parent, gravity, x, y);
        setBackgroundAlpha(0.5f);
    }

    @Override
    public void dismiss() {
        setBackgroundAlpha(1f);
        super.dismiss();
    }

    /**
     * 设置背景透明度
     * @param bgAlpha 透明度 0-1
     */
    public void setBackgroundAlpha(float bgAlpha){
        // A non-null context still has to be an Activity for the cast below.
        if (null == mContext){
            return;
        }
        // Changes the alpha of the host activity's whole window: 0.5 while shown, back to 1 on
        // dismiss.
        WindowManager.LayoutParams lp = ((Activity)mContext).getWindow().getAttributes();
        lp.alpha = bgAlpha;
        ((Activity)mContext).getWindow().setAttributes(lp);
    }

    @Override
    public void onThemeChanged() {
        mRootView.setBackground(PbThemeManager.getInstance().createBackgroundRoundRectShape(20f, 0, "c_22_4", "c_22_4"));
        PbViewTools.traversalViewTheme(mRootView);
    }
}
