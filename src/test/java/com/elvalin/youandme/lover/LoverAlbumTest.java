package com.elvalin.youandme.lover;

import android.app.Activity;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elvalin.youandme.AppHost;
import com.elvalin.youandme.R;
import com.elvalin.youandme.adapter.LoverPhotoAdapter;
import com.elvalin.youandme.adapter.SelectableImageAdapter;
import com.elvalin.youandme.first.base.entity.out.PhotoListInfo;
import com.elvalin.youandme.fragment.first;
import com.elvalin.youandme.fragment.lover.ThumbPreviewActivity;
import com.elvalin.youandme.fragmentdeveloper.ForwardActivity;
import com.elvalin.youandme.fragmentdeveloper.MyApplication;
import com.elvalin.youandme.util.PhotoListDao;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;

import okhttp3.internal.tls.OkHostnameVerifier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The shared photo album over the object store, and its select limits. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowNumericAddress.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class LoverAlbumTest {
    private static HostnameVerifier saved;

    private static JSONArray photos(String id) {
        return AppHost.as(id, "Photo/listPhoto", "{}").getJSONArray("photoList");
    }

    private static String picture() throws IOException {
        File file = File.createTempFile("pic", ".png");
        file.deleteOnExit();
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", file);
        return file.getPath();
    }

    /**
     * The OSS SDK verifies host names with HttpsURLConnection's default verifier, which on the JVM
     * refuses every name: the store's certificate is checked for "localhost", and no other host.
     */
    @BeforeClass
    public static void verifyTheStoreHost() {
        saved = HttpsURLConnection.getDefaultHostnameVerifier();
        HttpsURLConnection.setDefaultHostnameVerifier((host, session) -> "localhost".equals(host) && OkHostnameVerifier.INSTANCE.verify(host, session));
    }

    @AfterClass
    public static void restoreVerifier() {
        HttpsURLConnection.setDefaultHostnameVerifier(saved);
    }

    @Test
    public void uploadAPhotoThenSaveAndDeleteItFullScreen() throws IOException {
        AppHost.Couple c = AppHost.couple("13920000301", "13920000302", true);
        PhotoListDao.getInstance().clear();
        ForwardActivity album = AppHost.openScreen(first.id.lover_photo, null);
        album.findViewById(R.id.tv_header_right).performClick();
        LoverScreens.clickInPopup(album, R.id.popup_button1);
        LoverScreens.clickInPopup(album, R.id.popup_button3);
        Intent asked = shadowOf(album).peekNextStartedActivity();
        assertEquals(MyApplication.getIntent(first.id.select_photo).getDataString(), asked.getStringExtra("iy_action"));
        SelectableImageAdapter.selectedPaths.add(picture());
        shadowOf(album).receiveResult(asked, Activity.RESULT_OK, new Intent());
        AppHost.until("the upload", () -> !photos(c.partnerId).isEmpty());
        JSONObject photo = photos(c.partnerId).getJSONObject(0);
        assertNotNull(AppHost.backend().objectStore().object(photo.getString("photoUrl")));
        AppHost.pump(1000);

        GridView grid = ((PullToRefreshGridView) album.findViewById(R.id.loverphoto)).getRefreshableView();
        ListAdapter cells = grid.getAdapter();
        assertEquals(1, cells.getCount());
        album.findViewById(R.id.tv_header_right).performClick();
        LoverScreens.clickInPopup(album, R.id.popup_button2);
        album.findViewById(R.id.btn_delete).performClick();
        assertEquals("请选择要删除的照片", ShadowToast.getTextOfLatestToast());
        cells.getView(0, null, new FrameLayout(album)).findViewById(R.id.siv).performClick();
        album.findViewById(R.id.btn_delete).performClick();
        assertTrue(AppHost.texts(AppHost.dialog().getWindow().getDecorView()).contains("确定删除选中的照片吗？"));
        AppHost.dialog().findViewById(R.id.cancel).performClick();
        album.findViewById(R.id.btn_cancel).performClick();
        cells.getView(0, null, new FrameLayout(album)).findViewById(R.id.siv).performClick();
        Activity full = AppHost.follow(album);
        assertEquals(ThumbPreviewActivity.class, full.getClass());
        AppHost.pump(1000);
        full.findViewById(R.id.download).performClick();
        AppHost.pump(1500);
        assertEquals("下载成功", ShadowToast.getTextOfLatestToast());
        full.findViewById(R.id.delete).performClick();
        AppHost.dialog().findViewById(R.id.ok).performClick();
        AppHost.pump(1500);
        assertEquals(0, photos(c.myId).size());
        assertNull(AppHost.backend().objectStore().object(photo.getString("photoUrl")));
    }

    @Test
    public void thePickerTakesNinePhotosAndTheAlbumDeletesTwentyAtATime() {
        Activity host = AppHost.launch(Activity.class, null);
        FrameLayout parent = new FrameLayout(host);
        List<String> paths = new ArrayList<>();
        List<PhotoListInfo> album = new ArrayList<>();
        for (int i = 0; i < 21; i++) {
            paths.add("/sdcard/DCIM/p" + i + ".jpg");
            PhotoListInfo p = new PhotoListInfo("", "2026-01-01 10:00:00", "u/photo/p" + i + ".webp");
            p.setPhotoid(String.valueOf(i));
            album.add(p);
        }
        SelectableImageAdapter.selectedPaths.clear();
        SelectableImageAdapter picker = new SelectableImageAdapter(host, paths.subList(0, 10));
        picker.setListener(new SelectableImageAdapter.ImageSelectListener() {
            @Override
            public void onSelectionChanged(List<String> selectedPaths) {
            }

            @Override
            public void onPreview(String path, ArrayList<String> selectedPaths, String position, ArrayList<String> all) {
            }
        });
        for (int i = 0; i < 10; i++) {
            picker.getView(i, null, parent).findViewById(R.id.btn_check).performClick();
        }
        assertEquals(paths.subList(0, 9), SelectableImageAdapter.selectedPaths);
        assertEquals(host.getString(R.string.photo_enoghnine), ShadowToast.getTextOfLatestToast());
        picker.getView(0, null, parent).findViewById(R.id.btn_check).performClick();
        picker.getView(9, null, parent).findViewById(R.id.btn_check).performClick();
        assertTrue(SelectableImageAdapter.selectedPaths.contains(paths.get(9)));

        LoverPhotoAdapter grid = new LoverPhotoAdapter(host, null, null, album, true, null);
        grid.reset(true);
        List<String> counted = new ArrayList<>();
        grid.setListener(new LoverPhotoAdapter.PhotoActionListener() {
            @Override
            public void onIdsChanged(ArrayList<String> ids) {
                counted.add(String.valueOf(ids.size()));
            }

            @Override
            public void onSaveSelected(ArrayList<String> images, ArrayList<String> fileobject, ArrayList<String> photoids, ArrayList<String> time, int position) {
            }

            @Override
            public void onLongPress() {
            }
        });
        for (int i = 0; i < 21; i++) {
            grid.getView(i, null, parent).findViewById(R.id.siv).performClick();
        }
        assertEquals(20, LoverPhotoAdapter.pendingIds.size());
        assertEquals("20", counted.get(counted.size() - 1));
        assertEquals(host.getString(R.string.photo_enoghtwenty), ShadowToast.getTextOfLatestToast());
    }
}
