/*
 * Manages a side price panel (a PbFFWuDangView) that sits beside a left view inside a container,
 * together with an open icon and a close icon. initContainer stores the container and the left
 * view and adds the open icon. The panel, its close icon and the left view's new layout are built
 * lazily on the first onOpen. showWuDang reads a saved preference, keyed by the trend flag, to
 * choose between open and collapsed, and onOpen and onCollapse write the choice back. hasNoWuDang
 * marks the state where there is no stock record, which keeps onDrawLineViewShow from bringing the
 * open icon back. Listener callbacks report close, open, the first creation of the panel and
 * detail clicks.
 */
package com.galrero.pbmobile.customui.render.wudangview;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

import com.galrero.pbkit.config.system.PbHQConfigJson;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbImageView;
import com.galrero.pbmobile.customui.render.PbFFConstants;
import com.galrero.pbmobile.customui.render.PbOnStockChange;
import com.galrero.pbmobile.utils.PbDisplayUtils;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.tools.PbViewTools;

public class PbWuDangImpl implements PbWudangInterface, PbOnStockChange, PbOnThemeChangedListener
{
	Context context;
	boolean isPortrait;
	protected DisplayMetrics mScreenSize;
	protected RelativeLayout closeOutterLayout;
	View leftView;
	RelativeLayout layoutForFive;
	protected RelativeLayout openOutterLayout;
	protected PbFFWuDangView mRightView;
	private boolean forStock;
	boolean isTrendView;
	PbWuDangCallbackListener viewCallback;
	private boolean hasNoWuDang;

	/**
	 * Kept so it can be handed to the panel when the panel is created later. While it is null,
	 * showWuDang does nothing.
	 */
	IPChengJiao ipChengJiao;

	public PbWuDangImpl(Context context, boolean isPortrait) {
		// Defaults to the trend view, so the trend preference key is used.
		this(context,isPortrait,true);
	}

	public boolean isWuDangVisible(){
		if(mRightView != null && mRightView.getVisibility() == View.VISIBLE){
			return true;
		}
		return false;
  }

	@Override
	public void setForStock(boolean forStock) {
		this.forStock = forStock;
		if (mRightView != null) {
			mRightView.setForStock(forStock);
		}
	}

	@Override
	public void onStockChange() {
		// The data is refreshed whether or not the panel is visible. The saved open or collapsed
		// state is applied again only when the panel is visible, so a saved false collapses it
		// here.
		updateWuDangView(true);
		if (mRightView != null && mRightView.getVisibility() == View.VISIBLE) {
			showWuDang();
		}
	}


	@Override
	public void onThemeChanged() {
		if (mRightView != null) {
			mRightView.onThemeChanged();
		}
	}

	public PbWuDangImpl(Context context, boolean isPortrait,boolean isTrendView) {
		this.context = context;
		this.isPortrait = isPortrait;
		this.mScreenSize = PbViewTools.getScreenSize(context);
		setIsTrend(isTrendView);
	}

	public void setIsTrend(boolean isTrend) {
		this.isTrendView = isTrend;
		// A new view type is decided afresh; setNoWudang sets the flag again where it applies.
		hasNoWuDang = false;
	}

	public void setCallbackListener(PbWuDangCallbackListener viewCallback) {
		this.viewCallback = viewCallback;

	}

	@Override
	public void initContainer(RelativeLayout layoutForFive, View leftView) {
		this.layoutForFive = layoutForFive;
		this.leftView = leftView;
		initQihuoRightPanel();
	}

	@Override
	public void setIPChengJiao(IPChengJiao iPChengJiao) {
		this.ipChengJiao = iPChengJiao;
		if (mRightView != null) {
			mRightView.setIPChengjiao(ipChengJiao);
		}
	}

	@Override
	public void updateWuDangView(boolean isRequest) {
		if (mRightView != null) {
			mRightView.updateData(isRequest);
		}
	}

