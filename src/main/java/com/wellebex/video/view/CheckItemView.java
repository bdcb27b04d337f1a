/*
 * Shows one check result row, made of a label and a status icon inflated from check_item_view.
 * setState turns the code in des into a fixed label through translate and picks the icon from
 * state. setNoneIdeaModeState restyles the same row as a grey label with a small bullet. Both
 * constructors call init, which must run before either setter.
 */
package com.wellebex.video.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivinix.util.ScreenTool;
import com.wellebex.video.R;

import java.util.HashMap;

public class CheckItemView extends LinearLayout {
    TextView des;
    TextView img;
    String desTxt;
    boolean isOk;

    public CheckItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();


    }

    public CheckItemView(Context context) {
        super(context);
        init();


    }

    public void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.check_item_view, this);
        des = (TextView) findViewById(R.id.des);
        img = (TextView) findViewById(R.id.img);

    }

    public void setState(int state, String des) {


        // The raw code is passed through translate, so the row shows a label, or "未知" for any code
        // other than 12, 13, 14, 16 and 17, and never the code itself.
        this.des.setText(""+translate(des));


        if(state==-1){
            img.setBackgroundResource(R.drawable.uncheck);
        }else if(state>0){
            img.setBackgroundResource(R.drawable.check_success);
        }else{
            // Reached for state 0 or below -1. The test is String.contains on the literal "16,17",
            // so des "16" or "17" gets the warning icon, while "12" gets the failure icon.
            if("16,17".contains(des))
            img.setBackgroundResource(R.drawable.check_warn);
            else
                img.setBackgroundResource(R.drawable.check_failure);
        }



    }
    /**
     * state is not read here. The icon becomes a square bullet sized by ScreenTool.toDip(8) with a
     * toDip(10) right margin, and it replaces img's layout params.
     */
    public void setNoneIdeaModeState(int state, String des){


        this.des.setText(""+translate(des));
        this.des.setTextColor(Color.parseColor("#98999A"));
        img.setBackgroundResource(R.drawable.blue_buttonshape);

        int size=ScreenTool.toDip(getContext(),8);
        LayoutParams lp=new LayoutParams(size,size);
        lp.rightMargin=ScreenTool.toDip(getContext(),10);
        img.setLayoutParams(lp);


    }

    /**
     * The table is rebuilt on every call. A null or unlisted code falls through to "未知".
     */
    public String translate(String des) {
        HashMap<String, String> descs = new HashMap<String,String>();
        descs.put("12", "是否是本人录制");
        descs.put("13", "头像是否完整");
        descs.put("14", "视频里不能出现他人");
        descs.put("16", "回答是否正确");
        descs.put("17", "语音是否清晰");

        if (descs.containsKey(des)) {
            return ""+descs.get(des);
        }
        return "未知";

    }
}
