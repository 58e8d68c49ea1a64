package com.elvalin.youandme.chat;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.GridView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elvalin.youandme.AppHost;
import com.elvalin.youandme.R;
import com.elvalin.youandme.first.base.entity.in.IMMessageSendParams;
import com.elvalin.youandme.first.base.entity.out.BaseInfo;
import com.elvalin.youandme.first.base.entity.out.ChatMsgEntity;
import com.elvalin.youandme.first.base.entity.out.UploadFileInfo;
import com.elvalin.youandme.fragment.im.IMChatFragment;
import com.elvalin.youandme.fragmentdeveloper.FragmentDeveloper;
import com.elvalin.youandme.fragmentdeveloper.VideoCallActivity;
import com.elvalin.youandme.fragmentdeveloper.VoiceCallActivity;
import com.elvalin.youandme.lib.net.http.RequestData;
import com.elvalin.youandme.lib.network.ApiClient;
import com.elvalin.youandme.lib.network.RequestListener;
import com.elvalin.youandme.lib.service.IMPushService;
import com.elvalin.youandme.lib.util.DateUtil;
import com.elvalin.youandme.lib.util.PrivacyAgreementDialog;
import com.elvalin.youandme.lib.util.PushDispatcher;
import com.elvalin.youandme.receiver.IMPushReceiver;
import com.media.dlna.support.MediaInfoParser;
import com.media.media.MediaInfo;
import com.media.media.MediaType2;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ChatRulesTest {
    private static JSONObject dial(AppHost.Couple c, String op) {
        return ChatHost.partner(c, "IM/sendOperation", "{\"friendId\":\"" + c.myId + "\",\"opCode\":\"" + op + "\"}");
    }

    private static void relay(String payload) {
        IMPushReceiver.processMessage(payload);
        AppHost.pump(300);
    }

    /** The JSON bodies of the pushes the app handed to its push service to relay to the partner. */
    private static List<String> relayedOut() {
        List<String> out = new ArrayList<String>();
        Intent next;
        while ((next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (next.getComponent().getClassName().equals(IMPushService.class.getName()) && "event_im_push_json".equals(next.getAction())) {
                out.add(next.getStringExtra("jsonBody"));
            }
        }
        return out;
    }

    /**
     * A push is handled once by its uid, whether it comes over XMPP or by polling; only the payload
     * types apnPayload and json_push are read. The payloads in a server's answer are relayed each on its own.
     */
    @Test
    public void pushesAreDispatchedOncePerUid() {
        AppHost.Couple c = ChatHost.couple("13930000101", "13930000102");
        JSONObject call = dial(c, "6");
        relay(ChatHost.relayed(call));
        assertNotNull(ChatHost.started(VoiceCallActivity.class.getName()));
        relay(ChatHost.relayed(call));
        ChatHost.poll();
        assertNull(ChatHost.started(VoiceCallActivity.class.getName()));

        JSONObject other = JSON.parseObject(ChatHost.relayed(dial(c, "7")));
        other.put("type", "text");
        relay(other.toJSONString());
        assertNull(ChatHost.started(VideoCallActivity.class.getName()));
        other.put("type", "JSON_PUSH");
        relay(other.toJSONString());
        assertNotNull(ChatHost.started(VideoCallActivity.class.getName()));

        relayedOut();
        PushDispatcher.handleApnPayload("{\"action\":\"x\",\"apnPayload\":[{\"uid\":\"a\"},{\"uid\":\"b\"}]}");
        PushDispatcher.handleApnPayload("{\"action\":\"x\",\"apnPayload\":{\"uid\":\"c\"}}");
        PushDispatcher.handleApnPayload("{\"action\":\"x\"}");
        List<String> out = relayedOut();
        assertEquals(3, out.size());
        for (int i = 0; i < 3; i++) {
            JSONObject wrap = JSON.parseObject(out.get(i));
            assertEquals("apnPayload", wrap.getString("type"));
            assertEquals("abc".substring(i, i + 1), JSON.parseObject(wrap.getString("payload")).getString("uid"));
        }
    }

    /** The partner's op codes: 6 rings a voice call, 7 a video call, others open no call; 5 refuses my call. */
    @Test
    public void callOpCodes() {
        AppHost.Couple c = ChatHost.couple("13930000103", "13930000104");
        IMChatFragment chat = ChatHost.chat(ChatHost.home());
        relay(ChatHost.relayed(dial(c, "6")));
        Intent voice = ChatHost.started(VoiceCallActivity.class.getName());
        assertTrue(voice.getBooleanExtra("isComingCall", false));
        assertEquals(c.partnerId, voice.getStringExtra("username"));
        relay(ChatHost.relayed(dial(c, "7")));
        assertTrue(ChatHost.started(VideoCallActivity.class.getName()).getBooleanExtra("isComingCall", false));
        relay(ChatHost.relayed(dial(c, "8")));
        relay(ChatHost.relayed(dial(c, "51")));
        assertNull(ChatHost.started("CallActivity"));

        ((GridView) chat.getView().findViewById(R.id.chat_panel_list)).performItemClick(null, 2, 2);
        Intent dial = ChatHost.started(VoiceCallActivity.class.getName());
        assertTrue(!dial.getBooleanExtra("isComingCall", true));
        AppHost.launch(VoiceCallActivity.class, dial);
        AppHost.pump(500);
        relay(ChatHost.relayed(dial(c, "5")));
        ChatMsgEntity record = ChatHost.last(chat);
        assertEquals(9, record.getType());
        assertTrue(!record.getMsgFromOther());
    }

    /** The newest 20 stored messages show oldest first; pulling down puts the older ones above in order. */
    @Test
    public void messagesKeepTheirOrderAndPageBackTwentyAtATime() {
        AppHost.Couple c = ChatHost.couple("13930000105", "13930000106");
        ChatHost.home();
        for (int i = 1; i <= 25; i++) {
            ChatHost.partner(c, "User/sendmessage", "{\"body\":\"m" + i + "\",\"type\":1,\"receiverId\":\"" + c.myId + "\"}");
        }
        ChatHost.poll();

        FragmentDeveloper again = ChatHost.home();
        IMChatFragment chat = ChatHost.chat(again);
        assertEquals(texts(6, 25), texts(chat));
        chat.onRefresh(null);
        AppHost.pump(1000);
        assertEquals("WELCOME " + texts(1, 25), texts(chat));
    }

    /** A closed home screen's chat lets go of the app's events, so it no longer acts on them. */
    @Test
    public void aClosedChatTakesNoMoreEvents() {
        ChatHost.couple("13930000113", "13930000114");
        ActivityController<FragmentDeveloper> home = Robolectric.buildActivity(FragmentDeveloper.class).setup();
        home.get().setTabSelection(1);
        AppHost.pump(1500);
        IMChatFragment chat = ChatHost.chat(home.get());
        assertTrue(EventBus.getDefault().isRegistered(chat));
        home.destroy();
        assertFalse(EventBus.getDefault().isRegistered(chat));
    }

    private static String texts(int from, int to) {
        StringBuilder out = new StringBuilder();
        for (int i = from; i <= to; i++) {
            out.append(i > from ? " " : "").append("m").append(i);
        }
        return out.toString();
    }

    private static String texts(IMChatFragment chat) {
        StringBuilder out = new StringBuilder();
        for (ChatMsgEntity row : ChatHost.rows(chat)) {
            out.append(out.length() > 0 ? " " : "").append(row.getText());
        }
        return out.toString();
    }

    /** Without Wi-Fi, 12 big emoji go out in ten seconds; the next is refused with a notice until the window ends. */
    @Test
    public void bigEmojiAreLimitedPerTenSeconds() throws Exception {
        AppHost.Couple c = ChatHost.couple("13930000107", "13930000108");
        ChatHost.emojiPackage("wave");
        IMChatFragment chat = ChatHost.chat(ChatHost.home());
        GridView keyboard = chat.getView().findViewById(R.id.bqmm_fragment_bqmm_kbd);
        for (int i = 0; i < 13; i++) {
            keyboard.performItemClick(null, 0, 0);
        }
        AppHost.pump(1500);
        assertEquals(12, ChatHost.partnerInbox(c).size());
        assertEquals(chat.getString(R.string.frequently_emoticons), ShadowToast.getTextOfLatestToast());

        // the window is kept on the wall clock (System.currentTimeMillis), which the looper's idle does not move: open it 10 s earlier
        Field start = IMChatFragment.class.getDeclaredField("emojiWindowStart");
        start.setAccessible(true);
        start.setLong(chat, start.getLong(chat) - 10_100);
        keyboard.performItemClick(null, 0, 0);
        AppHost.pump(1500);
        assertEquals(13, ChatHost.partnerInbox(c).size());
    }

    /** Confirming what the album is used for is no answer to the privacy agreement. */
    @Test
    public void thePhotoPurposeDialogLeavesThePrivacyAgreementUnanswered() {
        ChatHost.couple("13930000109", "13930000110");
        IMChatFragment chat = ChatHost.chat(ChatHost.home());
        PrivacyAgreementDialog.setPrivacyAccepted(false);
        // no storage permission yet: the purpose of the album is explained first
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ((GridView) chat.getView().findViewById(R.id.chat_panel_list)).performItemClick(null, 0, 0);
        ((AlertDialog) AppHost.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertFalse(PrivacyAgreementDialog.isPrivacyAccepted());
    }

    /** Form data given to the plain client goes out as ServerRequest sends it: the voice arrives. */
    @Test
    public void thePlainClientSendsItsFormData() throws Exception {
        ChatHost.couple("13930000111", "13930000112");
        RequestData data = new RequestData();
        data.putStream("voice", new ByteArrayInputStream("#!AMR\n".getBytes()));
        CompletableFuture<BaseInfo> answer = new CompletableFuture<>();
        new ApiClient(false, false, false).requestWithFormData(data, new IMMessageSendParams(), UploadFileInfo.class, null, false,
                "IM/uploadVoice", new RequestListener() {
                    @Override
                    public void onSucc(BaseInfo info, ApiClient client) {
                        answer.complete(info);
                    }

                    @Override
                    public void onFailed(Throwable error, String response, ApiClient client) {
                        answer.completeExceptionally(error);
                    }
                });
        assertEquals(1, answer.get(10, TimeUnit.SECONDS).reason.intValue());
    }

    /** A cast whose metadata names no kind of media takes the kind its address shows. */
    @Test
    public void castMediaWithoutAKindIsKnownByItsAddress() {
        String didl = "<DIDL-Lite xmlns=\"urn:schemas-upnp-org:metadata-1-0/DIDL-Lite/\" xmlns:dc=\"http://purl.org/dc/elements/1.1/\">"
                + "<item id=\"1\"><dc:title>Our song</dc:title></item></DIDL-Lite>";
        MediaInfo song = MediaInfoParser.parseMediaInfo("http://example.invalid/song.mp3", didl);
        assertEquals("Our song", song.title);
        assertEquals(MediaType2.TYPE_AUDIO, song.type);
    }

    /** A message read this afternoon shows its read time on the 24-hour clock. */
    @Test
    public void aReadTimeTodayIsOnTheTwentyFourHourClock() {
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 15);
        today.set(Calendar.MINUTE, 4);
        today.set(Calendar.SECOND, 5);
        assertEquals("15:04:05", DateUtil.formatTimeOrDate(today.getTime()));
    }
}
