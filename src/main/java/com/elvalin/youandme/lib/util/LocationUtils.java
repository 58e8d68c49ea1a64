/*
 * Location helpers: whether the GPS provider is on, a coordinate sanity check, and opening the
 * system location settings with a fallback to general settings.
 */
package com.elvalin.youandme.lib.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.amap.api.maps.model.LatLng;

public class LocationUtils {

	public static boolean isGpsEnabled(Context context) {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		return manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	public static boolean isValidLatLng(LatLng latLng) {
		if (latLng == null) {
			return false;
		} else {
			return isValidCoordinate(latLng.latitude, latLng.longitude);
		}
	}

	public static boolean isValidCoords(Double lat, Double lng) {
		if (lat == null || lng == null) {
			return false;
		} else {
			return isValidCoordinate(lat, lng);
		}
	}

	public static void openLocationSettings(Context ctx) {
		Intent intent = new Intent();
		intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		// NEW_TASK lets a non-activity context start the settings screen.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			ctx.startActivity(intent);
		} catch (ActivityNotFoundException ex) {
			//some phones donot support ACTION_LOCATION_SOURCE_SETTINGS
			intent.setAction(Settings.ACTION_SETTINGS);
			try {
				// If even the general settings screen cannot open, the failure is swallowed and
				// nothing happens.
				ctx.startActivity(intent);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Rejects a value of 0.0 or -180 in either component and checks no range: (39.9, 116.4)
	 * passes, (0.0, 116.4) fails, and (95, 200) passes.
	 */
	public static boolean isValidCoordinate(double lat, double lng) {
		if (lat == 0.0 || lng == 0.0) {
			return false;
		}
		if (lat == -180 || lng == -180) {
			return false;
		}
		return true;
	}
}
