/*
 * Builds a clickable row inside a RelativeLayout, with a title on the left, a right-aligned note
 * text in the middle and a fixed icon button on the right. Sizes come from the shared size
 * settings scaled by screen rate factors, and colours come from the shared colour settings.
 * Callers place the layout from GetShowView, not this View, which only passes its background
 * colour on to the layout. The setters change the title, note and button after construction, and
 * clicks anywhere on the layout go to one optional listener.
 */
package com.syvitix.javaControlV2;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxSizeSetV2;

public class tdxIndicate extends View {

    private Context mContext;
    private UIViewBase mOwnerView;

    private RelativeLayout mLayout = null;
    private TextView mTextView = null;
    private TextView mTextSmView = null;
    private ImageButton mBntIndicate = null;

    private OnTdxIndicateClickListener mOnTdxIndicateClickListener = null;

    public interface OnTdxIndicateClickListener {
        void OnClick(View v);
    }

    public tdxIndicate(Context context, UIViewBase base) {
        super(context);
        mContext = context;
        mOwnerView = base;

        // The layout is made first because every child and the click handler are attached to it.
        mLayout = new RelativeLayout(mContext);

        // 得到当前图标大小
        int _nIcon = (int) (tdxSizeSetV2.getInstance().GetSettingEdge("Icon2X") * tdxAppFuncs.getInstance().GetHRate());

        // 得到边沿宽度
        int _nEdage = (int) (tdxSizeSetV2.getInstance().GetSettingEdge("Edge") * tdxAppFuncs.getInstance().GetHRate());

        // 得到箭头的空间
        int _nArrow = (int) (tdxSizeSetV2.getInstance().GetSettingEdge("SpaceArrow") * tdxAppFuncs.getInstance().GetHRate());

        // 得到功能字体大小1080
        float _nSize = tdxAppFuncs.getInstance().GetFontSize1080((int) tdxSizeSetV2.getInstance().GetSettingEdge("FontFunc"));

        // 得到说明字体大小1080
        float _nSize1 = tdxAppFuncs.getInstance().GetFontSize1080((int) tdxSizeSetV2.getInstance().GetSettingEdge("FontDes"));

        // 设置标题的布局参数
        RelativeLayout.LayoutParams _disRltParamas = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.FILL_PARENT
        );
        // Only the left margin is non-zero; the zero products stay 0 whatever the rate.
        _disRltParamas.setMargins(_nEdage,
                (int) (0.0f * tdxAppFuncs.getInstance().GetVRate()),
                (int) (0.0f * tdxAppFuncs.getInstance().GetVRate()),
                (int) (0.0f * tdxAppFuncs.getInstance().GetVRate())
        );

        // 设置说明文本的布局参数
        RelativeLayout.LayoutParams _deslRltParamas = new RelativeLayout.LayoutParams(
                (int) (165.0f * tdxAppFuncs.getInstance().GetVRate()),
                RelativeLayout.LayoutParams.FILL_PARENT
        );
        _deslRltParamas.setMargins((int) (0.0f * tdxAppFuncs.getInstance().GetVRate()),
                (int) (0.0f * tdxAppFuncs.getInstance().GetVRate()),
                _nArrow,
                (int) (0.0f * tdxAppFuncs.getInstance().GetVRate())
        );

        // 设置按钮的布局参数
        RelativeLayout.LayoutParams _btnRltParams = new RelativeLayout.LayoutParams(
                _nIcon,
                _nIcon
        );
        _btnRltParams.setMargins(
                (int) (0.0f * tdxAppFuncs.getInstance().GetVRate()),
                (int) (0.0f * tdxAppFuncs.getInstance().GetVRate()),
                _nEdage,
                (int) (0.0f * tdxAppFuncs.getInstance().GetVRate())
        );

        // -------------------------------------------------------------------------------------------
        // create 文本控件
        mTextView = new TextView(context);
        // Ids 1 to 3 only need to be unique inside this layout, so the LEFT_OF rules can point at
        // siblings.
        mTextView.setId(1);
        mTextView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        mTextView.setTextColor(tdxColorSetV2.getInstance().GetSettingColor("TxtColor"));
        // The title uses the function font setting, given in pixels and turned into the sp that
        // setTextSize(float) expects.
        mTextView.setTextSize(GetTextSize(_nSize));
        mTextView.setText("");
        mTextView.setLayoutParams(_disRltParamas);

