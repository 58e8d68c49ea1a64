/*
 * Handler whose dispatch logs any Exception or Error thrown while a message runs, rather than
 * letting it escape, so the looper's thread keeps processing later messages.
 */
package com.elvalin.youandme.util.taskscheduler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

/**
 * Define a Handler that caught the Exception and resume the MessageQueue.
 */
class SafeSchedulerHandler extends Handler
{
    SafeSchedulerHandler(Looper looper)
    {
        super(looper);
    }

    @Override
    public void dispatchMessage(Message msg)
    {
        // Error is caught as well, so even failures such as running out of memory are only logged
        // at debug level and never rethrown.
        try
        {
            super.dispatchMessage(msg);
        }
        catch (Exception ex)
        {
            Log.d("SafeSchedulerHandler", "dispatchMessage Exception " + msg + " , " + ex);
        }
        catch (Error err)
        {
            Log.d("SafeSchedulerHandler", "dispatchMessage error " + msg + " , " + err);
        }
    }
}
