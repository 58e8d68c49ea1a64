/*
 * Lets the user write a new diary entry, or edit one passed in the activity intent under "change".
 * The text editor takes emoji tokens and inline photo images, and a four-page bottom pager holds
 * weather, date, emoji and photo-source panels. Submitting posts the text, weather name and happen
 * time to "Lover/updateDiary" when a mobile or Wi-Fi network is up and stores the returned diary
 * id with the text locally; when offline it offers to save a local draft instead. Leaving with
 * edited text asks whether to save a draft, and an edit counts as unchanged when the original's
 * body+date+weather-index signature equals the current views' one. Database work runs on a static
 * single-thread executor or on plain threads, and results reach the UI thread as numbered messages
 * to handler, which finishes the activity or opens a pager page.
 */
package com.elvalin.youandme.fragment.lover;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Selection;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.DatePicker.OnDateChangedListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.elvalin.youandme.R;
import com.elvalin.youandme.adapter.ViewPagerAdapter;
import com.elvalin.youandme.adapter.EmojiAdapter;
import com.elvalin.youandme.adapter.DateComparator;
import com.elvalin.youandme.adapter.IconGridAdapter;
import com.elvalin.youandme.first.base.entity.in.LoverDiaryContentParams;
import com.elvalin.youandme.first.base.entity.out.BaseInfo;
import com.elvalin.youandme.first.base.entity.out.ChangeContent;
import com.elvalin.youandme.first.base.entity.out.ChatEmojiEntity;
import com.elvalin.youandme.first.base.entity.out.DiaryDraft;
import com.elvalin.youandme.first.base.entity.out.DiaryInfo;
import com.elvalin.youandme.first.base.entity.out.SubmitDiaryInfo;
import com.elvalin.youandme.fragment.BaseFragment;
import com.elvalin.youandme.fragment.first;
import com.elvalin.youandme.fragmentdeveloper.MyApplication;
import com.elvalin.youandme.lib.network.ApiClient;
import com.elvalin.youandme.lib.network.RequestListener;
import com.elvalin.youandme.lib.util.DialogManager;
import com.elvalin.youandme.lib.util.config.DefaultConfig;
import com.elvalin.youandme.lib.util.ConfigFlags;
import com.elvalin.youandme.lib.util.CalendarDate;
import com.elvalin.youandme.lib.util.EventBroadcaster;
import com.elvalin.youandme.lib.util.EmojiManager;
import com.elvalin.youandme.lib.util.ToastUtil;
import com.elvalin.youandme.lib.util.StatisticsReporter;
import com.elvalin.youandme.lib.util.LogUtil;
import com.elvalin.youandme.util.ConfirmDialog;
import com.elvalin.youandme.util.ConfirmDialog.OnCancelListener;
import com.elvalin.youandme.util.ConfirmDialog.OnConfirmListener;
import com.elvalin.youandme.util.DiaryDraftDao;
import com.elvalin.youandme.util.DiaryInfoDao;
import com.elvalin.youandme.util.ImageLoaderHelper;
import com.elvalin.youandme.view.NoScrollViewPager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The fragment itself is a click listener, but its onClick reacts only to the emoji_view id. The
 * emoji icon also gets its own listener in onViewCreated.
 */
public class LoveDiaryWriteFragment extends BaseFragment implements OnClickListener {

	private TextView dateView, weekView, headerTitle, submitButton;
	private EditText contentEdit;
	private ImageView weatherIcon, emojiToggle, photoButton;
	private List<View> panels = new ArrayList<View>();
	private ViewPagerAdapter panelAdapter;
	private GridView weatherGrid;
	/**
	 * weatherSelected, weatherNames, weatherIconIds and weatherBackgroundIds are parallel arrays
	 * indexed 0 to 5. The chosen index is kept as an Integer tag on weatherIcon. Adding a weather
	 * means extending all four arrays and also weatherIndexOf and weatherIconOf, which hard-code
	 * the same six names.
	 */
	private boolean[] weatherSelected = { false, false, false, false, false, false };
	/**
	 * These names are what is sent to the server and stored in drafts. weatherIndexOf maps a
	 * stored name back to its index.
	 */
	private String[] weatherNames = { "晴", "雨", "多云", "阴", "雪", "彩虹" };
	private int[] weatherIconIds = { R.drawable.mood_sun_selector,
			R.drawable.mood_rain_selector, R.drawable.mood_many_cloud_selector,
			R.drawable.mood_cloud_selector, R.drawable.mood_snow_selector,
			R.drawable.mood_rainbow_selector };
	private int[] weatherBackgroundIds = { R.drawable.mood_sun_bg,
			R.drawable.mood_rain_bg, R.drawable.mood_many_cloud_bg,
			R.drawable.mood_cloud_bg, R.drawable.mood_snow_bg,
			R.drawable.mood_rainbow_bg };
	private IconGridAdapter weatherAdapter;
	private NoScrollViewPager bottomPager;
	private ViewPager emojiPager;
	private ArrayList<View> emojiPages;
	private List<EmojiAdapter> emojiAdapters;
	private ArrayList<ImageView> indicatorViews;
	private LinearLayout indicatorLayout;
	/**
	 * Index into emojiAdapters for the grid page now shown. It equals the emoji pager position
	 * minus one, because page 0 is a blank spacer.
	 */
	private int emojiPageIndex;
	private View emojiPanel, imagePanel, weatherPanel, datePanel;
	private RelativeLayout backArea;
	private LayoutInflater inflater;
	private EmojiManager emojiManager;
	private DiaryDraft draft;
	/**
	 * A null originalContent means a new diary; non-null means editing a saved diary or draft.
	 * getId() is compared with 0 and 1 to tell draft-backed entries apart. submitContent is
	 * created at submit time and handed back in the result when handler gets message 101.
	 */
	private ChangeContent originalContent, submitContent;
	private DiaryDraftDao draftDao;
	/**
	 * Signatures are body text, date text and weather index joined as strings. For example, body
	 * "hi", date text D and weather index 2 give "hi" + D + "2". They stay null until a back or
	 * submit handler sets them.
	 */
	private String originalSignature, currentSignature;
	private View rootView;
	private int weatherIndex;
	private ArrayList<String> pickedImagePaths = null;
	private String dateText;

