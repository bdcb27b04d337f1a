/*
 * Adapter listing sector entries. Each row shows the sector name and code on the left, and on the
 * right the sector's change plus a lead stock's name, price and change. getView loads a fresh
 * PbStockRecord for the row's PbNameTableItem from PbHQDataManager; on success it splits the index
 * record's lead-stock string and looks that stock up in the name table, and each failed step fills
 * placeholder text. Sizes, row heights and theme colors are re-applied on every bind, so recycled
 * rows follow the current font mode. Tapping any of the three row areas sends the sector code and
 * name to PbUIManager as a UI command.
 */
package com.galrero.pbmobile.hq.adapter;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.hqunit.data.PbIndexRecord;
import com.galrero.hqunit.data.PbNameTableItem;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAutoScaleTextView;
import com.galrero.pbmobile.hq.PbHQBaseFragment;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;
import com.galrero.uimanager.uicontroll.PbUICommand;
import com.galrero.uimanager.uicontroll.PbUIManager;

import java.util.ArrayList;

public class PbBkHQListAdapter extends PbBaseHQAdapter {
    /**
     * Separate from the base class fields of the same names (context here, and mScreenSize below).
     * The constructor sets both pairs, and this class's own code reads these.
     */
    private Context context;
    private Activity mActivity;
    private ArrayList<PbNameTableItem> mDatas;
    /**
     * Holds the item bound most recently by getView and changes with every bind, so click handling
     * uses the stored position instead.
     */
    private PbNameTableItem aTableItem;
    private LayoutInflater mInflater;
    private DisplayMetrics mScreenSize;
    private PbHQBaseFragment pbQiHuoFragment;
    private PbHQBaseFragment pbWaiPanFragment;
    private PbHQBaseFragment pbGuPiaoFragment;
    private PbHQBaseFragment pbXianHuoFragment;
    private int mHQPage;


    /**
     * The list is stored as given, without copying. Of the parameters, only context, activity, the
     * list and page_flag are kept.
     */
    public PbBkHQListAdapter(Application application, Context context,
                             PbHQBaseFragment hqPageFragment, ArrayList<PbNameTableItem> marketIDLists, boolean isAZMode, int sortID, int page_flag, Activity activity) {
        super(context);
        this.context = context;
        mActivity = activity;
        mDatas = marketIDLists;
        mHQPage = page_flag;

        // The inflater comes from the activity, so inflated rows use the activity's theme.
        mInflater = LayoutInflater.from(mActivity);
        mScreenSize = PbViewTools.getScreenSize(this.context);
    }

    public ArrayList<PbNameTableItem> getDatas() {
        return mDatas;
    }

    /**
     * Replaces the reference only; the list redraws after notifyDataSetChanged.
     */
    public void setDatas(ArrayList<PbNameTableItem> marketIDLists) {
        mDatas = marketIDLists;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, which keeps getView, with no null check of its own, from
        // being called.
        if (mDatas == null) {
            return 0;
        }
        return mDatas.size();
    }

