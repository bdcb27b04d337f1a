/*
 * Builds a title bar as a RelativeLayout, with a text label pinned to the left and a small
 * drawable-backed text pinned to the right, both vertically centred. Colours come from the
 * "GGBSQUEUE_ZSZQ" colour domain. A tap on the label, the right text or the bar itself calls
 * ProcessToMoreBSQueue. That method sends an OEM notification carrying the market, code and name
 * last stored by SetZqInfo. Until SetZqInfo is called, a tap sends empty strings and market 0. The
 * public setters only restyle or relabel the existing views and guard against null.
 */
package com.syvitix.ViewExV3;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.tdxFuncsV4.tdxStaticHqFuns;

/***
 * 行情-盘口界面-买卖队列标题
 */
public class UIHqBSQueueTitleBarExV3 {
    /**
     * These hold the market, code and name that the click notification sends. They start empty or
     * 0 and are replaced only by SetZqInfo.
     */
    private String mszCode = "";
    private String mszZqmc = "";
    private int mSetcode = 0;

    private RelativeLayout mLayout = null;
    private TextView mRightText = null;
    private TextView mLeftText = null;

    private Handler mHandler = null;
    private Context mContext = null;
    private UIViewBase mViewBase = null;

    /**
     * One domain key is used to look up both the background colour and the title colour below.
     */
    private String mszColorDomain = "GGBSQUEUE_ZSZQ";

