/*
 * Builds a menu of conditional-order entry types and re-registers the page's UI handler with the
 * trade data manager. It asks PbConTypeManager for three lists and fills three LinearLayouts, one
 * PbConEntryView per entity. A tap on an entry is forwarded to the hosting
 * PbConditionalOrderActivity, which opens the editor for that entity's id. The icon and text near
 * the bottom both open a help page.
 */
package com.galrero.pbmobile.trade.conditionalorder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrero.pbmobile.PbBaseThemeFragment;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.OneTimeClickListener;
import com.galrero.pbmobile.customui.PbDefaultUIHandler;
import com.galrero.pbmobile.trade.conditionalorder.model.PbConEntryEntity;
import com.galrero.pbmobile.trade.conditionalorder.model.PbConTypeManager;
import com.galrero.pbmobile.trade.conditionalorder.widgets.PbConEntryView;
import com.galrero.uimanager.data.PbJYDataManager;

import java.util.ArrayList;

public class PbOrderCreationFragment extends PbBaseThemeFragment {
    private static final String TAG = "PbOrderCreationFragment";
    View mView;

    /**
     * mBaseHandler is created here, and onResume and onHiddenChanged pass whatever mBaseHandler
     * holds to PbJYDataManager, so this must have run before they do.
     */
    private void initPageID() {
        mPagerId = 902304;
        mBaseHandler = new PbDefaultUIHandler();
        mOwner = mPagerId;
        mReceiver = mPagerId;
    }

    /**
     * Returns the same id that initPageID assigns to mPagerId, owner and receiver, so the two must
     * be changed together.
     */
    protected int getFragmentPagerId() {
        return 902304;
    }


    @Override
    public View initView() {
        mView = View.inflate(mActivity, R.layout.pb_con_order_creation_fragment, null);
        initPageID();
        LinearLayout llKaicang = mView.findViewById(R.id.kaicang_lv);
        LinearLayout llPingcang = mView.findViewById(R.id.pingcang_lv);
        LinearLayout llGaoji = mView.findViewById(R.id.gaoji_lv);

        PbConTypeManager manager = PbConTypeManager.getInstance();


        // Each list fills its own container; a null or empty list leaves that container with no
        // children.
        addView(manager.getKaicangList(), llKaicang);
        addView(manager.getPingcangList(), llPingcang);
        addView(manager.getGaojiList(), llGaoji);    //创建条件单列表

        final TextView tvOldConOrder = mView.findViewById(R.id.tv_old_con_order);
        // One OneTimeClickListener instance is shared by the icon and the text, and both open the
        // help page with the fixed type 1007.
        OneTimeClickListener oneClick = new OneTimeClickListener(v -> PbConditionHelpPageActivity.startActivity(getContext(), 1007));
        mView.findViewById(R.id.iv_old_con_order).setOnClickListener(oneClick);
        tvOldConOrder.setOnClickListener(oneClick);

        return mView;
    }

    @Override
    public void onThemeChanged() {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the switch to visible re-points PbJYDataManager at this page's handler; hiding does
        // not unregister it.
        if (!hidden) {
            PbJYDataManager.getInstance().setHandler(mBaseHandler);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        PbJYDataManager.getInstance().setHandler(mBaseHandler);
    }

    /**
     * Appends one entry view per entity in list order; existing children of the layout are kept.
     */
    private void addView(ArrayList<PbConEntryEntity> list, LinearLayout layout) {
        if (list != null && !list.isEmpty()) {
            for (PbConEntryEntity entry : list) {
                final PbConEntryView entryView = new PbConEntryView(mActivity);
                entryView.setData(entry);
                layout.addView(entryView);
                //设置点击事件
                entryView.setOnClickListener(new PbConEntryView.OnClickListener() {
                    @Override
                    public void onClick(View v, PbConEntryEntity entity) {
                        // Entities with id 999 are shown but taps on them do nothing.
                        if (entity.getId() == 999) {
                            return;
                        }
                        // Outside a PbConditionalOrderActivity host, the tap is ignored.
                        if (getActivity() instanceof PbConditionalOrderActivity) {
                            ((PbConditionalOrderActivity) getActivity()).gotoEditActivity(entity.getId());
                        }
                    }
                });
            }
        }
    }

}
