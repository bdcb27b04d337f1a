/*
 * Reads the broker's login modes from a JSON array and offers their descriptions in a list dialog,
 * passing the tapped mode to a listener. SetLoginModeByJsonString must run before showDialog, and
 * each call replaces the modes read before.
 */
package com.syvitix.jyView;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.jyViewV2.CfgDefine.tdxV2QsTradeInfo;

import org.json.JSONArray;

import java.util.ArrayList;

/** Choice of the account type (login mode) among the broker's modes. */
public class UIJyXzZhlxView {

    public interface OnChooseZhlxListener {
        void OnChoose(tdxV2QsTradeInfo.tdxLoginMode loginMode);
    }

    private final Context mContext;
    private OnChooseZhlxListener mListener = null;
    private final ArrayList<tdxV2QsTradeInfo.tdxLoginMode> mModes = new ArrayList<tdxV2QsTradeInfo.tdxLoginMode>();

    public UIJyXzZhlxView(Context context) {
        mContext = context;
    }

    /** [[type, description, host type mask],..] */
    public void SetLoginModeByJsonString(String strJson) {
        // Because the list is cleared first, a failed parse keeps only the modes read before the
        // error. For example, an array whose third entry is not an array yields two modes.
        mModes.clear();
        try {
            JSONArray ja = new JSONArray(strJson);
            for (int i = 0; i < ja.length(); i++) {
                mModes.add(new tdxV2QsTradeInfo.tdxLoginMode(ja.getJSONArray(i)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void SetOnChooseZhlxListener(OnChooseZhlxListener listener) {
        mListener = listener;
    }

    public void showDialog() {
        String[] names = new String[mModes.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = mModes.get(i).mstrZhDes;
        }
        Context ctx = tdxAppFuncs.getInstance().getMainActivity() != null ? tdxAppFuncs.getInstance().getMainActivity() : mContext;
        new AlertDialog.Builder(ctx).setTitle("选择账号类型").setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mListener != null) {
                    // which indexes mModes directly, because the names array was built from it in
                    // the same order.
                    mListener.OnChoose(mModes.get(which));
                }
            }
        }).show();
    }
}