	@Override
	public void updateWuDangPrices() {
		// Prices are pushed only to a visible panel. A collapsed panel gets them on its next
		// updateData.
		if(mRightView != null && mRightView.getVisibility() == View.VISIBLE)
		mRightView.updateWuDangPrices();
	}

	@Override
	public void hideWuDang() {
		onCollapse();
	}

	public void showWuDang() {
		this.showWuDang(isTrendView);
	}

	public void showWuDang(boolean isTrend) {
		if (ipChengJiao == null) {
			return;
		}

		// A missing record leads to the no-panel state, with the panel gone and both icons
		// invisible. Unlike a collapse, this leaves the saved preference unchanged.
		if (ipChengJiao.getStockRecord() == null) {
			onNoWuDangView();
			return;
		}
		hasNoWuDang = false;

		boolean isOpen = PbHQConfigJson.getInstance().isShowWuDangFromPrefSetting(isTrend);
		if (isOpen) {
			onOpen();
		} else {
			onCollapse();
		}
	}

	@Override
	public void setNoWudang() {
		onNoWuDangView();

	}

	private void onNoWuDangView(){
		// This flag is what stops onDrawLineViewShow(false) from showing the open icon again.
		hasNoWuDang = true;
		showCloseIcon(false);
		if (mRightView != null) {
			mRightView.setVisibility(View.GONE);
		}
		hideOpenIcon();
	}

	private void onCollapse() {
		if (mRightView != null) {
			mRightView.setVisibility(View.GONE);
		}
		showCloseIcon(false);
		showOpenIcon();
		// Writing false means the next showWuDang keeps the panel collapsed, including after
		// onStockChange.
		PbHQConfigJson.getInstance().setWudangOpenToPrefSetting(false, isTrendView);
	}

	private void onOpen() {
		// On the first open, addWudangView reads layoutForFive and leftView, so initContainer must
		// have run before this point.
		if (mRightView == null) {
			addWudangView(layoutForFive, leftView);
		}
		// This also runs on panels that already exist, each time the panel is opened.
		mRightView.setHaveFiveDang();
		showCloseIcon(true);
		hideOpenIcon();
		mRightView.setVisibility(View.VISIBLE);
		PbHQConfigJson.getInstance().setWudangOpenToPrefSetting(true, isTrendView);
	}

	private Context getContext(){
		return this.context;
	}

	private void showOpenIcon() {
		if (openOutterLayout != null) {
			openOutterLayout.setVisibility(View.VISIBLE);
		}
	}

