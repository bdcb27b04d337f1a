/*
 * Shows a popup list of the gold contracts that can be traded, in the order of the gold config
 * list. Before display, each entry gets its name, group flag and group offset from the quote name
 * table. A tap on a row sends message 100032 to the caller's handler with the row index under
 * "pos", then closes the popup. changeBackground dims the host Activity window, and the dismiss
 * listener sets it back to full opacity.
 */
package com.galrero.pbmobile.customui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbNameTableItem;
import com.galrero.pbkit.config.system.PbGoldConfigBean;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.trade.adapter.PbGoldListAdapter;

import java.util.ArrayList;

public class PbGoldHYPopWindow extends PopupWindow {
    private View mHYView;
    private ListView mHYListView;
    private PbGoldListAdapter mHYAdapter;
    private Context mContext;

    private Handler mHandler;
    private ArrayList<PbCodeInfo> mHYCodeArray;

    /**
     * The context must be an Activity for changeBackground to work, since it is cast to one there.
     */
    public PbGoldHYPopWindow(Context context, View.OnClickListener listener, Handler handler) {
        mContext = context;
        mHandler = handler;

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mHYView = inflater.inflate(R.layout.pb_jy_search_pop, null);
        WindowManager m = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);

        setContentView(mHYView);
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setFocusable(true);

        // Any dismissal, including the one after a row tap, restores full opacity, so callers dim
        // with changeBackground(true) when they show the popup.
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                changeBackground(false);
            }
        });

        mHYListView = (ListView) mHYView.findViewById(R.id.zq_shijailist);

        mHYCodeArray = PbGoldConfigBean.getInstance().getGoldCanTradeList();

        // Sets the fields on the entries of the list returned by the config; entries without a
        // name-table item keep the values they had.
        for (int i = 0; i < mHYCodeArray.size(); i++) {
            PbCodeInfo codeInfo = mHYCodeArray.get(i);
            PbNameTableItem nameTableItem = PbHQDataManager.getInstance().getNameTableItem(
                    codeInfo.MarketID, codeInfo.ContractID);
            if (nameTableItem != null) {
                codeInfo.ContractName = nameTableItem.ContractName;
                codeInfo.GroupFlag = nameTableItem.GroupFlag;
                codeInfo.GroupOffset = nameTableItem.GroupOffset;
            }
        }

        mHYAdapter = new PbGoldListAdapter(mContext, mHYCodeArray);
        mHYListView.setAdapter(mHYAdapter);
        mHYListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The index is a position in mHYCodeArray, so the handler can map it back to a
                // code in the tradable-list order.
                Message msg = mHandler.obtainMessage();
                msg.what = 100032;
                Bundle data = new Bundle();
                // putInt after setData still reaches the message, because the message holds this
                // same Bundle object.
                msg.setData(data);
                data.putInt("pos", position);
                mHandler.sendMessage(msg);
                // Triggers the dismiss listener, which restores the window alpha.
                dismiss();
            }
        });
    }

    /**
     * Returns this for chaining; true sets the host window alpha to 0.5, false sets it to 1, and a
     * null context makes it a no-op.
     */
    public PbGoldHYPopWindow changeBackground(boolean flag) {
        if (mContext == null) {
            return this;
        }
        if (flag) {
            backgroundAlpha((Activity) mContext, 0.5f);
        } else {
            backgroundAlpha((Activity) mContext, 1f);
        }
        return this;
    }

    private void backgroundAlpha(Activity context, float bgAlpha) {

        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        // FLAG_DIM_BEHIND is added on each call and is not cleared here, even when alpha goes back
        // to 1.
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

    /**
     * Forwards the highlighted row index to the adapter; it does nothing if the adapter is not yet
     * built.
     */
    public void setSelection(int hyPos) {
        if (null != mHYAdapter) {
            mHYAdapter.setSelection(hyPos);
        }
    }
}
