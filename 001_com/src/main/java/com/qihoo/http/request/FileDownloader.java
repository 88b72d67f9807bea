/*
 * Blocking HTTP GET helpers on a static client of their own: one reports a URL's Content-Length,
 * the other streams the body into a file while reporting whole-percent progress to a
 * DownloadListener. Both call execute() on the calling thread and turn every failure into a return
 * code rather than an exception. download delegates to saveResponse, which refuses bodies of
 * unknown length because progress is computed as a fraction of that length.
 */
package com.qihoo.http.request;

import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 下载文件
 */
public class FileDownloader {

	private static final HttpClientProvider clientProvider = new HttpClientProvider();

	/**
	 * 返回url的ContentLength
	 * 
	 * @param url
	 * @return long
	 */
	public static long getContentLength(String url) {
		// Result codes: -1 for an empty url or no client, -2 to -5 for a null call, response or
		// body or a length of zero or less, -100 for any exception, otherwise the positive length.
		long ret = -1;
		if (!TextUtils.isEmpty(url) && null != clientProvider.getClient()) {
			try {
				Request request = new Request.Builder()
						.url(url)
						.build();

				Call call = clientProvider.getClient().newCall(request);
				if (null == call) {
					return -2;
				}
				Response response = call.execute();
				if (null == response) {
					return -3;
				}
				ResponseBody responseBody = response.body();
				if (null == responseBody) {
					return -4;
				}
				try {
					ret = responseBody.contentLength();
				} finally {
					// The body is closed without being read, so only the headers' declared length
					// is used.
					responseBody.close();
				}
				if (ret <= 0) {
					return -5;
				}
			} catch (Exception e) {
				ret = -100;
			}

		}

		return ret;
	}

	/**
	 * 下载文件到指定位置
	 * 
	 * @param url
	 * @param filePath
	 * @param listener
	 * @return boolean
	 */
	public static boolean download(String url, String filePath,
			DownloadListener listener) {
		boolean ret = false;
		if (!TextUtils.isEmpty(url) && null != clientProvider.getClient()) {
			try {
				Request request = new Request.Builder()
						.url(url)
						.build();

				Call call = clientProvider.getClient().newCall(request);
				if (null != call) {
					Response response = call.execute();
					// Returns true only when saveResponse finished without error; any exception
					// here, such as a network failure in execute, is swallowed and yields false
					// without calling the listener.
					ret = saveResponse(response, filePath, listener);
				}
			} catch (Exception e) {

			}

		}

		return ret;
	}

	private static boolean saveResponse(Response response, String filePath,
			DownloadListener listener) {
		boolean ret = false;

		if (null == response || TextUtils.isEmpty(filePath)) {
			return ret;
		}

		if (null != listener) {
			listener.onDownloadBegin();
		}

		InputStream is = null;
		// Reads in 10240-byte chunks.
		byte[] buf = new byte[10240];
		FileOutputStream fos = null;
		boolean error = false;
		String msg = "download unknow error";
		int lastProgress = 0;
		try {
			ResponseBody responseBody = response.body();
			if (null == responseBody) {
				msg = "get ResponseBody error";
				error = true;
			} else {
				long contentLen = responseBody.contentLength();
				// A length of zero or less (OkHttp reports -1 when unknown) is treated as an
				// error, since progress divides by contentLen.
				if (contentLen <= 0) {
					responseBody.close();
					msg = "get contentLength error";
					error = true;
				} else {
					is = responseBody.byteStream();
					if (null == is) {
						msg = "get byteStream error";
						error = true;
					} else {
						if (null != listener) {
							listener.onDownloadProgress(0);
						}

						File file = new File(filePath);
						fos = new FileOutputStream(file);
						int len = 0;
						long current = 0;
						while ((len = is.read(buf)) != -1) {
							fos.write(buf, 0, len);
							current += len;
							// Example: 5120 of 20480 bytes written gives (int)(0.25 * 100) = 25.
							int nowProgress = (int) (1.0f * current / contentLen * 100);
							if (lastProgress != nowProgress) { // 避免多次回调同样的进度
								lastProgress = nowProgress;
								if (null != listener) {
									listener.onDownloadProgress(lastProgress);
									// onDownloadSuccess fires the first time progress reaches 100,
									// from inside the loop, before the file stream is flushed and
									// closed.
									if (nowProgress >= 100) {
										listener.onDownloadSuccess();
									}
								}
							}
						}
						fos.flush();
					}
				}
			}

		} catch (Exception e) {
			error = true;
			msg = "saveResponse exception : " + e.toString();
		}

		// Both streams are closed on success and error paths alike; close failures are ignored.
		if (null != is) {
			try {
				is.close();
			} catch (IOException e) {

			}
		}
		if (null != fos) {
			try {
				fos.close();
			} catch (IOException e) {

			}
		}

		// Errors reach the listener as code -1 with the collected message; success has no extra
		// callback here.
		if (error) {
			if (null != listener) {
				listener.onDownloadError(-1, msg);
			}
		}else{
			ret = true;
		}

		return ret;
	}

}
