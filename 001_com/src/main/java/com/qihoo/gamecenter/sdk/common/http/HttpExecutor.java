/*
 * Wraps OkHttp for three jobs: file downloads saved under a download directory and named by the
 * MD5 of the URL, either asynchronous with handler-posted callbacks or blocking; blocking GET and
 * POST calls that return a result string built by ResultBuilder; and multipart file upload. GET
 * and POST go through requestWithRetry. It sends once, and if that result is not a success and
 * DnsResolver reports the host hijacked, it sends again through doGet or doPost with httpDns set,
 * so the host is swapped for a resolved IP. Every request ends in executeCall, which maps status
 * codes and exceptions to numeric codes, parses the body with a ResponseParser and reports
 * failures through StatsReporter. An instance keeps the cookies from its last successful response
 * and sends them on later requests, falling back to LoginCookieUtils when it has none. The shared
 * clients, cache and directories are set up when the class loads, so StatsReporter's context must
 * exist by then.
 */
package com.qihoo.gamecenter.sdk.common.http;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import app.file.util.FileUtil;

import com.qihoo.gamecenter.sdk.common.StatsReporter;
import com.qihoo.gamecenter.sdk.login.core.realname.LoginCookieUtils;
import com.qihoo.gamecenter.sdk.common.network.DnsResolver;
import com.qihoo.gamecenter.sdk.common.network.ErrorMessages;
import com.qihoo.gamecenter.sdk.common.url.FileNameParser;
import com.qihoo.gamecenter.sdk.common.utils.FileUtils;
import com.qihoo.gamecenter.sdk.common.utils.LogUtils;
import com.qihoo.gamecenter.sdk.common.utils.ResultBuilder;
import com.qihoo.gamecenter.sdk.common.utils.StringHelper;
import com.qihoo.http.TrustAllManager;
import com.qihoo.http.request.FileDownloader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * @description: Android Request 网络请求封装（使用OkHttp）
 */
public class HttpExecutor {

	private static final String TAG = "OkHttpExecuter";
	/**
	 * requestWithRetry and executeCall branch on these two values. For METHOD_POST, executeCall
	 * also replaces the stored cookies with the raw Set-Cookie headers.
	 */
	private static final int METHOD_POST = 1;
	private static final int METHOD_GET = 2;

	/**
	 * Used for the connect, write and read timeouts of every client this class builds.
	 */
	private static final int TIMEOUT_SECONDS = 15;

	/**
	 * 请求状态：
	 * 1、正常请求
	 * 2、判定域名被劫持后，用解析出的ip再请求一次
	 * 3、备用状态，直接进入结束
	 * 4、结束，返回最近一次的结果
	 */
	private static final int STATE_INITIAL = 0x1;
	private static final int STATE_RETRY = 0x2;
	private static final int STATE_BACKUP = 0x3;
	private static final int STATE_FAILED = 0x4;

	/**
	 * Per-instance cookie state. executeCall overwrites it after each successful response and
	 * setCookies replaces it, while cookieHeader reads it for every request this instance builds.
	 */
	private String[] cookies;

	private TrustAllManager trustManager;

	private static final String MULTIPART_TYPE = "multipart/form-data";
	private static final String BOUNDARY = "7cd4a6d158c";   // 数据分隔线

	/**
	 * Both paths are computed during class initialisation through getFilesPath. If
	 * StatsReporter.getContext() returns null at that moment, class loading fails with an error
	 * instead of a normal exception.
	 */
	private static final String HTTP_CACHE_DIR = getFilesPath() + "httpCache" + File.separator;
	private static final String DOWNLOAD_DIR = getFilesPath() + "download" + File.separator;

	/**
	 * uploadFile sends every file part with this media type, whatever the file's real content is.
	 */
	private static final MediaType PNG_TYPE = MediaType.parse("image/png");


	/**
	 * Shared by the static download methods and every instance. Its RetryInterceptor and disk
	 * cache therefore apply to all of them.
	 */
	private static final OkHttpClient CLIENT;

	/**
	 * Created lazily in getSslClient under the class lock. It stays null until an sslClient
	 * request is made.
	 */
	private static OkHttpClient SSL_CLIENT = null;

	static {
		// mkdirs results are ignored here. A later write into a missing directory surfaces as an
		// IOException in the download code instead.
		File cacheFileDir = new File(HTTP_CACHE_DIR);
		if (!cacheFileDir.exists()) {
			cacheFileDir.mkdirs();
		}

		File downloadFileDir = new File(DOWNLOAD_DIR);
		if (!downloadFileDir.exists()) {
			downloadFileDir.mkdirs();
		}

		// RetryInterceptor(2) allows up to three attempts per call on non-2xx responses. The cache
		// is limited to 104857600 bytes, which is 100 × 1024 × 1024.
		CLIENT = new OkHttpClient.Builder()
				.connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
				.writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
				.readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
				.addInterceptor(new RetryInterceptor(2))  //添加失败重试Interceptor
				.cache(new okhttp3.Cache(new File(HTTP_CACHE_DIR), 104857600L)) //缓存路径，最大空间100M
				.build();
	}

	/**
	 * Code outside this class can only get an instance through the Context constructor, because
	 * instance methods need the context for DnsResolver and FileUtils.shouldReport.
	 */
	private HttpExecutor() {
	}

	public static String getFilesPath() {
		// Gives the absolute path of the app's files directory with a trailing separator, so
		// callers can append names directly.
		return StatsReporter.getContext().getFilesDir().getAbsolutePath() + File.separator;
	}

	public static String downloadPath(String downloadUrl) {
		return DOWNLOAD_DIR + md5(downloadUrl).toLowerCase() + extensionOf(downloadUrl);
	}

	private static String extensionOf(String url) {
		// Drops the query first, so "b.png?x=1.2" yields ".png" and not ".2". A "?" at index 0 is
		// not stripped because the check needs an index greater than 0.
		int pivotIndex = url.indexOf("?");
		if (pivotIndex > 0 && pivotIndex < url.length()) {
			url = url.substring(0, pivotIndex);
		}

		pivotIndex = url.lastIndexOf(".");
		if (pivotIndex > 0 && pivotIndex < url.length() && pivotIndex > url.lastIndexOf("/")) {
			return url.substring(pivotIndex);
		}
		return "";
	}

