package com.syvitix.tdxoemjymodule.xcjyview;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.method.HideReturnsTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.Control.IRegWebInterface;
import com.syvitix.Control.tdxWebView;
import com.syvitix.FrameCfg.tdxFrameCfgV3;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.ZdyTextView.tdxZdyTextView;
import com.syvitix.javaControl.TextCheckBox;
import com.syvitix.javaControlV2.tdxZdyListViewClickProcess;
import com.syvitix.javaControlV3.BubbleLayout;
import com.syvitix.tdxUtil.tdxSharedReferences;
import com.syvitix.tdxoemjymodule.jyview.tdxJyLoginDialogBase;
import com.syvitix.webviewV2.tdxWebViewV2;

public class V2JyLoginDialogV2 extends tdxJyLoginDialogBase implements IRegWebInterface {

    private V3tdxEditLabelBySys							mEditLabelYhm = null;		//用户名
    private V3tdxEditLabelBySys							mEditLabelMm = null;		//密码
    private V3tdxEditLabelBySys							mEditLabelYzfs = null;

    private int											mHostType = 0;				//HostType类型:
    private int 										mBackColor2 = 0;		// 背景色
    private int											mContentColor = 0;			// 内容文字颜色
    private int											mClickTxtColor = 0;			// 点击颜色 热点颜色
    private float										mBottomTxtSize = 0;			// 底部文字大小

    private int											mCtrlHeight = 0;            //文本框或EditText的高度

    private tdxZdyListViewClickProcess					mTdxZdyListViewClickProcess;	//点击类
    private  V3tdxEditLabelBySys						mEditLabelTxMm = null;		//通讯密码
    private  V3tdxEditLabelBySys						mEditLabelPin = null;		//PIN码

    private tdxWebView mOemTheWebView = null;               //OEM的网页对象

