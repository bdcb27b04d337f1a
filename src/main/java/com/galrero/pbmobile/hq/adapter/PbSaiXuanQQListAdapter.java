/*
 * Renders one horizontally scrolling row per option contract in the supplied code list, showing
 * two name parts and eighteen quote columns. For each row, getView reads the option's cached quote
 * into a shared record, then uses that record's OptionRecord to read the underlying stock's quote
 * into a second shared record. Field IDs are turned into text and colors by PbViewTools, and rows
 * lacking either record show dashes. A tap on a row's title or data area either opens the register
 * page or dispatches UI command 801001 with the row's market, code and group flag. Each newly
 * inflated row's scroll view is handed to the hosting activity's addHScrollView when that activity
 * is a PbBaseMainActivity.
 */
package com.galrero.pbmobile.hq.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbkit.config.system.PbCommonConfigJson;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbmobile.PbBaseActivity;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAutoScaleTextView;
import com.galrero.pbmobile.customui.PbCHScrollView;
import com.galrero.pbmobile.customui.PbObserverCHScrollView;
import com.galrero.pbmobile.home.PbBaseMainActivity;
import com.galrero.pbmobile.register.PbRegisterManager;
import com.galrero.pbmobile.trade.optionandstockpages.combinedstrategy.PbMyBaseFragment;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbDataTools;
import com.galrero.uimanager.data.tools.PbViewTools;
import com.galrero.uimanager.uicontroll.PbUICommand;
import com.galrero.uimanager.uicontroll.PbUIManager;

import java.util.ArrayList;
import java.util.List;

public class PbSaiXuanQQListAdapter extends PbBaseHQAdapter {
    /**
     * One instance is shared by all rows: getView overwrites it on every bind, so between calls it
     * holds only the underlying quote of the last bound row.
     */
    private PbStockRecord aStockInfo;//股票的信息。这个是原生期权的X基础字段
    /**
     * Shared like aStockInfo and refilled on every bind; its OptionRecord decides whether a row
     * can show data at all.
     */
    private PbStockRecord aStockData;//期权的信息
    /**
     * Every holder created in getView is appended here, and nothing shown removes entries, so the
     * list grows with the number of inflated rows, not with the data size.
     */
    public List<ViewHolder> mHolderList = new ArrayList<ViewHolder>();//保存ViewHoleder
    private List<PbCodeInfo> mData;
    /**
     * Points at the holder of the row currently being bound; after getView returns it still refers
     * to the last bound row.
     */
    private ViewHolder viewHolder = null;
    /**
     * Its widthPixels sets the width of every column in a row.
     */
    private DisplayMetrics mScreenSize;
    private Context context;
    /**
     * The cast means the context passed to any constructor must be a PbBaseActivity, or
     * construction throws ClassCastException.
     */
    private PbBaseActivity activity;
    private View mLinearLayout;
    private LayoutInflater mInflater;
    private PbMyBaseFragment fragment = null;

    // 初始化数据,手机
    public PbSaiXuanQQListAdapter(Context context, View tabView) {
        // No data list is stored here, so getCount returns 0 until setData is called.
        mInflater = LayoutInflater.from(context);
        mLinearLayout = tabView;
        this.context = context;
        mScreenSize = PbViewTools.getScreenSize(context);
        activity = (PbBaseActivity) context;
    }

    // 初始化数据,手机
    public PbSaiXuanQQListAdapter(Context context, List<PbCodeInfo> data, View tabView) {
        // The caller's list is kept by reference, not copied, so a later setData with a different
        // list clears and refills the caller's list too.
        mData = data;
        mInflater = LayoutInflater.from(context);
        mLinearLayout = tabView;
        this.context = context;
        mScreenSize = PbViewTools.getScreenSize(context);
        activity = (PbBaseActivity) context;
    }

