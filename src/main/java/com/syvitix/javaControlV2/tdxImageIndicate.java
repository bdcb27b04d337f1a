/*
 * Builds a clickable row inside a RelativeLayout, with a title on the left, a picture cut to a
 * circle in the middle and a fixed icon button on the right. Sizes come from the shared size
 * settings scaled by screen rate factors, and colours come from the shared colour settings. This
 * View is not the widget on screen: callers place the layout from GetShowView, and
 * setBackgroundColor paints both. Clicks anywhere on the layout go to one optional listener.
 */
package com.syvitix.javaControlV2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxSizeSetV2;

public class tdxImageIndicate extends View {

    private Context mContext;
    private UIViewBase mOwnerView;

    private RelativeLayout mLayout = null;
    private TextView mTextView = null;
    private ImageView mImageView = null;
    private ImageButton mBntIndicate = null;

    private OnTdxImageIndicateClickListener mOnTdxIndicateClickListener = null;

    public interface OnTdxImageIndicateClickListener {
        void OnClick(View v);
    }

    public tdxImageIndicate(Context context, UIViewBase base)
    {
        super(context);
        mContext = context;
        mOwnerView = base;

        // The layout is made first because every child and the click handler are attached to it.
        mLayout = new RelativeLayout(mContext);

        // 得到功能字体大小1080
        float _nSize = tdxAppFuncs.getInstance().GetFontSize1080((int)tdxSizeSetV2.getInstance().GetSettingEdge("FontFunc"));

        // 读取说明字体设置
        tdxSizeSetV2.getInstance().GetSettingEdge("FontDes");

        // 得到当前图标大小
        int _nIcon = (int)(tdxSizeSetV2.getInstance().GetSettingEdge("Icon2X") * tdxAppFuncs.getInstance().GetHRate());

        // 得到边沿宽度
        int _nEdage = (int)(tdxSizeSetV2.getInstance().GetSettingEdge("Edge") * tdxAppFuncs.getInstance().GetHRate());

        // 得到箭头的空间
        int _nArrow = (int)(tdxSizeSetV2.getInstance().GetSettingEdge("SpaceArrow") * tdxAppFuncs.getInstance().GetHRate());

        // 设置标题的布局参数
        RelativeLayout.LayoutParams _disRltParamas = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.FILL_PARENT
        );
        // Only the left margin is non-zero; the other products are 0 whatever the rate.
        _disRltParamas.setMargins(_nEdage,
                (int)(0.0f * tdxAppFuncs.getInstance().GetVRate()),
                (int)(0.0f * tdxAppFuncs.getInstance().GetVRate()),
                (int)(0.0f * tdxAppFuncs.getInstance().GetVRate())
        );

        // 设置图片的布局参数
        RelativeLayout.LayoutParams _deslRltParamas = new RelativeLayout.LayoutParams(
                (int)(80.0f * tdxAppFuncs.getInstance().GetVRate()),
                RelativeLayout.LayoutParams.FILL_PARENT
        );
        // The picture is 80 times the vertical rate wide and is inset by 10 times the horizontal
        // rate at top and bottom. Its right margin is the arrow space, which separates it from the
        // button.
        _deslRltParamas.setMargins((int)(0.0f * tdxAppFuncs.getInstance().GetVRate()),
                (int)(10.0f * tdxAppFuncs.getInstance().GetHRate()),
                _nArrow,
                (int)(10.0f * tdxAppFuncs.getInstance().GetHRate())
        );

        // 设置按钮的布局参数
        RelativeLayout.LayoutParams _btnRltParams = new RelativeLayout.LayoutParams(
                    _nIcon,
                    _nIcon
                );
        _btnRltParams.setMargins(
                (int)(0.0f * tdxAppFuncs.getInstance().GetVRate()),
                (int)(0.0f * tdxAppFuncs.getInstance().GetVRate()),
                _nEdage,
                (int)(0.0f * tdxAppFuncs.getInstance().GetVRate())
        );

        // -------------------------------------------------------------------------------------------
        // create 文本控件
        mTextView = new TextView(context);
        // Ids 1 to 3 only need to be unique inside this layout, so the LEFT_OF rules can point at
        // siblings.
        mTextView.setId(1);
        mTextView.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
        mTextView.setTextColor(tdxColorSetV2.getInstance().GetSettingColor("TxtColor"));
        // setTextSize(float) takes sp, so the pixel size from GetFontSize1080 is first turned into
        // sp by GetTextSize.
        mTextView.setTextSize(GetTextSize(_nSize));
        mTextView.setText("");
        mTextView.setLayoutParams(_disRltParamas);

        // create 图片控件
        mImageView = new ImageView(context);
        mImageView.setId(2);
        mImageView.setLayoutParams(_deslRltParamas);

        // Create 按钮控件
        mBntIndicate = new ImageButton(mContext);

