/*
 * Lists protocols in an ExpandableListView, where each group shows a "name" and each child loads
 * its "url" into a WebView. groupList and childList are parallel: childList at index i holds the
 * children of group i, so removeItem and setList change both together. getGroupView sets the arrow
 * from the expanded state. getChildView reconfigures the WebView on every bind and stops the list
 * from taking touches while the page is touched. setSelectedPosition records a group and child
 * that getChildView uses to reset the background of the other children in that group.
 */
package com.zaldetro.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvitix.androidCCZQ.R;

import java.util.ArrayList;
import java.util.Map;

public class ProtocolAdapter extends BaseExpandableListAdapter {
    private ArrayList<Map<String, String>> groupList;
    private ArrayList<ArrayList<Map<String, String>>> childList;
    private LayoutInflater mInflater;
    private Context mContext;
    // 设置选中的组的position
    private int selectedGroupPosition = -1;
    // 设置选中的子节点的postion
    private int selectedChildPosition = -1;

    public ProtocolAdapter(Context context,ArrayList<Map<String, String>> groupList,ArrayList<ArrayList<Map<String, String>>> childList) {
        super();
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.groupList=groupList;
        this.childList=childList;
    }


    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Indexes childList by group, then by child, which relies on the two lists staying
        // parallel.
        return childList.get(groupPosition).get(childPosition);
    }

    /**
     * Only stores the pair; the change is seen by rows bound after this call, once the list
     * redraws.
     */
    public void setSelectedPosition(int selectedGroupPosition, int selectedChildPosition) {
        this.selectedGroupPosition = selectedGroupPosition;
        this.selectedChildPosition = selectedChildPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids restart at 0 in each group, which is why hasStableIds reports false.
        return childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return childList.get(groupPosition).size();
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, final ViewGroup parent) {
        ViewHolderChild holderChild;
        if (convertView != null) {
            holderChild = (ViewHolderChild) convertView.getTag();
        } else {
            // Inflated with a null root, so the item is not attached here; the list attaches the
            // returned view.
            convertView = mInflater.inflate(R.layout.cczq_activity_ddi_protocol_item_child, null);

            holderChild = new ViewHolderChild();
            holderChild.protocolContentWV = (WebView) convertView.findViewById(R.id.protocolContent);

            convertView.setTag(holderChild);
        }

        Map<String,String> map = (Map<String,String>) getChild(groupPosition, childPosition);

        // Settings and the client are reapplied on every bind because a recycled WebView may come
        // from another child.
        holderChild.protocolContentWV.getSettings().setJavaScriptEnabled(true);
        holderChild.protocolContentWV.requestFocus();
        holderChild.protocolContentWV.getSettings().setTextSize(WebSettings.TextSize.SMALLER);
        // Both overrides load the link in the same WebView and return true to mark the load as
        // handled. The request overload does this only on API 21 or later.
        holderChild.protocolContentWV.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                view.loadUrl(url);
                return true;
            }

            // 5.0及以上重写shouldOverrideUrlLoading方法
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (Build.VERSION.SDK_INT >= 21) {
                    view.loadUrl(request.getUrl().toString());
                    return true;
                }
                return false;
            }

        });
        // Clears the previous page before loading this child's url, so a reused WebView does not
        // briefly show another protocol.
        holderChild.protocolContentWV.clearView();
        holderChild.protocolContentWV.loadUrl(map.get("url"));
        // While a touch is in progress the parent may not intercept, so scrolling goes to the
        // page. On ACTION_UP interception is allowed again. Returning false lets the WebView still
        // handle the event.
        holderChild.protocolContentWV.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    parent.requestDisallowInterceptTouchEvent(false);
                } else {
                    parent.requestDisallowInterceptTouchEvent(true);
                }

                return false;
            }
        });

        //选择子节点后，就会有背景显示，
        if (groupPosition == selectedGroupPosition) {
            //重置组内其他item, 避免重绘后覆盖掉以前选择背景
            if (childPosition != selectedChildPosition) {
                convertView.setBackgroundColor(Color.TRANSPARENT);
            }
        }
        return convertView;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groupList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group ids are positions, so they change after removeItem shifts later groups.
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        ViewHolderParent holderParent;
        if (convertView != null) {
            holderParent =  (ViewHolderParent) convertView.getTag();
        } else {
            convertView = mInflater.inflate(R.layout.cczq_activity_ddi_protocol_item_parent, null);
            holderParent = new ViewHolderParent();
            holderParent.protocolNameTV = (TextView) convertView.findViewById(R.id.protocolName);
            holderParent.indicatorIV = (ImageView) convertView.findViewById(R.id.protocolIndicator);

            convertView.setTag(holderParent);
        }
        Map<String,String> map = (Map<String,String>) getGroup(groupPosition);
        holderParent.protocolNameTV.setText(map.get("name"));
        // The arrow is chosen on every bind from isExpanded, so a reused header shows the right
        // direction.
        if (isExpanded) {
            holderParent.indicatorIV.setBackgroundResource(com.obm.common.R.drawable.arrow_up);
        } else {
            holderParent.indicatorIV.setBackgroundResource(com.obm.common.R.drawable.arrow_down);
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets child rows receive click events.
        return true;
    }

    static class ViewHolderParent {
        TextView protocolNameTV;
        ImageView indicatorIV;
    }

    static class ViewHolderChild {
        WebView protocolContentWV;
    }

    //定义一个方法，来刷新界面上的组件
    public void removeItem(int index) {
        // Removes the same index from both lists so later group indexes still line up with their
        // children.
        groupList.remove(index);
        childList.remove(index);
        notifyDataSetChanged();
    }

    /**
     * Replaces both lists together; they must be parallel for getChild and getChildrenCount to
     * stay correct.
     */
    public void setList(ArrayList<Map<String, String>> groupList,ArrayList<ArrayList<Map<String, String>>> childList) {
        this.groupList = groupList;
        this.childList = childList;
        super.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
}
