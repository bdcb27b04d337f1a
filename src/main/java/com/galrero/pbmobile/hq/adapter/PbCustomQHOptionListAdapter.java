/*
 * Binds a list of option records to rows of a quote list whose data columns scroll sideways
 * together. For each row, getView inflates or reuses a view and its holder and asks
 * PbHQDataManager for quotes of the record and of its underlying, the latter going into one shared
 * scratch record. It then fills two name cells and eighteen data cells with text and colors looked
 * up by numeric field ID. Each new row's scroll view is registered with the shared horizontal
 * scroll listener. A row click publishes the whole list as the global current stock array and runs
 * UI command 801001 for the clicked position.
 */
package com.galrero.pbmobile.hq.adapter;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.galrero.hqunit.data.PbNameTableItem;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbkit.selfstock.PbNewSelfDataManager;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAutoScaleTextView;
import com.galrero.pbmobile.customui.PbCHScrollView;
import com.galrero.pbmobile.customui.PbObserverCHScrollView;
import com.galrero.pbmobile.home.PbOnHScrollListener;
import com.galrero.pbmobile.register.PbRegisterManager;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbDataTools;
import com.galrero.uimanager.data.tools.PbViewTools;
import com.galrero.uimanager.uicontroll.PbUICommand;
import com.galrero.uimanager.uicontroll.PbUIManager;

import java.util.ArrayList;
import java.util.List;

public class PbCustomQHOptionListAdapter extends PbBaseHQAdapter {
    /**
     * Backing list, held by reference and possibly null: getCount then reports 0 rows and getItem
     * returns null.
     */
    private List<PbStockRecord> datas;
    private LayoutInflater mInflater;
    private View mLinearLayout;
    private Context context;
    private DisplayMetrics mScreenSize;
    /**
     * Every holder created by getView is appended here and none is removed in this class, so it
     * grows with the number of row views inflated, not with the number of records.
     */
    public List<ViewHolder> mHolderList = new ArrayList<>();

    /**
     * May be null, in which case the rows' scroll views are not linked to each other.
     */
    private PbOnHScrollListener scrollListener;

    /**
     * Holder of the row bound most recently by getView; it is overwritten on every call, so it is
     * only meaningful during a single getView pass.
     */
    private ViewHolder viewHolder = null;
    private Application mApp;

    /**
     * The context must be an Activity, because a row click casts it to Activity when building the
     * UI command.
     */
    public PbCustomQHOptionListAdapter(Context context, PbOnHScrollListener onHScrollListener, List<PbStockRecord> list, View v) {
        super(context);
        this.datas = list;
        this.mInflater = LayoutInflater.from(context);
        this.mLinearLayout = v;
        this.context = context;
        mScreenSize = PbViewTools.getScreenSize(context);
        this.scrollListener = onHScrollListener;
    }

    public List<PbStockRecord> getDatas() {
        return datas;
    }

    /**
     * Only the reference is swapped; nothing here refreshes the list view, so new rows appear only
     * after the adapter is notified of the change.
     */
    public void setDatas(List<PbStockRecord> datas) {
        this.datas = datas;
    }

    @Override
    public int getCount() {
        if (null == datas) {
            return 0;
        } else {
            return datas.size();
        }
    }

    /**
     * A position outside the list throws from List.get rather than returning null; null comes back
     * only when no list is set.
     */
    @Override
    public Object getItem(int position) {
        if (null == datas) {
            return null;
        } else {
            return datas.get(position);
        }
    }

    /**
     * The id is the position itself, so ids move with the rows whenever the list changes.
     */
    @Override
    public long getItemId(int position) {


        return position;
    }

    /**
     * Created afresh for each bind and captures the row position and holder at that time, so a
     * click always refers to the record that was shown when the row was bound.
     */
    class clickListener implements View.OnClickListener, View.OnTouchListener {
        private ViewHolder mViewHolder;
        private int mPosition;

        public clickListener(int pos, ViewHolder holder) {
            mPosition = pos;
            mViewHolder = holder;
        }

