package com.syvitix.tdxhqprotocolutil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//移动盘口数据接口
public class tdxMpHqInfoUtil extends tdxHqProtocolUtil{

	//请求协议
	public class tdxMpHqInfoReq extends tdxHqProtocol{
		short req;//请求号
		short setcode;//代码类型
		byte[] code = new byte[22];//代码或代码字串
		char has_hqinfo;		//盘口
		char has_extinfo;		//扩展信息
		char has_statinfo;		//市场统计
		char has_cwinfo;		//财务信息
		char has_proinfo;		//产品信息
		char has_bspnum;		//买卖档位数量
		byte[] unused = new byte[2];//预留
		int statparam1;
		int statparam2;

		public void SetReqData(short setcode,String code,char has_hqinfo,char has_extinfo,char has_statinfo,char has_cwinfo,char has_proinfo,char has_bspnum,int statparam1,int statparam2)
		{
			req = 0x122A;
			this.setcode = setcode;
			buildByteArray(code.getBytes(),this.code);
			this.has_hqinfo = has_hqinfo;
			this.has_extinfo = has_extinfo;
			this.has_statinfo = has_statinfo;
			this.has_cwinfo = has_cwinfo;
			this.has_proinfo = has_proinfo;
			this.has_bspnum = has_bspnum;
			this.statparam1 = statparam1;
			this.statparam2 = statparam2;
		}

		public short getReq() {
			return req;
		}
		public short getSetcode() {
			return setcode;
		}


	}
	//应答协议
	public class tdxMpHqInfoAns {
		char has_hqinfo;		//盘口
		char has_extinfo;		//扩展信息
		char has_statinfo;		//市场统计
		char has_cwinfo;		//财务信息
		char has_proinfo;		//产品信息
		char has_bspnum;		//买卖档位数量
		byte[] unused = new byte[2];//预留
		tdxMpBaseInfo baseinfo = new tdxMpBaseInfo();
		byte[] buf = new byte[1];
		ArrayList<tdxMpBspInfo> mpSimBspInfoList = new ArrayList<tdxMpBspInfo>();
		tdxMpHqInfo mTdxMpHqInfo = new tdxMpHqInfo();	//盘口数据

		private int SetRecData(byte[] recData)
		{
			int nMPos = 0;
			has_hqinfo = (char) ByteConvert.bytesToUbyte(recData,nMPos);
			nMPos += PType.字节.getBytes();
			has_extinfo = (char) ByteConvert.bytesToUbyte(recData,nMPos);
			nMPos += PType.字节.getBytes();
			has_statinfo = (char) ByteConvert.bytesToUbyte(recData,nMPos);
			nMPos += PType.字节.getBytes();
			has_cwinfo = (char) ByteConvert.bytesToUbyte(recData,nMPos);
			nMPos += PType.字节.getBytes();
			has_proinfo = (char) ByteConvert.bytesToUbyte(recData,nMPos);
			nMPos += PType.字节.getBytes();
			has_bspnum = (char) ByteConvert.bytesToUbyte(recData,nMPos);
			nMPos += PType.字节.getBytes();
			System.arraycopy(recData, nMPos, unused, 0, unused.length);
			nMPos += unused.length;

			nMPos = baseinfo.SetRecData(recData,nMPos);

			System.arraycopy(recData, nMPos, buf, 0, buf.length);
			nMPos += buf.length;

			//盘口数据从buf所在位置开始
			if(has_hqinfo==1){
				nMPos = mTdxMpHqInfo.SetRecData(recData,nMPos-1);
			}

			for(int i=0;i<has_bspnum;i++){
				tdxMpBspInfo mSbsInfo = new tdxMpBspInfo();
				nMPos = mSbsInfo.SetRecData(recData,nMPos);
				mpSimBspInfoList.add(mSbsInfo);
			}

			return nMPos;
		}

		public char getHas_hqinfo() {
			return has_hqinfo;
		}

		public char getHas_extinfo() {
			return has_extinfo;
		}