    @Override
    public Object getItem(int i) {
        if (mDatas == null) {
            return null;
        }
        // An out-of-range position throws from ArrayList.get.
        return mDatas.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids do not follow an item when the list changes.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // A new row is inflated and sized once; recycled rows reuse the holder stored in the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();

            // Inflated with a null parent, so the XML root's layout params are not applied; the
            // block widths are set in code below.
            convertView = mInflater.inflate(R.layout.pb_hq_bk_listview_item, null);

            viewHolder.LL_HEAD = (LinearLayout) convertView.findViewById(R.id.nameLayout);
            viewHolder.LL_RIGHT = (LinearLayout) convertView.findViewById(R.id.hv_item);

            /**
             * 以下是板块行情的显示字段
             */
            viewHolder.llayout_title = (LinearLayout) convertView.findViewById(R.id.ll_right);
            viewHolder.FIELD_BK_NAME = (PbAutoScaleTextView) convertView.findViewById(R.id.item1);
            viewHolder.FIELD_BK_CODE = (PbAutoScaleTextView) convertView.findViewById(R.id.item1_code);
            viewHolder.FIELD_BK_ZDF = (PbAutoScaleTextView) convertView.findViewById(R.id.tv_bk_zdf);
            viewHolder.FIELD_BK_LZ_NAME = (PbAutoScaleTextView) convertView.findViewById(R.id.tv_detail_stock_name);
            viewHolder.FIELD_BK_LZ_NOW = (PbAutoScaleTextView) convertView.findViewById(R.id.tv_detail_stock_price);
            viewHolder.FIELD_BK_LZ_ZDF = (PbAutoScaleTextView) convertView.findViewById(R.id.tv_detail_stock_zdf);

            viewHolder.line_item= (View) convertView.findViewById(R.id.line_item);

            // The left block gets 3/9 and the right block 6/9 of the screen width, for example 360
            // and 720 px on a 1080 px screen, so together they fill it.
            int LIRight = 3 * mScreenSize.widthPixels / 9;
            int LIValues = 6 * mScreenSize.widthPixels / 9;
            ViewGroup.LayoutParams params = viewHolder.LL_HEAD.getLayoutParams();
            params.width = LIRight;
            viewHolder.LL_HEAD.setLayoutParams(params);

            ViewGroup.LayoutParams params2 = viewHolder.LL_RIGHT.getLayoutParams();
            params2.width = LIValues;
            viewHolder.LL_RIGHT.setLayoutParams(params2);

            // Keeps the big-font state at inflation time under a keyed tag, separate from the
            // holder tag set next.
            convertView.setTag(R.id.ll_right, isBigFont());
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Runs on every bind, so a row made before a font or elder switch is resized when it is
        // recycled.
        adaptationForElder(convertView, viewHolder);  //处理老人版改动之后的适配问题

        // Listeners are rebuilt on each bind so they carry the current position; otherwise a
        // recycled row would open the sector of its earlier position.
        viewHolder.LL_HEAD.setOnClickListener(new clickListener(i, viewHolder));
        viewHolder.LL_RIGHT.setOnClickListener(new clickListener(i, viewHolder));
        viewHolder.llayout_title.setOnClickListener(new clickListener(i, viewHolder));

        aTableItem = mDatas.get(i);
        /**
         * 以下是板块行情的显示字段
         */
        viewHolder.FIELD_BK_NAME.setText(aTableItem.ContractName);
        viewHolder.FIELD_BK_CODE.setText(aTableItem.ContractID);
        PbStockRecord stockRecord = new PbStockRecord();
        // getHQData fills stockRecord; a false result sends every right-side field to
        // placeholders.
        if (PbHQDataManager.getInstance().getHQData(stockRecord, aTableItem.MarketID, aTableItem.ContractID, aTableItem.GroupFlag)) {
            // Field 23 supplies both the sector change text and its color.
            viewHolder.FIELD_BK_ZDF.setText(PbViewTools.getStringByFieldID(stockRecord, 23));
            viewHolder.FIELD_BK_ZDF.setTextColor(PbViewTools.getColorByFieldID(stockRecord, 23));
            PbIndexRecord indexRecord = stockRecord.IndexRecord;
            String leadStock = "";
            if (indexRecord != null) {
                leadStock = indexRecord.LeadStock;
            }
            // Splits LeadStock at the dot: "X.SHSE" gives code "X" and suffix "SHSE". A missing
            // index record leaves "", whose split has length 1, so the row falls through to the
            // placeholders.
            String[] leadStockRecord = leadStock.split("\\.");
            if (leadStockRecord.length >= 2) {
                String stockCode = leadStockRecord[0];
                // The market defaults to 1001 and becomes 1000 only when the suffix contains SHSE;
                // any other suffix keeps 1001.
                int marketID = 1001;

                if (leadStockRecord[1].contains("SHSE")) {
                    marketID = 1000;
                }

                PbNameTableItem nameRecord = PbHQDataManager.getInstance().getNameTableItem((short) marketID, stockCode);
                if (nameRecord != null) {

                    // The price is formatted with the lead stock's own decimal count and rate from
                    // its name-table entry.
                    String price = PbViewTools.getStringByPrice(indexRecord.LeadStockPrice, indexRecord.LeadStockPrice, nameRecord.PriceDecimal, nameRecord.PriceRate);
                    // Two decimals in the default locale: 3.456 becomes "3.46" and shows as
                    // "3.46%".
                    String zdf = String.format("%.2f", indexRecord.LeadStockUpRate);

                    // Price and change share one color, taken from the lead stock's rate.
                    int color = PbViewTools.getColor(indexRecord.LeadStockUpRate);
                    viewHolder.FIELD_BK_LZ_NAME.setText(nameRecord.ContractName);
                    viewHolder.FIELD_BK_LZ_NOW.setText(price);
                    viewHolder.FIELD_BK_LZ_NOW.setTextColor(color);
                    viewHolder.FIELD_BK_LZ_ZDF.setText(zdf + "%");
                    viewHolder.FIELD_BK_LZ_ZDF.setTextColor(color);
                } else {
                    // Only the lead stock's fields get the placeholder; the sector change above stays.
                    viewHolder.FIELD_BK_LZ_NAME.setText(context.getResources().getString(R.string.IDS_novalue));//龙头股
                    viewHolder.FIELD_BK_LZ_NOW.setText(R.string.IDS_novalue);//当前股价
                    viewHolder.FIELD_BK_LZ_NOW.setTextColor(context.getResources().getColor(R.color.pb_color18));
                    viewHolder.FIELD_BK_LZ_ZDF.setText(R.string.IDS_novalue);//股价涨幅
                    viewHolder.FIELD_BK_LZ_ZDF.setTextColor(context.getResources().getColor(R.color.pb_color18));
                }
            } else {
                // Fewer than two parts after the split, so the lead stock fields get placeholders
                // in pb_color18.
                viewHolder.FIELD_BK_LZ_NAME.setText(context.getResources().getString(R.string.IDS_novalue));//龙头股
                viewHolder.FIELD_BK_LZ_NOW.setText(R.string.IDS_novalue);//当前股价
                viewHolder.FIELD_BK_LZ_NOW.setTextColor(context.getResources().getColor(R.color.pb_color18));
                viewHolder.FIELD_BK_LZ_ZDF.setText(R.string.IDS_novalue);//股价涨幅
                viewHolder.FIELD_BK_LZ_ZDF.setTextColor(context.getResources().getColor(R.color.pb_color18));
            }
        } else {
            // No quote data, so the sector change and all lead stock fields show the placeholder.
            viewHolder.FIELD_BK_ZDF.setText(context.getResources().getString(R.string.IDS_novalue));//涨跌幅
            viewHolder.FIELD_BK_ZDF.setTextColor(context.getResources().getColor(R.color.pb_color18));
            viewHolder.FIELD_BK_LZ_NAME.setText(context.getResources().getString(R.string.IDS_novalue));//龙头股
            viewHolder.FIELD_BK_LZ_NOW.setText(R.string.IDS_novalue);//当前股价
            viewHolder.FIELD_BK_LZ_NOW.setTextColor(context.getResources().getColor(R.color.pb_color18));
            viewHolder.FIELD_BK_LZ_ZDF.setText(R.string.IDS_novalue);//股价涨幅
            viewHolder.FIELD_BK_LZ_ZDF.setTextColor(context.getResources().getColor(R.color.pb_color18));
        }

        // These colors are set after the data branches, so the name and code colors come from the
        // theme on every path. So does the lead stock name color, which no branch sets.
        convertView.setBackground(PbThemeManager.getInstance().getHQListItemPressBackgroundSelector());
        viewHolder.FIELD_BK_NAME.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        viewHolder.FIELD_BK_CODE.setTextColor(PbThemeManager.getInstance().getColorById("c_1_7"));
        viewHolder.FIELD_BK_LZ_NAME.setTextColor(PbThemeManager.getInstance().getColorById("c_1_7"));
        // The first row hides its divider. Both branches are needed because a recycled row may
        // have had the divider shown.
        if(i==0){
            viewHolder.line_item.setVisibility(View.GONE);
        }else{
            viewHolder.line_item.setVisibility(View.VISIBLE);
        }
        viewHolder.line_item.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_12"));
        return convertView;
    }

