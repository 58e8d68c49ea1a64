/*
 * Maps a content type to a discovery product fragment, 0 to SpecialProductFragment and 1 to
 * NormalProductFragment, and attaches the given Bundle as its arguments.
 */
package com.elvalin.youandme.util;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.elvalin.youandme.fragment.discovery.NormalProductFragment;
import com.elvalin.youandme.fragment.discovery.SpecialProductFragment;

public class ProductFragmentFactory {
    public static Fragment createFragment(int contentType, Bundle arg) {
	Fragment fragment = null;
	switch (contentType) {
		case 0:
			fragment = new SpecialProductFragment();
			break;
		case 1:
			fragment = new NormalProductFragment();
			break;
		
		default:
			break;
		}
	fragment.setArguments(arg);
	return fragment;
    }
}