        @Override
        public void onClick(View v) {
            // Acts only for the row layout or its data area; any other view the listener might be
            // set on is ignored.
            if (v == mViewHolder.llayout || v == mViewHolder.llayout_data) {
                mViewHolder.llayout.setPressed(true);
                // Press feedback is applied before the registration check, so the row looks
                // pressed even when navigation is stopped.
                mViewHolder.llayout.setBackground(PbThemeManager.getInstance().getHQListItemPressBackgroundSelectorWithPos(mPosition));
                // When registration must be shown for command 801001, the click ends here without
                // touching the global array or opening the detail page.
                if (PbRegisterManager.getInstance().needShowRegisterPage(801001)) {
                    return;
                }
                PbStockRecord stockRecord = datas.get(mPosition);

                // The global array is rebuilt from the whole list in list order, so its index
                // matches list position; clicking the third of five rows yields five items and
                // "stockindex" 2, which points back at the clicked record.
                PbGlobalData.getInstance().mCurrentStockArray.clear();
                List<PbNameTableItem> stockList = new ArrayList<PbNameTableItem>();
                for (int i = 0; i < datas.size(); i++) {
                    PbStockRecord pbStockRecord = datas.get(i);
                    PbNameTableItem item = new PbNameTableItem();
                    item.MarketID = pbStockRecord.MarketID;
                    item.ContractID = pbStockRecord.ContractID;
                    item.GroupFlag = pbStockRecord.GroupFlag;
                    stockList.add(item);
                }
                PbGlobalData.getInstance().mCurrentStockArray.addAll(stockList);

                Intent intent = new Intent();
                intent.putExtra("market", stockRecord.MarketID);
                intent.putExtra("code", stockRecord.ContractID);
                intent.putExtra("groupflag", stockRecord.GroupFlag);
                intent.putExtra("stockindex", mPosition);
                // Command 801001 carries the clicked record's market, code, group flag and index;
                // the final false is passed through to PbUICommand unchanged.
                PbUICommand command = new PbUICommand(801001,(Activity) context, intent,false);
                PbUIManager.getInstance().execUICommand(command);
            }
        }


        @Override
        public boolean onTouch(View v, MotionEvent event) {

            return false;
        }
    }

