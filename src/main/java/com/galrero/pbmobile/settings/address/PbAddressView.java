/*
 * Builds a vertical list with one row per supported trading type, showing the server that type's
 * logged-in account is connected to and the server that would be chosen, and opening
 * PbTradeAddressSelectActivity for that type when its choice area is tapped. The constructor reads
 * the trade-server JSON through the trade-speed module, then loads history accounts for the
 * current address mode, and only then builds the rows, because each row reads both. refreshViews
 * can be called again later to rebuild every row from scratch.
 */
package com.galrero.pbmobile.settings.address;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.commutils.platModule.PbModuleObject;
import com.galrero.pbkit.PbKitMain;
import com.galrero.pbmobile.PbMobileApplication;
import com.galrero.pbmobile.R;
import com.galrero.tradespeedunit.PbTradeSpeedService;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbJYAccountDataManager;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.PbUser;

import java.util.ArrayList;

import net.minidev.json.JSONObject;

public class PbAddressView extends LinearLayout {
    private Context mContext;

    /**
     * Server configuration read once at construction; used only as the fallback source for a row's
     * chosen-site label when no history account exists for that type.
     */
    private JSONObject mtradeServerJobj;

    public PbAddressView(Context context) {
        this(context, null);
    }

    public PbAddressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PbAddressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        // prepareData must run before initView, because addChildView reads mtradeServerJobj while
        // the rows are being built.
        prepareData();
        initView();
    }

    private void prepareData() {
        PbModuleObject tradeSpeedModuleObj = new PbModuleObject();
        // The module is looked up by name and handed back through tradeSpeedModuleObj.mModuleObj,
        // which is then cast to the service passed to readTradeServer.
        PbKitMain.getInstance().queryModule("PbModuleTradeSpeed", 0, tradeSpeedModuleObj);
        PbTradeSpeedService mTrandeSpeedService = (PbTradeSpeedService) tradeSpeedModuleObj.mModuleObj;
        mtradeServerJobj = PbAddressUtils.readTradeServer(mTrandeSpeedService);
    }

    private void initView() {
        setOrientation(LinearLayout.VERTICAL);
        // The mode defaults to PBFILE_MODE_ZS when none is saved; history accounts are loaded for
        // this mode, so the rows reflect the mode active at creation.
        String appServerMode = PbPreferenceEngine.getInstance().getString("MySettingConfig", "pref_key_app_address_mode", "PBFILE_MODE_ZS");
        PbJYAccountDataManager.getInstance().initHistoryAccountData(mContext, appServerMode);
        refreshViews();
    }

    public void refreshViews() {
        // Clearing first keeps repeated calls from stacking duplicate rows.
        removeAllViews();
        ArrayList<String> array = PbGlobalData.getInstance().getJYSupportTypeArray();
        for (int i = 0; i < array.size(); i++) {
            // Only the first row shows its divider; for types [A, B], only A's row makes
            // pb_divider visible.
            addChildView(array.get(i), i == 0 ? true : false);
        }
    }

    private void addChildView(final String tradeType, boolean isFirst) {
        View itemView = View.inflate(mContext, R.layout.pb_address_view, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(itemView, params);
        if (isFirst) {
            View divider = itemView.findViewById(R.id.pb_divider);
            divider.setVisibility(VISIBLE);
        }

        TextView clickTypeTextView = itemView.findViewById(R.id.tv_type);
        String typeName = PbAddressUtils.getTradeTypeName(tradeType);
        String display = String.format("%s交易当前连接站点:", typeName);
        clickTypeTextView.setText(display);

        TextView clickIpTextView = itemView.findViewById(R.id.tv_ip);
        String display2;
        // The current-site label is filled only when an account of this type exists and the first
        // one's trade data is logged in; otherwise it keeps the layout's own text.
        ArrayList<Integer> cidArray = PbJYDataManager.getInstance().getCidArrayFromLoginType(tradeType);
        if (cidArray.size() > 0) {
            PbUser user = PbJYDataManager.getInstance().getUserByCid(cidArray.get(0));
            PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData(user.getCid());
            if (tradeData != null && tradeData.mTradeLoginFlag) {
                String clickIP = user.getTradeServerIP();
                clickIP = PbAddressUtils.convertIPAddress(clickIP);
                clickIpTextView.setText(clickIP);
            }
        }

        TextView clickChooseTypeTextView = itemView.findViewById(R.id.tv_type_choose);
        display2 = String.format("选择%s交易站点:", typeName);
        clickChooseTypeTextView.setText(display2);
        TextView clickChooseIpTextView = itemView.findViewById(R.id.tv_ip_choose);
        // The chosen-site label prefers the server name of the first history account for this
        // type, falls back to the first node name in the server JSON, and keeps the layout's text
        // if that is null.
        ArrayList<PbUser> userlist = PbJYAccountDataManager.getInstance().getAccountListByLoginType(tradeType);
        if (userlist != null && userlist.size() > 0) {
            PbUser user = userlist.get(0);
            String clickChooseIP = user.getTradeServerName();
            clickChooseIpTextView.setText(clickChooseIP);
        } else {
            String chooseIP = PbAddressUtils.getNode1Name(mtradeServerJobj, tradeType);
            if (chooseIP != null) {
                clickChooseIpTextView.setText(chooseIP);
            }
        }

        LinearLayout typeChoose = itemView.findViewById(R.id.pb_ll_choose);
        // tradeType is captured by the listener so each row opens the selector for its own type.
        typeChoose.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.putExtra("TRADE_TYPE", tradeType);
            intent.setClass(PbMobileApplication.getInstance(), PbTradeAddressSelectActivity.class);
            mContext.startActivity(intent);
        });
    }
}
