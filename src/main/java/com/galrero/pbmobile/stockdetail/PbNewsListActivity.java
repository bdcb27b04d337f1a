/*
 * Shows a list of news headlines for the contract carried in the launching intent. onPreCreated
 * inflates the screen and adds a PbQhDetailNewsView, reads the list type and PbStockRecord from
 * the intent, then sends one GET request built from one of two URL formats and the first four
 * characters of the contract ID. The JSON reply's "Indexes" array becomes PbNews items in
 * mListNewsData, and refreshUi hands that list to the news view after a success, an empty reply, a
 * parse error or a failure. requestGeguHttpUtil fills the same list from PbHttpUtil.getQQNews on
 * the shared executor instead, guarded by httpRequesting.
 */
package com.galrero.pbmobile.stockdetail;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbkit.network.httputils.PbAsyncHttpConnection;
import com.galrero.pbkit.network.httputils.PbAsyncHttpResponseHandler;
import com.galrero.pbmobile.PbBaseActivity;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbQhDetailNewsView;
import com.galrero.uimanager.data.tools.PbPublicExecutorServices;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

/**
 * 财经要闻
 */
public class PbNewsListActivity extends PbBaseActivity {

    /**
     * Each format takes one %s, the URL-encoded key; type 0 uses this format and type 1 the next
     * one.
     */
    private static final String QIHUO_NEWS_PATH_FORMAT =
            "https://news1.example/HdNews2/Web/Hd_LatestNewsList.aspx?type=kv&key=%s&doc=json";
    private static final String QHQIQUAN_NEWS_PATH_FORMAT =
            "http://news.huidian.net/HdNews2/Web/Hd_LatestNewsList.aspx?type=kv&key=%s&doc=json";

    private static final String TAG = "PbNewsListActivity";
    /**
     * Intent extra keys: the serialized PbStockRecord is read under OPTION_RECORD_NAME and the
     * list type under TYPE_NAME, which defaults to QIHUO_TYPE.
     */
    public static final String OPTION_RECORD_NAME = "PbOptionRecord";

    public static final String TYPE_NAME = "type";
    public static final int QHQIQUAN_TYPE = 1;
    public static final int QIHUO_TYPE = 0;

    private PbQhDetailNewsView mNewsView;

    private PbStockRecord mPbOptionRecord = null;
    private int mType = QIHUO_TYPE;

    /**
     * Shared by both request paths and passed by reference to the news view; each path clears it
     * before refilling.
     */
    private ArrayList<PbNews> mListNewsData; //重大事件数据源

    public List<PbNews> mAllNewsList; // 所有的个股资讯
    boolean httpRequesting = false;

    @Override
    protected String getStatisticsTitle(){
        return getString(R.string.IDS_STATISTICS_NEWS);
    }

    @Override
    public void onPreCreated(){
        super.onPreCreated();

        // initView must run before any refreshUi call because refreshUi uses mNewsView, and
        // initData must run before the request, which reads mType and mPbOptionRecord and clears
        // mListNewsData.
        setContentView(R.layout.activity_pb_news_list);
        initView();
        initData();

        requestHttpUtil();

    }

    private void initData() {

        // Without extras the defaults stay: type 0 and a null record, which makes the request
        // return early.
        if ( ( null != getIntent() ) ) {
            mType = getIntent().getIntExtra( TYPE_NAME, QIHUO_TYPE );
            mPbOptionRecord = (PbStockRecord)getIntent().getSerializableExtra( OPTION_RECORD_NAME );
        }

        mAllNewsList = new ArrayList<>();
        mListNewsData = new ArrayList<>();
    }

    private void initView() {
        FrameLayout layout = (FrameLayout)findViewById( R.id.pb_news_layout );
        mNewsView = new PbQhDetailNewsView( this );
        layout.addView( mNewsView );

        ImageView backLeft = (ImageView) findViewById( R.id.img_public_head_left_back );
        backLeft.setOnClickListener( v -> finish() );
        backLeft.setVisibility( View.VISIBLE );

        TextView tvHeadMiddleName = (TextView) findViewById( R.id.tv_public_head_middle_name );
        tvHeadMiddleName.setText( getResources().getString( R.string.hq_detail_news ) );
        tvHeadMiddleName.setVisibility( View.VISIBLE );

    }

