package com.elvalin.youandme.bll;

import com.elvalin.youandme.fragment.BaseFragment;

/**
 * Runs a per-brand guide task that a guide web page asked for (EventMessage 22): the handling is
 * JsBridge.handleActionTask's.
 */
public class BrandTaskHandler {

    public static void handleTask(BaseFragment fragment, String task, String brand, String extra) {
        JsBridge.handleActionTask(fragment, task, brand, extra);
    }
}
