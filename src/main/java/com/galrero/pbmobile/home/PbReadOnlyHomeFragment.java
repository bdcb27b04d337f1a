/*
 * Hosts a web view that loads the read-only home page URL from PbGlobalData and exposes a PbEngine
 * to the page under the bridge name "pbE". The engine is built with this fragment's handler, and
 * handleMessage processes message bundles with what 5000. It routes open-account keys to
 * PbOpenAccountUtil, passes a customer-service value to PbH5Utils, may navigate to another page,
 * and can open one of two external SDK utilities. Lifecycle and visibility callbacks show, hide,
 * reload and refresh the page, and isFirstLoad prevents a reload on the first show. A local
 * broadcast receiver, registered in onAttach and removed in onDetach, reloads the page when the
 * theme changes.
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
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.theme.PbThemeChangeReceiver;
import com.galrero.uimanager.uicontroll.PbUICommand;
import com.galrero.uimanager.uicontroll.PbUIManager;

import java.lang.ref.WeakReference;

import net.minidev.json.JSONObject;

public class PbReadOnlyHomeFragment extends PbBaseWebViewFragment implements View.OnClickListener, PbOnThemeChangedListener {

    private ImageView img_public_head_left_message, img_public_head_right_search;
    private TextView tv_public_head_middle_name;

    private PbThemeChangeReceiver mThemeChangeReceiver;
    public PbAlertDialog mConfirmDialog;
    /**
     * Owner and receiver are both set to mPagerId in initData and are applied to the engine again
     * on every visible onResume.
     */
    private int mOwner;
    private int mReceiver;

    /**
     * This flag is shared by onHiddenChanged and onResume. Whichever first sees the fragment
     * visible clears it, so the page loaded by loadH5 is not reloaded straight away.
     */
    private boolean isFirstLoad = true;

    private View mPbHeaderView;

    @Override
    public View initView() {
        // The view is inflated without a parent, so its root layout parameters are not taken from
        // a container.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.pb_home_fragment, null);
        mPbHeaderView = view.findViewById(R.id.ind_home_fragment_head);
        mPbWebView = (PbWebView) view.findViewById(R.id.pbwv_home_fragment);

        img_public_head_left_message =(ImageView) view.findViewById(R.id.img_public_head_left_message);
        img_public_head_left_message.setImageResource(R.drawable.pb_selector_head_message);
        img_public_head_left_message.setVisibility(View.GONE);
        img_public_head_left_message.setOnClickListener(this);

        tv_public_head_middle_name = (TextView)view.findViewById(R.id.tv_public_head_middle_name);
        tv_public_head_middle_name.setText(R.string.IDS_APP_NAME);
        tv_public_head_middle_name.setVisibility(View.VISIBLE);
        tv_public_head_middle_name.setOnClickListener(this);

        img_public_head_right_search = (ImageView)view.findViewById(R.id.img_public_head_right_search);
        img_public_head_right_search.setImageResource(R.drawable.pb_selector_head_search);
        img_public_head_right_search.setVisibility(View.VISIBLE);
        img_public_head_right_search.setOnClickListener(this);

        // The base class handler field is pointed at the handler this fragment also passes to the
        // engine.
        mBaseHandler = mHandler;

        return view;
    }

    @Override
    public void initData() {
        mOwner = mPagerId;
        mReceiver = mPagerId;
        // The engine gets the same id for owner and receiver, the fragment handler and the hosting
        // activity.
        mPbEngine = new PbEngine(mOwner, mReceiver, mHandler, getActivity());
        mPbWebView.addJsBridge(mPbEngine, "pbE");
        mPbWebView.setHQListener(mHQlistenerH5);

        // Downloads are handed to another app through an ACTION_VIEW intent on the download URL.
        // If no app can handle it, the exception is caught and nothing else happens.
        mPbWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Uri uri = Uri.parse(url);
                // 设置一个Action为"android.intent.action.VIEW"的intent并启动
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                }
            }
        });

        // loadH5 only posts the load, so the bridge set up on the next line is in place before the
        // page loads.
        loadH5();

        setBaiduJSBridge();
    }

    private void loadH5() {
        String loadUrl = PbGlobalData.getInstance().getH5HomepageReadOnlyUrl();
        // The configured URL is resolved through the engine before it is loaded.
        String address = mPbEngine.parseUrl(loadUrl);
        // The load is posted with a 75 ms delay instead of running inline.
        mPbWebView.postDelayed(() -> {
            mPbWebView.loadUrl(address);
        }, 75);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            mPbWebView.onPageHide();
        } else {
            // The header is hidden only when mPagerId is 700001; onResume applies the same rule.
            if (mPagerId == 700001) {
                mPbHeaderView.setVisibility(View.GONE);
            } else {
                mPbHeaderView.setVisibility(View.VISIBLE);
            }
            if (isFirstLoad) {
                isFirstLoad = false;
            } else {
                // After the first show, each unhide reloads the page.
                mPbWebView.doReload();
            }
            mPbWebView.onPageShow();
            // doRefresh is called here on unhide but not in onResume.
            mPbWebView.doRefresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden fragment does nothing on resume, so its page is not shown or reloaded behind
        // another one.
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
        // The null check covers a destroy that happens before initView has created the web view.
        if (mPbWebView != null) {
            mPbWebView.removeAllViews();
            mPbWebView.destroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The page is marked hidden on every pause, whether or not the fragment is visible.
        mPbWebView.onPageHide();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.img_public_head_left_message) {
        }
        else if (id == R.id.img_public_head_right_search) {
            jumpToSearchAcctivity();
        }
    }

    private void jumpToSearchAcctivity() {
        Intent intent = new Intent();
        // Page id 801003 is executed with an empty intent and false as the last flag.
        PbUICommand command = new PbUICommand(801003, mActivity, intent, false);
        PbUIManager.getInstance().execUICommand(command);
    }

    /**
     * 提示弹出框
     *
     * @param msg            要显示的信息
     *
     */
    public void showAlertDialog(String msg) {
        // One dialog is created lazily and reused. A dialog that is already showing is dismissed,
        // then cleared and configured again with the new message.
        if (mConfirmDialog != null) {
            mConfirmDialog.dismiss();
        } else {
            mConfirmDialog = new PbAlertDialog(getActivity()).builder();
        }

        mConfirmDialog.clear();
        // The dialog cannot be dismissed with back or by touching outside, and the confirm
        // button's listener is empty.
        mConfirmDialog.setMsg(msg).setCancelable(false).setCanceledOnTouchOutside(false).setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }).show();
    }

    @Override
    public void handleMessage(Message msg) {
        Bundle value = msg.getData();
        int moduleId = value.getInt("moduleId");
        int reservId = value.getInt("reservId");
        int subModuleId = value.getInt("functionNO");
        int len = value.getInt("size");
        long requestNo = value.getInt("requestNO");
        long errorCode = value.getLong("errorCode");
        int isLastPack = value.getInt("isLastPack");
        JSONObject data = (JSONObject) value.getSerializable("jData");
        int authReply = value.getInt("authReply", -5);
        // Only messages with what 5000 are handled; any other message is ignored.
        if (msg.what == 5000) {
            String $jumpUrl = value.getString("Pbkey_H5_Custom_Open_Account");
            // A non-empty custom open-account URL takes priority. Its query values yyb, qdh and
            // phoneNum are read from the bundle filled by putIntoBundle, and the method returns
            // without checking the remaining keys.
            if (null != $jumpUrl && !$jumpUrl.isEmpty()) {
                Bundle bundle = new Bundle();
                PbH5Utils.putIntoBundle($jumpUrl, bundle);
                String yyb = bundle.getString("yyb");
                String qdh = bundle.getString("qdh");
                String phoneNum = bundle.getString("phoneNum");
                PbOpenAccountUtil.procFutureOpenAccountWithParams(mActivity, yyb, qdh, phoneNum);
                return;
            } else {
                $jumpUrl = value.getString("Pbkey_H5_Open_Account");
                if (null != $jumpUrl && !$jumpUrl.isEmpty()) {
                    // The standard open-account value is matched case-insensitively against four
                    // constants. Any other value does nothing, and processing continues below.
                    if ($jumpUrl.equalsIgnoreCase("PbValue_H5_Home_QH_Open_Account")) {
                        PbOpenAccountUtil.procFutureOpenAccount(new WeakReference<>(getActivity()));
                    } else if ($jumpUrl.equalsIgnoreCase("PbValue_H5_Home_ZQ_Open_Account")) {
                        PbOpenAccountUtil.procZqOpenAccount(getActivity());
                    } else if ($jumpUrl.equalsIgnoreCase("PbValue_H5_Home_Third_APP_1")) {
                        PbOpenAccountUtil.doWithThirdApp(getActivity(),
                                PbGlobalData.getInstance().getThirdApp1().packageName,
                                PbGlobalData.getInstance().getThirdApp1().noticeInfo,
                                PbGlobalData.getInstance().getThirdApp1().downloadUrl);
                    } else if ($jumpUrl.equalsIgnoreCase("PbValue_H5_Home_Third_APP_2")) {
                        PbOpenAccountUtil.doWithThirdApp(getActivity(),
                                PbGlobalData.getInstance().getThirdApp2().packageName,
                                PbGlobalData.getInstance().getThirdApp2().noticeInfo,
                                PbGlobalData.getInstance().getThirdApp2().downloadUrl);
                    }
                }
            }
            String PbKey_H5_Customer_Service = value.getString("Pbkey_H5_Customer_Service");
            // The customer-service value is passed on as read, even when the key is absent and the
            // value is null.
            PbH5Utils.dailQQorPhone(PbKey_H5_Customer_Service, getContext());

            String PbKey_Home_isVisitor = value.getString("PbKey_Home_isVisitor");
            // A non-empty visitor flag clears the stored post-certification jump URL and opens
            // page 800001 with a URL that carries the same page id.
            if (PbKey_Home_isVisitor != null && !PbKey_Home_isVisitor.isEmpty()) {
                PbGlobalData.getInstance().mStrJumpUrlAfterCloudCertify = "";
                String strJumpUrl = "pobo:user/nav.html?pageId=800001&flag=1";
                jumpToAuthH5(800001, strJumpUrl);
            }

            String pathUrl = value.getString("PbKey_H5_Open_EStar");
            // The EStar SDK wins when its path is non-empty. Otherwise the DZH utility opens if
            // its key is merely present, whatever its value.
            if (!TextUtils.isEmpty(pathUrl)) {
                PbOpenEStarUtil.openEStarSDK(getActivity());
            } else if (value.containsKey("Pbkey_H5_Open_DZH")) {
                PbOpenDZHUtil.openDZY(getActivity());
            }
        }
    }

    /**
     * Wraps jumpUrl in a bundle under "jumpUrl" and runs a UI command for the given page id from
     * the hosting activity.
     */
    public void jumpToAuthH5(int pageId, String jumpUrl) {
        Bundle bundle = new Bundle();
        bundle.putString("jumpUrl", jumpUrl);        // 跳转URL
        Intent intent = new Intent();
        intent.putExtras(bundle);
        PbUICommand command = new PbUICommand(pageId, getActivity(), intent, false);
        PbUIManager.getInstance().execUICommand(command);
    }

    private void dial(String phoneNumber) {
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber)));
    }

    private void dialQQ(String qqNumber) {
        try {
            String url = String.format("mqqwpa://im/chat?chat_type=wpa&uin=%s&version=1", qqNumber);
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(mActivity, "请安装QQ", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // 注册主题切换广播.
        mThemeChangeReceiver = new PbThemeChangeReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.galrero.pbmobile.action.CHANGE_THEME");
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(mThemeChangeReceiver, filter);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // 注销主题切换监听
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).unregisterReceiver(mThemeChangeReceiver);
        // The reference is dropped after unregistering, and onAttach creates a fresh receiver.
        mThemeChangeReceiver = null;
    }

    @Override
    public void onThemeChanged() {
        // A theme change reloads the page with the web view's reload, not doReload.
        mPbWebView.reload();
    }
}
