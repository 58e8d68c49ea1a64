package com.elvalin.youandme.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.elvalin.youandme.R;

/**
 * A message with a confirm and a cancel button. Every constructor takes its texts in the same
 * order: confirm button, cancel button, message (and an optional second message line).
 * A click goes to the matching listener; with no listener the click just dismisses the dialog.
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {

    public interface OnConfirmListener {
        void onConfirm(ConfirmDialog dialog);
    }

    public interface OnCancelListener {
        void onCancel(ConfirmDialog dialog);
    }

    protected OnConfirmListener confirmListener;
    protected OnCancelListener cancelListener;

    private CharSequence confirmText;
    private CharSequence cancelText;
    private CharSequence messageText;
    private CharSequence subMessageText;
    private Button confirmButton;

    public ConfirmDialog(Context context, String confirmButtonText, String cancelButtonText, String messageText,
                         OnConfirmListener onConfirmListener, OnCancelListener onCancelListener) {
        super(context);
        this.confirmText = confirmButtonText;
        this.cancelText = cancelButtonText;
        this.messageText = messageText;
        this.confirmListener = onConfirmListener;
        this.cancelListener = onCancelListener;
    }

    public ConfirmDialog(Context context, int confirmButtonResId, int cancelButtonResId, int messageResId,
                         OnConfirmListener onConfirmListener, OnCancelListener onCancelListener) {
        this(context, confirmButtonResId, cancelButtonResId, messageResId, 0, onConfirmListener, onCancelListener);
    }

    public ConfirmDialog(Context context, int confirmButtonResId, int cancelButtonResId, int messageResId, int subMessageResId,
                         OnConfirmListener onConfirmListener, OnCancelListener onCancelListener) {
        super(context);
        this.confirmText = textOf(context, confirmButtonResId);
        this.cancelText = textOf(context, cancelButtonResId);
        this.messageText = textOf(context, messageResId);
        this.subMessageText = textOf(context, subMessageResId);
        this.confirmListener = onConfirmListener;
        this.cancelListener = onCancelListener;
    }

    /** Only string resources give a text; any other id (0, or a style) leaves the line out. */
    private static CharSequence textOf(Context context, int resId) {
        if (resId == 0 || !"string".equals(context.getResources().getResourceTypeName(resId))) {
            return null;
        }
        return context.getText(resId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm);
        confirmButton = (Button) findViewById(R.id.ok);
        Button cancelButton = (Button) findViewById(R.id.cancel);
        confirmButton.setText(confirmText);
        cancelButton.setText(cancelText);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        setText((TextView) findViewById(R.id.message), messageText);
        setText((TextView) findViewById(R.id.sub_message), subMessageText);
    }

    private static void setText(TextView view, CharSequence text) {
        if (view == null) {
            return;
        }
        view.setText(text);
        view.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
    }

    /** The confirm button; the content is built on first access if the dialog was not shown yet. */
    public Button getConfirmButton() {
        if (confirmButton == null) {
            create();
        }
        return confirmButton;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ok) {
            if (confirmListener != null) {
                confirmListener.onConfirm(this);
            } else {
                dismiss();
            }
        } else if (id == R.id.cancel) {
            if (cancelListener != null) {
                cancelListener.onCancel(this);
            } else {
                dismiss();
            }
        }
    }
}
