/*
 * Shows a full-screen privacy-policy dialog that cannot be cancelled, and reveals its quit, refuse
 * and agree buttons only after the user has effectively read the text. initViews wires up the
 * views, measures the content height and tracks the scroll area's height. Scroll, layout and
 * page-button events feed onPrivacyReady, which swaps the page button for the button row on the
 * handler's thread. Each button records its outcome through PbPrivacyPoliciesUtils and reports it
 * to the PbPrivacyDialogInter listener. showForStartupAct and showForTrade first decide whether to
 * show the dialog at all, and otherwise report confirmation straight away.
 */
package com.galrero.pbmobile.startup;

import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.galrero.pbkit.utils.PbSpUtils;
import com.galrero.pbmobile.PbActivityStack;
import com.galrero.pbmobile.PbMobileApplication;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbLinearlayout;
import com.galrero.pbmobile.customui.PbSimpleDialog;
import com.galrero.pbmobile.customui.PbTextView;
import com.galrero.pbmobile.customui.PbThemeView;
import com.galrero.pbmobile.sdk.sdkwrapper.PbBoRuiSdkWrapper;
import com.galrero.pbmobile.sdk.sdkwrapper.PbPingAnSdkWrapper;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.HashMap;

public class PbPrivacyPoliciesDialog extends PbSimpleDialog {
    /**
     * Used only by onPrivacyReady to post visibility changes; when it is null, this class never
     * switches the buttons' visibility.
     */
    private Handler mHandler;

    private PbLinearlayout layout_confirm;
    private PbPrivacyPoliciesUtils mPbPrivacyPoliciesUtils;
    private PbPrivacyDialogInter mListener;
    private String mBtnTips;
    private View nextPageBtn;
    private View rlayout_privacy;
    private PbThemeView privacyTitleTheme;
    private PbTextView privacyTitleView;
    private NestedScrollView mNsv_content;
    /**
     * Visible height of the scroll area, updated on layout changes; it stays 0 until the first
     * layout reports a height.
     */
    int contentAreaHeight = 0;
    /**
     * Height the whole text needs; it is compared with the scroll position plus the visible height
     * to decide readiness.
     */
    int contentTotalHeight = 0;
    /**
     * Counts page-button taps; five taps unlock the buttons even if the end of the text was never
     * reached.
     */
    private int nextPageCount = 0;
    private boolean isPrivacyReady = false;

    public PbPrivacyPoliciesDialog(Context context, Handler handler, PbPrivacyDialogInter listener) {
        super(context);
        mHandler = handler;
        mListener = listener;
        mPbPrivacyPoliciesUtils = new PbPrivacyPoliciesUtils();
        mBtnTips = PbGlobalData.getInstance().readFieldFromPrivacy("buttonTips");

        // Every dismissal, whichever button caused it, calls closeHookMacAddress, which pairs with
        // the hookMacAddress call in show.
        setOnDismissListener(dialog -> HookMacAddressUtils.closeHookMacAddress());
    }

    @Override
    public View setContentView(Context context) {
        return View.inflate(context, R.layout.pb_privacy_dialog, null);
    }

    @Override
    public int getWidth(Context context) {
        return PbViewTools.getScreenSize(context).widthPixels;
    }

    @Override
    public int getHeight(Context context) {
        return PbViewTools.getScreenSize(context).widthPixels;
    }

