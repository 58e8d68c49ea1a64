/*
 * Keeps the app behind the passcode stored as "lockpass" until the user enters it. A correct full
 * entry sets "unlockin" and finishes, while each wrong one increments failCount, and the third
 * opens a dialog offering to log out. Logging out, from that dialog or from the locked button,
 * clears "lockpass", turns "lock" off, runs logout and starts MainActivity. The back key is
 * consumed and the title bar's back control is hidden, so neither leaves this screen.
 */
package com.elvalin.youandme.fragment.lock;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvalin.youandme.R;
import com.elvalin.youandme.fragmentdeveloper.BaseActivity;
import com.elvalin.youandme.fragmentdeveloper.MainActivity;
import com.elvalin.youandme.lib.util.LogUtil;
import com.elvalin.youandme.lib.util.SharedPrefsHelper;
import com.elvalin.youandme.lib.util.StatisticsReporter;
import com.elvalin.youandme.lib.util.config.AppConfig;
import com.elvalin.youandme.lib.util.config.DefaultConfig;
import com.elvalin.youandme.map.MapUserIdHelper;
import com.elvalin.youandme.util.ConfirmDialog;
import com.nirigo.mobile.view.passcode.PasscodeIndicator;
import com.nirigo.mobile.view.passcode.PasscodeView;
import com.nirigo.mobile.view.passcode.adapters.IOSPasscodeAdapter;
import com.nirigo.mobile.view.passcode.models.PasscodeItem;

public class UnLockActivity extends BaseActivity {

    private PasscodeView    passcodeView;
    private PasscodeIndicator passcodeIndicator;
    private TextView        messageView;
    /**
     * Read once in onCreate; a passcode changed while this screen is open is not seen.
     */
    private String          savedPasscode;

    private StringBuilder   input = new StringBuilder();
    /**
     * Wrong full entries since the last reset. Only the exact value 3 opens the dialog. Cancelling
     * it sets the count back to 0, so three more failures are needed to show it again.
     */
    private int failCount = 0;

