package com.syvitix.tdxhqprotocolutil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class tdxMpTickUtil extends tdxHqProtocolUtil{
    /**
     * @param tdxMpTickReq
     * @return byte array
     */
    public byte[] GetMpTickReqByte(tdxMptickReq tdxMpTickReq) {
        if(tdxMpTickReq==null) return null;
        int len= tdxMpTickReq.getProtocolLen();
        if(len==0) return null;
        byte[] byte_buf = new byte[len];

        byte[] req_byte = ByteConvert.shortToBytes(tdxMpTickReq.req);
        System.arraycopy(req_byte, 0, byte_buf, 0, req_byte.length);
        int tmpPos = req_byte.length;

        byte[] setcode_byte = ByteConvert.shortToBytes(tdxMpTickReq.setcode);
        System.arraycopy(setcode_byte, 0, byte_buf, tmpPos, setcode_byte.length);
        tmpPos += setcode_byte.length;

        System.arraycopy(tdxMpTickReq.code, 0, byte_buf, tmpPos, tdxMpTickReq.code.length);
        tmpPos += tdxMpTickReq.code.length;

        byte[] ldate_byte = ByteConvert.intToBytes(tdxMpTickReq.ldate);
        System.arraycopy(ldate_byte, 0, byte_buf, tmpPos, ldate_byte.length);
        tmpPos += ldate_byte.length;

        byte[] startxh_byte = ByteConvert.intToBytes(tdxMpTickReq.startxh);
        System.arraycopy(startxh_byte, 0, byte_buf, tmpPos, startxh_byte.length);
        tmpPos += startxh_byte.length;

        byte[] wantnum_byte = ByteConvert.shortToBytes(tdxMpTickReq.wantnum);
        System.arraycopy(wantnum_byte, 0, byte_buf, tmpPos, wantnum_byte.length);
        tmpPos += wantnum_byte.length;

        byte[] has_attachinfo_byte = ByteConvert.ubyteToBytes(tdxMpTickReq.has_attachinfo);
        System.arraycopy(has_attachinfo_byte, 0, byte_buf, tmpPos, has_attachinfo_byte.length);
        tmpPos += has_attachinfo_byte.length;

        System.arraycopy(tdxMpTickReq.unused, 0, byte_buf, tmpPos, tdxMpTickReq.unused.length);

        return byte_buf;
    }

    /**
     * @param recbuf
     * @return MpTickAns
     */
    public tdxMpTickAns getMpTickAnsFromByte(byte[] recbuf) {
        if(recbuf==null || recbuf.length==0 ) return null;
        tdxMpTickAns tdxMpTickAns = new tdxMpTickAns();
        tdxMpTickAns.SetRecData(recbuf);
        return tdxMpTickAns;
    }

    /**
     * @return tdxMptickReq
     */
    public tdxMptickReq getTdxMpTickReq(short setcode,String code,int ldate,int startxh,short wantum,char has_attachinfo) {
        tdxMptickReq tdxMptickReq = new tdxMptickReq();
        tdxMptickReq.SetReqData(setcode, code,ldate,startxh,wantum,has_attachinfo);
        return tdxMptickReq;
    }

    public class tdxMptickReq extends tdxHqProtocol {
        short req;//2
        short setcode;//2
        byte[] code = new byte[22];//22
        int ldate;//4
        int startxh;//4
        short wantnum;//2
        char has_attachinfo;//1
        byte[] unused = new byte[9];//9

        public tdxMptickReq() {
        }

        public void SetReqData(short setcode,String stockcode,int ldate,int startxh,short wantnum,char has_attachinfo) {
            this.req = 4655;
            this.setcode = setcode;

            byte[] tmp = stockcode.getBytes();
            buildByteArray(tmp,code);

            this.ldate = ldate;
            this.startxh = startxh;
            this.wantnum = wantnum;
            this.has_attachinfo = has_attachinfo;
        }

        /**
         * @return req
         */
        public short getReq() {
            return req;
        }

        /**
         * @return setcode
         */
        public short getSetcode() {
            return setcode;
        }

    }

    public class tdxMpTickAns {
        short setcode;//2
        byte[] code = new byte[22];
        int ldate;//4
        char has_attachinfo;
        short num;//2
        int startxh;//4
        int totalnum;//4
        ArrayList<tdxMpSimTick> mpSimtickList;//adjust by the num
        tdxMpAttachinfo mTdxMpAttachinfo;//filled only when has_attachinfo is 1

        public tdxMpTickAns(){
            mpSimtickList = new ArrayList<tdxMpSimTick>();
            mTdxMpAttachinfo= new tdxMpAttachinfo();
        }

        private int SetRecData(byte[] recbuf) {
            int pos = 0;
            int headLen = PType.短整.getBytes() * 2 + code.length + PType.整形.getBytes() * 3 + PType.字节.getBytes();
            if (recbuf.length < headLen) {
                return pos;
            }
            this.setcode = ByteConvert.bytesToShort(recbuf, pos);
            pos += PType.短整.getBytes();

            System.arraycopy(recbuf, pos, code, 0, code.length);
            pos += code.length;

            this.ldate = ByteConvert.bytesToInt(recbuf, pos);
            pos += PType.整形.getBytes();

            this.has_attachinfo = (char) ByteConvert.bytesToUbyte(recbuf, pos);
            pos += PType.字节.getBytes();

            this.num = ByteConvert.bytesToShort(recbuf, pos);
            pos += PType.短整.getBytes();

            this.startxh = ByteConvert.bytesToInt(recbuf, pos);
            pos += PType.整形.getBytes();

            this.totalnum = ByteConvert.bytesToInt(recbuf, pos);
            pos += PType.整形.getBytes();

            int tickLen = PType.整形.getBytes() * 3 + PType.浮点.getBytes() + PType.短整.getBytes();
            for(int i=0;i<this.num && pos + tickLen <= recbuf.length;i++){
                tdxMpSimTick mpSimTick = new tdxMpSimTick();
                pos = mpSimTick.SetRecData(recbuf, pos);
                mpSimtickList.add(mpSimTick);
            }
            int attachLen = this.mTdxMpAttachinfo.Name.length + this.mTdxMpAttachinfo.unused.length
                    + PType.字节.getBytes() * 3 + PType.整形.getBytes() * 17;
            if (this.has_attachinfo == 1 && pos + attachLen <= recbuf.length) {
                pos = this.mTdxMpAttachinfo.SetRecData(recbuf, pos);
            }
            return pos;
        }

        public short getSetcode() {
            return setcode;
        }

        public String getCode() {
            return new String(code);
        }

        public int getLdate() {
            return ldate;
        }

        public char getHas_attachinfo() {
            return has_attachinfo;
        }

        public short getNum() {
            return num;
        }

        public int getSartxh() {
            return startxh;
        }

        public int getTotalnum() {
            return totalnum;
        }

        @Override
        public String toString() {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("setcode", getSetcode());
                jsonObject.put("code", getCode().replaceAll("\\u0000", ""));
                jsonObject.put("ldate", getLdate());
                jsonObject.put("num", getNum());
                jsonObject.put("has_attachinfo", getHas_attachinfo());
                jsonObject.put("startxh", getSartxh());
                jsonObject.put("totalnum", getTotalnum());

                JSONArray jsonArray = new JSONArray();

                for(int i=0;i<mpSimtickList.size();i++) {
                    char HKInOutFlag = mpSimtickList.get(i).HKInOutFlag;
                    char HKTTFlag = mpSimtickList.get(i).HKTTFlag;
                    short InOutFlag = mpSimtickList.get(i).InOutFlag;
                    float Now = mpSimtickList.get(i).Now;
                    int NowVol = mpSimtickList.get(i).NowVol;
                    int second = mpSimtickList.get(i).second;
                    int VolInStock_dif = mpSimtickList.get(i).VolInStock_dif;
                    JSONObject simtickObj = new JSONObject();
                    simtickObj.put("second"     , second);
                    simtickObj.put("Now"        , Now);
                    simtickObj.put("NowVol"     , NowVol);
                    simtickObj.put("VolInStock_dif",VolInStock_dif);
                    simtickObj.put("InOutFlag"  , InOutFlag);
                    simtickObj.put("HKTTFlag"   , HKTTFlag);
                    simtickObj.put("HKInOutFlag", HKInOutFlag);
                    jsonArray.put(simtickObj);
                }
                jsonObject.put("SimtickList",jsonArray.toString());
                jsonObject.put("attachinfo",mTdxMpAttachinfo.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return jsonObject.toString();
        }

        public ArrayList<tdxMpSimTick> getMpSimtickList() {
            return mpSimtickList;
        }
    }

    public class tdxMpSimTick {
        int second;//4
        float Now;//4
        int NowVol;//4
        int VolInStock_dif;//4
        short InOutFlag;//2
        char HKTTFlag;//1
        char HKInOutFlag;//1

        private int SetRecData(byte[] recbuf, int pos) {
            this.second = ByteConvert.bytesToInt(recbuf, pos);
            pos += PType.整形.getBytes();

            this.Now = ByteConvert.bytesToFloat(recbuf, pos);
            pos += PType.浮点.getBytes();

            this.NowVol = ByteConvert.bytesToInt(recbuf, pos);
            pos += PType.整形.getBytes();

            this.VolInStock_dif = ByteConvert.bytesToInt(recbuf, pos);
            pos += PType.整形.getBytes();

            // InOutFlag and the two HK flags share the same 2 bytes
            this.InOutFlag = ByteConvert.bytesToShort(recbuf, pos);
            this.HKTTFlag = (char) ByteConvert.bytesToUbyte(recbuf, pos);
            this.HKInOutFlag = (char) ByteConvert.bytesToUbyte(recbuf, pos + 1);
            pos += PType.短整.getBytes();

            return pos;
        }
    }

}
