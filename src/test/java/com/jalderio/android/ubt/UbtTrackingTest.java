/*
 * Tests UBT_Instance's passing of session, event and user calls to its observers. It also tests
 * the forwarding of those calls by broadcast from a process other than the main one, and helpers
 * of UserBehaviorUtil and UBT_Event. The singleton lives in the static field instance. It is reset
 * by reflection before each test and in the middle of one, so each createInstance starts fresh.
 * RecordingObserver writes each callback as a short string, so the tests compare the order and the
 * arguments as a list.
 */
package com.jalderio.android.ubt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** UBT tracking, UBT forwarding and UBT tags. */
@RunWith(RobolectricTestRunner.class)
public class UbtTrackingTest {

    /**
     * Each override records its arguments. preProc records only whether it received a context.
     */
    static class RecordingObserver extends UBT_Observer {
        final List<String> calls = new ArrayList<>();

        @Override
        public void preProc(Context context) {
            calls.add("preProc " + (context != null));
        }

        @Override
        public void postProc() {
            calls.add("postProc");
        }

        @Override
        public void sessionBegin(Context context, int iSessionType) {
            calls.add("sessionBegin " + iSessionType);
        }

        @Override
        public void sessionEnd(Context context, int iSessionType) {
            calls.add("sessionEnd " + iSessionType);
        }

        @Override
        public void eventBegin(UBT_Event objEvent, int iSessionType) {
            calls.add("eventBegin " + objEvent._ID + " " + objEvent._Para + " " + iSessionType);
        }

        @Override
        public void eventEnd(UBT_Event objEvent, int iSessionType) {
            calls.add("eventEnd " + objEvent._ID + " " + iSessionType);
        }

