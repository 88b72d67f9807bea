/*
 * Answers a paged history query for API call records. While holding the LD_SP_LOCK_FILE lock, it
 * opens one transaction, counts the matching rows, fetches the requested page of call times, and
 * passes an APIUseInfo with totals and page data to the callback. Failures at every level are
 * logged, never rethrown. An error before the callback means the callback is never called.
 */
package com.qihoo360.ld.sdk.query;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.qihoo360.ld.sdk.APIUseCallBack;
import com.qihoo360.ld.sdk.APIUseInfo;
import com.qihoo360.ld.sdk.LDConfig;
import com.qihoo360.ld.sdk.db.ApiRecordDao;
import com.qihoo360.ld.sdk.db.DatabaseManager;
import com.qihoo360.ld.sdk.util.FileLock;
import com.qihoo360.ld.sdk.util.Logger;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public final class ApiRecordQuery {

    public static void queryRecords(
            Context context,
            LDConfig config,
            QueryParams queryParams,
            APIUseCallBack callBack)
            throws Exception {
        FileLock fl = null;
        try {
            // Uses the same lock name as enqueueApiRecord in DeviceUtils, so inserts and this
            // query are serialised through it. The config flag is passed through to decide how the
            // lock is acquired.
            fl = FileLock.acquire(context, "LD_SP_LOCK_FILE", config.isEnableFileLock());
            fl.lock();
            APIUseInfo info = new APIUseInfo();
            try {
                final SQLiteDatabase db = DatabaseManager.getInstance().getWritableDatabase();
                final ApiRecordDao.TransactionAction action = new ApiRecordDao.TransactionAction() {
                    @Override
                    public void execute(SQLiteDatabase database) {
                        int count = ApiRecordDao.countRecords(database, config.getAppkey(), queryParams.idType.getType(), queryParams.startTime, queryParams.endTime);
                        Logger.log("queryAPICallRecord totalCount: " + count);
                        // Page numbers start at 1, so pageNum 3 with pageSize 10 gives offset 20.
                        // A pageNum of 0 or less gives a negative offset, which is clamped to 0,
                        // so the first page is returned.
                        long offset = (long) (queryParams.pageNum - 1) * queryParams.pageSize;
                        Logger.log("offset: " + offset);
                        offset = offset >= 0 ? offset : 0;
                        List<Long> recordTimes = new ArrayList<Long>();
                        // An offset at or beyond the total skips the query and leaves the history
                        // empty, but totals are still reported. For example, 25 rows with pageSize
                        // 10 and pageNum 4 gives offset 30, so the page is empty.
                        if (offset < count) {
                            recordTimes = ApiRecordDao.queryRecordTimes(
                                    database,
                                    config.getAppkey(),
                                    queryParams.idType.getType(),
                                    queryParams.pageSize,
                                    offset,
                                    queryParams.startTime,
                                    queryParams.endTime
                            );
                        }
                        info.setSuccess(true);
                        info.setErrorCode(queryParams.errorCode);
                        info.setStartTime(queryParams.startTime);
                        info.setEndTime(queryParams.endTime);
                        info.setTotalSize(count);
                        info.setPageNum(queryParams.pageNum);
                        // Total pages is a ceiling division: 25 rows at pageSize 10 gives 2 + 1 =
                        // 3, and 20 rows gives exactly 2. A pageSize of 0 throws
                        // ArithmeticException here. The transaction then ends without being marked
                        // successful, and the outer handler logs the exception.
                        count = (count / queryParams.pageSize) + (count % queryParams.pageSize == 0 ? 0 : 1);
                        info.setTotalNum(count);
                        info.setApiHistory(recordTimes);
                        // The callback runs inside the open transaction while the file lock is
                        // held, so slow work in it delays every other holder of that lock.
                        callBack.onValue(info);
                    }
                };
                try {
                    db.beginTransaction();
                    action.execute(db);
                    db.setTransactionSuccessful();
                } catch (SQLException e) {
                    Logger.log("execute transaction error.", e);
                } finally {
                    db.endTransaction();
                }
            } catch (Exception e) {
                Logger.log("queryAPICallRecord err", e);
            }
        } catch (Exception e) {
            Logger.log("queryAPICallRecordWithFileLock", e);
        } finally {
            if (fl != null) {
                try {
                    fl.unlock();
                    fl.close();
                } catch (Exception e) {
                    // IGNORED
                }
            }
        }
    }

}
