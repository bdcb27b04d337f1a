/*
 * Builds the content view of a notification dialog that pages through a map of notification beans
 * in a ViewPager, with a shared title, a close icon and up to two buttons. The first call to
 * setNotificationMap creates a DialogViewpagerAdapter; later calls give the new map to the
 * existing adapter and refresh it. After either path, the dot indicators are rebuilt, and the
 * adjust listener is told whether dots are shown so the owner can resize the window. Each page
 * shows either a plain message or an order row, and it also overwrites the holder's title,
 * separator and close icon. PbOnpageChangeListener keeps one dot per page and highlights the
 * selected one.
 */
package com.galrero.pbmobile.ytz.pbytzui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbNameTableItem;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAutoScaleTextView;
import com.galrero.pbmobile.customui.PbButton;
import com.galrero.pbmobile.ytz.pbytzui.pbdialogmanagement.PbNotificationDialog;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.Map;

public class PbDialogViewHolder {
    private final Context context;
    /**
     * The holder and the adapter hold the same map instance: the holder's copy decides whether
     * dots are shown, while the adapter's copy decides the page count and contents.
     */
    private Map<Long, PbNotificationBean> notificationMap;
    public View mRootView;
    private final View btnSeparator;
    private final ViewPager vp;
    /**
     * Set this before the first setNotificationMap, or that first window-height callback is lost;
     * when it is null, the callback is skipped.
     */
    private AdjustWindowHeightAfterViewPagerIndicatorIsSet adjustListener;
    /**
     * The current listener is kept so it can be removed before a new one is added; otherwise every
     * refresh would stack another listener on the pager.
     */
    private PbOnpageChangeListener pageChangeListener;
    public final PbButton btnRight;
    public final PbButton btnLeft;
    public final TextView tvTitle;
    public final ImageView imgViewClose;
    private final View mLl_multi;
    View pb_tv_notification_title_sep;

    public PbDialogViewHolder(Context context) {
        this.context = context;
        // The view is inflated without a parent, so the caller decides where mRootView goes, for
        // example as a dialog's content.
        mRootView = LayoutInflater.from(context).inflate(R.layout.pb_notification_dialog_viewpager, null, false);
        mRootView.setBackground(PbThemeManager.getInstance().createBackgroundRoundRectShape("c_7_1", "c_7_1"));
        btnRight = mRootView.findViewById(R.id.pb_notification_dialog_btn_pos);
        btnLeft = mRootView.findViewById(R.id.pb_notification_dialog_btn_pos_left);
        tvTitle = mRootView.findViewById(R.id.pb_tv_notification_page_title);
        imgViewClose = mRootView.findViewById(R.id.iv_close);
        btnSeparator = mRootView.findViewById(R.id.pb_notification_dialog_btn_seperator);
        vp = mRootView.findViewById(R.id.pb_vp_notification_dialog);
        mLl_multi = mRootView.findViewById(R.id.pb_ll_notification_content_multi_item);
        pb_tv_notification_title_sep = mRootView.findViewById(R.id.pb_tv_notification_title_sep);

    }

    public void setAdjustWindowHeightAfterViewPagerIndicatorListener(AdjustWindowHeightAfterViewPagerIndicatorIsSet listener) {
        this.adjustListener = listener;
    }

    public void setNotificationMap(Map<Long, PbNotificationBean> notificationMap) {
        // A null map is ignored, so the previous map and pages stay shown.
        if (notificationMap == null) {
            return;
        }
        this.notificationMap = notificationMap;
        ViewPager vp = this.vp;
        PagerAdapter adapter = vp.getAdapter();
        // The first call creates the adapter and builds the indicators inside
        // setupViewPagerAdapter. An existing adapter of some other type only gets the holder's map
        // field changed, with no refresh.
        if (adapter == null) {
            setupViewPagerAdapter(vp, context);
        } else if (adapter instanceof DialogViewpagerAdapter) {
            ((DialogViewpagerAdapter) adapter).setNotificationMap(notificationMap);
            // notifyDataSetChanged makes the pager call getItemPosition, which answers
            // POSITION_NONE for a non-empty map, so every page is rebuilt from the new beans.
            adapter.notifyDataSetChanged();
            setupViewpagerIndicators(vp);
        }
    }

