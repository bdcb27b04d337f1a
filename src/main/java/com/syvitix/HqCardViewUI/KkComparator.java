/*
 * Orders KKAllListViewBean rows by the column chosen through SetCurColNo, comparing GetColInfoByID
 * text converted to numbers, including 万/亿/万亿 unit suffixes. Column number and direction persist
 * across compare calls, so the column must be set before sorting. Column 0 restores ascending nNo
 * order.
 */
package com.syvitix.HqCardViewUI;

import java.util.Comparator;

public class KkComparator implements Comparator<KKAllListViewBean>
{
	private int     mColNo = 0;     //当前排序列号
	private int		mSortType= F_SORT;
	private static final int F_SORT = 1;
	private static final int R_SORT = -1;
	private final static String UPARROW =  "\u2191";//↑
	private final static String DOWNARROW = "\u2193";//↓

	//设置当前排序列号
	public void SetCurColNo(int nColNo)
	{
		// Choosing a new column starts at R_SORT (largest first). Choosing the same column again
		// goes to F_SORT (smallest first), and a third time clears the column back to 0.
		if(mColNo != nColNo){
			mSortType = R_SORT;
			mColNo = nColNo;
		}else{
			toggleSort();
		}
	}

	// 获取当前排序列号
	public int getCurColNo(){
		return mColNo;
	}

	public void toggleSort(){
		if (mSortType == R_SORT) {
			mSortType = F_SORT;
		} else {
			mColNo = 0;
			mSortType = F_SORT;
		}
	}

	//获取排序符号类型
	public String GetSortTypeString()
	{
		if(mColNo == 0)
			return "";
		if (mSortType == F_SORT)
			return UPARROW;
		return DOWNARROW;
	}

	//重置排序状态
	public void initializeSortType(){
		mColNo = 0;
		mSortType = F_SORT;
	}

	//本方法用于进行排序对比的
	@Override
	public int compare(KKAllListViewBean item1, KKAllListViewBean item2) {
		if (mColNo == 0)
			return item1.getnNo() - item2.getnNo();

		String value_1 = item1.GetColInfoByID(mColNo).szColValue;
		String value_2 = item2.GetColInfoByID(mColNo).szColValue;

		double curItemDouble = getDoubleValue(mColNo,value_1);
		double baseItemDouble = getDoubleValue(mColNo,value_2);
		// With mSortType +1 the larger value sorts after the smaller; with -1 it sorts first.
		// Differences within 0.0001 count as equal.
		if (curItemDouble - baseItemDouble > 0.0001) {
			return mSortType;
		}
		if (curItemDouble - baseItemDouble < -0.0001) {
			return mSortType*R_SORT;
		}

		return 0;
	}

	//截取字母是'万' '亿' 完成乘法计算
	private double getDoubleValue(int colNo,String value){
		double doubleValue = 0;
		if(value == null  || value.isEmpty() || value.equals("--"))
			return 0;

		if (value.contains("%")){
			String temp = value.replace("%","");
			try{
				doubleValue = Double.parseDouble(temp);
			}catch (Exception e){
				doubleValue = 0;
			}
			return doubleValue;
		}
		if (value.contains("万亿")){
			String temp = value.replace("万亿","");
			try{
				doubleValue = Double.parseDouble(temp) * 1000000000000.00;
			}catch (Exception e){
				doubleValue = 0;
			}
			return doubleValue;
		}

		if (value.contains("亿")){
			String temp = value.replace("亿","");
			try{
				doubleValue = Double.parseDouble(temp) * 100000000;
			}catch (Exception e){
				doubleValue = 0;
			}
			return doubleValue;
		}

		if (value.contains("万")){
			String temp = value.replace("万", "");
			try{
				doubleValue = Double.parseDouble(temp) * 10000;
			}catch (Exception e){
				doubleValue = 0;
			}
			return doubleValue;
		}

		try{
			doubleValue = Double.parseDouble(value);
		}catch (Exception e){
			doubleValue = 0;
		}

		return doubleValue;
	}

}
