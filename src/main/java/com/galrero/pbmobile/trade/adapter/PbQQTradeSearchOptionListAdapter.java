/*
 * Shows a list of PbCodeInfo contracts as rows with a name and, when mIsHq is set, an add or
 * remove icon for the self list held by PbNewSelfDataManager. getView reuses rows through a
 * ViewHolder and picks which icon is visible from current membership. It reads the shown name from
 * quote data fetched from PbHQDataManager for each row. AddOrDeleteListener performs the add or
 * remove when an icon is tapped and swaps the two icons itself, so the row reflects the change
 * before the next redraw.
 */
package com.galrero.pbmobile.trade.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbkit.selfstock.PbNewSelfDataManager;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.selfstock.PbNewSelfUIManager;
import com.galrero.pbmobile.selfstock.PbOnSelfChangeListener;
import com.galrero.pbmobile.utils.PbSingleToast;
import com.galrero.uimanager.data.theme.PbThemeManager;

import java.util.ArrayList;

public class PbQQTradeSearchOptionListAdapter extends BaseAdapter
{
    /**
     * Backing list. getCount calls size on it, so it must be non-null, and setDatas does not
     * notify the list view.
     */
    private ArrayList<PbCodeInfo> mDatas;
    private Context mContext;
    private LayoutInflater mInflater;
    private boolean mIsGZQQ = false;
    /**
     * Chosen at construction. When false, both icons are hidden and no listeners are attached.
     */
    private boolean mIsHq = false;
    private boolean mIsGPQQ = false;//标识是否是股票期权

    public void setGZQQ()
    {
        mIsGZQQ = true;
    }

    public PbQQTradeSearchOptionListAdapter(Context context, ArrayList<PbCodeInfo> datas, boolean bIsHq, boolean bIsGPQQ)
    {
        mContext = context;
        mDatas = datas;
        mInflater = LayoutInflater.from(mContext);
        mIsHq = bIsHq;
        mIsGPQQ = bIsGPQQ;
    }

    public ArrayList<PbCodeInfo> getDatas()
    {
        return mDatas;
    }

    public void setDatas(ArrayList<PbCodeInfo> datas)
    {
        this.mDatas = datas;
    }


