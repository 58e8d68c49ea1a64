/*
 * Turns coordinates into CachedAddress values and delivers them to callbacks on the main thread.
 * query rounds the coordinates into a key and tries the memory map, then the database, and then
 * joins or opens a PendingRequest and calls requestAmap. The search listener either stores the
 * result in the database and memory and hands it to resolvePending, or calls failPending, which
 * passes on the stale entry, possibly null. memoryCache and pendingRequests are shared across
 * threads and are guarded by locking on each map. The constructor starts a one-off thread that
 * deletes old rows.
 */
package com.elvalin.youandme.lib.util.location;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.elvalin.youandme.R;
import com.elvalin.youandme.fragmentdeveloper.MyApplication;
import com.elvalin.youandme.lib.util.LogUtil;
import com.elvalin.youandme.util.DatabaseManager;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Application-level geocode cache:
 * 1. memory LRU cache for current process;
 * 2. database cache for positions, rounded to 4 decimals (~11m);
 * 3. request queue merging, so same coordinates trigger only one AMap call.
 */
public class GeocodeCache {
    /**
     * Ninety days in milliseconds. The same limit drives isExpired and the janitor's delete
     * cutoff.
     */
    private static final long EXPIRE_MS = 90 * 24 * 60 * 60 * 1000L;
    private static final int MEMORY_CACHE_SIZE = 200;
    private static final String TAG = "ih_location_cache";
    private static GeocodeCache instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final DatabaseManager database = new DatabaseManager(MyApplication.instance());
    private final AtomicBoolean janitorStarted = new AtomicBoolean(false);
    /**
     * The access-order flag (true) makes get and put move a key to the end. So when the 201st key
     * is inserted, removeEldestEntry evicts the least recently used one.
     */
    private final LinkedHashMap<String, CachedAddress> memoryCache = new LinkedHashMap<String, CachedAddress>(16, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, CachedAddress> eldest) {
            return size() > MEMORY_CACHE_SIZE;
        }
    };
    /**
     * An entry exists only while a network lookup for that key is in flight. Later queries for the
     * same key attach to it instead of starting another lookup.
     */
    private final HashMap<String, PendingRequest> pendingRequests = new HashMap<>();

    private GeocodeCache() {
        startJanitor();
    }

    /**
     * AMap address object -> app cache object.
     * Fields that are missing in the response remain null, so DB queries can restore the same shape.
     */
    private CachedAddress toCachedAddress(RegeocodeAddress regeocodeAddress, double latitude, double longitude) {
        CachedAddress result = new CachedAddress();
        result.latitude = latitude;
        result.longitude = longitude;
        result.country = regeocodeAddress.getCountry();
        result.province = regeocodeAddress.getProvince();
        result.city = regeocodeAddress.getCity();
        result.district = regeocodeAddress.getDistrict();
        result.township = regeocodeAddress.getTownship();
        // Street and street number stay null when the response has no street-number object.
        if (regeocodeAddress.getStreetNumber() != null) {
            result.street = regeocodeAddress.getStreetNumber().getStreet();
            result.streetNumber = regeocodeAddress.getStreetNumber().getNumber();
        }
        result.formatAddress = regeocodeAddress.getFormatAddress();
        // Only the first POI title and first AOI name are kept.
        if (regeocodeAddress.getPois() != null && !regeocodeAddress.getPois().isEmpty()) {
            result.poiName = regeocodeAddress.getPois().get(0).getTitle();
        }
        if (regeocodeAddress.getAois() != null && !regeocodeAddress.getAois().isEmpty()) {
            result.aoiName = regeocodeAddress.getAois().get(0).getAoiName();
        }
        // A fresh lookup stays valid for EXPIRE_MS counted from this moment.
        result.createTime = System.currentTimeMillis();

        return result;
    }

    /**
     * UI text generation: remove province/city/district/township names repeated in the POI name or address,
     * then append the suffix.
     */
    public static String describeAddress(Context context, CachedAddress address) {
        // This generic text is returned whenever the address can't be described.
        String unit = context.getString(R.string.roadName) + context.getString(R.string.location_suffix);
        if (address == null) {
            return unit;
        }
        // Without both province and city the generic text is returned, which also keeps the
        // replace calls below from receiving null.
        if (TextUtils.isEmpty(address.province) || TextUtils.isEmpty(address.city)) {
            return unit;
        }

        String source = address.poiName;
        if (TextUtils.isEmpty(source)) {
            source = address.formatAddress;
        }
        if (TextUtils.isEmpty(source)) {
            source = "";
        }

        // Every occurrence is removed, not only a leading one. For example, province "Xa", city
        // "Yb" and POI "XaYb Tower" give " Tower".
        String text = source.replace(address.province, "").replace(address.city, "");
        if (!TextUtils.isEmpty(address.district)) {
            text = text.replace(address.district, "");
        }
        if (!TextUtils.isEmpty(address.township)) {
            // The township is removed only if some text remains, so a name made only of the
            // township is kept rather than emptied.
            String reduced = text.replace(address.township, "");
            if (reduced.length() > 0) {
                text = reduced;
            }
        }

        return text + context.getString(R.string.location_suffix);
    }

    /**
     * Synchronized so that concurrent first calls create one instance, and so one janitor thread.
     */
    public static synchronized GeocodeCache getInstance() {
        if (instance == null) {
            instance = new GeocodeCache();
        }

        return instance;
    }

    private static boolean isExpired(CachedAddress address) {
        // A createTime of zero or less counts as expired regardless of age.
        return address.createTime <= 0 || System.currentTimeMillis() - address.createTime > EXPIRE_MS;
    }

    private static void log(String message) {
        LogUtil.logTagged(TAG, TAG + " " + message);
    }

    /**
     * Latitude/longitude are rounded to 4 decimals (~11m).
     */
    public static double round4(double value) {
        // BigDecimal.valueOf works from the printed decimal, and HALF_UP rounds ties away from
        // zero. For example, 31.23455 becomes 31.2346 and -121.47445 becomes -121.4745.
        return BigDecimal.valueOf(value).setScale(4, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * Deletes expired rows in a background thread, once per process.
     */
    private void startJanitor() {
        // compareAndSet lets only the first caller start the thread.
        if (!janitorStarted.compareAndSet(false, true)) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    long expiredTime = System.currentTimeMillis() - EXPIRE_MS;
                    SQLiteDatabase db = database.open();
                    // Rows whose create_time is earlier than now minus EXPIRE_MS are deleted. Any
                    // exception is logged and the thread ends.
                    int deleted = db.delete("ih_location_cache", "create_time < " + expiredTime, null);
                    log("janitor cleaned expired rows=" + deleted);
                } catch (Exception e) {
                    e.printStackTrace();
                    log("janitor error err=" + e.getMessage());
                }
            }
        }, "ih_loc_janitor").start();
    }

    private CachedAddress queryDatabase(double latitude, double longitude) {
        Cursor cursor = null;
        CachedAddress address = null;
        try {
            SQLiteDatabase db = database.open();
            String sql = "SELECT country,province,city,district,township,street,street_num,format_address,poi_name,aoi_name,create_time"
                    + " FROM ih_location_cache"
                    + " WHERE lat=? AND lng=?";
            // Rows are matched exactly on the rounded doubles that query passes in, the same
            // values saveToDatabase binds when storing.
            cursor = db.rawQuery(sql, new String[]{String.valueOf(latitude), String.valueOf(longitude)});
            // Only the first matching row is read. With no row, or on any exception, null is
            // returned and query moves on to the network.
            if (cursor.moveToFirst()) {
                address = new CachedAddress();
                address.latitude = latitude;
                address.longitude = longitude;
                address.country = cursor.getString(0);
                address.province = cursor.getString(1);
                address.city = cursor.getString(2);
                address.district = cursor.getString(3);
                address.township = cursor.getString(4);
                address.street = cursor.getString(5);
                address.streetNumber = cursor.getString(6);
                address.formatAddress = cursor.getString(7);
                address.poiName = cursor.getString(8);
                address.aoiName = cursor.getString(9);
                // createTime comes from the stored row, so isExpired judges the age of the saved
                // data, not of this read.
                address.createTime = cursor.getLong(10);
            }
        } catch (Exception e) {
            e.printStackTrace();
            log("db query error lat=" + latitude + " lng=" + longitude + " err=" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return address;
    }

    /**
     * AMap reverse geocode request within a 200m radius.
     */
    private void requestAmap(final double latitude, final double longitude, final String key) {
        final GeocodeSearch geocodeSearch;
        try {
            geocodeSearch = new GeocodeSearch(MyApplication.instance().getApplicationContext());
        } catch (AMapException e) {
            e.printStackTrace();
            log("amap GeocodeSearch init failed key=" + key + " err=" + e.getMessage());
            // If the search object can't be built, every waiter for the key is completed right
            // away with the stale entry or null.
            failPending(key);

            return;
        }

        geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
                // The listener is detached on its first callback.
                geocodeSearch.setOnGeocodeSearchListener(null);
                // A null result, a non-success code or a missing address counts as failure.
                if (regeocodeResult == null || rCode != AMapException.CODE_AMAP_SUCCESS || regeocodeResult.getRegeocodeAddress() == null) {
                    log("amap regeo failed key=" + key + " rCode=" + rCode);
                    failPending(key);
                    return;
                }
                CachedAddress address = toCachedAddress(regeocodeResult.getRegeocodeAddress(), latitude, longitude);
                log("amap regeo success key=" + key + " addr=" + address.formatAddress + " poi=" + address.poiName);
                // Memory is filled before resolvePending removes the pending entry. A query
                // arriving in between hits memory instead of starting a second lookup.
                saveToDatabase(address);
                synchronized (memoryCache) {
                    memoryCache.put(key, address);
                }
                resolvePending(key, address);
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
                // The app only needs Reverse Geocode in this interface.
            }
        });
        // Reverse geocode around the rounded point with a 200 radius.
        RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(latitude, longitude), 200, GeocodeSearch.AMAP);
        geocodeSearch.getFromLocationAsyn(query);
    }

    private void saveToDatabase(CachedAddress address) {
        try {
            SQLiteDatabase db = database.open();
            // INSERT OR REPLACE lets a refreshed result replace a conflicting row instead of
            // failing. A failed save is only logged, and the result is still cached in memory and
            // delivered.
            db.execSQL("INSERT OR REPLACE INTO ih_location_cache"
                            + "(lat,lng,country,province,city,district,township,street,street_num,format_address,poi_name,aoi_name,create_time)"
                            + " values(?,?,?,?,?,?,?,?,?,?,?,?,?)",
                    new Object[]{address.latitude, address.longitude, address.country, address.province, address.city, address.district,
                            address.township, address.street, address.streetNumber, address.formatAddress, address.poiName, address.aoiName, address.createTime});
        } catch (Exception e) {
            e.printStackTrace();
            log("db save error key=" + address.latitude + "_" + address.longitude + " err=" + e.getMessage());
        }
    }

    /**
     * Query lookup order:
     * 1. memory cache;
     * 2. database cache and refill memory cache;
     * 3. AMap Reverse Geocode;
     * 4. fallback to expired cache when refresh fails.
     */
    public void query(double latitude, double longitude, Callback callback) {
        // Without a callback nothing is looked up.
        if (callback == null) {
            return;
        }
        final double roundedLatitude = round4(latitude);
        final double roundedLongitude = round4(longitude);
        // toPlainString at scale 4 always yields four decimals and never exponent notation, so
        // 31.2 and 121.5 give the key "31.2000_121.5000".
        final String key = (BigDecimal.valueOf(roundedLatitude).setScale(4, RoundingMode.HALF_UP).toPlainString() + "_" + BigDecimal.valueOf(roundedLongitude).setScale(4, RoundingMode.HALF_UP).toPlainString());
        log("query key=" + key + " (raw=" + latitude + "," + longitude + ")");
        CachedAddress fallback = null;
        synchronized (memoryCache) {
            fallback = memoryCache.get(key);
        }
        if (fallback != null && !isExpired(fallback)) {
            log("hit memory key=" + key);
            notifyCallback(callback, fallback);

            return;
        }
        // An expired memory entry skips the database read and becomes the fallback. An expired
        // database row is kept as the fallback too.
        if (fallback == null) {
            fallback = queryDatabase(roundedLatitude, roundedLongitude);
            if (fallback != null && !isExpired(fallback)) {
                log("hit db key=" + key + " addr=" + fallback.formatAddress);
                synchronized (memoryCache) {
                    memoryCache.put(key, fallback);
                }
                notifyCallback(callback, fallback);

                return;
            }
        }
        // The lookup and insert share one lock, so two concurrent misses for a key produce one
        // network request.
        synchronized (pendingRequests) {
            PendingRequest pendingRequest = pendingRequests.get(key);
            if (pendingRequest != null) {
                pendingRequest.waiters.add(callback);
                log("pending attach key=" + key + " waiters=" + pendingRequest.waiters.size());

                return;
            }
            PendingRequest newRequest = new PendingRequest();
            newRequest.waiters.add(callback);
            // Held so failPending can deliver the expired address if the refresh fails.
            newRequest.staleResult = fallback;
            pendingRequests.put(key, newRequest);
        }
        log((fallback != null ? "expired refresh" : "cache miss") + ", request amap key=" + key);
        // Called outside the lock so the network setup doesn't block other queries.
        requestAmap(roundedLatitude, roundedLongitude, key);
    }

    private void resolvePending(String key, CachedAddress address) {
        PendingRequest pendingRequest = null;
        synchronized (pendingRequests) {
            // The entry is removed under the lock so a later query starts a new lookup. Callbacks
            // are then posted outside the lock.
            pendingRequest = pendingRequests.remove(key);
        }
        if (pendingRequest == null) {
            return;
        }
        for (Callback waiter : pendingRequest.waiters) {
            notifyCallback(waiter, address);
        }
    }

    private void notifyCallback(final Callback callback, final CachedAddress address) {
        // Every result, memory hits included, is posted to the main looper, so onResult never runs
        // inside the query call.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(address);
            }
        });
    }

    private void failPending(String key) {
        PendingRequest pendingRequest = null;
        synchronized (pendingRequests) {
            pendingRequest = pendingRequests.remove(key);
        }
        if (pendingRequest == null) {
            return;
        }
        if (pendingRequest.staleResult != null) {
            log("amap failed, use stale key=" + key);
        }
        for (Callback waiter : pendingRequest.waiters) {
            // When there was no expired entry, each waiter receives null.
            notifyCallback(waiter, pendingRequest.staleResult);
        }
    }

    public interface Callback {
        void onResult(CachedAddress address);
    }

    public static class CachedAddress {
        public double latitude;
        public double longitude;
        public String country;
        public String province;
        public String city;
        public String district;
        public String township;
        public String street;
        public String streetNumber;
        public String formatAddress;
        public String poiName;
        public String aoiName;
        public long createTime;
    }

    private static class PendingRequest {
        final ArrayList<GeocodeCache.Callback> waiters = new ArrayList<>();
        GeocodeCache.CachedAddress staleResult;

        private PendingRequest() {
        }
    }
}
