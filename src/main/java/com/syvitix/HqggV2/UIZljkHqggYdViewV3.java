/*
 * Wraps a UIZljkViewHqgg control as a child view. InitView creates it, initialises it with the
 * native pointer, handler and this view, and returns its view at full size as both the shown view
 * and the scroll view. SetZqInfo passes the security on only after InitView has created the
 * control. Until then it just stores the fields, which InitView doesn't read back.
 */
package com.syvitix.HqggV2;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.View.UIZljkViewHqgg;

public class UIZljkHqggYdViewV3 extends UIHqggChildViewBase {
    private                 UIZljkViewHqgg  mHqggYd                 ;
    private                 String          mszCode        = "";
    private                 String          mszZqmc        = "";
    private                 int             mSetcode       = 0;

    public UIZljkHqggYdViewV3(Context context) {
        super(context);
    }

    @Override
    protected void onInvalidate() {                 // 刷新数据
        super.onInvalidate();
        // Before InitView the control is null and the refresh is skipped. Afterwards the redraw is
        // handed to it with the argument 100.
        if(mHqggYd != null)
        {
            mHqggYd.invalidateEx(100);
        }
    }

    @Override
    public View InitView(Handler h, Context context) {          // 初始化控件
        super.InitView(h, context);
        mHqggYd = new UIZljkViewHqgg(mContext);
        mHqggYd.InitControl(3, nNativeViewPtr, mHandler, mContext, this);
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mHqggYd.GetAddView().setLayoutParams(mLayoutParams);

        SetShowView(mHqggYd.GetAddView()) ;
        return mHqggYd.GetAddView();
    }

    @Override
    protected void SetZqInfo(int setcode, String code, String zqmc) {  // 设置证券信息
        mSetcode = setcode;
        mszCode = code == null?"":code;
        mszZqmc = zqmc == null?"":zqmc;
        if(mHqggYd != null)
        {
            mHqggYd.SetZqInfo(setcode, mszCode, mszZqmc);
        }
    }

    @Override
    public View GetScrollView() {
        // Returns null until InitView has created the control.
        if(mHqggYd != null)
        {
            return mHqggYd.GetAddView();
        }
        return null;
    }

    @Override
    public void tdxActivity() {
        super.tdxActivity();
    }

    @Override
    public int onNotify(int arg0, tdxParam arg1, long arg2) {
        return super.onNotify(arg0, arg1, arg2);
    }

    @Override
    public int OnParentNotify(Message message) {
        return super.OnParentNotify(message);
    }

}
