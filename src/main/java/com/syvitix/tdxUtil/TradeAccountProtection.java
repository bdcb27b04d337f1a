/*
 * Masks trading account numbers with '*' for display, using a process-wide single instance. The
 * constructor reads star position, star count, trailing-digit count and display mode from the
 * configuration once. Every masking method first checks the shared mbNeedProtect switch and
 * returns the account unchanged when it is off or when the configured star count is zero. The
 * one-argument getProtectedAccount also remembers each result in mAccountMap, keyed by the raw
 * account.
 */
package com.syvitix.tdxUtil;

import android.content.Context;
import android.text.TextUtils;

import com.syvitix.AndroidCore.tdxAppFuncs;

import java.util.HashMap;

public class TradeAccountProtection
{
	/**
	 * Built lazily by getInstance, so the configuration read on the first call stays in force for
	 * the life of the process.
	 */
	private static TradeAccountProtection mUtil;

	//偏移量
	private  int mStarPos      	= 0;
	//星号数量
	private  int mStarNum      	= 0;
	//显示账号后面的数字
	private  int mSurplusNum  	= 2;
	//自定义主账号显示模式
	private int mAccNewNumberPosition = 1;

	private boolean mbNeedProtect = true;

	/**
	 * Created on first use and never cleared. Because it is keyed only by the raw account, results
	 * stay tied to the settings from construction.
	 */
	private HashMap<String,String> mAccountMap;


	private TradeAccountProtection(Context context)
	{
		mStarPos      	= tdxAppFuncs.getInstance().GetQsCfgIntFrame("JYACCSTARPOS",0);
		mStarNum      	= tdxAppFuncs.getInstance().GetQsCfgIntFrame("JYACCSTARNUM",0);
		mSurplusNum   	= tdxAppFuncs.getInstance().GetQsCfgIntFrame("JYACCSTARLASTSHOW",0);
		mAccNewNumberPosition = tdxAppFuncs.getInstance().GetQsCfgIntFrame("JYACCPOSITION",1);
	}

	public static TradeAccountProtection getInstance(Context context)
	{
		// The context is used only on the first call; later contexts are ignored.
		if (mUtil == null)
		{
			mUtil = new TradeAccountProtection(context);
		}
		return mUtil;
	}

	public void setNeedProtect(boolean bNeedProtect)
	{
		mbNeedProtect = bNeedProtect;
	}

	public boolean getNeedPeotect()
	{
		return mbNeedProtect;
	}

	/**
	 * 替换账号指定位数为*
	 * @param account 账号
	 * @return
	 */
	public String getProtectedAccount(String account)
	{
		if(mbNeedProtect)
		{
			if(mStarNum==0)
			{
				return account;
			}

			if(TextUtils.isEmpty(account))
			{
				return "";
			}

			if(mAccountMap == null)
			{
				mAccountMap = new HashMap<>();
			}
			else
			{
				String temp = mAccountMap.get(account);
				if(!TextUtils.isEmpty(temp))
				{
					return temp;
				}
			}

			// At least one character must remain after the stars, or the account is shown
			// unmasked. With a length of 10, mStarPos 2 and mStarNum 4, the result is
			// "12****7890".
			if(mStarPos>account.length() - 1 || mStarPos + mStarNum > account.length() - 1)
			{
				return account;
			}
			StringBuilder stringBuilder = new StringBuilder(account.substring(0,mStarPos));
			for(int i=0 ;i<mStarNum;i++)
			{
				stringBuilder.append("*");
			}
			stringBuilder.append(account.substring(mStarPos + mStarNum,account.length()));

			String newAccount = stringBuilder.toString();
			mAccountMap.put(account,newAccount);
			return  newAccount;
		}
		else
		{
			return account;
		}
	}

