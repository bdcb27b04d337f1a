/*
 * Backs a stock search result list, one row per PbStockSearchDataItem in mDatas, and can make the
 * last row a clear-history row instead. getView fills each row: the name plus a category suffix, a
 * display code that may end in a main-contract icon, and an add or delete button that reflects
 * whether the contract is already in the self list. Each add/delete button gets an
 * AddOrDeleteListener that reads mDatas by position at click time, calls the self-list managers,
 * then flips the row's buttons and shows a toast. setData swaps the list and rebinds.
 */
package com.galrero.pbmobile.search;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.pbkit.selfstock.PbNewSelfDataManager;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.selfstock.PbNewSelfUIManager;
import com.galrero.pbmobile.selfstock.PbOnSelfChangeListener;
import com.galrero.pbmobile.utils.PbSingleToast;
import com.galrero.uimanager.data.PbStockSearchDataItem;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbDataTools;

import java.util.ArrayList;

public class PbStockSearchAdapter extends BaseAdapter implements Filterable
{
    /**
     * When true, getView shows the bare name with no category suffix; the three-argument
     * constructor leaves it false.
     */
    private boolean mHideNameSuffix;
    private LayoutInflater mInflater;
    /**
     * Backing list used by reference; it must not be null, since getCount calls size() on it
     * directly.
     */
    private ArrayList<PbStockSearchDataItem> mDatas;
    private final static int TYPE_NORMAL = 0;
    private final static int TYPE_LAST = 1;//清空历史记录项
    private final static int TYPE_COUNT = 2;//item view type 的个数（有几种不同的item）
    /**
     * When true, the row at the last position uses the clear-history layout even though mDatas
     * still holds an item at that index.
     */
    private boolean mbHasLastBtn = false;
    private Context mContext;

    private Drawable mZLHYDrawable;
    private Drawable mZLHYDrawable_Ci;

    public PbStockSearchAdapter(Context context, ArrayList<PbStockSearchDataItem> list, boolean hasLastBtn, boolean bHideNameSuffix) {
        mDatas = list;
        mInflater = LayoutInflater.from(context);
        mContext = context;
        mbHasLastBtn = hasLastBtn;
        mHideNameSuffix = bHideNameSuffix;

        // Bounds are set once here from the intrinsic size because an ImageSpan draws its drawable
        // within the bounds it already has; unset bounds would give an empty icon.
        mZLHYDrawable = context.getResources().getDrawable(R.drawable.pb_icon_zhly);
        mZLHYDrawable.setBounds(0, 0,
                mZLHYDrawable.getIntrinsicWidth(), mZLHYDrawable.getIntrinsicHeight());

        mZLHYDrawable_Ci = context.getResources().getDrawable(R.drawable.pb_icon_zlhy_ci);
        mZLHYDrawable_Ci.setBounds(0, 0,
                mZLHYDrawable_Ci.getIntrinsicWidth(), mZLHYDrawable_Ci.getIntrinsicHeight());
    }

    public PbStockSearchAdapter(Context context, ArrayList<PbStockSearchDataItem> list, boolean hasLastBtn)
    {
        this(context,list,hasLastBtn,false);

    }

    /**
     * Read only in getView, so a change shows up when rows are next bound; this setter does not
     * call notifyDataSetChanged.
     */
    private boolean hideSelfIcon = false;
    public void hideSelfIcon(boolean hide){
        hideSelfIcon = hide;
    }

    /**
     * Replaces the reference, not the contents, and notifies so every visible row is rebound from
     * the new list.
     */
    public void setData(ArrayList<PbStockSearchDataItem> list) {
        mDatas = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the final index becomes TYPE_LAST, e.g. with getCount() of 5, position 4 is
        // TYPE_LAST and positions 0 to 3 are TYPE_NORMAL.
        if(mbHasLastBtn)
        {
            if (position + 1 == getCount()) {
                return TYPE_LAST;
            } else
                return TYPE_NORMAL;
        }
        else{
            return super.getItemViewType(position);
        }

    }

