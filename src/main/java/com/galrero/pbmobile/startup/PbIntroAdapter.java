/*
 * Pager adapter that shows one page per image resource. Every page except the last inflates a
 * plain image layout, and the last page also gets a row of buttons. Those buttons are built from
 * optional "drawableName|funcId" strings, or else default to two text buttons that report
 * FUNC_LOGIN and FUNC_VISITOR. Each click passes its function id to the listener field, which is
 * read at click time, so the listener may be set after pages exist. instantiateItem adds the view
 * to the container and returns that same view as the page key, which isViewFromObject and
 * destroyItem depend on.
 */
package com.galrero.pbmobile.startup;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.pbmobile.R;

/**
 * viewpager适配器
 */
public class PbIntroAdapter extends PagerAdapter {
    /**
     * Callback for the last page's buttons, with the ids the default buttons send; custom buttons
     * send whatever number their string carries.
     */
    public interface OnIntroBtnClickedListener {
        /**
         * 登录
         */
        int FUNC_LOGIN = 1;
        /**
         * 游客
         */
        int FUNC_VISITOR = 2;

        void onClick(int funcId);
    }

    /**
     * Must be non-null before the pager asks for pages, because getCount and instantiateItem index
     * it with no check; a null argument leaves it unset.
     */
    int[] imgRes;
    /**
     * Null or empty means the last page uses the default button pair.
     */
    String[] btns;
    Context context;
    OnIntroBtnClickedListener onFuncClickListener;

    /**
     * May be called at any time, since click handlers read the field when clicked, and a null
     * listener simply ignores clicks.
     */
    public void setOnBtnClickedListener(OnIntroBtnClickedListener onBtnClickedListener) {
        onFuncClickListener = onBtnClickedListener;
    }

    public PbIntroAdapter(Context context, int[] imgRes) {
        this.context = context;
        if (imgRes != null) {
            this.imgRes = imgRes;
        }
    }

    /**
     * @param context
     * @param imgRes
     * @param btns    底部按钮,格式为&quot;drawable名|funcID&quot;
     */
    public PbIntroAdapter(Context context, int[] imgRes, String[] btns) {
        this(context, imgRes);
        this.btns = btns;
    }

    @Override
    public int getCount() {
        return imgRes.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Works because instantiateItem returns the page view itself as the key object.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // 删除一个View
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // 创建一个view并填充,
        View view;

        // With a single image, position 0 is both first and last, so that one page gets the
        // buttons.
        final boolean isLastPage = position == imgRes.length - 1;

        if (isLastPage) {
            view = View.inflate(context, R.layout.pb_startup_intro_page_last, null);
            if (btns == null || btns.length == 0) {
                doDefaultBtnInitiation(view);
            } else {
                for (String tmpBtn : btns) {
                    try {
                        // Splits on a literal pipe, escaped because split takes a regex, so
                        // "btn_a|1" gives name btn_a and id 1. "abc", "a|" (trailing empty
                        // dropped) and "a|b|c" do not give two parts, and each such entry adds
                        // another default pair, so two bad entries add four buttons.
                        String[] btn_func = tmpBtn.split("\\|");
                        if (btn_func.length != 2) {
                            PbLog.e("intro btns format are illegal!");
                            doDefaultBtnInitiation(view);
                            continue;
                        }
                        String btnName = btn_func[0];
                        // A non-numeric id throws NumberFormatException, caught below, so that
                        // entry adds no button at all.
                        final int funcId = Integer.parseInt(btn_func[1]);
                        // Looks the drawable up by its full "package:drawable/name" string; an
                        // unknown name yields 0, which selects the default background below.
                        int btnResId = context.getResources().getIdentifier(context.getPackageName() + ":drawable/" + btnName, null, null);//0代表失败
                        Button button = new Button(context);
                        // Zero width with weight 1 gives every custom button an equal share of the
                        // container.
                        LinearLayout.LayoutParams layoutParams =
                                new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
                        layoutParams.weight = 1.0f;
                        // setMargins takes pixels, so the 10 is not scaled by screen density.
                        layoutParams.setMargins(10, 10, 10, 10);
                        button.setLayoutParams(layoutParams);
                        button.setBackgroundResource(btnResId > 0 ? btnResId : R.drawable.pb_startup_intro_btn_default);
                        button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (onFuncClickListener != null) {
                                    onFuncClickListener.onClick(funcId);
                                }
                            }
                        });
                        // Looked up per entry, so buttons are appended to the same container in
                        // the order of btns.
                        LinearLayout linearLayout = view.findViewById(R.id.ll_intro_btn_container);
                        linearLayout.addView(button);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            view = View.inflate(context, R.layout.pb_startup_intro_page, null);
        }
        //设置图片
        ImageView ivIntro = view.findViewById(R.id.iv_intro);
        // Every page, including the last, shows the image at its own position.
        ivIntro.setImageResource(imgRes[position]);
        container.addView(view);
        return view;
    }

    /**
     * Adds the default pair with no margins. btnReg gets weight 3 and btnLayIn weight 2, so they
     * split the row 3:2, for example 300 and 200 of 500 pixels. btnReg is added first and reports
     * FUNC_LOGIN; btnLayIn reports FUNC_VISITOR.
     */
    private void doDefaultBtnInitiation(View view) {
        Button btnLayIn = new Button(context);
        Button btnReg = new Button(context);
        btnLayIn.setText(R.string.IDS_INTRO_SURF);
        btnReg.setText(R.string.IDS_INTRO_REG_LOG);
        LinearLayout linearLayout = view.findViewById(R.id.ll_intro_btn_container);
        LinearLayout.LayoutParams layoutParams2Btn1 =
                new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams layoutParams2Btn2 =
                new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams2Btn1.weight = 3.0f;
        layoutParams2Btn2.weight = 2.0f;
        btnLayIn.setLayoutParams(layoutParams2Btn2);
        btnReg.setLayoutParams(layoutParams2Btn1);
        linearLayout.addView(btnReg);
        linearLayout.addView(btnLayIn);

        btnReg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onFuncClickListener != null) {
                    onFuncClickListener.onClick(OnIntroBtnClickedListener.FUNC_LOGIN);
                }
            }
        });
        btnLayIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onFuncClickListener != null) {
                    onFuncClickListener.onClick(OnIntroBtnClickedListener.FUNC_VISITOR);
                }
            }
        });
    }
}
