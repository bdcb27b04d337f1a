/*
 * Keeps two static click records, one for each fixed tab, that callers read or replace by tab
 * number 0 or 1. Other tab numbers read as null and are ignored on write. The singleton keeps no
 * state, because the context it receives is not stored.
 */
package com.syvitix.AndroidCore;

import android.content.Context;

import com.syvitix.FrameCfg.tdxItemInfo;

public class tdxProcessHqgg {
    private static tdxProcessHqgg singleInstance = null;

	//固定板块点击记录
	public static tdxItemInfo g_clickTdxItemInfoFixTab0;
	public static tdxItemInfo g_clickTdxItemInfoFixTab1;

    public static void InitInstance(Context context){
        if( singleInstance == null ){
            singleInstance = new tdxProcessHqgg(context);
        }
    }
    /**
     * Returns null until InitInstance has run.
     */
    public static tdxProcessHqgg getInstance(){
        if( singleInstance != null ){
            return singleInstance;
        }
        return null;
    }

    public tdxProcessHqgg(Context context){
    }

	//按序号获取固定版块点击记录
	public static tdxItemInfo GetClickTdxItemInfoFixTab(int iTab){
		tdxItemInfo tdxItem = null;
		if (iTab == 0){
			tdxItem = g_clickTdxItemInfoFixTab0;
		}else if (iTab == 1){
			tdxItem = g_clickTdxItemInfoFixTab1;
		}
		return tdxItem;
	}

	public static void SetClickTdxItemInfoFixTab(int iTab,tdxItemInfo itemInfo){
		if (iTab == 0){
			g_clickTdxItemInfoFixTab0 = itemInfo;
		}
		if (iTab == 1){
			g_clickTdxItemInfoFixTab1 = itemInfo;
		}
	}
}
