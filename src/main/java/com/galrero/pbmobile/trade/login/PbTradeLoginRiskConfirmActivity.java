/*
 * Shows a risk disclosure that must be read before the user can agree. The back key is swallowed,
 * and the agree and refuse buttons stay hidden until the text counts as read. That happens when it
 * fits inside the scroll area, when the user scrolls to its end, or after five presses of the
 * next-page button. The text comes from the current trade data, or from a local file when that is
 * empty. Agreeing returns result 53 and, when trade data exists, requests confirmation of the read
 * status for its cid. Refusing logs out the current account and clears the current cid and the
 * contract map. Both paths then finish the activity.
 */
package com.galrero.pbmobile.trade.login;

import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.galrero.commutils.fileutils.PbFileService;
import com.galrero.pbkit.config.system.PbTradeConfigJson;
import com.galrero.pbmobile.PbBaseActivity;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbLinearlayout;
import com.galrero.pbmobile.customui.PbRelativeLayout;
import com.galrero.pbmobile.customui.PbTextView;
import com.galrero.pbmobile.trade.ProfitCheckManager;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.tools.PbViewTools;

public class PbTradeLoginRiskConfirmActivity extends PbBaseActivity {

    /**
     * Captured once in onPreCreated and may be null. It is used both for the text and for the cid
     * sent when the user agrees.
     */
    private PbTradeData tradeData;

    private PbRelativeLayout rlayout_mzsm;
    private View nextPageBtn;//下一页按钮
    private PbLinearlayout layout_confirm;//确认按钮组
    /**
     * Counts every next-page press and is never reset, so presses made after the end is reached
     * still count.
     */
    private int nextPageCount = 0;//下一页按钮点击次数
    private boolean isTextContentReady = false;//全文可查看状态

    @Override
    public void onPreCreated() {
        super.onPreCreated();

        setContentView(R.layout.pb_trade_login_risk_confirm_activity);

        // Trade data must be read before showMZSMLayout, because getContentText depends on it.
        tradeData = PbJYDataManager.getInstance().getCurrentTradeData();
        showMZSMLayout();
    }

