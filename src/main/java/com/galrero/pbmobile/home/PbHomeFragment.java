/*
 * Hosts the app's home H5 page in a PbWebView under a header bar, and acts on requests the page
 * sends back through a PbEngine bridge. initView builds the views and points mBaseHandler at
 * mHandler. initData then creates the engine with this fragment's page id, registers it as the
 * "pbE" bridge and schedules the homepage load. onHiddenChanged and onResume share isFirstLoad, so
 * the page reloads on each showing except the first. handleMessage turns what == 5000 messages
 * into account opening, third-party app, customer service, login and SDK launches, and a local
 * theme broadcast received between attach and detach reloads the page.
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
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.theme.PbThemeChangeReceiver;
import com.galrero.uimanager.uicontroll.PbUICommand;
import com.galrero.uimanager.uicontroll.PbUIManager;

import java.lang.ref.WeakReference;

import net.minidev.json.JSONObject;

public class PbHomeFragment extends PbBaseWebViewFragment implements View.OnClickListener, PbOnThemeChangedListener {

    private View mPbHeaderView;
    /**
     * Cleared by whichever of onHiddenChanged or onResume first sees the fragment visible, so the
     * load started in initData is not followed at once by a reload.
     */
    private boolean isFirstLoad = true;
    private PbThemeChangeReceiver mThemeChangeReceiver;

    /**
     * 上标题栏的公用按钮
     */
    private ImageView img_public_head_left_message;//消息
    private TextView tv_public_head_middle_name;//标题
    private ImageView img_public_head_right_search;//搜索

    /**
     * Both are set from mPagerId in initData and applied to the engine again on each visible
     * onResume.
     */
    private int mOwner;
    private int mReceiver;

    @Override
    public View initView() {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.pb_home_fragment, null);

        mPbHeaderView = view.findViewById(R.id.ind_home_fragment_head);
        mPbWebView = (PbWebView) view.findViewById(R.id.pbwv_home_fragment);

        img_public_head_left_message = (ImageView) view.findViewById(R.id.img_public_head_left_message);
        img_public_head_left_message.setImageResource(R.drawable.pb_selector_head_message);
        img_public_head_left_message.setVisibility(View.GONE);
        img_public_head_left_message.setOnClickListener(this);
        tv_public_head_middle_name = (TextView) view.findViewById(R.id.tv_public_head_middle_name);
        tv_public_head_middle_name.setText(R.string.IDS_APP_NAME);
        tv_public_head_middle_name.setVisibility(View.VISIBLE);
        tv_public_head_middle_name.setOnClickListener(this);
        img_public_head_right_search = (ImageView) view.findViewById(R.id.img_public_head_right_search);
        img_public_head_right_search.setImageResource(R.drawable.pb_selector_head_search);
        img_public_head_right_search.setVisibility(View.VISIBLE);
        img_public_head_right_search.setOnClickListener(this);

        // Gives the base fragment the same handler that initData passes to PbEngine.
        mBaseHandler = mHandler;
        return view;
    }

    @Override
    public void initData() {
        mOwner = mPagerId;
        mReceiver = mPagerId;
        mPbEngine = new PbEngine(mOwner, mReceiver, mHandler, getActivity());
        // The page reaches the engine under the JavaScript name pbE.
        mPbWebView.addJsBridge(mPbEngine, "pbE");
        mPbWebView.setHQListener(mHQlistenerH5);
        // Downloads go to whatever app handles ACTION_VIEW for the URL; when no app does, the
        // exception is printed and the download does not start.
        mPbWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });

        // loadH5 only posts the load, so setBaiduJSBridge is called before the page starts
        // loading.
        loadH5();

        setBaiduJSBridge();
    }

    private void loadH5() {
        // The configured homepage URL is passed through the engine's parseUrl, then loaded 75 ms
        // later from the web view's queue; the lambda can capture the string because it is
        // effectively final.
        String mStrUrl = mPbEngine.parseUrl(PbGlobalData.getInstance().getH5HomepageUrl());
        // 稍作延迟后再加载主页
        mPbWebView.postDelayed(() -> mPbWebView.loadUrl(mStrUrl), 75);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            mPbWebView.onPageHide();
        } else {
            // Page id 700001 shows the page without the header bar; any other id shows the header.
            if (mPagerId == 700001) {
                mPbHeaderView.setVisibility(View.GONE);
            } else {
                mPbHeaderView.setVisibility(View.VISIBLE);
            }
            // The first showing only clears the flag; later showings reload the page before
            // onPageShow and doRefresh.
            if (isFirstLoad) {
                isFirstLoad = false;
            } else {
                mPbWebView.doReload();
            }
            mPbWebView.onPageShow();
            mPbWebView.doRefresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Uses the same header and reload rules as onHiddenChanged, but only while the fragment is
        // not hidden, and also sets the engine's owner and receiver to this page again.
        if (!isHidden()) {
            if (mPagerId == 700001) {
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
            mPbEngine.setOwnerAndReceiver(mOwner, mReceiver);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Skips cleanup if initView never assigned the web view; child views are removed before
        // destroy.
        if (mPbWebView != null) {
            mPbWebView.removeAllViews();
            mPbWebView.destroy();
        }
    }

    private void popMimaOrOtherWindow() {

        // A stored value of "1" skips the popup entirely; an absent or empty value falls through
        // to the intent checks.
        String mIsVerify = PbLocalDataAccess.getInstance().get("PbKey_Home_Verify");
        if (mIsVerify != null && !mIsVerify.isEmpty()) {
            if (mIsVerify.equals("1")) {
                return;
            }
        }
        Intent mIntent = mActivity.getIntent();
        if (mIntent == null) return;
        Bundle mBundle = mIntent.getExtras();
        if (mBundle == null) return;


        Object mObjectIsLogin = mBundle.get("VisitorPopLogin");
        Object mObjectFlag = mBundle.get("ForgetPsw");
        // Both extras must be present, and both are cast to int, so an extra that is not an
        // Integer throws ClassCastException.
        if (mObjectIsLogin == null ||mObjectFlag==null) return;

        int mIntIsLogin = (int) mObjectIsLogin;
        int mIntFlag = (int) mObjectFlag;

        if (mIntIsLogin == 1) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            String mStrUrl = "";
            int mimaOrOther = -1;
            // ForgetPsw 0 opens the login page with geststate=0 and mimaOrOther 1, and 1 gives
            // geststate=1 and mimaOrOther 0; any other value sends an empty jumpUrl with
            // mimaOrOther -1.
            if (mIntFlag == 0) {
                mStrUrl = "pobo:user/nav.html?pageId=800001&flag=1&geststate=0";
                mimaOrOther = 1;
            } else if (mIntFlag == 1) {
                mStrUrl = "pobo:user/nav.html?pageId=800001&flag=1&geststate=1";
                mimaOrOther = 0;
            }
            bundle.putString("jumpUrl", mStrUrl);
            bundle.putInt("mimaOrOther", mimaOrOther);
            intent.putExtras(bundle);

            // Cleared before page 800001 is launched, as in the visitor branch of handleMessage.
            PbGlobalData.getInstance().mStrJumpUrlAfterCloudCertify = "";

            PbUICommand command = new PbUICommand(800001, mActivity, intent, false);
            PbUIManager.getInstance().execUICommand(command);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mPbWebView.onPageHide();
    }

    @Override
    public void onClick(View v) {
        // Only the search button starts an action here.
        if (v.getId() == R.id.img_public_head_right_search) {
            jumpToSearchAcctivity();
        }
    }

    private void jumpToSearchAcctivity() {
        Intent intent = new Intent();
        PbUICommand command = new PbUICommand(801003, mActivity, intent, false);
        PbUIManager.getInstance().execUICommand(command);
    }

    public PbAlertDialog mConfirmDialog;

    /**
     * Keeps a single dialog: an existing one is dismissed and reused, otherwise one is built; it
     * is then cleared and shown with the message, and it cannot be cancelled by back or an outside
     * touch.
     */
    public void showAlertDialog(String txt) {
        if (mConfirmDialog != null) {
            mConfirmDialog.dismiss();
        } else {
            mConfirmDialog = new PbAlertDialog(getActivity()).builder();
        }
        mConfirmDialog.clear();
        mConfirmDialog.setMsg(txt).
                setCancelable(false).
                setCanceledOnTouchOutside(false).
                setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
    }

    /**
     * Only messages with what == 5000 are acted on; any other message passes through without
     * effect.
     */
    @Override
    public void handleMessage(Message msg) {
        Bundle bundle = msg.getData();
        int moduleId = bundle.getInt("moduleId");
        int reservId = bundle.getInt("reservId");
        int functionNo = bundle.getInt("functionNO");
        int size = bundle.getInt("size");
        int requestNo = bundle.getInt("requestNO");
        long errorCode = bundle.getLong("errorCode");
        int isLastData = bundle.getInt("isLastPack");
        JSONObject mJSONObject = (JSONObject) bundle.getSerializable("jData");
        int authStatus = bundle.getInt("authReply", -5);

        if (msg.what == 5000) {
            String strStatus = bundle.getString("Pbkey_H5_Custom_Open_Account");
            if (strStatus != null && !strStatus.isEmpty()) {
                Bundle bundleMap = new Bundle();
                // The custom open-account string is parsed into bundleMap, whose yyb, qdh and
                // phoneNum entries feed the futures account opening; this path returns before any
                // of the later checks.
                PbH5Utils.putIntoBundle(strStatus, bundleMap);
                String yybNo = bundleMap.getString("yyb");
                String qdhNo = bundleMap.getString("qdh");
                String phoneNum = bundleMap.getString("phoneNum");
                PbOpenAccountUtil.procFutureOpenAccountWithParams(mActivity, yybNo, qdhNo, phoneNum);
                return;
            } else {
                // Without custom parameters, the plain open-account key picks one of four fixed
                // actions by a case-insensitive match; other values do nothing, and processing
                // continues below.
                strStatus = bundle.getString("Pbkey_H5_Open_Account");
                if (strStatus != null && !strStatus.isEmpty()) {
                    if (strStatus.equalsIgnoreCase("PbValue_H5_Home_QH_Open_Account")) {
                        PbOpenAccountUtil.procFutureOpenAccount(new WeakReference<>(getActivity()));
                    } else if (strStatus.equalsIgnoreCase("PbValue_H5_Home_ZQ_Open_Account")) {
                        PbOpenAccountUtil.procZqOpenAccount(getActivity());
                    } else if (strStatus.equalsIgnoreCase("PbValue_H5_Home_Third_APP_1")) {
                        PbOpenAccountUtil.doWithThirdApp(getActivity(), PbGlobalData.getInstance().getThirdApp1().packageName,
                                PbGlobalData.getInstance().getThirdApp1().noticeInfo,
                                PbGlobalData.getInstance().getThirdApp1().downloadUrl);
                    } else if (strStatus.equalsIgnoreCase("PbValue_H5_Home_Third_APP_2")) {
                        PbOpenAccountUtil.doWithThirdApp(getActivity(), PbGlobalData.getInstance().getThirdApp2().packageName,
                                PbGlobalData.getInstance().getThirdApp2().noticeInfo,
                                PbGlobalData.getInstance().getThirdApp2().downloadUrl);
                    }
                }
            }

            // Runs for every 5000 message the custom open-account branch did not handle, so
            // dailQQorPhone gets whatever value the bundle holds, or null when the key is absent.
            strStatus = bundle.getString("Pbkey_H5_Customer_Service");
            PbH5Utils.dailQQorPhone(strStatus, getContext());

            // Any non-empty visitor value clears the cloud-certify jump URL and sends the user to
            // login page 800001.
            strStatus = bundle.getString("PbKey_Home_isVisitor");
            if (strStatus != null && !strStatus.isEmpty()) {
                PbGlobalData.getInstance().mStrJumpUrlAfterCloudCertify = "";
                jumpToAuthH5(800001, "pobo:user/nav.html?pageId=800001&flag=1");
            }

            // EStar takes priority: the DZH launcher runs only when no EStar value is set and the
            // DZH key is present, whatever its value.
            strStatus = bundle.getString("PbKey_H5_Open_EStar");
            if (!TextUtils.isEmpty(strStatus)) {
                PbOpenEStarUtil.openEStarSDK(getActivity());
            } else {
                if (bundle.containsKey("Pbkey_H5_Open_DZH")) {
                    PbOpenDZHUtil.openDZY(getActivity());
                }
            }

        }

    }

    /**
     * 跳转去登录
     */
    public void jumpToAuthH5(int pageId, String url) {
        // The URL travels as the jumpUrl extra to the page that the UI manager opens for pageId.
        Bundle bundle = new Bundle();
        bundle.putString("jumpUrl", url);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        PbUICommand command = new PbUICommand(pageId, getActivity(), intent, false);
        PbUIManager.getInstance().execUICommand(command);
    }

    private void dial(String servicePhoneNum) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + servicePhoneNum));
        startActivity(intent);
    }

    private void dialQQ(String servicePhoneNum) {
        try {
            // The number is placed in the uin query parameter; if no app handles the link, a toast
            // asks the user to install QQ.
            String url = String.format("mqqwpa://im/chat?chat_type=wpa&uin=%s&version=1", servicePhoneNum);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(mActivity, "请安装QQ", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Registered with the application context's local broadcast manager for the CHANGE_THEME
        // action; onDetach unregisters this same instance, so the field must not be replaced in
        // between.
        mThemeChangeReceiver = new PbThemeChangeReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.galrero.pbmobile.action.CHANGE_THEME");
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(mThemeChangeReceiver, intentFilter);
    }

    @Override
    public void onDetach() {
        super.onDetach();

        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).unregisterReceiver(mThemeChangeReceiver);
        mThemeChangeReceiver = null;
    }

    /**
     * Called through the theme receiver and reloads the page currently shown.
     */
    @Override
    public void onThemeChanged() {

        //刷新页面
        mPbWebView.reload();
    }
}
