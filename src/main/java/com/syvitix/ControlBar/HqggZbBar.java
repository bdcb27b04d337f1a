/*
 * Builds a horizontal indicator bar: a group button on the left opens a popup list of groups, and
 * a scrolling strip on the right lists the items of the chosen group, both taken from nodes of a
 * shared XML config looked up by family id and type id. resetDataAndView drives every refresh. It
 * finds the type node, restores the last group from the private preferences file hqggzbbar, gives
 * the group list to PopupMenu and gives the chosen group to changeScrollMenu, which works out the
 * strip items and hands them to ScrollMenu.changeContent. That method marks one item as selected,
 * preferring the last clicked item when it matches a choice pushed in through ResetSubZb, and
 * posts a delayed message to TdxHandler to scroll that item into view. Item clicks record the
 * choice in the same preferences file before they are forwarded to the outside listener, and
 * picking a group in the popup saves it and rebuilds the strip.
 */
package com.syvitix.ControlBar;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.PopupWindowCompat;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.ControlBar.HqggZbBarXml.TreeNode;
import com.syvitix.DialogView.RichCoinDialogUtil;
import com.syvitix.ViewV2.GGTipsPopWindow;
import com.syvitix.hq.tdxGlobalFuncs.NativeFunc;
import com.syvitix.tdxUtil.ToolUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The field initializers for the colour, size and resource sets run before the constructor body,
 * so the sizes and drawables are ready when the constructor sets bounds. The XML parser is static,
 * so every bar reads the same parsed config.
 */
public class HqggZbBar extends RelativeLayout {

    // 定位选中项
    private static final int MSG_INIT_LOCATION = 0x01;
    // 平滑滚动定位选中项
    private static final int MSG_CLICK_SCROLL = 0x02;
    // 弹出窗口显示在上侧
    private static final int POSITION_ABOVE = 0x00;
    // 弹出窗口显示在下侧
    private static final int POSITION_BELOW = 0x01;

    // 族id
    private String mFamilyId;
    // 族下对应的类型id
    private String mTypeId;

    // 类型id下的分组id
    private String mGroupId;

    //xml解析对象
    private static HqggZbBarXml mXMLParser;
    // 按类型id查找到的树根节点
    private HqggZbBarXml.TreeNode mTreeRootByType;
    // 按类型id查找到的节点List
    private ArrayList<HqggZbBarXml.TreeNode> mTreeNodeListInType;
    // 主Context
    private Context mContext;
    // 滚动控件
    private ScrollMenu mScrollMenu;
    // 分组按钮点击弹出的窗口
    private PopupWindow mPopupWindow;
    // 按钮点击后弹出的菜单
    private PopupMenu mPopupMenu;
    // 当前选中文本显示的控件
    private TextView mTvBase;
    // 颜色Sets
    private ColorSet mColorSet = new ColorSet();
    // 尺寸Sets
    private SizeSet mSizeSet = new SizeSet();
    // 资源Sets
    private ResourceSet mResourceSet = new ResourceSet();
    // 指标模板操作项选择(添加/替换/管理)，为空表示普通选择
    private String zbmbChoice = "";

    /**
     * Delivers the delayed scroll-into-view messages for the strip; it holds the bar only weakly.
     */
    private TdxHandler mHandlerScrollLocation;

    public HqggZbBar(Context context, String family, String type) {
        super(context);
        mContext = context;
        mFamilyId = family;
        mTypeId = type;
        // Created before InitView and resetDataAndView, because resetDataAndView can already post
        // to it through ScrollMenu.changeContent.
        mHandlerScrollLocation = new TdxHandler(this);
        // setCompoundDrawables uses each drawable's existing bounds, so the arrows get a
        // btnArrowSize square shifted down by tvCompoundDrawableHeightOffset, and the strip icons
        // get an iconSize square, before any TextView shows them. Within one bar the same Drawable
        // objects are shared by every item that shows them.
        mResourceSet.arrow_up.setBounds(0, mSizeSet.tvCompoundDrawableHeightOffset
            , mSizeSet.btnArrowSize, mSizeSet.btnArrowSize + mSizeSet.tvCompoundDrawableHeightOffset);
        mResourceSet.arrow_down.setBounds(0, mSizeSet.tvCompoundDrawableHeightOffset
            , mSizeSet.btnArrowSize, mSizeSet.btnArrowSize + mSizeSet.tvCompoundDrawableHeightOffset);
        mResourceSet.scrollMenuItemIconLeft.setBounds(0, 0, mSizeSet.iconSize, mSizeSet.iconSize);
        mResourceSet.scrollMenuItemAdd.setBounds(0, 0, mSizeSet.iconSize, mSizeSet.iconSize);
        mResourceSet.scrollMenuItemReplace.setBounds(0, 0, mSizeSet.iconSize, mSizeSet.iconSize);
        mResourceSet.scrollMenuItemManage.setBounds(0, 0, mSizeSet.iconSize, mSizeSet.iconSize);
        // Only the first bar creates the parser; later bars reuse the static instance and its
        // parsed config.
        if(mXMLParser == null) {
            mXMLParser = new HqggZbBarXml();
        }
        // InitView must run first, because resetDataAndView writes into mTvBase and mScrollMenu,
        // which InitView creates.
        InitView();
        resetDataAndView();
    }

    /**
     * 对控件释放
     */
    public void tdxReleaseViews() {
        // Empties the strip and the bar, drops the tree references and cancels pending scroll
        // messages, so a queued delayed scroll does not reach locateSelect after release. The
        // popup window and popup menu are kept.
        if(mScrollMenu != null) {
            mScrollMenu.menuContainer.removeAllViews();
            mScrollMenu.removeAllViews();
        }
        this.removeAllViews();
        mTreeRootByType = null;
        if(mTreeNodeListInType != null)
        {
            mTreeNodeListInType.clear();
        }
        mTreeNodeListInType = null;
        mHandlerScrollLocation.removeMessages(MSG_INIT_LOCATION);
        mHandlerScrollLocation.removeMessages(MSG_CLICK_SCROLL);
    }

    /**
     * 选中项自动滚动到视野内
     * @param position 选中项
     */
    private void locateSelect(int position) {
        // Brings the neighbours of the selected item into view: left is the item before position
        // and right is the item after it, both clamped to the ends. For example, position 0 among
        // 5 items gives left 0 and right 1, and with a single item both are 0.
        int count = mScrollMenu.menuContainer.getChildCount();
        int left = position - 1;
        int right = position + 1;
        if (left < 0) {
            left = 0;
        }
        if (right > count - 1) {
            right = count - 1;
        }
        // self holds the strip's on-screen position and width its visible width; both are compared
        // with each child's screen position.
        int width = mScrollMenu.getMeasuredWidth();
        int[] self = new int[2];
        mScrollMenu.getLocationOnScreen(self);
        for (int index = 0; index < count; index++) {
            TextView tv = (TextView) mScrollMenu.menuContainer.getChildAt(index);
            int[] pos = new int[2];
            tv.getLocationOnScreen(pos);
            int tvWidth = tv.getMeasuredWidth();
            // l is how far a child's left edge lies left of the strip's visible left edge, and r
            // is how far its right edge runs past the visible right edge; a positive value means
            // the child is clipped. Example: for a strip at x 100 that is 600 wide, a child at x
            // 60 gives l 40, and a child at x 650 that is 80 wide gives r 30.
            int l = self[0] - pos[0];
            int r = pos[0] + tvWidth - (self[0] + width);
            // The left neighbour is tested at its own index, before the right neighbour is
            // reached. If it is clipped, the strip scrolls back by l and the loop stops. An exact
            // edge, with l equal to 0, also stops the loop, with a zero scroll.
            if (index == left && l >= 0) {
                mScrollMenu.scrollBy(-l, 0);
                break;
            }
            // Reached only when the left neighbour was not clipped; scrolling forward by r lines
            // the right neighbour's right edge up with the visible edge.
            if (index == right && r >= 0) {
                mScrollMenu.scrollBy(r, 0);
                break;
            }
        }
    }

