/*
 * Both constructors build the same three picture locations in external storage and keep none of
 * them. Creating a File object does not touch the file system, so nothing is created on disk.
 */
package com.elvalin.youandme.lib.util;

import android.os.Environment;
import android.os.SystemClock;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ConfigFlags {

    public ConfigFlags(boolean flag) {
        // SystemClock.currentThreadTimeMillis counts the current thread's running time, not
        // wall-clock time.
        new File(Environment.getExternalStorageDirectory(),
                "tmp_pic_" + SystemClock.currentThreadTimeMillis() + ".jpg");
        new File(Environment.getExternalStorageDirectory(), buildImageFileName());
        String imageFileLocation = Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/youandme_takefile.jpg";
    }

    private String buildImageFileName() {
        Date date = new Date(System.currentTimeMillis());
        // The quoted IMG is literal text, so names have the form IMG_<yyyyMMdd>_<HHmmss>.jpg in
        // the default locale and time zone.
        SimpleDateFormat format = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        String nowTime = format.format(date);
        String name = nowTime + ".jpg";
        return name;
    }

    public ConfigFlags(boolean flag, int value) {
        new File(Environment.getExternalStorageDirectory(),
                "tmp_pic_" + SystemClock.currentThreadTimeMillis() + ".jpg");
        new File(Environment.getExternalStorageDirectory(), buildImageFileName());
        String imageFileLocation = Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/youandme_takefile.jpg";
    }
}
