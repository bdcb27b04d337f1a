/*
 * Edits five MA period values stored as one comma-separated string under the "set_ma" preference,
 * which defaults to "5,10,20,40,60". The stored string is split into five PbJXParam rows shown
 * through PbJXParamAdapter, and a copy of each row is kept as its value before editing. Both the
 * on-screen back arrow and the back key save the rows back as one comma-joined string, with blank
 * entries falling back to their earlier values.
 */
package com.galrero.pbmobile.settings;

import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.pbmobile.PbBaseActivity;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbHandler;
import com.galrero.pbmobile.settings.adapter.PbJXParamAdapter;
import com.galrero.uimanager.data.PbGlobalData;

import java.util.ArrayList;

import net.minidev.json.JSONObject;

public class PbMyAverageLineSettingActivity extends PbBaseActivity implements View.OnClickListener
{
    private ImageView btn_back;
    private ListView mListView;
    private PbJXParamAdapter mAdapter;
    private ArrayList<PbJXParam> mDatas;
    //数据备份
    private ArrayList<PbJXParam> mPreSaveDatas;
    private String mMa;
    private static final int SHOW_MA_NUM = 5; // 显示MA线数量
    private String[] mMAs;

    @Override
    public void onPreCreated()
    {
        super.onPreCreated();
        setContentView(R.layout.pb_my_average_line_setting_activity);

        initView();
        initData();
    }

    /**
     * Drops messages that have no bundle or that preHandleMessage rejects; after that no message
     * type triggers any action.
     */
    PbHandler mHandler = new PbHandler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            Bundle bundle = msg.getData();
            if (bundle == null)
            {
                return;
            }
            boolean needProcess = preHandleMessage(msg);
            if (!needProcess)
            {
                return;
            }
            int reservId = bundle.getInt("reservId");
            int functionID = bundle.getInt("functionNO");
            JSONObject jData = (JSONObject) bundle.getSerializable("jData");
            int what = msg.what;

            switch (what)
            {
                default:
                    break;
            }
        }
    };

    private void initView()
    {
        btn_back = (ImageView) findViewById(R.id.img_public_head_left_back);
        btn_back.setVisibility(View.VISIBLE);
        btn_back.setOnClickListener(this);
        TextView mHead = (TextView) findViewById(R.id.tv_public_head_middle_name);
        mHead.setVisibility(View.VISIBLE);
        mHead.setText(getResources().getString(R.string.IDS_AverageLine_Setting));

        mListView = (ListView) findViewById(R.id.listview);
    }

    private void initData()
    {
        mDatas = new ArrayList<>();
        mPreSaveDatas = new ArrayList<>();

        mMa = PbPreferenceEngine.getInstance().getString(PbGlobalData.getInstance().getAppPreferenceName(), "set_ma", "5,10,20,40,60");
        // The loop reads mMAs[0] to mMAs[4], so the stored string must hold at least five
        // comma-separated values.
        mMAs = mMa.split(",");

        for (int i = 0; i < SHOW_MA_NUM ; i++)
        {
            PbJXParam jxParam = new PbJXParam();
            jxParam.setJXName("第" + (i + 1) + "条 均线");
            jxParam.setJXEditDay(mMAs[i]);
            jxParam.setJXR("周期");
            mDatas.add(jxParam);

            // A separate bean built from the same values, so this backup stays a different object
            // from the row the adapter shows.
            PbJXParam oldParam = new PbJXParam(jxParam.getJXName(), jxParam.getJXEditDay(), jxParam.getJXR());
            mPreSaveDatas.add(oldParam);
        }
        mAdapter = new PbJXParamAdapter(this, mDatas);
        mListView.setAdapter(mAdapter);
    }

    /**
     * Walks the adapter's rows in order and joins their periods with commas, leaving no trailing
     * comma; a null or empty period is replaced by the backup value at the same index. Rows 5, "",
     * 30, 40, 60 with a backup of 10 at index 1 save "5,10,30,40,60".
     */
    private void saveSetting()
    {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < mAdapter.getCount(); i++)
        {
            PbJXParam pbJXParam = (PbJXParam) mAdapter.getItem(i);
            String jxEditDay =  pbJXParam.getJXEditDay();
            if (jxEditDay == null || jxEditDay.isEmpty()){
                jxEditDay = mPreSaveDatas.get(i).getJXEditDay();
            }
            sb.append(jxEditDay);
            if (i < mAdapter.getCount()-1){
                sb.append(",");
            }
        }
        PbPreferenceEngine.getInstance().saveString(PbGlobalData.getInstance().getAppPreferenceName(), "set_ma", sb.toString());
    }


    @Override
    public void onClick(View v)
    {
        // Saves before finishing so the preference is written before the screen closes.
        if (v.getId() == btn_back.getId())
        {
            saveSetting();
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        switch (keyCode)
        {
            // Saves and then falls through to the default key handling, which every other key
            // reaches directly.
            case KeyEvent.KEYCODE_BACK:
                saveSetting();
        }

        return super.onKeyDown(keyCode, event);
    }
}
