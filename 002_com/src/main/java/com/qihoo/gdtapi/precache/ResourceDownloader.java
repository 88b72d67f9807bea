/*
 * Downloads a URL into a directory on five pooled threads, starting at most one task per cache key
 * at a time. download runs under the instance lock: it derives the key, records the caller's
 * listener under it and returns if that key is already running. It then either reports a finished
 * file already in the directory or queues a DownloadTask. The task streams the body to name.tmp,
 * renames it to the final name and reports through notifySuccess or notifyFailure, which free the
 * key.
 */
package com.qihoo.gdtapi.precache;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;

import com.qihoo.gdtapi.log.Logger2;
import com.qihoo.gdtapi.constants.TaskResult;
import com.qihoo.gdtapi.utils.HashUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;

public class ResourceDownloader {
    private static volatile ResourceDownloader instance = null;
    /**
     * Callers' listeners for each cache key, in arrival order, including callers that joined a
     * task already running.
     */
    Map<String, List<PreloadListener>> listenersByKey = new HashMap<>();
    private ThreadPoolExecutor executor = null;
    /**
     * Keys with a queued or running task; notifySuccess and notifyFailure remove a key when its
     * task ends.
     */
    private ConcurrentHashMap<String, DownloadTask> runningTasks = null;

    private ResourceDownloader() {
        // Allowing core threads to time out lets all five pool threads exit after 10 idle seconds.
        executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(5);
        executor.setKeepAliveTime(10, TimeUnit.SECONDS);
        executor.allowCoreThreadTimeOut(true);
        runningTasks = new ConcurrentHashMap<>();
    }

    public static ResourceDownloader getInstance() {
        if (instance == null) {
            synchronized (ResourceDownloader.class) {
                if (instance == null) {
                    instance = new ResourceDownloader();
                }
            }
        }
        return instance;
    }

    public final synchronized void download(String url, String subPath, String filename, String oriUrl, PreloadListener callback) {
        String cacheKey = url + subPath;
        if (!TextUtils.isEmpty(oriUrl)) {
            cacheKey = oriUrl;
        }

        // isNetworkUrl accepts only http and https; anything else fails at once, before the
        // callback is stored.
        if (!URLUtil.isNetworkUrl(url)) {
            notifyFailure(cacheKey, "url invalid", callback);
            return;
        }

        // Registering before the running check means a caller arriving mid-download is recorded
        // and returns without starting another task.
        List<PreloadListener> callbackList = listenersByKey.get(cacheKey);
        if (callbackList == null) {
            callbackList = new ArrayList<>();
            listenersByKey.put(cacheKey, callbackList);
        }
        callbackList.add(callback);

        if (runningTasks.containsKey(cacheKey)) {
            return;
        }

        //check present exits
        TaskResult<File> result = findCachedFile(subPath, url);
        // An existing file goes straight to this caller, whose entry is withdrawn so the list
        // keeps only callers still waiting.
        if (result.status == TaskResult.ResultStatus.FOUND) {
            callbackList.remove(callback);
            if (callbackList.isEmpty()) {
                listenersByKey.remove(cacheKey);
            }
            notifySuccess(cacheKey, result.data, callback);
            return;
        }

        // The task reports to a DownloadListener built over this downloader rather than to
        // callback, which stays listed under cacheKey.
        DownloadTask task = new DownloadTask(url, cacheKey, subPath, filename, new DownloadListener(this));
        // The key is marked running before the task is queued, while the lock is held. This stops
        // a second call from starting a task, and stops a fast task from removing the key before
        // it is added.
        runningTasks.put(cacheKey, task);
        executor.execute(task);
    }

