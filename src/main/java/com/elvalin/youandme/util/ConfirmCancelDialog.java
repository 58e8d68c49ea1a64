/*
 * A ConfirmDialog whose two buttons each call their own listener, passing the dialog so the
 * listener can dismiss it.
 */
package com.elvalin.youandme.util;

import android.content.Context;
import android.view.View;

import com.elvalin.youandme.R;

public class ConfirmCancelDialog extends ConfirmDialog
{

    public ConfirmCancelDialog(Context context, String title, String okText, String cancelText, OnConfirmListener onConfirmListener, OnCancelListener onCancelListener)
    {
        super(context, title, okText, cancelText, onConfirmListener, onCancelListener);
    }

    /**
     * No dismiss happens here; the dialog stays open unless the listener closes it. A button with
     * a null listener does nothing.
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.ok:
                if (confirmListener != null)
                {
                    confirmListener.onConfirm(this);
                }
                break;
            case R.id.cancel:
                if (cancelListener != null)
                {
                    cancelListener.onCancel(this);
                }
                break;
        }
    }
}
