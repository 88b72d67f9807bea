package com.tortatix.mini.updateengine;

/** Result of a KnightAsyncHttpGetTask: the reply body, or the request failing. */
public interface KnightNetTaskListener {
	String getResult(String body);

	void onNetInterrupt();
}
