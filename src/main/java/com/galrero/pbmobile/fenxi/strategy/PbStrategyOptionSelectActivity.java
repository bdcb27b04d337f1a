/*
 * Lets the user pick a strategy from a two-column grid. A header row with custom buy and sell
 * buttons comes first, then the rows from PbStrategyUtils.getStrategyConfigList, where a null
 * entry marks a group title spanning both columns. Picking a system strategy returns the bean with
 * REQUEST_CODE_SELECT_STRATEGY and finishes. The custom buttons set REQUEST_CODE_CUSTOM_BUY or
 * REQUEST_CODE_CUSTOM_SELL as the result and launch UI command 802207 with the page type and
 * bdIndex, without finishing this activity.
 */
package com.galrero.pbmobile.fenxi.strategy;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galrero.pbmobile.PbBaseActivity;
import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.uicontroll.PbUICommand;
import com.galrero.uimanager.uicontroll.PbUIManager;

import java.util.ArrayList;

public class PbStrategyOptionSelectActivity extends PbBaseActivity {
    /**
     * These constants are passed to setResult as result codes by this class.
     */
    public static final int REQUEST_CODE_SELECT_STRATEGY = 1234;
    /**
     * 点击自定义买入进入策略结果时的ResultCode
     */
    public static final int REQUEST_CODE_CUSTOM_BUY = 12345;
    /**
     * 点击自定义卖出进入策略结果时的ResultCode
     */
    public static final int REQUEST_CODE_CUSTOM_SELL = 12346;

    /**
     * Strategy list in which null entries mark group titles; because of the header row, adapter
     * position p maps to mDatas.get(p - 1).
     */
    private ArrayList<PbStrategyBean> mDatas;
    private RecyclerView mContentList;
    private GridLayoutManager mLayoutManager;

    private PbStrategySelectAdapter mAdapter;

