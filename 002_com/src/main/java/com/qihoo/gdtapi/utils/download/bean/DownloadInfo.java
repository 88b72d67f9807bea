package com.qihoo.gdtapi.utils.download.bean;

import java.io.File;

/**
 * 下载记录（对应 DownloadStore 的一行）
 */
public class DownloadInfo {
    private int id = -1;
    private String channel;
    private String url;
    private String key;
    private String hashKey;
    private String dir;
    private String fileName;
    private String packageName;
    private String title;
    private String tag;
    private String md5;
    private boolean overwrite;
    private int state;
    private long totalLength;
    private long startTime;
    private long endTime;

    public int getId() {
        return id;
    }

    public int getTaskId() {
        return id;
    }

    public DownloadInfo setId(int id) {
        this.id = id;
        return this;
    }

    public String getChannel() {
        return channel;
    }

    public DownloadInfo setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public DownloadInfo setUrl(String url) {
        this.url = url;
        return this;
    }

    public String getKey() {
        return key;
    }

    public String getDownloadKey() {
        return key;
    }

    public DownloadInfo setKey(String key) {
        this.key = key;
        return this;
    }

    /** AdFileCache 中广告的 hash key */
    public String getAdKey() {
        return hashKey;
    }

    public DownloadInfo setAdKey(String hashKey) {
        this.hashKey = hashKey;
        return this;
    }

    public String getDir() {
        return dir;
    }

    public DownloadInfo setDir(String dir) {
        this.dir = dir;
        return this;
    }

    public String getFileName() {
        return fileName;
    }

    public DownloadInfo setFileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    public File getTargetFile() {
        return new File(dir + fileName);
    }

    public String getPackageName() {
        return packageName;
    }

    public DownloadInfo setPackageName(String packageName) {
        this.packageName = packageName;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public DownloadInfo setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getTag() {
        return tag;
    }

    public DownloadInfo setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public String getMd5() {
        return md5;
    }

    public DownloadInfo setMd5(String md5) {
        this.md5 = md5;
        return this;
    }

    public boolean getOverwrite() {
        return overwrite;
    }

    public DownloadInfo setOverwrite(boolean overwrite) {
        this.overwrite = overwrite;
        return this;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getStatus() {
        return state;
    }

    public void setStatus(int status) {
        this.state = status;
    }

    public long getTotalLength() {
        return totalLength;
    }

    public void setTotalLength(long totalLength) {
        this.totalLength = totalLength;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public DownloadInfo copy() {
        DownloadInfo c = new DownloadInfo().setId(id).setChannel(channel).setUrl(url).setKey(key)
                .setAdKey(hashKey).setDir(dir).setFileName(fileName).setPackageName(packageName)
                .setTitle(title).setTag(tag).setMd5(md5).setOverwrite(overwrite);
        c.state = state;
        c.totalLength = totalLength;
        c.startTime = startTime;
        c.endTime = endTime;
        return c;
    }

    @Override
    public String toString() {
        return "DownloadInfo{id=" + id + ", url=" + url + ", key=" + key + ", dir=" + dir
                + ", fileName=" + fileName + ", state=" + state + ", total=" + totalLength + "}";
    }
}
