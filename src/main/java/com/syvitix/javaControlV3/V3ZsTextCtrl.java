/*
 * Builds a clickable horizontal row with a fixed-width label on the left and a V3LRTextCtrl
 * filling the rest. The inner control's left and right texts and colors are set through
 * pass-through setters. GetShowView returns the layout for the caller to embed. A click anywhere
 * on the row passes the layout id and the JSON object stored by SetJsObjZsInfo to the registered
 * OnZsClickListener.
 */
package com.syvitix.javaControlV3;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.ZdyTextView.tdxZdyTextView;

import org.json.JSONObject;

public class V3ZsTextCtrl {
    private LinearLayout mLayout = null;
    private tdxZdyTextView mLabelText = null;
    private V3LRTextCtrl mV3TextCtrl;
    private Context mContext;
    private JSONObject mJsObjZsInfo;
    private OnZsClickListener mOnZsClickListener;

    public V3ZsTextCtrl(Context context){
        mContext = context;
        mLayout = new LinearLayout(mContext);
        mLayout.setOrientation(LinearLayout.HORIZONTAL);

        int nBackColor = tdxColorSetV2.getInstance().GetGgPopUIColor("PopBackColor");
        int nTxtColor = tdxColorSetV2.getInstance().GetGgPopUIColor("PopTxtColor");

        // The label's width is the fixed value returned by GetValueByVRate(22.0f), and its height
        // fills the row.
        LinearLayout.LayoutParams mPramas = new LinearLayout.LayoutParams(
                tdxAppFuncs.getInstance().GetValueByVRate(22.0f),
                LinearLayout.LayoutParams.MATCH_PARENT);
        mPramas.setMargins(tdxAppFuncs.getInstance().GetValueByVRate(0.0f),0,tdxAppFuncs.getInstance().GetValueByVRate(0.0f),0);

        // A MATCH_PARENT width placed after the fixed-width label makes the inner control take
        // whatever horizontal space the label leaves.
        LinearLayout.LayoutParams mParamsLeft = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        mParamsLeft .setMargins(0,0,tdxAppFuncs.getInstance().GetValueByVRate(0.0f),0);

        mLabelText = new tdxZdyTextView(mContext);
        mLabelText.SetPadding(tdxAppFuncs.getInstance().GetValueByVRate(2.0f),0);
        mLabelText.setTextColor(nTxtColor);
        mLabelText.setText("");
        mLabelText.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(27.0f));
        mLabelText.setTextAlign(0x110);
        // The label carries its own layout params, which is why the addView call below adds it
        // without a params argument.
        mLabelText.setLayoutParams(mPramas);

        mV3TextCtrl = new V3LRTextCtrl(mContext);
        // Transparent, so the row's own background shows behind the inner control; that background
        // is set below and later by SetBackgroundColor or SetBackgroundDrawable.
        mV3TextCtrl.SetBackgroundColor(Color.TRANSPARENT);

        mLayout.addView(mLabelText);
        mLayout.addView(mV3TextCtrl.GetShowView(), mParamsLeft);
        mLayout.setBackgroundColor(nBackColor);

        // Listener and payload are read when the click happens. A click before
        // SetOnZsClickListener does nothing, and the payload is null until SetJsObjZsInfo is
        // called.
        mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnZsClickListener != null) {
                    mOnZsClickListener.OnZsClick(mLayout.getId(),mJsObjZsInfo);
                }
            }
        });
    }

    public void SetID(int nID){
        if (mLayout != null){
            mLayout.setId(nID);
        }
    }

    public void SetJsObjZsInfo(JSONObject jsObjInfo){
        mJsObjZsInfo = jsObjInfo;
    }

    public void SetBackgroundColor(int nColor){
        if (mLayout != null){
            mLayout.setBackgroundColor(nColor);
        }
    }

    /**
     * A null name is skipped and the current background is kept.
     */
    public void SetBackgroundDrawable(String strDraName){
        if (mLayout != null && strDraName != null){
            mLayout.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable(strDraName));
        }
    }

    public void SetLabelText(String strText){
        if (mLabelText != null){
            mLabelText.setText(strText);
        }
    }

    public void SetLabelTextColor(int color){
        if (mLabelText != null){
            mLabelText.setTextColor(color);
        }
    }

    /**
     * This and the following text and color setters only forward to the inner V3LRTextCtrl.
     */
    public void SetLeftText(String strText){
        if (mV3TextCtrl != null){
            mV3TextCtrl.SetLeftText(strText);
        }
    }

    public void SetLeftTextColor(int color){
        if (mV3TextCtrl != null){
            mV3TextCtrl.SetLeftTextColor(color);
        }
    }

    public void SetRightText(String strText){
        if (mV3TextCtrl != null){
            mV3TextCtrl.SetRightText(strText);
        }
    }

    public void SetRightTextColor(int color){
        if (mV3TextCtrl != null){
            mV3TextCtrl.SetRightTextColor(color);
        }
    }

    public View GetShowView(){
        return mLayout;
    }

    public  void  SetOnZsClickListener(OnZsClickListener onZsClickListener){
        mOnZsClickListener = onZsClickListener;
    }

    public interface  OnZsClickListener{
        void OnZsClick(int nViewID,JSONObject jsObjZsInfo);
    }
}
