/*
 * Declares an empty fragment type that adds nothing to BaseFragment.
 */
package com.elvalin.youandme.fragment.main;

import com.elvalin.youandme.fragment.BaseFragment;

public class MapLandMarkLogFragment extends BaseFragment {
}
