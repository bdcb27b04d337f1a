/*
 * Base adapter for grids whose items can be reordered or moved into another grid, backed by a list
 * that is never left empty. When the list runs empty, a reflectively built placeholder is inserted
 * and flagged, and it is taken out again before the next real item is added. Removal takes two
 * steps: setRemove marks a position and remove deletes it later. This lets processClickItem copy
 * an item into a hidden target adapter, run the fly animation, and drop the source item only when
 * the animation ends. Subclasses supply the item views through getView2.
 */
package com.galrero.pbmobile.customui.draggridview.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.google.gson.internal.$Gson$Types;
import com.galrero.commutils.fileutils.PbLog;
import com.galrero.pbmobile.customui.draggridview.PbDragHelper;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;

/**
 * 拖动GridView的基类
 */
public abstract class PbOtherBaseAdapter<T> extends BaseAdapter {

    private static final String TAG = "PbDragBaseAdapter";
    protected Context context;
    protected boolean isItemShow = false;// 用于控制拖动到结尾时,放下Item后的动画展示
    protected boolean isChanged = false;
    protected boolean isVisible = true;
    /**
     * Replaced as a whole by setData, and it may hold the placeholder item, as tracked by
     * mListEmpty.
     */
    public ArrayList<T> channelList;
    protected int holdPosition;//Item跟随手指的 位置
    /**
     * -1 means nothing is marked; remove sets it back to -1 after deleting.
     */
    public int remove_position = -1;// 即将被移除的Item的位置
    /**
     * True while the only list entry is the placeholder from createModel.
     */
    protected boolean mListEmpty = false;
    protected boolean isUser = false;
    protected boolean draggable = true;

    public boolean isDraggable() {
        return draggable;
    }

    public void setDraggable(boolean isDraggable) {
        this.draggable = isDraggable;
    }

    public PbOtherBaseAdapter(Context context) {
        this(context, null, false);
    }

    public PbOtherBaseAdapter(Context context, ArrayList<T> channelList) {
        this(context, channelList, false);
    }

    public PbOtherBaseAdapter(Context context, boolean simplifyControl) {
        this(context, null, simplifyControl);
    }

    /**
     * @param channelList 数据源
     * @param isUser      是否为我的频道GridView对应的Adapter
     */
    public PbOtherBaseAdapter(Context context, ArrayList<T> channelList,
                             boolean isUser) {
        this.context = context;
        this.isUser = isUser;
        // The user's own grid starts non-draggable, and every other grid starts draggable.
        this.draggable = !isUser;
        setData(channelList);
    }

    public void setData(ArrayList<T> channelList) {
        // A null list becomes a new empty list, which then receives the placeholder.
        this.channelList = (null == channelList) ? new ArrayList<T>() : channelList;
        handleEmptyChannel(false);
    }

    @Override
    public int getCount() {
        return (null == channelList) ? 0 : channelList.size();
    }

    @Override
    public T getItem(int position) {

        if (null == channelList || channelList.size() == 0) {
            return null;
        }
        // A position outside a non-empty list throws from ArrayList.get.
        return channelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getView2(position, convertView, parent);
    }

    protected abstract View getView2(int position, View convertView, ViewGroup parent);

    //添加一个元素
    public void addItem(T item) {
        // The placeholder is dropped before the duplicate check, so adding to a placeholder-only
        // list always clears it first; an item already present by equals is ignored.
        handleEmptyChannel(true);
        if (channelList.contains(item)) {
            return;
        }
        channelList.add(item);
        notifyDataSetChanged();
    }

    /**
     * 在拖拽过程中，进行移动的需要相应的交互实现
     * ### 需要注意，此处的position,是从0开始的
     */
    public void exchange(int startPosition, int endPosition) {

        Log.d(TAG, "exchange startPostion=" + startPosition
                + ";endPosition=" + endPosition);
        holdPosition = endPosition;
        Object item = getItem(startPosition);

        // Inserting before removing keeps the indexes valid. For [A,B,C,D], moving 1 to 3 adds B
        // at 4, giving [A,B,C,D,B], then removes index 1, giving [A,C,D,B]. Moving 3 to 1 adds D
        // at 1, giving [A,D,B,C,D], then removes index 4, giving [A,D,B,C]. endPosition must be
        // less than the list size.
        if (startPosition < endPosition) {//从前往后拖，后边元素向上移动
            channelList.add(endPosition + 1, (T) item);
            channelList.remove(startPosition);//下面上移
        } else {//从后往前拖，后边元素向下移动
            channelList.add(endPosition, (T) item);
            channelList.remove(startPosition + 1);
        }
        isChanged = true;

        Log.d(TAG, "exchange isChange =");

        notifyDataSetChanged();
    }

