/*
 * Shows a mobileFxt control inside a vertical LinearLayout as a UIViewBase view, and acts on three
 * callback messages. "refreshview" sets the stock and refreshes, "MT_HQ_WeexChangeFxtZq" switches
 * the control to a ZQAction, and "MT_HQ_WeexSetFxtZb" previews a Zb code in pane 0 or 1. The
 * constructor saves the Zb codes stored in the ini file for both panes. On ExitView, if a preview
 * was applied, those saved codes are put back into the control and the ini file, and the native
 * preview is cleared.
 */
package com.syvitix.hq.weexView;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.View.mobileFxt;
import com.syvitix.hq.tdxGlobalFuncs.IniFileFunc;
import com.syvitix.hq.tdxGlobalFuncs.NativeFunc;
import com.syvitix.hq.tdxGlobalFuncs.UtilFunc;
import com.syvitix.hq.tdxStruct.HqStruct;
import com.syvitix.tdxUtil.tdxLogOut;

import org.json.JSONObject;

public class WeexFxtView extends UIViewBase
{
    private LinearLayout mlayout = null;
    private mobileFxt mCtrlFxt = null;

    private String mszZqdm = "";
    private String mszZqmc = "";
    private int mSetcode = 0;
    /**
     * Set only when a preview request is applied. ProcessExit restores the panes only when this is
     * true.
     */
    private boolean mbPreviewZB = false;    // 预览过指标时，视图退出时恢复副图指标
    /**
     * Both are read in the constructor, before any preview, so they keep the pane 0 and pane 1
     * codes in effect when the view opened.
     */
    private HqStruct.ZbInfo mZbInFileAssit0 = null;
    private HqStruct.ZbInfo mZbInFileAssit1 = null;

    public WeexFxtView(Context context)
    {
        super(context);

        mZbInFileAssit0 = new HqStruct.ZbInfo(IniFileFunc.GetFxtZbAcCode(0), 0);
        mZbInFileAssit1 = new HqStruct.ZbInfo(IniFileFunc.GetFxtZbAcCode(1), 1);
    }

    @Override
    public View InitView(final Handler pHandler, final Context context) {
        // The base InitView runs before the control is built with nNativeViewPtr.
        super.InitView(pHandler, context);

        mHandler = pHandler;
        mlayout = new LinearLayout(context);
        mlayout.setOrientation(LinearLayout.VERTICAL);
        SetShowView(mlayout);

        mCtrlFxt = new mobileFxt(context);
        mCtrlFxt.InitControl(View.generateViewId(), nNativeViewPtr, pHandler, context, this);
        mCtrlFxt.SetToNoTapUI();//隐藏Tap界面
        mCtrlFxt.SetShowRcNum(2);
        LinearLayout.LayoutParams clayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mlayout.addView(mCtrlFxt, clayoutParams);
        return mlayout;
    }

    @Override
    public int onNotify(final int eventId, final tdxParam param, final long pluginId)
    {
        return super.onNotify(eventId, param, pluginId);
    }

    @Override
    public int SendCallBackMsg(JSONObject jsonObject)
    {
        // Returns -1 only for null input. Any other message, including unknown types, returns 1.
        if(jsonObject==null)
            return -1;
        String szMsgType = jsonObject.optString("MSGTYPE");
        if(UtilFunc.ContentEquals(szMsgType, "refreshview"))
        {
            ProcessMsgRefresh(jsonObject);
        }
        else if(UtilFunc.ContentEquals(szMsgType, "MT_HQ_WeexChangeFxtZq"))
        {   // 切换标签
            ProcessMsgWeexChangeFxtZq(jsonObject);
        }
        else if(UtilFunc.ContentEquals(szMsgType, "MT_HQ_WeexSetFxtZb"))
        {   // 临时显示指标
            ProcessMsgWeexSetFxtZb(jsonObject);
        }
        return 1;
    }

    private void ProcessMsgRefresh(JSONObject jsonObject)
    {
        if(jsonObject != null)
        {
            // Missing fields default to "" and 0; the control is updated only once InitView has
            // created it.
            mszZqdm = jsonObject.optString("zqdm", "");
            mszZqmc = jsonObject.optString("zqname", "");
            mSetcode = jsonObject.optInt("domain", 0);
            if (mCtrlFxt != null) {
                mCtrlFxt.SetHqCtrlStkInfoEx(mszZqdm, mszZqmc, mSetcode);
                mCtrlFxt.CtrlRefresh();
            }
        }
    }

