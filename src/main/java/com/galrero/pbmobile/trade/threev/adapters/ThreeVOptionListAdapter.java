/*
 * Shows ThreeVResult entries as rows with a title and up to two option legs, each leg showing a
 * buy/sell label and a call/put label followed by the contract name. One row at a time is
 * "checked": it gets a highlight colour and a visible analysis button. Tapping a row moves the
 * check and redraws the list, then posts message 215 with the new index to the Handler. Tapping
 * the button posts message 216 with that row's position. setDatas and setCheckedIndex change state
 * without redrawing, so callers follow them with notifyDataSetChanged.
 */
package com.galrero.pbmobile.trade.threev.adapters;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.trade.threev.data.ThreeVResult;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbColorConstants;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;

public class ThreeVOptionListAdapter extends BaseAdapter{

    private ArrayList<ThreeVResult> mListData;
    private LayoutInflater mInflater;
    /**
     * Index of the highlighted row; it starts at 0, so the first row is selected by default, and
     * nothing keeps it within the list size.
     */
    private int mCurrentCheckedIndex = 0;
    /**
     * Receives row and button events; when null, taps still move the highlight but send no
     * message.
     */
    private Handler mHandler;
    public Context context;
    public static final int TYPE_CHICANG = 0;
    public static final int TYPE_CHEDAN  = 1;

    public ThreeVOptionListAdapter(Context context,ArrayList<ThreeVResult> listData,Handler handler) {
        this.context = context;
        this.mListData = listData;
        this.mHandler  = handler;
        mInflater = LayoutInflater.from(context);
    }

    public void setHandler(Handler handler){
        mHandler = handler;
    }
    
    public ArrayList<ThreeVResult> getDatas() {
		return mListData;
	}

	/**
	 * Replaces the reference only; the checked index is left as it was and nothing is redrawn.
	 */
	public void setDatas(ArrayList<ThreeVResult> datas) {
		this.mListData = datas;
	}

	public void setCheckedIndex(int index){
        mCurrentCheckedIndex = index;
    }

    public int getCheckedIndex(){
        return mCurrentCheckedIndex;
    }
    
