package com.galrero.pbmobile.trade.tradedetailpages.adapters;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

import com.galrero.pbmobile.settings.PbTradeBottomTagUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * {@link androidx.viewpager.widget.PagerAdapter} whose pages may be plain views
 * or child fragments of a parent fragment.
 */
public class PbTradeOrderPagerAdapter extends PagerAdapter {
	private static final String TAG = "PbTradeOrderPagerAdapter";
	private Object mView;
	/**
	 * Entries are either Views or Fragments. Any other type gives a null page from
	 * instantiateItem.
	 */
	private List<Object> viewList= new LinkedList<>();
	private FragmentTransaction fragmentTransaction;
	private FragmentManager fragmentManager;
	private Activity mActivity;
	private Handler mBaseHandler;
	private Fragment mCurrentPrimaryItem;
	/**
	 * Fragment tags are built from this list by position, so it must have at least as many entries
	 * as viewList, in the same order.
	 */
	private ArrayList<PbTradeBottomTagUtils.BottomTag> bottomTags = PbTradeBottomTagUtils.getTradeBottoms();
	private List<PbTradeBottomTagUtils.BottomTag> tagList;

	public PbTradeOrderPagerAdapter(Activity activity, Fragment parent, Handler mBaseHandler) {
		mActivity = activity;
		this.mBaseHandler = mBaseHandler;
		this.fragmentManager = parent.getChildFragmentManager();
		// One transaction collects adds and removes until finishUpdate commits it. After that it
		// is null and reopened when needed.
		fragmentTransaction = fragmentManager.beginTransaction();
	}


	public PbTradeOrderPagerAdapter(Fragment parent) {
		this.fragmentManager = parent.getChildFragmentManager();
		fragmentTransaction = fragmentManager.beginTransaction();
	}

	public void setViewList(List<Object> viewList) {
		this.viewList = viewList;
	}

	/**
	 * Appends rather than replaces, so calling it twice duplicates tags.
	 */
	public void setTagList(ArrayList<PbTradeBottomTagUtils.BottomTag> tagList) {
		if (this.tagList == null) {
			this.tagList = new ArrayList<>();
		}
		this.tagList.addAll(tagList);
	}

	public Fragment getItem(int position) {
		mView = viewList.get(position);
		if(mView instanceof Fragment){
			return (Fragment) mView;
		}
		return null;
	}

	@Override
	public int getCount() {
		return viewList == null ? 0 : viewList.size();
	}

	@Override
	public void startUpdate(ViewGroup container) {
		// The container id is needed both as the fragment container and inside each fragment tag.
		if (container.getId() == View.NO_ID) {
			throw new IllegalStateException("ViewPager with adapter " + this + " requires a view id");
		}
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		mView = viewList.get(position);
		if (mView instanceof View){
			container.addView((View) mView);
			return mView;
		}else if(mView instanceof Fragment){
			//初始化个fragment
			String tag = makeFragmentName(container.getId(), position);
			// A fragment already held by the manager under this tag is used before the list entry.
			Fragment fragment = fragmentManager.findFragmentByTag(tag);
			if(fragmentTransaction == null) {
				fragmentTransaction = fragmentManager.beginTransaction();
			}
			if(fragment == null){
				fragment = getItem(position);
			}
			fragmentTransaction.add(container.getId(),fragment,tag);
			// Pages other than the primary one start without menu or user visibility, so only one
			// page reports itself visible.
			if(fragment != mCurrentPrimaryItem){
				fragment.setMenuVisibility(false);
				fragment.setUserVisibleHint(false);
			}
			return fragment;
		}
		return null;


	}



	/**
	 * @param container The containing View in which the page will be shown.
	 * @param position The position of the primary page.
	 * @param object Object to be set as the primary item.
	 */
	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		// The branch follows the list entry at this position, not the type of the object passed
		// in.
		mView = viewList.get(position);
		if(mView instanceof Fragment){
			Fragment fragment = (Fragment) object;
			if (fragment != mCurrentPrimaryItem) {
				if (mCurrentPrimaryItem != null) {
					mCurrentPrimaryItem.setMenuVisibility(false);
					mCurrentPrimaryItem.setUserVisibleHint(false);
				}
				if (fragment != null) {
					fragment.setMenuVisibility(true);
					fragment.setUserVisibleHint(true);
				}
				mCurrentPrimaryItem = fragment;
			}
		}
	}




	/**
	 * 销毁子fragment
	 * @param container The containing View from which the page will be removed.
	 * @param position The page position to be removed.
	 * @param object The page object to be removed.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		mView = object;
		if (object instanceof View){
			container.removeView((View) object);
		}else if(object instanceof Fragment) {
			if (fragmentTransaction == null) {
				fragmentTransaction = fragmentManager.beginTransaction();
			}

			fragmentTransaction.remove((Fragment) object);
		}
	}

	/**
	 * @param container The containing View which is displaying this adapter's
	 *                  page views.
	 */
	@Override
	public void finishUpdate(ViewGroup container) {
		if (fragmentTransaction != null) {
			// The commit runs synchronously, so fragment views exist before isViewFromObject
			// compares them. It is allowed even after state is saved.
			fragmentTransaction.commitNowAllowingStateLoss();
			fragmentTransaction = null;
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		if (object instanceof View){
			return view == object;
		}else if (object instanceof Fragment){
			return ((Fragment) (object)).getView() == view;
		}else {
			return false;
		}
	}

	private String makeFragmentName(int viewId, int index) {
		// Keyed by bottom tag, not page index. For example, container id 12 with tag 3 gives
		// "android:switcher:12:3".
		return "android:switcher:" + viewId + ":" + bottomTags.get(index).tag;
	}

	/**
	 * Returns the object's index in the view list, or {@link #POSITION_NONE}
	 * if it is no longer present.
	 */
	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager destroy the page after the list changes.
		return viewList.contains(object)?viewList.indexOf(object):POSITION_NONE;
	}
}
