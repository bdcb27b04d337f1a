/*
 * Backs the main company list, showing each entry's name and a letter header only on the first row
 * of each initial's group. Sections are the char codes of first letters rather than indexes, and
 * getSections returns an empty array. Both lookups assume the list is sorted so each initial's
 * rows are contiguous. Taps on the name view go to the OnItemClickListener set by the activity.
 */
package com.galrero.pbmobile.jgchoose;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.galrero.pbkit.pbjg.PbJgManager;
import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.theme.PbThemeManager;

import java.util.List;

public class PbJgChooseAdapter extends BaseAdapter implements SectionIndexer {
    private Context context;
    private List<PbJgChooseEntity> list;
    private LayoutInflater inflater;
    /**
     * Read once in the constructor, so the highlighted row reflects the ID saved when this adapter
     * was created.
     */
    private String chosenJgId;

    private final ShapeDrawable mBackgroundRectShape;

    public PbJgChooseAdapter(Context context, List<PbJgChooseEntity> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(this.context);
        // One shape is created and reused as the background of every letter header.
        mBackgroundRectShape = PbThemeManager.getInstance().createBackgroundRectShape(2, "c_22_3", "c_22_5");
        chosenJgId = PbJgManager.getInstance().getChosenJGID();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.pb_jg_choose_item, null);
            holder = new ViewHolder();
            holder.letter = (TextView) convertView.findViewById(R.id.tv_letter);
            holder.name = (TextView) convertView.findViewById(R.id.tv_jg_name);
            holder.divider = convertView.findViewById(R.id.divider);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final PbJgChooseEntity entity = list.get(position);
        holder.name.setText(entity.getName());

        // For rows with initials A, A, B, row 1's section 'A' maps back to position 0, so its
        // header is hidden. Row 2's 'B' maps to 2, so it shows "B".
        int section = getSectionForPosition(position);
        //如果当前位置等于该分类首字母的Char的位置，则认为是第一个出现字母，那么就给该姓名的首字母赋值，并设置字母控件可见
        if (position == getPositionForSection(section)) {
            holder.letter.setVisibility(View.VISIBLE);
            holder.letter.setText(entity.getFirstLetter());
            holder.letter.setBackground(mBackgroundRectShape);
            holder.divider.setVisibility(View.GONE);
        } else {
            //字母隐藏
            holder.letter.setVisibility(View.GONE);
            holder.divider.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(chosenJgId) && chosenJgId.equals(entity.getJgid())) {
            holder.name.setTextColor(PbThemeManager.getInstance().getColorById("c_21_6"));
        } else {
            holder.name.setTextColor(PbThemeManager.getInstance().getColorById("c_21_1"));
        }
        // The listener sits on the name view, not the whole row, and is re-created on each bind so
        // it captures this row's position and entity.
        holder.name.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(position, entity);
                }
            }
        });

        return convertView;
    }

    class ViewHolder {
        TextView letter;
        TextView name;
        View divider;
    }


    /**
     * 传入字母的Char型返回该首字母第一次出现的位置
     */
    @Override
    public int getPositionForSection(int section) {
        for (int i = 0; i < list.size(); i++) {
            // A linear scan comparing the initial's char with the section code. It returns the
            // first match, or -1 when no entry has that initial.
            if (list.get(i).getFirstLetter().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Object[] getSections() {
        return new Object[0];
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns a char code, for example 66 for an entry in the "B" group, matching what
        // getPositionForSection expects.
        return list.get(position).getFirstLetter().charAt(0);
    }

    /**
     * 点击事件监听回调接口
     */
    interface OnItemClickListener {
        void onItemClick(int position, PbJgChooseEntity entity);
    }

    /**
     * Stays null until the activity sets it, and taps are ignored while it is null.
     */
    private OnItemClickListener mItemClickListener;
    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

}
