/*
 * Shows a lazily built, themed list of contracts with quote columns, highlights the current
 * contract and reports taps to a caller. A caller loads rows with setContracts, and the first
 * showWindow(true) inflates the layout and builds the adapter. The show and dismiss listeners fire
 * only when visibility actually changes. A scroll listener keeps mStartIndex and mEndIndex as the
 * window of data rows on screen, and notifyItemChanged uses that window to rebind only the rows
 * whose contract is in a pushed quote list. The adapter reads quotes from the shared
 * PbHQDataManager each time it binds a row, so a row shows whatever data is cached when it is
 * drawn.
 */
package com.galrero.pbmobile.customui.render;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbNameTableItem;
import com.galrero.hqunit.data.PbStockBaseInfoRecord;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAutoScaleTextView;
import com.galrero.pbmobile.customui.PbTextView;
import com.galrero.pbmobile.hq.adapter.PbBaseHQAdapter;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbDataTools;
import com.galrero.uimanager.data.tools.PbHQDefine;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;

public class PbFFContractListView extends RelativeLayout implements PbOnThemeChangedListener
{

    private static final String TAG = "PbFFContractListView";
    ListView listView;
    ArrayList<PbNameTableItem> datas;
    ContractListAdapter adapter;
    ContractItemClick itemClick;
    /**
     * Holds one flag per datas entry, filled in the same order as datas. getView indexes it by
     * position, so it must be rebuilt with updateZlhyFlags whenever datas changes, before rows
     * bind again.
     */
    private ArrayList<Integer> zlhyFlags;

    int currentPosition;//当前合约列表

    private OnShowListener mOnShowListener;
    private OnDismissListener mOnDismissListener;
    private ScrollStopListener mStopListener;
    /**
     * These defaults are the update window until the first onScroll call replaces them.
     */
    private int mStartIndex = 0;
    private int mEndIndex = 12;
    /**
     * Half-width of the window placed around currentPosition when the list reports no visible
     * items.
     */
    private int RANGE = 10;

    /**
     * If the list has not been built yet, only the field is stored; the adapter reads it when it
     * is created. ListView positions count header views and currentPosition does not, so both
     * scroll calls add the header count. setSelection jumps at once and smoothScrollToPosition
     * then animates to the same row.
     */
    public void setCurrentPosition(int currentPosition)
    {
        this.currentPosition = currentPosition;
        if (null != adapter)
        {
            adapter.notifyDataSetChanged();
        }
        if (listView != null){
            listView.setSelection(listView.getHeaderViewsCount() + currentPosition);
            listView.smoothScrollToPosition(currentPosition + listView.getHeaderViewsCount());
        }
    }

    public int getStartIndex() {
        return mStartIndex;
    }

    public int getEndIndex() {
        return mEndIndex;
    }

    public PbFFContractListView(Context context)
    {
        super(context);
    }

    public PbFFContractListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * The old visibility is read before it is changed, so a callback fires only on a real
     * transition; calling showWindow(true) twice fires onShow once. If the view was INVISIBLE,
     * neither callback fires, because only GONE and VISIBLE are tested.
     */
    public void showWindow(boolean showOrHide)
    {
        int visible = getVisibility();
        setVisibility(showOrHide ? VISIBLE : GONE);

        if (showOrHide)
        {
            if (listView == null)
            {
                initView();
            }
            if (visible == GONE && mOnShowListener != null)
            {
                mOnShowListener.onShow();
            }
        }
        else if (visible == VISIBLE && mOnDismissListener != null)
        {
            mOnDismissListener.onDismiss();
        }
    }

    public interface OnShowListener
    {
        void onShow();
    }

    public interface ContractItemClick
    {
        void onClick(int pos, Object item);
    }


    public interface OnDismissListener
    {
        void onDismiss();
    }

    public void setOnShowListener(OnShowListener mOnShowListener)
    {
        this.mOnShowListener = mOnShowListener;
    }

