/*
 * Lets the user pick which list columns are shown and in what order, using two grids: shown
 * columns on top, where items can be dragged, and hidden columns below. The constructor fills the
 * lists from shared preferences. A bundle carrying a code may then replace them with per-code data
 * from native calls. In edit state, tapping or deleting an item adds it to the other adapter and
 * waits 50 ms. A bitmap copy then flies to the other grid's last visible cell, and the source item
 * is removed when the animation ends. ExitView writes the result to one of the two stores, and a
 * "restoreDefault" message reloads the native data.
 */
package com.syvitix.View;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.Control.IRegWebInterface;
import com.syvitix.draggridview.adapter.DragAdapter;
import com.syvitix.draggridview.adapter.OtherAdapter;
import com.syvitix.draggridview.view.DragGrid;
import com.syvitix.draggridview.view.OtherGridView;
import com.syvitix.hq.tdxGlobalFuncs.NativeFunc;
import com.syvitix.tdxUtil.tdxLogOut;
import com.syvitix.tdxUtil.tdxSharedReferences;
import com.syvitix.tdxhq.R;
import com.syvitix.zxgListView.ZxgV2ColInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UIZXListFieldEditViewNew extends UIViewBase implements AdapterView.OnItemClickListener, IRegWebInterface {

    /**
     * Set true when the fly animation starts and false when it ends. The click handler and both
     * delete handlers return at once while it is set, so a second move cannot start during the
     * animation.
     */
    boolean isMove = false;//是否正在移动动画
    private DragGrid mSelectedGv;
    private OtherGridView mUnSelectedGv;
    private DragAdapter mSelectedAdapter;
    private OtherAdapter mUnSelectedAdapter;
    private TextView tv_save;
    private List<ZxgV2ColInfo> mSelectedList;
    private List<ZxgV2ColInfo> mUnSelectedList;
    /**
     * Filled only by the per-code load, with column ids 6, 12 and 14 whatever their show flag.
     * These columns appear in neither grid, and saveBreedColInfo writes them first.
     */
    private List<ZxgV2ColInfo> tempDataList; // 固定显示、不参与编辑的列
    /**
     * Filled only by the shared-preference load. It is kept out of both grids, and saveColInfo
     * appends it last with its own show flag.
     */
    private ZxgV2ColInfo setColInfo; // “列表设置”列，不参与编辑
    private Context mContext;
    private int mBackColor;//背景色
    private int mTitelColor;//标题颜色
    private int mSubTitelColor;//副标题颜色
    private int mEditTextColor;//编辑颜色
    private int mTextColor;//文字颜色
    private int mDivideColor;//分割线颜色

    private float titleFont;
    private float subTitleFont;
    private float editTextFont;
    private float textFont;

    /**
     * Set true when a scheduled move runs, or at save time when the shown adapter reports an
     * exchange. Both save methods return without writing while it is false.
     */
    private boolean mbChanged = false;

    private tdxSharedReferences mSharedPref; // SharePreferences 存储设置

    /**
     * Key for the native per-code store, set only in setBundleData. When it is null or empty, the
     * per-code loadColInfo returns at once, including on restoreDefault.
     */
    private String code;
    private int setCode;
    private boolean saveFlag = false; // 是否保存按品种存储，否：保存到 SharePreferences
    /**
     * Lowest number of shown columns a removal may leave. A bundle with a code overrides it, and
     * Bundle.getInt yields 0 when the key is absent, which lifts the limit.
     */
    private int leastNum = 4;

    /**
     * The lists are created before loadColInfo fills them. Colors and fonts are read here because
     * InitView applies them. The restoreDefault subscription made here is dropped again in
     * ExitView.
     */
    public UIZXListFieldEditViewNew(Context context) {
        super(context);
        mContext = context;
        mSelectedList = new ArrayList<>();
        mUnSelectedList = new ArrayList<>();
        tempDataList = new ArrayList<>();
        mSharedPref = new tdxSharedReferences(mContext);
        // Runs first, so the per-code load in setBundleData can replace these lists.
        loadColInfo();
        initColor();
        LoadXtFontAndEdgeSet();
        // 注册“恢复默认设置”消息
        tdxAppFuncs.getInstance().RegisterSubscribeObj(this, "restoreDefault", "");
    }

    /**
     * Reads the six theme colors from the "DragGridView" section of the color set.
     */
    private void initColor() {
        // 设置主题色
        mBackColor = tdxColorSetV2.getInstance().GetTdxColorSet("DragGridView", "BackColor");
        mTitelColor = tdxColorSetV2.getInstance().GetTdxColorSet("DragGridView", "TitelColor");
        mSubTitelColor = tdxColorSetV2.getInstance().GetTdxColorSet("DragGridView", "SubTitelColor");
        mEditTextColor = tdxColorSetV2.getInstance().GetTdxColorSet("DragGridView", "EditTextColor");
        mTextColor = tdxColorSetV2.getInstance().GetTdxColorSet("DragGridView", "TextColor");
        mDivideColor = tdxColorSetV2.getInstance().GetTdxColorSet("DragGridView", "DivideColor");
    }

    /**
     * 加载字体
     */
    private void LoadXtFontAndEdgeSet() {
        // 设置字体信息
        titleFont = tdxAppFuncs.getInstance().GetFontSize1080_JZ(
                tdxSizeSetV2.getInstance().GetTdxFontInfo("DragGridView", "TitleFont"));
        // Each font size comes from the "DragGridView" section and is scaled by
        // GetFontSize1080_JZ.
        subTitleFont = tdxAppFuncs.getInstance().GetFontSize1080_JZ(
                tdxSizeSetV2.getInstance().GetTdxFontInfo("DragGridView", "SubTitleFont"));
        editTextFont = tdxAppFuncs.getInstance().GetFontSize1080_JZ(
                tdxSizeSetV2.getInstance().GetTdxFontInfo("DragGridView", "EditTextFont"));
        textFont = tdxAppFuncs.getInstance().GetFontSize1080_JZ(
                tdxSizeSetV2.getInstance().GetTdxFontInfo("DragGridView", "TextFont"));
    }

    @Override
    public void setBundleData(Bundle data) {
        super.setBundleData(data);
        // Only a non-empty code switches to per-code mode. A null bundle, or one without a code,
        // leaves the shared-preference data and saveFlag false.
        if (data != null && !TextUtils.isEmpty(data.getString("code"))) {
            // 每个品种存储列表字段信息
            code = data.getString("code");
            setCode = data.getInt("setCode");
            leastNum = data.getInt("leastNum");
            // This replaces the lists only when native data comes back. Otherwise the
            // shared-preference lists stay.
            loadColInfo(code, setCode);
            // A bundle with a code (a breed's columns) saves per code on exit; one without (the
            // frame's item) keeps the shared-preference setting.
            saveFlag = true;
        }
    }

    @Override
    public View InitView(Handler handler, Context context) {
        // Inflating with a null parent returns the layout unattached, and SetShowView takes it at
        // the end.
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.zxg_colinfo_setting, null);
        layout.setBackgroundColor(mBackColor);
        layout.findViewById(R.id.seperate_line).setBackgroundColor(mDivideColor);
        TextView tv = layout.findViewById(R.id.my_category_text);
        tv.setTextSize(titleFont);
        tv.setTextColor(mTitelColor);

        tv = layout.findViewById(R.id.my_category_subtext);
        tv.setTextSize(subTitleFont);
        tv.setTextColor(mSubTitelColor);

        tv = layout.findViewById(R.id.more_category_text);
        tv.setTextSize(titleFont);
        tv.setTextColor(mTitelColor);

        // The transparent selectors hide the grids' default press highlight.
        mSelectedGv = layout.findViewById(R.id.userGridView);
        mSelectedGv.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mUnSelectedGv = layout.findViewById(R.id.otherGridView);
        mUnSelectedGv.setSelector(new ColorDrawable(Color.TRANSPARENT));
        //设置适配器
        mSelectedAdapter = new DragAdapter(context, mSelectedList, mSelectedGv);
        mUnSelectedAdapter = new OtherAdapter(context, mUnSelectedList);
        mSelectedGv.setAdapter(mSelectedAdapter);
        mUnSelectedGv.setAdapter(mUnSelectedAdapter);
        tv_save = layout.findViewById(R.id.tv_save);
        tv_save.setTextColor(mEditTextColor);
        tv_save.setTextSize(editTextFont);
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles edit mode. The label switches between "编辑" and "完成", and the delete
                // icons of both adapters follow the state. Both adapters are then notified so the
                // icons redraw.
                if (mSelectedGv.isEditState()) {
                    mSelectedGv.setEditState(false);
                    mSelectedAdapter.hideDeleteIcon(true);
                    mSelectedAdapter.showDeleteIcon(false);
                    mUnSelectedAdapter.showDeleteIcon(false);
                    tv_save.setText("编辑");
                } else {
                    mSelectedGv.setEditState(true);
                    mSelectedAdapter.hideDeleteIcon(false);
                    mSelectedAdapter.showDeleteIcon(true);
                    mUnSelectedAdapter.showDeleteIcon(true);
                    tv_save.setText("完成");
                }
                mSelectedAdapter.notifyDataSetChanged();
                mUnSelectedAdapter.notifyDataSetChanged();
            }
        });

        //设置GridView的点击监听
        mSelectedGv.setOnItemClickListener(this);
        mUnSelectedGv.setOnItemClickListener(this);
        // 这里是删除item实现
        // 删除操作
        mSelectedAdapter.setOnDelecteItemListener(new DragAdapter.OnDelecteItemListener() {
            @Override
            public void onDelete(final int position, View itemView, final ViewGroup viewGroup) {
                // Removes a shown column by moving it to the hidden grid.
                if (isMove) {
                    return;
                }
                if (position >= 0) {
                    tdxLogOut.i("tdx", "devuser ZXList onDelete size: " + mSelectedAdapter.getChannnelLst().size());
                    // The same minimum rule as onItemClick. With leastNum 4 and four items shown,
                    // the removal is refused with a toast; with five shown, it proceeds and leaves
                    // four.
                    if(mSelectedAdapter.getChannnelLst().size() <= leastNum){
                        Toast.makeText(mContext, "最少保留" + leastNum + "个", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    //计算位移的动画
                    View view = mSelectedGv.getChildAt(position);
                    // The snapshot of the tapped cell is what flies, because the real cell is
                    // removed from its grid.
                    final ImageView moveImageView = getView(view);
                    if (moveImageView != null) {
                        TextView newTextView = (TextView) view.findViewById(R.id.text_item);
                        final int[] startLocation = new int[2];
                        newTextView.getLocationInWindow(startLocation);
                        final ZxgV2ColInfo channel = mSelectedAdapter.getItem(position);//获取点击的频道内容
                        // The hidden grid is made invisible before the item is appended, so the
                        // new cell stays unseen until MoveAnim's end calls setVisible(true).
                        mUnSelectedAdapter.setVisible(false);
                        //添加到最后一个
                        mSelectedAdapter.setIsDeleteing(true);
                        mUnSelectedAdapter.addItem(channel);
                        // The 50 ms delay gives the hidden grid time to lay out the appended item.
                        // Its last visible child then supplies the end point of the flight.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    int[] endLocation = new int[2];
                                    //获取终点的坐标
                                    mUnSelectedGv.getChildAt(mUnSelectedGv.getLastVisiblePosition()).getLocationInWindow(endLocation);
                                    // setRemove only marks the position. The item leaves the list
                                    // when remove() is called at the end of the animation.
                                    mSelectedAdapter.setRemove(position);
                                    MoveAnim(moveImageView, startLocation, endLocation, channel, mSelectedGv);
                                    mbChanged = true;
                                } catch (Exception e) {
                                }
                            }
                        }, 50L);
                    }
                }

            }
        });

        // Starting a drag puts the screen in the same look as edit mode: the label reads "完成" and
        // the lower grid shows its icons.
        mSelectedAdapter.setOnStartDragingListener(new DragAdapter.OnStartDragingListener() {
            @Override
            public void onStartDraging() {
                tv_save.setText("完成");
                mUnSelectedAdapter.showDeleteIcon(true);
                mUnSelectedAdapter.notifyDataSetChanged();
            }
        });

        // 添加操作
        mUnSelectedAdapter.setOnDelecteItemListener(new OtherAdapter.OnDelecteItemListener() {
            @Override
            public void onDelete(final int position, final ViewGroup viewGroup) {
                if (isMove) {
                    return;
                }
                if (position >= 0) {
                    //计算位移的动画
                    View view = viewGroup.getChildAt(position);
                    final ImageView moveImageView = getView(view);
                    if (moveImageView != null) {
                        TextView newTextView = (TextView) view.findViewById(R.id.text_item);
                        final int[] startLocation = new int[2];
                        newTextView.getLocationInWindow(startLocation);
                        // The item is read through viewGroup's own adapter, so viewGroup has to be
                        // the OtherGridView.
                        final ZxgV2ColInfo channel = ((OtherAdapter) (((OtherGridView) viewGroup).getAdapter())).getItem(position);//获取点击的频道内容
                        // Mirror of the removal path: the shown grid is hidden until the flight
                        // ends, and the item is appended to it first.
                        mSelectedAdapter.setVisible(false);
                        //添加到最后一个
                        mSelectedAdapter.addItem(channel);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    int[] endLocation = new int[2];
                                    //获取终点的坐标
                                    mSelectedGv.getChildAt(mSelectedGv.getLastVisiblePosition()).getLocationInWindow(endLocation);
                                    mUnSelectedAdapter.setRemove(position);
                                    MoveAnim(moveImageView, startLocation, endLocation, channel, mUnSelectedGv);
                                    mbChanged = true;
                                } catch (Exception e) {
                                }
                            }
                        }, 50L);
                    }
                }

            }
        });
        SetShowView(layout);
        return layout;
    }

    /**
     * 获取View的截图
     */
    private ImageView getView(View view) {
        // Destroying and then enabling the cache makes the snapshot reflect the cell as drawn now.
        // Bitmap.createBitmap takes a copy before the cache is disabled, so the image outlives the
        // cache.
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(true);
        Bitmap cache = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        ImageView iv = new ImageView(mContext);
        iv.setImageBitmap(cache);
        return iv;
    }

    private void MoveAnim(View moveView, int[] startLocation, int[] endLocation, final ZxgV2ColInfo moveChannel,
                          final GridView clickGridView) {
        // The snapshot is placed in a full-window overlay at initLocation and moved by a 300 ms
        // translation. TranslateAnimation offsets count from the view's laid-out spot, so the
        // start and end window coordinates work as deltas from there. On end the overlay is
        // removed and the move is committed.
        int[] initLocation = new int[2];
        //获取传递过来的VIEW的坐标
        moveView.getLocationInWindow(initLocation);
        //得到要移动的VIEW,并放入对应的容器中
        final ViewGroup moveViewGroup = getMoveViewGroup();
        final View mMoveView = getMoveView(moveViewGroup, moveView, initLocation);
        //创建移动动画
        TranslateAnimation moveAnimation = new TranslateAnimation(startLocation[0], endLocation[0], startLocation[1], endLocation[1]);
        moveAnimation.setDuration(300L);//动画时间
        //动画配置
        AnimationSet moveAnimationSet = new AnimationSet(true);
        // With fill-after off, the snapshot does not stay drawn at the end point, and the overlay
        // is removed anyway.
        moveAnimationSet.setFillAfter(false);//动画效果执行完毕后，View对象不保留在终止的位置
        moveAnimationSet.addAnimation(moveAnimation);
        moveAnimationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isMove = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removes the snapshot, then its overlay from the decor view, so each move leaves
                // nothing behind in the window.
                moveViewGroup.removeView(mMoveView);
                ((ViewGroup) moveViewGroup.getParent()).removeView(moveViewGroup);
                // 判断点击的是DragGrid还是OtherGridView
                if (clickGridView instanceof DragGrid) {
                    mUnSelectedAdapter.setVisible(true);
                    mUnSelectedAdapter.notifyDataSetChanged();
                    mSelectedAdapter.remove();
                } else {
                    mSelectedAdapter.setVisible(true);
                    mSelectedAdapter.notifyDataSetChanged();
                    mUnSelectedAdapter.remove();
                }
                isMove = false;
            }
        });
        mMoveView.startAnimation(moveAnimationSet);
    }

    /**
     * 创建移动的Item对应的ViewGroup容器
     */
    private ViewGroup getMoveViewGroup() {
        // The overlay is attached to the window's decor view, so the snapshot can be drawn above
        // both grids in window coordinates.
        ViewGroup moveViewGroup = (ViewGroup) tdxAppFuncs.getInstance().getWindow().getDecorView();
        LinearLayout moveLinearLayout = new LinearLayout(mContext);
        moveLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        moveViewGroup.addView(moveLinearLayout);
        return moveLinearLayout;
    }

    /**
     * 将当前操作的View添加到移动容器中
     */
    private View getMoveView(ViewGroup viewGroup, View view, int[] initLocation) {
        // The left and top margins place the snapshot inside the full-size overlay at
        // initLocation.
        int x = initLocation[0];
        int y = initLocation[1];
        viewGroup.addView(view);
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mLayoutParams.leftMargin = x;
        mLayoutParams.topMargin = y;
        view.setLayoutParams(mLayoutParams);
        return view;
    }

    /**
     * Native data is a JSON array of [id, name, showFlag] rows. For example,
     * [[3,"A",1],[6,"B",1],[9,"C",0]] puts 3 in the shown list, 6 in the fixed list and 9 in the
     * hidden list.
     */
    private void loadColInfo(String code, int setCode) {
        if (TextUtils.isEmpty(code)) {
            return;
        }
        String data = NativeFunc.AS_GetBreedPzxx(code, setCode);
        // The lists are cleared only after non-empty data arrives, so an empty native result keeps
        // the current lists.
        if (TextUtils.isEmpty(data)) {
            return;
        }
        mSelectedList.clear();
        mUnSelectedList.clear();
        tempDataList.clear();
        try {
            JSONArray jsonArray = new JSONArray(data);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONArray tempData = jsonArray.getJSONArray(i);
                ZxgV2ColInfo colInfo = new ZxgV2ColInfo();
                colInfo.mColId = tempData.getInt(0);
                colInfo.mstrColName = tempData.getString(1);
                colInfo.mbShow = tempData.getInt(2) == 1;
                // Native rows carry no width, so every column gets 80.
                colInfo.mColWidth = 80;
                // Ids 6, 12 and 14 go to the fixed list before the show flag is looked at, so they
                // never enter either grid.
                if (colInfo.mColId == 6 || colInfo.mColId == 12 || colInfo.mColId == 14) {
                    tempDataList.add(colInfo);
                } else if (colInfo.mbShow) {
                    mSelectedList.add(colInfo);
                } else {
                    mUnSelectedList.add(colInfo);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /* 加载列信息，包括列顺序和显示与否 */
    private void loadColInfo() {
        // Each array element is a JSON string that LoadColInfoFromJsonStr parses. Entries it
        // rejects are skipped. The lists are appended to without clearing, and this runs only from
        // the constructor, where they start empty.
        String colInfo = mSharedPref.getStringValue("ZXGCOLINFO");
        if (TextUtils.isEmpty(colInfo)) {
            return;
        }
        try {
            JSONArray jsonArray = new JSONArray(colInfo);
            for (int i = 0; i < jsonArray.length(); i++) {
                String str = jsonArray.getString(i);
                ZxgV2ColInfo colInfo1 = new ZxgV2ColInfo();
                if (colInfo1.LoadColInfoFromJsonStr(str, 0)) {
                    // The entry with this name is kept out of both grids and written back last by
                    // saveColInfo.
                    if (colInfo1.mstrColName.equals("列表设置")) {
                        setColInfo= colInfo1;
                    } else if (colInfo1.mbShow) {
                        mSelectedList.add(colInfo1);
                    } else {
                        mUnSelectedList.add(colInfo1);
                    }
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /* 按品种存储列信息 */
    private void saveBreedColInfo() {
        // A drag reorder shows up only through isExchanged, so it is folded into mbChanged here
        // before the check.
        if (mSelectedAdapter.isExchanged()) {
            mbChanged = true;
        }

        if (!mbChanged) {
            return;
        }
        // Writes rows in the [id, flag] form that the native load reads, with no names. Fixed
        // columns come first with flag 1, then shown columns with 1, then hidden ones with 0.
        // Fixed [6], shown [3] and hidden [9] give [[6,1],[3,1],[9,0]].
        JSONArray array = new JSONArray();
        for (int i = 0; i < tempDataList.size(); i++) {
            JSONArray tempData = new JSONArray();
            tempData.put(tempDataList.get(i).mColId);
            tempData.put(1);
            array.put(tempData);
        }

        for (int i = 0; i < mSelectedList.size(); i++) {
            JSONArray tempData = new JSONArray();
            tempData.put(mSelectedList.get(i).mColId);
            tempData.put(1);
            array.put(tempData);
        }
        for (int i = 0; i < mUnSelectedList.size(); i++) {
            JSONArray tempData = new JSONArray();
            tempData.put(mUnSelectedList.get(i).mColId);
            tempData.put(0);
            array.put(tempData);
        }
        NativeFunc.AS_SaveBreedPzxx(code, setCode, array.toString());
    }


    /* 存储列信息 */
    private void saveColInfo() {
        // Same change check as saveBreedColInfo.
        if (mSelectedAdapter.isExchanged()) {
            mbChanged = true;
        }

        if (!mbChanged) {
            return;
        }
        try {
            // Each column becomes an object with Name, ColId, Width and ShowFlag. Shown columns
            // come first with true, hidden ones follow with false, and setColInfo goes last with
            // its own flag. Order within each group is kept, and the loader reads that order back.
            JSONArray array = new JSONArray();
            for (int i = 0; i < mSelectedList.size(); i++) {
                JSONObject json = new JSONObject();
                ZxgV2ColInfo colInfo = mSelectedList.get(i);
                json.put("Name", colInfo.mstrColName);
                json.put("ColId", colInfo.mColId);
                json.put("Width", colInfo.mColWidth);
                json.put("ShowFlag", true);
                array.put(json);
            }
            for (int i = 0; i < mUnSelectedList.size(); i++) {
                JSONObject json = new JSONObject();
                ZxgV2ColInfo colInfo = mUnSelectedList.get(i);
                json.put("Name", colInfo.mstrColName);
                json.put("ColId", colInfo.mColId);
                json.put("Width", colInfo.mColWidth);
                json.put("ShowFlag", false);
                array.put(json);
            }
            if (setColInfo != null) {
                JSONObject json = new JSONObject();
                ZxgV2ColInfo colInfo = setColInfo;
                json.put("Name", colInfo.mstrColName);
                json.put("ColId", colInfo.mColId);
                json.put("Width", colInfo.mColWidth);
                json.put("ShowFlag", colInfo.mbShow);
                array.put(json);
            }
            // An empty array is stored as an empty string, which loadColInfo() treats as no saved
            // data. COLCHANGED is stored as true, because this point is reached only when
            // mbChanged is set.
            mSharedPref.putValue("ZXGCOLINFO", array.length() == 0 ? "" : array.toString());
            mSharedPref.putValue("COLCHANGED", mbChanged);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    //GridView的点击事件：点击DragGrid的项移到OtherGridView，点击OtherGridView的项移到DragGrid，并执行移动动画
    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, long id) {
        //只有处于编辑状态才可进行操作
        if (!mSelectedGv.isEditState()) {
            return;
        }
        //如果点击的时候，还在执行添加动画，则不能进行下一次点击操作
        if (isMove) {
            return;
        }
        // DragGrid maps to 0 and OtherGridView to 1. Any other parent stays -1, which no case of
        // the switch handles.
        int tmpState = -1;
        // 判断点击的是DragGrid还是OtherGridView
        if (parent instanceof DragGrid) {
            tmpState = 0;
        } else if (parent instanceof OtherGridView) {
            tmpState = 1;
        }
        final ImageView moveImageView = getView(view);

        switch (tmpState) {
            case 0:
                // The same minimum as the delete icon path. When the shown count is at or below
                // leastNum, the tap only shows a toast.
                if(mSelectedAdapter.getChannnelLst().size() <= leastNum){
                    Toast.makeText(mContext, "最少保留" + leastNum + "个", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (moveImageView != null) {
                    TextView newTextView = (TextView) view.findViewById(R.id.text_item);
                    final int[] startLocation = new int[2];
                    newTextView.getLocationInWindow(startLocation);
                    final ZxgV2ColInfo channel = ((DragAdapter) parent.getAdapter()).getItem(position);//获取点击的频道内容
                    mUnSelectedAdapter.setVisible(false);
                    //添加到最后一个
                    mUnSelectedAdapter.addItem(channel);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                int[] endLocation = new int[2];
                                //获取终点的坐标
                                mUnSelectedGv.getChildAt(mUnSelectedGv.getLastVisiblePosition()).getLocationInWindow(endLocation);
                                // Marks the item for removal at the end of the animation. The
                                // deleting flag is set here, inside the delayed step.
                                mSelectedAdapter.setRemove(position);
                                mSelectedAdapter.setIsDeleteing(true);
                                MoveAnim(moveImageView, startLocation, endLocation, channel, mSelectedGv);
                                mbChanged = true;
                            } catch (Exception e) {
                            }
                        }
                    }, 50L);
                }
                break;
            case 1:
                // Adds a hidden column to the shown grid in the same way, with no count limit.
                if (moveImageView != null) {
                    TextView newTextView = (TextView) view.findViewById(R.id.text_item);
                    final int[] startLocation = new int[2];
                    newTextView.getLocationInWindow(startLocation);
                    final ZxgV2ColInfo channel = ((OtherAdapter) parent.getAdapter()).getItem(position);//获取点击的频道内容
                    mSelectedAdapter.setVisible(false);
                    //添加到最后一个
                    mSelectedAdapter.addItem(channel);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                int[] endLocation = new int[2];
                                //获取终点的坐标
                                mSelectedGv.getChildAt(mSelectedGv.getLastVisiblePosition()).getLocationInWindow(endLocation);
                                mUnSelectedAdapter.setRemove(position);
                                MoveAnim(moveImageView, startLocation, endLocation, channel, mUnSelectedGv);
                                mbChanged = true;
                            } catch (Exception e) {
                            }
                        }
                    }, 50L);
                }
                break;
        }
    }

    // 退出界面时保存列信息并注销消息
    @Override
    public void ExitView() {
        super.ExitView();
        // saveFlag chooses the native per-code store or shared preferences. Saving happens before
        // the subscription from the constructor is dropped.
        if (saveFlag) {
            saveBreedColInfo();
        } else {
            saveColInfo();
        }
        tdxAppFuncs.getInstance().UnRegisterSubscribeObj(this, "restoreDefault");
    }

    @Override
    public int GetRegWebType() {
        return 2;
    }

    @Override
    public void onSendOper(String strOwner, String strMsg, String strArgument) {
        // A null or empty message is ignored.
        if (strMsg == null || strMsg.isEmpty()) {
            return;
        }
        // 恢复默认设置
        if (strMsg.equals("restoreDefault")) {
           // Clears the native per-code data, then reloads for the current code. If the reload
           // returns nothing, the lists stay as they were.
           NativeFunc.AS_ClearBreedPzxx();
           loadColInfo(code, setCode);
           // The adapters are null until InitView runs, so the redraw is skipped if the message
           // arrives earlier.
           if (mSelectedAdapter != null) {
               mSelectedAdapter.notifyDataSetChanged();
           }
           if (mUnSelectedAdapter != null) {
               mUnSelectedAdapter.notifyDataSetChanged();
            }
        }

    }
}