    public UnLockActivity() {
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 10) {
                    logout();
                    close();
                }
            }
        };
        fullScreenStyle = false;
    }

    /**
     * Confirm repeats the locked button's logout path. Cancel resets the count and input so entry
     * starts over.
     */
    protected void showLogoutDialog() {
        new ConfirmDialog(this, R.string.unlocking_confirm_ok, R.string.unlocking_confirm_cancel, R.string.unlocking_confirm_title,
                new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(ConfirmDialog dialog) {
                        SharedPrefsHelper.putString2(UnLockActivity.this.getApplicationContext(),
                                "lockpass", null);//logout清空锁屏密码
                        SharedPrefsHelper.putBoolean2(UnLockActivity.this.getApplicationContext(),
                                "lock", false);//logout锁屏设置关闭

                        logout();//退出账号

                        Intent intent = new Intent(UnLockActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                },new ConfirmDialog.OnCancelListener() {
            @Override
            public void onCancel(ConfirmDialog dialog) {
                // The third failure skips the input reset, so cancel does it here, along with the
                // wrong-passcode animation and message.
                failCount = 0;
                messageView.setText(R.string.password_confirm);
                passcodeIndicator.wrongPasscode();
                input = new StringBuilder();
            }
        }).show();

    }

    /**
     * Static, so it needs no activity instance. The current user is recorded before the config is
     * cleared. The two tip flags are set after Clear so they are what remains, and then Store is
     * called.
     */
    public static void logout() {
        LogUtil.log("youandme", "退出App");
        StatisticsReporter.reportEvent("event_logout");
        MapUserIdHelper.recordCurrentUser();


        // 只保留地图提示和欢迎界面的提示
        DefaultConfig.getInstance().Clear();
        AppConfig appConfig = DefaultConfig.getInstance().getApp();
        appConfig.setAlreadyShownMapTip(true);
        appConfig.setAlreadyShownWelcomeTip(true);
        DefaultConfig.getInstance().Store();
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_unlock);

        findViewById(R.id.icon_message).setVisibility(View.GONE);

        findViewById(R.id.top_group_buttons).setVisibility(View.GONE);

        // Defaults to null when nothing is stored, which the check in the click listener treats as
        // a failure.
        savedPasscode = SharedPrefsHelper.getString(getApplicationContext(), "lockpass", null);

        TextView titleView = (TextView) findViewById(R.id.title_text);
        titleView.setText(R.string.unlock_str);

        RelativeLayout backLayout = (RelativeLayout) findViewById(R.id.back_layout);
        // INVISIBLE hides the back control but keeps its space in the layout.
        backLayout.setVisibility(View.INVISIBLE);

        TextView textView = (TextView) findViewById(R.id.brand_name);
        textView.setText(R.string.unlck_tip);

        Button logoutButton = (Button) findViewById(R.id.locked_button);
        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passcode and lock flag are cleared before logout, in the same order as the
                // dialog's confirm path.
                SharedPrefsHelper.putString2(UnLockActivity.this.getApplicationContext(),
                        "lockpass", null);//logout清空锁屏密码
                SharedPrefsHelper.putBoolean2(UnLockActivity.this.getApplicationContext(),
                        "lock", false);//logout锁屏设置关闭

                logout();//退出账号

                Intent intent = new Intent(UnLockActivity.this, MainActivity.class);
                startActivity(intent);
                // Finishing after starting MainActivity takes the lock screen off the back stack.
                finish();
            }
        });

        messageView = (TextView)findViewById(R.id.message_text);
        messageView.setText(R.string.password_inputed);

        passcodeView = (PasscodeView)findViewById(R.id.lock_passcode_list);
        passcodeIndicator = (PasscodeIndicator)findViewById(R.id.lock_passcode_indicator);
        passcodeView.setAdapter(new IOSPasscodeAdapter(this));
        passcodeView.setOnItemClickListener(new PasscodeView.OnItemClickListener() {
            @Override
            public void onItemClick(PasscodeView view, int position, View rowView, Object tag) {
                // Taps are ignored while the indicator animates, so digits cannot be added during
                // the wrong-passcode animation.
                if (!passcodeIndicator.isAnimationInProgress()) {
                    PasscodeItem item = (PasscodeItem) view.getAdapter().getItem(position);
                    // 1: delete key, 0: digit key
                    if (item.getType() == 1) {
                        int len = input.length();
                        if (len > 0) {
                            input.delete(len - 1, len);
                        }
                        passcodeIndicator.decrementIndicatorLevel();
                    } else if (item.getType() == 0) {
                        if (item.getType() == 1) {
                            int len = input.length();
                            if (len > 0) {
                                input.delete(len - 1, len);
                            }
                            passcodeIndicator.decrementIndicatorLevel();
                        } else if (item.getType() == 0) {
                            // tag supplies the digit's text, and the indicator then shows one mark
                            // per typed digit.
                            input.append(tag.toString());
                            passcodeIndicator.setIndicatorLevel(input.length());

                            if (input.length() == passcodeIndicator.getIndicatorLength()) {
                                // TextUtils.isEmpty covers both null and empty, so with no stored
                                // passcode every full entry counts as a failure. With 2580 stored,
                                // entering 2580 unlocks.
                                if(TextUtils.isEmpty(savedPasscode) == false && savedPasscode.equals(input.toString())) {
                                    SharedPrefsHelper.putBoolean2(UnLockActivity.this.getApplicationContext(),
                                            "unlockin", true);
                                    finish();
                                }else {
                                    failCount++;
                                    // On the third failure the dialog opens and input keeps its
                                    // full length until cancel replaces it. Failures one and two
                                    // show the message and reset input at once.
                                    if (failCount == 3) {
                                        showLogoutDialog();
                                    } else {
                                        messageView.setText(R.string.password_confirm);
                                        passcodeIndicator.wrongPasscode();
                                        input = new StringBuilder();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });
	}


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed by returning true, so it neither finishes the activity nor reaches
        // BaseActivity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

}