        // Create 说明文本控件
        mTextSmView = new TextView(mContext);
        mTextSmView.setId(2);
        mTextSmView.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
        mTextSmView.setTextColor(tdxColorSetV2.getInstance().GetSettingColor("NoteTxtColor"));
        // The note uses the description font setting, turned from pixels into sp in the same way
        // as the title.
        mTextSmView.setTextSize(GetTextSize(_nSize1));
        mTextSmView.setText("");
        mTextSmView.setLayoutParams(_deslRltParamas);

        // Create 按钮控件
        mBntIndicate = new ImageButton(mContext);

        mBntIndicate.setId(3);
        mBntIndicate.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable("img_hb"));
        mBntIndicate.setLayoutParams(_btnRltParams);

        // Right to left, the button is pinned right and centred, the note sits left of the button
        // and the title fills what is left of the note.
        _btnRltParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        _btnRltParams.addRule(RelativeLayout.CENTER_VERTICAL);

        _deslRltParamas.addRule(RelativeLayout.LEFT_OF, mBntIndicate.getId());
        _disRltParamas.addRule(RelativeLayout.LEFT_OF, mTextSmView.getId());

        // 添加控件
        mLayout.addView(mBntIndicate);
        mLayout.addView(mTextSmView);
        mLayout.addView(mTextView);

        // 点击监听
        mLayout.setOnClickListener(new OnClickListener() {

            // The listener field is read at click time, so one set after construction still gets
            // clicks; with none set, clicks are ignored.
            @Override
            public void onClick(View v) {
                if (mOnTdxIndicateClickListener != null)
                    mOnTdxIndicateClickListener.OnClick(v);
            }
        });

        // 背景色
        mLayout.setBackgroundColor(tdxColorSetV2.getInstance().GetSettingColor("BackColor1"));
    }

    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);

        // mLayout is coloured too, since it is what GetShowView returns.
        mLayout.setBackgroundColor(color);
    }

    public float GetTextSize(float fsize) {
        float _fRet = 0;
        Resources _res = getResources();
        DisplayMetrics _metrics = _res.getDisplayMetrics();
        float _fDensity = _metrics.scaledDensity;

        // Example: 36 px at a scaledDensity of 2.0 gives 18 sp, which the TextView draws back as
        // 36 px.
        _fRet = (fsize / _fDensity) * 1.0f;

        return _fRet;
    }

    public void SetText(String strText) {
        if (mTextView != null)
            mTextView.setText(strText);
    }

    public void SetTextColor( int color){
        if (mTextView != null)
            mTextView.setTextColor(color);
    }
    /**
     * fsize is in pixels, like the sizes used in the constructor; e.g. 48 at a scaledDensity of
     * 3.0 becomes 16 sp.
     */
    public void SetTextSize(float fsize){
        if (mTextView != null)
            mTextView.setTextSize(GetTextSize(fsize));
    }

    public void SetTextSm(String strText) {
        if (mTextSmView != null)
            mTextSmView.setText(strText);
    }

    public void SetSmTextColor(int color){
        if(mTextSmView != null)
            mTextSmView.setTextColor(color);
    }

    /**
     * A TextView shows its hint only while its text is empty, so it appears after SetTextSm("").
     */
    public void SetHintSm(String strText) {
        if (mTextSmView != null)
            mTextSmView.setHint(strText);
    }

    public void setSmVisibility(int visiblity) {
        if (mTextSmView != null)
            mTextSmView.setVisibility(visiblity);
    }

    public View GetShowView() {

        return mLayout;
    }

    /**
     * Shows or hides only the right-hand button; the title and note are left alone.
     */
    public void SetImgVisibility(int visiblity) {

        if (mBntIndicate != null)
            mBntIndicate.setVisibility(visiblity);
    }

    /*
    *   设置点击监听
    * */
    public void SetOnTdxIndicateClickListener(OnTdxIndicateClickListener pListener) {
        mOnTdxIndicateClickListener = pListener;
    }
}
