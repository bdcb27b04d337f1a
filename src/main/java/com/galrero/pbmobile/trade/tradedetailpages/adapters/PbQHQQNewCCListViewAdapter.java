/*
 * Binds a list of PbFutureOption holdings into rows of a position list, with views inflated once
 * per row and recycled through a ViewHolder stored as the row's tag. The name and numeric columns
 * are sized from the screen width, and items that are isQHQQ or isGZQQ get a taller row with an
 * extra bottom bar. A row tap toggles one shared checked index, redraws the list and posts message
 * 100000 to the handler. The checked row shows a menu whose buttons post 100001, 100002 or 100006.
 * The last list element is handled apart: its TASNum decides whether the TAS column shows, and it
 * can never be checked.
 */
package com.galrero.pbmobile.trade.tradedetailpages.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAutoScaleTextView;
import com.galrero.pbmobile.customui.PbObserverCHScrollView;
import com.galrero.pbmobile.home.PbOnHScrollListener;
import com.galrero.pbmobile.trade.yun.PbYunJYManager;
import com.galrero.uimanager.data.PbFutureOption;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbUser;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbDataTools;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;

/**
 * Every event leaves through mHandler as a Message whose what code names the action and whose arg1
 * holds the row position; with a null handler, taps only change selection and redraw.
 */
public class PbQHQQNewCCListViewAdapter extends BaseAdapter {
    public Context mContext;
    public ArrayList<PbFutureOption> mDatas;

    private DisplayMetrics mScreenSize;
    /**
     * Row height in pixels for plain items, read from pb_hq_qq_height40dp; the float dimension is
     * truncated by the int cast.
     */
    private int singleLineHeight; // 单行高度
    /**
     * Row height in pixels for option items, which show the extra bottom bar, read from
     * pb_hq_qq_height50dp.
     */
    private int doubleLineHeight; // 双行高度
    private Handler mHandler;
    /**
     * Receives each row's horizontal scroll view as the row is inflated; may be null, and then no
     * row is registered.
     */
    private PbOnHScrollListener hScrollListener;

    /**
     * Position of the one row whose menu is open, or -1 when none; setDatas does not reset it.
     */
    private int mCurrentCheckedIndex = -1;

    BtnZhanKaiListener zhanKaiListener = new BtnZhanKaiListener();

    /**
     * Computed once in the constructor, so a later change in cloud-trade support only shows after
     * the adapter is rebuilt.
     */
    private final boolean mCloudTradeSupport;
    
    /**
     * Parsed from the TASNum of the last list element; when above zero every row shows its TAS
     * column, otherwise the column is GONE.
     */
    private int TASTotal = 0;

    /**
     * Row tap handler; one instance is made per bind so it carries the position the row shows at
     * that moment.
     */
    class CCOnClickListener implements View.OnClickListener {

        private int mPosition;

        public CCOnClickListener(int pos) {
            mPosition = pos;
        }

        @Override
        public void onClick(View v) {
            // Toggle rule: tapping the open row closes it, and tapping any other row opens that
            // one. Example with 6 rows and row 2 open: tapping 2 gives -1 and tapping 4 gives 4.
            // Tapping 5, the last row, leaves 2 in place, because setCheckedIndex ignores the last
            // index.
            if (mCurrentCheckedIndex != -1) {
                if (mCurrentCheckedIndex == mPosition) {
                    mCurrentCheckedIndex = -1;
                } else {
                    setCheckedIndex(mPosition);
                }
            } else {
                setCheckedIndex(mPosition);
            }
            // Redraw so getView can show the menu on the newly checked row and hide it elsewhere.
            notifyDataSetChanged();

            if (mHandler != null) {
                Message message = mHandler.obtainMessage();
                // Sent on every tap, even when the selection did not change, such as a tap on the
                // last row.
                message.what = 100000;
                message.arg1 = mPosition;
                mHandler.sendMessage(message);
            }
        }

    }

    /**
     * Handles the three menu buttons of one row; it tells them apart by comparing the clicked view
     * with the views in the ViewHolder it was given.
     */
    class BtnZhanKaiListener implements View.OnClickListener {
        private int mPosition;
        private String name;
        private ViewHolder mViewHolder;

        /**
         * Leaves position, name and holder unset; onClick reads the holder's views, so a holder
         * must be supplied through setPosition before any click reaches it.
         */
        public BtnZhanKaiListener() {

        }

