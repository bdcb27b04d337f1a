package com.syvitix.tdxhqprotocolutil;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.json.JSONException;
import org.json.JSONObject;

public class tdxHqProtocolUtil {

    public final static int C_LEN = 23;
    public final static int N_LEN = 45;
    public final static int ALIGN = 64;
    public final static int OBJ_BASIC_LEN = 64;
    public final static int ARRAY_BASIC_LEN = 96;
    public final static int OBJ_REF_LEN = 32; // integer reference in 32 or 64
    protected enum PType {
        布尔(8),字节(8),字符(8),短整(16),整形(32),浮点(32),长整(64),双精(64);
        private int bits;
        PType(int i) {
            bits = i;
        }
        public int getBits(){
            return bits;
        }
        public int getBytes(){
            return bits/8;
        }
    }
    public class tdxHqProtocol {
        int getProtocolLen() {
            Class<? extends tdxHqProtocol> clazz = this.getClass();
            Field[] declaredFields = clazz.getDeclaredFields();
            if (declaredFields == null) {
                return 0;
            }
            int bits = 0;

            for (Field field : declaredFields) {
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                Class<?> type = field.getType();
                if (type == boolean.class) {
                    bits += PType.布尔.getBytes();
                } else if (type == byte.class) {
                    bits += PType.字节.getBytes();
                } else if (type == char.class) {
                    bits += PType.字符.getBytes();
                } else if (type == short.class) {
                    bits += PType.短整.getBytes();
                } else if (type == int.class) {
                    bits += PType.整形.getBytes();
                } else if (type == float.class) {
                    bits += PType.浮点.getBytes();
                } else if (type == long.class) {
                    bits += PType.长整.getBytes();
                } else if (type == double.class) {
                    bits += PType.双精.getBytes();
                } else if (type == void.class) {
                    continue;
                } else if (type.isArray()) {
                    Object value = null;
                    try {
                        value = field.get(this);
                    } catch (IllegalAccessException e) {
                        return 0;
                    }
                    if (value == null) {
                        continue;
                    }
                    try {
                        bits += tdxHqProtocolUtil.bitsofArray(value);
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }
            }
            return bits;
        }
    }

    protected byte[] buildByteArray(byte[] s, byte[] byteV){
        int len=s.length;
        System.arraycopy(s, 0, byteV, 0, (s.length>byteV.length)?byteV.length:len);
        return byteV;
    }

    private static int bitsofArray(Object obj) {
        int unit_len = 0;
        if (obj == null) {
            return 0;
        }
        Class<?> type = obj.getClass();
        if (!type.isArray()) {
            throw new RuntimeException("Must be array!");
        }
        if (type == boolean[].class) {
            unit_len = PType.布尔.getBytes() * ((boolean[]) obj).length;
        } else if (type == byte[].class) {
            unit_len = PType.字节.getBytes() * ((byte[]) obj).length;
        } else if (type == char[].class) {
            unit_len = PType.字符.getBytes() * ((char[]) obj).length;
        } else if (type == short[].class) {
            unit_len = PType.短整.getBytes() * ((short[]) obj).length;
        } else if (type == int[].class) {
            unit_len = PType.整形.getBytes() * ((int[]) obj).length;
        } else if (type == float[].class) {
            unit_len = PType.浮点.getBytes() * ((float[]) obj).length;
        } else if (type == long[].class) {
            unit_len = PType.长整.getBytes() * ((long[]) obj).length;
        } else if (type == double[].class) {
            unit_len = PType.双精.getBytes() * ((double[]) obj).length;
        }
        return unit_len;
    }


    public class tdxMpAttachinfo {
        byte[] Name = new byte[0x2C];//44
        char XSFlag;//1
        char IsABZS;//1
        byte[] unused = new byte[0x05];//5
        float fPHVolume;//4
        char DSVolUnit;//1
        int HqDate;//4
        int HqTime;//4
        float Close;//4
        float Open;//4
        float Max;//4
        float Min;//4
        float Now;//4
        float Lead;//4
        long Volume;//4
        float Amount;//4
        long PreVolInStock;//4
        long VolInStock;//4
        float ClearPrice;//4
        float fHSL;//4
        float fAverage;//4
        int lBelongHY;//4

