/*
 * Share button for the market detail screen. The constructor reads the Wx and QQ app ids from
 * PbGlobalData and hides the button when neither is set. When its context is a
 * PbMarketDetailActivity, it builds one share bean per configured target (Wx chat, Wx moments,
 * QQ), hands them to a PbShareManager and handles its own clicks. A click copies the activity's
 * current record name into each bean as the title and opens the share panel over the activity's
 * decor view. Detaching the view clears the manager's share models.
 */
package com.galrero.pbmobile.customui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import com.galrero.pbmobile.R;
import com.galrero.pbmobile.sharemanager.PbShareDataInterface;
import com.galrero.pbmobile.sharemanager.PbShareManager;
import com.galrero.pbmobile.stockdetail.PbMarketDetailActivity;
import com.galrero.pbmobile.stockdetail.util.PbContractDetailUtil;
import com.galrero.uimanager.data.PbGlobalData;

public class PbShareButton extends AppCompatButton implements View.OnClickListener {

    /**
     * Both Wx beans are built together and differ in desType ("0" or "1"), label and icon. They
     * stay null unless a Wx app id is set and the host is a PbMarketDetailActivity.
     */
    private PbShareDataInterface.WxDataBean mBean;
    private PbShareDataInterface.WxDataBean mBean_friend;
    private PbShareDataInterface.QQDataBean mQqDataBean;
    private PbShareManager mManager;

    /**
     * Stays null when the context is not a PbMarketDetailActivity; then no click listener or
     * manager is set up, and the button stays visible but does nothing.
     */
    private PbMarketDetailActivity mActivity;
    private boolean mIsWxAvailable;
    private boolean mIsQQAvailable;

    public PbShareButton(Context context) {
        this(context, null);
    }

    public PbShareButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PbShareButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        String wxAppid = PbGlobalData.getInstance().getWXAppID();
        // A platform counts as available only when its app id is non-empty.
        mIsWxAvailable = !TextUtils.isEmpty(wxAppid);
        String qqAppid = PbGlobalData.getInstance().getQQAppID();
        mIsQQAvailable = !TextUtils.isEmpty(qqAppid);
        if (mIsWxAvailable || mIsQQAvailable) {
            if (context instanceof PbMarketDetailActivity) {
                mActivity = (PbMarketDetailActivity) context;
                if (mIsWxAvailable) {
                    mBean = new PbShareDataInterface.WxDataBean();
                    mBean.desType = "0";
                    mBean.contentType = "1";
                    mBean.appid = wxAppid;
                    mBean.typeName = "微信";
                    mBean.iconRes = R.drawable.pb_share_icon_wx_tofriend;
                    mBean.activity = mActivity;

                    mBean_friend = new PbShareDataInterface.WxDataBean();
                    mBean_friend.desType = "1";
                    mBean_friend.contentType = "1";
                    mBean_friend.appid = wxAppid;
                    mBean_friend.typeName = "朋友圈";
                    mBean_friend.iconRes = R.drawable.pb_share_icon_wx_friends;
                    mBean_friend.activity = mActivity;
                }

                if (mIsQQAvailable) {
                    mQqDataBean = new PbShareDataInterface.QQDataBean();
                    mQqDataBean.activity = mActivity;
                    mQqDataBean.appid = qqAppid;
                    mQqDataBean.typeName = "QQ";
                    mQqDataBean.iconRes = R.drawable.pb_share_icon_qq;
                    mQqDataBean.contentType = "1";
                }
                mManager = new PbShareManager();
                // Targets that are not configured are passed as null beans.
                mManager.setDatas(mBean, mBean_friend, mQqDataBean);
                setOnClickListener(this);
            }
        } else {
            // Hidden only when both app ids are empty.
            setVisibility(GONE);
        }
        // Runs in every branch, including the hidden one.
        setDefaultBackground();
    }

    public void setDefaultBackground() {
        setBackgroundResource(PbContractDetailUtil.getShareBtnResId());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // mManager is null when the host was not a PbMarketDetailActivity, hence the check.
        if (mManager != null) {
            mManager.clearShareModels();
        }

    }

    @Override
    public void onClick(View view) {
        // The title is read at click time, so it names the record shown at that moment. Each
        // configured platform's beans get the title.
        if (mActivity != null) {
            if (mIsWxAvailable) {
                mBean.title = mActivity.getCurrentRecordName();
                mBean_friend.title = mActivity.getCurrentRecordName();
            }
            if (mIsQQAvailable) {
                mQqDataBean.title = mActivity.getCurrentRecordName();
            } else if (!mIsWxAvailable) {
                return;
            }
            // The panel is anchored to the activity's root decor view.
            mManager.show(mActivity.getWindow().getDecorView(), mActivity);
        }
    }
}
