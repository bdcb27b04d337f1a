/*
 * Binds order rows into a list where one selected row expands to show its number, price, note and
 * a cancel button. Cancel taps go to a PbCallBack.OptionStrategyWTCallback. Each row takes one of
 * two paths, chosen by whether its dbzdy field is non-empty. That choice picks the label rule in
 * setStrategyName, the name view method and the cancel rule in setKcstate, which also depends on
 * the pageId given at construction. setItemSelected toggles mSelectedItem and rebinds.
 */
package com.galrero.pbmobile.trade.optionandstockpages.combinedstrategy.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrero.pbmobile.R;
import com.galrero.pbmobile.trade.optionandstockpages.combinedstrategy.PbOptionCombinedStrategyUtils;
import com.galrero.pbmobile.trade.optionandstockpages.combinedstrategy.views.PbOptionNameCustomView;
import com.galrero.pbmobile.trade.optionandstockpages.utils.OptionStockUtils;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbDataTools;

import java.util.ArrayList;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class PbCombineStrategyWTAdapter extends PbCombineStrategyBaseAdapter {


    private JSONArray mDatas;
    private int mSelectedItem;
    /**
     * Page code; only 802213 lets the cancel button appear, and only for dbzdy rows.
     */
    private int pageId;

    /**
     * List handed to the name view for non-dbzdy rows; nothing here adds to it.
     */
    private ArrayList tempData = new ArrayList();

    public PbCombineStrategyWTAdapter(int pageId){
        mDatas = new JSONArray();
        mSelectedItem = -1;
        this.pageId = pageId;
    }

    @Override
    protected JSONArray getDatasInChildren() {
        return mDatas;
    }

    @Override
    protected View getViewInChildren(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Child views and their text colors are set up once per inflation and reused from the tag
        // afterwards.
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.pb_option_strategy_wt_list_item, null);
            convertView.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_2"));
            holder = new ViewHolder();
            //时间
            holder.tv_time = ((TextView) convertView.findViewById(R.id.pb_option_combine_wt_item_time));
            holder.tv_time.setTextColor(getColor("c_1_6"));
            //买卖方向
            holder.tv_direct = (TextView) convertView.findViewById(R.id.pb_option_combine_wt_item_direct);
            holder.tv_direct.setTextColor(getColor("c_1_6"));
            //名称
            holder.tv_content = (PbOptionNameCustomView) convertView.findViewById(R.id.pb_option_combine_wt_item_name);
            //数量
            holder.tv_count = (TextView) convertView.findViewById(R.id.pb_option_combine_wt_item_count);
            holder.tv_count.setTextColor(getColor("c_1_6"));
            //状态
            holder.tv_status = ((TextView) convertView.findViewById(R.id.pb_option_combine_wt_item_status));
            holder.tv_status.setTextColor(getColor("c_1_6"));

            holder.extendLayout = (RelativeLayout) convertView.findViewById(R.id.option_strategy_wt_extend_ll);
            holder.cancelButton = (Button) convertView.findViewById( R.id.option_strategy_wt_cancel_btn );
            holder.extendLayout.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_12"));
            holder.tv_price  = (TextView) convertView.findViewById( R.id.option_strategy_wt_price_tv );
            holder.tv_note  = (TextView) convertView.findViewById( R.id.option_strategy_wt_note_tv );
            holder.tv_number  = (TextView) convertView.findViewById( R.id.option_strategy_wt_number_tv );

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tv_time.setText(getStep(position, "159"));

        String tzc758 = getStep(position, "758");
        String tzc757 = getStep(position, "757");
        String method = getStep(position,"dbzdy");

        boolean isDb = !TextUtils.isEmpty(method);
        // The label is the mapped name or its 757 fallback, followed by "/" and the direction,
        // with "策略" removed. For example, name "X" with 784 = "0" gives "X/构建".
        String cName = PbOptionCombinedStrategyUtils.mapCLName(tzc757, tzc758);
        if (TextUtils.isEmpty(cName)) {
            cName = PbOptionCombinedStrategyUtils.getEmptyStepFromQDList("758", tzc757);
        }
        String direct = mapCLDirect(getStep(position, "757"), getStep(position, "784"));
        cName = cName.concat("/").concat(direct);
        cName = cName.replace("策略","");
        // For dbzdy rows this composed label is ignored and 758 is used instead.
        setStrategyName(holder.tv_direct,isDb,tzc758,cName);



        if (isDb){
            holder.tv_content.setDBNameView(getItem(position));
        }else{
            holder.tv_content.setView(getItem(position),tempData);
        }

        holder.tv_count.setText(getStep(position, "130"));
        holder.tv_status.setText(getStep(position, "157"));

        // The extended-area texts are set for every row even while hidden, with "--" shown for
        // empty values.
        holder.tv_number.setText(getSpellString(getStep(position, "781"),"组合编号："));
        // getPrice must return non-null, since its toString is called directly.
        holder.tv_price.setText(getSpellString(OptionStockUtils.getPrice(getItem(position)).toString(),"委托价格："));
        holder.tv_note.setText(getSpellString(getStep(position,"163") ,"备注："));
        // Cancel visibility is decided only when the row is expanded.
        if (mSelectedItem == position) {
            holder.extendLayout.setVisibility(View.VISIBLE);
            setKcstate(holder.cancelButton,getItem(position),isDb);
        }else{
            holder.extendLayout.setVisibility(View.GONE);
        }

        return convertView;
    }



    /**
     * The cancel button shows only when pageId is 802213, the row is a dbzdy row, field 156 is not
     * a succeeded trade and the status passes isCDStatusEnabled. Succeeded is checked first, so it
     * hides the button even if the other check would pass. The listener is set in every case and
     * passes the row object itself.
     */
    private void setKcstate(Button cancelButton, JSONObject kcstate, boolean isDb) {
        if (pageId == 802213 && isDb){
            String kcState = kcstate.getAsString("156");
            if (PbDataTools.isTradeSucceed(kcState)){
                cancelButton.setVisibility(View.INVISIBLE);
            }else if (PbDataTools.isCDStatusEnabled(kcState)){
                cancelButton.setVisibility(View.VISIBLE);
            }else{
                cancelButton.setVisibility(View.INVISIBLE);
            }
        }else{
            cancelButton.setVisibility(View.INVISIBLE);
        }
        cancelButton.setOnClickListener(v -> {
            if (mCallBack != null && mCallBack instanceof PbCallBack.OptionStrategyWTCallback)
            {
                ((PbCallBack.OptionStrategyWTCallback) mCallBack).onStrategyWTCancelWT(kcstate);
            }
        });
    }

    /**
     * Prefixes the label to the value; a null or empty value gives the label plus "--", for
     * example "备注：--".
     */
    private String getSpellString(String price,String msg){
        if (TextUtils.isEmpty(price))
            return msg+"--";
        return msg+price;
    }

    /**
     * dbzdy rows ignore name: an empty 758 shows "单边平仓" through setDBStringStyle, and otherwise
     * "758/平仓" is shown. Other rows show the composed name.
     */
    private void setStrategyName(TextView content,boolean isDb ,String step,String name){
       if (isDb) {
           if (TextUtils.isEmpty(step)){
               content.setText(PbOptionCombinedStrategyUtils.setDBStringStyle("单边平仓", "c_1_1"));
           }else{
               content.setText(PbOptionCombinedStrategyUtils.convertStringStyle(step+"/平仓", null, "c_1_1", true));
           }
       }else{
           content.setText(PbOptionCombinedStrategyUtils.convertStringStyle(name, null, "c_1_1", true));
        }

    }

    @Override
    public void setItemSelected(int position) {
        // Tapping the expanded row collapses it, and tapping another row moves the expansion
        // there; the rebind hides the old extended area.
        if (position == mSelectedItem){
            mSelectedItem = -1;
        }else {
            mSelectedItem = position;
        }
        notifyDataSetChanged();
    }

    //买卖方向映射
    private  String mapCLDirect(String tzfx, String hqflag) {
        // The 757 codes ZBD and ZXJ take priority over the 784 flag. A flag other than "0" or "1"
        // yields an empty direction, leaving the label ending in "/".
        String result = "";
        if (TextUtils.equals(tzfx, "ZBD")||TextUtils.equals(tzfx, "ZXJ")) {
            result = "申请";
        }else if(TextUtils.equals(hqflag, "0")){
            result = "构建";
        }else if(TextUtils.equals(hqflag, "1")){
            result = "解除";
        }
        return result;
    }

    /**
     * Per-view cache of child views, stored as the row's tag.
     */
    static class ViewHolder {
        TextView tv_time;//时间
        TextView tv_direct;
        TextView tv_count;//数量
        TextView tv_status;//状态
        Button cancelButton;
        TextView tv_note;
        TextView tv_price;
        TextView tv_number;
        RelativeLayout extendLayout;
        PbOptionNameCustomView tv_content;//合约组合名称
    }


}
