/*
 * Sets or removes the lock passcode, depending on the "templock" flag read in onCreate. In setup
 * mode the user types the passcode twice. Matching entries store it under "lockpass", turn "lock"
 * on and finish with result 10, while a mismatch restarts from the first entry. In removal mode
 * one entry is compared with the stored "lockpass"; a match turns "lock" off, clears the passcode
 * and finishes with result 20. Each keypad tap updates input and the indicator, and a check runs
 * whenever input reaches the indicator's length.
 */
package com.elvalin.youandme.fragment.lock;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvalin.youandme.R;
import com.elvalin.youandme.fragmentdeveloper.BaseActivity;
import com.elvalin.youandme.lib.util.SharedPrefsHelper;
import com.elvalin.youandme.lib.util.StatisticsReporter;
import com.elvalin.youandme.util.StatusBarUtil;
import com.nirigo.mobile.view.passcode.PasscodeIndicator;
import com.nirigo.mobile.view.passcode.PasscodeView;
import com.nirigo.mobile.view.passcode.adapters.PasscodeAdapter;
import com.nirigo.mobile.view.passcode.models.PasscodeItem;

public class LockActivity extends BaseActivity {


    private TextView        tipView;
    private TextView        messageView;
    private PasscodeView    passcodeView;
    private PasscodeIndicator passcodeIndicator;
    private RelativeLayout  backLayout;
    private TextView        titleView;

    /**
     * True while setup waits for the first of its two entries. It is set false once that entry is
     * kept, and back to true after a mismatch.
     */
    private boolean         firstEntry = true;
    /**
     * First setup entry, compared against the second. It is only read once firstEntry is false,
     * and that happens only after it is assigned.
     */
    private String          firstPasscode;
    /**
     * Digits typed so far. After each full entry it is replaced with a new builder rather than
     * emptied, so the next entry starts at length zero.
     */
    private StringBuilder   input = new StringBuilder();
    /**
     * Chooses the mode: true means setup with two entries, false means removal checked against the
     * stored passcode.
     */
    private boolean         passcodeEnabled;

    private View            statusBarView;

