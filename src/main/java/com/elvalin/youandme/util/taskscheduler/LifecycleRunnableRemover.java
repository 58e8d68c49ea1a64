/*
 * Lifecycle observer that waits for one configured event, then unregisters itself from the
 * runnable's owner and drops any pending posts of that runnable from the handler.
 */
package com.elvalin.youandme.util.taskscheduler;

import android.arch.lifecycle.GenericLifecycleObserver;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.os.Handler;

//就是说 当lifecyle的事件为指定的事件时，则从handler中移除掉此runnable
class LifecycleRunnableRemover implements GenericLifecycleObserver
{
	Lifecycle.Event targetEvent;
	Handler handler;
	LifecycleBoundRunnable runnable;

	@Override
	public void onStateChanged(LifecycleOwner source, Lifecycle.Event event)
	{
		// All other events are ignored; detaching the observer first keeps it from firing again.
		if (event == targetEvent)
		{
			if (runnable.owner != null)
			{
				runnable.owner.getLifecycle().removeObserver(this);
			}
			handler.removeCallbacks(runnable);
		}
	}
}