    // 初始化数据
    public PbSaiXuanQQListAdapter(Context context, List<PbCodeInfo> data, PbMyBaseFragment baseFragment) {
        // This variant keeps the fragment but never sets mLinearLayout, which stays null.
        this.fragment = baseFragment;
        mData = data;
        mInflater = LayoutInflater.from(context);
        this.context = context;
        mScreenSize = PbViewTools.getScreenSize(context);
        activity = (PbBaseActivity) context;
    }
    public List<PbCodeInfo> getData() {
        return mData;
    }
    public void setData(List<PbCodeInfo> data) {
        // Lazily creates the backing list when a constructor left it null.
        if (mData == null) {
            mData = new ArrayList<PbCodeInfo>();
        }
        // When the caller passes the adapter's own list back, its contents are kept and only a
        // refresh happens; otherwise the entries are copied in, and data must not be null or
        // addAll throws.
        if (mData != data) {
            mData.clear();
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (mData == null) return 0;
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        // getView indexes mData without this check; that is sound only because getCount reports 0
        // rows while mData is null.
        if (mData == null) return null;
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // All view lookup and sizing happens once per inflated row; recycled rows skip straight to
        // binding.
        if (convertView == null) {
            synchronized (this) {
                viewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.pb_hq_qq_new_custom_listview_item, null);
                PbObserverCHScrollView hScrollView = (PbObserverCHScrollView) convertView
                        .findViewById(R.id.item_scroll);
                if (null != hScrollView) {
                    // Registration happens only at inflation, so each scroll view is handed over
                    // once.
                    if (activity instanceof PbBaseMainActivity) {
                        ((PbBaseMainActivity) activity).addHScrollView(hScrollView);
                    }
                }
                viewHolder.hscrollView = hScrollView;
                viewHolder.line_bottom = (View) convertView.findViewById(R.id.line_bottom);

                viewHolder.llayout_title = (LinearLayout) convertView.findViewById(R.id.layout);
                viewHolder.llayout_data = (LinearLayout) convertView
                        .findViewById(R.id.llayout_content);

                viewHolder.FIELD_HQ_NAME_ANSI = (PbAutoScaleTextView) convertView.findViewById(R.id.item1);
                viewHolder.FIELD_HQ_NAME_XQJ = (PbAutoScaleTextView) convertView.findViewById(R.id.item1_xqj);
                // Uniform autosizing lets long names shrink from 15 dip down to 1 dip in 1 dip
                // steps instead of being cut off.
                viewHolder.FIELD_HQ_NAME_ANSI.setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_UNIFORM);
                viewHolder.FIELD_HQ_NAME_ANSI.setAutoSizeTextTypeUniformWithConfiguration(1, 15, 1, TypedValue.COMPLEX_UNIT_DIP);
                ViewGroup.LayoutParams itemLP = viewHolder.FIELD_HQ_NAME_ANSI.getLayoutParams();
                // Integer math: on a 1080 px wide screen each column gets 1080 * 2 / 7 = 308 px
                // (308.57 truncated), and with twenty columns so sized a row is about 5.7 screen
                // widths, which the row's scroll view must scroll through.
                itemLP.width = mScreenSize.widthPixels * 2 / 7;
                viewHolder.FIELD_HQ_NAME_ANSI.setLayoutParams(itemLP);
                viewHolder.FIELD_HQ_NAME_XQJ.setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_UNIFORM);
                viewHolder.FIELD_HQ_NAME_XQJ.setAutoSizeTextTypeUniformWithConfiguration(1, 15, 1, TypedValue.COMPLEX_UNIT_DIP);
                ViewGroup.LayoutParams itemLP1 = viewHolder.FIELD_HQ_NAME_XQJ.getLayoutParams();
                itemLP1.width = mScreenSize.widthPixels * 2 / 7;
                viewHolder.FIELD_HQ_NAME_XQJ.setLayoutParams(itemLP1);

                viewHolder.tv1 = (TextView) convertView.findViewById(R.id.item2);
                ViewGroup.LayoutParams itemLP2 = viewHolder.tv1.getLayoutParams();
                itemLP2.width = mScreenSize.widthPixels * 2 / 7;
                viewHolder.tv1.setLayoutParams(itemLP2);

                viewHolder.tv2 = (TextView) convertView.findViewById(R.id.item3);
                ViewGroup.LayoutParams itemLP3 = viewHolder.tv2.getLayoutParams();
                itemLP3.width = mScreenSize.widthPixels * 2 / 7;
                viewHolder.tv2.setLayoutParams(itemLP3);

                viewHolder.tv3 = (TextView) convertView.findViewById(R.id.item4);
                ViewGroup.LayoutParams itemLP4 = viewHolder.tv3.getLayoutParams();
                itemLP4.width = mScreenSize.widthPixels * 2 / 7;
                viewHolder.tv3.setLayoutParams(itemLP4);

                viewHolder.tv4 = (TextView) convertView.findViewById(R.id.item5);
                ViewGroup.LayoutParams itemLP5 = viewHolder.tv4.getLayoutParams();
                itemLP5.width = mScreenSize.widthPixels * 2 / 7;
                viewHolder.tv4.setLayoutParams(itemLP5);

                viewHolder.tv5 = (TextView) convertView.findViewById(R.id.item6);
                ViewGroup.LayoutParams itemLP6 = viewHolder.tv5.getLayoutParams();
                itemLP6.width = mScreenSize.widthPixels * 2 / 7;
                viewHolder.tv5.setLayoutParams(itemLP6);

                viewHolder.tv6 = (TextView) convertView.findViewById(R.id.item7);
                ViewGroup.LayoutParams itemLP7 = viewHolder.tv6.getLayoutParams();
                itemLP7.width = mScreenSize.widthPixels * 2 / 7;
                viewHolder.tv6.setLayoutParams(itemLP7);

                viewHolder.tv7 = (TextView) convertView.findViewById(R.id.item8);
                ViewGroup.LayoutParams itemLP8 = viewHolder.tv7.getLayoutParams();
                itemLP8.width = mScreenSize.widthPixels * 2 / 7;
                viewHolder.tv7.setLayoutParams(itemLP8);

                viewHolder.tv8 = (TextView) convertView.findViewById(R.id.item9);
                ViewGroup.LayoutParams itemLP9 = viewHolder.tv8.getLayoutParams();
                itemLP9.width = mScreenSize.widthPixels * 2 / 7;
                viewHolder.tv8.setLayoutParams(itemLP9);

                viewHolder.tv9 = (TextView) convertView.findViewById(R.id.item10);
                ViewGroup.LayoutParams itemLP10 = viewHolder.tv9.getLayoutParams();
                itemLP10.width = mScreenSize.widthPixels * 2 / 7;
                viewHolder.tv9.setLayoutParams(itemLP10);

                viewHolder.tv10 = (TextView) convertView.findViewById(R.id.item11);
                ViewGroup.LayoutParams itemLP11 = viewHolder.tv10.getLayoutParams();
                itemLP11.width = mScreenSize.widthPixels * 2 / 7;
                viewHolder.tv10.setLayoutParams(itemLP11);

                viewHolder.tv11 = (TextView) convertView.findViewById(R.id.item12);
                ViewGroup.LayoutParams itemLP12 = viewHolder.tv11.getLayoutParams();
                itemLP12.width = mScreenSize.widthPixels * 2 / 7;
                viewHolder.tv11.setLayoutParams(itemLP12);

                viewHolder.tv12 = (TextView) convertView.findViewById(R.id.item13);
                ViewGroup.LayoutParams itemLP13 = viewHolder.tv12.getLayoutParams();
                itemLP13.width = mScreenSize.widthPixels * 2 / 7;
                viewHolder.tv12.setLayoutParams(itemLP13);

                viewHolder.tv13 = (TextView) convertView.findViewById(R.id.item14);
                ViewGroup.LayoutParams itemLP14 = viewHolder.tv13.getLayoutParams();
                itemLP14.width = mScreenSize.widthPixels * 2 / 7;
                viewHolder.tv13.setLayoutParams(itemLP14);

                viewHolder.tv14 = (TextView) convertView.findViewById(R.id.item15);
                ViewGroup.LayoutParams itemLP15 = viewHolder.tv14.getLayoutParams();
                itemLP15.width = mScreenSize.widthPixels * 2 / 7;
                viewHolder.tv14.setLayoutParams(itemLP15);

                viewHolder.tv15 = (TextView) convertView.findViewById(R.id.item16);
                ViewGroup.LayoutParams itemLP16 = viewHolder.tv15.getLayoutParams();
                itemLP16.width = mScreenSize.widthPixels * 2 / 7;
                viewHolder.tv15.setLayoutParams(itemLP16);

                viewHolder.tv16 = (TextView) convertView.findViewById(R.id.item17);
                ViewGroup.LayoutParams itemLP17 = viewHolder.tv16.getLayoutParams();
                itemLP17.width = mScreenSize.widthPixels * 2 / 7;
                viewHolder.tv16.setLayoutParams(itemLP17);

                viewHolder.tv17 = (TextView) convertView.findViewById(R.id.item18);
                ViewGroup.LayoutParams itemLP18 = viewHolder.tv17.getLayoutParams();
                itemLP18.width = mScreenSize.widthPixels * 2 / 7;
                viewHolder.tv17.setLayoutParams(itemLP18);

                viewHolder.tv18 = (TextView) convertView.findViewById(R.id.item19);
                ViewGroup.LayoutParams itemLP19 = viewHolder.tv18.getLayoutParams();
                itemLP19.width = mScreenSize.widthPixels * 2 / 7;
                viewHolder.tv18.setLayoutParams(itemLP19);

                // The tag lets the else branch recover this holder when Android recycles the row.
                convertView.setTag(viewHolder);
                mHolderList.add(viewHolder);
            }
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        PbCodeInfo codeInfo = mData.get(position);
        // A fresh listener is attached on every bind so a recycled row reports its current
        // position rather than the one it was first inflated for.
        viewHolder.llayout_title.setOnClickListener(new clickListener(position, viewHolder));
        viewHolder.llayout_data.setOnClickListener(new clickListener(position, viewHolder));

