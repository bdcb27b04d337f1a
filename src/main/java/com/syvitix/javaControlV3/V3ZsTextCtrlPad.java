/*
 * Builds a clickable horizontal row of three parts: a label, a V3LRTextCtrl, and an extra text on
 * the right. Each part is sized by weight, so the parts keep fixed proportions of the row width.
 * Setters forward text and color to each part, and GetShowView returns the layout for the caller
 * to embed. A click passes the layout id and the JSON object from SetJsObjZsInfo to the registered
 * listener.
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

public class V3ZsTextCtrlPad {
    private LinearLayout mLayout = null;
    private tdxZdyTextView mLabelText = null;
    private V3LRTextCtrl mV3TextCtrl;
    private tdxZdyTextView mTextEx = null;
    private Context mContext;
    private JSONObject mJsObjZsInfo;
    private OnZsClickListener mOnZsClickListener;

    public V3ZsTextCtrlPad(Context context){
        mContext = context;
        mLayout = new LinearLayout(mContext);
        mLayout.setOrientation(LinearLayout.HORIZONTAL);

        int nBackColor = tdxColorSetV2.getInstance().GetGgPopUIColor("PopBackColor");
        int nTxtColor = tdxColorSetV2.getInstance().GetGgPopUIColor("PopTxtColor");

        // All three widths are 0, so the row width is divided purely by weight.
        LinearLayout.LayoutParams mPramas = new LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams mParamsLeft = new LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams mParamsRight = new LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.MATCH_PARENT);


        // The weights sum to 1.0, so in a 1000 px row the label gets 200 px, the inner control 520
        // px and the extra text 280 px. The row is split by the ratio of the weights, so changing
        // one weight shifts all three parts.
        mPramas.weight = 0.20f;
        mParamsLeft.weight = 0.52f;
        mParamsRight.weight = 0.28f;

        mLabelText = new tdxZdyTextView(mContext);
        mLabelText.SetPadding(tdxAppFuncs.getInstance().GetValueByVRate(2.0f),0);
        mLabelText.setTextColor(nTxtColor);
        mLabelText.setText("");
        mLabelText.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(27.0f));
        mLabelText.setTextAlign(0x110);

        mV3TextCtrl = new V3LRTextCtrl(mContext);
        // Transparent, so the row background set below and by SetBackgroundColor or
        // SetBackgroundDrawable shows through the middle part.
        mV3TextCtrl.SetBackgroundColor(Color.TRANSPARENT);

        mTextEx = new tdxZdyTextView(mContext);
        mTextEx.SetPadding(tdxAppFuncs.getInstance().GetValueByVRate(2.0f),0);
        mTextEx.setTextColor(nTxtColor);
        mTextEx.setText("");
        mTextEx.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(27.0f));
        mTextEx.setTextAlign(0x1100);

        mLayout.addView(mLabelText,mPramas);
        mLayout.addView(mV3TextCtrl.GetShowView(),mParamsLeft);
        mLayout.addView(mTextEx,mParamsRight);
        mLayout.setBackgroundColor(nBackColor);

        // Listener and payload are read at click time, so either may be set after construction.
        // With no listener a click does nothing, and the payload is null until SetJsObjZsInfo is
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

    /**
     * The id set here is the one OnZsClick receives, which lets rows sharing one listener be told
     * apart.
     */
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
     * Sets the text of the rightmost part, which none of the other setters touch.
     */
    public void SetExText(String strText){
        if (mTextEx != null){
            mTextEx.setText(strText);
        }
    }

    public void SetExTextColor(int color){
        if (mTextEx != null){
            mTextEx.setTextColor(color);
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
