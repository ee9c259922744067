/*
 * Fans tracking calls out to registered UBT_Observer objects in registration order. For session
 * and event calls, it first asks the UBT_Instance singleton whether this is the tracked process;
 * if it is not, the call is broadcast to the main process instead, so UBT_Instance.createInstance
 * must have run before any of these calls. userInfo, preProc and postProc always go to local
 * observers.
 */
package com.jalderio.android.ubt;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.Vector;

/*
 UBT_Observable manages observers with same interface.
*/
public class UBT_Observable {

	public Vector<UBT_Observer> mObservers;
	/**
	 * Weak, so holding the observable does not keep the context alive; once the context has been
	 * collected, event calls are dropped silently.
	 */
	protected WeakReference<Context> contextRef = null;

	public UBT_Observable(){
		super();

		mObservers=new Vector<UBT_Observer>();
	}
	
	public UBT_Observable(Context context){
		this();
		if (null != context) {
			contextRef = new WeakReference<Context>(context);
		}
	}

	@Override
		protected void finalize() throws Throwable
	{
		super.finalize();

		if(mObservers!=null)
		{
			mObservers.clear();
			mObservers=null;
		}
	}

	public void registerObserver(UBT_Observer p_Observer)
	{
		// Duplicates are allowed, so an observer added twice is called twice.
		mObservers.add(p_Observer);
	}

	public void removeObserver(UBT_Observer p_Observer)
	{
		mObservers.remove(p_Observer);
	}

	public void preProc() {
		Context context = contextRef.get();
		for (int i=0;i<mObservers.size();i++)
		{
			mObservers.get(i).preProc(context);
		}
	}
	
	public void postProc() {
		for (int i=0;i<mObservers.size();i++)
		{
			mObservers.get(i).postProc();
		}
	}

	/**
	 * Session calls use the context passed in, not the stored one; in an untracked process, a null
	 * context drops the call.
	 */
	public void sessionBegin(Context context, int iSessionType) {
        if (UBT_Instance.getInstance().isTrackedProcess()) {
            for (int i = 0; i < mObservers.size(); i++) {
                mObservers.get(i).sessionBegin(context, iSessionType);
            }
        } else if (context != null) {
            UBTEventBroadcastReciever.broadcastEventToMainProcess(context,
                    UBTEventBroadcastReciever.EventType.StartSession, null);
        }
	}
	
	public void sessionEnd(Context context, int iSessionType) {
        if (UBT_Instance.getInstance().isTrackedProcess()) {
            for (int i = 0; i < mObservers.size(); i++) {
                    mObservers.get(i).sessionEnd(context, iSessionType);
            }
        } else if (context != null) {
            UBTEventBroadcastReciever.broadcastEventToMainProcess(context,
                    UBTEventBroadcastReciever.EventType.EndSession, null);
        }
	}
	
	public void eventBegin(UBT_Event objEvent, int iSessionType) {
        if (UBT_Instance.getInstance().isTrackedProcess()) {
            for (int i = 0; i < mObservers.size(); i++) {
                mObservers.get(i).eventBegin(objEvent, iSessionType);
            }
        } else {
            // Event calls have no context argument, so the broadcast uses the weakly held context
            // from construction.
            Context context = contextRef.get();
            if (null != context) {
                UBTEventBroadcastReciever.broadcastEventToMainProcess
                (context, UBTEventBroadcastReciever.EventType.BeginEvent, objEvent);
            }
        }
	}
	
	public void eventEnd(UBT_Event objEvent, int iSessionType) {
        if (UBT_Instance.getInstance().isTrackedProcess()) {
            for (int i = 0; i < mObservers.size(); i++) {
                mObservers.get(i).eventEnd(objEvent, iSessionType);
            }
        } else {
            Context context = contextRef.get();
            if (null != context) {
                UBTEventBroadcastReciever.broadcastEventToMainProcess
                (context, UBTEventBroadcastReciever.EventType.EndEvent, objEvent);
            }
        }
    }

    /**
     * There is no tracked-process check here, so user info reaches only this process's observers.
     */
    public void userInfo(UBT_UserInfo ubt_userinfo) {
		for (int i=0;i<mObservers.size();i++)
		{
			mObservers.get(i).userInfo(ubt_userinfo);
		}
	}
}
