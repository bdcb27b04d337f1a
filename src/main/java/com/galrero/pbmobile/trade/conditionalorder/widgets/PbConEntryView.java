/*
 * Displays one selectable row of the conditional order dialog: an icon, a title, a description and
 * a check mark that is hidden at first. Content comes from XML attributes, from strings, or from a
 * PbConEntryEntity. The entity is kept so the click callback can pass it back. The icon name is
 * kept so onThemeChanged can load the icon again from the current theme.
 */
package com.galrero.pbmobile.trade.conditionalorder.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrero.pbmobile.R;
import com.galrero.pbmobile.trade.conditionalorder.model.PbConEntryEntity;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.theme.PbThemeManager;

public class PbConEntryView extends LinearLayout implements PbOnThemeChangedListener
{
    private Context mContext;
    private View mView;
    private ImageView mIconIv;
    private TextView mTitleTv;
    private TextView mDesTv;
    private ImageView mCheckedIv;
    public PbConEntryView.OnClickListener mClickListener;
    private String mIconStr;
    private PbConEntryEntity data;

    public PbConEntryView(Context context) {
        this(context, null);
    }

    public PbConEntryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
        initParams(context, attrs);
    }

    /**
     * Only non-empty attribute strings are applied, so the texts from the layout stay unless an
     * attribute overrides them. The TypedArray is recycled once all three values have been read.
     */
    protected void initParams(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.PbConEntryViewStyle);

        if (typedArray != null) {
            String iconStr = typedArray.getString(R.styleable.PbConEntryViewStyle_pb_entryIcon);
            String titleStr = typedArray.getString(R.styleable.PbConEntryViewStyle_pb_entryTitle);
            String desStr = typedArray.getString(R.styleable.PbConEntryViewStyle_pb_entryDes);

            if (!TextUtils.isEmpty(iconStr)) {
                mIconStr = iconStr;
                PbThemeManager.getInstance().setImageResource(mIconIv, iconStr);
            }
            if (!TextUtils.isEmpty(titleStr)) {
                mTitleTv.setText(titleStr);
            }
            if (!TextUtils.isEmpty(desStr)) {
                mDesTv.setText(desStr);
            }

            typedArray.recycle();
        }
    }

    private void initView() {
        LayoutInflater mInflater = (LayoutInflater)
                mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true, inflate returns the root, so mView is this view and the click
        // listener below applies to the whole row.
        mView = mInflater.inflate(R.layout.pb_con_order_entry_item,
                this, true);
        mIconIv = mView.findViewById(R.id.pb_entry_img);
        mTitleTv = mView.findViewById(R.id.pb_entry_title);
        mDesTv = mView.findViewById(R.id.pb_entry_des);
        mCheckedIv = mView.findViewById(R.id.pb_entry_checked);
        mCheckedIv.setVisibility(GONE);
    }

    public void setChecked(boolean isChecked)
    {
        mCheckedIv.setVisibility(isChecked? VISIBLE  :GONE);
    }

    /**
     * This overload does not set data, so getData and the click callback still hold the previously
     * set entity, or null if none was set.
     */
    public void setData(String iconStr, String titleStr, String desStr) {
        if (mIconIv != null) {
            mIconStr = iconStr;
            PbThemeManager.getInstance().setImageResource(mIconIv, iconStr);
        }
        if (mTitleTv != null) {
            mTitleTv.setText(titleStr);
        }
        if (mDesTv != null) {
            mDesTv.setText(desStr);
        }
    }

    public PbConEntryEntity getData()
    {
        return data;
    }
    public void setData(PbConEntryEntity entity)
    {
        // A null entity is ignored, and the view keeps showing and returning its previous entity.
        if(entity == null)
            return;
        data = entity;
        if (mIconIv != null) {
            mIconStr = entity.icon;
            PbThemeManager.getInstance().setImageResource(mIconIv, entity.icon);
        }
        if (mTitleTv != null) {
            mTitleTv.setText(entity.title);
        }
        if (mDesTv != null) {
            mDesTv.setText(entity.des);
        }
    }

    public void setImageResFromDrawable(String resourceId) {
        if (mIconIv != null) {
            mIconStr = resourceId;
            PbThemeManager.getInstance().setImageResource(mIconIv, resourceId);
        }
    }

    public void setText(String str) {
        if (mTitleTv != null) {
            mTitleTv.setText(str);
        }
    }

    @Override
    public void onThemeChanged() {
        // This is skipped when no icon name has been set yet, for example when a row was created
        // without an icon attribute or data.
        if (mIconStr != null) {
            PbThemeManager.getInstance().setImageResource(mIconIv, mIconStr);
        }
    }

    /**
     * This overloads View.setOnClickListener with the row's own interface. The callback reads data
     * when the click happens, so a later setData changes the entity that is reported.
     */
    public void setOnClickListener(PbConEntryView.OnClickListener listener) {
        mClickListener = listener;
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mClickListener.onClick(v,data);
            }
        });
    }

    public interface OnClickListener {
        public void onClick(View v, PbConEntryEntity entity);
    }
}
