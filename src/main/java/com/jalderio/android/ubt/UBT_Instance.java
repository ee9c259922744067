/*
 * Process-wide singleton of the observable. From the process name given at creation, it decides
 * whether observers are called in this process or calls are broadcast to the main process.
 * createInstance also sets up UserBehaviorUtil's cutoff.
 */
package com.jalderio.android.ubt;

import android.content.Context;
import android.util.Log;

import com.jalderio.android.utils.jaldeRioUtils;

import java.util.ArrayList;

/*
  UBT_Instance is a singleton class.
  Call createInstance() once to create and initialize it, then use getInstance().
*/
public class UBT_Instance extends UBT_Observable
{
    private static final String TAG = jaldeRioUtils.getLogTag(UBT_Instance.class.getSimpleName());
    private static final boolean debugEnabled = UbtLogger.debugLogEnabled;


    public static final String MAIN_PROCESS = "com.jalderio.livehouse";

    private boolean trackedProcess;

    private static UBT_Instance instance = null;

    /**
     * Only the first call builds the instance; later calls are ignored, even with other observers
     * or process names, and getInstance returns null until the first call.
     */
    public static void createInstance(Context context, String process, ArrayList<UBT_Observer> observers) {
		if (null == instance) {
			instance = new UBT_Instance(context, process, observers);

            UserBehaviorUtil.init();
		}
	}

    public static UBT_Instance getInstance() {
        return instance;
    }

    private UBT_Instance(Context context, String process, ArrayList<UBT_Observer> observers) {
        super(context);
        initialize(context, process, observers);
    }

    private void initialize(Context context, final String process, ArrayList<UBT_Observer> observers) {
        // process and observers must be non-null; observers are registered in list order, which is
        // also the order in which they are called.
        trackedProcess = process.equals(MAIN_PROCESS);
        if (debugEnabled) Log.v(TAG, "ubt mIsTrackedProcess:" + trackedProcess);

        for (UBT_Observer observer : observers) {
            registerObserver(observer);
        }
    }

    public boolean isTrackedProcess() {
        return trackedProcess;
    }
}
