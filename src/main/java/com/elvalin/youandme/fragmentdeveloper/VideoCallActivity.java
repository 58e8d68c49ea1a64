/*
 * Runs one video call screen on top of CallActivity, for an outgoing call or a ringing incoming
 * one. The local surface's callback starts camera capture. For an outgoing call, the remote
 * surface's callback starts a 1.5 s polling loop on mHandler that checks the friend's login state
 * and the shared "isconnected" preference. Button clicks send operation and silent-mode requests
 * through ApiClient, and pushed APN messages come back as "voice_change" and "end_call" events
 * that become toasts. onDestroy unregisters the receivers, stops polling and broadcasts a
 * "voice_time" chatcode describing how the call ended.
 */
package com.elvalin.youandme.fragmentdeveloper;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chatuidemo.utils.CameraHelper;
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
import com.elvalin.youandme.lib.util.EventBroadcaster;
import com.elvalin.youandme.lib.util.ToastUtil;
import com.elvalin.youandme.lib.util.StatisticsReporter;
import com.elvalin.youandme.util.PermissionUtils;
import com.elvalin.youandme.receiver.ApnReceiver;
import com.elvalin.youandme.receiver.EventReceiver;
import com.kwad.sdk.R;

import java.util.UUID;

/**
 * 视频通话界面
 *
 */
public class VideoCallActivity extends CallActivity implements View.OnClickListener {
	/**
	 * Own camera preview; its callback starts capture, and the z-order calls in onCreate draw it
	 * above the remote surface.
	 */
	private SurfaceView localSurface;
	/**
	 * Static, so the view is reachable through the class rather than through one instance;
	 * onDestroy sets it back to null.
	 */
	private static SurfaceView oppositeSurface;
	private SurfaceHolder localSurfaceHolder;
	private SurfaceHolder oppositeSurfaceHolder;

	private CameraHelper cameraHelper;

	private Button btnChange, refuseBtn, answerBtn, hangupBtn;
	private ImageView muteImage, handsFreeImage, mePic;
	private RelativeLayout rootContainer;
	private RelativeLayout btnsContainer;
	private TextView callnotify;
	private TextView callStateTextView;
	private TextView nickTextView;
	private Chronometer chronometer;
	private LinearLayout topContainer;
	private SendOperationParams params;
	/**
	 * Set to true only on the hang-up path, just before the screen closes.
	 */
	private boolean endCallTriggerByMe = false;
	private LinearLayout comingBtnContainer;
	private LinearLayout comingBtnContainer2;
	private LinearLayout voiceContronlLayout;
	private LinearLayout bottomContainer;
	private TextView monitorTextView;

	/**
	 * Static flag shared by every instance; it is true from a successful onCreate until onDestroy.
	 */
	private static boolean isVideoCalling;
	private boolean monitor = true;
	private boolean isAnswered;
	/**
	 * Mirrors the mute icon; each tap on iv_mute flips both the flag and the microphone mute.
	 */
	private boolean isMuteState;
	/**
	 * Mirrors the speaker icon; answering an incoming call sets it to true together with
	 * openSpeakerOn.
	 */
	private boolean isHandsfreeState;
	private Camera camera;
	/**
	 * Starts as "1" so the first poll round passes the online check before any getFriendInfo reply
	 * arrives; later rounds read whatever the latest reply with reason 1 stored.
	 */
	private String loginState;
	private LocalCallback localCallback;
	private Handler handler = new Handler();
	private int position = 0;

	/**
	 * Holds the value returned by playMakeCallSounds once the delayed ringback runnable has run.
	 */
	private int streamID;
	/**
	 * Records which capture call is current: true means startCapture, false means startCapture1.
	 * The camera-switch button and the local surface callback both read it, so a recreated surface
	 * restarts the same camera.
	 */
	private boolean isForce = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Registered before the restore check below, so even an instance that finishes at once has
		// live receivers; onDestroy unregisters all three unconditionally.
		ApnInfoBuild.registerBroadCast(apnReceiver);
        EventBroadcaster.getInstance().registerReceiver(voiceChangeReceiver,"voice_change");
        EventBroadcaster.getInstance().registerReceiver(endChangeReceiver, "end_call");

