/*
 * Turns a list of name-table items into quote-list rows, each with a fixed head showing name and
 * code and a strip of value cells, one per configured column. getView fetches each item's quote
 * record from PbHQDataManager and, for options, the underlying's record. It reworks the name and
 * code text, adds icons for alarms and for flagged contracts, then fills each cell through
 * setFieldValue. Column ids load in updateNewTitle, and only on a self page, so other pages get
 * rows with no cells. findAlarm swaps the alarm key set and redraws, and a row click copies the
 * whole list to global data before running a UI command.
 */
package com.galrero.pbmobile.selfstock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbNameTableItem;
import com.galrero.hqunit.data.PbStockBaseInfoRecord;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbkit.config.system.PbStockOptionConfigBean;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbkit.selfstock.PbNewSelfDataManager;
import com.galrero.pbmobile.PbBaseFragment;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAutoScaleTextView;
import com.galrero.pbmobile.customui.PbObserverCHScrollView;
import com.galrero.pbmobile.hq.adapter.PbBaseHQAdapter;
import com.galrero.pbmobile.register.PbRegisterManager;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbMyTitleSetting;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbDataTools;
import com.galrero.uimanager.data.tools.PbHQDefine;
import com.galrero.uimanager.data.tools.PbViewTools;
import com.galrero.uimanager.uicontroll.PbUICommand;
import com.galrero.uimanager.uicontroll.PbUIManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PbHQTOfferSelfHQRightListAdapter extends PbBaseHQAdapter {

    private Activity mActivity;
    private LayoutInflater mInflater;
    private ArrayList<PbNameTableItem> datas;
    /**
     * Assigned only when isSelfPage() holds; otherwise it stays null and the strip gets no cells.
     */
    private ArrayList<PbMyTitleSetting> mTitleSettingArray_DZ;
    /**
     * Parallel to the cells of LL_RIGHT: the cell at child index i shows the field whose id sits
     * at index i here.
     */
    private ArrayList<Integer> mTitleSettingFieldIDlist;

    /**
     * Also decides how many cells a newly inflated row gets; at 0, getView returns after laying
     * out the head.
     */
    private int mTitleSettingListSize;

    private PbStockRecord quoteData;

    private int mTPosition;
    private Drawable mAlertDrawable;
    private Drawable mZLHYDrawable;
    private Drawable mZLHYDrawable_Ci;// 次主力合约

    /**
     * On a self page, every newly inflated row's scroll view is handed to this fragment and gets
     * it as scroll listener; getView also asks it for sorting.
     */
    private PbHQSelfStockFragment pbSelfFragment;

    private int mHQPage;

    private Context context;

    private int mScreenItemNum = 5;

    /**
     * The inflater is built from the activity, not the context; the column list must load before
     * the first getView, because cells are created at inflation from mTitleSettingListSize.
     */
    public PbHQTOfferSelfHQRightListAdapter(Context context, PbHQSelfStockFragment pbSelfFragment, ArrayList<PbNameTableItem> datas, boolean isflash, int nScreenItemNum, int HQPage,Activity activity) {
        super(context);
        this.context = context;
        this.mActivity = activity;
        this.datas = datas;
        mHQPage = HQPage;
        mScreenItemNum = nScreenItemNum;
        this.pbSelfFragment = pbSelfFragment;
        mInflater = LayoutInflater.from(activity);
        updateNewTitle();

        // ImageSpan draws a drawable within its bounds, so each icon is given its intrinsic size
        // once here and reused for every row.
        mAlertDrawable = context.getResources().getDrawable(R.drawable.alarm_iocn);
        mAlertDrawable.setBounds(0, 0, mAlertDrawable.getIntrinsicWidth(), mAlertDrawable.getIntrinsicHeight());
        mZLHYDrawable = context.getResources().getDrawable(R.drawable.pb_icon_zhly);
        mZLHYDrawable.setBounds(0, 0, mZLHYDrawable.getIntrinsicWidth(), mZLHYDrawable.getIntrinsicHeight());
        mZLHYDrawable_Ci = context.getResources().getDrawable(R.drawable.pb_icon_zlhy_ci);
        mZLHYDrawable_Ci.setBounds(0, 0, mZLHYDrawable_Ci.getIntrinsicWidth(), mZLHYDrawable_Ci.getIntrinsicHeight());

    }

    /**
     * Each call swaps in a new id list; rows already inflated keep the number of cells they were
     * built with.
     */
    public void updateNewTitle() {
        if (isSelfPage()) {
            mTitleSettingArray_DZ = PbNewSelfDataManager.getInstance().getTitleSettingArray_DZ();
        }

        mTitleSettingFieldIDlist = new ArrayList<Integer>();
        mTitleSettingListSize = 0;

        // A null or empty title list leaves mTitleSettingListSize at 0. Each id
        // must be a decimal integer or parseInt throws.
        if (mTitleSettingArray_DZ != null && mTitleSettingArray_DZ.size() > 0) {
            for (PbMyTitleSetting item : mTitleSettingArray_DZ) {
                mTitleSettingFieldIDlist.add(Integer.parseInt(item.id));

            }


            mTitleSettingListSize = mTitleSettingFieldIDlist.size();
        }
    }

    public ArrayList<PbNameTableItem> getDatas() {
        return datas;
    }

    public void setDatas(ArrayList<PbNameTableItem> datas) {
        this.datas = datas;
    }

    @Override
    public int getCount() {
        // A null list counts as empty rather than failing.
        if (datas == null)
            return 0;
        else
            return datas.size();
    }

    @Override
    public Object getItem(int position) {
        if (datas == null) {
            return null;
        } else {
            return (Object) datas.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change when the list is reordered.
        return position;
    }

    /**
     * Holds one row's child views and is stored on the row with setTag, so recycled rows skip
     * findViewById.
     */
    class ViewHolder {
        LinearLayout LL_RIGHT;
        LinearLayout LL_HEAD;

        LinearLayout llayout_title;
        PbAutoScaleTextView FIELD_HQ_NAME;
        PbAutoScaleTextView FIELD_QH_CODE;

        View line_item;
        PbObserverCHScrollView hscrollView;

    }

    /**
     * A new instance is made on each bind, so the stored position always matches the item now
     * shown in the row.
     */
    class clickListener implements View.OnClickListener, View.OnTouchListener {
        private int mPosition;
        private ViewHolder mViewHolder;

        public clickListener(int Position, ViewHolder viewHolder) {
            mPosition = Position;
            mViewHolder = viewHolder;
        }

        @Override
        public void onClick(View v) {
            // When isFastClick() returns false, the click is dropped.
            if (PbBaseFragment.isFastClick() == false)
                return;
            if (v == mViewHolder.llayout_title || v == mViewHolder.LL_RIGHT || v == mViewHolder.LL_HEAD) {
                mViewHolder.llayout_title.setPressed(true);
                // The pressed look is set before the checks below, so it stays even when the click
                // goes no further.
                mViewHolder.llayout_title.setBackground(PbThemeManager.getInstance().getHQListItemPressBackgroundSelectorWithPos(mPosition));

                // If the register page must be shown for this command id, navigation stops here.
                if (PbRegisterManager.getInstance().needShowRegisterPage(801001)) {
                    return;
                }

                PbNameTableItem item = datas.get(mPosition);
                // Stock options open only when the config allows them.
                if (PbDataTools.isStockQiQuan(item.MarketID) && !PbStockOptionConfigBean.getInstance().isHQSupportGPQQ()) {
                    return;
                }


                // Items whose MarketID is 0 are not opened.
                if (item.MarketID == 0)
                    return;

                // The global array is refilled with the whole list so that "stockindex" below
                // points at this item within it.
                PbGlobalData.getInstance().mCurrentStockArray.clear();
                PbGlobalData.getInstance().mCurrentStockArray.addAll(datas);

                Intent intent = new Intent();
                intent.putExtra("market", item.MarketID);
                intent.putExtra("code", item.ContractID);
                intent.putExtra("groupflag", item.GroupFlag);
                intent.putExtra("stockindex", mPosition);
                // The command carries the item's market, contract, group flag and list index to
                // the target page.
                PbUICommand uiCommand = new PbUICommand(801001, mActivity, intent, false);
                PbUIManager.getInstance().execUICommand(uiCommand);
            }
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only logs on touch-down; returning false lets the click still fire.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                PbLog.d("pbQiHuoFragment", "unRegHandler");

            }

            // 返回false仍然传递事件
            return false;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A new row gets cells built now from the current column count; recycled rows reuse theirs
        // via the tag.
        if (convertView == null) {
            synchronized (this) {
                viewHolder = new ViewHolder();

                convertView = mInflater.inflate(R.layout.pb_hq_stock_right_listview_item, null);

                viewHolder.LL_RIGHT = (LinearLayout) convertView.findViewById(R.id.hv_item);
                viewHolder.LL_HEAD = (LinearLayout) convertView.findViewById(R.id.nameLayout);
                viewHolder.llayout_title = (LinearLayout) convertView.findViewById(R.id.ll_right);
                viewHolder.line_item = convertView.findViewById(R.id.line_item);
                viewHolder.FIELD_HQ_NAME = (PbAutoScaleTextView) convertView.findViewById(R.id.item1);
                viewHolder.FIELD_QH_CODE = (PbAutoScaleTextView) convertView.findViewById(R.id.item1_code);
                PbObserverCHScrollView view = (PbObserverCHScrollView) convertView.findViewById(R.id.item_scroll);
                // Scroll views register only once, when the row is first inflated.
                if (pbSelfFragment != null && isSelfPage()) {
                    pbSelfFragment.addHViews(view);
                    view.setHScrollListener(pbSelfFragment);
                }

                viewHolder.hscrollView = view;
                // Every cell shares one layout-params object: the width from
                // getRightItemWidthPx(), centred.
                LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(getRightItemWidthPx(), ViewGroup.LayoutParams.WRAP_CONTENT);
                llp.gravity = Gravity.CENTER;
                addTextViewToViewHolder(0, mTitleSettingListSize, viewHolder.LL_RIGHT, llp);
                convertView.setTag(viewHolder);
            }
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        PbNameTableItem item = (PbNameTableItem) getItem(position);
        if (item == null)
            return null;
        // Fresh records on each bind, filled by the data manager, so no values carry over from the
        // row's last item.
        PbStockRecord aStockRecord = new PbStockRecord();
        PbStockRecord aStockOrderRecord = new PbStockRecord();
        PbStockBaseInfoRecord aStockBaseInfo = new PbStockBaseInfoRecord();

        String nameString;
        String codeString;
        String groupString;
        boolean bQiQuanStock;
        // For the three option kinds the order record is filled from the underlying, found through
        // OptionRecord with group flag 0; with no OptionRecord it is null when passed to
        // setFieldValue.
        if (PbDataTools.isStockQiQuan(item.MarketID) || PbDataTools.isStockQHQiQuan(item.MarketID, item.GroupFlag) || PbDataTools.isStockGZQiQuan(item.MarketID, item.GroupFlag)) {
            // 期权取数据的是二合一数据
            PbHQDataManager.getInstance().getHQData(aStockRecord, item.MarketID, item.ContractID, item.GroupFlag);
            if (aStockRecord.OptionRecord != null) {
                PbHQDataManager.getInstance().getHQData(aStockOrderRecord, aStockRecord.OptionRecord.StockMarket, aStockRecord.OptionRecord.StockCode, 0);
            } else {
                aStockOrderRecord = null;
            }
            bQiQuanStock = true;
        } else {
            PbHQDataManager.getInstance().getHQData(aStockRecord, item.MarketID, item.ContractID, item.GroupFlag);
            // Base info is fetched only for non-options; for options it stays a blank record.
            PbHQDataManager.getInstance().getStockBaseInfo(aStockBaseInfo, item.MarketID, item.ContractID);
            aStockOrderRecord = null;
            bQiQuanStock = false;

        }
        nameString = item.ContractName;
        // The default code text is field 10 of the quote record; the name comes from the name
        // table.
        codeString = PbViewTools.getStringByFieldID(aStockRecord, 10);
        groupString = "";

        // When the quote record has no exchange contract id, the name-table one fills in before
        // any fields are formatted.
        if (TextUtils.isEmpty(aStockRecord.ExchContractID)) {
            if (!TextUtils.isEmpty(item.ExchContractID)) {
                aStockRecord.ExchContractID = item.ExchContractID;
            }
        }

        if (bQiQuanStock) {
            nameString = item.ContractName;
            codeString = PbViewTools.getStringByFieldID(aStockRecord, 10);
            groupString = "";
            ArrayList<String> withoutCodeItem = new ArrayList<String>();
            // When the option name splits, part 0 replaces the name and part 1 replaces the code;
            // if not, the full name and the record's code stay.
            if (PbDataTools.separateStringByGouGuorCP(nameString, withoutCodeItem) == true) {
                nameString = withoutCodeItem.get(0);
                codeString = withoutCodeItem.get(1);
            }
        } else if (PbHQDefine.STOCK_ATTR.STOCK_TL == PbDataTools.getStockAttr(PbSTD.IntToString(item.MarketID), item.ContractID)) {
            ArrayList<String> withoutCodeItem = new ArrayList<String>();
            // A split counts only with exactly two parts; the second becomes groupString and takes
            // the code slot.
            if (PbDataTools.tlStockSeparateString(item.ContractName, withoutCodeItem) == true && withoutCodeItem.size() == 2) {
                nameString = withoutCodeItem.get(0);
                groupString = withoutCodeItem.get(1);
            }

        }

        // Run on every bind, so recycled rows also get the current head size and cell sizes.
        adaptationForElder(convertView, viewHolder);
        viewHolder.LL_HEAD.setOnClickListener(new clickListener(position, viewHolder));
        viewHolder.LL_RIGHT.setOnClickListener(new clickListener(position, viewHolder));

        // With no columns the row returns before name, code and colours are set.
        if (mTitleSettingListSize <= 0) {
            return convertView;
        }

        if (itemhasAlarm(item)) {
            // " [yj]" adds five chars and the span covers the last four, so the icon replaces
            // "[yj]" after a space; name "AB" gives "AB [yj]", length 7, span 3 to 7.
            String totalCodeString = nameString + " [yj]";
            SpannableString ss = new SpannableString(totalCodeString);
            ss.setSpan(new ImageSpan(mAlertDrawable, ImageSpan.ALIGN_BASELINE), totalCodeString.length() - 4, totalCodeString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);// 占用4位
            viewHolder.FIELD_HQ_NAME.setText(ss);
        } else {
            viewHolder.FIELD_HQ_NAME.setText(nameString);
        }

        // Group text takes priority over the code and its icon.
        if (!TextUtils.isEmpty(groupString)) {
            viewHolder.FIELD_QH_CODE.setText(groupString);
        } else {
            // 1 and 2 pick the two icons; any other value shows the plain code. " [main]" adds
            // seven chars and the span covers the last six: code "X1" gives "X1 [main]", length 9,
            // span 3 to 9.
            int tmpZLHYResult = PbDataTools.getStockZhlyFlag(item.MarketID, item.ContractID, item.GroupFlag);
            if (tmpZLHYResult == 1) {// 主力合约
                String codetext = codeString + " [main]";
                SpannableString ss = new SpannableString(codetext);
                ss.setSpan(new ImageSpan(mZLHYDrawable, ImageSpan.ALIGN_BASELINE), codetext.length() - 6, codetext.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);// 占用6位
                viewHolder.FIELD_QH_CODE.setText(ss);
            } else if (tmpZLHYResult == 2) { //次主力合约
                String codetext = codeString + " [main]";
                SpannableString ss = new SpannableString(codetext);
                ss.setSpan(new ImageSpan(mZLHYDrawable_Ci, ImageSpan.ALIGN_BASELINE), codetext.length() - 6, codetext.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);// 占用6位
                viewHolder.FIELD_QH_CODE.setText(ss);
            } else {
                viewHolder.FIELD_QH_CODE.setText(codeString);
            }
        }

        // Each child index is also used as the index into mTitleSettingFieldIDlist, so a row must
        // not have more cells than there are ids.
        for (int index = 0; index < viewHolder.LL_RIGHT.getChildCount(); index++) {
            if (viewHolder.LL_RIGHT.getChildAt(index) instanceof TextView) {
                setFieldValue((TextView) viewHolder.LL_RIGHT.getChildAt(index), mTitleSettingFieldIDlist.get(index), aStockRecord, aStockOrderRecord, aStockBaseInfo, convertView);
            }
        }

        // Sorting is requested from the fragment on every bind while isZXUPDOWN is false.
        if (!pbSelfFragment.isZXUPDOWN) {
            pbSelfFragment.requestOptionalSorting();
        }

        // Background is chosen by position, so recycled rows take the background of their new
        // position.
        convertView.setBackground(PbThemeManager.getInstance().getHQListItemPressBackgroundSelectorWithPos(position));
        viewHolder.FIELD_HQ_NAME.setTextColor(PbThemeManager.getInstance().getColorById("c_1_18"));
        // Option codes and group text use the name colour c_1_18; plain codes use c_1_19.
        if (bQiQuanStock) {
            viewHolder.FIELD_QH_CODE.setTextColor(PbThemeManager.getInstance().getColorById("c_1_18"));
        } else if (!TextUtils.isEmpty(groupString)) {
            viewHolder.FIELD_QH_CODE.setTextColor(PbThemeManager.getInstance().getColorById("c_1_18"));
        } else {
            viewHolder.FIELD_QH_CODE.setTextColor(PbThemeManager.getInstance().getColorById("c_1_19"));
        }
        return convertView;
    }

    /**
     * Sets name and code text sizes, head width and height, and strip height from the base-class
     * helpers, then refreshes the strip's cells.
     */
    private void adaptationForElder(View convertView, ViewHolder viewHolder) {
        setNameSize(viewHolder.FIELD_HQ_NAME);
        setCodeSize(viewHolder.FIELD_QH_CODE);
        ViewGroup.LayoutParams headFlp = viewHolder.LL_HEAD.getLayoutParams();
        headFlp.width = getHeadItemWidthPx();
        headFlp.height = getHeadItemHeightPx();
        viewHolder.LL_HEAD.setLayoutParams(headFlp);


        ViewGroup.LayoutParams llFlp = viewHolder.LL_RIGHT.getLayoutParams();
        llFlp.height = getHeadItemHeightPx();
        viewHolder.LL_RIGHT.setLayoutParams(llFlp);
        refreshTextViewToViewHolder(viewHolder.LL_RIGHT);
    }

    /**
     * Only these two page values count as self pages; this decides both column loading and scroll
     * registration.
     */
    private boolean isSelfPage() {
        return mHQPage == 803000 || mHQPage == 803002;
    }

    /**
     * Keys join MarketID and ContractID as text, e.g. market 1 and contract "600000" give
     * "1600000"; only the keys are read.
     */
    HashMap<String, String> alarms = new HashMap<String, String>();

    /**
     * Replaces the whole key set: entries that are null or not PbCodeInfo are skipped, then all
     * rows redraw so alarm icons follow.
     */
    public void findAlarm(List<Object> listData) {
        alarms.clear();
        for (Object object : listData) {
            if (object != null && object instanceof PbCodeInfo) {
                alarms.put((((PbCodeInfo) object).MarketID + ((PbCodeInfo) object).ContractID), ((PbCodeInfo) object).ContractID);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Builds the key the same way as findAlarm, so an item matches only when both market and
     * contract match.
     */
    private boolean itemhasAlarm(PbNameTableItem item) {
        return alarms.containsKey((item.MarketID + item.ContractID));
    }
}
