/*
 * Sends activity messages, root-view notifications and view-creation requests to a list of
 * registered listeners, stopping at the first listener that handles each one. tdxMsgHandleObserver
 * keeps the listeners in insertion order, so earlier ones take priority. Each listener reports a
 * flag through getMsgPFlag, and NotifyActivityMsgHandle uses that flag to send a message either to
 * main-view listeners or to the others.
 */
package com.syvitix.AndroidCore;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

public class tdxOnMsgProcessImp
{
    /**
     * Values returned by getMsgPFlag. NotifyActivityMsgHandle never filters out a listener that
     * reports any other value.
     */
    public static final int FLAG_MAIN = 0x1001;
    public static final int FLAG_SUBMAIN = 0x1002;

    public interface OnTdxMsgHandleListener{
        public abstract int onActivityMsgHandle(final Message msg);
        public abstract int OnRootViewNotify(int nFlag, final tdxParam itemParam2, long pParam);
        public abstract UIViewBase onPreCreateView(final Context context, int nStyle, final Bundle bundle);
        public int getMsgPFlag();
    }

    public static class tdxMsgHandleObserver{
        List<OnTdxMsgHandleListener> mList = new ArrayList<OnTdxMsgHandleListener>();

        /**
         * The first registered instance of a class wins. A later instance of the same concrete
         * class is dropped silently until the first one is removed.
         */
        public void AddOnTdxMsgHandleListener(final OnTdxMsgHandleListener listener)
        {
            if( !mList.contains(listener) )
            {
                // 同一类型的监听只保留一个
                for ( int i=0; i<mList.size(); i++ )
                {
                    if( mList.get(i).getClass() == listener.getClass() )
                        return;
                }
                mList.add(listener);
            }
        }

        /**
         * Removal frees the class slot, so another instance of the same class can then be added.
         */
        public void RemoveOnScrollChangedListener(final OnTdxMsgHandleListener listener)
        {
            mList.remove(listener);
            return;
        }

        /**
         * 通知消息回调
         * @return true 已处理  false 还未处理
         * */
        public boolean NotifyActivityMsgHandle(final Message msg)
        {
            if( null==mList || mList.size() == 0 )
                return false;

            // bMainViewCall picks the audience: true skips FLAG_SUBMAIN listeners and false skips
            // FLAG_MAIN ones. It can only become false when there is more than one listener and
            // arg2 is not 4.
            boolean bMainViewCall = true;
            int nSenType = msg.arg2;
            if (mList.size() > 1 && nSenType != 4)
            {
                Activity mainaVtivity = tdxAppFuncs.getInstance().getMainActivity();
                // A main activity that is not a tdxBaseActivity sends the message away from
                // main-view listeners. When there is no main activity, the bundle decides instead.
                if (mainaVtivity != null &&
                        !(mainaVtivity instanceof tdxBaseActivity)/*主Activity不是tdxBaseActivity*/) {
                    bMainViewCall = false;
                } else {
                    Bundle bundleMain = msg.getData();
                    int nFlutterAcivity = 0;
                    if (bundleMain != null) {
                        nFlutterAcivity = bundleMain.getInt("__tdxOtherAcivity__", 0);
                    }
                    // Example: a bundle with no __tdxOtherAcivity__ value but tdxItemInfo
                    // "FlutterSearch" sets the marker to 1, so FLAG_MAIN listeners are skipped.
                    if (nFlutterAcivity == 0 && bundleMain != null){
                        String itemInfo = bundleMain.getString("tdxItemInfo", "");
                        if (itemInfo.equals("FlutterSearch")){
                            nFlutterAcivity = 1;
                        }
                    }

                    if (nFlutterAcivity != 0) {
                        bMainViewCall = false;
                    }

                }
            }

            for ( int i=0; i<mList.size(); i++ )
            {
                OnTdxMsgHandleListener itemTmp = mList.get(i);
                if( itemTmp==null || (bMainViewCall==true && itemTmp.getMsgPFlag() == FLAG_SUBMAIN)
                        || (bMainViewCall==false && itemTmp.getMsgPFlag() == FLAG_MAIN)
                        )
                    continue;

                // A positive return marks the message as handled and stops the loop; zero or a
                // negative value passes it on.
                if( itemTmp.onActivityMsgHandle(msg)>0 )
                    return true;
            }
            return false;
        }

        /**
         * 通知消息回调
         * @return true 已处理  false 还未处理
         * */
        public boolean NotifyRootViewNotify(int nFlag, final tdxParam itemParam2, long pParam)
        {
            // No flag filtering here: each non-null listener is asked in order until one returns a
            // positive value.
            if( null==mList || mList.size() == 0 )
                return false;

            for ( int i=0; i<mList.size(); i++ )
            {
                if( mList.get(i)!=null )
                {
                    if( mList.get(i).OnRootViewNotify(nFlag,itemParam2,pParam)>0 )
                        return true;
                }
            }
            return false;
        }

        /**
         * 界面UI回调，优先返回不为空的View
         * @return 需要创建的View
         * */
        public UIViewBase NotifyOnPreCreateView(final Context context, int nStyle, final Bundle bundle)
        {
            // Returns the first non-null view in list order, or null when no listener supplies
            // one.
            if( null==mList || mList.size() == 0 )
                return null;

            for ( int i=0; i<mList.size(); i++ )
            {
                if( mList.get(i)!=null )
                {
                    UIViewBase viewBase = mList.get(i).onPreCreateView(context,nStyle,bundle);
                    if( null!=viewBase)
                        return viewBase;
                }
            }
            return null;
        }
    }
}
