/*
 * A vertical list of securities whose rows start as placeholders built from a JSON array returned
 * by tdxProcessHq, then fill with quotes fetched as protobuf combined-quote requests. initData
 * builds mData in the constructor, and setAdapter hands those rows to a ZxgHpDataIO adapter.
 * refreshCurSingleData, on its first call, sets the entry row and issues the first batch of
 * requests. Each reply is parsed by parse2List and pushed to the adapter through updateData. A
 * Handler re-requests the rows around the visible range every three seconds until ExitView, and
 * scrolls to the entry row 500 ms after construction. setAdapter must run before those messages
 * fire or refreshCurSingleData is called, because mZxgAdapter is used without a null check.
 */
package com.syvitix.ControlList;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.protobuf.InvalidProtocolBufferException;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.hq.tdxGlobalFuncs.UtilFunc;
import com.syvitix.tdxTxInterface.ITdxArrayByteCallBack;
import com.syvitix.tdxTxL2.tdxSessionUtil;
import com.syvitix.tdxUtil.tdxStaticFuns;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tdxmobile.ProtocolMp;

public class ZxgHpListView extends ListView {
    private final static String TAG = "D==>ZxgHpListView";

    /**
     * 请求的行情列
     */
    public static final String[] WANT_COL_ID_ARRAY = new String[] { "CLOSE", "OPEN",
            "MAX", "MIN", "NOW", "VOL", "XSFLAG", "FLAG" };
    /**
     * Set only in setAdapter by casting the given adapter; the handler, click handling and
     * refreshCurSingleData dereference it directly.
     */
    private ZxgHpDataIO mZxgAdapter;
    /**
     * Stays -1 until refreshCurSingleData finds or creates the entry row; SetListSelection does
     * nothing while it is -1, and firstRequest fetches rows up to this index plus 18.
     */
    private int mEnterPosition = -1;//进入该界面后的默认选中位置

    private int mCurSetCode = -1;
    private String mCurStockCode = null;
    private final static int PAGE_SIZE = 50;
    /**
     * One JSONObject per row with keys zqdm, setcode, name, stockPriceClose and stockPriceCur;
     * list indexes are used as adapter positions by GetPosition, handleItemClick and the
     * visible-range refresh.
     */
    private List<JSONObject> mData;

