/*
 * Keeps a text log named hsvideo.txt in the external storage root. write(content) creates the file
 * when missing, runs the age-and-size cleanup, then appends a timestamped line ending in CRLF.
 * read returns the whole file with every line followed by an HTML break tag. write(tag, content)
 * goes only to logcat and never touches the file.
 */
package com.wellebex.hsrecorder.util;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class LogUtil {

    public static String getFilePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath()+"/hsvideo.txt";
    }
    public static void delete(){
        String path=getFilePath();
        File f = new File(path);
        if (f.exists()){
            f.delete();
        }
    }
        /**
         * Deletes only when both hold: last change more than 432,000,000 ms ago and length above
         * 26,214,400 bytes. A missing file reports 0 for length, so it is left alone.
         */
        public static void deleteOverDays() {
            String path=getFilePath();
            File f = new File(path);
            long t=f.lastModified();
            long now=System.currentTimeMillis();
            //大于5天,大于25M 自动清空
            if (now-t>(5*24*60*60*1000)&&(f.length()>25*1024*1024)){
                delete();
            }
    }


    /**
     * Logcat only, at info level; the file is not written.
     */
    public static void write(String tag,String content) {
        Log.i(tag,content);
    }

    public static void write(String content){
        File f = new File(getFilePath());
        if (!f.exists()){
            try {
                f.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // If the cleanup deletes the file, the FileWriter below creates it again.
        deleteOverDays();

        FileWriter writer = null;
        try {
            // The true flag opens in append mode, so earlier lines are kept.
            writer = new FileWriter(getFilePath(),true);
            writer.write(Now()+" "+content);
            writer.write("\r\n");
            writer.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            if (writer!=null){
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Formats the current time in the default time zone as year-month-day hour:minute:second.
     */
    public static String Now() {
        Calendar cal = Calendar.getInstance();
         SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
         String   time=sdf.format(cal.getTime());
         return time;
    }

    /**
     * A missing file gives an empty string; on a read error the exception is printed and the text
     * read so far is returned.
     */
    public static  String read(){
        String result="";
        File f = new File(getFilePath());
        try {
            InputStream is=new FileInputStream(f);
            InputStreamReader isReader=new InputStreamReader(is);
            BufferedReader bufferedReader=new BufferedReader(isReader);
            String line;
            while ((line=bufferedReader.readLine())!=null){
                result+=line+"</br>";
            }
            is.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }
}
