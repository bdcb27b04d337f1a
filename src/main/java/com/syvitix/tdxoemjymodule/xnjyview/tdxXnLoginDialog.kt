/*
 * Builds the trading login form on top of V2JyLoginDialog. The constructors read sizes and colors
 * from tdxSizeSetV2 and tdxColorSetV2, and AddView then stacks the rows while keeping a running
 * sum in mDialogHeight. The row built by initAqrz shows the current choice in theTextViewAqrzTxt.
 * Its switch button asks the V2JyLoginViewCtroller to open the "ChooseTxfs" page, and SetViewInfo
 * handles that same key by updating the text and calling onChooseGuomi. Three hooks hide the guomi
 * selector and pin rows each time they run: tdxOemInitViewZdyAction, tdxOemSetGuomiFlagByQsid and
 * SetViewInfo. Closing goes through CloseXnDialog, which dismisses a live mDialog or else posts a
 * message to a handler.
 */
package com.syvitix.tdxoemjymodule.xnjyview

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Handler
import android.os.Message
import android.text.Html
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.syvitix.AndroidCore.tdxAppFuncs
import com.syvitix.AndroidCore.tdxColorSetV2
import com.syvitix.AndroidCore.tdxFWRootView
import com.syvitix.AndroidCore.tdxIntentProcess
import com.syvitix.AndroidCore.tdxSizeSetV2
import com.syvitix.DialogViewV2.LoginOnlineUtil
import com.syvitix.DialogViewV2.V2JyLoginDialog
import com.syvitix.FrameCfg.tdxFrameCfgV3
import com.syvitix.javaControl.tdxTextView
import com.syvitix.javaControlV3.V3JylxAdapter
import com.syvitix.jyViewV2.V2JyLoginViewCtroller
import com.syvitix.tdxJniBridge.JIXCommon
import com.syvitix.tdxJyInfo.tdxJyInfo

import kotlin.math.roundToInt

import org.json.JSONObject

class tdxXnLoginDialog : V2JyLoginDialog {

    /**
     * Row built by initAqrz. AddView hides it when mHostType is 4, and tdxOemSetGuomiFlagByQsid
     * reaches it through ?., so that call does nothing before AddView assigns it.
     */
    private var mAqrzView: View? = null
    /**
     * Border under the verification row. AddView adds it as GONE, and ResetEditLabelYzfs makes it
     * visible.
     */
    private var mYzmBorderView: View? = null
    /**
     * Set only by the two-argument constructor; otherwise it keeps this default of 100.
     */
    private var mTitleH = 100
    /**
     * Created by initAqrz. tdxOemInitViewZdyAction and SetViewInfo dereference it with !!, so they
     * rely on initAqrz having run first.
     */
    private var theTextViewAqrzTxt: tdxTextView? = null //选中的安全认证txt.
    /**
     * View ids for the three texts in the initAqrz row. RelativeLayout LEFT_OF rules find siblings
     * by these ids, so the three values must differ from each other.
     */
    private val AQRZ_TITLE = 48
    private val AQRZ_TEXT = 49
    private val AQRZ_BTN = 50

    //dynamic param.
    private var mSpaceH = 0
    /**
     * Passed together with mDivideColor to setDqsSpace when the trade-type bar is built.
     */
    private var mDivideSpaceColor = 0

    /**
     * The mXnYzfs values style and place the initAqrz row. Sizes go through GetValueByVRate and
     * the font through GetFontSize1080, so they scale with the screen.
     */
    private var mXnYzfsBtnColor = 0
    private var mXnYzfsTxtColor = 0
    /**
     * Height of the initAqrz row; mXnYzfsTopM is its top margin.
     */
    private var mXnYzfsHeight = 0
    private var mXnYzfsTopM = 0
    /**
     * Right margins between the switch button and the choice text, and between the choice text and
     * the title.
     */
    private var mXnYzfsJmdlRight = 0
    private var mXnYzfsAqyzRight = 0
    private var mXnYzfsTxtSize = 0f

