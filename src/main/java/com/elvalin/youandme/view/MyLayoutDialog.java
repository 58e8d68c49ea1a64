package com.elvalin.youandme.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Window;

/**
 * A dialog showing a layout whose content a MyLayoutDialogListener drives: it binds the views once
 * the layout is set, hears when the dialog shows and closes, and when the host screen resumes
 * (onResumeDialog, called by the host).
 */
public class MyLayoutDialog extends Dialog {

    public interface MyLayoutDialogListener {
        void OnBindDialog(Dialog dialog);

        void OnDismissDialog(Dialog dialog);

        void OnVisibleDialog(Dialog dialog);

        void onResumeDialog(Dialog dialog);
    }

    private final int layoutId;
    private final MyLayoutDialogListener listener;

    public MyLayoutDialog(Context context, int themeResId, int layoutId, MyLayoutDialogListener listener) {
        super(context, themeResId);
        this.layoutId = layoutId;
        this.listener = listener;
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                MyLayoutDialog.this.listener.OnVisibleDialog(MyLayoutDialog.this);
            }
        });
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                MyLayoutDialog.this.listener.OnDismissDialog(MyLayoutDialog.this);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutId);
        listener.OnBindDialog(this);
    }

    /** The host screen came back to the front. */
    public void onResumeDialog() {
        listener.onResumeDialog(this);
    }
}
