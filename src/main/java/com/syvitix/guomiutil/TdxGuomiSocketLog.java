/*
 * Appends timestamped lines describing socket traffic to guomisocketlog.txt in a directory the
 * caller gives, with payloads shown as lowercase hex. A process-wide instance from getInstance
 * holds a single FileOutputStream. Logging only happens after __setOpenSocketLogFlag has been
 * called and then initLogFile has opened the file, because every log method returns at once while
 * the stream is null. Write errors are printed and otherwise ignored.
 */
package com.syvitix.guomiutil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TdxGuomiSocketLog {
    FileOutputStream out=null;

    /**
     * A static switch read only by initLogFile, and never cleared here. Setting it after
     * initLogFile has already returned does not open the file until initLogFile runs again.
     */
    private static boolean OpenFlag=false;
    private static TdxGuomiSocketLog singleInstance=null;

    public static TdxGuomiSocketLog getInstance(){
        if(singleInstance==null){
            singleInstance= new TdxGuomiSocketLog();
        }
        return singleInstance;
    }

    public static void __setOpenSocketLogFlag(){
        OpenFlag=true;
    }


    /**
     * Opens the file in append mode, so lines from earlier runs are kept; later calls do nothing
     * while the stream is open. If opening fails, the stream stays null and all logging stays off.
     */
    public void  initLogFile(String logPath){
        if(!OpenFlag){
            return;
        }

        if(out==null)
        {
            String filepath=String.format("%s/guomisocketlog.txt",logPath);
            File file=new File(filepath);
            try {
                out=new FileOutputStream(file,true);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

        }

    }
    /**
     * orgflag picks the label: false writes "Raw" and true writes "Gmssl". Each line holds the
     * time, direction, label, byte count and hex, and ends in CRLF; e.g. the bytes {0x0A, 0xFF}
     * give "... Rec Raw 2 0aff".
     */
    public void logInFileRec(byte[] rec,boolean orgflag){
        if(out==null||rec==null)
            return;
        int len=rec.length;
        String hexstr=hexEncode(rec);
        SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");

        String buffstr;
        if(!orgflag){
            buffstr=String.format("%s Rec Raw %d %s\r\n",simpleDateFormat.format(new Date()) , len,hexstr);
        }else{
            buffstr=String.format("%s Rec Gmssl %d %s\r\n",simpleDateFormat.format(new Date()) , len,hexstr);
        }
        try {
            out.write(buffstr.getBytes());
        } catch (IOException e) {
            e.printStackTrace();
        }


    }


    public void logInFileRec(String str){
        if(out==null||str==null)
            return;
        SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");

        String buffstr;
        buffstr=String.format("%s %s\r\n",simpleDateFormat.format(new Date()) , str);

        try {
            out.write(buffstr.getBytes());
        } catch (IOException e) {
            e.printStackTrace();
        }


    }

    public void logInFileSend(byte[] send,boolean orgflag){
        if(out==null||send==null)
            return;
        int len=send.length;
        String hexstr=hexEncode(send);
        SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
        String buffstr;
        if(!orgflag){
            buffstr=String.format("%s Send Raw %d %s\r\n",simpleDateFormat.format(new Date()) , len,hexstr);
        }else{
            buffstr=String.format("%s Send Gmssl %d %s\r\n",simpleDateFormat.format(new Date()) , len,hexstr);
        }
        try {
            out.write(buffstr.getBytes());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes two hex digits per byte. Masking with 0xFF turns a negative byte such as -1 into 255,
     * so it prints as "ff", and values under 16 get a leading zero, so 0x05 gives "05". Returns
     * null for null input and an empty string for an empty array.
     */
    public String hexEncode(byte[] bytes)
    {
        String hexstr = null;
        if (bytes != null)
        {
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes)
            {
                int tint = b & 0xFF;
                String str = Integer.toHexString(tint);
                if (tint < 16)
                {
                    sb.append('0');
                }
                sb.append(str);
            }
            hexstr = sb.toString();
        }
        return hexstr;
    }

}
