/*
 * Shows the user's saved diary drafts in a swipe-menu list, where a draft can be opened for
 * editing, deleted by swiping, or checked in edit mode and deleted with others in one batch.
 * Storage work runs on worker threads (LoadDraftsThread, DeleteDraftThread, BatchDeleteThread),
 * which report back through handler with what codes 0 (load finished), 2 (single delete done) and
 * 1 (batch delete done). handle then updates drafts, checkedStates and the adapter, and each
 * delete ends in a reload. drafts and checkedStates are kept parallel by index, and every
 * non-empty load resets the flags to one false per draft. A footer under the list can be dragged
 * up by touch to show a pull-up prompt. On creation the per-user "hasDraft" preference is cleared
 * and "new_draft" is broadcast.
 */
package com.elvalin.youandme.fragment.setting;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.elvalin.youandme.R;
import com.elvalin.youandme.adapter.DiaryDraftAdapter;
import com.elvalin.youandme.first.base.entity.out.ChangeContent;
import com.elvalin.youandme.first.base.entity.out.DiaryDraft;
import com.elvalin.youandme.fragment.BaseFragment;
import com.elvalin.youandme.fragment.first;
import com.elvalin.youandme.fragmentdeveloper.MyApplication;
import com.elvalin.youandme.lib.util.config.DefaultConfig;
import com.elvalin.youandme.lib.util.DialogUtil;
import com.elvalin.youandme.lib.util.EventBroadcaster;
import com.elvalin.youandme.lib.util.ToastUtil;
import com.elvalin.youandme.lib.util.StatisticsReporter;
import com.elvalin.youandme.util.ConfirmDialog;
import com.elvalin.youandme.util.DiaryDraftDao;
import com.nineoldandroids.view.ViewHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class SettingDiaryDraftFragment extends BaseFragment implements
		View.OnClickListener, SwipeMenuListView.OnMenuItemClickListener,
		View.OnTouchListener, AdapterView.OnItemClickListener {

	private View rootView;
	private RelativeLayout backLayout;
	private TextView editButton;
	private SwipeMenuListView draftListView;
	/**
	 * The list the adapter shows. Each load replaces it with the query result, and its indexes
	 * match list positions and checkedStates.
	 */
	private List<DiaryDraft> drafts;
	private DiaryDraftDao draftManager;
	private DiaryDraftAdapter adapter;
	private AlertDialog alertDialog;
	/** “删除”确认对话框 **/
	private ConfirmDialog swipeDeleteConfirmDialog, batchDeleteConfirmDialog;
	/** 读取和删除草稿时的进度对话框 **/
	private Dialog loadProgressDialog, deleteProgressDialog;
	private LinearLayout bottomBar;
	private Button batchDeleteButton, cancelButton;
	private ChangeContent editContent;
	/**
	 * One check flag per entry in drafts, at the same index. It stays null until the first
	 * non-empty load, so edit mode and batch delete depend on a load having found drafts.
	 */
	private List<Boolean> checkedStates;
	/**
	 * Drafts gathered from checkedStates for batch deletion. BatchDeleteThread clears it after the
	 * storage delete.
	 */
	private List<DiaryDraft> selectedDrafts;
	/** 底部提示框相关 **/
	private TextView footerText;
	private ImageView footerArrow;
	private ProgressBar footerProgress;
	private View footerView;
	/**
	 * Y of the previous touch event. Each move adds the difference to arrowRotation and moves
	 * footerPadding.
	 */
	private float lastTouchY;
	private float currentTouchY;
	private float arrowRotation;
	/**
	 * footerHeight is pageSize dp converted to px. footerPadding starts at -footerHeight, which
	 * hides the footer under its own negative bottom padding. A value of 0 or more means it has
	 * been pulled fully into view.
	 */
	private int footerHeight;
	private int footerPadding;
	/**
	 * Set when the footer is released past the threshold. Only resetFooter (message -1) clears it.
	 */
	private boolean loadingMore;
	// 被删除的草稿的位置
	private int pendingDeletePosition;
	// 底部布局的高度（dp）
	private int pageSize;
	/**
	 * While true, tapping a row toggles its flag instead of opening the editor, and swiping is
	 * turned off.
	 */
	private boolean selectMode;
	/** 星期名称数组 **/
	private String[] weekNames;

	/**
	 * Cancel in either confirm dialog hides the bottom bar and leaves edit mode, which resets
	 * every check flag to false.
	 */
	class CancelListenerImpl implements ConfirmDialog.OnCancelListener {

		@Override
		public void onCancel(ConfirmDialog dialog) {
			bottomBar.setVisibility(View.GONE);
			exitEditMode();
		}

	}

	/**
	 * Deletes the draft at position on a worker thread, then posts what 2 with the position in
	 * arg1. handle removes that entry and reloads. The id is read from drafts, so position must
	 * still index the list that was shown when the swipe happened.
	 */
	class DeleteDraftThread extends Thread {
		private int position;

		public DeleteDraftThread(int position) {
			this.position = position;
		}

		@Override
		public void run() {
			draftManager.deleteDraftById(drafts.get(position).getId());
			Message message = Message.obtain();
			message.arg1 = position;
			message.what = 2;
			handler.sendMessage(message);
		}
	}

	/**
	 * Runs after batchDelete has already removed the same drafts from drafts and checkedStates. It
	 * deletes them from storage and posts what 1, which triggers a reload and dismisses the delete
	 * progress dialog.
	 */
	class BatchDeleteThread extends Thread {
		@Override
		public void run() {
			// 删除选中的对象
			draftManager.deleteDrafts(selectedDrafts);
			selectedDrafts.clear();
			handler.sendEmptyMessage(1);
		}
	}

	/**
	 * 读取所有的日记草稿
	 */
	class LoadDraftsThread extends Thread {

		@Override
		public void run() {
			// Queries on a background thread and hands the list to message 0, which swaps the
			// reference and then calls setDrafts or builds the adapter.
			Message message = Message.obtain();
			message.what = 0;
			message.obj = draftManager.queryAllDrafts();
			handler.sendMessage(message);
		}
	}

	class BatchDeleteConfirm implements ConfirmDialog.OnConfirmListener {

		@Override
		public void onConfirm(ConfirmDialog dialog) {
			batchDelete();
		}
	}

	class SwipeDeleteConfirm implements ConfirmDialog.OnConfirmListener {

		@Override
		public void onConfirm(ConfirmDialog dialog) {
			swipeDelete();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Indexed by Calendar.DAY_OF_WEEK minus 1, so Sunday (DAY_OF_WEEK 1) comes first, as
		// getWeekday expects.
		weekNames = new String[] {
				getResources().getString(R.string.sunday),
				getResources().getString(R.string.monday),
				getResources().getString(R.string.tuesday),
				getResources().getString(R.string.wednesday),
				getResources().getString(R.string.thursday),
				getResources().getString(R.string.friday),
				getResources().getString(R.string.saturday) };
		// Uses getActivity, so the fragment must already be attached when the view is created.
		clearDraftFlag();
		rootView = resourceInflate(inflater, R.layout.fragment_setting_draft,
				getClass(), container);
		// With 50 dp, a screen density of 2.0 gives footerHeight = 100 px.
		pageSize = 50;
		pendingDeletePosition = -1;
		draftManager = DiaryDraftDao.getInstance();
		// Both confirm dialogs are built once here and shown later by onClick and onMenuItemClick.
		initDialogs();
		return rootView;
	}

	private void initDialogs() {
		// 初始化删除确认对话框
		batchDeleteConfirmDialog = new ConfirmDialog(getActivity(),
				R.string.delete, R.string.cancel, R.string.confirm_delete,
				R.string.confirm_delete_tip, new BatchDeleteConfirm(),
				new CancelListenerImpl());
		swipeDeleteConfirmDialog = new ConfirmDialog(getActivity(),
				R.string.delete, R.string.cancel, R.string.confirm_delete,
				R.string.confirm_delete_tip, new SwipeDeleteConfirm(),
				new CancelListenerImpl());
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Views must exist before the load starts, because message 0 touches editButton and
		// draftListView.
		initViews();
		loadDrafts();
		bindListeners();
		super.onViewCreated(view, savedInstanceState);
	}

	/** 初始化控件 **/
	private void initViews() {
		rootView.findViewById(R.id.editbtn).setVisibility(View.GONE);
		rootView.findViewById(R.id.refresh).setVisibility(View.GONE);
		((TextView) rootView.findViewById(R.id.title))
				.setText(R.string.draft_title);
		backLayout = (RelativeLayout) rootView.findViewById(R.id.back);
		editButton = (TextView) rootView.findViewById(R.id.edit);
		editButton.setText(R.string.draft_edit);
		draftListView = (SwipeMenuListView) rootView
				.findViewById(R.id.draft_list);
		// The footer is inflated without a parent and added as a list footer. Its negative bottom
		// padding keeps it out of sight until it is dragged.
		footerView = View.inflate(getActivity(), R.layout.listview_footer_item,
				null);
		footerText = (TextView) footerView.findViewById(R.id.loading_text);
		footerArrow = (ImageView) footerView.findViewById(R.id.arrow);
		footerProgress = (ProgressBar) footerView.findViewById(R.id.progress);
		draftListView.addFooterView(footerView);
		footerHeight = dpToPx(pageSize);
		footerPadding = -footerHeight;
		footerView.setPadding(0, 0, 0, footerPadding);
		bottomBar = (LinearLayout) rootView.findViewById(R.id.bottom_bar);
		batchDeleteButton = (Button) rootView
				.findViewById(R.id.batch_delete_button);
		cancelButton = (Button) rootView.findViewById(R.id.cancel_button);
		bottomBar.setVisibility(View.GONE);
		// Non-null placeholders until the first load result replaces drafts.
		drafts = new ArrayList<DiaryDraft>();
		selectedDrafts = new ArrayList<DiaryDraft>();
	}

	/** 设置监听器 */
	private void bindListeners() {
		backLayout.setOnClickListener(this);
		editButton.setOnClickListener(this);
		draftListView.setOnMenuItemClickListener(this);
		draftListView.setOnTouchListener(this);
		batchDeleteButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		draftListView.setOnItemClickListener(this);
	}

	/**
	 * 加载草稿数据
	 */
	private void loadDrafts() {
		// The dialog is created only when none is showing. Message 0 dismisses it and sets it back
		// to null.
		if (loadProgressDialog == null) {
			loadProgressDialog = DialogUtil.showFragmentLoadingDialog(this,
					"读取日记草稿中，请稍候......");
		}
		new LoadDraftsThread().start();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 从编辑页返回后重新加载草稿箱中的数据
		new LoadDraftsThread().start();
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 编辑
		case R.id.edit:
			// A second tap is ignored while already selecting. enterEditMode needs adapter and
			// checkedStates, which exist only once a load has found drafts; an empty load hides
			// this button.
			if (!selectMode) {
				bottomBar.setVisibility(View.VISIBLE);
				enterEditMode();
			}
			break;
		// 批量删除
		case R.id.batch_delete_button:
			// Collects drafts by matching flag index. For example, flags [false, true, true] add
			// drafts 1 and 2. An empty result shows a toast; otherwise the confirm dialog calls
			// batchDelete.
			for (int i = 0; i < checkedStates.size(); i++) {
				if (checkedStates.get(i)) {
					selectedDrafts.add(drafts.get(i));
				}
			}
			if (selectedDrafts.size() == 0) {
				ToastUtil.showToastRes(getActivity(),
						R.string.no_draft_be_deleted);
			} else {
				batchDeleteConfirmDialog.show();
			}
			break;
		// 取消
		case R.id.cancel_button:
			bottomBar.setVisibility(View.GONE);
			exitEditMode();
			break;
		case R.id.back:
			getActivity().finish();
			break;
		}
	}

	/** 按类型删除草稿：100 为滑动删除，200 为批量删除 **/
	private void delete(int type) {
		if (type == 100) {
			swipeDelete();
		} else if (type == 200) {
			batchDelete();
		}
	}

	private void swipeDelete() {
		// Uses the position stored by onMenuItemClick before the confirm dialog was shown.
		StatisticsReporter.reportEvent("滑动删除草稿");
		new DeleteDraftThread(pendingDeletePosition).start();
	}

	/**
	 * 批量删除日记
	 */
	private void batchDelete() {
		StatisticsReporter.reportEvent("批量删除草稿");
		// Same index matching of flags to drafts as in onClick.
		for (int i = 0; i < checkedStates.size(); i++) {
			if (checkedStates.get(i)) {
				selectedDrafts.add(drafts.get(i));
			}
		}
		// 检测是否有选中的日记
		if (selectedDrafts.size() == 0) {
			ToastUtil.showToastRes(getActivity(), R.string.no_draft_be_deleted);
		} else {
			bottomBar.setVisibility(View.GONE);
			if (deleteProgressDialog == null) {
				deleteProgressDialog = DialogUtil.showFragmentLoadingDialog(
						this, "删除日记草稿中，请稍候......");
			}
			selectMode = false;
			// Removes the selected drafts from the shown list and their true flags from
			// checkedStates, so both lists keep the same length and stay aligned. For example, 4
			// drafts with flags [T, F, T, F] leave 2 drafts with flags [F, F].
			drafts.removeAll(selectedDrafts);
			Iterator<Boolean> it = checkedStates.iterator();
			while (it.hasNext()) {
				boolean checked = it.next();
				if (checked) {
					it.remove();
				}
			}
			// The storage delete runs in the background while exitEditMode rebinds the trimmed
			// list right away.
			new BatchDeleteThread().start();
			exitEditMode();
		}
	}

	/**
	 * 将yyyy-MM-dd格式的日期转换成包含年、月、日的汉语日期格式
	 */
	private String formatChineseDate(String date) {
		// Splits on '-', strips one leading zero from each part so "03" becomes "3", and appends
		// 年, 月 and 日 in that order. Only one zero is removed, so "00" becomes "0".
		String[] dateUnits = { "年", "月", "日" };
		String[] dateNums = date.split("-");
		String chineseDate = "";
		for (int i = 0; i < dateNums.length; i++) {
			// 去掉开头的0
			if (dateNums[i].startsWith("0")) {
				dateNums[i] = dateNums[i].substring(1);
			}
			dateNums[i] += dateUnits[i];
			chineseDate += dateNums[i];
		}
		return chineseDate;
	}

	/** 进入编辑模式 **/
	private void enterEditMode() {
		selectMode = true;
		// Turns swiping off, clears any earlier selection and rebinds the adapter in selectable
		// mode so the rows show their check state.
		draftListView.setCanSwipe(false);
		adapter.setSelectable(selectMode);
		selectedDrafts.clear();
		adapter.setCheckedStates(checkedStates);
		draftListView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	/** 离开编辑模式 **/
	private void exitEditMode() {
		selectMode = false;
		draftListView.setCanSwipe(true);
		// Every remaining flag goes back to false, so no selection carries into the next edit
		// session.
		for (int i = 0; i < checkedStates.size(); i++) {
			checkedStates.set(i, false);
		}
		adapter.setSelectable(selectMode);
		adapter.setCheckedStates(checkedStates);
		draftListView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		// Clears any open swipe state and makes the list interactive again.
		draftListView.reset();
		draftListView.setFocusable(true);
		draftListView.setFocusableInTouchMode(true);
		draftListView.setClickable(true);
		draftListView.setEnabled(true);
	}

	/**
	 * 将dp转成px
	 */
	private int dpToPx(int dp) {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// The result is truncated. For example, 50 dp at density 1.5 gives 75 px.
		return (int) (dp * metrics.density);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// In edit mode a tap only flips the flag at that position and redraws the list.
		if (selectMode) {
			checkedStates.set(position, !checkedStates.get(position));
			adapter.notifyDataSetChanged();
			return;
		}
		// Outside edit mode, the draft is packed into a ChangeContent under the key "change" and
		// the diary writer opens with request code 106. onActivityResult reloads the drafts when
		// it returns.
		Intent intent = MyApplication
				.getIntent(first.id.love_diary_write);
		Bundle bundle = new Bundle();
		editContent = new ChangeContent();
		fillEditContent(position);
		bundle.putSerializable("change", editContent);
		intent.putExtras(bundle);
		startActivityForResult(intent,
				106);

		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

		getActivity().overridePendingTransition(0, 0);

		handler.sendEmptyMessage(3);

	}

	private void fillEditContent(int position) {
		// Copies the id, body, Chinese-format date, weekday, weather and diaryId from the draft at
		// position. The date field must be yyyy-MM-dd for both formatters.
		editContent.setId(drafts.get(position).getId());
		editContent.setCboddy(drafts.get(position).getBody());
		String time = formatChineseDate(drafts.get(position).getDiaryTime());
		editContent.setCtime(time);
		editContent.setCweek(getWeekday(drafts.get(position).getDiaryTime()));
		editContent.setWeather(drafts.get(position).getWeather());
		editContent.setDiaryId(drafts.get(position).getDiaryId());
	}

	/**
	 * Parses yyyy-MM-dd and maps DAY_OF_WEEK 1–7 onto weekNames. A parse failure or an
	 * out-of-range value returns a fixed fallback string.
	 */
	private String getWeekday(String date) {
		try {
			Calendar calendar = Calendar.getInstance();
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd",
					Locale.CHINA);
			calendar.setTime(dateFormat.parse(date));
			int weekNum = calendar.get(Calendar.DAY_OF_WEEK);
			if (weekNum >= 1 && weekNum <= 7) {
				return weekNames[weekNum - 1];
			} else {
				return "星期八";
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return "星期八";
	}

	@Override
	public void onMenuItemClick(int position, SwipeMenu menu, int index) {
		// Only stores the position. The draft is deleted only if the user confirms, through
		// SwipeDeleteConfirm and then swipeDelete.
		pendingDeletePosition = position;
		swipeDeleteConfirmDialog.show();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returns false in every case, so the list still gets the events for scrolling, swiping
		// and item clicks.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 记录最初手指按下的位置
			lastTouchY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// 记录移动后的坐标
			float nowMoveY = event.getY();
			currentTouchY = nowMoveY;
			// offY is negative when the finger moves up, and footerPadding -= offY makes an upward
			// drag grow the padding. With footerHeight 100, padding starts at -100. A 60 px upward
			// drag gives -40 and the "上拉分页" prompt. Another 50 px gives 10, which is 0 or more, so
			// the text switches to "松开加载更多".
			float offY = currentTouchY - lastTouchY;
			arrowRotation += offY;
			lastTouchY = nowMoveY;
			// The footer moves only when getLastVisiblePosition returns -1, and padding above
			// footerHeight is not applied.
			if (draftListView.getLastVisiblePosition() == -1) {
				footerPadding -= offY;
				// 做底部布局的滚动操作
				if (footerPadding <= footerHeight) {
					footerView.setPadding(0, 0, 0, footerPadding);
					ViewHelper.setRotation(footerArrow, arrowRotation);
					// 设置提示文字
					if (!loadingMore) {
						if (footerPadding >= 0) {
							footerText.setText("松开加载更多");
						} else {
							footerText.setText("上拉分页");
						}
					}
				}
			}
			break;
		// 松开手指抬起
		case MotionEvent.ACTION_UP:
			// On release: while loading, the footer snaps fully visible. If it was pulled to 0 or
			// more, it enters the loading state with a progress bar. Otherwise it hides again.
			if (loadingMore) {
				footerPadding = 0;
				footerView.setPadding(0, 0, 0, footerPadding);
			} else if (footerPadding >= 0) {
				loadingMore = true;
				footerPadding = 0;
				footerView.setPadding(0, 0, 0, 0);
				footerText.setText("正在加载中...");
				footerArrow.setVisibility(View.GONE);
				footerProgress.setVisibility(View.VISIBLE);
			} else {
				footerPadding = -footerHeight;
				footerView.setPadding(0, 0, 0, footerPadding);
			}
			break;
		// A cancelled gesture always hides the footer again.
		case MotionEvent.ACTION_CANCEL:
			footerPadding = -footerHeight;
			footerView.setPadding(0, 0, 0, footerPadding);
			break;
		}
		return false;
	}

	@Override
	public void handle(Message message) {
		super.handle(message);
		switch (message.what) {
		case 1:
			// 批量删除完成，重新加载草稿
			new LoadDraftsThread().start();
			deleteProgressDialog.dismiss();
			deleteProgressDialog = null;
			break;
		case 2:
			// 删除草稿滑动删除
			drafts.remove(message.arg1);
			adapter.notifyDataSetChanged();
			if (alertDialog != null) {
				alertDialog.dismiss();
			}
			// 重新加载草稿箱
			new LoadDraftsThread().start();
			break;
		// Load finished. An empty result hides the edit button. The adapter and checkedStates are
		// created only on the first non-empty load, with one false flag per draft. Later loads
		// swap the list and reset the flags to the new size.
		case 0:
			// The worker's query result becomes the shown list.
			drafts = (List<DiaryDraft>) message.obj;
			// An empty result shows an empty list if an adapter already exists, and hides the edit
			// button so edit mode can't start without check flags.
			if (drafts.size() == 0) {
				if (adapter != null) {
					adapter.setDrafts(drafts);
					draftListView.setAdapter(adapter);
					adapter.notifyDataSetChanged();
				}
				editButton.setVisibility(View.GONE);
			} else if (adapter == null) {
				checkedStates = new ArrayList<Boolean>();
				for (int i = 0; i < drafts.size(); i++) {
					checkedStates.add(false);
				}
				adapter = new DiaryDraftAdapter(drafts, getActivity(),
						selectMode, checkedStates);
				// Each row gets one red delete item 180 px wide. Tapping it reaches
				// onMenuItemClick.
				SwipeMenuCreator creator = new SwipeMenuCreator() {

					@Override
					public void create(SwipeMenu menu) {
						SwipeMenuItem deleteItem = new SwipeMenuItem(
								getActivity());
						deleteItem.setBackground(getResources().getDrawable(
								R.drawable.thread_background_red));
						deleteItem.setWidth(180);
						deleteItem.setTitle(R.string.delete);
						deleteItem.setTitleSize(18);
						deleteItem.setTitleColor(Color.WHITE);
						menu.addMenuItem(deleteItem);
					}
				};
				draftListView.setMenuCreator(creator);
				draftListView.setAdapter(adapter);
			} else {
				// Reuses the existing checkedStates list and refills it with one false per new
				// draft, keeping it aligned with drafts.
				checkedStates.clear();
				for (int i = 0; i < drafts.size(); i++) {
					checkedStates.add(false);
				}
				adapter.setDrafts(drafts);
				adapter.notifyDataSetChanged();
			}
			// Nulling the dialog lets the next loadDrafts call show a new one.
			if (loadProgressDialog != null) {
				loadProgressDialog.dismiss();
				loadProgressDialog = null;
			}
			break;
		case -1:
			// Message -1 puts the footer back into its hidden, idle state.
			resetFooter();
			break;
		}
	}

	/** 重置底部加载界面 **/
	private void resetFooter() {
		// Hides the footer, restores the arrow at rotation 0 and the "上拉分页" prompt, and allows a
		// new pull.
		loadingMore = false;
		footerPadding = -footerHeight;
		footerView.setPadding(0, 0, 0, footerPadding);
		footerText.setText("上拉分页");
		footerArrow.setVisibility(View.VISIBLE);
		ViewHelper.setRotation(footerArrow, 0);
		footerProgress.setVisibility(View.GONE);
	}

	/**
	 * 清空日记草稿提示
	 */
	private void clearDraftFlag() {
		// Writes false under "hasDraft" plus the current user id in the private "config"
		// preferences. commit writes synchronously. It then broadcasts "new_draft" with no extras.
		getActivity()
				.getSharedPreferences("config", Context.MODE_PRIVATE)
				.edit()
				.putBoolean(
						"hasDraft"
								+ DefaultConfig.getInstance().getMe()
										.getUserId(), false).commit();
		EventBroadcaster.getInstance().sendWithExtras("new_draft", null);
	}
}
