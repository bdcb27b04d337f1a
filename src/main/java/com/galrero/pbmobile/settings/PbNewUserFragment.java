/*
 * Builds and refreshes the "mine" settings page: a header title, an optional message-centre
 * button, an account row and menu groups read from the PbMine.json config file. initView inflates
 * the layout, creates the handler and URL tool, and then builds every view once. onResume and
 * onHiddenChanged call setupView. setupView refreshes the account row, re-evaluates which menu
 * items may show, and asks a server whether the zsds item may appear. The async callbacks write
 * shared fields (isCertZSDS, the account thumb), and MenuItem reads them when it decides
 * visibility. onOtherMessage handles bundles of type 5000 for open-account and customer-service
 * actions.
 */
package com.galrero.pbmobile.settings;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.galrero.commutils.fileutils.PbFileService;
import com.galrero.commutils.fileutils.PbLog;
import com.galrero.h5browser.engine.impl.PbH5Utils;
import com.galrero.h5browser.view.PbWebViewTool;
import com.galrero.pbkit.network.httputils.PbAsyncHttpConnection;
import com.galrero.pbkit.network.httputils.PbAsyncHttpResponseHandler;
import com.galrero.pbkit.network.httputils.PbBinaryHttpResponseHandler;
import com.galrero.pbkit.pbjg.PbJgManager;
import com.galrero.pbmobile.PbBaseFragment;
import com.galrero.pbmobile.PbBaseThemeFragment;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.OneTimeClickListener;
import com.galrero.pbmobile.customui.PbImageView;
import com.galrero.pbmobile.customui.PbLinearlayout;
import com.galrero.pbmobile.customui.PbThemeView;
import com.galrero.pbmobile.customui.menu.PbMenuItemText;
import com.galrero.pbmobile.hq.PbHQLoginActivity;
import com.galrero.pbmobile.hq.ReferenceHandlerInterface;
import com.galrero.pbmobile.hq.ReferencePbHandler;
import com.galrero.pbmobile.jgchoose.PbJgChooseActivity;
import com.galrero.pbmobile.register.PbRegisterManager;
import com.galrero.pbmobile.utils.PbBaiduMonitor;
import com.galrero.pbmobile.utils.PbOpenAccountUtil;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbMainNavigator;
import com.galrero.uimanager.data.PbMainNavigatorItem;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;
import com.galrero.uimanager.uicontroll.PbUICommand;
import com.galrero.uimanager.uicontroll.PbUIManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

/**
 * Implements ReferenceHandlerInterface so that the ReferencePbHandler built in initView can be
 * created around this fragment; onOtherMessage is the only callback of that interface given
 * behaviour here.
 */
public class PbNewUserFragment extends PbBaseThemeFragment implements ReferenceHandlerInterface {
    private View mView;

    private View rlayout_public_head;
    private ImageView img_public_head_left_back;
    private PbLinearlayout llayout_my_user;
    private TextView tv_my_head_title;
    private PbLinearlayout ll_mine_content;

    /**
     * Sentinel held by the account field: while account equals it, the next cloud-certify refresh
     * requests the avatar again.
     */
    private static final String FUNC_NO_ACCOUNT_NEW_ICON = "-999";  //账户图标的新Icon

    private JSONObject mMineJson;
    private JSONArray mJsonMenuGroups;

    /**
     * Starts true, so the account row is shown unless PbMine.json's accInfo.show holds a non-empty
     * value other than "1".
     */
    private boolean isShowCertify = true;
    /**
     * Created lazily the first time an account view is initialised and reused on every later
     * refresh, so it is added to ll_mine_content only once.
     */
    private PbMenuItemText accountView;
    private String mCertifyType;
    private String mCertifyUrl;

    /**
     * Holds only groups that had at least one entry in the config; it stays null when there is no
     * mineItems array, and then the refresh and theme loops do nothing.
     */
    private ArrayList<MenuGroup> mMenuGroupArray;

    private PbWebViewTool mPoboUrlTool;

    /**
     * Set to the last configured item whose needLoginCertify is "2"; while it is null,
     * queryZSDSPermission returns without any request.
     */
    private MenuItem zsdsMenuItem = null;

    /**
     * Written by the async permission callback and read by initItemVisiblity for "2" items; it
     * stays false until a response carries FLAG 1.
     */
    private boolean isCertZSDS = false;

    @Override
    protected String getStatisticsTitle() {
        return getString(R.string.IDS_STATISTICS_MINE);
    }

    @Override
    public View initView() {
        // Inflated without a parent; this must happen before initChildView, which finds every
        // child through mView.
        mView = LayoutInflater.from(mActivity).inflate(R.layout.pb_mine_fragment, null);
        // Falls back to page id 805001 when setPagerID did not supply a positive id beforehand.
        if (mPagerId == 0) {
            mPagerId = 805001;
        }

        mBaseHandler = new ReferencePbHandler(this);
        // The URL tool is built on the handler before any child view exists, because the click
        // listeners for the account row and menu items call mPoboUrlTool.jumpToNative.
        mPoboUrlTool = new PbWebViewTool(mBaseHandler);
        initChildView();

        return mView;
    }

