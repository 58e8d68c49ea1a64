/*
 * Welcome fragment that adds no behaviour: both view creation and onViewCreated delegate straight
 * to BaseFragment, so whatever view and setup it has come from the base class.
 */
package com.elvalin.youandme.fragment.account;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elvalin.youandme.fragment.BaseFragment;

public class UserWelcomeFragment2 extends BaseFragment{

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }
}
