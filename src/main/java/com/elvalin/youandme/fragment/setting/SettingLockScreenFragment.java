/*
 * Declares an empty lock screen settings fragment that only inherits BaseFragment behavior.
 */
package com.elvalin.youandme.fragment.setting;

import com.elvalin.youandme.fragment.BaseFragment;

public class SettingLockScreenFragment extends BaseFragment{

}
