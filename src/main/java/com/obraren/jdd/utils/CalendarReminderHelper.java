/*
 * Writes reminder events into the Android calendar provider. scheduleReminders asks for calendar
 * permission and, if it is granted, passes addReminders a count of two through AsyncRunner. Those
 * two reminders fill today's remaining half-hour slots before 22:00, spill into the next morning
 * if needed, and are followed by thirty daily 08:23 events. Each reminder goes through addReminder
 * and addTimedEvent, which ask for permission again and then insert a five-minute event with an
 * alert into the first calendar the provider lists, or into a local calendar created when none
 * exists. A SharedPrefs flag set at the end of a batch makes later addReminders calls return at
 * once, and canRemindToday reads the same flag together with the stored check-in count.
 */
package com.obraren.jdd.utils;

import android.Manifest;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.widget.Toast;

import com.blankj.utilcode.util.PermissionUtils;
import com.obraren.sceneadsdk.thread.AsyncRunner;

import java.util.Calendar;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/***
 * 日历提醒工具类
 *
 * 日历 、日程、 日程提醒
 */
public class CalendarReminderHelper {

    /**
     * SharedPrefs key for the stored check-in count, which canRemindToday accepts only in the
     * range 1 to 2.
     */
    private static final String checkinTimesKey = "key_checkinTimes";

    /**
     * SharedPrefs flag set to true once addReminders has written a batch; while it is true,
     * addReminders returns at once and canRemindToday gives false.
     */
    private static final String calendarEventsKey = "key_Calendar_events";

    private static final String reminderMessage = "【记点点】今日红包已到账，24:00前不领作废";

    private static String calendarsUri;

    private static String eventsUri;

    private static String remindersUri;

    private static String calendarName;

    private static String accountName;

    private static String accountType;

    private static String calendarDisplayName;

    static {
        // Content URIs of the provider's calendars, events and reminders tables, parsed again each
        // time a query or insert uses them.
        calendarsUri = "content://com.android.calendar/calendars";
        eventsUri = "content://com.android.calendar/events";
        remindersUri = "content://com.android.calendar/reminders";

        // Identity of the local calendar that createLocalCalendar inserts; the account name and
        // type also go into the insert URI as sync-adapter parameters.
        calendarName = "jdd";
        accountName = "jdd";
        accountType = "com.obraren.jdd";
        calendarDisplayName = "记点点";
    }

    /**
     * 签到3次以内 在这里设置
     */
    public static void setCheckinTimes(int checkinTimes) {
        SharedPrefs.putInt(checkinTimesKey, checkinTimes);
    }

    public static int getCheckinTimes() {
        return SharedPrefs.getIntWithDefault(checkinTimesKey, 0);
    }

    // 表示今天还可以提醒
    public static boolean canRemindToday() {
        int checkinTimes = getCheckinTimes();
        // True only when no batch has been written yet and the count is 1 or 2; a count of 0, 3 or
        // more gives false.
        return !SharedPrefs.getBooleanWithDefault(calendarEventsKey, false) && checkinTimes > 0 && checkinTimes < 3;
    }

    public static void scheduleReminders(final Context context) {
        runWithCalendarPermission(context, () -> scheduleRemindersDeferred(context));
    }

    private static void scheduleRemindersDeferred(final Context context) {
        AsyncRunner.runAsync(() -> runDefaultReminders(context));
    }

    private static void runDefaultReminders(Context context) {
        addDefaultReminders(context);
    }

    private static void addDefaultReminders(Context context) {
        // scheduleReminders always passes two, in addition to the daily series that addReminders
        // writes afterwards.
        int checkinTimes = 2;
        addReminders(context, checkinTimes);
    }

