/*
 * Lets a config save to an editor, commit by itself, or reload from preferences.
 */
package com.elvalin.youandme.lib.util.config;

import android.content.SharedPreferences;

public interface  BaseConfigInterface {

	void Store(SharedPreferences.Editor editor);
	void Store();
	void Restore(SharedPreferences sharedPreferences);
}
