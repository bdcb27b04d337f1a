/*
 * Lists the accounts that are already logged in, one row per PbUser, each with a checkbox and two
 * buttons. getView fills each row from the user's server name, account type, account and login
 * type, and uses the login type code to choose both the row background colour and its label.
 * mCurrentSelection decides which checkbox is ticked. The row buttons report clicks back to the
 * owner by sending handler messages that carry the row position. The index button appears only
 * when the adapter was built for the detail path and PbActivityStack had a main activity at
 * construction time.
 */
package com.galrero.pbmobile.trade.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrero.pbmobile.PbActivityStack;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.trade.tradedetailpages.utils.PbTradeDetailUtils;
import com.galrero.uimanager.data.PbUser;
import com.galrero.uimanager.data.theme.PbThemeManager;

import java.util.List;

public class PbAlreadyLoginAccountAdapter extends BaseAdapter
{

	/**
	 * Click handler for a row's index button. It keeps the row position fixed when the row is
	 * bound, so the message names the row that was shown when the listener was set.
	 */
	class OnAccInfoClickListener implements View.OnClickListener
	{
		private int mPosition;
		
		public OnAccInfoClickListener(int nPosition) {
			super();
			this.mPosition = nPosition;
		}

		@Override
		public void onClick(View v)
		{
			// Clicking a button on the selected row first resets the selection to -1. The checkbox
			// only changes when that row is next bound.
			if (mCurrentSelection == mPosition)
			{
				mCurrentSelection = -1;
			}
			if (mHandler != null)
			{
				// The handler receives message code 100031 with the row position in arg1. With no
				// handler, the click only clears the selection.
				Message msg = mHandler.obtainMessage();
				msg.what = 100031;
				msg.arg1 = mPosition;
				mHandler.sendMessage(msg);
			}
		}		
	}
	
	/**
	 * Same pattern as the index button listener, but for the logout button, which sends message
	 * code 100030.
	 */
	class OnLogoutClickListener implements View.OnClickListener
	{
		private int mPosition;

		public OnLogoutClickListener(int position)
		{
			this.mPosition = position;
		}

		@Override
		public void onClick(View v)
		{
			if (mCurrentSelection == mPosition)
			{
				mCurrentSelection = -1;
			}
			if (mHandler != null)
			{
				Message msg = mHandler.obtainMessage();
				msg.what = 100030;
				msg.arg1 = mPosition;
				mHandler.sendMessage(msg);
			}
		}
	}
	
	private Context mContext;
	
	private Handler mHandler;
	
	private List<PbUser> mList;

	/**
	 * Position of the row whose checkbox is ticked. -1 means no row is selected; it is the start
	 * value and the value the click listeners reset to.
	 */
	private int mCurrentSelection = -1;
	/**
	 * 是否是查看请求进来的
	 */
	private boolean mIsFromHQDetail = false;
	/**
	 * True when PbActivityStack reports no main activity. Each constructor computes it once, and
	 * getView combines it with mIsFromHQDetail to show or hide the index button.
	 */
	private boolean isSDK=false;

	public PbAlreadyLoginAccountAdapter(List<PbUser> list, Context context, Handler handler)
	{
		this.mList = list;
		this.mContext = context;
		this.mHandler = handler;
		isSDK = (PbActivityStack.getInstance().getMainActivity()==null);
	}
	
	public PbAlreadyLoginAccountAdapter(List<PbUser> list, Context context, Handler handler, boolean isFromHQDetail)
	{
		this.mList = list;
		this.mContext = context;
		this.mHandler = handler;
		this.mIsFromHQDetail = isFromHQDetail;
		isSDK = (PbActivityStack.getInstance().getMainActivity()==null);
	}

	/**
	 * Only stores the position. The checkboxes change once the list redraws, for example after
	 * notifyDataSetChanged.
	 */
	public void setSelection(int position)
	{
		this.mCurrentSelection = position;
	}
	
	public int getSelectionPosition()
	{
		return mCurrentSelection;
	}
	
	public List<PbUser> getList()
	{
		return mList;
	}
	
	/**
	 * Replaces the list reference. The adapter reads the caller's list directly, so later changes
	 * to it show up on the next refresh.
	 */
	public void setList(List<PbUser> list)
	{
		this.mList = list;
	}
	
	/**
	 * 返回item的总数
	 * 
	 * @return 总数
	 */
	@Override
	public int getCount()
	{
		return mList.size();
	}
	
	@Override
	public PbUser getItem(int position)
	{
		return mList.get(position);
	}
	
