/*
 * Shows a bottom-anchored dialog that hosts a web-backed V2JyBaseView where the user picks a
 * security to sell, then forwards the pick to a tdxWebKeySellResultListener and closes. The dialog
 * and its view are kept across calls and rebuilt only when a different non-null Context is passed.
 * A theme-name notification clears the stored context, so the next show rebuilds both. Every show
 * and dismiss publishes a "TdxCurViewInfo" notification, and mLockDialog stays true from show
 * until dismiss.
 */
package com.syvitix.View;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.UIViewManage;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxModuleInterface;
import com.syvitix.AndroidCore.tdxResourceUtil;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.Control.IRegWebInterface;
import com.syvitix.jyViewV2.V2JyBaseView;
import com.syvitix.tdxUtil.tdxTransfersDataTypeUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered in the constructor as a subscriber, so theme notifications arrive through onSendOper.
 */
public class tdxWebKeyBoardSellDialog implements IRegWebInterface {
    private Dialog mDialog = null;
    private View aJyWebShowView = null;
    /**
     * Created in InitSellDialogView and kept until a context change or theme change causes a
     * rebuild.
     */
    protected V2JyBaseView mWebJyMcCxViewBase = null;
    private String mPageId = "";
    private tdxModuleInterface.tdxActionResultListener mLinster = null;
    private boolean mLockDialog = false;
    private Bundle mBundle = null;
    private String mJyPageID = "";
    /**
     * Compared with each incoming context to decide whether to rebuild; set to null by a theme
     * change so the next show rebuilds.
     */
    private Context mCurContext = null;
    /**
     * Rewritten on every show because the cached selection listener reads it when a code arrives,
     * so the business-type check uses the latest flag.
     */
    private String mszParam = "";
    public tdxWebKeyBoardSellDialog(){
        //注册主题切换事件接受者
        tdxAppFuncs.getInstance().RegisterSubscribeObj(this, "tdxGetThemeName", "");
    }

    /**
     * Delegates with an empty JyPageID.
     */
    public void ShowViewDialog(Context aContext, String szRZRQFlag, String aPageId, tdxWebKeySellResultListener CallBack, tdxModuleInterface.tdxActionResultListener aListener){
        ShowViewDialog(aContext, szRZRQFlag, aPageId, CallBack, aListener, "");
    }

