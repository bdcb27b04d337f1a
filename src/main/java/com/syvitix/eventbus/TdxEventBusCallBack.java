/*
 * Wraps a native event-bus callback handle (JEventBusCallback) and hands each message it reports
 * to a Java EventListener. Instances come either unmanaged from createNew, which the caller must
 * release, or managed, cached in a static map keyed by the owner's hashCode. A view, activity or
 * fragment owner releases its callbacks and drops them from the maps when its lifecycle ends
 * (LS_EXIT or ON_DESTROY). The constructor registers the wrapper with the native object, passing a
 * managed flag of 1 or 0.
 */
package com.syvitix.eventbus;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.syvitix.AndroidCore.ITdxUIViewBase;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.UIViewBaseLifeState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TdxEventBusCallBack {

	/**
	 * Receives each message passed through onEventBusCallBack, along with the callback instance
	 * that got it.
	 */
	public interface EventListener{
		void onEventCallBack(TdxEventBusCallBack callBack,TdxBusEventMsg msg);
	}
	/**
	 * While this is null, incoming messages are dropped.
	 */
	private EventListener eventListener;

	//用于保存缓存的回调对象
	private static HashMap<String,TdxEventBusCallBack> mStaticCallBackMap = new HashMap<String, TdxEventBusCallBack>();
	//用于保存回调对象同View之间的绑定关系
	private static HashMap<String,List<String>> mStaticViewCallBackMap = new HashMap<String, List<String>>();
	//类对象
	private JEventBusCallback jEventBusCallback = new JEventBusCallback();
	//生命监听，托管给View,比如Activity或其它Fragment销毁时,对象也销毁,减少潜在内存泄露
	public static class ActivityObserver implements LifecycleObserver {

		/**
		 * Key into mStaticCallBackMap, such as "Activity:12345" or "Fragment:12345".
		 */
		private String mHasCode;

		public ActivityObserver(String code){
			mHasCode = code;
		}
		@OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
		public void onDestroy() {
			// Releases the native callback and removes the cache entry, so a later call for an
			// owner with the same hashCode builds a fresh instance.
			TdxEventBusCallBack eventBusCallBack = mStaticCallBackMap.get(mHasCode);
			if (eventBusCallBack!=null){
				eventBusCallBack.releseCallBack();
			}
			mStaticCallBackMap.remove(mHasCode);
		}
	}
	//创建新的对象,须要主动释放
	public static TdxEventBusCallBack createNew(){
		return new TdxEventBusCallBack(false);
	}
	//依据指定的UIView创建对象,生命周期托管给UIView
	public static TdxEventBusCallBack manageByView(UIViewBase uiViewBase,String category,boolean bNeed){
		// View hashCode 777 with category "quote" gives the key "777_quote"; the per-view list
		// records categories so all of them can be released together on exit.
		String viewCode = uiViewBase.hashCode()+"";
		String midCode = viewCode+"_"+category;
		// The category list is stored for the view even when this call goes on to return null.
		List<String> lstViewCallback = mStaticViewCallBackMap.get(uiViewBase.hashCode()+"");
		if (lstViewCallback==null){
			lstViewCallback = new ArrayList<String>();
			mStaticViewCallBackMap.put(viewCode,lstViewCallback);
		}
		// An existing callback for the same view and category is returned whatever bNeed is.
		if (mStaticCallBackMap.containsKey(midCode)){
			return mStaticCallBackMap.get(midCode);
		}
		if (bNeed){
			TdxEventBusCallBack eventBusCallBack = new TdxEventBusCallBack(true);
			mStaticCallBackMap.put(midCode,eventBusCallBack);
			lstViewCallback.add(category);
			// One lifecycle callback is registered per new category; on LS_EXIT it releases every
			// category of the view and removes both map entries.
			uiViewBase.registerUIViewBaseLifecycleCallback(new ITdxUIViewBase.UIViewBaseLifecycleCallback() {
				@Override
				public void onLifecycleCallback(UIViewBase view, UIViewBaseLifeState lifeState) {
					if (lifeState==UIViewBaseLifeState.LS_EXIT){
						String viewCode = view.hashCode()+"";
						List<String> categoryList = mStaticViewCallBackMap.get(viewCode);
						// When a view has several categories, the first exit callback removes the
						// list, so the later ones find null and stop here.
						if (categoryList==null){
							return;
						}
						for (String category:categoryList){
							String midCode = viewCode+"_"+category;
							TdxEventBusCallBack eventBusCallBack = mStaticCallBackMap.get(midCode);
							if (eventBusCallBack!=null){
								eventBusCallBack.releseCallBack();
							}
							mStaticCallBackMap.remove(midCode);
						}
						mStaticViewCallBackMap.remove(viewCode);
					}

				}
			});
			return eventBusCallBack;
		}
		else{
			return null;
		}
	}
	//为指定的Activity创建
	public static TdxEventBusCallBack manageByActivity(AppCompatActivity appCompatActivity){
		// The "Activity:" prefix keeps these keys apart from fragment keys and from the
		// "hash_category" view keys.
		String key = "Activity:"+appCompatActivity.hashCode();
		TdxEventBusCallBack eventBusCallBack = mStaticCallBackMap.get(key);
		if (eventBusCallBack==null){
			eventBusCallBack = new TdxEventBusCallBack(true);
			mStaticCallBackMap.put(key,eventBusCallBack);
			ActivityObserver observer = new ActivityObserver(key);
			appCompatActivity.getLifecycle().addObserver(observer);
		}
		return eventBusCallBack;
	}
	//为指定的fragment创建
	public static TdxEventBusCallBack manageByFragment(Fragment fragment){
		String key = "Fragment:"+fragment.hashCode();
		TdxEventBusCallBack eventBusCallBack = mStaticCallBackMap.get(key);
		if (eventBusCallBack ==null ){
			eventBusCallBack = new TdxEventBusCallBack(true);
			mStaticCallBackMap.put(key,eventBusCallBack);
			ActivityObserver observer = new ActivityObserver(key);
			fragment.getLifecycle().addObserver(observer);
		}
		return eventBusCallBack;
	}
	//构造函数
	private TdxEventBusCallBack(boolean managed){
		// Passes this wrapper and the managed flag (1 or 0) to the native initialisation.
		jEventBusCallback.initCallBack(0,managed?1:0,this);
	}
	//释放回调对象
	public synchronized void releseCallBack(){
		jEventBusCallback.releseCallBack(0);
	}
	
	/**
	 * Raw native pointer of the wrapped JEventBusCallback.
	 */
	public long getPtr(){
		return JEventBusCallback.getCPtr(jEventBusCallback);
	}
	public synchronized void delete() {
		jEventBusCallback.delete();
	}

	@Override
	protected void finalize() throws Throwable {
		delete();
		super.finalize();
	}
	//消息回调
	private void onEventBusCallBack(long ptrMsgData,int type){
		if (eventListener!=null){
			eventListener.onEventCallBack(this,new TdxBusEventMsg(ptrMsgData));
		}
	}
	/**
	 * Returns this for chaining, for example createNew().setEventListener(listener).
	 */
	public TdxEventBusCallBack setEventListener(EventListener eventListener) {
		this.eventListener = eventListener;
		return this;
	}
}
