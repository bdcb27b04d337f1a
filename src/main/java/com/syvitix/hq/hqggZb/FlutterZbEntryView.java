/*
 * Hosts a Flutter IndexSelectPage inside a native view and reports the page's choices through
 * OnZbListener. InitData stores the view type, assist slot and indicator settings.
 * CreateFlutterView packs them into the launch bundle and builds the page, and ProcessFlutterMsg
 * turns page messages into OnXzZbClick calls. The constructor subscribes to three app-wide
 * messages that onSendOper handles: close, activate and deactivate. ExitView removes those
 * subscriptions and tears down the page, so each instance needs one ExitView to balance its
 * constructor.
 */
package com.syvitix.hq.hqggZb;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.UIViewManage;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.Control.IRegWebInterface;
import com.syvitix.hq.tdxGlobalFuncs.UtilFunc;

import org.json.JSONObject;

public class FlutterZbEntryView implements IRegWebInterface {
    private Handler mHandler;
    private Context mContext;
    private UIViewBase mFlutterViewBase;
    private String mSzViewType = "";
    /**
     * Stays at 2 until InitData replaces it. A nonzero slot launches the page with nMode 2, and
     * zero launches it with nMode 1.
     */
    private int mZbAssit = 2;
    private int mZbType = 0;
    private String mszAcCode = "";
    private boolean mbViewHp = false;
    private OnZbListener mOnZbListener;

    public FlutterZbEntryView(Handler handler, Context context) {
        mHandler = handler;
        mContext = context;
        tdxAppFuncs.getInstance().RegisterSubscribeObj(this, "tdxCloseDialog", "");
        tdxAppFuncs.getInstance().RegisterSubscribeObj(this, "TdxFlutterDialogActivity", "");
        tdxAppFuncs.getInstance().RegisterSubscribeObj(this, "TdxFlutterDialogUnActivity", "");
    }

    private void UnRegisterSubscribe() {
        tdxAppFuncs.getInstance().UnRegisterSubscribeObj(this, "tdxCloseDialog");
        tdxAppFuncs.getInstance().UnRegisterSubscribeObj(this, "TdxFlutterDialogActivity");
        tdxAppFuncs.getInstance().UnRegisterSubscribeObj(this, "TdxFlutterDialogUnActivity");
    }

    public void InitData(String szViewType, int nZbAssit, JSONObject zbInfo, boolean bHp) {
        mSzViewType = szViewType;
        mZbAssit = nZbAssit;
        mbViewHp = bHp;
        mZbType = 0;
        mszAcCode = "";
        if (zbInfo != null) {
            // The keys come from the slot number. For nZbAssit = 2 the code is read from key "2"
            // and the type from "zbType2", falling back to an empty string and 0.
            mszAcCode = zbInfo.optString("" + nZbAssit, "");
            mZbType = zbInfo.optInt("zbType" + nZbAssit, 0);
        }
    }

