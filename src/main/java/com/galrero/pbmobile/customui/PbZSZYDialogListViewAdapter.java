/*
 * Adapts a JSONArray of records to list rows that show a volume, two stop prices, a status label
 * and a modify button. getItem returns the parsed JSON string from a record's "conditionValue"
 * field, not the record itself; the volume and price fields come from that parsed object. The
 * status is worked out from the raw record's "flag1" and "flag3". Each bound row saves its flags
 * in mArray_Flags, and notifyDataSetChanged(JSONArray) compares fresh data against those saved
 * flags to decide whether to redraw. Tapping a row's button sends a Message carrying the row
 * position to the handler.
 */
package com.galrero.pbmobile.customui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.galrero.pbmobile.R;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

public class PbZSZYDialogListViewAdapter extends BaseAdapter {

    public Context mContext;
    private Handler mHandler;

    public JSONArray mDatas;

    public JSONArray getDatas() {
        return mDatas;
    }

    public void setDatas(JSONArray mDatas) {
        this.mDatas = mDatas;
    }

    /**
     * Keyed by list position and filled only by setTv_status during getView, so it holds entries
     * just for rows that have been bound at least once.
     */
    private SparseArray<FlagBean> mArray_Flags;//flag1,flag3集合

    public static class FlagBean{
        public String flag1;
        public String flag3;

        public FlagBean(String flag1,String flag3){
            this.flag1 = flag1;
            this.flag3 = flag3;
        }
    }

    public PbZSZYDialogListViewAdapter(Context mContext, JSONArray mDatas, Handler handler) {
        this.mContext = mContext;
        this.mDatas = mDatas;//委托条件单列表数据
        this.mHandler = handler;

        this.mArray_Flags = new SparseArray<>();
    }

    public int getCount() {
        // mDatas must be non-null, or the list cannot ask for its size.
        return mDatas.size();
    }

    public JSONObject getItem(int index) {
        // The JSON string is parsed again on every call. The method returns null when the record
        // is null or its "conditionValue" is null or empty, and the setters below treat that as
        // "leave the fields blank".
        JSONObject mObject = (JSONObject) mDatas.get(index);
        String str = "";
        if (mObject != null) {
            str = mObject.getAsString("conditionValue");
        }
        if (!TextUtils.isEmpty(str)){
            JSONObject mObjectGet = (JSONObject) JSONValue.parse(str);
            return mObjectGet;
        }
        return null;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        // A fresh row inflates the layout and caches its child views in a ViewHolder tag. A
        // recycled row reuses the cached views instead of looking them up again.
        if (convertView == null) {
            synchronized (this) {
                mHolder = new ViewHolder();
                LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE); // 获取服务来填充布局
                convertView = mInflater.inflate(R.layout.pb_zszy_dialog_item, null);
                mHolder.tv_shuliang_value = (TextView) convertView.findViewById(R.id.tv_shuliang_value);
                mHolder.tv_zhisunjia_value = (TextView) convertView.findViewById(R.id.tv_zhisunjia_value);
                mHolder.tv_zhiyingjia_value = (TextView) convertView.findViewById(R.id.tv_zhiyingjia_value);
                mHolder.tv_zhuangtai_value = (TextView) convertView.findViewById(R.id.tv_zhuangtai_value);
                mHolder.btn_modify = (Button) convertView.findViewById(R.id.btn_modify);
                convertView.setTag(mHolder);
            }
        } else {
            mHolder = (ViewHolder)convertView.getTag();
        }

        //取第 position 条数据
        JSONObject mObject = getItem(position);
        //设置数量字段数据
        setTv_volume(mHolder,mObject);
        //设置止损价和止盈价字段数据
        setTv_ZSZY(mHolder,mObject);
        //根据position 设置委托条件单的状态
        setTv_status(mHolder,position);

