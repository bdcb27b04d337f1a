/*
 * Binds a list of option stock records to horizontally scrolling rows, each showing a two-part
 * name and eighteen quote cells. getView first fetches quote data through PbHQDataManager for the
 * row's record and for the stock named in its OptionRecord. It then writes texts and colours, and
 * falls back to dashes when either piece is missing. The adapter fields viewHolder, aStockData and
 * aStockInfo are overwritten on every getView call, so they hold only the last row bound. A tap
 * rebuilds PbGlobalData's current stock array from the whole list, then runs UI command 801001
 * with the tapped row's market, code, group flag and index.
 */
package com.galrero.pbmobile.hq.qiquan;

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
import com.galrero.pbmobile.hq.adapter.PbBaseHQAdapter;
import com.galrero.pbmobile.register.PbRegisterManager;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbDataTools;
import com.galrero.uimanager.data.tools.PbViewTools;
import com.galrero.uimanager.uicontroll.PbUICommand;
import com.galrero.uimanager.uicontroll.PbUIManager;

import java.util.ArrayList;
import java.util.List;

public class PbReChaoOptionListAdapter extends PbBaseHQAdapter{

    /**
     * Backing list; it may be null, in which case getCount reports 0 and getItem returns null.
     * Click handling copies it in this order, so a row's position is also its index in the global
     * stock array.
     */
    private List<PbStockRecord> datas;
    private LayoutInflater mInflater;

    private Context context;
    private Application mApp;
    private PbOnHScrollListener scrollListener;

    private DisplayMetrics mScreenSize;
    /**
     * Record of the row bound most recently by getView; it is rewritten on every call.
     */
    private PbStockRecord aStockData;

    /**
     * Every ViewHolder created by getView is appended here and none is removed in this class, so
     * the list grows by one per inflated row.
     */
    public List<ViewHolder> mHolderList = new ArrayList<>();

    private View mLinearLayout;

    /**
     * context must be an Activity: the constructor casts it to read the Application, and click
     * handling casts it again to build the UI command. datas may be null.
     */
    public PbReChaoOptionListAdapter(Context context, PbOnHScrollListener onHScrollListener,
                                    List<PbStockRecord> datas,View view){
        super(context);
        this.datas = datas;
        mLinearLayout = view;
        mInflater = LayoutInflater.from(context);
        this.context = context;
        mApp = ((Activity)context).getApplication();
        mScreenSize = PbViewTools.getScreenSize(this.context);
        scrollListener = onHScrollListener;
    }

    public List<PbStockRecord> getDatas() {
        return datas;
    }

    /**
     * Only the reference is swapped; nothing here asks the list to redraw.
     */
    public void setDatas(List<PbStockRecord> datas) {
        this.datas = datas;
    }


