/*
 * Runs the one-to-one voice call screen for both outgoing and incoming calls. An outgoing call
 * plays a ringback tone, sends op code 6 to IM/sendOperation, and starts a polling loop on
 * mHandler (message 333). Every 1.5 seconds the loop refreshes the friend's login state through
 * getFriendInfo and sends op code 8 through chargeFriend. An incoming call shows answer and refuse
 * buttons and plays the default ringtone. Push messages reach apnReceiver, which re-broadcasts
 * them on the EventBroadcaster channels "voice_change" and "end_call"; onDestroy picks a
 * "chatcode" from the chronometer text and call state and broadcasts it on "voice_time".
 */
package com.elvalin.youandme.fragmentdeveloper;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvalin.youandme.first.base.entity.in.GetFriendInfoParams;
import com.elvalin.youandme.first.base.entity.in.SendOperationParams;
import com.elvalin.youandme.first.base.entity.in.SlientMode;
import com.elvalin.youandme.first.base.entity.out.BaseInfo;
import com.elvalin.youandme.first.base.entity.out.UserInfo;
import com.elvalin.youandme.lib.network.ApiClient;
import com.elvalin.youandme.lib.network.RequestListener;
import com.elvalin.youandme.lib.base.net.apn.ApnInfoBuild;
import com.elvalin.youandme.lib.base.net.apn.info.BaseApnInfo;
import com.elvalin.youandme.lib.base.net.apn.info.OperationApnInfo;
import com.elvalin.youandme.lib.base.net.apn.info.SlientApnInfo;
import com.elvalin.youandme.lib.util.config.DefaultConfig;
import com.elvalin.youandme.lib.util.SharedPrefsHelper;
import com.elvalin.youandme.lib.util.DateUtil;
import com.elvalin.youandme.lib.util.EventBroadcaster;
import com.elvalin.youandme.lib.util.ToastUtil;
import com.elvalin.youandme.lib.util.StatisticsReporter;
import com.elvalin.youandme.receiver.ApnReceiver;
import com.elvalin.youandme.receiver.EventReceiver;
import com.elvalin.youandme.util.PermissionUtils;
import com.elvalin.youandme.util.UserProfile;
import com.kwad.sdk.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * 语音通话页面
 */

public class VoiceCallActivity extends CallActivity implements View.OnClickListener {

    private LinearLayout rootLiner;
    private LinearLayout comingBtnContainer; // 拒绝 接听
    private LinearLayout comingBtnContainer2; // 拒绝 接听
    private Button hangupBtn; // 挂断
    private LinearLayout voiceContronlLayout; // 是否静音、是否免提
    private Button refuseBtn;
    private Button answerBtn;
    private ImageView muteImage;
    private ImageView handsFreeImage;
    private TextView callStateTextView;
    private TextView nickTextView;
    private TextView durationTextView;
    private TextView callnotify;
    private ImageView mePic;
    /**
     * Set only by the hang-up button, so the call end can be told apart from one ended by the
     * other side.
     */
    private boolean endCallTriggerByMe = false;
    private boolean isMuteState;
    private boolean isHandsfreeState;
    private Chronometer chronometer;//计时器

    /**
     * Static, so every instance shares it: onCreate sets it true and onDestroy clears it after the
     * activity is torn down.
     */
    private static boolean isVoiceCalling;
    private boolean isAnswered;

