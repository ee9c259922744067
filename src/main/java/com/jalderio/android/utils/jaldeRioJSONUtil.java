/*
 * Wraps org.json parsing and lookups so that malformed text, missing keys or wrong types give
 * null, a default or a sentinel instead of a checked JSONException. It also holds the key names
 * used in JSON payloads. Each getter first checks for a null object, then reads one key, and logs
 * failures only when the debug flag captured at class load is on. String reads can also decode
 * HTML and turn <br/> into newlines, and the array helpers check the upper index bound before
 * reading.
 */
package com.jalderio.android.utils;

import android.text.Html;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * provide utils about JSONObject
 */
public class jaldeRioJSONUtil {
	private static final String logTag = jaldeRioUtils.getLogTag(jaldeRioJSONUtil.class.getSimpleName());
	/**
	 * Copied from UtilsLogger once, when this class initializes, so enableDebugLog must run before
	 * this class is first used for these warnings to appear.
	 */
	private static boolean debugLogEnabled = UtilsLogger.debugLogEnabled;
	/**
	 * Key names shared by callers when reading or writing JSON; some constants share a value, such
	 * as STATUS and RTC_STATUS, so either one names the same key.
	 */
	public static final String VERSION = "version";
	public static final String DATA = "data";
	public static final String TIME_STAMP = "timeStamp";
	public static final String LINK = "link";
	public static final String START_TIME = "startTime";
	public static final String END_TIME = "endTime";
	public static final String TITLE = "title";
	public static final String ID = "id";
	public static final String TOTAL_COUNT = "totalCount";
	public static final String KEY = "key";
	public static final String CODE = "code";
	public static final String MESSAGE = "message";
	public static final String ACTION_TYPE = "actionType";
	public static final String ADD_HISTORY_ROW_ID = "insertRowId";
	public static final String CHAT_ID = "chatId";
	public static final String LABEL = "label";
	public static final String CREATED_DATE = "createdDate";
	public static final String MEMBER_COUNT = "memberCount";
	public static final String GUEST_COUNT = "guestCount";
	public static final String CATEGORY = "category";
	public static final String TYPE = "type";
	public static final String NAME = "name";
	public static final String STATUS = "status";
	public static final String TEXT = "text";
	public static final String CREATOR = "creator";
	public static final String CREATOR_LABEL = "creatorLabel";
	public static final String IS_ADMIN = "isAdmin";
	public static final String ROLE = "role";
	public static final String CHAT_WRITE_MODE = "chatWriteMode";
	public static final String INPUT_INTERVAL = "inputInterval";
	public static final String USER_ID = "userId";
	public static final String USERNAME = "username";
	public static final String EMAIL = "email";
	public static final String PASSWORD = "password";
	public static final String VERIFIED = "verified";
	public static final String GENDER = "gender";
	public static final String CHANNEL_HASH_CODE = "channelHashCode";
	public static final String URL = "url";
	public static final String RECORD_ID = "recordId";
	public static final String IS_READ = "isRead";
	public static final String CONTENT_URI = "contentUri";
	public static final String CHANNEL = "channel";
	public static final String INFO = "info";
    public static final String AVATAR = "avatar";
	public static final String HASH_CODE = "hashCode";
	public static final String VIEW_TIME = "viewTime";
	public static final String HOST_LEVEL = "level";
	public static final String HOST_FANS= "followersCount";
	public static final String HOST_SUMMARY="summary";
	public static final String HOST_SUMMARY_APPLAUSE=  "totalApplause";
	public static final String EVENT = "event";
	public static final String SCOPE = "scope";
	public static final String RECORD_META = "recordMeta";
	public static final String SEEK_TIME = "streamTime";
	public static final String SIDE_MENU_ITEMS = "sidemenuItems";
	public static final String BEHAVIOR = "behavior";
	public static final String ICON_URL = "iconUrl";
	public static final String CONTENT_UPDATE_TIME = "contentUpdateTime";
	public static final String ENTRY_UPDATE_TIME = "entryUpdateTime";
	public static final String HAS_UNREAD_MARK = "hasUnreadMark";
	public static final String IS_TINTABLE = "isTintable";
	public static final String MAXUSER_SUM="maxuserSum";
	public static final String USER_NAME="userName";
	public static final String TASK_STATUS="followed";
	public static final String LIVE_COUNT="liveCount";
    public static final String ERROR = "error";
    public static final String NOTIFICATION_CHANNEL_TITLE = "channelTitle";
    public static final String NOTIFICATION_TIMESTAMP = "timestamp";
    public static final String NOTIFICATION_CUSTOM_CONTENT = "customContent";
    public static final String NOTIFICATION_CUSTOM_TITLE= "customTitle";
    public static final String NOTIFICATION_VARIANTNAME= "variantName";
    public static final String NOTIFICATION_BASELINE = "baseline";

