/*
 * Hosts an H5 page in a fragment under a title bar, with a PbEngine bridge exposed to page scripts
 * as "pbE" that posts messages back to this fragment's handler. initView builds the views, and
 * initData then creates the engine from the pager ID, installs the listeners and loads the URL
 * that initCurrentUrl stored, so initCurrentUrl has to run before initData for a page to load.
 * onHiddenChanged and onResume share the isFirstLoad flag, so the first show skips a reload and
 * every later show reloads. handleMessage turns bridge messages with what 5000 into native actions
 * such as account opening, dialing, the login page and third-party SDKs. A theme-change receiver,
 * registered in onAttach and removed in onDetach, reloads the page.
 */
package com.galrero.pbmobile.home;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.DownloadListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.galrero.h5browser.engine.impl.PbEngine;
import com.galrero.h5browser.engine.impl.PbH5Utils;
import com.galrero.h5browser.view.PbWebView;
import com.galrero.pbmobile.PbBaseWebViewFragment;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.utils.PbOpenAccountUtil;
import com.galrero.pbmobile.utils.PbOpenDZHUtil;
import com.galrero.pbmobile.utils.PbOpenEStarUtil;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbLocalDataAccess;
import com.galrero.uimanager.data.PbMainNavigatorItem;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.theme.PbThemeChangeReceiver;
import com.galrero.uimanager.uicontroll.PbUICommand;
import com.galrero.uimanager.uicontroll.PbUIManager;

import java.lang.ref.WeakReference;

import net.minidev.json.JSONObject;

public class PbH5TradeHomeCustomerFragment extends PbBaseWebViewFragment implements View.OnClickListener, PbOnThemeChangedListener {
    protected String mUrl;
    private PbThemeChangeReceiver mThemeChangeReceiver;
    private TextView tv_public_head_middle_name;
    private ImageView img_public_head_right_search;
    private View mPbHeaderView;
    /**
     * mOwner and mReceiver both take mPagerId in initData and are handed to the engine again on
     * every visible resume.
     */
    private int mOwner;
    private int mReceiver;
    private ImageView img_public_head_left_message;
    public PbAlertDialog mConfirmDialog;
    /**
     * Set to false by whichever of onHiddenChanged or onResume first shows the fragment, so only
     * that first show skips doReload.
     */
    private boolean isFirstLoad = true;

    @Override
    public View initView() {
        View rootView = LayoutInflater.from(mActivity).inflate(R.layout.pb_home_fragment, null);
        mPbHeaderView = rootView.findViewById(R.id.ind_home_fragment_head);
        mPbWebView = (PbWebView) rootView.findViewById(R.id.pbwv_home_fragment);
        img_public_head_left_message = (ImageView) rootView.findViewById(R.id.img_public_head_left_message);
        img_public_head_left_message.setImageResource(R.drawable.pb_selector_head_message);
        img_public_head_left_message.setVisibility(View.GONE);
        img_public_head_left_message.setOnClickListener(this);

        tv_public_head_middle_name = (TextView) rootView.findViewById(R.id.tv_public_head_middle_name);
        tv_public_head_middle_name.setText(R.string.IDS_APP_NAME);
        tv_public_head_middle_name.setVisibility(View.VISIBLE);
        tv_public_head_middle_name.setOnClickListener(this);

        img_public_head_right_search = (ImageView) rootView.findViewById(R.id.img_public_head_right_search);
        img_public_head_right_search.setImageResource(R.drawable.pb_selector_head_search);
        img_public_head_right_search.setVisibility(View.VISIBLE);
        img_public_head_right_search.setOnClickListener(this);

        // Points the inherited handler field at mHandler, the same handler that initData passes to
        // PbEngine.
        mBaseHandler = mHandler;
        return rootView;
    }

