/*
 * Loads the cluster and host list from taapi.xml and can rewrite attributes in that file.
 * LoadTaapiCfg reads the XML text, and LoadTaapiXml pull-parses it into tdxTaapiCluster objects.
 * Each cluster gets its hosts, and its balance and default-host settings may be overridden from
 * the "TaapiSet"/"HostSet" section of datacache.json. mbLoadSuc records whether the last load
 * succeeded, and the attribute setters refuse to run until it is true. The setters parse the
 * user-path copy of taapi.xml into a DOM, change attributes and write the whole document back to
 * the same path.
 */
package com.syvitix.tdxcfg;

import android.content.Context;
import android.text.TextUtils;
import android.util.Xml;

import com.syvitix.AndroidCore.tdxAndroidCore;
import com.syvitix.AndroidCore.tdxAppFuncs;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlPullParser;

public class tdxTaapiCfgProcess 
{
	protected Context mContext = null;
	/**
	 * Filled only by LoadTaapiXml; GetTaapiCluster hands out this same list, so callers see the
	 * effect of any later reload.
	 */
	protected ArrayList<tdxTaapiCluster> mTaapiClusterList = null;
	protected boolean mbLoadSuc = false;
	public tdxTaapiCfgProcess(Context context)
	{
		mContext = context;
		mTaapiClusterList = new ArrayList<tdxTaapiCluster>();
	}
	
	public int LoadTaapiCfg()
	{
		// Clears the list in place so a reload does not append to old clusters.
		this.mTaapiClusterList.removeAll(mTaapiClusterList);
		String strInfo = "";
		String strFileName = "";
		strFileName = "taapi.xml";
		strInfo = tdxAppFuncs.getInstance().GetRootView().GetLocalFile(strFileName, "");
		
		try
		{
			// If parsing throws part-way, clusters whose end tag was already reached stay in the
			// list even though the load reports -1.
			LoadTaapiXml(strInfo);
			mbLoadSuc = true;
			return 0;
		}catch(Exception e)
		{
			e.printStackTrace();
			mbLoadSuc = false;
			return -1;
		}
	}
	
	public ArrayList<tdxTaapiCluster> GetTaapiCluster()
	{
		return mTaapiClusterList;
	}

	public int SetLogStat(boolean bStat)
	{
		// Sets the "On" attribute of every Log element to "1" or "0".
		if(bStat)
			return SetTaapiAttributue("Log", "On", "1");
		else
			return SetTaapiAttributue("Log", "On", "0");		
	}
	
	private int SetCrewAttributue(String strFather,String strID, String strAttrib,String strValue)
	{
		// Returns -1 for a null argument or any parse or write error, -2 before a successful load,
		// and 0 on success or when no element has the tag.
		if((strFather == null)||(strID == null)||(strAttrib == null)||(strValue == null))
			return -1;
		
		if(!mbLoadSuc)
			return -2;
		
		if(strAttrib == strID)
			return -3;
		
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		try
		{
			DocumentBuilder     builder = f.newDocumentBuilder();
			// Edits the copy under the user path, not the text LoadTaapiCfg read, and overwrites
			// that same file.
			String strPath = tdxAndroidCore.GetUserPath() + "syscfg/taapi.xml"; 
			File f1    = new File(strPath);
			
			Document doc = builder.parse(new FileInputStream(f1));
			NodeList nl = doc.getElementsByTagName(strFather);
			int nLen = nl.getLength();
			if(nLen == 0)
				return 0;
			
			for(int i = 0;i<nLen;i++)
			{
				Element child = (Element)nl.item(i);
				String ip = child.getAttribute("ID");
				child.getAttribute("Port");
				
				// Only elements whose ID attribute matches are changed; an element without ID
				// yields "" from getAttribute.
				if(ip.equals(strID))
				{
					child.setAttribute(strAttrib, strValue);
				}
			}
			
			// 将修改后的内容写入原文件
			TransformerFactory transformerFactory = TransformerFactory.newInstance();
			Transformer transformer = transformerFactory.newTransformer();
			DOMSource source = new DOMSource(doc);
			// The rewritten file declares GB2312 encoding whatever encoding the source used.
			transformer.setOutputProperty("encoding", "GB2312");
			StreamResult result = new StreamResult(new FileOutputStream(new File(strPath)));
			transformer.transform(source, result);
			return 0;
		}catch (ParserConfigurationException e)
		{
			e.printStackTrace();
			return -1;
		} catch (FileNotFoundException e)
		{
			e.printStackTrace();
			return -1;
		} catch (SAXException e)
		{
			e.printStackTrace();
			return -1;
		} catch (IOException e)
		{
			e.printStackTrace();
			return -1;
		} catch (TransformerConfigurationException e)
		{
			e.printStackTrace();
			return -1;
		} catch (TransformerException e) 
		{
			e.printStackTrace();
			return -1;
		}
	}
	
