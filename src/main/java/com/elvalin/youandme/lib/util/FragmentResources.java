/*
 * Gives a fragment helper cached Resources and toast display. The fragment field is static, so
 * each new instance replaces the fragment for every instance.
 */
package com.elvalin.youandme.lib.util;

import android.content.res.Resources;
import android.support.v4.app.Fragment;

import com.elvalin.youandme.fragment.BaseFragment;
import com.elvalin.youandme.fragmentdeveloper.MyApplication;

public class FragmentResources {
    public static BaseFragment fragment;
    public Resources resources;

    public FragmentResources(BaseFragment fg) {
        fragment = fg;
    }

    /**
     * Caches the first result it gets: the fragment's resources if the fragment is added,
     * otherwise the application's. A null fragment returns null without caching anything.
     */
    public Resources getResources() {
        if (resources == null) {
            Fragment current = fragment;
            if (current == null)
                return resources;
            if (current.isAdded())
                resources = fragment.getResources();
            else
                resources = MyApplication.instance().getResources();
        }
        return resources;
    }

    public void showToastResource(int resourceId) {
        showToast(getResources().getString(resourceId));
    }

    public void showToast(String message) {
        // getActivity returns null while the fragment is not attached.
        ToastUtil.showToastText(fragment.getActivity(), message);
    }

}
