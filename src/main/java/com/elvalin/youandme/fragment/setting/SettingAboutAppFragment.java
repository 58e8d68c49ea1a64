/*
 * Builds the about-app settings screen: a title bar that closes the host activity, a version
 * label, and an underlined icp_view label that opens a web view. Five quick taps on the version
 * label reveal two channel rows, filled from manifest meta-data through getSubChannel and
 * AppUpdater.getMetaData. When AppUtils.isEnabled() holds, the version label gains a beta suffix
 * and a life counter, and an API row shows the ApiClient base URL. clickCount and lastClickTime
 * carry the tap burst between clicks and last only as long as this fragment instance.
 */
package com.elvalin.youandme.fragment.setting;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvalin.youandme.R;
import com.elvalin.youandme.fragment.BaseFragment;
import com.elvalin.youandme.fragmentdeveloper.SettingWebViewActivity;
import com.elvalin.youandme.lib.network.ApiClient;
import com.elvalin.youandme.lib.util.AppUtils;
import com.elvalin.youandme.util.DeviceReporter;
import com.elvalin.youandme.util.channel.AppUpdater;

public class SettingAboutAppFragment extends BaseFragment {
	/**
	 * Taps counted in the current burst; reset to zero when a tap comes more than 2000 ms after
	 * the previous one.
	 */
	private int clickCount;
	/**
	 * Time of the last version-label tap in epoch milliseconds; starting at 0 makes the first tap
	 * always reset the count before it is raised to 1.
	 */
	private long lastClickTime;

	public SettingAboutAppFragment() {
		this.clickCount = 0;
		this.lastClickTime = 0L;
	}

	private void setupIcpLink(View rootView) {
		TextView icpView = (TextView) rootView.findViewById(R.id.icp_view);
		SpannableString text = new SpannableString(this.getActivity().getString(R.string.icp_code));
		// Only characters from index 7 to the end of the string resource are underlined, so the
		// resource must be at least seven characters long or setSpan throws.
		text.setSpan(new UnderlineSpan(), 7, text.length(), 18);
		icpView.setText(text);
		icpView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View clicked) {
				// The web view gets an empty title and a fixed web address as its webURL extra.
				Intent intent = new Intent(SettingAboutAppFragment.this.getActivity(), SettingWebViewActivity.class);
				intent.putExtra("title", "");
				intent.putExtra("webURL", "https://beian.miit.gov.cn");
				SettingAboutAppFragment.this.getActivity().startActivity(intent);
			}
		});
	}

	/**
	 * Reads the SUB_CHANNEL manifest meta-data string; returns an empty string, never null, when
	 * the meta-data bundle or key is missing or the package lookup fails.
	 */
	public static String getSubChannel(Context context) {
		String subChannel = "";
		try {
			PackageManager packageManager = context.getPackageManager();
			ApplicationInfo appInfo = packageManager.getApplicationInfo(context.getPackageName(), 128);
			if (appInfo.metaData != null && appInfo.metaData.getString("SUB_CHANNEL") != null) {
				subChannel = appInfo.metaData.getString("SUB_CHANNEL");
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return subChannel;
	}

	/**
	 * Returns the installed versionName, or an empty string when it is null or the package cannot
	 * be found.
	 */
	public static String getVersionName(Context context) {
		String versionName = "";

		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			if (packageInfo.versionName != null) {
				versionName = packageInfo.versionName;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return versionName;
	}

	private void showMainChannel(View rootView) {
		TextView channelView = (TextView) rootView.findViewById(R.id.main_channel_view);
		String channel = AppUpdater.getMetaData(this.getContext(), "UMENG_CHANNEL");
		StringBuilder builder = new StringBuilder();
		builder.append("MainChannel:");
		// A null channel value leaves the row reading only the MainChannel: label.
		if (channel == null) {
			channel = "";
		}

		builder.append(channel);
		channelView.setText(builder.toString());
		// Runs on every tap once the count reaches five, rewriting the same text and visibility
		// each time.
		rootView.findViewById(R.id.main_channel_container_view).setVisibility(View.VISIBLE);
	}

	private void showChannel(View rootView) {
		TextView channelView = (TextView) rootView.findViewById(R.id.channel_view);
		// Uses a full-width colon, unlike the ASCII colon of the main channel row.
		channelView.setText("Channel\uff1a" + getSubChannel(this.getContext()));
		rootView.findViewById(R.id.channel_container_view).setVisibility(View.VISIBLE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
 		return this.resourceInflate(inflater, R.layout.setting_about_fragment, this.getClass(), container);
	}

	@Override
	public void onViewCreated(View rootView, Bundle savedInstanceState) {
		super.onViewCreated(rootView, savedInstanceState);
		((RelativeLayout) rootView.findViewById(R.id.title_layout)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View clicked) {
				SettingAboutAppFragment.this.getActivity().finish();
			}
		});
		((TextView) rootView.findViewById(R.id.title_view)).setText(R.string.setting_about_app);
		rootView.findViewById(R.id.title_item_next_view).setVisibility(View.GONE);
		rootView.findViewById(R.id.title_item_action_button).setVisibility(View.GONE);
		rootView.findViewById(R.id.title_item_complete).setVisibility(View.GONE);
		TextView versionView = (TextView) rootView.findViewById(R.id.version_button);
		// Uppercasing applies to the whole label, so a version name such as 1.2.0-beta shows as
		// 1.2.0-BETA.
		String versionText = "版本号：" + getVersionName(this.getContext());
		versionText = versionText.toUpperCase();
		versionView.setText(versionText);
		// Five taps within two seconds of each other reveal the channel info
		versionView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View clicked) {
				long interval = 2000;
				long now = System.currentTimeMillis();
				// A gap of exactly 2000 ms does not reset. Five taps each 1500 ms apart never
				// reset and reveal the rows on the fifth; the count keeps growing, so every later
				// tap within 2000 ms reveals them again.
				if(now - SettingAboutAppFragment.this.lastClickTime > interval) {
					SettingAboutAppFragment.this.clickCount = 0;
				}

				SettingAboutAppFragment.this.lastClickTime = now;
				++SettingAboutAppFragment.this.clickCount;
				if(SettingAboutAppFragment.this.clickCount >= 5) {
					SettingAboutAppFragment.this.showChannel(rootView);
					SettingAboutAppFragment.this.showMainChannel(rootView);
				}
			}
		});
		// Builds on the already uppercased versionText and overwrites the label set above,
		// appending " BETA lifeInc:" and DeviceReporter's life counter.
		if(AppUtils.isEnabled()) {
			StringBuilder builder = new StringBuilder();
			builder.append(versionText);
			builder.append(" BETA");
			builder.append(" lifeInc:");
			builder.append(DeviceReporter.getLifeCounter());
			versionView.setText(builder.toString());
			rootView.findViewById(R.id.api_container_view).setVisibility(View.VISIBLE);
			TextView apiView = (TextView) rootView.findViewById(R.id.api_view);
			// A fresh ApiClient is given a null base URL and its resulting baseUrl field is shown
			// as is, so setBaseUrl decides the displayed value.
			ApiClient apiClient = new ApiClient();
			apiClient.setBaseUrl(null);
			apiView.setText("API:" + apiClient.baseUrl);
		}

		this.setupIcpLink(rootView);
	}
}
