/*
 * Fills the scrolling right-hand part of the quote list, with one row of value cells per contract
 * and one cell per column setting. The constructor loads column settings only for page mode 11 and
 * converts their ids to integers, and their order decides which field each cell shows. getView
 * inflates a row of cells, fetches the quote record for the row's contract (plus base info outside
 * mode 11) and writes each cell through setFieldValue. Row taps notify the optional
 * RightClickListener and open command 801001 with the whole list, in the same way as the left
 * column.
 */
package com.galrero.pbmobile.hq.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.hqunit.data.PbNameTableItem;
import com.galrero.hqunit.data.PbStockBaseInfoRecord;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbkit.config.system.PbFuturesConfigBean;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbmobile.PbBaseFragment;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbObserverCHScrollView;
import com.galrero.pbmobile.home.PbOnHScrollListener;
import com.galrero.pbmobile.register.PbRegisterManager;
import com.galrero.pbmobile.stockdetail.PbRelatedVarietyActivity;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbMyTitleSetting;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;
import com.galrero.uimanager.uicontroll.PbUICommand;
import com.galrero.uimanager.uicontroll.PbUIManager;

import java.util.ArrayList;

public class VarietyRightAdapter extends PbBaseHQAdapter {

    /**
     * Row views found once at inflate time and stored as the row's default tag; LL_RIGHT holds the
     * value cells.
     */
    public static class ViewHolder {
        PbObserverCHScrollView hScrollView;
        LinearLayout lLayout_all;
        LinearLayout LL_RIGHT;
        View line_item;
    }

    private Context context;
    private PbOnHScrollListener scrollListener;
    private ArrayList<PbNameTableItem> nameDatas;
    /**
     * Optional callback told the tapped position before the register check runs.
     */
    private RightClickListener listener;

    //列表形式
    private int mHQPage;

    private ArrayList<PbMyTitleSetting> mTitleSettingArray_DZ;
    private int mTitleSettingListSize = 0;   // 列表中header个数
    /**
     * Field ids in setting order; child i of LL_RIGHT shows the field at index i.
     */
    private ArrayList<Integer> mTitleSettingFieldIDlist;

    public RightClickListener getListener() {
        return listener;
    }

    public void setListener(RightClickListener listener) {
        this.listener = listener;
    }

    private Activity mActivity;

    private LayoutInflater mInflater;

    private boolean mAddHQGaoLiang = true;   // 显示行情高亮显示

    public VarietyRightAdapter(Context context, PbOnHScrollListener scrollListener, ArrayList<PbNameTableItem> nameDatas, int hqPage, Activity activity) {
        super(context);
        this.context = context;
        this.scrollListener = scrollListener;
        this.nameDatas = nameDatas;
        this.mHQPage = hqPage;

        mActivity = activity;

        mInflater = LayoutInflater.from(activity);

        // Settings load only for page mode 11. Otherwise the size stays 0 and getView returns rows
        // with no cells filled.
        if (mHQPage == 11) {
            mTitleSettingArray_DZ = PbFuturesConfigBean.getInstance().getTitleSettingArray_DZ();
        }

        mTitleSettingFieldIDlist = new ArrayList<>();

        if ( mTitleSettingArray_DZ != null && mTitleSettingArray_DZ.size() > 0) {
            for( PbMyTitleSetting setting : mTitleSettingArray_DZ) {

                // A non-numeric id makes parseInt throw NumberFormatException and fails
                // construction.
                mTitleSettingFieldIDlist.add(Integer.parseInt( setting.id ));
            }
            mTitleSettingListSize = mTitleSettingFieldIDlist.size();
        }

        mScreenSize = PbViewTools.getScreenSize(context);
    }

    @Override
    public int getCount() {
        if (nameDatas == null) {
            return 0;
        }
        return nameDatas.size();
    }

    @Override
    public Object getItem(int position) {
        if (nameDatas == null) {
            return null;
        }
        return nameDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            synchronized (this) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_right_layout, null);

                holder.lLayout_all = (LinearLayout) convertView.findViewById(R.id.ll_layout);
                holder.LL_RIGHT = (LinearLayout) convertView.findViewById(R.id.ll_item);
                holder.line_item = (View) convertView.findViewById(R.id.line_view);

                // Every cell gets the same width and is centred; the width is fixed at inflate
                // time.
                int width = getRightItemWidthPx();

                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.gravity = Gravity.CENTER;

                // The cells made here are matched to field ids by child index in the fill loop, so
                // their count and order must follow mTitleSettingFieldIDlist.
                addTextViewToViewHolder(0, mTitleSettingListSize, holder.LL_RIGHT, lp);

