package com.elvalin.youandme.lover;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.elvalin.youandme.AppHost;
import com.elvalin.youandme.R;
import com.elvalin.youandme.first.base.entity.out.DiaryDraft;
import com.elvalin.youandme.fragment.first;
import com.elvalin.youandme.fragmentdeveloper.ForwardActivity;
import com.elvalin.youandme.fragmentdeveloper.MyApplication;
import com.elvalin.youandme.lib.util.config.prefs.AppPrefs;
import com.elvalin.youandme.util.DiaryDraftDao;
import com.elvalin.youandme.util.DiaryInfoDao;
import com.elvalin.youandme.util.DiaryListDao;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The couple diary: write, read, the list's cache and pages, drafts. */
@RunWith(RobolectricTestRunner.class)
public class LoveDiaryTest {
    /** The DAOs are process-wide singletons: each test starts from an empty cache, as a new install would. */
    @Before
    public void emptyTheCaches() {
        DiaryListDao.getInstance().clearAll();
        DiaryInfoDao.getInstance().clearDiaryInfo();
        DiaryDraftDao.getInstance().clearDrafts();
    }

    private static JSONArray diaries(String id) {
        return AppHost.as(id, "Lover/diaryList", "{}").getJSONArray("diaryList");
    }

    /** The server's newest diary summary (Base64 of the text) as a reader of id sees it. */
    private static String newestSummary(String id) {
        return new String(Base64.getDecoder().decode(diaries(id).getJSONObject(0).getString("summary")), StandardCharsets.UTF_8);
    }

    private static String summary(ForwardActivity list, int position) {
        View row = LoverScreens.adapter(list, R.id.lv_diary_list).getView(position, null, new FrameLayout(list));
        return ((TextView) row.findViewById(R.id.summary_text)).getText().toString();
    }