    /**
     * Per-call scratch fields: aStockData holds the current row's list record, and aStockInfo is
     * one record reused for every row's underlying, so its contents always belong to the row bound
     * last.
     */
    private PbStockRecord aStockData;
    private PbStockRecord aStockInfo;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        // A new row gets its name column set to the head width and its cell sizes adjusted, and
        // the big-font flag it was laid out with is stored under R.id.layout next to the holder
        // tag.
        if (convertView == null) {
            // Creating the holder and adding it to mHolderList happen under the adapter's lock.
            synchronized (this) {
                view = mInflater.inflate(R.layout.pb_hq_qq_custom_listview_item, null);
                viewHolder = new ViewHolder(view);
                ViewGroup.LayoutParams llp = viewHolder.llayout_name.getLayoutParams();
                llp.width = getHeadItemWidthPx();
                viewHolder.llayout_name.setLayoutParams(llp);
                viewHolder.adjustTextSizeAndLayout();
                view.setTag(R.id.layout, isBigFont());
                view.setTag(viewHolder);
                mHolderList.add(viewHolder);
            }
        } else {
            view = convertView;
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // A reused row may have been laid out under the other font setting; when the stored flag
        // differs from isBigFont(), sizes are redone and the flag updated, e.g. a row built with
        // false and shown after a switch to true is readjusted and retagged true.
        if ((boolean)view.getTag(R.id.layout) != isBigFont()) {
            viewHolder.adjustTextSizeAndLayout();
            view.setTag(R.id.layout, isBigFont());
        }

        aStockData = datas.get(position);
        // Without option data the row shows dashes and its click listeners are cleared, as for a
        // row without underlying quotes below.
        if (aStockData.OptionRecord == null){
            setEmptyView(viewHolder);
            return view;
        }
            
        // Created on first use and then reused for every later row.
        if (aStockInfo == null) {
            aStockInfo = new PbStockRecord();
        }

        // Quotes are requested for the record with its own market, code and group flag.
        PbHQDataManager.getInstance().getHQData(aStockData, this.aStockData.MarketID,
                this.aStockData.ContractID,
                this.aStockData.GroupFlag);

        // The underlying is looked up by the option's StockMarket and StockCode with group flag 0;
        // the HQRecord check below relies on this lookup having filled aStockInfo.
        PbHQDataManager.getInstance().getHQData(aStockInfo, aStockData.OptionRecord.StockMarket, aStockData.OptionRecord.StockCode,
                0);

        // Without underlying quotes the row shows dashes, its click listeners are cleared, and it
        // gets no background or data cell colors in this pass.
        if (aStockInfo.HQRecord == null) {
            setEmptyView(viewHolder);
            return view;
        }

        // When separateStringByGouGuorCP splits the name, part 0 goes to the upper name cell and
        // part 1 to the lower; otherwise the whole name goes to the upper cell and the lower one
        // shows dashes.
        String name = PbViewTools.getStringByFieldID(aStockData, 22);
        if (name == null) {
            viewHolder.FIELD_HQ_NAME_ANSI.setText("--");
            viewHolder.FIELD_HQ_NAME_XQJ.setText("--");
        } else {
            ArrayList<String> strParts = new ArrayList<String>();
            if (PbDataTools.separateStringByGouGuorCP(name, strParts)) {
                viewHolder.FIELD_HQ_NAME_ANSI.setText(strParts.get(0));
                viewHolder.FIELD_HQ_NAME_XQJ.setText(strParts.get(1));
            } else {
                viewHolder.FIELD_HQ_NAME_ANSI.setText(name);
                viewHolder.FIELD_HQ_NAME_XQJ.setText("--");
            }
        }
        // Cells tv1 to tv8 are formatted from the option record alone, while tv9 to tv18 also
        // receive the underlying record.
        viewHolder.tv1.setText(PbViewTools.getStringByFieldID(aStockData, 5));
        viewHolder.tv2.setText(PbViewTools.getStringByFieldID(aStockData, 17));
        viewHolder.tv3.setText(PbViewTools.getStringByFieldID(aStockData, 23));
        viewHolder.tv4.setText(PbViewTools.getStringByFieldID(aStockData, 72));
        viewHolder.tv5.setText(PbViewTools.getStringByFieldID(aStockData, 73));
        viewHolder.tv6.setText(PbViewTools.getStringByFieldID(aStockData, 6));
        viewHolder.tv7.setText(PbViewTools.getStringByFieldID(aStockData, 305));
        viewHolder.tv8.setText(PbViewTools.getStringByFieldID(aStockData, 306));
        viewHolder.tv9.setText(PbViewTools.getStringByFieldID(aStockData, 320,aStockInfo));
        viewHolder.tv10.setText(PbViewTools.getStringByFieldID(aStockData, 319,aStockInfo));
        viewHolder.tv11.setText(PbViewTools.getStringByFieldID(aStockData, 300,aStockInfo));
        viewHolder.tv12.setText(PbViewTools.getStringByFieldID(aStockData, 301,aStockInfo));
        viewHolder.tv13.setText(PbViewTools.getStringByFieldID(aStockData, 304,aStockInfo));
        viewHolder.tv14.setText(PbViewTools.getStringByFieldID(aStockData, 314,aStockInfo));
        viewHolder.tv15.setText(PbViewTools.getStringByFieldID(aStockData, 315,aStockInfo));
        viewHolder.tv16.setText(PbViewTools.getStringByFieldID(aStockData, 317,aStockInfo));
        viewHolder.tv17.setText(PbViewTools.getStringByFieldID(aStockData, 316,aStockInfo));
        viewHolder.tv18.setText(PbViewTools.getStringByFieldID(aStockData, 318,aStockInfo));


        // New listeners replace those from an earlier bind of this view or the nulls left by
        // setEmptyView.
        viewHolder.llayout.setOnClickListener(new clickListener(position, viewHolder));
        viewHolder.llayout_data.setOnClickListener(new clickListener(position, viewHolder));

        // tv1 is colored by getHQDownUpPrice from both records instead of by field ID, which is
        // why it is absent from the color list below.
        getHQDownUpPrice(5, viewHolder.tv1, aStockInfo, aStockData);
        // Records in the self-selected list get one highlight color on both name lines; others get
        // separate colors for the two lines.
        if (PbNewSelfDataManager.getInstance().isExistInSelf(aStockData.ContractID, aStockData.MarketID)) {
            viewHolder.FIELD_HQ_NAME_ANSI.setTextColor(PbThemeManager.getInstance().getColorById("c_21_13"));
            viewHolder.FIELD_HQ_NAME_XQJ.setTextColor(PbThemeManager.getInstance().getColorById("c_21_13"));
        } else {
            viewHolder.FIELD_HQ_NAME_ANSI.setTextColor(PbThemeManager.getInstance().getColorById("c_1_18"));
            viewHolder.FIELD_HQ_NAME_XQJ.setTextColor(PbThemeManager.getInstance().getColorById("c_1_19"));
        }
        // Colors for all of these cells, including tv9 to tv18, are taken from the option record
        // only.
        viewHolder.tv2.setTextColor(PbViewTools.getColorByFieldID(aStockData, 17));
        viewHolder.tv3.setTextColor(PbViewTools.getColorByFieldID(aStockData, 23));
        viewHolder.tv4.setTextColor(PbViewTools.getColorByFieldID(aStockData, 72));
        viewHolder.tv5.setTextColor(PbViewTools.getColorByFieldID(aStockData, 73));
        viewHolder.tv6.setTextColor(PbViewTools.getColorByFieldID(aStockData, 6));
        viewHolder.tv7.setTextColor(PbViewTools.getColorByFieldID(aStockData, 305));
        viewHolder.tv8.setTextColor(PbViewTools.getColorByFieldID(aStockData, 306));
        viewHolder.tv9.setTextColor(PbViewTools.getColorByFieldID(aStockData, 320));
        viewHolder.tv10.setTextColor(PbViewTools.getColorByFieldID(aStockData, 319));
        viewHolder.tv11.setTextColor(PbViewTools.getColorByFieldID(aStockData, 300));
        viewHolder.tv12.setTextColor(PbViewTools.getColorByFieldID(aStockData, 301));
        viewHolder.tv13.setTextColor(PbViewTools.getColorByFieldID(aStockData, 304));
        viewHolder.tv14.setTextColor(PbViewTools.getColorByFieldID(aStockData, 314));
        viewHolder.tv15.setTextColor(PbViewTools.getColorByFieldID(aStockData, 315));
        viewHolder.tv16.setTextColor(PbViewTools.getColorByFieldID(aStockData, 317));
        viewHolder.tv17.setTextColor(PbViewTools.getColorByFieldID(aStockData, 316));
        viewHolder.tv18.setTextColor(PbViewTools.getColorByFieldID(aStockData, 318));

        // The background is chosen by position on every full bind, so reused views pick up the
        // selector for their new position.
        view.setBackground(PbThemeManager.getInstance().getHQListItemPressBackgroundSelectorWithPos(position));
        return view;
    }

