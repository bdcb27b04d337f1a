/*
 * Builds the content view of a dialog that shows one poster image with a close icon. Tapping the
 * image runs the caller's confirm listener, and tapping the icon runs the cancel listener.
 * getTotalHeight scales the poster to fit the screen and saves the top and side values it was
 * given. It also leaves in leftMargin the side margin that centres the scaled image, which
 * reLayout then writes into the image's layout params. A row holder and a list adapter are
 * declared alongside. The adapter tracks an expanded flag per message, and on a row tap it re-runs
 * getTotalHeight with the saved values and passes the result to the height callback.
 */
package com.galrero.pbmobile.ytz.pbytzui;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbTextView;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.List;

public class PbMustReadMsgPicDialogViewHolder {
    private final Context context;
    public View mRootView;
    private ImageView imageView;
    private ImageView cancelImgView;

    /**
     * Read only by the adapter's row click handler, which skips it when null.
     */
    PbOnWindowChangeCallback heightCallback;

    /**
     * Kept so getTotalHeight can read the poster's size; it stays null when the constructor gets
     * no bitmap, and then no image height is added.
     */
    private Bitmap posterImage;

    public PbTextView mBtnConfirm;
    public PbTextView mBtnCancel;

    /**
     * Written by getTotalHeight: half the horizontal room left beside the scaled image, in pixels.
     */
    public int leftMargin = 0 ;
    /**
     * The dp inputs of the last getTotalHeight call, reused when a row tap recomputes the height;
     * before any call they hold 100 and 28.
     */
    public int outTopHeight = 100;
    public int outLeftDistance = 28;

    public PbMustReadMsgPicDialogViewHolder(Context context, Bitmap msgPicBitmap,
                                            View.OnClickListener onCancelClickListener,
                                            View.OnClickListener onConfirmListener,
                                            PbOnWindowChangeCallback callback) {
        this.context = context;
        this.mRootView = LayoutInflater.from(context).inflate(R.layout.pb_must_read_msg_pic_dialog, null, false);
        imageView = mRootView.findViewById(R.id.lv_pop_imageview);
        imageView.setOnClickListener(onConfirmListener);
        cancelImgView = mRootView.findViewById(R.id.iv_cancel);
        cancelImgView.setOnClickListener(onCancelClickListener);
        heightCallback  = callback;

        // A null bitmap leaves the ImageView as inflated and posterImage null.
        if (msgPicBitmap != null){
            imageView.setImageBitmap(msgPicBitmap);
            posterImage = msgPicBitmap;
        }
    }