    private void setupViewpagerIndicators(ViewPager vp) {
        LinearLayout llDotContainer = mRootView.findViewById(R.id.pb_ll_notification_page_dot_container);
        // Example: a map of 1 entry hides the dots and reports false; a map of 3 entries shows
        // three dots and reports true. notificationMap must not be null at this point.
        if (notificationMap.size() <= 1) {
            llDotContainer.setVisibility(View.GONE);
            // 更新窗口大小
            if (adjustListener != null) {
                adjustListener.adjustWindowHeight(false);
            }
        } else {
            llDotContainer.setVisibility(View.VISIBLE);
            // 更新窗口大小
            if (adjustListener != null) {
                adjustListener.adjustWindowHeight(true);
            }

            // The old listener is removed first, so only one listener drives the dots.
            if (pageChangeListener != null) {
                vp.removeOnPageChangeListener(pageChangeListener);
            }
            // The new listener clears the container, adds one dot per adapter page and marks the
            // first dot selected.
            pageChangeListener = new PbOnpageChangeListener(vp, llDotContainer);
            vp.addOnPageChangeListener(pageChangeListener);
        }
    }

    private void setupViewPagerAdapter(ViewPager vp, Context context) {
        DialogViewpagerAdapter adapter = new DialogViewpagerAdapter(context, notificationMap);
        vp.setAdapter(adapter);
        setupViewpagerIndicators(vp);
    }

    public void setButtonsShown(boolean shouldShowLeft, boolean shouldShowRight) {
        PbButton btnLeft = this.btnLeft;
        int gone;
        gone = shouldShowLeft ? View.VISIBLE : View.GONE;
        btnLeft.setVisibility(gone);
        PbButton btnRight = this.btnRight;
        if (shouldShowRight) {
            gone = View.VISIBLE;
        } else {
            gone = View.GONE;
        }
        btnRight.setVisibility(gone);
        // The separator is shown only when both buttons are visible; with a single button it is
        // hidden.
        if (shouldShowLeft && shouldShowRight) {
            btnSeparator.setVisibility(View.VISIBLE);
        } else {
            btnSeparator.setVisibility(View.GONE);
        }
    }

    public void setButtonsAppearance(boolean leftButtonBold, String leftButtonText,
                                     boolean rightButtonBold, String rightButtonText) {
        btnLeft.setText(leftButtonText);
        // setFakeBoldText makes the button text bold through the paint, without changing the
        // typeface.
        btnLeft.getPaint().setFakeBoldText(leftButtonBold);
        btnRight.setText(rightButtonText);
        btnRight.getPaint().setFakeBoldText(rightButtonBold);
    }

    /**
     * Call this only after setNotificationMap has installed an adapter, because it uses the
     * adapter and the holder's map directly. It re-renders pages after the caller has changed
     * beans inside the shared map.
     */
    public void updateDialogContent() {
        ViewPager vp = this.vp;
        PagerAdapter adapter = vp.getAdapter();
        adapter.notifyDataSetChanged();
        setupViewpagerIndicators(vp);
    }

    /**
     * The owner receives true when the page dots are visible, so it can size the window to fit
     * them.
     */
    public interface AdjustWindowHeightAfterViewPagerIndicatorIsSet {
        void adjustWindowHeight(boolean shouldShowViewPagerIndicator);
    }

    /**
     * The adapter is an inner (non-static) class because each page writes into the holder's
     * tvTitle, separator and close icon.
     */
    public class DialogViewpagerAdapter extends PagerAdapter {
        private final Context context;
        private Map<Long, PbNotificationBean> notificationMap;

        public void setNotificationMap(Map<Long, PbNotificationBean> notificationMap) {
            if (notificationMap == null) {
                return;
            }
            this.notificationMap = notificationMap;
        }

        public DialogViewpagerAdapter(Context context, Map<Long, PbNotificationBean> notificationMap) {
            this.context = context;
            this.notificationMap = notificationMap;
        }