        // Both shared records are created once and reused for every later row.
        if ( aStockData == null ){
            aStockData = new PbStockRecord() ;
        }
        if( aStockInfo == null){
            aStockInfo = new PbStockRecord() ;
        }

        //从缓存中读取行情数据
        PbHQDataManager.getInstance().getHQData(this.aStockData, codeInfo.MarketID, codeInfo.ContractID, 0);
        // Without an OptionRecord the underlying stock cannot be located, so the row is blanked
        // and the theming steps below are skipped for this bind.
        if (aStockData.OptionRecord == null) {
            setEmptyView(viewHolder);
            return convertView;
        }
        //从缓存中读取行情数据
        PbHQDataManager.getInstance().getHQData(this.aStockInfo, aStockData.OptionRecord.StockMarket, aStockData.OptionRecord.StockCode, 0);
        if (aStockData.OptionRecord == null || aStockInfo.HQRecord == null) {
            setEmptyView(viewHolder);
            return convertView;
        }

        // Both name views are filled from this one string: when separateStringByGouGuorCP returns
        // true, the first two pieces it put into strings go to the two views, else both show
        // dashes.
        String FIELD_HQ_NAME = PbViewTools.getStringByFieldID(aStockData, 22);
        if ( FIELD_HQ_NAME == null){
            viewHolder.FIELD_HQ_NAME_ANSI.setText("--");
            viewHolder.FIELD_HQ_NAME_XQJ.setText("--");
        }else{
            ArrayList<String> strings = new ArrayList<String>();
            boolean bSplit = PbDataTools.separateStringByGouGuorCP(FIELD_HQ_NAME, strings);
            if(bSplit){
                viewHolder.FIELD_HQ_NAME_ANSI.setText(strings.get(0));
                viewHolder.FIELD_HQ_NAME_XQJ.setText(strings.get(1));
            }else{
                viewHolder.FIELD_HQ_NAME_ANSI.setText("--");
                viewHolder.FIELD_HQ_NAME_XQJ.setText("--");
            }
        }
        // tv1 to tv8 are derived from the option record alone.
        viewHolder.tv1.setText(PbViewTools.getStringByFieldID(aStockData, 5));
        viewHolder.tv2.setText(PbViewTools.getStringByFieldID(aStockData, 17));
        viewHolder.tv3.setText(PbViewTools.getStringByFieldID(aStockData, 23));
        viewHolder.tv4.setText(PbViewTools.getStringByFieldID(aStockData, 72));
        viewHolder.tv5.setText(PbViewTools.getStringByFieldID(aStockData, 73));
        viewHolder.tv6.setText(PbViewTools.getStringByFieldID(aStockData, 6));
        viewHolder.tv7.setText(PbViewTools.getStringByFieldID(aStockData, 305));
        viewHolder.tv8.setText(PbViewTools.getStringByFieldID(aStockData, 306));
        // tv9 to tv18 also pass the underlying record, so these values depend on the second lookup
        // having succeeded.
        viewHolder.tv9.setText(PbViewTools.getStringByFieldID(aStockData, 320, aStockInfo));
        viewHolder.tv10.setText(PbViewTools.getStringByFieldID(aStockData, 319, aStockInfo));
        viewHolder.tv11.setText(PbViewTools.getStringByFieldID(aStockData, 300, aStockInfo));
        viewHolder.tv12.setText(PbViewTools.getStringByFieldID(aStockData, 301, aStockInfo));
        viewHolder.tv13.setText(PbViewTools.getStringByFieldID(aStockData, 304, aStockInfo));
        viewHolder.tv14.setText(PbViewTools.getStringByFieldID(aStockData, 314, aStockInfo));
        viewHolder.tv15.setText(PbViewTools.getStringByFieldID(aStockData, 315, aStockInfo));
        viewHolder.tv16.setText(PbViewTools.getStringByFieldID(aStockData, 317, aStockInfo));
        viewHolder.tv17.setText(PbViewTools.getStringByFieldID(aStockData, 316, aStockInfo));
        viewHolder.tv18.setText(PbViewTools.getStringByFieldID(aStockData, 318, aStockInfo));


