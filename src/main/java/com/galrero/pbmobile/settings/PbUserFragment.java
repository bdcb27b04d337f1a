/*
 * Hosts the personal "my" page as a web view fragment. initView inflates the layout and sets up
 * the header: the title comes from the level-0 navigator entry with page id 705001 or 805001, and
 * the back button's visibility depends on the SDK type. It also connects a PbEngine to the web
 * view as the JS bridge "pbE". initData then loads the configured home URL after running it
 * through the engine's parseUrl. Engine messages arrive in handleMessage, which sends auth replies
 * back to the page through the JS "callback" function and turns open-account and customer-service
 * requests into native actions. Showing the page through onResume or onHiddenChanged reloads it on
 * every showing but the first, using the shared isFirstLoad flag. A local theme receiver,
 * registered from attach to detach, recolours the header and reloads the page.
 */
package com.galrero.pbmobile.settings;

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
import com.galrero.pbmobile.customui.PbWebChromeClient;
import com.galrero.pbmobile.sdk.utils.PbSdkData;
import com.galrero.pbmobile.utils.PbJSUtils;
import com.galrero.pbmobile.utils.PbOpenAccountUtil;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbMainNavigator;
import com.galrero.uimanager.data.PbMainNavigatorItem;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.theme.PbThemeChangeReceiver;
import com.galrero.uimanager.data.theme.PbThemeManager;

import java.lang.ref.WeakReference;

import net.minidev.json.JSONObject;

/**
 * 个人页面
 */
public class PbUserFragment extends PbBaseWebViewFragment implements PbOnThemeChangedListener, View.OnClickListener {
    /**
     * Header container; hidden when mPagerId is 705001 and shown otherwise, each time the page
     * becomes visible.
     */
    private View rlayout_public_head;
    private TextView tv_my_head_title;
    private ImageView tv_public_head_left_back;
    /**
     * True until the page is first shown by onResume or onHiddenChanged, so that first showing
     * only refreshes and does not call doReload.
     */
    private boolean isFirstLoad = true;
    private View mView;
    private PbThemeChangeReceiver mThemeChangeReceiver;

