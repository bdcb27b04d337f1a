/*
 * Selectable list item with name, id, short name and a selected flag, plus an optional one-time
 * guide hint. setGuidePref enables the hint and names the preference that records it.
 * getGuideShowed reads that preference, and setGuideShowed turns the hint off and stores true.
 * Equality and hashing use only the id, ignoring case.
 */
package com.galrero.pbmobile.settings.bean;

import com.galrero.commutils.fileutils.PbPreferenceEngine;

import java.util.Locale;

public class PbChoiceItem
{
	public String itemName;
	public String itemId;
	public String shortName;
	public boolean isSelected;
	protected boolean showGuide; //代表是否需要动感提示手指,默认不需要，明确调用setGuidePref()函数后自动为需要
	private String mShowGuidePrefFile; //需要动感提示手指的配置文件名
	private String mShowGuidePrefKey; //需要动感提示手指的配置项
	private boolean showGuidePrefDefValue; //需要动感提示手指的配置项默认值,false或true

	public PbChoiceItem ()
	{
		itemName="";
		itemId="";
		shortName="";
		isSelected=false;
		showGuide = false;
	}
	public void setGuidePref(String file, String key, boolean defValue){
		mShowGuidePrefFile = file;
		mShowGuidePrefKey = key;
		showGuidePrefDefValue = defValue;
		//只要有调这个config函数则支持提示动感手指,如果不需要是不需要调这个函数
		showGuide = true;
	}

	/*
	 * 获取用户是否已查看过动画提示
	 * 如果已看过,返回true
	 * 动画手指显示用法:
			* 如果getGuideShowed()返回false,表示动画手指还没显示过,这时调用setGuideShowed, getGuideShowed会永久性返回true,
			* 这时应该开始显示动画指示手指
	 * */
	public boolean getGuideShowed(){
		//要动感提示
		if (showGuide && mShowGuidePrefFile!=null && mShowGuidePrefKey!=null){
			//获取是否已看过的设定
			return PbPreferenceEngine.getInstance().getBoolean(mShowGuidePrefFile, mShowGuidePrefKey, showGuidePrefDefValue);
		}
		//不需要动感提示,默认是看过的
		return true;
	}
	/*
	 * 设定动画提示已看过
	 * 如果动画提示已看过,本次周期内,和以后周期内,getGuideShowed()会返回true
	 * */
	public void setGuideShowed(){
		// Clearing the flag makes getGuideShowed return true for this instance even when no
		// preference is set.
		showGuide = false;
		if (mShowGuidePrefFile!=null && mShowGuidePrefKey!=null){
			//已显示过动画指示手指,保存这个状态
			PbPreferenceEngine.getInstance().saveBoolean(mShowGuidePrefFile, mShowGuidePrefKey, true);
		}
	}
	@Override
	public boolean equals(Object rhs)
	{
		if(!(rhs instanceof PbChoiceItem))
			return false;
		
		// Case-insensitive id match; hashCode lowercases with Locale.ROOT to stay consistent, so
		// "AbC" and "abc" are equal and hash alike.
		if(itemId.equalsIgnoreCase(((PbChoiceItem) rhs).itemId))
			return true;
		else
			return false;
		 
	}

	@Override
	public int hashCode()
	{
		return itemId.toLowerCase(Locale.ROOT).hashCode();
	}
}
