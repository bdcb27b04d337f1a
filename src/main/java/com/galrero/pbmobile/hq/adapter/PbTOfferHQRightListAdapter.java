/*
 * Backs the horizontally scrolling part of a quote list. Each row shows a contract's name and code
 * on the left and a strip of field values whose columns come from a title configuration chosen by
 * the page number passed in. The constructor and updateNewTitle both pick that configuration and
 * parse each title id into mTitleSettingFieldIDlist, which getView walks in step with the strip's
 * child TextViews. getView fetches fresh quote and base-info records on every bind and formats the
 * name cell per page type before filling each column through setFieldValue. Every row's scroll
 * view is handed to the shared PbOnHScrollListener, and a tap copies the whole list into
 * PbGlobalData before running UI command 801001.
 */
package com.galrero.pbmobile.hq.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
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
import com.galrero.hqunit.data.PbNameTableItem;
import com.galrero.hqunit.data.PbStockBaseInfoRecord;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbkit.config.system.PbBankConfigBean;
import com.galrero.pbkit.config.system.PbFuturesConfigBean;
import com.galrero.pbkit.config.system.PbGoldConfigBean;
import com.galrero.pbkit.config.system.PbOutsideConfigBean;
import com.galrero.pbkit.config.system.PbSpotConfigBean;
import com.galrero.pbkit.config.system.PbStockConfigBean;
import com.galrero.pbkit.config.system.PbStockIndexConfigBean;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbkit.selfstock.PbNewSelfDataManager;
import com.galrero.pbmobile.PbBaseFragment;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAutoScaleTextView;
import com.galrero.pbmobile.customui.PbObserverCHScrollView;
import com.galrero.pbmobile.home.PbOnHScrollListener;
import com.galrero.pbmobile.hq.PbHQBaseFragment;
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

/**
 * Sizing and column-building calls used below, such as getRightItemWidthPx,
 * addTextViewToViewHolder and refreshTextViewToViewHolder, are inherited from PbBaseHQAdapter.
 */
public class PbTOfferHQRightListAdapter extends PbBaseHQAdapter {
    private LayoutInflater mInflater;
    private ArrayList<PbNameTableItem> datas;
    private PbOnHScrollListener scrollListener;
    private Context context;
    /**
     * Selects the title configuration and several branches in getView: pages 13 and 25 change the
     * name cell, and pages 11, 18, 14 and 13 skip the base-info lookup.
     */
    private int mHQPage = 0;
    /**
     * Read only for page 801107, where it is compared with the stock title count to choose between
     * stock and stock-index titles.
     */
    private int mScreenItemNum = 0;

    /**
     * Column definitions for the strip; it stays null for a page number no case matches, which
     * leaves rows with no columns.
     */
    private ArrayList<PbMyTitleSetting> mTitleSettingArray_DZ = null;
    /**
     * Parsed id of each entry in mTitleSettingArray_DZ, in the same order, so index i is the field
     * shown in the i-th TextView of LL_RIGHT.
     */
    private ArrayList<Integer> mTitleSettingFieldIDlist = null;
    private int mTitleSettingListSize = 0;    //通过fieldid填充的右边title的个数
    private Activity mActivity;