    @Override
    protected ViewGroup.LayoutParams getLayoutParam() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void initViews(View v) {
        // Neither the back key nor an outside tap can close the dialog, so it ends only through
        // one of the three buttons.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        rlayout_privacy = findViewById(R.id.rlayout_privacy);
        rlayout_privacy.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_1"));

        String title = PbGlobalData.getInstance().readFieldFromPrivacy("title");
        privacyTitleView = findViewById(R.id.ptv_privacy_title);
        privacyTitleTheme = findViewById(R.id.privacy_title_theme);
        privacyTitleView.setText(title);
        PbTextView content = (PbTextView) findViewById(R.id.ptv_privacy_content);
        content.setMovementMethod(LinkMovementMethod.getInstance());

        //翻页按钮和确认按钮
        nextPageBtn = findViewById(R.id.next_page);
        layout_confirm = findViewById(R.id.layout_confirm);

        PbTextView btnRefuse = findViewById(R.id.btn_refuse);
        PbTextView btnAgree = findViewById(R.id.btn_agree);
        PbTextView btn_quit = (PbTextView) findViewById(R.id.btn_quit);

        String leftname = mPbPrivacyPoliciesUtils.getLeftBtnName();
        if (!TextUtils.isEmpty(leftname))
            btn_quit.setText(leftname);
        String middleName = mPbPrivacyPoliciesUtils.getMiddleBtnName();
        if (!TextUtils.isEmpty(middleName))
            btnRefuse.setText(middleName);
        String rightName = mPbPrivacyPoliciesUtils.getRightBtnName();
        if (!TextUtils.isEmpty(rightName))
            btnAgree.setText(rightName);

        // Quit resets the stored version to "0", so the next startup check treats any positive
        // configured version as unread, then finishes every activity and ends the process.
        btn_quit.setOnClickListener(v1 -> {
            mPbPrivacyPoliciesUtils.clearLocalPrivacyPolicyVersion();
            PbActivityStack.getInstance().finishAllActivity();
            System.exit(0);
            android.os.Process.killProcess(android.os.Process.myPid());
        });
        // Refuse stores the current version with a leading minus, e.g. "-2.0" for "2.0". The
        // startup check compares against its absolute value and stays quiet, while the trade check
        // sees the values as unequal and asks again; the listener then enters guide mode.
        btnRefuse.setOnClickListener(v12 -> {
            String privacyVersion = PbGlobalData.getInstance().readFieldFromPrivacy("version");
            mPbPrivacyPoliciesUtils.setLocalPrivacyPolicyVersion("-".concat(privacyVersion));
            dismiss();
            mListener.onGuideMode();
        });
        // With a mark URL configured, confirmPrivacy runs only after the server replies with code
        // "0". That can happen after the dialog is dismissed and onConfirm has been called;
        // without a URL it runs at once.
        btnAgree.setOnClickListener(v13 -> {
            String sendMarkUrl = PbGlobalData.getInstance().getPrivacyPoliciesMarkUrl();
            if (!TextUtils.isEmpty(sendMarkUrl)) {
                PbPrivacyPoliciesUtils.sendHttpRequest(sendMarkUrl, () -> confirmPrivacy());
            } else {
                confirmPrivacy();
            }
            clearLocalNicked();
            dismiss();
            mListener.onConfirm();
        });

        //统计隐私内容高度
        contentTotalHeight = getTotalHeight(content);
        // Starts in the not-ready state, with the page button shown and the button row hidden.
        onPrivacyReady(false);
        mNsv_content = (NestedScrollView) findViewById(R.id.nsv_content);
        // Repeat layouts with an unchanged positive height are skipped. Otherwise the new height
        // is recorded, and the buttons unlock when the whole text fits, e.g. an area of 900
        // against a text height of 700.
        mNsv_content.addOnLayoutChangeListener((v12, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            int newMeasuredHeight = mNsv_content.getMeasuredHeight();
            if (contentAreaHeight > 0 && contentAreaHeight == newMeasuredHeight) {
                return;
            }
            contentAreaHeight = mNsv_content.getMeasuredHeight();
            if (contentAreaHeight >= contentTotalHeight) {
                onPrivacyReady(true);
            }
        });
        mNsv_content.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v12, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // Example: area 800, text 2000; reaching scrollY 1200 makes 1200 + 800 >= 2000, so the
            // bottom is visible and the buttons unlock.
            if (scrollY + contentAreaHeight >= contentTotalHeight) {
                onPrivacyReady(true);
            }
        });
        nextPageBtn.setOnClickListener(v14 -> {
            int currentScrollY = mNsv_content.getScrollY();
            // Moves down one visible page while a full page remains below; otherwise it jumps to
            // the end, and the scroll view clamps that offset to its maximum.
            if (currentScrollY + contentAreaHeight < contentTotalHeight) {
                mNsv_content.scrollBy(0, contentAreaHeight);
            } else {
                mNsv_content.scrollTo(0, contentTotalHeight);
            }
            nextPageCount++;
            // The fifth tap unlocks the buttons regardless of position, so they also appear when
            // the scroll test is never met.
            if (nextPageCount >= 5 && !isPrivacyReady) {
                onPrivacyReady(true);
            }
        });

        TextView ptv_privacy_hint = (TextView) findViewById(R.id.ptv_privacy_hint);
        // Without button tips the hint is hidden and the scroll area gets a 50dp bottom margin.
        if (!TextUtils.isEmpty(mBtnTips)) {
            ptv_privacy_hint.setVisibility(View.VISIBLE);
            ptv_privacy_hint.setText(mBtnTips);
        } else {
            ptv_privacy_hint.setVisibility(View.GONE);
            RelativeLayout.LayoutParams scrlParams = (RelativeLayout.LayoutParams) mNsv_content.getLayoutParams();
            scrlParams.bottomMargin = PbViewTools.dip2px(v.getContext(), 50);
            mNsv_content.setLayoutParams(scrlParams);
        }

        String htmlContent = mPbPrivacyPoliciesUtils.getPrivacyHtmlContent();
        // Both branches hide the title and its theme bar and set 5dp top and bottom margins, which
        // replaces the 50dp bottom margin set just above. Only the HTML branch fills the text; the
        // other leaves it empty.
        if (!TextUtils.isEmpty(htmlContent)) {
            privacyTitleView.setVisibility(View.GONE);
            privacyTitleTheme.setVisibility(View.GONE);
            RelativeLayout.LayoutParams scrlParams = (RelativeLayout.LayoutParams) mNsv_content.getLayoutParams();
            scrlParams.topMargin = PbViewTools.dip2px(mNsv_content.getContext(), 5);
            scrlParams.bottomMargin = PbViewTools.dip2px(mNsv_content.getContext(), 5);
            mNsv_content.setLayoutParams(scrlParams);
            content.setText(Html.fromHtml(htmlContent));
        } else {
            privacyTitleView.setVisibility(View.GONE);
            privacyTitleTheme.setVisibility(View.GONE);
            RelativeLayout.LayoutParams scrlParams = (RelativeLayout.LayoutParams) mNsv_content.getLayoutParams();
            scrlParams.topMargin = PbViewTools.dip2px(mNsv_content.getContext(), 5);
            scrlParams.bottomMargin = PbViewTools.dip2px(mNsv_content.getContext(), 5);
            mNsv_content.setLayoutParams(scrlParams);
            content.setText("");
        }
        // Measured again now that the text is set, because the earlier measurement ran before the
        // text was filled.
        contentTotalHeight = getTotalHeight(content);
    }

    /**
     * Empties the map stored under pref_key_app_local_privacy_nicked in MySettingConfig; a missing
     * context or an absent or empty map leaves storage untouched.
     */
    private void clearLocalNicked() {
        Context context = PbGlobalData.getInstance().getContext();
        if (context == null) {
            return;
        }
        final String SP_NAME = "MySettingConfig";
        final String KEY_LOCAL_NICKED = "pref_key_app_local_privacy_nicked";
        HashMap<String, String> local = PbSpUtils.getMap(context, SP_NAME, KEY_LOCAL_NICKED);
        if (local == null || local.size() <= 0) {
            return;
        }
        local.clear();
        PbSpUtils.saveMap(context, SP_NAME, KEY_LOCAL_NICKED, local);
    }

    /**
     * Starts the two SDK wrappers, then stores the plain current version, which makes both
     * need-read checks return false until the configured version changes.
     */
    public void confirmPrivacy() {
        PbPingAnSdkWrapper.onApplicationCreate(PbMobileApplication.getInstance());
        PbBoRuiSdkWrapper.onApplicationCreate(PbMobileApplication.getInstance());
        //隐私协议已确认弹过
        String version = PbGlobalData.getInstance().readFieldFromPrivacy("version");
        mPbPrivacyPoliciesUtils.setLocalPrivacyPolicyVersion(version);
    }

    /**
     * The flag and the visibility changes are posted to mHandler rather than applied in place, so
     * they run in order on the handler's thread. true shows the button row and hides the page
     * button; false does the opposite.
     */
    private void onPrivacyReady(boolean isPrivacyReady) {
        if (mHandler == null) {
            return;
        }
        mHandler.post(() -> {
            this.isPrivacyReady = isPrivacyReady;
            if (isPrivacyReady) {
                if (null != nextPageBtn) {
                    nextPageBtn.setVisibility(View.GONE);
                }
                if (null != layout_confirm) {
                    layout_confirm.setVisibility(View.VISIBLE);
                }
            } else {
                if (null != nextPageBtn) {
                    nextPageBtn.setVisibility(View.VISIBLE);
                }
                if (null != layout_confirm) {
                    layout_confirm.setVisibility(View.GONE);
                }
            }
        });
    }

    public interface PbPrivacyDialogInter {
        void onConfirm();

        void onGuideMode();
    }

    /**
     * Measures the text at most one screen width wide with an unspecified height (spec 0), which
     * gives the full height the text needs; a null view yields 0.
     */
    public int getTotalHeight(TextView tv) {
        if (tv == null) {
            return 0;
        }
        Context context = tv.getContext();
        tv.measure(View.MeasureSpec.makeMeasureSpec(context.getResources().getDisplayMetrics().widthPixels
                - PbViewTools.dip2px(context, 0), View.MeasureSpec.AT_MOST), 0);
        return tv.getMeasuredHeight();
    }

    /**
     * Shows the dialog only when the startup check finds an unread version; otherwise the listener
     * is told to confirm at once, without any UI.
     */
    public void showForStartupAct() {
        if (mPbPrivacyPoliciesUtils.needReadPrivacyPolicyForStartUp()) {
            show();
        } else {
            mListener.onConfirm();
        }
    }

    /**
     * Same as the startup path but uses the stricter trade check, which also asks again after a
     * refusal.
     */
    public void showForTrade() {
        if (mPbPrivacyPoliciesUtils.needReadPrivacyPolicyForTrade()) {
            show();
        } else {
            mListener.onConfirm();
        }
    }

    @Override
    public void show() {
        // The hook is set before the dialog shows and is released by the dismiss listener set in
        // the constructor.
        HookMacAddressUtils.hookMacAddress(mView.getContext());
        super.show();
    }
}
