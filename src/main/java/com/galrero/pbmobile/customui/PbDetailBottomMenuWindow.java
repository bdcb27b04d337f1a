/*
 * Builds a focusable popup that shows menu items as single-line text buttons, with thin divider
 * views between them, inside a themed background. The constructor copies the item list and
 * inflates the container. It then calls initMenus, which creates one TextView per item, and sizes
 * the window from the number of buttons created. A click on any child goes to onClick, which maps
 * the clicked button back to its item's menuId and passes that id to the registered callback.
 * updateButtonState and setMenuItemText later change existing buttons in place.
 */
package com.galrero.pbmobile.customui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galrero.pbmobile.R;
import com.galrero.pbmobile.stockdetail.util.PbContractDetailUtil;
import com.galrero.uimanager.data.theme.PbThemeManager;

import java.util.ArrayList;

/**
 * Implements OnClickListener itself, so one handler serves every child of the menu layout.
 */
public class PbDetailBottomMenuWindow extends PopupWindow implements View.OnClickListener
{
    private Context mContext = null;
    private LinearLayout mlLayoutMenus;
    private View mView = null;
    /**
     * Private copy of the caller's list; the item at index i belongs to the button at index i of
     * mMenuButtons, which onClick relies on.
     */
    private ArrayList<PbDetailBottomMenuItem> mMenuArray = null;
    /**
     * Filled by initMenus in item order and null until then; updateButtonState and setMenuItemText
     * check for null.
     */
    private ArrayList<TextView> mMenuButtons = null;
    private BottomMenuClickCallback mMenuCallback = null;
    public final static int BTN_MENU_SEFLSTOCK_DEL = 100;
    public final static int BTN_MENU_YUJING = 101;
    public final static int BTN_MENU_TIAOJIANDAN = 102;

    private int mDividerColor;
    /**
     * Padding in pixels on each side of the content view.
     */
    private final int MARGIN = 1;
    public PbDetailBottomMenuWindow(Context context, ArrayList<PbDetailBottomMenuItem> menulist){
        super(context);
        mContext = context;
        mMenuArray = new ArrayList<PbDetailBottomMenuItem>();
        // Copying into a new list means later adds or removes on the caller's list do not shift
        // the index mapping that onClick uses.
        mMenuArray.addAll(menulist);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = inflater.inflate(R.layout.pb_detail_bottom_menu_popwindow, null);
        mView.setPadding(MARGIN,MARGIN,MARGIN,MARGIN);
        float dpwidth = mContext.getResources().getDimension(R.dimen.pb_hq_pixel312);
        // The width is the dimension plus 2 pixels, which covers the 1-pixel padding on the left
        // and on the right.
        this.setWidth((int) dpwidth + 2);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.ActionSheetDialogAnimation);

        // The second color key passed here is the same one read for mDividerColor, so the border
        // and the dividers share a color.
        this.setBackgroundDrawable(PbThemeManager.getInstance().createBackgroundRectShape(1,"c_4_3","c_4_14"));
        mDividerColor = PbThemeManager.getInstance().getColorById("c_4_14");

        mlLayoutMenus = mView.findViewById(R.id.llayout_detail_bottom_popmenu);
        mlLayoutMenus.setBackground(mContext.getResources().getDrawable(PbContractDetailUtil.getMoreBackgroundResId()));

        // Must run before the height calculation below, which reads mMenuButtons.size().
        initMenus(mContext);
        //设置弹出窗体的高
        float dpHeight = mContext.getResources().getDimension(R.dimen.pb_hq_pixel147);
        // Height is one fixed row per button: a 40-pixel row and three buttons give 120, then 125
        // after adding 5; dividers are not counted.
        dpHeight = dpHeight * mMenuButtons.size();
        this.setHeight((int) dpHeight + 5);