    @Override
    public void onPreCreated() {
        super.onPreCreated();
        setContentView(R.layout.pb_fenxi_strategy_select_activity);
        findViewById(R.id.img_public_head_left_back).setVisibility(View.VISIBLE);
        findViewById(R.id.img_public_head_left_back).setOnClickListener((View v)->{finish();});
        ((TextView)findViewById(R.id.tv_public_head_middle_name)).setVisibility(View.VISIBLE);
        ((TextView)findViewById(R.id.tv_public_head_middle_name)).setText("选择策略");

        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.incl_head_titlebar, "c_2_1");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.tv_public_head_middle_name, "c_1_4");
        findViewById(R.id.rlayout_public_head).setBackgroundColor(getColorById("c_2_1"));

        findViewById(R.id.img_public_head_left_back).setOnClickListener(v -> finish());
        mContentList = findViewById(R.id.pb_strategy_select_list);
        mDatas = PbStrategyUtils.getStrategyConfigList();
        // The span lookup reads mAdapter only when layout runs, which happens after the adapter is
        // created below.
        mLayoutManager = new GridLayoutManager(this, 2);
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int itemType = mAdapter.getItemViewType(position);
                if (itemType == mAdapter.VIEW_TYPE_ITEM) {
                    return 1;
                }
                //头部和标题占满两列
                return 2;
            }
        });
        mContentList.setLayoutManager(mLayoutManager);
        mContentList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, int itemPosition, @NonNull RecyclerView parent) {
                super.getItemOffsets(outRect, itemPosition, parent);
                // Pixel offsets of 30 on the left and 10 below every row, the header and titles
                // included.
                outRect.left = 30;
                outRect.bottom = 10;
            }
        });
        mAdapter = new PbStrategySelectAdapter();
        mContentList.setAdapter(mAdapter);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    class PbStrategyViewHolder extends RecyclerView.ViewHolder {
        public PbStrategyViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    class PbStrategySelectAdapter extends RecyclerView.Adapter implements View.OnClickListener {
        /**
         * View type ids; getSpanSize compares against VIEW_TYPE_ITEM, so only strategy rows take a
         * single column.
         */
        int VIEW_TYPE_HEAD = 0;
        int VIEW_TYPE_TITLE = 1;
        int VIEW_TYPE_ITEM = 2;

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            PbStrategyViewHolder holder;
            // Only the header wires its two buttons and only strategy rows get a click listener;
            // title rows get none.
            if (viewType == VIEW_TYPE_HEAD) {
                holder = new PbStrategyViewHolder(getView(R.layout.pb_strategy_select_list_head));
                holder.itemView.findViewById(R.id.pb_custom_buy).setOnClickListener(this);
                holder.itemView.findViewById(R.id.pb_custom_sell).setOnClickListener(this);
            } else if (viewType == VIEW_TYPE_ITEM) {
                holder = new PbStrategyViewHolder(getView(R.layout.pb_strategy_select_list_item));
                holder.itemView.setOnClickListener(this);
            } else {
                holder = new PbStrategyViewHolder(getView(R.layout.pb_strategy_select_list_title));
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // A title sits at position p because mDatas.get(p - 1) is null, so it reads the group
            // name from mDatas.get(p), the first strategy after the marker. With data [null, A,
            // B], position 1 is the title showing A's group, and positions 2 and 3 show A and B.
            if (getItemViewType(position) == VIEW_TYPE_TITLE) {
                PbStrategyBean bean = mDatas.get(position);
                TextView title = (TextView) holder.itemView;
                title.setText(bean.groupName);
            } else if (getItemViewType(position) == VIEW_TYPE_ITEM) {
                PbStrategyBean bean = mDatas.get(position - 1);
                // The bean is stored as the tag so onClick can recover it.
                holder.itemView.setTag(bean);
                TextView title = (TextView) holder.itemView;
                title.setText(bean.strategyName);

                // Colors follow keywords in the group name, tested in the same order as on the
                // description page.
                if (bean.groupName.contains("牛市")) {
                    title.setBackgroundColor(getColorById("c_4_9"));
                    title.setTextColor(getColorById("c_1_2"));
                } else if (bean.groupName.contains("熊市")) {
                    title.setBackgroundColor(getColorById("c_4_10"));
                    title.setTextColor(getColorById("c_1_3"));
                } else if (bean.groupName.contains("波动率")) {
                    title.setBackgroundColor(getColorById("c_5_7"));
                    title.setTextColor(getColorById("c_1_1"));
                }
            }
        }

        @Override
        public int getItemCount() {
            // One extra row for the header.
            return mDatas.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return VIEW_TYPE_HEAD;
            }
            if (mDatas.get(position - 1) == null) {
                return VIEW_TYPE_TITLE;
            }
            return VIEW_TYPE_ITEM;
        }

        private View getView(int id) {
            return View.inflate(PbStrategyOptionSelectActivity.this, id, null);
        }

        /**
         * Header buttons are matched by id first; any other clicked view is handled only if its
         * tag is a PbStrategyBean.
         */
        @Override
        public void onClick(View v) {
            //自定义买入
            if (v.getId() == R.id.pb_custom_buy) {
                // The result code is set without data; the launched page receives the intent built
                // by getData.
                Intent data = getData();
                PbUICommand uiCommand = new PbUICommand(802207, PbStrategyOptionSelectActivity.this,
                        data, true);
                //设置要进入的策略结果页的ResultCode
                setResult(REQUEST_CODE_CUSTOM_BUY);
                //执行跳转
                PbUIManager.getInstance().execUICommand(uiCommand);
                //自定义卖出
            } else if (v.getId() == R.id.pb_custom_sell) {
                Intent data = getData();
                PbUICommand uiCommand = new PbUICommand(802207, PbStrategyOptionSelectActivity.this,
                        data, true);
                //设置要进入的策略结果页的ResultCode
                setResult(REQUEST_CODE_CUSTOM_SELL);
                //执行跳转
                PbUIManager.getInstance().execUICommand(uiCommand);
                //系统策略
            } else if (null != v.getTag()) {
                // Returns the chosen bean as a Serializable extra under "bean" and closes the
                // picker.
                if (v.getTag() instanceof PbStrategyBean) {
                    Intent data = new Intent();
                    data.putExtra("bean", ((PbStrategyBean) v.getTag()));
                    setResult(REQUEST_CODE_SELECT_STRATEGY, data);
                    finish();
                }
            }
        }
    }

    /**
     * Intent for the custom pages: PageType "5", plus bdIndex copied from the launching intent (0
     * if absent).
     */
    private Intent getData() {
        Intent data = new Intent();
        data.putExtra("PageType", "5");
        data.putExtra("bdIndex", getIntent().getIntExtra("bdIndex", 0));
        return data;
    }

    private int getColorById(String id)
    {
        return PbThemeManager.getInstance().getColorById(id);
    }
}
