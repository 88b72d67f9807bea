/*
 * Lazily builds one OkHttpClient per provider instance, with 30-second connect, write and read
 * timeouts and a 100 MB disk cache in cacheDirectory. initCacheDirectory must run before the first
 * getClient on any instance, because getClient passes cacheDirectory to new File, which throws
 * NullPointerException while it is still null.
 */
package com.qihoo.http.request;

import com.qihoo.gamecenter.sdk.common.StatsReporter;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

/**
 * OkHttp创建Client必备依赖
 * 主要是提供clientBuilder和client。
 */
public class HttpClientProvider {
	public static String cacheDirectory = null; // 缓存的目录,类变量

	protected OkHttpClient.Builder clientBuilder = null;
	protected OkHttpClient client = null;

	public static final int TIMEOUT_SECONDS = 30; // 30秒超时

	private static String getFilesDirPath() {
		String ret = StatsReporter.getContext()
				.getFilesDir()
				.getAbsolutePath() + File.separator;
		return ret;
	}

	public static void initCacheDirectory() {
		// Result is the app files directory plus "httpCache/", created with parent directories if
		// missing.
		cacheDirectory = getFilesDirPath() + "httpCache" + File.separator;
		File file = new File(cacheDirectory);
		if (!file.exists()) {
			file.mkdirs();
		}
	}

	public OkHttpClient.Builder getClientBuilder() {
		// Calling getClient first guarantees the builder exists before it is returned.
		getClient();
		return clientBuilder;
	}

	public OkHttpClient getClient() {
		// Rebuilds when either field is null, so the builder and client always come from the same
		// build.
		if (null == client || null == clientBuilder) {
			clientBuilder = new OkHttpClient.Builder()
					.connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
					.writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
					.readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
					.cache(new Cache(new File(cacheDirectory), 100 * 1024 * 1024));
			client = clientBuilder.build();
		}
		return client;
	}


}
