/*
 * Implements a press-back-twice-to-leave behaviour for the top fragment of a FragmentActivity. The
 * first back press on one of four root fragment types shows a toast and opens a 1.5 second window,
 * and a second press inside that window moves the task to the back. The window is held in the
 * static isExit flag, which a delayed message to the static mHandler resets.
 */
package com.elvalin.youandme.fragment;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import com.elvalin.youandme.R;
import com.elvalin.youandme.fragment.account.UserWelcomeFragment;
import com.elvalin.youandme.fragment.lover.LoveMainFragment;
import com.elvalin.youandme.fragment.main.GDMapFragment;
import com.elvalin.youandme.fragment.setting.SettingMainFragment;
import com.elvalin.youandme.fragmentdeveloper.MyApplication;
import com.elvalin.youandme.lib.util.ToastUtil;

import java.util.List;

public class FragmentHelper {

    private static FragmentHelper instanceFragmentHelper = null;
    public static FragmentHelper getInstance() {
        if (instanceFragmentHelper == null)
            instanceFragmentHelper = new FragmentHelper();
        return instanceFragmentHelper;
    }
    /**
     * Shared by all callers; it stays true for 1.5 seconds after the first back press on a root
     * fragment.
     */
    static boolean isExit = false;
    /**
     * Any message clears isExit; exit posts one 1500 ms after setting the flag.
     */
    static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit = false;
        }
    };

    /**
     * Returns false when the press was consumed, either by the toast or by moving the task to the
     * back. Returns true when the fragment is not one of the four root types. While isExit is
     * true, any fragment type moves the task to the back.
     */
    private boolean exit(BaseFragment baseFragment, FragmentActivity activity) {
        if (baseFragment == null)
        {
            return false;
        }
        if (!isExit)
        {
            if (GDMapFragment.class.isInstance(baseFragment) || UserWelcomeFragment.class.isInstance(baseFragment)
                    || LoveMainFragment.class.isInstance(baseFragment)
                    || SettingMainFragment.class.isInstance(baseFragment)) {
                isExit = true;
                ToastUtil.showToastRes(MyApplication.instance().getApplicationContext(), R.string.click_again_quit);
                mHandler.sendEmptyMessageDelayed(0, 1500);
                return false;
            } else {
                return true;
            }
        }else {
            activity.moveTaskToBack(true);
            return false;
        }
    }

    /**
     * Treats the last entry in the support fragment manager's list as the top fragment. Returns
     * true when there are no fragments, when the top one is not a BaseFragment or when the key is
     * not back; otherwise returns the result of exit.
     */
    public boolean pressKeyBack(FragmentActivity fragmentActivity, int keyCode, KeyEvent keyEvent) {
        List<Fragment> fragmentList = fragmentActivity.getSupportFragmentManager().getFragments();
        if (fragmentList.size() == 0) {
            return true;
        }
        BaseFragment baseFragment = null;
        if (fragmentList.get(fragmentList.size() - 1) instanceof BaseFragment) {
            baseFragment = (BaseFragment) fragmentList.get(fragmentList.size() - 1);
        }
        if (keyCode == KeyEvent.KEYCODE_BACK && baseFragment != null) {
            return exit(baseFragment, fragmentActivity);
        } else {
            return true;
        }
    }
}