    /**
     * The two name views and the eighteen data cells are reset and the row's click listeners are
     * cleared. The name views get the default colors of records not in the self-selected list.
     */
    private void setEmptyView(ViewHolder holder){
        // Clearing the listeners keeps a click on an empty row from opening a record whose data is
        // not shown.
        holder.llayout.setOnClickListener(null);
        holder.llayout_data.setOnClickListener(null);
        holder.FIELD_HQ_NAME_ANSI.setText("--");
        holder.FIELD_HQ_NAME_XQJ.setText("--");
        holder.FIELD_HQ_NAME_ANSI.setTextColor(PbThemeManager.getInstance().getColorById("c_1_18"));
        holder.FIELD_HQ_NAME_XQJ.setTextColor(PbThemeManager.getInstance().getColorById("c_1_19"));
        holder.tv1.setText("--");
        holder.tv2.setText("--");
        holder.tv3.setText("--");
        holder.tv4.setText("--");
        holder.tv5.setText("--");
        holder.tv6.setText("--");
        holder.tv7.setText("--");
        holder.tv8.setText("--");
        holder.tv9.setText("--");
        holder.tv10.setText("--");
        holder.tv11.setText("--");
        holder.tv12.setText("--");
        holder.tv13.setText("--");
        holder.tv14.setText("--");
        holder.tv15.setText("--");
        holder.tv16.setText("--");
        holder.tv17.setText("--");
        holder.tv18.setText("--");
    }

