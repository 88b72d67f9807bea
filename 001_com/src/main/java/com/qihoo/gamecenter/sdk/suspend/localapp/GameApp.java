/*
 * Holds one game's download and update record as a plain data object that Android can pass between
 * components as a Parcelable: its source URLs, which URL is active, local paths, size and progress
 * counters, version codes and display details. getUrlByKind picks the active download URL from
 * kind, and the text helpers turn byte counts, speed and download counts into display strings.
 * getLogoBitmap decodes the local logo file on demand and caches it until recycleLogo frees it.
 * Only part of the state crosses a Parcel, through writeToParcel and the Parcel constructor in
 * matching order; every other field takes its default on the receiving side.
 */
package com.qihoo.gamecenter.sdk.suspend.localapp;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

/**
 * Most members are plain accessors; the logic lives in the percent, size, count and speed helpers,
 * in equals and hashCode, and in the Parcel round trip.
 */
public class GameApp implements Parcelable {

    /**
     * Download states kept in status; a new object starts as STATUS_UNKNOWN, and a Parcel carries
     * the current value across.
     */
    public static final int STATUS_UNKNOWN = -1;
    public static final int STATUS_WAITING = 1;
    public static final int STATUS_DOWNLOADING = 2;
    public static final int STATUS_FINISHED = 3;
    /**
     * Values for kind that choose which of url, updateDownLoadUrl or diffUrl getUrlByKind returns
     * and equals compares; the field defaults to 0, which matches none of them.
     */
    public static final int KIND_URL = 1;
    public static final int KIND_UPDATE_URL = 2;
    public static final int KIND_DIFF_URL = 3;

    private String url;
    private String updateDownLoadUrl;
    private String diffUrl;
    private int kind; //kind 1使用url,2使用updateDownLoadUrl,3使用diffUrl下载
    private String savePath;
    private int status = STATUS_UNKNOWN;
    /**
     * Byte counts, since the MB text helpers divide by 1024 twice; getDownloadPercent uses them as
     * total and done.
     */
    private long fileSize = 0;
    private long downSize = 0;
    private String appIcon;
    private String appName;
    private String packageName; //包名
    /**
     * Read as KB/s by getSpeedText, which switches to MB/s from 1000 upward.
     */
    private long speed = 0;  //下载速度

    private boolean checked;
    /**
     * Server-side version code; hasUpdate compares it with the installed versionCode.
     */
    private int onLineVersionCode;
    private String updateSavePath;
    private String patchUrl;
    private String patchPath;
    private String localApkPath;  //本地apk路径
    private String updateNote; //更新日志
    private String updateDiffPath; //差量包本地路径

    public String getAppId() {
        return appId;
    }

    public String getPatchUrl() {
        return patchUrl;
    }

    public String getPatchPath() {
        return patchPath;
    }

    public String getLocalApkPath() {
        return localApkPath;
    }

    public long getLastTriggerDuration() {
        return lastTriggerDuration;
    }

    public long getLastTriggerTime() {
        return lastTriggerTime;
    }

    public String getLocalLogo() {
        return localLogo;
    }