    /**
     * 添加指定次数的提醒
     * @param times 待添加的次数
     */
    public static void addReminders(Context context, int times) {
        // Returns without writing when times is 3, when a batch was already written, or when times
        // is zero or negative; any other count goes on, including values above 3.
        if (times == 3) {
            return;
        } else if (SharedPrefs.getBooleanWithDefault(calendarEventsKey, false)) {
            return;
        }

        if (times <= 0) {
            return;
        }

        // The clock is read once, so the slot loop, the spill-over and the daily series all
        // measure from the same instant.
        long currentTimeMillis = System.currentTimeMillis();
        Calendar c = Calendar.getInstance();

        c.setTimeInMillis(currentTimeMillis);
        //当前的分钟有可能超过 30，所以直接置为整点，比如 当前为 07:20 也设置上闹钟
        c.set(Calendar.MINUTE, 0);
        c.getTimeInMillis();

        //今日的提醒钟点 22点，超过后不提供提醒
        Calendar limitCalendar = Calendar.getInstance();
        limitCalendar.setTimeInMillis(currentTimeMillis);
        limitCalendar.set(Calendar.MINUTE, 0);
        limitCalendar.set(Calendar.HOUR_OF_DAY, 22);
        long mLimitTime = limitCalendar.getTimeInMillis();

        //间隔30分钟
        long gapMil = TimeUnit.MINUTES.toMillis(30);
        long gapAlarmTime = 0L;
        long currentHourTime = c.getTimeInMillis();

        int todayTimes = times;

        //若指定次数全在 当天完成
        for (int i = 0; (currentHourTime + (i * gapMil)) <= limitCalendar.getTimeInMillis(); i++) {
            // Walks half-hour slots from the top of the current hour (seconds and milliseconds
            // stay as read from now), skips slots not after now and stops at 22:00. For example,
            // at 07:20 with times 2, 07:00 is skipped, 07:30 and 08:00 are added, and the loop
            // ends with todayTimes 0. At 21:40, the 22:00 slot causes the break and both reminders
            // spill over.
            gapAlarmTime = currentHourTime + (i * gapMil);

            if (currentTimeMillis < gapAlarmTime) {
                // A slot exactly at 22:00 passes the loop test but is rejected here, so the latest
                // reminder of the day is 21:30.
                if (gapAlarmTime >= mLimitTime) {
                    break;
                } else {
                    --todayTimes;
                    addReminder(context, gapAlarmTime);
                    if (todayTimes == 0) {
                        break;
                    }
                }
            }
        }

        //若指定次数跨天
        if (todayTimes >= 1) {
            //指定次数得分成两天完成，次日提醒时间定为 8：30
            c.add(Calendar.DATE, 1);

            int morning8 = 8, morning0 = 30;
            c.set(Calendar.HOUR_OF_DAY, morning8);
            c.set(Calendar.MINUTE, morning0);
            //次日 第一遍提醒
            addReminder(context, c.getTimeInMillis());

            // Only a remainder of exactly 2 adds the 09:00 reminder; any other remainder,
            // including 3 or more from a larger times, gives just the 08:30 one.
            if (todayTimes == 2) {
                //次日 第二遍提醒
                c.add(Calendar.MINUTE, 30);
                addReminder(context, c.getTimeInMillis());
            }
        }

        limitCalendar.setTimeInMillis(currentTimeMillis);
        // c still holds the last date it was moved to: today when every reminder fit, or tomorrow
        // after a spill-over. The daily series therefore starts tomorrow in the first case and the
        // day after tomorrow in the second.
        c.add(Calendar.DATE, 1);

        int today8 = 8, today23 = 23;
        c.set(Calendar.HOUR_OF_DAY, today8);
        c.set(Calendar.MINUTE, today23);
        //每天 8:23 提醒，共 remindDays 天
        int remindDays = 30;
        // Thirty separate timed events one day apart rather than one recurring event; Calendar.add
        // on DATE keeps the local 08:23 as the date rolls across month ends.
        for (int i = 0; i < remindDays; i++) {
            addReminder(context, c.getTimeInMillis());
            c.add(Calendar.DATE, 1);
        }

        // Set only after every event of the batch has been requested, so the early returns above
        // leave the flag false and a later call can try again.
        SharedPrefs.putBoolean(calendarEventsKey, true);
    }

    /**
     * 往系统添加提醒
     */
    public static void addReminder(Context context, long remindTimeInMillis) {
        // Every reminder from this path carries the same fixed title and an empty description.
        String content = "【记点点】今日红包已到账，24:00前不领作废";
        String description = "";

        addTimedEvent(context, content, description, remindTimeInMillis);
    }

    /**
     * Each call starts its own permission request and sends its own tracking event, so a batch
     * from addReminders triggers one request per event.
     */
    public static void addTimedEvent(final Context context, final String content, final String description, final long remindTimeInMillis) {
        runWithCalendarPermission(context, () -> addTimedEventNow(context, content, description, remindTimeInMillis));
    }

    private static void addTimedEventNow(Context context, String content, String description, long remindTimeInMillis) {
        // A reminder offset of 0 minutes makes the alert fire at the event start itself.
        final int duration = 0;
        insertTimedEvent(context, content, description, remindTimeInMillis, duration);
    }

    /***
     * 添加每日重复事件
     *
     * @param eventStartTime 起始提醒时间
     */
    public static void addDailyRecurringEvent(final Context context, final long eventStartTime) {
        runWithCalendarPermission(context, () -> addDailyRecurringEventNow(context, eventStartTime));
    }