    @Override
    public int getCount() {
        return mListData.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions give null instead of throwing.
        if (position >= 0 && position < getCount()) {
            return mListData.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder {
        TextView tv_yuefen;
        TextView tv_mmfx1;
        TextView tv_xqj1;
        TextView tv_mmfx2;
        TextView tv_xqj2;
        Button btn_fenxi;
        View     llayout_item;
        LinearLayout llayout_option1,llayout_option2;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Theme colours are set once here at inflation; later bindings only change text,
            // visibility, backgrounds and listeners.
            convertView = mInflater.inflate(R.layout.pb_3v_listview_item, null);
            holder.llayout_item = convertView.findViewById(R.id.llayout_3v_item);
            holder.llayout_option1 = (LinearLayout) convertView.findViewById(R.id.llayout_option1);
            holder.llayout_option2 = (LinearLayout) convertView.findViewById(R.id.llayout_option2);
            holder.tv_yuefen = (TextView) convertView.findViewById(R.id.tv_yuefen);
            holder.tv_yuefen.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
            holder.tv_mmfx1 = (TextView) convertView.findViewById(R.id.tv_mmfx_1) ;
            holder.tv_mmfx1.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
            holder.tv_xqj1 = (TextView) convertView.findViewById(R.id.tv_xqj_1);
            holder.tv_xqj1.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
            holder.tv_mmfx2 = (TextView) convertView.findViewById(R.id.tv_mmfx_2) ;
            holder.tv_mmfx2.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
            holder.tv_xqj2 = (TextView) convertView.findViewById(R.id.tv_xqj_2);
            holder.tv_xqj2.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
            holder.btn_fenxi = (Button) convertView.findViewById(R.id.btn_fenxi);
            holder.btn_fenxi.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        if(position >=0 && position<getCount()){
            ThreeVResult data = mListData.get(position);

            // A null or empty title shows "--".
            if(data.optionTitle!=null && !data.optionTitle.isEmpty()) {
                holder.tv_yuefen.setText(data.optionTitle);
            }else {
                holder.tv_yuefen.setText("--");
            }

            // Legs shown are capped by the shorter list; e.g. three direction codes and two
            // records give optionCount 2, and more than two legs still show only the first two.
            int optionCount = Math.min(data.mmlbList.size(),data.optionList.size());
            if(optionCount <= 0){
                holder.llayout_option1.setVisibility(View.GONE);
                holder.llayout_option2.setVisibility(View.GONE);
            }else if(optionCount == 1){
                holder.llayout_option1.setVisibility(View.VISIBLE);
                holder.llayout_option2.setVisibility(View.GONE);
                PbStockRecord stockRecord = data.optionList.get(0);

                // Direction code "0" shows 买 and "1" shows 卖; any other code shows "--".
                if(data.mmlbList.get(0).equals("0")){
                    holder.tv_mmfx1.setText("买");
                }else if(data.mmlbList.get(0).equals("1")){
                    holder.tv_mmfx1.setText("卖");
                }else{
                    holder.tv_mmfx1.setText("--");
                }
                // Text taken from field 307 of the record is placed after the call/put label.
                String contractName = PbViewTools.getStringByFieldID(stockRecord, 307);
                // OptionCP 0 gives 购 and 1 gives 沽; only these two values set tv_xqj1.
                if(stockRecord.OptionRecord.OptionCP==0){
                    holder.tv_xqj1.setText("购 "+contractName);
                }else if(stockRecord.OptionRecord.OptionCP==1){
                    holder.tv_xqj1.setText("沽 "+contractName);
                }
            }else{
                // Two or more legs: both blocks are shown and filled in the same way as the
                // single-leg case, one from index 0 and one from index 1.
                holder.llayout_option1.setVisibility(View.VISIBLE);
                holder.llayout_option2.setVisibility(View.VISIBLE);
                PbStockRecord stockRecord = data.optionList.get(0);
                PbStockRecord stockRecord2 = data.optionList.get(1);

                if(data.mmlbList.get(0).equals("0")){
                    holder.tv_mmfx1.setText("买");
                }else if(data.mmlbList.get(0).equals("1")){
                    holder.tv_mmfx1.setText("卖");
                }else{
                    holder.tv_mmfx1.setText("--");
                }

                if(data.mmlbList.get(1).equals("0")){
                    holder.tv_mmfx2.setText("买");
                }else if(data.mmlbList.get(1).equals("1")){
                    holder.tv_mmfx2.setText("卖");
                }else{
                    holder.tv_mmfx2.setText("--");
                }

                String contractName = PbViewTools.getStringByFieldID(stockRecord, 307);
                if(stockRecord.OptionRecord.OptionCP==0){
                    holder.tv_xqj1.setText("购 "+contractName);
                }else if(stockRecord.OptionRecord.OptionCP==1){
                    holder.tv_xqj1.setText("沽 "+contractName);
                }

                String contractName2 = PbViewTools.getStringByFieldID(stockRecord2, 307);
                if(stockRecord2.OptionRecord.OptionCP == 0){
                    holder.tv_xqj2.setText("购 "+contractName2);
                }else if(stockRecord2.OptionRecord.OptionCP == 1){
                    holder.tv_xqj2.setText("沽 "+contractName2);
                }
            }

            // A new listener is set on each bind so it captures the current position. Tapping the
            // already-checked row still redraws and resends 215 with the same index.
            holder.llayout_item.setOnClickListener(v -> {
                if(mCurrentCheckedIndex != position) {
                    setCheckedIndex(position);
                }
                // Redraws every visible row, so the old row loses its highlight and button and the
                // new one gains them.
                notifyDataSetChanged();
                if(mHandler!=null) {
                    Message msg = mHandler.obtainMessage();
                    msg.what = 215;
                    msg.arg1 = mCurrentCheckedIndex;
                    mHandler.sendMessage(msg);
                }
            });

            // The check is re-evaluated on every bind because recycled rows may carry the previous
            // row's highlight or button state.
            if(mCurrentCheckedIndex == position){
                holder.llayout_item.setBackgroundColor(PbColorConstants.THREEV_COLOR_SELECT);
                holder.btn_fenxi.setVisibility(View.VISIBLE);
                holder.btn_fenxi.setOnClickListener(new ClickListener(position,holder));
            }else{
                // INVISIBLE rather than GONE keeps the button's space, so row layout does not
                // shift when the selection moves.
                holder.btn_fenxi.setVisibility(View.INVISIBLE);
                holder.llayout_item.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_2"));
            }
        }
        return convertView;
    }

    /**
     * Button handler bound to one row's position and holder; a fresh instance is attached each
     * time the checked row is bound.
     */
    class ClickListener implements  View.OnClickListener{

        private ViewHolder mViewHolder;
        private int mPosition;

        public ClickListener(int position,ViewHolder holder){
            mPosition = position;
            mViewHolder = holder;
        }

        @Override
        public void onClick(View v) {
            // The listener is only set on btn_fenxi, so this check passes for every click it
            // receives.
            if(v == mViewHolder.btn_fenxi){
                if(mHandler == null){
                    return;
                }
                Message message = mHandler.obtainMessage();
                message.what = 216;
                // Sends the position captured at bind time, which equals the checked index because
                // the button is only visible and wired on the checked row.
                message.arg1 = mPosition;
                mHandler.sendMessage(message);
            }
        }
    }
}