    String statusText;
    /**
     * Stream id returned by playMakeCallSounds; the hang-up branch passes it to soundPool.stop to
     * end the ringback.
     */
    private int streamID;
    private Handler handler = new Handler();
    /**
     * Rebuilt before each sendOperation request, so it always holds the most recently sent op
     * code.
     */
    private SendOperationParams params;
    private TextView refuseBtn2;
    private TextView answerBtn2;
    private boolean flag = false;
    /**
     * Written by the getFriendInfo callback; the polling loop treats only "1" as online and stays
     * null until the first successful reply.
     */
    private String loginState;
    /**
     * Poll budget. It starts at 2000 and grows by 1500 per retry; the loop keeps going only while
     * it is below 40000, and onDestroy checks it again.
     */
    private int time = 2000;
    /**
     * Serves two messages: EVENT closes the page, and 333 runs one round of the outgoing-call
     * polling loop and reschedules itself.
     */
    private Handler mHandler = new Handler() {//网络差 或者限制语音接通
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == EVENT) {
                // Stops any pending poll before finishing, so no further round fires once the page
                // is closing.
                mHandler.removeMessages(333);
                finish();
            } else if (msg.what == 333) {//断线后通话去扣费
                // The request is asynchronous, so the login check below sees the value stored by
                // an earlier reply, not this one.
                getFriendInfo();
                // Worked case: the rounds run with time at 2000, 3500, up to 39500 (26 rounds).
                // The last of these raises it to 41000, so the next round takes the else branch
                // and gives up.
                if (time < 40000) {
                    if (!TextUtils.isEmpty(loginState) && loginState.equals("1")) {
                        chargeFriend("8");
                        boolean isConnected = SharedPrefsHelper.getBoolean(getApplicationContext(),"isconnected",false);
                        // The loop continues only while the stored "isconnected" flag reads false.
                        // Once it reads true, no new round is scheduled.
                        if(!isConnected){
                            time += 1500;
                            mHandler.sendEmptyMessageDelayed(333, 1500);
                        }
                    } else {
                        mHandler.removeMessages(333);
                        // An offline friend ends polling at once, without waiting for the 40000
                        // budget.
                        ToastUtil.showToastRes(getApplicationContext(), R.string.The_other_party_is_not_online);
                    }
                }else{
                    mHandler.removeMessages(333);
                    Bundle bundle = new Bundle();
                    // Reports the give-up to "voice_time" listeners with chatcode 9, the same code
                    // onDestroy sends for the no-response state.
                    bundle.putString("chatcode","9");
                    EventBroadcaster.getInstance().sendWithExtras("voice_time",bundle);
                    ToastUtil.showToastRes(getApplicationContext(), R.string.The_other_party_is_not_online);
                }
            }
        }

        ;
    };

    /**
     * Looks up the current friend through User/getFriendInfo and stores their login state. Only a
     * reply whose reason is 1 updates loginState; a failure or any other reason leaves the
     * previous value in place.
     */
    private void getFriendInfo(){
        GetFriendInfoParams getFriendInfoParams = new GetFriendInfoParams();
        getFriendInfoParams.setFriendId(DefaultConfig.getInstance().getFriends().getCurrentFriend().getUserId());
        ApiClient mClient = new ApiClient();
        mClient.request(getFriendInfoParams, UserInfo.class, null, false, "User/getFriendInfo", new RequestListener() {
            @Override
            public void onFailed(Throwable cause, String method, ApiClient client) {
                super.onFailed(cause, method, client);
                //网络请求失败
            }

            @Override
            public void onSucc(BaseInfo object) {
                if(object.reason.intValue() == 1){//success
                    UserInfo userInfo = (UserInfo)object;
                    System.out.println("登录状态"+userInfo.getLoginState());
                    loginState = userInfo.getLoginState();
                }
            }
        });
    }

    /**
     * Fills one UserProfile with the chronometer text, the friend's and own user ids and the
     * current formatted time, then puts it in a one-element list.
     */
    private void savevoicetime() {
        UserProfile userProfile = new UserProfile();
        userProfile.name = chronometer.getText().toString();
        userProfile.longitude = 0.0;
        userProfile.latitude = 0.0;
        userProfile.avatarUrl = DefaultConfig.getInstance().getFriends().getCurrentFriend().getUserId();
        userProfile.userId = DefaultConfig.getInstance().getMe().getUserId();
        userProfile.age = 0;
        userProfile.level = 5;
        userProfile.address = DateUtil.formatDateTime(new Date());
        List<UserProfile> mProfile = new ArrayList<>();
        mProfile.add(userProfile);
    }

    /**
     * Sends the given op code for the current friend to IM/sendOperation. The polling loop calls
     * it with "8"; it overwrites the shared params field.
     */
    public void chargeFriend(String s) {
        params = new SendOperationParams();
        params.setFriendId(DefaultConfig.getInstance().getCurrentFriend().getUserId());
        params.setOpCode(s);
        ApiClient mClient = new ApiClient(true);
        mClient.request(params, BaseInfo.class, null, false,
                "IM/sendOperation", new RequestListener() {
            @Override
            public void onFailed(Throwable cause, String method, ApiClient client) {
                super.onFailed(cause, method, client);
                //网络请求失败
            }

            @Override
            public void onSucc(BaseInfo object) {
                super.onSucc(object);
                object.reason.intValue();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The displayed duration is captured before saveCallRecord so the record uses the time
        // shown when the user left.
        callDruationText = chronometer.getText().toString();
        saveCallRecord(0);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Receivers are registered before super.onCreate and before the early-finish check, so
        // onDestroy always has registrations to remove.
        ApnInfoBuild.registerBroadCast(apnReceiver);

        EventBroadcaster.getInstance().registerReceiver(voiceChangeReceiver, "voice_change");
        EventBroadcaster.getInstance().registerReceiver(endChangeReceiver, "end_call");
        super.onCreate(savedInstanceState);
        // A recreated activity (for example after a configuration change) finishes at once instead
        // of starting a second call. onDestroy then sees a null chronometer and skips reporting.
        if (savedInstanceState != null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_voice_call);
        getFriendInfo();
        isVoiceCalling = true;
        rootLiner = (LinearLayout) findViewById(R.id.root_liner);
        rootLiner.setBackgroundResource(R.drawable.chat_video_bg);
        comingBtnContainer = (LinearLayout) findViewById(R.id.ll_coming_call);
        comingBtnContainer2 = (LinearLayout) findViewById(R.id.ll_coming_call2);
        refuseBtn2 = (TextView) findViewById(R.id.refuse_btn2);
        answerBtn2 = (TextView) findViewById(R.id.answer_btn2);
        refuseBtn = (Button) findViewById(R.id.refuse_btn);
        answerBtn = (Button) findViewById(R.id.answer_btn);
        hangupBtn = (Button) findViewById(R.id.hangup_btn);
        muteImage = (ImageView) findViewById(R.id.mute_img);
        handsFreeImage = (ImageView) findViewById(R.id.handsfree_img);
        callStateTextView = (TextView) findViewById(R.id.tv_call_state);
        nickTextView = (TextView) findViewById(R.id.tv_nick);
        durationTextView = (TextView) findViewById(R.id.tv_calling_duration);
        chronometer = (Chronometer) findViewById(R.id.chronometer);
        voiceContronlLayout = (LinearLayout) findViewById(R.id.ll_voice_control);
        callnotify = (TextView) findViewById(R.id.tv_call_notify);
        mePic = (ImageView) findViewById(R.id.img_dialog_male);

        refuseBtn.setOnClickListener(this);
        answerBtn.setOnClickListener(this);
        hangupBtn.setOnClickListener(this);
        muteImage.setOnClickListener(this);
        handsFreeImage.setOnClickListener(this);

        // Lets the call screen wake the device and appear over the lock screen, and keeps the
        // display on while it is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

        // 注册语音电话的状态的监听
        addCallStateListener();
        UUID.randomUUID().toString();
        username = getIntent().getStringExtra("username");
        getIntent().getStringExtra("name");
        // Chooses between the outgoing and incoming layouts below; without the extra the page acts
        // as the caller.
        isInComingCall = getIntent().getBooleanExtra("isComingCall", false);
        nickTextView.setText(DefaultConfig.getInstance().getCurrentFriend().getUserName());
        mePic.setBackgroundDrawable(DefaultConfig.getInstance().getCurrentFriend().getUserFace());
        if (!isInComingCall) { // 拨打电话
            // A pool with one stream on the ring channel, enough for the single looping ringback.
            soundPool = new SoundPool(1, AudioManager.STREAM_RING, 0);
            outgoing = soundPool.load(this, R.raw.call_ringback, 1);
            comingBtnContainer.setVisibility(View.INVISIBLE);
            comingBtnContainer2.setVisibility(View.INVISIBLE);
            hangupBtn.setVisibility(View.VISIBLE);
            statusText = "正在呼叫...";
            callStateTextView.setText("正在呼叫...");
            // SoundPool.load is asynchronous, so playback waits 300 ms to give the sample time to
            // load before playMakeCallSounds uses it.
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    streamID = playMakeCallSounds();
                }
            }, 300);
            // 每1.5秒查询一次对方登录状态，最多到40秒
            SharedPrefsHelper.putBoolean(getApplicationContext(), "isconnected",false);
            mHandler.sendEmptyMessageDelayed(333,1500);
            // 呼叫对方
            params = new SendOperationParams();
            params.setFriendId(DefaultConfig.getInstance().getCurrentFriend().getUserId());
            params.setOpCode("6");
            ApiClient mClient = new ApiClient(true);
            mClient.request(params, BaseInfo.class, null, false,
                    "IM/sendOperation", new RequestListener() {
                @Override
                public void onFailed(Throwable cause, String method, ApiClient client) {
                    super.onFailed(cause, method, client);
                    //网络请求失败
                }

                @Override
                public void onSucc(BaseInfo object) {
                    super.onSucc(object);
                    object.reason.intValue();
                }
            });

        } else { // 有电话进来
            callnotify.setVisibility(View.VISIBLE);
            callnotify.setText(R.string.voice_call_coming);
            voiceContronlLayout.setVisibility(View.INVISIBLE);
            Uri notification = RingtoneManager
                    .getDefaultUri(RingtoneManager.TYPE_RINGTONE);
            // Ringtone mode with the speakerphone on makes the incoming ring audible; the answer
            // branch later routes audio back through closeSpeakerOn.
            audioManager.setMode(AudioManager.MODE_RINGTONE);
            audioManager.setSpeakerphoneOn(true);
            ringtone = RingtoneManager.getRingtone(this, notification);
            ringtone.play();
            // Asks for the record and storage permission group up front, while the call is still
            // ringing.
            PermissionUtils.requestPermissionsWithProgress(VoiceCallActivity.this, PermissionUtils.PermissionGroups.recordStoragePermissions,null);
        }
    }

    @Override
    public void onClick(View view) {
        // Each button posts its op code to the same IM/sendOperation endpoint for the current
        // friend. Only the local side effects differ between the branches.
        switch (view.getId()) {
            case R.id.refuse_btn: // 拒绝接听
                params = new SendOperationParams();
                params.setFriendId(DefaultConfig.getInstance().getCurrentFriend().getUserId());
                params.setOpCode("5");
                ApiClient refuseClient = new ApiClient(true);
                refuseClient.request(params, BaseInfo.class, null, false,
                        "IM/sendOperation", new RequestListener() {
                    @Override
                    public void onFailed(Throwable cause, String method, ApiClient client) {
                        super.onFailed(cause, method, client);
                        //网络请求失败
                    }

                    @Override
                    public void onSucc(BaseInfo object) {
                        super.onSucc(object);
                        object.reason.intValue();
                    }
                });
                // Disabled right away so repeated taps cannot send the refuse operation twice;
                // stopping the ringtone is null-guarded because it exists only for incoming calls.
                refuseBtn.setEnabled(false);
                if (ringtone != null) {
                    ringtone.stop();
                }
                callingState = CallActivity.CallingState.REFUESD;
                break;

            case R.id.answer_btn: // 接听电话
                // Registers the same two receivers onCreate already registered, keyed by the same
                // channel names.
                EventBroadcaster.getInstance().registerReceiver(voiceChangeReceiver, "voice_change");
                EventBroadcaster.getInstance().registerReceiver(endChangeReceiver, "end_call");
                answerBtn.setEnabled(false);
                if (ringtone != null) {
                    ringtone.stop();
                }
                // Only the callee changes the state text here. The layout switch below runs for
                // any tap that reaches this branch.
                if (isInComingCall) {
                    StatisticsReporter.reportEvent("接听语音成功");
                    try {
                        callStateTextView.setText(R.string.is_answering);
                        isAnswered = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        saveCallRecord(0);
                        finish();
                        return;
                    }
                }
                callnotify.setVisibility(View.INVISIBLE);
                comingBtnContainer.setVisibility(View.INVISIBLE);
                comingBtnContainer2.setVisibility(View.INVISIBLE);
                hangupBtn.setVisibility(View.VISIBLE);
                voiceContronlLayout.setVisibility(View.VISIBLE);
                // Undoes the speakerphone routing set for the ringtone, so the answered call
                // starts on the earpiece.
                closeSpeakerOn();
                break;

            case R.id.hangup_btn: // 挂断电话
                params = new SendOperationParams();
                params.setFriendId(DefaultConfig.getInstance().getCurrentFriend().getUserId());
                params.setOpCode("1");
                ApiClient hangupClient = new ApiClient(true);
                hangupClient.request(params, BaseInfo.class, null, false,
                        "IM/sendOperation", new RequestListener() {
                    @Override
                    public void onFailed(Throwable cause, String method, ApiClient client) {
                        super.onFailed(cause, method, client);
                        //网络请求失败
                    }

                    @Override
                    public void onSucc(BaseInfo object) {
                        super.onSucc(object);
                        object.reason.intValue();
                    }
                });

                // Order matters: ringback and timer stop first, then the page closes after a 500
                // ms delay via EVENT, leaving the "hanging up" text visible for that time.
                hangupBtn.setEnabled(false);
                if (soundPool != null) {
                    soundPool.stop(streamID);
                }
                chronometer.stop();//计时器
                endCallTriggerByMe = true;
                callStateTextView.setText(R.string.hanging_up);
                try {
                    mHandler.sendEmptyMessageDelayed(EVENT, 500); // 0.5秒后关闭页面
                } catch (Exception e1) {
                    e1.printStackTrace();
                    saveCallRecord(0);
                    finish();
                }
                break;

            case R.id.mute_img:/** 麦克风 */
                // Each tap flips the local microphone mute and tells the server through
                // IM/slientMode, sending "0" to unmute and "1" to mute. These are the same values
                // voiceChangeReceiver turns into toasts.
                if (isMuteState) {
                    // 切换到正常模式
                    muteImage.setImageResource(R.drawable.icon_mute_normal);
                    audioManager.setMicrophoneMute(false);
                    isMuteState = false;
                    final SlientMode params = new SlientMode();
                    params.setSlient("0");
                    params.setFriendId(DefaultConfig.getInstance().getCurrentFriend().getUserId());
                    ApiClient mClient = new ApiClient(true);
                    mClient.request(
                            params,
                            BaseInfo.class,
                            null,  false,
                            "IM/slientMode",
                            new RequestListener() {
                                @Override
                                public void onSucc(BaseInfo object) {
                                    super.onSucc(object);
                                    object.reason.intValue();
                                }
                            }
                    );
                } else {
                    // 切换到静音模式
                    muteImage.setImageResource(R.drawable.icon_mute_on);
                    audioManager.setMicrophoneMute(true);
                    isMuteState = true;
                    final SlientMode params = new SlientMode();
                    params.setSlient("1");
                    params.setFriendId(DefaultConfig.getInstance().getCurrentFriend().getUserId());
                    ApiClient mClient = new ApiClient(true);
                    mClient.request(
                            params,
                            BaseInfo.class,
                            null, false,
                            "IM/slientMode",
                            new RequestListener() {
                                @Override
                                public void onSucc(BaseInfo object) {
                                    super.onSucc(object);
                                    object.reason.intValue();
                                }
                            }
                    );
                }
                break;
            case R.id.handsfree_img: /** 扬声器 */
                // Speaker routing is delegated to openSpeakerOn and closeSpeakerOn;
                // isHandsfreeState only records which one ran last, and the icon follows it.
                if (isHandsfreeState) {
                    // 切换到听筒
                    handsFreeImage.setImageResource(R.drawable.icon_speaker_normal);
                    closeSpeakerOn();
                    isHandsfreeState = false;
                } else {
                    handsFreeImage.setImageResource(R.drawable.icon_speaker_on);
                    openSpeakerOn();
                    isHandsfreeState = true;
                }
                break;
            default:
                break;
        }
    }

    /**
     * 通话结束、或者通话没有接起的时候
     */
    @Override
    protected void onDestroy() {
        // Cancels polling first so no round runs against a destroyed activity.
        mHandler.removeMessages(333);
        ApnInfoBuild.unregisterBroadCast(apnReceiver);
        EventBroadcaster.getInstance().unregisterReceiver(voiceChangeReceiver);//语音通话状态监听
        EventBroadcaster.getInstance().unregisterReceiver(endChangeReceiver);//终止操作监听
        // The branches are tested in order and at most one "voice_time" report is sent. Any
        // elapsed time wins; then come the unanswered, cancelled and no-response cases, each of
        // which needs both its text and its callingState to match.
        if (chronometer == null) {
            // 页面未创建完成，没有通话可上报
        } else if (chronometer.getText().toString() != null && !chronometer.getText().toString().equals("00:00")) {//计时器开始计时的时候接通
            Bundle bundle = new Bundle();
            bundle.putString("voicetime", chronometer.getText().toString());
            bundle.putString("chatcode","1");
            EventBroadcaster.getInstance().sendWithExtras("voice_time",bundle);
        } else if (callStateTextView.getText().toString() != null && callStateTextView.getText().toString().equals("未接听") && callingState == CallingState.UNANSWERED) {
            Bundle bundle = new Bundle();
            bundle.putString("chatcode","3");
            EventBroadcaster.getInstance().sendWithExtras("voice_time",bundle);
        } else if (chronometer.getText().toString() != null && chronometer.getText().toString().equals("00:00") && callingState == CallingState.CANCED && time < 40000) {
            //取消以后没有计时
            Bundle bundle = new Bundle();
            bundle.putString("chatcode","7");
            EventBroadcaster.getInstance().sendWithExtras("voice_time",bundle);
        } else if (callStateTextView.getText().toString() != null && callStateTextView.getText().toString().equals("无人接听") && callingState == CallingState.NORESPONSE) {
            //无人接听
            Bundle bundle = new Bundle();
            bundle.putString("chatcode","9");
            EventBroadcaster.getInstance().sendWithExtras("voice_time",bundle);
        }
        super.onDestroy();
        // Cleared only after super.onDestroy returns.
        isVoiceCalling = false;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 注册语音通话监听
     */
    void addCallStateListener() {

    }

    /**
     * 关闭页面的消息
     */
    private static final int EVENT = 20;
    /**
     * Maps the "voice" extra to a toast: "1" shows the microphone-closed message, "0" the
     * microphone-open message, and any other value or a missing value shows nothing.
     */
    private EventReceiver refuseChangeReceiver = new EventReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            String voice = bundle.getString("voice");

            if (voice != null && voice.equals("1")) {
                ToastUtil.showToastRes(getApplicationContext(), R.string.call_microphone_close);

            } else if (voice != null && voice.equals("0")) {

                ToastUtil.showToastRes(getApplicationContext(), R.string.call_microphone_open);
            }
        }
    };
    /**
     * Listens on "voice_change", which apnReceiver feeds with the silent-mode value from the other
     * side: "1" shows the microphone-closed toast and "0" the microphone-open toast.
     */
    private EventReceiver voiceChangeReceiver = new EventReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            final String voice = bundle.getString("voice");

            if (voice != null && voice.equals("1")) {
                ToastUtil.showToastRes(getApplicationContext(), R.string.call_microphone_close);
            } else if (voice != null && voice.equals("0")) {
                ToastUtil.showToastRes(getApplicationContext(), R.string.call_microphone_open);
            }
        }
    };

    /**
     * 终止操作广播
     */
    private EventReceiver endChangeReceiver = new EventReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            final String code = bundle.getString("code");

            if (code != null && code.equals("1")) {
                //取消
                if (callingState == CallingState.NORMAL) {
                    ToastUtil.showToastRes(getApplicationContext(), R.string.call_other_down);
                } else {
                    ToastUtil.showToastRes(getApplicationContext(), R.string.call_other_cancel);
                }

            } else if (code != null && code.equals("5")) {//对方拒绝通话
                ToastUtil.showToastRes(getApplicationContext(), R.string.call_other_reject);
                Bundle bundle1 = new Bundle();
                bundle1.putString("chatcode","5");
                EventBroadcaster.getInstance().sendWithExtras("voice_time",bundle1);
            }
        }
    };
    /**
     * Turns push messages into local broadcasts. A null intent, missing extras or missing "apn"
     * info are all ignored. The "apn_json" payload is parsed according to the action, and its
     * value is forwarded under the key the matching receiver reads.
     */
    private ApnReceiver apnReceiver = new ApnReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            super.onReceive(context, intent);
            if (intent == null) {
                return;
            } else {
                if (intent.getExtras() == null) {
                    return;
                } else {
                    BaseApnInfo info = (BaseApnInfo) intent.getExtras().get("apn");
                    if (info == null) {
                        return;
                    }
                    if (info.getAction().equals("apn_slient_mode")) {
                        SlientApnInfo build = BaseApnInfo.getApnInfo((String) intent.getExtras().get("apn_json"),
                                SlientApnInfo.class);

                        String slient = build.slient;
                        // A silent-mode push without a value is dropped, so voiceChangeReceiver
                        // never sees a null "voice".
                        if(slient != null){
                            Bundle bundle = new Bundle();
                            bundle.putString("voice", slient);
                            EventBroadcaster.getInstance().sendWithExtras("voice_change", bundle);
                        }
                    } else if (info.getAction().equals("apn_send_operation")) {
                        OperationApnInfo build = BaseApnInfo.getApnInfo((String) intent.getExtras().get("apn_json"),
                                OperationApnInfo.class);

                        String code = build.code;
                        // Unlike the silent-mode case, the code is forwarded even when null;
                        // endChangeReceiver ignores a null code.
                        Bundle bundle = new Bundle();
                        bundle.putString("code", code);
                        EventBroadcaster.getInstance().sendWithExtras("end_call", bundle);
                    }
                }
            }
        }
    };

}
