/*
 * Shows a bubble-shaped horizontal popup menu on long press of a watch-list row and keeps a
 * position map that records how the rows were reordered. A caller seeds the map with
 * resetPosMapping, sets the pressed row with setCurPos, then calls show, which rebuilds the menu
 * each time from server config or the built-in defaults. A tap dismisses the popup, applies the
 * to-top, to-bottom or cancel-to-top reorder to the map, and then reports the item ID to the click
 * listener. The caller reads the result through isReordered, getCursorPosition and getCurPosition,
 * and calls delReorder after a delete.
 */
package com.syvitix.zxgListViewZSV2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.javaControlV3.BubbleLayout;

/**
 * The class extends PopupWindow, but everything it shows goes through the inner mPopupWindow,
 * which show creates on first use.
 */
public class ZxgLongPressPopView extends PopupWindow implements View.OnClickListener {

    private Context mContext;
    public static final String TOTOP = "TOTOP"; //置顶
    public static final String TOBOTTOM = "TOBOTTOM"; //置底
    public static final String REMARK = "REMARK"; //备注
    public static final String ZXTL = "ZXTL";
    public static final String EDITFZ = "EDITFZ"; //分组
    public static final String ZXHP = "ZXHP"; //横屏
    public static final String DELZXG = "DELZXG"; //删除
    public static final String ZXBZ = "ZXBZ";
    public static final String QXTOTOP = "QXTOTOP"; //取消置顶
    public static final int ID_DEL = 16;
    public static final int ID_REMARK = 19;
    public static final int ID_TOBTTOM = 18;
    public static final int ID_TOTOP = 17;
    public static final int ID_ZXTL = 20;
    /**
     * Created lazily by show; initView writes to it, so initView must only run after show has
     * created it.
     */
    private PopupWindow mPopupWindow;
    /**
     * When true, initView hides the menu items whose IDs appear in mstrJyccMaskID.
     */
    private boolean mIsJyccFzFlag = false;

    /**
     * Maps each display position (key) to an index in the original list (value); resetPosMapping
     * fills it with the identity map 0→0, 1→1 and so on.
     */
    private SparseIntArray mListMapping = new SparseIntArray();
    /**
     * mPos is the pressed row; mSize is the row count given to resetPosMapping, which isReordered
     * compares against.
     */
    private int mPos, mSize;
    private OnClickItemListener mItemListener;
    private InitMenuItemListener mInitMenuItemListener;
    //置顶角向上
    private boolean mbUpAngleFlag = false;
    private int mDivideColor;
    //默认菜单名称和ID，可由配置覆盖
    private String[] mstrMenuName = {"删除", "置顶", "置底", "备注", "编辑所属分组", "横屏"};
    private String[] mstrMenuID = {DELZXG, TOTOP, TOBOTTOM, REMARK, EDITFZ, ZXHP};
    //交易策略需要屏蔽对应功能按钮则配置
    private String[] mstrJyccMaskID = {DELZXG, TOTOP};

    public ZxgLongPressPopView(Context context) {
        this.mContext = context;
    }