        mBntIndicate.setId(3);
        mBntIndicate.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable( "img_hb" ));
        mBntIndicate.setLayoutParams(_btnRltParams);

        // The rules are added after setLayoutParams, which still works because the view holds this
        // same params object and reads it at layout time.
        _btnRltParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        _btnRltParams.addRule(RelativeLayout.CENTER_VERTICAL);

        // The chain runs right to left: the button is pinned right and centred, the picture sits
        // left of the button, and the title fills what is left of the picture.
        _deslRltParamas.addRule(RelativeLayout.LEFT_OF, mBntIndicate.getId());
        _disRltParamas.addRule(RelativeLayout.LEFT_OF, mImageView.getId());

        // 添加控件
        mLayout.addView(mBntIndicate);
        mLayout.addView(mImageView);
        mLayout.addView(mTextView);

        // 点击监听
        mLayout.setOnClickListener(new OnClickListener() {

            // The listener field is read at click time, so a listener set after construction still
            // gets clicks; with none set, clicks are ignored.
            @Override
            public void onClick(View v) {
                if (mOnTdxIndicateClickListener != null)
                    mOnTdxIndicateClickListener.OnClick(v);
            }
        });

        // 背景色
        mLayout.setBackgroundColor(tdxColorSetV2.getInstance().GetSettingColor("BackColor1"));
    }

    public void setBackgroundColor(int color)
    {
        // mLayout is coloured too, since it is the view that GetShowView returns.
        super.setBackgroundColor(color);

        mLayout.setBackgroundColor(color);
    }

    public float GetTextSize(float fsize)
    {
        float _fRet = 0;
        Resources _res = getResources();
        DisplayMetrics _metrics = _res.getDisplayMetrics();
        float _fDensity = _metrics.scaledDensity;

        // Example: 42 px at a scaledDensity of 3.0 gives 14 sp, which the TextView draws back as
        // 42 px; the * 1.0f changes nothing.
        _fRet = (fsize / _fDensity) * 1.0f;

        return _fRet;
    }

    public void SetText(String strText)
    {
        if (mTextView != null)
            mTextView.setText(strText);
    }

    public void SetImage(Bitmap img)
    {
        if (mImageView != null) {

            // A null input gives null here, and the image already shown is kept.
            Bitmap _testBitmap = toRoundBitmap(img);

            if(_testBitmap == null)
                return;

            mImageView.setImageBitmap(_testBitmap);
        }
    }

    public View GetShowView(){

        return mLayout;
    }


   public Bitmap toRoundBitmap(Bitmap bitmap) {
        if(bitmap == null){

            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        float roundPx;
        float left,top,right,bottom,dst_left,dst_top,dst_right,dst_bottom;
        // Square and portrait inputs use the top square: a 60x100 bitmap keeps rows 0 to 60 and
        // gives a 60x60 output with radius 30.
        if (width <= height) {
            roundPx = width / 2;
            top = 0;
            bottom = width;
            left = 0;
            right = width;
            height = width;
            dst_left = 0;
            dst_top = 0;
            dst_right = width;
            dst_bottom = width;
        } else {
            roundPx = height / 2;

            // Landscape inputs keep the middle: 100x60 gives clip 20, source columns 20 to 80, a
            // 60x60 output and radius 30. With an odd difference the integer division drops a
            // pixel, so 101x60 maps 61 columns onto 60.
            float clip = (width - height) / 2;

            left = clip;
            right = width - clip;
            top = 0;
            bottom = height;
            width = height;

            dst_left = 0;
            dst_top = 0;
            dst_right = height;
            dst_bottom = height;
        }

        Bitmap _output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(_output);

        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect src = new Rect((int)left, (int)top, (int)right, (int)bottom);
        final Rect dst = new Rect((int)dst_left, (int)dst_top, (int)dst_right, (int)dst_bottom);

        final RectF rectF = new RectF(dst);

        paint.setAntiAlias(true);

        // The canvas is cleared to full transparency so everything outside the circle stays
        // transparent.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);

        // A rounded rectangle whose radius is half its side is a circle; it is the mask, and with
        // SRC_IN only its alpha matters.
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        // SRC_IN keeps bitmap pixels only where the circle was drawn, which clips the picture to
        // the circle.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, src, dst, paint);

        return _output;
    }

   /**
    * Example: a 60x60 ARGB_8888 bitmap reports 60*60*4 = 14400 bytes.
    */
   public long getBitmapsize(Bitmap bitmap) {
        // 获取bitmap占用的内存大小
        return bitmap.getByteCount();
    }

    /**
     * Shows or hides only the right-hand button; the picture is not affected.
     */
    public void setImgVisiblity(int visiblity){

        if (mBntIndicate != null)
            mBntIndicate.setVisibility(visiblity);
    }

    /*
    *   设置点击监听
    * */
    public void SetOnTdxImageIndicateClickListener(OnTdxImageIndicateClickListener pListener) {
        mOnTdxIndicateClickListener = pListener;
    }
}
