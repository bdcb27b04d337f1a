/*
 * A base panel that stays GONE until shown, then on first show inflates a portrait or landscape
 * layout chosen by isPortrait. Subclasses supply the layout IDs and fill data in setViewData,
 * which runs on every showWindow(true). The base layout IDs are 0, so nothing is inflated,
 * isInitialized stays false, and initWindow is retried on each show. The orientation comes from
 * the PbOrientation attribute, or from setPortrait before the layout is inflated.
 */
package com.galrero.pbmobile.customui.render;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.render.line.DrawSelectionListener;
import com.galrero.pbmobile.customui.render.line.lines.PbLineItem;
import com.galrero.pbmobile.customui.render.line.view.PbDrawLineWindow;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.tools.PbViewTools;

public class PbLineWidget extends LinearLayout implements PbOnThemeChangedListener, IDelayLoadView, IPortLandLayout {
    private static final String TAG = "PbLineWidget";

    protected boolean isPortrait = true;
    protected DrawSelectionListener mSelectionListener;
    private OnShowListener mOnShowListener;

    protected View mView;

    protected Context mContext;

    public PbLineWidget mParent;


    public interface OnShowListener {

        /**
         * 显示或隐藏时
         * @param isShow
         */
        void onShow(boolean isShow);
    }

    public PbLineWidget(Context context) {
        this(context, null);
    }

    /**
     * pbPortrait defaults to true when the attribute is absent, and the widget starts GONE until
     * showWindow(true).
     */
    public PbLineWidget(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.PbOrientation);
            if (array != null){
                isPortrait = array.getBoolean(R.styleable.PbOrientation_pbPortrait, true);
            }
            array.recycle();
        }

        mContext = context;
        setVisibility(View.GONE);
    }

    /**
     * LayoutInflater.inflate with a non-null root attaches the layout to this widget and returns
     * the root. So mView ends up holding this widget and isInitialized becomes true.
     */
    @Override
    public void initWindow() {
        if (isInitialized()) {
            return;
        }
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (isPortrait) {
            if (getPortraitLayoutID() != 0) {
                mView = inflater.inflate(getPortraitLayoutID(), this);
            }
        } else {
            if (getLandLayoutID() != 0) {
                mView = inflater.inflate(getLandLayoutID(), this);
            }
        }
    }

    /**
     * Clearing mView makes isInitialized false, so the next showWindow(true) inflates again, for
     * example using an orientation changed by setPortrait.
     */
    public void removeAllView() {
        if (mView != null){
            if (mView instanceof ViewGroup) {
                ((ViewGroup) mView).removeAllViews();
            }
            mView = null;
        }
        removeAllViews();
    }

    /**
     * setViewData runs on every show, even if the panel is already visible. The listener fires
     * only on a real transition, and it is called before the visibility changes.
     */
    public void showWindow(boolean showOrHide) {
        if (showOrHide){
            if (!isInitialized()) {
                initWindow();
            }
            setViewData();
            if (getVisibility() != VISIBLE) {
                if (mOnShowListener != null) {
                    mOnShowListener.onShow(showOrHide);
                }
            }
            setVisibility(VISIBLE);
        } else {
            if (getVisibility() != GONE) {
                if (mOnShowListener != null) {
                    mOnShowListener.onShow(showOrHide);
                }
            }
            setVisibility(GONE);
        }

    }

    public boolean isShowed(){
        return getVisibility() == VISIBLE;
    }

    /**
     * 子view初始化中不一定实现了
     * @return
     */
    @Override
    public int getPortraitLayoutID() {
        return 0;
    }

    /**
     * 子view初始化中不一定实现了
     * @return
     */
    @Override
    public int getLandLayoutID() {
        return 0;
    }

    @Override
    public boolean isPortrait()
    {
        return isPortrait;
    }

    @Override
    public boolean isInitialized() {
        return mView != null;
    }

    /**
     * 主题切换
     */
    @Override
    public void onThemeChanged() {
        // Walks the child view tree to reapply theme colours to every descendant.
        PbViewTools.traversalViewTheme(this);
    }

    public void setOnShowListener(OnShowListener listener){
        mOnShowListener = listener;
    }

    public void setPortrait(boolean isPortrait) {
        this.isPortrait = isPortrait;
    }


    public void setSelectionListener(DrawSelectionListener selectionListener) {
        this.mSelectionListener = selectionListener;
    }

    /**
     * The parameter is assigned to a PbLineWidget field, so PbDrawLineWindow must be a
     * PbLineWidget subtype.
     */
    public void setParentView(PbDrawLineWindow parentView_) {
        mParent = parentView_;
    }

    public PbLineWidget getParentView() {
        return mParent;
    }

    public void setViewData(){}

    /**
     * Does nothing here; subclasses override it to react to a selected line item.
     */
    public void setSelected(PbLineItem selected) {

    }
}
