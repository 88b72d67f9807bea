package com.qihoo.gdtapi.utils.download;

import com.qihoo.gdtapi.utils.download.bean.DownloadInfo;

/**
 * 下载事件：状态 0 排队 1 开始 2 进度 3 暂停 4 继续 5 完成 6 失败 7 取消 10 已在下载
 */
public class DownloadTaskInfo {
    public final int state;
    public final DownloadInfo task;
    public int progress;
    public int errorCode;
    public String errorMessage;
    public Throwable throwable;

    public DownloadTaskInfo(int state, DownloadInfo task) {
        this.state = state;
        this.task = task;
    }
}
