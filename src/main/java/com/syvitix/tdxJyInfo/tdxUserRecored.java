/*
 * Keeps an in-memory list of saved login records read from user/user.xml under the user path, and
 * filters it by broker ID and login mode. It adds or removes records by parsing the file into a
 * DOM tree, editing it and writing the whole file back. LoadTdxUserRecored must run first to fill
 * the list. addAccount and DeleteDlzh change only the file, so the list stays stale until the next
 * load. Static helpers build an MD5 key per record and keep fingerprint binding entries in the
 * "fingerprint" and "tdxFPBINDERInfo" preference stores.
 */
package com.syvitix.tdxJyInfo;

import android.content.Context;
import android.text.TextUtils;
import android.util.Xml;

import com.syvitix.AndroidCore.tdxAndroidCore;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxCallBackMsg;
import com.syvitix.tdxUtil.BlowfishUtil;
import com.syvitix.tdxUtil.tdxSharedReferences;
import com.syvitix.tdxUtil.tdxStaticFuns;
import com.syvitix.tdxUtil.tdxTransfersDataTypeUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class tdxUserRecored 
{
	/**
	 * Set from the "recored" attribute of the Nodes element during loading; it keeps its old value
	 * when the attribute is missing or not a number.
	 */
	private int mRecored = 0;
	/**
	 * Created empty by the constructor and cleared on each load, so callers holding the returned
	 * list see it refilled in place.
	 */
	private ArrayList<UserInfo> mUserRecoredList = null;
	
	public tdxUserRecored( )
	{
		mUserRecoredList = new ArrayList<UserInfo>(0);
	}
	
	public ArrayList<UserInfo> GetUserRecoredList( )
	{
		return mUserRecoredList;
	}
	
	/**
	* 根据登录方式和券商ID，获取用户登录信息
	* @param qsid 券商ID
	* @param dlfs 登录方式
	* @return ArrayList<UserInfo> 登录信息列表,未找到相关信息返回null
	*/
	public ArrayList<UserInfo> GetUserRecoredListByHostType( int qsid,int dlfs )
	{
		// Passing -1 for either argument means no filter on that field.
		if ( mUserRecoredList == null )
		{
			return null;
		}
		
		ArrayList<UserInfo> infos = new ArrayList<tdxUserRecored.UserInfo>(0);
		for( int i = 0 ; i < mUserRecoredList.size( ) ; i ++ )
		{
			// For example, qsid -1 with dlfs 2 collects every record whose nDlfs is 2, whatever
			// its broker.
			if ( qsid != -1 )
			{
				if ( qsid == mUserRecoredList.get(i).nQsid )
				{
					if ( dlfs == -1 )
					{
						infos.add(mUserRecoredList.get(i));
					}
					else
					{
						if ( dlfs == mUserRecoredList.get(i).nDlfs )
						{
							infos.add(mUserRecoredList.get(i));
						}
					}
				}
			}
			else
			{
				if ( dlfs == -1 )
				{
					infos.add(mUserRecoredList.get(i));
				}
				else
				{
					if ( dlfs == mUserRecoredList.get(i).nDlfs )
					{
						infos.add(mUserRecoredList.get(i));
					}
				}
			}
		}
		
		// An empty match is turned into null, so callers must check for null rather than for size
		// zero.
		if ( infos.size( ) == 0 )
		{
			infos = null;
		}
		return infos;
	}
	
	public boolean LoadTdxUserRecored(  )
	{
		// The add and delete methods read and write this same path, so they all stay on one file.
		String szAndroidPath = tdxAndroidCore.GetUserPath() + "user/user.xml";
		FileInputStream fis = null;
		try 
		{
			fis = new FileInputStream(szAndroidPath);
			LoadUserRecored(fis);
			// Returns true once parsing finishes, even when the file held no Node elements.
			return true;
		} catch (FileNotFoundException e)
		{
			e.printStackTrace();
		} catch (XmlPullParserException e) 
		{
			e.printStackTrace();
		} catch (IOException e) 
		{
			e.printStackTrace();
		} finally
		{
			if ( fis != null )
			{
				try
				{
					fis.close();
				}
				catch (IOException e)
				{
				}
			}
		}
		return false;
	}
	
	/**
	* 解析登录纪录文件
	* @param inputStream 登录纪录文件转换成流
	* @return void
	*/
	private void LoadUserRecored( InputStream inputStream ) throws XmlPullParserException, IOException
	{
		XmlPullParser pullParser = Xml.newPullParser( );
		pullParser.setInput( inputStream, "UTF-8" );
		// Clearing first makes a reload replace the records instead of adding to them.
		mUserRecoredList.clear();
		for ( int event = pullParser.getEventType( ); event != XmlPullParser.END_DOCUMENT; event = pullParser.next() ) 
		{
			switch ( event ) 
			{
			case XmlPullParser.START_DOCUMENT:
				break;
			case XmlPullParser.START_TAG:
				String tagName = pullParser.getName();
				if ( tagName.equals( "Nodes" ) )
				{
					String szRecored = pullParser.getAttributeValue( null, "recored" );
					if ( szRecored != null )
					{
						try
						{
							mRecored = Integer.parseInt( szRecored );
						}
						catch (Exception e)
						{
						}
					}
				}
				else if ( tagName.equals("Node") )
				{
					UserInfo userInfo = new UserInfo( );
					String szDllx = pullParser.getAttributeValue( null,"dllx");
					String szDlfs = pullParser.getAttributeValue( null, "dlfs" );
					String szQsid = pullParser.getAttributeValue( null,"qsid" );
					String szAqfs = pullParser.getAttributeValue( null , "aqfs"  );
					String szDlyybid = pullParser.getAttributeValue( null , "dlyybid" );
					String szUselevel2 = pullParser.getAttributeValue( null , "uselevel2" );
					// Parsing stops at the first attribute that is missing or not numeric. For
					// example, with no dlfs attribute, nDllx is set but nDlfs, nQsid, nAqfs,
					// nDlyybid and nUselevel2 keep their default 0.
					try
					{
						userInfo.nDllx = Integer.parseInt( szDllx );
						userInfo.nDlfs = Integer.parseInt( szDlfs );
						userInfo.nQsid = Integer.parseInt( szQsid );
						userInfo.nAqfs = Integer.parseInt( szAqfs );
						userInfo.nDlyybid = Integer.parseInt( szDlyybid );
						userInfo.nUselevel2 = Integer.parseInt( szUselevel2 );
					}
					catch ( Exception e)
					{
					}

					// With broker ID 26, yybhosttype is read with -1 as its default. Prefixed dlzh
					// and khh values are decrypted here with Blowfish. In every other case, dlzh
					// and khh fall back to the dlzhex and khhex attributes through the helpers
					// below.
					if( tdxAppFuncs.getInstance().GetCurQsID() == 26 ){
						userInfo.nYybhostype = tdxTransfersDataTypeUtil.GetParseInt(pullParser.getAttributeValue(null , "yybhosttype"),-1);
						String dlzh = pullParser.getAttributeValue( null , "dlzh" );
						if(!TextUtils.isEmpty(dlzh) && dlzh.startsWith(BlowfishUtil.PREFIX)){
							dlzh = BlowfishUtil.decrypt(BlowfishUtil.PREFIX,BlowfishUtil.BLOWFISH_KEY,dlzh,BlowfishUtil.BLOWFISH_SALT);
						}
						userInfo.szDlzh = dlzh;
						String khh = pullParser.getAttributeValue( null , "khh" );
						if(!TextUtils.isEmpty(khh) && khh.startsWith(BlowfishUtil.PREFIX)){
							khh = BlowfishUtil.decrypt(BlowfishUtil.PREFIX,BlowfishUtil.BLOWFISH_KEY,khh,BlowfishUtil.BLOWFISH_SALT);
						}
						userInfo.szKhh = khh;
					}else{
						userInfo.szDlzh = GetDLzhFromXml( pullParser );
						userInfo.szKhh = GetKhhFromXml( pullParser );
					}
					mUserRecoredList.add(userInfo);
				}
				break;

			case XmlPullParser.END_TAG:
				break;
			}
		}
	}
	
	/**
	 * 纪录文件删除
	 * @param dlzh 要删除的登录账号
	 * @param dlfs 要删除的登录方式
	 * @param dllx 要删除的登录类型
	 * @param dlyybid 营业部ID
	 * @param qsid 券商ID
	 */
	public boolean DeleteDlzh( String dlzh,int dlfs,int dllx,String dlyybid,int qsid )
	{
		// If the file cannot be parsed, XmlToString returns null; the exception that follows
		// inside deleteXML makes this return false.
		return deleteXML( XmlToString( tdxAndroidCore.GetUserPath() + "user/user.xml"),dlzh,dlfs, dllx,dlyybid,qsid );
	}
	
	/**
	 * 删除XML节点
	 * @param strXML 纪录文件内容
	 * @return
	 */
	private Boolean deleteXML( String strXML , String dlzh,int dlfs, int dllx,String dlyybid,int qsid ){
		InputStream is;
		try {
			 DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance( ); 
			 DocumentBuilder db = dbf.newDocumentBuilder( ); 
			 is = new ByteArrayInputStream( strXML.getBytes("Unicode") );
			 Document doc = db.parse(is); 
			 NodeList nodeList = doc.getElementsByTagName("Node");
		     int length = nodeList.getLength( );
		     for (int i = 0; i < length; i++) {
				  Element e = (Element) nodeList.item(i);
				  String temp = GetDLzhFromXml( e );
				  // The stored account is decrypted only when it carries the Blowfish prefix and
				  // does not already equal the plain dlzh passed in.
				  if( temp != null && !temp.equals( dlzh ) && temp.startsWith( BlowfishUtil.PREFIX ) ){
					  temp = BlowfishUtil.decrypt(BlowfishUtil.PREFIX,BlowfishUtil.BLOWFISH_KEY,temp,BlowfishUtil.BLOWFISH_SALT);
				  }
				  String temp2 = e.getAttribute( "dllx" );
				  String temp3 = e.getAttribute( "dlfs" );
				  String temp4 = e.getAttribute( "aqfs" );
				  String temp5 = e.getAttribute( "dlyybid" ); 
				  String temp6 = e.getAttribute( "qsid" ); 
				    
				  String temp7 = GetKhhFromXml( e );
				  
                  // A record matches on account, login mode and login type only. The break removes
                  // just the first match, and the file is rewritten only when a match is found.
                  if( temp.equals( dlzh ) && dlfs == Integer.parseInt( temp3 ) && dllx == Integer.parseInt( temp2 ) ){  
 				   Node node = e.getParentNode();  
 				   node.removeChild(e);
 				   TransformerFactory tf = TransformerFactory.newInstance( );            
 		           Transformer t = tf.newTransformer();          
 		           ByteArrayOutputStream baos = new ByteArrayOutputStream( );             
 		           // The whole modified document replaces the file on disk, and the stream is
 		           // closed even when the transform throws.
 		           FileOutputStream fos = new FileOutputStream( tdxAndroidCore.GetUserPath() + "user/user.xml" );
 		           try {
 		        	   t.transform(new DOMSource(doc), new StreamResult(fos));
 		           } finally {
 		        	   fos.close();
 		           }
 					break;  
                  } 
		     }
		 } catch (Exception e) {
			 e.printStackTrace( );
			 return false; 
		}
		 
		// Returns true also when no record matched and the file was left untouched.
		return true;
	 }
	
    /**
     * 添加XML节点
     * @return 账号已存在或添加失败返回false
     */
    public boolean addAccount( String dlzh,
   	 int dlfs,
   	 int dllx,
   	 String khh,
   	 int qsid ,
   	 String yybid ,
   	 String yybhosttype
   	 ){
   	 
        InputStream is;

   	 try {
   		 String strXML = XmlToString( tdxAndroidCore.GetUserPath() + "user/user.xml" );
   		 DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance( );
   		 DocumentBuilder db = dbf.newDocumentBuilder( );
   		 is = new ByteArrayInputStream( strXML.getBytes("Unicode") );
   		 //加载流
   		 Document doc = db.parse( is );
   		 //获取根节点
      Element nodes = doc.getDocumentElement();
      //获取节点列表 
      NodeList nodeList = doc.getElementsByTagName("Node");
      // The account and customer number are encrypted before the duplicate check, so the check
      // compares them against the stored attribute text as encrypted here.
      dlzh = BlowfishUtil.encrypt(BlowfishUtil.PREFIX, dlzh,BlowfishUtil.BLOWFISH_KEY, BlowfishUtil.BLOWFISH_SALT);
      khh = BlowfishUtil.encrypt(BlowfishUtil.PREFIX, khh,BlowfishUtil.BLOWFISH_KEY, BlowfishUtil.BLOWFISH_SALT);
      // Returns false when a Node already has the same dlzh, dlfs and dllx text; otherwise a new
      // Node is appended under the root element.
      int length = nodeList.getLength( );
      for (int i = 0; i < length; i++)
       {
       Element e = (Element) nodeList.item( i );
       String temp = e.getAttribute( "dlzh" );
       String temp2 = e.getAttribute( "dlfs" );
       String temp3 = e.getAttribute( "dllx" );
       if( temp.equals( dlzh ) && ( temp2.equals( String.valueOf( dlfs ) ) ) && ( temp3.equals( String.valueOf( dllx ) ) ) )
       {
       //已经存在，不用添加
       return false;
       }
       }

 //无重复账号，继续添加 
   //创建节点，添加节点 
  Element elements = doc.createElement( "Node" );
  elements.setAttribute( "dlzh" , dlzh );
  elements.setAttribute( "dllx" , String.valueOf( dllx ) );
  elements.setAttribute( "dlfs" , String.valueOf( dlfs ) );
  // New records always get aqfs "0", whatever was stored before.
  elements.setAttribute( "aqfs" , "0" );
  elements.setAttribute( "dlyybid" , yybid );
  elements.setAttribute( "qsid" , String.valueOf( qsid ) );
  elements.setAttribute( "khh" , khh );
  elements.setAttribute( "yybhosttype" , yybhosttype );
  nodes.appendChild( elements );   
  //写出内容  
  TransformerFactory tf = TransformerFactory.newInstance( );          
  Transformer t = tf.newTransformer( );          
  // Writing replaces the file with the full document, including the new node.
  FileOutputStream fos = new FileOutputStream( tdxAndroidCore.GetUserPath() + "user/user.xml");
  try {
	  t.transform( new DOMSource(doc), new StreamResult( fos ));
  } finally {
	  fos.close();
  }
   }catch ( Exception e ) { 
	   e.printStackTrace( ); 
	   return false;
   }
   return true;
   } 

    /**
     * Parses the file and serialises its root element back to a string, indented by 4 spaces and
     * declared as UTF-16. Returns null when the file cannot be parsed.
     */
    public String XmlToString(String filePath)  
    { 
       DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance( ); 
       String strRet = null; 
       try 
       { 
           DocumentBuilder db = dbf.newDocumentBuilder();     
           Document doc = db.parse( new File(filePath) );     
   
          if( doc != null )
          {
             StringWriter stringWriter = new StringWriter( );
             StreamResult streamResult = new StreamResult(stringWriter);
             TransformerFactory tf = TransformerFactory.newInstance( ); 
             // If the transform fails, the error is printed and whatever was already written to
             // the writer is still returned, possibly an empty string.
             try 
             { 
             Transformer t = tf.newTransformer( ); 
             t.setOutputProperty(OutputKeys.ENCODING,"UTF-16"); 
             t.setOutputProperty(OutputKeys.INDENT,"yes"); 
             t.setOutputProperty(OutputKeys.METHOD, "xml"); // xml, html,    
             t.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");  
             // 指定输出XML的缩排是4个空格 
             t.transform(new DOMSource(doc.getDocumentElement()), streamResult); 
             } 
             catch (Exception e) 
             { 
             System.err.println( "XML.toString(Document): " + e); 
             } 
             StringWriter sw = (StringWriter)streamResult.getWriter( );    
             strRet = sw.toString( ); 
             try 
             { 
             stringWriter.close( );          
             } 
             catch ( IOException e ) 
             { 
              e.printStackTrace( ); 
             } 
          }
       } 
       catch ( Exception e ) 
       { 
    	   e.printStackTrace( );
       } 
       return strRet;  
   }  
 
    /**
     * Holds one login record as parsed from a Node element. Fields keep these defaults when an
     * attribute is missing. nYybhostype stays -1 unless the broker ID 26 branch of loading sets
     * it.
     */
    public static class UserInfo
	{
		public int nDlyybid = 0;
		public int nQsid = 0;
		public int nDlfs = 0;
		public int nDllx = 0;
		public int nAqfs = 0;
		public int nUselevel2 = 0;
		public String szDlzh = "";
		public String szKhh = "";
		public int nYybhostype = -1;
		/**
		 * Returns "" when the record has no account; otherwise it returns the MD5 built by
		 * CountJyInfoMD5 from this record's fields.
		 */
		public String getJyInfoMD5(  )
		{
			if ( TextUtils.isEmpty( szDlzh ) )
			{
				return "";
			}
			return CountJyInfoMD5( nQsid,szDlzh,nDlfs,nDllx,nDlyybid );
		}
	}
	
	/**
	 * Gives callers an empty record with the same defaults as a parsed one.
	 */
	public static UserInfo CreateUserInfo( )
	{
		return new UserInfo();
	}
	
	/**
	* 从登录纪录文件中获取登录账号信息，纪录文件中为加密字段时，在此处解密
	* @param objNode XML节点
	* @return String 解密后的登录账号,节点为空返回""
	*/
	private String GetDLzhFromXml( Element objNode )
	{
		// Reads the plain dlzh attribute first. Only when it is empty is dlzhex sent as a
		// "GetTdxEncryInfo" message with parameter 0 to the root view, and that reply is used as
		// the account.
		if( objNode == null ) return "";
		String szDlzh = objNode.getAttribute( "dlzh" );
		if( TextUtils.isEmpty(szDlzh) )
		{
			szDlzh = objNode.getAttribute( "dlzhex" );
			if( !TextUtils.isEmpty( szDlzh ) )
			{
				tdxCallBackMsg objJson = new tdxCallBackMsg( "GetTdxEncryInfo" );
				objJson.SetParam( szDlzh );
				objJson.SetParam( 0 );
				szDlzh = tdxAppFuncs.getInstance( ).GetRootView( ).GetJsonInfo( objJson.GetMsgString( ) );
			}
		}
		return szDlzh;
	}
	
	/**
	 * Does the same as the Element overload, but reads from the parser's current start tag. It
	 * must therefore be called while the parser is still positioned on a Node tag.
	 */
	private String GetDLzhFromXml( XmlPullParser xmlParser )
	{
		if( xmlParser == null ) return "";
		String szDlzh = xmlParser.getAttributeValue( null,"dlzh" );
		if( TextUtils.isEmpty( szDlzh ) )
		{
			szDlzh = xmlParser.getAttributeValue( null,"dlzhex" );
			if( !TextUtils.isEmpty( szDlzh ) )
			{
				tdxCallBackMsg objJson = new tdxCallBackMsg( "GetTdxEncryInfo" );
				objJson.SetParam( szDlzh );
				objJson.SetParam( 0 );
				szDlzh = tdxAppFuncs.getInstance( ).GetRootView( ).GetJsonInfo( objJson.GetMsgString( ) );
			}
		}
		return szDlzh;
	}

	/**
	* 从登录纪录文件中获取客户号信息，纪录文件中为加密字段时，在此处解密
	* @param objNode XML节点
	* @return String 解密后的客户号,节点为空返回""
	*/
	private String GetKhhFromXml( Element objNode )
	{
		// Same fallback as for the account: khh first, then khhex passed through "GetTdxEncryInfo"
		// to the root view.
		if( objNode == null ) return "";
		String szKhh = objNode.getAttribute( "khh" );
		if( TextUtils.isEmpty(szKhh) )
		{
			szKhh = objNode.getAttribute( "khhex" );
			if( !TextUtils.isEmpty( szKhh ) )
			{
				tdxCallBackMsg objJson = new tdxCallBackMsg( "GetTdxEncryInfo" );
				objJson.SetParam( szKhh );
				objJson.SetParam( 0 );
				szKhh = tdxAppFuncs.getInstance( ).GetRootView( ).GetJsonInfo( objJson.GetMsgString( ) );
			}
		}
		return szKhh;
	}
	
	private String GetKhhFromXml( XmlPullParser xmlParser )
	{
		// Pull-parser version of the customer number lookup, used by the load path.
		if( xmlParser == null ) return "";
		String szKhh = xmlParser.getAttributeValue( null,"khh" );
		if( TextUtils.isEmpty( szKhh ) )
		{
			szKhh = xmlParser.getAttributeValue( null,"khhex" );
			if( !TextUtils.isEmpty( szKhh ) )
			{
				tdxCallBackMsg objJson = new tdxCallBackMsg( "GetTdxEncryInfo" );
				objJson.SetParam( szKhh );
				objJson.SetParam( 0 );
				szKhh = tdxAppFuncs.getInstance( ).GetRootView( ).GetJsonInfo( objJson.GetMsgString( ) );
			}
		}
		return szKhh;
	}
	
	/**
	 * 获取登录信息MD5
	 * @param qsid 券商ID
	 * @param dlzh 登录账号
	 * @param dlfs 登录方式
	 * @param dllx 登录类型
	 * @param dlyybid 登录营业部
	 * @return 获取登录信息MD5,暂无返回""
	 */
	public static String CountJyInfoMD5(  int qsid,String dlzh, int dlfs , int dllx, int dlyybid )
	{
		// An empty account gives "" without hashing, so records with no account never share a key.
		if ( TextUtils.isEmpty( dlzh ))  return "";
		// The fields are joined with underscores in a fixed order. For example, qsid 5, dlzh "A1",
		// dlfs 2, dllx 0 and dlyybid 7 give "5_A1_2_0_7", which is then hashed.
		String szInfo = String.format( "%d_%s_%d_%d_%d", qsid, dlzh, dlfs, dllx, dlyybid );
		String szInfoMD5 = tdxStaticFuns.stringToMD5( szInfo );
		// A null or empty hash result is normalised to "", so callers always get a non-null
		// string.
		if ( TextUtils.isEmpty( szInfoMD5 ))
		{
			szInfoMD5 = "";
		}
		return szInfoMD5;
	}
	
	/**
	 * 是否已绑定指纹，以相应的Key是否存在为准；未绑定时清除账号绑定信息
	 * @param context 上下文
	 * @param dlzh  登录账号
	 * @return boolean true表示已绑定
	 */
	public static boolean IsBindFingerprint( Context context , String dlzh )
	{
		// An empty account counts as not bound, and neither store is touched.
		if ( TextUtils.isEmpty( dlzh )) return false;
		
		boolean isSuccess = false;
		tdxSharedReferences oFp = new tdxSharedReferences( context,"fingerprint" );
		
		// A binding is judged only by the "tdxFPKey_" entry; the IV entry is not checked.
		isSuccess = oFp.containKey( "tdxFPKey_"+dlzh );

		// When the key is gone but the bind store still lists the account, the account's entry is
		// removed from the bind store so it no longer reports a binding.
		if ( isSuccess == false )
		{
			tdxSharedReferences oBind = new tdxSharedReferences( context , "tdxFPBINDERInfo" );
			
			if ( oBind.containKey( dlzh ) )
			{
				oBind.removeKey( dlzh );
			}
		}
		return isSuccess;
	}

	/**
	 * 删除绑定信息，主要是删除账号绑定信息，相应的Key和IV
	 * @param context 上下文
	 * @param dlzh 登录账号
	 * @return true 表示删除绑定信息成功
	 */
	public static boolean RemoveFPBinderInfo( Context context ,String dlzh )
	{
		// The "tdxFPIV_" and "tdxFPKey_" prefixes must match those used by AddFPBinderInfo and
		// IsBindFingerprint, or entries would be left behind.
		if ( context == null || TextUtils.isEmpty( dlzh ) ) return false;
		// 删除带前缀的Key和IV
		tdxSharedReferences oKey = new tdxSharedReferences( context , "fingerprint" );
		boolean blnIV = oKey.removeKey("tdxFPIV_"+dlzh);
		boolean blnKey = oKey.removeKey("tdxFPKey_"+dlzh);
		
		// 更新账号绑定信息
		tdxSharedReferences oBind =  new tdxSharedReferences( context , "tdxFPBINDERInfo" );
		// The account's bind entry is removed even when the key or IV removal fails.
		oBind.removeKey( dlzh );
		
		// Returns true only when both the IV and the key removals report success.
		if( blnIV && blnKey )
			return true;
		else 
			return false;
	}
	
	/**
	 * 保存绑定信息，主要是保存账号绑定信息，相应的Key和IV
	 * @param context 上下文
	 * @param dlzh 登录账户
	 * @param key 加解密Key
	 * @param iv 加解密iv
	 * @return true 表示保存绑定信息成功
	 */
	public static boolean AddFPBinderInfo( Context context , String dlzh , String key ,String iv )
	{
		// Any null context or empty account, key or IV is rejected before anything is written.
		if ( context == null || TextUtils.isEmpty( dlzh ) || TextUtils.isEmpty( key ) || TextUtils.isEmpty( iv ) ) return false;
		
		tdxSharedReferences oFP = new tdxSharedReferences( context , "fingerprint" );
		boolean blnKey = oFP.putValue( "tdxFPKey_" + dlzh , key);
		boolean blnIV = oFP.putValue( "tdxFPIV_" + dlzh , iv);

		// 更新账号绑定信息
		tdxSharedReferences oBind =  new tdxSharedReferences( context , "tdxFPBINDERInfo" );
		// The bind entry is set to 1 whatever the outcome of the key and IV writes, while the
		// return value reflects only those two writes.
		oBind.putValue( dlzh, 1 );
		
		if( blnKey && blnIV  )
			return true;
		else 
			return false;
	}
}