    private void ProcessMsgWeexChangeFxtZq(JSONObject jsonObject)
    {   // 切换标签
        if(jsonObject != null)
        {
            // PARAM0 holds the parameters as a JSON string. Without valid parameters the message
            // is ignored.
            JSONObject jsonObjectParam = GetParam0(jsonObject);
            if(jsonObjectParam == null)
                return;
            String szZQAction = jsonObjectParam.optString("ZQAction");
            if(UtilFunc.IsEmpty(szZQAction))
                return;
            // The action is applied only when UtilFunc.IsFxtZq accepts it and the control exists.
            if (mCtrlFxt != null && UtilFunc.IsFxtZq(szZQAction))
            {
                mCtrlFxt.ResetZq(szZQAction);
            }
        }
    }

    /**
     * Returns null when PARAM0 is missing, empty or not valid JSON. A parse failure prints its
     * stack trace instead of propagating.
     */
    private JSONObject GetParam0(JSONObject jsonObject)
    {
        if(jsonObject != null)
        {
            try {
                String szPARAM0 = jsonObject.optString("PARAM0");
                if (!UtilFunc.IsEmpty(szPARAM0)) {
                    JSONObject jsonObjectParam0 = new JSONObject(szPARAM0);
                    return jsonObjectParam0;
                }
            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return null;
    }

    private void ProcessMsgWeexSetFxtZb(JSONObject jsonObject)
    {   // 临时显示指标
        if(jsonObject != null)
        {
            JSONObject jsonObjectParam = GetParam0(jsonObject);
            if(jsonObjectParam == null)
                return;
            String szCode = jsonObjectParam.optString("code");
            // A missing "assit" gives 0. A missing "preview" is treated as 1, so a request without
            // it previews.
            int nAssist = jsonObjectParam.optInt("assit");
            int nPreview = jsonObjectParam.optInt("preview", 1);    // 是否预览
            if(!UtilFunc.IsEmpty(szCode) && mCtrlFxt != null)
            {
                // Any other preview value applies nothing and leaves mbPreviewZB unchanged; only
                // the log line runs.
                if(nPreview == 1)
                {   // 预览指标
                    mbPreviewZB = true;
                    // Any nonzero pane index is clamped to 1.
                    if(nAssist != 0)
                        nAssist = 1;

                    // The other pane is reset first. With assit 0, pane 1 becomes "VOL" and the
                    // code goes to pane 0. With assit 3, clamped to 1, pane 0 becomes "MA" and the
                    // code goes to pane 1.
                    if(nAssist == 0)
                        mCtrlFxt.ResetZb(1, "VOL");
                    else
                        mCtrlFxt.ResetZb(0, "MA");

                    mCtrlFxt.ResetZb(nAssist, szCode);
                }
                tdxLogOut.e("weex", "===FxtWeex=ZbPreviewSet:" + szCode + "=Assit:" + nAssist);
            }
        }
    }

    @Override
    public View GetShowView()
    {
        return mlayout;
    }

    @Override
    public void tdxActivity() {
        super.tdxActivity();
    }

    @Override
    public void ExitView()
    {
        // Runs before super.ExitView, while the control is still in use.
        ProcessExit();
        super.ExitView();
    }

    private void ProcessExit()
    {
        if(!mbPreviewZB)
        {
            return;
        }

        if(mZbInFileAssit0 == null || mZbInFileAssit1 == null)
        {
            return;
        }

        if(mCtrlFxt != null)
        {
            // Both panes are restored, even though a preview changes both panes.
            mCtrlFxt.ResetZb(0, mZbInFileAssit0.mAcCode);
            mCtrlFxt.ResetZb(1, mZbInFileAssit1.mAcCode);
        }

        // The ini entries are rewritten with the codes read at construction, whether or not the
        // control exists.
        IniFileFunc.WriteFxtZbAcCode(mZbInFileAssit0.mAcCode, 0);
        IniFileFunc.WriteFxtZbAcCode(mZbInFileAssit1.mAcCode, 1);

        // 清理预览指标
        NativeFunc.AS_ClearPreviewZb();

        tdxLogOut.e("weex", "===FxtWeex=ZbInFileAssit0:" + mZbInFileAssit0.mAcCode + "=ZbInFileAssit1:" + mZbInFileAssit1.mAcCode);
    }

    @Override
    public void onHqRefresh()
    {

    }

    @Override
    public void setBundleData(Bundle data)
    {

    }
}
