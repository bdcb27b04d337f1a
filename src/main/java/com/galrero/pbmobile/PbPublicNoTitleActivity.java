/*
 * Shows the fragment chosen by the "pageId" intent extra and keeps listed horizontal scroll views
 * in step. Only page 803002 is handled, placing a PbSelfBackFragment in the frame.
 */
package com.galrero.pbmobile;

import android.os.Bundle;

import com.galrero.pbmobile.customui.PbCHScrollView;
import com.galrero.pbmobile.selfstock.PbSelfBackFragment;

import java.util.ArrayList;
import java.util.List;

public class PbPublicNoTitleActivity extends PbBaseActivity
{
	private int mCurrentPageID;
	protected List<PbCHScrollView> mSelfHScollViews = new ArrayList<PbCHScrollView>();

	@Override
	public void onPreCreated()
	{
		super.onPreCreated();
		setContentView(R.layout.pb_public_notitle_activity);
		initFragment();
	}

	private void initFragment()
	{
		// 初始化的时候创建Fragment
		Bundle bundle = getIntent().getExtras();
		if (bundle == null)
		{
			return;
		}

		// Bundle.getInt returns 0 for a missing key, so no fragment is created and mCurrentPageID
		// stays 0.
		int pid = bundle.getInt("pageId");

		if (pid == 803002)
		{
			mCurrentPageID = 803002;
			PbSelfBackFragment wtFragment = new PbSelfBackFragment();
			turnToFragment(null, wtFragment, R.id.frame_public_notitle_activity, null);
		}

	}

	@Override
	public void onHScrollChanged(int l, int t, int oldl, int oldt)
	{
		// 同步其他列表的横向滚动位置
		if (mCurrentPageID == 803000 || mCurrentPageID == 803002)
		{
			// Every other view follows the touched one, which is not scrolled back.
			for (PbCHScrollView self : mSelfHScollViews)
			{
				if (mTouchView != self)
				{
					self.smoothScrollTo(l, t);
				}
			}
		}
	}
}
