/*
 * Explains why the app asks for camera and storage access before a photo or album action.
 * buildDialogText checks the current camera and storage permission results and composes a title
 * and body from string resources, with one purpose line for each permission it includes.
 * showPrivacyDialog styles the whole body in small gray text and the title at its start in larger
 * centered text. It shows them in a dialog that ignores outside touches and the back key, then
 * reports the button choice to the listener. Unlike the agreement dialog, nothing is stored in
 * preferences.
 */
package com.elvalin.youandme.lib.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.AlignmentSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.elvalin.youandme.R;
import com.elvalin.youandme.fragment.BaseFragment;
import com.elvalin.youandme.fragmentdeveloper.MyApplication;
import com.elvalin.youandme.util.DensityUtils2;
import com.elvalin.youandme.util.PermissionUtils;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 拍照/相册权限用途说明对话框
 */
public class PrivacyDialog {

    /**
     * takePhoto can list both the camera and album purposes; album lists at most the album
     * purpose.
     */
    public enum DialogType {
        takePhoto, album
    }

    /**
     * 是否拒绝了camera权限
     */
    public static boolean isCameraDenied() {
        // The result is the negation of isPermissionMissing for CAMERA: true when that call
        // returns false.
        if (!PermissionUtils.isPermissionMissing("android.permission.CAMERA")) {
            return true;
        }
        return false;
    }

    /**
     * 是否拒绝了sdcard相关的权限（读或写任意一个被拒绝即算）
     */
    public static boolean isStorageDenied() {
        // Read and write storage are checked separately.
        Boolean readExternalStoragePermission = PermissionUtils.isPermissionMissing("android.permission.READ_EXTERNAL_STORAGE");
        Boolean writeExternalStoragePermission = PermissionUtils.isPermissionMissing("android.permission.WRITE_EXTERNAL_STORAGE");
        // True when either isPermissionMissing call returns false, e.g. read false and write true
        // gives true.
        if (!readExternalStoragePermission || !writeExternalStoragePermission) {
            return true;
        }
        return false;
    }

    /**
     * 构建对话框的标题和正文
     */
    private static ConcurrentHashMap<String, String> buildDialogText(DialogType dialogType) {
        String title,body;
        // Strings come from the application context, so the text does not depend on the fragment
        // passed to showPrivacyDialog.
        Context app2 = MyApplication.instance().getApplicationContext();
        String camera1_1 = app2.getString(R.string.camera1_1);
        String album1_1 = app2.getString(R.string.album1_1);
        String jtakePhoto1 = app2.getString(R.string.jtakePhoto1);
        // Each purpose line starts with the same text as its title part, camera1_1 or album1_1,
        // followed by the matching content string.
        String camera1_1_content = camera1_1+app2.getString(R.string.camera1_1_content);
        String album1_1_content = album1_1+app2.getString(R.string.album1_1_content);
        switch (dialogType) {
            case takePhoto:
                String title1 = "";
                String content1 = "";
                // With both checks false the title part is camera1_1 + "和" + album1_1 and the body
                // lists two bullet lines, camera first.
                if(!isCameraDenied() && !isStorageDenied()) {//没拒绝camera也没拒绝storage权限
                    title1 = camera1_1+"和"+album1_1;
                    content1 = "·"+camera1_1_content+"\n·"+album1_1_content;
                }else if (isCameraDenied() && !isStorageDenied()) {//拒绝了camera，没拒绝storage权限
                    title1 = album1_1;
                    content1 = "·"+album1_1_content;
                }else if (!isCameraDenied() && isStorageDenied()) {//没拒绝camera，但是拒绝了storage权限
                    title1 = camera1_1;
                    content1 =  "·"+camera1_1_content;
                }else{
                    //两个权限都拒绝了
                }
                // When both checks are true, title1 and content1 stay empty, so the title is
                // jtakePhoto1 alone and the body ends after the 使用目的： line.
                title = jtakePhoto1+title1;
                // Body layout: the title text, a blank line, the 使用目的： label, then the bullet
                // lines; because it starts with the title, showPrivacyDialog finds the title at
                // index 0.
                body = jtakePhoto1+title1+"\n"+"\n"
                        +"使用目的："+"\n"+content1;
                break;
            case album:
                String title2 = "";
                // content1 is declared in the takePhoto case but only assigned here; Java allows
                // this because all cases share the switch block's scope.
                content1 = "";
                // Storage alone decides this case: when allowed, album1_1 and its purpose line are
                // used, otherwise both parts stay empty.
                if(!isStorageDenied()) {//没拒绝storage权限
                    title2 = album1_1;
                    content1 = "·"+album1_1_content;
                }else { //storage权限被拒绝
                }
                title = jtakePhoto1+title2;
                body = jtakePhoto1+title2+"\n"+"\n"
                        +"使用目的："+"\n"+content1;
                break;
            default:
                return null;
        }

        // ConcurrentHashMap rejects null values; title and body are string concatenations and so
        // are never null.
        ConcurrentHashMap<String, String> result = new ConcurrentHashMap<String, String>();
        result.put("title", title);
        result.put("body", body);
        return result;
    }