    /**
     * Runs on every show, so config changes and setToTopMenuItem take effect the next time the
     * menu opens.
     */
    private void initView(Context context) {
        float itemTxtSize = tdxAppFuncs.getInstance().GetFontSize1080_JZ(40.0f, false);
        BubbleLayout bubbleLayout = new BubbleLayout(context);
        //线性布局
        bubbleLayout.setOrientation(LinearLayout.HORIZONTAL);
        //设置气泡布局填充颜色
        bubbleLayout.setFillColor(tdxColorSetV2.getInstance().GetZxczColor("BackColor"));
        int txtColor = tdxColorSetV2.getInstance().GetZxczColor("TxtColor"); //字体颜色
        mDivideColor = tdxColorSetV2.getInstance().GetZxczColor("DivideColor"); //分割线颜色
        int itemHei = tdxAppFuncs.getInstance().GetValueByVRate(55.0f); //item高度
        int angleWidth = tdxAppFuncs.getInstance().GetValueByVRate(15.0f); //角宽
        //设置气泡角度百分比和大小比例
        bubbleLayout.setAnglePositionRate(6.5f, 0);

        //服务器配置id和名称
        String mstrConfigID = tdxAppFuncs.getInstance().GetQsCfgStringHQ("ZXGLONGPRESSMENUID", "");
        // A non-empty config value replaces the whole ID array; the name array is replaced
        // separately below, so the two lengths can differ.
        if (!mstrConfigID.isEmpty()) {
            mstrMenuID = mstrConfigID.split(",");
        }
        String mstrConfigName = tdxAppFuncs.getInstance().GetQsCfgStringHQ("ZXGLONGPRESSMENUNAME", "");
        if (!mstrConfigName.isEmpty()) {
            mstrMenuName = mstrConfigName.split(",");
        }
        //服务器获取配置 交易策略需要屏蔽对应功能按钮
        String mstrJyccMaskID = tdxAppFuncs.getInstance().GetQsCfgStringHQ("ZXGLONGPRESSJYCCMASKID",
                "DELZXG,TOTOP,TOBOTTOM");
        if(!TextUtils.isEmpty(mstrJyccMaskID)){
            this.mstrJyccMaskID = mstrJyccMaskID.split(",");
        }
        // Puts a cancel-to-top item back to to-top before the init listener runs, so each show
        // starts from the default item and the listener can switch it again.
        resetToTopMenuItem();
        //初始化菜单
        if (mInitMenuItemListener != null) {
            mInitMenuItemListener.onInitMenuItem();
        }

        //设置三角形宽度
        bubbleLayout.setAngleWidth(angleWidth);
        if(mbUpAngleFlag){
            bubbleLayout.SetUpAngleFlag();
        }
        bubbleLayout.setRoundCorner(tdxAppFuncs.getInstance().GetValueByVRate(8.0f));
        //分割线布局
        LinearLayout.LayoutParams divideParam = new LinearLayout.LayoutParams(
                tdxAppFuncs.getInstance().GetValueByVRate(1.0f), ViewGroup.LayoutParams.MATCH_PARENT);
        // The bubble's pointer takes space at the top when it points up and at the bottom
        // otherwise, so the divider gets the larger 15 margin on that side.
        if(mbUpAngleFlag){
            divideParam.setMargins(0,tdxAppFuncs.getInstance().GetValueByVRate(15.0f),0,
                    tdxAppFuncs.getInstance().GetValueByVRate(5.0f));
        }else {
            divideParam.setMargins(0,tdxAppFuncs.getInstance().GetValueByVRate(5.0f),0,
                    tdxAppFuncs.getInstance().GetValueByVRate(15.0f));
        }

        for (int i = 0; i < mstrMenuName.length; i++) {
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                    tdxAppFuncs.getInstance().GetValueByVRate(60.0f),
                    ViewGroup.LayoutParams.MATCH_PARENT);
            //置顶角向上 item顶部边距+三角形宽度
            //其他 item底部边距+三角形宽度
            if(mbUpAngleFlag){
                param.topMargin = angleWidth;
            }else {
                param.bottomMargin = angleWidth;
            }
            // Item width grows with the name's character count: 0 to 2 characters give 60, 3 give
            // 75, 4 give 90, and 5 or more give 120 (in VRate units); for example, "编辑所属分组" has 6
            // characters and gets 120.
            switch (mstrMenuName[i].length()) {
                case 0:
                case 1:
                case 2:
                    param.width = tdxAppFuncs.getInstance().GetValueByVRate(60.0f);
                    break;
                case 3:
                    param.width = tdxAppFuncs.getInstance().GetValueByVRate(75.0f);
                    break;
                case 4:
                    param.width = tdxAppFuncs.getInstance().GetValueByVRate(90.0f);
                    break;
                default:
                    param.width = tdxAppFuncs.getInstance().GetValueByVRate(120.0f);
                    break;
            }
            TextView textView = new TextView(context);
            // The tag is the item's index, and onClick uses it to look up the ID in mstrMenuID.
            textView.setTag(i);
            textView.setTextColor(txtColor);
            textView.setText(mstrMenuName[i]);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(itemTxtSize);
            textView.setLayoutParams(param);
            textView.setOnClickListener(this);
            bubbleLayout.addView(textView);

            // A divider goes between items but not after the last one; it is added even when the
            // item is later hidden.
            if (i != mstrMenuName.length - 1){
                bubbleLayout.addView(border(), divideParam);
            }
            //交易策略作条件屏蔽按钮逻辑
            if(mIsJyccFzFlag && i < mstrMenuID.length){
                if (this.mstrJyccMaskID!=null&&this.mstrJyccMaskID.length!=0){
                    for (int j = 0; j < this.mstrJyccMaskID.length; j++) {
                        if (TextUtils.equals(this.mstrJyccMaskID[j],mstrMenuID[i])){
                            // Only to-top, to-bottom and delete can be hidden; a masked ID of any
                            // other kind stays visible.
                            switch (mstrMenuID[i]){
                                case TOTOP:
                                case TOBOTTOM:
                                case DELZXG:
                                    textView.setVisibility(View.GONE);
                                    break;
                            }
                            break;
                        }
                    }
                }
            }
        }
        // Height is fixed at one item height and width wraps the items.
        mPopupWindow.setContentView(bubbleLayout);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setHeight(itemHei);
        mPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private View border() {
        View line = new View(mContext);
        line.setBackgroundColor(mDivideColor);
        return line;
    }

