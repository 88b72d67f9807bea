/*
 * Downloads plugin packages and fetches the plugin configuration from a server, reporting each
 * step as a statistics event through ApkPluggingManager. downLoadPluginItemApk validates a
 * download item, downloads it to a temporary file, falls back to a second downloader on failure,
 * checks the file's MD5 and then calls modifyDownloadApkPath to move it to its final name. Along
 * the way it records progress in the item's upgradeStatus. getPluginConfigInfomation removes
 * duplicate plugin IDs from the local list and posts their versions to the configuration endpoint.
 * It then parses the reply and saves it locally.
 */
package com.qihoo.sdkplugging.common;

import app.file.util.FileUtil;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.gamecenter.debug.QhSdkToggle;
import com.qihoo.gamecenter.sdk.common.http.HttpClient;
import com.qihoo.gamecenter.sdk.common.http.HttpExecutor;
import com.qihoo.gamecenter.sdk.common.utils.FileUtils;
import com.qihoo.gamecenter.sdk.common.utils.LogUtils;
import com.qihoo.gamecenter.sdk.common.utils.StringCodec;
import com.qihoo.gamecenter.sdk.common.net.response.HttpResponse;
import com.qihoo.http.request.DownloadListener;
import com.qihoo.http.request.FileDownloader;
import com.qihoo.sdkplugging.biz.pluginconf.PluggingConfig;
import com.qihoo.sdkplugging.host.ApkPluggingManager;
import com.qihoo.sdkplugging.host.pluggingitem.ApkPluggingNameItem;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class PluginNetWork {
    /**
     * Event names sent to eventToHostQHStat; each event carries the same parameter map built for
     * the download.
     */
    private static final String PLUGIN_DOWNLOAD_FAIL = "360sdk_new_plugin_download_fail";
    private static final String PLUGIN_DOWNLOAD_FAIL_OKHTTP = "656_download_plugin_fail";
    private static final String PLUGIN_DOWNLOAD_MAIN_PLUGIN_FAIL_BASEHTTP = "774_download_main_plugin_fail_basehttp";
    private static final String PLUGIN_DOWNLOAD_MAIN_PLUGIN_FAIL_OKHTTP = "774_download_main_plugin_fail_okhttp";
    private static final String PLUGIN_DOWNLOAD_PLUGIN_FAIL_BASEHTTP = "774_download_plugin_fail_basehttp";
    public static final String PLUGIN_DOWNLOAD_PLUGIN_FAIL_MANY_TIMES = "774_download_plugin_fail_many_times";
    private static final String PLUGIN_DOWNLOAD_PLUGIN_FAIL_OKHTTP = "774_download_plugin_fail_okhttp";
    private static final String PLUGIN_DOWNLOAD_PLUGIN_SUCCESS_BASEHTTP = "774_download_plugin_success_basehttp";
    private static final String PLUGIN_DOWNLOAD_PLUGIN_SUCCESS_OKHTTP = "774_download_plugin_success_okhttp";
    private static final String PLUGIN_DOWNLOAD_START = "360sdk_new_plugin_download_start";
    private static final String PLUGIN_DOWNLOAD_SUCCESS = "360sdk_new_plugin_download_success";
    private static final String PLUGIN_UPDATE_FAIL = "360sdk_new_plugin_update_fail";
    private static final String PLUGIN_UPDATE_SUCCESS = "360sdk_new_plugin_update_success";
    private static final String STAT_PLUGIN = "360sdk_new_plugin_";
    private static String TAG= "DownLoadPlugin";
    /**
     * Resolved once when the class loads: a system property overrides it, otherwise the sandbox
     * toggle picks the host, and the query path is appended to that host; later changes to the
     * toggle do not affect it.
     */
    private static String UPDATE_PLUGIN_URL_620 = System.getProperty("gamecenter.plugin.config.url", (QhSdkToggle.getInstance().isSandBox() ? "http://staging.sdk-config.example" : "https://sdk-config.example")+ "/base/init?");

    /**
     * 需要下载新的插件apk时，校验插件id、版本、下载地址、md5后执行下载任务
     */
    public static boolean downLoadPluginItemApk(final Context context, PluggingConfig.DownLoadPluginItem downloadInfo,
                                                final DownloadListener downloadCallback) {
        // Rejects items with a missing URL or MD5, a plugin ID outside 1..31, a non-positive
        // version, or isUpgrade false; these return false before upgradeStatus or the callback are
        // touched.
        if (null == context || null == downloadInfo || null == downloadInfo.downloadUrl || downloadInfo.downloadUrl.length()<=0
                || null == downloadInfo.md5 || downloadInfo.md5.length()<=0
                || downloadInfo.pluginId < 1 || downloadInfo.pluginId > 31
                || downloadInfo.pluginVersion <= 0 || !downloadInfo.isUpgrade) {
            return false;
        }

        int nErrorCode = 0;
        String strErrorInfo = "";

        try {
            // Status 1 marks the download as in progress; the method leaves it at 2 (moved), 3
            // (move failed) or 4 (download, MD5 or exception failure).
            downloadInfo.upgradeStatus = 1;

            // One map is shared by every stat event in this call; the listener adds baseHttpErrMsg
            // and modifyDownloadApkPath adds errMsg, so later events also carry those keys.
            final HashMap<String, String> map = new HashMap<>();
            map.clear();
            map.put("pluginid", String.valueOf(downloadInfo.pluginId));
            map.put("pluginversion", String.valueOf(downloadInfo.pluginVersion));
            map.put("url", downloadInfo.downloadUrl);
            map.put("md5", downloadInfo.md5);
            map.put("close", downloadInfo.isClose ? "1":"0");
            map.put("preload", downloadInfo.isPreLoad ? "1":"0");

            ApkPluggingManager.getInstance().eventToHostQHStat(context, PLUGIN_DOWNLOAD_START, map);

            // Temporary path in the download directory, e.g. plugin 3 version 12 gives a name
            // ending in _3_12.zip.tmp; modifyDownloadApkPath later drops the .tmp suffix.
            final String strDlPath = PluggingUtils.getPluginApkDownloadPath(context)+"360SDK_"
                + downloadInfo.pluginId +"_" + downloadInfo.pluginVersion +".zip" + ".tmp";
            LogUtils.info(TAG, "downLoadPluginItemApk = "+strDlPath);
            //下载之前，先删除插件下载临时路径的残余
            File file = new File(strDlPath);
            // Removes leftovers from an earlier attempt so the MD5 check below only hashes bytes
            // from this attempt.
            if( file.exists() ){
                file.delete();
            }

            // This internal listener only sends stats and forwards progress; the caller's success
            // or error callback fires later, after the MD5 check and the move.
            DownloadListener listener = new DownloadListener() {
                // Last reported percentage, written into the error message so a failure shows how
                // far the download got.
                int nDownProgress = 0;

                @Override
                public void onDownloadBegin() {
                    nDownProgress = 0;
                }

                @Override
                public void onDownloadProgress(int nPercent) {
                    nDownProgress = nPercent;
                    if (downloadCallback != null) {
                        downloadCallback.onDownloadProgress(nPercent);
                    }
                }

                @Override
                public void onDownloadSuccess() {
                    nDownProgress = 100;
                    ApkPluggingManager.getInstance().eventToHostQHStat(context, PLUGIN_DOWNLOAD_PLUGIN_SUCCESS_BASEHTTP, map);
                }

                @Override
                public void onDownloadError(final int errorCode, final String errorMsg) {
                    String baseHttpErrMsg = "DownProgress=["+ nDownProgress + "], errMsg=[" + errorMsg +"]";
                    map.put("baseHttpErrMsg", baseHttpErrMsg);
                    // Plugin ID 1 failures send an extra main-plugin event in addition to the
                    // general failure event.
                    if (downloadInfo.pluginId == 1) {
                        ApkPluggingManager.getInstance().eventToHostQHStat(context, PLUGIN_DOWNLOAD_MAIN_PLUGIN_FAIL_BASEHTTP, map);
                    }
                    ApkPluggingManager.getInstance().eventToHostQHStat(context, PLUGIN_DOWNLOAD_PLUGIN_FAIL_BASEHTTP, map);
                }
            };

            if (downloadCallback != null)
                downloadCallback.onDownloadBegin();
            // If the first downloader reports failure, the partial file is deleted and the second
            // downloader is tried with the same URL and target path.
            if (!FileDownloader.download(downloadInfo.downloadUrl, strDlPath, listener)) {
                ApkPluggingManager.getInstance().eventToHostQHStat(context, PLUGIN_DOWNLOAD_FAIL_OKHTTP, map);
                LogUtils.info("654okhttp", "下载插件 ERROR：【" + downloadInfo.downloadUrl + "】会使用老的下载方式再次下载");

                File retryFile = new File(strDlPath);
                if( retryFile.exists() ) {
                    retryFile.delete();
                }

                // 老的下载方式
                final String cachedfile = HttpExecutor.getCachedFile(downloadInfo.downloadUrl, strDlPath);
                // Counts the fallback as successful when it returns a non-empty path that exists
                // and is longer than zero bytes; the caller then gets progress 100, but success is
                // still decided by the MD5 check.
                if (!TextUtils.isEmpty(cachedfile) && FileUtil.isPathExists(cachedfile) && FileUtil.getFileLength(cachedfile) > 0) {
                    LogUtils.info("774-okhttp", "下载插件 SUCCESS：【" + downloadInfo.downloadUrl + "】使用老的下载方式再次下载成功");
                    ApkPluggingManager.getInstance().eventToHostQHStat(context, PLUGIN_DOWNLOAD_PLUGIN_SUCCESS_OKHTTP, map);
                    if (downloadCallback != null) {
                        downloadCallback.onDownloadProgress(100);
                    }
                } else {
                    LogUtils.info("774-okhttp", "下载插件 ERROR：【" + downloadInfo.downloadUrl + "】使用老的下载方式再次下载还是失败");
                    if (downloadInfo.pluginId == 1) {
                        ApkPluggingManager.getInstance().eventToHostQHStat(context, PLUGIN_DOWNLOAD_MAIN_PLUGIN_FAIL_OKHTTP, map);
                    }
                    ApkPluggingManager.getInstance().eventToHostQHStat(context, PLUGIN_DOWNLOAD_PLUGIN_FAIL_OKHTTP, map);
                }
            } else {
                LogUtils.info("654okhttp", "下载插件 SUCCESS：【" + downloadInfo.downloadUrl + "】【" + strDlPath + "】" );
            }


            //MD5检查下载的文件是否正常,完整
            String strfilemd5 = StringCodec.fileMd5(new File(strDlPath));
            // The MD5 is computed on strDlPath whichever downloader ran, so a download that failed
            // on both paths ends up in the mismatch branch.
            LogUtils.info(TAG, "downLoadPluginItemApk downfilemd5 = "+strfilemd5);

            // The comparison ignores case, so an upper-case expected digest still matches a
            // lower-case computed one.
            if (downloadInfo.md5.equalsIgnoreCase(strfilemd5)) {
                ApkPluggingManager.getInstance().eventToHostQHStat(context, PLUGIN_DOWNLOAD_SUCCESS, map);
                // modifyDownloadApkPath sets upgradeStatus to 2 or 3 itself; returning bRet here
                // skips the status 4 assignment at the end.
                boolean bRet = modifyDownloadApkPath(context, downloadInfo, strDlPath, map);
                if (bRet && downloadCallback != null) {
                    downloadCallback.onDownloadSuccess();
                } else if (!bRet && downloadCallback != null) {
                    // Uses the errMsg that modifyDownloadApkPath put into the map on a failed
                    // rename; nErrorCode is still 0 at this point.
                    String renameErr = map.get("errMsg");
                    downloadCallback.onDownloadError(nErrorCode, renameErr == null ? "" : renameErr);
                }
                return bRet;
            } else {
                String errMsg = "";
                if (downloadInfo != null){
                    errMsg = "md5不匹配."
                            + "downloadInfo.md5:" + (TextUtils.isEmpty(downloadInfo.md5)? "null" : downloadInfo.md5) +","
                            + "downfilemd5:" + (TextUtils.isEmpty(strfilemd5)? "null" : strfilemd5);
                }
                map.put("errMsg", errMsg);
                ApkPluggingManager.getInstance().eventToHostQHStat(context, PLUGIN_DOWNLOAD_FAIL, map);
                // An MD5 mismatch ends with code -902 and falls through to status 4 and the error
                // callback below.
                nErrorCode = -902;
                strErrorInfo = errMsg;

            }
        } catch(Exception e) {
            // Any exception ends with code -903 and the exception text as the message.
            nErrorCode = -903;
            strErrorInfo = e.toString();
            LogUtils.error(TAG, strErrorInfo);
        }

        // Reached on MD5 mismatch or exception; both report status 4 and return false.
        downloadInfo.upgradeStatus = 4;
        if (downloadCallback != null) {
            downloadCallback.onDownloadError(nErrorCode, strErrorInfo);
        }
        return false;
    }

    /**
     * Returns the parsed server configuration, or null with a message stored through
     * setInitErrorInfo when the network is down, the request fails, parsing fails or an exception
     * is thrown.
     */
    public static PluggingConfig getPluginConfigInfomation(Context context, ArrayList<ApkPluggingNameItem> localPluginList){

        PluggingConfig netPluginConfigData = null;
        if (null == context || !PluggingUtils.isNetAvailable(context)) {
            ApkPluggingManager.setInitErrorInfo("网络不通");
            return null;
        }

        try {
            //取得本地安装的插件信息，去除重复的插件ID（如果存在相同插件ID的插件，取版本最高的）
            ArrayList<ApkPluggingNameItem> localUniquePluginList = null;
            // Builds a copy of the local list that keeps one entry per plugin ID, holding the
            // highest version seen for that ID.
            if( localPluginList != null && localPluginList.size()>0 ){
                for (int i = 0; i < localPluginList.size(); i++) {
                    ApkPluggingNameItem item = localPluginList.get(i);
                    if( localUniquePluginList == null  ) {
                        localUniquePluginList = new ArrayList<>();
                    }
                    // Copies each item so replacing version and path below never changes the
                    // caller's list.
                    ApkPluggingNameItem sItem = new ApkPluggingNameItem();
                    sItem.mPluginId = item.mPluginId;
                    sItem.mPluginVersion = item.mPluginVersion;
                    sItem.mApkPath = item.mApkPath;

                    boolean bHaveReplace = false;
                    for( int k=0; k<localUniquePluginList.size(); k++){
                        ApkPluggingNameItem dItem = localUniquePluginList.get(k);
                        if( dItem==null ){
                            continue;
                        }
                        if( dItem.mPluginId == sItem.mPluginId ){
                            bHaveReplace = true;
                            // Only a strictly higher version replaces the entry; e.g. (1,100),
                            // (2,5), (1,120) becomes (1,120), (2,5).
                            if( dItem.mPluginVersion < sItem.mPluginVersion ){
                                //把原来同插件ID但版本较低的节点数据用新插件替换
                                dItem.mPluginId = sItem.mPluginId;
                                dItem.mPluginVersion = sItem.mPluginVersion;
                                dItem.mApkPath = sItem.mApkPath;
                            }
                            break;
                        }
                    }
                    if( bHaveReplace == false ){
                        localUniquePluginList.add(sItem);
                    }
                }
            }

            //组装请求参数
            HashMap<String, String> map = new HashMap<>();
            // appkey
            String appKey = FileUtils.getAppKey(context);
            map.put("appkey", appKey);
            // appid
            map.put("appid", "" + FileUtils.getAppId(context));

            //获取已下载插件的插件id和插件版本，格式为：插件id|插件版本，多个以逗号分隔
            String strPluginConfig = "";
            // Builds the plugin parameter as id|version pairs joined by commas, e.g. "1|120,2|5".
            if( localUniquePluginList != null && localUniquePluginList.size()>0 ) {
                for (int i = 0; i < localUniquePluginList.size(); i++) {
                    ApkPluggingNameItem item = localUniquePluginList.get(i);
                    if( item != null ){
                        if( strPluginConfig.length() > 0 ){
                            strPluginConfig += ",";
                        }
                        strPluginConfig += ""+item.mPluginId+"|"+item.mPluginVersion;
                    }
                }
                map.put("plugin", strPluginConfig);
            }else{
                // With no local plugins the request reports plugin 1 at version 100.
                map.put("plugin", "1|100");
            }

            HttpClient httpClient = new HttpClient(context,null);
            // Caching is turned off so each call reaches the server instead of reusing an earlier
            // reply.
            httpClient.setCacheEnabled(false);
            HttpResponse response = httpClient.post(UPDATE_PLUGIN_URL_620, map, null);
            // Only a non-null response with code 0 is parsed; any other response is recorded as an
            // error and null is returned.
            if (null != response && response.code == 0) {
                PluggingConfig plugingConf = PluggingConfig.getPluginConfigFromString_From620(response.data, 3);
                if (null == plugingConf) {
                    //服务返回的插件信息解析失败
                    ApkPluggingManager.setInitErrorInfo("解析网络数据错误："+response.data);
                } else {
                    // The raw reply is saved locally only after it has parsed successfully.
                    PluggingUtils.savePluginNetDataToLocal(context, response.data);

                    //{保存插件网络配置中的上报名单：begin
                    PluginLibraryPrefUtils.setPushModelsList2Prefs(context, plugingConf.mPushUnusualModelList);
                    //}保存插件网络配置中的上报名单：end
                    return plugingConf;
                }
            } else {
                // A null response is recorded as a connection failure; otherwise the code,
                // endpoint and server message are recorded.
                if (null == response) {
                    ApkPluggingManager.setInitErrorInfo("连接服务器失败");
                } else {
                    String strPluginInfo = "网络请求错误："+response.code+",UPDATE_PLUGIN_URL:"+UPDATE_PLUGIN_URL_620 + ",result:"+(TextUtils.isEmpty(response.message)?"empty":response.message);
                    ApkPluggingManager.setInitErrorInfo(strPluginInfo);
                }
            }
        } catch (Exception e){
            //网络加载或JSON解析异常
            ApkPluggingManager.setInitErrorInfo("网络加载或JSON解析异常："+e.toString());
        }
        return null;
    }

    /**
     * 修改已下载好的插件APK名称并移动到新的路径下
     */
    private static boolean modifyDownloadApkPath(Context context, PluggingConfig.DownLoadPluginItem downLoadPluginItem, String strDownDlPath, HashMap<String, String> map){
        // Precondition failures set status 3 and return false.
        if( context == null || downLoadPluginItem == null ||
                downLoadPluginItem.downloadUrl == null ||
                downLoadPluginItem.downloadUrl.length()<=0 ||
                downLoadPluginItem.md5 == null || downLoadPluginItem.md5.length()<=0 ){
            downLoadPluginItem.upgradeStatus = 3;
            return false;
        }

        try {
                    /*
                        修改下载好的文件路径
                        1、将上面下载好的文件重命名
                        2、重命名之前删除目标路径下的同名文件
                     */
            File sFile = new File(strDownDlPath);
            // If the temporary file is missing, nothing is moved and the status becomes 3.
            if (!sFile.exists()) {
                downLoadPluginItem.upgradeStatus = 3;
                return false;
            }

            // Final path in the save directory, using the same name as the temporary file without
            // the .tmp suffix.
            String fileRenamePath = PluggingUtils.getPluginApkSavePath(context)+"360SDK_"
                    + downLoadPluginItem.pluginId +"_" + downLoadPluginItem.pluginVersion +".zip";
            //修改之前，先删除新插件APK对应的目标路径同名文件
            File fileRename = new File(fileRenamePath);
            // Any existing file at the target is deleted first, because File.renameTo may fail
            // when the target already exists.
            if( fileRename.exists() ){
                fileRename.delete();
            }

            //重命名当前下载好的插件apk
            boolean rename = sFile.renameTo(fileRename);
            LogUtils.info(TAG, "srcF.renameTo = "+rename);
            // A successful rename sends the update-success event and sets status 2, the only path
            // that returns true.
            if (rename) {
                ApkPluggingManager.getInstance().eventToHostQHStat(context, PLUGIN_UPDATE_SUCCESS, map);
                downLoadPluginItem.upgradeStatus = 2;
                return true;
            } else {
                // This errMsg is what downLoadPluginItemApk passes to the caller's error callback.
                map.put("errMsg", "客户端拷贝重命名失败，srcPath:" + strDownDlPath + ",desPath:"+fileRenamePath);
                ApkPluggingManager.getInstance().eventToHostQHStat(context, PLUGIN_UPDATE_FAIL, map);
            }
        } catch(Exception e) {
                downLoadPluginItem.upgradeStatus = 3;
                return false;
        }

        // A failed rename ends here with status 3.
        downLoadPluginItem.upgradeStatus = 3;
        return false;
    }

}
