/*
 * Small string helpers: an emptiness check, a colour with alpha, reading a stream into text, and
 * resolving a relative path against the directory of a URL path.
 */
package com.brivinix.util;

import android.graphics.Color;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class StringUtil {

    public static boolean isNullOrEmpty(String s) {
        if(s==null)
            return  true;
        else if("".equals(s))
            return true;

        return false;
    }

    public static int getColor(String color,float alpha) {
        int col = Color.parseColor(color);
        // alpha is scaled to 0–255 and truncated, so 0.5 gives 127; parseColor throws
        // IllegalArgumentException on an unknown colour string.
        return Color.argb((int) (255 * alpha), Color.red(col),
                Color.green(col), Color.blue(col));
    }



    /**
     * 根据流返回一个字符串信息
     */
    public static String streamToString(InputStream is) {

        // Uses the platform default charset. Every line gets a trailing newline, and on an
        // IOException the text read so far is returned.
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        String line = "";
        StringBuilder result = new StringBuilder();
        try {
            while ((line = reader.readLine()) != null) {
                result.append(line + "\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return result.toString();
    }

    public static String getRealUrl(String url,String root) {



        // With no slash there is no directory part, so root alone is returned, minus a leading
        // slash.
        if (url.contains("/") == false) {
            if(root.startsWith("/"))
                return root.substring(1);
            else
                return root;
        }


        if (url.contains("/")) {
            url = url.substring(0, url.lastIndexOf("/"));
        }

        // Each "../" in root removes one trailing directory segment. For url "a/b/c.html" and root
        // "../img.png": the directory is "a/b", ss is [a,b], t is ["","img.png"], one segment is
        // kept, giving "a/img.png".
        String[] t = root.split("\\.\\.\\/");
        String[] ss = url.split("\\/");

        String urlt = "";

        if (ss.length >= t.length - 1) {
            for (int i = 0; i < ss.length - t.length + 1; i++) {
                urlt += ss[i] + "/";
            }
        }

        urlt += t[t.length - 1];

        return  urlt;
    }
}