    void setCurPos(int nPos) {
        mPos = nPos;
    }

    /**
     * Resets to the identity map for size rows; with size 0 the map is empty and isReordered
     * returns false.
     */
    void resetPosMapping(int size) {
        mListMapping.clear();
        mSize = size;
        for (int i = 0; i < size; i++)
            mListMapping.put(i, i);
    }

    /**
     * Rebuilds the content, then places the popup 20 from the left edge and either 45 below the
     * anchor's top (pointer up) or 40 above it; a null view leaves the location at 0,0.
     */
    public void show(View view) {
        if (mPopupWindow == null) {
            mPopupWindow = new PopupWindow(mContext);
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setFocusable(true);
            mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        initView(mContext);
        int[] location = new int[2];
        if(view != null) {
            view.getLocationOnScreen(location);
        }
        if(mbUpAngleFlag){
            mPopupWindow.showAtLocation(view, Gravity.START | Gravity.TOP,
                    tdxAppFuncs.getInstance().GetValueByVRate(20.0f),
                    location[1]+tdxAppFuncs.getInstance().GetValueByVRate(45.0f));
        }else {
            mPopupWindow.showAtLocation(view, Gravity.START | Gravity.TOP,
                    tdxAppFuncs.getInstance().GetValueByVRate(20.0f),
                    location[1]-tdxAppFuncs.getInstance().GetValueByVRate(40.0f));
        }
    }

    @Override
    public void onClick(View v) {
        // The popup is dismissed before the tag is checked, so a tap on any item closes the menu.
        mPopupWindow.dismiss();
        Object tag = v.getTag();
        if (tag == null || !(tag instanceof Integer))
            return;

        int nTag = ( (Integer)tag).intValue();
        // A tag with no matching ID (more names than IDs) is ignored and the listener is not
        // called.
        if (nTag < 0 || nTag >= mstrMenuID.length)
            return;

        switch (mstrMenuID[nTag]){
            case TOTOP:
                toTopReorder();
                break;
            case TOBOTTOM:
                toBottomReorder();
                break;
            case QXTOTOP:
                qxToTopReorder();
                break;
        }

        // Runs after the reorder, so the listener sees the updated map.
        if (mItemListener != null)
            mItemListener.onClick(v, mstrMenuID[nTag]);
    }

    /**
     * Moves the pressed row to position 0 and shifts the rows above it down by one, then calls
     * addFixtLine for the current group. For map [0,1,2,3] and mPos 2, the loop writes key 2←1,
     * then 1←0, then 0←2, which gives [2,0,1,3].
     */
    private void toTopReorder() {
        int currentPosValue = mListMapping.get(mPos);
        //处理置顶
        if (mPos == 0){
            TdxZxgFixLineUtil.getSingleInstance().addFixtLine(
                    tdxProcessHq.getInstance().GetCurZxgGroupInfo().mszGroupID);
            return;
        }

        // Writing from the bottom up (key mPos-i) reads each source before it is overwritten; keys
        // after mPos are written back unchanged.
        for (int i = 0; i < mListMapping.size(); i++){
            if(i < mPos){
                mListMapping.put(mPos - i, mListMapping.get(mPos - i - 1));
            }else if(i > mPos){
                mListMapping.put(i, mListMapping.get(i));
            }else {
                mListMapping.put(0,currentPosValue);
            }
        }
        //分组关联固定行数置顶
        TdxZxgFixLineUtil.getSingleInstance().addFixtLine(
                tdxProcessHq.getInstance().GetCurZxgGroupInfo().mszGroupID);
    }

    /**
     * Moves the pressed row to the end and shifts the later rows up one. For [0,1,2,3] and mPos 1:
     * key 1←2, then 2←3, then 3←1, which gives [0,2,3,1].
     */
    private void toBottomReorder() {
        int size = mListMapping.size();
        int endIndex = size - 1;
        int currentPosValue = mListMapping.get(mPos);
        if (mPos == endIndex)
            return;
        //置底固定行数处理
        int fixt = TdxZxgFixLineUtil.getSingleInstance().
                getFixLine(tdxProcessHq.getInstance().GetCurZxgGroupInfo().mszGroupID);
        // A row inside the group's fixed-line count loses that status when sent to the bottom, so
        // delFixtLine is called for the group.
        if (mPos < fixt){
            //调整分组固定行数
            TdxZxgFixLineUtil.getSingleInstance().delFixtLine(
                    tdxProcessHq.getInstance().GetCurZxgGroupInfo().mszGroupID);
        }
        for (int i = 0; i < size; i++) {
            int temp = mListMapping.get(i);
            if (i < mPos){
                mListMapping.put(i, temp);
            }else if(i > mPos){
                // Reading key i and writing key i-1 in ascending order means each value is read
                // before its key is overwritten.
                mListMapping.put(i - 1, temp);
            }
        }
        mListMapping.put(endIndex, currentPosValue);
    }

    /**
     * Moves a fixed row to the last slot of the fixed block and calls delFixtLine; nothing changes
     * unless mPos is inside the block and the block fits in the map. For fixt 3, [5,6,7,8] and
     * mPos 0: key 0←6, then 1←7, then 2←5, which gives [6,7,5,8].
     */
    private void qxToTopReorder() {
        int currentPosValue = mListMapping.get(mPos);

        TdxZxgFixLineUtil util = TdxZxgFixLineUtil.getSingleInstance();
        int fixt = util.getFixLine(tdxProcessHq.getInstance().GetCurZxgGroupInfo().mszGroupID);
        //固定行数范围以内移动
        if (mPos < fixt && fixt <= mListMapping.size()){
            for (int i = mPos + 1; i < fixt; i++) {
                mListMapping.put(i-1, mListMapping.get(i));
            }
            mListMapping.put(fixt - 1,currentPosValue);
            //调整分组固定行数
            TdxZxgFixLineUtil.getSingleInstance().delFixtLine(
                    tdxProcessHq.getInstance().GetCurZxgGroupInfo().mszGroupID);
        }
    }

    /**
     * Drops the pressed row and lowers every original index above the removed one by one, so the
     * values stay 0..n-2. For [2,0,1,3] and mPos 0, the result is [0,1,2]. mSize is not changed,
     * so isReordered reports true after this.
     */
    void delReorder() {
        int size = mListMapping.size();
        int curValue = mListMapping.get(mPos);

        for (int i = 0; i < size; i++) {
            int value = mListMapping.get(i);
            if (value > curValue)
                value -= 1;

            if (i < mPos)
                mListMapping.put(i, value);
            else if(i > mPos)
                mListMapping.put(i - 1, value);
        }

        // SparseIntArray keeps its keys sorted, so index size-1 holds the largest key, which the
        // shift has left as a stale copy.
        mListMapping.removeAt(size - 1);
    }

    /**
     * 判断是否调整了顺序
     *
     * @return true  调整顺序
     *         false 未调整顺序
     */
    boolean isReordered() {
        if (mListMapping.size() != mSize)
            return true;

        for (int i = 0; i < mListMapping.size(); i++) {
            if (i != mListMapping.get(i)){
                return true;
            }
        }
        return false;
    }

    /**
     * 获取指定位置的游标位置
     */
    int getCursorPosition(int nPosition){
        // Positions beyond the map fall back to themselves.
        return mListMapping.get(nPosition, nPosition);
    }

    /**
     * 获取指定游标的当前位置
     */
    int getCurPosition(int nPosition){
        // Returns the array index of the value, which equals its position while keys run 0..n-1;
        // returns -1 if the value is absent.
        return mListMapping.indexOfValue(nPosition);
    }

    void setOnClickItemListener(OnClickItemListener listener) {
        this.mItemListener = listener;
    }

    public void IsZxgJyccFz(boolean isFlag){
        this.mIsJyccFzFlag = isFlag;
    }

    public void setInitMenuItemListener(InitMenuItemListener listener){
        this.mInitMenuItemListener = listener;
    }

    /**
     * 将取消置顶菜单项还原为置顶
     */
    private void resetToTopMenuItem(){
        if (mstrMenuID != null && mstrMenuID.length > 0){
            for (int i = 0; i < mstrMenuID.length; i++) {
                if (TextUtils.equals(mstrMenuID[i], QXTOTOP)){
                    mstrMenuID[i] = TOTOP;
                    mstrMenuName[i] = "置顶";
                    break;
                }
            }
        }
    }

    /**
     * 将置顶菜单项切换为取消置顶
     */
    public void setToTopMenuItem(){
        if (mstrMenuID != null && mstrMenuID.length > 0){
            for (int i = 0; i < mstrMenuID.length; i++) {
                if (TextUtils.equals(mstrMenuID[i], TOTOP)){
                    mstrMenuID[i] = QXTOTOP;
                    mstrMenuName[i] = "取消置顶";
                    break;
                }
            }
        }
    }

    public interface OnClickItemListener {
        void onClick(View v, String strID);
    }

    public interface InitMenuItemListener{
        void onInitMenuItem();
    }
}
