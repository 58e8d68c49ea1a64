/*
 * Drives a password-reset screen in two steps: first it requests an SMS verification code for a
 * phone number, then it submits the phone, code and new password to the server. onViewCreated
 * wires the buttons and calls fetchSmsProvider, which replaces smsProvider with the server's
 * reason value. Both steps read that field through resolveFromChannel to pick the from value sent
 * with each request: null for provider 1 and "mob" otherwise. Each step first runs its inputs
 * through a ValidatorManager and sends its request only from ValidSucc. A failing validator's
 * error is shown as a toast. A successful code request starts the TimeButton countdown, and a
 * successful reset finishes the activity.
 */
package com.elvalin.youandme.fragment.account;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvalin.youandme.R;
import com.elvalin.youandme.first.base.entity.in.UserFindPasswordParams;
import com.elvalin.youandme.first.base.entity.in.UserFindPwdNewParams;
import com.elvalin.youandme.first.base.entity.in.UserGetSmsProviderParams;
import com.elvalin.youandme.first.base.entity.out.BaseInfo;
import com.elvalin.youandme.first.base.entity.out.UserFindPasswordInfo;
import com.elvalin.youandme.fragment.BaseFragment;
import com.elvalin.youandme.lib.network.ApiClient;
import com.elvalin.youandme.lib.network.RequestListener;
import com.elvalin.youandme.lib.util.AlnumInputUtil;
import com.elvalin.youandme.lib.util.StatisticsReporter;
import com.elvalin.youandme.lib.util.ToastUtil;
import com.elvalin.youandme.lib.util.valid.Validator;
import com.elvalin.youandme.lib.util.valid.ValidatorLengthMax;
import com.elvalin.youandme.lib.util.valid.ValidatorLengthMin;
import com.elvalin.youandme.lib.util.valid.ValidatorManager;
import com.elvalin.youandme.lib.util.valid.ValidatorNotEmpty;
import com.elvalin.youandme.view.TimeButton;

public class UserForgetPasswordFragment extends BaseFragment implements Handler.Callback {
	/**
	 * Starts at 1 until the getSmsProvider response overwrites it, so if that request fails or has
	 * not answered yet, the code and reset requests go out with a null from.
	 */
	private int smsProvider = 1;		// 短信发送渠道，非1时为mob
	
	/**
	 * Country calling code. It is sent as the zone of the reset request and is passed as the zone
	 * when the provider is not 1.
	 */
	private String zoneCode = "86";

