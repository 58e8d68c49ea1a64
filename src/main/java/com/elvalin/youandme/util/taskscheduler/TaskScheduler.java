/*
 * Lazily created singleton that holds a java.util.Timer, which schedule uses to run callbacks
 * after a delay. Building the singleton also creates a main-looper handler, two thread pools and
 * an "IoHandler" background handler thread. createHandler is static and does not touch the
 * singleton: each call starts its own HandlerThread.
 */
package com.elvalin.youandme.util.taskscheduler;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskScheduler
{
	private Timer timer;

	// Sets the amount of time an idle thread waits before terminating
	private static final int KEEP_ALIVE_TIME_IN_SECONDS = 60;

	private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();

	/**
	 * Clamps CPU_COUNT - 1 into the range 2..4: with 8 cores this is min(7, 4) = 4, and with 2
	 * cores it is max(2, 1) = 2.
	 */
	private static final int CORE_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 4));

	/**
	 * Twice the core size plus one, so a core size of 4 gives 9.
	 */
	private static final int MAX_POOL_SIZE = CORE_POOL_SIZE * 2 + 1;

	/**
	 * Holds at most 128 waiting tasks, and is static, so any executor built with it shares it.
	 */
	private static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>(128);

	private static volatile TaskScheduler instance;

	private TaskScheduler()
	{
		new SafeSchedulerHandler(Looper.getMainLooper());
		timer = new Timer();

		new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_TIME_IN_SECONDS, TimeUnit.SECONDS, workQueue, SchedulerThreadFactory.PRIORITY);
		new ThreadPoolExecutor(0, MAX_POOL_SIZE, KEEP_ALIVE_TIME_IN_SECONDS, TimeUnit.SECONDS, new SynchronousQueue<Runnable>(), SchedulerThreadFactory.CACHED);
		createHandler("IoHandler");
	}

	private static TaskScheduler getInstance()
	{
		// Double-checked locking; because instance is volatile, other threads see a fully
		// constructed object.
		if (instance == null)
		{
			synchronized (TaskScheduler.class)
			{
				if (instance == null)
				{
					instance = new TaskScheduler();
				}
			}
		}

		return instance;
	}

	public static Handler createHandler(String name)
	{
		// getLooper waits until the started thread has prepared its looper, and that thread keeps
		// running until its looper is quit.
		HandlerThread handlerThread = new HandlerThread(name, Process.THREAD_PRIORITY_BACKGROUND);
		handlerThread.start();
		Handler handler = new SafeSchedulerHandler(handlerThread.getLooper());

		return handler;
	}

	/** Runs the runnable on the shared timer thread after the given delay in milliseconds. */
	public static void schedule(final Runnable runnable, long delay)
	{
		TimerTask t = new TimerTask()
		{

			@Override
			public void run()
			{
				// Only RuntimeException is caught; an Error would end the Timer's single thread,
				// which cancels all later tasks on it.
				try
				{
					runnable.run();
				}
				catch (RuntimeException e)
				{
					e.printStackTrace();
				}
			}

		};

		// The Timer runs tasks one at a time on one thread, so a slow task delays the ones after
		// it, and a negative delay makes schedule throw IllegalArgumentException.
		getInstance().timer.schedule(t, delay);
	}
}