        /**
         * Sets position and holder but leaves name unchanged.
         */
        public void setPosition(int pos, ViewHolder viewHolder) {
            mPosition = pos;
            mViewHolder = viewHolder;
        }

        public BtnZhanKaiListener(int pos, String str, ViewHolder viewHolder) {
            mPosition = pos;
            mViewHolder = viewHolder;
            name = str;
        }

        @Override
        public void onClick(View v) {
            // Message 100001 carries the row position and the contract name under
            // QH_CC_LIST_CLICK_BUNDLE_NAME.
            if (v == mViewHolder.text_cc_quanping) {
                if(mHandler==null) {
                    return;
                }
                Message message = mHandler.obtainMessage();
                message.what = 100001;
                message.arg1 = mPosition;
                Bundle bundle = new Bundle();
                bundle.putString(QH_CC_LIST_CLICK_BUNDLE_NAME, name);
                message.setData(bundle);
                mHandler.sendMessage(message);
            } else if (v == mViewHolder.text_cc_fanshou) {
                if(mHandler==null) {
                    return;
                }
                Message message = mHandler.obtainMessage();
                message.what = 100002;
                message.arg1 = mPosition;
                Bundle bundle = new Bundle();
                bundle.putString(QH_CC_LIST_CLICK_BUNDLE_NAME, name);
                message.setData(bundle);
                mHandler.sendMessage(message);
            } else if (v == mViewHolder.img_zszy) {
                if(mHandler==null) {
                    return;
                }
                Message message = mHandler.obtainMessage();
                message.what = 100006;
                message.arg1 = mPosition;
                mHandler.sendMessage(message);
            }
        }
    }

    /**
     * setDatas runs before mHandler and hScrollListener are assigned; it only reads the data and
     * requests a redraw, so this order is harmless.
     */
    public PbQHQQNewCCListViewAdapter(Context context, ArrayList<PbFutureOption> data, Handler handler,PbOnHScrollListener scrollListener) {
        mContext = context;
        setDatas(data);
        mHandler = handler;
        hScrollListener = scrollListener;
        // Both arguments are -1, so the support check is asked without any specific account or
        // market values.
        mCloudTradeSupport = PbGlobalData.getInstance().checkCloudTradeSupport(-1 ,-1);

        mScreenSize = PbViewTools.getScreenSize(context);
        singleLineHeight = (int) context.getResources().getDimension(R.dimen.pb_hq_qq_height40dp);
        doubleLineHeight = (int) context.getResources().getDimension(R.dimen.pb_hq_qq_height50dp);
    }


    public ArrayList<PbFutureOption> getDatas() {
        return mDatas;
    }

    /**
     * Stores the list reference as given, so later changes made by the caller show on the next
     * redraw.
     */
    public void setDatas(ArrayList<PbFutureOption> fdatas) {
        this.mDatas = fdatas;
        // TASTotal is reassigned only when the list is non-empty and the last item's TASNum is
        // non-null; otherwise it keeps its earlier value. PbSTD.StringToInt parses the text, for
        // example "12" gives 12.
        if(mDatas!=null&&mDatas.size()>0){
        		CharSequence strTASNum = mDatas.get(mDatas.size()-1).getTASNum();
        		if (strTASNum !=null) {
        			TASTotal =  PbSTD.StringToInt(strTASNum.toString());
        		}
    	}
        notifyDataSetChanged();
    }

