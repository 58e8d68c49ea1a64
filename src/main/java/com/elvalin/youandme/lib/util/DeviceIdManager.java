/*
 * Produces an identifier for the device and stores it in private shared preferences. Later calls
 * return the stored value until app data is cleared. The first id comes from ANDROID_ID when a
 * usable one exists, and is random otherwise.
 */
package com.elvalin.youandme.lib.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

/**
 * 获取设备的唯一标识符ID.
 */
public class DeviceIdManager {

    /**
     * Created eagerly when the class loads, so getInstance needs no lock.
     */
    private static DeviceIdManager instance = new DeviceIdManager();

    private DeviceIdManager() {

    }

    public static DeviceIdManager getInstance() {
        return instance;
    }

    /**
     * 设备ID生成后保存在本地，之后直接读取，除非应用数据被清空.
     *
     * @param context context
     */
    public String getDeviceId(Context context) {
        String id;
        // Locking on the class makes the check and create steps atomic, so two first calls at once
        // cannot store different ids.
        synchronized (DeviceIdManager.class) {
            SharedPreferences sp = context.getSharedPreferences("gank_device_id.xml", Context.MODE_PRIVATE);
            String keyUDID = "gank_device_id";
            id = sp.getString(keyUDID, null);
            if (id == null) {
                String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                // Either a missing ANDROID_ID or this one listed value sends creation to the
                // random branch.
                boolean reset = androidId == null || "9774d56d682e549c".equals(androidId);
                try {
                    if (!reset) {
                        // A name-based UUID, so the same ANDROID_ID always gives the same id even
                        // after the stored value is cleared.
                        id = UUID.nameUUIDFromBytes(androidId.getBytes("utf8")).toString();
                    } else {
                        id = UUID.randomUUID().toString();
                    }
                } catch (UnsupportedEncodingException e) {
                    throw new RuntimeException(e);
                }
                // commit writes synchronously, so the id is saved before the lock is released.
                sp.edit().putString(keyUDID, id).commit();
            }
        }
        return id;
    }

}
