/*
 * Lists the indicators that are not yet selected, in one flat list: a main header row at 0, the
 * unselected main indicators, a sub header row, then the unselected sub indicators. Tapping a
 * row's add icon moves that bean out of the unselected main or sub list, into the matching
 * selected list, and off the screen. The whole selected list is then saved through PbIndexManager.
 * The adapter tracks the sub header's position in subSepIndex and uses it both to tell which group
 * a row belongs to and to turn a row position back into an index in mainUnSelectedList or
 * subUnSelectedList. The four lists fetched from PbIndexManager are changed in place by the
 * adapter's remove method.
 */
package com.galrero.pbmobile.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galrero.pbmobile.PbBaseActivity;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.render.index.indexgraph.PbIndexBean;
import com.galrero.pbmobile.customui.render.index.indexgraph.PbIndexManager;
import com.galrero.uimanager.data.theme.PbThemeManager;

import java.util.ArrayList;

/**
 * 添加指标界面
 * */
public class PbIndicatorAddActivity extends PbBaseActivity implements View.OnClickListener {
    private ImageView mIvBack;
    private TextView mTvTitle;
    private ListView mIndicatorAddListView;

    private IndicatorAddAdapter mAddAdapter;

    /**
     * The selected lists grow as beans are added and are passed whole to PbIndexManager after each
     * add.
     */
    private ArrayList<PbIndexBean> mainSelectedList;
    private ArrayList<PbIndexBean> subSelectedList;
    private ArrayList<PbIndexBean> mainUnSelectedList;
    private ArrayList<PbIndexBean> subUnSelectedList;
    private ArrayList<PbIndexBean> mAllUnSelectedList;


    @Override
    public void onPreCreated() {
        super.onPreCreated();
        setContentView(R.layout.pb_indicator_add_activity);
        initView();
        initIndicatorAddList();
        initViewColors();
    }

    private void initView() {

        mIvBack = (ImageView) findViewById(R.id.img_public_head_left_back);
        mIvBack.setVisibility(View.VISIBLE);
        mIvBack.setOnClickListener(this);
        mTvTitle = (TextView) findViewById(R.id.tv_public_head_middle_name);
        mTvTitle.setVisibility(View.VISIBLE);
        mTvTitle.setText(getResources().getText(R.string.IDS_Indicator_Add));
    }

    private void initViewColors() {
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(PbIndicatorAddActivity.this, R.id.rlayout_indicator_add, "c_4_2");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(PbIndicatorAddActivity.this, R.id.ind_indicator_add_head, "c_2_1");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(PbIndicatorAddActivity.this, R.id.tv_public_head_middle_name, "c_1_4");
    }