	/**
	 * 替换新版星创账号显示形式根据配置显示指定位数数字
	 * @param account
	 * @return
	 */
	public String getXnProtectedAccount(String account)
	{
		if(mbNeedProtect)
		{
			if(mStarNum==0)
			{
				return account;
			}
			if(TextUtils.isEmpty(account))
			{
				return "";                      
			}
			// The configured star count is only used for this bounds check; the actual count is
			// the length minus 6.
			if(mStarPos>account.length() - 1 || mStarPos + mStarNum > account.length() - 1)
			{
				return account;
			}
			if(account.length() - 6 < 1)
			{
				// Accounts of 6 characters or fewer get 3 stars and keep no fixed tail.
				return getProtectedText(account,mStarPos,3, 0);
			}
			else
			{
				// With "1234567890" and mStarPos 2, this becomes getProtectedText(…,2,4,3), which
				// gives "12****890": the trailing 3 characters replace everything after the stars.
				return getProtectedText(account,mStarPos,account.length() - 6, 3);
			}		
		}
		else
		{
			return account;
		}
	}
	/**
	 * 替换新版星创账号显示形式,按配置的显示模式和尾部保留位数替换为*
	 * @param account
	 * @return
	 */
	public String getXcProtectedAccount(String account)
	{
		return getXcProtectedAccount(account, mAccNewNumberPosition,mSurplusNum);
	}
	/**
	 * 替换新版星创账号显示形式,在不同位置替换为*
	 * @param account
	 * @return
	 */
	public String getXcProtectedAccount(String account,int baseAccNewNumberPosition,int baseSurplusNum)
	{
		if(mbNeedProtect)
		{
			if(mStarNum==0)
			{
				return account;
			}
			if(TextUtils.isEmpty(account))
			{
				return "";
			}
			// Mode 0 shows stars and then the tail: "1234567890" with 4 stars and 2 kept gives
			// "****90". A kept count of 0, or one at least as long as the account, gives stars
			// only.
			if(baseAccNewNumberPosition == 0)
			{
				StringBuilder stringBuilder = new StringBuilder();
				for(int i=0 ;i<mStarNum;i++)
				{
					stringBuilder.append("*");
				}
				// 显示的数字长度，小于等于0不显示
				if((account.length() - baseSurplusNum) > 0)
				{
					stringBuilder.append(account.substring((account.length() - baseSurplusNum) ,account.length()));
				}
				return stringBuilder.toString();
			}
			else if(baseAccNewNumberPosition == 1)
			{
				// Mode 1 masks in place at mStarPos, like the one-argument getProtectedAccount but
				// without caching.
				if(mStarPos>account.length() - 1 || mStarPos + mStarNum > account.length() - 1)
				{
					return account;
				}
				StringBuilder stringBuilder = new StringBuilder(account.substring(0,mStarPos));
				for(int i=0 ;i<mStarNum;i++)
				{
					stringBuilder.append("*");
				}
				stringBuilder.append(account.substring(mStarPos + mStarNum,account.length()));
				return stringBuilder.toString();
			}
			else if(baseAccNewNumberPosition == 2)
			{
				// Mode 2 keeps the first baseSurplusNum characters and then adds stars, so
				// "1234567890" with 2 kept gives "12****". Any mode other than 0, 1 or 2 returns
				// the account unchanged.
				if(baseSurplusNum>account.length())
				{
					return account;
				}
				StringBuilder stringBuilder = new StringBuilder(account.substring(0,baseSurplusNum));
				for(int i=0 ;i<mStarNum;i++)
				{
					stringBuilder.append("*");
				}
				return stringBuilder.toString();
			}		
		}
		
		return account;
	}
	/**
	 * 替换账号指定位数为*
	 * @param account 账号
	 * @return
	 */
	public String getProtectedAccount(String account,int baseAccNewNumberPosition,int baseSurplusNum)
	{
		// Same three modes as getXcProtectedAccount, with the same results.
		if(mbNeedProtect)
		{
			if(mStarNum==0)
			{
				return account;
			}
		
			if(TextUtils.isEmpty(account))
			{
				return "";
			}
			if(baseAccNewNumberPosition == 0)
			{
				StringBuilder stringBuilder = new StringBuilder();
				for(int i=0 ;i<mStarNum;i++)
				{
					stringBuilder.append("*");
				}
				
				if((account.length() - baseSurplusNum) > 0)
				{
					stringBuilder.append(account.substring((account.length() - baseSurplusNum) ,account.length()));
				}
				
				return stringBuilder.toString();
			}
			else if(baseAccNewNumberPosition == 1)
			{			
				if(mStarPos>account.length() - 1 || mStarPos + mStarNum > account.length() - 1)
				{
					return account;
				}
				StringBuilder stringBuilder = new StringBuilder(account.substring(0,mStarPos));
				for(int i=0 ;i<mStarNum;i++)
				{
					stringBuilder.append("*");
				}
				stringBuilder.append(account.substring(mStarPos + mStarNum,account.length()));
				return stringBuilder.toString();
			}
			else if(baseAccNewNumberPosition == 2)
			{
				if(baseSurplusNum>account.length())
				{
					return account;
				}
				StringBuilder stringBuilder = new StringBuilder(account.substring(0,baseSurplusNum));
				for(int i=0 ;i<mStarNum;i++)
				{
					stringBuilder.append("*");
				}
				return stringBuilder.toString();
			}
		}

		return account;
	}

	/**
	 * 替换文字，将指定位置的文字，替换成 *，包含
	 * @param text 原文字
	 * @param startPs 开始位置
	 * @param starNum 替换*长度
	 * @return
	 */
	public String getProtectedText(String text, int startPs, int starNum)
	{
		return getProtectedText(text, startPs, starNum, 0);
	}

	/**
	 * 替换文字，将指定位置的文字，替换成 *
	 * @param text 原文字
	 * @param startPs 开始位置
     * @param starNum 替换*长度
	 * @param lastShow 尾部不替换保留数字
	 * @return
	 */
	public String getProtectedText(String text, int startPs, int starNum, int lastShow)
	{
		// A negative start or a star count of zero or less leaves the text unchanged.
		if(TextUtils.isEmpty(text) || startPs < 0 || starNum <= 0)
		{
			return text;
		}
		if( startPs < text.length())
		{
			int length = startPs + starNum;
			// The stars must end before the last character, or nothing is masked.
			if(length < text.length())
			{
				StringBuilder stringBuilder = new StringBuilder(text.substring(0,startPs));
				for(int i = 0; i < starNum; i++)
				{
					stringBuilder.append("*");
				}
				// A positive lastShow shorter than the text replaces everything after the stars,
				// not just the masked span. For example, ("abcdefgh",1,3,2) gives "a***gh".
				if(lastShow > 0 && lastShow < text.length())
				{
					stringBuilder.append(text.substring(text.length()-lastShow, text.length()));
				}
				else
				{
					stringBuilder.append(text.substring(length, text.length()));
				}

				return stringBuilder.toString();
			}
		}
		return text;
	}

}
