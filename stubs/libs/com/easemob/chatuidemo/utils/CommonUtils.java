// Stand-in for the EaseMob demo utilities (com.easemob.chatuidemo.utils.CommonUtils): a plain
// device check, whether external storage is mounted.
package com.easemob.chatuidemo.utils;

import android.os.Environment;

public class CommonUtils {
    public static boolean isExitsSdcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