    /**
     * Starts with no data and no scroll listener; rows then register no scroll view until data
     * comes through setDatas.
     */
    public PbQHQQNewCCListViewAdapter(Context context, Handler handler) {
        this(context, null, handler, null);
    }

    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    /**
     * A position outside the list throws from ArrayList.get.
     */
    public Object getItem(int position) {
        return mDatas == null ? null : mDatas.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Refuses the last index, so the last row never opens a menu through this path. With 4 rows,
     * setCheckedIndex(3) is ignored and setCheckedIndex(2) is stored. An empty list makes the
     * guard compare against -1.
     */
    public void setCheckedIndex(int index) {
        if (index == getCount() - 1) {
            return;
        }
        mCurrentCheckedIndex = index;
    }

    public int getCheckedIndex() {
        return mCurrentCheckedIndex;
    }

    /**
     * Each call rebinds every view state it uses: visibility, height, text, colors and listeners.
     * A recycled row must not keep state left over from its previous position.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View view = convertView;
        if(view==null) {
            // Only the inflation and holder setup are inside the lock; the binding below runs
            // without it.
            synchronized (this) {
                    viewHolder = new ViewHolder();
                    LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    view = inflater.inflate(R.layout.pb_qh_trade_new_cc_listview_item, null);
                    PbObserverCHScrollView mItemScroll = (PbObserverCHScrollView) view.findViewById(R.id.item_scroll);

                    if (hScrollListener != null) {
                        // Only freshly inflated rows are registered, so each scroll view is passed
                        // to the listener once, not on every rebind.
                        hScrollListener.addHViews(mItemScroll);
                    }

                    viewHolder.llayout_name = (LinearLayout) view.findViewById(R.id.llayout_name);
                    viewHolder.iv_qh_cc_fx = (ImageView) view.findViewById(R.id.iv_qh_cc_fx);
                    viewHolder.tv_qh_name = (PbAutoScaleTextView) view.findViewById(R.id.tv_qh_name);
                    viewHolder.tv_qhqq_name = (TextView) view.findViewById(R.id.tv_qhqq_name);
                    viewHolder.ll_tv_qh_cc = (LinearLayout) view.findViewById(R.id.ll_tv_qh_cc);
                    viewHolder.tv_cc = (TextView) view.findViewById(R.id.tv_qh_cc);
                    viewHolder.line = (TextView) view.findViewById(R.id.line);
                    viewHolder.tv_ky = (TextView) view.findViewById(R.id.tv_qh_ky);
                    viewHolder.tv_average = (TextView) view.findViewById(R.id.tv_average);
                    viewHolder.tv_fudongyingkui_up = (TextView) view.findViewById(R.id.tv_fudongyingkui_up);
                    viewHolder.tv_yinlijiacha = (TextView) view.findViewById(R.id.tv_yinlijiacha);
                    viewHolder.tv_fuyinbili = (TextView) view.findViewById(R.id.tv_fuyinbili);
                    viewHolder.tv_baozhengjin = (TextView) view.findViewById(R.id.tv_baozhengjin);
                    viewHolder.tv_cangweibl = (TextView) view.findViewById(R.id.tv_cangweibl);
                    viewHolder.tv_dingshifuyin = (TextView) view.findViewById(R.id.tv_dingshifuying);
                    viewHolder.tv_tas_num = (TextView) view.findViewById(R.id.tv_tas_num);
                    //期权信息
                    viewHolder.image_position_qi = (ImageView) view.findViewById(R.id.image_position_qi);
                    viewHolder.tv_position_date = (TextView) view.findViewById(R.id.tv_position_date);
                    viewHolder.tv_position_lastdays = (TextView) view.findViewById(R.id.tv_position_lastdays);
                    viewHolder.image_position_bao = (ImageView) view.findViewById(R.id.image_position_bao);
                    viewHolder.tv_position_bao = (TextView) view.findViewById(R.id.tv_position_bao);

                    viewHolder.iv_baozhi = (ImageView) view.findViewById(R.id.img_baozhi);
                    viewHolder.rlayout_menu = (RelativeLayout) view.findViewById(R.id.rlayout_chicang_list_menu);//整个菜单
                    viewHolder.img_zszy = (TextView) view.findViewById(R.id.img_cc_zszy);
                    viewHolder.text_cc_quanping = (TextView) view.findViewById(R.id.text_cc_quanping);
                    viewHolder.text_cc_fanshou = (TextView) view.findViewById(R.id.text_cc_fanshou);
                    viewHolder.tv_viewItem = view.findViewById(R.id.qq_trade_cc_layout);
                    viewHolder.llayout_content = (LinearLayout) view.findViewById(R.id.llayout_content);
                    // 期权底部信息栏
                    viewHolder.ll_qhqq_bottom = view.findViewById(R.id.llayout_qhqq_trade_cc_bottom);
                    viewHolder.line_bottom = view.findViewById(R.id.line_bottom);

                    // Usable width is the screen width minus 20dp converted to pixels. Example:
                    // 1080 px at density 3 gives 1080 - 60 = 1020. The name column gets 1020*14/40
                    // = 357, holding and average get 1020/5 = 204, and each remaining column gets
                    // 1020/4 = 255. All division is integer division.
                    int width = mScreenSize.widthPixels - PbViewTools.dip2px(mContext, 20.0f);

                    // 按屏幕宽度比例显示
                    ViewGroup.LayoutParams viewGroupParams = viewHolder.llayout_name.getLayoutParams();
                    viewGroupParams.width = width * 14 / 40;
                    viewHolder.llayout_name.setLayoutParams(viewGroupParams);
                    viewGroupParams = viewHolder.ll_tv_qh_cc.getLayoutParams();
                    viewGroupParams.width = width / 5;
                    viewHolder.ll_tv_qh_cc.setLayoutParams(viewGroupParams);

                    viewGroupParams = viewHolder.tv_average.getLayoutParams();
                    viewGroupParams.width = width / 5;
                    viewHolder.tv_average.setLayoutParams(viewGroupParams);

                    viewGroupParams = viewHolder.tv_fudongyingkui_up.getLayoutParams();
                    viewGroupParams.width = width / 4;
                    viewHolder.tv_fudongyingkui_up.setLayoutParams(viewGroupParams);

                    viewGroupParams = viewHolder.tv_yinlijiacha.getLayoutParams();
                    viewGroupParams.width = width / 4;
                    viewHolder.tv_yinlijiacha.setLayoutParams(viewGroupParams);

                    viewGroupParams = viewHolder.tv_fuyinbili.getLayoutParams();
                    viewGroupParams.width = width / 4;
                    viewHolder.tv_fuyinbili.setLayoutParams(viewGroupParams);

                    viewGroupParams = viewHolder.tv_baozhengjin.getLayoutParams();
                    viewGroupParams.width = width / 4;
                    viewHolder.tv_baozhengjin.setLayoutParams(viewGroupParams);

                    viewGroupParams = viewHolder.tv_cangweibl.getLayoutParams();
                    viewGroupParams.width = width / 4;
                    viewHolder.tv_cangweibl.setLayoutParams(viewGroupParams);

                    viewGroupParams = viewHolder.tv_dingshifuyin.getLayoutParams();
                    viewGroupParams.width = width / 4;
                    viewHolder.tv_dingshifuyin.setLayoutParams(viewGroupParams);

                    viewGroupParams = viewHolder.tv_tas_num.getLayoutParams();
                    viewGroupParams.width = width / 4;
                    viewHolder.tv_tas_num.setLayoutParams(viewGroupParams);
                    // The holder is stored on the row so the else branch can fetch it when the row
                    // is recycled.
                    view.setTag(viewHolder);
                }
        }else {
            viewHolder =(ViewHolder) convertView.getTag();
        }

        // 获取持仓列表元素
        PbFutureOption item = (PbFutureOption)getItem(position);
        // An item missing from a null list returns the view without binding, so a recycled row
        // keeps its old content.
        if(item==null){
            return view;
        }
        boolean isQHQQ_qhqq   = item.isQHQQ();      // 判断是否为期货期权
        boolean isQHQQ_qzqq   = item.isGZQQ();
        // Tells whether a stop-loss/take-profit icon applies when the TBBZ flag does not pick
        // hedge or arbitrage.
        boolean isQHQQ_qzzsqq = PbYunJYManager.getInstance(null).hasZSZY(item);
        viewHolder.iv_qh_cc_fx.setImageResource(item.getImage_one());
        viewHolder.tv_qh_name.setText(item.getHyName());

        if(!isQHQQ_qhqq && !isQHQQ_qzqq){
            viewHolder.tv_qh_name.setVisibility(View.VISIBLE);
            viewHolder.tv_qhqq_name.setVisibility(View.GONE);
            viewHolder.tv_qh_name.setText(item.getHyName());
        } else {
            viewHolder.tv_qh_name.setVisibility(View.GONE);
            viewHolder.tv_qhqq_name.setVisibility(View.VISIBLE);
            viewHolder.tv_qhqq_name.setText(item.getHyName());
        }

        /**
         * 1. 标志为"3",显示对冲标识
         * 2. 标志为"2",显示套利标识
         * 3. 其他情况下，可以止损止盈时显示止损标识
         */
        String tbbz = item.getTBBZ();
        // A null or empty TBBZ and an unknown value are handled the same way. The icon shows only
        // when hasZSZY is true, and the reverse button stays visible. For "3" and "2" the reverse
        // button is made INVISIBLE, so it keeps its space in the row.
        if (tbbz == null || tbbz.isEmpty()) {
            if (isQHQQ_qzzsqq) {
                viewHolder.iv_baozhi.setImageDrawable(PbThemeManager.getInstance()
                		.getDrawableByResourceId("pb_zszy_icon"));
                viewHolder.iv_baozhi.setVisibility(View.VISIBLE);
            } else {
                viewHolder.iv_baozhi.setVisibility(View.INVISIBLE);
            }
            viewHolder.text_cc_fanshou.setVisibility(View.VISIBLE);
        } else if (tbbz.equals(String.valueOf('3'))) {
            viewHolder.iv_baozhi.setImageDrawable(PbThemeManager.getInstance()
            		.getDrawableByResourceId("pb_hedge_icon"));
            viewHolder.iv_baozhi.setVisibility(View.VISIBLE);
            viewHolder.text_cc_fanshou.setVisibility(View.INVISIBLE);
        } else if (tbbz.equals(String.valueOf('2'))) {
            viewHolder.iv_baozhi.setImageDrawable(PbThemeManager.getInstance()
            		.getDrawableByResourceId("pb_arbitrage_icon"));
            viewHolder.iv_baozhi.setVisibility(View.VISIBLE);
            viewHolder.text_cc_fanshou.setVisibility(View.INVISIBLE);
        } else {
            if (isQHQQ_qzzsqq) {
                viewHolder.iv_baozhi.setImageDrawable(PbThemeManager.getInstance()
                		.getDrawableByResourceId("pb_zszy_icon"));
                viewHolder.iv_baozhi.setVisibility(View.VISIBLE);
            } else {
                viewHolder.iv_baozhi.setVisibility(View.INVISIBLE);
            }
            viewHolder.text_cc_fanshou.setVisibility(View.VISIBLE);
        }
        
        viewHolder.tv_cc.setText(item.getCcNum());
        viewHolder.tv_ky.setText(item.getKyNum());
        viewHolder.tv_average.setText(item.getAveragePrice());
        viewHolder.tv_fudongyingkui_up.setText(item.getFDYK());
        // Each signed figure is parsed with PbSTD.StringToValue and colored through
        // PbViewTools.getColor, so the color follows the number rather than the text.
        int fdykValueType = PbViewTools.getColor(PbSTD.StringToValue(item.getFDYK().toString()));
        viewHolder.tv_fudongyingkui_up.setTextColor(fdykValueType);
        viewHolder.tv_yinlijiacha.setText(item.getYinlijiacha());
        int ylValueType = PbViewTools.getColor(PbSTD.StringToValue(item.getYinlijiacha().toString()));
        viewHolder.tv_yinlijiacha.setTextColor(ylValueType);
        
        viewHolder.tv_fuyinbili.setText(item.getFuyinbili());
        viewHolder.tv_baozhengjin.setText(item.getBaozhengjin());
        viewHolder.tv_cangweibl.setText(item.getCangweibl());
        viewHolder.tv_dingshifuyin.setText(item.getDingshifuyin());
        int dsfyValueType = PbViewTools.getColor(PbSTD.StringToValue(item.getDingshifuyin().toString()));
        viewHolder.tv_dingshifuyin.setTextColor(dsfyValueType);
        
        viewHolder.tv_tas_num.setText(item.getTASNum());

        // Decided from the list-wide TASTotal, not from this row's own TASNum, so all rows show or
        // hide the column together.
        if (TASTotal > 0) {
            viewHolder.tv_tas_num.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tv_tas_num.setVisibility(View.GONE);
        }
        
        // Option rows are switched to the taller height each bind, and plain rows back to the
        // shorter one. This matters because a recycled row may have held the other kind of item.
        if (isQHQQ_qhqq||isQHQQ_qzqq) {
            // 显示底部额外信息，并设置背景颜色
            viewHolder.ll_qhqq_bottom.setVisibility(View.VISIBLE);
            viewHolder.ll_qhqq_bottom.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_22_4"));
            // 设置view的高度   获取view的高度
            ViewGroup.LayoutParams viewGroupParams = viewHolder.tv_viewItem.getLayoutParams();
            viewGroupParams.height = doubleLineHeight;
            // 设置view的宽、高属性
            viewHolder.tv_viewItem.setLayoutParams(viewGroupParams);

            // 设置类型图标
            viewHolder.image_position_qi.setBackgroundResource(item.getImage_two());
            // 设置文本信息
            viewHolder.tv_position_date.setText(item.getDueDate());

            // Seven days or fewer to the due date uses the theme's up color; a value of 8 or more
            // uses the selected text color.
            if (item.getDays() <= 7) {
                viewHolder.tv_position_lastdays.setTextColor(PbThemeManager.getInstance()
                		.getUpColor());
            } else {
                viewHolder.tv_position_lastdays.setTextColor(PbThemeManager.getInstance()
                		.getSelectedTextColor());
            }

            viewHolder.tv_position_lastdays.setText(item.getDueDays());

            viewHolder.image_position_bao.setVisibility(View.GONE);
            viewHolder.tv_position_bao.setVisibility(View.GONE);
        } else {
            viewHolder.ll_qhqq_bottom.setVisibility(View.GONE);

            // 设置view的高度   获取view的高度
            ViewGroup.LayoutParams viewGroupParams = viewHolder.tv_viewItem.getLayoutParams();
            viewGroupParams.height = singleLineHeight;
            // 设置view的宽、高属性
            viewHolder.tv_viewItem.setLayoutParams(viewGroupParams);
        }

        // New listeners are made on each bind so the click reports the current position, not the
        // one the recycled view first showed.
        viewHolder.tv_viewItem.setOnClickListener(new CCOnClickListener(position));
        viewHolder.llayout_content.setOnClickListener(new CCOnClickListener(position));

        // 登录类型为"9"时不显示操作菜单
        PbUser currUser = PbJYDataManager.getInstance().getCurrentUser();
        // The last row is left out even if the checked index points to it. This can happen when
        // setDatas shrinks the list while the old index is kept.
        if (mCurrentCheckedIndex == position && position != getCount() - 1) {
            // For login type "9" the menu stays hidden and only the background marks the checked
            // row.
            if (currUser != null && "9".equals(currUser.getLoginType())) {
                viewHolder.rlayout_menu.setVisibility(View.GONE);
                viewHolder.tv_viewItem.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_4"));
            } else {
                viewHolder.tv_viewItem.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_22_4"));
                viewHolder.rlayout_menu.setVisibility(View.VISIBLE);
                // 显示悬浮层
                // 全平：正向全平
                viewHolder.text_cc_quanping.setOnClickListener(new BtnZhanKaiListener(position, item.getHyName().toString(), viewHolder));
                viewHolder.text_cc_fanshou.setOnClickListener(new BtnZhanKaiListener(position, item.getHyName().toString(), viewHolder));
                viewHolder.img_zszy.setOnClickListener(new BtnZhanKaiListener(position, item.getHyName().toString(), viewHolder));
            }
        } else {
            viewHolder.rlayout_menu.setVisibility(View.GONE);
            if (currUser != null && "9".equals(currUser.getLoginType())) {
                viewHolder.tv_viewItem.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_2"));
            } else {
                viewHolder.tv_viewItem.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_22_4"));
            }
        }

        // The stop-loss/take-profit button is enabled only when cloud trade was supported at
        // construction and PbDataTools.isSpeculation accepts this row's TBBZ. Otherwise it is
        // INVISIBLE, disabled and styled as inactive.
        if (mCloudTradeSupport && PbDataTools.isSpeculation(tbbz)) {
            viewHolder.img_zszy.setVisibility(View.VISIBLE);
            viewHolder.img_zszy.setEnabled(true);
            setEnableStyle(viewHolder.img_zszy, true);
        } else {
            viewHolder.img_zszy.setVisibility(View.INVISIBLE);
            viewHolder.img_zszy.setEnabled(false);
            setEnableStyle(viewHolder.img_zszy, false);
        }

        // 主题改变，修改字体颜色
        viewHolder.tv_qh_name.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        viewHolder.tv_qhqq_name.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        viewHolder.tv_cc.setTextColor(PbThemeManager.getInstance().getColorById("c_1_10"));
        viewHolder.line.setTextColor(PbThemeManager.getInstance().getColorById("c_1_10"));
        viewHolder.tv_ky.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        viewHolder.tv_average.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        viewHolder.tv_fuyinbili.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        viewHolder.tv_baozhengjin.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        viewHolder.tv_cangweibl.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        viewHolder.tv_tas_num.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        
        viewHolder.tv_position_date.setTextColor(PbThemeManager.getInstance().getColorById("c_1_7"));
        viewHolder.tv_position_bao.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        // 主题改变，修改子控件背景颜色
        viewHolder.text_cc_quanping.setBackground(createEnableBtnBackground());
        viewHolder.text_cc_fanshou.setBackground(createEnableBtnBackground());
        viewHolder.text_cc_quanping.setTextColor(PbThemeManager.getInstance().getColorById("c_1_5"));
        viewHolder.text_cc_fanshou.setTextColor(PbThemeManager.getInstance().getColorById("c_1_5"));

        viewHolder.line_bottom.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_12"));
        // 更改整体
        view.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_2"));

        return view;
    }