    private void showMZSMLayout() {
        //禁用返回键
        rlayout_mzsm = (PbRelativeLayout) findViewById(R.id.rlayout_mzsm);
        // The layout takes focus so that its key listener receives the back key.
        rlayout_mzsm.setFocusableInTouchMode(true);
        rlayout_mzsm.requestFocus();
        rlayout_mzsm.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Returning true for the back key's ACTION_DOWN consumes it, so the default back
                // handling never starts, while other keys and the back key's ACTION_UP fall
                // through.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    return true;
                }
                return false;
            }
        });

        //配置标题
        String riskBookTitle = PbTradeConfigJson.getInstance().getTradeRiskBookTitle();
        PbTextView titleTextView = (PbTextView) findViewById(R.id.ptv_mzsm_title);
        titleTextView.setText(riskBookTitle);

        SpannableStringBuilder builder = new SpannableStringBuilder();
        String content = getContentText();
        builder.append(content);

        PbTextView contentTextView = (PbTextView) findViewById(R.id.ptv_mzsm_content);
        contentTextView.setMovementMethod(LinkMovementMethod.getInstance());
        contentTextView.setText(builder.toString());

        nextPageBtn = findViewById(R.id.next_page);
        layout_confirm = (PbLinearlayout) findViewById(R.id.layout_confirm);
        View btn_refuse = findViewById(R.id.btn_refuse);
        View btn_agree = findViewById(R.id.btn_agree);
        btn_refuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refuseMZSM();
            }
        });
        btn_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmMZSM();
            }
        });

        //全部文本高度
        contentTotalHeight = getTotalHeight(contentTextView);
        //初始默认全文显示框不可见
        onContentTextReady(false);

        NestedScrollView nsv_content = (NestedScrollView) findViewById(R.id.nsv_content);
        //滚动区域高度
        nsv_content.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                int contentHeight = nsv_content.getMeasuredHeight();//全文显示框高度
                // The check is skipped when the area height is known and unchanged, so the
                // repeated layout passes do no extra work.
                if (contentAreaHeight > 0 && contentAreaHeight == contentHeight) {
                    return;
                }
                contentAreaHeight = nsv_content.getMeasuredHeight();
                // Text that already fits counts as read at once. For example, an area of 1200 with
                // a total of 900 shows the buttons without any scrolling.
                if (contentAreaHeight >= contentTotalHeight) {
                    onContentTextReady(true);
                }
            }
        });

        //用户滚动到底部
        nsv_content.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // For example, with an area of 800 and a total of 2000, a scrollY of 1200 reaches
                // 2000 and marks the text ready. Nothing sets it back to false.
                if(scrollY + contentAreaHeight >= contentTotalHeight){
                    onContentTextReady(true);
                }
            }
        });

        //用户点击下一页，滚动一页，点击5次状态置为可查看
        nextPageBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This pages by one area height, or jumps to the end when less than a page
                // remains. For example, with an area of 800 and a total of 2000, scrollY 0 scrolls
                // by 800, while scrollY 1200 gives 2000, which is not below the total, so it
                // scrolls to 2000.
                if(nsv_content.getScrollY() + contentAreaHeight < contentTotalHeight){
                    nsv_content.scrollBy(0, contentAreaHeight);
                }else{
                    nsv_content.scrollTo(0, contentTotalHeight);
                }
                nextPageCount ++;
                // The fifth press marks the text ready even if the end was never reached.
                if(!isTextContentReady && nextPageCount >= 5){
                    onContentTextReady(true);
                }
            }
        });

    }

    //可滚动区域高度
    int contentAreaHeight = 0;
    //全文内容高度
    int contentTotalHeight = 0;

    private String getContentText() {
        String content = "";
        // A null trade data object and empty risk content are both treated as no content.
        if (tradeData == null || TextUtils.isEmpty(tradeData.riskContent)) {
            content = "";
        } else {
            content = tradeData.riskContent;
        }
        // The local file is the fallback. If it is also empty, the content stays "" and an empty
        // body is shown.
        if (TextUtils.isEmpty(content)) {
            String fileName = "PbTradeRiskBook.txt";
            PbFileService pfs = new PbFileService(this);
            String filePath = PbGlobalData.getInstance().getPbresConfPathWithFileName(fileName);
            String tssContent = pfs.readFileWithPath(filePath);
            if (!TextUtils.isEmpty(tssContent)) {
                content = tssContent;
            }
        }
        return content;
    }

    private void onContentTextReady(final boolean isReady) {
        // The work is posted through runOnUiThread so that listeners can call it safely, and it
        // runs at once when the call is already on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                isTextContentReady = isReady;
                // Showing one control always hides the other, so next page and the confirm group
                // are never visible together.
                if (isReady) {
                    if(nextPageBtn != null){
                        nextPageBtn.setVisibility(View.GONE);
                    }
                    if(layout_confirm != null){
                        layout_confirm.setVisibility(View.VISIBLE);
                    }
                } else {
                    if(nextPageBtn != null){
                        nextPageBtn.setVisibility(View.VISIBLE);
                    }
                    if(layout_confirm != null){
                        layout_confirm.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Measures the full wrapped text height by limiting the width to at most the screen width and
     * leaving the height unbounded. A null view gives 0.
     */
    private int getTotalHeight(TextView textView){
        if(textView == null){
            return 0;
        }
        // 屏幕宽度（像素）
        int screenWidth = this.getResources().getDisplayMetrics().widthPixels;
        // 宽度
        int width = screenWidth - PbViewTools.dip2px(this, 0);
        int widthMeasureSpec = View.MeasureSpec
                .makeMeasureSpec(width, View.MeasureSpec.AT_MOST);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        textView.measure(widthMeasureSpec, heightMeasureSpec);
        return textView.getMeasuredHeight();
    }

    /**
     * 同意风险揭示书，提交已读状态后关闭页面
     */
    private void confirmMZSM() {
        Intent intent = new Intent();
        // The caller receives result code 53 with an empty intent.
        setResult(53, intent);
        //提交风险揭示书已读状态
        if (tradeData != null) {
            // The read-status request goes out only when trade data exists, but the activity
            // finishes either way.
            PbJYDataManager.getInstance().Request_ComfirmRiskBookReadStatus(tradeData.cid, -1, -1, "");
        }
        finish();
    }


    /**
     * 拒绝风险揭示书，登出当前账号后关闭页面
     */
    private void refuseMZSM() {
        // The cid is read before the logout and the clear, because clearing it first would leave
        // no account to log out.
        int currentCid = PbJYDataManager.getInstance().getCurrentCid();
        PbJYDataManager.getInstance().logoutAccount(currentCid);
        // The login refresh flag is turned off before the cid is cleared and the activity
        // finishes.
        PbJYDataManager.getInstance().mIsNeedLoginRefresh = false;
        PbJYDataManager.getInstance().clearCurrentCid();
        ProfitCheckManager.getInstance().clearContractMap();
        finish();
    }

}