    /**
     * 平滑滚动，选中项自动滚动到视野内
     * @param position 选中项
     */
    private void smoothLocateSelect(int position) {
        // Uses the same neighbour search and l/r arithmetic as locateSelect, but animates the
        // scroll through smoothScrollBy; TdxHandler calls it for MSG_CLICK_SCROLL.
        int count = mScrollMenu.menuContainer.getChildCount();
        int left = position - 1;
        int right = position + 1;
        if (left < 0) {
            left = 0;
        }
        if (right > count - 1) {
            right = count - 1;
        }
        int width = mScrollMenu.getMeasuredWidth();
        int[] self = new int[2];
        mScrollMenu.getLocationOnScreen(self);
        for (int index = 0; index < count; index++) {
            TextView tv = (TextView) mScrollMenu.menuContainer.getChildAt(index);
            int[] pos = new int[2];
            tv.getLocationOnScreen(pos);
            int tvWidth = tv.getMeasuredWidth();
            int l = self[0] - pos[0];
            int r = pos[0] + tvWidth - (self[0] + width);
            if (index == left && l >= 0) {
                mScrollMenu.smoothScrollBy(-l, 0);
                break;
            }
            if (index == right && r >= 0) {
                mScrollMenu.smoothScrollBy(r, 0);
                break;
            }
        }
    }

    /**
     * 重设族ID和类型ID并刷新
     *
     * @param familyId 族ID
     * @param typeId   类型ID
     */
    public void ResetZbBar(String familyId, String typeId) {
        // A new family or type reruns the whole lookup, so the group remembered for the new type
        // id is restored and both menus are rebuilt.
        mFamilyId = familyId;
        mTypeId = typeId;
        resetDataAndView();
    }

    /**
     * 初始化数据并刷新界面
     */
    private void resetDataAndView() {
        // Each level of the family/type lookup is checked for null. When any level is missing the
        // bar hides itself, and mGroupId keeps its previous value.
        if (mXMLParser.getConfig() != null && mXMLParser.getConfig().getItemById(mFamilyId) != null
            && mXMLParser.getConfig().getItemById(mFamilyId).getItemById(mTypeId) != null
        ) {
            mTreeRootByType = mXMLParser.getConfig().getItemById(mFamilyId).getItemById(mTypeId);
            // The direct children of the type node are the groups listed in the popup; their order
            // is whatever the node's children map yields.
            mTreeNodeListInType = new ArrayList<>(mTreeRootByType.getChildren().values());
            // The preferences file keeps the last group per type under the key mTypeId, next to
            // the latestClick keys written by the strip listener; "" is the default when nothing
            // was stored.
            SharedPreferences preferences = mContext.getSharedPreferences("hqggzbbar", Context.MODE_PRIVATE);
            //上次选中的分组
            mGroupId = preferences.getString(mTypeId, "");
        } else {
            mTreeRootByType = null;
        }

        if (mTreeRootByType == null) {
            this.setVisibility(GONE);
        } else {
            this.setVisibility(VISIBLE);
            // A stored group id that is empty or no longer exists falls back to the first group,
            // and mGroupId is updated to that group's ID so the popup draws it as checked.
            TreeNode target = mTreeRootByType.getItemById(mGroupId);
            if (target == null) {
                target = mTreeNodeListInType.get(0);
                mGroupId = target.getAttrById("ID");
            }
            // The button shows the group's Jc attribute, while the popup list shows its Title.
            mTvBase.setText(target.getAttrById("Jc"));
            // The first successful call creates the popup window, which fills itself; later calls
            // only refill the menu.
            changePopupMenu(mTreeNodeListInType);
            changeScrollMenu(target);
        }
    }

