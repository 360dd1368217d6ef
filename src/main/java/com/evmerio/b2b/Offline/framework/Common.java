/*
 * Static helpers for the offline sync code. They cover date arithmetic on Calendar instances in
 * Const.locale, formatting through the shared formats in Const, reflection that turns model
 * objects into ContentValues or checks field types, and conversion of SQLite cursors into Gson
 * JSON rows. Global logging and sync flags live here, along with the strategy enums used to type
 * sync handlers. Each date helper builds a fresh Calendar and relies on lenient Calendar rollover
 * when it adds days, months or minutes, so out-of-range fields carry into the next unit. The query
 * helpers close the cursors they open, while cursorToJsonArray leaves closing to its caller.
 */
package com.evmerio.b2b.Offline.framework;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.Keep;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Objects;

public class Common {

    /**
     * Read by Const.Dlog; turning it off silences the sync debug log.
     */
    public static boolean logEnabled = true;
    public static boolean forceSyncDisabled = true;
    public static boolean syncEnabled = false;
    /**
     * Formats the current date and time from getCalendar as yyyy-MM-dd HH:mm:ss.SSS.
     * PullData_Response uses it as its default last pulled stamp.
     */
    public static String getTodayStamp(){
        return formatCalendarTimestamp(getCalendar());
    }
    /**
     * Setting year, month and day to the values they already hold changes nothing, so the full
     * instant is formatted, including time of day and milliseconds. The caller's calendar is
     * written to, though its value stays the same.
     */
    public static String formatCalendarTimestamp(Calendar calendar){
        calendar.set(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        return Const.timestampMillisFormat.format(calendar.getTime());

    }

    /**
     * SyncOptions turns a wrapper constant into one of these by calling valueOf on its name, so
     * each wrapper constant below must be spelled exactly like a constant here.
     */
    public enum SyncStrategy{
        ServerOnly,
        ReadLocalOnly,
        WriteLocalThenPushToServer,
        IfNetworkThenWriteLocalThenPushToServer,
        ReadLocalElseReadServer,
        IfNetworkThenReadFromServerElseLocal,
        WriteToServerThenPullToLocal
    }
    /**
     * Each wrapper enum holds one strategy so that an AbstractSyncBase subclass typed with it can
     * only be registered with that strategy.
     */
    public enum WriteServerThenPullStrategy{
        WriteToServerThenPullToLocal
    }
    public enum ServerOnlyStrategy {
        ServerOnly
    }
    public enum WriteLocalThenPushStrategy{
        WriteLocalThenPushToServer
    }
    public enum ReadServerElseLocalStrategy {
        IfNetworkThenReadFromServerElseLocal
    }
    public enum ReadLocalElseServerStrategy{
        ReadLocalElseReadServer
    }
    public enum ReadLocalOnlyStrategy{
        ReadLocalOnly
    }

    /**
     * Returns a fresh instance set to now on every call, so callers can change it without
     * affecting each other.
     */
    public static Calendar getCalendar() {
        return Calendar.getInstance(Const.locale);
    }

    /**
     * generateTimeId gives zero or a negative number, so flipping the sign makes a negative one
     * positive, e.g. -987654 becomes 987654, and zero stays zero.
     */
    public static int nonNegativeTimeId() {
        int nextId = generateTimeId();
        if (nextId < 0) {
            nextId = -1 * nextId;
        }
        return nextId;
    }

    /**
     * DUMMY fills position 0 so that MONDAY through SUNDAY have ordinals 1 to 7. valueOf is fed
     * upper-cased English day names from Const.dayNameFormat, which must match these constants.
     */
    @Keep
    public enum days { @Keep DUMMY, @Keep MONDAY, @Keep TUESDAY, @Keep WEDNESDAY, @Keep THURSDAY, @Keep FRIDAY, @Keep SATURDAY, @Keep SUNDAY }

    public static Date currentDate() {
        Calendar calendar = Calendar.getInstance(Const.locale);
        return calendar.getTime();
    }

    /**
     * The day name comes out in Const.locale, e.g. "Wednesday", and upper-casing it gives
     * WEDNESDAY with ordinal 3. Sunday yields 7 here, unlike in dayNameToIndex.
     */
    public static int getCurrentDayIndex() {
        String strDay = Const.dayNameFormat.format(Calendar.getInstance(Const.locale).getTime());
        return days.valueOf(strDay.toUpperCase()).ordinal();
    }

    public static String currentTimeString() {
        return Const.timeFormat.format(currentDate());
    }

    public static String currentDateString() {
        return Const.isoDateFormat.format(currentDate());
    }

    public static String currentDateTimeString() {
        return Const.dateTimeFormat.format(currentDate());
    }

    /**
     * Casting epoch milliseconds to int keeps only their low 32 bits, so the value wraps instead
     * of growing steadily. The 1 ms sleep keeps back-to-back calls on one thread from reading the
     * same millisecond, though an interrupt ends it early and is only printed.
     */
    public static int generateTimeId() {
        try {
            // Pause for a small time interval to make sure that ids are unique
            Thread.sleep(1);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        int id = (int) (getCalendar().getTimeInMillis());
        // A non-negative cast is negated, and one already negative after truncation stays as it
        // is, so the result is never above zero.
        if (id >= 0) id = -1 * id;
        return id;
    }

    /**
     * Monday to Saturday give 1 to 6 and SUNDAY (7) wraps to 0, which matches Calendar.DAY_OF_WEEK
     * minus one. An unrecognised name makes valueOf throw IllegalArgumentException.
     */
    public static int dayNameToIndex(String sDay) {
        int iDay = days.valueOf(sDay.toUpperCase()).ordinal();
        if (iDay > 6) iDay = 0;
        return iDay;
    }

    /**
     * Moves dDate, or the current time when dDate is null, to the requested weekday. iWeekDay is a
     * DAY_OF_WEEK value (Sunday 1 to Saturday 7, dayNameToIndex plus one) and is clamped to 1..7.
     * With bNextWeek, a result not later than dDate moves to the next occurrence in the month.
     */
    public static Date setWeekday(Date dDate, Integer iWeekDay, boolean bNextWeek, boolean bResetTime) {
        Calendar calendar = Calendar.getInstance(Const.locale);
        if (dDate == null) dDate = new Date();
        calendar.setTime(dDate);
        // Clearing the time for bNextWeek puts the candidate at midnight, so dDate's own weekday
        // compares as not later than dDate. MILLISECOND is left as it was.
        if (bResetTime || bNextWeek) {
            // Set the time values to 0
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
        }
        int iNewDay = calendar.get(Calendar.DAY_OF_WEEK);
        // A null iWeekDay keeps dDate's own weekday. Other values are forced into 1..7, e.g. 9
        // becomes 7 (Saturday) and 0 becomes 1 (Sunday).
        if (iWeekDay != null) iNewDay = Math.max(1, Math.min(iWeekDay, 7));
        calendar.set(Calendar.DAY_OF_WEEK, iNewDay);
        // Re-apply the weekday's occurrence within the month
        int iNewWeek = calendar.get(Calendar.DAY_OF_WEEK_IN_MONTH);
        calendar.set(Calendar.DAY_OF_WEEK_IN_MONTH, iNewWeek);
        if (bNextWeek) {
            // Equal instants count as past, so asking for dDate's own weekday with bNextWeek yields
            // the following week.
            boolean newDateIsPast = dDate.compareTo(calendar.getTime()) >= 0;
            // The next occurrence in the month falls seven days later, e.g. the second Friday
            // becomes the third. Lenient Calendar carries a sixth occurrence into the following
            // month.
            if (newDateIsPast) calendar.set(Calendar.DAY_OF_WEEK_IN_MONTH, iNewWeek + 1);
        }
        return calendar.getTime();
    }

    /**
     * Sets the weekday and its occurrence within a month. iMonth is zero-based and clamped to
     * 0..11. A null dDate means now, and a null iWeekDay keeps the current weekday.
     */
    public static Date nthWeekdayOfMonth(Date dDate, Integer iMonth, Ordinal ordinal, Integer iWeekDay, boolean bResetTime) {
        Calendar calendar = Calendar.getInstance(Const.locale);
        calendar.setTime((dDate != null) ? dDate : new Date());
        if (bResetTime) {
            // Set the time values to 0
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
        }
        // The occurrence comes from the enum position plus one, clamped to 1..5. For example,
        // Ordinal.third (position 2) gives 3, and Ordinal.last (position 52) gives 5.
        int iMonthWeek = Math.max(1, Math.min(ordinal.ordinal() + 1, 5));
        int iNewMonth = calendar.get(Calendar.MONTH);
        // A null iMonth keeps dDate's month. Other values are clamped, e.g. 14 becomes 11
        // (December) and -1 becomes 0.
        if (iMonth != null) iNewMonth = Math.max(0, Math.min(iMonth, 11));
        int iNewDay = calendar.get(Calendar.DAY_OF_WEEK);
        // iWeekDay is used as given here, with no clamping to 1..7.
        if (iWeekDay != null) iNewDay = iWeekDay;
        calendar.set(Calendar.DAY_OF_WEEK, iNewDay);
        calendar.set(Calendar.DAY_OF_WEEK_IN_MONTH, iMonthWeek);
        calendar.set(Calendar.MONTH, iNewMonth);
        // A fifth occurrence that a month does not have spills into a later month under lenient
        // Calendar. In that case the date is rebuilt from dDate and the fourth occurrence is used
        // instead.
        if (iMonthWeek == 5 && iNewMonth != calendar.get(Calendar.MONTH)) {
            calendar.setTime((dDate != null) ? dDate : new Date());
            calendar.set(Calendar.DAY_OF_WEEK, iNewDay);
            calendar.set(Calendar.DAY_OF_WEEK_IN_MONTH, iMonthWeek - 1);
            calendar.set(Calendar.MONTH, iNewMonth);
        }
        return calendar.getTime();
    }

    /**
     * Looks only at fields declared on cls itself, not inherited ones. The first name that
     * matches, ignoring case, decides, and only int or Integer gives true. A name that matches
     * nothing, or a reflection error, gives false.
     */
    public static boolean isIntegerField(Class<? extends BaseModel> cls, String fieldName) {
        boolean isInt = false;
        try {
            Field[] fields = cls.getDeclaredFields();
            for (Field fld : fields) {
                fld.setAccessible(true);
                if (fieldName.equalsIgnoreCase(fld.getName())) {
                    String sDatType = fld.getType().getSimpleName();
                    if (sDatType.equalsIgnoreCase("int") ||
                            sDatType.equalsIgnoreCase("Integer")) {
                        isInt = true;
                    }
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isInt;
    }

    /**
     * This is the plain negation of isEmpty and shares all its rules, e.g. 0 and false count as
     * not set.
     */
    public static <T> boolean isNotEmpty(T objValue) {
        return !isEmpty(objValue);
    }

    /**
     * Empty means null, the string "", a numeric zero for Integer, Double, Float and Long, or
     * false. A whitespace-only string is not empty. Any exception while checking counts as empty.
     */
    public static <T> boolean isEmpty(T objValue) {
        if (objValue == null) return true;
        try {
            Class<?> cls = objValue.getClass();
            if (cls == String.class) {
                return "".equalsIgnoreCase((String) objValue);
            } else if (cls == Integer.class) {
                return ((Integer) objValue != 0) ? false : true;
            } else if (cls == Double.class) {
                return ((Double) objValue != 0) ? false : true;
            } else if (cls == Float.class) {
                return ((Float) objValue != 0) ? false : true;
            } else if (cls == Long.class) {
                return ((Long) objValue != 0) ? false : true;
            } else if (cls == Boolean.class) {
                return ((Boolean) objValue) ? false : true;
            } else {
                // Any other type counts as empty when its JSON matches that of a new instance made
                // by its no-argument constructor. For example, an ArrayList with no items
                // serializes like a new one and is empty, while one with items is not. A type
                // without such a constructor throws from newInstance and ends in the catch.
                Gson gson = Const.gson;
                String sValue1 = gson.toJson(objValue);
                Object objValue2 = cls.newInstance();
                String sValue2 = gson.toJson(objValue2);
                return sValue1.equalsIgnoreCase(sValue2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Date fields are stored as formatted strings, not as Date values.
     */
    public static ContentValues toContentValues(Object objValue) throws IllegalAccessException {
        ContentValues contentValues = new ContentValues();
        // getDeclaredFields covers only the object's own class, static fields included, so
        // inherited fields are not written.
        Field[] fields = objValue.getClass().getDeclaredFields();
        for (Field fld : fields) {
            fld.setAccessible(true);
            Object objFldValue = fld.get(objValue);
            // A null field matches none of these checks and is left out rather than stored as
            // NULL. Numbers and booleans are stored as trimmed strings, e.g. true becomes "true",
            // and fields of other types are skipped.
            if (objFldValue instanceof Double ||
                    objFldValue instanceof Integer ||
                    objFldValue instanceof String ||
                    objFldValue instanceof Boolean ||
                    objFldValue instanceof Long ||
                    objFldValue instanceof Float ||
                    objFldValue instanceof Short) {
                contentValues.put(fld.getName(), objFldValue.toString().trim());
            } else if (objFldValue instanceof Date) {
                contentValues.put(fld.getName(), Const.dateTimeFormat.format((Date) objFldValue));
            }
        }
        return contentValues;
    }

    /**
     * Keeps today's year, month and day and copies hour, minute and second from dtSource. For
     * example, a source at 09:15:30 on any day gives today at 09:15:30. Milliseconds come from the
     * current time.
     */
    public static Date withTodayTime(Date dtSource) {
        Calendar calOldDate = Calendar.getInstance(Const.locale);
        calOldDate.setTime(dtSource);
        // Generate new date using hours, minutes from old date
        Calendar calNewDate = Calendar.getInstance(Const.locale);
        calNewDate.set(calNewDate.get(Calendar.YEAR), calNewDate.get(Calendar.MONTH), calNewDate.get(Calendar.DAY_OF_MONTH),
                        calOldDate.get(Calendar.HOUR_OF_DAY),
                        calOldDate.get(Calendar.MINUTE),
                        calOldDate.get(Calendar.SECOND));
        return calNewDate.getTime();
    }

    /**
     * Shifts the current instant by whole days and keeps the time of day. Lenient Calendar carries
     * overflow, e.g. day 30 plus 5 in a 31-day month lands on day 4 of the next month, and a
     * negative iDays goes back.
     */
    public static Date addDays(int iDays) {
        Calendar calendar = Calendar.getInstance(Const.locale);
        // Get a new date
        calendar.set(calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                            calendar.get(Calendar.DAY_OF_MONTH) + iDays);
        return calendar.getTime();
    }

    /**
     * Returns the yyyy-MM-dd form of addDays, so the time of day is dropped.
     */
    public static String addDaysString(int iDays) {
        return Const.isoDateFormat.format(addDays(iDays));
    }

    /**
     * Both offsets may overflow: minute 50 plus 20 becomes ten past the next hour, and that hour
     * may roll into the next day.
     */
    private static Calendar calendarAtOffset(int iDays, int iMinutes) {
        Calendar calendar = Calendar.getInstance(Const.locale);
        // Get a new date
        calendar.set(calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                            calendar.get(Calendar.DAY_OF_MONTH) + iDays,
                                calendar.get(Calendar.HOUR_OF_DAY),
                                    calendar.get(Calendar.MINUTE) + iMinutes,
                                            calendar.get(Calendar.SECOND));
        return calendar;
    }
    public static Date addDaysAndMinutes(int iDays, int iMinutes){
        return calendarAtOffset(iDays, iMinutes).getTime();
    }

    /**
     * Only the HH:mm:ss of the shifted instant is formatted, and addMonths keeps the current time
     * of day.
     */
    public static String addMonthsTimeString(int iMonths) {
        return Const.timeFormat.format(addMonths(iMonths));
    }

    /**
     * Adds minutes to now with rollover, e.g. 23:50 plus 15 gives 00:05 on the next day. Seconds
     * and milliseconds stay as they are.
     */
    public static Date addMinutes(int iMinutes){
        Calendar calendar = Calendar.getInstance(Const.locale);
        // Get a new date
        calendar.set(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH),
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE) + iMinutes,
                calendar.get(Calendar.SECOND));
        return calendar.getTime();
    }

    /**
     * The hour is fixed at 11 on the 24-hour clock, while the current minute plus iMinutes and the
     * current second are kept. For example, at 15:42:10 with iMinutes 0 and iDays 1 the result is
     * tomorrow at 11:42:10.
     */
    public static Date addMinutesDaysAtEleven(int iMinutes, int iDays){
        Calendar calendar = Calendar.getInstance(Const.locale);
        // Get a new date
        calendar.set(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH) + iDays,
                11,
                calendar.get(Calendar.MINUTE) + iMinutes,
                calendar.get(Calendar.SECOND));
        return calendar.getTime();
    }

    /**
     * Moves the current date by whole months and keeps the day of month and time. A day the target
     * month lacks rolls forward, e.g. day 31 in a 30-day month becomes day 1 of the month after.
     */
    public static Date addMonths(int iMonths) {
        Calendar calendar = Calendar.getInstance(Const.locale);
        // Get a new date
        calendar.set(calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH) + iMonths,
                            calendar.get(Calendar.DAY_OF_MONTH));
        return calendar.getTime();
    }

    public static String addMonthsString(int iMonths) {
        return Const.isoDateFormat.format(addMonths(iMonths));
    }

    /**
     * Returns midnight of dDate plus iDays. Hour, minute and second are zeroed but MILLISECOND is
     * not, so dDate's milliseconds carry over.
     */
    public static Date addDaysToStartOfDay(Date dDate, int iDays) {
        Calendar calendar = Calendar.getInstance(Const.locale);
        calendar.setTime(dDate);
        // Get a new date
        calendar.set(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)+iDays, 0, 0, 0);
        return calendar.getTime();
    }

    /**
     * Uses the same month arithmetic as addMonths but starts from dDate, whose time of day is
     * kept.
     */
    public static Date addMonthsToDate(Date dDate, int iMonths) {
        Calendar calendar = Calendar.getInstance(Const.locale);
        calendar.setTime(dDate);
        // Get a new date
        calendar.set(calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH) + iMonths,
                            calendar.get(Calendar.DAY_OF_MONTH));
        return calendar.getTime();
    }

    /**
     * Walks from the first row to the end and converts each row with cursorRowToJsonObject. An
     * empty cursor yields an empty array, and the cursor is left open for the caller.
     */
    public static JsonArray cursorToJsonArray(Cursor cursor) {
        JsonArray jsonArray = new JsonArray();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            JsonElement rsltObj = Common.cursorRowToJsonObject(cursor);
            jsonArray.add(rsltObj);
            cursor.moveToNext();
        }
        return jsonArray;
    }

    /**
     * Parses sDate with fFrmDate and writes it with fToDate, e.g. isoDateFormat to
     * dayMonthYearFormat turns yyyy-MM-dd text into dd-MMM-yyyy. A parse failure returns sDate
     * unchanged.
     */
    public static String reformatDate(String sDate, SimpleDateFormat fFrmDate, SimpleDateFormat fToDate) {
        String sReformatted;
        try {
            Date dDate = fFrmDate.parse(sDate);
            sReformatted = fToDate.format(Objects.requireNonNull(dDate));
        } catch (ParseException e) {
            e.printStackTrace();
            sReformatted = sDate;
        }
        return sReformatted;
    }

    /**
     * iMonth is zero-based as in Calendar, and an iYear of 0 means the current year. Hour, minute
     * and second are zeroed, but milliseconds come from now.
     */
    public static Date createDate(int iYear, int iMonth, int iDay) {
        Calendar calendar = Calendar.getInstance(Const.locale);
        if (iYear == 0) iYear = calendar.get(Calendar.YEAR);
        calendar.set(iYear, iMonth,iDay, 0, 0, 0);
        return calendar.getTime();
    }

    /**
     * Formats start-of-day dates from dStartDate in steps of iDays and stops once a step reaches
     * dEndDate, which is excluded. With iDays 1, a start of Monday 10:00 and an end of Thursday
     * 00:00, it lists Monday, Tuesday and Wednesday, because Thursday midnight equals the end. An
     * end that is not after the start gives an empty list.
     */
    public static ArrayList<String> listDatesBetween(Date dStartDate,
                                                     Date dEndDate,
                                                     int iDays,
                                                     SimpleDateFormat sFormat) {
        ArrayList<String> lstDates = new ArrayList<String>();
        boolean bAdd = (dEndDate.compareTo(dStartDate) > 0) ? true : false;
        Date dCurrent = addDaysToStartOfDay(dStartDate, 0);
        String sCurrent = sFormat.format(dCurrent);
        while (bAdd ) {
            lstDates.add(sCurrent);
            dCurrent = addDaysToStartOfDay(dCurrent, iDays);
            sCurrent = sFormat.format(dCurrent);
            bAdd = (dEndDate.compareTo(dCurrent) > 0) ? true : false;
        }
        return  lstDates;
    }

    /**
     * Returns the weekday of now shifted by iDays and iMinutes, numbered like days: Monday 1
     * through Sunday 7.
     */
    public static int getWeekdayIndexAtOffset(int iDays, int iMinutes){
        Date dDate = addDaysAndMinutes(iDays, iMinutes);
        String strDay = Const.dayNameFormat.format(dDate);
        return days.valueOf(strDay.toUpperCase()).ordinal();
    }

    /**
     * Returns January 1 of iYear, or of the current year when iYear is 0. The current time of day
     * is kept because only the date fields are set.
     */
    public static Date startOfYear(int iYear) {
        Calendar calendar = Calendar.getInstance(Const.locale);
        if (iYear == 0) iYear = calendar.get(Calendar.YEAR);
        calendar.set(iYear, Calendar.JANUARY,1);
        return calendar.getTime();
    }

    public static String startOfYearString(int iYear) {
        return Const.isoDateFormat.format(startOfYear(iYear));
    }

    /**
     * Runs sqlQuery with arrArgs bound to its ? placeholders and closes the cursor after
     * converting it. No rows gives an empty array.
     */
    public static JsonArray rawQueryToJsonArray(SQLiteDatabase db, String sqlQuery, String[] arrArgs) {
        JsonArray jsonArray = new JsonArray();
            Cursor cursor = db.rawQuery(sqlQuery, arrArgs);
            if (cursor.getCount() > 0) jsonArray = Common.cursorToJsonArray(cursor);
            cursor.close();
        return jsonArray;
    }

    /**
     * Works like rawQueryToJsonArray but builds the SELECT from the parts SQLiteDatabase.query
     * takes, where null leaves a clause out.
     */
    public static JsonArray queryToJsonArray(SQLiteDatabase db,
                                                          String table,
                                                          String[] columns,
                                                          String selection,
                                                          String[] selectionArgs,
                                                          String groupBy,
                                                          String having,
                                                          String orderBy) {
        JsonArray jsonArray = new JsonArray();
            Cursor cursor = db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
            if (cursor.getCount() > 0) {
                jsonArray = Common.cursorToJsonArray(cursor);
            }
            cursor.close();
        return jsonArray;
    }

    /**
     * Adds one JSON property per column of the current row. SQLite integers become long numbers,
     * floats become doubles, NULL becomes a JSON null, and blobs become the text of
     * Arrays.toString, e.g. "[1, 2, 3]". A repeated column name keeps the later value.
     */
    public static JsonElement cursorRowToJsonObject(Cursor cursor) {
        int totalColumn = cursor.getColumnCount();
        JsonObject rowObject = new JsonObject();
        for (int i = 0; i < totalColumn; i++) {
            if (cursor.getColumnName(i) != null) {
                String colName = cursor.getColumnName(i);
                switch (cursor.getType(i)) {
                    case Cursor.FIELD_TYPE_STRING:
                        rowObject.addProperty(colName, cursor.getString(i));
                        break;
                    case Cursor.FIELD_TYPE_INTEGER:
                        rowObject.addProperty(colName, cursor.getLong(i));
                        break;
                    case Cursor.FIELD_TYPE_FLOAT:
                        rowObject.addProperty(colName, cursor.getDouble(i));
                        break;
                    case Cursor.FIELD_TYPE_BLOB:
                        byte[] byteValue = cursor.getBlob(i);
                        rowObject.addProperty(colName, Arrays.toString(byteValue));
                        break;
                    case Cursor.FIELD_TYPE_NULL:
                        rowObject.addProperty(colName, (String) null);
                        break;
                }
            }
        }
        return rowObject;
    }

    /**
     * Returns December 31 of iYear, or of the current year when iYear is 0, at the current time of
     * day.
     */
    public static Date endOfYear(int iYear) {
        Calendar calendar = Calendar.getInstance(Const.locale);
        if (iYear == 0) iYear = calendar.get(Calendar.YEAR);
        calendar.set(iYear, Calendar.DECEMBER,31);
        return calendar.getTime();
    }

    public static String endOfYearString(int iYear) {
        return Const.isoDateFormat.format(endOfYear(iYear));
    }

    /**
     * Returns the zero-based month of date in Const.locale, with January as 0.
     */
    public static int getMonthIndex(Date date) {
        Calendar calendar = Calendar.getInstance(Const.locale);
        calendar.setTime(date);
        return calendar.get(Calendar.MONTH);
    }

    /**
     * nthWeekdayOfMonth reads each constant's position in this enum: first is 0 and last is 52.
     * getCardinal gives the matching counting word, e.g. third returns "three".
     */
    @Keep
    public enum Ordinal {
        first ("one"),
        second("two"),
        third ("three"),
        fourth("four"),
        fifth("five"),
        sixth ("six"),
        seventh("seven"),
        eighth("eight"),
        ninth("nine"),
        tenth ("ten"),
        eleventh("eleven"),
        twelfth("twelve"),
        thirteenth("thirteen"),
        fourteenth("fourteen"),
        fifteenth("fifteen"),
        sixteenth("sixteen"),
        seventeenth("seventeen"),
        eighteenth("eighteen"),
        nineteenth("nineteen"),
        twentieth ("twenty"),
        twentyfirst("twentyone"),
        twentysecond("twentytwo"),
        twentythird("twentythree"),
        twentyfourth("twentyfour"),
        twentyfifth("twentyfive"),
        twentysixth("twentysix"),
        twentyseventh("twentyseven"),
        twentyeighth("twentyeight"),
        twentyninth("twentynine"),
        thirtieth ("thirty"),
        thirtyfirst("thirtyone"),
        thirtysecond("thirtytwo"),
        thirtythird("thirtythree"),
        thirtyfourth("thirtyfour"),
        thirtyfifth("thirtyfive"),
        thirtysixth("thirtysix"),
        thirtyseventh("thirtyseven"),
        thirtyeighth("thirtyeight"),
        thirtyninth("thirtynine"),
        fortieth ("forty"),
        fortyfirst("fortyone"),
        fortysecond("fortytwo"),
        fortythird("fortythree"),
        fortyfourth("fortyfour"),
        fortyfifth("fortyfive"),
        fortysixth("fortysix"),
        fortyseventh("fortyseven"),
        fortyeighth("fortyeight"),
        fortyninth("fortynine"),
        fiftieth ("fifty"),
        fiftyfirst("fiftyone"),
        fiftysecond("fiftytwo"),
        last ("last");
        private final String cardinal;
        Ordinal (String cardinal) {
            this.cardinal = cardinal;
        }
        public String getCardinal () {
            return cardinal;
        }
    }

    /**
     * zero comes first, so each constant's position equals the number it names, e.g. two.ordinal()
     * is 2. getOrdinal gives the ordinal word, e.g. two returns "second".
     */
    @Keep
    public enum Cardinal {
        zero ("zeroth"),
        one ("first"),
        two ("second"),
        three ("third"),
        four ("fourth"),
        five ("fifth"),
        six ("sixth"),
        seven ("seventh"),
        eight ("eighth"),
        nine ("ninth"),
        ten ("tenth"),
        eleven("eleventh"),
        twelve("twelfth"),
        thirteen("thirteenth"),
        fourteen("fourteenth"),
        fifteen("fifteenth"),
        sixteen("sixteenth"),
        seventeen("seventeenth"),
        eighteen("eighteenth"),
        nineteen("nineteenth"),
        twenty ("twentieth"),
        twentyone("twentyfirst"),
        twentytwo("twentysecond"),
        twentythree("twentythird"),
        twentyfour("twentyfourth"),
        twentyfive("twentyfifth"),
        twentysix("twentysixth"),
        twentyseven("twentyseventh"),
        twentyeight("twentyeighth"),
        twentynine("twentyninth"),
        thirty ("thirtieth"),
        thirtyone("thirtyfirst"),
        thirtytwo("thirtysecond"),
        thirtythree("thirtythird"),
        thirtyfour("thirtyfourth"),
        thirtyfive("thirtyfifth"),
        thirtysix("thirtysixth"),
        thirtyseven("thirtyseventh"),
        thirtyeight("thirtyeighth"),
        thirtynine("thirtyninth"),
        forty ("fortieth"),
        fortyone("fortyfirst"),
        fortytwo("fortysecond"),
        fortythree("fortythird"),
        fortyfour("fortyfourth"),
        fortyfive("fortyfifth"),
        fortysix("fortysixth"),
        fortyseven("fortyseventh"),
        fortyeight("fortyeighth"),
        fortynine("fortyninth"),
        fifty ("fiftieth"),
        fiftyone("fiftyfirst"),
        fiftytwo("fiftysecond");
        private final String ordinal;
        Cardinal (String ordinal) {
            this.ordinal = ordinal;
        }
        public String getOrdinal () {
            return ordinal;
        }
    }
}