    public void setOnDismissListener(OnDismissListener mOnDismissListener)
    {
        this.mOnDismissListener = mOnDismissListener;
    }

    /**
     * The existing list object is reused and refilled, and a null result leaves it empty. This
     * call neither notifies the adapter nor rebuilds zlhyFlags, so a list already on screen
     * changes only on a later refresh.
     */
    public void setContracts(ArrayList<PbNameTableItem> result, int currentPositon, ContractItemClick itemClick)
    {
        if (datas == null)
        {
            datas = new ArrayList<>();
        }
        datas.clear();
        if (result != null)
        {
            datas.addAll(result);
        }

        this.itemClick = itemClick;
        this.currentPosition = currentPositon;
    }

    public boolean isShow()
    {
        return getVisibility() == VISIBLE;
    }

    /**
     * Nothing happens before the first show, because the list and adapter are built only then.
     */
    public void notifyItemChanged(ArrayList<PbCodeInfo> list, boolean isTimeRefresh)
    {
        if (listView == null || adapter == null)
        {
            return;
        }
        int headerCount = 0;
        int listViewHeaderCount = listView.getHeaderViewsCount();
        int start = mStartIndex;
        int end = mEndIndex;

        int visibleIndex0 = listView.getFirstVisiblePosition();
        int visibleIndexCount = listView.getLastVisiblePosition();
        // With header views, the stored scroll window is used and headerCount is the offset
        // between data index and child index: all headers while the top is on screen, otherwise
        // one. Without headers, the scan range grows to cover both the ListView's visible
        // positions and the stored window. For example, visible 3..9 with a stored window of 5..12
        // scans data indexes 3 through 11.
        if (listViewHeaderCount > 0){
            if (visibleIndex0 != 0) {
                headerCount = 1;
            } else {
                headerCount = listViewHeaderCount;
            }
        } else {
            start = Math.min(visibleIndex0, mStartIndex);
            end = Math.max(visibleIndexCount, mEndIndex);
        }

        // On a timed refresh, the list argument is ignored and every row is rebound through
        // notifyDataSetChanged.
        if (isTimeRefresh){
            ArrayList<PbNameTableItem> datas2 = new ArrayList<>();
            datas2.addAll(datas);
            datas.clear();
            datas.addAll(datas2);
            adapter.notifyDataSetChanged();
        } else {
            if (list == null || list.size() == 0) {
                return;
            }

            // Each matching row is rebound in place: its existing child view is passed as
            // convertView, so getView rewrites that view's fields without a full data-set notify.
            for (int i = start; i < datas.size() && i < end; i++) {
                PbNameTableItem tableItem = datas.get(i);
                if (tableItem != null && hasCurrentContract(list, tableItem)) {
                    // Maps a data index to a child of the ListView, which holds only on-screen
                    // rows. For example i=7, headerCount=1, first visible=5 gives child 3.
                    // Negative results are above the screen and are skipped.
                    int index = i + headerCount - visibleIndex0;
                    if (index < 0) {
                        continue;
                    }
                    View view = listView.getChildAt(index);
                    adapter.getView(i, view, listView);
                }
            }
        }
    }

    /**
     * A row matches only when both ContractID and MarketID are equal. Null entries in the list are
     * skipped. item.ContractID is dereferenced, so it must be non-null, and a null or empty list
     * gives false.
     */
    public boolean hasCurrentContract(ArrayList<PbCodeInfo> list, PbNameTableItem item)
    {
        if (list != null && list.size() > 0)
        {
            for (PbCodeInfo info : list)
            {
                if (info != null && item.ContractID.equals(info.ContractID) && item.MarketID == info.MarketID) return true;
            }
        }
        return false;
    }