	/**
	 * Set to true by beginRequest only when the provider is not 1. This class never sets it back
	 * to false.
	 */
	private boolean requestPending = false;// 验证码请求是否已开始
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	public UserForgetPasswordFragment() {
		new Handler(this);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return resourceInflate(inflater, R.layout.user_account_reset_420, getClass(), container);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onViewCreated(final View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		// Hides the shared title bar's right button, back arrow and register entry, leaving the
		// title text and the tappable back area.
		view.findViewById(R.id.rl_header_right_one).setVisibility(View.GONE);

		view.findViewById(R.id.title_back).setVisibility(View.GONE);

		view.findViewById(R.id.title_regedit).setVisibility(View.GONE);

		// The whole back layout takes the back tap, which finishes the activity, because the arrow
		// inside it is hidden.
		final RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.title_back_layout);

		TextView title_text = (TextView) view.findViewById(R.id.title_text);
		title_text.setText(R.string.user_rest_password_title);

		final EditText passwordEdit = (EditText) view.findViewById(R.id.user_resetpwd_edit);
		passwordEdit.addTextChangedListener(AlnumInputUtil.attachAlnumFilter(passwordEdit));
		final EditText codeEdit = (EditText) view.findViewById(R.id.user_resetpwd_validity_edit);
		codeEdit.addTextChangedListener(AlnumInputUtil.attachAlnumFilter(codeEdit));
		final EditText phoneEdit = (EditText) view.findViewById(R.id.user_account_edit);
		phoneEdit.addTextChangedListener(AlnumInputUtil.attachAlnumFilter(phoneEdit));
		
		delayShowKeyboard(view, R.id.user_account_edit);
		
		// 返回
		rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		// 重置密码按钮
		view.findViewById(R.id.user_resetpwd_send_button).setOnClickListener(new View.OnClickListener() {
			@SuppressLint("ShowToast")
			@Override
			public void onClick(View v) {
				/**
				 * 需要输入的验证码 不为空 手机号不为空 长度=11，非正则表达式方式判断
				 */
				try {
					// Reads all three fields at tap time. Any exception from validation or from
					// building the request is printed and swallowed, so the tap then has no
					// visible effect.
					resetPassword(passwordEdit.getText().toString(), codeEdit.getText().toString(), phoneEdit.getText().toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		//获取验证码按钮
		timeButton = (TimeButton) view.findViewById(R.id.button1);
		// The TimeButton is kept in a field so the code-request callbacks can start its countdown.
		// The tap itself only starts validation of the phone field.
		timeButton.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("ShowToast")
			@Override
			public void onClick(View v) {
				try {
					sendVerifyCode(phoneEdit.getText().toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		// Runs on every view creation. Until it answers, smsProvider keeps its default of 1.
		fetchSmsProvider();
	}
	

	/**
	 * Null until onViewCreated runs. The code-request callbacks call startCountTime on it when
	 * reason is 1.
	 */
	public  TimeButton timeButton;
	
	/**
	 * Uses the current field values, so a tap before getSmsProvider answers is sent on provider 1
	 * with no zone.
	 */
	private void sendVerifyCode(String phone){
		sendValidCodeByType(phone,zoneCode,smsProvider);
	}
	
	/**
	 * Posts UserGetSmsProviderParams to UserEx/getSmsProvider and stores the reply's reason as the
	 * provider number. On failure only super.onFailed runs, so the previous value stays.
	 */
	public void fetchSmsProvider(){
		UserGetSmsProviderParams params=new UserGetSmsProviderParams();
		ApiClient apiClient = new ApiClient();
		apiClient.request(params, BaseInfo.class, this, true, "UserEx/getSmsProvider",new RequestListener() {
			@Override
			public void onSucc(BaseInfo responseInfo) {
				super.onSucc(responseInfo);
				// The provider number travels in the generic reason field. For example, reason 2
				// makes later code and reset requests send from = "mob".
				smsProvider=responseInfo.reason;
			}
			
			@Override
			public void onFailed(Throwable error, String msg, ApiClient apiclient) {
				super.onFailed(error, msg, apiclient);
			}
		});
	}
	
	/**
	 * Checks that the phone is not empty and is exactly 11 characters long, then requests a code
	 * on the given channel. For example, a 10-character entry fails the minimum check and shows
	 * the account error toast, and no request is sent.
	 */
	public void sendValidCodeByType(final String phone,final String zone,final int channelType){
		// beginRequest runs before validation, so for a provider other than 1 the pending flag is
		// set even when the phone then fails its checks.
		beginRequest();
		// An empty phone gets its own message, while the two length checks share the account error
		// text.
		final ValidatorNotEmpty validatorNotEmpty = new ValidatorNotEmpty(getString(R.string.user_register_account_error_get_time), phone);
		// Maximum and minimum are both 11, which pins the length to exactly 11 characters. Which
		// characters they are is not checked here.
		final ValidatorLengthMax validatorLengthMax = new ValidatorLengthMax(getString(R.string.user_register_account_error), phone.length(), 11);
		final ValidatorLengthMin validatorLengthMin = new ValidatorLengthMin(getString(R.string.user_register_account_error), phone.length(), 11);
		ValidatorManager validatorManager = new ValidatorManager() {
			@Override
			protected void ValidFailed(Validator validator) {
				super.ValidFailed(validator);
				ToastUtil.showToastText(getActivity(), validator.getError());
			}

			@Override
			protected void ValidSucc() {
				super.ValidSucc();
				// Channel 1 sends without a zone. Any other value uses the mob channel.
				if(channelType==1){
					// resolveFromChannel(1) yields null, so this request carries from = null.
					requestValidCode(phone, resolveFromChannel(channelType));
				}else{
					// Any other provider, for example 2, reaches here and sends from = "mob".
					requestValidCodeWithSource(phone, resolveFromChannel(channelType),zone);
				}
			}
		};
		validatorManager.addValidator(validatorNotEmpty);
		validatorManager.addValidator(validatorLengthMax);
		validatorManager.addValidator(validatorLengthMin);
		// match() comes after all three addValidator calls so every check is registered. Its
		// outcome arrives through the ValidFailed and ValidSucc overrides above.
		validatorManager.match();
	}
	
	/**
	 * 获取找回密码的验证码
	 */
	public void requestValidCode(String phone,String from){
		// Sends only phone and from to UserEx/getValidCode. The reply's reason picks the toast: -2
		// shows user_register_account_noexit, -3 the verify-code failure text, and 1 the success
		// text plus the countdown. Any other value shows nothing.
		UserFindPasswordParams userFindPasswordParams = new UserFindPasswordParams();
		userFindPasswordParams.setPhone(phone);
		userFindPasswordParams.setFrom(from);
		ApiClient apiclient = new ApiClient();
		apiclient.request(userFindPasswordParams, BaseInfo.class, this, true, "UserEx/getValidCode", new RequestListener() {
			@Override
			public void onSucc(BaseInfo responseInfo) {
				super.onSucc(responseInfo);
				// The three checks test distinct values, so at most one toast appears per reply.
				if (responseInfo.reason == -2) {
					ToastUtil.showToastRes(getActivity(), R.string.user_register_account_noexit);
				}
				if (responseInfo.reason == -3) {
					ToastUtil.showToastRes(getActivity(), R.string.user_forgetpwd_verifyCode_failed);
				}
				if (responseInfo.reason == 1) {
					ToastUtil.showToastRes(getActivity(), R.string.user_forgetpwd_verifyCode_success);
					// Only reason 1 starts the countdown, so a send that the server rejects does
					// not start it.
					timeButton.startCountTime();
				}
			}

			@Override
			public void onFailed(Throwable error, String msg, ApiClient apiclient) {
				super.onFailed(error, msg, apiclient);
			}
		});
	}
	
	/**
	 * 获取找回密码的验证码，zone 未使用
	 */
	public void requestValidCodeWithSource(String phone,String from,String zone){
		// Builds the same UserEx/getValidCode request and handles the same reason values as
		// requestValidCode. When reached from sendValidCodeByType, from here is "mob".
		UserFindPasswordParams userFindPasswordParams = new UserFindPasswordParams();
		userFindPasswordParams.setPhone(phone);
		userFindPasswordParams.setFrom(from);
		ApiClient apiclient = new ApiClient();
		apiclient.request(userFindPasswordParams, BaseInfo.class, this, true, "UserEx/getValidCode", new RequestListener() {
			@Override
			public void onSucc(BaseInfo responseInfo) {
				super.onSucc(responseInfo);
				if (responseInfo.reason == -2) {
					ToastUtil.showToastRes(getActivity(), R.string.user_register_account_noexit);
				}
				if (responseInfo.reason == -3) {
					ToastUtil.showToastRes(getActivity(), R.string.user_forgetpwd_verifyCode_failed);
				}
				if (responseInfo.reason == 1) {
					ToastUtil.showToastRes(getActivity(), R.string.user_forgetpwd_verifyCode_success);
					timeButton.startCountTime();
				}
			}

			@Override
			public void onFailed(Throwable error, String msg, ApiClient apiclient) {
				super.onFailed(error, msg, apiclient);
			}
		});
	}
	
	
	/**
	 * Validates the phone (not empty, exactly 11 characters), the code (not empty, 4 to 6
	 * characters) and the password (not empty, exactly 6 characters), then posts the reset. For
	 * example, code "12345" passes the 4 to 6 range, while a 5-character password fails the
	 * minimum check and shows user_register_password_min2.
	 */
	private void resetPassword(final String password,final String code,final String phone){
		// The phone checks mirror sendValidCodeByType, so the reset needs the same kind of
		// 11-character phone used to get the code.
		final ValidatorNotEmpty validator3 = new ValidatorNotEmpty(getString(R.string.user_register_account_error_get_time), phone);
		final ValidatorLengthMax validatorAcc1 = new ValidatorLengthMax(getString(R.string.user_register_account_error), phone.length(), 11);
		final ValidatorLengthMin validatorAcc2 = new ValidatorLengthMin(getString(R.string.user_register_account_error), phone.length(), 11);
		
		// 验证码
		final ValidatorNotEmpty validatorNone = new ValidatorNotEmpty(getActivity().getResources().getString(R.string.user_account_license), code);
		// Both code length checks share first_valid_code_length, so a 3-character code and a
		// 7-character code get the same message.
		final ValidatorLengthMax validatorComple1 = new ValidatorLengthMax(getActivity().getResources().getString(R.string.first_valid_code_length), code.length(), 6);
		final ValidatorLengthMin validatorComple2 = new ValidatorLengthMin(getActivity().getResources().getString(R.string.first_valid_code_length), code.length(), 4);
		
		// 密码
		final ValidatorNotEmpty validatorPwsNone = new ValidatorNotEmpty(getActivity().getResources().getString(R.string.user_register_password_none), password);
		// Maximum and minimum are both 6. A 7-character password trips the max message and a
		// 5-character one trips the min2 message.
		final ValidatorLengthMax validatorPws1 = new ValidatorLengthMax(getActivity().getResources().getString(R.string.user_register_password_max), password.length(), 6);
		final ValidatorLengthMin validatorPws2 = new ValidatorLengthMin(getActivity().getResources().getString(R.string.user_register_password_min2), password.length(), 6);
		
		ValidatorManager validatorManager = new ValidatorManager() {
			@Override
			protected void ValidFailed(Validator validator) {
				super.ValidFailed(validator);
				ToastUtil.showToastText(getActivity(), validator.getError());
			}

			// 验证通过之后调用重置密码接口
			@Override
			protected void ValidSucc() {
				super.ValidSucc();
				// Built only after every validator has passed. from follows the current
				// smsProvider, and zone is set to zoneCode here, whereas neither code request sets
				// a zone.
				UserFindPwdNewParams userFindPwdNewParams = new UserFindPwdNewParams();
				userFindPwdNewParams.setPhone(phone);
				userFindPwdNewParams.setPwd(password);
				userFindPwdNewParams.setReqCode(code);
				userFindPwdNewParams.setFrom(resolveFromChannel(smsProvider));
				userFindPwdNewParams.setZone(zoneCode);
				ApiClient apiClient = new ApiClient();
				// The reply is parsed as UserFindPasswordInfo, but the listener reads only the
				// base reason field.
				apiClient.request(userFindPwdNewParams, UserFindPasswordInfo.class, UserForgetPasswordFragment.this, true, "UserEx/passwordReset", new RequestListener() {
					@Override
					public void onSucc(BaseInfo responseInfo) {
						super.onSucc(responseInfo);
						// The event is reported on every successful response before reason is
						// checked, so it fires whatever reason comes back.
						StatisticsReporter.reportEvent("修改密码");
						if (responseInfo.reason == -2) {
							// Reason -2 shows first_valid_code_length, the same text the local
							// code-length check uses.
							ToastUtil.showToastRes(getActivity(), R.string.first_valid_code_length);
						}
						if (responseInfo.reason == 1) {
							ToastUtil.showToastRes(getActivity(), R.string.user_forgetpwd_reset_success);
							// On reason 1 the activity closes right after the toast. Other reasons
							// keep the screen open.
							getActivity().finish();
						}
					}

					@Override
					public void onFailed(Throwable error, String msg, ApiClient apiclient) {
						super.onFailed(error, msg, apiclient);
					}
				});

			}
		};
		// 账号验证
		validatorManager.addValidator(validator3);
		validatorManager.addValidator(validatorAcc1);
		validatorManager.addValidator(validatorAcc2);

		// 验证码
		validatorManager.addValidator(validatorNone);
		validatorManager.addValidator(validatorComple1);
		validatorManager.addValidator(validatorComple2);

		// 密码
		validatorManager.addValidator(validatorPwsNone);
		validatorManager.addValidator(validatorPws1);
		validatorManager.addValidator(validatorPws2);
		
		// Validators are registered as three groups (account, then code, then password), and
		// match() runs once all nine are in.
		validatorManager.match();
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		// Returning false tells Handler the message was not consumed. No message kind is handled
		// here.
		return false;
	}
	
	/**
	 * Marks a code request as pending, but only for providers other than 1. With provider 1 it
	 * returns at once and the flag stays false. A call while the flag is already true returns
	 * without change.
	 */
	private void beginRequest(){
		if(smsProvider==1){
			return ;
		}
		if(requestPending){
			return;
		}
		requestPending=true;
	}
	
	/**
	 * Maps a provider number to the request's from value: 1 gives null, and any other number,
	 * including 0 or negatives, gives "mob". The parameter shadows the field, so each caller
	 * chooses which provider to resolve.
	 */
	public String resolveFromChannel(int smsProvider) {
		if(smsProvider==1){
			return null;
		}else{
			return "mob";
		}
	}
}
