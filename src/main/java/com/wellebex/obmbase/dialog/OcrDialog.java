/*
 * A custom view that acts as an in-layout dialog on an OCR scan screen, switching between three
 * panels: a message with up to two buttons, a progress line, and a timeout panel offering a manual
 * photo or continued recognition. init binds the child views from the layout named by getViewId,
 * so it must have run before any show method touches them. Each show method makes exactly one
 * panel visible. Button clicks hide the whole view first and then run the caller's Callback, so a
 * callback that shows the view again leaves it visible.
 */
package com.wellebex.obmbase.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivinix.base.ViewBase;
import com.brivinix.util.Callback;
import com.brivinix.util.HtmlTool;
import com.wellebex.obmbase.R;

public class OcrDialog extends ViewBase {

    TextView title;
    TextView leftBtn;
    TextView rightBtn;
    TextView msg;
    ViewGroup msgContent;
    ViewGroup progressContent;
    ViewGroup overTimeContent;

    TextView progressText;
    TextView overTimeDesc;

    public OcrDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getViewId() {
        return R.layout.ocr_dialog;
    }

    @Override
    public void init() {
        this.title = (TextView) findViewById(R.id.title);
        this.leftBtn = (TextView) findViewById(R.id.leftBtn);
        this.rightBtn = (TextView) findViewById(R.id.rightBtn);
        this.msg = (TextView) findViewById(R.id.msg);
        this.msgContent = (ViewGroup) findViewById(R.id.msgContent);
        this.progressContent = (ViewGroup) findViewById(R.id.progressContent);
        this.overTimeContent = (ViewGroup) findViewById(R.id.overTimeContent);

        this.progressText = (TextView) findViewById(R.id.progressText);
        this.overTimeDesc = (TextView) findViewById(R.id.overTimeDesc);

        // The timeout description is two colored segments joined into one styled text, set once
        // here and never changed by the show methods.
        HtmlTool htmlTool = new HtmlTool();
        htmlTool.AddColor("#000000", "如长时间扫描末成功也可选择手动拍照模式");
        htmlTool.AddColor("#ef7448", "(把证件放在深色背景上更容易识别)");
        this.overTimeDesc.setText(htmlTool.ToSpannedText());
    }

    public void show(String title, String msg,
                     String leftText, String rightText,
                     Callback leftClick, Callback rightClick) {
        setVisibility(VISIBLE);
        progressContent.setVisibility(GONE);
        overTimeContent.setVisibility(GONE);
        msgContent.setVisibility(VISIBLE);

        // A null title or message keeps whatever text an earlier call set rather than clearing it.
        if(title != null) this.title.setText(title);
        if(msg != null) this.msg.setText(msg);

        // A null label hides that button; for example show(t, m, null, "OK", null, cb) leaves only
        // the right button visible.
        if(leftText != null) {
            this.leftBtn.setText(leftText);
            this.leftBtn.setVisibility(VISIBLE);
        } else {
            this.leftBtn.setVisibility(GONE);
        }

        if(rightText != null) {
            this.rightBtn.setText(rightText);
            this.rightBtn.setVisibility(VISIBLE);
        } else {
            this.rightBtn.setVisibility(GONE);
        }

        // A null callback sets no listener, so a listener from an earlier show call stays attached
        // to that button.
        if(leftClick != null) {
            this.leftBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    hide();
                    leftClick.onInvoke(null);
                }
            });
        }

        if(rightClick != null) {
            this.rightBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    hide();
                    rightClick.onInvoke(null);
                }
            });
        }
    }

    public void showOverTime(boolean showToAlbum,
                     Callback takePic,
                     Callback continueRec) {
        setVisibility(VISIBLE);
        progressContent.setVisibility(GONE);
        overTimeContent.setVisibility(VISIBLE);
        msgContent.setVisibility(GONE);
        // When showToAlbum is true the take-picture entry is hidden, though its listener is still
        // set below if takePic is given.
        findViewById(R.id.takePic).setVisibility(showToAlbum ? GONE : VISIBLE);

        if(takePic != null) {
            findViewById(R.id.takePic).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    hide();
                    takePic.onInvoke(null);
                }
            });
        }

        if(continueRec != null) {
            findViewById(R.id.continueRec).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    hide();
                    continueRec.onInvoke(null);
                }
            });
        }
    }

    public void showProgress(String msg) {
        // Unlike the other show methods this does not change the root view's visibility, so the
        // progress panel only appears if the view is already visible.
        progressContent.setVisibility(VISIBLE);
        msgContent.setVisibility(GONE);
        overTimeContent.setVisibility(GONE);
        progressText.setText(msg);
    }

    public void hideProgress() {
        // Hides only the progress panel and leaves the root view and the other panels as they are.
        progressContent.setVisibility(GONE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