		public char getHas_statinfo() {
			return has_statinfo;
		}

		public char getHas_cwinfo() {
			return has_cwinfo;
		}

		public char getHas_proinfo() {
			return has_proinfo;
		}

		public char getHas_bspnum() {
			return has_bspnum;
		}

		public String getUnused() {
			return new String(unused);
		}

		public tdxMpBaseInfo getBaseinfo() {
			return baseinfo;
		}

		public String getBuf() {
			return new String(buf);
		}

		@Override
		public String toString() {
			JSONObject mJSONObject = new JSONObject();
			try {
				//返回值
				mJSONObject.put("has_hqinfo",getHas_hqinfo());
				mJSONObject.put("has_extinfo",getHas_extinfo());
				mJSONObject.put("has_statinfo",getHas_statinfo());
				mJSONObject.put("has_cwinfo",getHas_cwinfo());
				mJSONObject.put("has_proinfo",getHas_proinfo());
				mJSONObject.put("has_bspnum",getHas_bspnum());
				mJSONObject.put("unused",getUnused());
				mJSONObject.put("baseinfo",getBaseinfo());
				JSONArray mRecBsp = new JSONArray();
				for (int i=0;i<mpSimBspInfoList.size();i++){
					float   Buyp = mpSimBspInfoList.get(i).Buyp;
					long	Buyv = mpSimBspInfoList.get(i).Buyv;
					long	BuySeatNum = mpSimBspInfoList.get(i).BuySeatNum;
					float   Sellp = mpSimBspInfoList.get(i).Sellp;
					long    Sellv = mpSimBspInfoList.get(i).Sellv;
					long	SellSeatNum = mpSimBspInfoList.get(i).SellSeatNum;
					JSONObject BSPJSONObject = new JSONObject();
					BSPJSONObject.put("buyp",Buyp);
					BSPJSONObject.put("buyv",Buyv);
					BSPJSONObject.put("buySeatNum",BuySeatNum);
					BSPJSONObject.put("sellp",Sellp);
					BSPJSONObject.put("sellv",Sellv);
					BSPJSONObject.put("sellSeatNum",SellSeatNum);
					mRecBsp.put(BSPJSONObject);
				}
				mJSONObject.put("SimBspInfoList",mRecBsp.toString());
				mJSONObject.put("HqInfo",mTdxMpHqInfo.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return mJSONObject.toString();
		}
	}
	//基本信息类
	public class tdxMpBaseInfo{
		short setcode;
		byte[] code = new byte[22];
		byte[] Name = new byte[44];           //按GBK处理
		float Unit;
		float AmoUnit;
		char XSFlag;
		char IsNeedJustCJL;
		char IsABZS;
		char IsTP;
		char SubMarket;
		char DelayHQMin;
		int VolBase;
		char nOpenStatus;
		char nSummerWinter;

		public int SetRecData(byte[] recData,int nStartPos)
		{
			int nMPos = nStartPos;
			setcode = ByteConvert.bytesToShort(recData,nMPos);
			nMPos += PType.短整.getBytes();
			System.arraycopy(recData, nMPos, code, 0, code.length);
			nMPos += code.length;
			System.arraycopy(recData, nMPos, Name, 0, Name.length);
			nMPos += Name.length;
			XSFlag = (char) ByteConvert.bytesToUbyte(recData,nMPos);
			nMPos += PType.字节.getBytes();
			Unit = ByteConvert.bytesToFloat(recData,nMPos);
			nMPos += PType.浮点.getBytes();
			AmoUnit = ByteConvert.bytesToFloat(recData,nMPos);
			nMPos += PType.浮点.getBytes();
			IsNeedJustCJL = (char) ByteConvert.bytesToUbyte(recData,nMPos);
			nMPos += PType.字节.getBytes();
			IsABZS = (char) ByteConvert.bytesToUbyte(recData,nMPos);
			nMPos += PType.字节.getBytes();
			IsTP = (char) ByteConvert.bytesToUbyte(recData,nMPos);
			nMPos += PType.字节.getBytes();
			SubMarket = (char) ByteConvert.bytesToUbyte(recData,nMPos);
			nMPos += PType.字节.getBytes();
			DelayHQMin = (char) ByteConvert.bytesToUbyte(recData,nMPos);
			nMPos += PType.字节.getBytes();
			VolBase = ByteConvert.bytesToInt(recData,nMPos);
			nMPos += PType.整形.getBytes();
			nOpenStatus = (char) ByteConvert.bytesToUbyte(recData,nMPos);
			nMPos += PType.字节.getBytes();
			nSummerWinter = (char) ByteConvert.bytesToUbyte(recData,nMPos);
			nMPos += PType.字节.getBytes();

			return nMPos;
		}


		public short getSetcode() {
			return setcode;
		}

		public String getCode() {
			return new String(code);
		}

		public String getName() {
			try {
				return new String(Name,"GBK");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			return "";
		}

		public char getXSFlag() {
			return XSFlag;
		}

		public float getUnit() {
			return Unit;
		}

		public float getAmoUnit() {
			return AmoUnit;
		}

		public char getIsNeedJustCJL() {
			return IsNeedJustCJL;
		}

		public char getIsABZS() {
			return IsABZS;
		}

		public char getIsTP() {
			return IsTP;
		}

		public char getSubMarket() {
			return SubMarket;
		}

		public char getDelayHQMin() {
			return DelayHQMin;
		}

		public int getVolBase() {
			return VolBase;
		}

		public char getnOpenStatus() {
			return nOpenStatus;
		}

		public char getnSummerWinter() {
			return nSummerWinter;
		}

		@Override
		public String toString() {
			JSONObject mJSONObject = new JSONObject();
			try {
				mJSONObject.put("setcode",getSetcode());
				mJSONObject.put("code",getCode().replaceAll("\\u0000",""));
				mJSONObject.put("Name",getName().replaceAll("\\u0000",""));
				mJSONObject.put("XSFlag",getXSFlag());
				mJSONObject.put("Unit",getUnit());
				mJSONObject.put("AmoUnit",getAmoUnit());
				mJSONObject.put("IsNeedJustCJL",getIsNeedJustCJL());
				mJSONObject.put("IsABZS",getIsABZS());
				mJSONObject.put("IsTP",getIsTP());
				mJSONObject.put("SubMarket",getSubMarket());
				mJSONObject.put("DelayHQMin",getDelayHQMin());
				mJSONObject.put("VolBase",getVolBase());
				mJSONObject.put("nOpenStatus",getnOpenStatus());
				mJSONObject.put("nSummerWinter",getnSummerWinter());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return mJSONObject.toString();
		}
	}
	//买卖档位信息
	public class tdxMpBspInfo{

		float 	Buyp;
		long	Buyv;
		short	BuySeatNum;
		float		Sellp;
		long		Sellv;
		short		SellSeatNum;

		public int SetRecData(byte[] recData,int nStartPos)
		{
			int nMPos = nStartPos;

			Buyp = ByteConvert.bytesToFloat(recData,nMPos);
			nMPos += PType.浮点.getBytes();
			Buyv = ByteConvert.bytesToUint(recData,nMPos);
			nMPos += PType.整形.getBytes();
			BuySeatNum = ByteConvert.bytesToShort(recData,nMPos);
			nMPos += PType.短整.getBytes();
			Sellp = ByteConvert.bytesToFloat(recData,nMPos);
			nMPos += PType.浮点.getBytes();
			Sellv = ByteConvert.bytesToUint(recData,nMPos);
			nMPos += PType.整形.getBytes();
			SellSeatNum = ByteConvert.bytesToShort(recData,nMPos);
			nMPos += PType.短整.getBytes();

			return nMPos;
		}

		public float getBuyp() {
			return Buyp;
		}

		public long getBuyv() {
			return Buyv;
		}

		public long getBuySeatNum() {
			return BuySeatNum;
		}

		public float getSellp() {
			return Sellp;
		}

		public long getSellv() {
			return Sellv;
		}

		public long getSellSeatNum() {
			return SellSeatNum;
		}

		@Override
		public String toString() {
			JSONObject mJSONObject = new JSONObject();
			try {
				mJSONObject.put("Buyp",getBuyp());
				mJSONObject.put("Buyv",getBuyv());
				mJSONObject.put("BuySeatNum",getBuySeatNum());
				mJSONObject.put("Sellp",getSellp());
				mJSONObject.put("Sellv",getSellv());
				mJSONObject.put("SellSeatNum",getSellSeatNum());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return mJSONObject.toString();
		}
	}

	//盘口数据类
	public class tdxMpHqInfo{
		int 		HqDate;	//日期
		int 	HqTime;//时间
		long		ItemNum;
		float		Close;
		float		Open;
		float		Max;
		float		Min;
		float		Now;
		float		Lead;
		long		Volume;
		float		Amount;     //成交额

		long		Inside;    //内盘
		long		Outside;   //外盘
		char		InOutFlag;
		char      HKTTFlag;
		long		RestVol;

		float		Yield;
		float		YQSY;
		float		Jjjz;
		long		PreVolInStock;
		long		VolInStock;
		float		ClearPrice;
		long		CJBS;

		float 		fLB;  		//量比
		float     	fHSL;       //换手
		float     	fAverage;	//均价
		float     	BuyAvp; 	//买均价
		float     	SellAvp;	//卖均价

		long 	TotalBuyv;  //委买数量
		long 	TotalSellv; //委卖数量

		float		Cas_HintPx;
		float     	Cas_LowerPx;
		float     	Cas_UpperPx;
		float     	Cas_ImbVol;
		float     	US2500Px;
		long    		US2500Sz;

		byte[] other = new byte[8];

		float     fPHVolume;      //盘后量
		char 		DSVolUnit;      //单位
		byte[] unused = new byte[1];//预留

		public int SetRecData(byte[] recData,int nStartPos)
		{
			int nMPos = nStartPos;

			HqDate = ByteConvert.bytesToInt(recData,nMPos);
			nMPos += PType.整形.getBytes();
			HqTime = ByteConvert.bytesToInt(recData,nMPos);
			nMPos += PType.整形.getBytes();
			ItemNum = ByteConvert.bytesToUint(recData,nMPos);
			nMPos += PType.整形.getBytes();
			Close = ByteConvert.bytesToFloat(recData,nMPos);
			nMPos += PType.浮点.getBytes();
			Open = ByteConvert.bytesToFloat(recData,nMPos);
			nMPos += PType.浮点.getBytes();
			Max = ByteConvert.bytesToFloat(recData,nMPos);
			nMPos += PType.浮点.getBytes();
			Min = ByteConvert.bytesToFloat(recData,nMPos);
			nMPos += PType.浮点.getBytes();
			Now = ByteConvert.bytesToFloat(recData,nMPos);
			nMPos += PType.浮点.getBytes();
			Lead = ByteConvert.bytesToFloat(recData,nMPos);
			nMPos += PType.浮点.getBytes();
			Volume = ByteConvert.bytesToUint(recData,nMPos);
			nMPos += PType.整形.getBytes();
			Amount = ByteConvert.bytesToFloat(recData,nMPos);
			nMPos += PType.浮点.getBytes();
			Inside = ByteConvert.bytesToUint(recData,nMPos);
			nMPos += PType.整形.getBytes();
			Outside = ByteConvert.bytesToUint(recData,nMPos);
			nMPos += PType.整形.getBytes();
			InOutFlag = (char) ByteConvert.bytesToUbyte(recData,nMPos);
			nMPos += PType.字节.getBytes();
			HKTTFlag = (char) ByteConvert.bytesToUbyte(recData,nMPos);
			nMPos += PType.字节.getBytes();
			RestVol = ByteConvert.bytesToUint(recData,nMPos);
			nMPos += PType.整形.getBytes();
			Yield = ByteConvert.bytesToFloat(recData,nMPos);
			nMPos += PType.浮点.getBytes();
			YQSY = ByteConvert.bytesToFloat(recData,nMPos);
			nMPos += PType.浮点.getBytes();
			Jjjz = ByteConvert.bytesToFloat(recData,nMPos);
			nMPos += PType.浮点.getBytes();
			PreVolInStock = ByteConvert.bytesToUint(recData,nMPos);
			nMPos += PType.整形.getBytes();
			VolInStock = ByteConvert.bytesToUint(recData,nMPos);
			nMPos += PType.整形.getBytes();
			ClearPrice = ByteConvert.bytesToFloat(recData,nMPos);
			nMPos += PType.浮点.getBytes();
			CJBS = ByteConvert.bytesToUint(recData,nMPos);
			nMPos += PType.整形.getBytes();
			fLB = ByteConvert.bytesToFloat(recData,nMPos);
			nMPos += PType.浮点.getBytes();
			fHSL = ByteConvert.bytesToFloat(recData,nMPos);
			nMPos += PType.浮点.getBytes();
			fAverage = ByteConvert.bytesToFloat(recData,nMPos);
			nMPos += PType.浮点.getBytes();
			BuyAvp = ByteConvert.bytesToFloat(recData,nMPos);
			nMPos += PType.浮点.getBytes();
			SellAvp = ByteConvert.bytesToFloat(recData,nMPos);
			nMPos += PType.浮点.getBytes();
			TotalBuyv= ByteConvert.bytesToUint(recData,nMPos);
			nMPos += PType.浮点.getBytes();
			TotalSellv= ByteConvert.bytesToUint(recData,nMPos);
			nMPos += PType.浮点.getBytes();
			nMPos -=16;//回退16字节
			Cas_HintPx = ByteConvert.bytesToFloat(recData,nMPos);
			nMPos += PType.浮点.getBytes();
			Cas_LowerPx = ByteConvert.bytesToFloat(recData,nMPos);
			nMPos += PType.浮点.getBytes();
			Cas_UpperPx = ByteConvert.bytesToFloat(recData,nMPos);
			nMPos += PType.浮点.getBytes();
			Cas_ImbVol = ByteConvert.bytesToFloat(recData,nMPos);
			nMPos += PType.浮点.getBytes();
			nMPos -=16;//回退16字节
			US2500Px  = ByteConvert.bytesToFloat(recData,nMPos);
			nMPos += PType.浮点.getBytes();
			US2500Sz  = ByteConvert.bytesToUint(recData,nMPos);
			nMPos += PType.浮点.getBytes();
			System.arraycopy(recData, nMPos, other, 0, other.length);
			nMPos += other.length;
			fPHVolume  = ByteConvert.bytesToFloat(recData,nMPos);
			nMPos += PType.浮点.getBytes();
			DSVolUnit  = (char) ByteConvert.bytesToUbyte(recData,nMPos);
			nMPos += PType.字节.getBytes();

			System.arraycopy(recData, nMPos, unused, 0, unused.length);
			nMPos += unused.length;
			return nMPos;
		}



		public int getHqDate() {
			return HqDate;
		}

		public int getHqTime() {
			return HqTime;
		}

		public long getItemNum() {
			return ItemNum;
		}

		public float getClose() {
			return Close;
		}

		public float getOpen() {
			return Open;
		}

		public float getMax() {
			return Max;
		}

		public float getMin() {
			return Min;
		}

		public float getNow() {
			return Now;
		}

		public float getLead() {
			return Lead;
		}

		public long getVolume() {
			return Volume;
		}

		public float getAmount() {
			return Amount;
		}

		public long getInside() {
			return Inside;
		}

		public long getOutside() {
			return Outside;
		}

		public char getInOutFlag() {
			return InOutFlag;
		}

		public char getHKTTFlag() {
			return HKTTFlag;
		}

		public long getRestVol() {
			return RestVol;
		}

		public float getYield() {
			return Yield;
		}

		public float getYQSY() {
			return YQSY;
		}

		public float getJjjz() {
			return Jjjz;
		}

		public long getPreVolInStock() {
			return PreVolInStock;
		}

		public long getVolInStock() {
			return VolInStock;
		}

		public float getClearPrice() {
			return ClearPrice;
		}

		public long getCJBS() {
			return CJBS;
		}

		public float getfLB() {
			return fLB;
		}

		public float getfHSL() {
			return fHSL;
		}

		public float getfAverage() {
			return fAverage;
		}

		public float getBuyAvp() {
			return BuyAvp;
		}

		public float getSellAvp() {
			return SellAvp;
		}

		public long getTotalBuyv() {
			return TotalBuyv;
		}

		public long getTotalSellv() {
			return TotalSellv;
		}

		public float getCas_HintPx() {
			return Cas_HintPx;
		}

		public float getCas_LowerPx() {
			return Cas_LowerPx;
		}

		public float getCas_UpperPx() {
			return Cas_UpperPx;
		}

		public float getCas_ImbVol() {
			return Cas_ImbVol;
		}

		public float getUS2500Px() {
			return US2500Px;
		}

		public long getUS2500Sz() {
			return US2500Sz;
		}

		public String getOther() {
			return new String(other);
		}

		public float getfPHVolume() {
			return fPHVolume;
		}

		public char getDSVolUnit() {
			return DSVolUnit;
		}

		public String getUnused() {
			return new String(unused);
		}

		@Override
		public String toString() {
			JSONObject mJSONObject = new JSONObject();
			try {
				mJSONObject.put("HqDate",getHqDate());
				mJSONObject.put("HqTime",getHqTime());
				mJSONObject.put("ItemNum",getItemNum());
				mJSONObject.put("Close",getClose());
				mJSONObject.put("Open",getOpen());
				mJSONObject.put("Max",getMax());
				mJSONObject.put("Min",getMin());
				mJSONObject.put("Now",getNow());
				mJSONObject.put("Lead",getLead());
				mJSONObject.put("Volume",getVolume());
				mJSONObject.put("Amount",getAmount());
				mJSONObject.put("Inside",getInside());
				mJSONObject.put("Outside",getOutside());
				mJSONObject.put("InOutFlag",getInOutFlag());
				mJSONObject.put("HKTTFlag",getHKTTFlag());
				mJSONObject.put("RestVol",getRestVol());
				mJSONObject.put("Yield",getYield());
				mJSONObject.put("YQSY",getYQSY());
				mJSONObject.put("Jjjz",getJjjz());
				mJSONObject.put("PreVolInStock",getPreVolInStock());
				mJSONObject.put("VolInStock",getVolInStock());
				mJSONObject.put("ClearPrice",getClearPrice());
				mJSONObject.put("CJBS",getCJBS());
				mJSONObject.put("fLB",getfLB());
				mJSONObject.put("fHSL",getfHSL());
				mJSONObject.put("fAverage",getfAverage());
				mJSONObject.put("BuyAvp",getBuyAvp());
				mJSONObject.put("SellAvp",getSellAvp());
				mJSONObject.put("TotalBuyv",getTotalBuyv());
				mJSONObject.put("TotalSellv",getTotalSellv());
				mJSONObject.put("Cas_HintPx",getCas_HintPx());
				mJSONObject.put("Cas_LowerPx",getCas_LowerPx());
				mJSONObject.put("Cas_UpperPx",getCas_UpperPx());
				mJSONObject.put("Cas_ImbVol",getCas_ImbVol());
				mJSONObject.put("US2500Px",getUS2500Px());
				mJSONObject.put("US2500Sz",getUS2500Sz());
				mJSONObject.put("other",getOther());
				mJSONObject.put("fPHVolume",getfPHVolume());
				mJSONObject.put("DSVolUnit",getDSVolUnit());
				mJSONObject.put("unused",getUnused());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return mJSONObject.toString();
		}
	}

	/**************************************函数封装***********************************/
	//获取请求协议
	public byte[] GetMpTickReqByte(tdxMpHqInfoReq mMpInfoReq){
		if(mMpInfoReq==null)
			return null;
		int protocolLen = mMpInfoReq.getProtocolLen();
		if(protocolLen==0)
			return null;
		byte[] buf = new byte[protocolLen];
		int nMPos = 0;

		byte[] realreq = ByteConvert.shortToBytes(mMpInfoReq.req);
		System.arraycopy(realreq,0,buf,nMPos,realreq.length);
		nMPos+=realreq.length;
		byte[] setcode = ByteConvert.shortToBytes(mMpInfoReq.setcode);
		System.arraycopy(setcode,0,buf,nMPos,setcode.length);
		nMPos+=setcode.length;
		System.arraycopy(mMpInfoReq.code,0,buf,nMPos,mMpInfoReq.code.length);
		nMPos+=mMpInfoReq.code.length;
		byte[] has_hqinfo = ByteConvert.ubyteToBytes(mMpInfoReq.has_hqinfo);
		System.arraycopy(has_hqinfo,0,buf,nMPos,has_hqinfo.length);
		nMPos+=has_hqinfo.length;
		byte[] has_extinfo = ByteConvert.ubyteToBytes(mMpInfoReq.has_extinfo);
		System.arraycopy(has_extinfo,0,buf,nMPos,has_extinfo.length);
		nMPos+=has_extinfo.length;
		byte[] has_statinfo = ByteConvert.ubyteToBytes(mMpInfoReq.has_statinfo);
		System.arraycopy(has_statinfo,0,buf,nMPos,has_statinfo.length);
		nMPos+=has_statinfo.length;
		byte[] has_cwinfo = ByteConvert.ubyteToBytes(mMpInfoReq.has_cwinfo);
		System.arraycopy(has_cwinfo,0,buf,nMPos,has_cwinfo.length);
		nMPos+=has_cwinfo.length;
		byte[] has_proinfo = ByteConvert.ubyteToBytes(mMpInfoReq.has_proinfo);
		System.arraycopy(has_proinfo,0,buf,nMPos,has_proinfo.length);
		nMPos+=has_cwinfo.length;
		byte[] has_bspnum = ByteConvert.ubyteToBytes(mMpInfoReq.has_bspnum);
		System.arraycopy(has_bspnum,0,buf,nMPos,has_bspnum.length);
		nMPos+=has_cwinfo.length;
		System.arraycopy(mMpInfoReq.unused,0,buf,nMPos,mMpInfoReq.unused.length);
		nMPos+=mMpInfoReq.unused.length;
		byte[] statparam1 = ByteConvert.intToBytes(mMpInfoReq.statparam1);
		System.arraycopy(statparam1,0,buf,nMPos,statparam1.length);
		nMPos+=statparam1.length;
		byte[] statparam2 = ByteConvert.intToBytes(mMpInfoReq.statparam2);
		System.arraycopy(statparam2,0,buf,nMPos,statparam2.length);

		return buf;
	}


	public tdxMpHqInfoAns getMpHqInfoAnsFromByte(byte[] recData){
		if(recData == null||recData.length == 0)
			return null;
		tdxMpHqInfoAns mRecAns = new tdxMpHqInfoAns();
		mRecAns.SetRecData(recData);
		return mRecAns;
	}

	public tdxMpHqInfoReq getTdxMpHqInfoReq(short setcode,String code,char has_hqinfo,char has_extinfo,char has_statinfo,char has_cwinfo,char has_proinfo,char has_bspnum,int statparam1,int statparam2){
		tdxMpHqInfoReq mTdxMpHqInfoReq = new tdxMpHqInfoReq();
		mTdxMpHqInfoReq.SetReqData(setcode,code,has_hqinfo,has_extinfo,has_statinfo,has_cwinfo,has_proinfo,has_bspnum,statparam1,statparam2);
		return mTdxMpHqInfoReq;
	}
}
