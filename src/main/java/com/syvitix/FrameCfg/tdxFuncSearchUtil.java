/*
 * Finds item records by id, reading them from syscfg/gnsearch.xml under the user data path the
 * first time FindItemInfoByGNID is called. Each direct child element of the XML root becomes a
 * tdxItemInfo, filled with help from the item map of the tdxFrameCfgV3 singleton and stored under
 * its mstrGNID. Later lookups read only from this map. A shared instance is created on the first
 * call to getInstance.
 */
package com.syvitix.FrameCfg;

import android.text.TextUtils;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.tdxUtil.tdxStaticFuns;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

public class tdxFuncSearchUtil
{
	private static tdxFuncSearchUtil singleInstance = null;
	private boolean bLoaded = false;
	protected HashMap<String, tdxItemInfo> mMapFuncSearchItemInfo = null;

	public static tdxFuncSearchUtil getInstance()
	{
		if (singleInstance == null)
		{
			singleInstance = new tdxFuncSearchUtil();
		}
		return singleInstance;
	}

	public tdxFuncSearchUtil()
	{
		mMapFuncSearchItemInfo = new HashMap<String, tdxItemInfo>();
	}

	private int LoadFuncSearch()
	{
		// The flag is set before any file work, so a missing or unreadable file is tried only once
		// and later lookups simply return null.
		bLoaded = true;
		String fileName = tdxAppFuncs.getInstance().GetUserDataPath() + "syscfg/gnsearch.xml";
		if (!tdxStaticFuns.fileIsExists(fileName))
			return 0;

		File confile = new File(fileName);

		FileInputStream fis;
		try
		{
			fis = new FileInputStream(confile);
		}
		catch (FileNotFoundException e1)
		{
			e1.printStackTrace();
			return 0;
		}

		SAXReader sax = new SAXReader();
		// 不解析外部实体
		try
		{
			// Turns off external entities and external DTD loading; if the parser rejects a
			// feature, the error is printed and parsing still goes ahead.
			sax.setFeature("http://xml.org/sax/features/external-general-entities", false);
			sax.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			sax.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		}
		catch (SAXException e)
		{
			e.printStackTrace();
		}
		Document document;
		try
		{
			document = sax.read(fis);
		}
		catch (DocumentException e)
		{
			e.printStackTrace();
			return 0;
		}
		finally
		{
			// The stream is closed whether or not parsing succeeded.
			try
			{
				fis.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}

		Element root = document.getRootElement();
		Iterator<Element> it = root.elementIterator();
		while (it.hasNext())
		{
			Element element = it.next();
			if (element.getNodeType() != Element.ELEMENT_NODE)
				continue;

			tdxItemInfo itemInfo = new tdxItemInfo();
			itemInfo.LoadItemInfoByElment(null, element, tdxFrameCfgV3.getInstance().mMapTdxItemInfo, itemInfo);
			// Items sharing one id overwrite each other, so the last one in document order is
			// kept.
			this.mMapFuncSearchItemInfo.put(itemInfo.mstrGNID, itemInfo);
		}
		return 1;
	}

	/***
	 * 根据功能ID 查找功能项
	 * 
	 * @param id
	 * @return
	 */
	public tdxItemInfo FindItemInfoByGNID(String id)
	{
		// The first lookup pays the cost of reading and parsing the file.
		if (!this.bLoaded)  //功能搜索，第一次使用时才加载
			this.LoadFuncSearch();

		if (TextUtils.isEmpty(id))
			return null;
		// An empty map, for example after a failed load, makes every lookup return null.
		if (mMapFuncSearchItemInfo == null || mMapFuncSearchItemInfo.size() == 0)
			return null;

		return mMapFuncSearchItemInfo.get(id);
	}
}