        @Override
        public int getCount() {
            int count = 0;
            // The count is 0 for a null or empty map, so the pager then shows no pages.
            if (notificationMap != null && !notificationMap.isEmpty()) {
                count = notificationMap.size();
            }

            return count;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page's root view is itself the key object that instantiateItem returns.
            return view == object;
        }

        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // With an empty or null map, nothing is added to the container and null is returned.
            if (notificationMap != null && !notificationMap.isEmpty()) {
                LinearLayout ll = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.pb_notification_dialog_page, null, false);
                // When no bean exists for the position, the inflated page is returned without
                // being added to the container.
                PbNotificationBean pbBean = PbYTZUtils.getNotificationBeanFromPosition(notificationMap, position);
                if (pbBean == null) {
                    return ll;
                }
                final TextView tvMsg = ll.findViewById(R.id.pb_tv_notification_page_msg);
                // Style 2 shows the order row (name, code, quantity, price, direction). Every
                // other style shows only the trimmed content text.
                if (pbBean.style == 2) {
                    // 多条目
                    ll.findViewById(R.id.pb_ll_notification_content_multi_item).setVisibility(View.VISIBLE);
                    tvMsg.setVisibility(View.GONE);
                    // 多条目数据设置
                    final PbAutoScaleTextView tvName = ll.findViewById(R.id.pb_notification_dialog_content_name);
                    final PbAutoScaleTextView tvContractId = ll.findViewById(R.id.pb_notification_dialog_content_id);
                    final PbAutoScaleTextView tvNum = ll.findViewById(R.id.pb_notification_dialog_content_num);
                    final PbAutoScaleTextView tvPrice = ll.findViewById(R.id.pb_notification_dialog_content_price);
                    final PbAutoScaleTextView tvMmfx = ll.findViewById(R.id.pb_notification_dialog_content_direction);
                    // 名字
                    String contractName = getContractName(pbBean);
                    // Each field is set only when its value is non-empty; otherwise the layout's
                    // default text stays.
                    if (!TextUtils.isEmpty(contractName)) {
                        tvName.setText(contractName);
                    }
                    // 合约代码
                    if (!TextUtils.isEmpty(pbBean.contractCode)) {
                        tvContractId.setText(pbBean.contractCode.trim());
                    }
                    // 委托数量
                    if (!TextUtils.isEmpty(pbBean.wtNum)) {
                        tvNum.setText(pbBean.wtNum.trim());
                    }
                    // 委托价格
                    if (!TextUtils.isEmpty(pbBean.wtPrice)) {
                        tvPrice.setText(pbBean.wtPrice.trim());
                    }
                    // 买卖方向
                    final String kpbz = pbBean.kpbz;
                    String mmfxName = "--";
                    if ("0".equals(pbBean.mmFx)) {
                        // 买入
                        if (kpbz.equalsIgnoreCase(String.valueOf('0'))) {
                            mmfxName = "买入开仓";
                        } else if (kpbz.equalsIgnoreCase(String.valueOf('1'))) {
                            mmfxName = "买入平仓";
                        } else if (kpbz.equalsIgnoreCase(String.valueOf('2'))) {
                            mmfxName = "买入平今";
                        } else {
                            mmfxName = "--";
                        }
                    } else if ("1".equals(pbBean.mmFx)) {
                        // 卖出
                        if (kpbz.equalsIgnoreCase(String.valueOf('0'))) {
                            mmfxName = "卖出开仓";
                        } else if (kpbz.equalsIgnoreCase(String.valueOf('1'))) {
                            mmfxName = "卖出平仓";
                        } else if (kpbz.equalsIgnoreCase(String.valueOf('2'))) {
                            mmfxName = "卖出平今";
                        } else {
                            mmfxName = "--";
                        }
                    } else {
                        mmfxName = "--";
                    }
                    tvMmfx.setText(mmfxName);
                } else {
                    ll.findViewById(R.id.pb_ll_notification_content_multi_item).setVisibility(View.GONE);
                    tvMsg.setVisibility(View.VISIBLE);
                    // 单条
                    String msgContent = pbBean.content;
                    if (!TextUtils.isEmpty(msgContent)) {
                        tvMsg.setText(msgContent.trim());
                    }
                }
                // These views belong to the holder and not to the page, so each page the pager
                // instantiates overwrites them with its own bean's values.
                if (!TextUtils.isEmpty(pbBean.title)) {
                    tvTitle.setText(pbBean.title.trim());
                }
                if (null != pb_tv_notification_title_sep) {
                    // An online bean hides the title separator; an offline one shows it.
                    if (pbBean.online) {
                        pb_tv_notification_title_sep.setVisibility(View.GONE);
                    } else {
                        pb_tv_notification_title_sep.setVisibility(View.VISIBLE);
                    }
                }
                // Any msgTypeInt other than 5 hides the close icon.
                if (pbBean.msgTypeInt == 5) {
                    //需要用户主动关闭页面
                    if (null != imgViewClose)
                        imgViewClose.setVisibility(View.VISIBLE);
                } else {
                    if (null != imgViewClose)
                        imgViewClose.setVisibility(View.GONE);
                }
                container.addView(ll);
                return ll;
            }
            return null;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Only View objects are removed, which matches what instantiateItem adds.
            if (object instanceof View) {
                container.removeView((View) object);
            }
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Returning POSITION_NONE for every page while the map is non-empty makes
            // notifyDataSetChanged destroy and recreate all pages. An empty map falls back to the
            // default answer, POSITION_UNCHANGED.
            int result = 0;
            if (notificationMap != null && !notificationMap.isEmpty()) {
                result = notificationMap.size();
            }
            if (result > 0) {
                return POSITION_NONE;
            } else {
                return super.getItemPosition(object);
            }
        }

        private String getContractName(PbNotificationBean bean) {
            // The market code is parsed to an int and then narrowed to a short, the type the name
            // table lookup takes.
            short marketInt = (short) PbSTD.StringToInt(bean.marketCode);
            String contractCode = bean.contractCode;
            // 这两类消息使用交易的市场和合约代码，需转换为行情的
            if (bean.msgTypeInt == 4 || bean.msgTypeInt == 6) {
                StringBuffer stringBuffer = new StringBuffer();
                StringBuffer stringBuffer2 = new StringBuffer();
                marketInt = (short) PbTradeData.GetHQMarketAndCodeFromTradeMarketAndCode(bean.marketCode, bean.contractCode, stringBuffer, stringBuffer2);
                contractCode = stringBuffer.toString();
            }
            // An empty string comes back when the name table has no entry, and the caller then
            // leaves the name view unchanged.
            PbNameTableItem item = PbHQDataManager.getInstance().getNameTableItem(marketInt, contractCode);
            if (item != null) {
                return item.ContractName;
            }
            return "";
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // A missing bean gives an empty title; otherwise the bean's title is returned as is,
            // which may be null.
            PbNotificationBean bean = PbYTZUtils.getNotificationBeanFromPosition(notificationMap, position);
            if (bean == null) {
                return "";
            }
            String pageTitle = bean.title;


            return pageTitle;
        }
    }

    /**
     * Static, because the dots depend only on the pager and its container and not on holder state.
     */
    public static class PbOnpageChangeListener implements ViewPager.OnPageChangeListener {
        private final int pageCount;
        private final LinearLayout llDotContainer;

        public PbOnpageChangeListener(ViewPager vp, LinearLayout llDotContainer) {
            // The page count is read once here; a later change to the adapter needs a new listener
            // to resize the dots.
            this.pageCount = vp.getAdapter().getCount();
            this.llDotContainer = llDotContainer;
            llDotContainer.removeAllViews();
            Context context = vp.getContext();
            for (int i = 0; i < pageCount; i++) {
                ImageView iv = new ImageView(context);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // Each dot gets a 5 dp left and right margin and a 6 dp top margin, converted to
                // pixels for this context.
                layoutParams.leftMargin = PbViewTools.dip2px(context, 5);
                layoutParams.rightMargin = PbViewTools.dip2px(context, 5);
                layoutParams.topMargin = PbViewTools.dip2px(context, 6);
                iv.setLayoutParams(layoutParams);
                iv.setImageResource(R.drawable.pb_viewpager_indicator_unselected);
                llDotContainer.addView(iv);
            }
            // With zero pages, getChildAt(0) is null and the instanceof check skips the highlight.
            View view = llDotContainer.getChildAt(0);
            if (view instanceof ImageView) {
                ((ImageView) view).setImageResource(R.drawable.pb_viewpager_indicator_selected);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Each child is cast to ImageView, which holds because the constructor adds only
            // ImageViews. A position with no matching child leaves every dot unselected.
            int itemCount = llDotContainer.getChildCount();

            for (int i = 0; i < itemCount; i++) {
                ImageView view = (ImageView) llDotContainer.getChildAt(i);
                if (i == position) {
                    view.setImageResource(R.drawable.pb_viewpager_indicator_selected);
                } else {
                    view.setImageResource(R.drawable.pb_viewpager_indicator_unselected);
                }
            }
        }

        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    }

    /**
     * The callbacks receive the clicked view together with the PbNotificationDialog, so the
     * handler can dismiss or update that dialog.
     */
    public interface OnButtonClickedListener {
        void onLeftClicked(View view, PbNotificationDialog dialog);

        void onRightClicked(View view, PbNotificationDialog dialog);

        void onCloseClicked(View view, PbNotificationDialog dialog);
    }
}
