/*
 * Shows an incoming message in a dialog-styled screen that ignores outside touches. onCreate reads
 * the serialized CczqMessage from the "message" extra. It reveals the image section for type "img"
 * and the text section for any other type, and a missing message shows an error toast and closes
 * the screen. In both sections the confirming action, the positive button or a tap on the image,
 * forwards the same message to CczqMessageDetailActivity and closes this screen.
 */
package com.zaldetro.app.activity.messageCenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaldetro.app.model.message.CczqMessage;
import com.zaldetro.app.util.ToastUtil;
import com.syvitix.androidCCZQ.R;

public class CczqMessageDialogActivity extends Activity{

    private Context context;
    private CczqMessage message;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Touches outside the window do not dismiss it, so the user has to choose one of the
        // buttons.
        setFinishOnTouchOutside(false);
        setContentView(R.layout.cczq_dialog_activity_layout);
        this.context = this;
        if (getIntent() != null){
            message = (CczqMessage) getIntent().getSerializableExtra("message");
            if (message != null){
                switch (message.getType()){
                    case "img":
                        showImageDialog();
                        break;

                    case "text":
                        showTextDialog();
                        break;

                    default:
                        showTextDialog();
                        break;
                }
            }else{
                ToastUtil.show("数据有误");
                finish();
            }
        }
    }

    /**
     * 消息类型为text时，显示当前dialog
     */
    private void showTextDialog(){
        // Both sections live in the same layout, and only the section for the chosen type is made
        // visible.
        LinearLayout textLayout = findViewById(R.id.ll_message_text);
        TextView positiveButton = findViewById(com.wellebex.video.R.id.positiveButton);
        TextView negativeButton = findViewById(com.wellebex.video.R.id.negativeButton);
        // This local view named message shadows the field, so the data is read through
        // this.message below.
        TextView message = findViewById(com.syvitix.tdxhq.R.id.message);
        TextView title = findViewById(com.wang.avi.R.id.title);

        textLayout.setVisibility(View.VISIBLE);
        title.setText(this.message.getTitle());
        String msg = this.message.getText();
        // A null or empty text keeps the layout's own text; any other text is rendered as HTML.
        if (!TextUtils.isEmpty(msg)){
            message.setText(Html.fromHtml(msg));
        }

        //确定按钮
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToMessageDetail();
                finish();
            }
        });

        //取消按钮
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The negative button only closes and opens no detail.
                finish();
            }
        });
    }


    /**
     * 消息类型为img时，显示当前dialog
     */
    private void showImageDialog(){
        LinearLayout imageLayout = findViewById(R.id.ll_message_img);
        ImageView ivClose = findViewById(R.id.btn_close);
        ImageView ivContent = findViewById(R.id.iv_content);

        imageLayout.setVisibility(View.VISIBLE);
        //关闭按钮
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In the image dialog the close button only closes. Tapping the image opens the
                // detail.
                finish();
            }
        });

        String imgUrl = message.getUrl();
        // Glide loads the image asynchronously with a request bound to this Activity's lifecycle.
        Glide.with(context)
                .load(imgUrl)
                .into(ivContent);

        //图片按钮
        ivContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToMessageDetail();
                finish();
            }
        });
    }

    /**
     * The message is passed on under the same "message" key that this screen reads from its own
     * intent.
     */
    protected void goToMessageDetail(){
        Intent intent = new Intent(context, CczqMessageDetailActivity.class);
        intent.putExtra("message",message);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