    /**
     * Same title as the timed reminders; the event repeats daily from eventStartTime instead of
     * being one-off.
     */
    private static void addDailyRecurringEventNow(Context context, long eventStartTime) {
        String content = "【记点点】今日红包已到账，24:00前不领作废";

        String description = "";

        insertDailyEvent(context, content, description, eventStartTime);
    }

    /**
     * The task runs only when the callback reports true; on denial it is dropped, and nothing is
     * queued for a later grant.
     */
    public static void runWithCalendarPermission(final Context context, final Runnable runnable) {
        requestCalendarPermission(context, (Boolean granted) -> runIfGranted(runnable, granted));
    }

    private static void runIfGranted(Runnable runnable, boolean granted) {
        if (granted) {
            runnable.run();
        }
    }

    public static void requestCalendarPermission(final Context context, final com.annimon.stream.function.Consumer<Boolean> callback) {
        // 请求权限
        EventTracker.sendEvent("calendar_setting", params -> markPermissionRequested(params));

        // The request is tracked before the prompt appears. onGranted passes true to the callback;
        // onDenied passes false and shows a toast. Each tracks its own result.
        PermissionUtils.permission(com.blankj.utilcode.constant.PermissionConstants.CALENDAR)
                .callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        callback.accept(true);
                        EventTracker.sendEvent("calendar_setting", params -> markGranted(params));
                    }

                    private void markGranted(Map params) {
                        params.put("calendar_action", "允许");
                    }

                    @Override
                    public void onDenied() {
                        callback.accept(false);
                        Toast.makeText(context, "需要日历权限，才能给你设置奖励提醒！", Toast.LENGTH_SHORT).show();
                        EventTracker.sendEvent("calendar_setting", params -> markDenied(params));
                    }