    /**
     * Cached child views of one row, kept as the row's tag.
     */
    class ViewHolder {
        LinearLayout LL_HEAD; //左区域head
        LinearLayout LL_RIGHT; //右区域item
        PbAutoScaleTextView FIELD_BK_NAME;
        PbAutoScaleTextView FIELD_BK_CODE;
        PbAutoScaleTextView FIELD_BK_ZDF;
        PbAutoScaleTextView FIELD_BK_LZ_NAME;
        PbAutoScaleTextView FIELD_BK_LZ_NOW;
        PbAutoScaleTextView FIELD_BK_LZ_ZDF;



        LinearLayout llayout_title;//列表右侧加了一层
        View line_item;
    }
    /**
     * Re-applies the mode-dependent text sizes and sets both blocks to the normal or elder row
     * height. The head width is reset to 3/9 of the screen, the same as at inflation.
     */
    private void adaptationForElder(View convertView, ViewHolder viewHolder) {
        setNameSize(viewHolder.FIELD_BK_NAME);
        setCodeSize(viewHolder.FIELD_BK_CODE);

        setBankuaiZDFSize(viewHolder.FIELD_BK_ZDF);
        setBankuaiLZNameSize(viewHolder.FIELD_BK_LZ_NAME);
        setBankuaiLZValueSize(viewHolder.FIELD_BK_LZ_NOW);
        setBankuaiLZValueSize(viewHolder.FIELD_BK_LZ_ZDF);

        ViewGroup.LayoutParams headLayoutParams = viewHolder.LL_HEAD.getLayoutParams();
        headLayoutParams.width = getHeadItemWidthPx();
        headLayoutParams.height = getHeadItemHeightPx();
        viewHolder.LL_HEAD.setLayoutParams(headLayoutParams);

        ViewGroup.LayoutParams layoutParams3 = viewHolder.LL_RIGHT.getLayoutParams();
        layoutParams3.height = getHeadItemHeightPx();
        viewHolder.LL_RIGHT.setLayoutParams(layoutParams3);
    }
    /**
     * Created on each bind with the row's position and holder; serves taps on the three row areas.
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
            // Only the three views it is attached to open a sector; any other view is ignored.
            if (v == mViewHolder.llayout_title || v == mViewHolder.LL_RIGHT
                    || v == mViewHolder.LL_HEAD) {
                // Marks the right block pressed and re-applies the press selector before
                // navigating.
                mViewHolder.llayout_title.setPressed(true);
                mViewHolder.llayout_title.setBackground(PbThemeManager.getInstance().getHQListItemPressBackgroundSelector());
                PbNameTableItem record = mDatas.get(mPosition);
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putInt("KEY", 5);  //板块行情
                bundle.putString("BKCODE", record.ContractID);
                bundle.putString("BKNAME", record.ContractName);

                intent.putExtra("STOCKBUNDLE", bundle);
                // The command carries the activity and the intent whose STOCKBUNDLE extra holds
                // the sector code and name.
                PbUICommand uiCommand = new PbUICommand(801107, mActivity, intent, false);

                PbUIManager.getInstance().execUICommand(uiCommand);
            }
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // ACTION_DOWN unregisters the stored fragment's handler. Returning false leaves the
            // touch unconsumed, so click handling still runs.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    pbQiHuoFragment.unRegHandler();
                    PbLog.d("pbQiHuoFragment", "unRegHandler");
                    break;
                case MotionEvent.ACTION_UP:
                    break;
            }
            return false;
        }
    }
}
