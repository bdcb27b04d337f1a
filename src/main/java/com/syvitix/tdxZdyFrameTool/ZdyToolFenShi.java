/*
 * Provides a toolbar button that opens a menu popup built from the breed label config for the
 * current product name. OnToolBarMsgCallBack stores "zqname" and registers a callback with
 * FenShiEventManager that marks the popup's current menu name. A click forwards the button id,
 * looks up the config for that name and shows the first node's menu. Picking an item fires the
 * manager's type-1 callback for the same name. The popup is a shared instance fetched once in the
 * constructor.
 */
package com.syvitix.tdxZdyFrameTool;

import android.content.Context;
import android.view.View;

import com.syvitix.AndroidCore.tdxBreedLabelUtil;
import com.syvitix.FrameCfg.tdxItemInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class ZdyToolFenShi extends tdxZdyFrameToolBase {

    private String mZqName = "";
    private FenShiPopWindow mFenshiPopWindow;

    public ZdyToolFenShi(Context context){
        super(context);
        mFenshiPopWindow = FenShiPopWindow.getInstance(mContext);
    }

    @Override
    public void OnBtnClicked(View view) {
        super.OnBtnClicked(view);
        SendToolBarListener(mItemInfo.mstrID, "");
        // Without a config for the current name, the click has only been forwarded and no popup
        // appears.
        tdxBreedLabelUtil.tdxBreedLabelCfg tdxBreedLabelCfg = FenShiEventManager.getInstance().getBreedCfg(mZqName);
        if(tdxBreedLabelCfg == null){
            return;
        }
        mFenshiPopWindow.setColorAndSizeDomain(mItemInfo.mColorDomain, mItemInfo.mSizeDomain);
        mFenshiPopWindow.show(GetBtnView(), tdxBreedLabelCfg.mListNode.get(0).mListMenu);
        mFenshiPopWindow.setOnItemClickListener(new FenShiPopWindow.OnPopWindowListener() {
            @Override
            public void OnItemClick(tdxBreedLabelUtil.tdxBreedLabelMenu menu) {
                FenShiEventManager.getInstance().getCallBackEvent(1, mZqName).onEvent(menu.mstrMenuName);
            }

            @Override
            public void OnPopDismiss() {
            }
        });
    }

    @Override
    public void InitFrameTool(tdxItemInfo ItemInfo) {
        super.InitFrameTool(ItemInfo);
    }

    @Override
    public String OnToolBarMsgCallBack(String strMsgID, String strMsgContent) {
        JSONObject json = null;
        try {
            // The message id is not checked, so every message is parsed; malformed content is
            // logged and mZqName keeps its old value.
            json = new JSONObject(strMsgContent);
            mZqName = json.getString("zqname");
            FenShiEventManager.getInstance().sendForwardEvent(mZqName, new CallBackEvent() {
                @Override
                public void onEvent(String msg) {
                    mFenshiPopWindow.setCurMenuName(msg);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