		super.onCreate(savedInstanceState);
		// A recreated instance closes immediately without inflating views, which leaves
		// chronometer null for onDestroy.
		if (savedInstanceState != null) {
			finish();
			return;
		}
		loginState = "1";
		setContentView(R.layout.activity_video_call);
		// Window flags let the call show over the lock screen, wake the display and keep it on.
		isVideoCalling = true;
		// 保持屏幕常亮，防止在播放视频时屏幕锁死
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | // 锁屏时显示
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | // 保持屏幕常亮
				WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | // 点亮屏幕
				WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD); // 解锁

		callStateTextView = (TextView) findViewById(R.id.tv_call_state);

		comingBtnContainer = (LinearLayout) findViewById(R.id.ll_coming_call);
		comingBtnContainer2 = (LinearLayout) findViewById(R.id.ll_coming_call2);
		rootContainer = (RelativeLayout) findViewById(R.id.rl_root);
		refuseBtn = (Button) findViewById(R.id.btn_refuse_call);
		answerBtn = (Button) findViewById(R.id.btn_answer_call);
		hangupBtn = (Button) findViewById(R.id.btn_hangup_call);
		muteImage = (ImageView) findViewById(R.id.iv_mute);
		handsFreeImage = (ImageView) findViewById(R.id.iv_handsfree);
		callStateTextView = (TextView) findViewById(R.id.tv_call_state);
		nickTextView = (TextView) findViewById(R.id.tv_nick);
		chronometer = (Chronometer) findViewById(R.id.chronometer);
		voiceContronlLayout = (LinearLayout) findViewById(R.id.ll_voice_control);
		btnsContainer = (RelativeLayout) findViewById(R.id.ll_btns);
		topContainer = (LinearLayout) findViewById(R.id.ll_top);
		bottomContainer = (LinearLayout) findViewById(R.id.ll_bottom);
		callnotify = (TextView) findViewById(R.id.tv_callnotify);
		mePic = (ImageView) findViewById(R.id.iv_ex);
		btnChange = (Button) findViewById(R.id.btn_change);
		refuseBtn.setOnClickListener(this);
		answerBtn.setOnClickListener(this);
		hangupBtn.setOnClickListener(this);
		muteImage.setOnClickListener(this);
		handsFreeImage.setOnClickListener(this);
		rootContainer.setOnClickListener(this);

		// A fresh random id for each new screen.
		msgid = UUID.randomUUID().toString();

		// 获取传过来的参数
		isInComingCall = getIntent().getBooleanExtra("isComingCall", false);
		username = getIntent().getStringExtra("username");
		// This null check only guards the nickname and avatar; the outgoing path below reads the
		// current friend without one.
		if(DefaultConfig.getInstance().getCurrentFriend() != null){
			nickTextView.setText(DefaultConfig.getInstance().getCurrentFriend().getUserName());
			mePic.setImageDrawable(DefaultConfig.getInstance().getCurrentFriend().getUserFace());
		}

		localSurface = (SurfaceView) findViewById(R.id.local_surface);
		// Both flags place the preview above the remote surface, which is drawn in the normal
		// layer.
		localSurface.setZOrderMediaOverlay(true);
		localSurface.setZOrderOnTop(true);
		localSurfaceHolder = localSurface.getHolder();
		oppositeSurface = (SurfaceView) findViewById(R.id.opposite_surface);
		oppositeSurfaceHolder = oppositeSurface.getHolder();

		localCallback = new LocalCallback();
		cameraHelper = new CameraHelper();

		localSurfaceHolder.addCallback(localCallback);
		oppositeSurfaceHolder.addCallback(new OppositeCallback());

		// The switch button is shown only when the device reports more than one camera.
		if (Camera.getNumberOfCameras() > 1) {//支持切换摄像头
			btnChange.setVisibility(View.VISIBLE);
		} else {
			btnChange.setVisibility(View.INVISIBLE);
		}
		// Stops the running capture, then starts the other mode and flips isForce. Example: with
		// isForce true, a tap runs startCapture1 and leaves isForce false; the next tap runs
		// startCapture and sets it back to true.
		btnChange.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cameraHelper.stopCapture1();
				if (isForce) {
					cameraHelper.startCapture1();
					isForce = false;
				} else {
					cameraHelper.startCapture();
					isForce = true;
				}

			}
		});
		btnsContainer.setBackgroundResource(R.drawable.chat_video_bg);

		addCallStateListener();

		// Outgoing call: sends op code "7", shows only the hang-up button and plays the ringback.
		if (!isInComingCall) {//拨打电话
            params = new SendOperationParams();
            params.setFriendId(DefaultConfig.getInstance().getCurrentFriend().getUserId());
            params.setOpCode("7");
            // Both listener methods only call the RequestListener defaults, so the reply does not
            // change anything on this screen.
            new ApiClient(true).request(params, BaseInfo.class, null, false, "IM/sendOperation", new RequestListener() {
                @Override
                public void onFailed(Throwable e, String message, ApiClient client) {
                    super.onFailed(e, message, client);
                }

                @Override
                public void onSucc(BaseInfo info) {
                    super.onSucc(info);
                    int type = info.reason;
                }
            });

			// Ring stream with at most one simultaneous sound.
			soundPool = new SoundPool(1, AudioManager.STREAM_RING, 0);
			outgoing = soundPool.load(getApplicationContext(), R.raw.call_ringback, 1);
			comingBtnContainer.setVisibility(View.INVISIBLE);
			comingBtnContainer2.setVisibility(View.INVISIBLE);
			hangupBtn.setVisibility(View.VISIBLE);
			String st1 = getResources().getString(R.string.Are_connected_to_each_other);
			callStateTextView.setText(st1);
			// SoundPool.load returns before the sample is decoded, so playback is deferred 300 ms
			// rather than started immediately.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					streamID = playMakeCallSounds();
				}
			}, 300);
			// Clears the flag before polling starts, so the poll loop only treats a true set after
			// this point as connected.
			SharedPrefsHelper.putBoolean2(getApplicationContext(), "isconnected", false);
		} else {//来电
			callnotify.setVisibility(View.VISIBLE);
			callnotify.setText(R.string.video_call_comming);
			btnChange.setVisibility(View.GONE);
			voiceContronlLayout.setVisibility(View.INVISIBLE);
			// The preview stays hidden until the answer click makes it visible again.
			localSurface.setVisibility(View.INVISIBLE);

			// 播放铃声
			Uri ringUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
			// The default ringtone plays in ringtone mode through the speaker.
			audioManager.setMode(AudioManager.MODE_RINGTONE);
			audioManager.setSpeakerphoneOn(true);
			ringtone = RingtoneManager.getRingtone(this, ringUri);
			ringtone.play();

			PermissionUtils.requestPermissionsWithProgress(this, PermissionUtils.PermissionGroups.cameraRecordPermissions, null);

		}

	}


	/**
	 * 处理控件隐藏、关闭界面与连接状态轮询
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// Posted 5000 ms after a tap reveals the controls; it hides them again.
				case 1:
					bottomContainer.setVisibility(View.GONE);
					topContainer.setVisibility(View.GONE);
					btnChange.setVisibility(View.GONE);
					break;
				case 20:
					finish();
					break;
				// Poll round for an outgoing call, first queued by the remote surface's
				// surfaceChanged. Each round refreshes the login state, sends op "8" and checks
				// "isconnected". Tracing time from 2000 in 1500 steps, the last retry happens at
				// 39500; the next round sees 41000 and takes the timeout branch.
				case 333:
					// This request is asynchronous, so the login-state check below reads the
					// result of an earlier round.
					getFriendInfo();
					if (time < 40000) {
						// An empty or non-"1" state stops polling and shows the offline toast; no
						// timeout event is sent on this path.
						if (TextUtils.isEmpty(loginState) || !loginState.equals("1")) {
							mHandler.removeMessages(333);
							ToastUtil.showToastRes(getApplicationContext(), R.string.The_other_party_is_not_online);
						} else {
							// Op code "8" is sent once on every round that finds the friend
							// online, connected or not.
							chargeFriend("8");
							boolean isconnected = SharedPrefsHelper.getBoolean(getApplicationContext(), "isconnected", false);
							// Connected: lets the camera helper start, stops the loop and resets
							// the flag, so the next call starts from false.
							if (isconnected) {
								try {
									StatisticsReporter.reportEvent("发起视频成功");
									if (cameraHelper != null) {
										cameraHelper.setStartFlag(true);
									}
									mHandler.removeMessages(333);
								} catch (Exception e) {
									e.printStackTrace();
								}
								SharedPrefsHelper.putBoolean2(getApplicationContext(), "isconnected", false);
								mHandler.removeMessages(333);
							} else {
								// Not connected yet: adds this round's 1500 ms to the budget and
								// queues the next round.
								time = time + 1500;
								mHandler.sendEmptyMessageDelayed(333, 1500);
							}
						}
					} else {
						mHandler.removeMessages(333);
						Bundle bundle1 = new Bundle();
						bundle1.putString("chatcode", "10");
						EventBroadcaster.getInstance().sendWithExtras("voice_time", bundle1);
						ToastUtil.showToastRes(getApplicationContext(), R.string.The_other_party_is_not_online);

					}
					break;
				default:
					break;
			}

		}
	};

	private EventReceiver voiceChangeReceiver =new EventReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle bundle = intent.getExtras();
			// Values come from the APN receiver below. A value ending in "1" gives the
			// microphone-closed toast and one ending in "0" the microphone-open toast; the mute
			// button sends the same "1"/"0" values.
			String voice = bundle.getString("voice");
			if(voice!=null&&voice.endsWith("1")) {
				ToastUtil.showToastRes(getApplicationContext(), R.string.call_microphone_close);
			} else if (voice!=null&&voice.endsWith("0")){
                ToastUtil.showToastRes(getApplicationContext(), R.string.call_microphone_open);
			}
		}
	};

	private EventReceiver endChangeReceiver =new EventReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle bundle = intent.getExtras();
			// Code forwarded by the APN receiver from an "apn_send_operation" push; it can be
			// null.
			String end_str = bundle.getString("code");
			if (end_str !=null&&end_str.equals("1")) {
				// Code "1" picks its toast by state: NORMAL shows call_other_down, any other state
				// shows call_other_cancel.
				if(callingState == CallingState.NORMAL){
					ToastUtil.showToastRes(getApplicationContext(), R.string.call_other_down);
				}else {
					ToastUtil.showToastRes(getApplicationContext(), R.string.call_other_cancel);
				}
			} else if (end_str!=null&&end_str.equals("5")) {
				ToastUtil.showToastRes(getApplicationContext(), R.string.call_other_reject);
				Bundle bundle1 = new Bundle();
				bundle1.putString("chatcode", "6");
				EventBroadcaster.getInstance().sendWithExtras("voice_time", bundle1);
			}

		}
	};

	private ApnReceiver apnReceiver=new ApnReceiver(){

		@Override
		public void onReceive(Context context, Intent intent){
			// The base receiver runs first; then any missing intent, extras or "apn" object ends
			// handling silently.
			super.onReceive(context, intent);
			if (intent == null) {
				return;
			}
			if (intent.getExtras() == null) {
				return;
			}
			BaseApnInfo apnInfo = (BaseApnInfo)intent.getExtras().get("apn");
			if (apnInfo == null) {
				return;
			}
			// The silent-mode push passes its "slient" value on as "voice" in a "voice_change"
			// event; a null value is dropped.
			if ((apnInfo.getAction().equals("apn_slient_mode"))) {
				String slient = BaseApnInfo.getApnInfo((String)intent.getExtras().get("apn_json"), SlientApnInfo.class).slient;
				if (slient!=null) {
					Bundle bundle =new Bundle();
					bundle.putString("voice", slient);
					EventBroadcaster.getInstance().sendWithExtras("voice_change", bundle);
				}
			}
			else if ((apnInfo.getAction().equals("apn_send_operation"))) {
				String code = BaseApnInfo.getApnInfo((String)intent.getExtras().get("apn_json"), OperationApnInfo.class).code;
				if(code!=null&&code.equals("1")) {

				}
				else if (code!=null&&code.equals("2")) {

				}
				else if (code!=null&&code.equals("3")) {

				}
				Bundle bundle =new Bundle();
				bundle.putString("code", code);
				EventBroadcaster.getInstance().sendWithExtras("end_call", bundle);
			}
		}
	};

	/**
	 * Poll budget in milliseconds. It starts at 2000, grows by 1500 per unconnected round, and the
	 * loop times out once it reaches 40000; it is never reset within one screen.
	 */
	private int time = 2000;



	/*获取好友登录状态*/
	private void getFriendInfo(){
		// Looks up the current friend through getFriends(), unlike the other requests here, and
		// asks for that friend's info.
		GetFriendInfoParams params = new GetFriendInfoParams();
		String userId = DefaultConfig.getInstance().getFriends().getCurrentFriend().getUserId();
		params.setFriendId(userId);

		new ApiClient().request(params, UserInfo.class, null, false, "User/getFriendInfo",new RequestListener() {

			@Override
			public void onFailed(Throwable e, String message, ApiClient client) {
				super.onFailed(e, message, client);
                }

			@Override
			public void onSucc(BaseInfo info) {
				int i = info.reason;

				// Only a reply with reason 1 updates loginState; failures and other reasons keep
				// the previous value.
				if(i ==1){
					UserInfo userInfo = (UserInfo) info;
					loginState = userInfo.getLoginState();
				}
			}

		});

	}


	/*向好友收费*/
	public void chargeFriend(String code){

		// Overwrites the shared params field on each call; the polling loop calls this once per
		// online round.
		params = new SendOperationParams();
		params.setFriendId(DefaultConfig.getInstance().getCurrentFriend().getUserId());
		params.setOpCode(code);

		new ApiClient(true).request(params, BaseInfo.class, null, false, "IM/sendOperation",new RequestListener() {

			@Override
			public void onFailed(Throwable e, String message, ApiClient client) {
				super.onFailed(e, message, client);
			}

			@Override
			public void onSucc(BaseInfo info) {
				super.onSucc(info);
                int type = info.reason;
			}

		});


	}


	class OppositeCallback implements SurfaceHolder.Callback {

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			// Only outgoing calls whose capture has not started queue a poll. Each such
			// surfaceChanged call queues one more message 333.
			if (!cameraHelper.isStarted() && !isInComingCall) {
				mHandler.sendEmptyMessageDelayed(333, 1500);
			}
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			holder.setType(SurfaceHolder.SURFACE_TYPE_GPU);
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
		}

	}


	class LocalCallback implements SurfaceHolder.Callback {
		@Override
		public void surfaceChanged(SurfaceHolder holder, int format,
								   int width, int height) {
			// Restarts capture whenever the preview surface changes, using whichever camera mode
			// isForce currently selects.
			if (isForce) {
				cameraHelper.startCapture();
			} else {
				cameraHelper.startCapture1();
			}

		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {

		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {

		}

	}

	@Override
	public void onBackPressed() {
		// Copies the displayed duration into the inherited field before saving the record with 1
		// and closing.
		callDruationText = chronometer.getText().toString();
		saveCallRecord(1);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Hang-up: sends op "1", hides both video surfaces, stops sound and timer, saves the
			// record and finishes.
			case R.id.btn_hangup_call://挂断当前通话
                params = new SendOperationParams();
				params.setFriendId(DefaultConfig.getInstance().getCurrentFriend().getUserId());
				params.setOpCode("1");

				if (localSurface != null&&oppositeSurface!=null) {
					localSurface.setVisibility(View.INVISIBLE);
					oppositeSurface.setVisibility(View.INVISIBLE);
				}
				rootContainer.setBackgroundResource(R.drawable.chat_video_bg);

				new ApiClient(true).request(params, BaseInfo.class, null, false, "IM/sendOperation",new RequestListener() {

					@Override
					public void onFailed(Throwable e, String message, ApiClient client) {
						super.onFailed(e, message, client);
					}

					@Override
					public void onSucc(BaseInfo info) {
						super.onSucc(info);
						int type = info.reason;
					}

				});

				// Disabled at once so a second tap cannot send another op "1" before the screen
				// closes.
				hangupBtn.setEnabled(false);

				if (soundPool != null)
					soundPool.release();
                chronometer.stop();
                // Set before finish, so anything that runs later during teardown sees the local
                // hang-up.
                endCallTriggerByMe=true;
				String st1 = getResources().getString(R.string.hanging_up);
				callStateTextView.setText(st1);
				// Drops any queued poll round, so a poll cannot send op "8" after the hang-up.
				try {
						mHandler.removeMessages(333);
					} catch (Exception e) {

						e.printStackTrace();
					}
				saveCallRecord(1);
				finish();
				break;
			// Refuse: sends op "5" and stops the ringtone. The screen stays open, and only the
			// state changes to REFUESD.
			case R.id.btn_refuse_call://拒绝通话
                params = new SendOperationParams();
				params.setFriendId(DefaultConfig.getInstance().getCurrentFriend().getUserId());
				params.setOpCode("5");

				new ApiClient(true).request(params, BaseInfo.class, null, false, "IM/sendOperation",new RequestListener() {

					@Override
					public void onFailed(Throwable e, String message, ApiClient client) {
						super.onFailed(e, message, client);
					}

					@Override
					public void onSucc(BaseInfo info) {
						super.onSucc(info);
						int type = info.reason;
					}

				});

				refuseBtn.setEnabled(false);
				if (ringtone != null) {
					ringtone.stop();
				}

				callingState = CallingState.REFUESD;
				break;
			// Answer: stops ringing and, for an incoming call, lets capture start and turns the
			// speaker on.
			case R.id.btn_answer_call://接听当前通话
				answerBtn.setEnabled(false);
				if (ringtone != null) {
					ringtone.stop();
				}
				if (isInComingCall) {
                    StatisticsReporter.reportEvent("接听视频成功");
					try {
						callStateTextView.setText(R.string.is_answering);
						cameraHelper.setStartFlag(true);
						openSpeakerOn();
						handsFreeImage.setImageResource(R.drawable.icon_speaker_on);
						isAnswered = true;
						isHandsfreeState = true;
					} catch (Exception e1) {
						e1.printStackTrace();
						saveCallRecord(1);
						finish();
						return;
					}
				}

				// The layout switch below also runs for a non-incoming call.
				callnotify.setVisibility(View.INVISIBLE);
				comingBtnContainer.setVisibility(View.INVISIBLE);
				comingBtnContainer2.setVisibility(View.INVISIBLE);
				hangupBtn.setVisibility(View.VISIBLE);
				voiceContronlLayout.setVisibility(View.VISIBLE);

				localSurface.setVisibility(View.VISIBLE);
				break;
			case R.id.iv_mute://静音开关
				// Each branch updates the icon and microphone first, then sends slient "0" or "1"
				// for the current friend; the reply is not inspected.
				if (isMuteState) {
					// 关闭静音
					muteImage.setImageResource(R.drawable.icon_mute_normal);
					audioManager.setMicrophoneMute(false);
					isMuteState = false;

					SlientMode mode = new SlientMode();
					mode.setSlient("0");
					mode.setFriendId(DefaultConfig.getInstance().getCurrentFriend().getUserId());
					new ApiClient(true).request(mode, BaseInfo.class, null, false, "IM/slientMode",new RequestListener() {

						@Override
						public void onFailed(Throwable e, String message, ApiClient client) {
							super.onFailed(e, message, client);
						}

						@Override
						public void onSucc(BaseInfo info) {
							super.onSucc(info);
							int type = info.reason;
						}

					});

				} else {
					// 打开静音
					muteImage.setImageResource(R.drawable.icon_mute_on);
					audioManager.setMicrophoneMute(true);
					isMuteState = true;


					SlientMode mode = new SlientMode();
					mode.setSlient("1");
					mode.setFriendId(DefaultConfig.getInstance().getCurrentFriend().getUserId());
					new ApiClient(true).request(mode, BaseInfo.class, null, false, "IM/slientMode",new RequestListener() {

						@Override
						public void onFailed(Throwable e, String message, ApiClient client) {
							super.onFailed(e, message, client);
						}

						@Override
						public void onSucc(BaseInfo info) {
							super.onSucc(info);
							int type = info.reason;
						}

					});

				}
				break;
			case R.id.iv_handsfree://免提开关
				// Flips between speaker on and off, keeping the icon and flag in step with
				// openSpeakerOn/closeSpeakerOn.
				if (isHandsfreeState) {
					handsFreeImage.setImageResource(R.drawable.icon_speaker_normal);
					closeSpeakerOn();
					isHandsfreeState = false;
				} else {
					handsFreeImage.setImageResource(R.drawable.icon_speaker_on);
					openSpeakerOn();
					isHandsfreeState = true;
				}
				break;
			// Taps on the background toggle the controls only in the NORMAL state. Showing them
			// also queues message 1, which hides them again after 5 s.
			case R.id.rl_root:
				if (callingState == CallingState.NORMAL ) {
					if (bottomContainer.getVisibility() == View.VISIBLE) {
						bottomContainer.setVisibility(View.GONE);
						topContainer.setVisibility(View.GONE);
						btnChange.setVisibility(View.GONE);
					} else {
						mHandler.sendEmptyMessageDelayed(1, 5000);
						bottomContainer.setVisibility(View.VISIBLE);
						topContainer.setVisibility(View.VISIBLE);
						btnChange.setVisibility(View.VISIBLE);
					}
				}
				break;
		}
	}


	@Override
	protected void onDestroy() {
		// Unregisters everything onCreate registered and drops any queued poll round, whether or
		// not the screen finished setting up.
		ApnInfoBuild.unregisterBroadCast(apnReceiver);
		EventBroadcaster.getInstance().unregisterReceiver(voiceChangeReceiver);
		EventBroadcaster.getInstance().unregisterReceiver(endChangeReceiver);
		mHandler.removeMessages(333);

        if(chronometer == null){
            // 页面未创建完成，没有通话可上报
        }
        else if(chronometer.getText().toString()!=null&&!chronometer.getText().toString().equals("00:00")){
            Bundle bundle1 = new Bundle();
            bundle1.putString("vediotime", chronometer.getText().toString());
            bundle1.putString("chatcode", "2");
            EventBroadcaster.getInstance().sendWithExtras("voice_time", bundle1);
        }
		else if(callStateTextView.getText().toString()!=null&&callStateTextView.getText().toString().equals("未接听")&&callingState==CallingState.UNANSWERED){
            Bundle bundle1 = new Bundle();
            bundle1.putString("chatcode", "4");
            EventBroadcaster.getInstance().sendWithExtras("voice_time", bundle1);
        }
		else if(chronometer.getText().toString()!=null&&chronometer.getText().toString().equals("00:00")&&callingState==CallingState.CANCED){
            Bundle bundle1 = new Bundle();
            bundle1.putString("chatcode", "8");
            EventBroadcaster.getInstance().sendWithExtras("voice_time", bundle1);
        }
		else if(callStateTextView.getText().toString()!=null&&callStateTextView.getText().toString().equals("无人接听")&&callingState==CallingState.NORESPONSE){
            Bundle bundle1 = new Bundle();
            bundle1.putString("chatcode", "10");
            EventBroadcaster.getInstance().sendWithExtras("voice_time", bundle1);
        }
            super.onDestroy();
			// The static flag and static surface are cleared here, so no view of this destroyed
			// screen stays reachable through the class.
			isVideoCalling = false;
		oppositeSurface = null;
		// Any exception from stopping capture is swallowed, so destruction always completes.
		try {
			cameraHelper.stopCapture();
				cameraHelper = null;
		} catch (Exception e) {
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	void addCallStateListener() {
	}
}