    /**
     * When true, setFieldValue also calls getHQDownUpPrice for each cell; the constructor clears
     * it for pages 10 and 801107 only.
     */
    private boolean mAddHQgaoliang = true;
    /**
     * Badges drawn over the " [main]" suffix of the code cell: flag 1 from getStockZhlyFlag uses
     * this one, flag 2 uses mZLHYDrawable_Ci.
     */
    private Drawable mZLHYDrawable;
    private Drawable mZLHYDrawable_Ci;
    public PbTOfferHQRightListAdapter(Context context,
                                      PbOnHScrollListener scrollListener, ArrayList<PbNameTableItem> data,
                                      boolean sort, int screenitemnum,int hqpage, Activity activity) {
        super(context);
        this.context = context;
        mActivity = activity;
        this.datas = data;
        mHQPage = hqpage;
        mScreenItemNum = screenitemnum;
        this.scrollListener = scrollListener;
        this.mInflater = LayoutInflater.from(activity);
        // 从配置文件中读出右边title的属性
        switch (mHQPage) {
            case 10: {
                mAddHQgaoliang = false;
                mTitleSettingArray_DZ = PbStockConfigBean.getInstance().getTitleSettingArray_DZ();
                break;
            }
            case 11: {
                mTitleSettingArray_DZ = PbFuturesConfigBean.getInstance().getTitleSettingArray_DZ();
                break;
            }
            case 18:
            case 23:
            {
                mTitleSettingArray_DZ = PbOutsideConfigBean.getInstance().getTitleSettingArray_DZ();
                break;
            }
            case 25:{
                mTitleSettingArray_DZ = PbGlobalData.getInstance().getVixTitleArray();
                break;
            }
            case 14:{
                mTitleSettingArray_DZ = PbGoldConfigBean.getInstance().getTitleSettingArray_DZ();
                break;
            }
            case 13:{
                mTitleSettingArray_DZ = PbSpotConfigBean.getInstance().getTitleSettingArray_DZ();
                break;
            }
            // Page 801107 serves two layouts. If the caller's screenitemnum equals the stock title
            // count, the stock titles are used; otherwise the stock-index titles are. For example,
            // with 8 stock titles, screenitemnum 8 picks the stock set and 6 picks the index set.
            case 801107:
            {
                mAddHQgaoliang = false;
                if (mScreenItemNum == PbStockConfigBean.getInstance()
                    .getTitleSettingArray_DZ().size()) {
                    mTitleSettingArray_DZ = PbStockConfigBean.getInstance().getTitleSettingArray_DZ();
                } else {
                    mTitleSettingArray_DZ = PbStockIndexConfigBean.getInstance().getTitleSettingArray_DZ();
                }
                break;
            }
            case 21:{
                mTitleSettingArray_DZ = PbBankConfigBean.getInstance().getTitleSettingArray_DZ();
                break;
            }
            default: {
                break;
            }
        }


        // Each title id must be a decimal integer string, or Integer.parseInt throws
        // NumberFormatException and construction fails. With no titles the list stays empty and
        // mTitleSettingListSize keeps its initial 0.
        mTitleSettingFieldIDlist = new ArrayList<>();
        if (mTitleSettingArray_DZ != null && mTitleSettingArray_DZ.size() > 0) {
            for (PbMyTitleSetting titlesetting : mTitleSettingArray_DZ) {
                mTitleSettingFieldIDlist.add(Integer.parseInt(titlesetting.id));
            }
            mTitleSettingListSize = mTitleSettingFieldIDlist.size();
        }

        // Screen size is read once here into the inherited mScreenSize field.
        mScreenSize = PbViewTools.getScreenSize(context);

        // An ImageSpan draws with its drawable's bounds, so without setBounds the badge would have
        // zero size; both badges use their intrinsic size.
        mZLHYDrawable = context.getResources().getDrawable(R.drawable.pb_icon_zhly);
        mZLHYDrawable.setBounds(0,0,mZLHYDrawable.getIntrinsicWidth(),mZLHYDrawable.getIntrinsicHeight());

        mZLHYDrawable_Ci = context.getResources().getDrawable(R.drawable.pb_icon_zlhy_ci);
        mZLHYDrawable_Ci.setBounds(0,0,mZLHYDrawable_Ci.getIntrinsicWidth(),mZLHYDrawable_Ci.getIntrinsicHeight());
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * Re-reads the column titles for the current page. Unlike the constructor, page 801107 always
     * takes the stock titles whatever mScreenItemNum is, and mAddHQgaoliang keeps its value.
     */
    public void updateNewTitle(){
        switch (mHQPage) {
            case 10: {
                mTitleSettingArray_DZ = PbStockConfigBean.getInstance().getTitleSettingArray_DZ();
                break;
            }
            case 11: {
                mTitleSettingArray_DZ = PbFuturesConfigBean.getInstance().getTitleSettingArray_DZ();
                break;
            }
            case 18:
            case 23:
            {
                mTitleSettingArray_DZ = PbOutsideConfigBean.getInstance().getTitleSettingArray_DZ();
                break;
            }
            case 25:{
                mTitleSettingArray_DZ = PbGlobalData.getInstance().getVixTitleArray();
                break;
            }
            case 14:{
                mTitleSettingArray_DZ = PbGoldConfigBean.getInstance().getTitleSettingArray_DZ();
                break;
            }
            case 13:{
                mTitleSettingArray_DZ = PbSpotConfigBean.getInstance().getTitleSettingArray_DZ();
                break;
            }
            case 801107:
            {
                mTitleSettingArray_DZ = PbStockConfigBean.getInstance().getTitleSettingArray_DZ();
                break;
            }
            case 21:{
                mTitleSettingArray_DZ = PbBankConfigBean.getInstance().getTitleSettingArray_DZ();
                break;
            }
            default: {
                break;
            }
        }


        mTitleSettingFieldIDlist = new ArrayList<>();
        if (mTitleSettingArray_DZ != null && mTitleSettingArray_DZ.size() > 0) {
            for (PbMyTitleSetting titlesetting : mTitleSettingArray_DZ) {
                mTitleSettingFieldIDlist.add(Integer.parseInt(titlesetting.id));
            }
        }
        // Set unconditionally here, so a missing or empty title array brings the count back to 0.
        mTitleSettingListSize = mTitleSettingFieldIDlist.size();
    }

    public ArrayList<PbNameTableItem> getDatas() {
        return datas;
    }

    /**
     * Only the reference is replaced; nothing here triggers a redraw, so notifyDataSetChanged must
     * be called afterwards.
     */
    public void setDatas(ArrayList<PbNameTableItem> datas) {
        this.datas = datas;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows.
        if (datas == null) {
            return 0;
        }

        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null only for a null list; an out-of-range position still throws from
        // ArrayList.get.
        if (datas == null) {
            return null;
        }
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View v = null;
        // A row is inflated only when there is no view to recycle. Its column TextViews are
        // created here once, using mTitleSettingListSize as it is at that moment, and are reused
        // afterwards through the tag.
        if ((convertView == null)) {
            synchronized (this) {
                holder = new ViewHolder();
                v = mInflater.inflate(
                        R.layout.pb_hq_qq_right_listview_item, null);

                holder.LL_RIGHT = (LinearLayout) v.findViewById(R.id.hv_item);
                holder.LL_HEAD = (LinearLayout) v.findViewById(R.id.nameLayout);
                holder.llayout_title = (LinearLayout) v.findViewById(R.id.ll_right);
                holder.line_item = (View) v.findViewById(R.id.line_item);

                holder.FIELD_HQ_NAME = (PbAutoScaleTextView) v.findViewById(R.id.item1);
                holder.FIELD_QH_CODE = (PbAutoScaleTextView) v.findViewById(R.id.item1_code);

                // The row's scroll view is registered with the shared listener, which also becomes
                // its scroll callback; with no listener the row is not registered.
                PbObserverCHScrollView hscrollview = (PbObserverCHScrollView) v.findViewById(R.id.item_scroll);
                if (scrollListener != null) {
                    scrollListener.addHViews(hscrollview);
                    hscrollview.setHScrollListener(scrollListener);
                }
                holder.hscrollView = hscrollview;

                // All column cells share one LayoutParams with the width from getRightItemWidthPx
                // and centred gravity.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(getRightItemWidthPx(), LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.CENTER;

                addTextViewToViewHolder(0, mTitleSettingListSize, holder.LL_RIGHT, layoutParams);

                v.setTag(holder);
                PbLog.d("listView getItem onCreate isBigFont=" + isBigFont());
            }
        } else {
            v = convertView;
            holder = (ViewHolder) v.getTag();
        }

        // When datas is null or holds a null entry, getView returns null instead of a row.
        final PbNameTableItem item = (PbNameTableItem) getItem(position);
        if (item == null) {
            return null;
        }

        // Both records are created fresh on every bind and filled from the item's market, contract
        // id and group flag, so each bind reads the data current at that moment.
        PbStockRecord stockRecord = new PbStockRecord();
        PbStockBaseInfoRecord baseInfoRecord = new PbStockBaseInfoRecord();
        PbHQDataManager.getInstance().getHQData(stockRecord,
                item.MarketID,
                item.ContractID,
                item.GroupFlag);

        // For pages 11, 18, 14 and 13, baseInfoRecord stays an empty new record when it reaches
        // setFieldValue.
        if ((mHQPage != 11)
                && (mHQPage != 18)
                && (mHQPage != 14)
                && (mHQPage != 13)) {
            PbHQDataManager.getInstance().getStockBaseInfo(baseInfoRecord,
                    item.MarketID,
                    item.ContractID);
        }

        String name = item.ContractName;
        // The exchange contract id, when present, is shown instead of ContractID.
        String tmpCode = item.ContractID;
        if (!TextUtils.isEmpty(item.ExchContractID)){
            tmpCode = item.ExchContractID;
        }
        String subName = "";

        // For STOCK_TL contracts, the name is split by tlStockSeparateString. Only an exact
        // two-part result is used, with the first part in the name cell and the second in the code
        // cell; any other result keeps the full name and an empty subName.
        if (PbHQDefine.STOCK_ATTR.STOCK_TL == PbDataTools.getStockAttr(PbSTD.IntToString(item.MarketID),item.ContractID)){
            ArrayList<String> tlStocks = new ArrayList<>();
            if (PbDataTools.tlStockSeparateString(item.ContractName, tlStocks)){
                if (tlStocks.size() == 2){
                    name = tlStocks.get(0);
                    subName = tlStocks.get(1);
                }
            }
        }

        // Sizes are reapplied on every bind, recycled rows included.
        adaptationForElder(v, holder);

        // New listeners carry the current position, so a recycled row opens the contract it now
        // shows, not the one it was inflated for.
        holder.LL_HEAD.setOnClickListener(new clickListener(position, holder));
        holder.LL_RIGHT.setOnClickListener(new clickListener(position, holder));

        // With no configured columns, none of the texts, colours or background below are set, so a
        // recycled row keeps what it showed before.
        if (mTitleSettingListSize > 0) {
            // Page 13 hides the code cell and uses the full ContractName, not the split name;
            // names of 6 characters or fewer stay on one line.
            if (mHQPage == 13){
                holder.FIELD_QH_CODE.setVisibility(View.GONE);
                // Names of 7 to 12 chars are wrapped by toMultiLine at 12 width units.
                if (item.ContractName.length() > 6 && item.ContractName.length() <= 12) {
                    holder.FIELD_HQ_NAME.setSingleLine(false);
                    holder.FIELD_HQ_NAME.setText(toMultiLine(item.ContractName, 12));
                }
                else if (item.ContractName.length() > 12) {
                    // Names over 12 characters get the same wrapping and are drawn at text size
                    // 12.
                    holder.FIELD_HQ_NAME.setSingleLine(false);
                    holder.FIELD_HQ_NAME.setText(toMultiLine(item.ContractName, 12));
                    holder.FIELD_HQ_NAME.setTextSize(12.0f);
                } else {
                    holder.FIELD_HQ_NAME.setSingleLine(true);
                    holder.FIELD_HQ_NAME.setText(item.ContractName);
                }
            }else if (mHQPage == 25){
                // Page 25 hides the code cell, turns off auto-sizing and breaks the name over two
                // lines with getVixName.
                holder.FIELD_QH_CODE.setVisibility(View.GONE);
                holder.FIELD_HQ_NAME.setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_NONE);
                holder.FIELD_HQ_NAME.setText(getVixName(item.ContractName));
                holder.FIELD_HQ_NAME.setSingleLine(false);
            }else {
                holder.FIELD_HQ_NAME.setText(name);
                if (!TextUtils.isEmpty(subName)) {
                    holder.FIELD_QH_CODE.setText(subName);
                } else {
                    // Without a subName, the code cell gets a badge when the flag is 1 or 2. The
                    // span covers the six characters of "[main]", from tmpCode.length()+1 to +7.
                    // For code "ab12" (length 4) the text is "ab12 [main]": the space stays at
                    // index 4 and indices 5 to 10 become the picture.
                    int stockZhlyFlag = PbDataTools.getStockZhlyFlag(item.MarketID, item.ContractID, item.GroupFlag);
                    if (stockZhlyFlag == 1) {
                        SpannableString spanStr = new SpannableString(tmpCode + " [main]");
                        ImageSpan span = new ImageSpan(mZLHYDrawable, ImageSpan.ALIGN_BASELINE);
                        spanStr.setSpan(span, tmpCode.length() + 1, tmpCode.length() + 7, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        holder.FIELD_QH_CODE.setText(spanStr);
                    } else if (stockZhlyFlag == 2) {
                        SpannableString spanStr = new SpannableString(tmpCode + " [main]");
                        ImageSpan span = new ImageSpan(mZLHYDrawable_Ci, ImageSpan.ALIGN_BASELINE);
                        spanStr.setSpan(span, tmpCode.length() + 1, tmpCode.length() + 7, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        holder.FIELD_QH_CODE.setText(spanStr);
                    } else {
                        holder.FIELD_QH_CODE.setText(tmpCode);
                    }
                }
            }

            // The loop stops at the shorter of the row's child count and the id list. A row
            // inflated before updateNewTitle changed the column count is therefore filled without
            // indexing past either list. Non-TextView children are skipped but still use up an
            // index.
            for (int i = 0; i < holder.LL_RIGHT.getChildCount() && i < mTitleSettingFieldIDlist.size(); i++) {
                if (holder.LL_RIGHT.getChildAt(i) instanceof TextView) {
                    int itemvalue = mTitleSettingFieldIDlist.get(i);
                    setFieldValue((TextView) holder.LL_RIGHT.getChildAt(i), itemvalue
                            , stockRecord, null, baseInfoRecord,v);
                }
            }
            // Contracts found by PbNewSelfDataManager get colour c_21_13 for the name and others
            // get c_1_18. The code cell follows the same choice only when it shows a subName;
            // otherwise it uses c_1_19.
            boolean tmpExisted = PbNewSelfDataManager.getInstance().isExistInSelf(item.ContractID, item.MarketID);
            if (tmpExisted){
                holder.FIELD_HQ_NAME.setTextColor(PbThemeManager.getInstance().getColorById("c_21_13"));
            }else {
                holder.FIELD_HQ_NAME.setTextColor(PbThemeManager.getInstance().getColorById("c_1_18"));
            }
            if (!TextUtils.isEmpty(subName)) {
                if (tmpExisted) {
                    holder.FIELD_QH_CODE.setTextColor(PbThemeManager.getInstance().getColorById("c_21_13"));
                } else {
                    holder.FIELD_QH_CODE.setTextColor(PbThemeManager.getInstance().getColorById("c_1_18"));
                }
            }else {
                holder.FIELD_QH_CODE.setTextColor(PbThemeManager.getInstance().getColorById("c_1_19"));
            }

            holder.line_item.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_12"));
            // The background selector depends on the position, so it is set on every bind rather
            // than at inflation.
            v.setBackground(PbThemeManager.getInstance().getHQListItemPressBackgroundSelectorWithPos(position));
        }

        return v;
    }

    /**
     * Applies the inherited name and code text sizes and gives the head cell its width and height
     * from the base adapter. The right strip gets the same height, so both halves of the row line
     * up; then the strip's cells are refreshed.
     */
    protected void adaptationForElder(View v, ViewHolder holder) {
        this.setNameSize(holder.FIELD_HQ_NAME);
        this.setCodeSize(holder.FIELD_QH_CODE);
        ViewGroup.LayoutParams params = holder.LL_HEAD.getLayoutParams();
        params.width = this.getHeadItemWidthPx();
        params.height = this.getHeadItemHeightPx();
        holder.LL_HEAD.setLayoutParams(params);
        ViewGroup.LayoutParams v_params;
        v_params = holder.LL_RIGHT.getLayoutParams();
        v_params.height = this.getHeadItemHeightPx();
        holder.LL_RIGHT.setLayoutParams(v_params);

        this.refreshTextViewToViewHolder(holder.LL_RIGHT);
    }


    /**
     * Caches a row's views; it is stored as the row's tag so recycled rows skip findViewById.
     */
    class ViewHolder {
        LinearLayout LL_HEAD;
        PbAutoScaleTextView FIELD_HQ_NAME;
        PbAutoScaleTextView FIELD_QH_CODE;
        LinearLayout llayout_title;
        LinearLayout LL_RIGHT;
        PbObserverCHScrollView hscrollView;
        View line_item;
    }

    /**
     * Created on each bind with the row's position and holder. It handles row taps and, as a touch
     * listener, pauses and restores the fragment's handler.
     */
    class clickListener implements View.OnClickListener, View.OnTouchListener {

        private int mPosition;
        private ViewHolder mViewHolder;

        public clickListener(int position, ViewHolder viewHolder) {
            mPosition = position;
            mViewHolder = viewHolder;
        }

        @Override
        public void onClick(View v) {
            // Goes on only when PbBaseFragment.isFastClick returns true; any other tap is dropped.
            if (!PbBaseFragment.isFastClick()) {
                return;
            }
            //点击左`右 baseView响应名称列表点击
            if (v == mViewHolder.llayout_title || v == mViewHolder.LL_RIGHT || v == mViewHolder.LL_HEAD) {
                // The pressed background is shown first, even when the register check below then
                // stops navigation.
                mViewHolder.llayout_title.setPressed(true);
                mViewHolder.llayout_title.setBackground(PbThemeManager.getInstance().getHQListItemPressBackgroundSelectorWithPos(mPosition));

                if (PbRegisterManager.getInstance().needShowRegisterPage(801001)){
                    return;
                }

                // The whole list is copied into the global current-stock array, and stockindex is
                // this row's index within that copy.
                final PbNameTableItem item = datas.get(mPosition);
                PbGlobalData.getInstance().mCurrentStockArray.clear();
                PbGlobalData.getInstance().mCurrentStockArray.addAll(datas);

                Intent intent = new Intent();
                intent.putExtra("market", item.MarketID);
                intent.putExtra("code", item.ContractID);
                intent.putExtra("groupflag", item.GroupFlag);
                intent.putExtra("stockindex", mPosition);

                // The same id 801001 gates the register check above and names the command run
                // here.
                PbUICommand uiCmd = new PbUICommand(801001, mActivity, intent, false);
                PbUIManager.getInstance().execUICommand(uiCmd);
            }
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // On press the fragment's handler is unregistered, and on release it is registered
            // again, but only when the scroll listener is a PbHQBaseFragment. Returning false lets
            // the view keep handling the touch, including the click.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (scrollListener != null && scrollListener instanceof PbHQBaseFragment) {
                    ((PbHQBaseFragment) scrollListener).unRegHandler();
                }
                PbLog.d("pbQiHuoFragment", "unRegHandler");
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (scrollListener != null && scrollListener instanceof PbHQBaseFragment) {
                    ((PbHQBaseFragment) scrollListener).regHandler();
                }
            }
            return false;
        }
    }

