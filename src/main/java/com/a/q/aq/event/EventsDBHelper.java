/*
 * Keeps a single SQLiteOpenHelper for the event database, which holds one table created on first
 * open. onUpgrade only logs, so raising the version leaves the existing table as it was.
 * getWritableDatabase caches one handle and opens it only while the device reports more than
 * 200,000,000 bytes of available memory; otherwise it returns null. Callers of the writable path
 * must therefore handle null.
 */
package com.a.q.aq.event;

import android.app.ActivityManager;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.a.q.aq.utils.AQLogUtil;

/**
 * 功能：数据库创建类
 */
public class EventsDBHelper extends SQLiteOpenHelper {


    private static final String TAG = EventsDBHelper.class.getSimpleName();
    //database name
    private static String DB_NAME = "sdk"+"_sdk.db";
    //table name
    public static String EVENT_TABLE_NAME = "sdkevent";
    //version
    private static final int DATABASE_VERSION = 4;

    /**
     * id is declared integer primary key, so SQLite fills it automatically when an insert leaves
     * it out.
     */
    public static final String CREATE_Y_EVENT_TABLE_SQL = "create table " + EVENT_TABLE_NAME + "(id integer primary key ,sid varchar,sid_index integer,occur_time long,event_data varchar)";
    public static final String CLEAR_Y_TABLE_DATA_SQL = "delete from %s";
    private SQLiteDatabase mSqLiteDatabase;
    private Context context;

    private static EventsDBHelper instance;
    //打开可写数据库所需的最小可用内存（字节）
    private final int memorySize = 10 * 20000000;

    private EventsDBHelper(Context context) {
        super(context, DB_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    /**
     * Only the first call's context is kept. Later calls get the same instance whatever context
     * they pass.
     */
    public static synchronized EventsDBHelper getInstance(Context context) {
        if (instance == null) {
            instance = new EventsDBHelper(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        AQLogUtil.iT(TAG, "EventsDBHelper.onCreate 第一创建数据库被执行,只被执行一次");
        sqLiteDatabase.execSQL(CREATE_Y_EVENT_TABLE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        AQLogUtil.iT(TAG, "EventsDBHelper.onUpgrade 数据库被更新了");
        AQLogUtil.iT(TAG, "oldVersion:" + oldVersion);
        AQLogUtil.iT(TAG, "newVersion:" + newVersion);
    }

    @Override
    public synchronized SQLiteDatabase getReadableDatabase() {
        // Reuses the handle opened by getWritableDatabase. The readable path never caches its own
        // handle and skips the memory check.
        if (mSqLiteDatabase != null && mSqLiteDatabase.isOpen()) {
            return mSqLiteDatabase;
        }
        return super.getReadableDatabase();
    }


    @Override
    public synchronized SQLiteDatabase getWritableDatabase() {
        if (mSqLiteDatabase != null && mSqLiteDatabase.isOpen()) {
            return mSqLiteDatabase;
        }
        // With a null context or too little free memory, the cached handle is cleared and null is
        // returned, even if the database opened fine earlier.
        if (context != null && getAvailMemory(context) > memorySize) {
            mSqLiteDatabase = super.getWritableDatabase();
        } else {
            mSqLiteDatabase = null;
        }
        return mSqLiteDatabase;
    }

    /**
     * 获取当前可用内存，返回数据以字节为单位。
     *
     * @param context 可传入应用程序上下文。
     * @return 当前可用内存。
     */
    public static long getAvailMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        AQLogUtil.i(TAG, "手机当前可用内存：" + mi.availMem);
        return mi.availMem;

    }


}
