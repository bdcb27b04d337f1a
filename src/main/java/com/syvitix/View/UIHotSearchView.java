/*
 * Builds a swipeable panel of four pages, each inflated from one of two layouts, themed with
 * hot-search colors, and filled with up to nine stock buttons from a server request. initView
 * sends one MPDATADIGREQ request per page, with a JSON body chosen from that page's title text.
 * Each reply callback fills the buttons of its own page and wires their clicks. A click schedules
 * the host dialog to cancel after 300 ms, then either hands code, setcode and name to the listener
 * given to SetOnSearchZqInfoListener or opens the stock view. Two dot images under the pager track
 * the selected page by position modulo two.
 */
package com.syvitix.View;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.AndroidCore.tdxSessionMgrProtocol;
import com.syvitix.DialogView.SearchGgDialogV2.OnSearchZqInfoListener;
import com.syvitix.tdxTx.tdxTx;
import com.syvitix.tdxTxInterface.ITdxHqRecCallBack;
import com.syvitix.tdxhq.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no view references between calls; every initView call builds a fresh view tree and sends a
 * fresh set of requests.
 */
public class UIHotSearchView {

	// 添加hq模块控制中心协议
	private tdxSessionMgrProtocol mtdxSessionMgrProtocol;

	// 将需要更换显示的 页面的 layout 资源ID 放在这里
	private int[] mViewpage = new int[] { R.layout.viewpager_item1, R.layout.viewpager_item2, R.layout.viewpager_item1,
			R.layout.viewpager_item2 };

	/**
	 * All five colors are read again from tdxColorSetV2 on each initView call, so a theme change
	 * shows up the next time the panel is built.
	 */
	private int mRsTitleBackColor; // 标题背景颜色
	private int mRsTitleTextColor; // 标题文字颜色
	private int mRsDivideColor; // 分割线颜色
	private int mRsBtnColor; // 按钮背景颜色
	private int mRsBtnTxtColor; // 按钮文字颜色

	/**
	 * Assigned at the start of initView; every click handler created there posts its dialog-cancel
	 * task through it.
	 */
	private Handler mHandler; // 声明handler

	/**
	 * Shared request body for all four pages: each loop pass overwrites "type" and "num", and
	 * toString is taken at send time, so each request carries the values of its own pass.
	 */
	private JSONObject mJsonObject;
	
	/**
	 * Read when a button is clicked, not when it is built, so a listener set after initView still
	 * receives later clicks.
	 */
	private OnSearchZqInfoListener mOnSearchZqInfoListener;

	/**
	 * Returns a vertical layout holding the pager and the dot row; mDialog may be null, and then
	 * clicks only notify the listener or open the stock view.
	 */
	public View initView(final Context context, final Dialog mDialog) {

		// Must run before any click can happen, since the click handlers built below call
		// postDelayed on this handler.
		mHandler = tdxAppFuncs.getInstance().GetHandler(); // 获取handler

		// 添加hq模块控制中心协议
		if (mtdxSessionMgrProtocol == null)
			mtdxSessionMgrProtocol = tdxTx.mtdxTxEngine.GetSessionMgrProtocol();

		// 创建总体布局
		LinearLayout mLayout = new LinearLayout(context);
		mLayout.setOrientation(LinearLayout.VERTICAL);
		mLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		// 获取控件
		final ViewPager viewPager = new ViewPager(context);
		final int w = LayoutParams.MATCH_PARENT; // 宽度设置为铺满
		// The pager height is scaled through GetValueByVRate, like the other sizes in this method,
		// rather than given as a fixed pixel count.
		final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w,
				tdxAppFuncs.getInstance().GetValueByVRate(200));
		viewPager.setLayoutParams(params); // 控件界面设置

