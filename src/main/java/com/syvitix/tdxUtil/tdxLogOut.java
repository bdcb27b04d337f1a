/*
 * Wraps android.util.Log so that every output method does nothing until SetLogFlag(true) is
 * called; the flag is one static shared by all callers. The empty LogE overloads never log,
 * whatever the flag.
 */
package com.syvitix.tdxUtil;

import android.util.Log;

/**
 * log输出控制类
 */

public class tdxLogOut {

    private static boolean mbOpenLogFlag = false;

    public static void SetLogFlag(boolean flag)
    {
        mbOpenLogFlag = flag;
    }

    public static boolean GetLogFlag()
    {
        return  mbOpenLogFlag;
    }
    public static void e(String tag, String msg)
    {
        if(!mbOpenLogFlag)
        {
            //关闭状态 不输出error级别log
            return;
        }

        Log.e(tag,msg);
    }

    public static void e(String msg)
    {
        if(!mbOpenLogFlag)
        {
            //关闭状态 不输出error级别log
            return;
        }

        // Delegates with the fixed tag tdxDefault to the two-argument e, which checks the flag
        // again.
        e("tdxDefault",msg);
    }

    public static void testRunTime(String msg)
    {
        // Appends the current milliseconds so successive calls can be compared to time a code
        // section.
        e("testRunTime:"+msg+" CurMillis:"+System.currentTimeMillis());
    }

    public static void testRunTimeEx(String msg)
    {
        String strFuncName = " ";
        // Frame 3 is taken as this method's caller; its class name is cut after the last dot, so
        // a.b.Foo becomes Foo, followed by method name and line.
        if(3<Thread.currentThread().getStackTrace().length)
        {
            String className = Thread.currentThread().getStackTrace()[3].getClassName();
            if(className.contains("."))
            {
                int it = className.lastIndexOf(".")+1;
                if(it<className.length())
                {
                    className = className.substring(className.lastIndexOf(".")+1);
                }
            }
            strFuncName = className +"."+Thread.currentThread().getStackTrace()[3].getMethodName()+"():" + Thread.currentThread().getStackTrace()[3].getLineNumber() + " ";
        }
        testRunTime(strFuncName + "=="+"message:"+msg);
    }

    public static int e(String tag, String msg, Throwable tr)
    {
        if(!mbOpenLogFlag)
        {
            // Disabled calls return 0 instead of the value from Log.
            return  0;
        }

        return Log.e(tag,msg,tr);
    }

    public static int d(String tag, String msg)
    {
        if(!mbOpenLogFlag)
        {
            return  0;
        }

        return Log.d(tag,msg);
    }

    public static int d(String tag, String msg, Throwable tr)
    {
        if(!mbOpenLogFlag)
        {
            return 0;
        }

        return Log.d(tag,msg,tr);
    }

    public static int i(String tag, String msg)
    {
        if(!mbOpenLogFlag)
        {
            return  0;
        }

        return Log.i(tag,msg);
    }

    //输出全部内容
    public static void LogAllE(String tag, String msg)
    {
        if (!mbOpenLogFlag)
        {
            return;
        }

        if((msg == null) || (tag == null))
        {
            return;
        }

        try
        {
            // Long messages are split into pieces of 3072 minus the tag length, each tagged with
            // its index: with tag "tdx" and 7000 characters, pieces of 3069, 3069 and 862 go out
            // as tdx[0], tdx[1] and tdx[2].
            int MAX_LENGTH = 3072;
            MAX_LENGTH =  MAX_LENGTH - tag.length();

            int maxCount = 0;

            while (msg.length() > MAX_LENGTH)
            {
                Log.e(tag + "[" + maxCount + "]", msg.substring(0, MAX_LENGTH));

                msg = msg.substring(MAX_LENGTH);

                maxCount++;

                // Stops after tdx[10], so at most eleven pieces are written and any remainder is
                // dropped.
                if ((msg == null) || (10 < maxCount))
                {
                    return;
                }
            }
            Log.e(tag + "[" + maxCount + "]", msg);
        }catch(Exception ex){}
    }

    //不输出日志
    public static void LogE(String msg){}
    public static void LogE(String tag, String msg){}
}
