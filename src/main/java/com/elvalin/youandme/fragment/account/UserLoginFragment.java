/*
 * Login screen that prefills the account field with "loginPhoneNumber" from the private "config1"
 * preferences. On confirm it passes the raw account and password text to
 * `LoginBll.validateAndLogin`. A fresh `LoginBll` is built on every `onResume`, so clicks and
 * `onPause` always use the presenter from the latest resume. The back button returns `RESULT_OK`
 * with a "selection" extra, and a separate button opens the forgot-password screen through an
 * intent from `MyApplication`.
 */
package com.elvalin.youandme.fragment.account;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elvalin.youandme.R;
import com.elvalin.youandme.bll.LoginBll;
import com.elvalin.youandme.fragment.BaseFragment;
import com.elvalin.youandme.fragment.first;
import com.elvalin.youandme.fragmentdeveloper.MyApplication;

public class UserLoginFragment extends BaseFragment {
    /**
     * Null until the first `onResume`. `onPause` dereferences it safely only because the lifecycle
     * always runs `onResume` before `onPause`.
     */
    private LoginBll presenter;
    public Button forgetButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return resourceInflate(inflater, R.layout.fragment_user_login, getClass(), container);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onPause() {
        super.onPause();
        // The loading indicator is hidden on pause only when the presenter reports a completed
        // login.
        if (presenter.loggedIn) {
            presenter.hideLoading();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Replaced on every resume, so any state held by the previous presenter is discarded.
        presenter = new LoginBll(UserLoginFragment.this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final EditText userPswd = (EditText) view.findViewById(R.id.etUserPswd);
        final EditText userAccount = (EditText) view.findViewById(R.id.etUserAccount);
        // The empty default leaves the field blank on the first login.
        String phoneNum = getActivity().getSharedPreferences("config1", Context.MODE_PRIVATE).getString("loginPhoneNumber", "");
        userAccount.setText(phoneNum);

        forgetButton =  (Button)view.findViewById(R.id.btn_forget_password);
        forgetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = MyApplication.getIntent(first.id.forget_psd);
                startActivity(intent);
            }
        });

        view.findViewById(R.id.btnBaseLeft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("selection", "test ok");
                // Tells the calling activity that the user backed out, before closing the host.
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        });
        view.findViewById(R.id.btnBaseRight).setVisibility(View.GONE);
        view.findViewById(R.id.ivBaseRight).setVisibility(View.GONE);
        TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        tvTitle.setText(R.string.user_login_title);

        TextView btn = (TextView) view.findViewById(R.id.tvConfirm);
        btn.setText(R.string.common_confirm);
        btn.setOnClickListener(new View.OnClickListener() {

            @SuppressLint("ShowToast")
            @Override
            public void onClick(View v) {
                // Any exception from validation or login is printed and swallowed, so a bad input
                // does not crash the click handler.
                try {
                    presenter.validateAndLogin(userAccount.getText().toString(), userPswd.getText().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Targets the account field, since it is usually the first field to fill.
        delayShowKeyboard(view, R.id.etUserAccount);
    }
}
