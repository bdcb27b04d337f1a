/*
 * Shows a full-width popup that lists option months and marks the current one. A tap writes the
 * chosen month into the caller's TextView, passes it to a shared static listener, then closes the
 * popup. The constructor inflates the layout, sizes and colours the title, divider and list, and
 * routes HomeAdapter's item clicks back into the popup. The TextView's tag holds the selected
 * month string, and HomeAdapter reads it while binding to place the check mark, so the next popup
 * built on the same TextView highlights the last pick.
 */
package com.syvitix.HqTxbj;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.tdxhqdg.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MonthPopwindow extends PopupWindow {

    private final RecyclerView rv_month;

    private final LinearLayout ll_title;

    private final TextView tv_mtitle;

    private final View re_view;

    private final int mHQQQHeadTextColor = tdxColorSetV2.getInstance().GetHQQQTHead("TxtColor");
    private final int mHQQQHeadBackColor = tdxColorSetV2.getInstance().GetHQQQTHead("BackColor");
    private final int mHQQQHeadDivideColor = tdxColorSetV2.getInstance().GetHQQQTHead("DivideColor");

    HomeAdapter mAdapter;

    private View view;

    /**
     * Static, so one listener serves every popup instance, and the last one set wins;
     * UIGgqqViewV2.InitView installs it. While it is null, a tap only updates the TextView.
     */
    private static tdxHQqqClickListener mHqqqClickListener;

    public static void SetTdxQqClickListener(tdxHQqqClickListener hqqqClickListener) {
        mHqqqClickListener = hqqqClickListener;
    }

    private static int mMidColFgxColor = 0;

    public interface tdxHQqqClickListener {
        void onClickHqqqMonth(String yyyyMM);
    }

    public MonthPopwindow(Context context, TextView tv, List<String> month, List<String> mont_day) {
        view = LayoutInflater.from(context).inflate(R.layout.month_item, null);

        view.setBackgroundColor(mHQQQHeadBackColor);

        rv_month = view.findViewById(R.id.rv_month);
        ll_title = view.findViewById(R.id.ll_title);
        re_view = view.findViewById(R.id.re_view);
        re_view.setBackgroundColor(mHQQQHeadDivideColor);
        tv_mtitle = view.findViewById(R.id.tv_mtitle);
        tv_mtitle.setTextColor(mHQQQHeadTextColor);

        // Sizes are scaled through GetValueByVRate: the divider is 1 unit high, the list a fixed
        // 260 with 10 on each side so longer month lists scroll inside it, and the title bar 70.
        LinearLayout.LayoutParams h2 = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, tdxAppFuncs.getInstance().GetValueByVRate(1));
        h2.setMargins(tdxAppFuncs.getInstance().GetValueByVRate(10), 0, tdxAppFuncs.getInstance().GetValueByVRate(10), 0);

        LinearLayout.LayoutParams h3 = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, tdxAppFuncs.getInstance().GetValueByVRate(260));
        h3.setMargins(tdxAppFuncs.getInstance().GetValueByVRate(10), 0, tdxAppFuncs.getInstance().GetValueByVRate(10), 0);

        LinearLayout.LayoutParams h4 = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        h4.gravity = Gravity.CENTER;

        LinearLayout.LayoutParams h5 = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, tdxAppFuncs.getInstance().GetValueByVRate(70));

        ll_title.setOrientation(LinearLayout.VERTICAL);
        ll_title.setLayoutParams(h5);

        re_view.setLayoutParams(h2);

        rv_month.setLayoutParams(h3);
        rv_month.setLayoutManager(new LinearLayoutManager(context));
        rv_month.setAdapter(mAdapter = new HomeAdapter(context, month, tv, mont_day));

        mAdapter.setOnItemClickLitener(new HomeAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // The month string is parsed as an integer and its last two decimal digits become
                // the label, e.g. "2406" gives 6 and "6月". The full string is stored as the tag,
                // so the adapter can match it on the next bind.
                int mont = Integer.parseInt(month.get(position)) % 100;
                tv.setText(mont + "月");
                tv.setTag(month.get(position));

	                        if(mHqqqClickListener != null){
	                            mHqqqClickListener.onClickHqqqMonth(month.get(position));
	                        }

                        dismiss();
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

        this.setOutsideTouchable(true);
        // Here view is the touched root, and pop_layout's top is relative to its parent. Lifting a
        // finger above that edge dismisses the popup. Returning true consumes every touch the root
        // receives.
        this.view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                int top = view.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < top) {
                        dismiss();
                    }
                }
                return true;
            }
        });
        // Wrap-content height with full width fits the popup to its content. Focusable plus
        // outside-touchable lets an outside tap or the back key dismiss it.
        setContentView(view);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
    }

    /**
     * Binds one row per entry of month and reads mont_day at the same position, so mont_day must
     * hold at least as many entries as month.
     */
    static class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.MyViewHolder> {

        Context mContext;

        private List<String> month;

        private final int mHQQQHeadTextColor = tdxColorSetV2.getInstance().GetHQQQTHead("TxtColor");
        private final int mHQQQHeadBackColor = tdxColorSetV2.getInstance().GetHQQQTHead("BackColor");
        private final int mHQQQHeadDivideColor = tdxColorSetV2.getInstance().GetHQQQTHead("DivideColor");

        private TextView mTextView;

        private List<String> monthday;

        /**
         * Days-left count for the row being bound. It is a field, so a row whose date fails to
         * parse shows the value left by the previously bound row (0 before any).
         */
        private long mDay;

        private OnItemClickLitener mOnItemClickLitener;

        public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
            this.mOnItemClickLitener = mOnItemClickLitener;
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            LinearLayout rv_ll;
            TextView tv_month;
            ImageView im_month;
            View rv_view;

            public MyViewHolder(View view) {
                super(view);
                rv_ll = (LinearLayout) view.findViewById(R.id.rv_ll);
                tv_month = (TextView) view.findViewById(R.id.tv_month);
                im_month = (ImageView) view.findViewById(R.id.im_month);
                rv_view = view.findViewById(R.id.rv_view);
            }
        }

        public interface OnItemClickLitener {
            void onItemClick(View view, int position);

            void onItemLongClick(View view, int position);
        }

        /**
         * 调用这个方法将父容器对象和数据对象传入，以此创建适配器
         */
        public HomeAdapter(Context context, List<String> month, TextView textView, List<String> mont_day) {
            mContext = context;
            this.month = month;
            mTextView = textView;
            monthday = mont_day;
        }

        /**
         * 创建一个视图，直接 inflate(R.layout.rec_item) 传入 parent
         * 最后将创建的视图传入 ViewHodler
         */
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.rec_item, parent, false));

        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            // Takes the millisecond gap from now to the row's yyyyMMdd midnight, truncates it to
            // whole days and adds one. At 10:00, a date 10 days ahead is 9 days 14 hours away, so
            // it shows 10; today shows 1 and yesterday 0.
            long millis = System.currentTimeMillis();
            Date date = new Date(millis);
            long time = date.getTime();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
            try {
                Date date1 = simpleDateFormat.parse(monthday.get(position));
                long time1 = date1.getTime();
                mDay = (time1 - time) / 1000 / 60 / 60 / 24 + 1;
            } catch (ParseException e) {
                e.printStackTrace();
            }
            int monthvalue = Integer.parseInt(month.get(position));

            holder.tv_month.setTag(month.get(position));

            String text = "";

            // The integer is split by decimal places: ten-thousands and up give a type, the next
            // two digits a year after 2000, the last two the month. For example, 2406 becomes
            // 2024年06月, while 12406 becomes 2024年06月-A.
            int iType = monthvalue/10000;
            int iYear = 2000 + (monthvalue%10000)/100;
            int iMonth = monthvalue%100;
            if( iType == 0 )
            {
                text = String.format("%d年%02d月",iYear, iMonth);
            }
            else
            {
                // type 1 maps to 'A', 2 to 'B', ...
                text = String.format("%d年%02d月-%c", iYear, iMonth, (char)('A' + iType - 1));
            }

            holder.tv_month.setText(text + "   (" + mDay + "天)");
            holder.tv_month.setTextColor(mHQQQHeadTextColor);
            holder.im_month.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("monthsel"));
            holder.rv_view.setBackgroundColor(mHQQQHeadDivideColor);

            // With no tag yet, only the first row is marked; otherwise a row is marked when its
            // month string equals the tag text. Both branches set visibility, because recycled
            // holders keep their previous state.
            if (mTextView.getTag() == null && position == 0) {
                holder.im_month.setVisibility(View.VISIBLE);
            } else {
                if (holder.tv_month.getTag().toString().equals("" + mTextView.getTag()))
                    holder.im_month.setVisibility(View.VISIBLE);
                else
                    holder.im_month.setVisibility(View.GONE);
            }

            // Listeners are attached only if one was set before binding. getLayoutPosition is read
            // at click time, so a recycled holder reports its current row.
            if (mOnItemClickLitener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = holder.getLayoutPosition();
                        mOnItemClickLitener.onItemClick(holder.itemView, pos);
                    }
                });

                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        int pos = holder.getLayoutPosition();
                        mOnItemClickLitener.onItemLongClick(holder.itemView, pos);
                        return false;
                    }
                });
            }
        }
        @Override
        public int getItemCount() {
            return month.size();
        }
    }
}
