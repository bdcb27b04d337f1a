/*
 * Binds to the control class UMobileXsKxInfoV2 to request 形态选股 data for a stock and pass the
 * result back to its owning dialog. InitControl must run first to record the owner. SetZqInfo then
 * sets the stock, and ReqXsFxtInfo sends message 1. When message 2 arrives in onNotify, the data
 * goes to V2XcSearchXsFxtDialog if the XC version query returned 1, and otherwise to
 * V2SearchXsFxtDialog.
 */
package com.syvitix.DialogViewV2;

import android.content.Context;
import android.os.Handler;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.baseContrlView;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxParam;

public class V2SearchXsFxtInfo extends baseContrlView {
    public static final int ID_XSGG  = 0;
    public static final int ID_XTXG  = 1;

    // 加载数据
    private static final int JAMSG_GETSHAPE = 1;
    // 设置数据
    private static final int JAMSG_SETSHAPE = 2;

    private UIViewBase mOwnerView;
    private int mXcVersion = 0;

    public V2SearchXsFxtInfo(Context conttext) {
        super(conttext);
        mszNativeCtrlClass="UMobileXsKxInfoV2";
        mContext = conttext;
        // Read once here; onNotify uses it to choose which dialog type receives the data.
        mXcVersion = tdxAppFuncs.getInstance().tdxQsHqProxy(mContext, "OEMKEY_XC_VERSION", null, null);
    }

    @Override
    public int InitControl(int dwStyle, long lObjhWnd, Handler h, Context c, UIViewBase OwnerView) {
        super.InitControl(dwStyle, lObjhWnd, h, c, OwnerView);
        // Kept so onNotify can return results; before InitControl, incoming data is dropped.
        mOwnerView = OwnerView;
        return 0;
    }

    /**
     * 设置证券信息
     * @param mstrZqCode    证券代码
     * @param mstrZqName    证券名称
     * @param mdwMarket     证券市场
     */
    public void SetZqInfo(String mstrZqCode, String mstrZqName, int mdwMarket) {
        SetHqCtrlStkInfoEx(mstrZqCode, mstrZqName, mdwMarket);
    }

    /**
     * 选股结果请求数据
     */
    public void ReqXsFxtInfo(tdxParam dealResult) {
        // A null request is dropped without sending a message.
        if(dealResult == null){
            return;
        }
        OnCtrlNotify(JAMSG_GETSHAPE,dealResult);
    }

    @Override
    public int onNotify(int dwMsgType, tdxParam msgParam, long lPeekValue) {
        // Other message types, and owners of any other type, are ignored; 0 is returned in every
        // case.
        if (dwMsgType == JAMSG_SETSHAPE) {
            if (mXcVersion == 1) {
                // 获取到形态选股数据
                if (mOwnerView != null && mOwnerView instanceof V2XcSearchXsFxtDialog) {
                    ((V2XcSearchXsFxtDialog) mOwnerView).SetShapeData(msgParam);
                }
            } else {
                // 获取到形态选股数据
                if (mOwnerView != null && mOwnerView instanceof V2SearchXsFxtDialog) {
                    ((V2SearchXsFxtDialog) mOwnerView).SetShapeData(msgParam);
                }
            }
        }
        return 0;
    }
}
