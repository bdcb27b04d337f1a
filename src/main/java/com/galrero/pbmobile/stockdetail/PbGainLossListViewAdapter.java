/*
 * Adapter that shows profit analysis records as rows of four themed text fields: price to three
 * decimals, syl and rate as percentages, and sy to two decimals. The list can be replaced with
 * setLists, but this class does not notify the view afterwards.
 */
package com.galrero.pbmobile.stockdetail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galrero.hqunit.data.PbProfitRecord;
import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.theme.PbThemeManager;

import java.util.List;

/**
 * 个股期权持仓盈亏分析分页数据
 */
public class PbGainLossListViewAdapter extends BaseAdapter {

    private Context mContext;

    /**
     * Must be non-null, since getCount and getView read it directly.
     */
    private List<PbProfitRecord> lists;

    public List<PbProfitRecord> getLists() {
        return lists;
    }

    public void setLists(List<PbProfitRecord> lists) {
        this.lists = lists;
    }

    public PbGainLossListViewAdapter(Context context, List<PbProfitRecord> lists) {
        super();
        mContext = context;
        this.lists = lists;
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the row position as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call, and convertView is never reused.
        View view = inflater.inflate(R.layout.pb_hq_detail_gain_loss_listview_item, null);
        TextView tvAnalysis1 = (TextView) view.findViewById(R.id.tv_gain_loss_analysis_tv1);
        TextView tvAnalysis2 = (TextView) view.findViewById(R.id.tv_gain_loss_analysis_tv2);
        TextView tvAnalysis3 = (TextView) view.findViewById(R.id.tv_gain_loss_analysis_tv3);
        TextView tvAnalysis4 = (TextView) view.findViewById(R.id.tv_gain_loss_analysis_tv4);

        PbProfitRecord item = lists.get(position);

        // 修改分割线颜色
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(view, R.id.pb_qq_detail_gain_loss_line, "c_5_18");

        // Formatting uses the default locale; for example, a price of 3.14159 shows as "3.142".
        tvAnalysis1.setText(String.format("%.3f", item.price));
        // The ratio is scaled to a percent; for example, syl 0.1234 becomes "12.34%". rate is
        // formatted the same way.
        tvAnalysis2.setText(String.format("%.2f%s", item.syl * 100f, "%"));
        tvAnalysis3.setText(String.format("%.2f", item.sy));
        tvAnalysis4.setText(String.format("%.2f%s", item.rate * 100f, "%"));

        // 修改字体颜色
        tvAnalysis1.setTextColor(PbThemeManager.getInstance().getColorById("c_21_1"));
        tvAnalysis2.setTextColor(PbThemeManager.getInstance().getColorById("c_21_1"));
        tvAnalysis3.setTextColor(PbThemeManager.getInstance().getColorById("c_21_1"));
        tvAnalysis4.setTextColor(PbThemeManager.getInstance().getColorById("c_21_1"));

        // 修改背景颜色
        view.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_5_9"));

        return view;
    }
}
