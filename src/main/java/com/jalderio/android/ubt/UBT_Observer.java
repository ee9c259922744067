package com.jalderio.android.ubt;

import android.content.Context;

/* 
	Base class for UBT tracking modules.
*/
public abstract class UBT_Observer
{
		/*
			Called from UBT_Observable.preProc() so that the observer can load or update its state.
		*/
		public abstract void preProc(Context context);
		
		/*
			Called from UBT_Observable.postProc() so that the observer can clear and save its data.
		*/
		public abstract void postProc();
		
		/**
		 * Session and event calls arrive only in the tracked process. Forwarded ones run on the
		 * broadcast receiver's thread.
		 */
		public abstract void sessionBegin(Context context, int iSessionType);
		public abstract void sessionEnd(Context context, int iSessionType);
		public abstract void eventBegin(UBT_Event objEvent, int iSessionType);
		public abstract void eventEnd(UBT_Event objEvent, int iSessionType);
		public abstract void userInfo(UBT_UserInfo ubt_userinfo);
}