        @Override
        public void userInfo(UBT_UserInfo ubt_userinfo) {
            calls.add("userInfo " + ubt_userinfo._UserID);
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void forgetInstance() throws Exception {
        Field instance = UBT_Instance.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // set(null, null) works because the field is static, and it clears the singleton.
        instance.set(null, null);
    }

    private RecordingObserver create(String process) {
        RecordingObserver observer = new RecordingObserver();
        // Arrays.asList is wrapped in an ArrayList, so the instance gets a resizable list.
        UBT_Instance.createInstance(app, process, new ArrayList<>(Arrays.asList(observer)));
        return observer;
    }

    @Test
    public void trackedProcessCallsEveryObserver() {
        // Sent before any instance exists. Neither expected list contains "Before", so the event
        // reaches no observer.
        UserBehaviorUtil.ubtEventBegin(new UBT_Event("Before"));
        RecordingObserver first = new RecordingObserver();
        RecordingObserver second = new RecordingObserver();
        UBT_Instance.createInstance(app, UBT_Instance.MAIN_PROCESS, new ArrayList<>(Arrays.asList(first, second)));
        UBT_Instance ubt = UBT_Instance.getInstance();
        UBT_Event event = new UBT_Event("Main", "Sub");

        // preProc takes no context, yet the observers record "preProc true", so the instance
        // passes one on.
        ubt.preProc();
        ubt.sessionBegin(app, 3);
        ubt.eventBegin(event, 1);
        ubt.eventEnd(event, 2);
        ubt.userInfo(new UBT_UserInfo("user", 'a', 'm'));
        ubt.sessionEnd(app, 4);
        ubt.postProc();
        // Calls made through UserBehaviorUtil reach the observers with session type 0 and a null
        // _Para. The null event adds no entry.
        UserBehaviorUtil.ubtEventBegin(event);
        UserBehaviorUtil.ubtEventBegin(null);
        UserBehaviorUtil.ubtEventEnd(event);

        // Both observers get the same sequence, in call order. _ID "Main-Sub" joins the two name
        // parts with a hyphen.
        List<String> expected = Arrays.asList("preProc true", "sessionBegin 3", "eventBegin Main-Sub null 1",
                "eventEnd Main-Sub 2", "userInfo user", "sessionEnd 4", "postProc",
                "eventBegin Main-Sub null 0", "eventEnd Main-Sub 0");
        assertEquals(expected, first.calls);
        assertEquals(expected, second.calls);
    }

    @Test
    public void otherProcessBroadcastsToTheTrackedOne() throws Exception {
        // A process name of MAIN_PROCESS plus ":remote" is not the tracked process, so the calls
        // become broadcasts and this observer records nothing.
        RecordingObserver remote = create(UBT_Instance.MAIN_PROCESS + ":remote");
        UBT_Event event = new UBT_Event("Main", "Sub", UBT_Event.UBT_EVENT_DEFAULT, "key", "value");

        UBT_Instance.getInstance().sessionBegin(app, 5);
        UBT_Instance.getInstance().eventBegin(event, 7);

        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // One broadcast per call, in call order: first the session begin, then the event.
        assertEquals(2, sent.size());
        assertTrue(sent.get(0).getBooleanExtra(UBTEventBroadcastReciever.UBT_SESSION_BEGIN, false));
        Intent eventIntent = sent.get(1);
        assertEquals(UBTEventBroadcastReciever.ACTION_UBT_EVENT, eventIntent.getAction());
        // The intent is addressed to the app's own package.
        assertEquals(app.getPackageName(), eventIntent.getPackage());
        assertTrue(eventIntent.getBooleanExtra(UBTEventBroadcastReciever.UBT_EVENT_BEGIN, false));
        assertEquals("Main-Sub", ((UBT_Event) eventIntent.getParcelableExtra(UBTEventBroadcastReciever.UBT_EVENT_OBJ))._ID);
        assertTrue(remote.calls.isEmpty());

        // The main process: its own instance receives the broadcasts through the manifest's receiver.
        forgetInstance();
        RecordingObserver main = create(UBT_Instance.MAIN_PROCESS);
        // Idling the main looper delivers the earlier broadcasts to the new main instance. Both
        // arrive with session type 0 instead of 5 and 7, and the event's extra pair key=value
        // comes through as its _Para map.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("sessionBegin 0", "eventBegin Main-Sub {key=value} 0"), main.calls);
    }

    @Test
    public void memberAgeDayTimeAndEventIds() {
        UserBehaviorUtil.init();
        // The cutoff is parsed from a fixed date and time. One millisecond before it counts as an
        // old member, and the cutoff itself as a new one.
        long cutoff = UserBehaviorUtil.parseDateToLong("yyyy-MM-dd HH:mm:ss", "2012-11-22 00:00:00");

        assertEquals(UserBehaviorUtil.VALUE_OLD_MEMBER, UserBehaviorUtil.determineMemberByTime(cutoff - 1));
        assertEquals(UserBehaviorUtil.VALUE_NEW_MEMBER, UserBehaviorUtil.determineMemberByTime(cutoff));
        // Text that does not fit the pattern returns -1 rather than throwing.
        assertEquals(-1, UserBehaviorUtil.parseDateToLong("yyyy-MM-dd", "not a date"));
        String today = new SimpleDateFormat("EEE", Locale.US).format(new Date());
        // Expects the day abbreviation in the US locale, a dot, and one of six parts of the day.
        assertTrue(UserBehaviorUtil.getDayTime().matches(today + "\\.(Midnight|Morning|Lunch|Afternoon|Dinner|Night)"));
        assertEquals("Main-Sub", new UBT_Event("Main", "Sub")._ID);
        // An empty second part leaves only the first as the ID, and an empty first part gives a
        // null ID.
        assertEquals("Main", new UBT_Event("Main", "")._ID);
        assertNull(new UBT_Event("")._ID);
        assertNotEquals(UserBehaviorUtil.KEY_DAY_OF_WEEK, UserBehaviorUtil.KEY_TIME_OF_DAY);
    }
}