    /**
     * Holds the views of one row; created only in getView and kept both as the view's tag and in
     * mHolderList.
     */
    class ViewHolder {
        PbAutoScaleTextView FIELD_HQ_NAME_ANSI;
        PbAutoScaleTextView FIELD_HQ_NAME_XQJ;
        PbAutoScaleTextView tv1;
        PbAutoScaleTextView tv2;
        PbAutoScaleTextView tv3;
        PbAutoScaleTextView tv4;
        PbAutoScaleTextView tv5;
        PbAutoScaleTextView tv6;
        PbAutoScaleTextView tv7;
        PbAutoScaleTextView tv8;
        PbAutoScaleTextView tv9;
        PbAutoScaleTextView tv10;
        PbAutoScaleTextView tv11;
        PbAutoScaleTextView tv12;
        PbAutoScaleTextView tv13;
        PbAutoScaleTextView tv14;
        PbAutoScaleTextView tv15;
        PbAutoScaleTextView tv16;
        PbAutoScaleTextView tv17;
        PbAutoScaleTextView tv18;

        LinearLayout llayout;
        LinearLayout llayout_name;
        LinearLayout llayout_data;
        PbCHScrollView hscrollView;
        View line_bottom;

        /**
         * The row's scroll view joins the shared listener's group when one is set, so a sideways
         * scroll on any row moves all registered rows.
         */
        public ViewHolder(View view) {
            PbObserverCHScrollView scrollView = (PbObserverCHScrollView) view.findViewById(R.id.item_scroll);
            if (scrollListener != null) {
                scrollListener.addHViews(scrollView);
                scrollView.setHScrollListener(scrollListener);
            }
            hscrollView = scrollView;
            line_bottom = view.findViewById(R.id.line_bottom);
            llayout = (LinearLayout) view.findViewById(R.id.layout);
            llayout_name = (LinearLayout) view.findViewById(R.id.llayout_name);
            llayout_data = (LinearLayout) view.findViewById(R.id.llayout_content);
            FIELD_HQ_NAME_ANSI = (PbAutoScaleTextView) view.findViewById(R.id.item1);
            FIELD_HQ_NAME_XQJ = (PbAutoScaleTextView) view.findViewById(R.id.item1_xqj);
            tv1 = (PbAutoScaleTextView) view.findViewById(R.id.item2);
            tv2 = (PbAutoScaleTextView) view.findViewById(R.id.item3);
            tv3 = (PbAutoScaleTextView) view.findViewById(R.id.item4);
            tv4 = (PbAutoScaleTextView) view.findViewById(R.id.item5);
            tv5 = (PbAutoScaleTextView) view.findViewById(R.id.item6);
            tv6 = (PbAutoScaleTextView) view.findViewById(R.id.item7);
            tv7 = (PbAutoScaleTextView) view.findViewById(R.id.item8);
            tv8 = (PbAutoScaleTextView) view.findViewById(R.id.item9);
            tv9 = (PbAutoScaleTextView) view.findViewById(R.id.item10);
            tv10 = (PbAutoScaleTextView) view.findViewById(R.id.item11);
            tv11 = (PbAutoScaleTextView) view.findViewById(R.id.item12);
            tv12 = (PbAutoScaleTextView) view.findViewById(R.id.item13);
            tv13 = (PbAutoScaleTextView) view.findViewById(R.id.item14);
            tv14 = (PbAutoScaleTextView) view.findViewById(R.id.item15);
            tv15 = (PbAutoScaleTextView) view.findViewById(R.id.item16);
            tv16 = (PbAutoScaleTextView) view.findViewById(R.id.item17);
            tv17 = (PbAutoScaleTextView) view.findViewById(R.id.item18);
            tv18 = (PbAutoScaleTextView) view.findViewById(R.id.item19);

        }

        /**
         * Sets the name and code text sizes, then gives every child of the data area the right
         * item width and data text size; every child must be a PbAutoScaleTextView, or the cast
         * fails.
         */
        public void adjustTextSizeAndLayout() {
            setNameSize(FIELD_HQ_NAME_ANSI);
            setCodeSize(FIELD_HQ_NAME_XQJ);
            int width = getRightItemWidthPx();
            // Walks the actual children of the data area, so cells added to the layout are resized
            // as well even if the holder has no field for them.
            for (int i = 0; i < llayout_data.getChildCount(); i++) {
                PbAutoScaleTextView textView = (PbAutoScaleTextView) llayout_data.getChildAt(i);
                LinearLayout.LayoutParams changeLayoutParam = (LinearLayout.LayoutParams) textView.getLayoutParams();
                changeLayoutParam.width = width;
                textView.setLayoutParams(changeLayoutParam);
                setDataItemSize(textView);
            }
        }
    }
}
