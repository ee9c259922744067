/*
 * Plain holder for user attributes passed to observers through userInfo; age and gender are single
 * chars.
 */
package com.jalderio.android.ubt;

public class UBT_UserInfo
{
	public String _UserID;
	public char _Age;
	public char _Gender;
	public String _Language;
	public String _Location;

	public UBT_UserInfo() {
		super();
	}
	
	public UBT_UserInfo(
		String userID, 
		char age, 
		char gender,
		String language,
		String location)
	{
		_UserID=userID;
		_Age=age;
		_Gender=gender;
		_Language=language;
		_Location=location;
	}

	public UBT_UserInfo(
						String userID, 
						char age, 
						char gender,
						String language) 
	{
		_UserID=userID;
		_Age=age;
		_Gender=gender;
		_Language=language;
	}	

	public UBT_UserInfo(
						String userID, 
						char age, 
						char gender) 
	{
		_UserID=userID;
		_Age=age;
		_Gender=gender;
	}		
}
