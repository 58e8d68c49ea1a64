/*
 * Lets the user pick a chat background from a three-column grid of built-in thumbnails or from a
 * custom picture. onViewCreated packs the thumbnail and background id arrays into ThumbRow rows,
 * which ThumbAdapter draws and wires with click handlers. A built-in choice is saved to the
 * "config" preferences and broadcast as "set_im_bg" with its background id. A loading dialog
 * covers it until the "change_im_bg_success" event reaches changeBgReceiver, which hands off to
 * handler. The custom entry opens a picture selector whose result arrives in onUrisPicked, which
 * stores the bitmap and closes the activity. selectedThumb ties together the saved choice, the
 * ticks drawn in the grid and refreshSelection.
 */
package com.elvalin.youandme.fragment.im;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elvalin.youandme.R;
import com.elvalin.youandme.callback.UrisCallback;
import com.elvalin.youandme.fragment.IYTakePhotoFragment;
import com.elvalin.youandme.lib.util.CacheManager;
import com.elvalin.youandme.lib.util.EventBroadcaster;
import com.elvalin.youandme.lib.util.StatisticsReporter;
import com.elvalin.youandme.lib.util.config.DefaultConfig;
import com.elvalin.youandme.receiver.EventReceiver;
import com.elvalin.youandme.util.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class IMBackgroundFragment extends IYTakePhotoFragment implements UrisCallback {

	private ListView gridView;
	private ArrayList<ThumbRow> thumbRows = new ArrayList<>();
	/**
	 * 适配器
	 */
	private ThumbAdapter thumbAdapter;
	private SharedPreferences prefs;
	/**
	 * Thumbnail resource id of the selected background. It is static, so it outlives this
	 * instance, and it is 0 while a custom picture is being chosen.
	 */
	public static int selectedThumb;
	/**
	 * 缩略图资源ID
	 */
	protected int[] thumbIds = {R.drawable.i_flower,
			R.drawable.keep_good, R.drawable.city, R.drawable.good_mood,
			R.drawable.sunny, R.drawable.happy, R.drawable.flower, R.drawable.hang_loose,
			R.drawable.just_kiss, R.drawable.black, R.drawable.group, R.drawable.funny,
			R.drawable.big_eye, R.drawable.note, R.drawable.kissing, R.drawable.kiss,
			R.drawable.in_love, R.drawable.good_u};
	/**
	 * 背景资源ID，0表示自定义背景
	 */
	protected int[] thumbPreviewIds = {0,
			R.drawable.keep_good_i, R.drawable.city_i, R.drawable.good_mood_i,
			R.drawable.sunny_i, R.drawable.happy_i, R.drawable.flower_i, R.drawable.hang_loose_i,
			R.drawable.just_kiss_i, R.drawable.black_i, R.drawable.group_i, R.drawable.funny_i,
			R.drawable.big_eye_i, R.drawable.note_i, R.drawable.kissing_i, R.drawable.kiss_i,
			R.drawable.in_love_i, R.drawable.good_u_i};

	/**
	 * Shown while a built-in background is being applied. handler dismisses it once the result
	 * broadcast arrives.
	 */
	private LoadingDialog loadingDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Registered here and unregistered in onDestroy, so events are handled for the fragment's
		// lifetime.
		EventBroadcaster.getInstance().registerReceiver(changeBgReceiver, "change_im_bg_success");
		View v = resourceInflate(inflater, R.layout.fragment_im_background, getClass(), container);
		// Read here because onViewCreated needs the preferences to restore the saved choice.
		prefs = getActivity().getSharedPreferences("config", Activity.MODE_PRIVATE);
		return v;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBroadcaster.getInstance().unregisterReceiver(changeBgReceiver);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Falls back to the good_mood thumbnail when nothing has been saved.
		selectedThumb = prefs.getInt("select_thumb", R.drawable.good_mood);

		ThumbRow newRow = new ThumbRow();
		// Fills each row slot by slot, with j as the column. A row is added only when its third
		// slot is filled, so the 18 ids give 6 full rows. Index i pairs each thumbnail with the
		// background at the same position.
		for (int i = 0, j = 0; i < thumbIds.length; ++i) {
			int id = thumbIds[i];
			int bgId = thumbPreviewIds[i];
			newRow.thumbIds[j] = id;
			newRow.backgroundIds[j] = bgId;
			if (selectedThumb == id) {
				newRow.selectionIcons[j] = R.drawable.ic_bg_select;
			} else {
				newRow.selectionIcons[j] = R.drawable.ic_bg_unselect;
			}
			++j;
			if (j == 3) {
				j = 0;
				thumbRows.add(newRow);
				newRow = new ThumbRow();
			}
		}

		gridView = (ListView) view.findViewById(R.id.gv_thumbs);
		thumbAdapter = new ThumbAdapter(getActivity(), thumbRows);
		gridView.setAdapter(thumbAdapter);
		thumbAdapter.notifyDataSetChanged();

		view.findViewById(R.id.rl_right_line).setVisibility(View.GONE);
		view.findViewById(R.id.vLine).setVisibility(View.GONE);
		view.findViewById(R.id.tView).setVisibility(View.GONE);
		TextView title1 = (TextView) view.findViewById(R.id.tvTitle);
		title1.setText(R.string.message_background);
		RelativeLayout rl_back = (RelativeLayout) view.findViewById(R.id.rl_left);
		rl_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				getActivity().finish();
			}
		});

		loadingDialog = new LoadingDialog(getActivity(), R.style.dialog_no_border);
	}

	/**
	 * Each list item is one row of three square cells, built from a ThumbRow.
	 */
	public class ThumbAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private List<ThumbRow> items;
		private WindowManager windowManager;
		private Context content;

		/**
		 * Attached to each select button so the shared click code knows its background, column and
		 * thumbnail.
		 */
		class ThumbTag {
			public int position;
			public int backgroundRes;
			public int thumbId;
		}

		public ThumbAdapter(Context context, List<ThumbRow> items) {
			this.items = items;
			inflater = LayoutInflater.from(context);
			content = context;
			windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ThumbRow row = items.get(position);
			ThumbViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_im_bg, null);
				holder = new ThumbViewHolder();
				holder.columnLayouts = new ViewGroup[3];
				holder.columnLayouts[0] = (ViewGroup) convertView.findViewById(R.id.thumbItem1);
				holder.columnLayouts[1] = (ViewGroup) convertView.findViewById(R.id.thumbItem2);
				holder.columnLayouts[2] = (ViewGroup) convertView.findViewById(R.id.thumbItem3);

				holder.thumbViews = new ImageView[3];
				holder.thumbViews[0] = (ImageView) convertView.findViewById(R.id.background1);
				holder.thumbViews[1] = (ImageView) convertView.findViewById(R.id.background2);
				holder.thumbViews[2] = (ImageView) convertView.findViewById(R.id.background3);
				holder.buttons = new ImageButton[3];
				holder.buttons[0] = (ImageButton) convertView.findViewById(R.id.thumbSelect1);
				holder.buttons[1] = (ImageButton) convertView.findViewById(R.id.thumbSelect2);
				holder.buttons[2] = (ImageButton) convertView.findViewById(R.id.thumbSelect3);

				convertView.setTag(holder);
			} else {
				holder = (ThumbViewHolder) convertView.getTag();
			}
			// Cells are sized from the screen width: on a 1080 px wide screen, (1080 - 48) / 3
			// gives 344 px squares, each with 8 px margins.
			int width = windowManager.getDefaultDisplay().getWidth();
			windowManager.getDefaultDisplay().getHeight();
			int thumbWidth = (width - 48) / 3;
			for (int i = 0; i < 3; ++i) {
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.columnLayouts[i].getLayoutParams();
				params.width = thumbWidth;
				params.height = thumbWidth;
				params.setMargins(8, 8, 8, 8);
				holder.columnLayouts[i].setLayoutParams(params);

				// Unfilled slots hold null and are left untouched.
				if (row.thumbIds[i] != null) {
					Drawable bg = content.getResources().getDrawable(row.thumbIds[i]);
					if (bg != null) {
						holder.thumbViews[i].setBackgroundDrawable(bg);
						holder.buttons[i].setBackgroundDrawable(content.getResources().getDrawable(row.selectionIcons[i]));
						ThumbTag tag = new ThumbTag();
						tag.backgroundRes = row.backgroundIds[i];
						tag.position = i;
						tag.thumbId = row.thumbIds[i];
						holder.buttons[i].setTag(tag);
						holder.buttons[i].setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								ThumbTag tag = (ThumbTag) v.getTag();
								// A background id of 0 marks the custom-picture entry, and any
								// other value is a built-in background.
								if (tag.backgroundRes > 0) {
									// refreshSelection finds the old tick through selectedThumb,
									// so it must run before selectedThumb is reassigned below.
									refreshSelection();
									notifyDataSetChanged();

									v.setBackgroundDrawable(content.getResources().getDrawable(R.drawable.ic_bg_select));
									if (loadingDialog != null) {
										loadingDialog.show();
									}
									row.selectionIcons[tag.position] = R.drawable.ic_bg_select;
									selectedThumb = tag.thumbId;
									// The choice is saved at once and the actual change is
									// requested by broadcast. The dialog stays up until
									// changeBgReceiver reports back.
									prefs.edit().putInt("select_thumb", selectedThumb).commit();
									Bundle data = new Bundle();
									data.putInt("resource_image_id", tag.backgroundRes);
									EventBroadcaster.getInstance().sendWithExtras("set_im_bg", data);

									HashMap<String, String> map = new HashMap<>();
									map.put("更改聊天背景", "1");
									StatisticsReporter.reportEventWithParams("聊天设置", map);
								} else {
									refreshSelection();
									notifyDataSetChanged();
									// No built-in cell matches 0, so no tick shows while a custom
									// picture is being chosen. Passing this fragment as the
									// callback routes the picked URIs to onUrisPicked.
									selectedThumb = 0;
									startSelector(IMBackgroundFragment.this, false, false, 1280, 1280, IMBackgroundFragment.this);
									HashMap<String, String> map = new HashMap<>();
									map.put("更改自定义背景", "1");
									StatisticsReporter.reportEventWithParams("聊天设置", map);
								}
							}
						});
					}
				}
			}
			return convertView;
		}

		@Override
		public int getItemViewType(int position) {
			return 0;
		}

		@Override
		public int getViewTypeCount() {
			return 1;
		}

		class ThumbViewHolder {
			public ViewGroup[] columnLayouts;
			public ImageView[] thumbViews;
			public ImageButton[] buttons;
		}
	}

	/**
	 * Three parallel per-column arrays holding the thumbnail id, selection icon and background id.
	 * They are Integer so that unfilled slots stay null.
	 */
	public class ThumbRow {
		private Integer[] thumbIds = new Integer[3];

		private Integer[] selectionIcons = new Integer[3];

		private Integer[] backgroundIds = new Integer[3];

		public ThumbRow() {

		}
	}

	@Override
	public void onUrisPicked(Uri[] uris) {
		// Only the first picked URI is used.
		final Uri uri = uris[0];
		if (uri != null) {
			delayOnUIThread(new Runnable() {
				@Override
				public void run() {
					Bitmap bg = getBitmap(uri);
					if (bg != null) {
						// The bitmap is stored under the user's name, the app config is pointed at
						// it and saved, and the activity ends with result 101 before the bitmap is
						// recycled.
						CacheManager.getInstance().saveBitmap(DefaultConfig.getInstance().getMe().getUserName(),
								bg, "setting");
						DefaultConfig.getInstance().getApp().setIMBackground(DefaultConfig.getInstance().getMe().getUserName());
						DefaultConfig.getInstance().Store();
						getActivity().setResult(101, null);
						getActivity().finish();
						bg.recycle();
					}
				}
			}, 0);
		}
	}

	/**
	 * Missing extras or changeBgSuccess false send -1, and true sends 0, so result handling moves
	 * onto handler.
	 */
	private EventReceiver changeBgReceiver = new EventReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle data = intent.getExtras();
			if (data == null) {
				handler.sendEmptyMessage(-1);
			} else {
				boolean success = data.getBoolean("changeBgSuccess");
				if (!success) {
					handler.sendEmptyMessage(-1);
				} else {
					handler.sendEmptyMessage(0);
				}
			}
		}
	};

	/**
	 * Sets the unselected icon on the cell matching selectedThumb, stopping at the first match in
	 * each row. It doesn't redraw, so callers follow it with notifyDataSetChanged.
	 */
	public void refreshSelection() {
		for (int i = 0; i < thumbRows.size(); ++i) {
			ThumbRow row = thumbRows.get(i);
			for (int j = 0; j < row.thumbIds.length; ++j) {
				if (selectedThumb == row.thumbIds[j]) {
					row.selectionIcons[j] = R.drawable.ic_bg_unselect;
					break;
				}
			}
		}
	}

	/**
	 * Both -1 and 0 dismiss the dialog and show the same result toast.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case -1:
					if (loadingDialog != null) {
						loadingDialog.dismiss();
					}
					Toast.makeText(getActivity(), R.string.set_background_result, Toast.LENGTH_SHORT).show();
					break;
				case 0:
					if (loadingDialog != null) {
						loadingDialog.dismiss();
					}
					Toast.makeText(getActivity(), R.string.set_background_result, Toast.LENGTH_SHORT).show();
					break;
			}
		}
	};
}
