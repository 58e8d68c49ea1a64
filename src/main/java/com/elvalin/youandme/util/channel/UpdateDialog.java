/*
 * Dialog with the given theme that sets its layout at construction and starts non-cancelable by
 * outside touches.
 */
package com.elvalin.youandme.util.channel;

import android.app.Dialog;
import android.content.Context;

/**
 * 记录自定义更新弹框实现的代码
 */
public class UpdateDialog extends Dialog {
    public UpdateDialog(Context context, int themeResId, int layoutResID) {
        super(context, themeResId);
        setContentView(layoutResID);
        setCanceledOnTouchOutside(false);
    }
}
