/*
 * Screen for setting a new password: a text watcher from AlnumInputUtil is attached to the input,
 * and the header's right action hides the keyboard, runs three validators and posts the text to
 * Setting/updatePassword. On success it shows a toast, reports a statistics event and closes the
 * activity. The back area hides the keyboard and closes without sending anything.
 */
package com.elvalin.youandme.fragment.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvalin.youandme.R;
import com.elvalin.youandme.first.base.entity.in.SettingPasswordParams;
import com.elvalin.youandme.first.base.entity.out.BaseInfo;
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

public class SettingPasswordFragment extends BaseFragment {

    private EditText passwordInput;

    /**
     * Only forwards to the superclass.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return this.resourceInflate(inflater, R.layout.setting_password_fragment_view, getClass(), container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.head_function_layout_left).setVisibility(View.GONE);
        view.findViewById(R.id.head_back).setVisibility(View.GONE);
        passwordInput = (EditText) view.findViewById(R.id.setting_password_input);
        // The watcher returned by attachAlnumFilter is built for this same EditText it is added
        // to.
        passwordInput.addTextChangedListener(AlnumInputUtil.attachAlnumFilter(passwordInput));
        RelativeLayout head_back = (RelativeLayout) view.findViewById(R.id.head_back_layout);
        head_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before finish, using the input's window token.
                hideKeyboard();
                getActivity().finish();
            }
        });
        TextView headTitle = (TextView) view.findViewById(R.id.head_title);
        headTitle.setText(R.string.title_setting_password);
        TextView headRight = (TextView) view.findViewById(R.id.head_function_two);
        headRight.setText(R.string.head_confirm);
        headRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                submitPassword(passwordInput.getText().toString());
            }
        });
    }

    /**
     * Uses passwordInput's window token, so it can only run after onViewCreated has assigned the
     * field.
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(passwordInput.getWindowToken(), 0);
    }

    private void submitPassword(final String password) {
        ValidatorNotEmpty notEmpty = new ValidatorNotEmpty(getActivity().getResources().getString(R.string.setting_password_check_empty), password);
        // Both length checks receive the same limit of 6 against the password's length, so the max
        // and min checks bound it from both sides.
        ValidatorLengthMax lengthMax = new ValidatorLengthMax(getActivity().getResources().getString(R.string.setting_password_check_max), password.length(), 6);
        ValidatorLengthMin lengthMin = new ValidatorLengthMin(getActivity().getResources().getString(R.string.setting_password_check_min), password.length(), 6);
        // ValidFailed shows the failing validator's error as a toast. The request is built only in
        // ValidSucc, so nothing is sent unless match succeeds.
        ValidatorManager validatorManager = new ValidatorManager() {
            @Override
            protected void ValidFailed(Validator validator) {
                super.ValidFailed(validator);
                ToastUtil.showToastText(getActivity(), validator.getError());
            }

            @Override
            protected void ValidSucc() {
                super.ValidSucc();
                SettingPasswordParams passwordParams = new SettingPasswordParams();
                passwordParams.setPassword(password);

                ApiClient request = new ApiClient();
                request.request(passwordParams, BaseInfo.class, SettingPasswordFragment
                        .this, true, "Setting/updatePassword", new RequestListener() {
                    @Override
                    public void onFailed(Throwable e, String msg, ApiClient request) {
                        super.onFailed(e, msg, request);
                    }

                    @Override
                    public void onSucc(BaseInfo info) {
                        // On success it shows a toast, reports the "修改密码" event and then finishes;
                        // onFailed only defers to RequestListener.
                        super.onSucc(info);
                        ToastUtil.showToastRes(getActivity(), R.string.update_success);
                        StatisticsReporter.reportEvent("修改密码");
                        getActivity().finish();
                    }
                });
            }
        };
        // The validators are added in the order empty, max length, min length before match() runs
        // them.
        validatorManager.addValidator(notEmpty);
        validatorManager.addValidator(lengthMax);
        validatorManager.addValidator(lengthMin);
        validatorManager.match();
    }
}
