/*
 * Backs the FAQ menu screen, with entries for contact-us, the FAQ page and an SMS share.
 * loadFaqUrl runs on a new thread. It either opens a fixed support page, or fetches a JSON object
 * with a "url" field from the API base URL, caches that in AppPrefs "app_faq_url", and opens it in
 * SettingWebViewActivity through openFaqPage. Fetch or parse failures go to showNetworkError,
 * which falls back to the cached URL or shows a message dialog. The SMS entry clears a true "lock"
 * preference before starting the SMS activity, and onResume sets it back, coordinated through
 * lockNextAdvanced.
 */
package com.elvalin.youandme.fragment.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvalin.youandme.R;
import com.elvalin.youandme.fragment.BaseFragment;
import com.elvalin.youandme.fragment.first;
import com.elvalin.youandme.fragmentdeveloper.MyApplication;
import com.elvalin.youandme.fragmentdeveloper.SettingWebViewActivity;
import com.elvalin.youandme.lib.base.org.json.JSONObject;
import com.elvalin.youandme.lib.network.ApiClient;
import com.elvalin.youandme.lib.util.AutoGuideManager;
import com.elvalin.youandme.lib.util.DialogManager;
import com.elvalin.youandme.lib.util.SharedPrefsHelper;
import com.elvalin.youandme.lib.util.StatisticsReporter;
import com.elvalin.youandme.lib.util.config.prefs.AppPrefs;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

public class SettingFaqFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Set only when the SMS share found "lock" true and cleared it, so onResume knows to restore
     * it.
     */
    private boolean lockNextAdvanced;

    public SettingFaqFragment() {
    }

    /**
     * Synchronous GET on a new OkHttpClient, so it has to run off the main thread; loadFaqUrl
     * calls it from its own thread. It returns null only when an IOException is thrown, so a
     * non-2xx response still returns its body text.
     */
    public static String fetchUrl(String url) {
        String result = null;
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .build();
        Call call = client.newCall(request);
        try {
            Response response = call.execute();
            result = response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
        }


        return result;
    }

    /**
     * Falls back to a URL cached by an earlier successful fetch. The empty default means nothing
     * was cached, and then the dialog is posted through delayOnUIThread.
     */
    private static void showNetworkError(final BaseFragment fragment) {
        String faqUrl = AppPrefs.getInstance().getString("app_faq_url", "");
        if (TextUtils.isEmpty(faqUrl)) {
            fragment.delayOnUIThread(new Runnable() {
                @Override
                public void run() {
                    DialogManager.getInstance().showMessageTextDialog(fragment.getContext(), "网络异常，请稍后重试，或联系客服邮箱：help@app-support.example");
                }
            }, 0);

        } else {
            openFaqPage(fragment, faqUrl);
        }
    }

    private void sendSms(String smsTo, String smsBody) {
        // With the empty recipient passed from onClick, the "smsto:" URI has no number and only
        // the "sms_body" extra carries content.
        Uri smsToUri = Uri.parse("smsto:" + smsTo);

        Intent intent = new Intent(Intent.ACTION_VIEW, smsToUri);
        intent.putExtra("sms_body", smsBody);

        superStartActivity(intent);
    }


    /**
     * Static, so any BaseFragment can trigger it. Each call starts a separate thread.
     */
    public static void loadFaqUrl(final BaseFragment fragment) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // When the user token is valid and AutoGuideManager's channel check passes, a
                    // fixed support page opens with no network request.
                    if(AppPrefs.isUserTokenValid()&&AutoGuideManager.isVivoChannel()) {
                        openFaqPage(fragment,"https://support.qq.com/products/YOUR_PRODUCT_ID");
                    } else {
                        // 获取FAQ
                        String faqUrlJson = fetchUrl(
                                ApiClient.getBaseUrl() + "api/app/get_faqs.json");

                        // fetchUrl yields null only after an IOException.
                        if (faqUrlJson == null) {
                            showNetworkError(fragment);
                            return;
                        }

                        // Malformed JSON throws into the catch below and ends in showNetworkError.
                        // Valid JSON without a "url" key opens nothing and shows no error.
                        JSONObject faqJsonObj = new JSONObject(faqUrlJson);
                        if (faqJsonObj.has("url")) {
                            String url = faqJsonObj.getString("url");
                            // Cached so that later failures in showNetworkError can still open
                            // this page.
                            AppPrefs.getInstance().putString("app_faq_url", url);

                            openFaqPage(fragment, url);
                        }
                    }
                } catch (Exception e) {
                    showNetworkError(fragment);
                }
            }
        }).start();
    }

    private static void openFaqPage(final BaseFragment fragment, final String faqUrl) {
        // Both callers run on loadFaqUrl's worker thread, so starting the activity is handed to
        // delayOnUIThread.
        fragment.delayOnUIThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(fragment.getActivity(), SettingWebViewActivity.class);
                intent.putExtra("title", fragment.getString(R.string.text_setting_faq));
                intent.putExtra("webURL", faqUrl);
                intent.putExtra("pickerType", "image/*");
                intent.putExtra("actionFrom", SettingWebViewActivity.WebActionFrom.txcFaq);
                fragment.getActivity().startActivity(intent);
            }
        }, 0);

    }

    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.menu1:
                // Contact-us opens through the intent MyApplication builds for the contact-us
                // fragment id.
                startActivityForResult(MyApplication.getIntent(first.id.setting_fragment_contactus));
                break;
            case R.id.menu5:
                loadFaqUrl(this);
                break;
            case R.id.menu8:
                StatisticsReporter.reportEvent("短信分享");
                // Only acts when "lock" is currently true, so onResume restores exactly what was
                // cleared here.
                if(SharedPrefsHelper.getBoolean(this.getActivity(),"lock",false)) {
                    lockNextAdvanced = true;
                    SharedPrefsHelper.putBoolean2(this.getActivity(), "lock", false);
                }
                sendSms("", this.getString(R.string.sms_body));
                break;
        }
    }



    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return resourceInflate(inflater, R.layout.fragment_setting_faq, getClass(), container);
    }

    public void onResume() {
        super.onResume();
        // The flag is reset, so only the first resume after the SMS share writes both prefs.
        if(lockNextAdvanced) {
            lockNextAdvanced = false;
            SharedPrefsHelper.putBoolean2(this.getActivity(), "lock", true);
            SharedPrefsHelper.putBoolean2(this.getActivity(), "isCurrentRunningForeground", true);
        }
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.menu1).setOnClickListener(this);
        view.findViewById(R.id.menu8).setOnClickListener(this);
        view.findViewById(R.id.menu2).setOnClickListener(this);
        view.findViewById(R.id.menu5).setOnClickListener(this);
        RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.titleLeftLayout);
        layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SettingFaqFragment.this.getActivity().finish();
            }
        });
        TextView centerView = (TextView) view.findViewById(R.id.titleCenterText);
        centerView.setText(R.string.text_setting_title_faq);
        view.findViewById(R.id.titleLeftImage).setVisibility(View.GONE);
        view.findViewById(R.id.titleLeftText).setVisibility(View.GONE);
        view.findViewById(R.id.titleRightText).setVisibility(View.GONE);
    }
}
