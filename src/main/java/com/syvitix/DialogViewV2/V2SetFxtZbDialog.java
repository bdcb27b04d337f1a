/*
 * Shows a settings panel in a V3Dialog and relays the panel's events to listeners registered on
 * this object. The panel is a V2SetFxtZb, or a FlutterZbEntryView when UtilFunc.IsZbVersionV2() is
 * true at construction. ShowDialog builds the content, sizes and docks the window, and records an
 * operation with the root view. Dismissal, whether from CloseDialog, a panel close event or an
 * outside touch, runs ProcessDismiss, which winds down the panel and notifies the close listener.
 * SetZbAssit, SetHpMode and SetVerticalHeight must be called before ShowDialog, because the
 * content and window size are built from them at that point.
 */
package com.syvitix.DialogViewV2;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.hq.hqggZb.FlutterZbEntryView;
import com.syvitix.hq.tdxGlobalFuncs.UtilFunc;
import com.syvitix.javaControlV3.V3Dialog;
import com.syvitix.tdxUtil.tdxKEY;

import org.json.JSONObject;

public class V2SetFxtZbDialog extends UIViewBase {
    private boolean mbViewHp;
    private V2SetFxtZb mSetFxtZb;
    private FlutterZbEntryView mFlutterZbEntryView;
    private Context mContext;
    private V3Dialog mDialog;
    public final static String TYPE_FXT = "FXT";
    public final static String TYPE_DRZST = "DRZST";
    public final static String TYPE_FST = "FST";
    private String mSzViewType = "";
    /**
     * Passed to the panel as its starting value unless SetZbAssit replaces it first.
     */
    private int mZbAssit = 2;
    private OnXzZbClickListener mOnXzZbClickListener;
    private OnRefreshZbListener mOnRefreshZbListener;
    private OnDialogCloseListener mOnDialogCloseListener;

    private JSONObject mJsObjAcCode = null;
    private int mVerticalHeight = 0;
    private int mBackColor;
    /**
     * Fixed in the constructor, so one dialog only ever builds one kind of panel, and which kind
     * also decides the height and width rules.
     */
    private boolean mbUseEditZbWebV2 = false;

    public V2SetFxtZbDialog(Context context, boolean bViewHp) {
        super(context);

        mbViewHp = bViewHp;
        mContext = context;
        mBackColor = tdxColorSetV2.getInstance().GetZbUIColor("BackColor");

        mbUseEditZbWebV2 = UtilFunc.IsZbVersionV2();
        // With the V2 panel the window background is transparent rather than the theme's
        // BackColor.
        if(mbUseEditZbWebV2){
            mBackColor = Color.TRANSPARENT;
        }

    }

    /**
     * With the native panel this only affects the first build, since mSetFxtZb is then kept and
     * reused; the Flutter panel reads these values on every build.
     */
    public void SetZbAssit(String szViewType, int nZbAssit, JSONObject jsObjAcCode) {
        mSzViewType = szViewType;
        mZbAssit = nZbAssit;
        mJsObjAcCode = jsObjAcCode;
    }

    public void SetHpMode(boolean bViewHp) {
        mbViewHp = bViewHp;
    }

    @Override
    public View InitView(Handler clientHandler, Context context) {
        super.InitView(clientHandler, context);
        return CreateZbView();
    }

    private View CreateZbView() {
        if (!mbUseEditZbWebV2) {
            // The native panel and its listeners are created once and kept, so a later ShowDialog
            // rebuilds its view from the same instance.
            if (mSetFxtZb == null) {
                mSetFxtZb = new V2SetFxtZb(mContext, new V2SetFxtZb.InitInfo(mSzViewType, mZbAssit, mbViewHp, mJsObjAcCode));
                mSetFxtZb.InitControl(1, nNativeViewPtr, mHandler, mContext, this);

                mSetFxtZb.SetOnXzZbClickListener(new V2SetFxtZb.OnXzZbClickListener() {
                    @Override
                    public void OnXzZbClick(String szZbCode, int nKsDays, String szViewType) {
                        if (mOnXzZbClickListener != null) {
                            mOnXzZbClickListener.OnXzZbClick(szZbCode, nKsDays, szViewType);
                        }
                    }
                });

                mSetFxtZb.SetOnRefreshZbListener(new V2SetFxtZb.OnRefreshZbListener() {

                    @Override
                    public void OnRefreshZb(String szViewType, int nZbAssit) {
                        if (mOnRefreshZbListener != null) {
                            mOnRefreshZbListener.OnRefreshZb(szViewType, nZbAssit);
                        }
                    }
                });

                // A close request from the panel goes through CloseDialog, so the dialog's dismiss
                // listener still runs the shared cleanup.
                mSetFxtZb.SetOnCloseListener(new V2SetFxtZb.OnCloseListener() {
                    @Override
                    public void OnClose() {
                        CloseDialog();
                    }
                });
            }

            return mSetFxtZb.InitView(1);
        } else {
            // Unlike the native path, a fresh Flutter view is created on every build.
            mFlutterZbEntryView = new FlutterZbEntryView(mHandler, mContext);

            mFlutterZbEntryView.InitData(mSzViewType, mZbAssit, mJsObjAcCode, mbViewHp);

            mFlutterZbEntryView.SetOnZbListener(new FlutterZbEntryView.OnZbListener() {
                @Override
                public void OnXzZbClick(String szZbCode, int nKsDays, String szViewType) {
                    if (mOnXzZbClickListener != null) {
                        mOnXzZbClickListener.OnXzZbClick(szZbCode, nKsDays, szViewType);
                    }
                }

                @Override
                public void OnRefreshZb(String szViewType, int nZbAssit) {
                    if (mOnRefreshZbListener != null) {
                        mOnRefreshZbListener.OnRefreshZb(szViewType, nZbAssit);
                    }
                }

                @Override
                public void OnClose() {
                    CloseDialog();
                }
            });

            return mFlutterZbEntryView.CreateFlutterView();
        }
    }

