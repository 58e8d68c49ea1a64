/*
 * Wraps AppPrefs as a key-value config store: each getter and setter hands the key straight to
 * AppPrefs.getInstance(), so values persist wherever AppPrefs keeps them and this class holds no
 * values of its own. Callers reach it through the lazily built getInstance() singleton.
 */
package com.elvalin.youandme.lib.util;

import android.os.Environment;

import com.elvalin.youandme.lib.util.config.prefs.AppPrefs;
import com.elvalin.youandme.util.FriendLocationManager;

public class AppConfigStore {
	
	/**
	 * Computed once at class load as the external storage root path followed by /.youandme/.etc.
	 */
	private final static String configDir ;
	static {
		configDir = Environment.getExternalStorageDirectory()+"/.youandme/.etc";
		String defaultFile = configDir+"/.default.dat";
	}



	private static AppConfigStore instance = null;

	static public AppConfigStore getInstance() {

		// The outer check skips locking once the instance exists; the inner check stops two
		// threads that both saw null from each building their own instance.
		if (instance == null) {
			synchronized (FriendLocationManager.class) {
				if (instance == null) {
					instance = new AppConfigStore();
				}
			}
		}
		return instance;
	}

	public void removeConfig(String key) {
		AppPrefs.getInstance().remove(key);
	}

	public int getIntConfig(String key) {
		return AppPrefs.getInstance().getInt(key, 0);
	}

	public int getIntConfigOr(String key, int defaultValue) {
		return AppPrefs.getInstance().getInt(key, defaultValue);
	}

	public long getLongConfig(String key, long defaultValue) {
		return AppPrefs.getInstance().getLong(key, defaultValue);
	}

	public String getStringConfig(String key, String defaultValue) {
		return AppPrefs.getInstance().getString(key, defaultValue);
	}

	public void setIntConfig(String key, int value) {
		AppPrefs.getInstance().putInt(key, value);
	}

	public void setLongConfig(String key, long value) {
		AppPrefs.getInstance().putLong(key, value);
	}

	public void setStringConfig(String key, String value) {
		AppPrefs.getInstance().putString(key, value);
	}

	public void reset() {
	}

	public boolean isEnabled() {
		return true;
	}

	public void flush() {
	}
}