		// 界面视图集合
		final ArrayList<View> views = new ArrayList<View>();
		mRsTitleBackColor = tdxColorSetV2.getInstance().GetHotSearch("TitleBackColor");
		mRsTitleTextColor = tdxColorSetV2.getInstance().GetHotSearch("TitleTextColor");
		mRsDivideColor = tdxColorSetV2.getInstance().GetHotSearch("DivideColor");
		mRsBtnColor = tdxColorSetV2.getInstance().GetHotSearch("BtnColor");
		mRsBtnTxtColor = tdxColorSetV2.getInstance().GetHotSearch("BtnTxtColor");
		mJsonObject = new JSONObject();
		// One pass per entry of mViewpage, so four pages alternating between the two layouts; page
		// i and page i+2 use the same layout.
		for (int i = 0; i < mViewpage.length; i++) {
			// 获取不同内容的界面
			View pageView = LayoutInflater.from(context).inflate(mViewpage[i], null);

			// Both layouts must contain ll_title, title, divide, ll_1..ll_3, tv1..tv9 and iv_icon
			// with these view types, or the casts and calls below fail.
			LinearLayout titleBar = (LinearLayout) pageView.findViewById(R.id.ll_title);
			titleBar.setLayoutParams(
					new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, tdxAppFuncs.getInstance().GetValueByVRate(30)));
			TextView title = (TextView) pageView.findViewById(R.id.title);
			View divide = (View) pageView.findViewById(R.id.divide);
			// One LayoutParams instance is shared by the three rows, so they all get the same
			// scaled height.
			LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					tdxAppFuncs.getInstance().GetValueByVRate(55));
			LinearLayout ll1 = (LinearLayout) pageView.findViewById(R.id.ll_1);
			LinearLayout ll2 = (LinearLayout) pageView.findViewById(R.id.ll_2);
			LinearLayout ll3 = (LinearLayout) pageView.findViewById(R.id.ll_3);
			ll1.setLayoutParams(btnParams);
			ll2.setLayoutParams(btnParams);
			ll3.setLayoutParams(btnParams);
			final TextView tv1 = (TextView) pageView.findViewById(R.id.tv1);
			final TextView tv2 = (TextView) pageView.findViewById(R.id.tv2);
			final TextView tv3 = (TextView) pageView.findViewById(R.id.tv3);
			final TextView tv4 = (TextView) pageView.findViewById(R.id.tv4);
			final TextView tv5 = (TextView) pageView.findViewById(R.id.tv5);
			final TextView tv6 = (TextView) pageView.findViewById(R.id.tv6);
			final TextView tv7 = (TextView) pageView.findViewById(R.id.tv7);
			final TextView tv8 = (TextView) pageView.findViewById(R.id.tv8);
			final TextView tv9 = (TextView) pageView.findViewById(R.id.tv9);
			// Width 0 with weight 1 lets sibling buttons in a row split the width evenly; the side
			// margins are scaled but the bottom margin is a raw 10.
			LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(0,
					tdxAppFuncs.getInstance().GetValueByVRate(35), 1);
			tvParams.setMargins(tdxAppFuncs.getInstance().GetValueByVRate(10), 0,
					tdxAppFuncs.getInstance().GetValueByVRate(10), 10);
			tvParams.gravity = Gravity.CENTER;
			tv1.setLayoutParams(tvParams);
			tv2.setLayoutParams(tvParams);
			tv3.setLayoutParams(tvParams);
			tv4.setLayoutParams(tvParams);
			tv5.setLayoutParams(tvParams);
			tv6.setLayoutParams(tvParams);
			tv7.setLayoutParams(tvParams);
			tv8.setLayoutParams(tvParams);
			tv9.setLayoutParams(tvParams);

			// Colors are applied before any reply arrives, so the buttons show themed but
			// unlabelled until their callback sets the text.
			titleBar.setBackgroundColor(mRsTitleBackColor);
			title.setTextColor(mRsTitleTextColor);
			divide.setBackgroundColor(mRsDivideColor);
			tv1.setBackgroundColor(mRsBtnColor);
			tv1.setTextColor(mRsBtnTxtColor);
			tv2.setBackgroundColor(mRsBtnColor);
			tv2.setTextColor(mRsBtnTxtColor);
			tv3.setBackgroundColor(mRsBtnColor);
			tv3.setTextColor(mRsBtnTxtColor);
			tv4.setBackgroundColor(mRsBtnColor);
			tv4.setTextColor(mRsBtnTxtColor);
			tv5.setBackgroundColor(mRsBtnColor);
			tv5.setTextColor(mRsBtnTxtColor);
			tv6.setBackgroundColor(mRsBtnColor);
			tv6.setTextColor(mRsBtnTxtColor);
			tv7.setBackgroundColor(mRsBtnColor);
			tv7.setTextColor(mRsBtnTxtColor);
			tv8.setBackgroundColor(mRsBtnColor);
			tv8.setTextColor(mRsBtnTxtColor);
			tv9.setBackgroundColor(mRsBtnColor);
			tv9.setTextColor(mRsBtnTxtColor);
			// 判断是 热点关注 还是 涨跌幅
			if (title.getText().toString().contains("关注度")) {
				try {
					// Pages whose title text contains the marker string ask for type 0; num 9
					// matches the nine buttons on each page.
					mJsonObject.put("type", 0);
					mJsonObject.put("num", 9);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				try {
					// Every other page asks for type 1 with the same count of nine.
					mJsonObject.put("type", 1);
					mJsonObject.put("num", 9);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (mtdxSessionMgrProtocol != null) {
				// The anonymous callback captures this pass's tv1..tv9, so each reply fills the
				// page that sent it, whatever order the replies arrive in.
				mtdxSessionMgrProtocol.SendHqReq("MPDATADIGREQ", mJsonObject.toString(), new ITdxHqRecCallBack() {

					@Override
					public void onHqRec(Object tag, int ret, String head, String result, String tail) {
						try {
							// The reply is nested JSON: "list" is read as a string and parsed
							// again as an array, and each element is expected to be a string that
							// itself holds a JSON object.
							JSONObject reply = new JSONObject(result);
							// If "list" is absent or is not an array, the JSONArray parse throws
							// JSONException, which the catch below handles, and none of this
							// page's buttons is filled.
							String stringList = reply.optString("list");
							JSONArray jsonArray = new JSONArray(stringList);
							// get throws JSONException when the list has fewer entries than the
							// index asked for; with a five-entry list, tv1..tv5 are filled and set
							// up, then get(5) throws and tv6..tv9 are left untouched.
							String stockText1 = (String) jsonArray.get(0);
							JSONObject stock1 = new JSONObject(stockText1);
							final String name = stock1.optString("name");
							final String szCode = stock1.optString("code");
							// optInt yields 0 when "setcode" is missing, and that 0 is what a
							// click then passes on.
							final int nSetcode = stock1.optInt("setcode");
							tv1.setText(name);
							tv1.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									// The dialog is cancelled 300 ms later, so the listener call
									// or stock view opening below runs while the dialog is still
									// showing.
									mHandler.postDelayed(new Runnable() {
										@Override
										public void run() {
											if (mDialog != null) {
												mDialog.cancel();
											}
										}
									}, 300);
									// A registered listener takes the place of opening the stock
									// view; the two actions never both run for one click.
									if (mOnSearchZqInfoListener != null) {
										mOnSearchZqInfoListener.OnSearchZqInfo(szCode, nSetcode, name);
									} else {
										// 打开个股界面
										tdxProcessHq.getInstance().OpenHqGgView(szCode, name, nSetcode, "");
									}
								}
							});
							// Same pattern as the first entry, now for list index 1 and button
							// tv2; each of tv1..tv9 keeps its own copies of name, code and setcode
							// in final locals.
							String stockText2 = (String) jsonArray.get(1);
							JSONObject stock2 = new JSONObject(stockText2);
							final String name2 = stock2.optString("name");
							final String szCode2 = stock2.optString("code");
							final int nSetcode2 = stock2.optInt("setcode");
							tv2.setText(name2);
							tv2.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									mHandler.postDelayed(new Runnable() {
										@Override
										public void run() {
											if (mDialog != null) {
												mDialog.cancel();
											}
										}
									}, 300);
									if (mOnSearchZqInfoListener != null) {
										mOnSearchZqInfoListener.OnSearchZqInfo(szCode2, nSetcode2, name2);
									} else {
										// 打开个股界面
										tdxProcessHq.getInstance().OpenHqGgView(szCode2, name2, nSetcode2, "");
									}
								}
							});
							String stockText3 = (String) jsonArray.get(2);
							JSONObject stock3 = new JSONObject(stockText3);
							final String name3 = stock3.optString("name");
							final String szCode3 = stock3.optString("code");
							final int nSetcode3 = stock3.optInt("setcode");
							tv3.setText(name3);
							tv3.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									mHandler.postDelayed(new Runnable() {
										@Override
										public void run() {
											if (mDialog != null) {
												mDialog.cancel();
											}
										}
									}, 300);
									if (mOnSearchZqInfoListener != null) {
										mOnSearchZqInfoListener.OnSearchZqInfo(szCode3, nSetcode3, name3);
									} else {
										// 打开个股界面
										tdxProcessHq.getInstance().OpenHqGgView(szCode3, name3, nSetcode3, "");
									}
								}
							});
							String stockText4 = (String) jsonArray.get(3);
							JSONObject stock4 = new JSONObject(stockText4);
							final String name4 = stock4.optString("name");
							final String szCode4 = stock4.optString("code");
							final int nSetcode4 = stock4.optInt("setcode");
							tv4.setText(name4);
							tv4.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									mHandler.postDelayed(new Runnable() {
										@Override
										public void run() {
											if (mDialog != null) {
												mDialog.cancel();
											}
										}
									}, 300);
									if (mOnSearchZqInfoListener != null) {
										mOnSearchZqInfoListener.OnSearchZqInfo(szCode4, nSetcode4, name4);
									} else {
										// 打开个股界面
										tdxProcessHq.getInstance().OpenHqGgView(szCode4, name4, nSetcode4, "");
									}
								}
							});
							String stockText5 = (String) jsonArray.get(4);
							JSONObject stock5 = new JSONObject(stockText5);
							final String name5 = stock5.optString("name");
							final String szCode5 = stock5.optString("code");
							final int nSetcode5 = stock5.optInt("setcode");
							tv5.setText(name5);
							tv5.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									mHandler.postDelayed(new Runnable() {
										@Override
										public void run() {
											if (mDialog != null) {
												mDialog.cancel();
											}
										}
									}, 300);
									if (mOnSearchZqInfoListener != null) {
										mOnSearchZqInfoListener.OnSearchZqInfo(szCode5, nSetcode5, name5);
									} else {
										// 打开个股界面
										tdxProcessHq.getInstance().OpenHqGgView(szCode5, name5, nSetcode5, "");
									}
								}
							});
							// Index 5 fills tv6; reached only if the five earlier entries parsed
							// without an exception.
							String stockText6 = (String) jsonArray.get(5);
							JSONObject stock6 = new JSONObject(stockText6);
							final String name6 = stock6.optString("name");
							final String szCode6 = stock6.optString("code");
							final int nSetcode6 = stock6.optInt("setcode");
							tv6.setText(name6);
							tv6.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									mHandler.postDelayed(new Runnable() {
										@Override
										public void run() {
											if (mDialog != null) {
												mDialog.cancel();
											}
										}
									}, 300);
									if (mOnSearchZqInfoListener != null) {
										mOnSearchZqInfoListener.OnSearchZqInfo(szCode6, nSetcode6, name6);
									} else {
										// 打开个股界面
										tdxProcessHq.getInstance().OpenHqGgView(szCode6, name6, nSetcode6, "");
									}
								}
							});
							String stockText7 = (String) jsonArray.get(6);
							JSONObject stock7 = new JSONObject(stockText7);
							final String name7 = stock7.optString("name");
							final String szCode7 = stock7.optString("code");
							final int nSetcode7 = stock7.optInt("setcode");
							tv7.setText(name7);
							tv7.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									mHandler.postDelayed(new Runnable() {
										@Override
										public void run() {
											if (mDialog != null) {
												mDialog.cancel();
											}
										}
									}, 300);
									if (mOnSearchZqInfoListener != null) {
										mOnSearchZqInfoListener.OnSearchZqInfo(szCode7, nSetcode7, name7);
									} else {
										// 打开个股界面
										tdxProcessHq.getInstance().OpenHqGgView(szCode7, name7, nSetcode7, "");
									}
								}
							});
							String stockText8 = (String) jsonArray.get(7);
							JSONObject stock8 = new JSONObject(stockText8);
							final String name8 = stock8.optString("name");
							final String szCode8 = stock8.optString("code");
							final int nSetcode8 = stock8.optInt("setcode");
							tv8.setText(name8);
							tv8.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									mHandler.postDelayed(new Runnable() {
										@Override
										public void run() {
											if (mDialog != null) {
												mDialog.cancel();
											}
										}
									}, 300);
									if (mOnSearchZqInfoListener != null) {
										mOnSearchZqInfoListener.OnSearchZqInfo(szCode8, nSetcode8, name8);
									} else {
										// 打开个股界面
										tdxProcessHq.getInstance().OpenHqGgView(szCode8, name8, nSetcode8, "");
									}
								}
							});
							// Last of the nine entries; any list entries past index 8 are ignored.
							String stockText9 = (String) jsonArray.get(8);
							JSONObject stock9 = new JSONObject(stockText9);
							final String name9 = stock9.optString("name");
							final String szCode9 = stock9.optString("code");
							final int nSetcode9 = stock9.optInt("setcode");
							tv9.setText(name9);
							tv9.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									mHandler.postDelayed(new Runnable() {
										@Override
										public void run() {
											if (mDialog != null) {
												mDialog.cancel();
											}
										}
									}, 300);
									if (mOnSearchZqInfoListener != null) {
										mOnSearchZqInfoListener.OnSearchZqInfo(szCode9, nSetcode9, name9);
									} else {
										// 打开个股界面
										tdxProcessHq.getInstance().OpenHqGgView(szCode9, name9, nSetcode9, "");
									}
								}
							});
						} catch (JSONException e) {
							// Covers both the outer reply parse and each per-entry parse; buttons
							// filled before the failing step keep their text and click handlers.
							e.printStackTrace();
						}
					}

					// Request failures are ignored, so the buttons of that page keep what the
					// layout gives them and get no click handler from this code.
					@Override
					public void exception(int code, String msg) {
					}
				});
			}
			ImageView iv_icon = (ImageView) pageView.findViewById(R.id.iv_icon);
			// The same hotsearch drawable is set on the icon of all four pages.
			iv_icon.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("hotsearch"));
			// Pages go into views in mViewpage order, and that list is what the adapter receives.
			views.add(pageView);
		}
		// 设置适配器内容
		viewPager.setAdapter(new ViewPageAdapter(context, views));
		// With a single page there is nothing to swipe to, so the starting position is left as it
		// is.
		if (views.size() > 1) {
			// Integer division rounds down to a multiple of the page count: 16383 / 4 = 4095,
			// times 4 gives 16380, and 16380 % 4 == 0, so the starting index maps to page 0.
			viewPager.setCurrentItem(16383 / views.size() * views.size(), false);
		}
		/**
		 * 原点部分
		 */
		// 创建线性布局
		LinearLayout linearLayout = new LinearLayout(context);
		// Horizontal row for the dots, centred under the pager with scaled top and bottom margins.
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams paramsPoint = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		paramsPoint.setMargins(0, tdxAppFuncs.getInstance().GetValueByVRate(20), 0,
				tdxAppFuncs.getInstance().GetValueByVRate(20));
		paramsPoint.gravity = Gravity.CENTER_HORIZONTAL;
		linearLayout.setLayoutParams(paramsPoint); // 布局位置
		linearLayout.setGravity(Gravity.CENTER);

		// 创建原点视图
		final ImageView imageView = new ImageView(context);
		// Second dot; only two dots exist for four pages, so each dot stands for one of the two
		// alternating layouts.
		final ImageView viewB = new ImageView(context);
		LinearLayout.LayoutParams paramsImg = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		paramsImg.setMargins(tdxAppFuncs.getInstance().GetValueByVRate(10), 0,
				tdxAppFuncs.getInstance().GetValueByVRate(10), 0);

		imageView.setLayoutParams(paramsImg);
		viewB.setLayoutParams(paramsImg);
		// 原点集合，新建界面将原点放入即可
		final ArrayList<ImageView> pointList = new ArrayList<ImageView>();
		// The order of pointList sets which dot lights for position % 2, so imageView must stay
		// first and viewB second.
		pointList.add(imageView);
		pointList.add(viewB);

		// 默认选中第一个
		imageView.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("xz_round"));
		// The starting state matches the starting pager position, since 16380 % 2 == 0 selects the
		// first dot.
		viewB.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("wx_round"));
		// 向线性布局内添加原点
		linearLayout.addView(imageView, paramsImg);
		linearLayout.addView(viewB, paramsImg);

		// 原点布局添加到于视图中
		mLayout.addView(viewPager, params);
		// The pager goes in first so the dot row sits below it.
		mLayout.addView(linearLayout, paramsPoint);

		// 滑动时替换原点图片
		viewPager.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// Exactly one dot gets the selected image; for position 16381, 16381 % 2 == 1
				// lights viewB and dims imageView.
				for (int i = 0; i < pointList.size(); i++) {
					if (position % pointList.size() == i) {
						pointList.get(i).setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("xz_round"));
					} else {
						pointList.get(i).setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("wx_round"));
					}
				}
			}

		});
		// 返回总体界面
		return mLayout;

	}

	/**
	 * May be called before or after initView, because clicks read the field only when they fire;
	 * passing null brings back opening the stock view.
	 */
	public void SetOnSearchZqInfoListener(OnSearchZqInfoListener OnSearchZqInfoListener) {
		this.mOnSearchZqInfoListener = OnSearchZqInfoListener;
	}
}
