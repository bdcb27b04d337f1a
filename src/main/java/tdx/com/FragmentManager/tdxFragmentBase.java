/*
 * Base fragment that keeps a main view and a top bar, filled in by subclasses, in step with the
 * fragment lifecycle. onCreate registers the host activity and its window. onResume posts work
 * that makes the main view current, installs the top bar and activates the view. onStop
 * deactivates the view and sets a restart flag, so the next resume also calls tdxReActivity.
 * onDestroy exits both views and clears the references.
 */
package tdx.com.FragmentManager;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.toolbar.UIPhoneTopBarV2;

import tdx.com.activityManager.tdxMsgProcessUtil;

public class tdxFragmentBase extends Fragment
{
    protected boolean       mbRestartFlag = false;
    protected UIViewBase mMainView;
    protected UIPhoneTopBarV2 mTdxTopBarV2;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The current activity is registered before super.onCreate runs.
        tdxMsgProcessUtil.getInstance().SetCurActivity(getActivity());
        super.onCreate(savedInstanceState);
        tdxAppFuncs.getInstance().setWindow(getActivity().getWindow());
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The Handler is bound to the calling thread's looper, so this work runs after onResume
        // has returned.
        Handler handler = new Handler();
        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                //重设当前页面及顶栏
                tdxMsgProcessUtil.getInstance().SetCurActivity(getActivity());
                // The current view is set even when mMainView is null.
                tdxAppFuncs.getInstance().GetViewManage().__SetCurView(mMainView);
                if(mMainView!= null)
                {
                    if(mTdxTopBarV2 != null)
                        UIViewBase.SetUITopBar(mTdxTopBarV2);
                    mMainView.tdxActivity();
                    if(mbRestartFlag && mMainView != null)
                    {
                        mMainView.tdxReActivity();
                    }
                }
                // The flag is cleared even without a main view, so a later resume does not call
                // tdxReActivity because of an old stop.
                mbRestartFlag = false;
            }
        });
    }

    @Override
    public void onStop()
    {
        super.onStop();
        // Marks that the next onResume is a return from a stop.
        mbRestartFlag = true;
        if(mMainView != null)
            mMainView.tdxUnActivity();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if(mMainView != null)
        {
            mMainView.ExitView();
            mMainView = null;
        }
        if(mTdxTopBarV2 != null)
        {
            mTdxTopBarV2.ExitView();
        }
        mTdxTopBarV2 = null;
    }
}
