package com.elvalin.youandme.chat;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Environment;
import android.util.Base64;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elvalin.youandme.AppHost;
import com.elvalin.youandme.R;
import com.elvalin.youandme.callback.AudioMessagePlayer;
import com.elvalin.youandme.first.base.entity.out.ChatMsgEntity;
import com.elvalin.youandme.fragment.first;
import com.elvalin.youandme.fragment.im.IMChatFragment;
import com.elvalin.youandme.fragmentdeveloper.FragmentDeveloper;
import com.elvalin.youandme.fragmentdeveloper.IMPreviewActivity;
import com.elvalin.youandme.fragmentdeveloper.VideoCallActivity;
import com.elvalin.youandme.fragmentdeveloper.VoiceCallActivity;
import com.elvalin.youandme.lib.util.CacheManager;
import com.elvalin.youandme.lib.util.DateUtil;
import com.elvalin.youandme.lib.util.config.DefaultConfig;
import com.elvalin.youandme.lib.util.config.prefs.AppPrefs;
import com.elvalin.youandme.receiver.IMPushReceiver;
import com.elvalin.youandme.util.ConfirmDialog;
import com.elvalin.youandme.util.MessageDao;
import com.media.dlna.support.DlnaController;
import com.media.service.DLNAService;
import com.plutinosoft.platinum.DlnaRenderer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {
    private static String sent() {
        return RuntimeEnvironment.getApplication().getString(R.string.sent);
    }

    private static View button(View root, String text) {
        ArrayList<View> found = new ArrayList<View>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT | View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        return found.get(0);
    }

    /** The conversation opens with its welcome row; a typed text is sent and waits for the partner. */
    @Test
    public void typedTextIsSentToThePartner() {
        AppHost.Couple c = ChatHost.couple("13930000001", "13930000002");
        IMChatFragment chat = ChatHost.chat(ChatHost.home());
        assertEquals(20, ChatHost.rows(chat).get(0).getType());

        View bar = chat.getView().findViewById(R.id.keyboardBarPanel);
        ((EditText) bar.findViewById(R.id.et_chat)).setText("hello partner");
        button(bar, "\u53d1\u9001").performClick();
        AppHost.pump(1500);

        ChatMsgEntity row = ChatHost.last(chat);
        assertEquals("hello partner", row.getText());
        assertEquals(sent(), row.getState());
        JSONObject m = ChatHost.partnerInbox(c).getJSONObject(0);
        assertEquals("hello partner", m.getString("message_body"));
        assertEquals(c.myId, m.getString("sender_id"));
    }

    /** The partner types, answers and reads; the polled pushes show each in the chat, and my receipt goes back. */
    @Test
    public void partnersTypingAnswerAndReadReceiptShow() {
        AppHost.Couple c = ChatHost.couple("13930000003", "13930000004");
        IMChatFragment chat = ChatHost.chat(ChatHost.home());
        chat.sendTextString("are you there");
        AppHost.pump(1500);
        ChatMsgEntity mine = ChatHost.last(chat);

        ChatHost.partner(c, "User/responseInputStatus", "{\"ask\":1}");
        ChatHost.poll();
        assertEquals(99, ChatHost.last(chat).getType());

        ChatHost.partner(c, "User/sendmessage", "{\"body\":\"yes, here\",\"type\":1,\"receiverId\":\"" + c.myId + "\"}");
        JSONObject read = ChatHost.partner(c, "IM/sendMessageReadedStatus", "{\"friendUserId\":\"" + c.myId + "\",\"messageId\":" + mine.getMessageid() + ",\"depend\":\"messageid\"}");
        // the receipt comes over XMPP, read a few minutes ago (ahead just after midnight): today, so a time shows
        long now = System.currentTimeMillis();
        Date readAt = new Date(now % 86_400_000L > 600_000 ? now - 300_000 : now + 300_000);
        read.getJSONArray("apnPayload").getJSONObject(0).getJSONObject("mydata").put("timestamp", DateUtil.formatDateTime(readAt));
        IMPushReceiver.processMessage(ChatHost.relayed(read));
        ChatHost.poll();
        ChatMsgEntity answer = ChatHost.last(chat);
        assertEquals("yes, here", answer.getText());
        assertTrue(answer.getMsgFromOther());
        assertTrue(ChatHost.rows(chat).stream().noneMatch(r -> r.getType() == 99));
        assertEquals(chat.getString(R.string.read, new SimpleDateFormat("HH:mm:ss").format(readAt)), mine.getState());

        // the chat shows, so I have read the answer: the partner's poll brings my read receipt
        AppHost.served("IM/sendMessageReadedStatus " + c.myId, 1);
        JSONArray kv = ChatHost.partner(c, "User/getKVPush", "{}").getJSONArray("kvInfo");
        assertTrue(kv.toJSONString(), kv.stream().map(p -> JSON.parseObject((String) p)).anyMatch(p -> "apn_message_status".equals(p.getString("action"))
                && answer.getMessageid().equals(p.getJSONObject("mydata").getString("messageid"))));
    }

    /** A recorded voice file is uploaded and sent with its length; the partner's voice message is fetched and plays; a failed one is deleted. */
    @Test
    public void voiceMessageIsUploadedAndSent() throws Exception {
        AppHost.Couple c = ChatHost.couple("13930000009", "13930000010");
        IMChatFragment chat = ChatHost.chat(ChatHost.home());
        java.io.File voice = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "v.amr");
        java.nio.file.Files.write(voice.toPath(), new byte[]{35, 33, 65, 77, 82, 10, 1, 2, 3});
        chat.sendVoiceFile(voice.getAbsolutePath(), "3");
        AppHost.pump(2000);

        ChatMsgEntity row = ChatHost.last(chat);
        assertEquals(3, row.getType());
        assertEquals(sent(), row.getState());
        JSONObject m = ChatHost.partnerInbox(c).getJSONObject(0);
        assertEquals(3, m.getIntValue("type"));
        assertEquals("3", m.getString("thumb"));
        assertTrue(m.getString("image").endsWith(".amr"));

        // the partner's voice message comes in, is fetched, and plays on a tap
        ChatHost.partner(c, "User/sendmessage", "{\"body\":\"voice\",\"type\":3,\"thumb\":\"3\",\"image\":\"" + m.getString("image")
                + "\",\"receiverId\":\"" + c.myId + "\"}");
        ChatHost.poll();
        ChatMsgEntity in = ChatHost.last(chat);
        assertTrue(in.getMsgFromOther());
        String file = CacheManager.getInstance().getFilePath("files", in.getImage());
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file), new ShadowMediaPlayer.MediaInfo(3000, 0));
        View voiceRow = chat.chatAdapter.getView(chat.chatAdapter.getCount() - 1, null, chat.chatList);
        voiceRow.findViewById(R.id.chatto_bg).performClick();
        AppHost.idle(100);
        assertTrue(AudioMessagePlayer.isPlaying);
        assertTrue(AudioMessagePlayer.currentPlayer.mediaPlayer.isPlaying());

        // an upload that fails leaves a failed row; a tap offers to delete it, and the delete sends nothing
        AppPrefs.getInstance().putString("backup_api_host", "http://127.0.0.1:9");
        chat.sendVoiceFile(voice.getAbsolutePath(), "3");
        AppHost.pump(2000);
        AppHost.backend();
        int rows = ChatHost.rows(chat).size();
        assertTrue(ChatHost.last(chat).failed);
        int uploads = AppHost.served("IM/uploadVoice ");
        chat.chatAdapter.getView(rows - 1, null, chat.chatList).findViewById(R.id.chatto_bg).performClick();
        ((ConfirmDialog) AppHost.dialog()).getConfirmButton().performClick();
        AppHost.pump(2000);
        assertEquals(rows - 1, ChatHost.rows(chat).size());
        assertEquals(uploads, AppHost.served("IM/uploadVoice "));
        assertEquals(1, ChatHost.partnerInbox(c).size());
    }

    /** A big emoji picked on the emoji keyboard goes to the partner as an emoji message. */
    @Test
    public void pickedBigEmojiIsSent() throws Exception {
        AppHost.Couple c = ChatHost.couple("13930000005", "13930000006");
        ChatHost.emojiPackage("hug");
        IMChatFragment chat = ChatHost.chat(ChatHost.home());
        GridView keyboard = chat.getView().findViewById(R.id.bqmm_fragment_bqmm_kbd);
        keyboard.performItemClick(null, 0, 0);
        AppHost.pump(1500);

        ChatMsgEntity row = ChatHost.last(chat);
        assertEquals(4, row.getType());
        assertEquals(sent(), row.getState());
        JSONObject m = ChatHost.partnerInbox(c).getJSONObject(0);
        assertEquals(4, m.getIntValue("type"));
        assertEquals("hug", m.getString("message_body"));
    }

    /** A photo is uploaded with its thumbnail and reaches the partner; the full-screen viewer saves it. */
    @Test
    public void photoIsSentAndSavedFromTheViewer() throws Exception {
        AppHost.Couple c = ChatHost.couple("13930000007", "13930000008");
        IMChatFragment chat = ChatHost.chat(ChatHost.home());
        chat.sendImageMessage(Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
        AppHost.pump(2000);

        ChatMsgEntity row = ChatHost.last(chat);
        assertEquals(2, row.getType());
        assertEquals(sent(), row.getState());
        JSONObject m = ChatHost.partnerInbox(c).getJSONObject(0);
        assertEquals(2, m.getIntValue("type"));
        byte[] image = new java.net.URL(m.getString("image")).openStream().readAllBytes();
        assertEquals((byte) 0xFF, image[0]);
        assertEquals((byte) 0xD8, image[1]);

        // a tap on the picture opens it full screen
        View photoRow = chat.chatAdapter.getView(chat.chatAdapter.getCount() - 1, null, chat.chatList);
        photoRow.findViewById(R.id.tv_chatcontent).performClick();
        Intent view = ChatHost.started(IMPreviewActivity.class.getName());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity viewer = AppHost.launch(IMPreviewActivity.class, view);
        assertEquals("1/1", ((TextView) viewer.findViewById(R.id.tv_page)).getText().toString());
        try {
            viewer.findViewById(R.id.tv_save_image).performClick();
        } catch (java.lang.reflect.InaccessibleObjectException e) {
            // The test JVM runs without --add-opens java.base/java.io: Robolectric cannot close the
            // MediaStore file that the save writes last. The saved copy and the toast come before it.
        }
        assertEquals(viewer.getString(R.string.save_successfulness), ShadowToast.getTextOfLatestToast());
        assertNotNull(CacheManager.getInstance().loadBytes(row.getImage(), "photo"));
    }

    /** A chosen background is stored for the user; clearing the history leaves the welcome row. */
    @Test
    public void backgroundChangesAndHistoryClears() {
        AppHost.Couple c = ChatHost.couple("13930000011", "13930000012");
        FragmentDeveloper home = ChatHost.home();
        IMChatFragment chat = ChatHost.chat(home);
        chat.sendTextString("to be cleared");
        AppHost.pump(1500);

        chat.getView().findViewById(R.id.bt_photo_message).performClick();
        AppHost.pump(500);
        Activity backgrounds = ChatHost.route(ChatHost.started(first.id.im_background));
        ListView thumbs = backgrounds.findViewById(R.id.gv_thumbs);
        thumbs.getAdapter().getView(0, null, thumbs).findViewById(R.id.thumbSelect2).performClick();
        AppHost.pump(1500);
        assertEquals(c.myPhone, DefaultConfig.getInstance().getApp().getIMBackground());
        assertNotNull(CacheManager.getInstance().loadDrawable(c.myPhone, "setting"));

        chat.getView().findViewById(R.id.bt_clear_message).performClick();
        AppHost.pump(500);
        Activity settings = ChatHost.route(ChatHost.started(first.id.im_setting));
        settings.findViewById(R.id.logout_btn_r).performClick();
        AppHost.pump(1500);
        assertEquals(1, ChatHost.rows(chat).size());
        assertEquals("WELCOME", ChatHost.rows(chat).get(0).getText());
        assertEquals(1, MessageDao.getInstance().queryLatest(c.myId).size());
    }

    /** A voice call dials the partner and hangs up; the partner's video call rings here and is refused; my video call hangs up. */
    @Test
    public void voiceCallOutAndVideoCallIn() {
        AppHost.Couple c = ChatHost.couple("13930000013", "13930000014");
        IMChatFragment chat = ChatHost.chat(ChatHost.home());
        GridView panel = chat.getView().findViewById(R.id.chat_panel_list);
        panel.performItemClick(null, 2, 2);
        AppHost.pump(500);
        Intent dial = ChatHost.started(VoiceCallActivity.class.getName());
        assertNotNull(dial);
        VoiceCallActivity voice = AppHost.launch(VoiceCallActivity.class, dial);
        AppHost.pump(1000);
        voice.findViewById(R.id.hangup_btn).performClick();
        AppHost.pump(1000);
        List<String> codes = ChatHost.partnerOpCodes(c);
        assertTrue(codes.toString(), codes.indexOf("6") >= 0 && codes.indexOf("6") < codes.indexOf("1"));

        ChatHost.ringtone();
        ChatHost.partner(c, "IM/sendOperation", "{\"friendId\":\"" + c.myId + "\",\"opCode\":\"7\"}");
        ChatHost.poll();
        Intent ring = ChatHost.started(VideoCallActivity.class.getName());
        assertTrue(ring.getBooleanExtra("isComingCall", false));
        VideoCallActivity video = AppHost.launch(VideoCallActivity.class, ring);
        AppHost.pump(500);
        video.findViewById(R.id.btn_refuse_call).performClick();
        AppHost.pump(1000);
        assertTrue(ChatHost.partnerOpCodes(c).contains("5"));

        // a video call dialled from the panel closes on hang-up
        panel.performItemClick(null, 3, 3);
        AppHost.pump(500);
        VideoCallActivity call = AppHost.launch(VideoCallActivity.class, ChatHost.started(VideoCallActivity.class.getName()));
        AppHost.pump(1000);
        // the local preview gets its size: the camera starts on it
        SurfaceView local = call.findViewById(R.id.local_surface);
        for (SurfaceHolder.Callback preview : Shadows.shadowOf(local).getFakeSurfaceHolder().getCallbacks()) {
            preview.surfaceChanged(local.getHolder(), PixelFormat.RGBA_8888, 120, 160);
        }
        call.findViewById(R.id.btn_hangup_call).performClick();
        assertTrue(call.isFinishing());
    }

    /** A film cast to the phone's renderer is shared as an invite; the film button opens the film screen. */
    @Test
    public void castFilmIsSharedAsAnInvite() {
        AppHost.Couple c = ChatHost.couple("13930000015", "13930000016");
        FragmentDeveloper home = ChatHost.home();
        IMChatFragment chat = ChatHost.chat(home);
        DlnaController.syncService(RuntimeEnvironment.getApplication());
        Intent service;
        do {
            service = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (service != null && !service.getComponent().getClassName().equals(DLNAService.class.getName()));
        Robolectric.buildService(DLNAService.class, service).create().startCommand(0, 1);
        String url = "http://example.invalid/film.mp4";
        assertTrue(DlnaRenderer.cast(url, "<DIDL-Lite xmlns=\"urn:schemas-upnp-org:metadata-1-0/DIDL-Lite/\" "
                + "xmlns:dc=\"http://purl.org/dc/elements/1.1/\"><item id=\"1\"><dc:title>Our film</dc:title></item></DIDL-Lite>"));
        AppHost.pump(3000);

        ChatMsgEntity invite = ChatHost.last(chat);
        assertEquals(21, invite.getType());
        assertEquals("Our film", com.alibaba.fastjson.JSON.parseObject(invite.getImage()).getString("title"));
        JSONObject m = ChatHost.partnerInbox(c).getJSONObject(0);
        assertEquals(21, m.getIntValue("type"));
        assertEquals(url, new String(Base64.decode(m.getString("thumb"), Base64.DEFAULT)));

        button(chat.getView().findViewById(R.id.keyboardBarPanel), "video").performClick();
        AppHost.pump(500);
        assertNotNull(ChatHost.started(first.id.dmr_video_fragment));
    }
}
