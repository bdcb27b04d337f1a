/*
 * Shows a draggable floating radio button over an activity, with a popup menu for the station
 * title, play/stop and exit. initFloatDragView must run first: it sets the window manager, the
 * layout params, the screen sizes and the view that the touch, menu and position code all use, and
 * it adds the view to the window. Taps open the menu through the click listener. Drags move the
 * view through the touch listener, and on release it snaps to the nearer side edge. lastPosition,
 * the GIF builder and the screen sizes are static, so every instance shares them and the button's
 * position carries over from one activity to the next.
 */
package com.syvitix.tdxFmViewInterface;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxPicManage;
import com.syvitix.javaControlV3.FloatDragView;
import com.syvitix.tdxframework.R;

import java.io.File;
import java.lang.reflect.Field;
import java.util.HashMap;

public class tdxTestFmView implements ITdxFmViewInterface
{
    /**
     * Sentinel radioId: when it comes with a "play" state, SetPlayState keeps the current title
     * instead of replacing it.
     */
    public final static String KEY_HOLDLASTTITLE = "___HoldLastTitle";

    private ImageView mImageView;
    private LinearLayout fw_bg;
    private WindowManager manager;
    /**
     * Stays null when loadPlayGif finds no picture path; the button then shows only its fixed
     * drawables.
     */
    private static RequestBuilder<Drawable> mGlideBuild;
    private Activity mContext;
    private TextView tv_title;
    private ImageView iv_bt;
    private WindowManager.LayoutParams wmParams;
    /**
     * Display width in pixels, taken in initFloatDragView; it sets the popup width (70%) and the
     * popup's x when it opens on the right side.
     */
    private int width2;
    private PopupWindow mMenuPop;
    /**
     * Local play/stop toggle, flipped only by checkBool; mRadioPlayStat below instead records the
     * last state passed to SetPlayState.
     */
    private boolean mPlayBool;
    private boolean mRadioPlayStat = false;
    /**
     * The down point is used only for the tap-or-drag test on ACTION_UP; relativeMove fields are
     * reset after each move, so each move adds only the latest delta.
     */
    private int startDownX;
    private int startDownY;
    private int relativeMoveX;
    private int relativeMoveY;
    /**
     * Returned from the touch listener: true only after a release that moved more than 5 px, which
     * consumes the event so the click listener (the menu) does not fire.
     */
    private boolean isIntercept = false; // 是否拦截
    private String mCurTitle = "";
    private int mPopWidth;
    private int mPopHeight;
    /**
     * Side of the square button, 70 scaled by the vertical rate; a rate of 1.5 gives 105 px, with
     * the fraction cut off by the cast.
     */
    private int mHoW = (int) (70*tdxAppFuncs.getInstance().GetVRate());
    private int mTitleColor;
    /**
     * One button per activity, keyed by the activity's hash code, so a repeat initFloatDragView
     * for the same activity returns the existing view rather than adding a second one.
     */
    private HashMap<Integer,ImageView> mapFloatImage = new HashMap<>();
    /**
     * {0,0} means no position yet, and setFloatDragViewParams then uses its bottom-right default.
     */
    private static int[] lastPosition;
    /**
     * -1 means not measured; setScreenHW fills both once, and the drag code clamps against them.
     */
    private static int mScreenHeight = -1;
    private static int mScreenWidth = -1;
    // 5秒后自动关闭菜单
    CountDownTimer countDownTimer = new CountDownTimer(5000, 1000) {
        @Override
        public void onTick(long l) {

        }
        @Override
        public void onFinish() {
            if (mMenuPop != null && mMenuPop.isShowing())
            {
                mMenuPop.dismiss();
                mMenuPop = null;
            }

        }
    };
    @Override
    public View initFloatDragView( Activity mContext)
    {
        this.mContext = mContext;
        // mContext has already been replaced above, so later menu and size calls use this activity
        // even when the cached view is returned.
        if (mapFloatImage.containsKey(mContext.hashCode()))
        {
            return mapFloatImage.get(mContext.hashCode());
        }
        // Read before the view is built; 0 selects the animated look in initImageBg.
        int isPayStat = tdxAppFuncs.getInstance().GetRadioWebManager().getPlayStopFlag();
        // 悬浮图标
        manager = (WindowManager) mContext.getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(outMetrics);
        width2 = outMetrics.widthPixels;
        this.setScreenHW(this.mContext);
        // Made only once; later instances keep the shared last position.
        if (lastPosition == null)
        {
            lastPosition = new int[]{0, 0};
        }
        mImageView = new ImageView(mContext);

        mImageView.setClickable(true);
        mImageView.setFocusable(true);
        mapFloatImage.put(mContext.hashCode(),mImageView);

        mImageView.setImageDrawable( tdxAppFuncs.getInstance().GetResDrawable("fw_bground1"));
        mImageView.setBackground(tdxAppFuncs.getInstance().GetResDrawable("fw_bground1"));

        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                showLevitateMenu();
            }
        });

        // 设置 params
        wmParams = new WindowManager.LayoutParams();
        // This call also adds the view to the window manager, so manager, mImageView and
        // lastPosition must be set before it.
        setFloatDragViewParams(wmParams);

        // 监听 touch
        setFloatDragViewTouch(mImageView);
        // 初始化悬浮球GIF
        loadPlayGif();
        if(isPayStat == 0)
            initImageBg(true);
        else
            initImageBg(false);
        // Stored for initMenuPop, which runs later on the first tap.
        mTitleColor = tdxColorSetV2.getInstance().GetFMPopWindow("TxtColor");
        return mImageView;
    }

    @Override
    public void removeFloatDragView( Activity mContext) {
        // Resets the local toggle so the next menu opens with the play icon.
        mPlayBool = false;
        if (mapFloatImage.containsKey(mContext.hashCode())) {
            WindowManager windowManager = (WindowManager) mContext.getWindowManager();
            windowManager.removeViewImmediate(mapFloatImage.get(mContext.hashCode()));
        }
        if(mMenuPop!=null&&mMenuPop.isShowing())
            mMenuPop.dismiss();
        // Removing the entry lets a later initFloatDragView for this activity build and add a new
        // view.
        mapFloatImage.remove(mContext.hashCode());
    }

    @Override
    public void closePopView() {
        if(mMenuPop!=null&&mMenuPop.isShowing())
            mMenuPop.dismiss();
    }

    private void loadPlayGif() {
        // With an empty path mGlideBuild keeps its earlier static value, which may be null.
        String szPath = tdxPicManage.getInstance().LoadSdcardPicPath("bgroundgif");
        if (TextUtils.isEmpty(szPath) == false)
        {
            File file = new File(szPath + File.separator +"bgroundgif.gif");
            mGlideBuild = Glide.with(mContext).load(file);
        }
    }

    /**
     * 弹出菜单
     */
    private void showLevitateMenu() {
        // The popup appears right of the button when the button is in the left half, and left of
        // it otherwise, centred on it vertically. With width2 1080, a popup of 756 and a button of
        // 105, the right-side case gives x = 1080 - 105 - 756 = 219.
        getPopMenu();
        int[] location = new int[2];
        mImageView.getLocationOnScreen(location);
        int locX = location[0];
        int locY = location[1];
        if (mMenuPop != null)
        {
            if (locX < getScreenSize(mContext).x / 2)
                mMenuPop.showAtLocation(tdxAppFuncs.getInstance().getMainActivity().getWindow().getDecorView(), Gravity.NO_GRAVITY, mImageView.getWidth(), locY + mImageView.getHeight() / 2 - mPopHeight / 2);
            else
                mMenuPop.showAtLocation(tdxAppFuncs.getInstance().getMainActivity().getWindow().getDecorView(), Gravity.NO_GRAVITY, width2 - mImageView.getWidth() - mPopWidth, locY + mImageView.getHeight() / 2 - mPopHeight / 2);
        }
    }

    /**
     * 获取MenuPop
     */
    private void getPopMenu() {
        // An existing popup is only dismissed, not dropped, so showLevitateMenu shows the same
        // instance again with the title and icons it last had.
        if (mMenuPop != null)
            mMenuPop.dismiss();
        else initMenuPop();
    }

    /**
     * 初始化MenuPop
     */
    private void initMenuPop() {
        View view = View.inflate(tdxAppFuncs.getInstance().getMainActivity(), R.layout.item_pop_levitate_menu, null);
        // Measured with no limits to get its natural height before it is shown; the width is set
        // to 70% of width2, so 1080 gives 756.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        mPopWidth = (int) (width2 * 0.7);
        mPopHeight = view.getMeasuredHeight();
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        // A focusable popup, so it receives the back key handled below.
        mMenuPop = new PopupWindow(view, mPopWidth, ViewGroup.LayoutParams.WRAP_CONTENT, true);

            view.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    //改写返回键监听  响应自定义处理
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        mMenuPop.dismiss();
                        mMenuPop = null;
                        return true;
                    }
                    return false;
                }
            });
        // The countdown starts only when a popup is built; a reused popup is shown without
        // starting it here.
        countDownTimer.start(); // 开启5秒自动关闭MENU定时器
        //外部触摸监听
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if ((mMenuPop != null)&&mMenuPop.isShowing())
                {
                    mMenuPop.dismiss();
                    mMenuPop = null;
                    return true;
                }
                return false;
            }
        });

        iv_bt = view.findViewById(R.id.bt);
        tv_title = view.findViewById(R.id.tv_title);

        LinearLayout ll_out = view.findViewById(R.id.ll_out);
        LinearLayout ll_exit = view.findViewById(R.id.ll_exit);
        ImageView im_exit = view.findViewById(R.id.im_exit);

        im_exit.setImageDrawable( tdxAppFuncs.getInstance().GetResDrawable("fw_close1"));
        tv_title.setText(mCurTitle);
        tv_title.setTextColor(mTitleColor);

        fw_bg = view.findViewById(R.id.fw_bg);
        fw_bg.setBackground(tdxAppFuncs.getInstance().GetResDrawable("fw_bgplayer1"));

        // The button icon and title selection follow mPlayBool. When playing, the animation is
        // also loaded into the floating button.
        if(!mPlayBool)
            iv_bt.setImageDrawable( tdxAppFuncs.getInstance().GetResDrawable("fw_player"));
         else {
            tv_title.setSelected(true);
            iv_bt.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable( "fw_stop"));
            if(mGlideBuild!=null)
                mGlideBuild.into(mImageView);
        }
        tv_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //详情
                FloatDragView.mTdxRadioOperListener.OnRaiodOper("details", "");
            }
        });
        ll_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View view ) {
                // Pauses the countdown while toggling, then restarts it one second later, so the
                // menu closes about six seconds after the tap.
                countDownTimer.cancel();


                // Passes the state before the toggle and the title now shown; checkBool flips the
                // state and reports it to the listener.
                checkBool(mPlayBool, tv_title.getText().toString());

                // new Handler() binds to the looper of the calling thread, here the one running
                // the click.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        countDownTimer.start();
                    }
                },1000);


            }
        });

        ll_exit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Tells the listener first, then removes the button from the main activity.
                FloatDragView.mTdxRadioOperListener.OnRaiodOper("vanish", "");
                FloatDragView.removeFloatDragView(tdxAppFuncs.getInstance().getMainActivity());
            }
        });
    }

    /**
     * 处理 播放或电台信息，res "play":播放状态  "stop":停止状态
     */
    @Override
    public void SetPlayState(String res, String radioId)
    {
        // Null, empty and any state other than "play" or "stop" are ignored.
        if(res == null||res.isEmpty())
            return;

        if(res.equals("play"))
        {
            mRadioPlayStat = true;
            if(radioId != null)
            {
                //传KEY_HOLDLASTTITLE时保留上次标题
                if(!radioId.equals(KEY_HOLDLASTTITLE))
                {
                    mCurTitle = radioId;
                }
            }
            if(tv_title != null)
            {
                tv_title.setText(mCurTitle);
            }
            // Toggles only from stopped, so repeated "play" calls never switch playback off; if
            // the popup exists, checkBool also sends "play" to the listener.
            if(!mPlayBool)
            {
                checkBool(mPlayBool, mCurTitle);
            }
        }else if(res.equals("stop"))
        {
            mRadioPlayStat = false;
            // Toggles only from playing; the empty title leaves the shown title unchanged.
            if(mPlayBool)
            {
                checkBool(mPlayBool, "");
            }
        }
    }
    /**
     * 获取当前播放状态
     */
    @Override
    public boolean IsRadioPaly() {
        return mRadioPlayStat;
    }
    /**
     * true puts the animation (if any) in the foreground over the fw_bground1 background; false
     * sets the fixed fw_bground2 foreground.
     */
    private void initImageBg(boolean isPay)
    {
        if (mImageView == null)
            return;
        //波纹
        if(isPay)
        {
            if (mGlideBuild != null)
                mGlideBuild.into(mImageView);
            mImageView.setBackground(tdxAppFuncs.getInstance().GetResDrawable("fw_bground1"));
        }
        //静态
        else
            mImageView.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("fw_bground2"));

    }
    /**
     * bool is the state before the toggle. For example, mPlayBool false leads to checkBool(false,
     * t): the flag becomes true, the animation loads, the popup shows the stop icon and the
     * listener gets "play". The flag flips only when mImageView exists. tv_title and iv_bt come
     * from the popup, which is why that part runs only when mMenuPop is set.
     */
    private void checkBool(boolean bool, String title)
    {
        if (mImageView != null)
        {
            if (!bool)
            {
                mPlayBool = true;
                if (mGlideBuild != null)
                    mGlideBuild.into(mImageView);
                mImageView.setBackground(tdxAppFuncs.getInstance().GetResDrawable("fw_bground1"));
            } else
            {
                mPlayBool = false;
                mImageView.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("fw_bground2"));
            }
        }
        if (mMenuPop != null)
        {
            if (title != null && !title.isEmpty())
            {
                tv_title.setText(title);
            }

            if (!bool)
            {
                iv_bt.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("fw_stop"));
                // False here only if mImageView was null above, which left the flag unflipped.
                if (mPlayBool)
                {
                    tv_title.setSelected(true);
                }
                FloatDragView.mTdxRadioOperListener.OnRaiodOper("play", "");
            } else
            {
                tv_title.setSelected(false);
                iv_bt.setImageDrawable( tdxAppFuncs.getInstance().GetResDrawable("fw_player"));
                FloatDragView.mTdxRadioOperListener.OnRaiodOper("stop", "");
            }
        }
    }

    /**
     * 设置 mFloatView 的 params
     */
    private void setFloatDragViewParams(WindowManager.LayoutParams params) {
        params.width = mHoW;
        params.height = mHoW;
        // An application window type, so the view goes in the activity's window manager and not in
        // a system overlay.
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        params.format = PixelFormat.RGBA_8888;
        params.alpha = 1.0f;
        // Not focusable, so key events still go to the activity beneath.
        params.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.gravity = Gravity.START | Gravity.TOP;
        // Default position: the right edge, mHoW + 300 px above the bottom. On a 1080x2340 screen
        // with mHoW 105 this gives x 975 and y 1935, which are saved as the shared position.
        if (lastPosition[0] == 0 && lastPosition[1] == 0)
        {
            params.x = lastPosition[0] = getScreenSize(mContext).x-mHoW;
            params.y = lastPosition[1] = getScreenSize(mContext).y-mHoW-300;
        } else
            {
            params.x = lastPosition[0];
            params.y = lastPosition[1];
        }
        manager.addView(mImageView, params);
    }

    /**
     * 为 mFloatView 添加 touch
     */
    private void setFloatDragViewTouch(ImageView mFloatView) {
        mFloatView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction())
                {
                    case MotionEvent.ACTION_DOWN:
                        isIntercept = false;
                        // Points the shared fields at the touched view and its activity's window
                        // manager, since several activities may each have a button.
                        mImageView = (ImageView) view;
                        wmParams = (WindowManager.LayoutParams) view.getLayoutParams();
                        manager = ((Activity) view.getContext()).getWindowManager();
                        relativeMoveX = startDownX = (int) event.getRawX();// 获取手指按下的距离
                        relativeMoveY = startDownY = (int) event.getRawY();// 获取手指按下的距离
                        break;

                    case MotionEvent.ACTION_MOVE:
                        int moveX = (int) event.getRawX();
                        int moveY = (int) event.getRawY();
                        int mX = moveX - relativeMoveX;// 获取手指移动的距离
                        int mY = moveY - relativeMoveY;// 获取手指移动的距离
                        // The new spot is the stored position plus the delta since the last event,
                        // not since the down point.
                        int x = lastPosition[0] + mX;// 获取手指移动后图标的位置
                        int y = lastPosition[1] + mY;// 获取手指移动后图标的位置

                        int w = x + view.getWidth();
                        int h = y + view.getHeight();
                        // Keeps the view inside mScreenWidth by mScreenHeight. For example, width
                        // 1080, view 105, x 1000 gives w 1105, so x becomes 975.
                        if (x < 0)
                        {
                            x = 0;
                            w = view.getWidth();
                        }

                        if (w > mScreenWidth)
                        {
                            x = mScreenWidth - view.getWidth();
                        }
                        if (y < 0)
                        {
                            y = 0;
                            h = view.getHeight();
                        }
                        if (h > mScreenHeight)
                        {
                            y = mScreenHeight - view.getHeight();
                        }
                        wmParams.x = lastPosition[0] = x;
                        wmParams.y = lastPosition[1] = y;
                        manager.updateViewLayout(mImageView, wmParams); //刷新显示
                        // A drag closes any open menu.
                        closePopView();
                        relativeMoveX = (int) event.getRawX();// 获取手指最后按下的距离
                        relativeMoveY = (int) event.getRawY();// 获取手指最后按下的距离
                        break;

                    case MotionEvent.ACTION_UP:
                        int upX = (int) event.getRawX();
                        int upY = (int) event.getRawY();
                        // Movement of 5 px or less on both axes counts as a tap: false is
                        // returned, so the click opens the menu.
                        if ((5 >= Math.abs(upX - startDownX)) && (5 >= Math.abs(upY - startDownY)))
                        {
                            isIntercept = false;
                        } else
                        {
                            isIntercept = true;
                        }

                        // Runs on every release, taps included.
                        setImageViewNearEdge(view);
                        break;

                }
                return isIntercept;
            }
        });
    }

    /**
     * 将离手时的 View 放置到边界
     */
    private void setImageViewNearEdge(View view) {
        boolean leftHalf = true;
        // The midpoint decides the side: on a 1080 px screen an x of 540 or more snaps right.
        if (lastPosition[0] >= getScreenSize(mContext).x / 2)
            leftHalf = false;

        ValueAnimator animator = new ValueAnimator();
        animator.setDuration(300);
        // Animates x over 300 ms from where it is to 0 or to the right edge minus the view width;
        // y stays the same.
        animator.setIntValues(lastPosition[0], leftHalf ? 0 :
                (getScreenSize(mContext).x - view.getWidth()));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int x = (Integer) valueAnimator.getAnimatedValue();
                // 实时更新位置，并保存到lastPosition以记住悬浮球位置
                updateViewPosition(x, lastPosition[1]);
                // Stored after each frame, so when the animation ends lastPosition holds the edge
                // position.
                lastPosition[0] = x;
            }
        });

        animator.start();
    }

    /**
     * 通过 x，y 动态更新 mFloatView 的位置
     */
    private void updateViewPosition(int x, int y) {
        // Uses the shared params and manager, last set on ACTION_DOWN or in initFloatDragView.
        wmParams.x = x;
        wmParams.y = y;
        manager.updateViewLayout(mImageView, wmParams);
    }


    /**
     * 除去systemViews活动区域实际高度
     *
     * @param mContext activity
     */
    private void setScreenHW(Activity mContext) {
        // Runs once per process because the fields are static. The status bar height is
        // subtracted, so a drag stops the bottom of the view that many pixels above the display's
        // bottom.
        if (mScreenHeight < 0)
        {
            Point point = getScreenSize(mContext);
            mScreenWidth = point.x;
            mScreenHeight = point.y - getStatusBarHeight(mContext);
        }
    }

    /**
     * 动态获取系统高度
     */
    private final Point screenSize = new Point();

    public Point getScreenSize(Activity mContext) {
        // Cached per instance once both sides are non-zero; zero metrics are skipped and the size
        // is only ever enlarged.
        if (screenSize.x != 0 && screenSize.y != 0)
        {
            return screenSize;
        }
        WindowManager manager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        if (manager != null)
        {
            DisplayMetrics metrics = new DisplayMetrics();
            Display display = manager.getDefaultDisplay();
            if (display != null)
            {
                display.getMetrics(metrics);
                int w = metrics.widthPixels;
                int h = metrics.heightPixels;
                if (w * h > 0)
                {
                    if (w > screenSize.x || h > screenSize.y)
                        screenSize.set(w, h);
                }
            }
        }

        return screenSize;
    }

    private int statusBarHeight = 0;

    /**
     * 获取systembar高度
     */
    public int getStatusBarHeight(Activity mContext) {
        // First uses the top of the visible window frame, which is 0 if the window has no layout
        // yet. If that fails, it reads the framework's internal dimension id by reflection and
        // resolves it to pixels. On any exception it returns 0, and since 0 is not cached the next
        // call tries again.
        if (statusBarHeight <= 0)
        {
            Rect rect = new Rect();
            mContext.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            statusBarHeight = rect.top;
        }
        if (statusBarHeight <= 0)
        {
            try
            {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object obj = c.newInstance();
                Field field = c.getField("status_bar_height");
                int x = Integer.parseInt(field.get(obj).toString());
                statusBarHeight = mContext.getResources().getDimensionPixelSize(x);

            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return statusBarHeight;
    }

}