	/**
	 * Double-checked creation of a second shared client. It matches CLIENT except for a hostname
	 * verifier that delegates to the platform default, and it opens its own Cache on the same
	 * directory.
	 */
	private OkHttpClient getSslClient() {
		if (SSL_CLIENT == null) {//1、如果本地缓存的客户端为空 创建保留到本地
			synchronized (HttpExecutor.class) {
				if (SSL_CLIENT == null) {
					SSL_CLIENT = new OkHttpClient.Builder()
							.connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
							.writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
							.readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
							.addInterceptor(new RetryInterceptor(2))  //添加失败重试Interceptor
							.cache(new okhttp3.Cache(new File(HTTP_CACHE_DIR), 104857600L)) //缓存路径，最大空间100M
							.hostnameVerifier(new AnyHostnameVerifier()) //验证
							.build();
				}
			}
		}
		return SSL_CLIENT;
	}

	/**
	 * downloadTo posts onFailure2, onSuccess and onProgress to FileUtils.getHandler(). Its early
	 * exits (empty or non-http URL, cache hit) instead call the callback directly on the caller's
	 * thread before downloadTo returns.
	 */
	public interface DownloadCallback {
		void onFailure2(IOException e);

		void onSuccess(String filePath);

		/**
		 * Fires only when the server gave a positive Content-Length and the integer percentage
		 * changed. That gives at most about 101 calls per download.
		 */
		void onProgress(Call call, long contentLength, long progress, int completePercent);
	}

	/**
	 * Mutable boolean holder that reads false until setEnabled(true) is called.
	 */
	public static class Flag {
		private boolean enabled = false;

		public boolean getEnabled() {
			return enabled;
		}

		public void setEnabled(boolean enabled) {
			this.enabled = enabled;
		}
	}

	/**
	 * executeCall passes the HTTP status code along with the response and calls the parser for
	 * error responses too. ResponseStringParser is the parser used when null is given.
	 */
	public interface ResponseParser {
		String parse(Response response, int statusCode);
	}

	/**
	 * Reports either a response string or the exception that stopped the request.
	 */
	public interface StringCallback {
		void onSuccess(String response);

		void onError(Exception e);
	}

	/**
	 * Always downloads: it sends no-cache/no-store and writes to the MD5-named cache path,
	 * replacing any earlier file there.
	 */
	public static void download(String downloadUrl, DownloadCallback callback) {
		downloadTo(downloadUrl, null, false, callback);
	}

	/**
	 * With addCacheHeader true, an existing file at the MD5 cache path is returned without any
	 * request. Otherwise OkHttp may answer from its disk cache.
	 */
	public static void downloadWithCache(String downloadUrl, boolean addCacheHeader, DownloadCallback callback) {
		downloadTo(downloadUrl, null, addCacheHeader, callback);
	}

	/**
	 * 下载文件到指定的路径。
	 *
	 * @param downloadUrl
	 * @param downloadPath
	 * @param addCacheHeader
	 * @param callback
	 */
	public static void downloadTo(String downloadUrl, String downloadPath, boolean addCacheHeader, final DownloadCallback callback) {
		// Thrown on the caller's thread before any other check, because every later exit reports
		// through the callback.
		if (callback == null) {
			throw new NullPointerException("HttpDownloadCallback 不能为空");
		}

		if (TextUtils.isEmpty(downloadUrl)) {
			callback.onFailure2(new IOException("下载URL不能为空"));
			return;
		}

		if (!downloadUrl.startsWith("http://") && !downloadUrl.startsWith("https://")) {
			callback.onFailure2(new IOException(downloadUrl + " 不是有效的URL"));
			return;
		}

		// Computed even when downloadPath is given, because the cache-hit check below looks here
		// first.
		final String cachePath = DOWNLOAD_DIR + md5(downloadUrl).toLowerCase() + extensionOf(downloadUrl);

		// A file at cachePath wins over a file at downloadPath. In that case onSuccess receives
		// cachePath even though the caller asked for downloadPath.
		if (addCacheHeader) {
			if ((new File(cachePath)).exists()) {
				callback.onSuccess(cachePath);
				return;
			}

			if (!TextUtils.isEmpty(downloadPath) && (new File(downloadPath)).exists()) {
				callback.onSuccess(downloadPath);
				return;
			}
		}

		CacheControl.Builder cacheBuilder = new CacheControl.Builder();
		// no-cache plus no-store forces a network fetch and keeps OkHttp from storing the
		// response. With addCacheHeader the default CacheControl lets the disk cache answer.
		if (!addCacheHeader) {
			cacheBuilder.noCache();//不使用缓存
			cacheBuilder.noStore();//不使用缓存
		}
		CacheControl cacheControl = cacheBuilder.build();

		Request request = new Request.Builder()
				.cacheControl(cacheControl)
				.url(downloadUrl)
				.get()
				.build();

		// OkHttp's dispatcher thread runs this Callback, and each result is forwarded through the
		// handler so callers never see that thread.
		CLIENT.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, final IOException e) {
				e.printStackTrace();
				FileUtils.getHandler().post(new Runnable() {
					@Override
					public void run() {
						callback.onFailure2(e);
					}
				});
			}

