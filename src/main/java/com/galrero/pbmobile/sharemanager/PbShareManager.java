package com.galrero.pbmobile.sharemanager;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.galrero.pbmobile.sharemanager.sharedestination.PbSystemShare;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享管理器
 * 使用:
 * PbShareManager shareManager = new PbShareManager();
 * shareManager.setDatas(dataBean).setCallback(pbShareResult).show(decorView,getApplicationContext());
 */
public class PbShareManager {
    /**
     * Public, and the popup holds this same list, so edits here reach the grid after
     * notifyDatasetChanged.
     */
    public List<PbShareInterface> mShareModules = new ArrayList<>();
    private PbShareGridViewPopupWindow mPopupWindow;

    /**
     * 设置data,如果需要可分别设置一个
     */
    public PbShareManager setDatas(PbShareDataInterface... shareBeans) {
        // Replaces any earlier modules. Null beans and beans with an empty app id are skipped; a
        // system share bean has no app id and is kept.
        mShareModules.clear();
        for (PbShareDataInterface shareBean : shareBeans) {
            if (shareBean == null) {
                continue;
            }
            if (TextUtils.isEmpty(shareBean.getAppId()) && !(shareBean instanceof PbShareDataInterface.SystemDataBean)) {
                continue;
            }
            PbSystemShare pbSystemShare = null;
            if (shareBean instanceof PbShareDataInterface.SystemDataBean) {
                pbSystemShare = new PbSystemShare((PbShareDataInterface.SystemDataBean) shareBean);
            } else if (shareBean instanceof PbShareDataInterface.WxDataBean) {
            } else if (shareBean instanceof PbShareDataInterface.QQDataBean) {
            }
            if (pbSystemShare != null) {
                mShareModules.add(pbSystemShare);
            }

        }
        return this;
    }


    /**
     * 设置callback
     */
    public PbShareManager setCallback(PbShareCallBackInterface callback) {
        if (mShareModules != null && mShareModules.size() > 0) {
            for (PbShareInterface module : mShareModules) {
            }
        }
        return this;
    }

    /**
     * 清除model,这个需要在分享结束后调用清除,释放
     */
    public void clearShareModels() {
        mShareModules.clear();
        // Dropping the popup makes the next show build a new one with the context passed then.
        mPopupWindow = null;
    }

    /**
     * 开始分享
     * 展示popupwindow
     *
     * @param tipView 弹出窗口依附的view
     * @param context activity的上下文对象
     */
    public void show(View tipView, Context context) {
        if (mShareModules.size() == 0) {
            return;
        }
        // The popup is built once and keeps the first context it was given. Later calls only
        // refresh it over the current list.
        if (mPopupWindow == null) {
            mPopupWindow = new PbShareGridViewPopupWindow(mShareModules, context);
        } else {
            mPopupWindow.notifyDatasetChanged();
        }
        mPopupWindow.showAtLocation(tipView, Gravity.CENTER, 0, 0);
    }

    /**
     * 直接分享,跳过选择面板,直接分享第一条
     */
    public void shareImmediately() {
        // With no module (for example only a WeChat or QQ bean, which adds none) nothing is
        // shared.
        if (mShareModules.isEmpty()) {
            return;
        }
        PbShareInterface shareModel = mShareModules.get(0);
        if (shareModel != null) {
            shareModel.doShare();
        }
    }
}