    @Override
    public int getCount()
    {
        return mDatas.size();
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public Object getItem(int position)
    {
        return mDatas.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder = null;
        if(convertView == null)
        {
            synchronized(this)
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

        PbCodeInfo codeInfo = mDatas.get(position);

        // Membership is checked on every bind, so the icons follow changes made elsewhere once the
        // list redraws.
        if(mIsHq)
        {
            if(!PbNewSelfDataManager.getInstance().isExistInSelf(codeInfo.ContractID, codeInfo.MarketID))
            {
                holder.FIELD_SELF_ADD.setVisibility(View.VISIBLE);
                holder.FIELD_SELF_DEL.setVisibility(View.INVISIBLE);
            }
            else
            {
                holder.FIELD_SELF_ADD.setVisibility(View.INVISIBLE);
                holder.FIELD_SELF_DEL.setVisibility(View.VISIBLE);
            }

            // Both icons share one listener type, which tells them apart by the clicked view. New
            // listeners tie the current position to this recycled row.
            holder.FIELD_SELF_ADD.setOnClickListener(new AddOrDeleteListener(position,holder));
            holder.FIELD_SELF_DEL.setOnClickListener(new AddOrDeleteListener(position,holder));
        }
        else
        {
            holder.FIELD_SELF_ADD.setVisibility(View.GONE);
            holder.FIELD_SELF_DEL.setVisibility(View.GONE);
        }


        // A fresh record is filled for each row from the quote manager, using market, contract and
        // group flag. The name shown is the record's ContractName, not the one in codeInfo.
        PbStockRecord pbStockRecord = new PbStockRecord();
        PbHQDataManager.getInstance().getHQData(pbStockRecord, codeInfo.MarketID, codeInfo.ContractID, codeInfo.GroupFlag);

        holder.FIELD_HQ_NAME_ANSI.setText(pbStockRecord.ContractName);

        holder.FIELD_HQ_NAME_ANSI.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        holder.line_bottom.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_12"));
        convertView.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_1"));
        return convertView;
    }

    /**
     * Handles taps on the add and delete icons of one row, using the position and holder captured
     * when the row was bound.
     */
    class AddOrDeleteListener implements View.OnClickListener{

        private int mPosition;
        private ViewHolder mViewHolder;

        public AddOrDeleteListener(int position,ViewHolder viewHolder){
            mPosition = position;
            mViewHolder = viewHolder;
        }

        @Override
        public void onClick(View v) {
            if(v == mViewHolder.FIELD_SELF_ADD){
                // Copies the row's fields into a new PbCodeInfo, so the one-item list passed on is
                // a separate object from the entry in mDatas.
                final PbCodeInfo codeInfo = new PbCodeInfo(mDatas.get(mPosition).MarketID, mDatas.get(mPosition).ContractID, mDatas.get(mPosition).GroupOffset, mDatas.get(mPosition).ContractName, mDatas.get(mPosition).GroupFlag);
                ArrayList<PbCodeInfo> aContracts = new ArrayList<PbCodeInfo>(1);
                aContracts.add(codeInfo);
                // The adapter's context is cast to Activity here, so it has to be one. The
                // callback covers an add that completes later: it re-checks membership before
                // swapping the icons and showing the toast.
                int value = PbNewSelfUIManager.getInstance().addToSelfWithGroupChoose((Activity)mContext, new PbOnSelfChangeListener() {
                    @Override
                    public void onSelfContractChange() {
                        if(PbNewSelfDataManager.getInstance().isExistInSelf(codeInfo))
                        {
                            mViewHolder.FIELD_SELF_ADD.setVisibility(View.INVISIBLE);
                            mViewHolder.FIELD_SELF_DEL.setVisibility(View.VISIBLE);

                            PbSingleToast.makeText(mContext, "添加到自选", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onSelfGroupChange() {
                    }
                }, "3", aContracts);
                // A result of 0 or more is treated as added, so the icons swap at once. -1 and -2
                // each show their own toast and leave the icons as they are, and any other
                // negative value shows nothing.
                if(value >= 0)
                {
                    mViewHolder.FIELD_SELF_ADD.setVisibility(View.INVISIBLE);
                    mViewHolder.FIELD_SELF_DEL.setVisibility(View.VISIBLE);

                    PbSingleToast.makeText(mContext, "添加到自选", Toast.LENGTH_SHORT).show();
                }else if (-1 == value)
                {
                    PbSingleToast.makeText(mContext, "自选已存在", Toast.LENGTH_SHORT).show();
                }else if (-2 == value)
                {
                    PbSingleToast.makeText(mContext, "自选超过最大限制", Toast.LENGTH_SHORT).show();
                }
            }
            else if(v == mViewHolder.FIELD_SELF_DEL){
                PbCodeInfo codeInfo = new PbCodeInfo(mDatas.get(mPosition).MarketID,
                        mDatas.get(mPosition).ContractID, mDatas.get(mPosition).GroupOffset,
                        mDatas.get(mPosition).ContractName, mDatas.get(mPosition).GroupFlag);
                // Only a result of 0 or more swaps the icons back and shows the toast; a negative
                // result leaves the row unchanged.
                if(PbNewSelfDataManager.getInstance().removeFromSelf(-1, -1, "", codeInfo)>=0)
                {
                    mViewHolder.FIELD_SELF_ADD.setVisibility(View.VISIBLE);
                    mViewHolder.FIELD_SELF_DEL.setVisibility(View.INVISIBLE);

                    PbSingleToast.makeText(mContext, "该自选已删除", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Views of one row, looked up once at inflation and kept in the row's tag.
     */
    class ViewHolder
    {
        TextView FIELD_HQ_NAME_ANSI;
        ImageView FIELD_SELF_ADD;
        ImageView FIELD_SELF_DEL;
        View line_bottom;
    }

}
