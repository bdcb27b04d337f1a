/*
 * A dialog-style activity that shares one CczqMessage, passed in as the "message" extra, to a
 * platform chosen from a grid, using JShare. onCreate calls dataFromLast, which shows a toast and
 * finishes at once if the extra is missing. Otherwise it wires both close areas and fills the grid
 * with the platforms for the message's type. Tapping a cell builds ShareParams from the message
 * type, starts the share and finishes. Share errors come back through mShareListener and are shown
 * as toasts through the Handler.
 */
package com.zaldetro.app.activity.messageCenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import cn.jiguang.share.android.api.JShareInterface;
import cn.jiguang.share.android.api.PlatActionListener;
import cn.jiguang.share.android.api.Platform;
import cn.jiguang.share.android.api.ShareParams;

import com.zaldetro.app.adapter.CczqShareListAdapter;
import com.zaldetro.app.jShare.JShareHelp;
import com.zaldetro.app.jShare.JSharePlatform;
import com.zaldetro.app.model.message.CczqMessage;
import com.zaldetro.app.util.ToastUtil;
import com.syvitix.androidCCZQ.R;

import java.util.HashMap;
import java.util.List;

/**
 * 消息分享对话框
 */
public class CczqShareDialogActivity extends Activity {
    private Context context;
    CczqMessage message;
    private GridView gridView;
    private CczqShareListAdapter adapter;
    private List<JSharePlatform> jSharePlatforms;

    /**
     * Created on the main thread, so the no-argument Handler posts to the main looper. Error
     * toasts therefore run there whatever thread the share callback arrives on.
     */
    private Handler handler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            ToastUtil.show((String) msg.obj);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tapping outside the dialog window finishes the activity.
        setFinishOnTouchOutside(true);
        setContentView(R.layout.cczq_dialog_share_layout);
        context = this;
        dataFromLast();
    }

    private void dataFromLast() {
        message = (CczqMessage) getIntent().getSerializableExtra("message");

        if (message != null) {
            initView();
            setGridViwe();

        } else {
            ToastUtil.show(context.getResources().getString(R.string.share_data_error));
            finish();
        }
    }

    private void initView() {
       RelativeLayout closeButton = (RelativeLayout) findViewById(R.id.close_btn);
        RelativeLayout closeBoxButton  = (RelativeLayout) findViewById(R.id.rl_box);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        closeBoxButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void setGridViwe() {
        // The grid id comes from a different package's R class than the layout set in onCreate.
        gridView = (GridView) findViewById(com.syvitix.tdxhq.R.id.GridView);

        // The same platform list feeds the adapter and the click handler, so a grid position maps
        // straight to a platform.
        jSharePlatforms = JShareHelp.getShareData(message.getType());
        adapter = new CczqShareListAdapter(context, jSharePlatforms);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ShareParams shareParams = new ShareParams();
                // Any type other than the four listed leaves the parameters without a share type
                // or content.
                switch (message.getType()){
                    case "img":
                        shareParams.setShareType(2);
                        shareParams.setImagePath(message.getMsgImg());
                        break;
                    case "pdf":
                    case "url":
                        shareParams.setShareType(3);
                        shareParams.setUrl(message.getShareUrl());

                        //第三个平台的标题过长时截断
                        if(position == 2 && message.getTitle()!= null){
                            // Only the platform in the third cell gets a shortened title. A
                            // 40-character title becomes its first 26 characters plus "...", 29 in
                            // total. A title of 30 characters or fewer is sent unchanged.
                            shareParams.setTitle(message.getTitle().length() > 30 ? message.getTitle().substring(0,26) + "...":message.getTitle());
                        }else{
                            shareParams.setTitle(message.getTitle());
                        }
                        break;
                    case "text":
                        shareParams.setShareType(1);
                        // The message text is stored as HTML and is reduced to plain text before
                        // sharing.
                        shareParams.setText(Html.fromHtml(message.getText()).toString());
                        break;
                }

                // The activity finishes right after starting the share. mShareListener still
                // reports errors through handler afterward.
                JShareInterface.share(jSharePlatforms.get(position).getShareName(), shareParams, mShareListener);
                finish();
            }

        });
    }

    private PlatActionListener mShareListener = new PlatActionListener() {
        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> data) {
        }

        @Override
        public void onError(Platform platform, int action, int errorCode, Throwable error) {
            // Known error codes map to fixed messages. Any other code shows the error's own
            // message and its code.
            if (handler != null) {
                Message message = handler.obtainMessage();
                if (errorCode == 40009) {
                    message.obj = "请先安装再进行分享哦";
                } else if (errorCode == 41001) {
                    message.obj = "文本长度超过限制";
                }
                else if (errorCode == 41004) {
                    message.obj = "链接长度超过限制";
                } else if (errorCode == 41011) {
                    message.obj = "标题超过限制";
                }
                else if (errorCode == 41028) {
                    message.obj = "文本和链接长度超过限制";
                } else {
                    message.obj = "分享失败:" + error.getMessage() + "---" + errorCode;
                }
                handler.sendMessage(message);
            }
        }

        @Override
        public void onCancel(Platform platform, int action) {
        }
    };

}
