/*
 * Shows a screen with a title bar and a list backed by a PbHangQingAdapter. onPreCreated sets the
 * layout, binds the views and wires the back and search images to onClick, where the back image
 * finishes the activity.
 */
package com.galrero.pbmobile.hq;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.galrero.hqunit.data.PbNameTableItem;
import com.galrero.pbmobile.PbBaseActivity;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.hq.adapter.PbHangQingAdapter;

import java.util.ArrayList;

/**
 * 行情 - 板块
 */
public class PbHQBanKuaiActivity extends PbBaseActivity implements View.OnClickListener {

    private View incl_head_titlebar;
    private ImageView img_public_head_left_back;
    private ImageView img_public_head_right_search;
    private ListView lvHQ;
    private PbHangQingAdapter mListAdapter;

    @Override
    public void onPreCreated() {
        super.onPreCreated();
        setContentView(R.layout.pb_hq_bankuai_pager);
        initView();
    }

    private void initView() {

        incl_head_titlebar = findViewById(R.id.incl_head_titlebar);
        img_public_head_left_back = (ImageView) findViewById(R.id.img_public_head_left_back);
        img_public_head_right_search = (ImageView) findViewById(R.id.img_public_head_right_search);

        img_public_head_left_back.setOnClickListener(this);
        img_public_head_left_back.setVisibility(View.VISIBLE);

        img_public_head_right_search.setOnClickListener(this);
        img_public_head_right_search.setVisibility(View.VISIBLE);

        lvHQ = (ListView) findViewById(R.id.listView1);

        // The adapter is created on a new empty list, so the list view starts with no rows.
        ArrayList<PbNameTableItem> mHangQingArray = new ArrayList<>();
        //初始化列表
        if (mListAdapter == null)
        {
            mListAdapter = new PbHangQingAdapter(this, mHangQingArray);
        }
        lvHQ.setAdapter(mListAdapter);
    }

    @Override
    public void onClick(View view) {
        int clickId = view.getId();
        // The back image closes the activity.
        if (clickId == R.id.img_public_head_left_back)
            finish();
        else if (clickId == R.id.img_public_head_right_search) {

        }
    }
}