    private void requestHttpUtil() {
        String path = null;
        String url = null;
        if ( mType == QIHUO_TYPE )
        {
            path = QIHUO_NEWS_PATH_FORMAT;
        } else if ( mType == QHQIQUAN_TYPE ) {
            path = QHQIQUAN_NEWS_PATH_FORMAT;
        }

        String contractID = null;
        if ( ( null != mPbOptionRecord ) && ( null != mPbOptionRecord.HQRecord ) ) {
            contractID = mPbOptionRecord.HQRecord.ContractID;
        }
        // No contract ID means no request and no refresh, so the view keeps its initial state.
        if ( TextUtils.isEmpty( contractID ) ) {
            return;
        }

        // Only the first four characters form the key, e.g. "IF2406" gives the key "IF24"; shorter
        // IDs are used whole and unencoded.
        if ( contractID.length() >= 4 )
        {
            try {
                url = String.format(path, URLEncoder.encode(contractID.substring(0, 4), "UTF-8"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            url = String.format(path, contractID );
        }

        if ( TextUtils.isEmpty( url ) )
        {
            return;
        }

        // Cleared before the request so each reply replaces the previous items rather than
        // appending to them.
        mListNewsData.clear();
        PbAsyncHttpConnection httpConnection = new PbAsyncHttpConnection();
        httpConnection.get( url, new PbAsyncHttpResponseHandler() {
            @Override
            public void onSuccess( String content ) {
                super.onSuccess( content );
                // An empty body still refreshes, so the view is given the cleared, empty list.
                if ( ( null == content ) || ( content.isEmpty( ) ) ) {
                    refreshUi();
                    return;
                }

                try {
                    // Expects an object whose "Indexes" array holds objects with Pubtime, Title
                    // and ID; String.valueOf turns a missing key into the text "null".
                    JSONObject contents = (JSONObject) JSONValue.parse( content );

                    JSONArray detailed = (JSONArray) contents.get("Indexes" );
                    for ( Object o : detailed ) {

                        PbNews newsData = new PbNews();
                        JSONObject data = (JSONObject) o;

                        String pubTime = String.valueOf( data.get( "Pubtime" ) );
                        String title = String.valueOf( data.get( "Title" ) );
                        String id = String.valueOf( data.get( "ID" ) );

                        newsData.setPubTime( pubTime );
                        newsData.setTitle( title );
                        newsData.setNewsID( id );

                        mListNewsData.add( newsData ); //将数据都保存在mListNewsData中
                    }
                    refreshUi();
                } catch ( Exception ex ) {
                    // A malformed reply lands here; items added before the error stay in the list
                    // and are shown.
                    refreshUi();
                }
            }

            @Override
            public void onFailure( Throwable error ) {
                refreshUi();
            }
        });
    }

    /*
      请求个股资讯
     */
    private void requestGeguHttpUtil( PbStockRecord option ) {
        if ( httpRequesting ) {
            return;
        }

        // Set before handing off and cleared at the end of the task, so a second call while one
        // runs is dropped.
        httpRequesting = true;

        PbPublicExecutorServices.getPubService().execute( new Runnable() {
            @Override
            public void run() {

                mAllNewsList.clear();

                if ( option.HQRecord == null )
                    return;

                // 获取个股资讯列表
                PbHttpUtil.getQQNews( option.HQRecord.ContractID, option.HQRecord.MarketID, mAllNewsList );

                mListNewsData.clear(); //将数据都保存在mListNewsData中
                // An empty result skips refreshUi, although mListNewsData has already been
                // cleared.
                if ( mAllNewsList.size() > 0) {
                    for ( int i = 0; i< mAllNewsList.size(); i++ ) {
                        mListNewsData.add( mAllNewsList.get( i ) );
                    }
                    refreshUi();
                }
                httpRequesting = false;
            }
        } );
    }

    protected void refreshUi() {
        mNewsView.updateData( mListNewsData );
    }

}
