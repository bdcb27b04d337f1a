/*
 * Builds a fragment whose layout holds a hidden top bar and a main view created from the config id
 * and parameter bundle passed as arguments. onCreateView inflates that layout only when arguments
 * exist, and otherwise returns a plain text view. CreateView waits for the app root view by
 * reposting itself every 100 ms through one Handler and Runnable until the root view exists. It
 * then builds the top bar, creates the main view, routes the view's notifications to the message
 * processor and attaches it. onDestroy cancels any retry that is still pending.
 */
package tdx.com.FragmentManagerV4;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.UIViewManage;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.tdxfragmentandactivityutil.R;
import com.syvitix.toolbar.UIPhoneTopBarV2;

import org.json.JSONObject;

import tdx.com.activityManager.tdxActivityBase;
import tdx.com.activityManager.tdxMsgProcessUtil;

public class tdxHqFragmentV4WithoutTitle extends tdxFragmentBaseV4
{
    protected LinearLayout mMainLatyout;
    protected LinearLayout mTopLayout;
    private Handler     mCreateHandler=null;
    private Runnable    mCreateRunnable;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=null;
        // Without arguments there is no config id to build a view from, so a TextView with fixed
        // text is returned in place of the layout.
        if (getArguments()!=null)
        {
            view = inflater.inflate(R.layout.tdxhqlayout, container, false);
            CreateView(view);
            return view;
        }
        else
        {
            final TextView    textV = new TextView(getActivity());
            textV.setText("\u9352\u6d98\u7f13\u7459\u55d7\u6d58\u6fb6\u8fab\u89e6");
            return textV;
        }
    }

    private void CreateView(View view)
    {
        // Nothing is built until tdxAppFuncs has a root view; until then the else branch schedules
        // another attempt.
        if (tdxAppFuncs.getInstance().GetRootView()!=null)
        {
            this.mTopLayout = (LinearLayout)view.findViewById(R.id.topbar);
            this.mMainLatyout = (LinearLayout)view.findViewById(R.id.hqmainview);

            // The container is hidden, yet the bar is still created and later handed to the main
            // view as its owner top bar.
            mTopLayout.setVisibility(View.GONE);
            this.mTdxTopBarV2 = new UIPhoneTopBarV2(this.getActivity(), tdxAppFuncs.getInstance().GetHandler());
            mTdxTopBarV2.InitView(tdxAppFuncs.getInstance().GetHandler(), this.getActivity());

            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
            LinearLayout.LayoutParams mainParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
            this.mTopLayout.addView(this.mTdxTopBarV2.GetShowView(), param);

            // These are the keys declared in tdxActivityBase, so parameters prepared for an
            // activity can be passed to this fragment unchanged.
            String sConfigId = getArguments().getString(tdxActivityBase.KEY_UICONFIGID);
            Bundle  bundle = getArguments().getBundle(tdxActivityBase.KEY_CREATEVIEWPARAM);

            this.mMainView = UIViewManage.OemCreateViewBase(this.getActivity(), sConfigId, bundle);
            // If the factory returns null, the main area stays empty, but the retry state below is
            // still cleared.
            if (this.mMainView!=null)
            {
                this.mMainView.UpdateContext(this.getActivity());
                this.mMainView.SetTdxViewOemListener(new UIViewBase.tdxViewOemListener() {
                    @Override
                    public String onOemNotify(JSONObject jparam) {
                        // Each JSON notification from the view goes to the shared message
                        // processor with this fragment's activity; the empty string returned
                        // carries no result.
                        tdxMsgProcessUtil.getInstance().onProcessMsg(getActivity(), jparam, this);
                        return "";
                    }
                });
                ViewGroup   parent = (ViewGroup)this.mMainView.GetShowView().getParent();
                if (parent!=null)
                {
                    // An Android view can have only one parent, so a created view that is still
                    // attached elsewhere is detached first; otherwise addView throws
                    // IllegalStateException.
                    parent.removeView(this.mMainView.GetShowView());
                }
                this.mMainLatyout.addView(this.mMainView.GetShowView(), mainParam);

                this.mMainView.SetOwnerUITopBar(this.mTdxTopBarV2);
            }

            // Clearing the handler marks creation as finished, so onDestroy has nothing left to
            // cancel.
            this.mCreateHandler = null;
        }
        else
        {
            // Root view not ready yet: retry after 100ms
            if (this.mCreateHandler==null)
            {
                // The handler and runnable are created on the first failed attempt only; later
                // failures repost the same runnable, so one removeCallbacks in onDestroy can
                // cancel it.
                this.mCreateHandler = new Handler();
                this.mCreateRunnable = new Runnable()
                {
                    @Override
                    public void run()
                    {
                        CreateView(view);
                    }
                };
                this.mCreateHandler.postDelayed(this.mCreateRunnable, 100);
            }
            else
            {
                this.mCreateHandler.postDelayed(this.mCreateRunnable, 100);
            }
        }
    }

    @Override
    public void onResume() {
        // The inherited flag is set before the base resume runs, so the base class already sees
        // the fragment as visible.
        super.isVisible = true;

        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // This stops a pending retry from running CreateView after the fragment has been
        // destroyed.
        if (this.mCreateHandler!=null)
        {
            this.mCreateHandler.removeCallbacks(this.mCreateRunnable);
        }
    }

    /**
     * Returns the inherited main view, which stays null until CreateView has created it or when
     * the factory returned null.
     */
    public UIViewBase getFragmentBaseViewBase()
    {
        return mMainView;
    }
}
