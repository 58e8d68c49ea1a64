/*
 * Base Runnable that carries the lifecycle owner it is tied to.
 */
package com.elvalin.youandme.util.taskscheduler;

import android.arch.lifecycle.LifecycleOwner;

public abstract class LifecycleBoundRunnable implements Runnable
{
	LifecycleOwner owner;
}
