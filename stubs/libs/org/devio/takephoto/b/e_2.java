// Stand-in for TakePhoto's TContextWrap (ProGuard-renamed b.e_2): the fragment that hosts TakePhoto;
// c(Fragment) wraps one.
package org.devio.takephoto.b;

import android.app.Activity;
import android.support.v4.app.Fragment;

public class e_2 {
    private final Fragment fragment;

    private e_2(Fragment fragment) {
        this.fragment = fragment;
    }

    public static e_2 c(Fragment fragment) {
        return new e_2(fragment);
    }

    public Fragment getFragment() {
        return fragment;
    }

    public Activity getActivity() {
        return fragment.getActivity();
    }
}