    /**
     * Theme colours are applied inside getView on every bind, so rebinding all rows is enough to
     * restyle them.
     */
    @Override
    public void onThemeChanged()
    {
        if (adapter != null)
        {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Reads the outer view's datas, currentPosition and zlhyFlags directly, so changes to those
     * fields show on the next bind.
     */
    public class ContractListAdapter extends PbBaseHQAdapter
    {

        private Drawable mZLHYDrawable;
        private Drawable mZLHYDrawable_Ci;
        public ContractListAdapter(){
            // ImageSpan draws a drawable within its bounds, so each icon is given its intrinsic
            // size here; without bounds it would draw at zero size.
            mZLHYDrawable = getContext().getResources().getDrawable(R.drawable.pb_icon_zhly);
            mZLHYDrawable.setBounds(0, 0, mZLHYDrawable.getIntrinsicWidth(), mZLHYDrawable.getIntrinsicHeight());
            mZLHYDrawable_Ci = getContext().getResources().getDrawable(R.drawable.pb_icon_zlhy_ci);
            mZLHYDrawable_Ci.setBounds(0, 0, mZLHYDrawable_Ci.getIntrinsicWidth(), mZLHYDrawable_Ci.getIntrinsicHeight());
            updateZlhyFlags();
        }

        /**
         * Requires datas to be non-null, so setContracts must run before the adapter is created on
         * the first showWindow(true).
         */
        public void updateZlhyFlags(){
            zlhyFlags = new ArrayList<>();
            for (int i = 0; i < datas.size(); i++) {
                PbNameTableItem item = datas.get(i);
                int flag = PbDataTools.getStockZhlyFlag(item.MarketID,
                        item.ContractID, item.GroupFlag);
                zlhyFlags.add(flag);
            }
        }

        @Override
        public int getCount()
        {
            return (datas == null) ? 0 : datas.size();
        }

        @Override
        public Object getItem(int position)
        {
            return (datas == null) ? null : datas.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ViewHolder vh = null;
            View viewItem = null;
            // A new row caches its child views in a ViewHolder stored as the view tag. A recycled
            // row reads its holder back from the tag, so each row view inflated here must carry
            // one.
            if (convertView == null)
            {
                synchronized (this)
                {
                    vh = new ViewHolder();
                    viewItem = LayoutInflater.from(getContext()).inflate(R.layout.pb_contract_list_item, null);

                    vh.contract_item_name = (PbTextView) viewItem.findViewById(R.id.contract_item_name);
                    vh.contract_item_code = (PbAutoScaleTextView) viewItem.findViewById(R.id.contract_item_code);
                    vh.contract_item_price = (PbTextView) viewItem.findViewById(R.id.contract_item_price);
                    vh.contract_item_zhangdie = (PbAutoScaleTextView) viewItem.findViewById(R.id.contract_item_zhangdie);
                    vh.contract_item_zhangdiefu = (PbAutoScaleTextView) viewItem.findViewById(R.id.contract_item_zhangdiefu);
                    vh.pb_contract_list_item_rl = (RelativeLayout) viewItem.findViewById(R.id.pb_contract_list_item_rl);
                    vh.contract_item_divider_line = viewItem.findViewById(R.id.contract_item_divider_line);
                    viewItem.setTag(vh);
                }
            }
            else
            {
                vh = (ViewHolder) convertView.getTag();
                viewItem = convertView;
            }

            PbNameTableItem item = (PbNameTableItem) getItem(position);
            if (null == item)
                return null;

            PbStockRecord stockRecord = new PbStockRecord();
            PbStockBaseInfoRecord stockBaseInfoRecord = new PbStockBaseInfoRecord();
            PbStockRecord stockRecord1 = new PbStockRecord();
            // For option contracts, stockRecord1 receives the quote of the option's underlying,
            // looked up by OptionRecord's market and code with group flag 0, or is null when the
            // record has no option data. Other contracts fill stockBaseInfoRecord instead.
            if (PbDataTools.isStockQiQuan(item.MarketID) ||
                    PbDataTools.isStockGZQiQuan(item.MarketID, item.GroupFlag) ||
                    PbDataTools.isStockQHQiQuan(item.MarketID, item.GroupFlag)) {
                PbHQDataManager.getInstance().getHQData(stockRecord, item.MarketID, item.ContractID, item.GroupFlag);
                if (null != stockRecord.OptionRecord) {
                    PbHQDataManager.getInstance().getHQData(stockRecord1, stockRecord.OptionRecord.StockMarket, stockRecord.OptionRecord.StockCode, 0);
                } else {
                    stockRecord1 = null;
                }
            } else {
                PbHQDataManager.getInstance().getHQData(stockRecord, item.MarketID, item.ContractID, item.GroupFlag);
                PbHQDataManager.getInstance().getStockBaseInfo(stockBaseInfoRecord, item.MarketID, item.ContractID);
                stockRecord1 = null;
            }

            String contract_name = item.ContractName;
            String code = PbViewTools.getStringByFieldID(stockRecord, 10);

            // When the quote record has no exchange contract ID, the name table's value is copied
            // in, so the later reads from stockRecord in this method see one.
            if (!TextUtils.isEmpty(stockRecord.ExchContractID) || !TextUtils.isEmpty(item.ExchContractID)) {
                if (TextUtils.isEmpty(stockRecord.ExchContractID)) {
                    stockRecord.ExchContractID = item.ExchContractID;
                }
            }

            // cut stays empty unless an STOCK_TL name splits into exactly two parts. In that case
            // the first part becomes the name, and the second replaces the code column.
            String cut = "";
            if (PbDataTools.isStockQiQuan(item.MarketID) ||
                    PbDataTools.isStockGZQiQuan(item.MarketID, item.GroupFlag) ||
                    PbDataTools.isStockQHQiQuan(item.MarketID, item.GroupFlag)) {
                contract_name = PbViewTools.getStringByFieldID(stockRecord, 22);
                code = PbViewTools.getStringByFieldID(stockRecord, 10);
            } else if (PbHQDefine.STOCK_ATTR.STOCK_TL == PbDataTools.getStockAttr(PbSTD.IntToString(item.MarketID), item.ContractID)) {
                ArrayList<String> arrCodes = new ArrayList<>();
                if (PbDataTools.tlStockSeparateString(item.ContractName, arrCodes)) {
                    if (arrCodes.size() == 2) {
                        contract_name = arrCodes.get(0);
                        cut = arrCodes.get(1);
                    }
                }
            }

            vh.contract_item_name.setText(contract_name);

            if (!TextUtils.isEmpty(cut)) {
                vh.contract_item_code.setText(cut);
            } else {
                // Flags 1 and 2 choose which icon to show, and any other flag shows the plain
                // code. The icon span covers the six characters of "[main]", which follow the code
                // and a space. For example, code "ab12" gives "ab12 [main]", and the span runs
                // over indexes 5 to 11.
                if (zlhyFlags.get(position) == 1){
                    String content = code + " [main]";
                    SpannableString spnMain = new SpannableString(content);
                    spnMain.setSpan(new ImageSpan(mZLHYDrawable, ImageSpan.ALIGN_BASELINE), code.length() + 1, code.length() + 7, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    vh.contract_item_code.setText(spnMain);
                } else if (zlhyFlags.get(position) == 2){
                    String content = code + " [main]";
                    SpannableString spnMain = new SpannableString(content);
                    spnMain.setSpan(new ImageSpan(mZLHYDrawable_Ci, ImageSpan.ALIGN_BASELINE), code.length() + 1, code.length() + 7, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    vh.contract_item_code.setText(spnMain);
                } else {
                    vh.contract_item_code.setText(code);
                }
            }

            // Each column is filled by setFieldValue from the records fetched above, selected by
            // field ID.
            setFieldValue(vh.contract_item_price, 5, stockRecord, stockRecord1, stockBaseInfoRecord, viewItem);
            setFieldValue(vh.contract_item_zhangdie, 32, stockRecord, stockRecord1, stockBaseInfoRecord, viewItem);
            setFieldValue(vh.contract_item_zhangdiefu, 24, stockRecord, stockRecord1, stockBaseInfoRecord, viewItem);

            // Because row views are recycled, both branches must set the background and both
            // typefaces. Otherwise a reused row would keep the bold style of the position it last
            // showed.
            if (currentPosition == position)
            {
                vh.pb_contract_list_item_rl.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_24_7"));
                vh.contract_item_name.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                vh.contract_item_price.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }
            else
            {
                vh.pb_contract_list_item_rl.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_24_4"));
                vh.contract_item_name.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                vh.contract_item_price.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }

            // These theme colours are reapplied on every bind, which is what lets onThemeChanged
            // restyle visible rows.
            PbThemeManager.getInstance().setBackgroundColor(vh.contract_item_divider_line, "c_24_9");
            PbThemeManager.getInstance().setTextColor(vh.contract_item_name, "c_21_1");
            PbThemeManager.getInstance().setTextColor(vh.contract_item_code, "c_21_2");
            return viewItem;
        }

        class ViewHolder
        {
            PbTextView contract_item_name;
            PbAutoScaleTextView contract_item_code;
            PbTextView contract_item_price;
            PbAutoScaleTextView contract_item_zhangdie;
            PbAutoScaleTextView contract_item_zhangdiefu;
            RelativeLayout pb_contract_list_item_rl;
            View contract_item_divider_line;

        }
    }

    /**
     * Inflates the landscape layout into this view and builds the adapter, which reads datas and
     * computes zlhyFlags at once.
     */
    private void initView()
    {
        View.inflate(getContext(), R.layout.pb_detail_contract_list_landscape, this);
        listView = (ListView) findViewById(R.id.pb_detail_contract_lv);
        adapter = new ContractListAdapter();
        listView.setAdapter(adapter);
        // The clicked position is used directly as the datas index, which matches adapter
        // positions when the list has no header views. The caller is notified first, and then the
        // highlight moves and all rows redraw.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (datas == null || datas.size() == 0)
            {
                return;
            }
            PbNameTableItem item = datas.get(position);
            if (itemClick != null)
            {
                itemClick.onClick(position, item);
            }
            currentPosition = position;
            adapter.notifyDataSetChanged();
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState)
            {
                // Fires on each transition to idle, after onScroll has left mStartIndex and
                // mEndIndex at the final window.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
                    if (null != mStopListener) {
                        mStopListener.onScrollStop();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
            {
                // With no visible items, for example before the first layout, the window is
                // centred on currentPosition and clamped to the data. currentPosition 3 with 50
                // rows gives 0..13.
                if (visibleItemCount == 0) {
                    if (datas == null || datas.size() == 0) {
                        return;
                    }
                    mStartIndex = Math.max(0, currentPosition - RANGE);
                    mEndIndex = Math.min(datas.size() - 1, currentPosition + RANGE);
                } else {
                    if (datas == null || datas.size() == 0) {
                        return;
                    }
                    // A total larger than datas means extra header rows are counted. While the top
                    // row is on screen, the window starts at data index 0 and is one row shorter.
                    // Once it scrolls off, it starts one row back. For example, firstVisibleItem 6
                    // with 8 visible gives 5..14.
                    if (totalItemCount > datas.size()) {
                        if (firstVisibleItem <= 0) {
                            mStartIndex = 0;
                            mEndIndex = mStartIndex + visibleItemCount - 1;
                        } else {
                            mStartIndex = firstVisibleItem - 1;
                            mEndIndex = mStartIndex + visibleItemCount;
                        }
                    } else {
                        mStartIndex = (firstVisibleItem);
                        mEndIndex = mStartIndex + visibleItemCount;
                    }

                    // The end is clamped to the data size. For example, with no headers, first 10
                    // and 8 visible over 15 rows gives 10..15.
                    if (mEndIndex > datas.size()) {
                        mEndIndex = datas.size();
                    }
                }
            }
        });
    }

    public interface ScrollStopListener  {
        void onScrollStop();
    }

    public void setStopListener(ScrollStopListener mStopListener) {
        this.mStopListener = mStopListener;
    }
}