        public int SetRecData(byte[] recbuf, int pos) {
            System.arraycopy(recbuf, pos, Name, 0, Name.length);
            pos += Name.length;

            XSFlag = (char) ByteConvert.bytesToUbyte(recbuf, pos);
            pos += PType.字节.getBytes();

            IsABZS = (char) ByteConvert.bytesToUbyte(recbuf, pos);
            pos += PType.字节.getBytes();
            System.arraycopy(recbuf, pos, unused, 0, unused.length);
            pos += unused.length;

            fPHVolume = ByteConvert.bytesToFloat(recbuf, pos);
            pos += PType.浮点.getBytes();

            DSVolUnit = (char) ByteConvert.bytesToUbyte(recbuf, pos);
            pos += PType.字节.getBytes();

            HqDate = ByteConvert.bytesToInt(recbuf, pos);
            pos += PType.整形.getBytes();

            HqTime = ByteConvert.bytesToInt(recbuf, pos);
            pos += PType.整形.getBytes();

            Close = ByteConvert.bytesToFloat(recbuf, pos);
            pos += PType.浮点.getBytes();

            Open = ByteConvert.bytesToFloat(recbuf, pos);
            pos += PType.浮点.getBytes();

            Max = ByteConvert.bytesToFloat(recbuf, pos);
            pos += PType.浮点.getBytes();

            Min = ByteConvert.bytesToFloat(recbuf, pos);
            pos += PType.浮点.getBytes();

            Now = ByteConvert.bytesToFloat(recbuf, pos);
            pos += PType.浮点.getBytes();

            Lead = ByteConvert.bytesToFloat(recbuf, pos);
            pos += PType.浮点.getBytes();

            Volume = ByteConvert.bytesToUint(recbuf, pos);
            pos += PType.整形.getBytes();

            Amount = ByteConvert.bytesToFloat(recbuf, pos);
            pos += PType.浮点.getBytes();

            PreVolInStock = ByteConvert.bytesToUint(recbuf, pos);
            pos += PType.整形.getBytes();

            VolInStock = ByteConvert.bytesToUint(recbuf, pos);
            pos += PType.整形.getBytes();

            ClearPrice = ByteConvert.bytesToFloat(recbuf, pos);
            pos += PType.浮点.getBytes();

            fHSL = ByteConvert.bytesToFloat(recbuf, pos);
            pos += PType.浮点.getBytes();

            fAverage = ByteConvert.bytesToFloat(recbuf, pos);
            pos += PType.浮点.getBytes();

            lBelongHY = ByteConvert.bytesToInt(recbuf, pos);
            pos += PType.整形.getBytes();

            return pos;
        }

        public String getName() {
            String s = "";
            try {
                s = new String(Name, "GBK");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return s;
        }

        public char getXSFlag() {
            return XSFlag;
        }

        public char getIsABZS() {
            return IsABZS;
        }

        public String getUnused() {
            return new String(unused);
        }

        public float getfPHVolume() {
            return fPHVolume;
        }

        public char getDSVolUnit() {
            return DSVolUnit;
        }

        public int getHqDate() {
            return HqDate;
        }

        public int getHqTime() {
            return HqTime;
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

        public long getPreVolInStock() {
            return PreVolInStock;
        }

        public long getVolInStock() {
            return VolInStock;
        }

        public float getClearPrice() {
            return ClearPrice;
        }

        public float getfHSL() {
            return fHSL;
        }

        public float getfAverage() {
            return fAverage;
        }

        public int getlBelongHY() {
            return lBelongHY;
        }

        @Override
        public String toString() {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("Name", getName().replaceAll("\\u0000", ""));
                jsonObject.put("XSFlag", getXSFlag());
                jsonObject.put("IsABZS", getIsABZS());
                jsonObject.put("unused", getUnused());
                jsonObject.put("fPHVolume", getfPHVolume());
                jsonObject.put("DSVolUnit", getDSVolUnit());
                jsonObject.put("HqDate", getHqDate());
                jsonObject.put("HqTime", getHqTime());
                jsonObject.put("Close", getClose());
                jsonObject.put("Open", getOpen());
                jsonObject.put("Max", getMax());
                jsonObject.put("Min", getMin());
                jsonObject.put("Now", getNow());
                jsonObject.put("Lead", getLead());
                jsonObject.put("Volume", getVolume());
                jsonObject.put("Amount", getAmount());
                jsonObject.put("PreVolInStock", getPreVolInStock());
                jsonObject.put("VolInStock", getVolInStock());
                jsonObject.put("ClearPrice", getClearPrice());
                jsonObject.put("fHSL", getfHSL());
                jsonObject.put("fAverage", getfAverage());
                jsonObject.put("lBelongHY", getlBelongHY());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject.toString();
        }
    }
}