    public void ShowViewDialog(Context aContext, String szRZRQFlag, String aPageId, tdxWebKeySellResultListener CallBack, tdxModuleInterface.tdxActionResultListener aListener, String JyPageID){
        // ExitView ends the old view's life cycle before its references are dropped; nulling the
        // fields makes the mDialog == null branch below build everything again.
        if(aContext != null && aContext != mCurContext){//当前的上下问有改变
            mDialog = null;
            if(mWebJyMcCxViewBase != null) {
                mWebJyMcCxViewBase.ExitView();
            }
            mWebJyMcCxViewBase = null;
            aJyWebShowView = null;
        }
        mCurContext = aContext;
        // Cleared only by the dismiss listener, so GetLockDialogState reports true while the
        // dialog is open.
        mLockDialog = true;
        mPageId = aPageId;
        mLinster = aListener;
        mJyPageID = JyPageID;
        mszParam = szRZRQFlag;
        if((tdxAppFuncs.getInstance().GetTdxKeyBoard() != null) && (tdxAppFuncs.getInstance().GetTdxKeyBoard().IsKeyBoardShow())){
            tdxAppFuncs.getInstance().GetTdxKeyBoard().HideKey();
        }//隐藏键盘
        // CallBack is captured here only when the dialog is built, so later calls that reuse the
        // dialog keep the first listener.
        if(mDialog == null){
            mDialog = new Dialog(aContext, tdxResourceUtil.getStyleId(aContext, "dialog"));
            mDialog.setContentView(InitSellDialogView(mCurContext, szRZRQFlag, CallBack));
            mDialog.setCanceledOnTouchOutside(true);
            mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface arg0) {
                }
            });
            // Runs on every dismissal, including those triggered from the selection listener, and
            // sends the "hidden" notification before deactivating the view.
            mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface arg0) {
                    //向主程序发送通知
                    mLockDialog = false;
                    sendNotify(false);
                    if(mWebJyMcCxViewBase != null)
                        mWebJyMcCxViewBase.tdxUnActivity();
                }
            });
            Window Dialogwindow = mDialog.getWindow();
            Dialogwindow.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams params = Dialogwindow.getAttributes();
            // -1 is WindowManager.LayoutParams.MATCH_PARENT, so the dialog fills the available
            // height.
            int Sheight = -1;
            params.width = tdxAppFuncs.getInstance().GetWidth();
            params.height = Sheight;
            params.alpha = 1.0f;
            Dialogwindow.setAttributes(params);
        }
        // Also runs on the first show, because InitSellDialogView has already set the view; it
        // passes the current flag and page id, then reactivates the page.
        if(mWebJyMcCxViewBase != null)//刷新精灵页面
        {
            mBundle = new Bundle();
            mBundle.putString("RZRQFLAG", szRZRQFlag);
            mBundle.putString("tdxPageID", mJyPageID);
            mWebJyMcCxViewBase.setWeexParam(mBundle);
            mWebJyMcCxViewBase.tdxReActivity();
        }
        // The "shown" notification goes out after show, matching the "hidden" one sent from
        // onDismiss.
        mDialog.show();
        sendNotify(true);
    }

    public boolean GetLockDialogState(){
        return mLockDialog;
    }

    /**
     * When shown, the payload carries the search ID, its title and DIALOG true; when hidden, ID
     * and TITLE are empty and DIALOG is false. A JSONException is only printed.
     */
    private void sendNotify(boolean aShow){
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ID", aShow ? "keyboardsellsearch":"");
            jsonObject.put("TITLE", aShow ? "查询":"");
            jsonObject.put("DIALOG", aShow);
            tdxAppFuncs.getInstance().SendSubscribeNotification("TdxCurViewInfo", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the hosted view only when none is cached, but replaces the selection listener on
     * every call.
     */
    private View InitSellDialogView(final Context aContext, final String szRZRQFlag, final tdxWebKeySellResultListener DialogEx){

        // This local shadows the mBundle field.
        Bundle mBundle = null;
        if(aJyWebShowView == null)
        {
            mBundle = new Bundle();
            mBundle.putString("RZRQFLAG", szRZRQFlag);
            mBundle.putString("tdxPageID", mJyPageID);
            //创建子View，需要生命周期管理
            UIViewBase aViewBase = UIViewManage.CreateViewBase(aContext, 1398145024, null);
            mWebJyMcCxViewBase = (V2JyBaseView) aViewBase;
            mWebJyMcCxViewBase.setBundleData(mBundle);
            aViewBase.SetViewActiveListenerFlag(1);
            aViewBase.mViewType = 1398145024;
            aJyWebShowView = aViewBase.InitView(tdxAppFuncs.getInstance().GetHandler(), aContext);
        }
        //设置返回码
        mWebJyMcCxViewBase.SetOnSelMcListener(new V2JyBaseView.OnSelMcListener() {
            @Override
            public void onSetCode(String Scode, String ScodeName, String SBSType ,String Sszie) {
                // Code length selects which flags are refused. With Scode "00700" (5 characters)
                // and mszParam "TM_PTMC", a toast is shown and the method returns, leaving the
                // dialog open. Null codes or other lengths skip both checks.
                if(Scode != null && Scode.length() == 6)
                {
                    if(!TextUtils.isEmpty(mszParam))
                    {
                        if(mszParam.equals("TM_GGTMC") || mszParam.equals("TM_ASGTMC") || mszParam.equals("TM_GHGTMC"))
                        {
                            tdxAppFuncs.getInstance().ToastTs(tdxAppFuncs.getInstance().ConvertJT2FT("业务类型错误"));
                            return;
                        }
                    }
                }
                else if (Scode != null && Scode.length() == 5)
                {
                    if(!TextUtils.isEmpty(mszParam))
                    {
                        if(mszParam.equals("TM_PTMC") || mszParam.equals("TM_RQMC") || mszParam.equals("TM_DBPMC") || mszParam.equals("TM_ZXRQMC"))
                        {
                            tdxAppFuncs.getInstance().ToastTs(tdxAppFuncs.getInstance().ConvertJT2FT("业务类型错误"));
                            return;
                        }
                    }
                }
                if(DialogEx!= null)
                {
                    // Concatenating with "" turns a null code into "null". The size is parsed with
                    // -1 passed as the fallback.
                    DialogEx.KeyboardElvesSellResult(SBSType, "" + Scode, ScodeName, tdxTransfersDataTypeUtil.GetParseInt(Sszie, -1), mPageId, mLinster);
                }
                // Dismissing fires the dismiss listener, which unlocks the dialog and sends the
                // hide notification.
                if(mDialog != null)
                    mDialog.dismiss();
            }

            @Override
            public void onGhgtSetCode(String Scode, int Sszie, String SBSType) {
                if(DialogEx!= null)
                {
                    DialogEx.KeyboardElvesSellResult(SBSType, Scode, "", Sszie, mPageId, mLinster);
                }
                if(mDialog != null)
                    mDialog.dismiss();
            }

            @Override
            public boolean onBackBtn() {
                if(mDialog != null)
                    mDialog.dismiss();
                return true;
            }
        });
        return aJyWebShowView;
    }

    /**
     * Visible height below the top bar and the scaled scroll edge. Example: height 1920, state
     * title 60, frame top 72, top bar 120, edge 50 at rate 1.5 (75) gives 1920+60-192-75 = 1713.
     */
    protected int GetLayoutheight(){
        Rect r = new Rect();
        tdxAppFuncs.getInstance().getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        int nHeight = r.top + tdxAppFuncs.getInstance().GetTopBarHeight();
        int stateHeight = (int)(tdxSizeSetV2.getInstance().GetScScrollEdge("Height")*tdxAppFuncs.getInstance().GetVRate());
        int layoutHeight = tdxAppFuncs.getInstance().GetHeight() + tdxAppFuncs.getInstance().GetStateTitleHeight() - nHeight - stateHeight;
        return layoutHeight;
    }

    @Override
    public void onSendOper(String aSubscribeID, String aType, String aVlaue) {
        // Only the theme event is acted on; clearing the context forces a rebuild on the next show
        // with a non-null context.
        if(aType.equals("tdxGetThemeName"))
        {
            mCurContext = null;
        }
    }

    /**
     * Ends the hosted view but neither dismisses the dialog nor clears the cached fields.
     */
    public void ExitViewDialog(){
        if(mWebJyMcCxViewBase != null)
        {
            mWebJyMcCxViewBase.ExitView();
        }
    }

    public interface tdxWebKeySellResultListener{
        /**
         * Callers receive the SBSType value as szResult and the stored page id as szKey.
         */
        void KeyboardElvesSellResult(String szResult, String szCode, String szName, int szNum, String szKey, tdxModuleInterface.tdxActionResultListener linster);
    }

    @Override
    public int GetRegWebType() {
        return 2;
    }
}
