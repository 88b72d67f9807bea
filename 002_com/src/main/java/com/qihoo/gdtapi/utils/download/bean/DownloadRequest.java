package com.qihoo.gdtapi.utils.download.bean;

/**
 * 下载请求
 */
public class DownloadRequest {
    private final String channel;
    private final String url;
    private final String key;
    private final String hashKey;
    private final String dir;
    private final String fileName;
    private final String packageName;
    private final String title;
    private final String tag;
    private final String md5;
    private final boolean overwrite;

    private DownloadRequest(Builder b) {
        channel = b.channel;
        url = b.url;
        key = b.key;
        hashKey = b.hashKey;
        dir = b.dir;
        fileName = b.fileName == null ? "" : b.fileName + (b.fileSuffix == null ? "" : b.fileSuffix);
        packageName = b.packageName;
        title = b.title;
        tag = b.tag;
        md5 = b.md5;
        overwrite = b.overwrite;
    }

    public String getChannel() {
        return channel;
    }

    public String getUrl() {
        return url;
    }

    public String getKey() {
        return key;
    }

    public String getHashKey() {
        return hashKey;
    }

    public String getDir() {
        return dir;
    }

    public String getFileName() {
        return fileName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getTitle() {
        return title;
    }

    public String getTag() {
        return tag;
    }

    public String getMd5() {
        return md5;
    }

    public boolean getOverwrite() {
        return overwrite;
    }

    public static class Builder {
        private String channel = "";
        private String url;
        private String key;
        private String hashKey;
        private String dir;
        private String fileName;
        private String fileSuffix;
        private String packageName;
        private String title;
        private String tag;
        private String md5;
        private boolean overwrite;
        private int type;

        public Builder channel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder setUrl(String url) {
            return url(url);
        }

        public Builder key(String key) {
            this.key = key;
            return this;
        }

        public Builder setKey(String key) {
            return key(key);
        }

        public Builder setHashKey(String hashKey) {
            this.hashKey = hashKey;
            return this;
        }

        public Builder dir(String dir) {
            this.dir = dir;
            return this;
        }

        public Builder setDir(String dir) {
            return dir(dir);
        }

        public Builder fileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public Builder setFileName(String fileName) {
            return fileName(fileName);
        }

        public Builder setFileSuffix(String fileSuffix) {
            this.fileSuffix = fileSuffix;
            return this;
        }

        public Builder packageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        public Builder setPackageName(String packageName) {
            return packageName(packageName);
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder tag(String tag) {
            this.tag = tag;
            return this;
        }

        /** 事件按标签分发：目录名就是订阅者订阅的标签 */
        public Builder setDirName(String dirName) {
            return tag(dirName);
        }

        public Builder md5(String md5) {
            this.md5 = md5;
            return this;
        }

        public Builder setMd5(String md5) {
            return md5(md5);
        }

        public Builder overwrite(boolean overwrite) {
            this.overwrite = overwrite;
            return this;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public DownloadRequest build() {
            return new DownloadRequest(this);
        }
    }
}