    @Override
    public void initData() {
        mOwner = mPagerId;
        mReceiver = mPagerId;
        // Needs mPbWebView from initView, because the bridge, the listeners and the load below are
        // all attached to it.
        mPbEngine = new PbEngine(mOwner, mReceiver, mHandler, getActivity());
        mPbWebView.addJsBridge(mPbEngine, "pbE");
        mPbWebView.setHQListener(mHQlistenerH5);
        // Downloads are handed to whatever activity handles ACTION_VIEW for the URL instead of
        // being fetched inside the web view.
        mPbWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // No app handles this URL, so the download is skipped.
                }
            }
        });

        mPbWebView.setOnPageStartListener(new PbWebView.PbOnPageStarted() {
            @Override
            public void onPageStarted(String url) {
            }
        });
        mPbWebView.setOnPageFinishListener(new PbWebView.PbOnPageFinished() {
            @Override
            public void onPageFinished(String url) {
            }
        });

        // Loads nothing unless initCurrentUrl has already set a non-empty mUrl.
        loadH5();

        setBaiduJSBridge();
    }

    /**
     * Keeps everything after the first "url=" as the page address, so "a.html?url=b.html&x=1"
     * gives "b.html&x=1", and a string without "url=" is kept whole. An empty or null argument
     * falls back to the navigator item for page 780001 and recurses once with its URL. That URL is
     * non-empty, so the recursion takes the first branch and stops. If the activity is not a
     * PbBaseMainActivity or the item has no URL, mUrl stays as it was.
     */
    public void initCurrentUrl(String url){
        if (!TextUtils.isEmpty(url)) {
            String key = "url=";
            int index = url.indexOf(key);
            if (index < 0) {
                mUrl = url;
            }else{
                mUrl = url.substring(index + key.length());
            }
        }else{
            if (mActivity instanceof PbBaseMainActivity){
                PbMainNavigatorItem item = ((PbBaseMainActivity) mActivity).getNaveItemFromPageID(780001);
                if (item != null && !TextUtils.isEmpty(item.mURL)){
                    initCurrentUrl(item.mURL);
                }

            }
        }
    }

    private void loadH5(){
        if (!TextUtils.isEmpty(mUrl)) {
            // The engine rewrites mUrl into a loadable address, and the load is posted on the web
            // view's queue 75 ms later rather than run at once.
            final String tempUrl = mPbEngine.parseUrl(mUrl);
            mPbWebView.postDelayed(()->mPbWebView.loadUrl(tempUrl),75);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            mPbWebView.onPageHide();
        } else {
            // Page ID 790100 shows without the header and every other page shows it; onResume
            // repeats the same rule.
            if (mPagerId == 790100) {
                mPbHeaderView.setVisibility(View.GONE);
            } else {
                mPbHeaderView.setVisibility(View.VISIBLE);
            }
            if (isFirstLoad) {
                isFirstLoad = false;
            } else {
                // Later shows reload the page so it is refetched each time the fragment becomes
                // visible again.
                mPbWebView.doReload();
            }

            mPbWebView.onPageShow();
            // doRefresh runs only on this unhide path and not in onResume.
            mPbWebView.doRefresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            if (mPagerId == 790100) {
                mPbHeaderView.setVisibility(View.GONE);
            } else {
                mPbHeaderView.setVisibility(View.VISIBLE);
            }
            if (isFirstLoad) {
                isFirstLoad = false;
            } else {
                mPbWebView.doReload();
            }
            mPbWebView.onPageShow();
            // Re-applies the owner and receiver IDs each time the fragment resumes while visible.
            mPbEngine.setOwnerAndReceiver(mOwner, mReceiver);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPbWebView != null) {
            // Child views are removed before the web view itself is destroyed.
            mPbWebView.removeAllViews();
            mPbWebView.destroy();
        }
    }

    /**
     * Returns early when the stored "PbKey_Home_Verify" value is "1". It acts only when the
     * launching intent carries both "VisitorPopLogin" and "ForgetPsw", which are cast to int and
     * so must be Integers. With popLogin 1, forgetPsw 0 gives geststate=0 and mimaOrOther 1, and
     * forgetPsw 1 gives geststate=1 and mimaOrOther 0. Any other forgetPsw still sends the
     * command, with an empty jumpUrl and mimaOrOther -1.
     */
    private void popMimaOrOtherWindow() {
        String sharepre = PbLocalDataAccess.getInstance().get("PbKey_Home_Verify");
        if (sharepre != null && !sharepre.isEmpty() && sharepre.equals("1"))
            return;
        Intent intent = mActivity.getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null && bundle.get("VisitorPopLogin") != null
                    && bundle.get("ForgetPsw") != null) {
                int popLogin = (int) bundle.get("VisitorPopLogin");
                int forgetPsw = (int) bundle.get("ForgetPsw");
                if (popLogin == 1) {
                    String strJumpUrl = "";
                    int mimaOrOther = -1;
                    if (forgetPsw == 0) {
                        strJumpUrl = "pobo:user/nav.html?pageId=800001&flag=1&geststate=0";
                        mimaOrOther = 1;
                    } else if (forgetPsw == 1) {
                        strJumpUrl = "pobo:user/nav.html?pageId=800001&flag=1&geststate=1";
                        mimaOrOther = 0;
                    }

                    Intent intentTemp = new Intent();
                    bundle = new Bundle();
                    bundle.putString("jumpUrl", strJumpUrl);
                    bundle.putInt("mimaOrOther", mimaOrOther);
                    intentTemp.putExtras(bundle);
                    PbUICommand uiCommand = null;
                    // The global post-certification jump URL is cleared before page 800001 is
                    // opened, and the visitor branch of handleMessage clears it the same way.
                    PbGlobalData.getInstance().mStrJumpUrlAfterCloudCertify = "";
                    uiCommand = new PbUICommand(
                            800001, mActivity,
                            intentTemp, false);
                    PbUIManager.getInstance().execUICommand(uiCommand);
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mPbWebView.onPageHide();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.img_public_head_left_message:

                break;
            case R.id.img_public_head_right_search:
                jumpToSearchAcctivity();
                break;
        }
    }

    /**
     * Opens UI command 801003 with an empty intent.
     */
    private void jumpToSearchAcctivity() {
        PbUICommand uiCommand = null;
        Intent intent = new Intent();
        uiCommand = new PbUICommand(
                801003, mActivity, intent, false);

        PbUIManager.getInstance().execUICommand(uiCommand);
    }


    /**
     * Keeps a single dialog instance: an open one is dismissed and cleared before the new message
     * is set, and the first call builds it. It cannot be cancelled by the back key or by an
     * outside touch, so the "确定" button is the only control shown.
     */
    public void showAlertDialog(String qq) {

        if(mConfirmDialog != null) {
            mConfirmDialog.dismiss();
        } else {
            mConfirmDialog = new PbAlertDialog(getActivity()).builder();
        }
        mConfirmDialog.clear();
        mConfirmDialog.setMsg(qq).setCancelable(false).setCanceledOnTouchOutside(false)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
    }

    @Override
    public void handleMessage(Message msg) {

        // The header fields are read for every message, but only what 5000 is acted on below.
        Bundle data = msg.getData();
        int moduldID = data.getInt("moduleId");
        int reservId = data.getInt("reservId");
        int funcNO = data.getInt("functionNO");
        int size = data.getInt("size");
        int requestNO = data.getInt("requestNO");
        long errCode = data.getLong("errorCode");
        int isLastPack = data.getInt("isLastPack");
        JSONObject jData = (JSONObject) data.getSerializable("jData");
        int authReply = data.getInt("authReply", -5);

        // The checks run in a fixed order. Custom account opening and EStar return early, but the
        // other branches fall through. A bundle carrying both "Pbkey_H5_Open_Account" and
        // "PbKey_H5_Open_EStar" therefore runs both actions, plus the dial call and, if its flag
        // is set, the visitor login.
        if (msg.what == 5000) {
            String resultS1 = data.getString("Pbkey_H5_Custom_Open_Account");
            if(resultS1 != null && !resultS1.isEmpty()) {
                Bundle bundle = new Bundle();
                // Fills the bundle from resultS1, and the three values are read back by key; a key
                // that is absent comes back as null.
                PbH5Utils.putIntoBundle(resultS1, bundle);
                String yyb = bundle.getString("yyb");
                String qdh = bundle.getString("qdh");
                String telNum = bundle.getString("phoneNum");
                PbOpenAccountUtil.procFutureOpenAccountWithParams(mActivity, yyb,qdh,telNum);
                return;
            }

            String resultS = data.getString("Pbkey_H5_Open_Account");
            if (resultS != null && !resultS.isEmpty()) {
                // Each value is matched against a fixed token with equalsIgnoreCase, and an
                // unmatched value does nothing here.
                if(resultS.equalsIgnoreCase("PbValue_H5_Home_QH_Open_Account")) {
                    PbOpenAccountUtil.procFutureOpenAccount(new WeakReference<>(getActivity()));
                } else if(resultS.equalsIgnoreCase("PbValue_H5_Home_ZQ_Open_Account")) {
                    PbOpenAccountUtil.procZqOpenAccount(getActivity());
                } else if (resultS.equalsIgnoreCase("PbValue_H5_Home_Third_APP_1")) {
                    PbOpenAccountUtil.doWithThirdApp(getActivity(),
                            PbGlobalData.getInstance().getThirdApp1().packageName,
                            PbGlobalData.getInstance().getThirdApp1().noticeInfo,
                            PbGlobalData.getInstance().getThirdApp1().downloadUrl);
                } else if (resultS.equalsIgnoreCase("PbValue_H5_Home_Third_APP_2")) {
                    PbOpenAccountUtil.doWithThirdApp(getActivity(),
                            PbGlobalData.getInstance().getThirdApp2().packageName,
                            PbGlobalData.getInstance().getThirdApp2().noticeInfo,
                            PbGlobalData.getInstance().getThirdApp2().downloadUrl);
                }
            }

            //拨打电话
            PbH5Utils.dailQQorPhone(data.getString("Pbkey_H5_Customer_Service"), getContext());

            String str = data.getString("PbKey_Home_isVisitor");
            // Any non-empty visitor flag opens page 800001 with flag=1 and does not return.
            if (str != null && !str.isEmpty()) {
                PbGlobalData.getInstance().mStrJumpUrlAfterCloudCertify = "";
                jumpToAuthH5(800001, "pobo:user/nav.html?pageId=800001&flag=1");
            }

            String urlS = data.getString("PbKey_H5_Open_EStar");
            if (!TextUtils.isEmpty(urlS)){
                PbOpenEStarUtil.openEStarSDK(getActivity());
                return;
            }

            // DZH is triggered by the key's presence alone, even when its value is null or empty.
            if (data.containsKey("Pbkey_H5_Open_DZH")) {
                PbOpenDZHUtil.openDZY(getActivity());
            }
        }
    }

    /**
     * Wraps the jump URL in a "jumpUrl" extra and asks PbUIManager to run the command for funcno.
     */
    public void jumpToAuthH5(int funcno, String strJumpUrl) {
        PbUICommand uiCommand = null;
        Bundle bundle = new Bundle();
        bundle.putString("jumpUrl", strJumpUrl);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        uiCommand = new PbUICommand(
                funcno, getActivity(),
                intent, false);
        PbUIManager.getInstance().execUICommand(uiCommand);
    }

    private void dial(String phoneNumber) {
        // ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
        startActivity(intent);
    }

    /**
     * When no installed app handles the chat URI, the catch shows a short toast asking the user to
     * install QQ.
     */
    private void dialQQ(String qqNum) {
        String url = null;
        try {
            url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qqNum + "&version=1";
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(mActivity, "请安装QQ", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The receiver is registered on the application context's LocalBroadcastManager, and
        // onDetach unregisters it from that same instance before dropping the field.
        mThemeChangeReceiver = new PbThemeChangeReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.galrero.pbmobile.action.CHANGE_THEME");
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver
                (mThemeChangeReceiver, intentFilter);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).unregisterReceiver(mThemeChangeReceiver);
        mThemeChangeReceiver = null;
    }

    @Override
    public void onThemeChanged() {
        // Reloads the current page each time the theme-change broadcast arrives while the fragment
        // is attached.
        mPbWebView.reload();
    }
}