	private void hideOpenIcon() {
		if (openOutterLayout != null) {
			openOutterLayout.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Showing the drawn line collapses the panel through hideWuDang, which saves the collapsed
	 * preference. Hiding it brings back only the open icon, so the panel stays collapsed.
	 */
	public void onDrawLineViewShow(boolean isShow) {
		if (isShow) {
			hideWuDang();
			hideOpenIcon();
		} else if (!hasNoWuDang) {
			showOpenIcon();
		}
	}

	private void showCloseIcon(boolean isVisible) {
		// INVISIBLE rather than GONE, so the icon keeps its space in the layout.
		if (closeOutterLayout != null) {
			if(isVisible)
			{
				closeOutterLayout.setVisibility(View.VISIBLE);
			}
			else
				{
				closeOutterLayout.setVisibility(View.INVISIBLE);
			}
		}
	}

	private void addCloseButton(RelativeLayout container, View leftView) {
		// Because of this guard, later calls add no second close icon.
		if(closeOutterLayout != null)
			return;

		// The box aligns to leftView's end with a -12dp right margin, so it reaches 12dp past that
		// edge. The image then sits 12dp in from the box's right side, which puts it flush with
		// leftView's end.
		int marginEdge = PbViewTools.dip2px(getContext(),12);
		RelativeLayout layout = new RelativeLayout(getContext());
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(PbDisplayUtils.dp2px(getContext(),
				PbFFConstants.getIconWidthDP()), PbDisplayUtils.dp2px(getContext(), PbFFConstants.getIconWidthDP()));
		layoutParams.addRule(RelativeLayout.ALIGN_END, leftView.getId());
		layoutParams.setMargins(0, 0, -marginEdge, 0);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		layout.setLayoutParams(layoutParams);
		closeOutterLayout = layout;
		PbImageView img = new PbImageView(getContext());
		img.setImageResource("pb_close_wudang");
		RelativeLayout.LayoutParams img_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		img_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		img_params.addRule(RelativeLayout.CENTER_VERTICAL);
		img_params.setMargins(0, 0, marginEdge, 0);
		img.setLayoutParams(img_params);
		layout.addView(img);
		closeOutterLayout.setOnClickListener(v -> {
			onCollapse();
			if (viewCallback != null) {
				viewCallback.onClose();
			}
		});

		container.addView(layout);
	}

	private void addOpenButton(RelativeLayout container)
	{
		if(openOutterLayout != null)
			return;

		openOutterLayout =  new RelativeLayout(context);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(PbDisplayUtils.dp2px(getContext(),
				PbFFConstants.getIconWidthDP()), PbDisplayUtils.dp2px(getContext(), PbFFConstants.getIconWidthDP()));
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		// Only the image gets this margin. The box itself stays flush against the container's end.
		int marginEdge = PbFFConstants.getHorizontalMargin(getContext());
		layoutParams.setMargins(0, 0, 0, 0);
		openOutterLayout.setLayoutParams(layoutParams);
		PbImageView img = new PbImageView(getContext());
		img.setImageResource("pb_open_wudang");
		RelativeLayout.LayoutParams img_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		img_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		img_params.setMargins(0, 0, marginEdge, 0);
		img_params.addRule(RelativeLayout.CENTER_VERTICAL);
		img.setLayoutParams(img_params);
		openOutterLayout.addView(img);
		openOutterLayout.setOnClickListener(v -> {
			// This must be read before onOpen, because onOpen creates the panel the first time. In
			// that case addWudangView has already fired onOpen.
			boolean existed = mRightView != null;
			onOpen();
			if (viewCallback != null && existed) {
				viewCallback.onOpen();
			}
		});
		container.addView(openOutterLayout);
	}

	private int getRightWidth() {
		// The panel is 116dp wide in portrait and 124dp in landscape.
		return isPortrait?PbViewTools.dip2px(getContext(), 116):PbViewTools.dip2px(getContext(), 124);
	}

	protected void addWudangView(RelativeLayout container,View view)
	{
		if(mRightView != null)
			return;

		android.widget.RelativeLayout.LayoutParams layoutParams = new android.widget.RelativeLayout.LayoutParams(0, 0);

		layoutParams.width = getRightWidth();
		layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
		mRightView = new PbFFWuDangView(getContext(),isPortrait);
		mRightView.setForStock(forStock);
		mRightView.setId(R.id.detail_right_view_five_id);
		mRightView.setIPChengjiao(ipChengJiao);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
		// The cast assumes leftView already carries RelativeLayout params. With MATCH_PARENT and
		// LEFT_OF, the left view fills whatever width the panel leaves.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) leftView.getLayoutParams();
		params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
		params.addRule(RelativeLayout.LEFT_OF,mRightView.getId());
		leftView.setLayoutParams(params);
		container.addView(mRightView, layoutParams);

		// The close icon is created only together with the panel, and it is aligned to leftView.
		addCloseButton(container,view);

		// Fires on first creation only. When that creation comes from the open icon, its click
		// handler skips its own onOpen call.
		if (viewCallback != null) {
			viewCallback.onViewAdded();
			viewCallback.onOpen();
		}
		// Detail clicks inside the panel are forwarded to the listener.
		mRightView.setViewClickListener(() -> {
			if (viewCallback != null) {
				viewCallback.onMoreDetailClick();
			}
		});
	}

	private void initQihuoRightPanel(){
		addOpenButton(layoutForFive);
	}

	public interface PbWuDangCallbackListener{
		void onClose();
		void onOpen();
		void onMoreDetailClick();
		void onViewAdded();
	}
}