    /*
    初始化额外按钮[一般情况下处理3个按钮]
    按钮的数据是从 QS_Cfg里面取的  CMDWKEY=JYLOGINEXBTN
    默认格式  ID1|Name1,ID2|Name2,ID3|Name3   Format:  key|value
    @OK键   0:CMD ID    1:文字描述
     */
    private  View initExBtn(){
        String szExBtnInfo = tdxAppFuncs.getInstance().GetQsCfgStringFrame("JYLOGINEXBTN","");
        if (szExBtnInfo == null || szExBtnInfo.isEmpty())
            return null;

        LinearLayout llayExBtn = new LinearLayout(mContext);    //额外按钮
        // For example, "A1|Help,A2|Reset" fills the first two slots and leaves the third blank.
        String[] szaExBtn = szExBtnInfo.split(",");

        LinearLayout.LayoutParams layParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                tdxAppFuncs.getInstance().GetValueByVRate(40));
        // Every slot uses weight 1, so the three share the row width equally.
        layParams.weight = 1;
        // Exactly three slots are always built, even when fewer entries are configured, so the row
        // keeps its three-part layout. Entries after the third are ignored. Slots without a usable
        // entry get no text and no listener.
        for (int jj = 0; jj < 3; ++jj){
            tdxZdyTextView tv = new tdxZdyTextView(mContext);
            tv.SetCommboxFlag(true);    //设置点击效果
            llayExBtn.addView(tv,layParams);
            if (jj == 0){
                //左对齐
                tv.setTextAlign(257);
            }else if (jj == 2){
                //靠右对齐
                tv.setTextAlign(272);
            }

            if ( jj < szaExBtn.length){
                // The pipe is escaped because split takes a regular expression. An entry with no
                // pipe leaves its slot blank, and fields after the second are ignored.
                String[] szExInfoT = szaExBtn[jj].split("\\|");
                if (szExInfoT.length >= 2){
                    //具备2个描述信息  cmdid|cmdname
                    tv.setTag(szExInfoT[0]);
                    tv.setText(szExInfoT[1]);
                    tv.setTextColor(mClickTxtColor);
                    tv.setTextSize(mBottomTxtSize);
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String szCmdId = (String) v.getTag();
                            if (szCmdId == null)
                                return;
                            tdxAppFuncs.getInstance().ToastTs(szCmdId);

                            // A key with no matching item makes the click do nothing.
                            tdxItemInfo ti = tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey(szCmdId);
                            if (ti != null){
                                // The click processor is fetched on the first click and cached in
                                // the field. All buttons then share it.
                                if (mTdxZdyListViewClickProcess == null){
                                    mTdxZdyListViewClickProcess  =
                                            (tdxZdyListViewClickProcess) tdxAppFuncs.getInstance().GetItemInfoClickProcess();
                                }
                                mTdxZdyListViewClickProcess.onClickZdyListItem(ti,null);
                            }
                        }
                    });
                }
            }
        }

        return llayExBtn;
    }

    /*
    初始化网页对象
     */
    private View initOemWebView(){
        //@OK 获取网页地址
        String  szBackUrl = tdxAppFuncs.getInstance().GetQsCfgStringFrame("JYLOGINURL","");
        if (szBackUrl == null || szBackUrl.isEmpty())
        {
            return null;
        }

        if (!szBackUrl.startsWith("http")) {
            //本地网页，拼接用户数据目录下的webApp路径
            szBackUrl = "file:///" + tdxAppFuncs.getInstance().GetUserDataPath() + "webApp/app/" + szBackUrl;
        }

        // This object is passed as the page's script interface, so the page can call back into
        // this dialog.
        mOemTheWebView = new tdxWebViewV2(mHandler,
                tdxAppFuncs.getInstance().getMainActivity(),this,0L,1);
        mOemTheWebView.GetWebView().setBackgroundColor(mBackColor2); //@OK 设置背景
        mOemTheWebView.loadUrl(AddHostTypeUrlParameter(szBackUrl));
        return mOemTheWebView.GetShowView();
    }

    /*
    给URL地址添加HostType类型
     */
    public String AddHostTypeUrlParameter(String url) {
        // Null or empty input gives "", never null.
        if (url == null || url.isEmpty()) {
            return "";
        }

        String szKey = "HostType=" + mHostType;
        // Addresses containing "javascript:" are returned unchanged, so nothing is appended to a
        // script. Otherwise "a.html" becomes "a.html?HostType=0" and "a.html?x=1" becomes
        // "a.html?x=1&HostType=0".
        if (!url.contains("javascript:")) {
            if (!url.contains("?")) {
                url += "?" + szKey;
            } else {
                url += "&" + szKey;
            }
        }
        return url;
    }

    //初始化保护证券账号和账号记住方式框
    private View initAccountProtection(int LeftMargin){
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,mCtrlHeight);
        ll.leftMargin = LeftMargin;
        ll.rightMargin = LeftMargin;

        //建立最外层容器
        RelativeLayout rLayout = new RelativeLayout(mContext);
        //检查是否显示记住账号
        if (tdxAppFuncs.getInstance().GetQsCfgIntFrame("JYACCOUNTREMAIND",0) == 1){
            //创建SharedReferences对象
            final tdxSharedReferences sharedRef = new tdxSharedReferences(mContext);
            //创建控件大小
            RelativeLayout.LayoutParams rLp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,mCtrlHeight);
            // "Remember account" sits on the left and "protect account" on the right, both in the
            // same row.
            rLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            //创建checkBox对象
            TextCheckBox textCheckBox = new TextCheckBox(mContext);
            //设置自定义CheckDrawable
            textCheckBox.setCheckDrawable(tdxAppFuncs.getInstance().GetResDrawable("jylogin_checkbox_choosed"),
                    tdxAppFuncs.getInstance().GetResDrawable("jylogin_checkbox_unchoosed"));
            //设置点击文字大小
            textCheckBox.setTextProperty(tdxAppFuncs.getInstance().GetTextSize(tdxAppFuncs.
                            getInstance().GetFontSize1080(40)),
                    mContentColor, tdxAppFuncs.getInstance().GetValueByVRate(10));
            textCheckBox.setImageSize(tdxAppFuncs.getInstance().GetValueByVRate(25));
            //点击监听
            textCheckBox.setClickCheckListener(new TextCheckBox.ClickCheckListener() {
                @Override
                public void click(View v, boolean bCheck) {
                    // The state is saved under RememberZh, so the next dialog opens with the same
                    // choice.
                    mbAgree = bCheck;
                    sharedRef.putValue("RememberZh", bCheck);
                }
            });

            //默认保护 记住账号
            mbAgree = true;
            //添加子View
            View remberView = textCheckBox.getShowView("记住账号",
                    sharedRef.getBooleanValue("RememberZh",false));
            // The tip icon is placed with RIGHT_OF this view, and that rule needs the view to have
            // an id.
            remberView.setId(16);
            rLayout.addView(remberView,rLp);

            final String szTipText = tdxAppFuncs.getInstance().GetQsCfgStringFrame("JYLOGINTIPINFO","");
            // The tip icon is shown only when JYLOGINTIPINFO is non-empty.
            if (!szTipText.isEmpty()){
                //创建提示icon
                RelativeLayout.LayoutParams rlp_Icon = new RelativeLayout.LayoutParams(
                        tdxAppFuncs.getInstance().GetValueByVRate(25),
                        tdxAppFuncs.getInstance().GetValueByVRate(25));
                rlp_Icon.addRule(RelativeLayout.RIGHT_OF,remberView.getId());
                rlp_Icon.leftMargin = tdxAppFuncs.getInstance().GetValueByVRate(8);
                rlp_Icon.addRule(RelativeLayout.CENTER_VERTICAL);
                ImageView imget = new ImageView(mContext);
                imget.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        processTipClick(v,szTipText);
                    }
                });
                imget.setImageDrawable(tdxAppFuncs.getInstance()
                                                  .GetResDrawable("jylogin_rememberzh_tip"));
                rLayout.addView(imget,rlp_Icon);
            }
        }
        //检查是否需要显示记住保护证券账号控件
        if (tdxAppFuncs.getInstance().GetQsCfgIntFrame("JYACCOUNTPROTECTION",0) == 1){
            //创建控件大小
            RelativeLayout.LayoutParams rLp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,mCtrlHeight);
            rLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            //创建SharedReferences对象
            tdxSharedReferences sharedRef = new tdxSharedReferences(mContext);
            final boolean bAccount = sharedRef.getBooleanValue("AccountProtection",false);
            //创建checkBox对象
            TextCheckBox textCheckBox = new TextCheckBox(mContext);
            //设置自定义CheckDrawable
            textCheckBox.setCheckDrawable(tdxAppFuncs.getInstance().GetResDrawable("jylogin_checkbox_choosed"),
                    tdxAppFuncs.getInstance().GetResDrawable("jylogin_checkbox_unchoosed"));
            //设置点击文字大小
            textCheckBox.setTextProperty(tdxAppFuncs.getInstance().GetTextSize(tdxAppFuncs.
                            getInstance().GetFontSize1080(40)),
                    mContentColor, tdxAppFuncs.getInstance().GetValueByVRate(10));
            textCheckBox.setImageSize(tdxAppFuncs.getInstance().GetValueByVRate(25));
            //点击监听
            textCheckBox.setClickCheckListener(new TextCheckBox.ClickCheckListener() {
                @Override
                public void click(View v, boolean bCheck) {
                    if (bCheck){
                        // The same masking rule is applied on every toggle, and the choice is
                        // saved so the next dialog starts in this state.
                        mEditLabelYhm.SetEditTypePassword();
                    }else {
                        ((EditText)mEditLabelYhm.GetEditTextView()).
                                setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    }
                    //AccountProtection
                    tdxSharedReferences sharedReferences = new tdxSharedReferences(mContext);
                    sharedReferences.putValue("AccountProtection",bCheck);
                }
            });
            // mEditLabelYhm must already exist when this method runs. The username is masked like
            // a password when protection is on and shown as plain text when it is off.
            if (bAccount){
                mEditLabelYhm.SetEditTypePassword();
            }else {
                ((EditText)mEditLabelYhm.GetEditTextView()).
                        setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }
            //添加子View
            rLayout.addView(textCheckBox.getShowView("保护账号",bAccount),rLp);
        }
        // When neither option is enabled, the row is still returned but with height 0, so it takes
        // no space.
        if (rLayout.getChildCount() == 0)
            ll.height = 0;
        rLayout.setLayoutParams(ll);
        return rLayout;
    }

    /*
    处理记住账号的点击事件
     */
    private void processTipClick(View anchor,String text){
        BubbleLayout bubbleLayout=new BubbleLayout(mContext);
        bubbleLayout.setOrientation(LinearLayout.HORIZONTAL);
        bubbleLayout.setFillColor(tdxColorSetV2.getInstance().GetTradeLogin2Color("TipBackColor"));

        int iBubbleLayoutHeight=tdxAppFuncs.getInstance().GetValueByVRate(85);
        int iBubbleLayoutAngleWidth=tdxAppFuncs.getInstance().GetValueByVRate(15);
        int iBubbleLayoutPadding=tdxAppFuncs.getInstance().GetValueByVRate(10);
        int AnchorViewLocationArray[] = new int[2];
        anchor.getLocationOnScreen(AnchorViewLocationArray);
        bubbleLayout.setAnglePositionRate(1.6f,0.5f);
        bubbleLayout.setAngleWidth(iBubbleLayoutAngleWidth);
        bubbleLayout.setRoundCorner(tdxAppFuncs.getInstance().GetValueByVRate(8));

        //添加文字
        TextView bubbleTextView = new TextView(mContext);
        bubbleTextView.setTextColor(tdxColorSetV2.getInstance().GetTradeLogin2Color("TipTxtColor"));
        bubbleTextView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

        bubbleTextView.setTextSize(tdxAppFuncs.getInstance().GetTextSize(tdxAppFuncs.
                getInstance().GetFontSize1080(tdxSizeSetV2.getInstance().GetJYLoginFontInfo("TipFont").m_fSize)));
        bubbleTextView.setText(text);

        bubbleTextView.setPadding(iBubbleLayoutPadding, 0,
                iBubbleLayoutPadding/2, 0);
        LinearLayout.LayoutParams llp= new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Leaves room below the text equal to the pointer width of the bubble.
        llp.bottomMargin=iBubbleLayoutAngleWidth;
        bubbleLayout.addView(bubbleTextView,llp);

        PopupWindow pop = new PopupWindow(mContext);
        pop.setContentView(bubbleLayout);
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);
        // A background drawable together with outside touch lets a tap outside the popup close it.
        pop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pop.setHeight(iBubbleLayoutHeight);//PopupWindow的高
        pop.setWidth(tdxAppFuncs.getInstance().GetValueByVRate(205));//PopupWindow的宽
        //显示的位置：在锚点上方
        pop.showAtLocation(anchor, Gravity.TOP | Gravity.LEFT, iBubbleLayoutPadding,
                AnchorViewLocationArray[1]-iBubbleLayoutHeight);
    }



    /////////////////////////////////
    //获取输入框IDKEY对应的的文本内容
    @Override
    public String GetCtrlStrById(int KeyId) {
        String szValue = "" ;
        switch (KeyId) {
            case 8194:       //用户名
                // The username and password fields are read without a null check, so they must
                // exist whenever these ids are queried.
                szValue = mEditLabelYhm.GetEditText();
                break;
            case 8195:        //密码
                szValue = mEditLabelMm.GetEditText();
                break;
            case 8197://验证码
                // This returns "TRUE" or "FALSE" from CheckYzm, not the typed verification code.
                szValue = CheckYzm() ? "TRUE" : "FALSE";
                break;
            case 8199:	//通讯密码
                // When the optional communication password or PIN field is absent, the result is
                // "".
                if (mEditLabelTxMm != null){
                    szValue = mEditLabelTxMm.GetEditText();
                }
                break;
            case 8201://PIN码
                if (mEditLabelPin != null){
                    szValue = mEditLabelPin.GetEditText();
                }
                break;
            default:
                return super.GetCtrlStrById(KeyId);
        }
        return szValue;
    }

    //根据Id 得到对应的View
    @Override
    public View GetCtrlStrByView(int KeyId) {
        // Returns null when the requested field was never created. Ids not handled here are passed
        // to the base class.
        View viewT = null;
        switch (KeyId) {
            case 8194:				//用户名
                if (mEditLabelYhm != null){
                    viewT =  mEditLabelYhm.GetEditTextView();
                }
                break;
            case 8195:					//密码
                if (mEditLabelMm != null){
                    viewT =  mEditLabelMm.GetEditTextView();
                }
                break;
            case 8197:			//验证码
                if (mEditLabelYzfs != null){
                    viewT =  mEditLabelYzfs.GetEditTextView();
                }
                break;
            case 8199:	//通讯密码
                if (mEditLabelTxMm != null){
                    viewT = mEditLabelTxMm.GetEditTextView();
                }
                break;
            case 8201://PIN码
                if (mEditLabelPin != null){
                    viewT = mEditLabelPin.GetEditTextView();
                }
                break;
            default:
                return super.GetCtrlStrByView(KeyId);
        }
        return viewT;
    }


    @Override
    protected void ProcessTdxEditChange(int Id, String szValue) {   //处理编辑框文字修改时事件
        // Editing the username clears the password, PIN and verification code, so values typed for
        // one account are not sent with another. The communication password is kept. Changes in
        // any other field are ignored.
        if (mEditLabelYhm != null && mEditLabelYhm.getId() == Id){
            //如果用户框修改内容 则，清空密码等输入框
            if (mEditLabelMm != null){
                mEditLabelMm.SetEditText("");
            }
            if (mEditLabelPin != null){
                mEditLabelPin.SetEditText("");
            }
            if (mEditLabelYzfs != null){
                mEditLabelYzfs.SetEditText("");
            }
        }
    }
}