    public static final String RTC_STATUS = "status";
    public static final String FILE = "file";
    /**
     * Holds a file extension rather than a key name.
     */
    public static final String MP3_FILE = ".mp3";
    public static final String TIME = "time";
    public static final String STORAGE = "storage";

	/**
	 * Returns null instead of throwing when strData is not a valid JSON object, so callers must
	 * null-check the result; the bad input is logged only with debug on.
	 */
	public static JSONObject newJSONObject(String strData){
		JSONObject jret = null;

		try{
			jret = new JSONObject(strData);
		}catch(JSONException e){
            if(debugLogEnabled)Log.w(logTag, "newJSONObject(), can't new JSONObject by " + strData);
		}
		return jret;
	}

	/**
	 * Same contract as newJSONObject, for text holding a JSON array.
	 */
	public static JSONArray newJSONArray(String strData){
		JSONArray jret = null;

		try{
			jret = new JSONArray(strData);
		}catch(JSONException e){
            if(debugLogEnabled)Log.w(logTag, "newJSONArray(), can't new JSONArray by " + strData);
		}
		return jret;
	}	
	
	/**
	 * Returns null both when jo is null and when the key is absent or holds a value that is not an
	 * object.
	 */
	public static JSONObject getJSONObject(JSONObject jo, String strKey){
		JSONObject jret = null;
		
		if(null != jo){
			try {
				jret = jo.getJSONObject(strKey);
			} catch (JSONException e) {
                if(debugLogEnabled)Log.w(logTag, "getJSONObject(), can't get value by " + strKey);
			}
		}
		
		return jret;			
	}
	
	/**
	 * Null for a null jo, a missing key or a value that is not an array.
	 */
	public static JSONArray getJSONArray(JSONObject jo, String strKey){
		JSONArray jret = null;
		
		if(null != jo){
			try {
				jret = jo.getJSONArray(strKey);
			} catch (JSONException e) {
                if(debugLogEnabled)Log.w(logTag, "getJSONArray(), can't get value by " + strKey);
			}
		}
		
		return jret;					
	}
	
	/**
	 * Defaults to an empty string, with HTML decoding on.
	 */
	public static String getJSONString(JSONObject jo, String strKey) {
		return getJSONString(jo, strKey, "");
	}	
	
	public static String getJSONString(JSONObject jo, String strKey, String strDefault) {
		return getJSONString(jo, strKey, strDefault, true);	
	}

	/**
	 * A null jo gives null, not strDefault. A missing key, an empty value or the text "null" gives
	 * strDefault. Anything else is returned as read, HTML-decoded when useFromHtml is true.
	 */
	public static String getJSONString(JSONObject jo, String strKey, String strDefault, boolean useFromHtml){
		String sRet = null;

		if(null != jo){
			try {
				sRet = jo.getString(strKey);
				// An empty value skips decoding and falls back to the default.
				if(null == sRet || 0 >= sRet.length() ){
					sRet = strDefault;
				}else{
					// fromHtml decodes entities, so an escaped "&lt;br/&gt;" shows up here as
					// literal "<br/>" and becomes a newline.
					if(useFromHtml) sRet = Html.fromHtml(sRet).toString().replaceAll("<br/>","\n");
				}
				
				// Checked after decoding, so "null" in any letter case, e.g. "NULL", counts as
				// absent and is replaced by strDefault.
				if("null".equalsIgnoreCase(sRet)){
					sRet = strDefault;
				}
			} catch (JSONException e) {
                if(debugLogEnabled)Log.w(logTag, "getJSONString(), can't get value by " + strKey);
				sRet = strDefault;
			}
		}

		return sRet;
	}
	
	public static int getJSONInt(JSONObject jo, String strKey){
		return getJSONInt(jo, strKey, 0);
	}
	
