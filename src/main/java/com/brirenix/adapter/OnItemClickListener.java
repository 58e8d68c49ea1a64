/*
 * Single-method callback that receives the clicked View; implementations decide the response.
 */
package com.brirenix.adapter;

import android.view.View;

/**
 * 点击回调
 */

public interface OnItemClickListener {
    void onClick(View view);
}
