/*
 * Key and value strings for user behavior reports, plus helpers that derive some of those values.
 * One gives member age from a registration time compared with a cutoff, and another gives a
 * day-and-time-of-day label from the current clock. It also offers null-guarded shortcuts for
 * starting and ending events on the UBT_Instance singleton.
 */
package com.jalderio.android.ubt;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class UserBehaviorUtil {

	public static final String JALDERIO_APP_TAG = "jaldeRioApp";
	public static final String KEY_MEMBERSHIP = "Membership";
	public static final String KEY_WAY_LOGIN = "LogInWay";
	public static final String KEY_USAGE_SOCIAL = "SocialerUsage";
	public static final String KEY_USAGE_P_C = "ProducerConsumerUsage";
	public static final String KEY_DEV_MODEL = "DeviceModel";
	public static final String KEY_DEV_MANUF = "DeviceManufacturer";
	public static final String KEY_DAY_TIME = "DayTime";
    public static final String KEY_NEW_OLD_MEMBER = "NewOldMember";
    public static final String KEY_USER_ID = "UserId";
	
	// value string defined in Membership
	public static final String VALUE_MEMBERSHIP_GUEST = "Guest";
	
	// value string defined in LogInWay
	public static final String VALUE_WAY_LOGIN_OPEN = "LoginViaOpenId";
	public static final String VALUE_WAY_LOGIN_NORMAL = "LoginViaNormal";
	
	// value string defined in SocialerUsage
	public static final String VALUE_USAGE_SOCIAL_HVY_S = "HeavySocialer";
	public static final String VALUE_USAGE_SOCIAL_LHT_S = "LightSocialer";
	
	// value string defined in ProducerConsumerUsage
	public static final String VALUE_USAGE_P_C_HVY_P = "HeavyProducer";
	public static final String VALUE_USAGE_P_C_LHT_P = "LightProducer";
	public static final String VALUE_USAGE_P_C_C = "Consumer";

    public static final String VALUE_NEW_MEMBER = "NewMember";
    public static final String VALUE_OLD_MEMBER = "OldMember";
	
	public static final String KEY_DAY_OF_WEEK = "DayOfWeek";
	public static final String VALUE_DAY_OF_WEEK_MON = "Mon";
	public static final String VALUE_DAY_OF_WEEK_TUE = "Tue";
	public static final String VALUE_DAY_OF_WEEK_WED = "Wed";
	public static final String VALUE_DAY_OF_WEEK_THU = "Thu";
	public static final String VALUE_DAY_OF_WEEK_FRI = "Fri";
	public static final String VALUE_DAY_OF_WEEK_SAT = "Sat";
	public static final String VALUE_DAY_OF_WEEK_SUN = "Sun";
	/**
	 * Indexed by Calendar.DAY_OF_WEEK minus 1, since that field runs from 1 for Sunday to 7 for
	 * Saturday.
	 */
	private static final String[] DAY_NAMES = { VALUE_DAY_OF_WEEK_SUN,
    	VALUE_DAY_OF_WEEK_MON, VALUE_DAY_OF_WEEK_TUE, VALUE_DAY_OF_WEEK_WED, 
    	VALUE_DAY_OF_WEEK_THU, VALUE_DAY_OF_WEEK_FRI, VALUE_DAY_OF_WEEK_SAT };
	public static final String KEY_TIME_OF_DAY = "TimeOfDay";
	public static final String VALUE_TIME_OF_DAY_MORNING = "Morning";
	public static final String VALUE_TIME_OF_DAY_LUNCH = "Lunch";
	public static final String VALUE_TIME_OF_DAY_AFTERNOON = "Afternoon";
	public static final String VALUE_TIME_OF_DAY_DINNER = "Dinner";
	public static final String VALUE_TIME_OF_DAY_NIGHT = "Night";
	public static final String VALUE_TIME_OF_DAY_MIDNIGHT = "Midnight";

    /**
     * Stays 0 until init runs, which UBT_Instance.createInstance triggers.
     */
    private static long cutoffDate = 0;    // milliseconds after 1970/1/1

	/**
	 * Parses with the default locale and time zone, and returns -1 when the text does not match
	 * the pattern.
	 */
	public static long parseDateToLong(String strFormat, String strDate) {
        long result = -1;
        SimpleDateFormat format = new SimpleDateFormat(strFormat);
        try {
            Date date = format.parse(strDate);
            if (null != date) {
                result = date.getTime();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return result;
    }

    public static void init() {
        // The cutoff is read in the device's default time zone, so its instant shifts with the
        // zone.
        cutoffDate = parseDateToLong("yyyy-MM-dd HH:mm:ss", "2012-11-22 00:00:00");
    }

    /**
     * Times strictly before the cutoff give OldMember; an equal or later time, or any positive
     * time before init, gives NewMember.
     */
    public static String determineMemberByTime(long registerDate) {
        return cutoffDate > registerDate ? VALUE_OLD_MEMBER : VALUE_NEW_MEMBER;
    }

    public static String getDayTime() {
        String result = null;
        Calendar calendar = Calendar.getInstance();
        if (null != calendar) {
            int day = calendar.get(Calendar.DAY_OF_WEEK);
            // For example, on a Wednesday at 13:45, day 4 picks "Wed" and the time gives
            // Afternoon, so the result is "Wed.Afternoon".
            result = String.format("%s.%s", DAY_NAMES[day-1], getTimeOfDay(calendar));
        }

        return result;
    }
	
	private static String getTimeOfDay(Calendar calendar) {
        String result = null;
        if (null != calendar) {
            int hh = calendar.get(Calendar.HOUR_OF_DAY);
            int mm = calendar.get(Calendar.MINUTE);
            // The checks run in this order and together cover every hour from 0 to 23, so a valid
            // calendar never yields null.
            if (18 <= hh && 21 > hh) {              // Dinner: 18:00 ~ 20:59
                result = VALUE_TIME_OF_DAY_DINNER;
            } else if (21 <= hh) {                  // 21:00 ~ 23:59
                result = VALUE_TIME_OF_DAY_NIGHT;
            } else if (0 <= hh && 8 > hh) {         // 00:00 ~ 07:59
                result = VALUE_TIME_OF_DAY_MIDNIGHT;
            } else if (8 <= hh && 12 > hh) {        // 08:00 ~ 11:59
                result = VALUE_TIME_OF_DAY_MORNING;
            } else if (12 == hh || (13 == hh && 30 > mm)) { // 12:00 ~ 13:29
                result = VALUE_TIME_OF_DAY_LUNCH;
            } else if ((13 == hh && 30 <= mm) || (14 <= hh && 18 > hh)) {
                result = VALUE_TIME_OF_DAY_AFTERNOON;
            }
        }

        return result;
    }
	
	/**
	 * Does nothing before UBT_Instance.createInstance or for a null event; the session type is
	 * always 0, as in ubtEventEnd.
	 */
	public static void ubtEventBegin(final UBT_Event objEvent) {
		final UBT_Instance instance = UBT_Instance.getInstance();
		if( instance == null)
			return;
		if(objEvent == null)
			return;
		instance.eventBegin(objEvent, 0);
	}
	
	public static void ubtEventEnd(final UBT_Event objEvent) {
		if(UBT_Instance.getInstance() == null)
			return;
		if(objEvent == null)
			return;
        UBT_Instance.getInstance().eventEnd(objEvent, 0);
	}
}
