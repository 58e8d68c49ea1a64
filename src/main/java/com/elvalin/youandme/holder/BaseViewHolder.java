/*
 * Caches the view with id view_content from a given container so later code can reach it without
 * searching again.
 */
package com.elvalin.youandme.holder;

import android.view.View;

import com.elvalin.youandme.R;

public class BaseViewHolder {
    public View viewContent;

    public void inflate(View container) {
        viewContent = container.findViewById(R.id.view_content);
    }
}
