/*
 * Reports photo add, preview and remove actions through one eagerly created instance. Each is sent
 * as the same statistics event, photo_operation, with the action named in its op parameter.
 */
package com.elvalin.youandme.util;

import android.content.Context;

import com.elvalin.youandme.lib.util.StatisticsReporter;

import java.util.HashMap;

public class PhotoStatistics {
	public static PhotoStatistics getInstance() {
		return INSTANCE;
	}

	private PhotoStatistics() {

	}

	private static PhotoStatistics INSTANCE = new PhotoStatistics();

	/**
	 * Each call builds a fresh one-entry map, so no parameters carry over between reports.
	 */
	public void trackPhotoAdd(Context context)
	{
		HashMap<String, String> cacheMap = new HashMap<>();
		cacheMap.put("op", "photo_add");
		StatisticsReporter.reportEventWithParams("photo_operation", cacheMap);
	}

	public void trackPhotoPreview(Context context)
	{
		HashMap<String, String> cacheMap = new HashMap<>();
		cacheMap.put("op", "photo_preview");
		StatisticsReporter.reportEventWithParams("photo_operation", cacheMap);
	}
	public void trackPhotoRemove(Context context)
	{
		HashMap<String, String> cacheMap = new HashMap<>();
		cacheMap.put("op", "photo_remove");
		StatisticsReporter.reportEventWithParams("photo_operation", cacheMap);
	}
}