    @Override
    public void handleMessage(Message msg) {
        Bundle data = msg.getData();
        int nReservId = data.getInt("reservId");
        int nFunctionNO = data.getInt("functionNO");
        JSONObject jData = (JSONObject) data.getSerializable("jData");
        // authReply defaults to -5 when the bundle holds no such key.
        int nAuthReply = data.getInt("authReply", -5);
        switch (msg.what) {
            case 1000:// 认证回调
            {
                // Only auth replies for function 104001 reach the page, as a JSON object with both
                // values as strings, e.g. {"functionNO":"104001","authReply":"0"} passed to the JS
                // function "callback" on the UI thread.
                if (104001 == nFunctionNO) {
                    JSONObject object = new JSONObject();
                    object.put("functionNO", String.valueOf(104001));
                    object.put("authReply", String.valueOf(nAuthReply));
                    String funCall = object.toJSONString();
                    PbJSUtils.callJsOnUiThread(mPbWebView, "callback", funCall);
                }
            }
            break;
            case 1002: {

            }
            break;
            // A custom open-account string takes priority: it is parsed into a bundle whose yyb,
            // qdh and phoneNum entries start the futures account flow, and the return skips the
            // customer-service check below.
            case 5000: {
                String custom_open_account = data.getString("Pbkey_H5_Custom_Open_Account");//自定义开户
                if (custom_open_account != null && !custom_open_account.isEmpty()) {
                    Bundle bundle = new Bundle();
                    PbH5Utils.putIntoBundle(custom_open_account, bundle);
                    String yyb = bundle.getString("yyb");
                    String qdh = bundle.getString("qdh");
                    String phoneNum = bundle.getString("phoneNum");
                    PbOpenAccountUtil.procFutureOpenAccountWithParams(mActivity, yyb, qdh, phoneNum);
                    return;
                } else {
                    // Otherwise the official open-account value picks a flow by case-insensitive
                    // match; an unmatched value does nothing, and the customer-service check below
                    // still runs after this branch.
                    String open_account = data.getString("Pbkey_H5_Open_Account");//官方开户
                    if (open_account != null && !open_account.isEmpty()) {
                        if (open_account.equalsIgnoreCase("PbValue_H5_Home_QH_Open_Account")) {
                            PbOpenAccountUtil.procFutureOpenAccount(new WeakReference<>(getActivity()));
                        } else if (open_account.equalsIgnoreCase("PbValue_H5_Home_ZQ_Open_Account")) {
                            PbOpenAccountUtil.procZqOpenAccount(getActivity());
                        } else if (open_account.equalsIgnoreCase("PbValue_H5_Home_Third_APP_1")) {
                            PbOpenAccountUtil.doWithThirdApp(getActivity(),
                                    PbGlobalData.getInstance().getThirdApp1().packageName,
                                    PbGlobalData.getInstance().getThirdApp1().noticeInfo,
                                    PbGlobalData.getInstance().getThirdApp1().downloadUrl);
                        } else if (open_account.equalsIgnoreCase("PbValue_H5_Home_Third_APP_2")) {
                            PbOpenAccountUtil.doWithThirdApp(getActivity(),
                                    PbGlobalData.getInstance().getThirdApp2().packageName,
                                    PbGlobalData.getInstance().getThirdApp2().noticeInfo,
                                    PbGlobalData.getInstance().getThirdApp2().downloadUrl);
                        }
                    }
                }
                // "qq" is tested before "tel", and every occurrence of the marker is removed by
                // replace, so "qq12345" opens a QQ chat with 12345 and "tel4001234" opens the
                // dialer with 4001234; a value containing neither is ignored.
                String strValue = data.getString("Pbkey_H5_Customer_Service");
                if (strValue != null && !strValue.isEmpty()) {
                    if (strValue.contains("qq")) {
                        String qq = strValue.replace("qq", "");
                        dialQQ(qq);
                    } else if (strValue.contains("tel")) {
                        String phone = strValue.replace("tel", "");
                        dial(phone);
                    }
                }
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void setPagerId(int nPagerId) {
        mPagerId = nPagerId;
    }

    @Override
    public View initView() {
        mView = LayoutInflater.from(mActivity).inflate(R.layout.pb_my_user_fragment, null);

        // A page id of 0 means none was set, so 805001 is used.
        if (mPagerId == 0) {
            mPagerId = 805001;
        }

        // The same handler is given to PbEngine in initChildView, so engine messages reach
        // handleMessage.
        mBaseHandler = mHandler;
        initChildView();
        return mView;
    }

    private void initChildView() {
        rlayout_public_head = mView.findViewById(R.id.ind_my_fragment_head);
        tv_my_head_title = mView.findViewById(R.id.tv_public_head_middle_name);
        tv_my_head_title.setText(R.string.IDS_WoDe);
        tv_my_head_title.setVisibility(View.VISIBLE);

        tv_public_head_left_back = mView.findViewById(R.id.img_public_head_left_back);
        String sdkType = PbSdkData.getInstance().getSdkType();
        // The back button shows only when an SDK type is set and is not "2"; a null or empty type,
        // or "2", hides it.
        if (!TextUtils.isEmpty(sdkType) && !TextUtils.equals(sdkType, "2")) {
            tv_public_head_left_back.setVisibility(View.VISIBLE);
        } else {
            tv_public_head_left_back.setVisibility(View.GONE);
        }
        tv_public_head_left_back.setOnClickListener(this);

        // The title keeps the string resource unless a level-0 navigator item has page id 705001
        // or 805001; the first such item's name wins, and a missing or empty navigator keeps the
        // default.
        PbMainNavigator navigator = PbGlobalData.getInstance().getAppNavigatorByLevel(0);
        if (null != navigator && null != navigator.mNavigatorArray
                && !navigator.mNavigatorArray.isEmpty()) {
            for (int i = 0; i < navigator.mNavigatorArray.size(); i++) {
                PbMainNavigatorItem navigatorItem = navigator.mNavigatorArray
                        .get(i);
                if (705001 == navigatorItem.mPageId
                        || 805001 == navigatorItem.mPageId) {
                    tv_my_head_title.setText(navigatorItem.mItemName);
                    break;
                }
            }
        }

        initViewColors();

        // Page scripts reach the engine as "pbE"; loadH5 later needs both mPbEngine and mPbWebView
        // created here.
        mPbEngine = new PbEngine(mOwner, mReceiver, mHandler, getActivity());
        mPbWebView = mView.findViewById(R.id.pbwv_setting);

        mPbWebView.setVisibility(View.VISIBLE);
        mPbWebView.addJsBridge(mPbEngine, "pbE");

        //指定 WebChromeClient
        mPbWebView.setWebChromeClient(new PbWebChromeClient(mActivity));

        // The web view does not save downloads itself; the URL goes to any app handling
        // ACTION_VIEW, and if none exists the request is dropped without notice.
        mPbWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {

                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // No installed app can open this download URL.
                }

            }
        });
    }

