/*
 * Eagerly built singleton that creates a ConfirmDialog, shows it and (in most methods) returns it,
 * from either string resource ids or literal strings for the buttons and message. Most methods
 * take the caller's confirm listener. Where no cancel listener is given, either one shared
 * listener that only dismisses the dialog or null is passed instead. The two message-only helpers
 * use a shared dismiss-only confirm listener and do not return the dialog.
 */
package com.elvalin.youandme.lib.util;

import android.content.Context;

import com.elvalin.youandme.R;
import com.elvalin.youandme.util.ConfirmDialog;
import com.elvalin.youandme.util.ConfirmDialog.OnCancelListener;
import com.elvalin.youandme.util.ConfirmDialog.OnConfirmListener;

public class DialogManager {
	/**
	 * Created when the class is initialized and never reassigned, so getInstance needs no locking
	 * and keeps returning this same object.
	 */
	private static DialogManager instance = new DialogManager();
	/**
	 * Shared, stateless listeners reused by every dialog that is not given its own; each only
	 * dismisses the dialog it receives.
	 */
	private ConfirmListenerImpl confirmListener = new ConfirmListenerImpl();
	private CancelListenerImpl cancelListener = new CancelListenerImpl();
	
	public static DialogManager getInstance(){
		return instance;
	}

	/**
	 * Private so the only instance is the one held in the static field.
	 */
	private DialogManager(){}
	
	class ConfirmListenerImpl implements OnConfirmListener{
		@Override
		public void onConfirm(ConfirmDialog dialog){
			dialog.dismiss();
		}
		
	}
	
	class CancelListenerImpl implements OnCancelListener{
		@Override
		public void onCancel(ConfirmDialog dialog){
			dialog.dismiss();
		}
	}
	
	/**
	 * Only variant that passes a sub-message resource id; cancel gets the shared dismiss-only
	 * listener, and the dialog comes back already showing so the caller can keep or dismiss it.
	 */
	public ConfirmDialog showDialogByResIds(Context context, int confirmButtonResId, int cancelButtonResId, int messageResId, int subMessageResId, OnConfirmListener onConfirmListener){
		ConfirmDialog dialog = new ConfirmDialog(context, confirmButtonResId, cancelButtonResId, messageResId, subMessageResId, onConfirmListener, cancelListener);
		dialog.show();
		
		return dialog;
	}

	/**
	 * Same as showDialogByResIds without the sub-message, using the shorter ConfirmDialog
	 * constructor.
	 */
	public ConfirmDialog showDialogByResIdsSimple(Context context, int confirmButtonResId, int cancelButtonResId, int messageResId, OnConfirmListener onConfirmListener){
		ConfirmDialog dialog = new ConfirmDialog(context, confirmButtonResId, cancelButtonResId, messageResId, onConfirmListener, cancelListener);
		dialog.show();
		
		return dialog;
	}

	/**
	 * No shared listener is substituted here, so what either button does is left entirely to the
	 * two listeners given.
	 */
	public ConfirmDialog showDialogByResIdsWithListeners(Context context, int confirmButtonResId, int cancelButtonResId, int messageResId, OnConfirmListener onConfirmListener, OnCancelListener onCancelListener){
		ConfirmDialog dialog = new ConfirmDialog(context, confirmButtonResId, cancelButtonResId, messageResId, onConfirmListener, onCancelListener);
		dialog.show();
		
		return dialog;
	}
	
	/**
	 * Text labels instead of resource ids; cancel still falls back to the shared dismiss-only
	 * listener.
	 */
	public ConfirmDialog showDialogByText(Context context, String confirmButtonText, String cancelButtonText, String messageText, OnConfirmListener onConfirmListener){
		ConfirmDialog dialog = new ConfirmDialog(context, confirmButtonText, cancelButtonText, messageText, onConfirmListener, cancelListener);
		dialog.show();
		
		return dialog;
	}

	public ConfirmDialog showDialogByTextWithListeners(Context context, String confirmButtonText, String cancelButtonText, String messageText, OnConfirmListener onConfirmListener, OnCancelListener onCancelListener){
		ConfirmDialog dialog = new ConfirmDialog(context, confirmButtonText, cancelButtonText, messageText, onConfirmListener, onCancelListener);
		dialog.show();
		
		return dialog;
	}
	
	/**
	 * Both button labels are fixed string literals rather than resources, and null is passed as
	 * the cancel listener instead of the shared one.
	 */
	public ConfirmDialog showMessageDialog(Context context,
			String messageText, 
	        OnConfirmListener onConfirmListener){
		ConfirmDialog dialog = new ConfirmDialog(context, "确定",
	              "取消",
	              messageText, 
	              onConfirmListener,
	              null);
		dialog.show();
		
		return dialog;
	}
	
	/**
	 * Like showMessageDialog, but the caller picks the confirm label while the cancel label stays
	 * the fixed literal.
	 */
	public ConfirmDialog showTitledMessageDialog(Context context,
			String confirmText,
			String messageText, 
	        OnConfirmListener onConfirmListener){
		ConfirmDialog dialog = new ConfirmDialog(context, confirmText,
	              "取消",
	              messageText, 
	              onConfirmListener,
	              null);
		dialog.show();
		
		return dialog;
	}
	
	/**
	 * Confirm uses the shared dismiss-only listener, cancel gets null, and the dialog is not
	 * returned, so the caller holds no reference to dismiss it.
	 */
	public void showMessageResDialog(Context context,
            int messageResId){
		ConfirmDialog dialog = new ConfirmDialog(context, R.string.confirm,
	              R.string.cancel,
	              messageResId, 
	              confirmListener,
	              null);
		dialog.show();
	}
	
	/**
	 * Text counterpart of showMessageResDialog, using the same fixed labels as showMessageDialog.
	 */
	public void showMessageTextDialog(Context context,
            String messageText){
		ConfirmDialog dialog = new ConfirmDialog(context, "确定",
	              "取消",
	              messageText, 
	              confirmListener,
	              null);
		dialog.show();
	}
}