        /*涨跌背景提时*/
        int fieldID = 5;
        // tv1 is the only data column left out of the color block below; its styling is left to
        // getHQDownUpPrice from the base adapter, given field 5 and both records.
        TextView textView = viewHolder.tv1;
        getHQDownUpPrice(fieldID, textView, aStockInfo, aStockData);

		/*背景颜色根据主题变化*/
        viewHolder.FIELD_HQ_NAME_ANSI.setTextColor(PbThemeManager.getInstance().getColorById("c_1_18"));
        viewHolder.FIELD_HQ_NAME_XQJ.setTextColor(PbThemeManager.getInstance().getColorById("c_1_18"));
        viewHolder.tv2.setTextColor(PbViewTools.getColorByFieldID(aStockData, 17));
        viewHolder.tv3.setTextColor(PbViewTools.getColorByFieldID(aStockData, 23));
        viewHolder.tv4.setTextColor(PbViewTools.getColorByFieldID(aStockData, 72));
        viewHolder.tv5.setTextColor(PbViewTools.getColorByFieldID(aStockData, 73));
        viewHolder.tv6.setTextColor(PbViewTools.getColorByFieldID(aStockData, 6));
        viewHolder.tv7.setTextColor(PbViewTools.getColorByFieldID(aStockData, 305));
        viewHolder.tv8.setTextColor(PbViewTools.getColorByFieldID(aStockData, 306));
        // Unlike their text, the colors of tv9 to tv18 are looked up from the option record only.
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