    /**
     * The page parameters are read from the fields only here, so InitData has to come first, and a
     * later InitData does not change a page already built.
     */
    public View CreateFlutterView() {
        Bundle bundle = new Bundle();
        JSONObject flutterParam = new JSONObject();
        try {
            flutterParam.put("route", "IndexSelectPage");
            flutterParam.put("ctrlType", mSzViewType);
            flutterParam.put("nMode", mZbAssit != 0 ? 2 : 1);
            flutterParam.put("zbName", mszAcCode);
            flutterParam.put("assit", mZbAssit);
            flutterParam.put("zbType", mZbType);
            flutterParam.put("horizontal", mbViewHp ? 1 : 0);
            // Width is the device's shorter side converted from pixels to dip. A JSON failure in
            // this block is swallowed, and the keys after it are left unset.
            flutterParam.put("width", UtilFunc.Px2dip(mContext,
                    tdxAppFuncs.getInstance().GetShortSide()));
        } catch (Exception e) {
        }
        bundle.putString("tdxFlutterRunParam", flutterParam.toString());
        bundle.putString("tdxFlutterRoute", "IndexSelectPage");
        // The same bundle goes to creation and to setBundleData. The view is initialised and
        // activated before the OEM listener is attached.
        mFlutterViewBase = UIViewManage.CreateViewBase(mContext,
                839450624, bundle);
        mFlutterViewBase.setBundleData(bundle);
        mFlutterViewBase.InitView(mHandler, mContext);
        mFlutterViewBase.tdxActivity();
        mFlutterViewBase.SetTdxViewOemListener(new UIViewBase.tdxViewOemListener() {
            @Override
            public String onOemNotify(JSONObject oemData) {
                ProcessFlutterMsg(oemData);
                return "";
            }
        });
        View fv = mFlutterViewBase.GetShowView();
        // When the page produced no view, a centred red error text is returned instead, so the
        // caller always receives a non-null View.
        if (fv == null) {
            TextView tv = new TextView(mContext);
            fv = tv;
            tv.setTextColor(Color.RED);
            tv.setText("Flutter创建失败");
            tv.setTextSize(23);
            tv.setGravity(Gravity.CENTER);
        }
        return fv;
    }

    public void ExitView() {
        UnRegisterSubscribe();
        // Null when CreateFlutterView was never called; in that case only the subscriptions are
        // removed.
        if (mFlutterViewBase != null) {
            mFlutterViewBase.tdxUnActivity();
            mFlutterViewBase.ExitView();
        }
    }


    /**
     * Only MT_FlutterToViewBase messages whose PARAM0 is tdxHqggSetCtrlZb are acted on. A missing
     * MSGTYPE makes getString throw, and the message is dropped without notice.
     */
    private void ProcessFlutterMsg(JSONObject data) {
        if (data == null)
            return;
        try {
            String szMsgType = data.getString("MSGTYPE");
            if (UtilFunc.ContentEquals("MT_FlutterToViewBase", szMsgType)) {
                String szFunc = data.optString("PARAM0");
                String szParam = data.optString("PARAM1");
                if (UtilFunc.ContentEquals(szFunc, "tdxHqggSetCtrlZb")) {
                    HqggSetCtrlZb(szParam);
                }
            }
        } catch (Exception e) {
        }
    }

    private void CloseView() {
        if (mOnZbListener != null) {
            mOnZbListener.OnClose();
        }
    }

    /**
     * PARAM1 must be a JSON object string. Its ctrlType, assit and code are passed to OnXzZbClick,
     * and malformed JSON or an unset listener means nothing is reported.
     */
    private void HqggSetCtrlZb(String szParam) {
        if (UtilFunc.IsEmpty(szParam)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(szParam);
            String szCode = jsonObject.optString("code");
            String szCtrlType = jsonObject.optString("ctrlType","");
           int nZbType = jsonObject.optInt("zbType");
            int nAssit = jsonObject.optInt("assit");
            if (mOnZbListener != null) {
                mOnZbListener.OnXzZbClick(szCtrlType, nAssit, szCode);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onSendOper(String szId, String msgName, String msgData) {
        // Activation messages reach the hosted page only after CreateFlutterView has built it.
        if (UtilFunc.ContentEquals(msgName, "tdxCloseDialog")) {
            CloseView();
        } else if (UtilFunc.ContentEquals(msgName, "TdxFlutterDialogActivity")) {
            if (mFlutterViewBase != null)
                mFlutterViewBase.tdxActivity();
        } else if (UtilFunc.ContentEquals(msgName, "TdxFlutterDialogUnActivity")) {
            if (mFlutterViewBase != null)
                mFlutterViewBase.tdxUnActivity();
        }
    }

    public void SetOnZbListener(OnZbListener zbListener) {
        mOnZbListener = zbListener;
    }

    @Override
    public int GetRegWebType() {
        return 2;
    }

    public interface OnZbListener {
        void OnClose();

        void OnXzZbClick(String szIndexType, int nZbAssit, String zbName);

        void OnRefreshZb(String szViewType, int nZbAssit);
    }
}