    /**
     * Inserts a line break each time the running width reaches lineNum, counting a char below 255
     * as 1 unit and any other as 2, and resets the count after each break. With lineNum 12 and
     * seven 2-unit characters, the count reaches 12 after the sixth, a break is added, and the
     * seventh starts line two. A name of exactly twelve 1-unit characters ends with a break.
     */
    private String toMultiLine(String input, int lineNum ) {
        char[] inputArray = input.toCharArray();
        int lineLength = lineNum;//每行数量
        int count = 0;
        StringBuffer newstr = new StringBuffer();
        for( int i =0 ; i < inputArray.length; i++ ) {
            char currentchar = inputArray[i];
            count += currentchar < 255  ?  1 : 2 ;
            newstr.append(currentchar);
            if(count >= lineLength){
                newstr.append("\n");
                count = 0;
            }
        }
        return newstr.toString();
    }

    /**
     * Text and colour come from PbViewTools for the field id; stockRecordExt is passed through as
     * given, and getView passes null for it. The extra getHQDownUpPrice call runs only when
     * mAddHQgaoliang is set.
     */
    @Override
    protected void setFieldValue(TextView tv, int fieldID,
                                 PbStockRecord stockRecord,
                                 PbStockRecord stockRecordExt,
                                 PbStockBaseInfoRecord baseInfoRecord,
        View view) {
        String text = PbViewTools.getStringByFieldIDAllMarket(stockRecord, fieldID, stockRecordExt, baseInfoRecord);
        int foreColor = PbViewTools.getColorByFieldID(stockRecord, fieldID);
        tv.setText(text);
        tv.setTextColor(foreColor);

        if(mAddHQgaoliang){
            getHQDownUpPrice(fieldID, tv,baseInfoRecord, stockRecord);
        }
    }

    /**
     * Inserts CRLF before the first of three fixed markers, tried in the order shown; only the
     * first one found is used. For a name "AB" followed by a marker and "C", the result is "AB",
     * CRLF, then the marker and "C". Null or empty names, and names with no marker, come back
     * unchanged.
     */
    private String getVixName(String vixName){
        String ret = vixName;
        if(!TextUtils.isEmpty(vixName)){
            int startIndex = -1;
            if((startIndex = vixName.indexOf("波指")) != -1){
                String topStr = vixName.substring(0,startIndex);
                String bottomStr = vixName.substring(startIndex);
                ret = topStr.concat("\r\n").concat(bottomStr);
            }else if((startIndex = vixName.indexOf("加权")) != -1){
                String topStr = vixName.substring(0,startIndex);
                String bottomStr = vixName.substring(startIndex);
                ret = topStr.concat("\r\n").concat(bottomStr);
            }else if((startIndex = vixName.indexOf("偏指")) != -1){
                String topStr = vixName.substring(0,startIndex);
                String bottomStr = vixName.substring(startIndex);
                ret =  topStr.concat("\r\n").concat(bottomStr);
            }
        }
        return ret;
    }
}
