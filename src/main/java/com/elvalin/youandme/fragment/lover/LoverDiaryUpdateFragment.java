/*
 * Shows one diary entry in detail. Header fields come from the DiaryList passed in the activity
 * intent under 'update', and the body is first shown from the local DiaryInfoDao cache, then
 * refreshed from the Lover/diaryInfo request handled by DiaryBodyCallback. A popup menu offers
 * copy, edit and delete, with edit and delete shown only to the diary's creator. Edits come back
 * through onActivityResult, are compared with a snapshot taken before editing, and set a flag so
 * leaving returns result 10009 instead of 10003. Worker threads touch the local database and post
 * codes 10, 20 and 30 to handler.
 */
package com.elvalin.youandme.fragment.lover;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.elvalin.youandme.R;
import com.elvalin.youandme.first.base.entity.in.DiaryDetail;
import com.elvalin.youandme.first.base.entity.in.DiaryReadState;
import com.elvalin.youandme.first.base.entity.out.BaseInfo;
import com.elvalin.youandme.first.base.entity.out.ChangeContent;
import com.elvalin.youandme.first.base.entity.out.DiaryBody;
import com.elvalin.youandme.first.base.entity.out.DiaryInfo;
import com.elvalin.youandme.first.base.entity.out.DiaryList;
import com.elvalin.youandme.fragment.BaseFragment;
import com.elvalin.youandme.fragment.first;
import com.elvalin.youandme.fragmentdeveloper.MyApplication;
import com.elvalin.youandme.lib.network.ApiClient;
import com.elvalin.youandme.lib.network.RequestListener;
import com.elvalin.youandme.lib.util.CalendarDate;
import com.elvalin.youandme.lib.util.DialogManager;
import com.elvalin.youandme.lib.util.EmojiManager;
import com.elvalin.youandme.lib.util.LogUtil;
import com.elvalin.youandme.lib.util.StatisticsReporter;
import com.elvalin.youandme.lib.util.ToastUtil;
import com.elvalin.youandme.lib.util.config.DefaultConfig;
import com.elvalin.youandme.util.ConfirmDialog;
import com.elvalin.youandme.util.DiaryInfoDao;
import com.elvalin.youandme.util.DiaryListDao;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日记内容详情
 */