	/**
	 * Keeps iDefaultValue for a null jo, a missing key or a value that can't be read as an int.
	 */
	public static int getJSONInt(JSONObject jo, String strKey, int iDefaultValue){
		int iRet = iDefaultValue;
		
		if(null != jo){
			try {			
				iRet = jo.getInt(strKey);
			} catch (JSONException e) {
                if(debugLogEnabled)Log.w(logTag, "getJSONInt(), can't get value by " + strKey);
			}
		}
		
		return iRet;
	}
	
	/**
	 * Unlike the int getter this takes no default. A null jo gives 0, while a missing or
	 * unreadable key gives -1, so callers can tell the two cases apart.
	 */
	public static long getJSONLong(JSONObject jo, String strKey){
		long lRet = 0L;
		
		if(null != jo){
			try {			
				lRet = jo.getLong(strKey);
			} catch (JSONException e) {
                if(debugLogEnabled)Log.w(logTag, "getJSONLong(), can't get value by " + strKey);
				lRet = -1L;
			}
		}

		return lRet;
	}
		
	/**
	 * Same split as getJSONLong: 0.0 for a null jo and NaN on failure. Test the result with
	 * Double.isNaN, since NaN never equals itself.
	 */
	public static double getJSONDouble(JSONObject jo, String strKey){
		double db = 0.0;
		
		if(null != jo){
			try {
				db = jo.getDouble(strKey);
			} catch (JSONException e) {
                if(debugLogEnabled)Log.w(logTag, "getJSONDouble(), can't get value by " + strKey);
				db = Double.NaN;
			}
		}
		return db;
	}
	
	public static boolean getJSONBoolean(JSONObject jo, String strKey){
		return getJSONBoolean(jo, strKey, false);
	}

	/**
	 * bDefault survives a null jo, a missing key or a value not readable as a boolean.
	 */
	public static boolean getJSONBoolean(JSONObject jo, String strKey, boolean bDefault){
		boolean bFlag = bDefault;

		if(null != jo){
			try {
				bFlag = jo.getBoolean(strKey);
			} catch (JSONException e) {
                if(debugLogEnabled)Log.w(logTag, "getJSONBoolean(), can't get value by " + strKey);
			}
		}

		return bFlag;
	}
		
	/**
	 * Never returns null: a null array gives an empty list. Entries that are blank after trimming
	 * are skipped, but kept entries are added untrimmed, e.g. ["a", " ", " b"] gives ["a", " b"].
	 */
	public static List<String> getListFromJSONArray(JSONArray jary){
		List<String>  lls = new ArrayList<String>();
		
		if(null != jary){
			int iSize = jary.length();
			
			for(int i=0; i<iSize; i++) {
				try {
					String s = jary.getString(i);
					if(null != s && 0 < s.trim().length() ){
						lls.add(s);
					}
				} catch (JSONException e) {
					// An unreadable element is skipped after its stack trace is printed, whatever
					// the debug flag says.
					e.printStackTrace();
				}			
			}
		}
		
		return lls;
	}
	
	public static JSONObject getJSONObjectFromJSONArray(JSONArray array, int index){
		if(array == null){
			return null;
		}
		// Only indices at or past the end are screened here; any other index goes straight to the
		// array read.
		if(index >= array.length()){
			return null;
		}
		JSONObject ret = null;
		try {
			ret =  array.getJSONObject(index);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret;
	}

	public static JSONArray getJSONArrayFromJSONArray(JSONArray array, int index){
		if(array == null){
			return null;
		}
		if(index >= array.length()){
			return null;
		}
		JSONArray ret = null;
		try {
			ret =  array.getJSONArray(index);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * The cast to T is unchecked and erased, so a wrong T does not fail here. It fails instead
	 * with a ClassCastException where the caller assigns the result.
	 */
	public static <T> T getObjectFromJSONArray(JSONArray array, int index){
		if(array == null){
			return null;
		}
		if(index >= array.length()){
			return null;
		}
		T ret = null;
		try {
			ret =  (T)array.get(index);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * T is unbounded, so the call resolves to put(String, Object) whatever value is passed.
	 */
	public static <T> void putJSONData(JSONObject obj, String key, T value){
		// A null obj is logged as a warning even when debug logging is off, and the method returns
		// without writing.
		if(obj == null){
			StringBuilder s = new StringBuilder();
			s.append("putJSONValue, obj is null! strKey:").append(key).append(", value:").append(value);
			Log.w(logTag,s.toString());
			return;
		}
		
		try{
			obj.put(key, value);
		}catch(JSONException e){
			e.printStackTrace();
		}
	}
	
}
