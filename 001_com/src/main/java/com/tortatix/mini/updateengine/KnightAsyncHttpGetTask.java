package com.tortatix.mini.updateengine;

import android.os.AsyncTask;
import android.util.Log;

import com.tortatix.mini.kof97.SystemUIUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * GET of a URL in the background; the body (UTF-8) goes to the listener's getResult on the main
 * thread, a failed request (no connection, HTTP 4xx/5xx) to onNetInterrupt.
 */
public class KnightAsyncHttpGetTask extends AsyncTask<Void, Void, String> {
	private final String mUrl;
	private final KnightNetTaskListener mListener;

	public KnightAsyncHttpGetTask(String url, String paramsJson, KnightNetTaskListener listener) {
		mUrl = url;
		mListener = listener;
	}

	@Override
	protected String doInBackground(Void... unused) {
		HttpURLConnection conn = null;
		InputStream in = null;
		try {
			conn = (HttpURLConnection) new URL(mUrl).openConnection();
			conn.setConnectTimeout(8000);
			conn.setReadTimeout(8000);
			if (conn.getResponseCode() / 100 != 2) {
				return null;
			}
			in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			return out.toString("UTF-8");
		} catch (Exception e) {
			Log.d("KnightAsyncHttpGetTask", "GET " + mUrl + " failed: " + e);
			return null;
		} finally {
			SystemUIUtil.closeQuietly(in);
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	@Override
	protected void onPostExecute(String body) {
		if (mListener == null) {
			return;
		}
		if (body == null) {
			mListener.onNetInterrupt();
		} else {
			mListener.getResult(body);
		}
	}
}
