/*
 * Checks the file a splash PreloadTask produced against the request's MD5 and only logs the
 * result. A file that fails the check is deleted, and the url argument is ignored.
 */
package com.qihoo.gdtapi.precache;

import com.qihoo.gdtapi.log.Logger2;
import com.qihoo.gdtapi.utils.FileUtils;

import java.io.File;

final class PreloadCallback implements PreloadListener {

    private PreloadTask task;

    PreloadCallback(PreloadTask preloadTask) {
        this.task = preloadTask;
    }

    @Override
    public final void onFileReady(String url, File file) {

        try {
            if (file != null && file.exists()) {
                if (FileUtils.checkMd5(file, task.owner.md5)) {
                    Logger2.debug(task.owner.tip + "广告预加载成功:" + file.getAbsolutePath());
                } else {
                    Logger2.debug(task.owner.tip + "预加载过程失败：" + 30030003 + "  :" + task.owner.tip + "MD5校验未通过");
                    // Deleting matters because PreloadTask treats any existing file at the hashed
                    // name as ready and would otherwise hand back the same file again.
                    FileUtils.deleteRecursively(file);
                }
            } else {
                Logger2.debug(task.owner.tip + "预加载过程失败：" + 30030001 + "  :" + "广告缓存文件为空");
            }
        } catch (Exception e) {
            Logger2.error(e);
            Logger2.debug(task.owner.tip + "预加载过程失败：" + 30030004 + "  :" + "文件 Exception:" + e.getMessage());
        }
    }

    @Override
    public final void onError(String url, String err) {

        Logger2.debug(task.owner.tip + "预加载过程失败：" + 30030001 + "  :" + err);
    }
}