public class LoverDiaryUpdateFragment extends BaseFragment implements
		OnClickListener, OnRefreshListener<ScrollView> {

	/**
	 * The header and body views are package-visible so DiaryBodyCallback can fill them from the
	 * server response.
	 */
	TextView timeText;

	TextView weekText;
	TextView recordTimeText;
	ImageView weatherImage;
	EditText bodyEditText;
	/**
	 * The diary passed in the intent; set in onViewCreated and read by the callbacks for its id,
	 * creator and read flag.
	 */
	DiaryList diaryList;
	private DiaryDetail diaryDetail;
	private PopupWindow popupWindow;
	private ImageView avatarView = null;
	private Button deleteButton = null;
	private Button editButton = null;
	private Button copyButton = null;
	/**
	 * Turns emoticon codes in body text into a SpannableString; the emoji sets are loaded by
	 * loadEmoticons before it is used.
	 */
	EmojiManager emoticonManager;
	private View rootView;
	private Intent intent;
	private PullToRefreshScrollView scrollView;
	private RelativeLayout menuAnchor;
	private TextView titleText;
	/**
	 * Snapshot built by buildChangeContent when editing starts and compared with editedContent in
	 * onActivityResult.
	 */
	private ChangeContent originalContent;
	/**
	 * Latest content returned by the editor, kept so the next edit starts from it rather than from
	 * the snapshot.
	 */
	private ChangeContent editedContent;
	String myUserId;
	/**
	 * Chooses between result 10009 and 10003 when the screen closes.
	 */
	private boolean contentChanged;
	/**
	 * Built and sent by DiaryBodyCallback.markDiaryRead.
	 */
	DiaryReadState readState;

	/**
	 * Created with the no-argument constructor, so it runs on the looper of the thread that built
	 * the fragment; workers post 10 after caching a body, 20 after reading the cache and 30 after
	 * a local delete, and each case only logs.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10:
				LogUtil.log("diaryupdate", "cache_body");
				break;
			case 20:
				LogUtil.log("diaryupdate", "get_body");
				break;

			case 30:
				LogUtil.log("diaryupdate", "delete diary");
				break;
			}
		}
	};

	/**
	 * Parses a 'yyyy-MM-dd HH:mm:ss' timestamp and maps Calendar.DAY_OF_WEEK, where 1 is Sunday
	 * through 7 Saturday, to a weekday label; a ParseException yields the same fallback label as
	 * the default branch.
	 */
	final String getWeekday(String weekday) {
		String dayOfWeek = "";
		try {
			Calendar calendar = Calendar.getInstance();

			calendar.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(weekday));
			int day = calendar.get(Calendar.DAY_OF_WEEK);
			switch (day) {
			case 1:
				dayOfWeek = "星期日";
				break;
			case 2:
				dayOfWeek = "星期一";
				break;
			case 3:
				dayOfWeek = "星期二";
				break;
			case 4:
				dayOfWeek = "星期三";
				break;
			case 5:
				dayOfWeek = "星期四";
				break;
			case 6:
				dayOfWeek = "星期五";
				break;
			case 7:
				dayOfWeek = "星期六";
				break;
			default:
				dayOfWeek = "星期八";
				break;
			}
		} catch (ParseException ex) {
			ex.printStackTrace();
			dayOfWeek = "星期八";
		}
		return dayOfWeek;
	}

	/**
	 * Scales by display density and the int cast truncates toward zero, e.g. -96 dp at density 2.0
	 * gives -192 px.
	 */
	private int dpToPx(int dp) {
		return (int) (dp * getResources().getDisplayMetrics().density);
	}

	/**
	 * Takes the first ten characters, splits them on '-', drops one leading zero per part and
	 * appends the year, month and day characters in order, so parts 03 and 08 become 3 and 8; the
	 * input needs at least ten characters.
	 */
	final String formatDate(String date) {
		String[] chineseChar = { "年", "月", "日" };
		String[] participal = date.substring(0, 10).split("-");
		String formatedFormat = "";
		for (int i = 0; i < participal.length; i++) {
			if (participal[i].startsWith("0")) {
				// 字符串为0开头
				participal[i] = participal[i].substring(1);
			}
			participal[i] += chineseChar[i];
			formatedFormat += participal[i];
		}
		return formatedFormat;
	}

	/**
	 * Keeps the first 16 characters, which for a 'yyyy-MM-dd HH:mm:ss' value drops the seconds, so
	 * the input needs at least 16 characters.
	 */
	final String formatRecordTime(String recordTime) {
		String format = "";
		format = "记录时间：" + recordTime.substring(0, 16);
		return format;
	}

	/**
	 * Uses my own avatar when the id is mine and otherwise the current friend's; myUserId must be
	 * set before this runs.
	 */
	private Drawable getAvatarDrawable(String userId) {
		Drawable drawable = null;
		if (myUserId.equals(userId)) {
			drawable = DefaultConfig.getInstance().getMe().getUserFace();
		} else {
			drawable = DefaultConfig.getInstance().getFriends()
					.getCurrentFriend().getUserFace();
		}
		return drawable;
	}

	/**
	 * The body is read from the edit text as currently shown, while date, weekday and weather are
	 * recomputed from diaryList, not from any earlier edit.
	 */
	private void buildChangeContent() {
		originalContent = new ChangeContent();
		originalContent.setCboddy(bodyEditText.getText().toString());
		originalContent.setCtime(formatDate(diaryList.getDiaryTime()));
		originalContent.setCweek(getWeekday(diaryList.getDiaryTime()));
		originalContent.setDiaryId(diaryList.getDiaryId());
		originalContent.setWeather(diaryList.getWeather());
	}

	/**
	 * Six weather names each map to a drawable; any other value, including null, falls back to the
	 * same drawable as the first name.
	 */
	final int getWeatherIconRes(String weather) {
		int weatherIconRes = R.drawable.d_57;
		if ("晴".equals(weather)) {
			weatherIconRes = R.drawable.d_57;
		} else if ("阴".equals(weather)) {
			weatherIconRes = R.drawable.d_73;
		} else if ("多云".equals(weather)) {
			weatherIconRes = R.drawable.d_72;
		} else if ("雨".equals(weather)) {
			weatherIconRes = R.drawable.d_74;
		} else if ("雪".equals(weather)) {
			weatherIconRes = R.drawable.d_76;
		} else if ("彩虹".equals(weather)) {
			weatherIconRes = R.drawable.d_75;
		}
		return weatherIconRes;
	}

	/**
	 * Needs diaryDetail from onViewCreated, and each call hands the reply to a new
	 * DiaryBodyCallback.
	 */
	private void loadDiaryBody() {
		new ApiClient(true).request(diaryDetail, DiaryBody.class, this, false,
				"Lover/diaryInfo", new DiaryBodyCallback(this));
	}

	/**
	 * Both sets go into the shared EmojiManager singleton before any body text is parsed.
	 */
	private void loadEmoticons() {
		EmojiManager.getInstance().loadEmojis(MyApplication.instance(),
				"emo_others");
		EmojiManager.getInstance().loadEmojis(MyApplication.instance(),
				"emo_faces");
	}

	/**
	 * Checks only the mobile and Wi-Fi types and is true when either one is connected.
	 */
	public static boolean isNetworkAvailable() {
		Context context = MyApplication.instance().getApplicationContext();
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo mobNetInfo = connectivity
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifiNetInfo = connectivity
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// 没有移动网络或WiFi的设备上对应的NetworkInfo为null
		return (mobNetInfo != null && mobNetInfo.isConnected())
				|| (wifiNetInfo != null && wifiNetInfo.isConnected());
	}

	private void confirmDeleteDiary() {
		DialogManager
				.getInstance()
				.showDialogByResIds(getActivity(),
						R.string.confirm_delete_diary, R.string.cancel,
						R.string.dialog_confirm_title,
						R.string.dialog_confirm_msg,
						new ConfirmDialog.OnConfirmListener() {

							@Override
							public void onConfirm(ConfirmDialog dialog) {
                                // The local row is removed on its own thread at confirm time,
                                // without waiting for the server reply below.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        DiaryListDao.getInstance().deleteById(diaryList.getDiaryId());
                                        handler.sendEmptyMessage(30);
                                    }
                                }).start();
								new ApiClient(true).request(
										diaryDetail, BaseInfo.class,
										LoverDiaryUpdateFragment.this, true,
										"Lover/deleteDiary",
										new RequestListener() {

											@Override
											public void onFailed(
													Throwable error,
													String msg,
													ApiClient requestData) {
												super.onFailed(error, msg,
														requestData);
											}

											@Override
											public void onSucc(BaseInfo t) {
												super.onSucc(t);
												// Only on reason 1 does the screen close with result
												// 10001 and the deleted id, using the activity
												// intent saved in onViewCreated; otherwise the
												// screen stays open.
												if (t.reason == 1) {
													StatisticsReporter
															.reportEvent("删除日记成功");
													intent.putExtra("diaryId", diaryList.getDiaryId());
													getActivity()
															.setResult(
																	10001, intent);
													getActivity().finish();
												}
											}
										});
							}
						});
	}

	public void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses bodyEditText's window token, so bodyEditText must be bound before this is called.
		imm.hideSoftInputFromWindow(bodyEditText.getWindowToken(), 0);
	}

	/**
	 * Same result codes as the title-bar back click: 10009 after a saved change, otherwise 10003;
	 * the id is added only when diaryList is set.
	 */
	public void finishWithResult() {
		Intent intent = getActivity().getIntent();
		if (diaryList != null) {
			intent.putExtra("diaryId", diaryList.getDiaryId());
		}
		if (contentChanged) {
			getActivity().setResult(10009, intent);
		} else {
			getActivity().setResult(10003, intent);
		}
		getActivity().finish();
	}

	/**
	 * 显示弹出菜单
	 */
	protected void showPopupMenu() {

		// The popup is built once and reused, so its buttons reflect the creator check made on the
		// first open.
		if (popupWindow == null) {
			WindowManager windowManager = (WindowManager) getActivity()
					.getSystemService(Context.WINDOW_SERVICE);

			int screenWidth = windowManager.getDefaultDisplay().getWidth();
			int screenHeight = windowManager.getDefaultDisplay().getHeight();

			View popContentView = View.inflate(getActivity(),
					R.layout.popup_diary_menu, null);

			deleteButton = (Button) popContentView
					.findViewById(R.id.main_diary_menu_delete);
			editButton = (Button) popContentView
					.findViewById(R.id.main_diary_menu_edit);
			copyButton = (Button) popContentView
					.findViewById(R.id.main_diary_menu_copy);
			if (diaryList != null) {
				if (myUserId.equals(diaryList.getCreator())) {
					// The creator gets all three buttons in a popup a fifth of the screen tall;
					// others get only copy in one a fifteenth tall.
					popupWindow = new PopupWindow(popContentView,
							screenWidth / 3, screenHeight / 5, true);
					editButton.setVisibility(View.VISIBLE);
					deleteButton.setVisibility(View.VISIBLE);
				} else {
					popupWindow = new PopupWindow(popContentView,
							screenWidth / 3, screenHeight / 15, true);
					editButton.setVisibility(View.GONE);
					copyButton.setBackgroundResource(R.drawable.copy_2);
					deleteButton.setVisibility(View.GONE);
				}
			}

			popupWindow.setTouchable(true);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			deleteButton.setOnClickListener(this);
			editButton.setOnClickListener(this);
			copyButton.setOnClickListener(this);
		}
		// Shifted 96 dp to the left of the menu anchor.
		popupWindow.showAsDropDown(menuAnchor, dpToPx(-96), 0);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 6 comes from the edit button, which builds originalContent before starting
		// the editor, so originalContent is set by the time this runs.
		if (resultCode == 5
				&& requestCode == 6) {
			editedContent = (ChangeContent) data
					.getSerializableExtra("updatediary");
			if (editedContent != null) {

				// Body, date, weekday and weather are joined and compared as one string; the diary
				// id takes no part in the comparison.
				String originParam = originalContent.getCboddy()
						+ originalContent.getCtime()
						+ originalContent.getCweek()
						+ originalContent.getWeather();
				String afterParam = editedContent.getCboddy()
						+ editedContent.getCtime() + editedContent.getCweek()
						+ editedContent.getWeather();
				// 判断是否修改
				if (!originParam.equals(afterParam)) {
					// 有更新
					ToastUtil.showToastRes(getActivity(),
							R.string.diary_update_confirm);
					// The new body is written to the local cache off the UI thread, and message 10
					// is posted when done.
					new Thread(new Runnable() {
						@Override
						public void run() {
							DiaryInfoDao.getInstance().insertDiaryInfo(
									new DiaryInfo(editedContent.getDiaryId(),
											editedContent.getCboddy()));
							handler.sendEmptyMessage(10);
						}
					}).start();
					contentChanged = true;
				}
				// The views are refreshed from the returned content even when nothing changed, and
				// the record time becomes the current time.
				timeText.setText(editedContent.getCtime());
				new CalendarDate();
				recordTimeText.setText(formatRecordTime(CalendarDate.now()
						.formatDateTime()));
				weekText.setText(editedContent.getCweek());
				weatherImage.setBackgroundResource(getWeatherIconRes(editedContent
						.getWeather()));
				SpannableString smiledText = emoticonManager
						.parseExpressions(getActivity(),
								editedContent.getCboddy());
				bodyEditText.setText(smiledText);
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		// 复制
		case R.id.main_diary_menu_copy:
			// Copy runs only while a network is connected; otherwise the popup stays open.
			if (isNetworkAvailable()) {
				ClipboardManager cm = (ClipboardManager) getActivity()
						.getSystemService(Context.CLIPBOARD_SERVICE);
				cm.setText(bodyEditText.getText().toString().trim());
				Toast.makeText(getActivity(), R.string.update_diary_cop_sucess, Toast.LENGTH_SHORT)
						.show();
				StatisticsReporter
						.reportEvent("复制日记文字");
				popupWindow.dismiss();
			} else {
				ToastUtil.showToastRes(getActivity(), R.string.check_network);
			}
			break;
		// 编辑 按钮
		case R.id.main_diary_menu_edit:
			Intent inte = MyApplication.getIntent(first.id.love_diary_write);
			Bundle bundle = new Bundle();
			// The snapshot is taken before launching so onActivityResult can compare the edit with
			// what was shown.
			buildChangeContent();
			if (editedContent != null) {
				bundle.putSerializable("change",
						editedContent);
			} else {
				bundle.putSerializable("change",
						originalContent);
			}
			inte.putExtras(bundle);
			if (!isNetworkAvailable()) {
				ToastUtil.showToastRes(getActivity(), R.string.check_network);
			} else {
				startActivityForResult(inte,
						6);
			}
			// The popup is dismissed whether or not the editor was started.
			popupWindow.dismiss();
			inte.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			getActivity().overridePendingTransition(0, 0);
			break;
		// 删除
		case R.id.main_diary_menu_delete:
			// The creator check is repeated here even though other users' popups hide this button.
			if (diaryList != null) {
				if (myUserId.equals(diaryList.getCreator())) {
					confirmDeleteDiary();
				} else {
					Toast.makeText(getActivity(), R.string.update_diary_cannot_delete, Toast.LENGTH_SHORT)
							.show();
				}
			}
			popupWindow.dismiss();
			break;
		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		View rootView = resourceInflate(inflater,
				R.layout.fragment_love_diary_update, getClass(), container);
		StatisticsReporter
				.reportEvent("日记详情");
		return rootView;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// The refresh indicator is completed right after the request starts, not when the response
		// arrives.
		loadDiaryBody();
		refreshView.onRefreshComplete();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// 网络检测,如果没有网络提示网络不通
		if (!isNetworkAvailable()) {
			ToastUtil.showToastRes(getActivity(), R.string.check_network);
		}
		// 去掉menu
		View mainMenu = view.findViewById(R.id.main_touch);
		mainMenu.setVisibility(View.GONE);
		View menu = view.findViewById(R.id.main_menu);
		menu.setVisibility(View.GONE);

		this.rootView = view;
		loadEmoticons();
		// Must be set before getAvatarDrawable and before loadDiaryBody, whose callback compares
		// it with the creator.
		myUserId = DefaultConfig.getInstance().getMe().getUserId();
		RelativeLayout topBackLayout = (RelativeLayout) view
				.findViewById(R.id.top_title_layout);
		// Mirrors finishWithResult, except that diaryList is read without a null check.
		topBackLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = getActivity().getIntent();
				intent.putExtra("diaryId", diaryList.getDiaryId());
				if (contentChanged) {
					getActivity()
							.setResult(
									10009,
									intent);
				} else {
					getActivity().setResult(
							10003, intent);
				}
				getActivity().finish();
			}
		});
		titleText = (TextView) view.findViewById(R.id.top_title_name);
		titleText.setText(R.string.diary_detail);
		menuAnchor = (RelativeLayout) view.findViewById(R.id.top_menu_layout);

		ImageView top_menu_img = (ImageView) view
				.findViewById(R.id.top_menu_img);
		top_menu_img.setBackgroundDrawable(getActivity().getResources()
				.getDrawable(R.drawable.more));

		scrollView = (PullToRefreshScrollView) view
				.findViewById(R.id.diary_update_body);
		scrollView.setOnRefreshListener(this);
		menuAnchor.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showPopupMenu();
			}
		});
		// 初始化表情管理器
		emoticonManager = EmojiManager.getInstance();
		// 获取当前好友ID
		String currentUserId = DefaultConfig.getInstance().getFriends()
				.getCurrentFriend().getUserId();
		// 获取界面跳转之间传递的数据
		intent = getActivity().getIntent();
		
		Bundle data = intent.getExtras();
		// diaryList must be present: the avatar, dates, weather and the body request all
		// dereference it.
		diaryList = (DiaryList) intent
				.getSerializableExtra("update");
		// 头像
		avatarView = ((ImageView) view.findViewById(R.id.diary_avatar));
		Drawable portrait = getAvatarDrawable(diaryList.getCreator());
		avatarView.setImageDrawable(portrait);
		// 日期
		timeText = (TextView) view.findViewById(R.id.diary_time);
		timeText.setText(formatDate(diaryList.getDiaryTime()));
		// 星期
		weekText = (TextView) view.findViewById(R.id.diary_week);
		weekText.setText(getWeekday(diaryList.getDiaryTime()));
		// 记录时间
		recordTimeText = (TextView) view.findViewById(R.id.diary_record_time);
		recordTimeText.setText(formatRecordTime(diaryList.getUpdateTime()));
		// 天气
		TextView diaryWeather = (TextView) view.findViewById(R.id.diary_weather);
		weatherImage = (ImageView) view.findViewById(R.id.diary_weather_icon);
		weatherImage.setBackgroundResource(getWeatherIconRes(diaryList
				.getWeather()));
		// 日记内容
		bodyEditText = (EditText) view.findViewById(R.id.diary_body);
		hideKeyboard();
		// 加载日记详情
		diaryDetail = new DiaryDetail();
		diaryDetail.setDiaryId(diaryList.getDiaryId());
		// The cached body is read on a worker thread and set on the UI thread; the network body
		// from DiaryBodyCallback also sets bodyEditText when it arrives.
		new Thread(new Runnable() {

			private SpannableString spannedBody;

			@Override
			public void run() {

				DiaryInfo diaryInfo = DiaryInfoDao.getInstance()
						.queryByDiaryId(diaryList.getDiaryId());
				String queriedBody = diaryInfo.getBody();
				handler.sendEmptyMessage(20);
				if (queriedBody != null) {
					spannedBody = emoticonManager.parseExpressions(
							getActivity(), queriedBody);
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							bodyEditText.setText(spannedBody);
						}
					});
				}

			}
		}).start();

		// Without a network only the cached body is shown; pull-to-refresh calls loadDiaryBody
		// again later.
		if (isNetworkAvailable()) {
			loadDiaryBody();
		}

	}

}