        // A new listener is set on every bind because recycled rows move to new positions; the
        // listener must carry the current one.
        mHolder.btn_modify.setOnClickListener(new BtnListener(position, mHolder));
        return convertView;
    }

    /*
       根据position 设置委托条件单的状态
     */
    private void setTv_status(ViewHolder mHolder,int position) {
        // This reads the raw record rather than getItem, because flag1 and flag3 sit on the outer
        // record and not inside conditionValue.
        JSONObject mObject = (JSONObject) mDatas.get(position);
        //获取 flag1
        String flag1 = mObject.getAsString("flag1");
        //获取 flag3
        String flag3 = mObject.getAsString("flag3");

        String status = "";
        // The color stays pb_color1 for the triggered case and for unmatched flags. For example,
        // flag3 "22" with flag1 "4" gives the running label in pb_color3, while flag3 "25" gives
        // the triggered label in pb_color1. An empty flag3 with flag1 "2" matches no branch and
        // shows an empty label.
        int currentTextColor = R.color.pb_color1;
        /*
       条件单状态：
   显示“正在申报”：
        flag3=空时，flag1=1时；
        flag3=23时，flag1=4时；
        flag3=22时，flag1=3时。
   显示“运行”：
        flag3=21时，flag1=1时；
        flag3=22时，flag1=4时；
        flag3=22时，flag1=1时；
   显示“暂停”
        flag3=23时，flag1=3时；
   显示“异常”
        flag3=26，27，28 时；
   显示“已触发”
        flag3=24，25 时；
        */
        if (TextUtils.isEmpty(flag3) && "1".equals(flag1)) {
            status = "正在申报";
            currentTextColor = R.color.pb_color1;
        } else if ("23".equals(flag3) && "4".equals(flag1)) {
            status = "正在申报";
            currentTextColor = R.color.pb_color1;
        } else if ("22".equals(flag3) && "3".equals(flag1)) {
            status = "正在申报";
            currentTextColor = R.color.pb_color1;
        } else if ("21".equals(flag3) && "1".equals(flag1)) {
            status = "运行";
            currentTextColor = R.color.pb_color3;
        } else if ("22".equals(flag3) && "4".equals(flag1)) {
            status = "运行";
            currentTextColor = R.color.pb_color3;
        } else if ("22".equals(flag3) && "1".equals(flag1)) {
            status = "运行";
            currentTextColor = R.color.pb_color3;
        } else if ("23".equals(flag3) && "3".equals(flag1)) {
            status = "暂停";
            currentTextColor = R.color.pb_color1;
        } else if ("26".equals(flag3) || "27".equals(flag3) || "28".equals(flag3)) {
            status = "异常";
            currentTextColor = R.color.pb_color2;
        } else if ("24".equals(flag3) || "25".equals(flag3)) {
            status = "已触发";
        } else {
            status = "";
        }

        //集合存储，用于刷新时比较状态是否变化
        FlagBean flagBean = new FlagBean(flag1,flag3);
        // Each bind overwrites the entry for its position, so the stored flags are the ones last
        // drawn there.
        mArray_Flags.put(position,flagBean);

        mHolder.tv_zhuangtai_value.setTextColor(mContext.getResources().getColor(currentTextColor));
        mHolder.tv_zhuangtai_value.setText(status);
    }

    /*
       设置止损价和止盈价字段数据
     */
    private void setTv_ZSZY(ViewHolder mHolder,JSONObject mObject) {

        // Both fields are cleared first so that a recycled row never keeps the previous row's
        // prices when any lookup below returns early.
        mHolder.tv_zhisunjia_value.setText("");
        mHolder.tv_zhiyingjia_value.setText("");
        //判空
        if (mObject == null)
            return;

        //获取所有条件单 ConditionList
        JSONArray mArray = (JSONArray) mObject.get("ConditionList");
        if (mArray == null)
            return;

        //获取第一个条件单
        JSONObject mObjectCondition = (JSONObject) mArray.get(0);
        if (mObjectCondition == null)
            return;

        //获取第一个条件单的 PositionStop 节点
        JSONObject mObjectParameter = (JSONObject) mObjectCondition.get("PositionStop");
        if (mObjectParameter == null)
            return;

        //设置止损价
        String str_stop_loss_price = mObjectParameter.get("StopLossPrice").toString().trim();
        if (!TextUtils.isEmpty(str_stop_loss_price))
            mHolder.tv_zhisunjia_value.setText(str_stop_loss_price);

        //设置止盈价
        String str_stop_profit_price = mObjectParameter.get("StopProfitPrice").toString().trim();
        if (!TextUtils.isEmpty(str_stop_profit_price))
            mHolder.tv_zhiyingjia_value.setText(str_stop_profit_price);
    }

    /*
        设置数量字段数据
     */
    private void setTv_volume(ViewHolder mHolder,JSONObject mObject) {

        // Cleared first for the same reason as the price fields, since recycled rows keep their
        // old text.
        mHolder.tv_shuliang_value.setText("");
        //判空
        if (mObject == null)
            return;

        //获取 AttachObject
        JSONArray mArray = (JSONArray) mObject.get("AttachObject");
        if (mArray == null)
            return;

        //获取第一个对象
        JSONObject mObjectCondition = (JSONObject) mArray.get(0);

        if (mObjectCondition == null)
            return;

        // Volume may be any JSON value; its toString form is shown as it is.
        Object mObjVolume = mObjectCondition.get("Volume");
        if (mObjVolume != null)
            mHolder.tv_shuliang_value.setText(mObjVolume.toString());

    }

    /**
     * Caches a row's child views so that rebinding avoids repeated findViewById calls.
     */
    public static class ViewHolder {
        private TextView tv_shuliang_value;
        private TextView tv_zhisunjia_value;
        private TextView tv_zhiyingjia_value;
        private TextView tv_zhuangtai_value;
        private Button btn_modify;
    }

    /*
    *
    * 刷新数据的时候，根据委托单状态来刷新列表
    * */
    public void notifyDataSetChanged(JSONArray datas) {

        if (mArray_Flags == null) { //全局变量的条件单flag1，flag3 对象
            return;
        }

        // SparseArray keys are kept in ascending order, so walking down from the highest key
        // removes every position at or beyond the current count and stops at the first key below
        // it. For example, with a count of 3 and keys 0 to 4, keys 4 and 3 are removed and the
        // loop stops at 2.
        for (int i = mArray_Flags.size() - 1; i >= 0 && mArray_Flags.keyAt(i) >= getCount(); i--) {
            mArray_Flags.removeAt(i);
        }

        if (mArray_Flags.size() <= 0) {
            return;
        }

        // The comparison goes ahead only when every current position has saved flags, meaning all
        // rows have been drawn at least once.
        if (getCount() != mArray_Flags.size()) { //判断当前数据是否和历史数据对应position是否相等
            return;
        }

        // This walks the passed datas, not mDatas. An index with no saved flags is skipped, and a
        // null record ends the whole comparison.
        for (int index = 0;index < datas.size(); index ++) {

            JSONObject mObject = (JSONObject) datas.get(index);

            if (mObject == null) {
                return;
            }

            //获取 当前数据  flag1
            String new_flag1 = mObject.getAsString("flag1");
            //获取 当前数据  flag3
            String new_flag3 = mObject.getAsString("flag3");

            //获取 上次存储的 index 对应的 flag1
            FlagBean mFlagBean = mArray_Flags.get(index);
            if (mFlagBean == null) {
                continue;
            }
            String old_flag1 = mFlagBean.flag1;
            String old_flag3 = mFlagBean.flag3;

            // Saved entries with an empty flag1 are never compared. Otherwise a change in either
            // flag1 or flag3 triggers a redraw.
            if (!TextUtils.isEmpty(old_flag1)) { //旧数据 flag1 不为空

                if (!old_flag1.equals(new_flag1) || !TextUtils.equals(old_flag3, new_flag3)) { //新旧 flag 不同的情况

                    // This calls BaseAdapter's no-argument redraw, which rebuilds rows from mDatas
                    // and not from datas. It can run once for every changed row.
                    notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Holds the row position and holder from the bind that created it, so a click reports the row
     * that was on screen at that time.
     */
    class BtnListener implements View.OnClickListener {
        private int mPosition;
        private ViewHolder mViewHolder;

        public BtnListener(int position, ViewHolder holder) {
            mPosition = position;
            mViewHolder = holder;
        }

        @Override
        public void onClick(View view) {
            // The click is handled only when it comes from this holder's modify button.
            if(view == mViewHolder.btn_modify){

                if (mHandler == null){
                    return;
                }

                // The message comes from the handler's pool. The receiver tells it apart by its
                // what value and reads the row position from arg1.
                Message msg = mHandler.obtainMessage();
                msg.what = 100007;
                msg.arg1 = mPosition;
                mHandler.sendMessage(msg);
            }
        }
    }

}
