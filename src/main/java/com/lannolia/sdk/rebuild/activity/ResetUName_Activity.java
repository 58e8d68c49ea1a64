package com.lannolia.sdk.rebuild.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lannolia.sdk.R;
import com.lannolia.sdk.entity.User;
import com.lannolia.sdk.net.UserApi;
import com.lannolia.sdk.rebuild.BaseThirdActivity;
import com.lannolia.sdk.rebuild.entity.UserCache;
import com.lannolia.sdk.rebuild.view.DialogUtils;

/**
 * Changes the account's nickname.
 */
public class ResetUName_Activity extends BaseThirdActivity implements View.OnClickListener {

    EditText nameEdit;
    String newNickName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mrq_reset_username_activity_layout);
        initToolbar();
        nameEdit = (EditText) findViewById(R.id.reset_username_edit);
        findViewById(R.id.reset_username_verfy).setOnClickListener(this);
        User user = UserCache.getCurrentUser(this);
        if (user != null) {
            nameEdit.setText(user.getNickName());
        }
    }

    @Override
    public void onClick(View view) {
        newNickName = nameEdit.getText().toString().trim();
        User user = UserCache.getCurrentUser(this);
        if (TextUtils.isEmpty(newNickName) || user == null) {
            DialogUtils.showAlert(this, "更换失败", "请输入昵称");
            return;
        }
        User changed = new User();
        changed.setNickName(newNickName);
        changed.setIcon(user.getIcon());
        UserApi.updateUser(this, changed, new ResetUNameCallback(this, user));
    }
}