                    private void markDenied(Map params) {
                        params.put("calendar_action", "拒绝");
                    }
                })
                .request();
    }

    /**
     * Fills the parameters of the tracking event sent at the start of every request, before the
     * user has answered.
     */
    private static void markPermissionRequested(Map params) {
        params.put("calendar_action", "请求权限");
    }

    /**
     * Returns the id of an existing calendar, or creates the local one and lists calendars again.
     * It gives -1 when creation fails or the second query still finds nothing.
     */
    private static int getOrCreateCalendarId(Context context) {
        int id = queryCalendarId(context);
        if (id >= 0) {
            return id;
        }

        return createLocalCalendar(context) >= 0 ? queryCalendarId(context) : -1;

    }

    private static int queryCalendarId(Context context) {
        int calendarId = -1;
        // Queries every calendar without a filter and takes the _id of the first row, whichever
        // account owns it. A null cursor or an empty table gives -1, and try-with-resources closes
        // the cursor on each path.
        try(Cursor cursor = context.getContentResolver().query(Uri.parse(calendarsUri), null, null, null, null)) {
            if (cursor == null) {
                return -1;
            }
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                final String columnName = "_id";
                int index = cursor.getColumnIndex(columnName);
                calendarId = cursor.getInt(index);
                return calendarId;
            }
        }

        return -1;
    }

    /**
     * @return 返回插入的日历账号
     */
    private static long createLocalCalendar(Context context) {

        //时区
        TimeZone timeZone = TimeZone.getDefault();

        ContentValues value = new ContentValues();
        value.put(CalendarContract.Calendars.NAME, calendarName);
        value.put(CalendarContract.Calendars.ACCOUNT_NAME, accountName);
        value.put(CalendarContract.Calendars.ACCOUNT_TYPE, accountType);
        value.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, calendarDisplayName);
        value.put(CalendarContract.Calendars.VISIBLE, 1);
        value.put(CalendarContract.Calendars.CALENDAR_COLOR, Color.BLUE);
        value.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        value.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        value.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, timeZone.getID());
        value.put(CalendarContract.Calendars.OWNER_ACCOUNT, accountName);
        value.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0);

        // The provider lets only a sync adapter create calendars, so the insert URI marks the
        // caller as one and names the account that owns the calendar.
        Uri.Builder builder = Uri.parse(calendarsUri).buildUpon();
        builder.appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true");
        builder.appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, accountName);
        builder.appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, accountType);

        Uri uri = context.getContentResolver().insert(builder.build(), value);

        // The new row id is the last segment of the returned URI; a null URI means the insert
        // failed, and -1 is returned.
        return uri == null ? -1 : ContentUris.parseId(uri);
    }

    /**
     * @param content 要插入日历事件
     * @param remindDate 提醒时间
     * @param after_n_min_remind 提前多少分钟提醒
     */
    private static void insertTimedEvent(Context context, String content, String description, long remindDate, int after_n_min_remind) {
        if (context == null) {
            return;
        }
        // A null context, a missing calendar or a failed event insert each end the method quietly,
        // with no exception or result for the caller.
        int calID = getOrCreateCalendarId(context);
        //获取日历账户ID
        if (calID < 0) {
            return;
        }

        //开始时间
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(remindDate);

        long start = mCalendar.getTime().getTime();
        //加 5 分钟终止
        long oneSecond = 1000;
        // The event lasts 60 × 5 seconds of 1000 ms, that is 300,000 ms or five minutes; a 07:30
        // start ends at 07:35.
        mCalendar.setTimeInMillis(start + (60 * 5) * oneSecond);

        long end = mCalendar.getTime().getTime();

        //参数初始化
        ContentValues mContentValues = new ContentValues();
        mContentValues.put(CalendarContract.Events.TITLE, content);//标题
        mContentValues.put(CalendarContract.Events.DESCRIPTION, description);//描述
        mContentValues.put(CalendarContract.Events.CALENDAR_ID, calID);//日历设置账户
        mContentValues.put(CalendarContract.Events.DTSTART, start);//开始时间
        mContentValues.put(CalendarContract.Events.DTEND, end);//结束时间
        mContentValues.put(CalendarContract.Events.HAS_ALARM, 1);//设置有闹钟提醒
        mContentValues.put(CalendarContract.Events.EVENT_TIMEZONE, "Asia/Shanghai");//设置时区

        Uri newEvent = context.getContentResolver().insert(Uri.parse(eventsUri), mContentValues);
        if (newEvent == null) {
            return;
        }

        //事件提醒的设定
        ContentValues values = new ContentValues();
        // Links the reminder row to the new event through the id at the end of the event URI.
        values.put(CalendarContract.Reminders.EVENT_ID, ContentUris.parseId(newEvent));
        values.put(CalendarContract.Reminders.MINUTES, after_n_min_remind);// 提前 n 分钟有提醒
        values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        Uri uri = context.getContentResolver().insert(Uri.parse(remindersUri), values);
        if (uri == null) {
            return;
        }
    }

    /**
     * 重复事件
     * @param remindDate 第一次提醒的时间
     */
    public static void insertDailyEvent(Context context, String content, String description, long remindDate) {
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(remindDate);

        //开始时间
        long start = mCalendar.getTime().getTime();

        ContentValues mContentValues = new ContentValues();
        // 开始时间
        mContentValues.put(CalendarContract.Events.DTSTART, start);

        mContentValues.put(CalendarContract.Events.TITLE, content);
        mContentValues.put(CalendarContract.Events.DESCRIPTION, description);
        mContentValues.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());

        // This event goes straight into calendar row 1 rather than through getOrCreateCalendarId.
        int calenderId = 1;
        mContentValues.put(CalendarContract.Events.CALENDAR_ID, calenderId);

        // A repeating event carries RRULE and DURATION instead of DTEND, which is the form the
        // calendar provider expects for recurring events.
        mContentValues.put(CalendarContract.Events.RRULE, "FREQ=DAILY");// 每天提醒
        mContentValues.put(CalendarContract.Events.DURATION, "+P5M");
        mContentValues.put(CalendarContract.Events.HAS_ALARM, 1);

        Uri newEvent = context.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, mContentValues);

        if (newEvent == null) {
            return;
        }

        ContentValues values = new ContentValues();
        values.put(CalendarContract.Reminders.EVENT_ID, ContentUris.parseId(newEvent));
        values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);

        Uri uri = context.getContentResolver().insert(Uri.parse(remindersUri), values);
    }

    /***
     * 删除指定 title 的事件
     *
     * @param title 标题
     */
    public static void deleteEventsByTitle(Context context, String title) {
        if (context == null) {
            return;
        }

        final String titleColumn = "title";
        final String idColumn = "_id";
        // Reads every event the provider exposes and compares titles row by row. Only an exact,
        // non-empty match is deleted through its id URI, so a null or empty title removes nothing.
        try(Cursor cursor = context.getContentResolver().query(Uri.parse(eventsUri), null, null, null, null)) {
            if (cursor == null) {
                return;
            }
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    int titleIndex = cursor.getColumnIndex(titleColumn);
                    String searchedTitle = cursor.getString(titleIndex);
                    if (!TextUtils.isEmpty(title) && title.equals(searchedTitle)) {
                        int idIndex = cursor.getColumnIndex(idColumn);
                        int eventID = cursor.getInt(idIndex);
                        Uri deleteUri = ContentUris.withAppendedId(Uri.parse(eventsUri), eventID);
                        int rows = context.getContentResolver().delete(deleteUri, null, null);
                        // A delete count of -1 stops the scan; any other count, including 0, lets
                        // the scan continue to the next row.
                        if (rows == -1) {
                            return;
                        }
                    }
                    cursor.moveToNext();
                }
            }
        }
    }
}
