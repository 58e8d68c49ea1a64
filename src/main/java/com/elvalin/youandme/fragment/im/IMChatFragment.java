/*
 * Runs a one-to-one chat screen with the current friend. It shows message entries read from a
 * local message table, polls the server for unread messages, sends text, emoji, image and voice
 * messages, records voice, and changes the chat background. Screen state lives in messageList,
 * which the list adapter reads, so methods that change it then call notifyDataSetChanged. Sent and
 * received messages are also written to MessageDao, and the row id read back with queryLatestId
 * lets later steps update or delete that row. onViewCreated must run initChatView before
 * setupListView, because the first poll does nothing until the adapter is attached. Push
 * broadcasts handled by apnReceiver trigger new polls, read-state updates and the friend's typing
 * placeholder, while upload listeners mark each entry sent or failed.
 */
package com.elvalin.youandme.fragment.im;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chatuidemo.utils.CommonUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.elvalin.youandme.R;
import com.elvalin.youandme.adapter.ChatMsgAdapter;
import com.elvalin.youandme.adapter.ChatPanelAdapter;
import com.elvalin.youandme.bll.ImChatHandler;
import com.elvalin.youandme.callback.AudioMessagePlayer;
import com.elvalin.youandme.callback.MediaLoadCallback;
import com.elvalin.youandme.callback.UrisCallback;
import com.elvalin.youandme.first.base.entity.in.GetMessageListParams;
import com.elvalin.youandme.first.base.entity.in.IMMessageSendParams;
import com.elvalin.youandme.first.base.entity.in.IMSendInputStatusParams;
import com.elvalin.youandme.first.base.entity.in.IMSendReadedStatusParams;
import com.elvalin.youandme.first.base.entity.out.BaseInfo;
import com.elvalin.youandme.first.base.entity.out.ChatMsgEntity;
import com.elvalin.youandme.first.base.entity.out.IMMessageInfo;
import com.elvalin.youandme.first.base.entity.out.MessageInfo;
import com.elvalin.youandme.first.base.entity.out.MessageListInfo;
import com.elvalin.youandme.first.base.entity.out.UploadFileInfo;
import com.elvalin.youandme.fragment.BaseFragment;
import com.elvalin.youandme.fragment.IYTakePhotoFragment;
import com.elvalin.youandme.fragment.first;
import com.elvalin.youandme.fragmentdeveloper.BaseActivity;
import com.elvalin.youandme.fragmentdeveloper.FragmentDeveloper;
import com.elvalin.youandme.fragmentdeveloper.MyApplication;
import com.elvalin.youandme.fragmentdeveloper.VideoCallActivity;
import com.elvalin.youandme.fragmentdeveloper.VoiceCallActivity;
import com.elvalin.youandme.lib.base.net.apn.ApnInfoBuild;
import com.elvalin.youandme.lib.base.net.apn.info.BaseApnInfo;
import com.elvalin.youandme.lib.base.net.apn.info.GetIMReadedStatusApnInfo;
import com.elvalin.youandme.lib.base.net.apn.info.IntegerApnInfo;
import com.elvalin.youandme.lib.base.org.json.JSONArray;
import com.elvalin.youandme.lib.base.org.json.JSONException;
import com.elvalin.youandme.lib.network.ApiClient;
import com.elvalin.youandme.lib.network.ByteCallback;
import com.elvalin.youandme.lib.network.ByteDownloader;
import com.elvalin.youandme.lib.network.RequestListener;
import com.elvalin.youandme.lib.network.ServerRequest;
import com.elvalin.youandme.lib.net.http.RequestData;
import com.elvalin.youandme.lib.util.Base64Util;
import com.elvalin.youandme.lib.util.BitmapUtils;
import com.elvalin.youandme.lib.util.CacheManager;
import com.elvalin.youandme.lib.util.DateUtil;
import com.elvalin.youandme.lib.util.EmojiManager;
import com.elvalin.youandme.lib.util.EventBroadcaster;
import com.elvalin.youandme.lib.util.FileUtils;
import com.elvalin.youandme.lib.util.LogUtil;
import com.elvalin.youandme.lib.util.NotifySoundHelper;
import com.elvalin.youandme.lib.util.SharedPrefsHelper;
import com.elvalin.youandme.lib.util.StatisticsReporter;
import com.elvalin.youandme.lib.util.ToastUtil;
import com.elvalin.youandme.lib.util.config.DefaultConfig;
import com.elvalin.youandme.lib.util.config.UserConfig;
import com.elvalin.youandme.receiver.ApnReceiver;
import com.elvalin.youandme.receiver.EventReceiver;
import com.elvalin.youandme.util.BaseMessage;
import com.elvalin.youandme.util.EmoticonUtils;
import com.elvalin.youandme.util.MessageDao;
import com.elvalin.youandme.util.PermissionUtils;
import com.elvalin.youandme.util.SimpleListener;
import com.elvalin.youandme.util.UserProfile;
import com.elvalin.youandme.util.ValidApnManager;
import com.elvalin.youandme.util.chat.ExtendedChatMessage;
import com.elvalin.youandme.util.chat.voice.VoiceRecorder;
import com.elvalin.youandme.util.eventbus.EventBusUtil;
import com.elvalin.youandme.util.eventbus.message.EventMessage;
import com.elvalin.youandme.util.quplayer.FilmPlayerManager;
import com.elvalin.youandme.view.ChatListView;
import com.elvalin.youandme.view.FaceRelativeLayout;
import com.keyboard.XhsEmoticonsKeyBoardBar;
import com.keyboard.bean.EmoticonBean;
import com.keyboard.utils.Utils;
import com.keyboard.view.EmoticonsEditText;
import com.keyboard.view.EmoticonsToolBarView;
import com.keyboard.view.I.IView;
import com.keyboard.view.ResizeLayout;
import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.sdk.BQMM;
import com.ixdetec.bqmmsdk.sdk.IBqmmSendMessageListener;
import com.ixdetec.bqmmsdk.ui.keyboard.BQMMKeyboard;
import com.ixdetec.bqmmsdk.widget.BQMMEditView;
import com.ixdetec.bqmmsdk.widget.BQMMSendButton;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IMChatFragment extends IYTakePhotoFragment
        implements PullToRefreshBase.OnRefreshListener<ListView>, PullToRefreshBase.OnSimpleClickListener, SensorEventListener, UrisCallback {

    /**
     * Plays the incoming-message alert; loadUnreadMessages calls playMessageAlert once for each
     * poll that returns at least one message, whether or not the chat is visible.
     */
    private NotifySoundHelper messageBatcher = NotifySoundHelper.getInstance();

    /**
     * The list the ChatMsgAdapter shows: setupListView hands this same object to the adapter, so
     * entries added or removed here appear only after notifyDataSetChanged. New entries go at the
     * end, and pull-to-refresh history goes in at the front.
     */
    private List<ChatMsgEntity> messageList = new ArrayList<ChatMsgEntity>();
    private EditText messageEdit;
    private ViewGroup functionPanel;
    /**
     * The friend's typing placeholder currently in messageList, or null. removeTypingMessage drops
     * it by identity, and apnReceiver removes any old one before showTypingIndicator adds a new
     * one, so the receiver never stacks two placeholders.
     */
    private ChatMsgEntity typingEntity;
    /**
     * True once a typing notice (ask 1) has gone to the server for the text being composed. The
     * first text change sets it. A successful send clears it and sends ask 2, and pauseInputState
     * does the same when it is set, so each message triggers at most one typing notice.
     */
    private boolean inputStatusSent;
    /**
     * Drawable chosen in initChatView: the user's cached background from the "setting" cache, or
     * the bundled im_background when there is no user name or no cached copy.
     */
    private Drawable chatBackground;
    private int loadState = 2; //1：来了新消息 2：本次来了新的消息已经刷新完
    private ImageView backgroundImage;
    /**
     * Created in setupListView and null until then; loadUnreadMessages checks for it through the
     * list's adapter, and showTypingIndicator checks it directly.
     */
    public ChatMsgAdapter chatAdapter;
    public FaceRelativeLayout faceLayout;
    public String ownerUserName;
    public ChatListView chatList;
    public ImChatHandler messageHelper;
    /**
     * Result flag for the last background request. backgroundReceiver clears it and sets it only
     * when a resource id is given, and uiHandler code 200 reports it in change_im_bg_success.
     */
    private boolean backgroundChanged;
    private VoiceRecorder voiceRecorder;
    private XhsEmoticonsKeyBoardBar keyboardBar;
    private View recordLayout;
    private TextView recordTipText;
    private TextView recordHintText;
    private RelativeLayout voiceLayout;
    private RelativeLayout textLayout;
    private EmoticonsEditText inputEdit;
    /**
     * Newest message of the last poll that returned any. Its id is sent as the read receipt,
     * possibly on a later poll while loadState is still 1.
     */
    private MessageInfo lastMessage;
    private BQMMKeyboard bqmmKeyboard;
    private GridView faceGrid;
    private BQMMSendButton bqmmSendButton;
    private EmoticonsEditText emoticonsEdit;
    private BQMM bqmm;
    /**
     * Set when a request-code-10 result comes back. The next poll that returns no messages clears
     * it and returns before the read-receipt and scroll steps.
     */
    private boolean needReload = false;
    private Button voiceSwitchButton;

    /**
     * Registers the three EventBroadcaster receivers before inflating, and onDestroy unregisters
     * them, so they stay active while the fragment is hidden or paused. Default emoticons are set
     * up first, ahead of the keyboard building in initKeyboard.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        EmoticonUtils.initDefaultEmoticons(getActivity());
        EventBroadcaster.getInstance().registerReceiver(backgroundReceiver, "set_im_bg");
        EventBroadcaster.getInstance().registerReceiver(voiceCallReceiver, "voice_time");
        EventBroadcaster.getInstance().registerReceiver(goBackReceiver, "event_im_go_back");
        View view = inflater.inflate(R.layout.fragment_im_chat, container, false);

        // On API 23 and above the view with id frame is made visible; on lower versions it keeps
        // the visibility set in the layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            view.findViewById(R.id.frame).setVisibility(View.VISIBLE);
        }

        return view;
    }

    /**
     * Connects the BQMM emoji SDK to the chat edit text, its keyboard and its send button, then
     * loads it. initKeyboard must have found those three views first. Only single emojis are sent:
     * onSendMixedMessage has an empty body, so mixed messages from the SDK produce nothing.
     */
    private void setupBqmm() {

        bqmm.setEditView(emoticonsEdit);
        bqmm.setKeyboard(bqmmKeyboard);
        bqmm.setSendButton(bqmmSendButton);
        bqmm.load();
        bqmm.setBqmmSendMsgListener(new IBqmmSendMessageListener() {
            @Override
            public void onSendFace(Emoji emoji) {
                // Sliding-window rate limit. Example with emojiLimit 12: sends 1 to 12 inside 10 s
                // go out, and the 13th shows the frequently_emoticons toast and is dropped. The
                // count keeps rising, so later sends stay blocked until one arrives more than 10 s
                // after the window started. That send resets count and start to 0 and goes
                // through, and the next send opens a new window.
                emojiCount++;
                if (emojiCount == 1) {
                    emojiWindowStart = System.currentTimeMillis();
                }
                if (System.currentTimeMillis() - emojiWindowStart > 10 * 1000) {
                    emojiCount = 0;
                    emojiWindowStart = 0;
                }
                if (emojiCount > emojiLimit) {
                    showToast(getResources().getString(R.string.frequently_emoticons));
                    return;
                }
                // The emoji goes through buildEmojiJson as a one-element list, giving [[code,
                // "1"]]. The emoji_name string is passed as content, and sendEmojiMessage sends
                // the message as type 4.
                List<Object> msg = new ArrayList<Object>();
                msg.add(emoji);
                JSONArray array = buildEmojiJson(msg);
                sendEmojiMessage(getResources().getString(R.string.emoji_name), array);
            }

            @Override
            public void onSendMixedMessage(List<Object> msg, boolean isMixed) {

            }
        });
    }

    /**
     * Finds the recording overlay views and builds the VoiceRecorder with animHandler, through
     * which the recorder picks a level frame. The frame array is filled here, before any recording
     * can start, because animHandler indexes it directly.
     */
    private void bindViews(View v) {
        recordTipText = (TextView) v.findViewById(R.id.recordTip);
        recordHintText = (TextView) v.findViewById(R.id.recordHint);
        recordLayout = v.findViewById(R.id.recordlayout);
        voiceAnimView = (ImageView) v.findViewById(R.id.voiceanim);

        //创建录制器
        Resources res = getActivity().getResources();
        voiceRecorder = new VoiceRecorder(animHandler);
        voiceAnimFrames = new Drawable[]{
                res.getDrawable(R.drawable.im_voice_animation_1),
                res.getDrawable(R.drawable.im_voice_animation_2),
                res.getDrawable(R.drawable.im_voice_animation_3),
                res.getDrawable(R.drawable.im_voice_animation_4),
                res.getDrawable(R.drawable.im_voice_animation_5),
                res.getDrawable(R.drawable.im_voice_animation_6),
                res.getDrawable(R.drawable.im_voice_animation_7),

                res.getDrawable(R.drawable.im_voice_animation_8),
                res.getDrawable(R.drawable.im_voice_animation_9),
                res.getDrawable(R.drawable.im_voice_animation_10),
                res.getDrawable(R.drawable.im_voice_animation_11),
                res.getDrawable(R.drawable.im_voice_animation_12),
                res.getDrawable(R.drawable.im_voice_animation_13),
                res.getDrawable(R.drawable.im_voice_animation_14)
        };
    }

    /**
     * 获取网络状态
     *
     * @param context 上下文
     * @return int 网络状态 0:无 1:wifi 2:wap 3:其他移动网络
     */
    public static int getNetworkType(Context context) {
        // Walks every known network and stops at the first connected Wi-Fi or mobile one, so the
        // result depends on the order getAllNetworkInfo lists them. Example: a connected Wi-Fi
        // gives 1; a connected mobile network whose extra info is "cmwap:gsm" gives 2, and any
        // other connected mobile network gives 3. Connected networks of other types are skipped,
        // and a missing ConnectivityManager gives 0.
        int netType = 0;
        ConnectivityManager connMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connMgr == null) {
            return netType;
        }
        NetworkInfo[] networkInfos = connMgr.getAllNetworkInfo();

        if (networkInfos != null) {
            for (int i = 0; i < networkInfos.length; i++) {
                if (networkInfos[i].getState() == NetworkInfo.State.CONNECTED) {

                    if (networkInfos[i].getType() == ConnectivityManager.TYPE_WIFI) {
                        netType = 1;
                        break;
                    } else if (networkInfos[i].getType() == ConnectivityManager.TYPE_MOBILE) {
                        String extraInfo = networkInfos[i].getExtraInfo();
                        if ("cmwap".equalsIgnoreCase(extraInfo) || "cmwap:gsm".equalsIgnoreCase(extraInfo)) {
                            netType = 2;
                        } else {
                            netType = 3;
                        }
                        break;
                    }
                }
            }
        }
        return netType;
    }


    /**
     * Fills messageList from the newest stored rows for the current user. The table reuses
     * UserProfile fields: name is the text, address the date, level the message type, remark the
     * thumbnail name, signature the image or voice name, city the server message id and type the
     * local row id. With no stored rows it adds and stores the welcome entry instead.
     */
    private void loadLocalMessages() {

        String userId = DefaultConfig.getInstance().getMe().getUserId();
        ArrayList<UserProfile> msgs = MessageDao.getInstance().queryLatest(userId);
        if (msgs.size() == 0) {
            addWelcomeMessage();
            chatAdapter.notifyDataSetChanged();
            scrollToBottom();
            return;
        }
        for (UserProfile msg : msgs) {
            ChatMsgEntity entry = new ChatMsgEntity();
            entry.setText(msg.name);
            entry.setDate(msg.address);
            entry.setType(msg.level);
            entry.setThumb(msg.remark);
            entry.setImage(msg.signature);
            entry.setMessageid(msg.city);
            entry.setState(null);
            entry.localDBId = msg.type;

            // With no current user id, every row is skipped, so no stored entries are added.
            if (userId == null) {
                continue;
            }
            // avatarUrl holds the receiver id and userId the sender id, as addReceivedMessage and
            // the send methods write them. Nulls become empty strings so the equals checks cannot
            // throw. A row received by this user shows as from the other side, a row sent by this
            // user as the user's own, and a row matching neither keeps the entry's default.
            if (msg.avatarUrl == null) {
                msg.avatarUrl = "";
            }
            if (msg.userId == null) {
                msg.userId = "";
            }
            if (msg.avatarUrl.equals(userId)) {
                entry.setMsgFromOther(true);
            } else if (msg.userId.equals(userId)) {
                entry.setMsgFromOther(false);
            }

            messageList.add(entry);
        }
        chatAdapter.notifyDataSetChanged();
        scrollToBottom();
    }

    /**
     * Pull-to-refresh source. It asks MessageDao for rows before its lastMessageId and puts each
     * one at index 0, so the batch ends up above the current entries, in the reverse of the order
     * queryBefore returns. Entries loaded here keep the default localDBId. An empty result leaves
     * the list untouched and does not redraw.
     */
    private void loadHistoryMessages() {
        String userId = DefaultConfig.getInstance().getMe().getUserId();
        ArrayList<UserProfile> msgs = MessageDao.getInstance().queryBefore(userId, MessageDao.getInstance().lastMessageId);
        if (msgs.size() == 0) {
            return;
        }
        for (UserProfile msg : msgs) {
            ChatMsgEntity entry = new ChatMsgEntity();
            entry.setText(msg.name);
            entry.setDate(msg.address);
            entry.setType(msg.level);
            entry.setThumb(msg.remark);
            entry.setImage(msg.signature);
            entry.setMessageid(msg.city);
            entry.setState(null);

            if (msg.avatarUrl.equals(userId)) {
                entry.setMsgFromOther(true);
            } else if (msg.userId.equals(userId)) {
                entry.setMsgFromOther(false);
            }

            messageList.add(0, entry);
        }
        chatAdapter.notifyDataSetChanged();

    }

    /**
     * Adds a type 20 WELCOME entry and stores it with an empty receiver and the current user as
     * sender, so loadLocalMessages later shows it as the user's own entry. The adapter is not
     * refreshed here; callers do that. refreshReceiver also calls this, so each clear stores one
     * more welcome row.
     */
    private void addWelcomeMessage() {
        ChatMsgEntity entry = new ChatMsgEntity();
        entry.setText("WELCOME");
        entry.setDate(DateUtil.formatDateTime(new Date()));
        entry.setType(20);
        entry.setMsgFromOther(false);
        entry.setThumb("");
        entry.setImage("");
        entry.setMessageid(null);
        entry.setState(null);

        messageList.add(entry);

        UserProfile profile = new UserProfile();
        profile.name = entry.getText();
        profile.signature = entry.getImage();
        profile.latitude = null;
        profile.longitude = null;
        profile.city = null;
        profile.avatarUrl = "";
        profile.userId = DefaultConfig.getInstance().getMe().getUserId();
        profile.age = 1;
        profile.remark = entry.getThumb();
        profile.address = entry.getDate();
        profile.level = entry.getType();

        MessageDao.getInstance().insert(profile);
    }

    /**
     * Appends a call-log entry, scrolls to it and stores it. fromOther decides which id is the
     * receiver: for an entry from the friend, the current user goes into avatarUrl and the friend
     * into userId, matching how addReceivedMessage stores incoming rows. The screen date comes
     * from currentTimeString, while the stored date uses DateUtil.formatDateTime. No row id is
     * read back, so localDBId stays unset.
     */
    private void addCallRecord(String text, int type, boolean fromOther) {
        ChatMsgEntity entry = new ChatMsgEntity();
        entry.setDate(currentTimeString());
        entry.setMsgFromOther(fromOther);
        entry.setText(text);
        entry.setType(type);
        entry.setState(null);
        messageList.add(entry);
        chatAdapter.notifyDataSetChanged();
        chatList.setSelection(chatList.getAdapter().getCount() - 1);

        UserProfile profile = new UserProfile();
        profile.name = text;
        profile.longitude = profile.latitude = 0.0;
        if (fromOther) {
            profile.avatarUrl = DefaultConfig.getInstance().getMe().getUserId();
            profile.userId = DefaultConfig.getInstance().getFriends().getCurrentFriend().getUserId();
        } else {
            profile.avatarUrl = DefaultConfig.getInstance().getFriends().getCurrentFriend().getUserId();
            profile.userId = DefaultConfig.getInstance().getMe().getUserId();
        }
        profile.age = 0;
        profile.level = type;
        profile.address = DateUtil.formatDateTime(new Date());

        MessageDao.getInstance().insert(profile);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A tab added and shown at once gets no onHiddenChanged: the chat shows unless it is hidden.
        fragmentHidden = isHidden();
        registerReceivers();

        // lockFlag is set by openAlbum or openCamera when they clear the "lock" preference.
        // It is reset here, so only the next resume writes true back.
        if (lockFlag) {
            lockFlag = false;
            SharedPrefsHelper.putBoolean2(getActivity(), "lock", true);
        }

    }

    @Override
    public void onPause() {

        // The soft keyboard is closed before the base onPause runs. apnReceiver is unregistered
        // afterwards, so pushes no longer refresh the chat while it is paused, though polls
        // already in flight still deliver.
        Utils.closeSoftKeyboard(getActivity());//关闭键盘
        super.onPause();
        ApnInfoBuild.unregisterBroadCast(apnReceiver);
    }

    /**
     * Runs on every resume and every time the fragment is shown. It first polls for unread
     * messages, then registers apnReceiver and the settings receiver. The settings receiver is
     * registered on the application context at the highest filter priority, and only onDestroy
     * removes it.
     */
    private void registerReceivers() {
        loadUnreadMessages();
        ApnInfoBuild.registerBroadCast(apnReceiver);

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.elvalin.youandme.imSettingReceiver");
        filter.setPriority(Integer.MAX_VALUE);
        registerReceiver2(refreshReceiver, filter);
    }


    /**
     * Turns the [[value, flag], ...] array that buildEmojiJson builds back into text. A flag of
     * "1" wraps the value in brackets, any other flag adds it as is, and empty inner arrays are
     * skipped. Example: [["smile","1"],["hi","0"]] gives "[smile]hi". A JSON error ends the loop,
     * and the text built so far is returned.
     */
    private String joinEmoticonText(JSONArray array) {

        StringBuffer sb = new StringBuffer();

        try {

            for (int i = 0; i < array.length(); i++) {
                JSONArray element = array.getJSONArray(i);
                if (element.length() > 0) {
                    String code = "1";
                    if (element.get(1).equals(code)) {
                        sb.append("[" + element.get(0) + "]");
                    } else {
                        sb.append(element.get(0));
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return sb.toString();
    }

    /**
     * Runs for a message-status push. Each entry that has a server message id and still carries
     * the delivered state text gets the read string, filled with the push timestamp through
     * DateUtil.formatTimeOrDate. The push's own message id is only logged, so one push marks all
     * delivered entries at once.
     */
    private void updateReadStatus(GetIMReadedStatusApnInfo apnParams) {
        for (int i = 0; i < messageList.size(); i++) {
            ChatMsgEntity msg = messageList.get(i);
            ChatMsgEntity latest = messageList.get(messageList.size() - 1);
            if (msg.getMessageid() != null && msg.getState() != null && msg.getState().equals("已送达")) {
                //将已送达的状态都改成已读了
                msg.setState(String.format(getResources().getString(R.string.read), DateUtil.formatTimeOrDate(apnParams.getTimestamp())));
            }
        }
        if (chatAdapter != null)
            chatAdapter.notifyDataSetChanged();
    }

    /**
     * Registers on the application context, so the receiver stays registered beyond the activity
     * until unregisterReceiver2 is called with the same object.
     */
    public static void registerReceiver2(BroadcastReceiver broadcastReceiver, IntentFilter filter) {
        MyApplication.instance().getApplicationContext().registerReceiver(broadcastReceiver, filter);
    }

    /**
     * Handles server push intents whose extras carry a BaseApnInfo under "apn"; a missing intent,
     * extras bundle or object is ignored. A new-message push drops the typing placeholder and
     * polls. A status push marks delivered entries read. An input-status push with appdata 1
     * replaces the placeholder and scrolls, while any other value drops it and polls. A
     * send-operation push goes to ImChatHandler. The casts expect the matching subclass for each
     * action.
     */
    private ApnReceiver apnReceiver = new ApnReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            if (intent.getExtras() == null) {
                return;
            }

            BaseApnInfo apn = (BaseApnInfo) intent.getExtras().get("apn");
            if (apn == null) {
                return;
            }

            if (apn.getAction().equals("apn_message_new")) {
                removeTypingMessage();
                //收到新消息，更新本地数据库和刷新消息列表
                loadUnreadMessages();
            } else if (apn.getAction().equals("apn_message_status")) {
                GetIMReadedStatusApnInfo apnParams = (GetIMReadedStatusApnInfo) apn;
                Log.d("youandme", "收到messsageid" + apnParams.getMessageid());
                updateReadStatus(apnParams);
            } else if (apn.getAction().equals("apn_response_input_status")) {
                IntegerApnInfo data2 = (IntegerApnInfo) apn;
                if (data2.getAppdata() == 1) {
                    removeTypingMessage();
                    showTypingIndicator();
                    chatAdapter.notifyDataSetChanged();
                    scrollToBottom();
                } else {
                    removeTypingMessage();
                    chatAdapter.notifyDataSetChanged();
                    loadUnreadMessages();
                }
            } else if (apn.getAction().equals("apn_send_operation")) {
                messageHelper.handleApnIntent(intent);
            }

        }
    };

    /**
     * Fired by the com.elvalin.youandme.imSettingReceiver broadcast. It clears every on-screen
     * entry and leaves only a new welcome entry; stored rows are not deleted here.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            messageList.clear();
            addWelcomeMessage();
            chatAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Removes the placeholder by identity and forgets it; callers redraw. Does nothing when no
     * placeholder is shown.
     */
    private void removeTypingMessage() {
        if (typingEntity != null) {
            messageList.remove(typingEntity);
            typingEntity = null;
        }
    }

    /**
     * Dispatches UI work by message code. Code 20 scrolls to the bottom and is posted 100 ms after
     * a large layout change. Code 200 applies a background drawable built on a worker thread and
     * sends the reply. Code 4 sends pendingBitmap as an image, and codes 333 and 334 switch
     * between voice and text mode. Other codes are ignored.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 20:
                    scrollToBottom();
                    break;
                case 200:
                    Drawable drawable = (Drawable) msg.obj;
                    setChatBackground(drawable);
                    // The reply carries backgroundChanged: backgroundReceiver sets it to true
                    // before starting its worker, and the onActivityResult path leaves it
                    // unchanged.
                    Bundle extras = new Bundle();
                    extras.putBoolean("changeBgSuccess", backgroundChanged);
                    EventBroadcaster.getInstance().sendWithExtras("change_im_bg_success", extras);
                    break;
                case 4:
                    sendImageMessage(pendingBitmap);
                    break;
                case 333:
                    showVoiceMode();
                    break;
                case 334:
                    showTextMode();
                    break;

            }
        }
    };

    /**
     * Sends through the application context's sendBroadcast, so the intent is an ordinary system
     * broadcast, not a LocalBroadcastManager one. Null extras are left off.
     */
    public static void sendLocalBroadcast(String action, Bundle extras) {
        Intent intent = new Intent(action);
        if (extras != null) {
            intent.putExtras(extras);
        }

        MyApplication.instance().getApplicationContext().sendBroadcast(intent);
    }

    public static void unregisterReceiver2(BroadcastReceiver broadcastReceiver) {
        MyApplication.instance().getApplicationContext().unregisterReceiver(broadcastReceiver);
    }

    /**
     * Tells the server the user has started typing to the current friend (ask 1);
     * sendInputStatusDone sends ask 2 on the same endpoint. No listener is attached, so failures
     * go unseen here.
     */
    private void sendTypingAsk() {
        IMSendInputStatusParams inputStatusParams = new IMSendInputStatusParams();
        inputStatusParams.setAsk(1);
        inputStatusParams.setFriendUserId(DefaultConfig.getInstance().getFriends().getCurrentFriend().getUserId());
        new ApiClient().request(inputStatusParams, BaseInfo.class, this, false, "User/responseInputStatus", null);
    }

    /**
     * Sends a read receipt for the given message to the current friend, keyed by message id, with
     * no listener attached.
     */
    private void sendReadedStatus(MessageInfo message) {
        IMSendReadedStatusParams params = new IMSendReadedStatusParams();
        params.setDepend("messageid");
        params.setFriendUserId(DefaultConfig.getInstance().getFriends().getCurrentFriend().getUserId());
        params.setMessageId(String.valueOf(message.getMessage_id()));
        new ApiClient().request(params, BaseInfo.class, null, false, "IM/sendMessageReadedStatus", null);
    }

    public void refreshList() {
        chatAdapter.notifyDataSetChanged();
    }


    /**
     * Stretches the drawable to the screen width and to the screen height minus 75 dp (with a
     * navigation bar) or 110 dp (without one), scaling each axis on its own, so the aspect ratio
     * is not kept. Example: a 1080x1920 screen at density 3 with no navigation bar gives h = 1920
     * - 330 = 1590, so a 540x800 drawable is scaled by 2.0 across and 1.9875 down. The matrix only
     * applies because initChatView sets ScaleType.MATRIX.
     */
    private void setChatBackground(Drawable drawable) {

        float dpHeight = ResizeLayout.hasNavBar(getActivity()) ? 75 : 110;

        int dw = drawable.getIntrinsicWidth();
        int dh = drawable.getIntrinsicHeight();

        int h = getResources().getDisplayMetrics().heightPixels - dpToPx((int) (dpHeight));
        int w = getResources().getDisplayMetrics().widthPixels;  // 屏幕宽度

        backgroundImage.setImageDrawable(drawable);

        Matrix matrix = new Matrix();
        matrix.setScale((float) w / dw, (float) h / dh); //拉伸铺满
        backgroundImage.setImageMatrix(matrix);
    }

    /**
     * Truncates rather than rounds: 55 dp at density 2.75 is 151.25 and becomes 151.
     */
    private int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        return (int) ((float) dp * density);
    }

    /**
     * Builds year-month-day hour:minute with no zero padding, so five past nine shows as 9:5; the
     * +1 makes the month 1-based. Entries on screen use this form, while addCallRecord and
     * sendMessageEntity store DateUtil.formatDateTime instead.
     */
    private String currentTimeString() {
        Calendar calendar = Calendar.getInstance();
        String year = String.valueOf(calendar.get(Calendar.YEAR));
        String month = String.valueOf(calendar.get(Calendar.MONTH) + 1);
        String day = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
        String hour = String.valueOf(calendar.get(Calendar.HOUR_OF_DAY));
        String minute = String.valueOf(calendar.get(Calendar.MINUTE));
        return new StringBuffer().append(year + "-" + month + "-" + day + " " + hour + ":" + minute).toString();
    }

    /**
     * Animates the panel in or out only when it is in the opposite state, so repeated calls do not
     * restart the animation. Hiding uses INVISIBLE, not GONE, so the panel keeps its space in the
     * layout.
     */
    private void toggleFunctionPanel(boolean show) {

        if (show) {
            if (functionPanel.getVisibility() == View.INVISIBLE) {
                Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.activity_open_enter);
                functionPanel.startAnimation(anim);
                functionPanel.setVisibility(View.VISIBLE);
            }
        } else {
            if (functionPanel.getVisibility() == View.VISIBLE) {
                Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.activity_open_exit);
                functionPanel.startAnimation(anim);
                functionPanel.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Binds the chat views and sets their listeners; it must run before setupListView, which needs
     * chatList. initKeyboard runs before messageEdit and functionPanel are looked up. The last
     * steps register for EventBus, post the event that binds the film player, and only then create
     * the ImChatHandler.
     */
    public void initChatView(View view) {

        chatList = (ChatListView) view.findViewById(R.id.msgListView);
        bindViews(view);
        initKeyboard(view);
        messageEdit = (EditText) view.findViewById(R.id.editTextRecordContent);
        functionPanel = (ViewGroup) view.findViewById(R.id.llt_more);

        faceLayout = (FaceRelativeLayout) view.findViewById(R.id.FaceRelativeLayout);
        faceLayout.fragment = this;
        faceLayout.fragmentView = view;

        faceLayout.setTextWatcherListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // The first keystroke after a send or a pause sends one typing notice; later
                // keystrokes do nothing until inputStatusSent is cleared again.
                if (!inputStatusSent) {
                    inputStatusSent = true;
                    sendTypingAsk();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        backgroundImage = (ImageView) view.findViewById(R.id.backgroundimage);
        backgroundImage.setScaleType(ImageView.ScaleType.MATRIX);

        EditText editText = (EditText) view.findViewById(R.id.editTextRecordContent);
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.llt_chat_message);

        chatList.setOnSimpleClickListener(this);

        chatList.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

                // A move of the bottom edge by more than 100 px in either direction counts as a
                // resize. Example: bottom going from 1800 to 1100 is 700 px, so the list redraws
                // and scrolls to the end 100 ms later, after it has taken its new size.
                if (oldBottom - bottom > 100 || bottom - oldBottom > 100) {
                    chatAdapter.notifyDataSetChanged();
                    uiHandler.sendEmptyMessageDelayed(20, 100);

                }
            }
        });


        RelativeLayout backButton = (RelativeLayout) view.findViewById(R.id.layout_navigation_back);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                returnToHomeTab();
            }
        });
        View settingButton = view.findViewById(R.id.btn_right);
        settingButton.setVisibility(View.GONE);

        View rightImageView = view.findViewById(R.id.right_image);
        rightImageView.setVisibility(View.GONE);

        TextView rightLabel = (TextView) view.findViewById(R.id.btn_right_text);
        rightLabel.setText(R.string.notechat);

        RelativeLayout voiceView = (RelativeLayout) view.findViewById(R.id.photo);
        ImageView voiceIcon = (ImageView) view.findViewById(R.id.panel_item_image);
        voiceIcon.setBackgroundResource(R.drawable.voice_click);

        // This item, drawn with the voice_click icon, only opens or closes the function panel.
        voiceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (functionPanel == null)
                    return;

                if (functionPanel.getVisibility() == View.VISIBLE) {
                    toggleFunctionPanel(false);
                } else {
                    toggleFunctionPanel(true);
                }
            }
        });


        TextView galleryButton = (TextView) view.findViewById(R.id.bt_photo_message);
        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The 300 ms delay lets the panel and the keyboard close before the next screen
                // opens. All four panel buttons use request code 1, which onActivityResult does
                // not single out, so only the resultCode checks handle their results.
                delayOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        hideFunctionPanel();
                        hideSoftKeyboard();
                        Intent intent = MyApplication.getIntent(first.id.im_background);
                        startActivityForResult(intent, 1);
                    }
                }, 300);
            }
        });

        // Like the gallery button, this opens the im_background screen.
        Button takePhotoButton = (Button) view.findViewById(R.id.Takepicture);
        takePhotoButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                delayOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        hideFunctionPanel();
                        hideSoftKeyboard();
                        Intent intent = MyApplication.getIntent(first.id.im_background);
                        startActivityForResult(intent, 1);
                    }
                }, 300);

            }
        });

        TextView clearButton = (TextView) view.findViewById(R.id.bt_clear_message);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delayOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        hideSoftKeyboard();
                        hideFunctionPanel();
                        Intent intent = MyApplication.getIntent(first.id.im_setting);
                        startActivityForResult(intent, 1);
                    }
                }, 300);
            }
        });

        // This button opens the im_setting screen, the same as the clear button.
        Button clearButton2 = (Button) view.findViewById(R.id.TakeVideo);
        clearButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delayOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        hideSoftKeyboard();
                        hideFunctionPanel();
                        Intent intent = MyApplication.getIntent(first.id.im_setting);
                        startActivityForResult(intent, 1);
                    }
                }, 300);
            }
        });

        // The background cache is keyed by user name, not user id, the same key that
        // backgroundReceiver and onActivityResult save under.
        final String ownerId = DefaultConfig.getInstance().getMe().getUserName();
        long now = System.currentTimeMillis();
        if (ownerId != null) {
            chatBackground = CacheManager.getInstance().loadDrawable(ownerId, "setting");
            if (chatBackground == null) {
                chatBackground = getResources().getDrawable(R.drawable.im_background);
            }
        } else {
            chatBackground = getResources().getDrawable(R.drawable.im_background);
        }
        setChatBackground(chatBackground);

        long current = System.currentTimeMillis();

        GestureDetector gestureDetector = new GestureDetector(getActivity(), new SingleTapListener());

        // A click on the list closes the keyboard and the function panel; onSimpleClick does the
        // same and also hides the emoticon view.
        chatList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftKeyboard();
                hideFunctionPanel();
            }
        });

        // Returning false leaves every touch to the list's own handling, including
        // pull-to-refresh.
        chatList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        EventBusUtil.register(this);
        // Binds the film player to this chat once its views exist (event type 2).
        EventBusUtil.post(new EventMessage(2));

        // Created after EventBus registration; event type 1 uses it only from a runnable delayed
        // 1000 ms.
        messageHelper = new ImChatHandler(this);
    }

    /**
     * Asks the hosting FragmentDeveloper for its active fragment and returns true for any
     * IMChatFragment instance. Any other host type makes the cast throw ClassCastException.
     */
    public boolean isChatActive() {

        BaseFragment fragment = ((FragmentDeveloper) getActivity()).activiteFragment;
        if (fragment == null) {
            return false;
        }

        if (IMChatFragment.class.isInstance(fragment)) {
            return true;
        }

        return false;
    }

    /**
     * Sends the read receipt for the given message, when there is one, then redraws.
     * loadUnreadMessages calls it only while the fragment is shown.
     */
    public void refreshAfterRead(MessageInfo message) {
        if (message != null) {
            sendReadedStatus(message);
        }
        chatAdapter.notifyDataSetChanged();
    }

    /**
     * Switches the window to adjust-resize so the keyboard shrinks the layout, then makes the chat
     * edit text focusable and gives it focus.
     */
    private void focusInput() {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        inputEdit.setFocusable(true);
        inputEdit.setFocusableInTouchMode(true);
        inputEdit.requestFocus();

    }

    /**
     * Calls focusInput three times, at about 200, 400 and 600 ms, each posted from the previous
     * one, so focus is taken again after layout changes in between. The host must be a
     * BaseActivity, which supplies postDelay.
     */
    public void focusInputDelayed() {
        final BaseActivity activity = ((BaseActivity) getActivity());

        activity.postDelay(new Runnable() {
            @Override
            public void run() {
                focusInput();

                activity.postDelay(new Runnable() {
                    @Override
                    public void run() {
                        focusInput();

                        activity.postDelay(new Runnable() {
                            @Override
                            public void run() {

                                focusInput();
                            }
                        }, 200);
                    }
                }, 200);
            }
        }, 200);
    }


    /**
     * Turns one server message into an on-screen entry from the friend plus a stored row, then
     * handles any media by type. The row is inserted first, and queryLatestId becomes the entry's
     * localDBId, which relies on no other insert landing in between. Types 0 and 1 are only shown.
     * Type 2 starts at progress 0 and downloads the full image. Type 3 uses a cached voice file
     * when there is one, otherwise it downloads and caches it. Other types are appended without a
     * redraw here.
     */
    public void addReceivedMessage(MessageInfo pack) {
        Log.d("youandme", "新消息");
        if (pack == null)
            return;

        final ChatMsgEntity entry = new ChatMsgEntity();
        entry.setDate(pack.getMessage_timestamp());
        entry.setMsgFromOther(true);
        entry.setText(pack.getMessage_body());
        entry.setType(pack.getType());
        entry.setThumb(pack.getThumb());
        entry.setType(pack.getType());
        entry.setImage(pack.getImage());
        if (pack.getMessage_id() != null) {
            entry.setMessageid(String.valueOf(pack.getMessage_id()));
        }
        entry.messageInfo = pack;

        UserProfile profile = new UserProfile();
        profile.name = pack.getMessage_body();
        profile.signature = pack.getImage();
        profile.latitude = pack.getMessage_latitude();
        profile.longitude = pack.getMessage_longitude();
        // String.valueOf turns a missing message id into the text "null" in the stored row, while
        // the entry keeps a null message id.
        profile.city = String.valueOf(pack.getMessage_id());
        profile.avatarUrl = pack.getReceiver_id();
        profile.userId = pack.getSender_id();
        profile.age = 1;
        profile.remark = pack.getThumb();
        profile.address = pack.getMessage_timestamp();
        profile.level = pack.getType();

        MessageDao.getInstance().insert(profile);
        int localDBId = MessageDao.getInstance().queryLatestId();
        entry.localDBId = localDBId;

        messageList.add(entry);

        if (pack.getType() == 1 || pack.getType() == 0) {
            chatAdapter.notifyDataSetChanged();
            scrollToBottom();
            return;
        }

        if (pack.getType() == 2) {
            entry.setProgress(0);
            chatAdapter.notifyDataSetChanged();
            Log.d("youandme", "图片URL" + pack.getThumb() + pack.getImage());
            final String thumbName = entry.getThumb();
            final String fullName = entry.getImage();
            // Only the full image is downloaded. A thumbnail is built from it on success and
            // cached in "files" under the thumbnail name, and the entry is marked loaded.
            new ByteDownloader().requestBytes(fullName, null, getResources(), true, new ByteCallback() {
                @Override
                public void onSucc(byte[] bytes) {

                    Bitmap b1 = BitmapUtils.decodeBytes(bytes);

                    Bitmap temp = BitmapUtils.BitmapCompressor.compressThumbnail(b1);
                    byte[] tempBytes = BitmapUtils.compressJpeg(temp);

                    CacheManager.getInstance().saveBytes(thumbName, tempBytes, "files");
                    entry.failed = false;
                    entry.setProgress(1);
                    Log.d("youandme", temp.getHeight() + "缩小" + temp.getWidth());
                    Log.d("youandme", b1.getHeight() + "正常" + b1.getWidth());
                    chatAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFailed(Throwable ex, String msg, ApiClient request) {
                    super.onFailed(ex, msg, request);

                    if (ex == null)
                        return;  //取消了下载
                    entry.setProgress(1);
                    entry.failed = true;
                    chatAdapter.notifyDataSetChanged();
                    scrollToBottom();
                }

            });

        }

        if (pack.getType() == 3) {

            String fullName = entry.getImage();

            // 检测本地文件夹里是否已有该语音文件
            byte[] bytes = CacheManager.getInstance().loadBytes(fullName, "files");
            // When the voice file is not cached, the entry shows as loading with progress 0 and
            // the download below starts. When it is cached, the entry is marked not failed and the
            // method returns without a request.
            if (bytes == null) {
                entry.setProgress(0);
                entry.failed = false;
                chatAdapter.notifyDataSetChanged();
                scrollToBottom();
            } else {
                entry.failed = false;
                chatAdapter.notifyDataSetChanged();
                scrollToBottom();
                return;
            }

            ByteDownloader download = new ByteDownloader();
            download.requestBytes(fullName, this, getResources(), false, new ByteCallback() {
                @Override
                public void onFailed(Throwable ex, String msg, ApiClient request) {
                    super.onFailed(ex, msg, request);

                    entry.failed = true;
                    entry.setProgress(1);
                    chatAdapter.notifyDataSetChanged();
                    scrollToBottom();
                }

                @Override
                public void onSucc(byte[] bytes) {
                    super.onSucc(bytes);

                    entry.failed = false;
                    entry.setProgress(1);

                    CacheManager.getInstance().saveBytes(entry.getImage(), bytes, "files");

                    chatAdapter.notifyDataSetChanged();
                    scrollToBottom();
                }
            });
        }
    }

    /**
     * Retries the image download for an existing type 2 entry, for example one whose first
     * download failed, using the same steps as addReceivedMessage. Null entries and other types
     * are ignored.
     */
    public void downloadImageMessage(final ChatMsgEntity entry) {
        if (entry == null)
            return;

        if (entry.getType() == 2) {
            entry.setProgress(0);
            entry.failed = false;
            chatAdapter.notifyDataSetChanged();

            Log.d("youandme", "图片URL" + entry.getThumb() + entry.getImage());
            final String thumbName = entry.getThumb();
            final String fullName = entry.getImage();
            new ByteDownloader().requestBytes(fullName, null, getResources(), true, new ByteCallback() {
                @Override
                public void onSucc(byte[] bytes) {

                    Bitmap b1 = BitmapUtils.decodeBytes(bytes);
                    Bitmap temp = BitmapUtils.BitmapCompressor.compressThumbnail(b1);
                    byte[] tempBytes = BitmapUtils.compressJpeg(temp);

                    CacheManager.getInstance().saveBytes(thumbName, tempBytes, "files");
                    entry.failed = false;
                    entry.setProgress(1);
                    chatAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFailed(Throwable ex, String msg, ApiClient request) {
                    super.onFailed(ex, msg, request);

                    if (ex == null)
                        return;  //取消了下载
                    entry.setProgress(1);
                    entry.failed = true;
                    chatAdapter.notifyDataSetChanged();
                    scrollToBottom();
                }

            });
        }
    }

    /**
     * Linear search by image name, ignoring case, that returns the first match or null;
     * voiceDownReceiver uses it to find the entry for a finished voice download.
     */
    public ChatMsgEntity findMessageByImage(String imageName) {

        for (ChatMsgEntity entry : messageList) {

            if (entry.getImage().equalsIgnoreCase(imageName)) {
                return entry;
            }
        }

        return null;
    }

    /**
     * Delegates to the adapter's lookup by server message id.
     */
    public ChatMsgEntity findAdapterItem(String messageId) {
        return chatAdapter.getEntityByMessageId(messageId);
    }

    /**
     * Selects the last position the list's adapter reports, so callers run it after
     * notifyDataSetChanged to pick up the new count.
     */
    public void scrollToBottom() {
        chatList.setSelection(chatList.getAdapter().getCount() - 1);
    }

    /**
     * Sends the text in messageEdit as a type 1 message; an empty field sends nothing.
     */
    public void sendTextMessage() {

        String content = messageEdit.getText().toString();
        if (content.length() > 0) {
            ChatMsgEntity entry = new ChatMsgEntity();
            entry.setDate(currentTimeString());
            entry.setMsgFromOther(false);
            entry.setText(content);
            entry.setType(1);
            entry.setState(null);

            sendMessageEntity(entry, 1);

            messageEdit.setText("");
        }
    }

    /**
     * Same as sendTextMessage, but for text passed in by the caller, as the keyboard bar's send
     * button does after parsing expressions. content must not be null.
     */
    public void sendTextString(String content) {
        if (content.length() > 0) {
            ChatMsgEntity entry = new ChatMsgEntity();
            entry.setDate(currentTimeString());
            entry.setMsgFromOther(false);
            entry.setText(content);
            entry.setType(1);
            entry.setState(null);
            sendMessageEntity(entry, 1);
            messageEdit.setText("");
        }
    }

    /**
     * Sends a type 4 message whose data is the JSON array. The display text is the joined array
     * with brackets removed: [["smile","1"]] gives "[smile]", then "smile". content is only
     * checked for being non-empty; the text comes from the array.
     */
    public void sendEmojiMessage(String content, JSONArray array) {
        if (content.length() > 0) {
            ChatMsgEntity entry = new ChatMsgEntity();
            entry.setDate(currentTimeString());
            entry.setMsgData(array);
            entry.setMsgFromOther(false);
            entry.setText(joinEmoticonText(array).replace("[", "").replace("]", ""));
            entry.setType(4);
            entry.setState(null);
            sendMessageEntity(entry, 4);
            messageEdit.setText("");
        }
    }
    /**
     * Only the first picked URI is used. Decoding and sending run as a posted task with no delay,
     * and the bitmap is recycled once sendImageMessage returns, so sendImageMessage must finish
     * with it synchronously.
     */
    @Override
    public void onUrisPicked(Uri[] uris) {
        final Uri uri = uris[0];
        if (uri == null) {
            return;
        }
        final Runnable task = new Runnable() {
            @Override
            public void run() {

                Bitmap bitmap = getBitmap(uri);
                if(bitmap != null){
                    sendImageMessage(bitmap);
                    bitmap.recycle();
                }
            }
        };
        delayOnUIThread(task, 0);

    }

    /**
     * Sends an image in two sizes. compressSmall gives the full image and compressThumbnail a
     * thumbnail of it; both are JPEG-encoded and cached under fresh unique ids. The entry is shown
     * at once with progress 0, then stored as level 2, with queryLatestId becoming its localDBId.
     * On success of the upload to IM/uploadPhoto, the stored row gets the server message id, the
     * entry is marked sent, and ask 2 ends the typing notice. On failure with an exception, the
     * entry is marked failed.
     */
    public void sendImageMessage(Bitmap bitmap) {

        Bitmap bitmap2 = BitmapUtils.BitmapCompressor.compressSmall(bitmap);//大图片
        Bitmap temp = BitmapUtils.BitmapCompressor.compressThumbnail(bitmap2);//小图片

        Log.d("youandme", bitmap2.getHeight() + "大图" + bitmap2.getWidth());
        Log.d("youandme", temp.getHeight() + "缩略图" + temp.getWidth());
        byte[] bytes1 = BitmapUtils.compressJpeg(bitmap2);
        byte[] bytes2 = BitmapUtils.compressJpeg(temp);

        // fileId names the thumbnail and fullName the full image. They are stored as remark and
        // signature, the fields loadLocalMessages reads back as thumb and image.
        String fileId = DateUtil.nextUniqueIdString();
        String fullName = DateUtil.nextUniqueIdString();

        CacheManager.getInstance().saveBytes(fullName, bytes1, "files");
        CacheManager.getInstance().saveBytes(fileId, bytes2, "files");

        final ChatMsgEntity entry = new ChatMsgEntity();
        entry.setDate(currentTimeString());
        entry.setMsgFromOther(false);
        entry.setThumb(fileId);
        entry.setImage(fullName);
        entry.setType(2);
        entry.setProgress(0);
        entry.setState(null);

        // 直接添加到显示列表，然后再异步上传，上传情况显示在条目上(进度/失败等)
        messageList.add(entry);
        chatAdapter.notifyDataSetChanged();
        messageEdit.setText("");
        chatList.setSelection(chatList.getAdapter().getCount() - 1);

        /**
         * 将发送过的消息存入数据库
         */
        UserProfile profile = new UserProfile();
        profile.address = entry.getDate();
        profile.remark = fileId;
        profile.signature = fullName;
        profile.latitude = 0.0;
        profile.longitude = 0.0;
        profile.avatarUrl = DefaultConfig.getInstance().getFriends().getCurrentFriend().getUserId();
        profile.userId = DefaultConfig.getInstance().getMe().getUserId();
        profile.age = 0;
        profile.level = 2;

        MessageDao.getInstance().insert(profile);
        final int dbId = MessageDao.getInstance().queryLatestId();
        entry.localDBId = dbId;

        RequestData data = new RequestData();
        data.putStream("image", new ByteArrayInputStream(bytes1));
        data.putStream("thumb", new ByteArrayInputStream(bytes2));

        Log.d("youandme", "上传的数据" + new ByteArrayInputStream(bytes1) + "和" + new ByteArrayInputStream(bytes2));

        final IMMessageSendParams params = new IMMessageSendParams();
        // Like the other send paths, the request uses local message id 1 and zero coordinates.
        params.setLocalMessageId(1);
        params.setLatitude(0.0);
        params.setLongitude(0.0);
        params.setTimestamp(DateUtil.nowDate());
        params.setReceiverId(DefaultConfig.getInstance().getFriends().getCurrentFriend().getUserId());
        params.setSenderId(DefaultConfig.getInstance().getMe().getUserId());
        params.setState(0);
        params.setType(2);

        new ServerRequest().requestWithFormData(data, params, UploadFileInfo.class, null, false, "IM/uploadPhoto", new RequestListener() {

            @Override
            public void onProgress(long total, long current) {
                LogUtil.e(TAG, String.format("position:%d length:%d", total, current));
                super.onProgress(total, current);
            }

            @Override
            public void onSucc(BaseInfo info) {
                Log.d("youandme", "图片发送成功");

                super.onSucc(info);

                UploadFileInfo fileInfo = (UploadFileInfo) info;
                MessageDao.getInstance().updateMessageIdById(fileInfo.getMessage_id(), String.valueOf(dbId));

                entry.setProgress(1);
                entry.setState(getResources().getString(R.string.sent));
                entry.setMessageid(fileInfo.getMessage_id());
                entry.failed = false;
                chatAdapter.notifyDataSetChanged();
                scrollToBottom();

                inputStatusSent = false;

                sendInputStatusDone();
            }

            @Override
            public void onFailed(Throwable ex, String msg, ApiClient request) {
                super.onFailed(ex, msg, request);


                if (ex == null)
                    return;  //取消了上传

                entry.setProgress(1);
                entry.failed = true;
                chatAdapter.notifyDataSetChanged();
                scrollToBottom();
            }
        });
    }

    /**
     * Shared send path for text (type 1) and emoji (type 4) entries. It shows the entry, clears
     * the edit text, stores a one-element list through insertAll, tags the entry with
     * queryLatestId, then posts to User/sendmessage. Success sets the sent state and server id on
     * the entry and its row and sends ask 2. Failure only sets failed and leaves the state null.
     * The stored row keeps the text but not msgData, so a reloaded emoji entry has no array.
     */
    public void sendMessageEntity(final ChatMsgEntity entry, int type) {

        messageList.add(entry);
        chatAdapter.notifyDataSetChanged();
        messageEdit.setText("");
        chatList.setSelection(chatList.getAdapter().getCount() - 1);

        IMMessageSendParams params = new IMMessageSendParams();
        params.setBody(entry.getText());
        params.setLocalMessageId(1);
        params.setLatitude(Double.valueOf(0));
        params.setLongitude(Double.valueOf(0));
        params.setType(type);
        params.setTimestamp(DateUtil.nowDate());
        params.setReceiverId(DefaultConfig.getInstance().getFriends().getCurrentFriend().getUserId());
        params.setSenderId(DefaultConfig.getInstance().getMe().getUserId());
        params.setState(0);


        UserProfile profile = new UserProfile();
        profile.name = entry.getText();
        profile.latitude = 0.0;
        profile.longitude = 0.0;
        profile.avatarUrl = DefaultConfig.getInstance().getFriends().getCurrentFriend().getUserId();
        profile.userId = DefaultConfig.getInstance().getMe().getUserId();
        profile.age = 0;
        profile.level = type;
        profile.address = DateUtil.formatDateTime(new Date());

        ArrayList<BaseMessage> msgList = new ArrayList<BaseMessage>();
        msgList.add(profile);

        MessageDao.getInstance().insertAll(msgList);
        final int dbId = MessageDao.getInstance().queryLatestId();
        entry.localDBId = dbId;

        Log.d("youandme", "上传语音前");
        new ApiClient().request(params, IMMessageInfo.class, null, false, "User/sendmessage", new RequestListener() {
            @Override
            public void onFailed(Throwable ex, String msg, ApiClient request) {
                super.onFailed(ex, msg, request);

                if (ex == null)
                    return;  //用户取消了请求

                entry.failed = true;

                chatAdapter.notifyDataSetChanged();
                scrollToBottom();
            }

            @Override
            public void onSucc(BaseInfo info) {
                super.onSucc(info);
                Log.d("youandme", "上传语音后");
                IMMessageInfo msg = (IMMessageInfo) info;

                entry.setState(getResources().getString(R.string.sent));
                entry.setMessageid(msg.getMessage_id());
                entry.failed = false;

                chatAdapter.notifyDataSetChanged();
                scrollToBottom();

                MessageDao.getInstance().updateMessageIdById(msg.getMessage_id(), String.valueOf(dbId));

                inputStatusSent = false;

                sendInputStatusDone();
            }
        });
    }

    /**
     * Adds a voice entry and its stored row, and operation decides the rest. Operation 1 marks the
     * entry uploading (progress 0) and sends nothing, as sendVoiceFile does before its upload.
     * Operation 2 marks it failed. Any other value, 3 from SendSuccessRunnable, posts a type 3
     * message to User/sendmessage with image set to extraLabel. thumb holds the duration from
     * extraCount and image the path in extraText. The entry is returned so the upload callback can
     * remove it later.
     */
    public ChatMsgEntity sendFileMessage(ExtendedChatMessage message, int operation) {

        final String fullName = message.extraText;
        final String content = message.extraLabel;

        final ChatMsgEntity entry = new ChatMsgEntity();
        entry.setDate(currentTimeString());
        entry.setMsgFromOther(false);
        entry.setThumb(String.valueOf(message.extraCount));
        entry.setImage(fullName);
        entry.setType(3);
        entry.setState(null);
        entry.setText(getResources().getString(R.string.alert_voice));

        messageList.add(entry);

        messageEdit.setText("");
        chatList.setSelection(chatList.getAdapter().getCount() - 1);

        UserProfile profile = new UserProfile();
        profile.address = entry.getDate();
        profile.remark = entry.getThumb();
        profile.signature = entry.getImage();
        profile.latitude = 0.0;
        profile.longitude = 0.0;
        profile.avatarUrl = DefaultConfig.getInstance().getFriends().getCurrentFriend().getUserId();
        profile.userId = DefaultConfig.getInstance().getMe().getUserId();
        profile.age = 0;
        profile.level = 3;
        profile.name = entry.getText();

        MessageDao.getInstance().insert(profile);
        final int dbId = MessageDao.getInstance().queryLatestId();
        entry.localDBId = dbId;

        final IMMessageSendParams params = new IMMessageSendParams();
        params.setLocalMessageId(1);
        params.setLatitude(0.0);
        params.setLongitude(0.0);
        params.setTimestamp(DateUtil.nowDate());
        params.setReceiverId(DefaultConfig.getInstance().getFriends().getCurrentFriend().getUserId());
        params.setSenderId(DefaultConfig.getInstance().getMe().getUserId());
        params.setState(0);
        params.setType(3);
        params.setImage(content);
        params.setThumb(entry.getThumb());
        params.setBody(entry.getText());
        if (2 == operation) {
            entry.failed = true;
        }
        if (1 == operation) {
            entry.setProgress(0);
        }



        if(operation!=1&&operation!=2){
            new ApiClient().request(params, IMMessageInfo.class, null, false, "User/sendmessage", new RequestListener() {
                @Override
                public void onFailed(Throwable ex, String msg, ApiClient request) {
                    super.onFailed(ex, msg, request);

                    if (ex == null)
                        return;  //用户取消了请求

                    entry.failed = true;
                    entry.setProgress(1);
                    chatAdapter.notifyDataSetChanged();
                    scrollToBottom();
                }

                @Override
                public void onSucc(BaseInfo info) {
                    super.onSucc(info);
                    IMMessageInfo msg = (IMMessageInfo) info;

                    entry.setState((getResources().getString(R.string.sent)));
                    entry.setMessageid(msg.getMessage_id());
                    entry.failed = false;
                    entry.setProgress(1);

                    chatAdapter.notifyDataSetChanged();
                    scrollToBottom();

                    MessageDao.getInstance().updateMessageIdById(msg.getMessage_id(), String.valueOf(dbId));

                    inputStatusSent = false;

                    sendInputStatusDone();
                }
            });

        }else{
            chatAdapter.notifyDataSetChanged();
            scrollToBottom();
        }

        return entry;
    }

    /**
     * Removes the first entry with this local row id from the list and deletes the row, matched
     * through the type field that loadLocalMessages maps to localDBId. The break right after the
     * removal is needed: continuing the for-each over the changed list would throw
     * ConcurrentModificationException. When nothing matches, both the list and the table stay
     * untouched.
     */
    public void deleteMessageByDbId(int dbId) {
        for (ChatMsgEntity entry : messageList) {
            if (entry.localDBId == dbId) {
                messageList.remove(entry);

                UserProfile profile = new UserProfile();
                profile.type = entry.localDBId;
                MessageDao.getInstance().delete(profile);

                chatAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Appends without redrawing; the caller must then call notifyDataSetChanged or refreshList.
     */
    public void addMessageEntry(ChatMsgEntity entry) {
        messageList.add(entry);
    }

    /**
     * Uploads a finished recording; a missing file returns at once. The bytes are cached under a
     * hashed name, sendFileMessage with operation 1 adds a placeholder entry, and the upload to
     * IM/uploadVoice reports to VoiceSendCallback, which replaces that placeholder. voiceTime must
     * be numeric: otherwise Integer.valueOf throws, and the catch ends the send before any entry
     * is added.
     */
    public void sendVoiceFile(String fullName, String voiceTime) {

        File file = new File(fullName);
        if (!file.exists()) {
            return;
        }

        try {
            String contentName = FileUtils.getHashedName(fullName);

            byte[] bytes = FileUtils.readFileBytes(fullName);
            CacheManager.getInstance().saveBytes(contentName, bytes, "files");

            RequestData data = new RequestData();
            data.putStream("voice", new ByteArrayInputStream(bytes));//获取字节

            final IMMessageSendParams params = new IMMessageSendParams();
            params.setLocalMessageId(1);
            params.setLatitude(0.0);
            params.setLongitude(0.0);
            params.setTimestamp(DateUtil.nowDate());
            params.setReceiverId(DefaultConfig.getInstance().getFriends().getCurrentFriend().getUserId());
            params.setSenderId(DefaultConfig.getInstance().getMe().getUserId());
            params.setState(0);
            params.setType(3);

            ExtendedChatMessage message = new ExtendedChatMessage();
            message.subject = "fmt:json";
            message.extraText = fullName;
            message.extraCount = Integer.valueOf(voiceTime);

            final ChatMsgEntity entry = sendFileMessage(message, 1);

            new ServerRequest().requestWithFormData(data, params, UploadFileInfo.class, null, false, "IM/uploadVoice", new VoiceSendCallback(this, entry, message));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives EventBus messages on the main thread, in posting order. Type 1 shares a film: after
     * 500 ms it switches to tab 1 unless a chat is the active fragment, and after 1000 ms it shows
     * a toast and sends an invite with the title and the Base64-encoded film URL taken from
     * event.data. Type 3 opens the dmr video screen, and type 6 acts like a tap on the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void eventBusForAsyncTask(final EventMessage event) {
        switch (event.getType()) {
            case 1:
                delayOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isChatActive()) {
                            ((FragmentDeveloper) getActivity()).setTabSelection(1);
                        }
                    }
                }, 500);
                delayOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToastText(MyApplication.instance().getApplicationContext(), getString(R.string.video_shared_with_friends));

                        String filmTitle = (String) event.data.get("film_title");
                        String filmUrl = Base64Util.encode((String) event.data.get("film_url"));

                        messageHelper.sendImageInvite(filmTitle, filmUrl, 0);
                    }
                }, 1000);
                break;
            case 2:
                // videoPlaying makes the bind happen once per fragment, yet every type 2 event
                // still tells the player manager to exit when it is not playing.
                if (!videoPlaying) {
                    FilmPlayerManager.getInstance().bindPlayer(this);
                }
                videoPlaying = true;

                if (!FilmPlayerManager.getInstance().isPlaying())
                    FilmPlayerManager.getInstance().notifyPlayerExit();
                break;
            case 3:
                startActivity(MyApplication.getIntent(first.id.dmr_video_fragment));
                break;
            case 6:
                onSimpleClick();
                break;
            default:
                break;
        }
    }

    /**
     * Shows the text in the view_custom_toast layout across the top of the screen, 55 dp down, for
     * the short duration. Each call makes a new Toast, unlike showToast.
     */
    public void showCustomToast(String text) {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.view_custom_toast, null);
        TextView tvSimpleContent = (TextView) view.findViewById(R.id.tv_simple_content);
        tvSimpleContent.setText(text);
        Toast toast = new Toast(getActivity());
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, dpToPx(55));
        toast.show();
    }

    /**
     * Appends a type 99 entry from the friend with empty text and keeps it in typingEntity. It is
     * not stored in the table, so it never comes back after a reload. Does nothing before
     * setupListView has made the adapter.
     */
    public void showTypingIndicator() {

        if (chatAdapter == null)
            return;

        ChatMsgEntity typingMsg = new ChatMsgEntity();
        typingMsg.setDate(currentTimeString());
        typingMsg.setMsgFromOther(true);
        typingMsg.setText("");
        typingMsg.setType(99); //正在输入
        typingMsg.setState(null);

        messageList.add(typingMsg);
        chatAdapter.notifyDataSetChanged();

        typingEntity = typingMsg;
    }

    /**
     * Ask 2 on User/responseInputStatus ends the typing notice that sendTypingAsk started.
     * Successful sends call this, and so does pauseInputState when a notice was sent.
     */
    public void sendInputStatusDone() {
        IMSendInputStatusParams params = new IMSendInputStatusParams();
        params.setAsk(2);
        params.setFriendUserId(DefaultConfig.getInstance().getFriends().getCurrentFriend().getUserId());
        new ApiClient().request(params, BaseInfo.class, this, false, "User/responseInputStatus", null);
    }


    /**
     * Attaches the adapter over messageList, loads stored messages, then polls the server. The
     * poll needs the adapter attached first or it returns at once. Pull-to-refresh then calls this
     * fragment's onRefresh.
     */
    public void setupListView() {
        chatAdapter = new ChatMsgAdapter(getActivity(), messageList, this);

        chatList.setAdapter(chatAdapter);

        chatList.setFocusable(true);
        chatList.setFocusableInTouchMode(true);
        chatList.setClickable(true);

        loadLocalMessages();
        loadUnreadMessages();

        chatList.setOnRefreshListener(this);
        chatList.getLoadingLayoutProxy().setReleaseLabel(getResources().getString(R.string.release_to_refresh));
        chatList.getLoadingLayoutProxy().setPullLabel(getResources().getString(R.string.pull_down_to_refresh));
    }

    /**
     * State for the emoji limit in setupBqmm: the number of sends in the current 10 s window and
     * the window's start time in ms, both 0 when no window is open.
     */
    private int emojiCount = 0;
    private long emojiWindowStart = 0;

    /**
     * Reused so that rapid warnings change the text of one toast instead of queueing new ones.
     */
    private Toast toast = null;

    private void showToast(String msg) {
        if (toast == null) {
            toast = Toast.makeText(getActivity(), msg,
                    Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
        }
        toast.show();
    }

    /**
     * Saves DefaultConfig, picks the emoji limit on a worker thread, registers the voice download
     * receiver, then builds the views and the list, in that order. emojiLimit keeps its default of
     * 12 until the worker finishes.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        final long now = System.currentTimeMillis();

        DefaultConfig config = DefaultConfig.getInstance();
        config.Store();

        new Thread(new Runnable() {
            @Override
            public void run() {
                // 16 emojis per window on Wi-Fi; 12 on any other network or none.
                int netType = getNetworkType(getActivity());
                if (netType == 1) {
                    emojiLimit = 16;
                } else {
                    emojiLimit = 12;
                }
            }
        }).start();

        EventBroadcaster.getInstance().registerReceiver(voiceDownReceiver, "com.elvalin.youandme.receiver_im_voice_message_down_succ");
        // fragmentHidden stays true until onResume or onHiddenChanged finds the chat shown; a read
        // receipt for a poll that answers while it is hidden is held back (loadState 1) and sent
        // on a later poll that runs while the fragment is shown.
        fragmentHidden = true;

        initChatView(view);
        setupListView();

        long t = System.currentTimeMillis();
    }

    /**
     * Only asks ValidApnManager to refresh with this context; the toolbar handler itself opens
     * page 2 through keyboardBar.show(2).
     */
    private void openEmojiStore() {
        ValidApnManager.refreshValidApn(getContext());
    }


    //关闭软键盘
    public void hideSoftKeyboard() {
        // Nothing to hide before initChatView has found the edit text. Its window token tells the
        // input method which window's keyboard to close.
        if (messageEdit == null)
            return;

        InputMethodManager imm = ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE));
        imm.hideSoftInputFromWindow(messageEdit.getWindowToken(), 0);
    }

    /**
     * Leaves the chat: closes the keyboard, clears the user's unread flag, broadcasts
     * have_any_new_message with false, and switches the host to the tab it recorded as lastItem.
     * Does nothing when the fragment has no activity.
     */
    private void returnToHomeTab() {

        if (getActivity() == null) {
            return;
        }
        Utils.closeSoftKeyboard(getActivity());//点击退出 关闭键盘
        FragmentDeveloper fragmentHandler = (FragmentDeveloper) getActivity();
        DefaultConfig.getInstance().getMe().setUnreadMessage(Boolean.FALSE);//点击退出，发送一个消息，
        Bundle extra = new Bundle();
        extra.putBoolean("newMessage", false);
        EventBroadcaster.getInstance().sendWithExtras("have_any_new_message", extra);
        fragmentHandler.setTabSelection(fragmentHandler.lastItem);
    }

    private static final String TAG = "youandme";

    /**
     * Called when the fragment is hidden: closes the function panel and, if a typing notice was
     * sent, ends it with ask 2. A null faceLayout means the views are not built yet, so nothing
     * happens.
     */
    public void pauseInputState() {
        if (faceLayout == null)
            return;

        toggleFunctionPanel(false);
        if (inputStatusSent) {
            inputStatusSent = false;
            sendInputStatusDone();
        }
    }


    /**
     * 从相册选择图片
     */
    protected void openAlbum() {
        // Opens the album picker with a 1280x1280 limit; the picked images come back through
        // onUrisPicked.
        selectPhoto(SelectFrom.Album, this, false, false, 1280, 1280, this);

        if (SharedPrefsHelper.getBoolean(getActivity(), "lock", false)) {
            lockFlag = true;
            SharedPrefsHelper.putBoolean2(getActivity(), "lock", false);
        }
    }

    private boolean lockFlag = false;

    /**
     * 拍照
     */
    protected void openCamera() {
        // Same as openAlbum, with the camera as the source.
        selectPhoto(SelectFrom.Camera, this, false, false, 1280, 1280, this);
        if (SharedPrefsHelper.getBoolean(getActivity(), "lock", false)) {
            lockFlag = true;
            SharedPrefsHelper.putBoolean2(getActivity(), "lock", false);
        }
    }

    /**
     * Reached after the camera-and-record permission group is granted; starts the video call
     * screen.
     */
    public void onFilePermissionGranted() {
        startCall(VideoCallActivity.class);
    }

    /**
     * Reached after the record-and-storage permission group is granted; starts the voice call
     * screen.
     */
    public void onVideoPermissionGranted() {
        startCall(VoiceCallActivity.class);
    }

    /**
     * Starts an outgoing call screen, passing the friend's user id as "username" and false for
     * isComingCall.
     */
    private void startCall(Class<?> screen) {
        Intent intent = new Intent(getActivity(), screen);
        intent.putExtra("username", DefaultConfig.getInstance().getCurrentFriend().getUserId());
        intent.putExtra("isComingCall", false);
        getActivity().startActivity(intent);
    }

    /**
     * Requests the record and storage group; a denial runs the empty OnFailed, so nothing is
     * shown.
     */
    public void requestVideoPermission() {
        PermissionUtils.requestPermissionsCallback(PermissionUtils.PermissionGroups.recordStoragePermissions, new MediaLoadCallback() {
            @Override
            public void onSuccess() {
                onVideoPermissionGranted();
            }

            @Override
            public void OnFailed() {

            }
        });
    }


    /**
     * Requests the camera and record group; a denial also does nothing.
     */
    public void requestFilePermission() {

        PermissionUtils.requestPermissionsCallback(PermissionUtils.PermissionGroups.cameraRecordPermissions, new MediaLoadCallback() {
            @Override
            public void onSuccess() {
                onFilePermissionGranted();
            }

            @Override
            public void OnFailed() {
            }
        });

    }

    /**
     * Unregisters what onCreateView, onViewCreated, registerReceivers and the adapter registered;
     * apnReceiver is left to onPause. The adapter's userFaceReceiver is unregistered here, so
     * chatAdapter must exist by this point.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver2(refreshReceiver);
        EventBroadcaster.getInstance().unregisterReceiver(backgroundReceiver);
        EventBroadcaster.getInstance().unregisterReceiver(voiceCallReceiver);
        EventBroadcaster.getInstance().unregisterReceiver(goBackReceiver);
        EventBroadcaster.getInstance().unregisterReceiver(voiceDownReceiver);
        EventBroadcaster.getInstance().unregisterReceiver(chatAdapter.userFaceReceiver);
        EventBusUtil.unregister(this);
    }

    /**
     * Tab switches reach the chat through this method, not through onPause. Showing it polls and
     * registers the receivers again, and hiding it ends any typing notice. The keyboard is closed
     * in both cases.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        Utils.closeSoftKeyboard(getActivity());
        if (!hidden) {
            registerReceivers();
        } else {
            pauseInputState();
        }
    }

    /**
     * Most emojis allowed in one 10 s window; onViewCreated raises it to 16 on Wi-Fi.
     */
    private int emojiLimit = 12;
    /**
     * Only dismissed in onActivityResult, when the result code is not 101.
     */
    private Dialog dialog;


        /* 各种Receivers */

    private EventReceiver backgroundReceiver = new EventReceiver() {
        // Handles set_im_bg requests. With no extras, or a resource_image_id that is 0 or absent,
        // it replies change_im_bg_success with false at once. Otherwise it sets the flag, and a
        // worker thread turns the resource into a bitmap, caches it under the user name in
        // "setting", records it as the chat background in DefaultConfig and saves the config. The
        // worker then hands the drawable to uiHandler code 200, which applies it and replies with
        // true.
        @Override
        public void onReceive(Context context, Intent intent) {
            final Bundle extra = intent.getExtras();
            backgroundChanged = false;

            if (extra == null) {
                Bundle ex = new Bundle();

                ex.putBoolean("changeBgSuccess", backgroundChanged);
                EventBroadcaster.getInstance().sendWithExtras("change_im_bg_success", ex);
                return;
            }

            final int res = extra.getInt("resource_image_id", 0);

            if (res == 0) {
                extra.putBoolean("changeBgSuccess", backgroundChanged);
                EventBroadcaster.getInstance().sendWithExtras("change_im_bg_success", extra);
                return;
            }
            backgroundChanged = true;

            new Thread(new Runnable() {
                @Override
                public void run() {
                    Drawable baseDrawable = getActivity().getResources().getDrawable(res);
                    Bitmap baseBitmap = BitmapUtils.drawableToBitmap(baseDrawable);
                    CacheManager.getInstance().saveBitmap(DefaultConfig.getInstance().getMe().getUserName(), baseBitmap, "setting");
                    DefaultConfig.getInstance().getApp().setIMBackground(DefaultConfig.getInstance().getMe().getUserName());
                    DefaultConfig.getInstance().Store();

                    Message msg = new Message();
                    msg.what = 200;
                    msg.obj = baseDrawable;
                    uiHandler.sendMessage(msg);
                }
            }).start();
        }
    };

    /**
     * Maps the voice_time event to a call-log entry. chatCode "1" with voicetime gives type 5 and
     * "2" with vediotime gives type 6, both showing the duration as the user's own entry. "3" and
     * "4" give types 7 and 8 from the friend. "5" to "10" give types 9 to 14 as the user's own.
     * Any other code adds nothing. getExtras is read without a null check, so the event must carry
     * extras.
     */
    private EventReceiver voiceCallReceiver = new EventReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String voice = intent.getExtras().getString("voicetime");//普通语音
            String chatCode = intent.getExtras().getString("chatcode");

            String video = intent.getExtras().getString("vediotime");//视频语音
            if (voice != null && chatCode != null && chatCode.equals("1")) {
                addCallRecord("通话时长 " + voice, 5, false);
            } else if (video != null && chatCode != null && chatCode.equals("2")) {
                addCallRecord("通话时长 " + video, 6, false);
            } else if (chatCode != null && chatCode.equals("3")) {
                addCallRecord("未接听,点击回拨", 7, true);
            } else if (chatCode != null && chatCode.equals("4")) {
                addCallRecord("未接听,点击回拨", 8, true);

            } else if (chatCode != null && chatCode.equals("5")) {
                addCallRecord("对方已拒绝", 9, false);
            } else if (chatCode != null && chatCode.equals("6")) {
                addCallRecord("对方已拒绝", 10, false);
            } else if (chatCode != null && chatCode.equals("7")) {
                addCallRecord("已取消,点击重播", 11, false);
            } else if (chatCode != null && chatCode.equals("8")) {
                addCallRecord("已取消,点击重播", 12, false);
            } else if (chatCode != null && chatCode.equals("9")) {
                addCallRecord("已取消,点击重播", 13, false);
            } else if (chatCode != null && chatCode.equals("10")) {
                addCallRecord("已取消,点击重播", 14, false);
            }
        }
    };

    /**
     * On voice_down_succ, finds the entry whose image equals the "remote" extra and marks it
     * loaded; with no matching entry nothing changes. getAction only defers to EventReceiver.
     */
    private EventReceiver voiceDownReceiver = new EventReceiver() {
        @Override
        public String getAction(Intent intent) {
            return super.getAction(intent);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            super.onReceive(context, intent);
            Bundle bundle = intent.getExtras();
            String action = bundle.getString("action");


            if ("voice_down_succ".equals(action)) {
                String remote = bundle.getString("remote");
                ChatMsgEntity entry = findMessageByImage(remote);
                if (entry == null) {
                    return;
                }

                entry.failed = false;
                entry.setProgress(1);

                chatAdapter.notifyDataSetChanged();
                scrollToBottom();
            }
        }
    };


    /**
     * Leaves the chat on event_im_go_back, the same as the back button.
     */
    private EventReceiver goBackReceiver = new EventReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            super.onReceive(context, intent);
            if (intent.getAction().equals("event_im_go_back")) {
                returnToHomeTab();
            }
        }
    };

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {

    }

    /**
     * Builds the input area. The hold-to-talk layout gets VoiceTouchListener, and the keyboard bar
     * gets its builder, toolbar and extra panel. The BQMM views are found before setupBqmm, which
     * needs emoticonsEdit, bqmmKeyboard and bqmmSendButton; inputEdit and emoticonsEdit are both
     * the et_chat view. It also wires the action grid, toolbar tabs, emoticon clicks, keyboard bar
     * events and a scroll listener.
     */
    public void initKeyboard(View v) {
        LayoutInflater lf = (LayoutInflater) getActivity().getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        View otherPanel = lf.inflate(R.layout.panel_item_layout_list, null);
        keyboardBar = (XhsEmoticonsKeyBoardBar) v.findViewById(R.id.keyboardBarPanel);


        ViewGroup voiceLayout = (ViewGroup) v.findViewById(R.id.voicellayout);
        voiceLayout.setOnTouchListener(new VoiceTouchListener());

        keyboardBar.setBuilder(EmoticonUtils.buildKeyboard(getActivity()));

        inputEdit = (EmoticonsEditText) v.findViewById(R.id.et_chat);
        inputEdit.setFocusable(true);
        inputEdit.setFocusableInTouchMode(true);
        inputEdit.requestFocus();
        inputEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap on the edit text hides the emoji tab bar, then asks the bar to show its
                // function area twice, 200 ms and 400 ms later, each call posted from the previous
                // one.
                keyboardBar.hideEmojiTabbar(true);
                ((BaseActivity) getActivity()).postDelay(new Runnable() {
                    @Override
                    public void run() {
                        keyboardBar.showFunc(true, true);
                        ((BaseActivity) getActivity()).postDelay(new Runnable() {
                            @Override
                            public void run() {
                                keyboardBar.showFunc(true, true);
                            }
                        }, 200);
                    }
                }, 200);
            }
        });


        View toolbar = lf.inflate(R.layout.panel_tool_bar_top, null);
        keyboardBar.add(toolbar);

        keyboardBar.add(otherPanel);

        bqmm = BQMM.getInstance();
        bqmmKeyboard = (BQMMKeyboard) v.findViewById(R.id.bqmm_fragment_bqmm_kbd);
        bqmmSendButton = (BQMMSendButton) v.findViewById(R.id.bt_audiodetail_send);
        BQMMEditView bqmmEditView = (BQMMEditView) v.findViewById(R.id.et_audiodetail_content);

        emoticonsEdit = (EmoticonsEditText) v.findViewById(R.id.et_chat);
        BQMMSendButton button1 = (BQMMSendButton) v.findViewById(R.id.bt_send);

        setupBqmm();

        GridView gridView = (GridView) toolbar.findViewById(R.id.chat_panel_list);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UserConfig me = DefaultConfig.getInstance().getMe();
                String os = me.getFriendOs();//ios还是安卓
                int result;
                // A missing friend version counts as 0, which skips the version gates below. A
                // non-numeric version counts as 0 too.
                if (me.getFriendVer() != null) {
                    try {
                        result = Integer.valueOf(me.getFriendVer());
                    } catch (NumberFormatException e) {
                        result = 0;
                    }
                } else {
                    result = 0;
                }

                // Grid positions: 0 album, 1 camera, 2 voice call, 3 video call. For calls, a
                // friend with os "i" and version 1013 or below, or os "a" and version 2 or below,
                // gets only the hongbao_android toast. Example: os "a" with version "3" gives 3,
                // above 2, so the permission request goes ahead. An unknown os or version 0 always
                // goes ahead.
                switch (position) {
                    case 0:
                        openAlbum();
                        break;

                    case 1:
                        openCamera();
                        break;

                    case 2:
                        if (os != null && result != 0 && os.equals("i")) {
                            if (result <= 1013) {
                                ToastUtil.showToastRes(getActivity(), R.string.hongbao_android);
                            } else {
                                requestVideoPermission();
                            }
                        } else if (os != null && result != 0 && os.equals("a")) {
                            if (result <= 2) {
                                ToastUtil.showToastRes(getActivity(), R.string.hongbao_android);
                            } else {
                                requestVideoPermission();
                            }
                        } else {
                            requestVideoPermission();
                        }
                        break;

                    case 3:
                        if (os != null && result != 0 && os.equals("i")) {
                            if (result <= 1013) {
                                ToastUtil.showToastRes(getActivity(), R.string.hongbao_android);
                            } else {
                                requestFilePermission();
                            }
                        } else if (os != null && result != 0 && os.equals("a")) {
                            if (result <= 2) {
                                ToastUtil.showToastRes(getActivity(), R.string.hongbao_android);
                            } else {
                                requestFilePermission();
                            }
                        } else {
                            requestFilePermission();
                        }
                        break;

                    default:
                        break;
                }
            }
        });

        gridView.setAdapter(new ChatPanelAdapter(getActivity()));

        keyboardBar.getEmoticonsToolBarView().addOnToolBarItemClickListener(new EmoticonsToolBarView.OnToolBarItemClickListener() {
            @Override
            public void onToolBarItemClick(int position) {
                // Tab 2 reports a statistics event and refreshes the valid APNs, then applies the
                // same version gate as the call buttons with thresholds 1014 for "i" and 4 for
                // "a". Passing the gate opens page 2; otherwise the biaoqingshangdian_android
                // toast shows. Tabs 4 and 5 open their pages directly, and other tabs do nothing
                // here.
                if (position == 2) {
                    StatisticsReporter.reportEvent("chat_emoji_mm_clicked");
                    openEmojiStore();
                    UserConfig me = DefaultConfig.getInstance().getMe();
                    String os = me.getFriendOs();//ios安卓

                    int result = 0;
                    if(me.getFriendVer()!=null){
                        try {
                            result =  Integer.valueOf(me.getFriendVer());
                        } catch (NumberFormatException e) {
                            result = 0;
                        }
                    }
                    final int result1 = result;
                    final String os1 = os;
                    if (os1 != null && result1 != 0 && os1.equals("i")) {
                        if (result1 <= 1014) {
                            ToastUtil.showToastRes(getActivity(), R.string.biaoqingshangdian_android);
                        } else {
                            keyboardBar.show(2);
                        }
                    } else if (os1 != null && result1 != 0 && os1.equals("a")) {
                        if (result1 <= 4) {
                            ToastUtil.showToastRes(getActivity(), R.string.biaoqingshangdian_android);
                        } else {
                            keyboardBar.show(2);
                        }
                    } else {
                        keyboardBar.show(2);
                    }
                } else if (position == 4) {
                    keyboardBar.show(4);
                } else if (position == 5) {
                    keyboardBar.show(5);
                }
            }
        });

        //设置选择表情的回调
        keyboardBar.getEmoticonsPageView().addIViewListener(new IView() {
            @Override
            public void onItemClick(EmoticonBean bean) {
                scrollToBottom();
                // An emoticon with event type 2 passes its icon URI and code 12 to a new
                // SimpleListener; other emoticons only scroll the list.
                if (bean.getEventType() == 2L) {
                    SimpleListener simpleListener = new SimpleListener();

                    simpleListener.onText(bean.getIconUri());
                    simpleListener.onCode(12);
                }
            }

            @Override
            public void onPageChangeTo(int position) {

            }

            @Override
            public void onItemDisplay(EmoticonBean bean) {
            }
        });

        keyboardBar.fragment = this;

        keyboardBar.setOnKeyBoardBarViewListener(new XhsEmoticonsKeyBoardBar.KeyBoardBarViewListener() {
            @Override
            public void OnKeyBoardStateChange(int state, int height) {


                // The 20 ms delay lets the list take its new height before it scrolls.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollToBottom();
                    }
                }, 20);
            }

            @Override
            public void OnVideoBtnClick() {
                FilmPlayerManager.checkCanPlayFilm(IMChatFragment.this);
            }

            @Override
            public void OnSendBtnClick(String msg) {

                // Empty or null text sends nothing. The text sent is read again from emoticonsEdit
                // and run through EmojiManager.parseExpressions, rather than taken from msg, and
                // the bar's edit text is cleared afterwards.
                if (!TextUtils.isEmpty(msg)) {
                    chatList.post(new Runnable() {
                        @Override
                        public void run() {

                            chatList.setSelection(chatList.getBottom());
                        }
                    });

                    SpannableString spannableString = EmojiManager.getInstance().parseExpressions(getActivity(), emoticonsEdit.getText().toString());
                    sendTextString(spannableString.toString());
                    keyboardBar.clearEditText();
                }
            }

            @Override
            public void OnMultimediaBtnClick() {
            }

        });

        chatList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Starting a finger scroll hides the open emoticon or function view.
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                    keyboardBar.hideAutoView();
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });
    }

    /**
     * Pull-to-refresh handler: after 500 ms it loads older rows through loadHistoryMessages on the
     * UI thread, then ends the refresh animation, even when no rows come back.
     */
    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {

        Runnable r = new Runnable() {
            @Override
            public void run() {

                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        loadHistoryMessages();
                        chatList.onRefreshComplete();
                    }
                });
            }
        };

        Handler handler = new Handler();
        handler.postDelayed(r, 500);
    }

    /**
     * Request 1000 redraws the list, and request 10 sets needReload. Result 101 comes from the
     * background picker. With data and a positive resource_image_id, the resource is cached and
     * applied through a worker and uiHandler code 200, as in backgroundReceiver. With null data,
     * the cached background is applied again and select_thumb in the "config" preferences is reset
     * to 0. Any other result code dismisses dialog when one is set.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("youandme", requestCode + "code");
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1000) {
            chatAdapter.notifyDataSetChanged();
        } else if (requestCode == 10) {
            needReload = true;
        }
        if (101 == resultCode) {
            if (data != null) {
                final int res = data.getIntExtra("resource_image_id", 0);
                if (res > 0) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Drawable baseDrawable = getActivity().getResources().getDrawable(res);

                            Bitmap baseBitmap = BitmapUtils.drawableToBitmap(baseDrawable);
                            String path = DefaultConfig.getInstance().getMe().getUserName();
                            CacheManager.getInstance().saveBitmap(path, baseBitmap, "setting");
                            DefaultConfig.getInstance().getApp().setIMBackground(DefaultConfig.getInstance().getMe().getUserName());
                            DefaultConfig.getInstance().Store();

                            Message msg = new Message();
                            msg.what = 200;
                            msg.obj = baseDrawable;
                            uiHandler.sendMessage(msg);
                        }
                    }).start();
                }
            } else {
                String usrname = DefaultConfig.getInstance().getMe().getUserName();
                Drawable drawable1 = CacheManager.getInstance().loadDrawable(usrname, "setting");
                if (drawable1 != null) {

                    setChatBackground(drawable1);
                    SharedPreferences shared = getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);//初始化配置文件
                    shared.edit().putInt("select_thumb", 0).commit();
                }
            }
        } else {
            if (dialog != null)
                dialog.dismiss();
        }
    }

    /**
     * uiHandler code 4 sends whatever bitmap this field holds.
     */
    private Bitmap pendingBitmap;

    private Drawable[] voiceAnimFrames;
    private ImageView voiceAnimView;
    private Handler animHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.what is used directly as a frame index, so the recorder must send 0 through 13
            // for these 14 frames. The frames and the view belong to this fragment.
            int index = msg.what;
            voiceAnimView.setImageDrawable(voiceAnimFrames[index]);
        }
    };


    /**
     * Checked on touch-down: when true, the current AudioMessagePlayer playback is stopped before
     * recording starts.
     */
    private boolean playing = false;

    /**
     * Hold-to-talk gesture on the voice layout. Down starts recording and shows the overlay, and
     * moving above the view's top edge switches the hint to release-to-cancel. Lifting the finger
     * either cancels (above the top edge) or stops and sends. Returning true on down is what makes
     * the view receive the later move and up events.
     */
    class VoiceTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            Resources res = MyApplication.instance().getResources();
            MyApplication context = MyApplication.instance();


            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Without the record permission or external storage, the touch is refused and
                    // no recording starts.
                    if (!PermissionUtils.requestPermissions(IMChatFragment.this, R.string.im_record_permission, PermissionUtils.PermissionGroups.recordAudioStoragePermissions))
                        return false;
                    if (!CommonUtils.isExitsSdcard()) {
                        String st4 = getResources().getString(R.string.amr_cannot_create);
                        ToastUtil.showToastText(getActivity(), st4);
                        return false;
                    }
                    try {
                        v.setPressed(true);
                        if (playing) {
                            AudioMessagePlayer.currentPlayer.stopPlayback();
                        }

                        recordLayout.setVisibility(View.VISIBLE);
                        recordHintText.setText(res.getString(R.string.slide_to_cancel));
                        recordHintText.setBackgroundColor(Color.TRANSPARENT);

                        // If the record and storage group is not granted, it is requested instead
                        // and nothing is recorded, though the overlay stays up until the finger
                        // lifts.
                        if (PermissionUtils.hasPermissions(PermissionUtils.PermissionGroups.recordStoragePermissions)) {
                            voiceRecorder.startRecording(null, DefaultConfig.getInstance().getMe().getEasemobUID(), context);
                        } else {
                            PermissionUtils.requestPermissionsCallback(PermissionUtils.PermissionGroups.recordStoragePermissions, null);
                        }
                        recordTipText.setText(R.string.move_up_to_cancel);

                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        v.setPressed(false);
                        if (voiceRecorder != null) {
                            voiceRecorder.cancelRecording();
                        }
                        recordLayout.setVisibility(View.INVISIBLE);
                        ToastUtil.showToastRes(context, R.string.recoding_fail);
                        return false;
                    }
                case MotionEvent.ACTION_MOVE:
                    //如果手指离开范围,上啦,可提示松开进行取消
                    if (event.getY() < 0F) {
                        recordHintText.setText(res.getString(R.string.release_to_cancel));
                        recordHintText.setBackgroundResource(R.drawable.record_cancel_bg);
                    } else {
                        recordHintText.setText(res.getString(R.string.slide_to_cancel));
                        recordHintText.setBackgroundColor(Color.TRANSPARENT);
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    //发送语音,或取消
                    v.setPressed(false);
                    recordLayout.setVisibility(View.INVISIBLE);
                    recordTipText.setText(R.string.recoder_remind_string);

                    if (event.getY() < 0F) {//放弃录制

                        voiceRecorder.cancelRecording();
                    } else { //发送录制的语音文件
                        String voicePermissionDeniedMsg = getResources().getString(R.string.voice_permission_denied);
                        String recodeToShort = getResources().getString(R.string.record_to_short);
                        String unknownException = getResources().getString(R.string.unknown_exception);

                        try {
                            // stopRecording returns the length. A positive value sends the file
                            // with that length as text, -1011 shows the permission-denied toast,
                            // and any other value, such as 0, shows the too-short toast.
                            int length = voiceRecorder.stopRecording();

                            if (length > 0) {
                                sendVoiceFile(voiceRecorder.getVoiceFilePath(), Integer.toString(length));
                            } else if (length == -1011) {
                                Toast.makeText(context, voicePermissionDeniedMsg, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(context, recodeToShort, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.showToastText(context, unknownException);
                        }
                    }
                    return true;
                // Other actions, such as ACTION_CANCEL when a parent takes over the gesture, hide
                // the overlay and discard the recording.
                default:
                    recordLayout.setVisibility(View.INVISIBLE);
                    if (voiceRecorder != null) {
                        voiceRecorder.cancelRecording();
                    }
                    return false;
            }
        }
    }

    /**
     * The hide half of toggleFunctionPanel, with a null guard for callers that may run before
     * initChatView.
     */
    private void hideFunctionPanel() {

        if (functionPanel == null)
            return;

        if (functionPanel.getVisibility() == View.VISIBLE) {
            Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.activity_open_exit);
            functionPanel.startAnimation(anim);
            functionPanel.setVisibility(View.INVISIBLE);
        }
    }

    class SingleTapListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return true;
        }
    }

    /**
     * ChatListView calls this on a plain tap on the list, and EventBus type 6 does the same. It
     * closes the emoticon view, the keyboard and the function panel.
     */
    @Override
    public void onSimpleClick() {
        keyboardBar.hideAutoView();
        hideSoftKeyboard();
        hideFunctionPanel();
    }

    /**
     * Set by the first type 2 event, so the film player is bound to this fragment only once.
     */
    boolean videoPlaying = false;

    /**
     * uiHandler code 333: shows the voice and text layouts, hides the face grid and switches the
     * toggle button to the keyboard icon.
     */
    public void showVoiceMode() {
        voiceLayout.setVisibility(View.VISIBLE);
        textLayout.setVisibility(View.VISIBLE);
        faceGrid.setVisibility(View.GONE);
        voiceSwitchButton.setBackgroundResource(R.drawable.im_key_board_input);
    }

    /**
     * uiHandler code 334: shows the voice layout and the face grid and hides the text layout.
     */
    public void showTextMode() {
        voiceLayout.setVisibility(View.VISIBLE);
        faceGrid.setVisibility(View.VISIBLE);
        textLayout.setVisibility(View.GONE);
    }

    /**
     * Encodes each item as a two-element array: an Emoji becomes [emoCode, "1"] and anything else
     * [toString(), "0"], in input order. joinEmoticonText reads this format back, so the two
     * methods must use the same flag strings.
     */
    private JSONArray buildEmojiJson(List<Object> objects) {
        JSONArray jarray = null;
        List<Object> msgContent = new ArrayList<Object>();

        for (int i = 0; i < objects.size(); i++) {
            JSONArray ja = new JSONArray();
            if (objects.get(i) instanceof Emoji) {
                ja.put(((Emoji) objects.get(i)).getEmoCode());
                ja.put("1");
            } else {
                ja.put(objects.get(i).toString());
                ja.put("0");
            }
            msgContent.add(ja);
        }
        jarray = new JSONArray(msgContent);
        return jarray;
    }

    /**
     * 加载未读消息，然后保存到本地数据库
     */
    private void loadUnreadMessages() {
        // Polls IM/readmessage for messages addressed to the current user. Before setupListView
        // has attached the adapter it does nothing. Failures are ignored, so the next push, resume
        // or show is what polls again.
        if (chatList == null)
            return;

        if (chatList.getAdapter() == null) {
            return;
        }

        GetMessageListParams params = new GetMessageListParams();
        params.setReceiverId(DefaultConfig.getInstance().getMe().getUserId());
        new ApiClient().requestWithFragment(params, MessageListInfo.class, null, false, "IM/readmessage", false, new RequestListener() {
            @Override
            public void onFailed(Throwable ex, String msg, ApiClient request) {
                super.onFailed(ex, msg, request);
            }

            @Override
            public void onSucc(BaseInfo info) {
                super.onSucc(info);

                ArrayList<MessageInfo> packs = ((MessageListInfo) info).toJSONList();

                if (packs.size() == 0 && needReload) {
                    needReload = false;
                    return;
                }
                ArrayList<BaseMessage> baseMessageList = new ArrayList<BaseMessage>();

                // Each message is shown and stored through addReceivedMessage, then offered to
                // FilmPlayerManager.
                for (MessageInfo messageInfo : packs) {
                    addReceivedMessage(messageInfo);

                    FilmPlayerManager.getInstance().handleIncomingMessage(messageInfo);
                }

                // Example: a poll while hidden returns 3 messages, so the third becomes
                // lastMessage and loadState becomes 1, with no receipt sent. A later poll while
                // shown returns none, takes the loadState 1 branch, sends the receipt for that
                // third message and sets loadState back to 2.
                if (packs.size() > 0) {
                    lastMessage = packs.get(packs.size() - 1);
                    loadState = 1;
                    if (!fragmentHidden) {
                        refreshAfterRead(lastMessage);
                        loadState = 2;
                    }

                    messageBatcher.playMessageAlert();
                } else if (loadState == 1) {
                    if (!fragmentHidden) {
                        refreshAfterRead(lastMessage);
                        loadState = 2;
                    }

                }

                // 滚到最下
                delayOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        scrollToBottom();
                    }
                }, 1000);

                MessageDao.getInstance().insertAll(baseMessageList);
            }
        });
    }

    /**
     * Upload listener for sendVoiceFile. It keeps the placeholder entry and the message so the
     * result can replace the placeholder. A result that arrives after the fragment has lost its
     * activity is dropped; the others run on the UI thread.
     */
    static class VoiceSendCallback extends RequestListener {
        final IMChatFragment fragment;
        final ChatMsgEntity entity;
        final ExtendedChatMessage message;

        VoiceSendCallback(IMChatFragment fragment, ChatMsgEntity entity, ExtendedChatMessage message) {
            this.fragment = fragment;
            this.entity = entity;
            this.message = message;
        }

        @Override
        public void onFailed(Throwable t, String strMsg, ApiClient client) {
            super.onFailed(t, strMsg, client);
            if (this.fragment.getActivity() == null) {
                return;
            }
            this.fragment.getActivity().runOnUiThread(new SendFailedRunnable(this));
        }

        @Override
        public void onProgress(long progress, long maxSize) {
            super.onProgress(progress, maxSize);
        }

        @Override
        public void onSucc(BaseInfo entity) {
            Log.d("youandme", "语音发送成功");
            super.onSucc(entity);
            if (this.fragment.getActivity() == null) {
                return;
            }
            this.fragment.getActivity().runOnUiThread(new SendSuccessRunnable(this, entity));
        }

    /**
     * Replaces the uploading placeholder with a failed entry: removes the placeholder from the
     * list and the table, then adds the same message again with operation 2.
     */
    static class SendFailedRunnable implements Runnable {
        final VoiceSendCallback callback;

        SendFailedRunnable(VoiceSendCallback callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            if(this.callback.entity != null) {
                this.callback.fragment.deleteMessageByDbId(this.callback.entity.localDBId);
            }

            this.callback.fragment.sendFileMessage(this.callback.message, 2);
        }
    }

    /**
     * Replaces the placeholder with the real message. It removes the placeholder, stores the
     * uploaded file name from UploadFileInfo.getImage as extraLabel, and calls sendFileMessage
     * with operation 3, which adds a new entry and posts the message that names that file.
     */
    static class SendSuccessRunnable implements Runnable {
        final VoiceSendCallback callback;
        final BaseInfo info;

        SendSuccessRunnable(VoiceSendCallback callback, BaseInfo info) {
            this.callback = callback;
            this.info = info;
        }

        @Override
        public void run() {
            if(this.callback.entity != null) {
                this.callback.fragment.deleteMessageByDbId(this.callback.entity.localDBId);
            }

            UploadFileInfo data = (UploadFileInfo)this.info;
            this.callback.message.extraLabel = data.getImage();
            this.callback.fragment.sendFileMessage(this.callback.message, 3);

        }
    }
    }
}
