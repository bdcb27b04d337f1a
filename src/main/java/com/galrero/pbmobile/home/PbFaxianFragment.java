/*
 * Hosts a web page for page id 907000 inside a shared settings layout, with the header and
 * settings icon hidden. initView inflates the layout and sets the page id and handler. initData
 * builds a PbEngine, binds it to the web view as the JS bridge "pbE" and loads the configured URL
 * or a bundled default. Later visibility changes and resumes reload the page.
 */
package com.galrero.pbmobile.home;

import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrero.commutils.platModule.PbModuleObject;
import com.galrero.h5browser.engine.impl.PbEngine;
import com.galrero.h5browser.view.PbWebView;
import com.galrero.pbmobile.PbBaseWebViewFragment;
import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.PbGlobalData;

public class PbFaxianFragment extends PbBaseWebViewFragment{

    private TextView tv_my_head_title;
	private PbModuleObject mInfo;
    private View mView;
    private boolean bIsFirstCreated = true;

    private String mJumpUrl;

	@Override
	public View initView() {
        mView = LayoutInflater.from(mActivity).inflate(R.layout.pb_my_user_fragment, null);
        // 907000 also serves as owner, receiver and the URL lookup key in initData, so these
        // values must stay in step.
        mPagerId = 907000;
        mBaseHandler = mHandler;

        initChildView();
        return mView;
	}

	private void initChildView(){
        mPbWebView = mView.findViewById(R.id.pbwv_setting);

        // If looking up or hiding the head or the icon throws, the exception is swallowed and the
        // page still loads.
        try{
            View head = mView.findViewById(R.id.ind_my_fragment_head);
            head.setVisibility(View.GONE);
            ImageView im = mView.findViewById(R.id.im_setting);
            im.setVisibility(View.GONE);
        }catch (Exception e){

        }
    }

    @Override
    public void initData() {
        mOwner = 907000;
        mReceiver = 907000;
        mPbEngine = new PbEngine(mOwner, mReceiver, mHandler, getActivity());
        mPbWebView.addJsBridge(mPbEngine, "pbE");

        mJumpUrl = PbGlobalData.getInstance().getUrlByPagerID(907000);
        if (!TextUtils.isEmpty(mJumpUrl)) {
            // parseUrl is applied to both the configured URL and the fallback path.
            mPbWebView.loadUrl(mPbEngine.parseUrl(mJumpUrl));
        } else {
            mPbWebView.loadUrl(mPbEngine.parseUrl("web1/modules/info/index.html"));
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden){
            mPbWebView.onPageHide();
        } else {
            // bIsFirstCreated skips the first show, right after initData loaded the page, and
            // later shows reload it. It is cleared only here, so onResume keeps skipping the
            // reload until the fragment has been unhidden once.
            if (!bIsFirstCreated)
            {
                mPbWebView.onPageShow();
                //用户切换tab页后重新加载界面
                mPbWebView.doReload();
            }

            bIsFirstCreated = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!bIsFirstCreated)
        {
            mPbWebView.doReload();
            mPbWebView.onPageShow();
        }

        // Owner and receiver are set on the engine again on every resume, including the first.
        mPbEngine.setOwnerAndReceiver(mOwner, mReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that comes before initView has set the web view.
        if (mPbWebView != null) {
            mPbWebView.removeAllViews();
            mPbWebView.destroy();
        }
    }

	@Override public void handleMessage(Message msg) {

	}

}
