/*
 * Shows contract search results (PbNameTableItem) in a ListView, with each row showing a contract
 * name. When the adapter is built with isHq true, each row also gets an add or remove button for
 * the self-selected list kept by PbNewSelfDataManager. getView reuses rows through a ViewHolder
 * and picks the visible button by asking the data manager whether the contract is already present.
 * It also decorates the name with one of two preloaded icons, chosen by
 * PbDataTools.getStockZhlyFlag. Each bind attaches a new AddOrDeleteListener that holds the row's
 * position and holder. Its onClick adds through PbNewSelfUIManager or removes through the data
 * manager, then flips the two buttons and shows a toast.
 */
package com.galrero.pbmobile.trade.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbNameTableItem;
import com.galrero.pbkit.selfstock.PbNewSelfDataManager;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.selfstock.PbNewSelfUIManager;
import com.galrero.pbmobile.selfstock.PbOnSelfChangeListener;
import com.galrero.pbmobile.utils.PbSingleToast;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbDataTools;

import java.util.ArrayList;

public class PbQHTradeSearchOptionListAdapter extends BaseAdapter
{
    private Context mContext;
    private LayoutInflater mInflater;
    private ArrayList<PbNameTableItem> mDatas;
    private boolean mIsHq;
    private boolean mIsGPQQ;
    /**
     * These icons are drawn in place of the marker text for flag values 1 and 2. They are built
     * once in the constructor and shared by all rows.
     */
    private Drawable mZLHYDrawable;
    private Drawable mZLHYDrawable_Ci;

    public ArrayList<PbNameTableItem> getDatas()
    {
        return mDatas;
    }

    /**
     * Only the list reference is swapped and no refresh is requested here, so visible rows change
     * only on a later notifyDataSetChanged.
     */
    public void setDatas(ArrayList<PbNameTableItem> datas)
    {
        mDatas = datas;
    }

    /**
     * isHq decides whether the add/remove buttons appear at all. AddOrDeleteListener casts context
     * to Activity when adding, so context must be an Activity for that path.
     */
    public PbQHTradeSearchOptionListAdapter(Context context, ArrayList<PbNameTableItem> datas, boolean isHq, boolean isGPQQ)
    {
        mContext = context;
        mDatas = datas;
        mInflater = LayoutInflater.from(context);
        mIsHq = isHq;
        mIsGPQQ = isGPQQ;

        mZLHYDrawable = context.getResources().getDrawable(R.drawable.pb_icon_zhly);
        // ImageSpan draws a drawable within its bounds, so each icon gets its intrinsic size here;
        // with empty bounds nothing would be drawn.
        mZLHYDrawable.setBounds(0, 0, mZLHYDrawable.getIntrinsicWidth(), mZLHYDrawable.getIntrinsicHeight());

        mZLHYDrawable_Ci = context.getResources().getDrawable(R.drawable.pb_icon_zlhy_ci);
        mZLHYDrawable_Ci.setBounds(0, 0, mZLHYDrawable_Ci.getIntrinsicWidth(), mZLHYDrawable_Ci.getIntrinsicHeight());
    }

