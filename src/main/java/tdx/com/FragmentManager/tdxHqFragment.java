/*
 * Fragment that inflates a layout with a top-bar area and a main area, sizes the top bar from
 * configuration, and puts a new UIPhoneTopBarV2 into it. When arguments are present, it creates
 * the main view from the "TDXUICONFIGID" string and the "TDXCREATEVIEWPARAM" bundle. It sends that
 * view's OEM notifications to tdxMsgProcessUtil, moves the view into the main area and links it to
 * the top bar. The base class then activates and releases these views along with the fragment
 * lifecycle. Without arguments, a plain TextView is returned in place of the layout.
 */
package tdx.com.FragmentManager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.UIViewManage;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.tdxfragmentandactivityutil.R;
import com.syvitix.toolbar.UIPhoneTopBarV2;

import org.json.JSONObject;

import tdx.com.activityManager.tdxMsgProcessUtil;

public class tdxHqFragment extends tdxFragmentBase
{
    protected LinearLayout mTopLayout;
    protected LinearLayout mMainLatyout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.tdxhqlayout,container,false);
        mTopLayout = (LinearLayout) view.findViewById(R.id.topbar);
        mMainLatyout = (LinearLayout) view.findViewById(R.id.hqmainview);
        if(mTopLayout.getLayoutParams()!=null)
        {
            // The height is the configured top-bar height scaled by VRate and truncated to int, so
            // 100 * 1.5 gives 150 px.
            mTopLayout.getLayoutParams().height = (int)(tdxSizeSetV2.getInstance().GetTopBarEdge("Height")*tdxAppFuncs.getInstance().GetVRate());
        }
        mTdxTopBarV2 =  new UIPhoneTopBarV2(getActivity(), tdxAppFuncs.getInstance().GetHandler());
        mTdxTopBarV2.InitView(tdxAppFuncs.getInstance().GetHandler(), getActivity());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mTopLayout.addView(mTdxTopBarV2.GetShowView(),params);
        if(getArguments()!=null)
        {
            String tdxuiconfigid = getArguments().getString("TDXUICONFIGID");
            Bundle tdxcreateviewparam = getArguments().getBundle("TDXCREATEVIEWPARAM");
            // If no view is created, the inflated layout is still returned, with an empty main
            // area.
            mMainView = UIViewManage.OemCreateViewBase(getActivity(), tdxuiconfigid, tdxcreateviewparam);
            if (mMainView != null)
            {
                mMainView.UpdateContext(getActivity());
                mMainView.SetTdxViewOemListener(new UIViewBase.tdxViewOemListener()
                {
                    @Override
                    public String onOemNotify(JSONObject json)
                    {
                        // This listener passes itself to the message processor and always returns
                        // an empty string.
                        tdxMsgProcessUtil.getInstance().onProcessMsg(getActivity(), json, this);
                        return "";
                    }
                });

                // A view that already has a parent cannot be added again, so it is first removed
                // from any earlier container.
                ViewGroup vg = (ViewGroup) mMainView.GetShowView().getParent();
                if(vg != null)
                {
                    vg.removeView(mMainView.GetShowView());
                }
                mMainLatyout.addView(mMainView.GetShowView());
                mMainView.SetOwnerUITopBar(mTdxTopBarV2);
            }
            return view;
        }
        // Here the inflated layout, with its top bar already attached, is not returned; a TextView
        // with a fixed message is shown instead.
        TextView textView = new TextView(getActivity());
        textView.setText("\u9352\u6d98\u7f13\u7459\u55d7\u6d58\u6fb6\u8fab\u89e6");
        return textView;
    }
}
