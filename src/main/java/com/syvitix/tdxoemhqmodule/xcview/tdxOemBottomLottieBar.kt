/*
 * A bottom bar whose buttons show Lottie animations loaded from JSON files in the current skin
 * folder. The constructor rebuilds the parent's ID, button and red-dot tip lists, so index i in
 * each refers to the same item. Clicks read the ID from the view tag and go through onClickImgBtn,
 * which may redirect Trade sub-IDs to "Trade". ResetAllBtn plays the selected button's animation
 * and rewinds the others. ResetView sets a flag around the parent reset so that skin changes also
 * refresh senior-edition colours and icon visibility.
 */
package com.syvitix.tdxoemhqmodule.xcview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.syvitix.AndroidCore.tdxAppFuncs
import com.syvitix.AndroidCore.tdxColorSetV2
import com.syvitix.AndroidCore.tdxResourceUtil
import com.syvitix.FrameCfg.tdxFrameCfgV3
import com.syvitix.javaControl.tdxTextView
import com.syvitix.toolbar.UIPhoneBottomBarV3

import java.io.File
import java.util.ArrayList

class tdxOemBottomLottieBar(context: Context): UIPhoneBottomBarV3(context) {
    /**
     * True only while ResetView runs, so ResetAllBtn can tell a skin refresh from a plain
     * selection change.
     */
    private var mInSkinChangedFlag = false

    /**
     * Fixed when the bar is built from the user data path and skin flag. setHomeRefreshState
     * builds the same path again on each call.
     */
    private val animationPath =
        tdxAppFuncs.getInstance().GetUserDataPath() + "/skin/respic_" + tdxAppFuncs.getInstance().GetSkinFlag() + "/allmode/phone"

    /**
     * One view per button, in button order. ResetAllBtn and setHomeRefreshState index it by button
     * position.
     */
    private var mTdxLottieViewList: ArrayList<tdxLottieView>? = null