	@Override
	public long getItemId(int position)
	{
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = null;
		
		// A new row inflates the layout once and caches its eight child views in a ViewHolder tag.
		// Recycled rows reuse that holder, so every view below is set again on each bind.
		if (convertView == null)
		{
			convertView = LayoutInflater.from(mContext).inflate(R.layout.pb_trade_login_alreay_account_listview_item, null);
			
			holder = new ViewHolder();
			
			holder.llayout_already_item = (LinearLayout) convertView.findViewById(R.id.llayout_login_already_item);
			holder.tv_tradeServer = (TextView) convertView.findViewById(R.id.tv_already_login_quanshang);
			holder.tv_accountType = (TextView) convertView.findViewById(R.id.tv_already_login_account_type);
			holder.tv_account = (TextView) convertView.findViewById(R.id.tv_already_login_account);
			holder.tv_loginType = (TextView) convertView.findViewById(R.id.tv_already_login_type);
			holder.cb_accountChecked = (CheckBox) convertView.findViewById(R.id.cb_alreay_login_account_choose);
			holder.btn_index = (Button) convertView.findViewById(R.id.btn_already_acc_back_to_index);
			holder.btn_logout = (Button) convertView.findViewById(R.id.btn_already_acc_logout);
			
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		
		PbUser usersBean = mList.get(position);
		
		String tradeServerName = usersBean.getTradeServerName();
		String accountType = usersBean.getAccountType();
		String account = usersBean.getAccount();
		String loginType = usersBean.getLoginType();
		// 券商
		holder.tv_tradeServer.setText(tradeServerName);
		// 账号类型
		String accTypeName = getAccTypeName(accountType);
		holder.tv_accountType.setText(accTypeName);
		// 交易账号
		holder.tv_account.setText(PbTradeDetailUtils.secrityAccount(account));
		// 登录类型
		String type = "";
		// The login type code picks both the background colour id and the label string, for
		// example "6" gives c_8_7 with IDS_Login_QQ. Codes "9" and "5" share c_8_11. Any other
		// code leaves the label empty and sets no background.
		if (loginType.equals("0"))
		{
			holder.llayout_already_item.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_8_6"));
			type = mContext.getResources().getString(R.string.IDS_Login_ZQ);
		}
		else if (loginType.equals("6"))
		{
			holder.llayout_already_item.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_8_7"));
			type = mContext.getResources().getString(R.string.IDS_Login_QQ);
		}
		else if (loginType.equals("8"))
		{
			holder.llayout_already_item.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_8_8"));
			type = mContext.getResources().getString(R.string.IDS_Login_QH);
		}
		else if (loginType.equals("9"))
		{
			holder.llayout_already_item.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_8_11"));
			type = mContext.getResources().getString(R.string.IDS_Login_WP);
		}
		else if (loginType.equals("7"))
		{
			holder.llayout_already_item.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_8_9"));
			type = mContext.getResources().getString(R.string.IDS_Login_HJ);
		}
		else if (loginType.equals("5"))
		{
			holder.llayout_already_item.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_8_11"));
			type = mContext.getResources().getString(R.string.IDS_Login_XY);
		}
		else if(loginType.equals("10")){//现货
			holder.llayout_already_item.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_8_10"));
			type = mContext.getResources().getString(R.string.IDS_Login_XH);
		}
		
		holder.tv_loginType.setText(type);
		// 当前已选中
		if (mCurrentSelection == position)
		{
			holder.cb_accountChecked.setChecked(true);
		}
		else
		{
			holder.cb_accountChecked.setChecked(false);
		}
		// The index button shows only when both conditions hold. For example, isFromHQDetail true
		// with isSDK true still hides it.
		if (mIsFromHQDetail && !isSDK)
		{
			holder.btn_index.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.btn_index.setVisibility(View.GONE);
		}
		
		// New listeners are set on every bind, so a recycled row's buttons report its current
		// position rather than the one it was first built for.
		holder.btn_index.setOnClickListener(new OnAccInfoClickListener(position));
		holder.btn_logout.setOnClickListener(new OnLogoutClickListener(position));
		
		holder.tv_loginType.setTextColor(PbThemeManager.getInstance().getColorById("c_8_18"));
		holder.tv_tradeServer.setTextColor(PbThemeManager.getInstance().getColorById("c_8_18"));
		holder.tv_accountType.setTextColor(PbThemeManager.getInstance().getColorById("c_1_7"));
		holder.tv_account.setTextColor(PbThemeManager.getInstance().getColorById("c_1_7"));
		
		return convertView;
	}
	
	class ViewHolder
	{
		LinearLayout llayout_already_item;
		TextView tv_tradeServer;
		TextView tv_accountType;
		TextView tv_account;
		TextView tv_loginType;
		CheckBox cb_accountChecked;
		Button btn_index;
		Button btn_logout;
	}



	/**
	 * Maps the account type code to a fixed label. "0" and "a" each have one; any other code gives
	 * an empty string.
	 */
	private String getAccTypeName(String acc)
	{
		String retName = "";
		if (acc.equals("0"))
		{

			retName = "资金账号";
		}
		else if (acc.equals("a"))
		{
			retName = "客户号";
		}
		return retName;
	}
}