    private final static int MESSAGE_REFRESH_CURRENT = 1;//滚动数据刷新Message What
    private final static int MESSAGE_FIRSTSCROLL = 2;//列表首次滚动Message What
    /**
     * Built with the Looper of the constructing thread; it returns false for any other what value
     * so that message is not treated as handled.
     */
    private Handler mRefreshHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case MESSAGE_REFRESH_CURRENT:
                    // Passing true makes the refresh schedule its own next run, which gives a
                    // repeating three-second loop.
                    refreshCurrentVisibleData(true);
                    break;
                case MESSAGE_FIRSTSCROLL:
                    // Highlights the entry row and jumps the list to it.
                    mZxgAdapter.setCheckedPosition(mEnterPosition);
                    ZxgHpListView.this.setSelection(mEnterPosition);
                    break;
                default:
                    return false;
            }
            return true;
        }
    });

    /**
     * Interval in milliseconds between periodic visible-range refreshes.
     */
    private final static int mMessageDelay = 3000;

    private ZxgHpDataIO.ColorSet mColorSet = new ZxgHpDataIO.ColorSet();
    private ZxgHpDataIO.SizeSet mSizeSet = new ZxgHpDataIO.SizeSet();
    private Context mContext;

    public ZxgHpListView(Context context) {
        super(context);

        mContext = context;

        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

        // The 2-pixel right padding keeps rows off the 2-pixel strip that the background layer
        // leaves uncovered, so that strip stays visible as a vertical divider.
        setPadding(0, 0, 2, 0);//右边需要分割线；

        setDivider(new ColorDrawable(mColorSet.dividerColor));
        setBackground(createBackgroundDrawableWithDivider());
        setDividerHeight(2);
        setSelector(new ColorDrawable(Color.TRANSPARENT));//取消 单击的颜色

        initListener();
        initData();

        // Starts the periodic refresh after 3 s and the initial scroll after 0.5 s; both need the
        // adapter to be set by then.
        mRefreshHandler.sendEmptyMessageDelayed(MESSAGE_REFRESH_CURRENT, 3000);
        mRefreshHandler.sendEmptyMessageDelayed(MESSAGE_FIRSTSCROLL, 500);
    }

    private OnDataItemClickListener mOnDataItemClickListener;

    public void setOnDataItemClickListener(OnDataItemClickListener listener) {
        mOnDataItemClickListener = listener;
    }

    /**
     * Moves the highlight to another stock already in the list. Unknown codes and the current
     * position are ignored; otherwise any pending scroll is removed and a new one is scheduled 500
     * ms later, so rapid calls collapse into one scroll.
     */
    public void SetListSelection(String sCode, int nCode) {
        if (mEnterPosition == -1) {
            return;
        }
        int position = GetPosition(sCode, nCode);
        if (position != -1 && mEnterPosition != position) {
            mEnterPosition = position;
            if (mRefreshHandler != null) {
                mRefreshHandler.removeMessages(MESSAGE_FIRSTSCROLL);
                mRefreshHandler.sendEmptyMessageDelayed(MESSAGE_FIRSTSCROLL, 500);
            }
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        mZxgAdapter = (ZxgHpDataIO) adapter;
        mZxgAdapter.addAll(mData);
    }

    /**
     * Fills mData from the scroll array. Entries may be JSONObjects or JSON strings; other types
     * and entries without a code are skipped. Prices start as "--" until a quote arrives. An entry
     * that throws is logged and skipped, and a null array leaves the list empty.
     */
    private void initData() {
        mData = new ArrayList<>();
        JSONArray jsonArray = tdxProcessHq.getInstance().GetGgScrollJsonDataArray();
        if (jsonArray == null) return;
        mData = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                Object jsonObject = jsonArray.opt(i);
                JSONObject zqGnTempItem = null;
                if (jsonObject instanceof JSONObject) {
                    zqGnTempItem = (JSONObject) jsonObject;
                } else if (jsonObject instanceof String) {
                    zqGnTempItem = new JSONObject((String) jsonObject);
                }
                if (zqGnTempItem == null) {
                    continue;
                }
                JSONObject jsonItem = new JSONObject();
                jsonItem.put("setcode", UtilFunc.GetZqSetcode(zqGnTempItem));
                String sZqdm = UtilFunc.GetZqCode(zqGnTempItem);
                jsonItem.put("zqdm", sZqdm);
                String sZqname = UtilFunc.GetZqName(zqGnTempItem);
                jsonItem.put("name", sZqname);
                jsonItem.put("stockPriceClose", "--");
                jsonItem.put("stockPriceCur", "--");

                if (UtilFunc.IsEmpty(sZqdm))
                    continue;
                mData.add(jsonItem);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
        }
    }

    private void initListener() {

        // The outside listener receives the row JSON before the row is highlighted and scrolled
        // into view.
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (mOnDataItemClickListener != null) {
                    mOnDataItemClickListener.onItemClick((JSONObject) adapterView.getItemAtPosition(position));
                }
                //点击之后将点击选项滚动到可视区域，并颜色提示
                handleItemClick(view, position);
            }
        });

        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {//滚动停止
                    Log.d(TAG, "onScrollStateChanged: 滚动结束");
                    // Passes false so an idle scroll does not start a second periodic loop.
                    refreshCurrentVisibleData(false);//只刷新当前可视区域
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    /**
     * Marks the clicked row and scrolls so that one full row height of space shows beyond it.
     * topOut is the distance from the list top to the row top: with topOut 20 and a row height of
     * 60, the list scrolls by -40, leaving the row 60 px below the top. bottomOut works the same
     * way at the bottom edge.
     */
    private void handleItemClick(View itemView, int clickItemPosition) {
        int firstPos = getFirstVisiblePosition();
        int lastPos = getLastVisiblePosition();
        mZxgAdapter.setCheckedPosition(clickItemPosition);

        int[] screenPos = new int[2];
        int[] viewPos = new int[2];
        getLocationOnScreen(screenPos);
        itemView.getLocationOnScreen(viewPos);
        int listHeight = getMeasuredHeight();
        int viewHeight = itemView.getMeasuredHeight();
        int topOut = viewPos[1] - screenPos[1];
        // Skipped when the first row is visible, since there is nothing above it to reveal.
        if (topOut < viewHeight && firstPos != 0) {//itemView 突出屏幕上方，且不是第一行
            smoothScrollBy(-(viewHeight - topOut), 500);
        }
        int bottomOut = (screenPos[1] + listHeight) - (viewPos[1] + viewHeight);
        if (bottomOut < viewHeight && lastPos != mData.size() - 1) {//itemView 突出屏幕下方，且不是最后一行
            smoothScrollBy(viewHeight - bottomOut, 500);
        }
    }

    /**
     * Turns a pb_combhq_ans reply into row JSON by reading fixed column indexes: 0 code, 1
     * setcode, 2 name, 3 close, 7 current price, 9 status stored as "stop", and 10 decimal places.
     * On a parse or JSON error it returns the rows gathered so far, which may be none.
     */
    private List<JSONObject> parse2List(byte[] result)
    {
        List<JSONObject> list=new ArrayList<>();
        tdxmobile.ProtocolMp.pb_combhq_ans ans;
        try {
            ans = tdxmobile.ProtocolMp.pb_combhq_ans.parseFrom(result);
            ans.getListHead();
            List<ProtocolMp.pb_list> itemlist = ans.getListItemList();
            for (ProtocolMp.pb_list item : itemlist) {
                String sCode = item.getItem(0);
                String sSetCode = item.getItem(1);
                String strName = item.getItem(2);
                String strClose = item.getItem(3);
                String strCur = item.getItem(7);
                String xsFlag_FLOAT = item.getItem(10);
                String status = item.getItem(9);

                JSONObject jsonItem = new JSONObject();
                jsonItem.put("zqdm", sCode);
                jsonItem.put("setcode", sSetCode);
                jsonItem.put("name", strName);
                //close
                jsonItem.put("stockPriceClose", strClose);
                //now
                jsonItem.put("stockPriceCur", strCur);

                jsonItem.put("decimal", xsFlag_FLOAT);
                jsonItem.put("stop", status);
                list.add(jsonItem);
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Requests quotes for rows 0 through mEnterPosition + 18, clamped to the last row. For
     * example, entry 5 in 100 rows requests rows 0 to 23, while an empty list gives lastPos -1 and
     * no requests.
     */
    public void firstRequest()
    {
        int lastPos = mEnterPosition + 18;
        if (lastPos >= mData.size()) {
            lastPos = mData.size() - 1;
        }
        //id对应的索引 0:level2 1:saHq(普通a股)   2:hkHq(港股)
        int[] tList =new int[]{4,0,3,1};
        String[] tSzList = new String[]{"HQ2Session", "HQSession","HQ2Session","HQSession"};
        List<String>[] requestIdList= new List[4];
        List<Integer>[] requestSetCodeList= new List[4];
        for(int j=0;j<4;j++) {
            requestIdList[j] = new ArrayList<>();
            requestSetCodeList[j] = new ArrayList<>();
        }
        for (int i = 0; i <= lastPos; i++) {
            JSONObject item = mData.get(i);
            String zqdm = item.optString("zqdm");
            int setCode = item.optInt("setcode");
            // Setcodes 0 and 1 go to the Level-2 bucket only while IsLevel2Login is positive;
            // other markets go to the Hong Kong bucket only when IsSSGGLogin is true and the
            // setcode is a Hong Kong domain.
            if(setCode==0||setCode==1) {
                //level2?
                if(tdxAppFuncs.getInstance().IsLevel2Login()>0)
                {
                    requestIdList[0].add(zqdm);
                    requestSetCodeList[0].add(setCode);
                }
                else
                {
                    requestIdList[1].add(zqdm);
                    requestSetCodeList[1].add(setCode);
                }
            } else {
                if(tdxAppFuncs.getInstance().IsSSGGLogin() && tdxStaticFuns.IsHKStockDomain(setCode)){
                    requestIdList[2].add(zqdm);
                    requestSetCodeList[2].add(setCode);
                }
                else
                {
                    requestIdList[3].add(zqdm);
                    requestSetCodeList[3].add(setCode);
                }
            }
        }
        // Sends one request per bucket; requestData returns early for empty buckets.
        for(int i=0;i<4;i++){
            requestData(requestIdList[i],requestSetCodeList[i],tList[i],tSzList[i]);
        }
    }

    /**
     * Builds one combined-quote request with the given target, GBK charset, the wanted columns and
     * parallel code/setcode lists, where index i of each list describes the same security. The
     * reply is parsed and merged into the adapter, and the exception callback ignores failures.
     */
    private void requestData(final List<String> requestIdList,final List<Integer>requestSetCodeList,int id,String subServer)
    {
        if(requestIdList.size()==0||requestSetCodeList.size()==0){
            return;
        }
        final ProtocolMp.pb_combhq_req req = ProtocolMp.pb_combhq_req.newBuilder()
                .setHead(ProtocolMp.PBPublicReqHead
                        .newBuilder()
                        .setTarget(id)
                        .setCharSet("GBK")
                        .build())
                .addAllCode(requestIdList)
                .addAllSetcode(requestSetCodeList)
                .addAllWantCol(Arrays.asList(WANT_COL_ID_ARRAY))
                .build();
        tdxSessionUtil.getInstance().SendTqlData(subServer, "HQServ.PBCombHQ",
                req, null, new ITdxArrayByteCallBack(){
                    @Override
                    public void onCallBack(Object param, byte[] result)
                    {
                        List<JSONObject> list = parse2List(result);//组装数据
                        if (mZxgAdapter != null) {
                            mZxgAdapter.updateData(list);
                        }
                    }
                    @Override
                    public void exception(int ans, String msg) {

                    }
                });
    }

    /**
     * Linear scan that returns the first row matching both code and setcode; a null row ends the
     * search with -1.
     */
    public int GetPosition(String sCode, int nSetCode) {
        if (mData == null) return -1;
        for (int i = 0; i < mData.size(); i++) {
            JSONObject item = mData.get(i);
            if (item == null) {
                return -1;
            }
            String zqdm = item.optString("zqdm");
            int setCode = item.optInt("setcode");
            if (UtilFunc.ContentEquals(sCode, zqdm) && nSetCode == setCode) {
                return i;
            }
        }
        return -1;
    }

    /**
     * On the first call it fixes the entry row. An empty list gets a placeholder row at 0 that is
     * pushed to the adapter; otherwise the stock is looked up. If the stock is not found,
     * mEnterPosition stays -1 and this block runs again on the next call. Every call then requests
     * the given stock by itself.
     */
    public void refreshCurSingleData(String sCode, int nSetCode) {
        mCurStockCode = sCode;
        mCurSetCode = nSetCode;
        if (mEnterPosition == -1) {
            if (mData.size() == 0) {
                mEnterPosition = 0;
                JSONObject item = new JSONObject();
                try {
                    item.put("zqdm", sCode);
                    item.put("setcode", nSetCode);
                    item.put("name", "");
                    item.put("stockPriceClose", "--");
                    item.put("stockPriceCur", "--");
                    mData.add(item);
                    mZxgAdapter.addAll(mData);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                mEnterPosition = GetPosition(sCode, nSetCode);
            }
            firstRequest();
        }
        //id对应的索引 0:level2 1:saHq(普通a股)   2:hkHq(港股)
        String subServer = "HQ2Session";
        // Picks the target and session for this single stock with the same rules as the bucket
        // tables in firstRequest.
        int id = 4;
        if(nSetCode==0||nSetCode==1) {
            //level2?
            if(tdxAppFuncs.getInstance().IsLevel2Login()>0)
            {
                id = 4;
                subServer ="HQ2Session";
            }
            else
            {
                id = 0;
                subServer ="HQSession";
            }
        } else {
            if(tdxAppFuncs.getInstance().IsSSGGLogin() && tdxStaticFuns.IsHKStockDomain(nSetCode)){
                id = 3;
                subServer ="HQ2Session";
            }
            else
            {
                id = 1;
                subServer ="HQSession";
            }
        }

        requestData(Arrays.asList(sCode),Arrays.asList(nSetCode),id,subServer);
    }

    /**
     * Requests rows from 10 above the first visible row to 10 below the last, clamped to the list.
     * For example, with rows 15 to 24 visible in a 30-row list, rows 5 to 29 are requested. The
     * checked row is left out of these batches.
     */
    private void refreshCurrentVisibleData(boolean flag) {
        // Rescheduling happens first, so the loop continues even when this pass has no rows to
        // send.
        if (flag) mRefreshHandler.sendEmptyMessageDelayed(MESSAGE_REFRESH_CURRENT, mMessageDelay);
        //请求当前可视区域及上下各10行的股票数据
        int firstPos = getFirstVisiblePosition();
        int bottom = getLastVisiblePosition() + 10;
        int top = 0;
        if (firstPos > 10) {
            top = firstPos - 10;
        }
        // With an empty list, bottom becomes -1 and the loop below does nothing.
        if (bottom >= mData.size()) {
            bottom = mData.size() - 1;
        }

        //id对应的索引 0:level2 1:saHq(普通a股)   2:hkHq(港股)
        int[] tList =new int[]{4,0,3,1};
        String[] tSzList = new String[]{"HQ2Session", "HQSession","HQ2Session","HQSession"};
        List<String>[] requestIdList= new List[4];
        List<Integer>[] requestSetCodeList= new List[4];
        for(int j=0;j<4;j++) {
            requestIdList[j] = new ArrayList<>();
            requestSetCodeList[j] = new ArrayList<>();
        }
        for (int i = top ; i <= bottom; i++) {
            if (i == mZxgAdapter.getCheckedPosition())
                continue;
            JSONObject item = mData.get(i);
            String zqdm = item.optString("zqdm");
            int setCode = item.optInt("setcode");
            if(setCode==0||setCode==1) {
                //level2?
                if(tdxAppFuncs.getInstance().IsLevel2Login()>0)
                {
                    requestIdList[0].add(zqdm);
                    requestSetCodeList[0].add(setCode);
                }
                else
                {
                    requestIdList[1].add(zqdm);
                    requestSetCodeList[1].add(setCode);
                }
            } else {
                if(tdxAppFuncs.getInstance().IsSSGGLogin() && tdxStaticFuns.IsHKStockDomain(setCode)){
                    requestIdList[2].add(zqdm);
                    requestSetCodeList[2].add(setCode);
                }
                else
                {
                    requestIdList[3].add(zqdm);
                    requestSetCodeList[3].add(setCode);
                }
            }
        }
        for(int i=0;i<4;i++){
            requestData(requestIdList[i],requestSetCodeList[i],tList[i],tSzList[i]);
        }
    }

    /**
     * 创建一个背景图片：LayerDrawable
     * 能够实现背景色，和分割线；
     */
    public Drawable createBackgroundDrawableWithDivider() {

        // The bottom layer fills with the divider color, and the top layer in the back color is
        // inset 2 px on the right, leaving a divider-colored strip on that edge.
        ColorDrawable cd_blue = new ColorDrawable(mColorSet.dividerColor);
        ColorDrawable cd_white = new ColorDrawable(mColorSet.backColor);
        LayerDrawable ld = new LayerDrawable(new Drawable[]{cd_blue, cd_white});
        ld.setLayerInset(1, 0, 0, 2, 0);//背景层右边空出2像素作为分割线

        return ld;
    }

    public void ExitView() {
        // Removes only the periodic refresh messages, which ends the three-second loop.
        mRefreshHandler.removeMessages(MESSAGE_REFRESH_CURRENT);
    }

    /**
     * Receives the clicked row's JSON as returned by the adapter's getItemAtPosition.
     */
    public interface OnDataItemClickListener {
        void onItemClick(JSONObject item);
    }
}
