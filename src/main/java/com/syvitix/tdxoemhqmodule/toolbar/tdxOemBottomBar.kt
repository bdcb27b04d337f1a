/*
 * A bottom bar that restyles every configured button around one selected ID. Clicks go unchanged
 * to the parent class. ResetAllBtn walks the buttons by index. It may swap a button's item for a
 * replacement item, then colours the button selected or unselected. In text mode it sets titles
 * and subtitles; otherwise it sets titles and normal or "_sel" image names.
 */
package com.syvitix.tdxoemhqmodule.toolbar

import android.content.Context
import android.text.TextUtils

import com.syvitix.AndroidCore.tdxAppFuncs
import com.syvitix.toolbar.UIPhoneBottomBarV3

class tdxOemBottomBar(context: Context) : UIPhoneBottomBarV3(context) {

    override fun onClickImgBtn(szID: String?, bForce: Boolean) {
        super.onClickImgBtn(szID, bForce)
    }

    /**
     * The selected state comes only from mIDList, but the shown title, subtitle and image come
     * from the item, which may be the replacement. A replaced button therefore still lights up for
     * its original ID.
     */
    override fun ResetAllBtn(szID: String) {
        for (i in 0 until this.mButtonNum) {
            // 循环得到每一项
            var theItemInfo = mTdxFrameCfgV3.GetItemInfo(i)
            if (theItemInfo == null) continue
            if (!TextUtils.isEmpty(theItemInfo.mstrRunParam)) {
                val theStrArray = theItemInfo.mstrRunParam
                // A replacement is used only when the run parameter mentions ReplaceID, the module
                // flag is exactly "1" and the lookup finds an item; otherwise the configured item
                // stays.
                if (theStrArray.contains("ReplaceID")) {
                    var strShowFlag =
                        tdxAppFuncs.getInstance().QueryModuleInfo("UseReplaceIDRules", "TRADEUSERInfo")
                    if (strShowFlag == "1") {
                        val id = theItemInfo.getRunParamValue("ReplaceID")
                        val info = tdxAppFuncs.getInstance().FindTdxItemInfoByKey(id)
                        if (info != null) theItemInfo = info
                    }
                }
            }
            val CmdID = mIDList[i]        //当前所对应的ID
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
                // 把当前选中的ID改成成选中色和图片，其他全改为未选中的颜色
                if (CmdID != null && CmdID == szID) {
                    // For a selected HOMEPAGE the title becomes a fixed label. The check below
                    // then skips the usual title, so this label stays.
                    if (szID == "HOMEPAGE") {
                        mImgTxtList[i].SetTextParam(
                            tdxAppFuncs.getInstance().ConvertJT2FT("百宝湘"),
                            szBtm2FITxtSize.m_fSize
                        );
                    }
                    if (szID == "Trade"){
                        mImgTxtList[i].SetTextParam(
                            tdxAppFuncs.getInstance().ConvertJT2FT(theItemInfo.mstrTitle),
                            szBtm2FITxtSize.m_fSize
                        );
                    }
                    mImgTxtList[i].SetColor(mselTextColor)
                    // The selected image resource is the item's image name with "_sel" appended,
                    // so "home" becomes "home_sel".
                    mImgTxtList[i].SetNormalResName(theItemInfo.mstrImage + "_sel")
                } else {
                    mImgTxtList[i].SetColor(mUnselTextColor)
                    mImgTxtList[i].SetNormalResName(theItemInfo.mstrImage)
                }
                // Every button except a selected HOMEPAGE gets its item title here, whether
                // selected or not.
                if (!(CmdID != null && CmdID == szID && szID == "HOMEPAGE")) {
                    mImgTxtList[i].SetTextParam(
                        tdxAppFuncs.getInstance().ConvertJT2FT(theItemInfo.mstrTitle),
                        szBtm2FITxtSize.m_fSize
                    )
                }
            }
        }
    }


}
