/*
 * Lets the signed-in user change the email address stored on their profile. The field is prefilled
 * from the stored profile, and the title bar's save button passes its current text to changeEmail.
 * The address is checked by ValidatorEmail; a failure shows the validator's error as a toast, and
 * a pass sends it to "Setting/updateEmail". Only after the server succeeds is the new email
 * written to the stored profile and persisted, followed by a success toast, a statistics event and
 * closing the activity.
 */
package com.elvalin.youandme.fragment.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvalin.youandme.R;
import com.elvalin.youandme.first.base.entity.in.SettingEmailParams;
import com.elvalin.youandme.first.base.entity.out.BaseInfo;
import com.elvalin.youandme.fragment.BaseFragment;
import com.elvalin.youandme.lib.network.ApiClient;
import com.elvalin.youandme.lib.network.RequestListener;
import com.elvalin.youandme.lib.util.config.DefaultConfig;
import com.elvalin.youandme.lib.util.ToastUtil;
import com.elvalin.youandme.lib.util.StatisticsReporter;
import com.elvalin.youandme.lib.util.valid.Validator;
import com.elvalin.youandme.lib.util.valid.ValidatorEmail;
import com.elvalin.youandme.lib.util.valid.ValidatorManager;

public class SettingEmailFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return resourceInflate(inflater, R.layout.fragment_setting_email,
				getClass(), container);
	}

	/**
	 * vm.match() runs the added validator and calls either ValidFailed or ValidSucc, so the
	 * request is only sent for an address that passes.
	 */
	public void changeEmail(final String email) {

		ValidatorEmail ve = new ValidatorEmail(getActivity().getResources()
				.getString(R.string.error_invalid_email), email);
		ValidatorManager vm = new ValidatorManager() {
			@Override
			protected void ValidFailed(Validator v) {
				super.ValidFailed(v);
				ToastUtil.showToastText(getActivity(), v.getError());
			}

			@Override
			protected void ValidSucc() {
				super.ValidSucc();
				SettingEmailParams emailRequest = new SettingEmailParams();
				emailRequest.setEmail(email);
				new ApiClient().request(emailRequest, BaseInfo.class,
						SettingEmailFragment.this, true, "Setting/updateEmail",
						new RequestListener() {

							@Override
							public void onFailed(Throwable e, String errorMsg,
									ApiClient client) {
								super.onFailed(e, errorMsg, client);
							}

							@Override
							public void onSucc(BaseInfo info) {
								super.onSucc(info);
								// The local profile changes only after the server accepts the
								// update, and Store() persists it.
								DefaultConfig.getInstance().getMe()
										.setEmail(email);
								DefaultConfig.getInstance().Store();
								// The reply can arrive after the fragment has been detached, so
								// each use of the activity is checked for null.
								if (getActivity() != null) {
									ToastUtil.showToastRes(getActivity(),
											R.string.reset_success);
								}
								StatisticsReporter
										.reportEvent("修改基本信息");
								if (getActivity() != null) {
									getActivity().finish();
								}
							}
						});
			}
		};
		vm.addValidator(ve);
		vm.match();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		final EditText et_email = (EditText) view
				.findViewById(R.id.setting_email);
		// The field is left empty when the profile has no email.
		if (DefaultConfig.getInstance().getMe().getEmail() != null) {
			et_email.setText(DefaultConfig.getInstance().getMe().getEmail());
		}
		view.findViewById(R.id.editbtn).setVisibility(View.GONE);
		view.findViewById(R.id.refresh).setVisibility(View.GONE);
		RelativeLayout backLayout = (RelativeLayout) view
				.findViewById(R.id.back);
		backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		TextView title = (TextView) view.findViewById(R.id.title);
		title.setText(R.string.my_email_address);
		TextView edit = (TextView) view.findViewById(R.id.edit);
		edit.setText(R.string.save);
		// The text is read when the button is clicked, so the last edit is the one that gets
		// submitted.
		edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeEmail(et_email.getText().toString());
			}
		});
	}

}
