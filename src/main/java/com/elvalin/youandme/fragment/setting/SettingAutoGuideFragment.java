/*
 * Shows up to five auto-guide entries taken from AutoGuideManager's guideInfo: bindSettings parses
 * its settings JSON array into SettingGuideSettingSubInfo objects and binds each into one of five
 * prebuilt layout slots through a GuideItemHolder. The holder is stored as the tag of the slot
 * view, its action button and its linked description, which is how onClick, the two ClickableSpans
 * and the broadcast replay find the entry. A button tap either hands the entry to
 * AutoGuideManager.performGuideAction or, through startGuide, launches a guide video.
 * pendingButton, pendingHolder and waitingReturn carry state between a launched guide, the return
 * to the foreground and the event_auto_guide_go broadcast. The title bar ends the flow through
 * showPermissionDialog, which depends on hasAlwaysLocation.
 */
package com.elvalin.youandme.fragment.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvalin.youandme.R;
import com.elvalin.youandme.first.base.entity.out.BaseInfo;
import com.elvalin.youandme.first.base.entity.out.SettingAutoGuideInfo;
import com.elvalin.youandme.first.base.entity.out.SettingGuideSettingSubInfo;
import com.elvalin.youandme.fragment.BaseFragment;
import com.elvalin.youandme.fragment.location.LocationGuideVideoFragment;
import com.elvalin.youandme.fragmentdeveloper.SettingWebViewActivity;
import com.elvalin.youandme.lib.base.org.json.JSONArray;
import com.elvalin.youandme.lib.base.org.json.JSONObject;
import com.elvalin.youandme.lib.util.AutoGuideManager;
import com.elvalin.youandme.lib.util.DialogManager;
import com.elvalin.youandme.lib.util.EventBroadcaster;
import com.elvalin.youandme.lib.util.JsonUtil;
import com.elvalin.youandme.lib.util.LogUtil;
import com.elvalin.youandme.lib.util.StatisticsReporter;
import com.elvalin.youandme.lib.util.config.prefs.AppPrefs;
import com.elvalin.youandme.receiver.EventReceiver;
import com.elvalin.youandme.util.ConfirmDialog;
import com.elvalin.youandme.util.PermissionUtils;
import com.elvalin.youandme.util.eventbus.EventBusUtil;
import com.elvalin.youandme.util.eventbus.message.EventMessage;

import java.util.ArrayList;
import java.util.List;

public class SettingAutoGuideFragment extends BaseFragment implements View.OnClickListener, AutoGuideManager.GuideTagCallback {
	/**
	 * Per-slot bundle of views plus the parsed entry; built once per entry in bindSettings and
	 * found later through view tags rather than kept in a list.
	 */
	public class GuideItemHolder {
		public ImageView icon;
		public TextView titleView;
		public TextView descView;
		public TextView desc2View;
		public Button actionButton;
		public SettingGuideSettingSubInfo info;
		public boolean selected;
	}

	/**
	 * Raw list of the five slot container views, filled in slot order in onViewCreated;
	 * bindSettings indexes it by entry position.
	 */
	public List itemViews;
	/**
	 * Set through the GuideTagCallback and consumed, then cleared, on the next return to the
	 * foreground.
	 */
	public GuideItemHolder pendingHolder;
	/**
	 * Action button of the entry last opened from a help link or started as a guide; an
	 * event_auto_guide_go broadcast replays a click on it.
	 */
	private Button pendingButton;
	/**
	 * Parsed settings array read by hasAlwaysLocation; null until bindSettings runs.
	 */
	JSONArray settings;
	/**
	 * True between startGuide and the next return to the foreground, so that return skips the
	 * guide-item callback.
	 */
	public boolean waitingReturn;
	ClickableSpan videoSpan;
	ClickableSpan helpSpan;
	public Button openSettingButton;
	private EventReceiver eventReceiver;