                convertView.setTag(holder);
                // Stores the font mode under the ll_right id key; a mismatch on a later bind
                // triggers refreshTextViewToViewHolder.
                convertView.setTag(R.id.ll_right, isBigFont());
                PbLog.d("listView getItem onCreate isBigFont=" + isBigFont());
            }
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PbNameTableItem model = (PbNameTableItem) getItem(position);
        if (model == null) {
            return null;
        }

        // New record objects on each bind, filled in place by PbHQDataManager for this row's
        // market, code and group flag.
        PbStockRecord stockRecord = new PbStockRecord();
        PbStockBaseInfoRecord stockBaseInfoRecord = new PbStockBaseInfoRecord();

        PbHQDataManager.getInstance().getHQData(stockRecord,model.MarketID, model.ContractID ,model.GroupFlag);
        // Base info is fetched only outside mode 11; in mode 11 the empty record goes to
        // setFieldValue.
        if (mHQPage != 11) {
            PbHQDataManager.getInstance().getStockBaseInfo(stockBaseInfoRecord, model.MarketID, model.ContractID);
        }

        Boolean isBigFontTag = (Boolean) convertView.getTag(R.id.ll_right);
        if (isBigFontTag != isBigFont()) {
            refreshTextViewToViewHolder(holder.LL_RIGHT);
            convertView.setTag(R.id.ll_right, isBigFont());
        }

        // A new listener on every bind, because a reused row may show another position.
        holder.LL_RIGHT.setOnClickListener(new clickListener(position, holder));

        if (mTitleSettingListSize <= 0) {
            return convertView;
        }

        // The child index is used directly as the field-list index, so a non-TextView child is
        // skipped but still uses up its index.
        for( int cnt = 0; cnt < holder.LL_RIGHT.getChildCount(); cnt++) {
            View view = holder.LL_RIGHT.getChildAt(cnt);
            if ( view instanceof TextView) {
                setFieldValue((TextView) holder.LL_RIGHT.getChildAt(cnt), mTitleSettingFieldIDlist.get(cnt), stockRecord, null,stockBaseInfoRecord, convertView);
            }
        }
        // Theme colours are applied on every bind so reused rows follow theme changes.
        holder.line_item.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_12"));
        convertView.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_22_4"));
        return convertView;
    }


    /**
     * Text and colour both come from PbViewTools for the field id, and otherStockRecord is passed
     * through (null from getView). mAddHQGaoLiang starts true, so getHQDownUpPrice then applies
     * the highlight for that field.
     */
    @Override
    protected void setFieldValue(TextView view, int fieldId, PbStockRecord stockRecord, PbStockRecord otherStockRecord, PbStockBaseInfoRecord stockBaseInfoRecord, View baseView){
        String value = PbViewTools.getStringByFieldIDAllMarket(stockRecord, fieldId , otherStockRecord, stockBaseInfoRecord);
        int textcolor = PbViewTools.getColorByFieldID(stockRecord, fieldId);
        view.setText(value);
        view.setTextColor(textcolor);
        if(mAddHQGaoLiang){
            getHQDownUpPrice(fieldId, view, stockBaseInfoRecord, stockRecord);
        }
    }

    public   interface RightClickListener{
        void rightClicked(int line);
    }

    /**
     * Same flow as the left column's listener, but it accepts a tap on either the whole row layout
     * or the value block.
     */
    public class clickListener implements View.OnClickListener, View.OnTouchListener {
        private int mPosition;
        private ViewHolder mViewHolder;

        public clickListener(int position, ViewHolder viewHolder){
            mPosition = position;
            mViewHolder = viewHolder;
        }

        @Override
        public void onClick(View v) {
            // Continues only when isFastClick returns true.
            if (!PbBaseFragment.isFastClick()) {
                return;
            }
            if (v == mViewHolder.lLayout_all || v == mViewHolder.LL_RIGHT) {
                if (listener != null) {
                    listener.rightClicked(mPosition);
                }
                // The listener is notified even when the register page for command 801001 blocks
                // navigation.
                if (PbRegisterManager.getInstance().needShowRegisterPage(801001))
                    return;

                PbNameTableItem baseData = nameDatas.get(mPosition);

                // The opened page receives the full list through the shared array, with stockindex
                // pointing at the tapped row.
                PbGlobalData.getInstance().mCurrentStockArray.clear();
                PbGlobalData.getInstance().mCurrentStockArray.addAll(nameDatas);

                Intent it = new Intent();
                it.putExtra("market", baseData.MarketID);
                it.putExtra("code", baseData.ContractID);
                it.putExtra("groupflag",baseData.GroupFlag);
                it.putExtra("stockindex", mPosition);
                PbUICommand cmd = new PbUICommand(801001, mActivity, it, false);
                PbUIManager.getInstance().execUICommand(cmd);
            }

        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Touch down unregisters the activity's handler and touch up registers it again, which
            // requires scrollListener to be a PbRelatedVarietyActivity. Returning false leaves the
            // event to normal click handling.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (scrollListener != null && scrollListener instanceof AbsListView.OnScrollListener) {
                        ((PbRelatedVarietyActivity) scrollListener).unRegHandler();
                    }
                    PbLog.d("pbQiHuoFragment","unRegHandler");
                    break;
                case MotionEvent.ACTION_UP:
                    if (scrollListener != null&& scrollListener instanceof AbsListView.OnScrollListener) {
                        ((PbRelatedVarietyActivity) scrollListener).regHandler();
                    }
                    break;
            }
            return false;
        }
    }
}