        viewHolder.line_bottom.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_12"));
        // The row background is set only on the full bind path; blanked rows keep whatever
        // background they had before.
        convertView.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_1"));

        return convertView;
    }
    /**
     * Blanks tv1 to tv18 and the two name views. Text colors keep whatever this recycled row was
     * last given.
     */
    private void setEmptyView(ViewHolder holder) {
        // Only text is touched here, so the separator and background keep their earlier state, or
        // the layout's default on a first bind.
        holder.FIELD_HQ_NAME_ANSI.setText("--");
        holder.FIELD_HQ_NAME_XQJ.setText("--");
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
     * 列表项点击监听
     */
    class clickListener implements View.OnClickListener, View.OnTouchListener{

        /**
         * Position as of the last bind; the entry is looked up again only when the click arrives.
         */
        private int mPosition;
        private ViewHolder mViewHolder;

        public clickListener(int position, ViewHolder viewHolder) {
            mPosition = position;
            mViewHolder = viewHolder;
        }

        @Override
        public void onClick(View view) {
            // Both areas share this handler; for visitors without a token, and when the config
            // requires a login check for 801001, the register page opens and navigation stops.
            if (view == mViewHolder.llayout_title || view == mViewHolder.llayout_data) {
                //权限控制
                if(PbRegisterManager.getInstance().isVisitorWithoutToken()
                        &&
                        PbCommonConfigJson.getInstance().isNeedCheckRegLogin(PbSTD.IntToString(801001),false)){
                    PbRegisterManager.getInstance().showRegisterPage();
                    return;
                }
                // Reads the list at click time, so it uses whatever entry sits at the bound
                // position now.
                PbCodeInfo codeInfo = mData.get(mPosition);
                // The shared current-stock array is emptied before dispatch and nothing is added
                // back in this handler.
                PbGlobalData.getInstance().mCurrentStockArray.clear();

                Intent intent = new Intent();
                intent.putExtra("market", codeInfo.MarketID);
                intent.putExtra("code", codeInfo.ContractID);
                intent.putExtra("groupflag", codeInfo.GroupFlag);

                // The context is cast to Activity here, which the constructors already guarantee
                // by casting it to PbBaseActivity.
                PbUICommand uiCommand = new PbUICommand(801001, (Activity) context, intent, false);
                PbUIManager.getInstance().execUICommand(uiCommand);
            }
        }

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Returning false leaves touch events unconsumed, so normal click handling still runs
            // wherever this is set as a touch listener.
            return false;
        }
    }

    /**
     * Caches a row's views; all fields are filled only during inflation in getView and read on
     * every later bind.
     */
    class ViewHolder {
        /**
         * Holds the PbObserverCHScrollView found at inflation, or null when the layout has none.
         */
        PbCHScrollView hscrollView;
        View line_bottom;
        LinearLayout llayout_title;
        LinearLayout llayout_data;
        PbAutoScaleTextView FIELD_HQ_NAME_ANSI;
        PbAutoScaleTextView FIELD_HQ_NAME_XQJ;
        TextView tv1;
        TextView tv2;
        TextView tv3;
        TextView tv4;
        TextView tv5;
        TextView tv6;
        TextView tv7;
        TextView tv8;
        TextView tv9;
        TextView tv10;
        TextView tv11;
        TextView tv12;
        TextView tv13;
        TextView tv14;
        TextView tv15;
        TextView tv16;
        TextView tv17;
        TextView tv18;
    }
}