    /**
     * 隐私协议的字体样式
     */
    private static SpannableString styleSmallText(SpannableString style, Context context, String text, int start, int len) {
        // Empty text or a start at or past the end yields a fresh copy without spans; otherwise
        // style, when given, is modified in place and returned.
        if (TextUtils.isEmpty(text) || start >= text.length()) {
            return new SpannableString(text);
        }

        SpannableString result = null;
        if (style != null) {
            result = style;
        } else {
            result = new SpannableString(text);
        }

        // end is exclusive and becomes length - 1 when start + len overshoots, e.g. length 20,
        // start 15, len 10 gives end 19.
        int end = start + len;
        if (end > text.length()) {
            end = text.length() -1;
        }

        result.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.light_gray_10)), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        result.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.light_gray_10)), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        result.setSpan(new AbsoluteSizeSpan(12, true), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        result.setSpan(new AbsoluteSizeSpan(12, true), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return result;
    }

    /**
     * 标题的字体样式
     */
    private static SpannableString styleTitleText(SpannableString style, Context context, String text, int start, int len) {
        // Same guard, reuse and clamp as styleSmallText; this variant applies 14sp, the title gray
        // and centering.
        if (TextUtils.isEmpty(text) || start >= text.length()) {
            return new SpannableString(text);
        }

        SpannableString result = null;
        if (style != null) {
            result = style;
        } else {
            result = new SpannableString(text);
        }

        int end = start + len;
        if (end > text.length()) {
            end = text.length() -1;
        }

        result.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.light_gray_12)), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        result.setSpan(new AbsoluteSizeSpan(14, true), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        result.setSpan(new AbsoluteSizeSpan(14, true), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        DensityUtils2.spToPx(12, context);
        // The centering is a paragraph style, so with the title as the body's first line it
        // centers that first paragraph.
        result.setSpan(new AlignmentSpan.Standard( Layout.Alignment.ALIGN_CENTER), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE); // gravity=center
        return result;
    }

    /**
     * 显示权限用途说明对话框
     */
    public static void showPrivacyDialog(final BaseFragment fragment, DialogType dialogType, final PrivacyListener listener) {
        // Captured by the span callbacks, which resolve colors from it at draw time.
        final Context context = fragment.getContext();
        // Tapping only logs; updateDrawState draws blue text without underline or shadow.
        ClickableSpan userTermClickableSpan = new ClickableSpan(){
            public void onClick(@NonNull View p1)
            {
                LogUtil.log("userTermClicked");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds)
            {
                ds.setColor(context.getResources().getColor(R.color.lake_blue_13));
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }
        };

        ClickableSpan userPrivacyClickableSpan = new ClickableSpan(){
            public void onClick(@NonNull View p1)
            {
                LogUtil.log("userPrivacyClicked");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds)
            {
                ds.setColor(context.getResources().getColor(R.color.lake_blue_13));
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }
        };

        // Drawn in the title gray; tapping only logs.
        ClickableSpan userTitleClickableSpan = new ClickableSpan(){
            public void onClick(@NonNull View p1)
            {
                LogUtil.log("userTitleClicked");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds)
            {
                ds.setColor(context.getResources().getColor(R.color.light_gray_12));
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }
        };

        // buildDialogText returns null only from its default branch, which neither takePhoto nor
        // album reaches.
        ConcurrentHashMap<String, String> dlgMap = buildDialogText(dialogType);
        // getActivity() is needed here and for the width below, so the fragment must be attached.
        AlertDialog.Builder builder  = new AlertDialog.Builder(fragment.getActivity(), AlertDialog.THEME_HOLO_LIGHT);
        String stringbody = dlgMap.get("body");
        String body = dlgMap.get("body");
        // stringbody and body hold the same value, so indexOf gives 0 and the small style covers
        // the full body.
        SpannableString smallStyle = styleSmallText(null,context, stringbody, stringbody.indexOf(body), body.length());

        String titleStr = dlgMap.get("title");
        // The body begins with the title text, so indexOf(titleStr) is 0: a title "AB" over a body
        // "AB\n\n..." gives start 0 and end 2; styleTitleText adds to smallStyle in place, so
        // titleStyle carries both styles.
        SpannableString titleStyle = styleTitleText(smallStyle,context, stringbody, stringbody.indexOf(titleStr), titleStr.length());

        TextView tf = new TextView(context);
        tf.setText(titleStyle);
        tf.setTextColor(context.getResources().getColor(R.color.light_gray_12));
        tf.setHighlightColor(context.getResources().getColor(android.R.color.transparent)); //取消文字点击后的背景色
        tf.setMovementMethod(LinkMovementMethod.getInstance());//点击必须，否则没反应
        tf.setLineSpacing(3f, 1.2f); //lineheight=1.2
        tf.setPadding(40, 50, 40, 45); // 单位像素：左、上、右、下
        builder.setView(tf);

        // Confirm only calls the listener and writes no preference.
        builder.setPositiveButton(context.getResources().getString(R.string.privacy_agreement_dialog_bt_confirm),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (listener != null) {
                            listener.onAcceptPrivacy();
                        }
                    }
                });
        // The negative label comes from the jDenyAndStartUseOfPm5 resource, and tapping it only
        // calls onRejectPrivacy.
        builder.setNegativeButton(context.getResources().getString(R.string.jDenyAndStartUseOfPm5),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (listener != null) {
                            listener.onRejectPrivacy();
                        }
                    }
                });
        AlertDialog dialog = builder.create();
        // Touch outside and the back key are disabled, leaving the two buttons to close it.
        dialog.setCanceledOnTouchOutside(false);
        //prevent back button
        dialog.setCancelable(false);
        dialog.show();
        // The button lookup follows show() because AlertDialog creates its buttons during show and
        // returns null before that.
        Button negButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        negButton.setTextColor(context.getResources().getColor(R.color.green_6));

        Display display = fragment.getActivity().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // 85 percent of the display width, truncated by the cast: a 720-pixel display gives 612.
        lp.width = (int)(display.getWidth() * 0.85);
        dialog.getWindow().setAttributes(lp);
    }
}
