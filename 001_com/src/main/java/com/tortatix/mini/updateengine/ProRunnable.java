package com.tortatix.mini.updateengine;

/**
 * Moves the update screen's progress from spro to epro over sec seconds, one step at a time
 * through UpdateEngineActivity.NotifyStep; an end of -1 stops it.
 */
public class ProRunnable implements Runnable {
	private volatile int spro;
	private volatile int epro;
	private volatile int sec;

	public void setSpro(int spro) {
		this.spro = spro;
	}

	public void setEpro(int epro) {
		this.epro = epro;
	}

	public void setSec(int sec) {
		this.sec = sec;
	}

	@Override
	public void run() {
		int from = spro;
		int steps = Math.abs(epro - from);
		long pause = steps > 0 ? Math.max(1, sec * 1000L / steps) : 0;
		int p = from;
		while (epro >= 0 && p != epro) {
			p += epro > p ? 1 : -1;
			UpdateEngineActivity.NotifyStep(p);
			try {
				Thread.sleep(pause);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
