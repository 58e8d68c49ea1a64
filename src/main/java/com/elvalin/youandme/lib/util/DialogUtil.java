/*
 * Shows dialogs for fragments and activities: item-list AlertDialogs built on a fragment's
 * activity, and loading dialogs that are always created inside runOnUiThread. The three loading
 * methods share one static field, which each call overwrites with the dialog it creates. Only
 * showLoadingDialog waits for the UI thread, so it is the one that returns its own dialog when
 * called from a background thread.
 */
package com.elvalin.youandme.lib.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.TextView;

import java.util.concurrent.CountDownLatch;

import com.elvalin.youandme.R;
import com.elvalin.youandme.fragment.BaseFragment;
import com.elvalin.youandme.util.LoadingDialog;

public class DialogUtil {
	
	/**
	 * This holds the most recently created LoadingDialog from any of the loading methods.
	 */
	private static LoadingDialog loadingDialog;
	
	// 自定子标题弹出窗, 带子标题的顶部弹出菜单
	public static void showTitledItemsDialog(BaseFragment context, String title, String[] str_items,
											 DialogInterface.OnClickListener clickListener)
	{
		TextView titleTx = new TextView(context.getContext());
		titleTx.setText(title);
		titleTx.setTextSize(16);
		titleTx.setGravity(Gravity.CENTER);
		// The padding is 35 pixels above and below the title. The text size is 16 in setTextSize's
		// default unit, scaled pixels.
		titleTx.setPadding(0, 35, 0, 35);
		
		new AlertDialog.Builder(context.getActivity()).setTitle("")
													  .setCustomTitle(titleTx)
													  .setItems(str_items, clickListener)
													  .show();
	}
	
	
	public static void showItemsDialog(BaseFragment context, String[] str_items,
									   DialogInterface.OnClickListener clickListener)
	{
		// The listener receives the index of the tapped entry in str_items.
		new AlertDialog.Builder(context.getActivity()).setItems(str_items, clickListener)
													  .show();
	}
	
	/**
	 * When called on the UI thread, runOnUiThread runs the runnable at once. From another thread
	 * the runnable is queued, and the caller waits until it has run, so the new dialog is returned.
	 */
	public static Dialog showLoadingDialog(final Activity activity)
	{
		// A one-element array lets the Runnable hand the dialog back, because an anonymous class
		// can only capture final locals.
		final Dialog[] created = new Dialog[1];
		final CountDownLatch ready = new CountDownLatch(1);
		try
		{
			activity.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					try
					{
						loadingDialog = new LoadingDialog(activity, R.style.loading_dialog);
						created[0] = loadingDialog;
						loadingDialog.show();
					}
					finally
					{
						// The latch is counted down in finally, so the waiting caller is released
						// even if creating or showing the dialog throws. In that case created[0]
						// stays null.
						ready.countDown();
					}
				}
			});
			ready.await();
		}
		catch (Exception ex) { ex.printStackTrace(); }
		
		// This is null if the wait was interrupted or the dialog failed to build.
		return created[0];
	}
	
	public static Dialog showLoadingDialogWithMessage(final Activity activity, String message) {
		
		try {
		
			activity.runOnUiThread(new Runnable()
			{
				@Override
				public void run() 
				{
					loadingDialog = new LoadingDialog(activity, R.style.loading_dialog);
					loadingDialog.show();
				}
			});
		
		}
		
		catch(Exception e) {
			e.printStackTrace();
		}
		
		// When called on the UI thread, the runnable has already run here, so this is the dialog
		// just shown.
		return loadingDialog;
	}
	
	public static Dialog showFragmentLoadingDialog(final BaseFragment fragment, String message){
		try {
				
			fragment.getActivity().runOnUiThread(new Runnable()
			{
				@Override
				public void run() 
				{
					loadingDialog = new LoadingDialog(fragment.getActivity(), R.style.loading_dialog);
					loadingDialog.show();
				}
			});
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		
		return loadingDialog;
	}
}
