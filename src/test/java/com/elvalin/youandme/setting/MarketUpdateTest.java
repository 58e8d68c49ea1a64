package com.elvalin.youandme.setting;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.elvalin.youandme.AppHost;
import com.elvalin.youandme.fragmentdeveloper.UpdateActivity;
import com.elvalin.youandme.util.ConfirmDialog;
import com.xiaomi.market.sdk.DbHelper;
import com.xiaomi.market.sdk.DownloadColumns;
import com.xiaomi.market.sdk.SdkUtils;
import com.xiaomi.market.sdk.UpdateInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The market self-update: the update page's confirm asks the market server and downloads only a newer version. */
@RunWith(RobolectricTestRunner.class)
public class MarketUpdateTest {

    @Test
    public void confirmDownloadsOnlyANewerPublishedVersion() throws Exception {
        BackendServer server = AppHost.backend();
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("market_sdk", Context.MODE_PRIVATE).edit()
                .putString("update_url", server.baseUrl() + "/autoupdate/updateself").commit();
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);

        confirmUpdate("Bug fixes");
        assertNull(SdkUtils.loadUpdateInfo(app));
        assertEquals(0, shadowOf(dm).getRequestCount());

        server.publishUpgrade(2, "Version 2", "New maps", false);
        try {
            confirmUpdate("New maps");
            UpdateInfo info = SdkUtils.loadUpdateInfo(app);
            assertEquals(2, info.versionCode);
            assertEquals("New maps", info.changelog);
            assertTrue(info.apkUrl.startsWith(server.baseUrl() + "/files/"));
            try (Cursor row = DbHelper.getDatabase(app).query("update_download", DownloadColumns.PROJECTION,
                    "package_name = ?", new String[] {app.getPackageName()}, null, null, null)) {
                assertTrue(row.moveToFirst());
                assertEquals(info.apkUrl, row.getString(3));
                DownloadManager.Request request = shadowOf(dm).getRequest(row.getLong(1));
                assertEquals(info.apkUrl, shadowOf(request).getUri().toString());
            }
        } finally {
            server.publishUpgrade(0, null, null, false);
        }
    }

    /** Opens the update page as an optional upgrade, taps its confirm and waits for the SDK's check. */
    private static void confirmUpdate(String info) throws InterruptedException {
        AppHost.launch(UpdateActivity.class, new Intent().putExtra("force", "0").putExtra("info", info));
        ((ConfirmDialog) AppHost.dialog()).getConfirmButton().performClick();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if ("market-update".equals(t.getName())) {
                t.join(30000);
            }
        }
    }
}