    public void SetVerticalHeight(int nHeight) {
        mVerticalHeight = nHeight;
    }

    /**
     * Landscape mode or the V2 panel fill the height; otherwise an explicit SetVerticalHeight
     * value wins, and without one the panel takes 74% of the app height, e.g. 2000 gives 1480.
     */
    private int GetHeight() {
        if (mbViewHp || mbUseEditZbWebV2) {
            return ViewGroup.LayoutParams.MATCH_PARENT;
        } else if (mVerticalHeight > 0) {
            return mVerticalHeight;
        } else {
            return (int) (tdxAppFuncs.getInstance().GetAppHeight() * 0.74f);
        }
    }

    /**
     * Landscape width is 39% of the app width, e.g. 1000 gives 390; portrait uses the full app
     * width in pixels.
     */
    public static int GetWidth(boolean bViewHp) {
        if (bViewHp) {
            return (int) (tdxAppFuncs.getInstance().GetWidth() * 0.39);
        } else {
            return tdxAppFuncs.getInstance().GetWidth();
        }
    }

    /**
     * Used by ShowDialog: in landscape the V2 panel is as wide as the screen's short side, the
     * native one 39% of the long side (2400 gives 936); portrait always fills the parent.
     */
    public static int GetWidth(boolean bViewHp, boolean bUseEditZbWebV2) {
        if (bViewHp) {
            if (bUseEditZbWebV2) {
                return tdxAppFuncs.getInstance().GetShortSide();
            } else {
                return (int) (tdxAppFuncs.getInstance().GetLongSide() * 0.39);
            }
        } else {
            return ViewGroup.LayoutParams.MATCH_PARENT;
        }
    }

    public void ShowDialog() {
        // Each call makes a new dialog and overwrites mDialog, so a dialog left by an
        // outside-touch dismissal is simply replaced.
        mDialog = new V3Dialog(mContext);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = InitView(mHandler, mContext);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ProcessDismiss();
            }
        });

        Window window = mDialog.getWindow();
        // Landscape panels dock at the right edge, portrait panels at the bottom.
        if (mbViewHp)
            window.setGravity(Gravity.RIGHT);
        else
            window.setGravity(Gravity.BOTTOM);
        // When the proxy query returns 1 the window background is transparent regardless of mode.
        boolean bIsTopGoods = (tdxAppFuncs.getInstance().tdxQsHqProxy(mContext, "OEMKEY_XC_VERSION", null, null) == 1);
        if(bIsTopGoods){
            Drawable colorTrans = new ColorDrawable(Color.TRANSPARENT);
            window.setBackgroundDrawable(colorTrans);
        }else{
            window.setBackgroundDrawable(new ColorDrawable(mBackColor));
        }

        // Size is applied after setContentView and before show, using the same mode flags that
        // chose the panel.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = V2SetFxtZbDialog.GetWidth(mbViewHp, mbUseEditZbWebV2);
        lp.height = GetHeight();
        lp.alpha = 1.0f;
        window.setAttributes(lp);
        mDialog.show(mbViewHp);

        tdxAppFuncs.getInstance().GetRootView().SetClientOperInfo("OPENZBSET",
            "OPENZBSET", "", tdxKEY.KEY_XWTJ_CMD, "FXTZB", "");
    }

    public void CloseDialog() {
        // Exceptions from dismiss are printed and dropped, and mDialog is cleared in every case,
        // so a second call does nothing.
        try {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mDialog = null;
        }
    }

    /**
     * The panel is refreshed or exited first, then the close listener gets the view type, and the
     * base view is exited last.
     */
    private void ProcessDismiss() {
        if (mSetFxtZb != null) {
            mSetFxtZb.RefreshZb();
        }
        if (mFlutterZbEntryView != null) {
            mFlutterZbEntryView.ExitView();
        }
        if (mOnDialogCloseListener != null) {
            mOnDialogCloseListener.OnDialogClose(mSzViewType);
        }
        ExitView();
    }

    public void SetOnXzZbClickListener(OnXzZbClickListener listener) {
        mOnXzZbClickListener = listener;

    }

    /**
     * Receives the chosen code, its day count and the view type from whichever panel is shown.
     */
    public interface OnXzZbClickListener {
        void OnXzZbClick(String szZbCode, int nKsDays, String szViewType);
    }

    public void SetOnRefreshZbListener(OnRefreshZbListener listener) {
        mOnRefreshZbListener = listener;
    }

    /**
     * Receives the view type and value passed up by the panel when it asks for a refresh.
     */
    public interface OnRefreshZbListener {
        void OnRefreshZb(String szViewType, int nZbAssit);
    }

    public void SetOnDialogCloseListener(OnDialogCloseListener listener) {

        mOnDialogCloseListener = listener;
    }

    /**
     * Called once per dismissal, with the view type set by SetZbAssit.
     */
    public interface OnDialogCloseListener {
        void OnDialogClose(String szViewType);
    }
}
