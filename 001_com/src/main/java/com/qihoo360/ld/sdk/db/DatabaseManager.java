package com.qihoo360.ld.sdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The SDK's database with the table api_call_record. */
public class DatabaseManager extends SQLiteOpenHelper {
    private static DatabaseManager sInstance;

    private final Context context;

    private DatabaseManager(Context context) {
        super(context, "ld_sdk.db", null, 1);
        this.context = context;
    }

    public static synchronized void init(Context context) {
        if (sInstance == null || sInstance.context != context.getApplicationContext()) {
            sInstance = new DatabaseManager(context.getApplicationContext());
        }
    }

    public static synchronized DatabaseManager getInstance() {
        return sInstance;
    }

    public SQLiteDatabase getDatabase() {
        return getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE api_call_record (id INTEGER PRIMARY KEY AUTOINCREMENT, appkey TEXT, "
                + "id_type INTEGER, time INTEGER, deleted INTEGER, create_time INTEGER, api_state INTEGER, "
                + "api_result TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
