/*
 * Carries tracking calls from untracked processes to the app's main process as broadcasts.
 * broadcastEventToMainProcess turns an EventType and an optional UBT_Event into an intent with one
 * boolean flag. onReceive reads that flag back and replays the call on UBT_Instance with session
 * type 0, so UBT_Instance must already be created in the receiving process.
 */
package com.jalderio.android.ubt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.jalderio.android.utils.jaldeRioUtils;

public class UBTEventBroadcastReciever extends BroadcastReceiver {

    private static final String TAG = jaldeRioUtils.getLogTag(UBTEventBroadcastReciever.class.getSimpleName());
    /**
     * Copied once when the class loads, so UbtLogger.enableDebugLog must run before this class
     * loads for it to take effect here.
     */
    private static final boolean debugEnabled = UbtLogger.debugLogEnabled;

	public static final String ACTION_UBT_EVENT = "com.jalderio.livehouse.ubt.EVENT_BROADCAST";
	public static final String UBT_EVENT_OBJ = "UBT_EVENT_OBJ";
	public static final String UBT_EVENT_BEGIN = "UBT_EVENT_BEGIN";
	public static final String UBT_EVENT_END = "UBT_EVENT_END";
    public static final String UBT_SESSION_BEGIN = "UBT_SESSION_BEGIN";
    public static final String UBT_SESSION_END = "UBT_SESSION_END";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ACTION_UBT_EVENT.equals(intent.getAction())) {
            return;
        }
        if (debugEnabled) Log.v(TAG, "onReceive(), Extra :" + (null != intent.getExtras()? intent.getExtras():"empty"));
        UBT_Event event = intent.getParcelableExtra(UBT_EVENT_OBJ);
        // Flags are checked in this order and the first true one wins; begin and end event flags
        // that arrive without a parcelled event are ignored.
        if (intent.getBooleanExtra(UBT_EVENT_BEGIN, false)) {
	        if (null != event) {
	        	UBT_Instance.getInstance().eventBegin(event, 0);
	        }
        } else if (intent.getBooleanExtra(UBT_EVENT_END, false)) {
	        if (null != event) {
	        	UBT_Instance.getInstance().eventEnd(event, 0);
	        }
        } else if (intent.getBooleanExtra(UBT_SESSION_BEGIN, false)) {
            UBT_Instance.getInstance().sessionBegin(context, 0);
        } else if (intent.getBooleanExtra(UBT_SESSION_END, false)) {
            UBT_Instance.getInstance().sessionEnd(context, 0);
        }
    }

    public enum EventType {
        StartSession, EndSession, BeginEvent, EndEvent
    }

    public static void broadcastEventToMainProcess(Context context, EventType event, UBT_Event ubtEvent) {
        if (context == null) return;
        Intent intent = new Intent(UBTEventBroadcastReciever.ACTION_UBT_EVENT);
        String eventExtraKey;
        // Each type maps to the boolean extra that onReceive tests; the session type argument is
        // not sent, so the receiver always uses 0.
        switch (event) {
            case StartSession:
                eventExtraKey = UBT_SESSION_BEGIN;
                break;
            case EndSession:
                eventExtraKey = UBT_SESSION_END;
                break;
            case BeginEvent:
                eventExtraKey = UBT_EVENT_BEGIN;
                break;
            case EndEvent:
                eventExtraKey = UBT_EVENT_END;
                break;
            default:
                Log.wtf(TAG, "unknonw ubt event type:" + event);
                return;
        }
        // Session broadcasts pass a null event, so the extra is left out for them.
        if (ubtEvent != null) {
            intent.putExtra(UBT_EVENT_OBJ, ubtEvent);
        }
        intent.putExtra(eventExtraKey, true);
        // Limited to this app's package, so only its own receiver gets the tracking data.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