    /**
     * Runs 300 ms after the first setup entry. It clears the message, asks for the passcode again
     * and sets the indicator to the current input length. Only message code 10 is handled.
     */
    private Handler resetHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 10) {
                messageView.setText("");
                tipView.setText(R.string.setting_lock_again);
                passcodeIndicator.setIndicatorLevel(input.length());
            }
        }
    };

    /**
     * 初始化状态栏
     */
    private void initStatusBar() {
        statusBarView = findViewById(R.id.status_bar_view);
        // From API 19 the translucent flags let the layout draw under the status bar, so the
        // placeholder view is given the status bar's height to push content below it. On older
        // versions nothing draws there, and the placeholder is hidden.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS); //透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION); //透明导航栏
            //获取状态栏高度
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) statusBarView.getLayoutParams(); //取控件当前的布局参数
            layoutParams.height = StatusBarUtil.getStatusBarHeight(this); //设置控件高度
            statusBarView.setLayoutParams(layoutParams);                    //适应状态栏
        } else {
            statusBarView.setVisibility(View.GONE);
        }
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lock);

        // Has to run after setContentView, since it looks up status_bar_view in the inflated
        // layout.
        initStatusBar();

        findViewById(R.id.icon_message).setVisibility(View.GONE);

        findViewById(R.id.top_group_buttons).setVisibility(View.GONE);

        findViewById(R.id.brand_name).setVisibility(View.GONE);

        titleView = (TextView) findViewById(R.id.title_text);
        // A missing key reads as false, so the screen opens in removal mode.
        passcodeEnabled = SharedPrefsHelper.getBoolean(getApplicationContext(), "templock", false);
        if (passcodeEnabled) {
            titleView.setText(R.string.setting_lock);
        } else {
            titleView.setText(R.string.password_input);
        }

        backLayout = (RelativeLayout) findViewById(R.id.back_layout);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Finishes without setResult, so the caller gets the default cancelled result and
               // no preference is changed.
               finish();
            }
        });

        tipView = (TextView)findViewById(R.id.tip_text);
        tipView.setText(R.string.setting_lock_tip);

        messageView = (TextView)findViewById(R.id.message_text);

        passcodeView = (PasscodeView)findViewById(R.id.lock_passcode_list);
        passcodeIndicator = (PasscodeIndicator)findViewById(R.id.lock_passcode_indicator);
        passcodeView.setAdapter(new PasscodeAdapter(this));
        passcodeView.setOnItemClickListener(new PasscodeView.OnItemClickListener() {
            @Override
            public void onItemClick(PasscodeView view, int position, View rowView, Object tag) {
                // Taps are dropped while the indicator animates, for example during the
                // wrong-passcode animation, so input cannot change while it plays.
                if (!passcodeIndicator.isAnimationInProgress()) {
                    PasscodeItem item = (PasscodeItem)view.getAdapter().getItem(position);
                    // 1: delete key, 0: digit key
                    if (item.getType() == 1) {
                        int len = input.length();
                        // Removes the last digit. On empty input nothing is removed, but the
                        // indicator is still decremented below.
                        if (len > 0) {
                            input.delete(len-1, len);
                        }
                        passcodeIndicator.decrementIndicatorLevel();
                    } else if (item.getType() == 0) {
                        input.append(tag.toString());
                        passcodeIndicator.setIndicatorLevel(input.length());

                        // validation
                        if (input.length()== passcodeIndicator.getIndicatorLength()) {
                            if (passcodeEnabled) {
                                if (firstEntry) {//第一次输入
                                    firstPasscode = input.toString();
                                    firstEntry = false;
                                    // input is replaced before the delayed message is sent, so the
                                    // second entry starts empty. 300 ms later resetHandler
                                    // switches the tip to ask again.
                                    input = new StringBuilder();
                                    resetHandler.sendEmptyMessageDelayed(10, 300);
                                } else {
                                    // Compared by content: entering 1234 and then 1234 stores the
                                    // passcode, while 1234 and then 1243 falls to the else branch.
                                    if (firstPasscode.equals(input.toString()))  {
                                        SharedPrefsHelper.putString2(LockActivity.this.getApplicationContext(),
                                                "lockpass", input.toString());//缓存锁屏密码
                                        StatisticsReporter.reportEvent("event_lock_screen_on");
                                        SharedPrefsHelper.putBoolean2(LockActivity.this.getApplicationContext(),
                                                "lock", true);//打开锁屏设置
                                        // Result code 10 marks that the lock was turned on;
                                        // removal uses 20.
                                        LockActivity.this.setResult(10);
                                        finish();
                                    } else {
                                        // A mismatch drops both entries. firstEntry goes back to
                                        // true, so the next full entry becomes a new first entry
                                        // rather than a retry of the second.
                                        tipView.setText(R.string.setting_lock_tip);
                                        messageView.setText(R.string.setting_lock_fail_comfirm);
                                        passcodeIndicator.wrongPasscode();
                                        input = new StringBuilder();
                                        // 0xffff0000 is opaque red in ARGB. Nothing in this
                                        // activity sets the color back, so later messages keep it.
                                        messageView.setTextColor(0xffff0000);
                                        firstEntry = true;
                                    }
                                }
                            } else {
                                // With no stored passcode this is null, and equals with a null
                                // argument returns false, so every entry fails.
                                String savedPasscode = SharedPrefsHelper.getString(getApplicationContext(),
                                        "lockpass", null);
                                if(input.toString().equals(savedPasscode)) {
                                    SharedPrefsHelper.putBoolean2(LockActivity.this.getApplicationContext(),
                                            "lock", false);
                                    StatisticsReporter.reportEvent("event_lock_screen_off");
                                    SharedPrefsHelper.putString2(LockActivity.this.getApplicationContext(),
                                            "lockpass", null);//清除锁屏密码
                                    LockActivity.this.setResult(20);
                                    finish();
                                } else {
                                    messageView.setText(R.string.password_confirm);
                                    passcodeIndicator.wrongPasscode();
                                    // Unlike setup mode, a wrong entry here only clears input, and
                                    // nothing counts the attempts, so the user can retry without
                                    // limit.
                                    input = new StringBuilder();
                                    messageView.setTextColor(0xffff0000);
                                }
                            }

                        }
                    }
                }
            }
        });

	}

}
