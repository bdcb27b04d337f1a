/*
 * Routes operations from one web component to all others registered under the same send type.
 * RegisterWeb keeps listeners as weak references per type, so a listener can be collected without
 * unregistering. It also records the listener's callback tag under the key toString() + "_" +
 * type. SendWebOper first prunes cleared references, then calls onSendOper on each live listener
 * from the last registered to the first. Type-1 listeners get the Base64 form of the param and all
 * others the raw text.
 */
package com.syvitix.AndroidCore;

import android.content.Context;
import android.util.Base64;

import com.syvitix.Control.IRegWebInterface;
import com.syvitix.Control.ITdxRegWebManagerInterface;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class tdxRegWebManager implements ITdxRegWebManagerInterface
{
	private Context mContext;
	private ITdxAppCoreInterface mAppCoreInterface;
	/**
	 * Maps each send type to a list of weak listeners; a listener appears at most once per type,
	 * judged by equals.
	 */
	private HashMap<String,ArrayList<WeakReference<IRegWebInterface>>> mWebCtrollerMap;
	private HashMap<String,String> mCallBackMap;
	
	public tdxRegWebManager( Context context, ITdxAppCoreInterface appCoreInterface )
	{
		mContext = context;
		mAppCoreInterface = appCoreInterface;
		mWebCtrollerMap = new HashMap<>();
		mCallBackMap = new HashMap<>();
	}
	@Override
	public boolean RegisterWeb( IRegWebInterface regWeb, String szSendType, String szTag )
	{
        // Type-1 listeners need a non-empty tag, while other types may register with a null or
        // empty one.
        if( regWeb == null || szSendType == null || szSendType.isEmpty() )
            return false;
        // 注册本地异步
        if( regWeb.GetRegWebType() == 1 )
        {
            if( szTag == null || szTag.isEmpty() )
                return false;
        }

	    ArrayList<WeakReference<IRegWebInterface>> refArr = mWebCtrollerMap.get( szSendType );
	    if( refArr == null )
        {
            refArr = new ArrayList<>();
            mWebCtrollerMap.put( szSendType, refArr );
        }

        // Registering a listener that is already present still returns true and keeps its first
        // tag.
        if( !HasContainWebCtroller( refArr, regWeb ) )
        {
            refArr.add( new WeakReference<IRegWebInterface>( regWeb ) );
            // 保存
            mCallBackMap.put( regWeb.toString()+"_"+szSendType , szTag );
        }
		return true;
	}
	@Override
	public boolean UnRegisterWeb( IRegWebInterface regWeb, String szSendType )
	{
		if( regWeb == null || szSendType == null || szSendType.isEmpty() )
			return false;
		ArrayList<WeakReference<IRegWebInterface>> refArr = mWebCtrollerMap.get( szSendType );
		if( refArr == null )
			return false;
		if( !HasContainWebCtroller( refArr, regWeb ) )
		{
			return false;
		}
		// Only the first live match is removed, and the break stops the index loop right after the
		// list shrinks.
		int nLen = refArr.size();
		for( int ni = 0; ni < nLen; ni++ )
		{
			WeakReference<IRegWebInterface> refs = refArr.get( ni );
			if( refs.get() != null && refs.get().equals( regWeb ) )
			{
				refArr.remove( refs );
				break;
			}
		}
		return true;
	}
	
	private boolean HasContainWebCtroller( ArrayList<WeakReference<IRegWebInterface>> refArr, IRegWebInterface regWeb )
	{
		int nLen = refArr.size();
		for( int ni = 0; ni < nLen; ni++ )
		{
			WeakReference<IRegWebInterface> refs = refArr.get( ni );
			if( refs.get() != null && refs.get().equals( regWeb ) ) // 相同的相等
			{
				return true;
			}
		}
		return false;
	}
	
	@Override
	public boolean SendWebOper( IRegWebInterface sendWeb, String szSendType, String param )
	{
		if( szSendType == null || szSendType.isEmpty() )
			return false;
		ArrayList<WeakReference<IRegWebInterface>> refArr = mWebCtrollerMap.get( szSendType );
		if( refArr != null )
		{
			// A first pass finds whether any reference is still live and whether any was cleared.
			boolean bNeedDelete = false;
			boolean bHasValid = false;
			int nLen = refArr.size();
			for( int ni = 0; ni < nLen; ni++ )
			{
				WeakReference<IRegWebInterface> refs = refArr.get( ni );
				if( refs != null && refs.get() != null )
				{
					bHasValid = true;
				}
				else
				{
					bNeedDelete = true;
				}
			}
			if( bNeedDelete )
				DeleteValidRef( refArr );
			// 是否需要发送广播
			if( bHasValid )
			{
				// Base64编码
				String szEncodeParam = "";
				if( param != null )
                {
                    // Flag 0 is Base64.DEFAULT, which wraps lines and ends with a newline, so
                    // "abc" becomes "YWJj\n". A null param sends an empty string to type-1
                    // listeners and null to the others.
                    szEncodeParam = Base64.encodeToString( param.getBytes(), 0 );
                }
				String szRawParam = param;
				int nLenSend = refArr.size();
				if( nLenSend <= 0 )
					return true;
				// The result is true whenever the type is non-empty, even if no listener is
				// registered or none is live.
				for( int ni = nLenSend - 1; ni >= 0; ni-- )
				{
					WeakReference<IRegWebInterface> refs = refArr.get( ni );
					if( refs == null || refs.get() == null )
						continue;
					// Uses the same key format as RegisterWeb to find this listener's tag.
					String szCallBack = mCallBackMap.get( refs.get().toString() + "_"+szSendType );
					if( refs.get().GetRegWebType() == 1 )
						refs.get().onSendOper( szCallBack, szSendType, szEncodeParam );
					else
						refs.get().onSendOper( szCallBack, szSendType, szRawParam );
				}
			}
			
		}
		return true;
	}
	
	private void DeleteValidRef( ArrayList<WeakReference<IRegWebInterface>> refArr )
	{
		Iterator<WeakReference<IRegWebInterface>> iteratorArr = refArr.iterator();
		while ( iteratorArr.hasNext() )
		{
			WeakReference<IRegWebInterface> ref = iteratorArr.next();
			// 删除已失效的引用
			if( ref == null || ref.get() == null )
				iteratorArr.remove();
		}
	}
}