	private ConfigFlags diaryFlags = new ConfigFlags(false);

	/**
	 * Static, so it is shared by every instance of this fragment. Its single thread runs tasks in
	 * the order they are queued, so a queued delete is always finished before a later queued
	 * insert begins.
	 */
	private static final ExecutorService diaryDbExecutor = Executors.newSingleThreadExecutor();
	
	/**
	 * 日记最大字数(3k)
	 */
	private int maxLength = 3  * 1024;
	
	/**
	 * Fills submitContent from the views only when editing; for a new diary it stays empty. The
	 * caller must create submitContent first. The weather name is looked up through the index
	 * stored in weatherIcon's tag.
	 */
	protected void fillSubmitContent() {
		if (originalContent != null) {
			submitContent.setCboddy(contentEdit.getText().toString().trim());
			submitContent.setDiaryId(originalContent.getDiaryId());
			submitContent.setCweek(weekView.getText().toString());
			submitContent.setWeather(weatherNames[(Integer) weatherIcon
					.getTag()]);
			submitContent.setCtime(dateView.getText().toString().trim());
		}
	}

	/**
	 * The draft row is deleted on a plain thread, and only then is message 100 sent. That message
	 * makes the UI thread run saveDraft, so the replacement draft is written after the old one is
	 * removed.
	 */
	private void clearDraftAndSave() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				DiaryDraftDao.getInstance().deleteDraftById(
						originalContent.getId());
				handler.sendEmptyMessage(100);
			}
		}).start();
	}

	/**
	 * 删除日记
	 */
	private void deleteDiary() {
		// The draft is removed by local id and the diary record by server diary id, both on the
		// serial executor. Message 101 then returns submitContent with result code 5 and finishes
		// the activity.
		diaryDbExecutor.execute(new Runnable() {

			@Override
			public void run() {
				DiaryDraftDao.getInstance().deleteDraftById(
						originalContent.getId());
				DiaryInfoDao.getInstance().deleteByDiaryId(
						originalContent.getDiaryId());
				handler.sendEmptyMessage(101);
			}
		});
	}

	/**
	 * Wires the two buttons of the photo panel. The camera uses request code 1 and the album uses
	 * 11; onActivityResult handles both codes.
	 */
	private void setupPhotoButtons(final BaseFragment fragment) {
		TextView cameraButton = (TextView) imagePanel
				.findViewById(R.id.camera_view);
		TextView albumButton = (TextView) imagePanel
				.findViewById(R.id.photo_album_view);
		cameraButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent mIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				mIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
				// Started through the passed fragment's superStartActivityForResult. The result's
				// extras are then read for a "data" bitmap.
				fragment.superStartActivityForResult(mIntent, 1);
			}
		});

		albumButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The album screen is expected to return the chosen file paths in the
				// "selectlists" extra.
				Intent intent = MyApplication.getIntent(first.id.select_photo);
				startActivityForResult(intent, 11);

			}
		});
	}

	/**
	 * Created with no looper argument, so it runs on the looper of the thread that builds the
	 * fragment. Worker threads send it codes: 3 finishes after a draft save, 100 saves a draft
	 * after a deletion, 101 returns an edited diary, and 4 only logs. Codes 111, 112 and 113 open
	 * the weather, emoji and date pages.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 3:
				LogUtil.log("writediary", "save_draft");
				getActivity().finish();
				break;
			case 100:
				saveDraft();
				break;
			case 101:
				Intent intent = new Intent();
				intent.putExtra("updatediary", submitContent);
				// Result code 5 with the "updatediary" extra reports an edited diary to the
				// caller.
				getActivity().setResult(5, intent);
				getActivity().finish();
				break;
			case 4:
				LogUtil.log("writediary", "delete_draft");
				break;
			case 111:
				// Page numbers follow the add order in initPanels: 0 weather, 1 date, 2 emoji, 3
				// image.
				bottomPager.setCurrentItem(0);
				bottomPager.setVisibility(View.VISIBLE);
				break;
			case 112:
				bottomPager.setCurrentItem(2);
				bottomPager.setVisibility(View.VISIBLE);
				break;
			case 113:
				bottomPager.setVisibility(View.VISIBLE);
				bottomPager.setCurrentItem(1);
				break;
			default:
				break;
			}
		}
	};

	private void finishWithResult() {
		getActivity().setResult(Activity.RESULT_OK);
		getActivity().finish();
	}

	/**
	 * Starts the picker and dateText at today's date. Each change rebuilds dateText in the
	 * "yyyy年MM月dd日" pattern that updateDateDisplay parses back.
	 */
	private void setupDatePicker() {
		DatePicker datePicker = (DatePicker) datePanel
				.findViewById(R.id.date_picker);
		Button cancelButton = (Button) datePanel.findViewById(R.id.cancel);
		Button doneButton = (Button) datePanel.findViewById(R.id.ok);
		dateText = CalendarDate.now().format("yyyy年MM月dd日");
		datePicker.init(CalendarDate.now().getCalendar().get(Calendar.YEAR),
				CalendarDate.now().getCalendar().get(Calendar.MONTH),
				CalendarDate.now().getCalendar().get(Calendar.DAY_OF_MONTH),
				new OnDateChangedListener() {

					@Override
					public void onDateChanged(final DatePicker playdate,
							int year, int monthOfYear, int dayOfMonth) {
						// monthOfYear is zero-based, hence the +1. %02d pads month and day, so
						// month index 2 and day 5 become "03" and "05".
						dateText = String.format("%d年%02d月%02d日", year,
								monthOfYear + 1, dayOfMonth);
						// This copy is unpadded, for example "...-3-5". SimpleDateFormat still
						// parses the single digits against "yyyy-MM-dd", giving midnight of that
						// day, which is then compared with the current time.
						String dateStr = String.format("%d-%d-%d", year,
								monthOfYear + 1, dayOfMonth);
						SimpleDateFormat sFormat = new SimpleDateFormat(
								"yyyy-MM-dd");
						try {
							Date playdate1 = sFormat.parse(dateStr);
							Date nowdate = new Date();
							int cresult = DateComparator.compare(playdate1, nowdate);
							// A date after today is rejected. The picker is reset to today after
							// 500 ms, and dateText is reset to today at once.
							if (cresult < 0) {
								// 选中日期晚于今天时，延迟将选择器恢复为今天
								Runnable runnable = new Runnable() {

									@Override
									public void run() {
										getActivity().runOnUiThread(
												new Runnable() {

													@Override
													public void run() {
														playdate.updateDate(
																CalendarDate
																		.now()
																		.getCalendar()
																		.get(Calendar.YEAR),
																CalendarDate
																		.now()
																		.getCalendar()
																		.get(Calendar.MONTH),
																CalendarDate
																		.now()
																		.getCalendar()
																		.get(Calendar.DAY_OF_MONTH));
													}
												});
									}
								};
								// Built inside a picker callback, which runs on the UI thread, so
								// this Handler posts to the main looper. runOnUiThread inside the
								// runnable therefore runs its body at once.
								new android.os.Handler().postDelayed(runnable,
										500);
								dateText = CalendarDate.now().format(
										"yyyy年MM月dd日");
								updateDateDisplay();
								// Returning here skips the updateDateDisplay call at the end,
								// which has already run with today's date.
								return;
							}
						} catch (ParseException e) {
							// A parse failure still falls through to updateDateDisplay with the
							// picked dateText.
							e.printStackTrace();
						}
						updateDateDisplay();
					}

				});

	}

	/**
	 * Single selection: a click stores the position as weatherIcon's tag and sets the matching
	 * background. It then clears every flag in weatherSelected, the array given to IconGridAdapter
	 * in initPanels, sets only the clicked one, and asks the adapter to redraw.
	 */
	private void setupWeatherGrid() {
		weatherGrid.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				weatherIcon.setBackgroundResource(weatherBackgroundIds[position]);
				weatherIcon.setTag(position);
				for (int i = 0; i < weatherSelected.length; i++) {
					weatherSelected[i] = false;
				}
				weatherSelected[position] = true;
				weatherAdapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Copies the edited diary into the views. The weather tag and background are both derived from
	 * the stored name. The body goes through emojiManager.parseExpressions so that emoji tokens
	 * show as images, and the cursor is placed at the end. If parsing returns null, the editor is
	 * left as it is.
	 */
	private void fillDiaryFields() {
		dateView.setText(originalContent.getCtime());
		weekView.setText(originalContent.getCweek());
		weatherIcon.setTag(weatherIndexOf(originalContent.getWeather()));
		weatherIcon.setBackgroundResource(weatherIconOf(originalContent
				.getWeather()));
		SpannableString s = emojiManager.parseExpressions(getActivity(),
				originalContent.getCboddy());
		if (s != null) {
			contentEdit.setText(s);
			contentEdit.setSelection(s.length());
		}
	}

	/**
	 * Inverse of weatherNames. equals is called on the literals, so a null or unknown name falls
	 * back to index 0 without an exception.
	 */
	private int weatherIndexOf(String weather) {
		if ("晴".equals(weather)) {
			return 0;
		}
		if ("雨".equals(weather)) {
			return 1;
		}
		if ("多云".equals(weather)) {
			return 2;
		}
		if ("阴".equals(weather)) {
			return 3;
		}
		if ("雪".equals(weather)) {
			return 4;
		}
		if ("彩虹".equals(weather)) {
			return 5;
		}
		return 0;
	}

	/**
	 * Returns the same drawable as weatherBackgroundIds[weatherIndexOf(weather)]; for example "多云"
	 * gives index 2 and mood_many_cloud_bg. Unknown or null names get the index-0 background.
	 */
	private int weatherIconOf(String weather) {
		if ("晴".equals(weather)) {
			return R.drawable.mood_sun_bg;
		}
		if ("阴".equals(weather)) {
			return R.drawable.mood_cloud_bg;
		}
		if ("多云".equals(weather)) {
			return R.drawable.mood_many_cloud_bg;
		}
		if ("雨".equals(weather)) {
			return R.drawable.mood_rain_bg;
		}
		if ("雪".equals(weather)) {
			return R.drawable.mood_snow_bg;
		}
		if ("彩虹".equals(weather)) {
			return R.drawable.mood_rainbow_bg;
		}
		return R.drawable.mood_sun_bg;
	}

	/**
	 * Loads both emoji groups into the EmojiManager singleton with the application context before
	 * any emoji page is built.
	 */
	private void preloadEmojis() {
		EmojiManager.getInstance().loadEmojis(MyApplication.instance(),
				"emo_others");
		EmojiManager.getInstance().loadEmojis(MyApplication.instance(),
				"emo_faces");
	}

	/**
	 * Builds the emoji pager's pages: one GridView for each list in EmojiManager.emojiPages,
	 * between two transparent blank views. setupPager uses the blanks to bounce a swipe back from
	 * either end. Grid page i+1 always matches emojiAdapters index i.
	 */
	private void buildEmojiPages() {
		emojiPages = new ArrayList<View>();
		List<List<ChatEmojiEntity>> emojis = EmojiManager.getInstance().emojiPages;
		loadEmojiGroup("emo_others");

		View nullView = new View(getActivity());
		nullView.setBackgroundColor(Color.TRANSPARENT);
		emojiPages.add(nullView);

		emojiAdapters = new ArrayList<EmojiAdapter>();
		for (int i = 0; i < emojis.size(); i++) {
			View view = new GridView(getActivity());
			EmojiAdapter adapter = new EmojiAdapter(getActivity(), emojis.get(
					i));
			((GridView) view).setAdapter(adapter);
			emojiAdapters.add(adapter);
			((GridView) view).setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View v,
						int position, long id) {
					// The entity is read from the adapter of the page now shown, through
					// emojiPageIndex, not from parent.
					ChatEmojiEntity entity = (ChatEmojiEntity) emojiAdapters
							.get(emojiPageIndex).getItem(position);
					// Delete key: if the character before the cursor is ']', the text back to the
					// nearest '[' is removed as one token. For "ab[x]" with the cursor at 5,
					// lastIndexOf("[", 4) is 2, so "[x]" is deleted and "ab" is left. Otherwise
					// one character is removed, and nothing happens at cursor 0.
					if (entity.getId() == R.drawable.delete_emoji) {
						int iCursorEnd = contentEdit.getSelectionStart();
						String strText = contentEdit.getText().toString();
						if (iCursorEnd > 0) {
							if ("]".equals(strText.substring(iCursorEnd - 1, iCursorEnd))) {
								int iCursorStar = strText.lastIndexOf("[", iCursorEnd - 1);
								if (iCursorStar >= 0) {
									contentEdit.getText().delete(iCursorStar,
											iCursorEnd);
									return;
								}
							}
							contentEdit.getText().delete(iCursorEnd - 1,
									iCursorEnd);
						}
					}
					// Any entity with a character code is inserted as an image span built by
					// createIconText. A delete entry that reaches this point is inserted only if
					// it has a character code.
					if (!TextUtils.isEmpty(entity.getCharacter())) {
						SpannableString s = EmojiManager.getInstance()
								.createIconText(getActivity(), entity.getId(),
										entity.getCharacter());
						int cursorEnd = contentEdit.getSelectionStart();
						Editable edittable = contentEdit.getEditableText();
						// A cursor at the end (index equal to length) or a missing selection (-1)
						// takes the append branch; both end with the span at the end.
						if (cursorEnd >= 0 && cursorEnd < edittable.length()) {
							edittable.insert(cursorEnd, s);
						} else {
							edittable.append(s);
						}
					}
				}
			});
			((GridView) view).setNumColumns(6);
			((GridView) view).setBackgroundColor(Color.TRANSPARENT);
			((GridView) view).setHorizontalSpacing(1);
			((GridView) view).setVerticalSpacing(1);
			((GridView) view).setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
			((GridView) view).setCacheColorHint(0);
			((GridView) view).setPadding(5, 0, 5, 0);
			((GridView) view).setSelector(new ColorDrawable(
					Color.TRANSPARENT));
			LayoutParams param = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			((GridView) view).setLayoutParams(param);
			((GridView) view).setGravity(Gravity.CENTER);
			emojiPages.add(view);
		}
		View nullView1 = new View(getActivity());
		nullView1.setBackgroundColor(Color.TRANSPARENT);
		emojiPages.add(nullView1);
	}

	/**
	 * Adds one 8x8 pixel dot with 10 pixel side margins for every emoji page, blank pages
	 * included, so that dot indices match pager positions. The dots for the two blanks are hidden.
	 * Dot 1 starts focused, to match setCurrentItem(1) in setupPager.
	 */
	private void buildIndicators() {
		indicatorViews = new ArrayList<ImageView>();
		for (int i = 0; i < emojiPages.size(); i++) {
			ImageView backView = new ImageView(getActivity());
			backView.setBackgroundResource(R.drawable.page_indicator);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					new ViewGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			layoutParams.leftMargin = 10;
			layoutParams.rightMargin = 10;
			layoutParams.width = 8;
			layoutParams.height = 8;
			indicatorLayout.addView(backView, layoutParams);
			if (i == 0 || i == emojiPages.size() - 1) {
				backView.setVisibility(View.GONE);
			}
			if (i == 1) {
				backView.setBackgroundResource(R.drawable.page_indicator_focused);
			}
			indicatorViews.add(backView);
		}
	}

	/**
	 * The pager opens on position 1, the first real grid, so emojiPageIndex starts at 0. Landing
	 * on a blank end page moves one page inward. With 3 grids (5 pages), landing on 4 moves to 3,
	 * and selecting 3 then sets emojiPageIndex to 2.
	 */
	private void setupPager() {
		emojiPager.setAdapter(new ViewPagerAdapter(emojiPages));
		emojiPager.setCurrentItem(1);
		emojiPageIndex = 0;

		emojiPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Position minus one, because of the leading blank page.
				emojiPageIndex = position - 1;
				updateIndicator(position);
				if (position == indicatorViews.size() - 1
						|| position == 0) {
					if (position == 0) {
						emojiPager.setCurrentItem(position + 1);
						indicatorViews.get(1).setBackgroundResource(
								R.drawable.page_indicator_focused);
					} else {
						emojiPager.setCurrentItem(position - 1);
						indicatorViews.get(position - 1).setBackgroundResource(
								R.drawable.page_indicator_focused);
					}
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

		});
	}
	
	/**
	 * True when either the mobile or the Wi-Fi network reports connected; other network types are
	 * not checked. Uses the application context, so it does not depend on this fragment's state.
	 */
	public static boolean isNetworkConnected()
	{
		ConnectivityManager connectivity = (ConnectivityManager)MyApplication.instance().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobNetInfo = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifiNetInfo = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return (mobNetInfo != null && mobNetInfo.isConnected())
				|| (wifiNetInfo != null && wifiNetInfo.isConnected());
	}

	private void loadEmojiGroup(String group) {
		EmojiManager.getInstance().loadEmojisWithFlag(MyApplication.instance(),
				group, true);
	}

	/**
	 * Only RESULT_OK is handled. Each image is scaled to 200x200 and shown as an ImageSpan laid
	 * over the text "[local]1[/local]". The editor therefore holds that placeholder text, and the
	 * placeholder is what toString, drafts and submits see.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 1) {
				if (data != null) {
					Bundle bundle = data.getExtras();
					// The camera result carries a bitmap under the "data" extra; a null bitmap
					// ends the method without inserting anything.
					Bitmap bitmap = (Bitmap) bundle.get("data");
					// 缩放
					if (bitmap != null)
						bitmap = scaleBitmap(bitmap, 200, 200);
					else
						return;
					ImageSpan imgSpan = new ImageSpan(getActivity(), bitmap);
					SpannableString spanString = new SpannableString(
							"[local]1[/local]");
					spanString.setSpan(imgSpan, 0, "[local]1[/local]".length(),
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					int cursorEnd = contentEdit.getSelectionStart();
					Editable edittable = contentEdit.getEditableText();
					if (cursorEnd >= 0 && cursorEnd < edittable.length()) {
						edittable.insert(cursorEnd, spanString);
					} else {
						edittable.append(spanString);
					}
				} else
					return;

			} else if (requestCode == 11) {
				// Each returned path is loaded and inserted at the current cursor in list order. A
				// path whose bitmap fails to load is skipped, and the rest are still inserted.
				pickedImagePaths = data.getStringArrayListExtra("selectlists");
				for (int i = 0; i < pickedImagePaths.size(); i++) {
					Bitmap bitmap = ImageLoaderHelper
							.loadBitmap(pickedImagePaths
									.get(i));
					if (bitmap != null)
						bitmap = scaleBitmap(bitmap, 200, 200);
					else
						continue;
					ImageSpan imgSpan = new ImageSpan(getActivity(), bitmap);
					SpannableString spanString = new SpannableString(
							"[local]1[/local]");
					spanString.setSpan(imgSpan, 0, "[local]1[/local]".length(),
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					int cursorEnd = contentEdit.getSelectionStart();
					Editable edittable = contentEdit.getEditableText();
					if (cursorEnd >= 0 && cursorEnd < edittable.length()) {
						edittable.insert(cursorEnd, spanString);
					} else {
						edittable.append(spanString);
					}
				}
			}
		}
	}

	/**
	 * Scales each axis on its own to exactly newWidth x newHeight, so the aspect ratio is not
	 * kept. For example, 400x300 uses factors 0.5 and about 0.667 and gives 200x200. The last
	 * argument turns on filtering for a smoother scaled image.
	 */
	private Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeight) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		float scaleW = (float) newWidth / width;
		float scaleH = (float) newHeight / height;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleW, scaleH);
		Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, width, height,
				matrix, true);
		return result;
	}

	/**
	 * Hides the keyboard and shows the bottom pager on the emoji page (index 2) at once, with no
	 * delay.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.emoji_view:
			Toast.makeText(getActivity(), "tanchu", Toast.LENGTH_SHORT).show();
			hideKeyboard();
			bottomPager.setVisibility(View.VISIBLE);
			bottomPager.setCurrentItem(2);
			break;
		}
	}

	/**
	 * Builds a draft from the raw editor text with any placeholders, the date, the current
	 * timestamp and the weather name. The date text is converted by its replace calls, so
	 * "yyyy年MM月dd日" becomes "yyyy-MM-dd". The server diary id is kept when editing. The insert
	 * runs on a plain thread, and message 3 then finishes the activity.
	 */
	private void saveDraft() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
				Locale.CHINA);
		String time = format.format(new Date());
		// The weather tag must have been set in onViewCreated before this point, or the Integer
		// cast fails.
		weatherIndex = (Integer) weatherIcon.getTag();
		String key = dateView.getText().toString();
		String newDateString = key.replace("年", "-");
		newDateString = newDateString.replace("日", "");
		newDateString = newDateString.replace("月", "-");
		String weather = weatherNames[weatherIndex];
		draft = new DiaryDraft(contentEdit.getText().toString(),
				newDateString, time, weather);
		if (originalContent != null) {
			if (originalContent.getDiaryId() != null) {
				draft.setDiaryId(originalContent.getDiaryId());
			}
		}
		// The application context is taken on the calling thread, so the worker thread never calls
		// getActivity().
		final Context appContext = getActivity().getApplicationContext();
		new Thread(new Runnable() {

			@Override
			public void run() {
				DiaryDraftDao.getInstance().insertDraft(draft);
				if (originalContent == null) {
					// Per-user flag "hasDraft" + userId in the "config" preferences, set for a new
					// diary or for an edit whose original id is 0.
					appContext
							.getSharedPreferences("config", Context.MODE_PRIVATE)
							.edit()
							.putBoolean(
									"hasDraft"
											+ DefaultConfig.getInstance()
													.getMe().getUserId(), true)
							.commit();
				} else {
					if (originalContent.getId() == 0) {
						appContext
								.getSharedPreferences("config",
										Context.MODE_PRIVATE)
								.edit()
								.putBoolean(
										"hasDraft"
												+ DefaultConfig.getInstance()
														.getMe().getUserId(),
										true).commit();
					}
				}
				// Other screens are told through the broadcaster that a draft was written. Message
				// 3 is sent only after the insert returns, so the activity does not finish before
				// the row is saved.
				EventBroadcaster.getInstance().sendWithExtras("new_draft", null);
				handler.sendEmptyMessage(3);
			}
		}).start();

	}

	/**
	 * Reads the weekday from dateText and queues a UI update. The finally block runs first, on the
	 * calling thread, and sets both views to today. The queued runnable then replaces that with
	 * dateText and its weekday. After a ParseException no runnable is queued and the views keep
	 * today.
	 */
	private void updateDateDisplay() {
		try {
			final int weekDay = CalendarDate.parse(dateText, "yyyy年MM月dd日")
					.getCalendar().get(Calendar.DAY_OF_WEEK);
			new Thread() {

				@Override
				public void run() {
					getActivity().runOnUiThread(new Runnable() {

						@Override
						public void run() {
							dateView.setText(dateText);
							weekView.setText(CalendarDate.getWeekName(weekDay));
						}
					});
				}
			}.start();
		} catch (ParseException e) {
			e.printStackTrace();
		} finally {
			dateView.setText(CalendarDate.now().format("yyyy年MM月dd日"));
			weekView.setText(CalendarDate.getWeekName(CalendarDate.now()
					.getCalendar().get(Calendar.DAY_OF_WEEK)));
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		draftDao = draftDao;
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A statistics event is reported each time the view is created.
		StatisticsReporter.reportEvent("写日记");
		View view = resourceInflate(inflater, R.layout.activity_love_diary_write, getClass(), container);
		return view;
	}

	/**
	 * Collapses the bottom panel and resets the emoji icon on every resume. The null checks cover
	 * resumes before onViewCreated has assigned the views.
	 */
	@Override
	public void onResume() {
		if (emojiToggle != null && bottomPager != null) {
			emojiToggle.setBackgroundResource(R.drawable.mood_expression_common);
			bottomPager.setVisibility(View.GONE);
		}
		super.onResume();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// From API 19, the window resizes for the soft keyboard so the editor and bottom bar stay
		// above it.
		if (Build.VERSION.SDK_INT >= 19) {
			getActivity().getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		}
		rootView=view;
		view.findViewById(R.id.date_picker_header).setVisibility(View.GONE);
		view.findViewById(R.id.write_title_right).setVisibility(View.GONE);
		emojiManager = EmojiManager.getInstance();
		// The "change" extra decides edit mode; without it, originalContent is null and a new
		// diary is written.
		originalContent = (ChangeContent) getActivity().getIntent()
				.getSerializableExtra("change");
		preloadEmojis();
		bottomPager = (NoScrollViewPager) view.findViewById(R.id.add_bottom_panel);
		contentEdit = (EditText) rootView.findViewById(R.id.write_content);
		contentEdit.setFocusable(true);

		// Trims the text back to maxLength during the change. The setText call runs this watcher
		// again, but the text is then within the limit, so there is no loop. For example, pasting
		// up to 3100 characters keeps the first 3072 and moves a cursor at 3100 to 3072.
		contentEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				Editable editable = contentEdit.getText();
				// 最多输入3k字
				if(editable.length() > maxLength) {
					ToastUtil.showToastRes(getActivity(), R.string.diary_max_len_hint);
					// The cursor is read before truncation and clamped to the new length, because
					// setText resets the selection.
					int cursorIndex = Selection.getSelectionEnd(editable);
					CharSequence newStr = editable.subSequence(0, maxLength);
					contentEdit.setText(newStr);
					editable = contentEdit.getText();
					
					int newLen = editable.length();
					if(cursorIndex > newLen) {
						cursorIndex = newLen;
					}
					Selection.setSelection(editable, cursorIndex);
				
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		
		ScrollView scollview = (ScrollView) view.findViewById(R.id.diary_scrollview);
		backArea = (RelativeLayout) rootView.findViewById(R.id.write_back);
		headerTitle = (TextView) rootView.findViewById(R.id.over_title);
		headerTitle.setText(R.string.write_diary);
		submitButton = (TextView) rootView.findViewById(R.id.over_button);
		submitButton.setText(R.string.action_done);
		dateView = (TextView) rootView.findViewById(R.id.date);
		// Today's date by default; fillDiaryFields overwrites it for an edit.
		dateView.setText(CalendarDate.now().format("yyyy年MM月dd日"));
		weekView = (TextView) rootView.findViewById(R.id.week);
		int weekDay = CalendarDate.now().getCalendar().get(Calendar.DAY_OF_WEEK);
		weekView.setText(CalendarDate.getWeekName(weekDay));

		dateView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				hideKeyboard();
				// Message 113 opens the date page 100 ms after the keyboard hide request.
				handler.sendEmptyMessageDelayed(113, 100);
			}
		});
		weekView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				hideKeyboard();
				handler.sendEmptyMessageDelayed(113, 100);
			}
		});
		weatherIcon = (ImageView) rootView.findViewById(R.id.weather_btn);
		// Only the tag comes from the original here. The background always starts at index 0 until
		// fillDiaryFields, further down, sets it for an edit.
		if (originalContent != null) {
			weatherIcon.setTag(weatherIndexOf(originalContent.getWeather()));
		} else {
			weatherIcon.setTag(0);
		}
		weatherIcon.setBackgroundResource(weatherBackgroundIds[0]);
		weatherIcon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				hideKeyboard();
				handler.sendEmptyMessageDelayed(111, 100);
			}
		});
		// count goes up on every touch event, not on every tap. A single tap delivers at least a
		// down and an up event, so the panel is hidden from the first tap on. Returning false lets
		// the EditText handle the touch as usual.
		contentEdit.setOnTouchListener(new OnTouchListener() {
			int count = 0;
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				contentEdit.requestFocusFromTouch();
				
				count++;
				if(count >= 2) {
					bottomPager.setVisibility(View.GONE);
					emojiToggle.setBackgroundResource(R.drawable.mood_expression_common);
				}
				
				return false;
			}
		});
		emojiToggle = (ImageView) rootView.findViewById(R.id.emoji_view);
		emojiToggle.setBackgroundResource(R.drawable.mood_expression_common);
		emojiToggle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				//判断标题栏表情是否显示
				if((bottomPager.getVisibility()==View.VISIBLE)&&(bottomPager.getCurrentItem()==2)){
					emojiToggle.setBackgroundResource(R.drawable.mood_expression_common);
					bottomPager.setVisibility(View.GONE);
					showKeyboard();
				}else{
					//隐藏键盘并显示表情面板
					emojiToggle.setBackgroundResource(R.drawable.mood_expression_pressed);
					hideKeyboard();
					handler.sendEmptyMessageDelayed(112, 100);
				}
				
			}
		});

		// Keeps the emoji icon in step when the bottom pager changes page in code, pressed only on
		// page 2.
		bottomPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				if(position==2){
					emojiToggle.setBackgroundResource(R.drawable.mood_expression_pressed);
				}else{
					emojiToggle.setBackgroundResource(R.drawable.mood_expression_common);
				}
				
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

		});

		photoButton = (ImageView) rootView.findViewById(R.id.photo_btn);
		photoButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				hideKeyboard();
				bottomPager.setVisibility(View.VISIBLE);
				// The image page (index 3) is shown at once, with no handler delay.
				bottomPager.setCurrentItem(3);
			}
		});
		// 初始化底部面板
		initPanels();
		// The adapter is built after initPanels has filled panels, so the page indices used by the
		// handler codes and buttons are fixed.
		panelAdapter = new ViewPagerAdapter(panels);
		bottomPager.setAdapter(panelAdapter);
		// Swiping is turned off, so pages change only through the buttons and handler messages.
		bottomPager.setPagingEnabled(false);
		backArea.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				hideKeyboard();

				// A trimmed-empty body leaves without a prompt and sets result code 1.
				if (TextUtils.isEmpty(contentEdit.getText().toString().trim())) {
					getActivity().setResult(1);
					getActivity().onBackPressed();
				} else {
					// The original's weather index is recomputed from its name, to match the index
					// tag used in the current signature. For a new diary originalSignature stays
					// null, so non-empty text always leads to the save dialog.
					if (originalContent != null) {
						originalSignature = originalContent.getCboddy()
								+ originalContent.getCtime()
								+ weatherIndexOf(originalContent.getWeather());
					}
					currentSignature = contentEdit.getText().toString()
							+ dateView.getText().toString() + weatherIcon.getTag();
					if (originalSignature != null
							&& originalSignature.equals(currentSignature)) {
						getActivity().setResult(1);
						getActivity().onBackPressed();
					} else {
						hideKeyboard();
						showSaveDraftDialog();
					}
				}

			}
		});
		// Runs after the weather icon setup, so an edit's weather background replaces the index-0
		// default.
		if (originalContent != null) {
			fillDiaryFields();
		}
		submitButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clicks are blocked from here. They are allowed again only on the empty-body and
				// no-network branches below.
				submitButton.setClickable(false);
				hideKeyboard();
				final LoverDiaryContentParams requestParams = new LoverDiaryContentParams();
				requestParams.body = contentEdit.getText().toString();
				if (originalContent != null) {
					requestParams.setDiaryId(originalContent.getDiaryId());
					originalSignature = originalContent.getCboddy()
							+ originalContent.getCtime()
							+ weatherIndexOf(originalContent.getWeather());
					currentSignature = contentEdit.getText().toString()
							+ dateView.getText().toString() + weatherIcon.getTag();
				}
				weatherIndex = (Integer) weatherIcon.getTag();
				requestParams.weather = weatherNames[weatherIndex];
				String key = dateView.getText().toString();
				String newDateString = key.replace("年", "-");
				newDateString = newDateString.replace("日", "");
				newDateString = newDateString.replace("月", "-");

				// happenTime is the converted date plus a space and the current time from
				// formatTime.
				newDateString += " "
						+ new CalendarDate().now().formatTime();
				requestParams.happenTime = newDateString;
				// Only a zero-length body is rejected here; whitespace alone counts as content,
				// unlike the trimmed check on back.
				if (TextUtils.isEmpty(contentEdit.getText().toString()))
				{
					Toast.makeText(getActivity(),
							R.string.hint_diary_not_null,
							Toast.LENGTH_SHORT).show();
					submitButton.setClickable(true);
				} else {
					// Must exist before fillSubmitContent, which writes into it and reads nothing
					// else from it.
					submitContent = new ChangeContent();
					fillSubmitContent();
				if(	isNetworkConnected()){			
					// An unchanged edit whose original id is below 1 sends no request. deleteDiary
					// removes the local rows and, through message 101, returns submitContent with
					// result code 5.
					if (originalSignature != null
							&& originalSignature.equals(currentSignature)&&(originalContent.getId()<1)){
						deleteDiary();
					} else {
						new ApiClient(true).request(requestParams,
								SubmitDiaryInfo.class,
								LoveDiaryWriteFragment.this, true,
								"Lover/updateDiary", new RequestListener() {
									private SubmitDiaryInfo submitInfo;
									@Override
									public void onSucc(BaseInfo info) {
										super.onSucc(info);
										// Only reason 1 is handled as success.
										if (info.reason.intValue() == 1) {
											StatisticsReporter.reportEvent("event_add_diary_succ");
											submitButton.setClickable(false);
											submitInfo=(SubmitDiaryInfo)info;
											// When editing, deleteDiary is queued first on the
											// serial executor. The DiaryInfo insert below goes on
											// the same thread, so it runs after the old rows are
											// removed. deleteDiary's message 101 also finishes the
											// activity.
											if (originalContent != null) {
												deleteDiary();
											}
											diaryDbExecutor.execute(new Runnable() {

												@Override
												public void run() {
													DiaryInfoDao.getInstance()
															.insertDiaryInfo(
																	new DiaryInfo(
																			submitInfo.getDiaryId(),
																			contentEdit.getText()
																					.toString()));
												}
											});
											if (originalContent != null) {
												if (originalContent.getId() > 0) {
													StatisticsReporter.reportEvent("草稿修改成功");
													ToastUtil.showToastRes(
															getActivity(),
															R.string.please_sure_save);
												}
											} else {
												// For a new diary, the activity's own intent is
												// returned under result code 1 with the server's
												// "diaryId" extra.
												Intent intent = getActivity()
														.getIntent();
												intent.putExtra("diaryId",
														submitInfo.getDiaryId());
												getActivity().setResult(1,
														intent);
												getActivity().finish();
											}
										}
									}

									@Override
									public void onFailed(Throwable e,
											String msg, ApiClient request) {// 发布失败，保存日记
										// finish() only requests the activity's end, so saveDraft
										// can still read the views in this callback. Its message 3
										// later calls finish again.
										super.onFailed(e, msg, request);
										finishWithResult();
										saveDraft();
										Toast.makeText(getActivity(),
												R.string.submit_diary_error,
												Toast.LENGTH_SHORT).show();
									}
								});
						}
						
					}else{
						submitButton.setClickable(true);
						// Offline: the button is allowed again and a dialog offers to keep the
						// text as a draft.
						showDiscardDialog();
					}
				}
			}
		});
		showKeyboard();
	}

	/**
	 * On confirm, saves the draft and, for an original with id above 0, queues deleteDiary. It
	 * then finishes with RESULT_OK.
	 */
	private void showDiscardDialog() {
		DialogManager dialogMgr =DialogManager.getInstance();
		dialogMgr.showMessageDialog(getActivity(), getString(R.string.no_network_message),
				new OnConfirmListener() {
					@Override
					public void onConfirm(ConfirmDialog dialog) {	
						saveDraft();//保存草稿
						if(originalContent != null && originalContent.getId() > 0){
							deleteDiary(); //日记本存在,并且草稿箱也存在，重新编辑之后需要删除之前的草稿
						}
						finishWithResult();	
					}
				});
	}

	// 初始化ViewPager填充的view
	public void initPanels() {

		// Builds the four bottom panels. Each setup call needs its panel inflated first:
		// setupDatePicker needs datePanel, and setupPhotoButtons needs imagePanel. emojiPager and
		// indicatorLayout must be found before buildEmojiPages, buildIndicators and setupPager,
		// which must run in that order.
		inflater = LayoutInflater.from(getActivity());

		weatherPanel = inflater.inflate(R.layout.layout_camera_weather, null);
		datePanel = inflater.inflate(R.layout.layout_camera_date, null);
		setupDatePicker();

		weatherGrid = (GridView) weatherPanel
				.findViewById(R.id.weather_icon_grid);
		setupWeatherGrid();

		weatherAdapter = new IconGridAdapter(getActivity(), weatherIconIds,
				weatherNames, weatherSelected);
		weatherGrid.setAdapter(weatherAdapter);

		emojiPanel = inflater.inflate(R.layout.layout_camera_emoji, null);
		emojiPager = (ViewPager) emojiPanel
				.findViewById(R.id.camera_emoji_pager);
		indicatorLayout = (LinearLayout) emojiPanel
				.findViewById(R.id.emoji_indicator_layout);

		imagePanel = inflater.inflate(R.layout.layout_camera_image, null);
		setupPhotoButtons(this);

		buildEmojiPages();
		buildIndicators();
		setupPager();

		// The add order sets the page indices: weather 0, date 1, emoji 2, image 3.
		panels.add(weatherPanel);
		panels.add(datePanel);
		panels.add(emojiPanel);
		panels.add(imagePanel);
	}

	/**
	 * Same decision as the back-area click in onViewCreated, so the activity can call it when back
	 * is pressed. A blank body or unchanged signatures leave with result 1; otherwise the save
	 * dialog opens.
	 */
	public void handleBack() {
		if (TextUtils.isEmpty(contentEdit.getText().toString().trim())) {
			getActivity().setResult(1);
			getActivity().onBackPressed();
		} else {
			if (originalContent != null) {
				originalSignature = originalContent.getCboddy()
						+ originalContent.getCtime()
						+ weatherIndexOf(originalContent.getWeather());
			}
			currentSignature = contentEdit.getText().toString()
					+ dateView.getText().toString() + weatherIcon.getTag();
			if (originalSignature != null
					&& originalSignature.equals(currentSignature)) {
				getActivity().setResult(1);
				getActivity().onBackPressed();
			} else {
				hideKeyboard();
				showSaveDraftDialog();
			}
		}
	}

	/**
	 * Starts at 1 to skip the hidden first dot. The last dot is hidden anyway, so only the grid
	 * pages' dots can show as focused.
	 */
	public void updateIndicator(int position) {
		for (int i = 1; i < indicatorViews.size(); i++) {
			if (position == i) {
				indicatorViews.get(i).setBackgroundResource(
						R.drawable.page_indicator_focused);
			} else {
				indicatorViews.get(i).setBackgroundResource(
						R.drawable.page_indicator);
			}
		}
	}

	/**
	 * Uses contentEdit's window token, so it may be called only after onViewCreated has assigned
	 * contentEdit.
	 */
	public void hideKeyboard() {
		((InputMethodManager) getActivity().getSystemService(
				Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
				contentEdit.getWindowToken(), 0);
	}

	public void showKeyboard() {
		((InputMethodManager) getActivity().getSystemService(
				Context.INPUT_METHOD_SERVICE)).showSoftInput(contentEdit,
				0);
	}

	/**
	 * Confirm: when the original is a stored draft (id above 0) and the signatures differ,
	 * clearDraftAndSave removes the old draft before saving the new one; otherwise saveDraft
	 * writes a new draft. Cancel sets result code 1 and finishes without saving.
	 */
	protected void showSaveDraftDialog() {
		ConfirmDialog dialog = new ConfirmDialog(getActivity(), R.string.do_save,
				R.string.do_not_save, R.string.quit_with_diary_not_saved, new OnConfirmListener() {
					@Override
					public void onConfirm(ConfirmDialog dialog) {
						StatisticsReporter.reportEvent("转存为草稿成功");
						if (originalContent != null && originalContent.getId() > 0
								&& !originalSignature.equals(currentSignature)
								&& originalSignature != null) {// 存在草稿箱草稿时
							clearDraftAndSave();
						} else {
							saveDraft();
						}
					}
				}, new OnCancelListener() {

					@Override
					public void onCancel(ConfirmDialog dialog) {
						getActivity().setResult(1);
                        // The Timer runs its task on its own background thread after 500 ms. The
                        // task cancels the Timer so that thread stops, then finishes the activity.
                        final Timer timer = new Timer();
                        timer.schedule(new TimerTask() {
                             public void run() {
                                 timer.cancel();
                                 getActivity().finish();
                             }
                         }, 500);
					}
				});
		dialog.show();
		
	}
}