    //设置删除Item
    public void setRemove(int position) {
        remove_position = position;
        notifyDataSetChanged();
    }

    //删除某个元素
    public void remove() {
        // The guards turn an unset or stale mark into a no-op; after deleting, the mark is cleared
        // so a repeated call removes nothing, and a list left empty gets its placeholder.
        if (remove_position < 0) {
            return;
        }
        if (channelList.size() == 0) {
            return;
        }
        if (remove_position >= channelList.size()) {
            return;
        }
        channelList.remove(remove_position);
        remove_position = -1;
        handleEmptyChannel(false);
        notifyDataSetChanged();
    }

    public boolean isVisible() {
        return isVisible;
    }

    //控制Item的显示或者交互时的隐藏
    public void setVisible(boolean visible) {
        isVisible = visible;
    }

    public void setShowDropItem(boolean show) {
        isItemShow = show;
    }

    //处理空数据 新增空占位，删除空占位
    protected void handleEmptyChannel(boolean isAdd) {
        // The placeholder is always at index 0, because it is only ever inserted into an empty
        // list.
        if (isAdd) {
            if (mListEmpty && !channelList.isEmpty()) {
                channelList.remove(0);
                mListEmpty = false;
            }

        } else {
            if (channelList.isEmpty()) {
                //删除占位项，如果没有占位，并且list为空，添加占位必须在remove之后
                T model = createModel();
                channelList.add(model);
                mListEmpty = true;
            }
        }
    }

    private T createModel() {
        T t = null;
        try {

            // The element class is read from the subclass's generic superclass, so this works only
            // for a class that directly extends this adapter with a concrete type argument and an
            // accessible no-argument constructor. Otherwise the exception is printed and null
            // becomes the placeholder.
            ParameterizedType type = ((ParameterizedType) getClass().getGenericSuperclass());
            Class<T> tClass =  (Class<T>) $Gson$Types.getRawType(type.getActualTypeArguments()[0]); //获取泛型的Class对象
            t = tClass.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

    /**
     * @param position     当前view的位置
     * @param targetGridView 插入的目标gridview
     */
    public void processClickItem(final Activity context, final AdapterView<?> parent, final View view, final int position, final AdapterView targetGridView) {
        // A placeholder-only list has nothing real to move.
        if (mListEmpty) {
            return;
        }
        final PbOtherBaseAdapter currentAdapter = (PbOtherBaseAdapter) parent.getAdapter();//移出
        final PbOtherBaseAdapter targetAdapter = (PbOtherBaseAdapter) targetGridView.getAdapter();

        final ImageView moveImageView = PbDragHelper.getInstance().createImgFromShot(context, view);

        if (moveImageView == null) {
            return;
        }
        // The item is read from the source adapter, which keeps it in its list until the animation
        // ends.
        final T item = (T) ((PbOtherBaseAdapter) parent.getAdapter()).getItem(position);
        //隐藏目标项
        targetAdapter.setVisible(false);
        //将要添加的数据更新，在setVisibility(false)后，被拖拽的那个View就隐藏了，直到添加动画开始才显示
        targetAdapter.addItem(item);

        // The target is hidden and already holds the new item before the animation starts 50 ms
        // later. The source entry is removed only when the animation ends. If MoveAnim throws, the
        // error is logged, the target is shown again and the source entry is removed at once.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                try {
                    // Handler() is bound to the calling thread's looper, so this method must be
                    // called on a looper thread such as the UI thread. setRemove runs right after
                    // the animation starts, well before its end handler calls remove, so the mark
                    // is in place when the deletion happens.
                    PbDragHelper.getInstance().MoveAnim(context, moveImageView, view,targetGridView, currentAdapter, targetAdapter);
                    //设置移除的那个标志位赋值
                    currentAdapter.setRemove(position);

                }catch (Exception e){
                    PbLog.d(TAG,e.getLocalizedMessage());
                    targetAdapter.setVisible(true);
                    targetAdapter.notifyDataSetChanged();
                    // The mark is set again here because MoveAnim can throw before the setRemove
                    // call in the try block is reached.
                    currentAdapter.setRemove(position);
                    currentAdapter.remove();
                }
            }
        }, 50L);

    }
}
