/*
 * Static helpers that clear or read the system clipboard through the application instance's
 * ClipboardManager.
 */
package com.elvalin.youandme.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.elvalin.youandme.fragmentdeveloper.MyApplication;

public class ClipboardUtil {

    /**
     * 清空剪切板内容
     */
    public static void clearClipboard()
    {
        ClipboardManager clipboard = (ClipboardManager) MyApplication
                .instance().getSystemService(Context.CLIPBOARD_SERVICE);

        if(clipboard != null)
        {
            try
            {
                // The current clip is set back before the text is nulled. Any exception in these
                // steps is caught and only printed, so a failure leaves the clipboard as it was.
                ClipData clip = clipboard.getPrimaryClip();
                clipboard.setPrimaryClip(clip);
                clipboard.setText(null);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    public static String getClipboardText()
    {
        // 得到剪贴板管理器
        ClipboardManager cmb = (ClipboardManager) MyApplication.instance().getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip is checked for existence and at least one item before item 0 is read. An empty
        // clipboard, a non-text item or blank text all produce "".
        if (cmb != null && cmb.hasPrimaryClip() && cmb.getPrimaryClip().getItemCount() > 0) {
            CharSequence code = cmb.getPrimaryClip().getItemAt(0).getText();
            if (!TextUtils.isEmpty(code)) {
                return code.toString();
            }
        }
        return "";
    }

}