    /**
     * Reads the button and text colors from the XnYzfsBtnColor and XnYzfsTxtColor keys; mTitleH
     * keeps its default.
     */
    constructor(context: Context) : super(context) {
        mbUseImageLabel = false
        // SpaceH is rounded first. A result of 0 or below falls back to 3; for example, 0.4 rounds
        // to 0 and becomes 3.
        mSpaceH = tdxSizeSetV2.getInstance().GetJYLoginEdge("SpaceH").roundToInt()
        if (mSpaceH <= 0)
            mSpaceH = 3
        mDivideSpaceColor = tdxColorSetV2.getInstance().GetTradeLogin2Color("DivideSpaceColor")
        mXnYzfsBtnColor = tdxColorSetV2.getInstance().GetTradeLogin2Color("XnYzfsBtnColor")
        mXnYzfsTxtColor = tdxColorSetV2.getInstance().GetTradeLogin2Color("XnYzfsTxtColor")
        mXnYzfsHeight = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().GetJYLoginEdge("XnYzfsHeight"))
        mXnYzfsTopM = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().GetJYLoginEdge("XnYzfsTopM"))
        mXnYzfsJmdlRight = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().GetJYLoginEdge("XnYzfsJmdlRight"))
        mXnYzfsAqyzRight = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().GetJYLoginEdge("XnYzfsAqyzRight"))
        mXnYzfsTxtSize = tdxAppFuncs.getInstance().GetFontSize1080(tdxSizeSetV2.getInstance().GetJYLoginEdge("XnYzfsFont"))
    }

    /**
     * Same setup as the one-argument form, with two differences: the button and text colors come
     * from the YzfsBtnColor and YzfsTxtColor keys, and mTitleH is derived from the message box
     * title height.
     */
    constructor(mContext: Context, bFullMode:Boolean): super(mContext, bFullMode) {
        mbUseImageLabel = false
        mSpaceH = tdxSizeSetV2.getInstance().GetJYLoginEdge("SpaceH").roundToInt()
        if (mSpaceH <= 0)
            mSpaceH = 3
        mDivideSpaceColor = tdxColorSetV2.getInstance().GetTradeLogin2Color("DivideSpaceColor")
        mXnYzfsBtnColor = tdxColorSetV2.getInstance().GetTradeLogin2Color("YzfsBtnColor")
        mXnYzfsTxtColor = tdxColorSetV2.getInstance().GetTradeLogin2Color("YzfsTxtColor")
        mXnYzfsHeight = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().GetJYLoginEdge("XnYzfsHeight"))
        mXnYzfsTopM = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().GetJYLoginEdge("XnYzfsTopM"))
        mXnYzfsJmdlRight = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().GetJYLoginEdge("XnYzfsJmdlRight"))
        mXnYzfsAqyzRight = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().GetJYLoginEdge("XnYzfsAqyzRight"))
        mXnYzfsTxtSize = tdxAppFuncs.getInstance().GetFontSize1080(tdxSizeSetV2.getInstance().GetJYLoginEdge("XnYzfsFont"))
        // Example: a TitleHeight of 120 with a VRate of 1.5 gives 180. toInt drops any fraction.
        mTitleH = (tdxSizeSetV2.getInstance().GetMsgBoxEdge("TitleHeight") * tdxAppFuncs.getInstance().GetVRate()).toInt()
    }

    //----
    //background and viewGroup.
    override fun InitView(ahandler: Handler?, context: Context?): View {
        return super.InitView(ahandler, context)
    }

    //----start function.
    //全屏模式下修改交易标题栏.

    override fun initJySwitchView(): View {
        return super.initJySwitchView()
    }

    /**
     * Builds the full-screen title bar, each part mTitleHeight tall: a centered title or switch
     * view, a "我要开户" tap area pinned to the right and a "取消" tap area pinned to the left.
     */
    override fun initFullScreenTopView(): View {
        var nHMargin = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().GetJYLoginEdge("TitleEdge"))
        // Keeps the side margin at 10 px or more; a scaled TitleEdge of 8 becomes 10.
        if (nHMargin <= 10)
            nHMargin = 10
        val nBtnWidth = tdxAppFuncs.getInstance().GetValueByVRate(150.0f)
        val relativeLayout = RelativeLayout(mContext)
        var layoutParams = RelativeLayout.LayoutParams(nBtnWidth, mTitleHeight)
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
        val tvTitle = tdxTextView(mContext, 1)
        tvTitle.setText(tdxAppFuncs.getInstance().ConvertJT2FT("交易登录"))
        tvTitle.setTextColor(tdxColorSetV2.getInstance().GetTopBarColor("TxtColor"))
        tvTitle.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080(tdxSizeSetV2.getInstance().GetTopBarFontInfo("Font")))
        // 1.交易登录.
        if (mCfgTopViewMode == 0) {
            // When mCfgTopViewMode is 0, the center slot holds the switch view, widened to 200
            // scaled units instead of the title's 150, and the adapter switches to full-screen
            // styling.
            layoutParams.width = tdxAppFuncs.getInstance().GetValueByVRate(200.0f)
            relativeLayout.addView(initJySwitchView(), layoutParams)
            mJyAdapter.SetFullScreenMode()
            mJyAdapter.SetUnSwitchableTxtColor(tdxColorSetV2.getInstance().GetTopBarColor("BtnTxtColor"))
        } else {
            relativeLayout.addView(tvTitle, layoutParams)
        }

        // 2.我要开户.
        layoutParams = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                mTitleHeight
        )
        // The label sits inside its own RelativeLayout, and the click listener is set on that
        // wrapper, which layoutParamsOpenBtn pins to the parent's right edge.
        val tvRight = tdxTextView(mContext, 1)
        layoutParams.rightMargin = nHMargin
        tvRight.setText(tdxAppFuncs.getInstance().ConvertJT2FT("我要开户"))
        tvRight.setGravity(Gravity.CENTER_VERTICAL or Gravity.RIGHT)
        tvRight.setTextColor(tdxColorSetV2.getInstance().GetTopBarColor("CtrlTxtColor"))
        tvRight.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080(tdxSizeSetV2.getInstance().GetTopBarFontInfo("FontEdit")))
        val relativeLayoutRight = RelativeLayout(mContext)
        val layoutParamsOpenBtn = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                mTitleHeight
        )
        layoutParamsOpenBtn.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        relativeLayoutRight.addView(tvRight, layoutParams)
        relativeLayoutRight.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Does nothing when no item is configured under the tdxOemLoginKh key.
                val info = tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey("tdxOemLoginKh")
                if (info != null) {
                    tdxAppFuncs.getInstance().GetItemInfoClickProcess().onClickZdyListItem(info, null)
                }
            }
        })
        relativeLayout.addView(relativeLayoutRight, layoutParamsOpenBtn)

        // 3.取消.
        val layoutParamsLeft = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                mTitleHeight
        )
        val tvLeft = tdxTextView(mContext, 1)
        layoutParamsLeft.leftMargin = nHMargin
        tvLeft.setText(tdxAppFuncs.getInstance().ConvertJT2FT("取消"))
        tvLeft.setGravity(Gravity.CENTER_VERTICAL or Gravity.LEFT)
        tvLeft.setTextColor(tdxColorSetV2.getInstance().GetTopBarColor("CtrlTxtColor"))
        tvLeft.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080(tdxSizeSetV2.getInstance().GetTopBarFontInfo("FontEdit")))
        val relativeLayoutLeft = RelativeLayout(mContext)
        val layoutParamsCloseBtn = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                mTitleHeight
        )
        layoutParamsCloseBtn.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
        relativeLayoutLeft.addView(tvLeft, layoutParamsLeft)
        relativeLayoutLeft.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Calls processKeyBack only while a dialog exists and the intent process is
                // available. It then always closes through CloseXnDialog with mActivity.
                if (null != mDialog && null != tdxIntentProcess.getTdxIntentProcess(null)) {
                    tdxIntentProcess.getTdxIntentProcess(null).processKeyBack()
                }
                CloseXnDialog(mActivity)
            }
        })
        relativeLayout.addView(relativeLayoutLeft, layoutParamsCloseBtn)
        // The top bar background color is applied only in full-screen mode; otherwise no
        // background is set.
        if (mbFullScreenMode) {
            relativeLayout.setBackgroundColor(tdxColorSetV2.getInstance().GetTopBarColor("BackColor"))
        }
        return relativeLayout
    }

    /**
     * Fixed label width of 115 units, scaled by GetValueByVRate, in place of the base value.
     */
    override fun getLabelWidth(): Int {
        return tdxAppFuncs.getInstance().GetValueByVRate(115.0f);
    }

    /**
     * Adjusts labels after the base setup. It hides the account type row, relabels the account
     * field as "资金账号", applies XnSubTxtColor to three labels, and hides the guomi selector and pin
     * rows.
     */
    override fun tdxOemInitViewZdyAction() {
        //首页隐藏证券类型.
        if (null != mTextLabelZhlx) {
           val view = mTextLabelZhlx.GetShowView()
           view.setVisibility(View.GONE)
        }
        //交易账号标签改为资金账号.
        if (null != mEditLabelYhm) {
            mEditLabelYhm.SetLabelTxt("资金账号")
            mEditLabelYhm.SetLabelTxtColor(tdxColorSetV2.getInstance().GetTradeLogin2Color("XnSubTxtColor"))
            mEditLabelMm.setHasDelImg(true)
        }

        if (null != mEditLabelMm) {
            mEditLabelMm.SetLabelTxtColor(tdxColorSetV2.getInstance().GetTradeLogin2Color("XnSubTxtColor"))
        }

        if (null != mEditLabelYzfs) {
            mEditLabelYzfs.SetLabelTxtColor(tdxColorSetV2.getInstance().GetTradeLogin2Color("XnSubTxtColor"))
        }
        //隐藏国密，先初始化.
        if (null != mTextLabelXzGuomi) {
            val view = mTextLabelXzGuomi.GetShowView()
            view.setVisibility(View.GONE)
        }

        if (null != mEditLabelPin) {
            val view =  mEditLabelPin.GetShowView()
            view.setVisibility(View.GONE)
        }

        // Shows "加密登录" or "普通登录" according to mbUseGuomiFlag. This needs theTextViewAqrzTxt from
        // initAqrz to exist already.
        if (mbUseGuomiFlag) {
            theTextViewAqrzTxt!!.setText("加密登录")
        } else {
            theTextViewAqrzTxt!!.setText("普通登录")
        }
    }

    //交易类型切换条添加.
    override fun initQsDqsModeJySwitchView(): View {
        // Builds a bar of trade types from GetCurJyLxInfo, spanning the full app width, with one
        // adapter view per entry, each followed by a GetSpaceView divider.
        val width = tdxAppFuncs.getInstance().GetWidth()
        val relativeLayout = RelativeLayout(mContext)
        val layoutParams = RelativeLayout.LayoutParams(
            width,
            RelativeLayout.LayoutParams.MATCH_PARENT
        )
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
        val linearLayout = LinearLayout(mContext)
        linearLayout.setGravity(Gravity.NO_GRAVITY)
        // A new adapter is created on every call, so nothing from an earlier bar's adapter carries
        // over.
        mQsDqsModeJyAdapter = V3JylxAdapter(mHandler, mContext, this)
        mQsDqsModeJyAdapter!!.setDqsDllxFlag(true)
        //1.1 set jylx arr.
        val dqsArr = tdxFWRootView.getInstance().GetCurJyLxInfo()
        // The adapter gets the same array that sizes the items below, so the loop indices match
        // adapter positions.
        mQsDqsModeJyAdapter.setJylxArr(dqsArr)
        //1.2 set width/color & size.
        mQsDqsModeJyAdapter!!.SetWidth(width)
        mQsDqsModeJyAdapter!!.SetTxtColor(Color.RED, mContentColor)
        mQsDqsModeJyAdapter!!.SetTxtSize(mTitleSize)
        //1.3 add.
        val nItemWidth = width/dqsArr.size
        mQsDqsModeJyAdapter!!.setDqsSpace(nItemWidth, mSpaceH, mDivideSpaceColor, mDivideColor)
        // A divider follows every item, including the last one.
        for (i in dqsArr.indices) {
            val view = mQsDqsModeJyAdapter!!.getDqsAdapterView(i)
            linearLayout.addView(view)
            val spaceView = GetSpaceView()
            linearLayout.addView(spaceView)
        }
        //1.4 set select type.
        mQsDqsModeJyAdapter!!.SetSelectedNoByJylx1(mHostType)
        //1.5 add view.
        relativeLayout.addView(linearLayout, layoutParams)
        return relativeLayout
    }

    /**
     * Vertical divider 2 scaled units wide and full height. The 5 px top and
     * bottom margins are raw pixels, not scaled.
     */
    fun GetSpaceView(): View {
        val nSpaceH = tdxAppFuncs.getInstance().GetValueByVRate(2.0f)
        val relativeLayout = RelativeLayout(mContext)
        val layoutParams = LinearLayout.LayoutParams(nSpaceH, LinearLayout.LayoutParams.MATCH_PARENT)
        layoutParams.setMargins(0, 5, 0, 5)
        relativeLayout.setLayoutParams(layoutParams)
        relativeLayout.setBackgroundColor(mDivideColor)
        return relativeLayout
    }

    //----end.

    override fun AddView(): View {
        // Builds the whole login form from top to bottom. mDialogHeight restarts at 0 and collects
        // row heights as rows are added. setJyMushQsVersionFlag records whether more than one
        // trade entry exists.
        val nTradeNum = GetTolTradeNum()
        tdxAppFuncs.getInstance().setJyMushQsVersionFlag(nTradeNum > 1)
        mDialogHeight = 0
        // edge is the side margin used for labels outside full screen, for the account protection
        // and initAqrz rows, and for the extra buttons.
        val edge = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().GetJYLoginEdge("Edge"))

        // 添加验证方式.
        mYzfslayout = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            mCtrlHeight
        )

        // When DLXSYZM is unset, the default 0 applies, so the verification row gets height 0 and
        // later adds nothing to mDialogHeight.
        if (tdxAppFuncs.getInstance().GetQsCfgIntFrame("DLXSYZM", 0) ==0) {
            mYzfslayout.height = 0
        }

        val labelLayoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                mCtrlHeight)

        //修改验证方式的margin.
        if (!mbFullScreenMode) {
            // Outside full screen, rows get the Edge margin on both sides and zero vertical
            // margin, because fVSpace is 0. In full screen they only get a 1-unit bottom margin.
            val fVSpace = 0f
            labelLayoutParams.setMargins(edge, (tdxAppFuncs.getInstance().GetVRate() * fVSpace).toInt(),
                    edge, (fVSpace * tdxAppFuncs.getInstance().GetVRate()).toInt())
            mYzfslayout.setMargins(edge, tdxAppFuncs.getInstance().GetValueByVRate(0.0f), edge,
                    tdxAppFuncs.getInstance().GetValueByVRate(0.0f))
        } else {
            labelLayoutParams.bottomMargin = tdxAppFuncs.getInstance().GetValueByVRate(1.0f)
            mYzfslayout.bottomMargin = tdxAppFuncs.getInstance().GetValueByVRate(1.0f)
        }

        //----linearLayout.
        val linearLayout = LinearLayout(mContext)
        linearLayout.setOrientation(LinearLayout.VERTICAL)
        linearLayout.setLayoutParams(
            RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )

        //0.space3
        linearLayout.addView(GetSpaceView(if (mbFullScreenMode) 12 else 3, true))
        mDialogHeight += tdxAppFuncs.getInstance().GetValueByVRate(3.0f)

        //1.oem get top view add.
        val llTopLayoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        // Full screen uses initFullScreenTopView from this class; otherwise the base InitTopView
        // supplies the header.
        if (mbFullScreenMode) {
            linearLayout.addView(initFullScreenTopView(), llTopLayoutParams)
        } else {
            linearLayout.addView(InitTopView(), llTopLayoutParams)
        }
        // mTitleHeight is counted for whichever header was added.
        mDialogHeight += mTitleHeight

        //2.space2 add.
        linearLayout.addView(GetSpaceView(10, true))
        mDialogHeight += tdxAppFuncs.getInstance().GetValueByVRate(10f)

        //2.1 border.
        linearLayout.addView(GetBorderView())
        mDialogHeight += tdxAppFuncs.getInstance().GetValueByVRate(1.0f)

        // When mQsDqsLoginModeAdapter is 1, the bar from initQsDqsModeJySwitchView goes here, at
        // the height of the Space edge.
        if (mQsDqsLoginModeAdapter == 1) {
            //dqs.
            val nSpace = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().GetJYLoginEdge("Space"))
            val spaceLayoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                nSpace
            )
            linearLayout.addView(initQsDqsModeJySwitchView(), spaceLayoutParams)
        }

        if (mbFullScreenMode && mQsDqsLoginModeAdapter == 0) {
            // Applies only in full screen with mQsDqsLoginModeAdapter at 0. If mCfgTopViewMode is
            // 0, a spacer is added. Otherwise a row of Space height is added, showing
            // initDqsTopView when there is more than one trade entry and initJySwitchView when
            // there is not.
            if (mCfgTopViewMode == 0) {
                linearLayout.addView(GetSpaceView(tdxSizeSetV2.getInstance().GetJYLoginEdge("Space").toInt(), false))
                mDialogHeight += tdxAppFuncs.getInstance().GetValueByVRate(30f)
            } else {
                val nSpace = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().GetJYLoginEdge("Space"))
                val spaceLayoutParams2 = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    nSpace
                )
                if (nTradeNum > 1) {
                    linearLayout.addView(initDqsTopView(), spaceLayoutParams2)
                }else{
                    linearLayout.addView(initJySwitchView(), spaceLayoutParams2)
                }

            }
        }

        //3.0 未设置登录账号且有多个券商时, 显示券商选择.
        if (TextUtils.isEmpty(mstrDLZH) && 1 < nTradeNum) {
                // The broker selector row appears only when mstrDLZH is empty and more than one
                // trade entry exists.
                linearLayout.addView(mTextLabelXzqs.GetShowView(), labelLayoutParams)
                mTextLabelXzqs.setLRMargin(mLREdge, mLREdge)
                mDialogHeight += labelLayoutParams.height
        }

        //3.1 国密相关.
        linearLayout.addView(mTextLabelXzGuomi.GetShowView(), labelLayoutParams)
        // The guomi selector row is always added, then hidden when mbUseGuomiFlag is false. Its
        // border is added only when the flag is true.
        mTextLabelXzGuomi.setLRMargin(mLREdge, mLREdge)
        mDialogHeight += labelLayoutParams.height
        if (!mbUseGuomiFlag) {
            mTextLabelXzGuomi.GetShowView().setVisibility(View.GONE)
        } else {
            linearLayout.addView(GetBorderView())
            mDialogHeight += tdxAppFuncs.getInstance().GetValueByVRate(1.0f)
        }

        //4.0 证券类型.
        if (!IsDlzhUseful()) {
            // The type row here and the branch row below appear only when IsDlzhUseful returns
            // false.
            linearLayout.addView(mTextLabelZhlx.GetShowView(), labelLayoutParams)
            mTextLabelZhlx.setLRMargin(mLREdge, mLREdge)
            mDialogHeight += labelLayoutParams.height
        }

        //verify mode.
        if (mQsCfgVerifyMode >= 1) {
            // The verify mode row appears for any mQsCfgVerifyMode of 1 or more.
            linearLayout.addView(mTextLabelVerifyMode.GetShowView(), labelLayoutParams)
            mTextLabelVerifyMode.setLRMargin(mLREdge, mLREdge)
            mDialogHeight += labelLayoutParams.height
        }

        //5.0 营业部.
        if (!IsDlzhUseful()) {
            linearLayout.addView(mTextLabelYyb.GetShowView(), labelLayoutParams)
            mTextLabelYyb.setLRMargin(mLREdge, mLREdge)
            mDialogHeight += labelLayoutParams.height
        }

        //6.0 账号/交易账号.
        linearLayout.addView(mEditLabelYhm.GetShowView(), labelLayoutParams)
        mEditLabelYhm.setLRMargin(mLREdge, mLREdge)
        mDialogHeight += labelLayoutParams.height

        //6.1 border.
        linearLayout.addView(GetBorderView())
        mDialogHeight += tdxAppFuncs.getInstance().GetValueByVRate(1.0f)

        //7.0 密码.
        linearLayout.addView(mEditLabelMm.GetShowView(), labelLayoutParams)
        mEditLabelMm.setLRMargin(mLREdge, mLREdge)
        mDialogHeight += labelLayoutParams.height

        //7.0 border.
        linearLayout.addView(GetBorderView())
        mDialogHeight += tdxAppFuncs.getInstance().GetValueByVRate(1.0f)
        //7.1 国密密码控件
        linearLayout.addView(mEditLabelPin.GetShowView(), labelLayoutParams)
        // The pin row's right margin is 7 scaled units smaller than that of the other rows.
        mEditLabelPin.setLRMargin(mLREdge, mLREdge - tdxAppFuncs.getInstance().GetValueByVRate(7.0f))
        mDialogHeight += labelLayoutParams.height
        if (!mbUseGuomiFlag) {
            mEditLabelPin.GetShowView().setVisibility(View.GONE)
        } else {
            linearLayout.addView(GetBorderView())
            mDialogHeight += tdxAppFuncs.getInstance().GetValueByVRate(1.0f)
        }

        // Adds the CreateTxmmItem row only when mUseTxmmFlag is positive.
        if (mUseTxmmFlag > 0) {
            linearLayout.addView(CreateTxmmItem(), labelLayoutParams)
        }

        //验证方式.
        linearLayout.addView(mEditLabelYzfs.GetShowView(), mYzfslayout)
        // The verification row uses mYzfslayout, so its height is mCtrlHeight or 0, as decided
        // above.
        mEditLabelYzfs.setLRMargin(mLREdge, mLREdge)
        mDialogHeight += mYzfslayout.height
        //yzm border.
        mYzmBorderView = GetBorderView()
        // The border starts as GONE; ResetEditLabelYzfs reveals it.
        if (null != mYzmBorderView) {
            linearLayout.addView(mYzmBorderView)
            mYzmBorderView!!.setVisibility(View.GONE)
            mDialogHeight += tdxAppFuncs.getInstance().GetValueByVRate(1.0f)
        }

        //----
        val lpBottomBtn = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        // In full screen, the login button is pushed down by the Space3 edge; the binding row
        // below may reset this margin to 0.
        if (mbFullScreenMode) {
            lpBottomBtn.topMargin = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().GetJYLoginEdge("Space3"))
        }
        // The binding row is shown only when all of these hold: YHT is 1 (its default), the
        // message service exists with a send manager and is logged in, JYZHBDPHONE is 0, and a
        // phone number is present. Every other case sets mbAgree to false.
        if (tdxAppFuncs.getInstance().GetQsCfgIntFrame("YHT", 1) == 1
                && null != tdxAppFuncs.getInstance().GetMsgServiceManager()
                && null != tdxAppFuncs.getInstance().GetMsgServiceManager().GetSendDataManager()
                && tdxAppFuncs.getInstance().GetMsgServiceManager().IsLoginOk()
                && tdxAppFuncs.getInstance().GetQsCfgIntFrame("JYZHBDPHONE", 0) == 0) {
            val mszYhtPhone = tdxAppFuncs.getInstance().GetMsgServiceManager().GetYhtZhInfo().mszYhtPhone
            if (!mszYhtPhone.isNullOrEmpty()) {
                linearLayout.addView(InitJyzhBdView(mszYhtPhone), labelLayoutParams)
                mDialogHeight += labelLayoutParams.height
                // When the binding row is present, the button gets no top margin.
                lpBottomBtn.topMargin = 0
            } else {
                mbAgree = false
            }
        } else {
            mbAgree = false
        }

        //底部添加账号保护.
        linearLayout.addView(initAccountProtection(edge))
        // initAqrz also assigns theTextViewAqrzTxt, which later hooks read.
        mAqrzView = initAqrz(edge)
        linearLayout.addView(mAqrzView)
        // mHostType 4 hides the row from the start; tdxOemSetGuomiFlagByQsid applies the same rule
        // when it runs.
        if (mHostType == 4) {
            mAqrzView!!.setVisibility(View.GONE)
        }

        //8.底部border.
        if (!mbFullScreenMode) {
            linearLayout.addView(GetBorderView())
            mDialogHeight += tdxAppFuncs.getInstance().GetValueByVRate(1.0f)
        }

        //9-立即登陆按钮.
        linearLayout.addView(
                InitBottomView(),
                lpBottomBtn
        )
        mDialogHeight += mBottomHeight

        //全屏模式下才扩展.
        if (mbFullScreenMode) {
            // Extra buttons and the web view are added only in full screen, and each one only when
            // its builder returns non-null.
            val appExBtnContainView = initExBtn()
            if (appExBtnContainView != null) {
                val lpExBtn = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT)
                lpExBtn.topMargin = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().GetJYLoginEdge("Space4"))
                lpExBtn.rightMargin = edge
                lpExBtn.leftMargin = edge
                linearLayout.addView(appExBtnContainView, lpExBtn)
            }

            val oemWebView = initOemWebView()
            if (null != oemWebView) {
                val layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT)
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL
                linearLayout.addView(oemWebView, layoutParams)
            }
        }

        //addForgetPinTs
        addForgetPinTs(linearLayout)
        //自定义扩展区域.
        tdxOemAddViewZdyAction()
        // At this point addForgetPinTs has received the finished column, tdxOemAddViewZdyAction
        // has run, and mDialogHeight holds the summed row heights.
        return linearLayout
    }

    /**
     * After the base reset, reveals the border that AddView added hidden under the verification
     * row. If AddView has not run, the field is null and nothing happens.
     */
    override fun ResetEditLabelYzfs() {
        super.ResetEditLabelYzfs()
        mYzmBorderView?.let {
            it.visibility = View.VISIBLE
        }
    }

    /**
     * After a successful login, uploads encryption info under the current user's session name when
     * such a user exists. Closing then always goes through CloseXnDialog with no activity.
     */
    override fun CloseDialog() {
        if (mbLoginSuc) {
            val info = tdxJyInfo.mTdxJyInfoMan.GetCurJyUserInfo()
            if (info != null) {
                //上传加密信息.
                LoginOnlineUtil.getInstance().uploadEncryptInfo(mContext, info, info.mstrSessionName)
            }
        }
        CloseXnDialog(null)
    }

    /**
     * Closes by one of three paths. A live mDialog is dismissed after the keyboard is hidden, and
     * then ProcessCallBack runs. Without a dialog, if the intent process came from the app and
     * TestGetBackUIView returns 2, it backs out, reloads the default layout and posts message
     * 1342177285 to the app handler. Otherwise it posts 1342177300 to mHandler after 50 ms,
     * carrying the activity as obj when one is given.
     */
    fun CloseXnDialog(activity: Activity?) {
        if (null != mDialog) {
            tdxAppFuncs.getInstance().HideSystemKeyboard(null);
            mDialog.dismiss()
            ProcessCallBack()
        } else {
            val tdxIntentProcess = tdxIntentProcess.getTdxIntentProcess(null)
            if (tdxIntentProcess.getFromTdxAppFlag()
                && tdxAppFuncs.getInstance().GetViewManage().TestGetBackUIView() == 2
            ) {
                tdxIntentProcess.processKeyBack()
                tdxAppFuncs.getInstance().GetUILayoutManage().LoadDefaultLayout()
                val message = Message()
                message.what = 1342177285
                tdxAppFuncs.getInstance().GetHandler().sendMessage(message)
            } else {
                if (null == activity) {
                    mHandler.sendEmptyMessageDelayed(1342177300, 50)
                } else {
                    val msg = Message()
                    msg.what = 1342177300
                    msg.obj = activity
                    mHandler.sendMessageDelayed(msg, 50)
                }
            }
        }
    }

    override fun tdxOemAddViewZdyAction() {
        super.tdxOemAddViewZdyAction()
    }

    /**
     * Builds the row that holds the title, the current choice text and an underlined switch
     * button. The button is aligned right first. The choice text goes LEFT_OF the button with
     * mXnYzfsJmdlRight spacing, then the title goes LEFT_OF the text with mXnYzfsAqyzRight
     * spacing. Each anchor's id must be set before its rule is added.
     */
    fun initAqrz(nHMargin: Int): View {
        val relativeLayoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            mXnYzfsHeight
        )
        relativeLayoutParams.topMargin = mXnYzfsTopM
        relativeLayoutParams.leftMargin = nHMargin
        relativeLayoutParams.rightMargin = nHMargin
        val relativeLayout = RelativeLayout(mContext)
        //
        val mTitle = tdxTextView(
            mContext,
            1
        )
        mTitle.SetCommboxFlag(true)
        mTitle.setGravity(Gravity.CENTER)
        mTitle.setId(AQRZ_TITLE)
        mTitle.setOnClickListener { v: View? -> }
        mTitle.setText("安全验证方式：")
        mTitle.setTextSize(mXnYzfsTxtSize)
        mTitle.SetPadding(0, 0, 0, 0)
        mTitle.setTextColor(mXnYzfsTxtColor)
        //
        theTextViewAqrzTxt = tdxTextView(
                mContext,
                1
        )
        theTextViewAqrzTxt!!.SetCommboxFlag(true)
        theTextViewAqrzTxt!!.setGravity(Gravity.CENTER)
        theTextViewAqrzTxt!!.setId(AQRZ_TEXT)
        theTextViewAqrzTxt!!.setOnClickListener { v: View? ->
        }
        // Starts as "加密登录"; tdxOemInitViewZdyAction and SetViewInfo overwrite it later.
        theTextViewAqrzTxt!!.setText("加密登录")
        theTextViewAqrzTxt!!.setTextSize(mXnYzfsTxtSize)
        theTextViewAqrzTxt!!.SetPadding(0, 0, 0, 0)
        theTextViewAqrzTxt!!.setTextColor(mXnYzfsTxtColor)
        //
        val theTextViewAqrzBtn = tdxTextView(
                mContext,
                1
        )
        theTextViewAqrzBtn.SetCommboxFlag(true)
        theTextViewAqrzBtn.setGravity(Gravity.CENTER)
        theTextViewAqrzBtn.setId(AQRZ_BTN)
        // A tap opens the "ChooseTxfs" page only when mV2JyViewCtroller is a
        // V2JyLoginViewCtroller; for any other value the tap does nothing.
        theTextViewAqrzBtn.setOnClickListener { v:
                                                View? ->
                when (val baseView = mV2JyViewCtroller) {
                    is V2JyLoginViewCtroller -> {
                        //选择传输方式页面.
                        baseView.showChooseDlxx("ChooseTxfs")
                    }
                }
        }
        // Before API 24 only the one-argument fromHtml exists, so the flag-taking form is used
        // from API 24 on. Both produce an underlined label.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            theTextViewAqrzBtn.setText(Html.fromHtml("<u>切换</u>"))
        } else {
            theTextViewAqrzBtn.setText(
                Html.fromHtml(
                    "<u>切换</u>",
                    Html.FROM_HTML_MODE_COMPACT
                )
            )
        }
        theTextViewAqrzBtn.setTextSize(mXnYzfsTxtSize)
        theTextViewAqrzBtn.SetPadding(0, 0, 0, 0)
        theTextViewAqrzBtn.setTextColor(mXnYzfsBtnColor)
        var layoutParams  = RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        theTextViewAqrzBtn.setLayoutParams(layoutParams)
        relativeLayout.addView(theTextViewAqrzBtn)
        layoutParams = RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        layoutParams.setMargins(0, 0, mXnYzfsJmdlRight, 0)
        layoutParams.addRule(RelativeLayout.LEFT_OF, theTextViewAqrzBtn.id)
        theTextViewAqrzTxt!!.setLayoutParams(layoutParams)
        relativeLayout.addView(theTextViewAqrzTxt)
        //
        layoutParams = RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        layoutParams.setMargins(0, 0, mXnYzfsAqyzRight, 0)
        layoutParams.addRule(RelativeLayout.LEFT_OF, theTextViewAqrzTxt!!.id)
        mTitle.setLayoutParams(layoutParams)
        relativeLayout.addView(mTitle)
        //
        relativeLayout.layoutParams = relativeLayoutParams
        return relativeLayout
    }

    /**
     * Handles "ChooseTxfs" here and returns 0 without calling the base, even when strErrInfo is
     * null. Every other type goes to super.
     */
    override fun SetViewInfo(
        strType: String?,
        strErrInfo: String?,
        theJIXComm: JIXCommon?
    ): Int {
        if (strType == "ChooseTxfs") {
            if (strErrInfo != null) {
                // The JSONObject constructor throws JSONException on malformed text. Missing
                // fields read as "" and 0, so a missing txfsType counts as not encrypted. For
                // example, {"content":"加密登录","txfsType":1} sets the text and calls
                // onChooseGuomi(true, "加密登录").
                val jsonObject = JSONObject(strErrInfo)
                // txfsType 1为加密
                val content = jsonObject.optString("content")
                val txfsType = jsonObject.optInt("txfsType")
                //
                theTextViewAqrzTxt!!.setText(content)
                onChooseGuomi(txfsType == 1, content)

                //首页隐藏国密，提前初始化.
                if (null != mTextLabelXzGuomi) {
                    // These rows are hidden after onChooseGuomi returns, so they end up hidden
                    // whatever that call did.
                    val view = mTextLabelXzGuomi.GetShowView()
                    view.setVisibility(View.GONE)
                }

                if (null != mEditLabelPin) {
                    val view = mEditLabelPin.GetShowView()
                    view.setVisibility(View.GONE)
                }
            }

            return 0
        }
        return super.SetViewInfo(strType, strErrInfo, theJIXComm)
    }

    /**
     * After the base sets the guomi flag, hides the guomi selector and pin rows. With the flag
     * set, it shows mAqrzView unless mHostType is 4. With the flag clear, the row's visibility
     * stays as it was.
     */
    override fun tdxOemSetGuomiFlagByQsid() {
        super.tdxOemSetGuomiFlagByQsid()
        //首页隐藏国密，先初始化.
        if (null != mTextLabelXzGuomi) {
            val view = mTextLabelXzGuomi.GetShowView()
            view.setVisibility(View.GONE)
        }

        if (null != mEditLabelPin) {
            val view = mEditLabelPin.GetShowView()
            view.setVisibility(View.GONE)
        }
        if (mbUseGuomiFlag) {
            if (mHostType == 4) {
                mAqrzView?.setVisibility(View.GONE)
            } else {
                mAqrzView?.setVisibility(View.VISIBLE)
            }
        }
    }

    //不校验交易账号绑定.
    override fun CheckJyzhBd(): Boolean {
        // Always reports the binding check as passed.
        return true
    }
}
