/*
 * Shows the self-stock fragment as a sub-page: a fixed "自选" title with no icon and no click
 * action, a visible back button, and page ID 803002.
 */
package com.galrero.pbmobile.selfstock;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrero.pbmobile.R;

public class PbSelfBackFragment extends PbHQSelfStockFragment {
    private ImageView mHeadIvBack;

    @Override
    protected void optionalInitView() {
        TextView mHeadTitle = (TextView) incl_head_titlebar.findViewById(R.id.tv_public_head_middle_name_withimg);
        mHeadTitle.setText("自选");
        mHeadTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Clears any compound drawables so the title shows no icon.
        mHeadTitle.setCompoundDrawables(null, null, null, null);
        tv_public_head_left_back.setVisibility(View.VISIBLE);
    }

    @Override
    public int getPageId() {
        return 803002;
    }
}
