/*
 * Exposes a BaseFragment's Resources as a BaseResources by storing them in the inherited res field
 * at construction.
 */
package com.elvalin.youandme.fragmentdeveloper;

import com.elvalin.youandme.fragment.BaseFragment;

public class MainResource extends BaseResources {


    public MainResource(BaseFragment fragment) {
        res = fragment.getResources();
    }
}
