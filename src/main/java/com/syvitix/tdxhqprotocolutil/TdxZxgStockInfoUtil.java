/*
 * Packs stock identifiers into fixed binary request records and passes them under
 * "tdxGetSelfStkInfo" to getTdxStructInfo of the core object from tdxAppFuncs. It then unpacks the
 * reply bytes into TdxStockExtInfo objects. GetTdxStockCodeByte writes TdxStockCode fields in
 * declaration order. TdxStockExtInfo.SetRecData reads one reply record at an offset and returns
 * the offset after it, so a batch reply is walked record by record. The singleton's constructor
 * reads the CUSTOMGROUPCOLOR setting that getClrBlock depends on. getStockTipInfo takes another
 * path: it sends a JSON message through the root view and extracts three alert strings.
 */
package com.syvitix.tdxhqprotocolutil;

import android.text.TextUtils;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxCallBackMsg;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TdxZxgStockInfoUtil extends tdxHqProtocolUtil {
    /**
     * Set once in the constructor; every TdxStockExtInfo created through this instance reads it,
     * since the inner class sees the outer field.
     */
    private  boolean mbSupCustomGroupColor=false;
	public class TdxStockCode extends tdxHqProtocol
	{
		short setcode;
		byte[] strCode=new byte[31];
		byte hasSYL;
		float nowPrice;
		byte[] Unused=new byte[3];
		
		public TdxStockCode(short setcode,String strCode)
		{
			this.setcode=setcode;
			// Uses the platform default charset. At most 30 bytes are copied, so the last of the
			// 31 bytes stays zero as a terminator; "600000" fills bytes 0 to 5 and leaves the rest
			// 0.
			byte[] bytes=strCode.getBytes();
			int n=bytes.length;				//长度需要减去一个自符串长度结尾符号
			int nLen=Math.min(n, this.strCode.length - 1);
			System.arraycopy(bytes, 0, this.strCode, 0, nLen);

		}
		public void setHasSYL(byte hasSYL)
		{
			this.hasSYL=hasSYL;
		}
		
		public void setNowPrice(float price)
		{
			this.nowPrice=price;
		}
	}
	
	/**
	 * Reply record; SetRecData reads its fields in the order declared here, ending with 28 unused
	 * bytes.
	 */
	public class TdxStockExtInfo extends tdxHqProtocol{
		short setcode;
		byte[] codeBytes=new byte[31];
		int AddDate;
		float AddPrice;
		int clrBlock;
        byte[] BlockNameBytes=new byte[50];
		byte[] MARKBytes=new byte[8];
		byte[] TIPWORDBytes=new byte[32];
		int tipBlock;
		float fSYL;
		byte[] Unused=new byte[28];

        /**
         * Decoded text filled in by SetRecData; these stay null on an instance that was returned
         * without parsing.
         */
        String strCode;
        String szBlockName;
        String szMark;
        String szTIPWORD;

		
		public short getSetcode() {
			return setcode;
		}
		public int getAddDate() {
			return AddDate;
		}
		public float getAddPrice() {
			return AddPrice;
		}
		public float getfSYL() {
			return fSYL;
		}
		/**
		 * With the setting on, a non-zero color gets its top byte forced to 0xff, so 0x00FF0000
		 * becomes 0xFFFF0000. Zero stays zero, and 0 is returned whenever the setting is off.
		 */
		public int getClrBlock() {
            if(mbSupCustomGroupColor) {
                if(clrBlock!=0) {
                    return clrBlock | 0xff000000;
                }
                else
                    return 0;
            }
            else {
                return 0;
            }
        }
		public int getTipBlock() {
			return tipBlock;
		}
		public String getCode(){
			return strCode;
		}
		public String getBlockName(){
			return szBlockName;
		}
		public String getMark(){
			return szMark;
		}

		public String getTIPWORD(){
			return szTIPWORD;
		}
		private int SetRecData(byte[] bytes)
		{
			return SetRecData(bytes,0);
		}

		/**
		 * Reads one record starting at nPos and returns the offset just past its unused tail, so
		 * the next call can start there.
		 */
		private int SetRecData(byte[] bytes,int nPos)
		{
			int nIndex=nPos;
			this.setcode=ByteConvert.bytesToShort(bytes, nPos);
			nIndex+=PType.短整.getBytes();

			System.arraycopy(bytes, nIndex, this.codeBytes, 0, this.codeBytes.length);
			nPos=nIndex+this.codeBytes.length;
			int nLen=0;
			// nLen ends as the index of the first zero byte, or 31 if there is none; "600000"
			// followed by zeros gives 6.
			for(int i=0;i<this.codeBytes.length;i++) {
				if (this.codeBytes[i] == 0) {
					nLen=i;
					break;
				}
				nLen=i+1;
			}
			strCode=new String(codeBytes).substring(0,nLen);
			nIndex=nPos;
			AddDate=ByteConvert.bytesToInt(bytes, nIndex);
			nIndex+=PType.整形.getBytes();
			AddPrice=ByteConvert.bytesToFloat(bytes, nIndex);
			nIndex+=PType.浮点.getBytes();
			clrBlock=ByteConvert.bytesToInt(bytes, nIndex);
			nIndex+=PType.整形.getBytes();
			System.arraycopy(bytes, nIndex, this.BlockNameBytes, 0, this.BlockNameBytes.length);
			nPos=nIndex+this.BlockNameBytes.length;
			// The block name keeps all 50 bytes in the default charset, without the trim at the
			// first zero byte used for the other strings.
			szBlockName=new String(this.BlockNameBytes);
			System.arraycopy(bytes, nPos, this.MARKBytes, 0, this.MARKBytes.length);
			nPos+=this.MARKBytes.length;
			nLen=0;
			for(int i=0;i<this.MARKBytes.length;i++) {
				if (this.MARKBytes[i] == 0) {
					nLen=i;
					break;
				}
				nLen=i+1;
			}
			szMark=new String(this.MARKBytes,0,nLen);
			System.arraycopy(bytes, nPos, this.TIPWORDBytes, 0, this.TIPWORDBytes.length);
			nPos+=this.TIPWORDBytes.length;
			nLen=0;
			for(int i=0;i<this.TIPWORDBytes.length;i++) {
				if (this.TIPWORDBytes[i] == 0) {
					nLen=i;
					break;
				}
				nLen=i+1;
			}
			// Tip word is cut at its first zero byte and decoded as GBK; if that charset is
			// unsupported, szTIPWORD stays null and parsing continues.
			try {
				byte[] desByte = Arrays.copyOfRange(TIPWORDBytes, 0, nLen);
				szTIPWORD = new String(desByte,"GBK");
			}
			catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// nPos already points past the block name, mark and tip word, so the remaining numbers
			// follow directly.
			tipBlock=ByteConvert.bytesToInt(bytes, nPos);
			nPos+=PType.整形.getBytes();
			fSYL=ByteConvert.bytesToFloat(bytes, nPos);
			nPos+=PType.浮点.getBytes();
			System.arraycopy(bytes, nPos, this.Unused, 0, this.Unused.length);
			nPos+=this.Unused.length;
			return nPos;
		}
	}
	
	/**
	 * TdxStockCode is a non-static inner class, so callers outside need this instance to create
	 * one.
	 */
	public TdxStockCode createStockCode(int setcode, String strCode) {
		return new TdxStockCode((short)setcode,strCode);
	}

    /**
     * Returns null for a null record or a zero protocol length; otherwise fills a
     * getProtocolLen-sized buffer in field order: setcode, code bytes, flag byte, price, unused
     * bytes.
     */
    private byte[] GetTdxStockCodeByte(TdxStockCode stockCode){
        if(stockCode==null)
            return null;

        int Len=stockCode.getProtocolLen();
        if(Len==0)
            return null;

        byte[] bytes=new byte[Len];
        int nLen=0;
        byte[] tmpBts= ByteConvert.shortToBytes(stockCode.setcode);
        System.arraycopy(tmpBts,0,bytes,0,tmpBts.length);

        nLen+=tmpBts.length;
        System.arraycopy(stockCode.strCode,0,bytes,nLen,stockCode.strCode.length);

        nLen+=stockCode.strCode.length;
        bytes[nLen]=stockCode.hasSYL;

        nLen+=1;
        tmpBts= ByteConvert.floatToBytes(stockCode.nowPrice);
        System.arraycopy(tmpBts,0,bytes,nLen,tmpBts.length);

        nLen+=tmpBts.length;
        System.arraycopy(stockCode.Unused,0,bytes,nLen,stockCode.Unused.length);

        return bytes;
    }

	public ArrayList<TdxStockExtInfo> getStockExInfo(String tag,ArrayList<TdxStockCode> lst) {
		ArrayList<TdxStockExtInfo> lstTmp=new ArrayList<>();
		byte[] bytes=null;
		if(lst==null||lst.isEmpty())
			return lstTmp;

		// Sizes the buffer on the first record's length times the count, and assumes every record
		// has that length. A null element yields null bytes, and arraycopy then throws
		// NullPointerException.
		int nTotalLen=lst.get(0).getProtocolLen()*lst.size();
		int nPos=0;
        bytes=new byte[nTotalLen];
		for(int i=0;i<lst.size();i++){
			TdxStockCode StockCode=lst.get(i);
            byte[] tmpBts=GetTdxStockCodeByte(StockCode);
            System.arraycopy(tmpBts,0,bytes,nPos,tmpBts.length);
            nPos+=tmpBts.length;
		}

        byte[] tmpBts=tdxAppFuncs.getInstance().GetTdxAndroidCore().getTdxStructInfo("tdxGetSelfStkInfo",bytes,tag);
        if(tmpBts==null)
            return lstTmp;

        // Built only to learn the reply record length; the loop creates fresh instances.
        TdxStockExtInfo stockInfo=new TdxStockExtInfo();
        int nLen=stockInfo.getProtocolLen();
        // Integer division drops any trailing partial record: a reply two and a half records long
        // yields 2.
        int nCount=tmpBts.length/nLen;
        nPos=0;
        if(nCount==0)
            return lstTmp;

        for(int i=0;i<nCount;i++){
            stockInfo=new TdxStockExtInfo();
            // Each record starts at the offset returned for the previous one.
            nPos=stockInfo.SetRecData(tmpBts,nPos);
            lstTmp.add(stockInfo);
        }

        return lstTmp;
	}

    public TdxStockExtInfo getStockExInfo(String tag, int Setcode, String strCode, float fPrice) {
        TdxStockExtInfo stockInfo= new TdxStockExtInfo();
        // An empty code returns an unparsed instance without calling the core.
        if(TextUtils.isEmpty(strCode))
            return stockInfo;

        TdxStockCode stockCode=new TdxStockCode((short)Setcode,strCode);
        byte hasSYL=0;
        // The flag is 1 for any non-zero price and 0 when the price is exactly 0.
        if(fPrice==0)
            hasSYL=0;
        else
            hasSYL=1;
        stockCode.setHasSYL(hasSYL);
        stockCode.setNowPrice(fPrice);
        byte[] bytes=GetTdxStockCodeByte(stockCode);
        byte[] tmpBts=tdxAppFuncs.getInstance().GetTdxAndroidCore().getTdxStructInfo("tdxGetSelfStkInfo",bytes,tag);
        if(tmpBts==null||tmpBts.length==0)
            return stockInfo;

        // Only the first reply record is parsed; any further bytes are ignored.
        stockInfo.SetRecData(tmpBts);
        return stockInfo;
    }

    public static TdxZxgStockInfoUtil singleInstance;
    /**
     * Created on first call, so CUSTOMGROUPCOLOR is read once, then, and not re-read later.
     */
    public static TdxZxgStockInfoUtil getSingleInstance(){
        if(singleInstance==null){
            singleInstance=new TdxZxgStockInfoUtil();
        }
        return singleInstance;
    }

    public TdxZxgStockInfoUtil() {
        // Missing setting defaults to 1, so color support is on unless the setting is 0.
        int nFlag=tdxAppFuncs.getInstance().GetQsCfgIntFrame("CUSTOMGROUPCOLOR",1);
        if(nFlag==0)
            mbSupCustomGroupColor=false;
        else
            mbSupCustomGroupColor=true;
    }

    //预警提示
    public String[] getStockTipInfo(int Setcode,String strCode) {
        String[] strTipInfo = {"", "", ""};
        // One [setcode,code] pair inside an outer array; setcode 1 and code "600000" give
        // [[1,600000]], with the code unquoted.
        String strParam = "[[" + Setcode + "," + strCode + "]]";
        String msg;
        tdxCallBackMsg Msg = new tdxCallBackMsg("tdxSetServiceOpt");
        Msg.SetParam("SelfStockDS");
        Msg.SetParam("GetTip");
        Msg.SetParam(strParam);
        // The message name and its three parameters are sent in order, and the reply comes back as
        // a JSON string from GetJsonInfo.
        msg = tdxAppFuncs.getInstance().GetRootView().GetJsonInfo(Msg.GetMsgString());
        try {
            JSONObject obj = new JSONObject(msg);
            // A missing ErrNo reads as -1 and is treated like any other non-zero error: all three
            // strings stay empty.
            int nErrNo = obj.optInt("ErrNo", -1);
            if(nErrNo==0)
            {
                // Result holds a JSON array in string form; only its first object is used.
                msg=obj.optString("Result");
                if(!TextUtils.isEmpty(msg))
                {
                    JSONArray array=new JSONArray(msg);
                    int nCount=array.length();
                    if(nCount>0)
                    {
                        JSONObject JObj= array.optJSONObject(0);
                        if(JObj!=null)
                        {
                            String str = JObj.optString("MARK");
                            // optString gives "" for a missing key, so each slot is a string and
                            // never null.
                            strTipInfo[0]=str;

                            strTipInfo[1]=JObj.optString("TIPWORD");
                            strTipInfo[2]=JObj.optString("TIP");
                        }
                    }
                }
            }
        }
        catch (JSONException e) {
            // Malformed JSON is logged, and the array keeps whatever slots were set before the
            // failure.
            e.printStackTrace();
        }
        // Always three entries, in the order MARK, TIPWORD, TIP.
        return strTipInfo;
    }
}