	private int SetTaapiAttributue(String strFather,String strAttrib,String strValue)
	{
		if((strFather == null)||(strAttrib == null)||(strValue == null))
			return -1;
		
		if(!mbLoadSuc)
			return -2;
		
		if(strAttrib == strFather)
			return -3;
		
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		InputStream file = null;
		FileOutputStream out = null;
		try
		{
			DocumentBuilder     builder = f.newDocumentBuilder();
			String strPath = tdxAndroidCore.GetUserPath() + "syscfg/taapi.xml"; 
			File f1    = new File(strPath);
			
			file = new FileInputStream(f1);
			Document doc = builder.parse(file);
			NodeList nl = doc.getElementsByTagName(strFather);
			int nLen = nl.getLength();
			// No element with this tag means the file is not rewritten at all.
			if(nLen == 0)
				return 0;
			
			for(int i = 0;i<nLen;i++)
			{
				Element child = (Element)nl.item(i);
				// Every element with the tag gets the attribute, unlike SetCrewAttributue, which
				// filters by ID.
				child.setAttribute(strAttrib, strValue);
			}
			
			// 将修改后的内容写入原文件
			TransformerFactory transformerFactory = TransformerFactory.newInstance();
			Transformer transformer = transformerFactory.newTransformer();
			DOMSource source = new DOMSource(doc);
			transformer.setOutputProperty("encoding", "GB2312");
			// The output stream, which truncates the file, is opened only after parsing and
			// editing succeed, so a parse failure leaves the file as it was.
			out = new FileOutputStream(new File(strPath));
			StreamResult result = new StreamResult(out);
			transformer.transform(source, result);
			return 0;
		}catch(ParserConfigurationException e)
		{
			e.printStackTrace();
			return -1;
		} 
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
			return -1;
		} catch (SAXException e) 
		{
			e.printStackTrace();
			return -1;
		} catch (IOException e)
		{
			e.printStackTrace();
			return -1;
		} catch (TransformerConfigurationException e)
		{
			e.printStackTrace();
			return -1;
		} catch (TransformerException e) 
		{
			e.printStackTrace();
			return -1;
		}
		finally
		{
			// Closes the input and output even when parsing or writing fails.
			if(file!=null)
			{
				try
				{
					file.close();
				}catch (IOException e)
				{
					e.printStackTrace();
				}
			}
			if(out!=null)
			{
				try
				{
					out.close();
				}catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	private void LoadTaapiXml(String strXmlData) throws Exception
	{
		InputStream inputStream = null;
		XmlPullParser parser = null;
		String xmlString = null; // 需要解析的xml
		xmlString = strXmlData;
		
		if (xmlString == null)
		{
			throw new IllegalArgumentException("taapi.xml读取失败！");
		}
		//更新配置文件处理
		String ClusterSet = tdxAppFuncs.getInstance().GetRootView().GetLocalFile("datacache.json", "");
		// If datacache.json's text does not parse as a JSON object this throws, and the whole load
		// fails.
		JSONObject jsClusterSet = new JSONObject(ClusterSet);
		JSONObject jsTaapiSet = jsClusterSet.optJSONObject("TaapiSet");
		JSONObject jsHostSet = null;
		if(jsTaapiSet != null)
			jsHostSet = jsTaapiSet.optJSONObject("HostSet");
		
		// The string is encoded and decoded as UTF-8 on both sides, so the parser sees the same
		// characters as the loaded text.
		inputStream = new ByteArrayInputStream(xmlString.getBytes("UTF-8"));
		parser = Xml.newPullParser(); // 由android.util.来实例化的
		parser.setInput(inputStream, "UTF-8");
		int eventType = parser.getEventType();
		tdxTaapiCluster curCluster = null;
		while (eventType != XmlPullParser.END_DOCUMENT)
		{
			switch (eventType)
			{
			// 开始元素事件
			case XmlPullParser.START_TAG:
				{
					String name = parser.getName();
					if (name.equalsIgnoreCase("Cluster"))
					{
						curCluster = new tdxTaapiCluster();
						curCluster.mstrID = parser.getAttributeValue(null, "ID");
						curCluster.mstrName = parser.getAttributeValue(null, "Name");
						curCluster.mstrDefHost = parser.getAttributeValue(null, "DefHost");
						String strBlance = parser.getAttributeValue(null, "Balance");
						// Only "YES", in any case, turns balancing on in the XML.
						if(strBlance.equalsIgnoreCase("YES"))
							curCluster.mbBalance = true;
						else
							curCluster.mbBalance = false;
						if(jsHostSet != null)
						{
							// Per-cluster override keyed by cluster ID, e.g.
							// {"C1":{"Balance":0,"DefHost":"H2"}} turns balancing off for C1 and
							// makes H2 its default host.
							JSONObject jsObj = jsHostSet.optJSONObject(curCluster.mstrID);
							if(jsObj!=null)
							{
								String strInfo = jsObj.optString("DefHost");
								// optInt gives 0 when Balance is absent, so an override entry
								// without it also turns balancing off.
								int iBlance = jsObj.optInt("Balance");
								if(iBlance == 0)
								{
									curCluster.mbBalance = false;
									if((strInfo!=null)&&(!strInfo.isEmpty()))
										curCluster.mstrDefHost = strInfo;
								}
								else
									curCluster.mbBalance = true;
							}
						}
					} 
					else if (name.equalsIgnoreCase("Host") && curCluster != null)
					{
						// Hosts are only recorded inside an open Cluster; a Host tag outside any
						// cluster is ignored.
						tdxTaapiCluster.tdxTaapiHost curHost = curCluster.GetNewTaapiHost();
						curHost.mstrID = parser.getAttributeValue(null, "ID");
						curHost.mstrName = parser.getAttributeValue(null, "Name");
						curHost.mstrAddr = parser.getAttributeValue(null, "Addr");
						curHost.mstrPort = parser.getAttributeValue(null, "Port");
						// An empty or missing Addr falls back to the AddrIPV6 attribute.
						if (TextUtils.isEmpty(curHost.mstrAddr)){
							curHost.mstrAddr = parser.getAttributeValue(null, "AddrIPV6");
						}
						// Ensures mstrAddr is never null for later users, even when both address
						// attributes are missing.
						if(curHost.mstrAddr == null)
							curHost.mstrAddr = "";
					}
					
					break;
				}
			// 结束元素事件
			case XmlPullParser.END_TAG:
				{
					String name = parser.getName();
					if (name.equalsIgnoreCase("Cluster"))
					{
						// A cluster joins the list only at its end tag, after all its hosts have
						// been attached.
						mTaapiClusterList.add(curCluster);
						curCluster = null;
					}
				}
			}
			eventType = parser.next();
		}
	}
}
