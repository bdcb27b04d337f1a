/*
 * Binds a list of QSGridViewBean items to grid cells, each showing a field name with its
 * percentage and a company name with its own percentage, each percentage colored by an up/down
 * flag. Cell size, colors, fonts and spacing come from the CustomData passed in, combined with
 * screen metrics from tdxAppFuncs. A ViewHolder stored as the view tag caches the four TextViews,
 * so reused cells skip the lookups. Each cell's click handler reads the list as it stands at click
 * time. It then either opens a local HTML page for the bean's ztId or notifies the root view with
 * the codes of the first getShowNum() beans plus the clicked index.
 */
package com.syvitix.HqCardViewUI;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvitix.AndroidCore.tdxAndroidCore;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxCallBackMsg;
import com.syvitix.tdxUtil.tdxLogOut;
import com.syvitix.tdxhqdg.R;

import java.text.DecimalFormat;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QSGridViewAdapter extends BaseAdapter {
    private List<QSGridViewBean> gridViewBeanList;
    private CustomData customData;

    private Context myContext;

    public QSGridViewAdapter(Context mContext, List<QSGridViewBean> beanList, CustomData customData) {
        this.gridViewBeanList = beanList;
        this.customData = customData;
        this.myContext = mContext;

    }

    /**
     * 重新填充数据
     */
    public void setData(List<QSGridViewBean> data) {
        // Only the reference is replaced, and the grid shows the new items after the caller
        // invokes notifyDataSetChanged, as with any BaseAdapter. Click handlers already attached
        // read this field when clicked, so they act on the new list at their old index.
        gridViewBeanList = data;
    }

    @Override
    public int getCount() {
        return gridViewBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return gridViewBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int index, View convertView, ViewGroup parent) {
        // 加载布局
        ViewHolder vh;
        if (convertView == null) {
            // Inflating with a null parent drops the layout's root parameters, so the size is set
            // below as AbsListView.LayoutParams, the type a GridView child takes. Size and
            // background are applied only when a cell is created, not when it is reused.
            convertView = LayoutInflater.from(myContext).inflate(R.layout.qsbk_grid_item_view, null);

            //设置高宽
            int itemRow = customData.getShowNum() / customData.getColumnNum();
            int itemHeight = (customData.getHeight() - (itemRow - 1) * customData.getVerSpace()) / itemRow;
            int edgeVRate = (int)(tdxAppFuncs.getInstance().GetVRate() * 0.75);
            // Screen width minus both side edges and the gaps between columns, split per column.
            // Example: width 1080, edge 20, horSpace 10 and 3 columns give (1080 - 40 - 20) / 3 =
            // 340. The truncated extras edgeHRate and edgeVRate are then added to width and
            // height.
            int itemWidth = (tdxAppFuncs.getInstance().GetWidth() - 2 * customData.getEdge() - ((customData.getColumnNum() - 1) * customData.getHorSpace())) / customData.getColumnNum();
            int edgeHRate = (int)(tdxAppFuncs.getInstance().GetHRate() * 0.5);
            convertView.setLayoutParams(new AbsListView.LayoutParams(itemWidth+edgeHRate, itemHeight+edgeVRate));
            convertView.setBackgroundColor(customData.getBackColor());
            //凭借控件复用
            vh = new ViewHolder();
            vh.fieldName = convertView.findViewById(R.id.item_field);
            vh.fieldZdf = convertView.findViewById(R.id.item_field_value);
            vh.companyName = convertView.findViewById(R.id.item_company_name);
            vh.companyZdf = convertView.findViewById(R.id.item_company_value);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        QSGridViewBean gridViewBean = gridViewBeanList.get(index);
        // For a null bean or a null field name, the texts are cleared, so a recycled cell does not
        // keep its previous texts.
        if (gridViewBean != null && gridViewBean.getFieldName() != null) {
            vh.fieldName.setText(gridViewBean.getFieldName());
            vh.fieldName.setTextColor(customData.getTxtColor());
            vh.fieldName.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_JZ(customData.getTxtFont().m_fSize));
            // Fresh margin params are set on each bind: getSpace2() above the name, getSpace1()
            // above and below the value, and getEdge1() to the right of the company name.
            LinearLayout.LayoutParams fieldNameLayoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            fieldNameLayoutParams.setMargins(0, customData.getSpace2(), 0, 0);
            vh.fieldName.setLayoutParams(fieldNameLayoutParams);

            // Two decimals with at least one integer digit, then '%': 1.5 becomes "1.50%" and
            // -0.234 becomes "-0.23%".
            DecimalFormat df = new DecimalFormat("#0.00");
            String fieldZdf = df.format(gridViewBean.getFieldZdf()) + "%";
            vh.fieldZdf.setText(fieldZdf);
            vh.fieldZdf.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_JZ(customData.getZdfFont().m_fSize));
            // Flag 1 picks the up color and flag 2 the down color; any other value keeps the level
            // color.
            int fieldColor = customData.getLevelColor();
            if(gridViewBean.getFieldUpFlag() == 1){
                fieldColor = customData.getUpColor();
            }
            if(gridViewBean.getFieldUpFlag() == 2){
                fieldColor = customData.getDownColor();
            }
            vh.fieldZdf.setTextColor(fieldColor);

            LinearLayout.LayoutParams fieldZdfLayoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            fieldZdfLayoutParams.setMargins(0, customData.getSpace1(), 0, customData.getSpace1());
            vh.fieldZdf.setLayoutParams(fieldZdfLayoutParams);

            vh.companyName.setText(gridViewBean.getCompanyName());
            vh.companyName.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_JZ(customData.getSubTxtFont().m_fSize));
            vh.companyName.setTextColor(customData.getSubTxtColor());
            LinearLayout.LayoutParams companyNameLayoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            companyNameLayoutParams.setMargins(0, 0, customData.getEdge1(), 0);
            vh.companyName.setLayoutParams(companyNameLayoutParams);

            String companyZdf = df.format(gridViewBean.getCompanyZdf()) + "%";
            vh.companyZdf.setText(companyZdf);
            vh.companyZdf.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_JZ(customData.getSubTxtFont().m_fSize));
            int companyColor = customData.getLevelColor();
            if(gridViewBean.getCompanyUpFlag() == 1){
                companyColor = customData.getUpColor();
            }
            if(gridViewBean.getCompanyUpFlag() == 2){
                companyColor = customData.getDownColor();
            }
            vh.companyZdf.setTextColor(companyColor);
        } else {
            vh.fieldName.setText("");
            vh.fieldZdf.setText("");
            vh.companyName.setText("");
            vh.companyZdf.setText("");
        }

        // The listener is replaced on every bind, so a reused cell acts on the index it was last
        // bound to, which the anonymous class captures through the final parameter.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tdxLogOut.i("tdx", "UIHqLHBView onItemClick position：" + index);
                if (gridViewBeanList == null)
                    return;

                QSGridViewBean gridViewBean = gridViewBeanList.get(index);
                if(gridViewBean == null){
                    return;
                }

                String ztId = gridViewBean.getZtId();
                // With a non-empty ztId, tdxFuncCall gets the field name as title and a file URL
                // under the user path with ztId as query parameter. Otherwise the else branch
                // notifies the root view.
                if(ztId != null && !ztId.isEmpty()){
                    JSONObject jsonFouceJPushParam = new JSONObject();
                    String targetUrl = "file:///" + tdxAndroidCore.GetUserPath() + "webApp/app/find/page_find_index_zttzxq.html?ztid=" + ztId;
                    try {
                        jsonFouceJPushParam
                                .put("OpenName", gridViewBean.getFieldName())
                                .put("OpenUrl", targetUrl)
                                .put("OpenType", "native");
                        tdxAppFuncs.getInstance().tdxFuncCall("", "tdxOpenUrl", jsonFouceJPushParam.toString(), null);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else{
                    try {
                        tdxCallBackMsg mInfo = new tdxCallBackMsg("GGVIEW");
                        JSONArray mbodyArray = new JSONArray();
                        // Collects zqdm, ZQNAME and setcode for the first getShowNum() beans in
                        // list order, so the message carries that whole set and, added next, the
                        // clicked index.
                        for (int i = 0; i < customData.getShowNum(); i++) {
                            QSGridViewBean gridViewBean1 = gridViewBeanList.get(i);
                            JSONObject mbody = new JSONObject();
                            mbody.put("zqdm", gridViewBean1.getFieldCode());
                            mbody.put("ZQNAME", gridViewBean1.getFieldName());
                            mbody.put("setcode", gridViewBean1.getFieldSetCode());
                            mbodyArray.put(mbody);
                        }
                        mInfo.SetParam(mbodyArray);
                        mInfo.SetParam(index);
                        tdxAppFuncs.getInstance().GetRootView().SendNotify(268496899, 0, mInfo.GetMsgString(), 0);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        return convertView;
    }

    // 控件复用
    class ViewHolder {
        TextView fieldName;  // 行业名称
        TextView fieldZdf;   // 涨跌幅
        TextView companyName;  // 公司
        TextView companyZdf;  // 涨跌
    }

}
