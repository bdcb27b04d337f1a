/*
 * Shows a list of tdxStkInfo names in a full-width popup and writes the chosen name back into a
 * caller's TextView. The constructor inflates code_item, colors it with the HQQQTHead text, back
 * and divide colors from tdxColorSetV2 and sizes its parts through GetValueByVRate. It also wires
 * a HomeAdapter whose row clicks set the TextView text, notify the optional listener from
 * setOnItemClickLitener and then dismiss. The row whose name equals the TextView's current text
 * shows a check image, and a touch released above pop_layout also dismisses the popup.
 */
package com.syvitix.HqTxbj;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.tdxhqdg.R;

import java.util.List;

/**********************************
 Title: CodePopwindow
 @Description:通用码表弹框
 *************************************/
public class CodePopwindow extends PopupWindow {

    HomeAdapter mAdapter;
    private View view;

    private final TextView tv_title;
    private final RecyclerView rv_code;
    private final LinearLayout ll_title;
    private final View re_view;
    private final TextView tv_mtitle;

    private final int mHQQQHeadTextColor = tdxColorSetV2.getInstance().GetHQQQTHead("TxtColor");
    private final int mHQQQHeadBackColor = tdxColorSetV2.getInstance().GetHQQQTHead("BackColor");
    private final int mHQQQHeadDivideColor = tdxColorSetV2.getInstance().GetHQQQTHead("DivideColor");

    private HomeAdapter.OnItemClickLitener mClickLitener = null;

    //构造
    public CodePopwindow(Context context, TextView mTextview, List<tdxStkInfo> mList) {
        view = LayoutInflater.from(context).inflate(R.layout.code_item, null);

        view.setBackgroundColor(mHQQQHeadBackColor);

        // tv_title and tv_mtitle both look up R.id.tv_mtitle, so they hold the same view.
        tv_title = view.findViewById(R.id.tv_mtitle);
        rv_code = view.findViewById(R.id.rv_code);

        ll_title = view.findViewById(R.id.ll_title);

        re_view = view.findViewById(R.id.re_view);
        re_view.setBackgroundColor(mHQQQHeadDivideColor);

        tv_mtitle = view.findViewById(R.id.tv_mtitle);
        tv_mtitle.setTextColor(mHQQQHeadTextColor);

        // The divider is 1 scaled unit high and the list a fixed 440 scaled units, both with
        // 10-unit side margins; every size is scaled by GetValueByVRate.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, tdxAppFuncs.getInstance().GetValueByVRate(1F));
        layoutParams.setMargins(tdxAppFuncs.getInstance().GetValueByVRate(10F), 0, tdxAppFuncs.getInstance().GetValueByVRate(10F), 0);

        LinearLayout.LayoutParams rv_code_lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, tdxAppFuncs.getInstance().GetValueByVRate(440F));
        rv_code_lp.setMargins(tdxAppFuncs.getInstance().GetValueByVRate(10F), 0, tdxAppFuncs.getInstance().GetValueByVRate(10F), 0);

        LinearLayout.LayoutParams trlayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        trlayoutParams.gravity = Gravity.CENTER;