    public UIHqBSQueueTitleBarExV3(Handler handler, Context context, UIViewBase viewBase) {
        mHandler = handler;
        mContext = context;
        mViewBase = viewBase;

        mLayout = new RelativeLayout(mContext);
        int nBackColor = tdxColorSetV2.getInstance().GetTdxColorSet(mszColorDomain, "BackColor");
        int nTitleColor = tdxColorSetV2.getInstance().GetTdxColorSet(mszColorDomain, "TitleColor");

        // The left label wraps its width and fills the bar's height. Both horizontal margins pass
        // 0 through GetValueByVRate, which keeps the scaling call in place.
        RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        mParams.setMargins(tdxAppFuncs.getInstance().GetValueByVRate(0), 0,
                tdxAppFuncs.getInstance().GetValueByVRate(0), 0);

        // The right text is a fixed square of 25 scaled units. Its margins are 3 units above and
        // below and 15 units from the right edge.
        RelativeLayout.LayoutParams mParams2 = new RelativeLayout.LayoutParams(
                tdxAppFuncs.getInstance().GetValueByVRate(25),
                tdxAppFuncs.getInstance().GetValueByVRate(25));
        mParams2.setMargins(0, tdxAppFuncs.getInstance().GetValueByVRate(3),
                tdxAppFuncs.getInstance().GetValueByVRate(15), tdxAppFuncs.getInstance().GetValueByVRate(3));

        mLeftText = new TextView(mContext);
        mLeftText.setPadding(tdxAppFuncs.getInstance().GetValueByVRate(0), 0, 0, 0);
        mLeftText.setTextColor(nTitleColor);
        mLeftText.setText("一档买卖队列");
        // The size 35 goes through GetFontSize1080_ASCII and then GetTextSize, the same path used
        // for the right text.
        mLeftText.setTextSize(tdxAppFuncs.getInstance().GetTextSize(
                tdxAppFuncs.getInstance().GetFontSize1080_ASCII(35)));
        mLeftText.setGravity(Gravity.CENTER);
        mLeftText.setLayoutParams(mParams);
        // The label, the right text and the whole layout all route their clicks to
        // ProcessToMoreBSQueue, so a tap anywhere on the bar has the same effect.
        mLeftText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ProcessToMoreBSQueue();
            }
        });

        mRightText = new TextView(mContext);
        mRightText.setPadding(tdxAppFuncs.getInstance().GetValueByVRate(10), 0,
                tdxAppFuncs.getInstance().GetValueByVRate(10), 0);
        mRightText.setGravity(Gravity.CENTER);
        mRightText.setTextColor(nTitleColor);
        // The right text starts empty, so at first only its "gg_mmdl_more" background drawable is
        // visible.
        mRightText.setText("");
        mRightText.setTextSize(tdxAppFuncs.getInstance().GetTextSize(
                tdxAppFuncs.getInstance().GetFontSize1080_ASCII(35)));
        mRightText.setBackground(tdxAppFuncs.getInstance().GetResDrawable("gg_mmdl_more"));
        mRightText.setLayoutParams(mParams2);
        mRightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ProcessToMoreBSQueue();
            }
        });

        // The rules are added after setLayoutParams. This works because each view keeps a
        // reference to the same params object, so the alignment takes effect when the layout is
        // measured.
        mParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        mParams.addRule(RelativeLayout.CENTER_VERTICAL);

        mParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mParams2.addRule(RelativeLayout.CENTER_VERTICAL);

        mLayout.addView(mLeftText);
        mLayout.addView(mRightText);

        mLayout.setBackgroundColor(nBackColor);
        mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ProcessToMoreBSQueue();
            }
        });
    }

    /**
     * SetID 设置id
     *
     * @param nId int 要设置的ID
     */
    public void SetID(int nId) {
        if (mLayout != null)
            mLayout.setId(nId);
    }

    /**
     * GetID 获取自定义ID号
     *
     * @return int -1表示未设置ID，其他值表示ID号
     */
    public int GetID() {
        // If mLayout were null this returns 0. Otherwise it returns the view's id, which is
        // View.NO_ID (-1) until SetID is called.
        int nId = 0;
        if (mLayout != null)
            nId = mLayout.getId();
        return nId;
    }

    /**
     * Nothing is sent unless both the view base and its OEM listener exist, so a tap is silently
     * ignored without them. The notification carries the stored code, market and name, plus the
     * fixed "msgfrom=queue" argument.
     */
    private void ProcessToMoreBSQueue() {
        if (mViewBase != null){
            if(mViewBase.GetOemListner() != null){
                tdxStaticHqFuns.ProcessOemNotify("HQTOMOREBSQUEUE",
                        "Sec.L2MOREBSQUEUE", mViewBase.GetOemListner(),
                        mszCode, mSetcode, mszZqmc, "msgfrom=queue");
            }
        }
    }

    public void SetBackgroundColor(int nColor) {
        if (mLayout != null)
            mLayout.setBackgroundColor(nColor);
    }

    /**
     * SetTxtSize 设置文字大小
     *
     * @param fSize float 文字大小
     */
    public void SetTxtSize(float fSize) {
        // The one size is applied to both texts, and each is scaled through GetTextSize in its own
        // setter.
        SetLeftTextSize(fSize);
        SetRightTextSize(fSize);
    }

    public void SetLeftTextSize(float fSize) {
        if (mLeftText != null) {
            mLeftText.setTextSize(tdxAppFuncs.getInstance().GetTextSize(fSize));
        }
    }

    public void SetLeftText(String szText) {
        if (mLeftText != null) {
            mLeftText.setText(szText);
        }
    }

    public void SetLeftTextColor(int nColor) {
        if (mLeftText != null)
            mLeftText.setTextColor(nColor);
    }

    public void SetRightTextSize(float fSize) {
        if (mRightText != null) {
            mRightText.setTextSize(tdxAppFuncs.getInstance().GetTextSize(fSize));
        }
    }

    public void SetRightText(String szText) {
        if (mRightText != null) {
            mRightText.setText(szText);
        }
    }

    public void SetRightTextColor(int nColor) {
        if (mRightText != null)
            mRightText.setTextColor(nColor);
    }

    /*
     * 预更新
     * @param nSetcode 市场
     * @param szCode 证券代码
     * @param szZqmc 证券名称
     * */
    public void SetZqInfo(int nSetcode, String szCode, String szZqmc){
        mSetcode = nSetcode;
        // Null code or name is stored as an empty string, so the click notification never receives
        // null for them.
        mszCode = szCode == null ? "" : szCode;
        mszZqmc = szZqmc == null ? "" : szZqmc;
    }

    /**
     * GetShowView
     *
     * @return View 总视图控件
     */
    public View GetShowView() {
        // Returns the same layout built in the constructor on every call. SetID and the colour
        // setters change that instance.
        return mLayout;
    }
}
