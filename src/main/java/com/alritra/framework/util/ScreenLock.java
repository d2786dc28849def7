package com.alritra.framework.util;

import android.content.Context;
import android.os.PowerManager;

public class ScreenLock {
	Context context_;
	PowerManager.WakeLock wakeLock_;
	
	public ScreenLock(Context context) {
		context_ = context;
	}
	
	public void acquireLock() {
		// Acquires at most one lock per instance; repeated calls while it is held do nothing.
		if (wakeLock_ == null) {
			PowerManager pManager = (PowerManager) context_.getSystemService(Context.POWER_SERVICE);
			wakeLock_ = pManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, this.getClass().getCanonicalName());
			wakeLock_.acquire();
		}
	}
	
	public void releaseLock() {
		// Drops the reference only once the lock has been released, so a lock no longer held is
		// still kept.
		if (wakeLock_ != null && wakeLock_.isHeld()) {
			wakeLock_.release();
			wakeLock_ = null;
		}
	}
}