	public SettingAutoGuideFragment() {
		super();
		this.itemViews = new ArrayList();
		// Both spans find their entry through the TextView tag that bindDescription sets, so they
		// work only on description views bound there.
		this.videoSpan = new ClickableSpan() {
			@Override
			public void onClick(@NonNull View widget) {
				GuideItemHolder holder = (GuideItemHolder) ((TextView) widget).getTag();
				SettingAutoGuideFragment.this.startGuide(holder);
			}

			@Override
			public void updateDrawState(@NonNull TextPaint paint) {
				// Draws the link text blue and underlined with no shadow; helpSpan below draws the
				// same way.
				paint.setColor(SettingAutoGuideFragment.this.getContext().getResources().getColor(R.color.bluetext));
				paint.setUnderlineText(true);
				paint.clearShadowLayer();
			}
		};
		this.helpSpan = new ClickableSpan() {
			@Override
			public void onClick(@NonNull View widget) {
				GuideItemHolder holder = (GuideItemHolder) ((TextView) widget).getTag();
				// Remembering the button lets a later event_auto_guide_go broadcast rerun this
				// entry's action button.
				SettingAutoGuideFragment.this.pendingButton = holder.actionButton;
				SettingGuideSettingSubInfo info = holder.info;
				// Opens the entry's url with its title, passing the account_title string as the
				// third text.
				SettingWebViewActivity.startWebViewActivityForAutoGuide(SettingAutoGuideFragment.this.getActivity(), info.url, info.title, SettingAutoGuideFragment.this.getString(R.string.account_title));
			}

			@Override
			public void updateDrawState(@NonNull TextPaint paint) {
				paint.setColor(SettingAutoGuideFragment.this.getContext().getResources().getColor(R.color.bluetext));
				paint.setUnderlineText(true);
				paint.clearShadowLayer();
			}
		};
		this.eventReceiver = new EventReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				super.onReceive(context, intent);
				// With no pending button the broadcast does nothing.
				if(intent.getAction().equals("event_auto_guide_go")) {
					if(SettingAutoGuideFragment.this.pendingButton == null) {
						return;
					}

					// callOnClick lands in this fragment's onClick, which reads the holder from
					// the button tag and repeats the entry's gotype action.
					SettingAutoGuideFragment.this.pendingButton.callOnClick();
				}
			}
		};
	}

	private void startGuide(GuideItemHolder holder) {
		// The button is recorded and waitingReturn raised before the video launches, so
		// onBackgrondBackToFrontground treats the coming return as a video return and skips the
		// callback; the device brand is passed on to the video fragment.
		this.pendingButton = holder.actionButton;
		SettingGuideSettingSubInfo info = holder.info;
		this.waitingReturn = true;
		AutoGuideManager.getInstance().notifyTagChanged(holder, this);
		LocationGuideVideoFragment.launchFromFragment(this, info, true, Build.BRAND);
	}

	// Replaces the [help] and [video] placeholders and makes them clickable
	private void bindDescription(TextView textView, GuideItemHolder holder) {
		SettingGuideSettingSubInfo info = holder.info;
		String desc = info.desc;
		// The raw desc is shown first and stays whenever no span is built below, such as when it
		// holds neither placeholder.
		textView.setText(desc);
		int helpStart;
		int helpLength;
		if(info.tip != null && info.tip.length() > 0) {
			// helpStart is measured in desc after [video] has been replaced. videoStart further down is
			// measured after [help] has been replaced. For "Tap [help] or [video]" with tip
			// "guide" and videoTip "watch", help spans 4..9 and video spans 13..18 of "Tap guide
			// or watch".
			helpStart = (info.videoTip != null && info.videoTip.length() > 0 ? desc.replace("[video]", info.videoTip) : desc).indexOf("[help]");
			helpLength = info.tip.length();
		} else {
			helpStart = 0;
			helpLength = 0;
		}

		// text ends as desc with each non-empty tip substituted: both tips empty give an empty
		// text, and a video tip alone leaves [help] unreplaced.
		String text;
		if(info.tip != null && info.tip.length() > 0) {
			desc = desc.replace("[help]", info.tip);
			text = desc;
		} else {
			text = "";
		}

		if(info.videoTip != null && info.videoTip.length() > 0) {
			text = desc.replace("[video]", info.videoTip);
		}

		SpannableString spannable = null;
		// Because desc must contain [help] here, the length test always passes, so the help link
		// needs only a non-null url and tip.
		if(info.desc.contains("[help]") && info.url != null && info.tip != null && info.desc != null
				&& (info.url.length() > 0 || info.tip.length() > 0 || info.desc.length() > 0)) {
			spannable = new SpannableString(text);
			spannable.setSpan(this.helpSpan, helpStart, helpStart + helpLength, 33);
		}

		int videoStart = 0;
		int videoLength = 0;
		if(info.videoTip != null && info.videoTip.length() > 0) {
			// Searched in desc after [help] was replaced, which keeps the video offset aligned
			// with text.
			videoStart = desc.indexOf("[video]");
			videoLength = info.videoTip.length();
		}

		if(info.videoTip != null && info.videoTip.length() > 0) {
			desc.replace("[video]", info.videoTip);
		}

		if(info.desc.contains("[video]")) {
			if(info.videoTip != null && info.desc != null && (info.videoTip.length() > 0 || info.desc.length() > 0)) {
				// A description with only a video link builds its SpannableString here.
				if(spannable == null) {
					spannable = new SpannableString(text);
				}

				spannable.setSpan(this.videoSpan, videoStart, videoStart + videoLength, 33);
			}
		}

		if(spannable != null) {
			// LinkMovementMethod routes taps to the ClickableSpans, the holder tag lets their
			// onClick find the entry, and the transparent highlight hides the tap selection
			// colour.
			textView.setMovementMethod(LinkMovementMethod.getInstance());
			textView.setText(spannable);
			textView.setTag(holder);
			textView.setHighlightColor(this.getContext().getResources().getColor(android.R.color.transparent));
		}
	}

	@Override
	public void onTagChanged(GuideItemHolder holder) {
		// Only stores the holder; the guide-item callback for it runs in
		// onBackgrondBackToFrontground.
		this.pendingHolder = holder;
	}

	/**
	 * settings is assigned only by bindSettings; while it is unset, no entry is found. Only
	 * the first "loc_always" entry decides the result. With no such entry, the method returns
	 * true.
	 */
	public boolean hasAlwaysLocation() {
		// The permission check returns before settings are read, so the settings scan matters only
		// when it fails.
		if(PermissionUtils.isLocationRequestAllowed()) {
			return true;
		}

		for(int index = 0; this.settings != null && index < this.settings.length(); index++) {
			JSONObject item = this.settings.getJSONObject(index);
			if(item != null && item.has("action")) {
				String action = item.getString("action");
				if(action != null && action.contentEquals("loc_always")) {
					AutoGuideManager.getInstance();
					if(AutoGuideManager.hasLocationPermission(this)) {
						return true;
					}

					return false;
				}
			}
		}

		return true;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackgrondBackToFrontground() {
		super.onBackgrondBackToFrontground();
		// If pendingHolder is set and no video was started, the next return runs
		// startGuideItemCallback with the entry's action; after startGuide, that return skips it
		// and only clears both fields.
		if(this.pendingHolder != null) {
			if(!this.waitingReturn) {
				AutoGuideManager manager = AutoGuideManager.getInstance();
				SettingGuideSettingSubInfo info = this.pendingHolder.info;
				manager.startGuideItemCallback(info.action, info, this);
			}
		}

		if(this.waitingReturn) {
			this.waitingReturn = false;
		}

		// Cleared on every return, so a holder is handled at most once.
		this.pendingHolder = null;
	}

	@Override
	public void onClick(View clicked) {
		GuideItemHolder holder = (GuideItemHolder) clicked.getTag();
		// Any gotype other than 0 or 1 makes the tap do nothing.
		int gotype = holder.info.gotype;
		if(gotype == 0) {
			AutoGuideManager.getInstance().performGuideAction(holder, this, true, holder.info.action);
		} else if(gotype == 1) {
			this.startGuide(holder);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return this.resourceInflate(inflater, R.layout.setting_autoguide_fragment, this.getClass(), container);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Pairs with the registration at the end of onViewCreated.
		EventBroadcaster.getInstance().unregisterReceiver(this.eventReceiver);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onViewCreated(View rootView, Bundle savedInstanceState) {
		super.onViewCreated(rootView, savedInstanceState);
		// Registers this fragment with the shared AutoGuideManager before anything is bound.
		AutoGuideManager.getInstance().setGuideFragment(this);
		((RelativeLayout) rootView.findViewById(R.id.title_layout)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View clicked) {
				// The title bar does not finish directly; showPermissionDialog finishes the
				// activity only through its dialogs.
				SettingAutoGuideFragment.this.showPermissionDialog();
			}
		});
		((TextView) rootView.findViewById(R.id.title_view)).setText(R.string.iy_auto_guide_title);
		// Two channels get their own tip text; any other channel keeps the layout's text.
		if(AutoGuideManager.isVivoChannel()) {
			((TextView) rootView.findViewById(R.id.tip_youxin)).setText(R.string.autoguide_title_vivo);
		} else if(AutoGuideManager.isOppoChannel()) {
			((TextView) rootView.findViewById(R.id.tip_youxin)).setText(R.string.autoguide_title_oppo);
		}

		rootView.findViewById(R.id.title_item_next_view).setVisibility(View.GONE);
		rootView.findViewById(R.id.title_item_action_button).setVisibility(View.GONE);
		rootView.findViewById(R.id.title_item_complete).setVisibility(View.GONE);
		View guideView1 = rootView.findViewById(R.id.auto_guide_1);
		View guideView2 = rootView.findViewById(R.id.auto_guide_2);
		View guideView3 = rootView.findViewById(R.id.auto_guide_3);
		View guideView4 = rootView.findViewById(R.id.auto_guide_4);
		View guideView5 = rootView.findViewById(R.id.auto_guide_5);
		this.openSettingButton = (Button) rootView.findViewById(R.id.open_setting_button);
		this.openSettingButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View clicked) {
				DialogManager.getInstance().showDialogByResIdsWithListeners(SettingAutoGuideFragment.this.getContext(),
					R.string.iy_auto_guide_confirm_ok, R.string.cancel, R.string.get_it, new ConfirmDialog.OnConfirmListener() {
							@Override
							public void onConfirm(ConfirmDialog dialog) {
							}
						}, new ConfirmDialog.OnCancelListener() {
							@Override
							public void onCancel(ConfirmDialog dialog) {
							}

						});
				// Both dialog listeners are empty, and finishActivity is called right after the
				// dialog is requested, without waiting for a choice.
				AutoGuideManager.getInstance().finishActivity(SettingAutoGuideFragment.this);
			}
		});
		// All five slots start hidden; bindSettings shows one per entry, so unused slots stay
		// gone.
		guideView1.setVisibility(View.GONE);
		guideView2.setVisibility(View.GONE);
		guideView3.setVisibility(View.GONE);
		guideView4.setVisibility(View.GONE);
		guideView5.setVisibility(View.GONE);
		// clear() keeps the list at five if the view is created again on the same instance.
		this.itemViews.clear();
		this.itemViews.add(guideView1);
		this.itemViews.add(guideView2);
		this.itemViews.add(guideView3);
		this.itemViews.add(guideView4);
		this.itemViews.add(guideView5);
		// Without guideInfo nothing is bound and the broadcast receiver is not registered.
		if(AutoGuideManager.getInstance().guideInfo == null) {
			return;
		}

		this.bindSettings(AutoGuideManager.getInstance().guideInfo);
		EventBroadcaster.getInstance().registerReceiver(this.eventReceiver, "event_auto_guide_go");
	}

	public void showPermissionDialog() {
		// With the location condition met, confirm finishes with the remind flag stored false;
		// cancel opens a second message whose confirm finishes with it stored true. Both paths
		// post EventMessage(7) and report a statistics event first.
		if(this.hasAlwaysLocation()) {
			DialogManager.getInstance().showDialogByResIdsWithListeners(this.getActivity(), R.string.autoguide_go_open_set,
				R.string.cancel, R.string.autoguide_finish_desc, new ConfirmDialog.OnConfirmListener() {
					@Override
					public void onConfirm(ConfirmDialog dialog) {
						EventBusUtil.post(new EventMessage(7));
						AppPrefs.getInstance().putBoolean("every_disabled_remind_permission_dialog", false);
						StatisticsReporter.reportEvent("event_auto_guide_next_remind");
						SettingAutoGuideFragment.this.getActivity().finish();
					}
				}, new ConfirmDialog.OnCancelListener() {
					@Override
					public void onCancel(ConfirmDialog cancelledDialog) {
						DialogManager.getInstance().showMessageDialog(SettingAutoGuideFragment.this.getActivity(),
							SettingAutoGuideFragment.this.getString(R.string.autoguide_finish_remind_title), new ConfirmDialog.OnConfirmListener() {
								@Override
								public void onConfirm(ConfirmDialog dialog) {
									EventBusUtil.post(new EventMessage(7));
									AppPrefs.getInstance().putBoolean("every_disabled_remind_permission_dialog", true);
									StatisticsReporter.reportEvent("event_auto_guide_no_remind");
									SettingAutoGuideFragment.this.getActivity().finish();
								}
							});
					}

				});
			return;
		}

		// Otherwise only a message is shown and the screen stays open.
		DialogManager.getInstance().showMessageTextDialog(this.getActivity(), this.getString(R.string.iy_auto_guide_must_loc_always));
	}

	protected void bindSettings(BaseInfo guideInfo) {
		// Stays 1 only if every bound entry reports completed; an empty array therefore also
		// counts as all done.
		int allCompleted = 1;
		JSONArray array = JsonUtil.parseJsonArray(((SettingAutoGuideInfo) guideInfo).getSettings());
		this.settings = array;
		// itemViews holds five slots, so the array may have at most five entries; a sixth index
		// makes itemViews.get throw.
		for(int index = 0; index < array.length(); index++) {
			JSONObject item = array.getJSONObject(index);
			LogUtil.debug("obj:" + item.toString());
			SettingGuideSettingSubInfo subInfo = new SettingGuideSettingSubInfo();
			// Missing keys leave the matching field untouched; url, videoTip and videoInfo also
			// skip explicit JSON nulls.
			if(item.has("tip")) {
				subInfo.tip = item.getString("tip");
			}

			if(item.has("title")) {
				subInfo.title = item.getString("title");
			}

			if(item.has("url")) {
				if(!item.isNull("url")) {
					subInfo.url = item.getString("url");
				}
			}

			if(item.has("desc")) {
				subInfo.desc = item.getString("desc");
			}

			if(item.has("desc2")) {
				subInfo.desc2 = item.getString("desc2");
			}

			if(item.has("url2")) {
				subInfo.url2 = item.getString("url2");
			}

			if(item.has("action")) {
				subInfo.action = item.getString("action");
			}

			if(item.has("aid")) {
				subInfo.aid = item.getInt("aid");
			}

			if(item.has("gotype")) {
				subInfo.gotype = item.getInt("gotype");
			}

			if(item.has("videoTip")) {
				if(!item.isNull("videoTip")) {
					subInfo.videoTip = item.getString("videoTip");
				}
			}

			if(item.has("videoInfo")) {
				if(!item.isNull("videoInfo")) {
					// videoInfo is kept as the array's JSON text rather than parsed.
					subInfo.videoInfo = item.getJSONArray("videoInfo").toString();
				}
			}

			View itemView = (View) this.itemViews.get(index);
			itemView.setVisibility(View.VISIBLE);
			GuideItemHolder holder = new GuideItemHolder();
			// Each index picks its slot-specific view ids, e.g. index 2 uses icon_3, title_3,
			// desc_3, desc2_3 and action_3.
			if(index != 0) {
				if(index != 1) {
					if(index != 2) {
						if(index != 3) {
							if(index == 4) {
								holder.icon = (ImageView) itemView.findViewById(R.id.icon_5);
								holder.info = subInfo;
								holder.titleView = (TextView) itemView.findViewById(R.id.title_5);
								holder.descView = (TextView) itemView.findViewById(R.id.desc_5);
								holder.desc2View = (TextView) itemView.findViewById(R.id.desc2_5);
								holder.actionButton = (Button) itemView.findViewById(R.id.action_5);
								itemView.setTag(holder);
							}
						} else {
							holder.icon = (ImageView) itemView.findViewById(R.id.icon_4);
							holder.info = subInfo;
							holder.titleView = (TextView) itemView.findViewById(R.id.title_4);
							holder.descView = (TextView) itemView.findViewById(R.id.desc_4);
							holder.desc2View = (TextView) itemView.findViewById(R.id.desc2_4);
							holder.actionButton = (Button) itemView.findViewById(R.id.action_4);
							itemView.setTag(holder);
						}
					} else {
						holder.icon = (ImageView) itemView.findViewById(R.id.icon_3);
						holder.info = subInfo;
						holder.titleView = (TextView) itemView.findViewById(R.id.title_3);
						holder.descView = (TextView) itemView.findViewById(R.id.desc_3);
						holder.desc2View = (TextView) itemView.findViewById(R.id.desc2_3);
						holder.actionButton = (Button) itemView.findViewById(R.id.action_3);
						itemView.setTag(holder);
					}
				} else {
					holder.icon = (ImageView) itemView.findViewById(R.id.icon_2);
					holder.info = subInfo;
					holder.titleView = (TextView) itemView.findViewById(R.id.title_2);
					holder.descView = (TextView) itemView.findViewById(R.id.desc_2);
					holder.desc2View = (TextView) itemView.findViewById(R.id.desc2_2);
					holder.actionButton = (Button) itemView.findViewById(R.id.action_2);
					itemView.setTag(holder);
				}
			} else {
				holder.icon = (ImageView) itemView.findViewById(R.id.icon_1);
				holder.info = subInfo;
				holder.titleView = (TextView) itemView.findViewById(R.id.title_1);
				holder.descView = (TextView) itemView.findViewById(R.id.desc_1);
				holder.desc2View = (TextView) itemView.findViewById(R.id.desc2_1);
				holder.actionButton = (Button) itemView.findViewById(R.id.action_1);
				itemView.setTag(holder);
			}

			// holder.titleView is set only for indexes 0 to 4, which the five-slot limit
			// guarantees.
			holder.titleView.setText(subInfo.title);
			// bindDescription is skipped when desc is null, since it reads info.desc directly.
			if(subInfo.desc != null) {
				this.bindDescription(holder.descView, holder);
			}

			// desc2View is made visible only for a non-empty desc2; otherwise its layout
			// visibility is left alone.
			if(subInfo.desc2 != null && subInfo.desc2.length() > 0) {
				holder.desc2View.setVisibility(View.VISIBLE);
				holder.desc2View.setTypeface(holder.desc2View.getTypeface(), 2);
				holder.desc2View.setText(subInfo.desc2);
			}

			holder.actionButton.setOnClickListener(this);
			// The tag lets onClick and the event_auto_guide_go replay recover the entry from the
			// button.
			holder.actionButton.setTag(holder);
			// Completion is checked per holder by AutoGuideManager; one incomplete entry keeps the
			// screen open.
			if(!AutoGuideManager.getInstance().isItemCompleted(holder, this)) {
				allCompleted = 0;
			}
		}

		// When every entry is complete, the saved flag is stored and the activity is finished from
		// here, inside onViewCreated.
		if(allCompleted != 0) {
			AppPrefs.getInstance().putBoolean("key_auto_guide_saved", true);
			AutoGuideManager.getInstance().finishActivity(this);
		}
	}
}
