package com.syvitix.tdxhqprotocolutil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class tdxMpZstUtil extends tdxHqProtocolUtil {
    public byte[] GetMpZstReqByte(tdxMpZstReq mtdxMpZstReq) {
        if (mtdxMpZstReq == null)
            return null;

        int iProtocolLen = mtdxMpZstReq.getProtocolLen();

        if (iProtocolLen == 0)
            return null;

        byte[] bt = new byte[iProtocolLen];

        int iPos = 0;
        byte[] btMsreq = ByteConvert.shortToBytes(mtdxMpZstReq.req);
        System.arraycopy(btMsreq, 0, bt, iPos, btMsreq.length);
        iPos += btMsreq.length;

        byte[] btMssetcode = ByteConvert.shortToBytes(mtdxMpZstReq.setcode);
        System.arraycopy(btMssetcode, 0, bt, iPos, btMssetcode.length);
        iPos += btMssetcode.length;

        System.arraycopy(mtdxMpZstReq.code, 0, bt, iPos, mtdxMpZstReq.code.length);
        iPos += mtdxMpZstReq.code.length;

        byte[] btMsldate = ByteConvert.intToBytes(mtdxMpZstReq.ldate);
        System.arraycopy(btMsldate, 0, bt, iPos, btMsldate.length);
        iPos += btMsldate.length;

        byte[] btMshas_attachinfo = ByteConvert.ubyteToBytes(mtdxMpZstReq.has_attachinfo);
        System.arraycopy(btMshas_attachinfo, 0, bt, iPos, btMshas_attachinfo.length);
        iPos += btMshas_attachinfo.length;

        byte[] btMshas_gzhgtime = ByteConvert.ubyteToBytes(mtdxMpZstReq.has_gzhgtime);
        System.arraycopy(btMshas_gzhgtime, 0, bt, iPos, btMshas_gzhgtime.length);
        iPos += btMshas_gzhgtime.length;

        System.arraycopy(mtdxMpZstReq.unused, 0, bt, iPos, mtdxMpZstReq.unused.length);

        return bt;
    }

    public tdxMpZstAns getMpZstAnsFromByte(byte[] ansByte) {
        if (ansByte == null || ansByte.length == 0)
            return null;
        tdxMpZstAns mtdxMpZstAns = new tdxMpZstAns();
        mtdxMpZstAns.SetRecData(ansByte);
        return mtdxMpZstAns;
    }

    public tdxMpZstReq getTdxMpZstReq(short setcode, String code, int ldate, char has_attachinfo, char has_gzhgtime) {
        tdxMpZstReq mtdxMpZstReq = new tdxMpZstReq();
        mtdxMpZstReq.SetReqData(setcode, code, ldate, has_attachinfo, has_gzhgtime);
        return mtdxMpZstReq;
    }

    public class tdxMpZstReq extends tdxHqProtocol {
        short req;

        public short getReq() {
            return req;
        }

        short setcode;
        byte[] code;
        int ldate;
        char has_attachinfo;
        char has_gzhgtime;
        byte[] unused;

        public short getSetcode() {
            return setcode;
        }

        public tdxMpZstReq() {
            super();
            code = new byte[22];
            unused = new byte[8];
        }

        public void SetReqData(short setcode, String code, int ldate, char has_attachinfo, char has_gzhgtime) {
            req = 4653;
            this.setcode = setcode;
            tdxMpZstUtil.this.buildByteArray(code.getBytes(), this.code);
            this.ldate = ldate;
            this.has_attachinfo = has_attachinfo;
            this.has_gzhgtime = has_gzhgtime;
        }
    }

    public class tdxMpZstAns {
        short setcode;
        byte[] code = new byte[22];
        int ldate;
        char has_attachinfo;
        float fClose;
        short num;
        ArrayList<tdxMpSimZst> mpSimZstList = new ArrayList<tdxMpSimZst>();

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

        public float getfClose() {
            return fClose;
        }

        public short getNum() {
            return num;
        }

        private int SetRecData(byte[] byt) {
            int iPos = 0;

            int iHeadLen = PType.短整.getBytes() + code.length + PType.整形.getBytes()
                    + PType.字节.getBytes() + PType.浮点.getBytes() + PType.短整.getBytes();
            if (byt.length < iHeadLen)
                return iPos;

            setcode = ByteConvert.bytesToShort(byt, iPos);

            iPos += PType.短整.getBytes();

            System.arraycopy(byt, iPos, code, 0, code.length);
            iPos += code.length;

            ldate = ByteConvert.bytesToInt(byt, iPos);

            iPos += PType.整形.getBytes();

            has_attachinfo = (char) ByteConvert.bytesToUbyte(byt, iPos);
            iPos += PType.字节.getBytes();

            fClose = ByteConvert.bytesToFloat(byt, iPos);
            iPos += PType.浮点.getBytes();

            num = ByteConvert.bytesToShort(byt, iPos);

            iPos += PType.短整.getBytes();

            int iRecLen = PType.短整.getBytes() + PType.浮点.getBytes() * 2 + PType.整形.getBytes() * 2;
            for (int i = 0; i < num && iPos + iRecLen <= byt.length; i++) {
                tdxMpSimZst simZst = new tdxMpSimZst();
                iPos = simZst.SetRecData(byt, iPos);
                mpSimZstList.add(simZst);
            }

            return iPos;
        }

        @Override
        public String toString() {
            JSONObject json = new JSONObject();
            try {
                // setcode
                json.put("setcode", getSetcode());
                // code
                json.put("code", getCode().replaceAll("\\u0000", ""));
                // ldate
                json.put("ldate", getLdate());
                // has_attachinfo
                json.put("has_attachinfo", getHas_attachinfo());
                // fClose
                json.put("fClose", getfClose());
                // num
                json.put("num", getNum());

                /*mpSimZstList*/
                JSONArray mpSimZstArray = new JSONArray();
                for (int i = 0; i < mpSimZstList.size(); i++) {
                    short Minute = mpSimZstList.get(i).Minute;
                    float Now = mpSimZstList.get(i).Now;
                    float Average = mpSimZstList.get(i).Average;
                    int NowVol = mpSimZstList.get(i).NowVol;
                    int VolInStock = mpSimZstList.get(i).VolInStock;
                    float Lead = mpSimZstList.get(i).Lead;

                    JSONObject object = new JSONObject();
                    object.put("Minute", Minute);
                    object.put("Now", Now);
                    object.put("Average", Average);
                    object.put("NowVol", NowVol);
                    object.put("VolInStock", VolInStock);
                    object.put("Lead", Lead);

                    mpSimZstArray.put(object);
                }
                json.put("SimZstList", mpSimZstArray.toString());

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return json.toString();
        }

        public ArrayList<tdxMpSimZst> getMpSimZstList() {
            return mpSimZstList;
        }
    }

    public class tdxMpSimZst {
        short Minute;//时间
        float Now;//现价
        float Average;//均价
        int NowVol;
        int VolInStock;
        float Lead;//领先

        private int SetRecData(byte[] byt, int iPos) {

            Minute = ByteConvert.bytesToShort(byt, iPos);
            iPos += PType.短整.getBytes();

            Now = ByteConvert.bytesToFloat(byt, iPos);
            iPos += PType.浮点.getBytes();

            Average = ByteConvert.bytesToFloat(byt, iPos);
            iPos += PType.浮点.getBytes();

            NowVol = ByteConvert.bytesToInt(byt, iPos);
            iPos += PType.整形.getBytes();

            VolInStock = ByteConvert.bytesToInt(byt, iPos);
            Lead = ByteConvert.bytesToFloat(byt, iPos);
            iPos += PType.整形.getBytes();

            return iPos;
        }
    }
}
