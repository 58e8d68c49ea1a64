/*
 * Installs itself as the process-wide handler for uncaught exceptions, keeping the previous
 * handler so real crashes are passed on to it. init must run before any crash is handled, because
 * it stores both the context used for the toast and the previous handler. Only exceptions judged
 * ignorable, or any exception when no previous handler exists, are handled here by asking the user
 * to restart the app.
 */
package com.elvalin.youandme.util;

import android.content.Context;
import android.os.Looper;
import android.widget.Toast;

import com.elvalin.youandme.R;

public class CrashHandler implements Thread.UncaughtExceptionHandler
{

    private static CrashHandler instance;
    private Thread.UncaughtExceptionHandler defaultHandler;
    private Context context;

    private CrashHandler()
    {
    }

    public synchronized static CrashHandler getInstance()
    {
        if (instance == null)
        {
            instance = new CrashHandler();
        }
        return instance;
    }

    /**
     * A null exception is ignorable, and one with no localized message is not. Any other exception
     * counts as ignorable only when its message contains the native init signature.
     */
    private boolean isIgnorableException(Throwable ex) {
        if (ex == null) {
            return true;
        }
        if (null == ex.getLocalizedMessage()) {
            return false;
        }
        return null != ex.getMessage()
                && ex.getMessage().contains("void com.easemob.media.AVNative.nativeInit");
    }
    public void init(Context context)
    {
        this.context = context;
        // The previous handler is read before this one is installed; reading it afterwards would
        // return this handler itself.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex)
    {
        // Non-ignorable exceptions go to the saved handler. Everything else, including all
        // exceptions when no saved handler exists, falls to the toast branch.
        if (!isIgnorableException(ex) && defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
        else
        {
            // 提示用户重启应用
            new Thread()
            {
                @Override
                public void run()
                {
                    // The crashing thread cannot show UI, so a new thread prepares its own Looper,
                    // which Toast needs, and loops to keep the toast alive.
                    Looper.prepare();
                    Toast.makeText(context, R.string.please_restart_app, Toast.LENGTH_SHORT).show();
                    Looper.loop();
                }
            }.start();
        }

        if (null != ex.getMessage()
                && ex.getMessage().contains(
                "void com.easemob.media.AVNative.nativeInit")) {
            return;
        }
    }
}
