/*
 * Application subclass whose onCreate runs only the platform's default startup.
 */
package com.media;

import android.app.Application;

public class MainApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