    @Override
    public int getCount()
    {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position)
    {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder = null;
        if (convertView == null)
        {
            synchronized (this)
            {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.pb_trade_qq_select_option_item, null);
                holder.FIELD_HQ_NAME_ANSI = (TextView) convertView.findViewById(R.id.item1);
                holder.FIELD_SELF_ADD = (ImageView) convertView.findViewById(R.id.img_btn_qq_self_add);
                holder.FIELD_SELF_DEL = (ImageView) convertView.findViewById(R.id.img_btn_qq_self_del);
                holder.line_bottom = convertView.findViewById(R.id.line_bottom);
                convertView.setTag(holder);
            }
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        PbNameTableItem item = mDatas.get(position);
        if (mIsHq)
        {
            // Exactly one of the two buttons is visible, matching whether the contract is already
            // in the self list. INVISIBLE rather than GONE keeps the button's space in the row.
            if (PbNewSelfDataManager.getInstance().isExistInSelf(item.ContractID, item.MarketID))
            {
                holder.FIELD_SELF_ADD.setVisibility(View.INVISIBLE);
                holder.FIELD_SELF_DEL.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.FIELD_SELF_ADD.setVisibility(View.VISIBLE);
                holder.FIELD_SELF_DEL.setVisibility(View.INVISIBLE);
            }
            // New listeners are set on each bind because a recycled holder may now show a
            // different position. The same listener class serves both buttons and tells them apart
            // by comparing the clicked view.
            holder.FIELD_SELF_ADD.setOnClickListener(new AddOrDeleteListener(position, holder));
            holder.FIELD_SELF_DEL.setOnClickListener(new AddOrDeleteListener(position, holder));
        }
        else
        {
            // GONE drops both buttons from the layout, unlike the INVISIBLE used in the branch
            // above.
            holder.FIELD_SELF_ADD.setVisibility(View.GONE);
            holder.FIELD_SELF_DEL.setVisibility(View.GONE);
        }
        int tag = PbDataTools.getStockZhlyFlag(item.MarketID, item.ContractID, item.GroupFlag);
        // Main / secondary contract: an icon replaces the "[main]" marker after the name
        if (tag == 1)
        {
            String showDes = item.ContractName + " [main] ";
            SpannableString spannableString = new SpannableString(showDes);
            Drawable d = mZLHYDrawable;
            ImageSpan span = new ImageSpan(d, DynamicDrawableSpan.ALIGN_BASELINE);
            // The span covers exactly the marker text. For a name of length 6 the string has
            // length 14, and the span runs from 7 to 13, so the icon replaces "[main]" while the
            // surrounding spaces stay as text.
            spannableString.setSpan(span, item.ContractName.length() + 1, showDes.length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.FIELD_HQ_NAME_ANSI.setText(spannableString);
        }
        else if (tag == 2)
        {
            String showDes = item.ContractName + " [main] ";
            SpannableString spannableString = new SpannableString(showDes);
            Drawable d = mZLHYDrawable_Ci;
            ImageSpan span = new ImageSpan(d, DynamicDrawableSpan.ALIGN_BASELINE);
            spannableString.setSpan(span, item.ContractName.length() + 1, showDes.length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.FIELD_HQ_NAME_ANSI.setText(spannableString);
        }
        else
        {
            // Setting plain text also replaces any spanned text a recycled row showed before.
            holder.FIELD_HQ_NAME_ANSI.setText(item.ContractName);
        }
        holder.FIELD_HQ_NAME_ANSI.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        holder.line_bottom.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_12"));
        convertView.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_1"));

        return convertView;
    }

    class AddOrDeleteListener implements View.OnClickListener
    {
        private int mPosition;
        private ViewHolder mViewHolder;

        public AddOrDeleteListener(int position, ViewHolder holder)
        {
            mPosition = position;
            mViewHolder = holder;
        }

        @Override
        public void onClick(View v)
        {
            if (v == mViewHolder.FIELD_SELF_ADD)
            {
                // Builds a PbCodeInfo from the item at the position captured at bind time, then
                // wraps it in a one-element list, since addToSelfWithGroupChoose takes a list.
                final PbCodeInfo codeInfo = new PbCodeInfo(mDatas.get(mPosition).MarketID, mDatas.get(mPosition).ContractID,
                        mDatas.get(mPosition).GroupOffset, mDatas.get(mPosition).ContractName, mDatas.get(mPosition).GroupFlag);
                ArrayList<PbCodeInfo> msg = new ArrayList<PbCodeInfo>(1);
                msg.add(codeInfo);
                int ret = PbNewSelfUIManager.getInstance().addToSelfWithGroupChoose((Activity) mContext ,new PbOnSelfChangeListener()
                {
                    @Override
                    public void onSelfGroupChange()
                    {

                    }

                    @Override
                    public void onSelfContractChange()
                    {
                        // The callback rechecks membership through the data manager before it
                        // flips the buttons and shows the toast.
                        if (PbNewSelfDataManager.getInstance().isExistInSelf(codeInfo))
                        {
                            mViewHolder.FIELD_SELF_ADD.setVisibility(View.INVISIBLE);
                            mViewHolder.FIELD_SELF_DEL.setVisibility(View.VISIBLE);
                            PbSingleToast.makeText(mContext, "添加到自选", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, "3", msg);

                // Any return value of 0 or more flips the buttons and shows the same toast as the
                // callback. -1 and -2 each show their own toast and leave the buttons unchanged.
                // Any other negative value changes nothing visible.
                if (ret >= 0)
                {
                    mViewHolder.FIELD_SELF_ADD.setVisibility(View.INVISIBLE);
                    mViewHolder.FIELD_SELF_DEL.setVisibility(View.VISIBLE);
                    PbSingleToast.makeText(mContext, "添加到自选", Toast.LENGTH_SHORT).show();
                }
                else if (ret == -1)
                {
                    PbSingleToast.makeText(mContext, "自选已存在！", Toast.LENGTH_SHORT).show();
                }
                else if (ret == -2)
                {
                    PbSingleToast.makeText(mContext, "自选超过最大限制！", Toast.LENGTH_SHORT).show();
                }
            }
            else if (v == mViewHolder.FIELD_SELF_DEL)
            {
                PbCodeInfo code = new PbCodeInfo(mDatas.get(mPosition).MarketID, mDatas.get(mPosition).ContractID,
                        mDatas.get(mPosition).GroupOffset, mDatas.get(mPosition).ContractName, mDatas.get(mPosition).GroupFlag);
                // Only a return of 0 or more swaps the buttons back and shows a toast; a negative
                // result leaves the row as it was.
                int ret = PbNewSelfDataManager.getInstance().removeFromSelf(-1, -1, "", code);
                if (ret >= 0)
                {
                    mViewHolder.FIELD_SELF_ADD.setVisibility(View.VISIBLE);
                    mViewHolder.FIELD_SELF_DEL.setVisibility(View.INVISIBLE);
                    PbSingleToast.makeText(mContext, "该自选已删除！", Toast.LENGTH_SHORT).show();
                }

            }
        }
    }

    /**
     * Stored in each row's tag and also captured by that row's listeners, which change its button
     * visibility directly.
     */
    class ViewHolder
    {
        TextView FIELD_HQ_NAME_ANSI;
        ImageView FIELD_SELF_ADD;
        ImageView FIELD_SELF_DEL;
        View line_bottom;
    }
}