        this.setContentView(mView);
    }

    /**
     * 菜单的点击回调接口
     */
    public interface BottomMenuClickCallback {
        /**
         * Receives the clicked item's menuId, or -1 when the clicked view is not a menu button,
         * such as a divider.
         */
        void onBottomMenuItemClick(int menuId);
    }

    public void setMenuClickCallback(BottomMenuClickCallback callback) {
        this.mMenuCallback = callback;
    }

    /**
     * index is a position in the original item order; an index out of range is ignored.
     */
    public void setMenuItemText(int index, String text) {
        if (mMenuButtons != null && index >= 0 && index < mMenuButtons.size()) {
            mMenuButtons.get(index).setText(text);
        }
    }

    protected void initMenus(Context context){
        // One LayoutParams instance is shared by every button, and each loop pass sets the same
        // values on it.
        LinearLayout.LayoutParams btnlp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int btncount = mMenuArray.size();
        mMenuButtons = new ArrayList<>(btncount);
        for(int i = 0; i < btncount; i++){
            PbDetailBottomMenuItem menuitem = mMenuArray.get(i);
            TextView btn = new TextView(mContext);
            // Zero size with weight 1 makes the buttons split the layout's space equally along the
            // weighted axis instead of sizing to their text.
            btnlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            btnlp.height = 0;
            btnlp.weight = 1.0f;
            /*防止字过多时换行*/
            btn.setSingleLine(true);
            btn.setGravity(Gravity.CENTER);
            // The view id is the menuId, which updateButtonState uses to find the button.
            btn.setId(menuitem.menuId);
            if(menuitem != null){
                btn.setText(menuitem.menuText);

                // An icon id that resolves to no resource throws NotFoundException; catching it
                // leaves the button with text only.
                try{
                    Drawable leftDrawable = mContext.getResources().getDrawable(menuitem.menuLeftIconId);
                    if(leftDrawable != null){
                        //对图标大小进行处理
                        leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
                        btn.setCompoundDrawables(leftDrawable, null, null, null);
                        btn.setPadding(20, 0, 0, 0);//设置文字距离图标的位置
                    }
                }catch (Resources.NotFoundException e)
                {
                    // 没有图标时只显示文字
                }

                btn.setBackgroundResource(menuitem.menuBGId);
                btn.setTextColor(menuitem.menuTextColor);
                btn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, menuitem.menuTextSize);
                btn.setEnabled(menuitem.isEnable);
                // A disabled button replaces the item's text color with the shared disabled color.
                if (!btn.isEnabled()) {
                    btn.setTextColor(mContext.getResources().getColor(R.color.pb_color17));
                }
            }
            mMenuButtons.add(btn);
            mlLayoutMenus.addView(btn, btnlp);
            // Dividers go only between buttons, so n items give n - 1 dividers.
            if(i < btncount - 1){ /*不是最后一个按钮*/
                //计算分隔线的宽度
                View divider = new View(context);
                divider.setBackgroundColor(mDividerColor);
                // measure(0, 0) measures without constraints, so the 1-pixel-high divider takes
                // the button's natural width, including text, icon and padding.
                btn.measure(0,0);
                int dividerw = btn.getMeasuredWidth();
                LinearLayout.LayoutParams dividerlp = new LinearLayout.LayoutParams(dividerw, 1);
                dividerlp.gravity = Gravity.CENTER_HORIZONTAL ;
                dividerlp.leftMargin = -1;
                dividerlp.rightMargin = -1;
                divider.setLayoutParams(dividerlp);
                mlLayoutMenus.addView(divider);
            }
        }
        // Runs after every child exists; the dividers are children too, so they also get the
        // listener.
        setBtnListener();
    }

    public void updateButtonState(PbDetailBottomMenuItem menuitem){
        if(mMenuButtons == null){
            return;
        }
        // Matches by view id, so every button whose id equals menuitem.menuId is updated.
        for (TextView btn : mMenuButtons)
        {
            if(btn.getId() == menuitem.menuId){
                btn.setEnabled(menuitem.isEnable);
                if(!btn.isEnabled()){
                    btn.setTextColor(mContext.getResources().getColor(R.color.pb_color17));
                }else{
                    btn.setTextColor(menuitem.menuTextColor);
                }
            }

        }
    }

    /**设置按钮监听
     * */
    private void setBtnListener()
    {
        // 将所有的对象注册为监听者
        int count = mlLayoutMenus.getChildCount();
        for(int i = 0; i < count; i++){
            View view = mlLayoutMenus.getChildAt(i);
            if(view != null){
                view.setOnClickListener(this);
            }
        }
    }

    @Override
    public void onClick(View v)
    {
        int id = -1;
        // Compares views by identity; the matching index in mMenuArray supplies the menuId, and no
        // match leaves -1.
        for(int i = 0; i < mMenuButtons.size() && i < mMenuArray.size();i++){
            if(v == mMenuButtons.get(i)){
                id = mMenuArray.get(i).menuId;
            }
        }
        // With no callback registered, the click is dropped.
        if(mMenuCallback != null){
            mMenuCallback.onBottomMenuItemClick(id);
        }

    }
}
