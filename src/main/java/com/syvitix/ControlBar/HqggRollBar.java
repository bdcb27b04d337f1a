/*
 * A two-row strip that alternates between related-security entries, each a JSONObject stored under
 * RELEVANT_AH or RELEVANT_KZZ through AddRelevantData. Both rows are stacked in an inner vertical
 * layout of two row heights. A TranslateAnimation built at first layout slides that layout up by
 * the bar's measured height. When a slide ends, the top row is refilled with the entry now due and
 * the next slide is scheduled through a Handler message. mAnimCount's parity decides which entry
 * each row shows, so only the first two entries rotate. The bar stays hidden until data arrives,
 * and tapping a row opens the quote page of its entry.
 */
package com.syvitix.ControlBar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.HqggV2.UIAHAreaViewV3;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class HqggRollBar extends LinearLayout implements Animation.AnimationListener {

	/**
	 * Created once in onLayout; until then StartAnimation fills the lower row but skips the slide.
	 */
	private TranslateAnimation	mMoveUpAnimation;
	//行情公告条高度
	private int					mBarHeight;
	private Context				mContent;
	private LinearLayout		mLayout;
	private float				mfUnderlineWidth = 0.0f;			//下划线的宽度
	private Paint				mPaintBorder;						//下划线paint
	/**
	 * A repeat key replaces the earlier object.
	 */
	private Map<String,JSONObject> mRelevantMap;					//关联数据
	private int					mSetcode = 0;
	private String				mCode = "";
	private String				mName = "";
	private float				mFontSize;
	//配色
	private int 				mNameColor;
	private int 				mTxtColor;
	private int 				mBackColor;
	private int 				mLineColor;
	private int 				mDivideColor;




	//现在有需要显示的对象，现在用到的就是股票的公告对象AH,可转债
	private List<JSONObject>	mJsonObjects;
	public static final String	RELEVANT_AH = "REL_AH";
	public static final String	RELEVANT_KZZ = "REL_KZZ";
	/**
	 * Counts completed slides, and its parity picks each row's entry. For example, after three
	 * slides the top row holds entry 1 and the next lower row gets entry 0.
	 */
	private int 				mAnimCount = 0;
	/**
	 * Makes AddRelevantData start the rotation only once; after that, onAnimationEnd keeps it
	 * going.
	 */
	private boolean				mbFirstAnimation = true;
	private static final int	START_ANIMATION = 1001;
	/**
	 * Pause in milliseconds before the first slide and between the end of one slide and the start
	 * of the next.
	 */
	private int					mDelayed = 1500;
	/**
	 * Runs StartAnimation on the thread whose looper created this view when START_ANIMATION
	 * arrives.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if(msg != null && msg.what == START_ANIMATION)
			{
				StartAnimation();
			}
			return false;
		}
	});

	/**
	 * Loads the entry after the one on top into the lower row, then slides the whole stack up so
	 * that row comes into view.
	 */
	private void StartAnimation()
	{
		ChangeContent(GetTextViewByInidex(1),GetJsObjByIndex((mAnimCount+1)%2));
		if(mLayout!=null && mMoveUpAnimation!=null)
		{
			mLayout.startAnimation(mMoveUpAnimation);
		}
	}

	private void InitColor()
	{
		mBackColor = tdxColorSetV2.getInstance().GetTdxColorSet("GGAH","BackColor");
		mLineColor = tdxColorSetV2.getInstance().GetTdxColorSet("GGAH","LineColor");
		mNameColor = tdxColorSetV2.getInstance().GetTdxColorSet("GGAH","NameColor");
		mTxtColor = tdxColorSetV2.getInstance().GetTdxColorSet("GGAH","TxtColor");
		mDivideColor = tdxColorSetV2.getInstance().GetTdxColorSet("GGAH","DivideColor");
	}

	public void ShowBar()
	{
		setVisibility(VISIBLE);
		//通知所有股票公告的位置
		UIAHAreaViewV3.ProcessShowSpecialBar(mSetcode,mCode,"AHBAR");
	}

	/**
	 * 设置关联证券的信息
	 */
	public void SetZqInfo(int _setcode,String _code,String _stkName)
	{
		mSetcode = _setcode;
		mCode = _code==null?"":_code;
		mName = _stkName==null?"":_stkName;
	}

	/**
	 * 添加关联对象
	 */
	public void AddRelevantData(String _flag,JSONObject _object)
	{
		// A null object or empty flag skips storing and showing, but the list is still rebuilt and
		// the top row redrawn below.
		if(!TextUtils.isEmpty(_flag) && _object!=null && mRelevantMap!=null)
		{
			mRelevantMap.put(_flag,_object);
			ShowBar();
		}
		if(mJsonObjects==null)
		{
			mAnimCount = 0;
			mJsonObjects = new ArrayList<>();

		}
		// Rebuilt in a fixed order, RELEVANT_AH before RELEVANT_KZZ, whatever order the data
		// arrived in; other keys in the map are never shown.
		if(mRelevantMap!=null && mRelevantMap.size()>0)
		{
			mJsonObjects.clear();
			JSONObject  ahObject = mRelevantMap.get(RELEVANT_AH);
			JSONObject kzzObject = mRelevantMap.get(RELEVANT_KZZ);
			if(ahObject!=null)
			{
				mJsonObjects.add(ahObject);
			}
			if(kzzObject!=null)
			{
				mJsonObjects.add(kzzObject);
			}
		}
		//先渲染第一项显示
		ChangeContent(GetTextViewByInidex(0),GetJsObjByIndex(mAnimCount%2));
		//从数组列表中取出前两值进行渲染
		if(mbFirstAnimation && mJsonObjects.size()>1)
		{
			{
				// The first slide is scheduled and the lower row filled only once a second entry
				// exists; later calls just refresh the top row while the rotation runs.
				mbFirstAnimation = false;
				SendStartAnimation(mDelayed);
				ChangeContent(GetTextViewByInidex(1),GetJsObjByIndex((mAnimCount+1)%2));
			}
		}

	}
	/***
	 * 根据下标获取json数据
	 * @param _index
	 * @return
	 */
	private JSONObject GetJsObjByIndex(int _index)
	{
		// Returns null for any index outside the list, which ChangeContent treats as nothing to
		// show.
		JSONObject item = null;
		if(mJsonObjects!=null && _index>=0 && _index <mJsonObjects.size())
		{
			item = mJsonObjects.get(_index);
		}
		return item;
	}

	/**
	 * 发送启动动画消息
	 */
	public void SendStartAnimation(int _pas)
	{
		// Removing pending messages first keeps at most one START_ANIMATION queued, so repeated
		// calls reschedule rather than stack slides.
		mHandler.removeMessages(START_ANIMATION);
		mHandler.sendEmptyMessageDelayed(START_ANIMATION,_pas);

	}

	public HqggRollBar(Context context) {
		super(context);
		setWillNotDraw(false);//设置ondraw方法才能生效
		mContent = context;
		mPaintBorder = new Paint();
		mRelevantMap = new HashMap<>();
		//注意字体是dpi
		mFontSize = tdxAppFuncs.getInstance().GetTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(tdxSizeSetV2.getInstance().GetTdxFontInfo("GGAH","Font")));
		mBarHeight = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().GetTdxEdge("GGAH","Height"));
		// A width near zero makes onDraw draw a full border instead of a bottom divider.
		mfUnderlineWidth = tdxSizeSetV2.getInstance().GetTdxEdge("GGAH","DivideWidth");
		InitColor();
		InitView();

	}
	private void InitView()
	{
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, mBarHeight*2);
		mLayout = new LinearLayout(mContent);
		mLayout.setOrientation(LinearLayout.VERTICAL);//设置垂直
		View v1 = InitContainer();
		mLayout.addView(v1);
		View v2 = InitContainer();
		mLayout.addView(v2);
		RelativeLayout.LayoutParams containParam = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		setLayoutParams(containParam);
		setBackgroundColor(mBackColor);
		this.addView(mLayout,param);
		// Hidden until ShowBar runs from AddRelevantData with a valid flag and object.
		setVisibility(GONE);
	}

	/**
	 * 初始化设置容器
	 */
	private ViewGroup InitContainer()
	{

		RelativeLayout.LayoutParams param0 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, mBarHeight);

		RelativeLayout item = new RelativeLayout(mContent);
		item.setLayoutParams(param0);
		item.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ProcessClick(v);
			}
		});

		TextView name = new TextView(mContent);
		name.setId(View.generateViewId());
		//设置左边一点距离
		name.setPadding(tdxAppFuncs.getInstance().GetValueByVRate(12),0,0,0);
		name.setText("");
		name.setTextColor(mNameColor);
		name.setTextSize(mFontSize);
		name.setSingleLine();
		name.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		//图片
		ImageView iv = new ImageView(mContent);
		Drawable arrow = tdxAppFuncs.getInstance().GetResDrawable("btn_rollbar_tomore");
		iv.setImageDrawable(arrow);
		LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(tdxAppFuncs.getInstance().GetValueByVRate(18),tdxAppFuncs.getInstance().GetValueByVRate(18));
		LinearLayout layout = new LinearLayout(mContent);
		layout.setId(View.generateViewId());
		layout.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		layout.addView(iv,param2);
		RelativeLayout.LayoutParams param3 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		RelativeLayout.LayoutParams param4 = new RelativeLayout.LayoutParams(tdxAppFuncs.getInstance().GetValueByVRate(30),LayoutParams.MATCH_PARENT);
		param3.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		param3.addRule(RelativeLayout.LEFT_OF,layout.getId());
		param4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// The row keeps its name TextView as its tag, and that TextView carries the shown
		// JSONObject as its own tag; ProcessClick and GetTextViewByInidex read this chain.
		item.setTag(name);
		item.addView(name,param3);
		item.addView(layout,param4);
		return item;
	}

	/***
	 * 点击处理
	 */
	private void ProcessClick(View _view)
	{
		// A row never filled by ChangeContent has no JSONObject tag, so tapping it does nothing.
		if(_view!=null && _view.getTag()!=null)
		{
			TextView tv = (TextView)_view.getTag();
			JSONObject object = null;
			if(tv.getTag()!=null)
			{
				object = (JSONObject)tv.getTag();
			}
			if(object!=null)
			{
				// Missing fields fall back to empty strings and setcode 0 before the quote page is
				// opened.
				String code = object.optString("code","");
				String name = object.optString("name","");
				int setcode = object.optInt("setcode",0);
				tdxProcessHq.getInstance().OpenHqGgViewEx(code,name,setcode,"");
			}

		}
	}

	/**
	 * 改变内容
	 */
	private void ChangeContent(TextView item,JSONObject object)
	{
		if(object!=null && item!=null)
		{
			// Builds one HTML line: the flag in the name colour, then price and change percent in
			// zdColor, then the premium-rate label and its value in yjlColor.
			String flag = object.optString("flag","");
			String xj = object.optString("xj","");
			String zd = object.optString("zd","");
			String zdf = object.optString("zdf","");
			String yjl = object.optString("yjl","");
			String calc = object.optString("calc","");
			int zdc = object.optInt("zdColor",0);
			int yjlc = object.optInt("yjlColor",0);
			// &#8195; is an em space separating the fields.
			String colorflag = String.format("<font color=\"%d\">%s</font> ",mNameColor,flag);
			String color1 = String.format("<font color=\"%d\">%s</font>",zdc,xj+"&#8195;"+zdf);
			colorflag +=color1;//first line
			colorflag+="&#8195;";

			// When calc is present, it goes in parentheses after the label.
			if(!TextUtils.isEmpty(calc))
			{
				calc = "溢价率("+calc+"):";
			}
			else{
				calc = "溢价率:";
			}
			//溢价率
			String lineflag =String.format("<font color=\"%d\">%s</font> ",mNameColor,calc);
			String color2 = String.format("<font color=\"%d\">%s</font>",yjlc,yjl);
			lineflag +=color2;
			colorflag += lineflag;
			//文字显示按前面的标记
			if(item!=null)
			{
				item.setText(Html.fromHtml(colorflag));
				// Storing the object on the TextView is what lets ProcessClick open the matching
				// quote page.
				item.setTag(object);
			}

		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		int height = getMeasuredHeight();
		//第一次走到layout方法中的时候，开始初始化动画
		if(mMoveUpAnimation==null)
		{
			// Built once from the first measured height, so each slide moves by that full height;
			// a later size change does not update the distance.
			mMoveUpAnimation = new TranslateAnimation(0.0f,0.0f,0.0f,-height);
			//动画设置
			mMoveUpAnimation.setDuration(600);
			mMoveUpAnimation.setAnimationListener(this);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int height = getMeasuredHeight();
		int width = getMeasuredWidth();
		//边框
		if(mfUnderlineWidth<0.00001)
		{
			mPaintBorder.setStyle(Paint.Style.STROKE);
			mPaintBorder.setColor(mLineColor);
			mPaintBorder.setStrokeWidth(2.5f);
			int inset = tdxAppFuncs.getInstance().GetValueByVRate(1.05f);
			canvas.drawRect(inset, 0, width-inset,height,mPaintBorder);
		}
		else{
			mPaintBorder.setAntiAlias(true);
			mPaintBorder.setAlpha(255);
			mPaintBorder.setStyle(Paint.Style.FILL);
			mPaintBorder.setColor(mDivideColor);
			mPaintBorder.setStrokeWidth(mfUnderlineWidth);
			canvas.drawLine(0,height,width,height,mPaintBorder);
		}
		super.onDraw(canvas);

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Skipped when only one entry exists, which ends the rotation.
		if(GetJsObjByIndex(1)!=null)
		{
			//每次页面位置都是第一和第二个
			mAnimCount++;
			ChangeContent(GetTextViewByInidex(0),GetJsObjByIndex(mAnimCount%2));
			SendStartAnimation(mDelayed);
		}
	}

	/***
	 * 获取下一项的view
	 * @return
	 */
	public TextView GetTextViewByInidex(int _index)
	{
		// Returns the name TextView of row 0 (top) or row 1 (bottom), or null when the index is
		// out of range or the layout is not built.
		if(mLayout == null)
		{
			return  null;
		}
		TextView tv = null;
		if(_index>=0 && _index<mLayout.getChildCount())
		{
			View v = mLayout.getChildAt(_index);
			if(v!=null && v.getTag() instanceof TextView)
			{
				tv = (TextView) v.getTag();
			}
		}
		return tv;
	}
	@Override
	public void onAnimationRepeat(Animation animation) {

	}

}