    private void initIndicatorAddList() {
        mainSelectedList = PbIndexManager.getInstance().getSelectedMainIndex();
        subSelectedList = PbIndexManager.getInstance().getSelectedSubIndex();
        mainUnSelectedList = PbIndexManager.getInstance().getUnSelectedMainIndexs();
        subUnSelectedList = PbIndexManager.getInstance().getUnSelectedSubIndexs();
        mAllUnSelectedList = new ArrayList<PbIndexBean>();

        // Header rows are plain PbIndexBean objects with type -1 and their title text stored as
        // the index id; getView styles type -1 as a header and hides its add icon.
        PbIndexBean indicatorTitle = new PbIndexBean();
        indicatorTitle.setType(-1);
        indicatorTitle.setIndexId(getResources().getString(R.string.IDS_Indicator_Main));
        mAllUnSelectedList.add(indicatorTitle);
        mAllUnSelectedList.addAll(mainUnSelectedList);
        indicatorTitle = new PbIndexBean();
        indicatorTitle.setType(-1);
        indicatorTitle.setIndexId(getResources().getString(R.string.IDS_Indicator_Sub));
        mAllUnSelectedList.add(indicatorTitle);
        mAllUnSelectedList.addAll(subUnSelectedList);
        // The third argument is the sub header's position: with 3 unselected main indicators the
        // main header is at 0, the main rows are at 1 to 3 and the sub header is at 4.
        mAddAdapter = new IndicatorAddAdapter(this, mAllUnSelectedList, mainUnSelectedList.size() + 1);
        mIndicatorAddListView = (ListView) findViewById(R.id.lv_indicator_add);
        mIndicatorAddListView.setAdapter(mAddAdapter);

    }

    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.img_public_head_left_back) {
            finish();
        }
    }

    class IndicatorAddAdapter extends BaseAdapter {
        private Context context = null;
        private ArrayList<PbIndexBean> list = null;
        private int subSepIndex;
        /**
         * The main header always sits at position 0.
         */
        private final int mainSepIndex = 0;

        IndicatorAddAdapter(Context context, ArrayList<PbIndexBean> list, int subSepIndex) {
            this.context = context;
            this.list = list;
            this.subSepIndex = subSepIndex;
        }

        @Override
        public int getCount()
        {
            return (list == null) ? 0 : list.size();
        }

        @Override
        public PbIndexBean getItem(int position)
        {
            return (list == null) ? null : list.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        /**
         * Moves the bean at position from its unselected list into the matching selected list,
         * then drops it from the flat list. For a main row the unselected index is position - 1,
         * which skips the main header. For a sub row it is position - subSepIndex - 1, e.g.
         * subSepIndex 4 and position 6 give index 1. The bean is read with getItem before
         * list.remove so it is still in place. The group and bean are looked up through
         * mAddAdapter, the activity's single instance of this adapter. A header row (type -1)
         * changes no unselected or selected list.
         */
        public void remove(int position)
        {
            if (list != null && position < list.size())
            {
                int type = mAddAdapter.getIndicatorType(position);

                if (type == 0) {
                    mainUnSelectedList.remove(position - 1);
                    mainSelectedList.add(mAddAdapter.getItem(position));
                }else if (1 == type) {
                    subUnSelectedList.remove(position - subSepIndex - 1);
                    subSelectedList.add(mAddAdapter.getItem(position));
                }
                list.remove(position);
                notifyDataSetChanged();
            }
        }

        /**
         * Returns 0 for rows strictly between the main header and subSepIndex, 1 for rows after
         * subSepIndex up to getCount() - 1, and -1 for both header rows and out-of-range
         * positions. With subSepIndex 4 and 7 rows, 1 to 3 give 0, 5 to 6 give 1, and 0 and 4 give
         * -1.
         */
        public int getIndicatorType(int position)
        {
            if (position > 0 && position < mAddAdapter.subSepIndex) {
                return 0;
            }
            else if (position > mAddAdapter.subSepIndex && position < mAddAdapter.getCount()) {
                return 1;
            }

            return -1;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            final PbIndexBean bean = getItem(position);

            ViewHolder holder;
            if (convertView == null)
            {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.pb_indicator_add_item, null);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_indicator_name);
                holder.iv_add = (ImageView) convertView.findViewById(R.id.btn_indicator_add);
                holder.line = convertView.findViewById(R.id.line);
                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder) convertView.getTag();
            }

            String indicatorName = PbIndexBean.getIndexNameByIndexId(bean);
            holder.tv_name.setText(indicatorName);
            if (-1 == bean.getType())
            {
                convertView.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_2"));
                holder.tv_name.setTextColor(PbThemeManager.getInstance().getColorById("c_1_7"));
                holder.iv_add.setVisibility(View.GONE);
            }
            else
            {
                convertView.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_15"));
                holder.tv_name.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
                holder.iv_add.setVisibility(View.VISIBLE);
            }
            // A new listener is bound on every getView call, so a recycled row always carries its
            // current position.
            holder.iv_add.setOnClickListener(new OnIndicatorAddListener(position, holder));
            holder.line.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_14"));
            return convertView;
        }

        class OnIndicatorAddListener implements View.OnClickListener
        {
            private int mPosition;
            private ViewHolder mViewHolder;

            public OnIndicatorAddListener(int position, ViewHolder viewholder)
            {
                mPosition = position;
                mViewHolder = viewholder;
            }

            @Override
            public void onClick(View view)
            {
                // Only a click on this holder's add icon acts.
                if(view == mViewHolder.iv_add)
                {
                    if (list != null )
                    {
                        int size = list.size();
                        if (mPosition < size)
                        {
                            int type = mAddAdapter.getIndicatorType(mPosition);
                            if (type == 0) {
                                mAddAdapter.remove(mPosition);
                                // Removing a main row moves the sub header up by one, so
                                // subSepIndex is lowered after remove, which needs the old value
                                // to classify the row and compute the sub index; e.g. removing row
                                // 2 with subSepIndex 4 leaves the sub header at 3.
                                subSepIndex--;
                                // The full selected main list is saved after each add, using the
                                // application context.
                                PbIndexManager.getInstance().updateMainIndicatorSelected(getApplicationContext(), mainSelectedList);
                            }else if (1 == type) {
                                mAddAdapter.remove(mPosition);
                                // No separator change is needed here because sub rows come after
                                // the sub header.
                                PbIndexManager.getInstance().updateSubIndicatorSelected(getApplicationContext(), subSelectedList);
                            }
                        }
                    }
                }
            }
        }

        class ViewHolder
        {
            TextView tv_name;
            ImageView iv_add;
            View line;
        }
    }
}
