/*
 * Writes and reads rows of the api_call_record table, which logs calls per appkey and id type.
 * insertRecord gets the database from DatabaseManager itself. The two query methods use a database
 * the caller passes in, so they can run inside that caller's transaction. Rows with deleted=1 are
 * reused on insert, and only rows with deleted=0 are counted or listed. TransactionAction is the
 * callback type for work done against one database inside a transaction.
 */
package com.qihoo360.ld.sdk.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.qihoo360.ld.sdk.util.DeviceUtils;
import com.qihoo360.ld.sdk.util.Logger;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public final class ApiRecordDao {

    /**
     * 数据库操作的事务执行器
     */
    public static interface TransactionAction {
        void execute(SQLiteDatabase database) throws Exception;
    }

    /**
     * Inserts one call record and returns its row id. If a soft-deleted row exists, its key is
     * copied into the new values, and CONFLICT_REPLACE then overwrites that row instead of adding
     * one. A non-empty result is encrypted and sets api_state to 1. A null or empty result stores
     * an empty string with api_state 0. A negative id becomes a java.sql.SQLException.
     */
    public static long insertRecord(String appkey, int idType, long recordTime, long createTime, String apiResult) throws SQLException {
        final SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
        Long deletedId = null;
        // Only the first matching deleted row is read, and no ordering is given, so SQLite decides
        // which deleted row is reused.
        final Cursor cursor = db.query(
                "api_call_record",
                new String[]{""},
                "deleted=?",
                new String[]{"1"},
                null, null,
                null,
                null);
        try {
            if (cursor.moveToFirst()) {
                deletedId = cursor.getLong(cursor.getColumnIndex(""));
            }
        } finally {
            cursor.close();
        }
        int apiState = 0;  // 0: failure
        if (apiResult != null && !apiResult.isEmpty()) {
            apiState = 1;
            apiResult = DeviceUtils.encryptString(apiResult);
        }
        // Turns a null result into an empty string so the api_result column never receives null.
        apiResult = apiResult == null ? "" : apiResult;
        final ContentValues values = new ContentValues();
        values.put("appkey", appkey);
        values.put("id_type", idType);
        values.put("time", recordTime);
        values.put("deleted", 0);
        values.put("create_time", createTime);
        values.put("api_state", apiState);
        values.put("api_result", apiResult);
        if (deletedId != null) {
            values.put("", deletedId);
        }
        final long recordId = db.insertWithOnConflict(
                "api_call_record",
                null,
                values,
                SQLiteDatabase.CONFLICT_REPLACE);
        Logger.log("recordId: " + recordId);
        if (recordId < 0) {
            throw new SQLException(String.format("error insert record:%s", recordId));
        }
        return recordId;
    }

    /**
     * Returns the time values of live rows for one appkey and id type, with time inside the
     * inclusive window [startTime, endTime], newest create_time first. The limit clause
     * "offset,limit" skips offset rows and then returns at most limit rows. For example, offset 20
     * with limit 10 returns rows 21 to 30 of that ordering.
     */
    public static List<Long> queryRecordTimes(SQLiteDatabase database,
                                       String appkey,
                                       int idType,
                                       int limit,
                                       long offset,
                                       long startTime,
                                       long endTime) {
        Logger.log("getRecordTimesByLimit pageSize: " + limit + " ,offset: " + offset);
        final List<Long> allRecords = new ArrayList<Long>();
        final Cursor cursor = database.query("api_call_record", new String[]{"time"},
                "deleted=? AND id_type=? AND appkey=? AND time >=? AND time <=?",
                new String[]{"0", String.valueOf(idType), appkey, String.valueOf(startTime), String.valueOf(endTime)},
                null, null,
                "create_time DESC",
                offset + "," + limit);
        if (cursor.moveToFirst()) {
            do {
                allRecords.add(cursor.getLong(cursor.getColumnIndex("time")));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return allRecords;
    }

    /**
     * Uses the same where clause as queryRecordTimes and reads the cursor's getCount. Page totals
     * therefore match the listed rows only while the two clauses stay identical.
     */
    public static int countRecords(SQLiteDatabase database, String appkey, int idType, long startTime, long endTime) {
        final Cursor cursor = database.query(
                "api_call_record",
                null,
                "deleted=? AND id_type=? AND appkey=? AND time>=? AND time<=?",
                new String[]{"0", String.valueOf(idType), appkey, String.valueOf(startTime), String.valueOf(endTime)},
                null, null,
                null,
                null);
        final int count = cursor.getCount();
        cursor.close();
        return count;
    }
}
