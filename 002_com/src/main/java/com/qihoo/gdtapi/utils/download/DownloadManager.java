/*
 * Downloads files over HTTP or HTTPS on a fixed thread pool, keeps one record per download key in
 * a DownloadStore, and publishes state, progress and error events through the inherited EventBus.
 * startDownload rejects bad URLs, reuses a running task or a stored record, and then queues a
 * DownloadTask. The task takes a file name and length from the response and writes into a
 * temporary file, resuming with a Range header when a partial one exists. It then moves the file
 * to its target and checks the MD5. Every state change goes through dispatchState or
 * dispatchError, which save the record through updateState.
 */
package com.qihoo.gdtapi.utils.download;

import android.text.TextUtils;
import android.webkit.URLUtil;

import com.qihoo.gdtapi.constants.ErrorCode;
import com.qihoo.gdtapi.log.Logger2;
import com.qihoo.gdtapi.network.HttpCallback;
import com.qihoo.gdtapi.network.HttpRequest;
import com.qihoo.gdtapi.network.HttpTask;
import com.qihoo.gdtapi.utils.FileUtils;
import com.qihoo.gdtapi.utils.IoUtils;
import com.qihoo.gdtapi.utils.PackageUtils;
import com.qihoo.gdtapi.utils.download.bean.DownloadInfo;
import com.qihoo.gdtapi.utils.download.bean.DownloadRequest;
import com.qihoo.gdtapi.utils.download.db.DownloadStore;
import com.qihoo.gdtapi.utils.observer.Event;
import com.qihoo.gdtapi.utils.observer.EventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;

/**
 * One instance per process. Listeners registered on this EventBus get every state, progress and
 * error event, each tagged with the DownloadInfo tag.
 */
public final class DownloadManager extends EventBus {
    private static final Object lock = new Object();
    /**
     * Volatile so that the double-checked locking in getInstance never hands out a partly built
     * instance to another thread.
     */
    private static volatile DownloadManager instance;

    // 正在进行的任务，按 download key 索引
    private ConcurrentHashMap<String, DownloadTask> tasks;
    private ThreadPoolExecutor executor;

    /**
     * Persists DownloadInfo records. findByKey and findById read from it, and updateState writes
     * every state change back into it.
     */
    private DownloadStore store;