    init {
        if (mTipTxtViewList != null) mTipTxtViewList.clear()
        if (mBtnViewList != null) mBtnViewList.clear()
        mTdxLottieViewList = ArrayList<tdxLottieView>()
        // Clearing the ID list first keeps its indices aligned with the new views added in the
        // loop.
        if (mIDList != null && mIDList.size > 0) mIDList.clear()
        for (i in 0 until mButtonNum) {
            val theItemInfo = mTdxFrameCfgV3.GetItemInfo(i)
            val theImgMenuButton = tdxLottieView(context)
            // In senior edition the icon is hidden and the text colours are replaced. These are
            // fields, so later ResetAllBtn calls use the new colours.
            if (tdxAppFuncs.getInstance().GetSeniorEditionFlag() == 1) {
                theImgMenuButton.setImageVisibility(View.GONE)
                mUnselTextColor = tdxColorSetV2.getInstance().GetBottomBarColor("BtnTxtColor_OldAge")
                mselTextColor = tdxColorSetV2.getInstance().GetBottomBarColor("BtnTxtColor_Sel_OldAge")
            }
            theImgMenuButton.SetTextParam(tdxAppFuncs.getInstance().ConvertJT2FT(theItemInfo.mstrTitle), szBtm2FITxtSize.m_fSize)
            theImgMenuButton.SetColor(mUnselTextColor)
            // Builds the animation file path. An item image "home" gives
            // "<animationPath>/home.json".
            theImgMenuButton.setAnimationFrom("$animationPath${File.separator}${theItemInfo.mstrImage}.json")
            // The item ID is stored as the tag, and the click listener casts it back to String.
            theImgMenuButton.GetImageTxtView().tag = theItemInfo.mstrID
            mIDList.add(theItemInfo.mstrID)
            mTdxLottieViewList!!.add(theImgMenuButton)
            val theMenuButton = FrameLayout(context)
            theMenuButton.tag = theItemInfo.mstrID
            theMenuButton.setOnClickListener { view: View ->
                val szID = view.tag as String
                onClickImgBtn(szID);
                // The last menu ID is recorded only after the click has been handled.
                tdxFrameCfgV3.getInstance().RecordLastMenuId(szID);
            }

            //按钮红点提示框的布局参数
            val theMsgParam = FrameLayout.LayoutParams((20 * tdxAppFuncs.getInstance().GetHRate()).toInt(), (20 * tdxAppFuncs.getInstance().GetVRate()).toInt())
            theMsgParam.gravity = Gravity.RIGHT or Gravity.TOP
            // Margins are truncated to whole pixels. With a VRate of 1.5 the bottom margin is
            // 0.75, which becomes 0.
            theMsgParam.setMargins(
                0,
                (2 * tdxAppFuncs.getInstance().GetVRate()).toInt(),
                (5 * tdxAppFuncs.getInstance().GetHRate()).toInt(),
                (0.5 * tdxAppFuncs.getInstance().GetVRate()).toInt()
            )

            //创建按钮红点提示框
            val theMsgTip = tdxTextView(context, 1);
            theMsgTip.setBackgroundResource(
                tdxResourceUtil.getDrawableId(mContext, "common_new_bg")
            );
            theMsgTip.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080(20f));
            // INVISIBLE keeps the tip's layout space so the button does not shift when it appears.
            theMsgTip.setVisibility(View.INVISIBLE);

            //按钮居中
            val theItemParam = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            theItemParam.gravity = Gravity.CENTER
            theMenuButton.addView(theImgMenuButton.GetImageTxtView(), theItemParam)
            theMenuButton.addView(theMsgTip, theMsgParam)
            mTipTxtViewList.add(theMsgTip);

            // Tips and frames are appended in the same order as mIDList, so their index matches
            // the button index.
            mBtnViewList.add(theMenuButton)
        }
    }

    override fun onClickImgBtn(szID: String?, bForce: Boolean) {
        super.onClickImgBtn(szID, bForce)
    }

    /**
     * When the replace flag is not "1", an ID that contains "Trade" but is not exactly "Trade" is
     * redirected. For example, "TradeA" becomes "Trade", the bundle gets firstgn = 3, and a
     * non-empty InitItemID item gets the Trade item as its parent. szID must be non-null, and the
     * bundle must be non-null when a redirect happens.
     */
    override fun onClickImgBtn(szID: String?, theDefaultData: Bundle?, bForce: Boolean) {
        var szID = szID
        if (szID!!.contains("Trade")) {
            if ("1" != tdxAppFuncs.getInstance().QueryModuleInfo("UseReplaceIDRules", "TRADEUSERInfo") && szID != "Trade") {
                theDefaultData!!.putInt("firstgn", 3)
                if (theDefaultData.containsKey("InitItemID")) {
                    val InitItemID = theDefaultData.getString("InitItemID")
                    if (InitItemID != null && InitItemID.isNotEmpty()) {
                        val info = tdxAppFuncs.getInstance().FindTdxItemInfoByKey(InitItemID)
                        info.mParantItemInfo = tdxAppFuncs.getInstance().FindTdxItemInfoByKey("Trade")
                    }
                }
                szID = "Trade"
            }
        }
        super.onClickImgBtn(szID, theDefaultData, bForce)
    }

    /**
     * The flag is true only while super.ResetView runs, so any ResetAllBtn call it makes is
     * treated as a skin refresh.
     */
    override fun ResetView() {
        mInSkinChangedFlag = true
        super.ResetView()
        mInSkinChangedFlag = false
    }

    override fun ResetAllBtn(szID: String) {
        // Re-reads the senior colours on a skin refresh, because the colour set may have changed.
        if (mInSkinChangedFlag && tdxAppFuncs.getInstance().GetSeniorEditionFlag() == 1) {
            mUnselTextColor = tdxColorSetV2.getInstance().GetBottomBarColor("BtnTxtColor_OldAge")
            mselTextColor = tdxColorSetV2.getInstance().GetBottomBarColor("BtnTxtColor_Sel_OldAge")
        }
        for (i in 0 until mButtonNum) {
            // 循环得到每一项
            var theItemInfo = mTdxFrameCfgV3.GetItemInfo(i)
            if (theItemInfo == null) continue
            // Starts from the configured ID. It is changed below only when a replacement's ID is
            // the selected one.
            var CmdID = mIDList[i]
            if (!TextUtils.isEmpty(theItemInfo.mstrRunParam)) {
                val theStrArray = theItemInfo.mstrRunParam
                if (theStrArray.contains("ReplaceID")) {
                    if ("1" == tdxAppFuncs.getInstance().QueryModuleInfo("UseReplaceIDRules", "TRADEUSERInfo")) {
                        val id = theItemInfo.getRunParamValue("ReplaceID")
                        val info = tdxAppFuncs.getInstance().FindTdxItemInfoByKey(id)
                        if (info != null) {
                            // The button is then selected for either ID. If item "A" has ReplaceID
                            // "B" and szID is "B", CmdID becomes "B" and the button lights up.
                            if (szID == id) CmdID = id
                            theItemInfo = info
                        }
                    }
                }
            }

            // Runs on the item that may already be replaced, so an OldReplaceID on the replacement
            // also applies. ReplaceID is resolved first, then OldReplaceID.
            if (!TextUtils.isEmpty(theItemInfo.mstrRunParam)) {
                val theStrArray = theItemInfo.mstrRunParam
                if (theStrArray.contains("OldReplaceID")) {
                    if (1 == tdxAppFuncs.getInstance().GetSeniorEditionFlag()) {
                        val id = theItemInfo.getRunParamValue("OldReplaceID")
                        val info = tdxAppFuncs.getInstance().FindTdxItemInfoByKey(id)
                        if (info != null) {
                            if (szID == id) CmdID = id
                            theItemInfo = info
                        }
                    }
                }
            }
            if (mUsetxt == 1) {//不显示图片
                if (CmdID != null && CmdID == szID) {
                    mSubTxtList[i].SetColor(mselTextColor)
                } else {
                    mSubTxtList[i].SetColor(mUnselTextColor)
                }
                mSubTxtList[i].SetTextParam(
                    tdxAppFuncs.getInstance()
                        .ConvertJT2FT(theItemInfo.mstrTitle), mFITxtSize.m_fSize
                )
                mSubTxtList[i].SetSubTextParam(
                    theItemInfo.mstrSubTitle,
                    mFISubTxtSize.m_fSize
                )
            } else {
                // Uses the image of the possibly replaced item, so the animation follows the
                // replacement.
                val url = "$animationPath${File.separator}${theItemInfo.mstrImage}.json"
                // 把当前选中的ID改成成选中色和图片，其他全改为未选中的颜色
                if (CmdID != null && CmdID == szID) {
                    if (szID == "HOMEPAGE") {
                        mTdxLottieViewList!![i].SetTextParam(
                            tdxAppFuncs.getInstance().ConvertJT2FT("百宝湘"),
                            szBtm2FITxtSize.m_fSize
                        )

                    }
                    if (szID == "Trade"){
                        mTdxLottieViewList!![i].SetTextParam(
                            tdxAppFuncs.getInstance().ConvertJT2FT(theItemInfo.mstrTitle),
                            szBtm2FITxtSize.m_fSize
                        )
                    }

                    mTdxLottieViewList!![i].SetColor(mselTextColor)
                    mTdxLottieViewList!![i].setAnimationFrom(url)
                    // The selected button reloads its animation file and plays it from the start.
                    mTdxLottieViewList!![i].playAnimationFrom()
                } else {
                    mTdxLottieViewList!![i].SetColor(mUnselTextColor)
                    mTdxLottieViewList!![i].lottieAnimationView.cancelAnimation()
                    // Unselected buttons stop and rewind to progress 0, so they show the first
                    // frame.
                    mTdxLottieViewList!![i].lottieAnimationView.setProgress(0f);
                }
                if (!(CmdID != null && CmdID == szID && szID == "HOMEPAGE")) {
                    mTdxLottieViewList!![i].SetTextParam(
                        tdxAppFuncs.getInstance().ConvertJT2FT(theItemInfo.mstrTitle),
                        szBtm2FITxtSize.m_fSize
                    )
                }
                // Icon visibility changes only during a skin refresh. A plain selection change
                // leaves it as set at construction.
                if (mInSkinChangedFlag) {
                    if (tdxAppFuncs.getInstance().GetSeniorEditionFlag() == 1) {
                        mTdxLottieViewList!![i].setImageVisibility(View.GONE)
                    } else {
                        mTdxLottieViewList!![i].setImageVisibility(View.VISIBLE)
                    }
                }
            }
        }
    }

    /**
     * Treats button 0 as the home button. It reloads that button's animation, gives it the
     * selected colour and switches its label between two fixed captions by refreshState.
     */
    override fun setHomeRefreshState(refreshState: Boolean) {
        // Returns without changes when no Lottie views exist.
        if (mTdxLottieViewList.isNullOrEmpty()) return
        val url = "${tdxAppFuncs.getInstance().GetUserDataPath()}/skin/respic_${tdxAppFuncs.getInstance().GetSkinFlag()}/allmode/phone${File.separator}${mTdxFrameCfgV3.GetItemInfo(0).mstrImage}.json"
        mTdxLottieViewList!![0].setAnimationFrom(url)
        mTdxLottieViewList!![0].SetColor(mselTextColor)
        mTdxLottieViewList!![0].SetTextParam(if (refreshState) "刷新" else "首页", szBtm2FITxtSize.m_fSize)
    }

    /**
     * Draws the view into an ARGB_8888 bitmap at its current size. createBitmap rejects a width or
     * height of zero, so the view must already be laid out.
     */
    private fun getBitmapFromView(view: View): Bitmap {
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }
}
