/*
 * Shows toasts through a single reused Toast instance, created from the first context passed in.
 * When the network-unavailable text is shown, a message is also posted to a handler. The handler
 * re-shows that text as a long toast only if at least 5000 ms have passed since it last did so.
 */
package com.elvalin.youandme.lib.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtil {
	
	/**
	 * The first call creates this Toast. Later calls change its text and duration and ignore the
	 * new context.
	 */
	private static Toast toast;
	private static long lastNetworkToastTime = SystemClock.uptimeMillis();
	
	/**
	 * 弹出Toast信息
	 * */
	public static Toast showToast(Context context, String text, int duration) {
		
		if (toast != null) {
			
			if(text.equals("网络不可用，请检查您的网络设置"))
			{
				// This text is shown right away below and also triggers the handler's
				// delayed-check path.
				handler.sendEmptyMessage(0);
			}
			toast.setText(text);
			toast.setDuration(duration);
			toast.show();
			
		} else {
			
			Toast t = Toast.makeText(context, text, duration);
			// Gravity is set only on the first Toast, and the reused one keeps it.
			t.setGravity(Gravity.CENTER, 0, -10);
			t.show();
			toast = t;
		}
		
		return toast;
	}
	
	public static void showToastRes(Context context, int resId) {
		
		if(context == null) {return;}
		if(context.getResources() == null) {return;}
		// Duration 0 is Toast.LENGTH_SHORT and 1 is Toast.LENGTH_LONG.
		showToast(context, context.getResources().getString(resId), 0);
	}
	
	
	
	public static void showToastText(Context context, String text) {
		
		if(context == null) {return;}
		if(context.getResources() == null) {return;}
		showToast(context, text, 0);
	}
	
	public static Toast showLongToast(Context context, String text) {	
		return showToast(context, text, 1);
	}
	
	public static void showLongToastRes(Context context, int resId) {
		
		if(context == null) {return;}
		if(context.getResources() == null) {return;}
		showToast(context, context.getResources().getString(resId), 1);
	}
	
	/**
	 * A Handler built with no Looper binds to the Looper of the thread that first loads ToastUtil.
	 */
	static Handler handler = new Handler()
    {
         public void handleMessage(Message msg)
         {
        	 long nowTime = SystemClock.uptimeMillis();
        	 // For example, with the last show at 10000 ms, a message at 14000 does nothing, while
        	 // one at 15000 shows the toast and records 15000.
        	 if(nowTime - lastNetworkToastTime >= 5000)
        	 {
        		 toast.setText("网络不可用，请检查您的网络设置");
        		 toast.setDuration(Toast.LENGTH_LONG);
        		 toast.show();
	        	 lastNetworkToastTime = nowTime;
        	 }
         }
    };

}