    /**
     * Colours are looked up by theme colour id, and onThemeChanged applies them again.
     */
    private void initViewColors() {
        PbThemeManager.getInstance().setBackgroundColor(rlayout_public_head, "c_2_1");//父视图背景
        PbThemeManager.getInstance().setTextColor(tv_my_head_title, "c_1_4");//标题
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears and destroys the web view after the base teardown, so it holds no page once the
        // fragment is gone.
        if (mPbWebView != null) {
            mPbWebView.removeAllViews();
            mPbWebView.destroy();
        }
    }

    @Override
    public void initData() {
        super.initData();
        loadH5();
    }

    private void loadH5() {
        String mH5MyHomeUrl = PbGlobalData.getInstance().getH5MyHomeUrl();
        // The configured URL passes through the engine's parseUrl before loading.
        String url = mPbEngine.parseUrl(mH5MyHomeUrl);
        mPbWebView.loadUrl(url);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding pauses the page; showing it again applies the header rule, reloads unless this is
        // the first showing, then signals page show and refreshes.
        if (hidden) {

            mPbWebView.onPageHide();
        } else {

            if (mPagerId == 705001) {
                rlayout_public_head.setVisibility(View.GONE);
            } else {
                rlayout_public_head.setVisibility(View.VISIBLE);
            }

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
        // Does the same as the show branch of onHiddenChanged, but only while not hidden; both
        // paths share isFirstLoad, so whichever runs first uses up the first showing.
        if (!isHidden()) {
            if (mPagerId == 705001) {
                rlayout_public_head.setVisibility(View.GONE);
            } else {
                rlayout_public_head.setVisibility(View.VISIBLE);
            }

            if (isFirstLoad) {
                isFirstLoad = false;
            } else {
                mPbWebView.doReload();
            }

            mPbWebView.onPageShow();
            mPbWebView.doRefresh();
        }
    }

    private void dial(String number) {
        // DIAL opens the dialer with the number filled in but does not place the call.
        Intent phoneIntent = new Intent("android.intent.action.DIAL",
                Uri.parse("tel:" + number));
        this.startActivity(phoneIntent);
    }

    private void dialQQ(String qq) {
        try {
            // The QQ number is placed in a QQ chat URI; if no app handles that scheme, a long
            // toast asks the user to install QQ.
            String url = String.format("mqqwpa://im/chat?chat_type=wpa&uin=%s&version=1", qq);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(mActivity, "请安装QQ", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The receiver lives from attach to detach and is registered with the application
        // context's local broadcast manager for the CHANGE_THEME action.
        mThemeChangeReceiver = new PbThemeChangeReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.galrero.pbmobile.action.CHANGE_THEME");
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(mThemeChangeReceiver, filter);
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Unregisters the receiver created in onAttach and drops the reference.
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).unregisterReceiver(mThemeChangeReceiver);
        mThemeChangeReceiver = null;
    }

    @Override
    public void onThemeChanged() {
        // Called through the theme receiver; recolours the header and reloads the web view.
        initViewColors();
        mPbWebView.reload();
    }

    @Override
    public void onClick(View v) {
        if (v == null) return;

        // The header back button is the only handled view; it finishes the hosting activity.
        if (v.getId() == tv_public_head_left_back.getId()) {
            getActivity().finish();
        }
    }
}