    /**
     * Looks in path for a name longer than four characters that does not end in .tmp and contains
     * the URL's MD5, so hash.mp4 matches and hash.mp4.tmp does not. listFiles returns null for a
     * missing directory, which leaves the result NOT_FOUND.
     */
    private static TaskResult<File> findCachedFile(String path, String url) {

        boolean found = false;
        File fileDir = new File(path);
        File[] files = fileDir.listFiles();

        TaskResult<File> result = new TaskResult<>();
        result.status = TaskResult.ResultStatus.NOT_FOUND;

        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                String name = files[i].getName();
                // 获取文件后缀
                found = (name.length() > 4 &&
                        !name.substring(name.length() - 4, name.length()).equals(".tmp")
                        && name.contains(HashUtil.md5(url)));
                if (found) {
                    result.status = TaskResult.ResultStatus.FOUND;
                    result.data = files[i];
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Frees the key before calling the listener, so a download call made from the listener is not
     * mistaken for a running one; listener may be null.
     */
    private void notifyFailure(String cacheKey, String msg, PreloadListener listener) {
        runningTasks.remove(cacheKey);
        if (listener != null) {
            listener.onError(cacheKey, msg);
        }
        Logger2.debug("sdownload failed:" + cacheKey + "\n" + msg);
    }

    private void notifySuccess(String cacheKey, File file, PreloadListener listener) {
        runningTasks.remove(cacheKey);
        if (listener != null) {
            listener.onFileReady(cacheKey, file);
        }
        Logger2.debug("sdownload completed:" + cacheKey);
    }

    private final class DownloadTask implements Runnable {

        private FileOutputStream outputStream;
        private InputStream inputStream;
        private File localFile;
        private File tmpFile;
        private ResourceDownloader outer = ResourceDownloader.this;
        private String url;
        private String key;
        private String dir;
        private String fileName;
        private PreloadListener listener;

        public DownloadTask(String url, String key, String dir, String fileName, PreloadListener listener) {
            this.url = url;
            this.key = key;
            this.dir = dir;
            this.fileName = fileName;
            this.listener = listener;
        }

        @Override
        public final void run() {

            try {
                URL url = new URL(this.url);
                HttpURLConnection httpConnection;
                if (url.getProtocol().equalsIgnoreCase("HTTPS")) {
                    httpConnection = (HttpsURLConnection) url.openConnection();
                } else {
                    httpConnection = (HttpURLConnection) url.openConnection();
                }
                httpConnection.setRequestMethod("GET");
                // Redirects are followed, and a connect or read stalled past 15 seconds throws,
                // which the catch turns into a failure report.
                httpConnection.setInstanceFollowRedirects(true);
                httpConnection.setConnectTimeout(15000);
                httpConnection.setReadTimeout(15000);

                // With no name given, the name becomes the URL's MD5, a dot and an extension taken
                // from Content-Type, then Content-Disposition, then the URL.
                if (TextUtils.isEmpty(fileName)) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(HashUtil.md5(this.url)).append(".");
                    String extension = null;
                    boolean hasExtension = false;

                    // Reading a header sends the request, so the connection opens here even when
                    // the final file already exists.
                    String contentType = httpConnection.getHeaderField("Content-Type");
                    if (!TextUtils.isEmpty(contentType)) {
                        extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(contentType);
                        if (!TextUtils.isEmpty(extension)) {
                            hasExtension = true;
                        } else if (contentType.equals("image/webp")) {
                            extension = "webp";
                            hasExtension = true;
                        }
                    }

                    if (!hasExtension) {
                        String contentDisposition = httpConnection.getHeaderField("Content-Disposition");
                        if (!TextUtils.isEmpty(contentDisposition)) {
                            // Example: attachment; filename="clip.mp4" loses its quotes, the text
                            // after filename= up to the next ; or the end is clip.mp4, and what
                            // follows its last dot is mp4.
                            String replacedCD = contentDisposition.replace("\"", "");
                            int filenameIndex = replacedCD.indexOf("filename=");
                            int colonIndex = replacedCD.indexOf(';', filenameIndex);
                            colonIndex = colonIndex > 0 ? colonIndex : replacedCD.length();
                            String originalFileName = replacedCD.substring(filenameIndex + 9, colonIndex);
                            int lastDotIndex = originalFileName.lastIndexOf(".") + 1;
                            // A name ending in a dot yields no extension, while a name with no dot
                            // yields the whole name, because lastIndexOf gives -1 and the start
                            // becomes 0.
                            if (originalFileName.length() > lastDotIndex) {
                                String originExtension = originalFileName.substring(lastDotIndex);
                                if (!TextUtils.isEmpty(originExtension)) {
                                    extension = originExtension;
                                    hasExtension = true;
                                }
                            }
                        }
                        // Accepted even when getFileExtensionFromUrl returns an empty string, in
                        // which case the name ends in a bare dot.
                        if (!hasExtension) {
                            extension = MimeTypeMap.getFileExtensionFromUrl(this.url);
                            hasExtension = true;
                        }
                    }

                    if (hasExtension) {
                        sb.append(extension);
                    }
                    this.fileName = sb.toString();
                }

                // The name is appended with no separator, so dir must end in one, as do the
                // getDirPath values that the tasks pass.
                this.localFile = new File(dir + fileName);
                if (!this.localFile.getParentFile().exists()) {
                    this.localFile.getParentFile().mkdirs();
                }

                if (!this.localFile.getParentFile().exists()) {
                    this.outer.notifyFailure(key, "mkdir fail:" + this.localFile.getParentFile().getAbsolutePath(), this.listener);
                    return;
                }

                if (localFile.exists()) {
                    this.outer.notifySuccess(key, this.localFile, this.listener);
                } else {
                    // Writing to name.tmp keeps partial data off the final name, which is why
                    // findCachedFile skips .tmp names.
                    this.tmpFile = new File(this.localFile.getPath() + ".tmp");
                    // delete if exists
                    if (tmpFile.exists()) {
                        tmpFile.delete();
                    }
                    tmpFile.createNewFile();

                    int len;
                    byte[] buffer = new byte[1024];
                    this.inputStream = httpConnection.getInputStream();
                    this.outputStream = new FileOutputStream(this.tmpFile);
                    while ((len = this.inputStream.read(buffer)) != -1) {
                        this.outputStream.write(buffer, 0, len);
                    }
                    this.outputStream.flush();
                    // If the final name appeared while this task streamed, that file is reported
                    // instead of renaming onto it.
                    if (localFile.exists()) {
                        this.outer.notifySuccess(key, localFile, this.listener);
                    } else {
                        if (tmpFile.renameTo(localFile)) {
                            this.outer.notifySuccess(key, localFile, this.listener);
                        } else {
                            this.outer.notifyFailure(key, "rename fail:" + this.localFile.getAbsolutePath(), this.listener);
                        }
                    }
                }

            } catch (final Throwable t) {

                try {
                    // Removing the partial temp file lets a later attempt start from nothing; the
                    // stack trace text becomes the failure message.
                    if (tmpFile != null)
                        tmpFile.delete();

                    this.outer.notifyFailure(key, "exception:" + android.util.Log.getStackTraceString(t), this.listener);
                } finally {
                    // The streams are closed in finally so they are released even if deleting or
                    // notifying throws; close errors are ignored.
                    try {
                        if (inputStream != null)
                            inputStream.close();
                        if (outputStream != null)
                            outputStream.close();

                    } catch (IOException ioex) {

                    }
                }

                return;
            }

            try {
                if (inputStream != null)
                    inputStream.close();
                if (outputStream != null)
                    outputStream.close();
            } catch (IOException ioex) {

            }
        }
    }
}
