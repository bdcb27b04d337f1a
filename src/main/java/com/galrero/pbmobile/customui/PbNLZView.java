/*
 * Hosts a contract list that updates from pushed data. It inflates a layout and adds to its
 * container a PbPushUpdateView bound to the caller's data input. Each row binds the item layout's
 * name, code, price and change views to field IDs. Pushed contract lists, data refreshes and theme
 * changes are all forwarded to that push view.
 */
package com.galrero.pbmobile.customui;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.push.PbBindFieldsAdapter;
import com.galrero.pbmobile.customui.push.PbFieldPair;
import com.galrero.pbmobile.customui.push.PbPushDataInput;
import com.galrero.pbmobile.customui.push.PbPushUpdate;
import com.galrero.pbmobile.customui.push.PbPushUpdateView;
import com.galrero.uimanager.data.PbTopRankData;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;

public class PbNLZView extends LinearLayout implements AdapterView.OnItemClickListener, PbPushUpdate {

    protected Context mContext;
    private View mView;
    private DisplayMetrics mScreenSize;
    PbPushUpdateView pushUpdateView;
    PbPushDataInput<PbTopRankData> inputData;

    /**
     * The input has to be supplied here, because initView hands it to the push view during
     * construction.
     */
    public PbNLZView(Context context, PbPushDataInput<PbTopRankData> inputData) {
        super(context);

        mContext = context;
        this.inputData = inputData;

        initData();
        initView(context);
    }

    private void initData() {
        mScreenSize = PbViewTools.getScreenSize(mContext);

    }

    private void initView(Context context) {
        LayoutInflater mInfalter = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = mInfalter.inflate(R.layout.pb_hq_detail_zhishu_recycleview, null);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mView.setLayoutParams(params);

        setFocusable(true);
        setFocusableInTouchMode(true);

        // The container is cast to LinearLayout, and the push view is added to it below.
        LinearLayout ll = mView.findViewById(R.id.pb_zq_trade_cc_listview);

        PbBindFieldsAdapter provider = new PbBindFieldsAdapter(R.layout.pb_hq_expand_child_item, getFields());
        pushUpdateView = new PbPushUpdateView(getContext(), provider);
        pushUpdateView.setContracts(inputData);

        ll.addView(pushUpdateView);

        mView.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_1"));

        addView(mView);

        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setLayoutParams(param);
    }

    /**
     * Each pair maps a view id in the row layout to a field ID. The name and code pairs pass false
     * as a third argument, and the price and change pairs use the two-argument form.
     */
    private ArrayList<PbFieldPair> getFields() {
        ArrayList<PbFieldPair> fieldset = new ArrayList<>();
        fieldset.add(new PbFieldPair(R.id.tv_child_name, 12, false));
        fieldset.add(new PbFieldPair(R.id.tv_child_code, 10, false));
        fieldset.add(new PbFieldPair(R.id.tv_child_price, 5));
        fieldset.add(new PbFieldPair(R.id.tv_child_zdf, 23));

        return fieldset;
    }

    /**
     * The list argument is not read. The push view refreshes from its own bound input.
     */
    public void updateData(ArrayList<PbTopRankData> list) {
       pushUpdateView.updateData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {

    }

    @Override
    public void onContractsPush(ArrayList<PbCodeInfo> codeslist) {
        pushUpdateView.onContractsPush(codeslist);
    }

    /**
     * Forwards to the push view so its rows repaint with the current theme colors.
     */
    public void onThemeChanged() {
        if (pushUpdateView != null) {
            pushUpdateView.onThemeChanged();
        }
    }


}