    @Override
    public int getViewTypeCount() {
        // Two types must be reported when the clear-history row exists so the ListView keeps
        // separate recycle pools and never hands a clear-history view to a normal row; otherwise
        // the single default type is used.
        if(mbHasLastBtn) {
            return TYPE_COUNT;
        }
        else
            return super.getViewTypeCount();
    }

    @Override
    public int getCount()
    {
        return  mDatas.size();
    }

    @Override
    public PbStockSearchDataItem getItem(int position)
    {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        ViewHoler_QingKong viewHoler_QingKong = null;

        // With the type count above, a recycled convertView always came from the same type, so the
        // tag check below finds the matching holder.
        int type = getItemViewType(position);
        if (convertView == null) {
            synchronized (this) {
                switch (type) {
                    case TYPE_NORMAL:
                        viewHolder = new ViewHolder();
                        convertView = mInflater.inflate(R.layout.pb_stocksearch_listview_item, null);
                        viewHolder.imageButton_add = (ImageView) convertView .findViewById(R.id.img_btn_item_add_minus);
                        viewHolder.imageButton_del = (ImageView) convertView.findViewById(R.id.img_btn_item_add_minus_del);
                        viewHolder.FIELD_HQ_NAME_ANSI = (TextView) convertView .findViewById(R.id.tv_fast_search_item_name);
                        viewHolder.FIELD_HQ_CODE = (TextView) convertView .findViewById(R.id.tv_fast_search_item_code);
                        viewHolder.line_bottom = convertView.findViewById(R.id.line_bottom);
                        convertView.setTag(viewHolder);
                        break;

                    case TYPE_LAST:
                        viewHoler_QingKong = new ViewHoler_QingKong();
                        convertView = mInflater.inflate(R.layout.pb_stocksearch_item_qingkongjl, null);
                        viewHoler_QingKong.tv_qingkong = (TextView) convertView
                                .findViewById(R.id.tv_clear_history);
                        convertView.setTag(viewHoler_QingKong);
                        break;
                    default:
                        break;
                }

            }
        } else {
            if (convertView.getTag() instanceof ViewHoler_QingKong) {
                viewHoler_QingKong = (ViewHoler_QingKong) convertView.getTag();
            } else if (convertView.getTag() instanceof ViewHolder) {
                viewHolder = (ViewHolder) convertView.getTag();
            }
        }
        if (type == TYPE_NORMAL && viewHolder != null) {
            final PbStockSearchDataItem data = mDatas.get(position);

            // The checks run in order and the first match wins, so a market matching several tests
            // gets only the earlier suffix, e.g. the isStockGZQiQuan test comes before the general
            // isStockQiQuan test.
            StringBuilder sb = new StringBuilder(data.name);
            if (!mHideNameSuffix) {
                if (PbDataTools.isStockGZQiQuan(data.market, data.groupFlag))
                {
                    sb.append("（股指期权）");
                } else if (PbDataTools.isStockQiQuan(data.market)) {
                    sb.append("（股票期权）");
                }
                else if (PbDataTools.isStockZQ(data.market, data.groupFlag))
                {
                    sb.append("（个股）");
                }
                else if(PbDataTools.isStockBKIndex(data.market, data.groupFlag))
                {
                    sb.append("（板块）");
                }
                else if(PbDataTools.isStockIndex(data.market, data.groupFlag))
                {
                    sb.append("（指数）");
                }
                else if(PbDataTools.isStockGJSXH(data.market, data.groupFlag))
                {
                    sb.append("（贵金属）");
                }
                else if(PbDataTools.isStockSHGoldXH(data.market, data.groupFlag))
                {
                    sb.append("（贵金属）");
                }
                else if(PbDataTools.isStockSHGoldTD(data.market, data.groupFlag))
                {
                    sb.append("（贵金属）");
                }
                else if(PbDataTools.isStockXH(data.market, data.groupFlag))
                {
                    sb.append("（现货）");
                }
                else if (PbDataTools.isStockQH(data.market, data.groupFlag)) {
                    sb.append("（期货）");
                }
                else if (PbDataTools.isStockQHQiQuan(data.market, data.groupFlag)) {
                    sb.append("（期货期权）");
                }
                else if(PbDataTools.isWPMarket(data.market))
                {
                    sb.append("（外盘）");
                }
            }

            viewHolder.FIELD_HQ_NAME_ANSI.setText(sb.toString());

            String showCode;

            // Options, ZQ, BK index and index rows always show code; any other row shows extcode
            // when it is non-empty, e.g. extcode null or "" falls back to code.
            if (PbDataTools.isStockQiQuan(data.market)
                    || PbDataTools.isStockGZQiQuan(data.market, data.groupFlag)
                    || PbDataTools.isStockQHQiQuan(data.market, data.groupFlag)
                    || PbDataTools.isStockZQ(data.market, data.groupFlag)
                    || PbDataTools.isStockBKIndex(data.market, data.groupFlag)
                    || PbDataTools.isStockIndex(data.market, data.groupFlag)) {
                showCode = data.code;
            }
            else
            {
                if(data.extcode == null || data.extcode.isEmpty()) {
                    showCode = data.code;
                }
                else
                {
                    showCode = data.extcode;
                }
            }

            // Only 1 and 2 choose an icon (mZLHYDrawable and mZLHYDrawable_Ci); any other value
            // shows the code as plain text.
            int zlhyValue = PbDataTools.getStockZhlyFlag(data.market, data.code, data.groupFlag);

            if(zlhyValue == 1)
            {
                String sTxt = showCode + " [main]";
                SpannableString ss = new SpannableString(sTxt);
                // The span covers the six characters of "[main]" after the space, e.g. showCode
                // "ab12" (length 4) gives text length 11 and a span of 5 to 11, so the placeholder
                // text is drawn as the icon.
                ss.setSpan(new ImageSpan(mZLHYDrawable, ImageSpan.ALIGN_BASELINE),
                        showCode.length() + 1, showCode.length() + 7, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                viewHolder.FIELD_HQ_CODE.setText(ss);
            }
            else if(zlhyValue == 2)
            {
                String sTxt = showCode + " [main]";
                SpannableString ss = new SpannableString(sTxt);
                ss.setSpan(new ImageSpan(mZLHYDrawable_Ci, ImageSpan.ALIGN_BASELINE),
                        showCode.length() + 1, showCode.length() + 7, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                viewHolder.FIELD_HQ_CODE.setText(ss);
            }
            else
            {
                viewHolder.FIELD_HQ_CODE.setText(showCode);
            }

            // Visibility is set on every bind because a recycled row may still show the button
            // state of another contract.
            boolean isExistInSelf = PbNewSelfDataManager.getInstance().isExistInSelf(data.code, data.market);

            if(hideSelfIcon){
                viewHolder.imageButton_add.setVisibility(View.INVISIBLE);
                viewHolder.imageButton_del.setVisibility(View.INVISIBLE);
            }else if (!isExistInSelf) { //不存在自选，显示add按钮
                viewHolder.imageButton_add.setVisibility(View.VISIBLE);
                viewHolder.imageButton_del.setVisibility(View.INVISIBLE);

            } else {
                viewHolder.imageButton_add.setVisibility(View.INVISIBLE);
                viewHolder.imageButton_del.setVisibility(View.VISIBLE);
            }

            // New listeners carry the current position, so a recycled row never acts on the item
            // it showed before.
            viewHolder.imageButton_add.setOnClickListener(new AddOrDeleteListener(position,viewHolder));
            viewHolder.imageButton_del.setOnClickListener(new AddOrDeleteListener(position, viewHolder));

        }

        // Theme colors are read again on every bind, so rows pick up the current theme when the
        // list is redrawn.
        if (type == TYPE_LAST && (viewHoler_QingKong != null)) {
            viewHoler_QingKong.tv_qingkong.setTextColor(PbThemeManager.getInstance().getColorById("c_1_7"));
            convertView.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_3"));
        } else if (type == TYPE_NORMAL && (viewHolder != null)) {
            viewHolder.FIELD_HQ_NAME_ANSI.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
            viewHolder.FIELD_HQ_CODE.setTextColor(PbThemeManager.getInstance().getColorById("c_1_7"));
            viewHolder.line_bottom.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_14"));
            convertView.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_15"));
        }

        return convertView;
    }

    @Override
    public Filter getFilter()
    {

        return null;
    }

    /**
     * Caches the child views of a normal row so findViewById runs only when the row is first
     * inflated.
     */
    class ViewHolder {
        ImageView imageButton_add, imageButton_del;
        TextView FIELD_HQ_NAME_ANSI;
        TextView FIELD_HQ_CODE;
        View line_bottom;
    }

    /**
     * Caches the text view of the clear-history row.
     */
    class ViewHoler_QingKong {
        TextView tv_qingkong;
    }

    //点击添加或删除自选时操作所用的监听器
    class AddOrDeleteListener implements View.OnClickListener {

        /**
         * The holder of the row that created this listener; onClick compares the clicked view with
         * its two buttons to choose add or delete.
         */
        private ViewHolder mViewHolder;
        private int mPosition;

        public AddOrDeleteListener(int position, ViewHolder vHolder) {
            mPosition = position;
            mViewHolder = vHolder;
        }
        @Override
        public void onClick(View v) {
            // The item is read from mDatas at click time, so the position must still be valid in
            // the current list.
            if(v == mViewHolder.imageButton_add) {
                final PbCodeInfo code = new PbCodeInfo(mDatas.get(mPosition).market, mDatas.get(mPosition).code,
                        mDatas.get(mPosition).groupOffset, mDatas.get(mPosition).name, mDatas.get(mPosition).groupFlag);

                ArrayList<PbCodeInfo> mSelfArray = new ArrayList<PbCodeInfo>(1);
                mSelfArray.add(code);

                // mContext is cast to Activity, so the adapter must be built with an Activity
                // context for the add button to work.
                int ret = PbNewSelfUIManager.getInstance().addToSelfWithGroupChoose((Activity) mContext,
                        new PbOnSelfChangeListener() {
                            @Override
                            public void onSelfContractChange() {
                                // This callback shows the delete button only if the contract is
                                // now actually in the self list.
                                if (PbNewSelfDataManager.getInstance().isExistInSelf(code)) {
                                    mViewHolder.imageButton_add.setVisibility(View.INVISIBLE);
                                    mViewHolder.imageButton_del.setVisibility(View.VISIBLE);
                                    PbSingleToast.makeText(mContext, "添加到自选", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onSelfGroupChange() {

                            }
                        }, "3", mSelfArray);
               // A result of 0 or more counts as added, -1 means already present and -2 means the
               // limit is reached; any other negative value shows nothing.
               if (ret >= 0) {
                    mViewHolder.imageButton_add.setVisibility(View.INVISIBLE);
                    mViewHolder.imageButton_del.setVisibility(View.VISIBLE);
                    PbSingleToast.makeText(mContext, "添加到自选", Toast.LENGTH_SHORT).show();
                } else if (ret == -1) {
                    PbSingleToast.makeText(mContext, "自选已存在", Toast.LENGTH_SHORT).show();
                } else if (ret == -2) {
                    PbSingleToast.makeText(mContext, "自选超过最大限制", Toast.LENGTH_SHORT).show();
                }
            } else if(v == mViewHolder.imageButton_del) {
                final PbCodeInfo code = new PbCodeInfo(mDatas.get(mPosition).market, mDatas.get(mPosition).code,
                        mDatas.get(mPosition).groupOffset, mDatas.get(mPosition).name, mDatas.get(mPosition).groupFlag);
                // The buttons flip back to add only when the result is 0 or more; a negative
                // result leaves the row unchanged with no message.
                int retDel = PbNewSelfDataManager.getInstance().removeFromSelf(-1, -1, "", code);
                if (retDel >= 0) {
                    mViewHolder.imageButton_add.setVisibility(View.VISIBLE);
                    mViewHolder.imageButton_del.setVisibility(View.INVISIBLE);
                    PbSingleToast.makeText(mContext, "该自选已删除", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