    /**
     * Decodes the file named by localLogo only when nothing is cached or the cached bitmap was
     * recycled, then reuses it. A missing file yields null and no cache. If decodeStream returns
     * null the field stays null, so the next call tries the file again.
     */
    public Bitmap getLogoBitmap() {
        if (logoBitmap == null || logoBitmap.isRecycled()) {
            try {
                FileInputStream fs = new FileInputStream(getLocalLogo());
                logoBitmap = BitmapFactory.decodeStream(fs);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return null;
            }
        }
        return logoBitmap;

    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public int getOnLineVersionCode() {
        return onLineVersionCode;
    }

    public String getOnLineVersionName() {
        return onLineVersionName;
    }

    public int getOperateType() {
        return operateType;
    }

    public String getOperateType2() {
        return operateType2;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * 计算百分比
     */
    public int getDownloadPercent() {
        double total = Double.valueOf(fileSize) / 1024 / 1024;
        double down = Double.valueOf(downSize) / 1024 / 1024;
        int val = 0;
        if (total > 0) {
            val = (int) (down / total * 100);
        }
        return val;

    }

    public String getRating() {
        return rating;
    }

    public String getSavePath() {
        return savePath;
    }

    /**
     * 计算差量包保存的大小,方法是(总大小-差量包大小)
     */
    public long getSavedSize() {
        if (diffSize != 0) {
            return updateSize - diffSize;
        }
        return 0;
    }

    public String getDownloadSource() {
        return downloadSource;
    }

    public String getVersionDesc() {
        return versionDesc;
    }

    public String getShortWords() {
        return shortWords;
    }

    public String getUpdateNote() {
        return updateNote;
    }

    public String getSoftId() {
        return softId;
    }

    public String getSourceDir() {
        return sourceDir;
    }

    public long getSpeed() {
        return speed;
    }

    public int getStatus() {
        return status;
    }

    public boolean isChecked() {
        return checked;
    }

    public String getUpdateDiffPath() {
        return updateDiffPath;
    }

    public String getAppName() {
        return appName;
    }

    public String getUnique() {
        return unique;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getUpdateDownLoadUrl() {
        return updateDownLoadUrl;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public int getServerId() {
        return serverId;
    }

    public String getBaikeName() {
        return baikeName;
    }

    public String getUpdateWords() {
        return updateWords;
    }

    /**
     * GameApp判断相等的依据是包名,或当前类型对应的下载url
     */
    @Override
    public boolean equals(Object gameapp) {
        if (this == gameapp) return true;
        if (gameapp == null) return false;

        GameApp ga = (GameApp) gameapp;
        boolean result = false;
        if (null != packageName && packageName.equals(ga.packageName))
            result = true;
        if (null != url && url.equals(ga.url) && kind == KIND_URL)
            result = true;
        if (null != updateDownLoadUrl && updateDownLoadUrl.equals(ga.updateDownLoadUrl) && kind == KIND_UPDATE_URL)
            result = true;
        if (null != diffUrl && diffUrl.equals(ga.diffUrl) && kind == KIND_DIFF_URL)
            result = true;

        return result;
    }

    public String getBaikeLabel() {
        return baikeLabel;
    }

    public long getUpdateSize() {
        return updateSize;
    }

    public String getUpdateSavePath() {
        return updateSavePath;
    }

    public String getUrl() {
        return url;
    }

    public int getCategory() {
        return category;
    }

    public int getVersionCode() {
        return versionCode;
    }

    /**
     * GameApp的hashcode由包名和url决定
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((packageName == null) ? 0 : packageName.hashCode());
        result = prime * result + ((url == null) ? 0 : url.hashCode());
        return result;
    }

    public String getDiffUrl() {
        return diffUrl;
    }

    public String getVersionName() {
        return versionName;
    }

    public long getDiffSize() {
        return diffSize;
    }

    /**
     * 获取本周下载次数描述,格式为"本周x次下载"
     */
    public String getWeeklyDownloadText() {
        // Returned unchanged when downloadTimes is null or empty.
        String dt = "本周0次下载";
        if (!"".equals(downloadTimes) && downloadTimes != null) {
            // The value is parsed as a double for the size check; below 10000 it is parsed again
            // with Integer.valueOf, so that branch needs a whole-number string.
            if (Double.valueOf(downloadTimes) >= 10000) {
                int wanzhong = (int) (Double.valueOf(downloadTimes) / 10000);
                dt = "本周" + wanzhong + "万次下载";
            } else {
                int temp = Integer.valueOf(downloadTimes);
                dt = "本周" + temp + "次下载";
            }
        }

        return dt;

    }

    public int getKind() {
        return kind;
    }

    public boolean hasUpdate() {
        // True only when the online code is strictly greater. After a Parcel round trip
        // versionCode is 0, since it is not written.
        return versionCode < onLineVersionCode;
    }

    public long getDownSize() {
        return downSize;
    }

    public boolean isHazeDiff() {
        return hazeDiff;
    }

    /**
     * 根据当前url类型返回其对应的下载url
     *
     * @return 类型未知时返回空字符串
     */
    public String getUrlByKind() {
        String url = "";
        if (getKind() == KIND_URL) {
            url = this.url;
        } else if (getKind() == KIND_UPDATE_URL) {
            url = this.updateDownLoadUrl;
        } else if (getKind() == KIND_DIFF_URL) {
            url = this.diffUrl;
        }
        return url;
    }

    public boolean isLocal() {
        return isLocal;
    }

    public String getDownloadTimes() {
        return downloadTimes;
    }

    public boolean isNeedWriteDataBase() {
        return needWriteDataBase;
    }

    public String getEndState() {
        return endState;
    }

    public boolean isTemp() {
        return temp;
    }

    public long getFileSize() {
        return fileSize;
    }

    /**
     * 释放资源
     */
    public void recycleLogo() {
        if (logoBitmap != null) {

            logoBitmap.recycle();
            logoBitmap = null;
        }
    }

    public String getFileSizeText() {
        // Bytes to MB with two decimals through String.format, which follows the default locale's
        // decimal sign. Example: 1572864 gives "1.50MB".
        return String.format("%.2f", Double.valueOf(fileSize) / 1024 / 1024) + "MB";
    }

    public String getDiffSizeText() {
        return String.format("%.2f", Double.valueOf(diffSize) / 1024 / 1024) + "MB";
    }

    public String getDownSizeText() {
        // Dividing by 1024.0 makes the arithmetic floating point, the same as the Double.valueOf
        // form used by the other size helpers.
        return String.format("%.2f", downSize / 1024.0 / 1024.0) + "MB";
    }

    /**
     * 获取下载次数描述文字,格式是 0次下载
     */
    public String getDownloadTimesText() {
        String dt = "0次下载";
        if (!"".equals(downloadTimes) && downloadTimes != null) {
            if (Double.valueOf(downloadTimes) >= 10000) {
                int wanzhong = (int) (Double.valueOf(downloadTimes) / 10000);
                dt = wanzhong + "万次下载";
            } else {
                dt = Integer.valueOf(downloadTimes) + "次下载";
            }
        }

        return dt;
    }

    @Override
    public String toString() {
        // Lists most fields for logging, including the cached bitmap's own string. It leaves out
        // kind, checked, createTime, serverId, downloadSource, versionDesc and the patch,
        // update-path and local apk fields.
        return "GameApp [gift=" + gift + ", url=" + url + ", savePath="
                + savePath + ", status=" + status + ", fileSize=" + fileSize + ", downSize=" + downSize + ", appicon="
                + appIcon + ", appName=" + appName + ", packageName=" + packageName + ", speed="
                + speed + ", needWriteDataBase=" + needWriteDataBase + ", rating="
                + rating + ", lastTriggerDuration=" + lastTriggerDuration
                + ", localLogo=" + localLogo + ", logoBmp=" + logoBitmap
                + ", versionName=" + versionName + ", shortWords=" + shortWords
                + ", download_times=" + downloadTimes + ", baikeName=" + baikeName + ", end_state=" + endState
                + ", unique=" + unique + ", logoUrl=" + logoUrl + ", onLineVersionCode="
                + onLineVersionCode + ", onLineVersionName=" + onLineVersionName
                + ", updateDownLoadUrl=" + updateDownLoadUrl + ", diffUrl=" + diffUrl
                + ", updateWords=" + updateWords + ", diff_size=" + diffSize + ", update_size=" + updateSize
                + ", hazeDiff=" + hazeDiff + ", category=" + category + ", baikename=" + baikeLabel
                + ", hasGift=" + hasGift + ", hasStrategy=" + hasStrategy + ", id=" + appId + ", downloadurl=" + ""
                + ", versionCode=" + versionCode + ", soft_id=" + softId + ", lastTriggerTime=" + lastTriggerTime
                + ", operateType=" + operateType + ", isLocal=" + isLocal + ", operateType2=" + operateType2
                + ", temp=" + temp + ", sourceDir=" + sourceDir + ", hasFetched=" + hasFetched + "]";
    }

    /**
     * 获取速度描述文字
     */
    public String getSpeedText() {
        // Example: 512 gives "512KB/s" and 2048 gives "2.00MB/s". Values from 1000 to 1023 already
        // take the MB branch, for example "0.98MB/s", and a negative speed also goes to that
        // branch.
        if (speed >= 0 && speed < 1000) {
            return speed + "KB/s";
        } else {
            return String.format("%.2f", speed / 1024.0) + "MB/s";
        }
    }

    public String getUpdateSizeText() {
        return String.format("%.2f", Double.valueOf(updateSize) / 1024 / 1024) + "MB";

    }

    public String getGift() {
        return gift;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int arg1) {
        out.writeString(url);
        out.writeString(updateDownLoadUrl);
        out.writeString(diffUrl);
        out.writeInt(kind);
        out.writeString(savePath);
        out.writeInt(status);
        out.writeLong(fileSize);
        out.writeLong(downSize);
        out.writeString(appIcon);
        out.writeString(appName);
        out.writeString(packageName);
        out.writeLong(speed);
        out.writeString(sourceDir);
        out.writeInt(onLineVersionCode);
        out.writeString(updateSavePath);
        out.writeString(patchUrl);
        out.writeString(patchPath);
        out.writeString(localApkPath);
        out.writeString(updateNote);
        out.writeString(updateDiffPath);
    }

    public int getHasFetched() {
        return hasFetched;
    }

    public int getHasGift() {
        return hasGift;
    }

    public int getHasStrategy() {
        return hasStrategy;
    }

    public void setUpdateDiffPath(String updateDiffPath) {
        this.updateDiffPath = updateDiffPath;
    }

    public void setUnique(String unique) {
        this.unique = unique;
    }

    public void setUpdateDownLoadUrl(String updateDownLoadUrl) {
        this.updateDownLoadUrl = updateDownLoadUrl;
    }

    public void setUpdateWords(String updateWords) {
        this.updateWords = updateWords;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }

    public void setBaikeName(String baikeName) {
        this.baikeName = baikeName;
    }

    public void setBaikeLabel(String baikeLabel) {
        this.baikeLabel = baikeLabel;
    }

    public void setUpdateSavePath(String updateSavePath) {
        this.updateSavePath = updateSavePath;
    }

    public void setDiffUrl(String diffUrl) {
        this.diffUrl = diffUrl;
    }

    public void setDownloadTimes(String downloadTimes) {
        this.downloadTimes = downloadTimes;
    }

    public void setEndState(String endState) {
        this.endState = endState;
    }

    public void setGift(String gift) {
        this.gift = gift;
    }

    public void setAppId(String aid) {
        this.appId = aid;
    }

    public void setPatchUrl(String patchUrl) {
        this.patchUrl = patchUrl;
    }

    public void setPatchPath(String patchPath) {
        this.patchPath = patchPath;
    }

    public void setLocalLogo(String localLogo) {
        this.localLogo = localLogo;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setOnLineVersionName(String onLineVersionName) {
        this.onLineVersionName = onLineVersionName;
    }

    public void setShortWords(String shortWords) {
        this.shortWords = shortWords;
    }

    public void setUpdateNote(String updateNote) {
        this.updateNote = updateNote;
    }

    public void setSoftId(String softId) {
        this.softId = softId;
    }

    public void setSourceDir(String sourceDir) {
        this.sourceDir = sourceDir;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setDiffSize(long diffSize) {
        this.diffSize = diffSize;
    }

    public void setDownSize(long downSize) {
        this.downSize = downSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setHasStrategy(int hasStrategy) {
        this.hasStrategy = hasStrategy;
    }

    public void setLastTriggerTime(long lastTriggerTime) {
        this.lastTriggerTime = lastTriggerTime;
    }

    public void setOperateType(int operateType) {
        this.operateType = operateType;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setServerId(int serverId) {
        this.serverId = serverId;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setOperateType2(String operateType2) {
        this.operateType2 = operateType2;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public void setVersionDesc(String versionDesc) {
        this.versionDesc = versionDesc;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public void setHasFetched(int hasFetched) {
        this.hasFetched = hasFetched;
    }

    public void setHasGift(int hasGift) {
        this.hasGift = hasGift;
    }

    public void setLastTriggerDuration(long lastTriggerDuration) {
        this.lastTriggerDuration = lastTriggerDuration;
    }

    public void setOnLineVersionCode(int onLineVersionCode) {
        this.onLineVersionCode = onLineVersionCode;
    }

    public void setSpeed(long speed) {
        this.speed = speed;
    }

    public void setUpdateSize(long updateSize) {
        this.updateSize = updateSize;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setHazeDiff(boolean hazeDiff) {
        this.hazeDiff = hazeDiff;
    }

    public void setLocal(boolean isLocal) {
        this.isLocal = isLocal;
    }

    public void setNeedWriteDataBase(boolean needWriteDataBase) {
        this.needWriteDataBase = needWriteDataBase;
    }

    public void setTemp(boolean temp) {
        this.temp = temp;
    }

    public void setDownloadSource(String downloadSource) {
        this.downloadSource = downloadSource;
    }

    public void setLocalApkPath(String localApkPath) {
        this.localApkPath = localApkPath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    /**
     * Leaves status at STATUS_UNKNOWN, kind at 0 and the counters at 0 until setters fill them.
     */
    public GameApp() {
    }

    /**
     * Reads the fields in the order writeToParcel wrote them; any mismatch in order or type shifts
     * every later value.
     */
    public GameApp(Parcel in) {
        url = in.readString();
        updateDownLoadUrl = in.readString();
        diffUrl = in.readString();
        kind = in.readInt();
        savePath = in.readString();
        status = in.readInt();
        fileSize = in.readLong();
        downSize = in.readLong();
        appIcon = in.readString();
        appName = in.readString();
        packageName = in.readString();
        speed = in.readLong();
        sourceDir = in.readString();
        onLineVersionCode = in.readInt();
        updateSavePath = in.readString();
        patchUrl = in.readString();
        patchPath = in.readString();
        localApkPath = in.readString();
        updateNote = in.readString();
        updateDiffPath = in.readString();
    }

    /**
     * Android's Parcelable contract uses this to rebuild a GameApp through the Parcel constructor
     * and to size typed arrays.
     */
    public static final Creator<GameApp> CREATOR = new Creator<GameApp>() {
        @Override
        public GameApp createFromParcel(Parcel in) {
            return new GameApp(in);
        }

        @Override
        public GameApp[] newArray(int size) {
            return new GameApp[size];
        }
    };

    // 礼包
    private String gift;
    // 安装后游戏apk在手机中存储的路径
    private String sourceDir;
    //线上版本名
    private String onLineVersionName;

    //游戏应用唯一标志
    private String unique;
    //游戏更新说明
    private String updateWords;
    //差量包的大小
    private long diffSize;
    private boolean hazeDiff;
    private int category;
    //礼包,攻略标记
    private int hasGift;
    private int hasStrategy;
    //游戏百科
    private String baikeName;
    private String baikeLabel;
    //下载次数
    private String downloadTimes;
    private String endState;
    private int serverId;

    private String downloadSource;
    //appid
    private String appId;
    private String softId;
    private int operateType;
    private String operateType2;
    private int versionCode;
    private String rating;
    private boolean temp;
    //本地logo图标路径
    private String localLogo;
    private String logoUrl;


    /**
     * Cache filled by getLogoBitmap and released by recycleLogo; it is not written to a Parcel, so
     * a copy that crossed one decodes its own bitmap.
     */
    private Bitmap logoBitmap;
    //版本名称
    private String versionName;
    //描述
    private String versionDesc;
    // 指定篇幅概览
    private String shortWords;

    /**
     * 更新游戏的大小尺寸
     */
    private long updateSize;

    /**
     * Not written to a Parcel, so it reads 0 on the receiving side.
     */
    private long createTime; // 创建时间

    private int hasFetched;


    // 是否需要写入数据库
    private boolean needWriteDataBase;

    //上次触发时间
    private long lastTriggerTime;
    //上次触发时长
    private long lastTriggerDuration;

    /**
     * Set through setLocal and read through isLocal; it is not parceled.
     */
    private boolean isLocal;


}