    /**
     * 控件构建，样式初始化
     */
    private void InitView() {
        // The border colour layer sits under the background layer. The background is inset by
        // dividerWidth at top and bottom only, which leaves a 2 px border line above and below the
        // bar.
        Drawable borderDrawable = new ColorDrawable(mColorSet.borderColor);
        Drawable backDrawable = new ColorDrawable(mColorSet.backColor);
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{
                borderDrawable, backDrawable
        });
        layerDrawable.setLayerInset(1, 0, mSizeSet.dividerWidth, 0, mSizeSet.dividerWidth);
        LayoutParams lp = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                mSizeSet.barHeight);
        lp.setMargins(mSizeSet.margin, mSizeSet.margin
                , mSizeSet.margin, mSizeSet.margin);
        setLayoutParams(lp);
        setBackground(layerDrawable);


        LayoutParams tvBaseLp = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT);
        // Needs a generated id because the divider and the strip are placed against it with
        // ALIGN_END and END_OF rules.
        mTvBase = new TextView(mContext);
        mTvBase.setId(View.generateViewId());//Build.VERSION_CODES.JELLY_BEAN_MR1
        mTvBase.setGravity(Gravity.CENTER_VERTICAL);
        mTvBase.setPadding(mSizeSet.tvItemMargin, 0, mSizeSet.tvItemMargin / 2, 0);
        // arrow_up marks the closed state; the click handler swaps in arrow_down and the popup's
        // dismiss listener swaps it back.
        mTvBase.setCompoundDrawables(null, null, mResourceSet.arrow_up, null);
        mTvBase.setCompoundDrawablePadding(mSizeSet.iconPadding);
        mTvBase.setTextColor(mColorSet.textColorUnchecked);
        mTvBase.setTextSize(mSizeSet.tvGroupTextSize);
        mTvBase.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // 按钮的图标改变 并创建显示点击后弹出的菜单
                mTvBase.setCompoundDrawables(null, null, mResourceSet.arrow_down, null);

                // Dims the activity window while the popup is open; the popup's dismiss listener
                // undoes this.
                setShadow(true);
                // resetDataAndView usually creates the popup through changePopupMenu, so this only
                // builds it when that has not happened yet.
                if (mPopupMenu == null) {
                    createPopupWindow();
                }
                showPopupWindow(view);
            }
        });
        // Posted so the registration runs after mTvBase is attached. The point passed to savePoint
        // is half the button's width and its y position in the window, read when the tip listener
        // fires rather than at registration.
        mTvBase.post(new Runnable() {
            @Override
            public void run() {
                //引导对应节点
                GGTipsPopWindow.getInstance().setOnShowTipListener("kx7",
                        new GGTipsPopWindow.OnShowTipListener() {
                            @Override
                            public void onShowTip() {
                                int[] location = new int[2];
                                mTvBase.getLocationInWindow(location);
                                GGTipsPopWindow.getInstance().savePoint("kx7",
                                        mTvBase.getWidth() / 2, location[1]);
                            }
                        });
            }
        });
        addView(mTvBase, tvBaseLp);

        // The divider is dividerWidth pixels wide, aligned to mTvBase's end and pushed right by
        // half of tvItemMargin into the gap before the strip, which starts tvItemMargin after
        // mTvBase. Margins of barHeight/4 at top and bottom keep it to the middle half: for
        // barHeight 120 it runs from 30 to 90.
        LayoutParams viewLp = new LayoutParams(mSizeSet.dividerWidth, LayoutParams.MATCH_PARENT);
        View view = new View(mContext);
        viewLp.setMargins(0, mSizeSet.barHeight / 4, -mSizeSet.tvItemMargin / 2, mSizeSet.barHeight / 4);
        viewLp.addRule(ALIGN_END, mTvBase.getId());//Build.VERSION_CODES.JELLY_BEAN_MR1
        view.setBackgroundColor(mColorSet.dividerColor);
        addView(view, viewLp);

        mScrollMenu = new ScrollMenu(mContext);
        // ScrollMenu sets RelativeLayout params in its constructor, so this cast holds, and the
        // rule is added to those params before addView uses them.
        LayoutParams layoutParams = (LayoutParams) mScrollMenu.getLayoutParams();
        layoutParams.addRule(END_OF, mTvBase.getId());//Build.VERSION_CODES.JELLY_BEAN_MR1
        layoutParams.setMargins(mSizeSet.tvItemMargin, 0, 0, 0);
        mScrollMenu.setOnScrollMenuItemClickListener(new OnScrollMenuItemClickListener() {
            @Override
            public void onScrollMenuItemClickListener(View view, JSONObject data) {
                // Each strip item carries its TreeNode as its tag, set in
                // ScrollMenu.changeContent.
                TreeNode treeNode = (TreeNode) view.getTag();
                String itemName = treeNode.getAttrById("ID");
                String itemType = treeNode.getAttrById("Type");
                String itemMainZB = treeNode.getAttrById("MainZB");
                String itemSubZB = treeNode.getAttrById("SubZB");
                String Cycle = treeNode.getAttrById("Cycle");
                SharedPreferences.Editor editor = mContext.getSharedPreferences("hqggzbbar", Context.MODE_PRIVATE)
                    .edit();
                // Template items follow their own path: the three action items only record
                // zbmbChoice, and a real template is checked and saved as JSON. Any other item
                // just stores its ID as this type's last click.
                if (TextUtils.equals("TemplateZB", itemType)) {
                    if (TextUtils.equals("添加", itemName)) {
                        zbmbChoice = itemName;
                        // 当前单个添加模板组件，最多15个
                        int templateCount = mScrollMenu.menuContainer.getChildCount() - 2;
                        if (templateCount > 15) {
                            Toast toast = Toast.makeText(mContext, tdxAppFuncs.getInstance().ConvertJT2FT("提示：指标模板最多添加15个"), Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            return;
                        }
                    } else if (TextUtils.equals("替换", itemName)) {
                        zbmbChoice = itemName;
                    } else if (TextUtils.equals("管理", itemName)) {
                        zbmbChoice = itemName;
                    } else {
                        // Clearing zbmbChoice lets the next ScrollMenu.changeContent post its
                        // scroll-into-view message again.
                        zbmbChoice = "";
                        JSONArray SubZB = null;
                        try {
                            SubZB = new JSONArray(itemSubZB);
                            StringBuilder builder = new StringBuilder();
                            // Collects every indicator the template names that AS_IsZbExist
                            // rejects, as a quoted, comma-separated list. For example, main A
                            // missing and subs [B, C] with only C missing gives "A","C".
                            if (!NativeFunc.AS_IsZbExist(itemMainZB)) {
                                builder.append("\"");
                                builder.append(itemMainZB);
                                builder.append("\"");
                            }

                            for (int i = 0; i < SubZB.length(); i++) {
                                if (!NativeFunc.AS_IsZbExist(SubZB.getString(i))) {
                                    builder.append(builder.length() > 0 ? ",\"" : "\"");
                                    builder.append(SubZB.getString(i));
                                    builder.append("\"");
                                }
                            }
                            // The warning does not stop the click: the template is still saved and
                            // forwarded.
                            if (!builder.toString().isEmpty()) {
                                showCheckTips(builder.toString());
                            }
                            // The saved JSON keeps the raw SubZB string; ScrollMenu.changeContent
                            // reads back only its ID, through getTemplateID, when the group is
                            // ZBMB.
                            JSONObject item = new JSONObject();
                            item.put("ID", itemName);
                            item.put("MainZB", itemMainZB);
                            item.put("SubZB", itemSubZB);
                            item.put("Cycle", Cycle);
                            editor.putString("TemplateZB.latestClick", item.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else
                    editor.putString(mTypeId + ".latestClick", itemName);
                // commit writes synchronously, so anything the outside listener triggers that
                // reads these keys sees the new value.
                editor.commit();
                if (mOnScrollMenuItemClickListener != null) {
                    mOnScrollMenuItemClickListener.onScrollMenuItemClickListener(view, data);
                }
            }
        });
        addView(mScrollMenu);
    }

    /**
     * 初始化点击后弹出的菜单及窗口并缓存，预防多次创建
     */
    private void createPopupWindow() {
        // mPopupMenu is assigned before changePopupMenu is called, so that call takes its refill
        // branch instead of coming back here.
        mPopupMenu = new PopupMenu(mContext);
        mPopupMenu.setId(View.generateViewId());//Build.VERSION_CODES.JELLY_BEAN_MR1
        changePopupMenu(mTreeNodeListInType);

        // A group pick shows the group's Jc, closes the popup (which restores the arrow and the
        // window alpha), stores the group under mTypeId and then rebuilds the strip for that
        // group.
        mPopupMenu.setOnPopupMenuItemClickListener(new OnPopupMenuItemClickListener() {
            @Override
            public void onPopupWindowItemClick(View view) {
                TreeNode treeNode = (TreeNode) view.getTag();
                String name = treeNode.getAttrById("Jc");
                String id = treeNode.getAttrById("ID");
                mTvBase.setText(name);
                mPopupWindow.dismiss();
                mGroupId = id;
                SharedPreferences.Editor editor = mContext.getSharedPreferences("hqggzbbar", Context.MODE_PRIVATE)
                    .edit();
                editor.putString(mTypeId, mGroupId);
                editor.commit();
                changeScrollMenu(treeNode);
            }
        });

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        // Child order matters: showPopupWindow reads the arrow as child 0 and the menu as child 1.
        // The arrow is a backColor square that is later turned 45 degrees to form the pointer.
        RelativeLayout layout = new RelativeLayout(mContext);
        layout.setLayoutParams(params);
        View arrow = new View(mContext);
        RelativeLayout.LayoutParams arrowLp;
        arrow.setBackgroundColor(mColorSet.backColor);
        arrowLp = new RelativeLayout.LayoutParams(mSizeSet.windowArrowSize, mSizeSet.windowArrowSize);
        layout.addView(arrow, arrowLp);
        RelativeLayout.LayoutParams popupMenuLinearLp = new RelativeLayout.LayoutParams(
            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layout.addView(mPopupMenu, popupMenuLinearLp);

        // With outside touch enabled, a tap outside the shown window dismisses it.
        mPopupWindow = new PopupWindow(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mPopupWindow.setOutsideTouchable(true);
        // 设置是否获取焦点，为false以点击事件传递给挂载的view 默认为true并且不传递给后层view
        mPopupWindow.setFocusable(true);
        mPopupWindow.setContentView(layout);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Runs on every dismissal, whether from an item pick or an outside tap, so the button
        // arrow and the window alpha are restored each time.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mTvBase.setCompoundDrawables(null, null, mResourceSet.arrow_up, null);
                setShadow(false);
            }
        });
    }

    /**
     * An anchor in the top half of the screen opens the popup below it, otherwise above it. With
     * heightPixels 2000, an anchor at y 800 opens below and one at y 1200 opens above.
     */
    private void showPopupWindow(View parent) {
        int[] coordinate = new int[2];
        parent.getLocationOnScreen(coordinate);


        int position;
        if (coordinate[1] < mContext.getResources().getDisplayMetrics().heightPixels * 0.5) {
            position = POSITION_BELOW;
        } else {
            position = POSITION_ABOVE;
        }

        RelativeLayout layout = (RelativeLayout) mPopupWindow.getContentView();
        View arrow = layout.getChildAt(0);
        View linear = layout.getChildAt(1);


        RelativeLayout.LayoutParams arrowLp = (RelativeLayout.LayoutParams) arrow.getLayoutParams();
        RelativeLayout.LayoutParams linearLp = (RelativeLayout.LayoutParams) linear.getLayoutParams();

        // The same layout params are reused between shows, so the rule from the previous side is
        // removed before the new one is added.
        arrowLp.removeRule(RelativeLayout.ALIGN_TOP);
        arrowLp.removeRule(RelativeLayout.ALIGN_BOTTOM);

        RotateAnimation rotateAnimation;// 旋转动画
        TranslateAnimation translateAnimation;//平移动画
        AnimationSet animationSet;
        float toDegrees;

        float relativeSelfBorder =  0.5f;

        // Turning the arrow square of side s by 45 degrees about its centre makes its half
        // diagonal s·√2/2. The x shift is half a side plus the (√2−1)·s/2 the corner grows, so s
        // 26 gives about 18.4 px. The y shift is half a side.
        float percentXValue = (float) ((mSizeSet.windowArrowSize * relativeSelfBorder + (Math.sqrt(2) - 1) * mSizeSet.windowArrowSize * 0.5));
        float percentYValue = mSizeSet.windowArrowSize * relativeSelfBorder;
        // margin0 is the half diagonal, for example (int)(26·1.414·0.5) = 18. It leaves room
        // between the menu and the window edge for the part of the arrow that sticks out.
        int margin0 = (int) (mSizeSet.windowArrowSize * Math.sqrt(2) * 0.5);

        // Above: the arrow aligns with the menu's bottom and moves down by half a side, so it
        // points down at the anchor. Below: it aligns with the top and moves up. Both cases use
        // the same 45 degree turn.
        switch (position) {
            case POSITION_ABOVE://显示在上侧 箭头朝下
                arrowLp.addRule(RelativeLayout.ALIGN_BOTTOM, linear.getId());
                linearLp.setMargins(0, 0, 0, margin0);
                toDegrees = 45;
                break;
            case POSITION_BELOW://显示在下侧 箭头朝上
                arrowLp.addRule(RelativeLayout.ALIGN_TOP, linear.getId());
                linearLp.setMargins(0, margin0, 0, 0);
                toDegrees = 45;
                percentYValue = -percentYValue;
                break;
            default:
                return;
        }
        rotateAnimation = new RotateAnimation(0, toDegrees,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f);
        translateAnimation = new TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0.0f,
            Animation.ABSOLUTE, percentXValue,
            Animation.RELATIVE_TO_SELF, 0.0f,
            Animation.ABSOLUTE, percentYValue);

        animationSet = new AnimationSet(true);
        animationSet.addAnimation(rotateAnimation);
        animationSet.addAnimation(translateAnimation);
        // Zero duration with fill-after applies the rotation and shift at once and keeps them, so
        // the arrow is drawn only in its final pose.
        animationSet.setDuration(0);
        animationSet.setFillAfter(true);
        arrow.setAnimation(animationSet);
        arrow.startAnimation(animationSet);

        arrow.setLayoutParams(arrowLp);
        linear.setLayoutParams(linearLp);

        // Measuring with unspecified specs gives the popup's natural height, which is needed
        // before showing it to place it above the anchor.
        final int widthSpec = View.MeasureSpec.makeMeasureSpec(0,
            View.MeasureSpec.UNSPECIFIED);
        final int heightSpec = View.MeasureSpec.makeMeasureSpec(0,
            View.MeasureSpec.UNSPECIFIED);
        layout.measure(widthSpec, heightSpec);
        int height = layout.getMeasuredHeight();
        int allHeight = parent.getMeasuredHeight() + height;

        // showAsDropDown places the window under the anchor. In the above case, the y offset of
        // minus (anchor height plus popup height) lifts the window so that its bottom meets the
        // anchor's top. xOffSet shifts it right in both cases.
        PopupWindowCompat.showAsDropDown
            (mPopupWindow, parent, mSizeSet.xOffSet, position == POSITION_ABOVE ? -allHeight : 0, Gravity.START);
    }

    /**
     * 父窗口设置阴影
     * @param bShadow 是否设置阴影
     */
    private void setShadow(boolean bShadow)
    {
        // Changes the main activity's window alpha: 0.7 while the popup is open and 1 otherwise.
        // The dim flag is added on both calls and is not cleared here.
        Window window = tdxAppFuncs.getInstance().getMainActivity().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        if(bShadow)
        {
            lp.alpha = 0.7f;
        }
        else
        {
            lp.alpha = 1f;
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setAttributes(lp);
    }

    /**
     * 资源文件
     */
    private class ResourceSet {
        /**
         * Loaded by name through tdxAppFuncs for each bar; the constructor sets their bounds,
         * which setCompoundDrawables needs.
         */
        Drawable arrow_up = tdxAppFuncs.getInstance().GetResDrawable("zbbar_img_arrow_up");
        Drawable arrow_down = tdxAppFuncs.getInstance().GetResDrawable("zbbar_img_arrow_down");
        Drawable scrollMenuItemIconLeft = tdxAppFuncs.getInstance().GetResDrawable("zbbar_img_l2");
        Drawable scrollMenuItemAdd = tdxAppFuncs.getInstance().GetResDrawable("zbbar_img_add");
        Drawable scrollMenuItemReplace = tdxAppFuncs.getInstance().GetResDrawable("zbbar_img_replace");
        Drawable scrollMenuItemManage = tdxAppFuncs.getInstance().GetResDrawable("zbbar_img_manage");
    }

    /**
     * 尺寸样式
     */
    private class SizeSet {
        /**
         * Pixel sizes read once per bar. Fixed values go through GetValueByVRate, and the rest
         * come from the HQGGZBTOOL entries of tdxSizeSetV2; dividerWidth alone stays an unscaled 2
         * px.
         */
        float hRate = tdxAppFuncs.getInstance().GetHRate();
        float vRate = tdxAppFuncs.getInstance().GetVRate();

        // 单位像素
        int tvCompoundDrawableHeightOffset = tdxAppFuncs.getInstance().GetValueByVRate(2.0f);
        int margin = tdxAppFuncs.getInstance().GetValueByVRate(13.0f);
        int radius = tdxAppFuncs.getInstance().GetValueByVRate(6.7f);
        int xOffSet = tdxAppFuncs.getInstance().GetValueByVRate(13.0f);

        //分隔线宽度px
        int dividerWidth = 2;
        //按钮上下图箭头标横竖px
        int btnArrowSize = tdxAppFuncs.getInstance().GetValueByVRate(13.0f);
        //展开窗口顶部指向箭头横竖px
        int windowArrowSize = tdxAppFuncs.getInstance().GetValueByVRate(13.0f);

        // 原始dpi尺寸，单位像素
        //指标功能条高度
        int barHeight = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().GetTdxEdge("HQGGZBTOOL", "Height"));
        //展开菜单高度
        int tvGroupHeight = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().GetTdxEdge("HQGGZBTOOL", "ListHeight"));
        //ScrollMenu图标横竖px
        int iconSize = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().GetTdxEdge("HQGGZBTOOL", "IconX"));
        //ScrollMenu Item的字体大小
        float tvItemTextSize = tdxAppFuncs.getInstance()
            .GetTextSize(tdxAppFuncs.getInstance()
                .GetFontSize1080_ASCII(tdxSizeSetV2.getInstance().GetTdxFontInfo("HQGGZBTOOL", "Font")));
        //ScrollMenu Item选中后的字体大小
        float fontChecked = tdxAppFuncs.getInstance()
            .GetTextSize(tdxAppFuncs.getInstance()
                .GetFontSize1080_ASCII(tdxSizeSetV2.getInstance().GetTdxFontInfo("HQGGZBTOOL", "Font_Sel")));
        //ScrollMenu Item左边icon的padding
        int iconPadding = tdxAppFuncs.getInstance().
            GetValueByVRate(tdxSizeSetV2.getInstance().GetTdxEdge("HQGGZBTOOL", "Edge1"));
        //Item等宽的边距
        int tvItemMargin = tdxAppFuncs.getInstance().GetValueByVRate(
            tdxSizeSetV2.getInstance().GetTdxEdge("HQGGZBTOOL", "Edge"));
        //分组按钮及弹出菜单的字体大小
        float tvGroupTextSize = tdxAppFuncs.getInstance()
            .GetTextSize(tdxAppFuncs.getInstance()
                .GetFontSize1080_ASCII(tdxSizeSetV2.getInstance().GetTdxFontInfo("HQGGZBTOOL", "ListBtnFont")));
    }

    /**
     * 颜色样式
     */
    private class ColorSet {
        /**
         * Colours read once per bar from the HQGGZBTOOL section of tdxColorSetV2; borderColor also
         * draws the thin lines between popup items.
         */
        int backColor = tdxColorSetV2.getInstance().GetTdxColorSet("HQGGZBTOOL", "BackColor");
        int borderColor = tdxColorSetV2.getInstance().GetTdxColorSet("HQGGZBTOOL", "DivideColor");
        int textColorChecked = tdxColorSetV2.getInstance().GetTdxColorSet("HQGGZBTOOL", "TxtColor_Sel");
        int textColorUnchecked = tdxColorSetV2.getInstance().GetTdxColorSet("HQGGZBTOOL", "TxtColor");
        int backColorUnchecked = tdxColorSetV2.getInstance().GetTdxColorSet("HQGGZBTOOL", "BtnbackColor");
        int backColorChecked = tdxColorSetV2.getInstance().GetTdxColorSet("HQGGZBTOOL", "BtnbackColor_Sel");
        //竖线分隔条
        int dividerColor = tdxColorSetV2.getInstance().GetTdxColorSet("HQGGZBTOOL", "VerLineColor");
        int tvGroupItemTextColor = tdxColorSetV2.getInstance().GetTdxColorSet("HQGGZBTOOL", "ListBtnTxtColor");
    }


    /**
     * 指标条滚动Menu的Item监听
     */
    public interface OnScrollMenuItemClickListener {
        /**
         * Receives the tapped item view, whose tag is its TreeNode, and a JSON object holding
         * groupId (the type id), itemId and type.
         */
        void onScrollMenuItemClickListener(View view, JSONObject data);
    }

    /**
     * 分组按钮点击后弹出的菜单的Item监听
     */
    public interface OnPopupMenuItemClickListener {
        /**
         * Receives the tapped popup item view, whose tag is the group's TreeNode.
         */
        void onPopupWindowItemClick(View view);
    }

    /**
     * The outer listener; the internal strip listener forwards to it only after the click has been
     * saved.
     */
    private OnScrollMenuItemClickListener mOnScrollMenuItemClickListener;

    /**
     * 滚动Menu控件
     */
    private class ScrollMenu extends HorizontalScrollView implements OnClickListener {
        /**
         * Holds one TextView per item. The bar counts and measures these children for the template
         * limit and for scrolling.
         */
        private LinearLayout menuContainer;
        private OnScrollMenuItemClickListener onScrollMenuItemClickListener;

        /**
         * The scroll bar is hidden. The single horizontal LinearLayout is the one child a
         * HorizontalScrollView takes, and it holds the items.
         */
        public ScrollMenu(Context context) {
            super(context);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.MATCH_PARENT);
            setLayoutParams(lp);
            setHorizontalScrollBarEnabled(false);
            LinearLayout.LayoutParams linearLp = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.MATCH_PARENT);
            menuContainer = new LinearLayout(mContext);
            menuContainer.setOrientation(LinearLayout.HORIZONTAL);
            addView(menuContainer, linearLp);
        }

        /**
         * 滚动显示项变化
         *
         * @param targetList 改变的目标
         */
        public void changeContent(ArrayList<TreeNode> targetList) {
            // Every item is rebuilt on each call, so styles and listeners never carry over between
            // groups.
            menuContainer.removeAllViews();

            SharedPreferences preferences = mContext.getSharedPreferences("hqggzbbar", Context.MODE_PRIVATE);
            String lastClickID;
            // In the ZBMB group the last click is the ID inside the stored template JSON; in other
            // groups it is the plain ID saved under the type's latestClick key.
            if (TextUtils.equals("ZBMB", mGroupId)) {
                lastClickID = getTemplateID(preferences.getString("TemplateZB.latestClick", ""));
            } else
                lastClickID = preferences.getString(mTypeId + ".latestClick", "");// 上一个点击的item
            String[] choices = {mExternalChoice, mMainChoice, mSubChoice, mTemplateChoice};
            String[] types = {"ExternalZB", "MainZB", "SubZB"};
            // 定位点击过的
            boolean hasFound = false;
            // The last click counts only when it equals one of the four choices set by ResetSubZb,
            // so a click that the outer data has since replaced is ignored. An empty last click
            // never counts.
            for (String itemId : choices) {
                if (!TextUtils.equals(lastClickID, "") && TextUtils.equals(lastClickID, itemId)) {
                    hasFound = true;
                }
            }

            int selectPosition = -1;
            if (hasFound) {
                // The first item with that ID is the one selected.
                for (int m = 0; m < targetList.size(); m++) {
                    if (TextUtils.equals(lastClickID, targetList.get(m).getAttrById("ID"))) {
                        selectPosition = m;
                        break;
                    }
                }
            }

            // 点击过的未定位到时，按 扩展 - 主 - 子 - 模板 查找
            int externalSelectPosition = -1;
            int mainSelectPosition = -1;
            int subSelectPosition = -1;
            int modelSelectPosition = -1;
            // Fallback: for each kind, an item must match both the Type attribute and that kind's
            // choice ID, and a later match of the same kind replaces an earlier one.
            if (selectPosition == -1) {
                for (int i = 0; i < targetList.size(); i++) {
                    if (selectPosition != -1)
                        break;
                    String id = targetList.get(i).getAttrById("ID");
                    String _type = targetList.get(i).getAttrById("Type");

                    if (TextUtils.equals(types[0], _type) && TextUtils.equals(id, mExternalChoice)) {
                        externalSelectPosition = i;
                    } else if (TextUtils.equals(types[1], _type) && TextUtils.equals(id, mMainChoice)) {
                        mainSelectPosition = i;

                    } else if (TextUtils.equals(types[2], _type) && TextUtils.equals(id, mSubChoice)) {
                        subSelectPosition = i;
                    }else if(TextUtils.equals("TemplateZB", _type) && TextUtils.equals(id, mTemplateChoice)){
                        modelSelectPosition = i;
                    }
                }
            }
            // 只能有一种生效，多个同时找到时按下列顺序优先生效
            if (externalSelectPosition != -1) {
                selectPosition = externalSelectPosition;
            } else if (mainSelectPosition != -1) {
                selectPosition = mainSelectPosition;
            } else if (subSelectPosition != -1) {
                selectPosition = subSelectPosition;
            }else if(modelSelectPosition != -1){
                selectPosition = modelSelectPosition;
            }

            for (int x = 0; x < targetList.size(); x++) {
                TreeNode treeNode = targetList.get(x);
                String name = treeNode.getAttrById("ID");
                TextView tvItem = new TextView(mContext);
                tvItem.setGravity(Gravity.CENTER_VERTICAL);
                tvItem.setText(name);
                tvItem.setTag(treeNode);
                tvItem.setPadding(mSizeSet.tvItemMargin / 2, 0, mSizeSet.tvItemMargin / 2, 0);
                tvItem.setOnClickListener(this);
                menuContainer.addView(tvItem, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // Each icon rule calls setCompoundDrawables, so when several rules match, the icon
                // set last is the one shown.
                if (TextUtils.equals("#IFLoginL2#", treeNode.getAttrById("PreIf"))) {
                    tvItem.setCompoundDrawables(mResourceSet.scrollMenuItemIconLeft, null, null, null);
                    tvItem.setCompoundDrawablePadding(mSizeSet.iconPadding);
                }
                if (TextUtils.equals("Add", treeNode.getAttrById("Image"))) {
                    tvItem.setCompoundDrawables(mResourceSet.scrollMenuItemAdd, null, null, null);
                    tvItem.setCompoundDrawablePadding(mSizeSet.iconPadding);
                }
                if (TextUtils.equals("Replace", treeNode.getAttrById("Image"))) {
                    tvItem.setCompoundDrawables(mResourceSet.scrollMenuItemReplace, null, null, null);
                    tvItem.setCompoundDrawablePadding(mSizeSet.iconPadding);
                }
                if (TextUtils.equals("Manage", treeNode.getAttrById("Image"))) {
                    tvItem.setCompoundDrawables(mResourceSet.scrollMenuItemManage, null, null, null);
                    tvItem.setCompoundDrawablePadding(mSizeSet.iconPadding);
                }
                // Only the item at selectPosition is styled as checked; with -1 every item is
                // plain.
                changeItemStyleByCheckState(tvItem, x == selectPosition);

            }

            // 选中项滚动到可见区域
            if (selectPosition != -1 && zbmbChoice.isEmpty()) {
                Message msg = Message.obtain();
                msg.what = MSG_CLICK_SCROLL;
                msg.arg1 = selectPosition;
                mHandlerScrollLocation.removeMessages(MSG_CLICK_SCROLL);
                mHandlerScrollLocation.sendMessageDelayed(msg, 100);
            }
        }

        /**
         * 滚动Menu的Item监听
         *
         * @param onScrollMenuItemClickListener 监听方法
         */
        public void setOnScrollMenuItemClickListener(OnScrollMenuItemClickListener onScrollMenuItemClickListener) {
            this.onScrollMenuItemClickListener = onScrollMenuItemClickListener;
        }

        @Override
        public void onClick(View v) {
            // Builds the JSON passed on to the listener; its groupId holds the type id, not the
            // group id.
            try {
                TreeNode tag = (TreeNode) v.getTag();
                if (onScrollMenuItemClickListener != null) {
                    JSONObject object = new JSONObject();
                    object.put("groupId", mTypeId);
                    object.put("itemId", tag.getAttrById("ID"));
                    object.put("type", tag.getAttrById("Type"));
                    onScrollMenuItemClickListener.onScrollMenuItemClickListener(v, object);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * 根据选中状态改变item样式
         *
         * @param tv       目标item
         * @param isChecked 是否选中
         */
        private void changeItemStyleByCheckState(TextView tv, boolean isChecked) {
            // Checked items get the Font_Sel size and TxtColor_Sel, and unchecked items get the
            // Font size and TxtColor.
            float textSize;
            int textColor, backColor;
            if (isChecked) {
                textSize = mSizeSet.fontChecked;
                textColor = mColorSet.textColorChecked;
                backColor = mColorSet.backColorChecked;
            } else {
                textSize = mSizeSet.tvItemTextSize;
                textColor = mColorSet.textColorUnchecked;
                backColor = mColorSet.backColorUnchecked;
            }
            tv.setTextColor(textColor);
            tv.setTextSize(textSize);
        }
    }


    /**
     * 弹出菜单控件
     */
    private class PopupMenu extends LinearLayout implements OnClickListener {
        private Context context;
        private OnPopupMenuItemClickListener onPopupMenuItemClickListener;

        /**
         * Background kinds for popup items: first item, middle items and last item.
         */
        private static final int TOP = 0X00;
        private static final int BETWEEN = 0X01;
        private static final int BOTTOM = 0X02;


        public PopupMenu(Context context) {
            super(context);
            this.context = context;
            this.setId(View.generateViewId());//Build.VERSION_CODES.JELLY_BEAN_MR1
            setOrientation(LinearLayout.VERTICAL);
            setBackground(createPopupMenuBackDrawable());
        }

        /**
         * 菜单显示项变化
         *
         * @param btnGroupChange 改变的目标
         */
        public void changeContent(ArrayList<TreeNode> btnGroupChange) {

            // The first item is TOP and the last is BOTTOM, so three items give TOP, BETWEEN,
            // BOTTOM. A single item is TOP, because index 0 is tested first.
            removeAllViews();
            for (int x = 0; x < btnGroupChange.size(); x++) {
                int position = x == 0
                        ? TOP
                        : x == btnGroupChange.size() - 1
                        ? BOTTOM
                        : BETWEEN;
                TreeNode treeNode = btnGroupChange.get(x);
                TextView item = new TextView(context);
                item.setGravity(Gravity.CENTER);
                item.setPadding(mSizeSet.tvItemMargin, mSizeSet.tvItemMargin / 2
                        , mSizeSet.tvItemMargin, mSizeSet.tvItemMargin / 2);
                // The item for the current mGroupId is drawn in the checked colour.
                item.setTextColor(TextUtils.equals(mGroupId, treeNode.getAttrById("ID"))
                    ? mColorSet.textColorChecked : mColorSet.textColorUnchecked);
                item.setTextSize(mSizeSet.tvGroupTextSize);
                item.setText(treeNode.getAttrById("Title"));
                item.setBackground(createPopupMenuItemBackDrawable(position, x == 0));
                item.setTag(treeNode);
                item.setOnClickListener(this);
                LinearLayout.LayoutParams tvItemLp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        mSizeSet.tvGroupHeight);
                addView(item, tvItemLp);
            }
        }

        /**
         * 刷新文本选中样式
         */
        public void refreshChecked() {
            // Recolours the existing items from mGroupId without rebuilding them.
            final int count = getChildCount();
            for (int i = 0; i < count; i++) {
                final TextView tv = (TextView) getChildAt(i);
                final TreeNode treeNode = (TreeNode) tv.getTag();
                tv.setTextColor(TextUtils.equals(mGroupId, treeNode.getAttrById("ID"))
                        ? mColorSet.textColorChecked : mColorSet.textColorUnchecked);
            }
        }

        /**
         * 生成弹出菜单item背景图
         * @param position item显示位置
         * @param isFirst 是否为第一项
         * @return drawable
         */
        private Drawable createPopupMenuItemBackDrawable(int position, boolean isFirst) {
            // RoundRectShape takes eight radii as x,y pairs for the top-left, top-right,
            // bottom-right and bottom-left corners. TOP rounds the first two corners, BOTTOM the
            // last two, and BETWEEN none.
            float[] cornerRadius = new float[8];
            int[] dimension = new int[4];

            switch (position) {
                case TOP:
                    cornerRadius[0] = cornerRadius[1] = cornerRadius[2] = cornerRadius[3]
                            = mSizeSet.radius;
                    // The inset array is left, top, right, bottom. Insetting the background by
                    // dividerWidth/2, which is 1 px, lets the border colour show as a line on that
                    // side, so two neighbouring items together draw a 2 px separator.
                    dimension[3] = mSizeSet.dividerWidth / 2;
                    break;
                case BOTTOM:
                    for (int i = 4; i < cornerRadius.length; i++) {
                        cornerRadius[i] = mSizeSet.radius;
                    }
                    dimension[1] = mSizeSet.dividerWidth / 2;
                    break;
                case BETWEEN:
                    dimension[1] = mSizeSet.dividerWidth / 2;
                    dimension[3] = mSizeSet.dividerWidth / 2;
                    break;
                default:
                    break;
            }

            ShapeDrawable border = new ShapeDrawable();
            border.setShape(new RoundRectShape(cornerRadius, null, null));
            border.getPaint().setColor(mColorSet.borderColor);

            ShapeDrawable back = new ShapeDrawable();
            back.setShape(new RoundRectShape(cornerRadius, null, null));
            back.getPaint().setColor(mColorSet.backColor);
            LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{
                    border, back
            });
            layerDrawable.setLayerInset(1, dimension[0], dimension[1], dimension[2], dimension[3]);
            return layerDrawable;
        }

        /**
         *  生成弹出菜单背景图
         * @return drawable
         */
        private Drawable createPopupMenuBackDrawable() {
            // The whole menu background has all four corners rounded by radius, matching the
            // rounded first and last items.
            float[] cornerRadius = new float[8];
            for (int i = 0; i < cornerRadius.length; i++) {
                cornerRadius[i] = mSizeSet.radius;
            }
            ShapeDrawable backDrawable = new ShapeDrawable();
            backDrawable.setShape(new RoundRectShape(cornerRadius, null, null));
            backDrawable.getPaint().setColor(mColorSet.backColor);
            return backDrawable;
        }


        /**
         * 弹出菜单item监听
         *
         * @param manager 监听方法
         */
        public void setOnPopupMenuItemClickListener(OnPopupMenuItemClickListener manager) {
            this.onPopupMenuItemClickListener = manager;
        }

        @Override
        public void onClick(View v) {
            // Marks the tapped item as checked and every other item as unchecked before telling
            // the listener, which then saves the group.
            final int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                final TextView tv = (TextView) getChildAt(i);
                if (tv.equals(v)) {
                    tv.setTextColor(mColorSet.textColorChecked);
                } else {
                    tv.setTextColor(mColorSet.textColorUnchecked);
                }
            }
            if (onPopupMenuItemClickListener != null) {
                onPopupMenuItemClickListener.onPopupWindowItemClick(v);
            }
        }
    }

    /**
     * 根据标志刷新控件显示
     */
    public void SetViewActivityFlag(boolean isDataChangedInner) {

        // Rebuilds only when the flag says the data changed; otherwise nothing happens.
        if (isDataChangedInner) {
            resetDataAndView();
        }
    }

    /**
     * 点击监听
     *
     * @param onScrollMenuItemClickListener 监听方法
     */
    public void setOnScrollMenuItemClickListener(OnScrollMenuItemClickListener onScrollMenuItemClickListener) {
        mOnScrollMenuItemClickListener = onScrollMenuItemClickListener;
    }

    /**
     * 弹出菜单内容变化，菜单未创建时先创建
     */
    private void changePopupMenu(ArrayList<TreeNode> list) {
        // On first use this creates the popup and returns; createPopupWindow fills the new menu
        // from mTreeNodeListInType itself, not from list.
        if (mPopupMenu == null) {
            createPopupWindow();
            return;
        }
        mPopupMenu.changeContent(list);
    }

    /**
     * 根据分组节点刷新滚动菜单
     */
    private void changeScrollMenu(TreeNode node) {
        // Guarded because mScrollMenu exists only after InitView; a null node empties the strip.
        if (mScrollMenu == null) {
            return;
        }
        if (node == null) {
            mScrollMenu.changeContent(new ArrayList<TreeNode>());
            return;
        }
        ArrayList<TreeNode> list = new ArrayList<>();
        // A SubItem attribute names a generated source instead of child nodes. A SubItem value not
        // listed here leaves the list empty, which empties the strip.
        String subItem = node.getAttrById("SubItem");
        if (subItem != null && !TextUtils.equals(subItem, "")) {
            // Each ID from the array becomes a MainZB node, and the next branch makes SubZB nodes
            // the same way; a null array yields no items.
            if (TextUtils.equals(subItem, "#GetFxtZtCyzb#")) {
                // 主图常用指标
                JSONArray array = tdxProcessHq.getInstance().GetFxtZtCyzb("");
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        String id = array.optString(i);
                        TreeNode item = new TreeNode();
                        item.addAttr("ID", id);
                        item.addAttr("Type", "MainZB");
                        list.add(item);
                    }
                }
            } else if (TextUtils.equals(subItem, "#GetFxtFtCyzb#")) {
                // 副图常用指标
                JSONArray array = tdxProcessHq.getInstance().GetFxtFtCyzb("");
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        String id = array.optString(i);
                        TreeNode item = new TreeNode();
                        item.addAttr("ID", id);
                        item.addAttr("Type", "SubZB");
                        list.add(item);
                    }
                }
            } else if (TextUtils.equals(subItem, "#GetZbTemplate#")) {
                // 指标模板
                JSONArray array = ToolUtil.readFromJsonFile("syscfg/ZBTemplate.json");
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject template = array.optJSONObject(i);
                        String name = template.optString("Name");
                        String mainZB = template.optString("MainZB");
                        JSONArray subZB = template.optJSONArray("SubZB");
                        String cycle = template.optString("Cycle");
                        TreeNode item = new TreeNode();
                        item.addAttr("ID", name);
                        item.addAttr("Type", "TemplateZB");
                        if (i == 0) {
                            item.addAttr("Image", "Add");
                        }
                        if (i == 1) {
                            item.addAttr("Image", "Replace");
                        }
                        if (i == array.length() - 1) {
                            item.addAttr("Image", "Manage");
                        }
                        if (!mainZB.isEmpty()) {
                            item.addAttr("MainZB", mainZB);
                        }
                        if (subZB != null && subZB.length() > 0) {
                            item.addAttr("SubZB", subZB.toString());
                        }
                        if (!cycle.isEmpty()) {
                            item.addAttr("Cycle", cycle);
                        }
                        list.add(item);
                    }
                }
            }
        } else {
            // Without SubItem, the group's own child nodes are the strip items.
            list = new ArrayList<>(node.getChildren().values());
        }
        mScrollMenu.changeContent(list);
    }

    /**
     * 控件内部消息处理
     */
    public static class TdxHandler extends Handler {

        /**
         * A weak reference, so pending delayed messages do not keep a released bar in memory; the
         * owner is looked up again for each message.
         */
        private WeakReference<HqggZbBar> pOwner;//view控件指针

        /**
         * 构造函数
         *
         * @param ower view控件指针
         */
        public TdxHandler(HqggZbBar ower) {
            // The no-argument Handler constructor binds to the looper of the thread that creates
            // it, which here is the thread constructing the bar.
            super();
            if (ower != null) {
                pOwner = new WeakReference<HqggZbBar>(ower);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages are ignored once the bar has been collected; arg1 carries the item
            // position.
            if (pOwner == null || msg == null) {
                return;
            }
            HqggZbBar pFrom = pOwner.get();
            if (pFrom != null) {
                switch (msg.what) {
                    case MSG_INIT_LOCATION:
                        //定位显示选中元素
                        pFrom.locateSelect(msg.arg1);
                        break;
                    case MSG_CLICK_SCROLL:
                        //平滑定位显示选中元素
                        pFrom.smoothLocateSelect(msg.arg1);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    //实际选中的下级，直接子节点的ID
    private String mExternalChoice; //扩展指标
    private String mMainChoice; //主图指标
    private String mSubChoice; //副图指标
    //实际选中的指标模板节点的ID
    private String mTemplateChoice;

    /**
     *  主外流程数据设置
     * @param jsonObject json
     */
    public void ResetSubZb(JSONObject jsonObject) {
        // mTemplateChoice is set before the type lookup, so it is updated even when the JSON has
        // no entry for mTypeId and the method returns early.
        if (jsonObject == null)
            return;

        //对比指标模板
        if(compareZBInfo(jsonObject)){
            mTemplateChoice = getTemplateID(jsonObject);
        }else {
            mTemplateChoice = "";
        }

        //获取对应的数据
        JSONObject target = null;
        try {
            // get throws when mTypeId is missing; the exception is caught, target stays null and
            // no refresh happens.
            target = (JSONObject)jsonObject.get(mTypeId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if(target == null){
            return;
        }

        //获取实际选中的ID
        mExternalChoice = target.optString("ExternalZB");
        mMainChoice = target.optString("AC0");
        mSubChoice = target.optString("AC"+(target.optInt("RcNum")-1));

        jsonObject.optInt("RefreshCYZB");

        // Rebuilds both menus so changeContent can mark the new choices.
        resetDataAndView();
    }


    /**
     * 展示用户选择过的数据不存在的报错信息
     * @param msg  报错信息
     */
    private void showCheckTips(String msg) {
        // msg is the quoted list built in the strip listener, wrapped in a font tag for the dialog
        // text.
        String text = "<font>"+"该模板"+msg+"未安装，或者不存在"+"</font>";
        RichCoinDialogUtil.getInstance().showTipsDialog(mContext, "提示",
                text, "知道了");
    }

    /**
     * Parses a template JSON string and returns its ID; an empty or malformed string gives "".
     */
    private String getTemplateID(String templateString){
        String templateID = "";
        try {
            JSONObject templateJson = new JSONObject(templateString);

            templateID = templateJson.optString("ID");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return templateID;
    }

    /**
     * Reads the TemplateZB string field from the outer JSON and returns that template's ID, or ""
     * when the field is missing or is not valid JSON.
     */
    private String getTemplateID(JSONObject string){
        String templateID = "";
        try {
            String str = string.optString("TemplateZB");

            JSONObject templateJson = new JSONObject(str);

            templateID = templateJson.optString("ID");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return  templateID;
    }

    /**
     * 对比指标是否正确
     * @param jsonObject json
     * @return boolean
     */
    private boolean compareZBInfo(JSONObject jsonObject) {
        // Only the GGFXT type can match a template. AC0 must equal the template's MainZB, RcNum
        // must equal the sub count plus one with AC1 to ACn matching the subs in order, and a
        // non-empty template Cycle must equal CurZQ. Example: MainZB A with SubZB [B, C] needs
        // RcNum 3, AC0 A, AC1 B and AC2 C.
        if(!TextUtils.equals(mTypeId, "GGFXT")){
            return false;
        }

        //获取对应的数据
        JSONObject target = null;
        try {
            target = jsonObject.optJSONObject("GGFXT");

            if(target == null){
                return false;
            }

            String templateZB = jsonObject.optString("TemplateZB");
            String cycle = jsonObject.optString("CurZQ");

            // A missing or empty TemplateZB string makes this parse throw, and the method returns
            // false.
            JSONObject jsonObject1 = new JSONObject(templateZB);

            int rcNum = target.optInt("RcNum");
            String main = target.optString("AC0");
            String target_main = jsonObject1.optString("MainZB");

            if(!TextUtils.equals(main,target_main)){
                return false;
            }

            String subs = jsonObject1.optString("SubZB");

            // The same holds for an absent SubZB: parsing the empty string throws and the result
            // is false.
            JSONArray subJarray = new JSONArray(subs);

            if(rcNum != subJarray.length()+1){
                return false;
            }else {
                for(int i=0;i<subJarray.length();i++){
                    String key = "AC"+(i+1);
                    String key_zb = target.optString(key);
                    String key_target_zb = subJarray.optString(i);
                    if(!TextUtils.equals(key_zb,key_target_zb)){
                        return false;
                    }
                }
            }

            String cycle_target_zb = jsonObject1.optString("Cycle");

            // An empty template Cycle matches any current cycle.
            if(!cycle_target_zb.isEmpty()) {
                if (!TextUtils.equals(cycle, cycle_target_zb)) {
                    return false;
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
