/*
 * Runs an AsyncTask on its own single-thread executor rather than a shared one. The base
 * doInBackground returns null, so subclasses put their work there.
 */
package com.elvalin.youandme.util.chat;

import android.os.AsyncTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class SerialExecutorTask extends AsyncTask<Integer, Integer, Integer> {
    LinkedBlockingQueue<Runnable> taskQueue = new LinkedBlockingQueue<Runnable>();
    ExecutorService executor = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS, taskQueue);

    /**
     * Shutdown right after submitting lets the submitted task finish but rejects any later task,
     * so each instance runs once.
     */
    public void execute() {
        executeOnExecutor(executor);
        executor.shutdown();
    }

    @Override
    protected Integer doInBackground(Integer... params) {
        return null;
    }
}
