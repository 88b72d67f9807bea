package com.qihoo.gdtapi.utils.download.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.qihoo.gdtapi.lifecycle.ContextUtils;
import com.qihoo.gdtapi.log.Logger2;
import com.qihoo.gdtapi.utils.download.DownloadConfig;
import com.qihoo.gdtapi.utils.download.bean.DownloadInfo;

/**
 * 下载记录表（SQLite）
 */
public class DownloadStore extends SQLiteOpenHelper {
    private static final String TABLE = "download_task";

    public DownloadStore() {
        this(ContextUtils.getContext());
    }

    private DownloadStore(Context context) {
        super(context, DownloadConfig.DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (task_id INTEGER PRIMARY KEY AUTOINCREMENT, download_key TEXT UNIQUE, "
                + "hash_key TEXT, url TEXT, channel TEXT, dir TEXT, file_name TEXT, package_name TEXT, title TEXT, "
                + "tag TEXT, md5 TEXT, overwrite INTEGER, state INTEGER, total_length INTEGER, start_time INTEGER, "
                + "end_time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private static ContentValues values(DownloadInfo info) {
        ContentValues v = new ContentValues();
        v.put("download_key", info.getKey());
        v.put("hash_key", info.getAdKey());
        v.put("url", info.getUrl());
        v.put("channel", info.getChannel());
        v.put("dir", info.getDir());
        v.put("file_name", info.getFileName());
        v.put("package_name", info.getPackageName());
        v.put("title", info.getTitle());
        v.put("tag", info.getTag());
        v.put("md5", info.getMd5());
        v.put("overwrite", info.getOverwrite() ? 1 : 0);
        v.put("state", info.getState());
        v.put("total_length", info.getTotalLength());
        v.put("start_time", info.getStartTime());
        v.put("end_time", info.getEndTime());
        return v;
    }

    public synchronized boolean insert(DownloadInfo info) {
        try {
            return getWritableDatabase().insert(TABLE, null, values(info)) != -1;
        } catch (Throwable t) {
            Logger2.error(t);
            return false;
        }
    }

    public synchronized DownloadInfo query(String selection, String[] args) {
        Cursor c = null;
        try {
            c = getReadableDatabase().query(TABLE, null, selection, args, null, null, null);
            if (!c.moveToFirst()) {
                return null;
            }
            DownloadInfo info = new DownloadInfo()
                    .setId(c.getInt(c.getColumnIndexOrThrow("task_id")))
                    .setKey(c.getString(c.getColumnIndexOrThrow("download_key")))
                    .setAdKey(c.getString(c.getColumnIndexOrThrow("hash_key")))
                    .setUrl(c.getString(c.getColumnIndexOrThrow("url")))
                    .setChannel(c.getString(c.getColumnIndexOrThrow("channel")))
                    .setDir(c.getString(c.getColumnIndexOrThrow("dir")))
                    .setFileName(c.getString(c.getColumnIndexOrThrow("file_name")))
                    .setPackageName(c.getString(c.getColumnIndexOrThrow("package_name")))
                    .setTitle(c.getString(c.getColumnIndexOrThrow("title")))
                    .setTag(c.getString(c.getColumnIndexOrThrow("tag")))
                    .setMd5(c.getString(c.getColumnIndexOrThrow("md5")))
                    .setOverwrite(c.getInt(c.getColumnIndexOrThrow("overwrite")) == 1);
            info.setState(c.getInt(c.getColumnIndexOrThrow("state")));
            info.setTotalLength(c.getLong(c.getColumnIndexOrThrow("total_length")));
            info.setStartTime(c.getLong(c.getColumnIndexOrThrow("start_time")));
            info.setEndTime(c.getLong(c.getColumnIndexOrThrow("end_time")));
            return info;
        } catch (Throwable t) {
            Logger2.error(t);
            return null;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    public synchronized void update(DownloadInfo info) {
        try {
            getWritableDatabase().update(TABLE, values(info), "download_key=?", new String[]{info.getKey()});
        } catch (Throwable t) {
            Logger2.error(t);
        }
    }

    public synchronized void delete(String key) {
        try {
            getWritableDatabase().delete(TABLE, "download_key=?", new String[]{key});
        } catch (Throwable t) {
            Logger2.error(t);
        }
    }
}
