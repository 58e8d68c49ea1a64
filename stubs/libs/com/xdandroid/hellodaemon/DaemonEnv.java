// Stand-in for HelloDaemon's DaemonEnv (com.xdandroid.hellodaemon): keeps the context and work
// service given to initialize(), and starts that service with a plain startService.
package com.xdandroid.hellodaemon;

import android.app.Service;
import android.content.Context;
import android.content.Intent;

public class DaemonEnv {
    private static Context context;

    public static void initialize(Context ctx, Class<? extends AbsWorkService> serviceClass, int wakeUpInterval) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static void startServiceMayBind(Class<? extends Service> serviceClass) {
        if (context == null) return;
        context.startService(new Intent(context, serviceClass));
    }
}
