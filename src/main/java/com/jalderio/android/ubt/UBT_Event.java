/*
 * Parcelable description of one tracked user action: a main view ID, an optional sub view ID, a
 * combined ID, an attribute code and optional string parameters. The constructors chain, each
 * adding one piece, so the combined ID is rebuilt once the sub ID is known. writeToParcel and the
 * private Parcel constructor share one field order, which lets an event cross processes inside an
 * intent.
 */
package com.jalderio.android.ubt;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UBT_Event implements Parcelable {

	public String _ID1;
	public String _ID2;
    /**
     * Combined ID; for example, main "Home" and sub "Banner" give "Home-Banner". It is computed
     * only in the constructors, so later changes to _ID1 or _ID2 do not update it.
     */
    public String _ID;
    
	public int _Attr;

	public Map<String,String> _Para;

	public static final int UBT_EVENT_DEFAULT=0;
	public static final int UBT_EVENT_DURATION=1;	
	public static final int UBT_EVENT_PAGEVIEW=2;

	public UBT_Event(String strMainViewID) {
		_ID1=strMainViewID;

		_Attr=UBT_EVENT_DEFAULT;
		
		_ID = buildId();
	}

	public UBT_Event(String strMainViewID,String strSubViewID) {
		this(strMainViewID);

		_ID2=strSubViewID;
		
		_ID = buildId();
	}

	public UBT_Event(	String strMainViewID, 
						String strSubViewID, 
						int iAttr
						) {
		this(strMainViewID, strSubViewID);

		_Attr=iAttr;
	}

	public UBT_Event(	String strMainViewID, 
						String strSubViewID, 
						int iAttr, 
						String strPara,
						String strParaValue
						) {
		this(strMainViewID, strSubViewID, iAttr);

		addParam(strPara, strParaValue);
	}

	public UBT_Event(	String strID,
						String strSubID,
						int iAttr, 
						String strPara,
						String strParaValue,
						String strPara2,
						String strPara2Value
						) {
		this(strID, strSubID, iAttr, strPara, strParaValue);

		addParam(strPara2, strPara2Value);
	}	

	/**
	 * Creates the map on first use; a repeated key replaces the earlier value.
	 */
	public void addParam(String strPara,String strValue) {
		if (null == _Para ) {
			_Para = new HashMap<String,String>();	
		}
		_Para.put(strPara, strValue);
	}

	// "<ID1>-<ID2>", or just ID1 when ID2 is empty; null when ID1 is empty
	private String buildId() {
		String id = null;
		if (null != _ID1 && 0 < _ID1.length()) {
			if (null != _ID2 && 0 < _ID2.length()) {
				id = String.format("%s-%s", _ID1, _ID2);
			} else {
				id = _ID1;
			}
		}
		
		return id;
	}

	@Override
	public String toString() {
		return String.format("ID: %s, attr: %d, params: %s",
				_ID,
		        _Attr,
		        null != _Para ? _Para.toString() : "");
	}

	// parcelable interface
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
		public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(_ID);
		dest.writeString(_ID1);
		dest.writeString(_ID2);
		dest.writeInt(_Attr);
		// The count is written even when there is no map, so the reader knows how many key/value
		// pairs follow; a null map and an empty map both write 0.
		dest.writeInt(null != _Para ? _Para.size():0 );
		if (null != _Para) {
  		    Iterator<String> iterator = _Para.keySet().iterator();
  		    String key = null;
			while (iterator.hasNext()) {
			    key = iterator.next();
			    dest.writeString(key);
			    dest.writeString(_Para.get(key));
			}
		}
	}

	public static final Parcelable.Creator<UBT_Event> CREATOR = new Parcelable.Creator<UBT_Event>() {
		public UBT_Event createFromParcel(Parcel in) {
			return new UBT_Event(in);
		}
		public UBT_Event[] newArray(int size) {
			return new UBT_Event[size];
		}
	};
	
	private UBT_Event(Parcel in) {
		_ID = in.readString();
		_ID1 = in.readString();
		_ID2 = in.readString();
		_Attr = in.readInt();
		// A count of 0 leaves _Para null, so an empty map comes back as null.
		int count = in.readInt();
		for (int i = 0; i < count; i++) {
			if (null == _Para ) {
				_Para = new HashMap<String,String>();	
			}
			String key = in.readString();
			String value = in.readString();
			_Para.put(key, value);
		}
    } 
}