			@Override
			public void onResponse(final Call call, Response response) {
				// Only exactly 200 counts as success, so any other code fails the download,
				// including other 2xx codes.
				if (response.code() != 200) {
					response.close();
					FileUtils.getHandler().post(new Runnable() {
						@Override
						public void run() {
							callback.onFailure2(new IOException("下载失败：" + response.toString()));
						}
					});
				} else {
					String targetPath;
					// Without a downloadPath the file lands at the MD5 cache path, which later
					// cache-hit checks find.
					if (TextUtils.isEmpty(downloadPath)) {
						targetPath = cachePath;
					} else {
						targetPath = downloadPath;
					}
					InputStream is = response.body().byteStream();
					FileOutputStream fos = null;
					// Bytes go to "<target>.temp" first, so an interrupted download never leaves a
					// partial file under the target name.
					final String tempPath = targetPath + ".temp";

					try {
						// The file is written to a temp file first and renamed to the target once complete.
						fos = new FileOutputStream(new File(tempPath));
						// OkHttp reports -1 when the length is unknown. The contentLength > 0
						// check below then suppresses all progress callbacks.
						final long contentLength = response.body().contentLength();
						byte[] buf = new byte[2048];
						int len;
						long completeSize = 0;
						int completePercent = 0;
						while ((len = is.read(buf)) != -1) {
							fos.write(buf, 0, len);
							completeSize += len;
							// Worked example: with contentLength 4096, the first 2048-byte read
							// gives 2048 / 4096 × 100 = 50.
							int tempPercent = (int) (completeSize * 1.0f / contentLength * 100);
							if (contentLength > 0 && completePercent != tempPercent) {//如果进度改变则回调
								completePercent = tempPercent;
								final long finalCompleteSize = completeSize;
								final int finalCompletePercent = completePercent;
								FileUtils.getHandler().post(new Runnable() {
									@Override
									public void run() {
										callback.onProgress(call, contentLength, finalCompleteSize, finalCompletePercent);
									}
								});
							}
						}
						// Flushing and closing before renameTo ensures every byte is on disk under
						// the temp name when it is moved.
						fos.flush();

						is.close();
						fos.close();
						// A failed rename is turned into an IOException, so the catch below
						// deletes the temp file and reports onFailure2.
						if (!new File(tempPath).renameTo(new File(targetPath))) {
							throw new IOException("下载失败：" + targetPath);
						}

						// Copied into a final local because the posted Runnable can only capture
						// effectively final variables.
						final String finalDownloadPath = targetPath;
						FileUtils.getHandler().post(new Runnable() {
							@Override
							public void run() {
								callback.onSuccess(finalDownloadPath);
							}
						});

					} catch (IOException e) {
						e.printStackTrace();
						// On success the body is released by closing its stream above. On this
						// path the response is closed explicitly instead.
						response.close();
						FileUtil.closeQuietly(fos);
						// Removes the partial temp file so the next attempt starts from an empty
						// file.
						new File(tempPath).delete();
						FileUtils.getHandler().post(new Runnable() {
							@Override
							public void run() {
								callback.onFailure2(e);
							}
						});
					}

				}
			}
		});
	}

	/**
	 * Always fetches again. With addCacheHeader false, downloadFileSync deletes any existing file
	 * at cacheDir first. cacheDir is used as the full target file path.
	 */
	public static String getCachedFile(String url, String cacheDir) {
		return downloadFileSync(url, cacheDir, false);
	}

	/**
	 * 同步下载 下载的文件保存到指定路径，下载失败返回null
	 *
	 * @param downloadUrl 下载地址
	 * @param downloadDir 保存路径
	 */
	public static String downloadFileSync(String downloadUrl, String downloadDir, boolean addCacheHeader) {
		// Returns null for an empty URL. It also returns null for an empty downloadDir, further
		// down, before any request is made.
		if (TextUtils.isEmpty(downloadUrl)) {
			return null;
		}

		if (!TextUtils.isEmpty(downloadDir)) {
			File dir = null;
			try {
				dir = new File(downloadDir);
				// downloadDir is treated as the path of the target file, so it is its parent
				// directory that must exist. A path with no parent throws inside this try, is only
				// logged, and the method continues.
				if (!dir.exists()) {
					File parentDir = dir.getParentFile();//获取上级目录
					if (!parentDir.exists()) {
						parentDir.mkdirs();
					}
					if (!parentDir.exists()) {
						return null;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			return null;
		}

		String defPath = DOWNLOAD_DIR + md5(downloadUrl).toLowerCase() + extensionOf(downloadUrl);
		if (TextUtils.isEmpty(downloadDir)) {
			downloadDir = defPath;
		}

		// Removes a temp file left by an earlier failed run so the new bytes are not written after
		// stale ones.
		String tempPath = downloadDir + ".temp";
		File tempFile = new File(tempPath);
		if (tempFile.exists()) {
			tempFile.delete();
		}

		File saveFile = new File(downloadDir);
		// An existing target is returned as-is when addCacheHeader is true. Otherwise it is
		// deleted and downloaded again.
		if (saveFile.exists()) {
			if (addCacheHeader) {
				return downloadDir;
			}
			saveFile.delete();
		}

		// FileDownloader.getContentLength is consulted before the request is built. A zero or
		// negative value ends the method with null.
		if (FileDownloader.getContentLength(downloadUrl) <= 0) {
			return null;
		}
		CacheControl.Builder cacheBuilder = new CacheControl.Builder();
		if (!addCacheHeader) {
			cacheBuilder.noCache();//不使用缓存
			cacheBuilder.noStore();//不使用缓存
		}
		CacheControl cacheControl = cacheBuilder.build();
		Request request = new Request.Builder()
				.cacheControl(cacheControl)
				.url(downloadUrl)
				.get()
				.build();
		Response response = null;
		FileOutputStream fos = null;
		try {
			// execute() blocks the calling thread until the response arrives, including any
			// RetryInterceptor attempts, each bounded by the 15-second timeouts.
			Call call = CLIENT.newCall(request);
			response = call.execute();
			// Any 2xx code is accepted here, unlike downloadTo, which accepts only exactly 200.
			if (!response.isSuccessful()) {
				return null;
			}

			InputStream is = response.body().byteStream();
			fos = new FileOutputStream(new File(tempPath));
			byte[] buf = new byte[2048];
			int len = 0;
			while ((len = is.read(buf)) != -1) {
				fos.write(buf, 0, len);
			}

			fos.flush();

			// 下载完成
			is.close();
			fos.close();

			File temp = new File(tempPath);
			if (temp.exists()) {
				File target = new File(downloadDir);
				// If the rename fails, control falls through to the final return null.
				if (temp.renameTo(target)) {
					return downloadDir;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			File temp = new File(tempPath);
			if (temp.exists()) {
				temp.delete();
			}
		} catch (Exception e) {
			File temp = new File(tempPath);
			if (temp.exists()) {
				temp.delete();
			}
		} finally {
			// Runs on every exit, including the early return for a non-2xx response, so the
			// response and output stream are always closed.
			if (response != null) {
				response.close();
			}
			FileUtil.closeQuietly(fos);
		}
		return null;
	}


	/**
	 * The context is used by DnsResolver during hijack handling and by FileUtils.shouldReport
	 * before reporting failures.
	 */
	public HttpExecutor(Context context) {
		this.context = context;
	}

	private Context context;

	/**
	 * Passes tag through to the result, and the null parser means the body is read by
	 * ResponseStringParser.
	 */
	public String syncGet2(String url, String tag) {
		return getWithParser(url, null, tag);
	}

	/**
	 * sslClient true sends the request through SSL_CLIENT instead of CLIENT. Everything else
	 * follows requestWithRetry.
	 */
	public String getWithParserOpt(String url, ResponseParser parser, String tag, boolean sslClient) {
		return requestWithRetry(METHOD_GET, url, parser, null, null, tag, sslClient);
	}

	public String syncGetSimple(String url) {
		return syncGet2(url, null);
	}

	/**
	 * 支持http和https都通用。
	 *
	 * @param url    路径
	 * @param parser 返回的数据解析
	 * @param tag    返回的数据添加外壳
	 */
	public String getWithParser(String url, ResponseParser parser, String tag) {
		// Always uses CLIENT.
		return getWithParserOpt(url, parser, tag, false);
	}

	/**
	 * @param url               请求的URL
	 * @param parser            解析请求返回的流
	 * @param retry             未使用
	 * @param tag               拼装json字符串的标识头
	 * @param useHttpsOnNoCache 未使用
	 */
	@Deprecated
	public String getWithParserLegacy(String url, ResponseParser parser, boolean retry, String tag, boolean useHttpsOnNoCache) {
		return getWithParserOpt(url, parser, tag, false);
	}

	public String postMap(String url, Map<String, String> params) {
		// A null tag means executeCall lets FileNameParser decide the result body instead of
		// wrapping it with a tag.
		return postMapWithCookie(url, params, null);
	}

	public String postMapWithCookie(String url, Map<String, String> params, String tag) {
		// The tag argument is passed on as the wrapping tag. Cookies are added separately by
		// addDefaultHeaders.
		return postWithParser(url, null, params, tag);
	}

	public String postWithParser(String url, ResponseParser parser, Map<String, String> params, String tag) {
		// A fresh map is passed so addDefaultHeaders fills its defaults into this map, not into
		// anything the caller holds.
		return postWithHeaders(url, parser, new HashMap<String, String>(), params, tag);
	}

	public String postWithParserOpt(String url, ResponseParser parser, Map<String, String> params, String tag, boolean sslClient) {
		return postWithHeadersOpt(url, parser, new HashMap<String, String>(), params, tag, sslClient);
	}

	public String postWithHeaders(String url, ResponseParser parser, Map<String, String> headers, Map<String, String> params, String tag) {
		// The caller's headers map is passed on, and addDefaultHeaders adds User-Agent,
		// Content-Type, Accept-Encoding and possibly Cookie to that same map.
		return postWithHeadersOpt(url, parser, headers, params, tag, false);
	}

	public String postWithHeadersOpt(String url, ResponseParser parser, Map<String, String> headers, Map<String, String> params, String tag, boolean sslClient) {
		return requestWithRetry(METHOD_POST, url, parser, headers, params, tag, sslClient);
	}

	/**
	 * Sends at most two requests. Traces: a first result whose JSON has error_code 0 and non-empty
	 * content goes INITIAL to FAILED and returns it. A failure with no hijack goes INITIAL to
	 * FAILED and returns the first result. A failure with a hijack goes INITIAL to RETRY, then to
	 * FAILED on success or through BACKUP to FAILED, returning the retry's result in either case.
	 */
	private String requestWithRetry(int method, String url, ResponseParser parser, Map<String, String> headers, Map<String, String> params, String tag, boolean sslClient) {
		if (!TextUtils.isEmpty(url)) {
			String result = null;
			int state = STATE_INITIAL;

			while (true) {
				if (method == METHOD_GET) {
					LogUtils.debug(TAG, "syncGet(while true) -- url = " + url + "  state = " + state);
				} else if (method == METHOD_POST) {
					LogUtils.debug(TAG, "syncPost(while true) -- url = " + url + "  state = " + state);
				}
				if (STATE_INITIAL == state) {//正常请求
					if (method == METHOD_GET) {
						result = doGet(url, parser, false, tag, sslClient);
					} else if (method == METHOD_POST) {
						result = doPost(url, parser, headers, params, false, tag, sslClient);
					}
					//域名劫持代码
					try {
						// The success test reads the error_code and content keys of the result
						// string. A result that is not JSON is reported to StatsReporter and then
						// goes on to the hijack check.
						JSONObject obj = new JSONObject(result);
						int errCode = obj.optInt("error_code", -1);
						String content = obj.optString("content", "");
						if (errCode == 0 && !TextUtils.isEmpty(content)) {
							state = STATE_FAILED;
							continue;
						}
					} catch (Exception e) {
						HashMap<String, String> params2 = new HashMap<String, String>();
						params2.put("url", url);
						params2.put("exceptionMsg", e.getMessage());
						StatsReporter.report(null, "sdk_690_okhttp_host_hijack_result_ecception", params2);
						LogUtils.debug(TAG, "判断是否被域名劫持时 - e.getMessage() = " + e.getMessage());
						e.printStackTrace();
					}
					//进行下一轮
					try {
						// isHijacked is asked only after a non-successful first attempt. Any
						// Throwable from it is swallowed, which ends the loop with the first
						// result.
						if (DnsResolver.getInstance(context).isHijacked(url)) {//解析前面第一次的url 判断是否是域名劫持
							state = STATE_RETRY;
							continue;
						}
					} catch (Throwable e) {
						e.printStackTrace();
					}
					state = STATE_FAILED;
				} else if (STATE_RETRY == state) {  //1、是解析一次域名 解析不出来就退出
					if (method == METHOD_GET) {
						result = doGet(url, parser, true, tag, sslClient);
					} else if (method == METHOD_POST) {
						result = doPost(url, parser, headers, params, true, tag, sslClient);
					}

					// result now holds the retry's value and is never reset. BACKUP and FAILED
					// only break out, so the caller receives this second result even when it is
					// empty or failed.
					if (TextUtils.isEmpty(result)) {
						state = STATE_BACKUP;
						continue;
					} else {
						try {
							JSONObject obj = new JSONObject(result);
							int errCode = obj.optInt("error_code", -1);
							String content = obj.optString("content", "");
							if (errCode == 0 && !TextUtils.isEmpty(content)) {
								state = STATE_FAILED;
							} else {
								state = STATE_BACKUP;
								continue;
							}
						} catch (Throwable e) {
							e.printStackTrace();
							state = STATE_BACKUP;
							continue;
						}
					}
				} else if (STATE_BACKUP == state) {
					// BACKUP sends nothing and only moves to FAILED, so the next pass breaks out
					// of the loop.
					state = STATE_FAILED;
				} else if (STATE_FAILED == state) {
					break;
				}
			}
			return result;
		} else {
			// No request is made. The caller still gets a result string, with code 1.
			return ResultBuilder.build(1, "url cannot be empty", "");
		}
	}

	/**
	 * cookieDomain is passed on to executeCall as the tag that wraps the body.
	 */
	private String doGet(String url, ResponseParser parser, boolean httpDns, String cookieDomain, boolean sslClient) {
		CacheControl.Builder cacheBuilder = new CacheControl.Builder();
		// Both directives keep API responses out of OkHttp's disk cache in both directions.
		cacheBuilder.noCache();//不使用缓存
		cacheBuilder.noStore();//不使用缓存
		CacheControl cacheControl = cacheBuilder.build();
		//1、拼装请求体
		Request.Builder builder = new Request.Builder()
				.cacheControl(cacheControl)
				.url(url)
				.get();
		//2、拼装Header
		Map<String, String> headers = new HashMap<String, String>();

		// Every GET also carries the form Content-Type and the stored cookies from
		// addDefaultHeaders.
		headers = addDefaultHeaders(headers);
		if (headers != null && headers.size() > 0) {
			try {
				// Headers.of throws on null or illegal characters, such as a non-ASCII user agent.
				// The catch then sends the request without these headers. doPost has no such
				// guard, so there the exception leaves the method.
				builder.headers(Headers.of(headers));
			} catch (Exception e) {
				LogUtils.debug(TAG, "header exe:" + e.toString());
			}
		}

		OkHttpClient currentClient = CLIENT;
		if (sslClient) {
			currentClient = getSslClient();
		}

		/** 4、解析一下当前的域名和url **/
		if (httpDns) {
			HashMap<String, String> params2 = new HashMap<String, String>();
			params2.put("url", url);

			try {
				String newIp = DnsResolver.getInstance(context).resolve(url);
				String originHost = Uri.parse(url).getHost();
				if (!TextUtils.isEmpty(newIp)) {//服务器解析新的ip
					// For https the URL keeps its host so the certificate can be checked against
					// it, and a derived client performs the swap in HostReplaceInterceptor. For
					// http the URL itself is rewritten.
					if (HttpUtils.isHttps(url)) { // https://的请求
						OkHttpClient client = rewriteHostToClient(builder, url, originHost, newIp);
						if (client != null) {
							currentClient = client;
						}
					} else {
						String newUrl = replaceHostIp(builder, url, originHost, newIp);
						if (!TextUtils.isEmpty(newUrl)) {
							// Updating url makes executeCall's logs, stats and FileNameParser see
							// the IP-based URL.
							url = newUrl;
						}
					}
					params2.put("ip", newIp);
					StatsReporter.report(null, "sdk_690_okhttp_host_hijack", params2);
				} else {//没有解析出ip则上报日志
					StatsReporter.report(null, "sdk_690_okhttp_host_hijack_no_ip", params2);
				}
			} catch (Exception e) {
				params2.put("exceptionMsg", e.getMessage() + "");
				StatsReporter.report(null, "sdk_690_okhttp_host_hijack_ecception", params2);
				LogUtils.debug(TAG, "域名劫持 -- e.getMessage() = " + e.getMessage());
				e.printStackTrace();
			}
		}

		// Built only after the optional http rewrite, which changes this builder's URL and Host
		// header.
		Request request = builder.build();
		Call call = currentClient.newCall(request);
		return executeCall(METHOD_GET, url, call, parser, cookieDomain);
	}

	/**
	 * Joins the stored cookies, ending each with ";" and skipping empty and "null" entries. For
	 * example, {"a=1", "b=2;", null} becomes "a=1;b=2;". When nothing is left,
	 * LoginCookieUtils.getCookie supplies the value.
	 */
	private String cookieHeader() {
		String cookie = "";
		if (cookies != null && cookies.length > 0) {
			for (String s : cookies) {
				if (!TextUtils.isEmpty(s) && !s.equalsIgnoreCase("null")) {
					if (!s.endsWith(";")) {
						s += ";";
					}
					cookie += s;
				}
			}
		}
		if (TextUtils.isEmpty(cookie)) {
			cookie = LoginCookieUtils.getCookie();
		}
		return cookie;
	}

	/**
	 * Returns the stored array itself, so changes the caller makes to it affect later requests.
	 */
	public String[] getCookies() {
		return cookies;
	}

	private String doPost(String url, ResponseParser parser, Map<String, String> headers, Map<String, String> params, boolean httpDns, String tag, boolean sslClient) {
		FormBody.Builder formBuilder = new FormBody.Builder();
		if (params == null) {
			params = new HashMap<String, String>();
		}

		// Entries for which HttpUtils.isEmptyValue returns true are left out of the form. A null
		// key is sent as the text "null" because of the string concatenation.
		for (Map.Entry<String, String> entry : params.entrySet()) {
			String key = entry.getKey();
			Object value = entry.getValue();

			if (HttpUtils.isEmptyValue(value)) {
				continue;
			}

			formBuilder.add("" + key, "" + value);
		}
		FormBody formBody = formBuilder.build();

		CacheControl.Builder cacheBuilder = new CacheControl.Builder();
		cacheBuilder.noCache();//不使用缓存
		cacheBuilder.noStore();//不使用缓存
		CacheControl cacheControl = cacheBuilder.build();

		Request.Builder builder = new Request.Builder()
				.cacheControl(cacheControl)
				.url(url)
				.post(formBody);

		// The map passed in is filled in place. On requestWithRetry's second attempt it already
		// holds the first attempt's defaults, including its Cookie header, so those are not
		// recomputed.
		headers = addDefaultHeaders(headers);
		if (headers != null && headers.size() > 0) {
			builder.headers(Headers.of(headers));
		}

		OkHttpClient currentClient = CLIENT;
		if (sslClient) {
			currentClient = getSslClient();
		}

		/** 3、解析一下当前的域名和url **/
		if (httpDns) {
			HashMap<String, String> params2 = new HashMap<String, String>();
			params2.put("url", url);
			try {
				String newIp = DnsResolver.getInstance(context).resolve(url);
				String originHost = Uri.parse(url).getHost();
				if (!TextUtils.isEmpty(newIp)) {
					if (HttpUtils.isHttps(url)) { // https://的请求
						OkHttpClient client = rewriteHostToClient(builder, url, originHost, newIp);
						if (client != null) {
							currentClient = client;
						}
					} else {
						String newUrl = replaceHostIp(builder, url, originHost, newIp);
						if (!TextUtils.isEmpty(newUrl)) {
							url = newUrl;
						}
					}
					params2.put("ip", newIp);
					StatsReporter.report(null, "sdk_690_okhttp_host_hijack", params2);
				} else {
					StatsReporter.report(null, "sdk_690_okhttp_host_hijack_no_ip", params2);
				}
			} catch (Exception e) {
				params2.put("exceptionMsg", e.getMessage() + "");
				StatsReporter.report(null, "sdk_690_okhttp_host_hijack_ecception", params2);
				LogUtils.debug(TAG, "域名劫持 -- e.getMessage() = " + e.getMessage());
				e.printStackTrace();
			}
		}

		Request request = builder.build();
		Call call = currentClient.newCall(request);
		// tag controls how executeCall wraps the parsed body.
		return executeCall(METHOD_POST, url, call, parser, tag);
	}


	/**
	 * Worked traces: a 200 response gives code 0 and the success message. A 404 gives code 2, and
	 * a server JSON "error" field replaces the message. A 503 gives code 7. A 3xx that is not
	 * followed keeps code 1 with the request-failed message. In every case the parser still
	 * produces the body for ResultBuilder.
	 */
	private String executeCall(int method, String url, Call call, ResponseParser parser, String tag) {
		String httpResult = "";
		Response response;
		// These defaults remain for exceptions caught by the final catch-all, which does not
		// change code or msg.
		int code = 1;
		String msg = ErrorMessages.getMessage(ErrorMessages.ErrorCode.http_req_fail);
		String logMsg = "";

		String exception = "";
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("url", url);

		try {
			response = call.execute();
			int httpCode = response.code();
			if (httpCode >= 400 && httpCode < 500) {
				if (httpCode == 400) {
					code = 2;
					msg = ErrorMessages.getMessage(ErrorMessages.ErrorCode.http_io_exception);
				} else if (httpCode == 408) { //408 Request Timeout,请求超时400 Bad Request,由于语法无效，服务器无法理解该请求
					code = 4;
					msg = ErrorMessages.getMessage(ErrorMessages.ErrorCode.http_time_out);
				} else {
					code = 2;
					msg = ErrorMessages.getMessage(ErrorMessages.ErrorCode.http_io_exception);
				}

			} else if (httpCode >= 500) {
				code = 7;
				msg = ErrorMessages.getMessage(ErrorMessages.ErrorCode.http_server_error);
			} else {
				code = 1;
			}

			if (parser == null) {
				parser = new ResponseStringParser();
			}
			if (response.isSuccessful()) {
				// After a POST the array is overwritten with the raw Set-Cookie values. A POST
				// response without Set-Cookie leaves an empty array, so later requests fall back
				// to LoginCookieUtils.
				cookies = HttpUtils.getCookies(response);
				code = 0;
				msg = ErrorMessages.getMessage(ErrorMessages.ErrorCode.http_req_success);
				if (method == METHOD_POST) {
					List<String> carray = response.headers("Set-Cookie");
					cookies = new String[carray.size()];
					carray.toArray(cookies);
				}
			} else {
				if (FileUtils.shouldReport(context)) {
					HashMap<String, String> params2 = new HashMap<String, String>();
					params2.put("url", url);
					params2.put("httpCode", httpCode + "");
					params2.put("responseMessage", response.message());
					StatsReporter.report(null, "sdk_690_okhttp_httpCode", params2);
				}

				try {
					if (response.body() != null) {
						// peekBody copies the body without consuming it, so the parser below can
						// still read it. With Long.MAX_VALUE the whole body is buffered in memory.
						String result = response.peekBody(Long.MAX_VALUE).string();
						if (!TextUtils.isEmpty(result) && result.contains("error")) {
							JSONObject object = new JSONObject(result);
							logMsg = object.optString("error");
							LogUtils.debug(TAG, logMsg);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// Called for error responses too, so the result body of a failed request is whatever
			// the server sent.
			String body = parser.parse(response, httpCode);

			httpResult = body;
			// With no tag, FileNameParser may replace the body with its own string. With a tag,
			// the body is wrapped through StringHelper.wrap.
			if (TextUtils.isEmpty(tag)) {
				String urlWithExtKeys = FileNameParser.parse(url, body);
				if (!TextUtils.isEmpty(urlWithExtKeys)) {
					httpResult = urlWithExtKeys;
				}
			} else {
				httpResult = decorateUrl(url, tag, body);
			}

		} catch (IllegalArgumentException e) {
			code = 6;
			msg = ErrorMessages.getMessage(ErrorMessages.ErrorCode.http_illegal_args);
			e.printStackTrace();
			exception = e.toString();
		} catch (SSLPeerUnverifiedException e) {
			code = 9;
			msg = ErrorMessages.getMessage(ErrorMessages.ErrorCode.http_ssl_peer);
			e.printStackTrace();
			exception = e.toString();
		} catch (SSLException e) {
			code = 3;
			msg = ErrorMessages.getMessage(ErrorMessages.ErrorCode.http_ssl_exception);
			e.printStackTrace();
			exception = e.toString();
		} catch (ConnectTimeoutException e) {
			code = 4;
			msg = ErrorMessages.getMessage(ErrorMessages.ErrorCode.http_time_out);
			e.printStackTrace();
			exception = e.toString();
		} catch (SocketTimeoutException e) {
			code = 4;
			msg = ErrorMessages.getMessage(ErrorMessages.ErrorCode.http_time_out_response);
			e.printStackTrace();
			exception = e.toString();
		} catch (UnknownHostException e) {
			code = 8;
			msg = ErrorMessages.getMessage(ErrorMessages.ErrorCode.http_no_network);
			e.printStackTrace();
			exception = e.toString();
		} catch (Exception e) {
			e.printStackTrace();
			exception = e.toString();
		}

		// Exceptions are reported only when FileUtils.shouldReport allows it for this context.
		if (!TextUtils.isEmpty(exception)) {
			if (FileUtils.shouldReport(context)) {
				params.put("handleResponseException", exception);
				StatsReporter.report(null, "sdk_690_okhttp_handle_response_exception", params);
			}
		}

		// The server's own "error" text, when present, replaces the generic message in the result.
		if (TextUtils.isEmpty(logMsg)) {
			logMsg = msg;
		}

		if (method == METHOD_POST) {
			LogUtils.info(TAG, url + " - post - httpResult" + httpResult);
		} else {
			LogUtils.debug(TAG, url + " - get - httpResult" + httpResult);
		}

		return ResultBuilder.build(code, logMsg, httpResult);
	}

	/**
	 * Returns null without a request when picPath is empty or the file does not exist. Map values
	 * are sent through string concatenation, so a null value arrives as "null".
	 */
	public String uploadFile(String url, HashMap<String, Object> map, String picPath, String fileKey) {
		String httpMessage = null;
		if (TextUtils.isEmpty(picPath)) {
			return httpMessage;
		}

		File upLoadFile = new File(picPath);//上传文件
		if (!upLoadFile.exists()) {
			return httpMessage;
		}

		if (map == null) {
			map = new HashMap<String, Object>();
		}

		MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder(); //1、创建存放数据对象
		multipartBodyBuilder.setType(MultipartBody.FORM);
		if (map.size() > 0) { //2、遍历map中的数据到builder中
			for (String keyStr : map.keySet()) {
				multipartBodyBuilder.addFormDataPart(keyStr, "" + map.get(keyStr));
			}
		}

		// 3、给builder添加文件
		multipartBodyBuilder.addFormDataPart(fileKey, upLoadFile.getName(), RequestBody.create(PNG_TYPE, upLoadFile));

		// 4、组装配置

		CacheControl.Builder cacheBuilder = new CacheControl.Builder();
		cacheBuilder.noCache();//不使用缓存
		cacheBuilder.noStore();//不使用缓存
		CacheControl cacheControl = cacheBuilder.build();

		// 5、配置request参数：填入url地址
		MultipartBody build = multipartBodyBuilder.build();
		Request.Builder requestBuilder = new Request.Builder();
		requestBuilder.url(url);
		requestBuilder.cacheControl(cacheControl);
		requestBuilder.post(build);

		// 6、添加头部
		Map<String, String> headers = new HashMap<String, String>();
		headers = addDefaultHeaders(headers);
		if (headers != null && headers.size() > 0) {
			requestBuilder.headers(Headers.of(headers));
		}
		// Added after the default headers, which already contain a form Content-Type.
		requestBuilder.addHeader("Content-Type", "multipart/form-data; boundary=7cd4a6d158c");
		// 7、创建Request
		Request request = requestBuilder.build();
		// 8、建立请求
		Call call = CLIENT.newCall(request);
		// Uses CLIENT with the default parser and no tag, and bypasses requestWithRetry's hijack
		// handling.
		httpMessage = executeCall(METHOD_POST, url, call, null, null);

		return httpMessage;
	}

	/**
	 * Hashes the platform-default encoding of the text and prints each byte as two lowercase hex
	 * digits. Byte -1 becomes 255, printed "ff", and byte 10 is padded to "0a". If MD5 is
	 * unavailable the result is "".
	 */
	public static String md5(String string) {
		String md5Str = "";
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(string.getBytes());
			byte[] bytes = digest.digest();
			StringBuffer sb = new StringBuffer("");
			for (int i = 0; i < bytes.length; i++) {
				int temp = bytes[i];
				if (temp < 0) {
					temp += 256;
				}

				if (temp < 16) {
					sb.append("0");
				}

				sb.append(Integer.toHexString(temp));
			}
			md5Str = sb.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		return md5Str;
	}

	/**
	 * Ignores url and returns the body unchanged when tag is empty.
	 */
	private static String decorateUrl(String url, String tag, String body) {
		if (!TextUtils.isEmpty(tag)) {
			body = StringHelper.wrap(body, tag);
		}
		return body;
	}

	/**
	 * 在发送协议过程中加入head
	 */
	private Map<String, String> addDefaultHeaders(Map<String, String> headers) {
		// Existing keys are never overwritten, so any header the caller supplied takes precedence
		// over these defaults.
		if (headers == null) {
			headers = new HashMap<String, String>();
		}

		String sign = FileUtils.getUserAgent(StatsReporter.getContext());

		if (!headers.containsKey("User-Agent")) {
			headers.put("User-Agent", sign);
		}
		if (!headers.containsKey("Content-Type")) {
			headers.put("Content-Type", "application/x-www-form-urlencoded");
		}

		// Because this header is set here, OkHttp neither adds its own nor transparently
		// decompresses a gzip response. The body reaches the parser as the server encoded it.
		if (!headers.containsKey("Accept-Encoding")) {
			headers.put("Accept-Encoding", "gzip,deflate");
		}

		String cookie = cookieHeader();

		// The stored cookies are sent only when the caller gave no Cookie header and the joined
		// value is not empty.
		if (!headers.containsKey("Cookie") && !TextUtils.isEmpty(cookie)) {
			headers.put("Cookie", cookie);
		}
		return headers;
	}

	/**
	 * Replaces the cookies sent by later requests from this instance until the next successful
	 * response overwrites them.
	 */
	public void setCookies(String[] cookies) {
		this.cookies = cookies;
	}

	/**
	 * 将请求的域名替换为解析出的ip，并设置Host头
	 */
	private class HostReplaceInterceptor implements Interceptor {
		@Override
		public Response intercept(Chain chain) throws IOException {
			Request request = chain.request();
			HttpUrl url = request.url();
			String oldUrl = url.toString();
			String host = url.host();
			String newIp = DnsResolver.getInstance(context).resolve(oldUrl);
			LogUtils.info(TAG, "origin url:" + oldUrl + "   origin host:" + host);

			Request.Builder builder = request.newBuilder();
			if (newIp != null) {
				// builder.url returns the same builder, so the Host header set through newBuilder
				// is on the request built below.
				Request.Builder newBuilder = builder.url(oldUrl.replaceFirst(host, newIp));
				newBuilder.header("Host", host);
				LogUtils.info(TAG, "the host has replaced with ip " + newIp);
			} else {
				LogUtils.info(TAG, "can't get the ip , can't replace the host");
			}
			Request newRequest = builder.build();//获取经过Host替换后的Request
			LogUtils.info(TAG, "newUrl:" + newRequest.url());

			return chain.proceed(newRequest);
		}
	}

	/**
	 * 请求失败时按最大次数重试，并上报重试结果
	 */
	private static class RetryInterceptor implements Interceptor {

		/**
		 * Number of extra attempts after the first, so the total is maxRetry + 1.
		 */
		private int maxRetry;

		public RetryInterceptor(int maxRetry) {
			this.maxRetry = maxRetry;
		}

		@Override
		public Response intercept(Chain chain) throws IOException {
			Request request = chain.request();
			Response response = chain.proceed(request);

			HashMap<String, String> params = new HashMap<String, String>();
			params.put("url", chain.request().url().toString());

			int retryNum = 0;
			// Worked example with maxRetry 2 and three 500 responses: attempts 2 and 3 run, the
			// third response is returned, and the report holds retryNum 2 and isSuccess false.
			// IOExceptions are not retried here but propagate to the caller.
			while (!response.isSuccessful() && retryNum < maxRetry) {
				retryNum++;
				// Closes the failed response before proceeding again so its connection is
				// released.
				response.close();
				response = chain.proceed(request);
				LogUtils.info(TAG, "重试次数：" + retryNum);
			}

			if (retryNum > 0) {
				params.put("retryNum", retryNum + "");
				params.put("isSuccess", response.isSuccessful() + "");
				StatsReporter.report(null, "sdk_690_okhttp_retry", params);
			}

			return response;
		}
	}

	/**
	 * Reads the body as text through HttpUtils and closes the stream. On success it saves the
	 * response cookies to LoginCookieUtils, which is what cookieHeader falls back to. Any
	 * exception gives null.
	 */
	public static final class ResponseStringParser implements ResponseParser {

		/**
		 * 基于Okhttp3以流的形式读取，因此必须要关闭流。
		 */
		@Override
		public String parse(Response response, int code) {
			String result = null;
			if (response != null) {
				InputStream is = null;
				try {
					is = HttpUtils.getBodyStream(response);
					result = HttpUtils.readString(is);
					if (response.isSuccessful()) {//如果请求成功
						LoginCookieUtils.save(HttpUtils.getCookies(response));
					}
				} catch (Exception e2) {
					LogUtils.error(TAG, e2.toString());
				} finally {
					if (is != null) {
						try {
							is.close();
						} catch (IOException e) {
							LogUtils.error(TAG, e.toString());
						}
					}
				}
			}
			return result;
		}
	}


	/* =========================================== https ================================================================ */

	/**
	 * 使用系统默认的证书域名校验。
	 */
	private static class AnyHostnameVerifier implements HostnameVerifier {
		/**
		 * Passes the same hostname and session to the platform default verifier, so it accepts
		 * exactly what that verifier accepts.
		 */
		@Override
		public boolean verify(String hostname, SSLSession session) {
			return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
		}
	}

	/**
	 * Builds a TLS socket factory with the default key and trust managers, since both are passed
	 * as null. It returns null if creating the context fails.
	 */
	@SuppressLint("TrulyRandom")
	private SSLSocketFactory createSslSocketFactory() {
		SSLSocketFactory ssfFactory = null;
		try {
			SSLContext sc = SSLContext.getInstance("TLS");

			// important to init
			sc.init(null, null, new SecureRandom());

			ssfFactory = sc.getSocketFactory();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ssfFactory;
	}



	/* =========================================== 域名劫持相关的代码 ================================================================ */

	private OkHttpClient rewriteHostToClient(Request.Builder builder, String url, String originHost, String newIp) {
		LogUtils.warn(TAG, "modifyHttpsRequestIp");
		//  https的请求
		if (HttpUtils.isHttps(url)) {
			final String expectedHost = originHost;
			// A client derived from CLIENT is built on every call, sharing its connection pool,
			// threads and cache. It has HostReplaceInterceptor but no RetryInterceptor, so
			// requests on this path are not retried per response.
			OkHttpClient.Builder clientBuilder = CLIENT.newBuilder();
			clientBuilder.interceptors().clear();
			OkHttpClient client = clientBuilder
					.connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
					.writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
					.readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
					.cache(CLIENT.cache()) //缓存路径，最大空间100M
					.addInterceptor(new HostReplaceInterceptor())//Https替换前，需要区分是否是https的请求
					.hostnameVerifier(new HostnameVerifier() {
						@Override
						public boolean verify(String hostname, SSLSession session) {
							// The hostname argument is the IP after the swap, so it is ignored.
							// For host H rewritten to IP N, the session's certificate must still
							// be valid for H.
							return HttpsURLConnection.getDefaultHostnameVerifier().verify(expectedHost, session);
						}
					})
					.build();

			return client;
		}
		return null;
	}

	/**
	 * http请求：将url中的域名替换为ip，并设置Host头
	 */
	private String replaceHostIp(Request.Builder builder, String url, String originHost, String newIp) {
		LogUtils.warn(TAG, "modifyHttpRequestIp");
		if (!HttpUtils.isHttps(url)) {
			try {
				String newUrl = url.replace(originHost, newIp);
				builder.header("Host", originHost);
				builder.url(newUrl);
				LogUtils.debug(TAG, "域名劫持 new url: ", newUrl);
				return newUrl;
			} catch (Throwable e) {
				LogUtils.debug(TAG, "域名劫持 Throwable: ", e.getMessage());
				e.printStackTrace();
			}
		}
		return null;
	}

}