    /**
     * Enabled buttons use the c_6_3 rectangle and c_1_5 text; disabled ones use the c_4_18
     * rectangle and c_1_9 text. This matches the enabled styling given to the two other menu
     * buttons.
     */
    private void setEnableStyle(TextView btnView, boolean isEnable) {
        if (isEnable) {
            btnView.setBackground(createEnableBtnBackground());
            btnView.setTextColor(PbThemeManager.getInstance().getColorById("c_1_5"));
        } else {
            btnView.setBackground(createUnEnableBtnBackground());
            btnView.setTextColor(PbThemeManager.getInstance().getColorById("c_1_9"));
        }
    }

    /**
     * Builds a fresh rectangle drawable on each call, with c_6_3 passed for both color arguments.
     */
    private Drawable createEnableBtnBackground() {//可操作时
        return PbThemeManager.getInstance().createBackgroundRectShape(1.0f, "c_6_3", "c_6_3");
    }

    private Drawable createUnEnableBtnBackground() {//不可操作
        return PbThemeManager.getInstance().createBackgroundRectShape(1.0f, "c_4_18", "c_4_18");
    }

    /**
     * True for codes beginning with "SP ", "SPC " or "SPD " (each followed by a space) or "IPS"
     * (with no space). For example "SPC ab" matches but "SPCab" does not. A null code throws.
     */
    private boolean isSPContract(String code) {
        return code.startsWith("SP ") ||
                code.startsWith("SPC ") ||
                code.startsWith("SPD ") ||
                code.startsWith("IPS");
    }