    /**
     * Ignores zero and negative ids. It only affects the back button if it is called before
     * initView, because initChildView reads mPagerId once.
     */
    public void setPagerID(int pagerId){
        if( pagerId > 0 ){
            mPagerId = pagerId;
        }
    }

    private void initChildView() {
        llayout_my_user = (PbLinearlayout) mView.findViewById(R.id.llayout_my_user);
        rlayout_public_head = mView.findViewById(R.id.ind_my_fragment_head);
        ll_mine_content = (PbLinearlayout) mView.findViewById(R.id.ll_mine_content);
        img_public_head_left_back = (ImageView) mView.findViewById(R.id.img_public_head_left_back);
        // Only page id 805013 gets a visible back button that finishes the host activity; every
        // other id hides it.
        if( mPagerId == 805013 ) {
            img_public_head_left_back.setVisibility(View.VISIBLE);
            img_public_head_left_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mActivity != null) {
                        mActivity.finish();
                    }
                }
            });
        } else {
            img_public_head_left_back.setVisibility(View.GONE);
        }

        initTitleBar();
        initMineView();
        initViewColors();
    }

    private void initTitleBar() {
        /** 用户名称 */
        initTitleName();

        /** 云配置添加消息中心 */
        initZSCFMsgCenter();
    }

    private void initTitleName() {
        // The title is chosen in three steps, and each later step overrides the earlier one: the
        // string resource, then the navigator item name, then the chosen JG name.
        tv_my_head_title = (TextView) this.mView.findViewById(R.id.tv_public_head_middle_name);
        tv_my_head_title.setVisibility(View.VISIBLE);
        tv_my_head_title.setText(R.string.IDS_WoDe);
        // Scans the level-0 navigator and takes the name of the first item whose page id is 705001
        // or 805001; a null or empty navigator keeps the resource text.
        PbMainNavigator navigator = PbGlobalData.getInstance().getAppNavigatorByLevel(0);
        if (navigator != null && navigator.mNavigatorArray != null && !navigator.mNavigatorArray.isEmpty()) {
            for (int i = 0; i < navigator.mNavigatorArray.size(); i++) {
                PbMainNavigatorItem itemData = navigator.mNavigatorArray.get(i);
                if (705001 == itemData.mPageId || 805001 == itemData.mPageId) {
                    tv_my_head_title.setText(itemData.mItemName);
                    break;
                }
            }
        }
        String title = "";
        // For the ZSCF app type the chosen JG name wins, but only when it is non-empty; an empty
        // name leaves the earlier title in place.
        if (PbGlobalData.getInstance().isAPPPoboZSCF()) {
            //获取选择的机构名称
            title = PbJgManager.getInstance().getChosenJGName();
        }
        if(!TextUtils.isEmpty(title)){
            tv_my_head_title.setText(title);
        }

        if(PbGlobalData.getInstance().isAPPPoboZSCF() ){
            // setCompoundDrawables draws using the bounds already on the drawable, so the bounds
            // are set to its minimum size first. Tapping the title then opens the JG chooser.
            Drawable drawable = getResources().getDrawable(R.drawable.pb_icon_jg_switch);
            drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
            tv_my_head_title.setCompoundDrawables(null,null,drawable,null);
            tv_my_head_title.setOnClickListener(new OneTimeClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    mActivity.startActivity(new Intent(mActivity, PbJgChooseActivity.class));
                }
            }));

        }
    }

    private void initZSCFMsgCenter() {
        // The message-centre button appears only for the ZSCF app type when the public JG id
        // differs, ignoring case, from "1699"; otherwise it keeps its layout default.
        if(PbGlobalData.getInstance().isAPPPoboZSCF() &&
            (!PbGlobalData.getInstance().getJGID_Pub().equalsIgnoreCase("1699")) ) {

            PbImageView imageView = (PbImageView) mView.findViewById(R.id.img_right_msg_center);
            imageView.setVisibility(View.VISIBLE);
            imageView.setOnClickListener(new OneTimeClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    /** 消息中心H5页面 */
                    String cloudToken = PbGlobalData.getInstance().getCloudCertifyToken();
                    // A missing or empty cloud token sends the user to registration instead of
                    // opening the page.
                    if (cloudToken == null || cloudToken.isEmpty()) {
                        PbRegisterManager.getInstance().showRegisterPage();
                    }else {
                        Intent intent = new Intent();
                        intent.putExtra("pageId", 900005); // 消息中心页面
                        intent.putExtra("url", "pobo:uncheck=0&pageId=900005&url=web1/modules/message/index.html");
                        PbUIManager.getInstance().execUICommand(new PbUICommand(900005,
                            mActivity, intent, false));
                    }
                }
            }));
        }
    }

    private void initMineView() {
        // The config must be parsed before the views are built. The account row is built before
        // the menu, so the row is added to ll_mine_content first and sits above the groups.
        initMineDatas();
        initAccountView();
        initMenuView();
    }

    /**
     * 查询掌上德索权限
     */
    private void queryZSDSPermission() {
        // 适配老的移动APP, 用户未创建MenuItem
        if (zsdsMenuItem == null)
            return;

        // 登录信息未加载完成
        String zsdsURL = PbGlobalData.getInstance().readFromConfigCenter("cmHelper", "serverUrl");
        // Both the config-centre server URL and the phone number must be non-empty; without a
        // login phone no request is made and isCertZSDS keeps its last value.
        String acc = PbGlobalData.getInstance().getPhoneNum();
        if (TextUtils.isEmpty(zsdsURL) || TextUtils.isEmpty(acc))
            return;

        // The request URL is the configured server URL with the fixed path and the phone number
        // appended, sent as a GET.
        String url = zsdsURL + "account/paly/" + acc;
        PbAsyncHttpConnection connection = new PbAsyncHttpConnection();
        connection.get(url, new PbAsyncHttpResponseHandler() {
            @Override public void onSuccess(String content) {
                super.onSuccess(content);
                // An empty body leaves isCertZSDS and the item's visibility unchanged.
                if (content == null || content.isEmpty()) {
                    return;
                }

                JSONObject rsp = (JSONObject) JSONValue.parse(content);
                String msg = "==>掌上德索请求响应失败, onSuccess";
                if (rsp == null) {
                    PbLog.d(msg);
                    return;
                }

                // Only a retHead of "0" counts as success; any other value is logged together with
                // the optional desc and then ignored.
                String retHead = rsp.getAsString("retHead");
                if (!"0".equalsIgnoreCase(retHead)) {
                    String desc = rsp.getAsString("desc");
                    if (!TextUtils.isEmpty(desc))
                        msg += ", " + desc;
                    PbLog.d(msg);
                    return;
                }

                // Only the first element of data is read. Its numeric FLAG sets isCertZSDS to true
                // when the value is 1 and to false for any other number.
                JSONArray data = (JSONArray) rsp.get("data");
                if (data != null && data.size() > 0) {
                    JSONObject item = (JSONObject) data.get(0);
                    if (item != null) {
                        Number tmp = item.getAsNumber("FLAG");
                        if (tmp != null) {
                            // 刷新数据
                            isCertZSDS = 1 == tmp.intValue();
                            // Only a true flag re-runs initItemVisiblity here. A false flag takes
                            // effect at the next setupView, because resetItemVisiblity runs before
                            // this query.
                            if (isCertZSDS) {
                                zsdsMenuItem.initItemVisiblity();
                            }
                        }
                    }
                }
            }

            // A network failure is only logged, and the previous permission state stays in effect.
            @Override public void onFailure(Throwable error) {
                String msg = "==>掌上德索请求响应失败. onFailure:" + error.getMessage();
                PbLog.d(msg);
            }
        });
    }


    private void initMineDatas() {
        // Reads PbMine.json from the resource config path through PbFileService.
        PbFileService fileService = new PbFileService(mActivity);
        String fileContent = fileService.readFileWithPath(PbGlobalData.getInstance().getPbresConfPathWithFileName(
                "PbMine.json"));
        // With no file content, mMineJson stays null, so isShowCertify stays true but mCertifyType
        // stays null: no account row and no menu groups are built.
        if (TextUtils.isEmpty(fileContent)) {
            return;
        }
        mMineJson = (JSONObject) JSONValue.parse(fileContent);
        initCertifyInfo();
        initGroupData();
    }

    private void initCertifyInfo() {
        if (mMineJson != null) {
            // accInfo is optional. When it is missing, the defaults stand: the account row is
            // shown but has no type.
            JSONObject certifyInfo = (JSONObject) mMineJson.get("accInfo");
            if (certifyInfo != null) {
                String show = certifyInfo.getAsString("show");
                if (!TextUtils.isEmpty(show)) {
                    // "1" in any case shows the row; any other non-empty value, such as "0", hides
                    // it; an empty value keeps the default true.
                    isShowCertify = "1".equalsIgnoreCase(show);
                }

                mCertifyUrl = certifyInfo.getAsString("url");
                mCertifyType = certifyInfo.getAsString("type");
            }
        }
    }

    private void initGroupData() {
        if (mMineJson != null) {
            // mineItems is expected to be an array of arrays, one inner array per group;
            // initMenuView casts each element accordingly.
            mJsonMenuGroups = (JSONArray) mMineJson.get("mineItems");
        }
    }

    private void initAccountView() {
        // Runs both at build time and on every setupView. Type "1" builds the cloud-certify row,
        // type "2" builds the WPHQ row, and any other type builds nothing.
        if (!isShowCertify) {
            return;
        }
        //云认证
        if ("1".equalsIgnoreCase(mCertifyType)) {
            initCloudCertifyView();
        }
        //外盘行情认证
        else if ("2".equalsIgnoreCase(mCertifyType)) {
            initWPHQCertifyView();
        }

    }

    /**
     * 外盘行情认证
     */
    private void initWPHQCertifyView() {
        //账户item
        if (accountView == null) {
            // The row is 90dp high with a 60dp thumb. It starts with the default icon, so it shows
            // something before login state or an avatar is known.
            accountView = new PbMenuItemText(mActivity);
            accountView.setRootHeight(PbViewTools.dip2px(mActivity, 90), PbViewTools.dip2px(mActivity, 90));
            accountView.setDividerOuter(true);
            ll_mine_content.addView(accountView);
            accountView.setThumbSize(PbViewTools.dip2px(mActivity, 60), PbViewTools.dip2px(mActivity, 60));
            accountView.setThumbResource(R.drawable.pb_mine_default_icon);
        }

        // Each refresh replaces the click listener to match the current HQ login state. Logged out
        // shows "未登录" and opens the HQ login screen; logged in shows the JG account and opens the
        // WPHQ settings screen.
        if (!PbGlobalData.getInstance().isHQAccLogin()) {
            accountView.setTitleText("未登录");
            accountView.setThumbResource(R.drawable.pb_mine_default_icon);
            accountView.setOnClickListener(new OneTimeClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), PbHQLoginActivity.class);
                    startActivity(intent);
                }
            }));
        } else {
            accountView.setTitleText(PbGlobalData.getInstance().getJGAccount());
            accountView.setOnClickListener(new OneTimeClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), PbWaiPanHQSettingActivity.class);
                    startActivity(intent);

                }
            }));
        }
    }

    /**
     * 云认证
     */
    String account = FUNC_NO_ACCOUNT_NEW_ICON;  //先把手机变成无效的，等待再次刷新

    /**
     * Uses the account field to avoid fetching the avatar on every refresh: the avatar is
     * requested only when account still holds the sentinel or differs from the current phone.
     */
    private void initCloudCertifyView() {
        //账户item
        if (accountView == null) {
            accountView = new PbMenuItemText(mActivity);
            accountView.setRootHeight(PbViewTools.dip2px(mActivity, 90), PbViewTools.dip2px(mActivity, 90));
            accountView.setDividerOuter(true);
            ll_mine_content.addView(accountView);
            accountView.setThumbSize(PbViewTools.dip2px(mActivity, 60), PbViewTools.dip2px(mActivity, 60));
            accountView.setThumbResource(R.drawable.pb_mine_default_icon);
        }

        // 显示用户昵称
        String phone = PbGlobalData.getInstance().getPhoneNum();
        // An empty or missing phone shows "未登录" with the default icon and does not touch account,
        // so the sentinel or the last phone is kept for the next refresh.
        if (!!TextUtils.isEmpty(phone)) {
            accountView.setTitleText("未登录");
            accountView.setThumbResource(R.drawable.pb_mine_default_icon);
        } else {
            //请求服务器头像
            if (FUNC_NO_ACCOUNT_NEW_ICON.equalsIgnoreCase(account)) {
                requestUserAvatar(phone);
            } else if (!TextUtils.isEmpty(phone) && !phone.equalsIgnoreCase(account)) {
                accountView.setThumbResource(R.drawable.pb_mine_default_icon);
                requestUserAvatar(phone);
            }
            // Recording the phone stops repeat avatar requests on later resumes until the phone
            // changes or a click resets account to the sentinel.
            account = phone;

            StringBuilder sb = new StringBuilder();
            // 隐藏用户手机4位数字 中间4位显示位* 前面3位后面4位正常显示
            if (phone.length() >= 7) {
                for (int i = 0; i < phone.length(); i++) {
                    if (i >= 3 && i <= 6) {
                        sb.append("*");
                    } else {
                        sb.append(phone.charAt(i));
                    }
                }
            } else {
                // Shorter values keep the first three characters and mask the rest, for example
                // "12345" becomes "123**"; values of three characters or fewer show unmasked.
                for (int i = 0; i < phone.length(); i++) {
                    if (i >= 3) {
                        sb.append("*");
                    } else {
                        sb.append(phone.charAt(i));
                    }
                }
            }

            String newPhone = sb.toString();
            accountView.setTitleText(newPhone);
        }

        accountView.setOnClickListener(new OneTimeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click goes on only when PbBaseFragment.isFastClick() returns true; this
                // check is in addition to the OneTimeClickListener wrapper.
                if (!PbBaseFragment.isFastClick()) {
                    return;
                }
                String cloudToken = PbGlobalData.getInstance().getCloudCertifyToken();
                if (cloudToken == null || cloudToken.isEmpty()) {
                    PbRegisterManager.getInstance().showRegisterPage();
                }else{
                    // The built-in user-info URL is used unless accInfo.url in PbMine.json
                    // supplies a non-empty one.
                    String certifyUrl = "pobo:uncheck=0&pageId=905002&url=web1/modules/mine/index.html#/userInfo";
                    if(!TextUtils.isEmpty(mCertifyUrl)){
                        certifyUrl = mCertifyUrl;
                    }

                    mPoboUrlTool.jumpToNative(mActivity, certifyUrl);
                    // Resetting to the sentinel forces an avatar reload at the next setupView,
                    // after the user returns from the user-info page.
                    account = FUNC_NO_ACCOUNT_NEW_ICON;
                }
            }
        }));
    }

    private void requestUserAvatar(String phone) {
        String avatarUrl = PbGlobalData.getInstance().readFromConfigCenter("mine", "infoUrl");
        // Without the "mine"/"infoUrl" config entry no request is made and the current thumb
        // stays.
        if (TextUtils.isEmpty(avatarUrl)) {
            return;
        }

        PbAsyncHttpConnection connection = new PbAsyncHttpConnection();
        connection.setTimeout(2000);

        // The request body is {"func":"109","data":[{"userId":…,"token":…}]}, built from the
        // cloud-certify user id and token.
        JSONObject obj = new JSONObject();
        obj.put("func", "109");

        JSONArray array = new JSONArray();
        JSONObject item = new JSONObject();
        item.put("userId", PbGlobalData.getInstance().getCloudCertifyUserId());
        item.put("token", PbGlobalData.getInstance().getCloudCertifyToken());
        array.add(item);
        obj.put("data", array);
        try {
            // Both spellings of the JSON content type, with and without the space before charset,
            // are accepted as response types by the binary handler.
            String[] contentTypes = new String[]{"application/json;charset=UTF-8", "application/json; charset=UTF-8"};
            connection.post(mActivity, avatarUrl, obj.toJSONString(), "application/json", new PbBinaryHttpResponseHandler(contentTypes) {
                @Override
                protected void handleMessage(Message msg) {
                    // Exceptions thrown while the parent class dispatches a message are caught and
                    // logged here, so a bad response does not propagate out of the handler.
                    try {
                        super.handleMessage(msg);
                    } catch (Exception e) {
                        PbLog.d("==>头像请求响应失败");
                        e.printStackTrace();
                    }
                }

                @Override
                public void onSuccess(int statusCode, byte[] content) {
                    super.onSuccess(statusCode, content);

                    // The bytes are turned into a string with the platform default charset and
                    // then parsed as JSON; a null parse result is only logged.
                    String msg = new String(content);
                    JSONObject rsp = (JSONObject) JSONValue.parse(msg);
                    String fail = "==>头像请求响应失败, onSuccess";
                    if (rsp == null) {
                        PbLog.d(fail);
                        return;
                    }

                    // As in the permission query, only a retHead of "0" continues, and other
                    // values log the optional desc.
                    String retHead = rsp.getAsString("retHead");
                    if (!"0".equalsIgnoreCase(retHead)) {
                        String desc = rsp.getAsString("desc");
                        if (!TextUtils.isEmpty(desc))
                            fail += ", " + desc;
                        PbLog.d(fail);
                        return;
                    }

                    JSONArray data = (JSONArray) rsp.get("data");
                    if (data == null || data.size() <= 0) {
                        return;
                    }

                    JSONObject item = (JSONObject) data.get(0);
                    if (item == null) {
                        return;
                    }

                    String image = item.getAsString("image");
                    if (!TextUtils.isEmpty(image)) {
                        // The image value must split on commas into exactly two parts; the second
                        // part is Base64-decoded, and any other part count leaves the thumb
                        // unchanged.
                        String[] array = image.split(",");
                        if (array != null && array.length == 2) {
                            byte[] decoded = Base64.decode(array[1], Base64.NO_WRAP);
                            if (decoded != null && decoded.length != 0) {
                                Bitmap bitmap = BitmapFactory.decodeByteArray(decoded, 0, decoded.length);
                                // The decoded bitmap is wrapped as a circular drawable, so the
                                // avatar shows as a round thumb.
                                RoundedBitmapDrawable d = RoundedBitmapDrawableFactory.create(
                                        getResources(), bitmap);
                                d.setCircular(true);
                                // The drawable is applied only if the account row still exists.
                                if (accountView != null) {
                                    accountView.setThumbDrawable(d);
                                    PbLog.d("==>头像请求响应成功, onSuccess");
                                }
                            }
                        }
                    }
                }

                //请求失败
                @Override
                public void onFailure(Throwable error, String content) {
                    // Failure only logs, so the default icon set earlier stays visible.
                    super.onFailure(error, content);
                    PbLog.e("==>头像请求响应失败, onFailure");
                }
            });
        } catch (Exception e) {
            // Exceptions raised while starting the post are logged, and the thumb is left as it
            // is.
            e.printStackTrace();
            PbLog.e("==>头像请求响应失败, onException");
        }
    }

    /**
     * Each outer element becomes one MenuGroup and each inner object becomes one MenuItem, and
     * they are added to ll_mine_content in config order after the account row.
     */
    private void initMenuView() {
        if (mJsonMenuGroups != null && mJsonMenuGroups.size() > 0) {
            mMenuGroupArray = new ArrayList<>();
            int size = mJsonMenuGroups.size();
            for (int i = 0; i < size; ++i) {
                MenuGroup menuGroup = new MenuGroup();
                JSONArray array = (JSONArray) mJsonMenuGroups.get(i);
                // A null or empty inner array adds no divider and no group, so it leaves no gap on
                // screen.
                if (array != null && array.size() > 0) {
                    // The group's top divider is added before its items, so each group is
                    // separated by a 10dp margin and a thin line.
                    ll_mine_content.addView(menuGroup.dividerTop);
                    for (int j = 0; j < array.size(); ++j) {
                        JSONObject item = (JSONObject) array.get(j);
                        if (item != null) {
                            String name = item.getAsString("name"); //标题
                            String jumpUrl = item.getAsString("url");  //跳转的地址
                            String needLoginCertify = item.getAsString("needLoginCertify"); //是否需要登录
                            String imgPath = item.getAsString("img");  //左边图标

                            MenuItem menuItem = null;
                            // Only the last item of a group draws the outer divider, for example
                            // items 0, 1 and 2 of a three-item group get false, false and true.
                            if( j == array.size() - 1 ) {
                                menuItem = new MenuItem(name, imgPath, jumpUrl, needLoginCertify, true);
                            }
                            else {
                                menuItem = new MenuItem(name, imgPath, jumpUrl, needLoginCertify);
                            }
                            menuGroup.addMenuItem(menuItem);
                            ll_mine_content.addView(menuItem.menuItemView);

                            // 保存"掌上德索"菜单
                            if ("2".equalsIgnoreCase(needLoginCertify)) {
                                zsdsMenuItem = menuItem;
                            }
                        }
                    }

                    mMenuGroupArray.add(menuGroup);
                }
            }
        }
    }

    private void initViewColors() {
        // Colours are applied through theme keys, so onThemeChanged can re-run this method to
        // recolour the header.
        PbThemeManager.getInstance().setBackgroundColor(rlayout_public_head, "c_2_1");
        PbThemeManager.getInstance().setTextColor(tv_my_head_title, "c_1_4");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skips the refresh while the fragment is hidden; onHiddenChanged covers the moment it
        // becomes visible again.
        if( !isHidden() ){
            setupView();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Fragments that are shown and hidden do not get onResume, so becoming visible triggers
        // the same refresh.
        if(!hidden){
            setupView();
        }
    }

    private void setupView() {
        //刷新accountView
        initAccountView();
        // 刷新掌上德索菜单
        resetItemVisiblity();
        // The query runs after the visibility reset, so a permission granted by this response is
        // applied by its callback, which calls initItemVisiblity on the zsds item.
        queryZSDSPermission();
    }

    private void resetItemVisiblity() {
        // Each refresh re-checks every item's visibility against the current cloud token, and
        // re-applies its red-spot attributes.
        if (mMenuGroupArray != null) {
            for (MenuGroup group:mMenuGroupArray) {
                group.resetItemVisiblity();
                group.resetItemRedSpotVisibility();
            }
        }
    }

    @Override
    public void onThemeChanged() {
        // The header is recoloured first, then the user area and its whole child tree, then each
        // group's items and divider.
        initViewColors();
        llayout_my_user.onThemeChanged();
        PbViewTools.traversalViewTheme(llayout_my_user);
        if (mMenuGroupArray != null) {
            for (MenuGroup group : mMenuGroupArray) {
                group.onThemeChanged();
            }
        }
    }

    @Override
    public void onOtherMessage(int type, Bundle bundle) {
        // Only message type 5000 is handled. A custom open-account string takes priority;
        // otherwise the open-account and customer-service keys are both checked.
        if( type == 5000 ){
            String strH5CustomOpenAccount = bundle.getString("Pbkey_H5_Custom_Open_Account");
            if( strH5CustomOpenAccount != null && !strH5CustomOpenAccount.isEmpty() ){
                Bundle paramsBundle = new Bundle();
                // The custom string is parsed into a temporary bundle, from which yyb, qdh and
                // phoneNum are read and passed on to start a futures account opening.
                PbH5Utils.putIntoBundle(strH5CustomOpenAccount, paramsBundle);
                String strYYB = paramsBundle.getString("yyb");
                String strQDH = paramsBundle.getString("qdh");
                String strPhoneNum = paramsBundle.getString("phoneNum");
                PbOpenAccountUtil.procFutureOpenAccountWithParams(mActivity, strYYB, strQDH, strPhoneNum);

            }else {
                String strH5OpenAccount = bundle.getString("Pbkey_H5_Open_Account");
                if (strH5OpenAccount != null && !strH5OpenAccount.isEmpty()) {
                    // The open-account value is matched ignoring case against four fixed keys; any
                    // other value does nothing.
                    if (strH5OpenAccount.equalsIgnoreCase("PbValue_H5_Home_QH_Open_Account")) {
                        PbOpenAccountUtil.procFutureOpenAccount(new WeakReference<>(getActivity()));
                    } else if (strH5OpenAccount.equalsIgnoreCase("PbValue_H5_Home_ZQ_Open_Account")) {
                        PbOpenAccountUtil.procZqOpenAccount(getActivity());
                    } else if( strH5OpenAccount.equalsIgnoreCase("PbValue_H5_Home_Third_APP_1") ){
                        // The first and second third-app keys each pass their configured package
                        // name, notice text and download URL to doWithThirdApp.
                        PbOpenAccountUtil.doWithThirdApp(getActivity(), PbGlobalData.getInstance().getThirdApp1().packageName,
                            PbGlobalData.getInstance().getThirdApp1().noticeInfo, PbGlobalData.getInstance().getThirdApp1().downloadUrl);
                    }else if( strH5OpenAccount.equalsIgnoreCase("PbValue_H5_Home_Third_APP_2") ){
                        PbOpenAccountUtil.doWithThirdApp(getActivity(), PbGlobalData.getInstance().getThirdApp2().packageName,
                            PbGlobalData.getInstance().getThirdApp2().noticeInfo, PbGlobalData.getInstance().getThirdApp2().downloadUrl);
                    }
                }
                String strCustomerService = bundle.getString("Pbkey_H5_Customer_Service");
                if( strCustomerService != null && !strCustomerService.isEmpty() ){
                    // "qq" is tested before "tel", and every occurrence of the tag is stripped.
                    // For example "tel12345" dials "12345", and a value containing both tags goes
                    // to chat.
                    if( strCustomerService.contains("qq") ){
                        dialQQ(strCustomerService.replace("qq", ""));
                    }else if( strCustomerService.contains("tel") ){
                        dial(strCustomerService.replace("tel", ""));
                    }
                }
            }
        }
    }

    private void dial( String number ){
        // ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
    }

    private void dialQQ( String number ){
        try {
            // The number is put into the chat URL as the uin; if no app can handle the URL, a
            // toast is shown instead of an error.
            String url = String.format("mqqwpa://im/chat?chat_type=wpa&uin=%s&version=1", number);
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(mActivity, "请安装QQ", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onDataPush(int subMsgID, int msgParam, int flags, long serno, int errNo, JSONObject jsonObj) {

    }

    @Override
    public void onDataAllReturn(int subMsgID, int msgParam, int flags, long serno, int errNo, JSONObject jsonObj) {

    }

    @Override
    public void onDataCurStatus(int subMsgID, int msgParam, int flags, long serno, int errNo, JSONObject jsonObj) {

    }

    /**
     * item
     */
    class MenuItem implements PbOnThemeChangedListener {
        /**
         * The row view for this item, added to ll_mine_content by initMenuView and reused for
         * theme, visibility and red-spot updates.
         */
        public PbMenuItemText menuItemView;
        public String name;  //item名称
        public String imgPath;  //左边图标的路径
        public String jumpUrl;  //跳转的URL
        /**
         * "1" needs a non-empty cloud token, "2" also needs the server permission flag, and any
         * other value is always shown.
         */
        public String needLoginCertify; //是不是需要云认证登录了

        public MenuItem(String name, String imgPath, String jumpUrl, String needLoginCertify){
            this(name, imgPath, jumpUrl, needLoginCertify, false);
        }

        /**
         * Sets up the view, click handling, icon and red spot in full at construction; visibility
         * is left to the first setupView.
         */
        public MenuItem(String name, String imgPath, String jumpUrl, String needLoginCertify, boolean dividerOute) {
            this.name = name;
            this.jumpUrl = jumpUrl;
            this.needLoginCertify = needLoginCertify;
            this.imgPath = imgPath;

            menuItemView = new PbMenuItemText(mActivity);
            menuItemView.setTitleText(this.name);
            // The last-in-group flag from initMenuView decides whether the outer divider is drawn.
            if( dividerOute ){
                menuItemView.setDividerOuter(true);
            }else{
                menuItemView.setDividerOuter(false);
            }
            menuItemView.setOnClickListener(new OneTimeClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Items whose name contains "交易设置" mark their guide as shown on click, which
                    // clears the red spot set up in initRedSpotVisibility.
                    if(name.contains("交易设置")) {
                        menuItemView.setGuideShowed();
                    }
                    // Every click logs a statistics event labelled with the item name before
                    // jumping to the item's URL.
                    PbBaiduMonitor.onEvent(mActivity, mActivity.getString(R.string.statis_id_mine), name);
                    mPoboUrlTool.jumpToNative(mActivity, jumpUrl);
                }
            }));

            // The icon depends on the current theme, so onThemeChanged calls setupItemIcon again
            // rather than relying on this first load.
            setupItemIcon();
            initRedSpotVisibility();  //初始化右边红点
        }

        @Override
        public void onThemeChanged() {
            if (menuItemView != null) {
                setupItemIcon();
                menuItemView.onThemeChanged();
            }
        }

        /**
         * Builds files dir + CONF_PATH + "/pbImage/" + img + a theme suffix; for example img
         * "trade" under the black theme ends in "/pbImage/trade_Theme_Black.png".
         */
        public void setupItemIcon() {
            //左边图标
            StringBuilder iconPath = new StringBuilder();
            iconPath.append(mActivity.getFilesDir());
            iconPath.append(PbGlobalData.CONF_PATH + "/pbImage/");
            iconPath.append(this.imgPath);
            if (PbThemeManager.getInstance().isBlackTheme()) {
                iconPath.append("_Theme_Black.png");
            }else {
                iconPath.append("_Theme_White.png");
            }
            // Drawable.createFromPath returns null when the file is missing or cannot be decoded;
            // the thumb size is set to 20dp either way.
            Drawable leftImage = Drawable.createFromPath(iconPath.toString());
            menuItemView.setThumbSize(PbViewTools.dip2px(mActivity, 20), PbViewTools.dip2px(mActivity, 20));
            menuItemView.setThumbDrawable(leftImage);
        }

        /**
         * Called on every refresh and by the permission callback; it reads the current token and
         * isCertZSDS each time, so visibility follows login changes.
         */
        public void initItemVisiblity() {
            if (menuItemView != null) {
                if ("1".equalsIgnoreCase(needLoginCertify)) {
                    String cloudToken = PbGlobalData.getInstance().getCloudCertifyToken();
                    if (cloudToken == null || cloudToken.isEmpty()) {
                        menuItemView.setVisibility(View.GONE);
                    } else {
                        menuItemView.setVisibility(View.VISIBLE);
                    }
                } else if ("2".equalsIgnoreCase(needLoginCertify)) {
                    String cloudToken = PbGlobalData.getInstance().getCloudCertifyToken();
                    // A "2" item is hidden when the token is null or the permission flag is false;
                    // only both conditions passing makes it visible.
                    if (cloudToken == null || false == isCertZSDS) {
                        menuItemView.setVisibility(View.GONE);
                    } else {
                        menuItemView.setVisibility(View.VISIBLE);
                    }
                } else {
                    menuItemView.setVisibility(View.VISIBLE);
                }
            }
        }

        /**
         * 右边红点
         */
        public void initRedSpotVisibility() {
            // Only items named with "交易设置" get guide attributes, which tie the red spot to the
            // stored preference key.
            if(name.contains("交易设置")) {
                menuItemView.setGuidePrefAttrs("hq_detail_guide", "pb_mine_trade_setting_spot", false);
            }
        }
    }


    /**
     * group
     */
    class MenuGroup implements PbOnThemeChangedListener{
        /**
         * Items in config order; the group only forwards refresh and theme calls to them.
         */
        public ArrayList<MenuItem> items = new ArrayList<MenuItem>();
        public PbThemeView dividerTop;

        public MenuGroup() {
            // The top divider is 0.5dp high with a 10dp top margin and uses the theme colour key
            // "c_22_5", so it follows theme changes.
            dividerTop = new PbThemeView(mActivity);
            LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    PbViewTools.dip2px(mActivity, 0.5f));
            dividerParams.setMargins(0, PbViewTools.dip2px(mActivity, 10), 0, 0);
            dividerTop.setLayoutParams(dividerParams);
            dividerTop.setBgColor("c_22_5");
        }

        public void addMenuItem(MenuItem menuItem) {
            this.items.add(menuItem);
        }

        /**
         * Re-checks visibility for each item in the group; called from resetItemVisiblity on every
         * setupView.
         */
        public void resetItemVisiblity() {
            for (MenuItem item : items) {
                item.initItemVisiblity();
            }
        }
        public void resetItemRedSpotVisibility() {
            for (MenuItem item : items) {
                item.initRedSpotVisibility();
            }
        }

        @Override
        public void onThemeChanged() {
            // Forwards the theme change to every item, which reloads its icon and recolours its
            // view, and then to the divider.
            if (items != null) {
                for (MenuItem item : items) {
                    item.onThemeChanged();
                }
            }

            if (dividerTop != null) {
                dividerTop.onThemeChanged();
            }
        }
    }
}