        LinearLayout.LayoutParams ll_layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, tdxAppFuncs.getInstance().GetValueByVRate(70f));
        ll_title.setOrientation(LinearLayout.VERTICAL);
        ll_title.setLayoutParams(ll_layoutParams);
        re_view.setLayoutParams(layoutParams);
        rv_code.setLayoutParams(rv_code_lp);
        rv_code.setLayoutManager(new LinearLayoutManager(context));
        //给RecyclerView设置adapter
        rv_code.setAdapter(mAdapter = new HomeAdapter(context, mList, mTextview));

        // Order matters: the text is set before the outer listener runs, so that listener already
        // sees the new selection, and dismiss comes last. mClickLitener is read at click time, so
        // it may be set after construction.
        mAdapter.setOnItemClickLitener(new HomeAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                mTextview.setText(mList.get(position).mstrName);
                if (mClickLitener != null)
                    mClickLitener.onItemClick(view, position);
                dismiss();
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });


        //在主布局上添加点击事件（不包括PopupWindow）， 当点击主布局上时PopupWindow消失
        setOutsideTouchable(true);
        // On ACTION_UP, a touch whose y lies above pop_layout's top dismisses the popup. Returning
        // true consumes every event that reaches this root view, including those below pop_layout.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int height = view.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });

        //设置弹出窗体的布局
        this.setContentView(view);
        this.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        this.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);

        // A focusable popup takes key input, so the back key dismisses it.
        this.setFocusable(true);

    }

    public void setOnItemClickLitener(HomeAdapter.OnItemClickLitener onItemClickLitener) {
        mClickLitener = onItemClickLitener;
    }

    /**
     * Binds tdxStkInfo names to rec_item rows, marks the row that matches the given TextView's
     * text, and passes clicks to an OnItemClickLitener.
     */
    static class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.MyViewHolder> {
        private List<tdxStkInfo> month;
        Context mContext;
        private OnItemClickLitener mOnItemClickLitener; //item点击
        private TextView mTextView;

        private final int mHQQQHeadTextColor;
        private final int mHQQQHeadBackColor;
        private final int mHQQQHeadDivideColor;


        public void setOnItemClickLitener(OnItemClickLitener onItemClickLitener) {
            this.mOnItemClickLitener = onItemClickLitener;
        }

        public HomeAdapter(Context mContext, List<tdxStkInfo> month, TextView mTextview) {
            this.mContext = mContext;
            this.month = month;
            this.mTextView = mTextview;

            // The colors are read once here and reused for every bind.
            mHQQQHeadTextColor = tdxColorSetV2.getInstance().GetHQQQTHead("TxtColor");
            mHQQQHeadBackColor = tdxColorSetV2.getInstance().GetHQQQTHead("BackColor");
            mHQQQHeadDivideColor = tdxColorSetV2.getInstance().GetHQQQTHead("DivideColor");
        }

        @Override
        public HomeAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            //实例化界面   rec_item 是单个条目
            View view = LayoutInflater.from(mContext).inflate(R.layout.rec_item, parent, false);
            MyViewHolder holder = new MyViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(final HomeAdapter.MyViewHolder holder, int position) {
            holder.tv_month.setText(month.get(position).mstrName);
            holder.im_month.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("monthsel"));

            holder.rv_view.setBackgroundColor(mHQQQHeadDivideColor);

            holder.tv_month.setTextColor(mHQQQHeadTextColor);

            // Visibility is set on every bind in both cases, since a recycled holder may still
            // show the mark from an earlier row.
            if (mTextView.getText().equals(holder.tv_month.getText()))
                holder.im_month.setVisibility(View.VISIBLE);
            else
                holder.im_month.setVisibility(View.GONE);


            // Listeners are attached only if one exists at bind time; the popup sets it right
            // after setAdapter, before any rows are bound.
            if (mOnItemClickLitener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time from getLayoutPosition, not captured
                        // at bind, so it matches the row's current place in the list.
                        int pos = holder.getLayoutPosition();

                        mOnItemClickLitener.onItemClick(holder.itemView, pos);
                    }
                });
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        int pos = holder.getLayoutPosition();
                        mOnItemClickLitener.onItemLongClick(holder.itemView, pos);
                        // Returning false leaves the long press unconsumed, so lifting the finger
                        // afterwards still fires the click and selects the row.
                        return false;
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return month.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView tv_month;
            ImageView im_month;
            View rv_view;
            LinearLayout rv_ll;

            public MyViewHolder(View view) {
                super(view);
                rv_ll = view.findViewById(R.id.rv_ll);
                tv_month = view.findViewById(R.id.tv_month);
                im_month = view.findViewById(R.id.im_month);
                rv_view = view.findViewById(R.id.rv_view);
            }
        }

        //条目点击
        public interface OnItemClickLitener {
            void onItemClick(View view, int position);

            void onItemLongClick(View view, int position);
        }
    }

}