    /**
     * Shared key for the contract name in messages 100001 and 100002; handlers must read the name
     * under this same key.
     */
    public static final String QH_CC_LIST_CLICK_BUNDLE_NAME = "cc_click_bundle_name";

    /**
     * Caches the row's looked-up views so a recycled row skips findViewById. The button listener
     * also compares clicked views against these fields.
     */
    public static class ViewHolder {
        LinearLayout llayout_name;//第一行名称左边
        ImageView  iv_qh_cc_fx;//方向图标
        PbAutoScaleTextView tv_qh_name;//合约名称，正常合约
        TextView     tv_qhqq_name;//合约名称，期权
        LinearLayout ll_tv_qh_cc;//持仓
        TextView tv_cc;
        TextView line;
        TextView tv_ky;//可用
        TextView tv_average;
        TextView tv_fudongyingkui_up;
        TextView tv_yinlijiacha;
        TextView tv_fuyinbili;
        TextView tv_baozhengjin;
        TextView tv_cangweibl;
        TextView tv_dingshifuyin;
        TextView tv_tas_num;
        ImageView image_position_qi;
        TextView  tv_position_date;
        TextView  tv_position_lastdays;
        ImageView image_position_bao;
        TextView  tv_position_bao;
        /**
         * Shows the hedge, arbitrage or stop-loss/take-profit icon, picked from the TBBZ flag.
         */
        ImageView iv_baozhi;
        RelativeLayout rlayout_menu;
        TextView img_zszy;
        TextView text_cc_quanping;
        TextView text_cc_fanshou;
        /**
         * The row's tappable main area; its height switches between the single- and double-line
         * values and its background marks the checked row.
         */
        View tv_viewItem;
        LinearLayout llayout_content;
        /**
         * Extra bottom bar shown only for option items, holding the due date and days remaining.
         */
        View ll_qhqq_bottom;
        View line_bottom;
    }
}
