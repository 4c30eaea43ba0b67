/*
 * Keeps analytics events in a local SQLite table behind one shared DAO object whose instance
 * methods are all synchronized. Each operation opens the database through EventsDBHelper, runs its
 * statement and closes the database afterwards, so no connection is held between calls. Reads
 * return the event_data column of each row as a JSONArray. A read of n rows followed by a delete
 * of n rows drops that same oldest batch. Old rows are judged by occur_time against a cutoff of
 * dates days.
 */
package com.a.q.aq.event;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.a.q.aq.domain.AQEventBean;
import com.a.q.aq.domain.AQEventBeanDao;
import com.a.q.aq.utils.AQLogUtil;
import com.a.q.aq.utils.AQTimeUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AQEventDaoDbImpl implements AQEventBeanDao {
    private static final String TAG = AQEventDaoDbImpl.class.getSimpleName();
    /**
     * Assigned by findAllEvents, finEventCountByTime and addEvent; the other methods use a local
     * variable of the same name instead.
     */
    private SQLiteDatabase mSqliteDatabase;
    private EventsDBHelper mDbHelper;
    private static AQEventBeanDao sInstance;

    // table name is bound as a query argument
    private static final String TABLE_IS_EXITS_SQL = "select count(*) as c from Sqlite_master  where type ='table' and name =?";
    // events older than this many days count as old
    public static int dates = 7;

    private AQEventDaoDbImpl(Context context) {
        mDbHelper = EventsDBHelper.getInstance(context);

    }

    /**
     * Only the first context is kept; later calls return the existing object whatever context they
     * pass.
     */
    public static synchronized AQEventBeanDao getInstance(Context context) {
        if (sInstance == null)
            sInstance = new AQEventDaoDbImpl(context);
        return sInstance;
    }

    @Override
    public synchronized JSONArray findAllEvents() {
        mSqliteDatabase = mDbHelper.getWritableDatabase();

        JSONArray jsonA = null;
        if (mSqliteDatabase != null && mSqliteDatabase.isOpen()) {
            String sql = "select * from " + EventsDBHelper.EVENT_TABLE_NAME;
            Cursor cursor = mSqliteDatabase.rawQuery(sql, null);

            jsonA = new JSONArray();

            while (cursor.moveToNext()) {
                String v = cursor.getString(cursor.getColumnIndex("event_data"));
                try {
                    jsonA.put(new JSONObject(v));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            cursor.close();
            mSqliteDatabase.close();

        } else {
            AQLogUtil.iT(TAG, "findAllEvents 方法 mSqliteDatabase 为空");

        }
        return jsonA;
    }

    @Override
    public synchronized JSONArray findEventsByCount(final int count) {

        SQLiteDatabase mSqliteDatabase = mDbHelper.getWritableDatabase();
        JSONArray jsonA = null;
        if (mSqliteDatabase != null && mSqliteDatabase.isOpen()) {
            String sql = "select  * from " + EventsDBHelper.EVENT_TABLE_NAME + " order by id limit  " + count;
            AQLogUtil.iT("findEventsByCount>>sql==", sql);
            Cursor cursor = mSqliteDatabase.rawQuery(sql, null);

            jsonA = new JSONArray();
            while (cursor.moveToNext()) {
                String v = cursor.getString(cursor.getColumnIndex("event_data"));
                try {
                    jsonA.put(new JSONObject(v));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            cursor.close();
            mSqliteDatabase.close();
        } else {
            AQLogUtil.iT(TAG, "findEventsByCount 方法 mSqliteDatabase 为空");
        }

        return jsonA;
    }

    @Override
    public synchronized int finEventCountByTime() {
        mSqliteDatabase = mDbHelper.getWritableDatabase();
        int count = 0;
        if (mSqliteDatabase != null && mSqliteDatabase.isOpen()) {
            // The cutoff is dates days before AQTimeUtils.getZeroTime(). The product is int
            // arithmetic: with the default 7 it is 604,800,000 ms, and any dates value above 24
            // overflows int.
            long dateTime = AQTimeUtils.getZeroTime() - dates * 86400000;
            String sql = "select count(id) from " + EventsDBHelper.EVENT_TABLE_NAME + " where occur_time <" + dateTime;
            Cursor cursor = mSqliteDatabase.rawQuery(sql, null);

            if (cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
            cursor.close();
            mSqliteDatabase.close();


        } else {
            AQLogUtil.iT(TAG, "finEventCountByTime 方法 mSqliteDatabase 为空");

        }
        return count;

    }

    @Override
    public synchronized void delAllEvent() {

        SQLiteDatabase mSqliteDatabase = mDbHelper.getWritableDatabase();
        if (mSqliteDatabase != null && mSqliteDatabase.isOpen()) {
            String sql = String.format("delete from %s", EventsDBHelper.EVENT_TABLE_NAME);
            mSqliteDatabase.execSQL(sql);
            mSqliteDatabase.close();

        } else {
            AQLogUtil.iT(TAG, "delAllCkEvent 方法 mSqliteDatabase 为空");

        }

    }


    @Override
    public synchronized void delEventByCount(int count) {
        SQLiteDatabase mSqliteDatabase = mDbHelper.getWritableDatabase();
        if (mSqliteDatabase != null && mSqliteDatabase.isOpen()) {
            String sql = "delete  from " + EventsDBHelper.EVENT_TABLE_NAME + " where id  in(select  id from " + EventsDBHelper.EVENT_TABLE_NAME + " order by id limit " + count + ")";
            mSqliteDatabase.execSQL(sql);
            mSqliteDatabase.close();


        } else {
            AQLogUtil.iT(TAG, "delEventByCount 方法 mSqliteDatabase 为空");

        }
    }

    @Override
    public synchronized int delOldEvent() {
        SQLiteDatabase mSqliteDatabase = mDbHelper.getWritableDatabase();

        if (mSqliteDatabase != null && mSqliteDatabase.isOpen()) {
            long dateTime = AQTimeUtils.getZeroTime() - dates * 86400000;
            String s = "select sid from " + EventsDBHelper.EVENT_TABLE_NAME + " where occur_time <" + dateTime;
            String sql = "delete  from " + EventsDBHelper.EVENT_TABLE_NAME + " where sid  in(" + s + ")";
            AQLogUtil.iT(TAG, "delEventBySid  >>  sql===" + sql);
            mSqliteDatabase.execSQL(sql);
            mSqliteDatabase.close();
        } else {
            AQLogUtil.iT(TAG, "delOldEvent 方法 mSqliteDatabase 为空");
            return 0;

        }
        return 1;
    }

    @Override
    public synchronized void addEvent(AQEventBean bean) {
        mSqliteDatabase = mDbHelper.getWritableDatabase();
        if (mSqliteDatabase != null && mSqliteDatabase.isOpen()) {

            ContentValues values = new ContentValues();
            values.put("sid", bean.sid);
            values.put("sid_index", bean.sidIndex);
            values.put("occur_time", bean.occurTime);
            values.put("event_data", bean.eventData);
            AQLogUtil.iT(TAG, "插入的event_data:" + bean.eventData);
            mSqliteDatabase.insert(EventsDBHelper.EVENT_TABLE_NAME, null, values);
            mSqliteDatabase.close();


        } else {
            AQLogUtil.iT(TAG, "addCkEvent 方法 mSqliteDatabase 为空");

        }

    }


    /**
     * Static and unsynchronized; it neither opens nor closes db, so the caller owns the
     * connection. A null name, any query exception and a count of 0 in sqlite_master all give
     * false.
     */
    public static boolean tableIsExists(SQLiteDatabase db, String tabName) {
        if (tabName == null) {
            return false;
        }

        boolean isExists = false;

        AQLogUtil.iT("tableIsExists>>sql", TABLE_IS_EXITS_SQL + " [" + tabName + "]");
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(TABLE_IS_EXITS_SQL, new String[]{tabName});

            if (cursor.moveToNext()) {
                int c = cursor.getInt(0);
                if (c > 0) {

                    isExists = true;
                }
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return isExists;
    }


}