    /** The first emoji page shown in the pager. */
    private static GridView firstGrid(ViewGroup pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i) instanceof GridView) {
                return (GridView) pager.getChildAt(i);
            }
        }
        throw new AssertionError("no emoji page");
    }

    /** Pulls the list up from its end, as a finger would. */
    private static void pullUp(ForwardActivity list) {
        PullToRefreshListView ptr = list.findViewById(R.id.lv_diary_list);
        ListView lv = ptr.getRefreshableView();
        for (int i = 0; i < 50 && lv.canScrollVertically(1); i++) {
            lv.scrollListBy(lv.getHeight());
        }
        long t = SystemClock.uptimeMillis();
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 340, 0));
        for (int y = 320; y >= 0; y -= 40) {
            ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 0, 0));
        AppHost.pump(1000);
    }

    @Test
    public void readThePartnersDiaryAndWriteOne() {
        AppHost.Couple c = AppHost.couple("13920000201", "13920000202", true);
        AppHost.as(c.partnerId, "Lover/updateDiary", "{\"body\":\"今天一起去看海\",\"weather\":\"晴\"}");
        ForwardActivity list = AppHost.openScreen(first.id.love_diary_list, null);
        assertEquals("今天一起去看海", summary(list, 0));

        ListView lv = ((PullToRefreshListView) list.findViewById(R.id.lv_diary_list)).getRefreshableView();
        lv.performItemClick(null, 1, 1);
        ForwardActivity read = (ForwardActivity) AppHost.follow(list);
        AppHost.pump(800);
        assertEquals("今天一起去看海", ((TextView) read.findViewById(R.id.diary_body)).getText().toString());
        assertEquals("0", AppHost.as(c.myId, "Lover/getUnreadCount", "{}").getString("unread"));

        list.findViewById(R.id.rl_title_right2).performClick();
        Intent asked = shadowOf(list).peekNextStartedActivity();
        ForwardActivity write = (ForwardActivity) AppHost.follow(list);
        ((EditText) write.findViewById(R.id.write_content)).setText("晚上吃火锅");
        write.findViewById(R.id.date).performClick();
        AppHost.pump(500);
        ((DatePicker) write.findViewById(R.id.date_picker)).updateDate(2025, Calendar.DECEMBER, 5);
        AppHost.pump(500);
        write.findViewById(R.id.over_button).performClick();
        AppHost.pump(800);
        assertTrue(write.isFinishing());
        shadowOf(list).receiveResult(asked, shadowOf(write).getResultCode(), shadowOf(write).getResultIntent());
        AppHost.pump(800);
        // dated before the partner's diary of today, so listed after it
        assertEquals("晚上吃火锅", summary(list, 1));
        View row = LoverScreens.adapter(list, R.id.lv_diary_list).getView(1, null, new FrameLayout(list));
        assertEquals("2025年12月5日", ((TextView) row.findViewById(R.id.date_text)).getText().toString());
        assertEquals(2, diaries(c.partnerId).size());
    }

    @Test
    public void theListPagesTwentyAtATimeFromTheServerAndFromItsCache() {
        AppHost.Couple c = AppHost.couple("13920000211", "13920000212", true);
        for (int i = 1; i <= 25; i++) {
            // dated unpadded, as an edit sends them: 2025-12-1 ... 2025-12-25
            AppHost.as(c.partnerId, "Lover/updateDiary", "{\"body\":\"d" + i + "\",\"weather\":\"晴\",\"happenTime\":\"2025-12-" + i + " 18:23:01\"}");
        }
        ForwardActivity online = AppHost.openScreen(first.id.love_diary_list, null);
        assertEquals(20, LoverScreens.adapter(online, R.id.lv_diary_list).getCount());
        assertEquals("d25", summary(online, 0));
        assertEquals("d6", summary(online, 19));
        pullUp(online);
        ListAdapter rows = LoverScreens.adapter(online, R.id.lv_diary_list);
        assertEquals(25, rows.getCount());
        assertEquals("d1", summary(online, 24));
        online.finish();

        ConnectivityManager cm = (ConnectivityManager) MyApplication.instance().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        AppPrefs.getInstance().putString("backup_api_host", "http://127.0.0.1:9");
        ForwardActivity offline = AppHost.openScreen(first.id.love_diary_list, null);
        assertEquals(20, LoverScreens.adapter(offline, R.id.lv_diary_list).getCount());
        pullUp(offline);
        Set<String> shown = new HashSet<>();
        for (int i = 0; i < LoverScreens.adapter(offline, R.id.lv_diary_list).getCount(); i++) {
            shown.add(summary(offline, i));
        }
        assertEquals(shown.toString(), 25, shown.size());
    }

    @Test
    public void aDiaryThePartnerDeletedLeavesTheListAndItsCache() {
        AppHost.Couple c = AppHost.couple("13920000221", "13920000222", true);
        AppHost.as(c.partnerId, "Lover/updateDiary", "{\"body\":\"kept\",\"weather\":\"晴\"}");
        String gone = AppHost.as(c.partnerId, "Lover/updateDiary",
                "{\"body\":\"gone\",\"weather\":\"晴\"}").getString("diaryId");
        AppHost.openScreen(first.id.love_diary_list, null).finish();
        assertEquals(2, DiaryListDao.getInstance().getAll().size());

        AppHost.as(c.partnerId, "Lover/deleteDiary", "{\"diaryId\":\"" + gone + "\"}");
        ForwardActivity list = AppHost.openScreen(first.id.love_diary_list, null);
        assertEquals(1, LoverScreens.adapter(list, R.id.lv_diary_list).getCount());
        assertEquals("kept", summary(list, 0));
        assertEquals(1, DiaryListDao.getInstance().getAll().size());
    }

    @Test
    public void aDraftIsKeptAndSentFromTheDraftBox() {
        AppHost.Couple c = AppHost.couple("13920000231", "13920000232", true);
        ForwardActivity write = AppHost.openScreen(first.id.love_diary_write, null);
        ((EditText) write.findViewById(R.id.write_content)).setText("还没写完");
        write.findViewById(R.id.write_back).performClick();
        AppHost.dialog().findViewById(R.id.ok).performClick();
        AppHost.pump(800);
        assertTrue(write.isFinishing());
        List<DiaryDraft> drafts = DiaryDraftDao.getInstance().queryAllDrafts();
        assertEquals(1, drafts.size());
        assertEquals("还没写完", drafts.get(0).getBody());
        assertTrue(write.getSharedPreferences("config", 0).getBoolean("hasDraft" + c.myId, false));

        ForwardActivity box = AppHost.openScreen(first.id.setting_fragment_draft, null);
        ListView draftList = box.findViewById(R.id.draft_list);
        draftList.performItemClick(null, 0, 0);
        ForwardActivity reopened = (ForwardActivity) AppHost.follow(box);
        AppHost.pump(500);
        EditText text = reopened.findViewById(R.id.write_content);
        assertEquals("还没写完", text.getText().toString());
        text.setText("写完了");
        reopened.findViewById(R.id.over_button).performClick();
        AppHost.until("the diary sent and its draft dropped",
                () -> !diaries(c.partnerId).isEmpty() && DiaryDraftDao.getInstance().queryAllDrafts().isEmpty());
        assertEquals("写完了", newestSummary(c.partnerId));
    }

    @Test
    public void theCreatorEditsAndDeletesADiary() {
        AppHost.Couple c = AppHost.couple("13920000241", "13920000242", true);
        AppHost.as(c.myId, "Lover/updateDiary", "{\"body\":\"first\",\"weather\":\"晴\",\"happenTime\":\"2026-12-05 21:52:14\"}");
        ForwardActivity list = AppHost.openScreen(first.id.love_diary_list, null);
        ((PullToRefreshListView) list.findViewById(R.id.lv_diary_list)).getRefreshableView().performItemClick(null, 1, 1);
        ForwardActivity read = (ForwardActivity) AppHost.follow(list);
        AppHost.pump(800);

        read.findViewById(R.id.top_menu_layout).performClick();
        LoverScreens.clickInPopup(read, R.id.main_diary_menu_edit);
        ForwardActivity edit = (ForwardActivity) AppHost.follow(read);
        EditText text = edit.findViewById(R.id.write_content);
        assertEquals("first", text.getText().toString());
        text.setText("second");
        edit.findViewById(R.id.over_button).performClick();
        AppHost.pump(800);
        assertEquals("second", newestSummary(c.partnerId));
        // the read screen hands the date on as 2026年12月5日, so the edit sends 2026-12-5
        assertEquals("2026-12-05", diaries(c.partnerId).getJSONObject(0).getString("diaryTime").substring(0, 10));
        ForwardActivity reopened = AppHost.openScreen(first.id.love_diary_list, null);
        View row = LoverScreens.adapter(reopened, R.id.lv_diary_list).getView(0, null, new FrameLayout(reopened));
        assertEquals("2026年12月5日", ((TextView) row.findViewById(R.id.date_text)).getText().toString());
        reopened.finish();

        read.findViewById(R.id.top_menu_layout).performClick();
        LoverScreens.clickInPopup(read, R.id.main_diary_menu_delete);
        AppHost.dialog().findViewById(R.id.ok).performClick();
        AppHost.pump(800);
        assertEquals(0, diaries(c.partnerId).size());
        assertEquals(0, DiaryListDao.getInstance().getAll().size());
    }

    /** Text ending in "]" with no "[": the emoji panel's delete key takes one character, and the list cuts the row. */
    @Test
    public void aLongDiaryEndingInABracketIsListedCut() {
        AppHost.Couple c = AppHost.couple("13920000251", "13920000252", true);
        ForwardActivity write = AppHost.openScreen(first.id.love_diary_write, null);
        EditText text = write.findViewById(R.id.write_content);
        text.setText("我们一起看完了二十二集的电视剧还想再看一集]]");
        text.setSelection(text.length());
        write.findViewById(R.id.emoji_view).performClick();
        AppHost.idle(100);
        GridView page = firstGrid(write.findViewById(R.id.camera_emoji_pager));
        page.performItemClick(null, page.getCount() - 1, page.getCount() - 1);
        // 22 characters ending in "]" with no "[": too long for a row, cut one character at a time
        assertEquals("我们一起看完了二十二集的电视剧还想再看一集]", text.getText().toString());
        write.findViewById(R.id.over_button).performClick();
        AppHost.until("the diary sent", () -> !diaries(c.partnerId).isEmpty());
        ForwardActivity list = AppHost.openScreen(first.id.love_diary_list, null);
        assertEquals("我们一起看完了二十二集的电视剧还想再看一集...", summary(list, 0));
    }
}