    public static DownloadManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }

    private DownloadManager() {
        super();
        // The fixed pool caps simultaneous downloads at DownloadConfig.MAX_CONCURRENT_DOWNLOADS,
        // and extra tasks wait in its queue. Core-thread timeout lets idle threads exit after 10
        // seconds.
        executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(DownloadConfig.MAX_CONCURRENT_DOWNLOADS);
        executor.setKeepAliveTime(10, TimeUnit.SECONDS);
        executor.allowCoreThreadTimeOut(true);
        tasks = new ConcurrentHashMap<>();
        store = new DownloadStore();
    }

    /**
     * Synchronized, so two calls with the same key cannot both miss the running-task check and
     * start duplicate tasks. It returns the DownloadInfo that events will carry, even on failure,
     * so callers can read its state.
     */
    public final synchronized DownloadInfo startDownload(DownloadRequest request) {
        if (!URLUtil.isNetworkUrl(request.getUrl())) { // 无效的url地址。
            // An invalid URL never reaches the store as a new record. The info is built only so
            // that the error event and the return value carry the request fields.
            DownloadInfo info = new DownloadInfo().setChannel(request.getChannel()).setUrl(request.getUrl())
                    .setKey(request.getKey()).setDir(request.getDir()).setFileName(request.getFileName())
                    .setPackageName(request.getPackageName()).setTitle(request.getTitle())
                    .setTag(request.getTag()).setMd5(request.getMd5()).setOverwrite(request.getOverwrite());
            dispatchError(ErrorCode.DOWNLOAD_TASK_URL_INVALID.getCode(),
                    ErrorCode.DOWNLOAD_TASK_URL_INVALID.getMessage(), null, info);
            return info;
        }
        if (tasks.containsKey(request.getKey())) {    // 这个任务在下载器里正在下载
            DownloadTask ref = tasks.get(request.getKey());
            DownloadInfo info = ref.info;
            info.setChannel(request.getChannel()); // 更新渠道号。
            info.setOverwrite(request.getOverwrite());    // 更新 overwrite 标识位。
            // State 10 has no case in updateState, so nothing is saved. The event only reports the
            // task that is already running.
            dispatchState(10, info);
            return info;
        }

        // A null result means no earlier record exists for this key, and an empty key always gives
        // null.
        final DownloadInfo downloadInfo = findByKey(request.getKey());  // 历史任务 读表。
        DownloadInfo info;

        if (downloadInfo == null) { // 新建的任务。
            DownloadInfo entity = new DownloadInfo().setChannel(request.getChannel()).setUrl(request.getUrl())
                    .setKey(request.getKey()).setDir(request.getDir()).setFileName(request.getFileName())
                    .setPackageName(request.getPackageName()).setTitle(request.getTitle())
                    .setOverwrite(request.getOverwrite()).setMd5(request.getMd5()).setTag(request.getTag())
                    .setAdKey(request.getHashKey());

            if (!store.insert(entity)) {
                dispatchError(ErrorCode.DOWNLOAD_TASK_DB_INSTALL.getCode(),
                        ErrorCode.DOWNLOAD_TASK_DB_INSTALL.getMessage(), null, entity);
                return entity;
            }
            // The record is read back after insert, so the task works on the stored row rather
            // than the in-memory entity.
            info = findByKey(request.getKey());    // 仅供此次下载使用的info对象。
            if (info == null) {
                dispatchError(ErrorCode.DOWNLOAD_TASK_DB_INSTALL.getCode(),
                        ErrorCode.DOWNLOAD_TASK_DB_INSTALL.getMessage(), null, entity);
                return entity;
            }
        } else {
            info = downloadInfo;
            info.setChannel(request.getChannel()); // 更新渠道号。
            info.setOverwrite(request.getOverwrite());    // 更新 overwrite 标识位。

            // State 5 is complete. The finished file counts as valid only if it exists at dir +
            // fileName with exactly the stored total length.
            if (info.getState() == 5) {
                File temp = new File(info.getDir() + info.getFileName());
                // Example: the stored total is 5000 and the file on disk has 4200 bytes. The file
                // is deleted and the state reset to 0, so a fresh task is queued below instead of
                // reporting completion again.
                if (!temp.exists() || temp.length() != info.getTotalLength()) {
                    temp.delete();

                    // 重置这个info 以免走到下面 done completed
                    info.setState(0);
                } else {
                    dispatchState(5, info);
                    return info;
                }
            }
        }

        DownloadManager.DownloadTask downloadTaskThread = new DownloadTask(info);
        // The task goes into the map before it runs, so a repeat call for this key finds it. State
        // 0 is saved before the task is queued on the executor.
        tasks.put(request.getKey(), downloadTaskThread);
        dispatchState(0, info);
        executor.execute(downloadTaskThread);

        return info;
    }

    /**
     * Only acts on a task still in the running map. It copies channel and overwrite onto that task
     * and then calls its pause, which sets state 3 and removes it from the map. It returns false
     * when no task is running for the key.
     */
    public final boolean resumeTask(DownloadInfo info) {
        if (info == null) {
            return false;
        }
        DownloadManager.DownloadTask runable = tasks.get(info.getKey());
        if (runable != null) {
            runable.info.setChannel(info.getChannel());
            runable.info.setOverwrite(info.getOverwrite());
            runable.pause();

            return true;
        }

        return false;
    }

    /**
     * Rebuilds a request from a stored or caller-held record and runs it through startDownload. It
     * reports false only when the result is null or in error state 6.
     */
    public final boolean recordTask(DownloadInfo info) {
        if (info == null) {
            return false;
        }
        DownloadRequest request = new DownloadRequest.Builder().channel(info.getChannel())
                .packageName(info.getPackageName()).key(info.getKey()).overwrite(info.getOverwrite())
                .md5(info.getMd5()).fileName(info.getFileName()).dir(info.getDir()).title(info.getTitle())
                .tag(info.getTag()).url(info.getUrl()).build();

        DownloadInfo task = startDownload(request);

        return task != null && task.getState() != 6;
    }

    /**
     * Looks up the record by its download_key column. Callers always get a fresh object from the
     * store, not the instance held by a running task.
     */
    public final synchronized DownloadInfo findByKey(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        return store.query("download_key=? ", new String[]{key});
    }

    public final synchronized DownloadInfo findById(int id) {
        return store.query("task_id=? ", new String[]{String.valueOf(id)});
    }

    /**
     * Order matters: updateState saves the state (and may drop the task from the map) before
     * listeners get the event.
     */
    private synchronized void dispatchState(int state, DownloadInfo info) {
        updateState(state, info);
        markDirty();
        Event event = new Event(new DownloadTaskInfo(state, info), info.getTag());
        dispatch(event, true);
    }

    private synchronized void dispatchError(int errorCode, String errorMsg, Throwable throwable, DownloadInfo info) {
        updateState(6, info);
        DownloadTaskInfo taskInfo = new DownloadTaskInfo(6, info);
        taskInfo.errorCode = errorCode;
        String err = info.getUrl() + "__" + errorMsg;
        if (throwable != null) {
            taskInfo.throwable = throwable;

            err += "__" + throwable.toString();
        }
        taskInfo.errorMessage = err;

        markDirty();
        Event event = new Event(taskInfo, info.getTag());
        dispatch(event, true);
    }

    /**
     * Progress events carry state 2 but do not go through updateState, so the store is not written
     * on every progress step.
     */
    private synchronized void dispatchProgress(int progress, DownloadInfo info) {
        DownloadTaskInfo taskInfo = new DownloadTaskInfo(2, info);
        taskInfo.progress = progress;
        markDirty();
        Event event = new Event(taskInfo, info.getTag());
        dispatch(event, true);
    }

    /**
     * States 3, 5, 6 and 7 remove the key from the running map, so a later startDownload for that
     * key creates a new task. Any other value, such as 10, changes nothing.
     */
    private void updateState(int state, DownloadInfo info) {
        if (info == null) return;
        switch (state) {
            case 0:
                info.setState(0);
                store.update(info);
                break;
            case 1:
                info.setState(1);
                store.update(info);
                break;
            case 2:
                info.setState(2);
                store.update(info);
                break;
            case 3:  // 暂停
                tasks.remove(info.getKey());
                info.setState(3);
                store.update(info);
                break;
            case 4:
                info.setState(4);
                store.update(info);
                break;
            case 5:  // 完成
                tasks.remove(info.getKey());
                info.setState(5);
                store.update(info);
                break;
            case 6:  // 失败
                tasks.remove(info.getKey());
                info.setState(6);
                store.update(info);
                break;
            case 7:  // 取消：删除记录和临时文件
                tasks.remove(info.getKey());
                info.setState(7);
                // Cancel deletes the record, so a later findByKey returns null and startDownload
                // treats the key as new. It also deletes the temporary file.
                store.delete(info.getKey());

                File temp = new File(info.getDir() + info.getFileName() + DownloadConfig.TEMP_SUFFIX);
                temp.delete();
                break;
            default:
                break;
        }
    }

    /**
     * One download job. The executor runs it through HttpTask, which calls openConnection,
     * configureConnection and handleResponse, and this class receives its own callbacks. The
     * cancelled flag is checked between writes so that pause can stop the transfer.
     */
    private final class DownloadTask extends HttpTask implements HttpCallback {
        private DownloadManager manager;
        private DownloadInfo info;

        private File targetFile = null;
        private File tempFile = null;
        private boolean resuming = false;
        private boolean cancelled = false;
        private boolean pendingFlag = false;

        /**
         * Limits how many times a 416 reply may restart the request after the temporary file is
         * deleted.
         */
        private int maxRetries = 2;
        private int retryCount = 0;

        public DownloadTask(DownloadInfo info) {
            super(new HttpRequest(info.getUrl(), "").setTag("AkDownload"));

            this.manager = DownloadManager.this;

            Logger2.dev(info.toString());

            this.info = info;

            // 下载请求 回调。
            setCallback(this);

            // With no file name, or in state 0, the files stay null so that handleResponse can
            // choose a free name once headers arrive.
            if (TextUtils.isEmpty(this.info.getFileName()) || this.info.getState() == 0) {
                // 后续由 response 反馈正常的文件名
            } else {
                targetFile = new File(this.info.getDir() + this.info.getFileName());
                tempFile = new File(targetFile.getAbsolutePath() + DownloadConfig.TEMP_SUFFIX);
            }
        }

        @Override
        protected final HttpURLConnection openConnection() throws IOException {
            URL url = new URL(request.getUrl());
            // The protocol check is case-insensitive, so "https" and "HTTPS" both get an
            // HttpsURLConnection cast.
            if (url.getProtocol().equalsIgnoreCase("HTTPS")) {
                return (HttpsURLConnection) url.openConnection();
            }

            return (HttpURLConnection) url.openConnection();
        }

        @Override
        protected final HttpURLConnection configureConnection(HttpURLConnection conn) throws ProtocolException {
            conn.setRequestMethod("GET");
            conn.setInstanceFollowRedirects(true);
            // Reset on every call because run can be invoked again after a 416, and prepareFile
            // reads this flag.
            resuming = false;
            // Example: the temp file has 1000 bytes and the total is 5000, so the header is
            // "bytes=1000-". A temp file longer than the total is deleted, and the download starts
            // from zero.
            if (tempFile != null && tempFile.exists() && info.getTotalLength() > 0) {
                if (tempFile.length() <= info.getTotalLength()) {
                    resuming = true;
                    conn.setRequestProperty("Range",
                            String.format(Locale.ENGLISH, "bytes=%d-", tempFile.length()));
                } else {
                    tempFile.delete();
                }
            }
            return super.configureConnection(conn);
        }

        @Override
        protected final byte[] handleResponse(HttpURLConnection conn, int httpCode) {
            // pause may have set cancelled while the connection was opening. Returning here writes
            // nothing.
            if (!isActive()) {
                return null;
            }

            if (conn == null) {
                return null;
            }

            // No name yet: use the Content-Disposition or URL name, renamed to avoid collisions. A
            // new task in state 0 with a caller-given name also gets the collision check.
            if (TextUtils.isEmpty(info.getFileName())) {
                info.setFileName(resolveFileName(info.getDir(), fileNameFrom(conn)));
            } else if (info.getState() == 0 && targetFile == null) {
                info.setFileName(resolveFileName(info.getDir(), info.getFileName()));
            }

            // Set only once. A ranged resume needs a positive total, so the shorter Content-Length
            // of a 206 reply never replaces the full length. A value of -1 (unknown) leaves it at
            // 0.
            if (info.getTotalLength() == 0) {
                long length = conn.getContentLength();
                if (length != -1) {
                    info.setTotalLength(length);
                }
            }

            if (info.getStartTime() == 0) {
                info.setStartTime(System.currentTimeMillis());
            }

            // The resolved name, length and start time are saved first, then read back, so the
            // stored file name decides the paths built below.
            manager.store.update(info);

            final DownloadInfo downloadInfo = manager.findByKey(info.getKey());

            if (downloadInfo != null) {
                // 以库中记录的文件名为准。
                info.setFileName(downloadInfo.getFileName());
            }

            // Files are built only now, after the final name is known. Tasks created with a name
            // already have them.
            if (tempFile == null || targetFile == null) {
                targetFile = new File(info.getDir() + info.getFileName());
                tempFile = new File(targetFile.getAbsolutePath() + DownloadConfig.TEMP_SUFFIX);
            }

            // An earlier state means a resumed download (state 4). An error state with an empty
            // temp file counts as a first download (state 1).
            if (info.getState() != 0 &&
                    !(info.getState() == 6 && tempFile.length() == 0)) {
                manager.dispatchState(4, info);
            } else {
                // 第一次 下载。
                manager.dispatchState(1, info);
            }

            // A false result means prepareFile has already dispatched an error, so nothing is
            // transferred.
            if (prepareFile(httpCode)) {
                transfer(conn);
            }

            return null;
        }

        /**
         * Example: if "demo.apk" or "demo.apk" plus the temp suffix exists in the directory,
         * findFreeName tries "1_demo.apk", then "2_demo.apk", and so on.
         */
        private static String resolveFileName(String parent, String fileName) {
            File tmp = new File(parent + fileName);
            File tmpDownload = new File(parent + fileName + DownloadConfig.TEMP_SUFFIX);
            if (!tmp.exists() && !tmpDownload.exists()) {
                return fileName;
            }
            return findFreeName(parent, fileName, 1);
        }

        /**
         * Each step prefixes the original name, not the previous attempt, and recurses until
         * neither the file nor its temp twin exists.
         */
        private static String findFreeName(String parent, String fileName, int start) {
            String startFileName = start + "_" + fileName;
            File tmp = new File(parent + startFileName);
            File tmpDownload = new File(parent + startFileName + DownloadConfig.TEMP_SUFFIX);
            if (!tmp.exists() && !tmpDownload.exists()) {
                return startFileName;
            } else {
                return findFreeName(parent, fileName, start + 1);
            }
        }

        private static String fileNameFrom(HttpURLConnection conn) {
            String disposition = conn.getHeaderField("Content-Disposition");
            String fileName;
            // Example: attachment;filename="demo.apk"; name="x" becomes "demo.apk" once quotes are
            // removed and the text is cut at the next semicolon.
            if (!TextUtils.isEmpty(disposition) && disposition.contains("filename=")) {
                // 形如：attachment;filename="demo.apk"; name="demo.apk"
                disposition = disposition.replace("\"", "");
                int startIndex = disposition.indexOf("filename=");
                int endIndex = disposition.indexOf(';', startIndex);// 寻找分号
                // indexOf returns -1 when no semicolon follows, so the name then runs to the end
                // of the header.
                if (endIndex <= 0) {
                    endIndex = disposition.length();
                }
                try {
                    fileName = disposition.substring(startIndex + "filename=".length(), endIndex);
                } catch (Exception e) {
                    // Fallback: last path segment of the final URL, for example "/a/b/app.apk"
                    // gives "app.apk".
                    String path = conn.getURL().getPath();
                    fileName = path.substring(path.lastIndexOf("/") + 1, path.length());
                }
            } else {
                // 从URL中获取文件名。
                String path = conn.getURL().getPath();
                fileName = path.substring(path.lastIndexOf("/") + 1, path.length());
            }
            // 只保留最后一级名称，文件始终落在下载目录中。
            return new File(fileName).getName();
        }

        private boolean prepareFile(int httpCode) {

            // The directory must exist before the temp file can be created or opened.
            if (!FileUtils.makeDirs(tempFile.getParentFile())) {
                manager.dispatchError(ErrorCode.DOWNLOAD_TASK_FAILED_CREATE_FILE_DIR.getCode(),
                        ErrorCode.DOWNLOAD_TASK_FAILED_CREATE_FILE_DIR.getMessage()
                                + ". with : " + tempFile.getAbsolutePath(), null, info);
                return false;
            }

            // A fresh download must not append to stale bytes left from an earlier attempt.
            if (!resuming && tempFile.exists()) {
                // 不分片的下载方式。
                tempFile.delete();
            }

            // The server ignored the Range header and is sending the whole body, so the old
            // partial bytes would corrupt the file.
            if (resuming && httpCode != HttpURLConnection.HTTP_PARTIAL) {
                // 分片请求未返回部分内容。
                tempFile.delete();
            }

            try {   // 这里只是确保建立。
                FileUtils.createFileWithParents(tempFile);
            } catch (IOException e) {
                manager.dispatchError(ErrorCode.DOWNLOAD_TASK_FAILED_CREATE_FILE_DIR.getCode(),
                        ErrorCode.DOWNLOAD_TASK_FAILED_CREATE_FILE_DIR.getMessage()
                                + ". with : " + tempFile.getAbsolutePath(), e, info);
                return false;
            }

            return true;
        }

        private void transfer(HttpURLConnection conn) {
            InputStream in = null;
            RandomAccessFile out = null;

            try {
                in = getInputStream(conn);
                out = new RandomAccessFile(tempFile, "rw");
                // Writing starts at the end of the temp file: after the resumed bytes, or at 0 for
                // a new or just-deleted file.
                out.seek(tempFile.length());

                final byte[] buf = new byte[4096];
                // When resuming, current starts at the bytes already on disk, so progress covers
                // the whole file.
                final long total = info.getTotalLength();
                long current = tempFile.length();
                int progress, lastProgress = -1;
                int bytesRead;
                // With an unknown length, one progress event of -1 is sent and no percentages
                // follow.
                if (total == 0) {
                    if (!isActive()) {  // cancel from the application.
                        return;
                    }

                    manager.dispatchProgress(-1, info);
                }

                while ((bytesRead = in.read(buf)) != -1) {
                    // Returning early on pause leaves the partial temp file and skips the move, so
                    // a later start can resume it.
                    if (!isActive()) {  // cancel from the application.
                        return;
                    }

                    out.write(buf, 0, bytesRead);

                    if (total > 0) {
                        current += bytesRead;
                        // Example: total 2000, current 1000 gives 50. It is sent when it has risen
                        // at least DownloadConfig.DOWNLOAD_MODE since the last event, or reaches
                        // 100.
                        progress = (int) (current * 100 / total);
                        if (progress - lastProgress >= DownloadConfig.DOWNLOAD_MODE || progress == 100) {
                            if (!isActive()) {  // cancel from the application.
                                return;
                            }

                            manager.dispatchProgress(progress, info);
                            lastProgress = progress;
                        }
                    }
                }

                // Both streams are closed before the move, so the temp file is complete and
                // released when it is renamed.
                IoUtils.closeQuietly(in, out);
                if (FileUtils.moveFile(tempFile, targetFile)) {
                    callback.onSuccess(HttpURLConnection.HTTP_OK, null);
                } else {
                    manager.dispatchError(ErrorCode.DOWNLOAD_TASK_FAILED_RENAME.getCode(),
                            ErrorCode.DOWNLOAD_TASK_FAILED_RENAME.getMessage()
                                    + ". with : " + tempFile.getAbsolutePath(), null, info);
                }
            } catch (FileNotFoundException e) {
                // FileNotFoundException extends IOException, so it must be caught first to get its
                // own error code.
                manager.dispatchError(ErrorCode.DOWNLOAD_TASK_FAILED_find_FILE.getCode(),
                        ErrorCode.DOWNLOAD_TASK_FAILED_find_FILE.getMessage()
                                + ". with : " + tempFile.getAbsolutePath(), e, info);
            } catch (IOException e) {
                manager.dispatchError(ErrorCode.DOWNLOAD_TASK_FAILED_WRITE.getCode(),
                        ErrorCode.DOWNLOAD_TASK_FAILED_WRITE.getMessage()
                                + ". with : " + tempFile.getAbsolutePath(), e, info);
            } catch (Exception e) {
                manager.dispatchError(ErrorCode.UNKNOWN.getCode(),
                        ErrorCode.UNKNOWN.getMessage()
                                + ". with : " + tempFile.getAbsolutePath(), e, info);
            } finally {
                IoUtils.closeQuietly(in, out);
            }
        }

        /**
         * Only sets the flag. The worker thread sees it at its next isActive check and stops.
         * State 3 also removes the task from the running map.
         */
        public final void pause() {
            cancelled = true;
            manager.dispatchState(3, info);
        }

        private boolean isActive() {
            return !cancelled;
        }

        @Override
        public final void onSuccess(int code, byte[] data) {    // 下载成功。

            info.setEndTime(System.currentTimeMillis());
            // The actual file length is saved so that a later startDownload can check a completed
            // file against it.
            info.setTotalLength(targetFile.length()); // 记录下载的实际长度。

            // For APKs the package name is read from the archive and replaces the request value
            // only when one is found.
            if (targetFile.getName().endsWith(".apk")) {
                String packageName = PackageUtils.getArchivePackageName(targetFile.getAbsolutePath());
                if (!TextUtils.isEmpty(packageName)) {
                    info.setPackageName(packageName);  // 补全包名。
                }
            }

            // With no MD5 given, the download completes without a check. A mismatch deletes the
            // file and reports failure.
            if (!TextUtils.isEmpty(info.getMd5())) {
                try {
                    if (FileUtils.checkMd5(targetFile, info.getMd5())) {
                        manager.dispatchState(5, info);
                    } else {
                        targetFile.delete();

                        manager.dispatchError(ErrorCode.DOWNLOAD_TASK_FAILED_MD5.getCode(),
                                ErrorCode.DOWNLOAD_TASK_FAILED_MD5.getMessage() + ". with : "
                                        + info.getUrl(), null, info);
                    }

                    return;
                } catch (Exception e) {
                    // If the check itself throws, the error is logged and the download is still
                    // marked complete below.
                    Logger2.error(e);
                }
            }
            manager.dispatchState(5, info);
        }

        @Override
        public final void onHttpError(int code) {
            // 416 means the requested range is unsatisfiable. Deleting the temp file makes the
            // next configureConnection send no Range header.
            if (code == 416) {    // 请求范围无效：删除临时文件后重新请求。
                if (tempFile.delete() && retryCount < maxRetries) {
                    retryCount++;
                    // Runs the request again on the same thread, at most maxRetries times. A
                    // failed delete, or running out of retries, ends in an error.
                    run();
                } else {
                    manager.dispatchError(ErrorCode.DOWNLOAD_TASK_FAILED_HTTP.getCode(),
                            ErrorCode.DOWNLOAD_TASK_FAILED_HTTP.getMessage()
                                    + ". with http code : " + code, null, info);
                }
            } else {
                manager.dispatchError(ErrorCode.DOWNLOAD_TASK_FAILED_HTTP.getCode(),
                        ErrorCode.DOWNLOAD_TASK_FAILED_HTTP.getMessage()
                                + ". with http code : " + code, null, info);
            }
        }

        @Override
        public final void onError(Throwable thr, String msg) {
            // Connection and reading errors from HttpTask arrive here and are all reported with
            // the HTTP failure code.
            manager.dispatchError(ErrorCode.DOWNLOAD_TASK_FAILED_HTTP.getCode(), msg, thr, info);
        }

        @Override
        public final void onStart() {
        }
    }
}