    /**
     * Writes the same value to the left and right margins. The cast requires the image to sit in a
     * RelativeLayout in the inflated layout. Passing the leftMargin field that getTotalHeight
     * computed centres the scaled image.
     */
    public void reLayout(int leftMargin){

        RelativeLayout.LayoutParams imageParams =  (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        imageParams.leftMargin = leftMargin;
        imageParams.rightMargin = leftMargin;
        imageView.setLayoutParams(imageParams);
    }

    /**
     * Returns a pixel height: dip2px(40f) for the button area plus the scaled image height.
     * topHeight is the dp gap kept above and below the image, and outLeftDistance is the dp margin
     * on each side; both are saved to fields first.
     */
    public int getTotalHeight(int topHeight,int outLeftDistance){
        if (context == null){
            return 0;
        }

        this.outTopHeight = topHeight;
        this.outLeftDistance = outLeftDistance;

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int screenW = metrics.widthPixels;
        int screenH = metrics.heightPixels;
        int totalHeight = 0;

        int buttonHeight = PbViewTools.dip2px(40f);
        totalHeight += buttonHeight;
        int topDistance = PbViewTools.dip2px(topHeight);

        int leftDistance = PbViewTools.dip2px(context,outLeftDistance * 2);//28*2
        int imageViewWidth = screenW - leftDistance;

        float imageHeight = 0;
        float imageWidth = 0;
        float width = 0;
        if (posterImage != null){
            // getScaledHeight and getScaledWidth convert the bitmap's size to the screen's
            // density.
            imageHeight = posterImage.getScaledHeight(metrics);
            imageWidth = posterImage.getScaledWidth(metrics);

            width = imageWidth;
            float height = imageHeight;
            // Holds height divided by width, as the division below shows. It stays 0 when the
            // width is 0, which sends the image into the wide branch.
            float widthDivideHeight = 0;
            if (imageWidth > 0){
                widthDivideHeight = imageHeight / imageWidth;
            }

            // The vertical room left for the image after the button area and the gap above and
            // below; example: 1920 - 120 - 2 * 300 = 1200.
            int imageMaxHeight = screenH - buttonHeight - 2 * topDistance;
            // Tall example with imageViewWidth 912 and imageMaxHeight 1200: an 800 by 1600 image
            // has ratio 2, so its height is capped at 1200 and its width becomes 600. Since 600
            // fits in 912, the width check leaves it. That second check only matters for a tall
            // image still wider than the view after the height cap.
            if (widthDivideHeight >= 1){//图片高度大于宽度
                // 1. 按高度撑满显示
                if(imageHeight >= imageMaxHeight){
                    height = imageMaxHeight;
                    width = imageMaxHeight / widthDivideHeight;
                }
                // 2.按照宽度缩放
                if (width > imageViewWidth){
                    width = imageViewWidth;
                    height = imageViewWidth * widthDivideHeight;
                }
            }else {//图片宽度大于高度
                // 1. 按宽度撑满显示
                if(imageWidth >= imageViewWidth){
                    // Wide example: a 1200 by 600 image has ratio 0.5 and becomes 912 by 456 on a
                    // 912 px view. Since 456 is under the 1200 cap, the height check changes
                    // nothing.
                    width = imageViewWidth;
                    height = imageViewWidth * widthDivideHeight;
                }
                // 2.按照高度缩放
                if (height > imageMaxHeight){
                    height = imageMaxHeight;
                    width = imageMaxHeight / widthDivideHeight;
                }
            }
            // The compound assignment narrows the float sum back to int, dropping any fraction.
            totalHeight += height;
        }

        // Centres the scaled image: in the tall example (912 - 600) / 2 = 156, and in the wide one
        // it is 0. With no poster the width stays 0, so the margin is half of imageViewWidth.
        leftMargin = (imageViewWidth - (int)(width))/2;
        return totalHeight;
    }

    /**
     * Holds a row's child views and is stored as the row's tag, so a recycled row skips the
     * findViewById lookups.
     */
    class ViewHolder {
        TextView title;
        View arrowUp;
        View arrowDown;
        TextView content;
        View line_bottom;
    }

    class PbMustReadMsgAdapter extends BaseAdapter {

        private Context context;
        private List<PbNotificationBean> items;
        /**
         * One flag per message, with only the first set true at the start; it is allocated only
         * for a non-empty list.
         */
        private boolean[] expandStatus;

        public PbMustReadMsgAdapter(Context context, List<PbNotificationBean> items) {
            super();
            this.context = context;
            this.items = items;
            if (items != null && !items.isEmpty()) {
                expandStatus = new boolean[items.size()];
                for (int i = 0; i < items.size(); i++) {
                    if (i == 0) {
                        expandStatus[0] = true;
                    } else {
                        expandStatus[i] = false;
                    }
                }
            }
        }

        @Override
        public int getCount() {
            return this.items.size();
        }

        @Override
        public PbNotificationBean getItem(int position) {
            return this.items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            View view = convertView;
            if (view == null) {
                // 通过LayoutInflater实例化布局
                synchronized(this) {
                    view = LayoutInflater.from(context).inflate(R.layout.pb_must_read_msg_listview_item, null);
                    viewHolder = new ViewHolder();
                    viewHolder.title = view.findViewById(R.id.ptv_title);
                    viewHolder.arrowUp = view.findViewById(R.id.iv_uparrow);
                    viewHolder.arrowDown = view.findViewById(R.id.iv_downarrow);
                    viewHolder.content = view.findViewById(R.id.ptv_content);
                    viewHolder.line_bottom = view.findViewById(R.id.line_bottom);
                    view.setTag(viewHolder);
                }
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            PbNotificationBean item = this.items.get(position);
            if (!TextUtils.isEmpty(item.title)) {
                viewHolder.title.setText(item.title);
                viewHolder.title.setText("");//消息标题先不显示
            } else {
                viewHolder.title.setText("");
            }

            if (!TextUtils.isEmpty(item.content)) {
                viewHolder.content.setText(item.content);
            } else {
                viewHolder.content.setText("");
            }

            // Both branches run on every call, so a recycled row never keeps another position's
            // arrows or body.
            if (expandStatus[position]) {
                viewHolder.arrowUp.setVisibility(View.VISIBLE);
                viewHolder.arrowDown.setVisibility(View.GONE);
                viewHolder.content.setVisibility(View.VISIBLE);
            } else {
                viewHolder.arrowUp.setVisibility(View.GONE);
                viewHolder.arrowDown.setVisibility(View.VISIBLE);
                viewHolder.content.setVisibility(View.GONE);
            }

            // The last row hides its bottom line; every other row shows it.
            if(position == getCount() - 1){
                viewHolder.line_bottom.setVisibility(View.GONE);
            }else {
                viewHolder.line_bottom.setVisibility(View.VISIBLE);
            }
            // With one message, the row title and both arrows are hidden and no click handler is
            // set. The body stays visible because the only flag starts true.
            if (getCount() == 1) {
                viewHolder.title.setVisibility(View.GONE);
                viewHolder.arrowUp.setVisibility(View.GONE);
                viewHolder.arrowDown.setVisibility(View.GONE);
            } else {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The flag is flipped first so the recompute sees the new state. The
                        // recompute reuses outTopHeight and outLeftDistance from the last explicit
                        // call.
                        expandStatus[position] = !expandStatus[position];
                        PbMustReadMsgAdapter.this.notifyDataSetChanged();

                        int totalHeight = getTotalHeight(outTopHeight,outLeftDistance);
                        if (heightCallback != null){
                            heightCallback.adjustWindowHeight(totalHeight);
                        }
                    }
                });
            }
            return view;
        }

    }

    /**
     * Receives the pixel total that getTotalHeight returns when a row is tapped.
     */
    public interface PbOnWindowChangeCallback{
        public void adjustWindowHeight(int heightDp);
    }
}
