/*
 * Shows the terms-and-privacy agreement dialog and keeps two boolean flags in AppPrefs: whether
 * the welcome screen was shown and whether the agreement was accepted. showPrivacyDialog builds
 * its text from string resources, layering spans onto one SpannableString: the whole body in small
 * gray text, the terms and policy phrases as links to their pages, and the title phrase in larger
 * centered text. Touching outside the dialog or pressing back does not close it. Confirm saves
 * acceptance and then calls the listener, while cancel only calls the listener.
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
import com.elvalin.youandme.fragment.setting.SettingMainFragment;
import com.elvalin.youandme.lib.util.config.prefs.AppPrefs;
import com.elvalin.youandme.util.DensityUtils2;

/**
 * 用户协议与隐私政策对话框
 */
public class PrivacyAgreementDialog {

    /**
     * 隐私协议的字体样式
     */
    private static SpannableString styleSmallText(SpannableString style, Context context, String text, int start, int len) {
        // Empty text, or a start at or past the end, returns a fresh unstyled copy of text, so
        // spans already on style are not carried into the result.
        if (TextUtils.isEmpty(text) || start >= text.length()) {
            return new SpannableString(text);
        }

        SpannableString result = null;
        // When style is given it is modified in place and returned, which lets several helper
        // calls stack spans on one object.
        if (style != null) {
            result = style;
        } else {
            result = new SpannableString(text);
        }

        int end = start + len;
        // end is exclusive; when start + len runs past the text it becomes length - 1, e.g. length
        // 10, start 8, len 5 gives end 9.
        if (end > text.length()) {
            end = text.length() -1;
        }

        // EXCLUSIVE_INCLUSIVE spans grow when text is inserted at their end but not at their
        // start.
        result.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.light_gray_10)), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        result.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.light_gray_10)), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        result.setSpan(new AbsoluteSizeSpan(12, true), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        result.setSpan(new AbsoluteSizeSpan(12, true), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return result;
    }

    //-------点击效果
    private static SpannableString setClickSpan(SpannableString style, Context context, String text, int start, int len, ClickableSpan clickableSpan) {
        // Same empty-text guard, in-place reuse of style and end clamp as styleSmallText.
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
        // EXCLUSIVE_EXCLUSIVE keeps the link from spreading to text inserted at either edge.
        result.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // clickable
        return result;
    }

    /**
     * 标题的字体样式
     */
    private static SpannableString styleTitleText(SpannableString style, Context context, String text, int start, int len) {
        // Same guard, reuse and end clamp as styleSmallText; this variant adds the 16sp size, the
        // title gray and centering.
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
        result.setSpan(new AbsoluteSizeSpan(16, true), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        result.setSpan(new AbsoluteSizeSpan(16, true), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        DensityUtils2.spToPx(12, context);
        // AlignmentSpan is a paragraph style, so the centering applies to the whole paragraphs the
        // range touches, not only to its characters.
        result.setSpan(new AlignmentSpan.Standard( Layout.Alignment.ALIGN_CENTER), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE); // gravity=center
        return result;
    }

    /**
     * 首次启动的隐私欢迎页是否已显示
     */
    public static boolean isPrivacyWelcomeShown () {
        // Defaults to false when the key was never written.
        boolean isPrivacyWelcomeShown = AppPrefs.getInstance().getBoolean("user_term_privacy_welcome",false);
        return isPrivacyWelcomeShown;

    }
    /**
     * 记录首次启动的隐私欢迎页是否已显示
     */
    public static void setPrivacyWelcomeShown (boolean isShown) {
         AppPrefs.getInstance().setBoolean("user_term_privacy_welcome",isShown);
    }

    /**
     * 用户是否已同意隐私协议
     */
    public static boolean isPrivacyAccepted () {
        // The agreement dialog's confirm button writes this same key directly.
        boolean isPrivacyAuthorized = AppPrefs.getInstance().getBoolean("user_term_privacy",false);
        // Also false by default, so a user who never confirmed counts as not accepted.
        return isPrivacyAuthorized;

    }
    /**
     * 记录用户是否已同意隐私协议
     */
    public static void setPrivacyAccepted (boolean isAuthorized) {
        // Passing false resets the flag that the confirm button sets, so isPrivacyAccepted returns
        // false again.
        AppPrefs.getInstance().setBoolean("user_term_privacy",isAuthorized);
    }

    /**
     * 显示用户协议与隐私政策对话框
     */
    public static void showPrivacyDialog(final BaseFragment fragment, final PrivacyListener listener) {
        // The context is captured by the span callbacks, which read colors from its resources each
        // time they draw.
        final Context context = fragment.getContext();
        // Opens the terms page on tap; updateDrawState replaces the default link look with blue
        // text, no underline and no shadow.
        ClickableSpan userTermClickableSpan = new ClickableSpan(){
            public void onClick(@NonNull View p1)
            {
                LogUtil.log("userTermClicked");
                SettingMainFragment.openTermsPage(fragment);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds)
            {
                ds.setColor(context.getResources().getColor(R.color.lake_blue_13));
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }
        };

        // Same look as the terms link; a tap opens the privacy policy page.
        ClickableSpan userPrivacyClickableSpan = new ClickableSpan(){
            public void onClick(@NonNull View p1)
            {
                LogUtil.log("userPrivacyClicked");
                SettingMainFragment.openPrivacyPolicy(fragment);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds)
            {
                ds.setColor(context.getResources().getColor(R.color.lake_blue_13));
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }
        };

        // Drawn in the title gray; a tap only logs.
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


        // getActivity() is used here and again for the display width, so the fragment must be
        // attached to an activity when this runs.
        AlertDialog.Builder builder  = new AlertDialog.Builder(fragment.getActivity(), AlertDialog.THEME_HOLO_LIGHT);
        String body = context.getResources().getString(R.string.privacy_agreement_dialog_body);
        // body.indexOf(body) is 0 for a non-empty body, so start 0 and len body.length() put the
        // small style over the whole text.
        SpannableString smallStyle = styleSmallText(null,context, body, body.indexOf(body), body.length());

        String term = context.getResources().getString(R.string.privacy_agreement_dialog_term);
        // Because smallStyle is non-null, setClickSpan adds the link to it and returns that same
        // object, so spanString1 and smallStyle are one SpannableString.
        SpannableString spanString1 = setClickSpan(smallStyle,context, body, body.indexOf(term), term.length(), userTermClickableSpan);

        String privacyPolicy = context.getResources().getString(R.string.privacy_agreement_dialog_privacy_policy);
        // The return value is not needed, since the span is added to spanString1 in place.
        setClickSpan(spanString1,context, body, body.indexOf(privacyPolicy), privacyPolicy.length(), userPrivacyClickableSpan);


        String titleStr = context.getResources().getString(R.string.privacy_agreement_dialog_title);
        // The title is looked up inside the body string, so its position depends on the body
        // resource containing the title text; titleStyle is again the same object and carries
        // every span added above.
        SpannableString titleStyle = styleTitleText(spanString1,context, body, body.indexOf(titleStr), titleStr.length());

        TextView tf = new TextView(context);
        tf.setText(titleStyle);
        tf.setTextColor(context.getResources().getColor(R.color.light_gray_12));
        tf.setHighlightColor(context.getResources().getColor(android.R.color.transparent)); //取消文字点击后的背景色
        tf.setMovementMethod(LinkMovementMethod.getInstance());//点击必须，否则没反应
        tf.setLineSpacing(3f, 1.2f); //lineheight=1.2
        tf.setPadding(40, 50, 40, 45); // 单位像素：左、上、右、下
        builder.setView(tf);

        // Confirm writes the same flag as setPrivacyAccepted(true) before calling the listener, so
        // onAcceptPrivacy already sees isPrivacyAccepted() as true.
        builder.setPositiveButton(context.getResources().getString(R.string.privacy_agreement_dialog_bt_confirm),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        //一旦点击了同意，就记住隐私；
                        AppPrefs.getInstance().setBoolean("user_term_privacy", true);
                        if (listener != null) {
                            listener.onAcceptPrivacy();
                        }
                    }
                });
        // Cancel stores nothing, so the flag keeps whatever value it had before.
        builder.setNegativeButton(context.getResources().getString(R.string.privacy_agreement_dialog_bt_cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (listener != null) {
                            listener.onRejectPrivacy();
                        }
                    }
                });
        AlertDialog dialog = builder.create();
        // With outside touches and the back key both disabled, the dialog is closed through its
        // two buttons.
        dialog.setCanceledOnTouchOutside(false);
        //prevent back button
        dialog.setCancelable(false);
        dialog.show();
        // getButton is read after show() because the dialog creates its buttons when shown; moved
        // earlier, the lookup would return null.
        Button negButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        negButton.setTextColor(context.getResources().getColor(R.color.green_6));

        // The window width becomes 85 percent of the display width, e.g. 1080 pixels gives 918,
        // with any fraction dropped by the int cast.
        Display display = fragment.getActivity().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = (int)(display.getWidth() * 0.85);
        dialog.getWindow().setAttributes(lp);
    }

}