    @Override
    public int getCount() {
        if(datas == null)
            return 0;
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        // A position outside 0..size-1 passes the list's IndexOutOfBoundsException on to the
        // caller.
        if(datas == null)
            return null;
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Holder of the row being bound, shared across getView calls. Click listeners capture their
     * own holder, so later binds don't change which views a listener touches.
     */
    private ViewHolder viewHolder = null;

    /**
     * Binds one row in a fixed order: reuse or inflate, resize via adaptationForElder, fetch quote
     * data, then set texts, click listeners, colours and background. Two early exits leave dashes:
     * a record with no OptionRecord, and a second record whose HQRecord is still null after
     * fetching.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null){
            // Inflation, holder creation, first sizing and the add to mHolderList run as one block
            // locked on the adapter.
            synchronized (this) {
                convertView = mInflater.inflate(R.layout.pb_hq_qq_custom_listview_item, null);
                viewHolder = new ViewHolder(convertView);

                ViewGroup.LayoutParams layoutParams = viewHolder.llayout_name.getLayoutParams();
                layoutParams.width = getHeadItemWidthPx();
                viewHolder.llayout_name.setLayoutParams(layoutParams);

                // The holder is stored as the view's tag so that a recycled convertView gets it
                // back in the else branch below.
                convertView.setTag(viewHolder);

                mHolderList.add(viewHolder);
            }
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Runs on both new and recycled rows, so sizes follow the current values of the width and
        // height getters on each bind.
        viewHolder.adaptationForElder(convertView,viewHolder);
        // datas is not null-checked here; getCount returns 0 for a null list, so there are no rows
        // to bind.
        aStockData = datas.get(position);
        // A row with no option record has its name and data cells reset to dashes and its click
        // listeners removed before returning.
        if(aStockData.OptionRecord == null){
            setEmptyView(viewHolder);
            return convertView;
        }
        
        // One PbStockRecord is created lazily and then reused for every row, refilled by the
        // second getHQData call below.
        if(aStockInfo == null)
            aStockInfo = new PbStockRecord();

        // Refreshes the row's own record in place from its MarketID, ContractID and GroupFlag, so
        // the texts below read current data.
        PbHQDataManager.getInstance().getHQData(aStockData, aStockData.MarketID, aStockData.ContractID, aStockData.GroupFlag);
        // Fills aStockInfo for the stock named by the option record's StockMarket and StockCode,
        // with group flag 0; its HQRecord decides the second early exit.
        PbHQDataManager.getInstance().getHQData(aStockInfo, aStockData.OptionRecord.StockMarket, aStockData.OptionRecord.StockCode, 0);
        if (aStockInfo.HQRecord == null) {
            setEmptyView(viewHolder);
            return convertView;
        }

        // Name handling: a null name gives dashes in both views. If separateStringByGouGuorCP
        // returns true, its first two list entries go to the two name views. Otherwise the whole
        // string goes to the first view and the second shows dashes.
        String nameStr = PbViewTools.getStringByFieldID(aStockData, 22);
        if (nameStr == null) {
            viewHolder.FIELD_HQ_NAME_ANSI.setText("--");
            viewHolder.FIELD_HQ_NAME_XQJ.setText("--");
        } else {
            ArrayList<String> nameList = new ArrayList<String>();
            boolean ret = PbDataTools.separateStringByGouGuorCP(nameStr, nameList);
            if (ret) {
                viewHolder.FIELD_HQ_NAME_ANSI.setText(nameList.get(0));
                viewHolder.FIELD_HQ_NAME_XQJ.setText(nameList.get(1));
            } else {
                viewHolder.FIELD_HQ_NAME_ANSI.setText(nameStr);
                viewHolder.FIELD_HQ_NAME_XQJ.setText("--");
            }
        }


        viewHolder.tv1.setText(PbViewTools.getStringByFieldID(aStockData, 5));
        viewHolder.tv2.setText(PbViewTools.getStringByFieldID(aStockData, 17));
        viewHolder.tv3.setText(PbViewTools.getStringByFieldID(aStockData, 23));
        viewHolder.tv4.setText(PbViewTools.getStringByFieldID(aStockData, 72));
        viewHolder.tv5.setText(PbViewTools.getStringByFieldID(aStockData, 73));
        viewHolder.tv6.setText(PbViewTools.getStringByFieldID(aStockData, 6));
        viewHolder.tv7.setText(PbViewTools.getStringByFieldID(aStockData, 305));
        viewHolder.tv8.setText(PbViewTools.getStringByFieldID(aStockData, 306));
        // From tv9 on, aStockInfo is passed as an extra argument; the matching colours further
        // down are looked up from aStockData alone.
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

        
        // A new listener is made on each bind, capturing this position and holder; setEmptyView
        // clears them, so dashed rows do nothing on tap.
        viewHolder.llayout.setOnClickListener(new clickListener(position,viewHolder));
        viewHolder.llayout_data.setOnClickListener(new clickListener(position,viewHolder));

        // tv1 is passed here with field 5, the same field its text came from, and it is the one
        // data cell left out of the getColorByFieldID calls below.
        getHQDownUpPrice(5, viewHolder.tv1,aStockInfo,aStockData);
        PbNewSelfDataManager.getInstance().isExistInSelf(aStockData.ContractID,aStockData.MarketID);

        // Name colours come from fixed theme ids rather than from the record.
        viewHolder.FIELD_HQ_NAME_ANSI.setTextColor(PbThemeManager.getInstance().getColorById("c_1_18"));
        viewHolder.FIELD_HQ_NAME_XQJ.setTextColor(PbThemeManager.getInstance().getColorById("c_1_19"));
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
        // The background selector is chosen by position, so it can differ between rows; onClick
        // sets the same selector on llayout.
        convertView.setBackground(PbThemeManager.getInstance().getHQListItemPressBackgroundSelectorWithPos(position));

        return convertView;
    }

    /**
     * Handles taps on both the whole row and its data area; onTouch returns false, so any touch
     * event it receives is left for other handlers.
     */
    class clickListener implements View.OnClickListener,View.OnTouchListener{

        private int mPosition;

        private ViewHolder mViewHolder;

        public clickListener(int position,ViewHolder viewHolder){
            this.mPosition = position;
            this.mViewHolder = viewHolder;
        }

        @Override
        public void onClick(View v) {
            // Only the two layouts it was attached to are acted on; a click from any other view is
            // ignored.
            if (v == mViewHolder.llayout || v == mViewHolder.llayout_data){
                mViewHolder.llayout.setPressed(true);
                mViewHolder.llayout.setBackground(PbThemeManager.getInstance().getHQListItemPressBackgroundSelectorWithPos(mPosition));

                // The row is shown as pressed before this check, so when the register page is
                // needed the tap still gives feedback but no command runs.
                if(PbRegisterManager.getInstance().needShowRegisterPage(801001)){
                    return;
                }

                PbStockRecord stockData = datas.get(mPosition);
                // The global array is cleared and refilled with one PbNameTableItem per record, in
                // list order. For example, tapping row 2 of a five-row list leaves five items
                // there, and index 2 matches "stockindex".
                PbGlobalData.getInstance().mCurrentStockArray.clear();
                List<PbNameTableItem> stocks = new ArrayList<>();
                for (int i = 0; i< datas.size(); i++){
                    PbStockRecord sd = datas.get(i);
                    PbNameTableItem nameTableItem = new PbNameTableItem();
                    nameTableItem.MarketID = sd.MarketID;
                    nameTableItem.ContractID = sd.ContractID;
                    nameTableItem.GroupFlag = sd.GroupFlag;
                    stocks.add(nameTableItem);
                }
                PbGlobalData.getInstance().mCurrentStockArray.addAll(stocks);

                Intent aIntent = new Intent();
                aIntent.putExtra("market", stockData.MarketID);
                aIntent.putExtra("code", stockData.ContractID);
                aIntent.putExtra("groupflag",stockData.GroupFlag);
                // stockindex is the adapter position, so it is also the index into the array just
                // built.
                aIntent.putExtra("stockindex",mPosition);

                // Command 801001 is the same id checked against the register manager above.
                PbUICommand aCommand = new PbUICommand(801001,(Activity) context,aIntent,false);
                PbUIManager.getInstance().execUICommand(aCommand);
            }

        }

        @Override
        public boolean onTouch(View v, MotionEvent ev) {
            return false;
        }
    }

    /**
     * Second record for the current row, created on first use in getView and reused by every row
     * after.
     */
    private PbStockRecord aStockInfo;

    /**
     * The name texts and the eighteen data cells are reset here, and the row's click listeners are
     * removed. Colours are left as they were.
     */
    private void setEmptyView(ViewHolder viewHolder){
        viewHolder.llayout.setOnClickListener(null);
        viewHolder.llayout_data.setOnClickListener(null);
        viewHolder.FIELD_HQ_NAME_ANSI.setText("--");
        viewHolder.FIELD_HQ_NAME_XQJ.setText("--");
        viewHolder.tv1.setText("--");
        viewHolder.tv2.setText("--");
        viewHolder.tv3.setText("--");
        viewHolder.tv4.setText("--");
        viewHolder.tv5.setText("--");
        viewHolder.tv6.setText("--");
        viewHolder.tv7.setText("--");
        viewHolder.tv8.setText("--");
        viewHolder.tv9.setText("--");
        viewHolder.tv10.setText("--");
        viewHolder.tv11.setText("--");
        viewHolder.tv12.setText("--");
        viewHolder.tv13.setText("--");
        viewHolder.tv14.setText("--");
        viewHolder.tv15.setText("--");
        viewHolder.tv16.setText("--");
        viewHolder.tv17.setText("--");
        viewHolder.tv18.setText("--");
    }

    /**
     * Looks up every view of one inflated row once; its fields are package-visible and the adapter
     * reads them directly.
     */
    class ViewHolder{
        PbCHScrollView hscrollView;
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

        View line_bottom;

        LinearLayout llayout_data;
        LinearLayout llayout_name;
        LinearLayout llayout;

        /**
         * The row layout must contain item_scroll as a PbObserverCHScrollView and item1..item19 as
         * PbAutoScaleTextView, or the casts here throw ClassCastException.
         */
        public ViewHolder(View view) {
            PbObserverCHScrollView hScrollView = (PbObserverCHScrollView) view.findViewById(R.id.item_scroll);
            // With a null scrollListener, the row's scroll view is neither added to a listener nor
            // given one.
            if (scrollListener != null) {
                scrollListener.addHViews(hScrollView);
                //设置滚动监听
                hScrollView.setHScrollListener(scrollListener);
            }
            this.hscrollView = hScrollView;

            line_bottom = view.findViewById(R.id.line_bottom);
            llayout = (LinearLayout) view.findViewById(R.id.layout);
            llayout_name = (LinearLayout) view.findViewById(R.id.llayout_name);
            llayout_data = (LinearLayout) view.findViewById(R.id.llayout_content);

            FIELD_HQ_NAME_ANSI = (PbAutoScaleTextView) view.findViewById(R.id.item1);
            FIELD_HQ_NAME_XQJ = (PbAutoScaleTextView) view.findViewById(R.id.item1_xqj);
            // Data cells are offset by one: tvN binds to item(N+1), since item1 holds the name;
            // for example, tv18 is item19.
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
         * Sets width and height on the name column and height on the data area, then the fonts and
         * widths of every data cell. It uses the passed holder for layout params but its own
         * fields for fonts and the cell loop; getView passes the holder itself, so both refer to
         * the same views.
         */
        private void adaptationForElder(View convertView, ViewHolder viewHolder){

            ViewGroup.LayoutParams layoutParams = viewHolder.llayout_name.getLayoutParams();
            layoutParams.width = getHeadItemWidthPx();
            layoutParams.height = getHeadItemHeightPx();
            viewHolder.llayout_name.setLayoutParams(layoutParams);

            ViewGroup.LayoutParams layoutParamsLL = viewHolder.llayout_data.getLayoutParams();
            layoutParamsLL.height = getHeadItemHeightPx();
            viewHolder.llayout_data.setLayoutParams(layoutParamsLL);

            //设置标题字体大小
            setNameSize(FIELD_HQ_NAME_ANSI);
            setCodeSize(FIELD_HQ_NAME_XQJ);

            //设置右边显示数据每列的宽度 动态计算
            int rightItemWidth = getRightItemWidthPx();
            // Every child of llayout_data is cast to PbAutoScaleTextView, so any other kind of
            // view there would throw. Each child gets the same width; for example, with
            // rightItemWidth 200 and eighteen cells, the cells span 3600 px in total.
            for (int i = 0; i < llayout_data.getChildCount(); i++){
                PbAutoScaleTextView item = (PbAutoScaleTextView)llayout_data.getChildAt(i);
                LinearLayout.LayoutParams dataLayoutParams = (LinearLayout.LayoutParams) item.getLayoutParams();
                dataLayoutParams.width = rightItemWidth;
                dataLayoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
                item.setLayoutParams(dataLayoutParams);
                //设置字体大小
                setDataItemSize(item);
            }
        }

    }

}
