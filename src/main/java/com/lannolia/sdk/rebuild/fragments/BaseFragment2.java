/*
 * Abstract base for the main page's fragments. Subclasses supply a content view and react to
 * visibility changes, while onLoadMore from LoadMoreListener does nothing unless a paging subclass
 * overrides it.
 */
package com.lannolia.sdk.rebuild.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lannolia.sdk.rebuild.view.LoadMoreListener;

public abstract class BaseFragment2 extends Fragment implements LoadMoreListener {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Fragment's default returns null, so a subclass must override this to show any view.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public abstract View getContentView();

    @Override
    public void onLoadMore() {

    }


    public abstract void onVisibilityChanged(boolean isVisibleToUser);
}
