package com.elvalin.youandme.fragmentdeveloper;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvalin.youandme.bll.JsBridge;
import com.elvalin.youandme.first.base.entity.in.BaseParams;
import com.elvalin.youandme.first.base.entity.out.BaseInfo;
import com.elvalin.youandme.first.base.entity.out.SettingHelpInfo;
import com.elvalin.youandme.lib.network.ApiClient;
import com.elvalin.youandme.lib.network.RequestListener;
import com.elvalin.youandme.lib.util.DialogManager;
import com.elvalin.youandme.lib.util.config.DefaultConfig;
import com.elvalin.youandme.lib.util.config.UserConfig;
import com.elvalin.youandme.lib.util.EventBroadcaster;
import com.elvalin.youandme.lib.util.ToastUtil;
import com.elvalin.youandme.lib.util.LogUtil;
import com.elvalin.youandme.lib.util.AppUtils;
import com.elvalin.youandme.util.StatusBarUtil;
import com.elvalin.youandme.util.channel.AppUpdater;
import com.elvalin.youandme.R;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.List;

/**
 * 自定义WebView Activity
 */
public class SettingWebViewActivity extends BaseActivity{

    private static final String  PIC           = "xiaomi.jpg";
    private FrameLayout container;
    private WebView wv_guide;
    private ProgressBar progressBar;
    private View status_bar;
    private String webURL;
    private String pickerFileType;
    TextView mtvTitle;

    public static final String WEBVIEW_TYPE_AUTO_GUIDE = "WEBVIEW_TYPE_AUTO_GUIDE";
    public static final String KEY_WEBVIEW_TYPE = "KEY_WEBVIEW_TYPE";
    public static final String KEY_NAV_RIGHT_TITLE = "KEY_NAV_RIGHT_TITLE";

    public static final String PICKER_FILE_TYPE_IMAGES = "image/*";

    private List<String[]> data;

    /**
     * 第三方APP支持：处理intent协议、自定义scheme以及没有安装第三方APP的情况
     */
    private void addThirdPartAppSupport(){
        // Installed last in onCreate, so it replaces the clients set earlier there; WebView keeps
        // only one WebViewClient at a time.
        wv_guide.setWebViewClient(new WebViewClient() {

            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Forwards every finished page to the overridable onLoadPaged hook.
                onLoadPaged(view,url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书无效时不继续加载
                handler.cancel();

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true means the WebView does not navigate by itself, so every branch
                // that returns true has either loaded the URL itself or handed it to another app.
                // An unexpected exception returns false and lets the WebView load the URL
                // normally.
                try {
                    {
                        if (url.startsWith("intent://")) {
                            try {
                                Intent intent = Intent.parseUri(url,
                                        Intent.URI_INTENT_SCHEME);
                                intent.addCategory("android.intent.category.BROWSABLE");
                                // Clearing the explicit component, and the selector below, forces
                                // normal resolution, so with the BROWSABLE category only
                                // activities that accept browser links can match.
                                intent.setComponent(null);
                                // Intent.setSelector exists only from API 15 on.
                                if (Build.VERSION.SDK_INT >= 15) {
                                    intent.setSelector(null);
                                }

                                // Resolves the intent first; startActivity on an intent no
                                // activity matches would throw.
                                int size = MyApplication.instance()
                                        .getApplicationContext()
                                        .getPackageManager()
                                        .queryIntentActivities(intent, 0)
                                        .size();


                                if (size > 0) {
                                    startActivity(intent);
                                }
                                return true;
                            } catch (URISyntaxException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    {
                        if (!url.startsWith("http")) { // 判断是否已http开头
                            LogUtil.logWithTag("webview", "处理自定义scheme-->" + url);
                            try {
                                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);// 设置为全新的启动模式

                                startActivity(intent);
                            } catch (Exception e) {
                                // The exception is taken to mean the target app is missing: Alipay
                                // links show a dedicated dialog, and any other scheme shows a
                                // generic toast.
                                if(url.startsWith("alipay")){
                                    DialogManager.getInstance().showMessageResDialog(SettingWebViewActivity.this, R.string.iy_user_need_alipay);
                                }else {
                                    ToastUtil.showToastText(MyApplication.instance().getApplicationContext(), "您所打开的第三方App未安装！");
                                }
                                // 防止没有安装的情况
                            }
                            return true;
                        } else {
                            // http and https links are loaded in this same WebView rather than in
                            // an external browser.
                            view.loadUrl(url);// 继续加载含有http的url
                            return true;
                        }

                    }
                }catch (Exception e){
                    e.printStackTrace();
                    return false;
                }
            }
        });
    }

    /**
     * Request code shared by the file chooser launch in MyWebViewChromeClient and both result
     * handlers.
     */
    final int FILECHOOSER_RESULTCODE = 1001;
    /**
     * Single-URI callback for the pre-Lollipop file chooser path; it is handled only in
     * onActivityResult.
     */
    ValueCallback<Uri> mUploadMessage;
    /**
     * Pending multi-URI callback set by onShowFileChooser; it must receive exactly one
     * onReceiveValue and is then cleared.
     */
    ValueCallback<Uri[]> mUploadCallbackAboveL;

    /**
     * Android版本为5.0以后，webview选择文件
     */
    @TargetApi(21)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        // Ignores results for other requests or when no chooser is waiting.
        if (requestCode != FILECHOOSER_RESULTCODE
                || mUploadCallbackAboveL == null) {
            return;
        }

        Uri[] results = null;

        // Cancelled or failed picks leave results null, which the WebView treats as "no file
        // chosen".
        if (resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                // Multiple selections arrive as ClipData, one Uri per item.
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }

                // A non-null data string replaces any ClipData results, so a single-item result is
                // reported as one Uri.
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }

        // The callback is delivered and then dropped so a later chooser starts from a clean state.
        mUploadCallbackAboveL.onReceiveValue(results);
        mUploadCallbackAboveL = null;
    }

    /**
     * Empty hook called after each page load by the client in addThirdPartAppSupport; subclasses
     * can override it.
     */
    protected void onLoadPaged(WebView view,String url){


    }

    /**
     * Starts this screen in auto-guide mode, where the close button and settings icon are hidden.
     * No "actionFrom" extra is set, so a non-empty webURL is loaded with a plain GET.
     */
    public static void startWebViewActivityForAutoGuide(Activity activity, String webURL, String title, String rightTitle) {
        Intent intent = new Intent(activity, SettingWebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("webURL", webURL);
        intent.putExtra(KEY_NAV_RIGHT_TITLE, rightTitle);
        intent.putExtra(KEY_WEBVIEW_TYPE, WEBVIEW_TYPE_AUTO_GUIDE);
        activity.startActivity(intent);
    }

    /**
     * webview选择文件的结果，Android版本低于5.0时直接回调mUploadMessage
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == FILECHOOSER_RESULTCODE) {
            // Returns early when neither callback is waiting, e.g. a duplicate result after one
            // was already delivered.
            if (null == mUploadMessage && mUploadCallbackAboveL == null) return;
            // The legacy path gets only the single data Uri, or null on cancel or on a missing
            // intent.
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            // The Lollipop-style callback takes priority when both are set.
            if (mUploadCallbackAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, intent);
            } else if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(result);
                mUploadMessage = null;
            }
        }

    }

    public WebView getWebView(){
        return wv_guide;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_web_view);
        container = (FrameLayout) findViewById(R.id.container);
        container.setVisibility(View.GONE);
        // Marks the first guide as seen and broadcasts "first_guide" each time this screen is
        // created, whatever page it shows.
        getSharedPreferences("first_guide", MODE_PRIVATE).edit()
                .putBoolean("first_guide", false)
                .commit();
        EventBroadcaster.getInstance().sendWithExtras("first_guide",
                null);

        // 修改状态栏
        initStatusBar();

        // 获取数据
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        webURL = intent.getStringExtra("webURL");
        // MIME type for the file picker; without this extra onShowFileChooser shows an error
        // toast.
        pickerFileType = intent.getStringExtra("pickerType");
        String webViewType = intent.getStringExtra(KEY_WEBVIEW_TYPE);
        final RelativeLayout nav_back_rl = (RelativeLayout) findViewById(R.id.nav_back_rl);
        nav_back_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back in the title bar walks the WebView history first and closes the screen only
                // when there is no page to return to.
                if (wv_guide.canGoBack()) {
                    wv_guide.goBack();
                    return;
                }
                finish();

            }
        });
        mtvTitle = (TextView) findViewById(R.id.tv_title_middle);
        mtvTitle.setText(title);
        RelativeLayout rb_return = (RelativeLayout) findViewById(R.id.nav_alarm_rl);
        ImageView iv_return = (ImageView) rb_return.findViewById(R.id.tv_toast_count);
        iv_return.setBackgroundResource(R.drawable.iy_close_yellow);
        rb_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        View menu_rb = findViewById(R.id.nav_setting_iv);
        View thirdDivider = findViewById(R.id.widget_activity_third_divider);

        menu_rb.setVisibility(View.GONE);
        thirdDivider.setVisibility(View.GONE);
        //////数据绑定
        ListView  lv_data = (ListView) findViewById(R.id.lv_data);
        wv_guide = (WebView) findViewById(R.id.wv_help);
        progressBar = (ProgressBar) findViewById(R.id.pb_progress);
        progressBar.setVisibility(View.VISIBLE);


        //数据显示

        rb_return.setVisibility(View.VISIBLE);
        wv_guide.setVisibility(View.VISIBLE);
        lv_data.setVisibility(View.GONE);
        // 加载url
        wv_guide.setWebViewClient(new WebViewClient());
        wv_guide.setWebChromeClient(new MyWebViewChromeClient());

        // Hides the progress bar when the main load fails; addThirdPartAppSupport later replaces
        // this client.
        wv_guide.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                progressBar.setVisibility(View.GONE);
            }
        });
        // Auto-guide mode hides the close button and the settings icon.
        if (webViewType != null &&  webViewType.contentEquals(WEBVIEW_TYPE_AUTO_GUIDE)){
            findViewById(R.id.nav_alarm_rl).setVisibility(View.GONE);
            findViewById(R.id.nav_setting_iv).setVisibility(View.GONE);
        }

        // ***************添加js支持******************
        WebSettings webSettings = wv_guide.getSettings();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setDisplayZoomControls(false);

        webSettings.setJavaScriptEnabled(true); // 添加js支持
        webSettings.setDomStorageEnabled(true); // 开启DOM storage
        webSettings.setAllowFileAccess(false);
        webSettings.setBuiltInZoomControls(true);// 支持缩放
        webSettings.setSupportZoom(true);
        webSettings.setLoadWithOverviewMode(true);
        // Pages are always fetched fresh, never from the WebView cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int dpi = dm.densityDpi;

        // Picks the default zoom from screen density: 120 dpi gives CLOSE, 160 gives MEDIUM, 213,
        // 240 and 320 give FAR, and any other density falls back to MEDIUM.
        if (dpi == 240) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (dpi == 160) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        } else if (dpi == 120) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        } else if (dpi == 320) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (dpi == 213) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        }

        // Exposes JsBridge to page scripts as the global "nativeObject"; JavaScript is enabled
        // above, so any loaded page can call it.
        wv_guide.addJavascriptInterface(new JsBridge(this), "nativeObject");

        // Must run after the client set above, since it replaces it with the navigation-handling
        // client.
        addThirdPartAppSupport();
        requestHelpUrl(intent.getStringExtra("actionFrom"));

    }


    /**
     * Values accepted for the "actionFrom" intent extra, compared with equals in requestHelpUrl.
     */
    public static final class WebActionFrom{

        public static  String txcFaq = "txcFaq";

    }


    /**
     * Chooses how to fill the WebView. With no webURL it fetches the help URL from the server.
     * With webURL and actionFrom equal to txcFaq it POSTs user details as form data. With webURL
     * and no actionFrom it does a plain GET. Any other non-empty actionFrom loads nothing.
     */
    private void requestHelpUrl(String actionFrom) {

        if(TextUtils.isEmpty(webURL)) {
            ApiClient client = new ApiClient(true);
            BaseParams param = new BaseParams();
            client.request(param, SettingHelpInfo.class, null, false, "Setting/help", new RequestListener() {
                @Override
                public void onFailed(Throwable error, String desc, ApiClient client) {

                    progressBar.setVisibility(View.GONE);
                    ToastUtil.showToastRes(SettingWebViewActivity.this, R.string.collection_no_network);
                }

                @Override
                public void onSucc(BaseInfo info) {
                    progressBar.setVisibility(View.GONE);
                    // A reason of 1 marks success; anything else, or an empty help URL, shows the
                    // no-network toast and leaves the WebView empty.
                    if (info.reason == 1) {
                        String helpUrl = ((SettingHelpInfo) info).getHelpUrl();
                        if (TextUtils.isEmpty(helpUrl)) {
                            ToastUtil.showToastRes(SettingWebViewActivity.this, R.string.collection_no_network);
                            return;
                        }
                        wv_guide.loadUrl(helpUrl);

                    } else {
                        ToastUtil.showToastRes(SettingWebViewActivity.this, R.string.collection_no_network);
                    }

                }
            });
        }else {
            if(!TextUtils.isEmpty(actionFrom)){
                if(actionFrom.equals(WebActionFrom.txcFaq)){

                    UserConfig me = DefaultConfig.getInstance().getMe();
                    String suserModelKey = me.getUserId();
                    // Requires a user id of at least 22 characters, or substring throws. The
                    // openid is the characters at indices 16-17, then the whole id reversed, then
                    // the characters at indices 20-21.
                    String s = new StringBuffer(suserModelKey).reverse().toString();
                    String suserId = suserModelKey.substring(16, 18) + s + suserModelKey.substring(20, 22);

                    String userFaceUri = DefaultConfig.getInstance().getMe().getUserFaceUri();

                    // Nickname and avatar are URL-encoded because they can contain arbitrary text;
                    // the openid and the version code are used as they are.
                    String param = "nickname=" + encodeParam(DefaultConfig.getInstance().getMe().getNickname()) +
                            "&avatar=" + encodeParam(userFaceUri) + "&openid=" + suserId +
                            "&innerVer=" + String.valueOf(AppUpdater.getVersionCode(MyApplication.instance().getApplicationContext())) +
                            "&os=a&channel=" + AppUpdater.getMetaData(MyApplication.instance().getApplicationContext(), "UMENG_CHANNEL") ;
                    // postUrl sends the body as application/x-www-form-urlencoded, so the
                    // parameter string must already be encoded.
                    wv_guide.postUrl(webURL, param.getBytes());

                }
            }else {
                wv_guide.loadUrl(webURL);
            }
        }
    }

    /**
     * Encodes a form value as UTF-8. A null value becomes the literal text "null" through
     * String.valueOf. UTF-8 is always supported, so the catch branch only returns the raw text.
     */
    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(value);
        }
    }

    /**
     * From KitKat on, the window draws under a translucent status bar and navigation bar, so a
     * placeholder view is sized to the status bar height to push content down. On older versions
     * the placeholder is hidden.
     */
    private void initStatusBar() {
        status_bar = findViewById(R.id.status_bar_view);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);//覆盖导航栏

            //给状态栏 view 添加状态栏高度
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) status_bar.getLayoutParams();
            // The cast above requires the placeholder's parent in the layout to be a LinearLayout.
            int statusBarHeight = StatusBarUtil.getStatusBarHeight(this);
            params.height = statusBarHeight;
            status_bar.setLayoutParams(params);
        } else {
            status_bar.setVisibility(View.GONE);
        }
    }

    /**
     * 自定:webVIEW重写WebChromeClient
     */
    class MyWebViewChromeClient extends WebChromeClient {
        /**
         * Page console messages are logged only when AppUtils.isEnabled() is true.
         */
        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            // 控制台输出
            if (AppUtils.isEnabled()) {
                LogUtil.log("iy_h5_debug:\r\n"+consoleMessage.message());
            }
            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // The bar hides at 100 and reappears for any lower value, so it shows again when a new
            // page starts loading.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);// 加载完网页进度条消失
            } else {
                if (progressBar.getVisibility() == View.GONE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if(title == null){return;}

            // Only page titles containing "协议" replace the title passed in the intent; other pages
            // keep the original title.
            if(title.contains("协议")){
                if(mtvTitle!=null){
                    mtvTitle.setText(title);
                }
            }



        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {

            // Stored so onActivityResult can deliver the picked files; returning true tells the
            // WebView this app will call it.
            mUploadCallbackAboveL = filePathCallback;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            // A missing type only shows a toast; the picker is still launched with a null type.
            if (pickerFileType == null){
             ToastUtil.showToastText(getApplicationContext(),"错误：没有设置pickerFileType");
            }
            intent.setType(pickerFileType);
            startActivityForResult(Intent.createChooser(intent, "File Browser"), FILECHOOSER_RESULTCODE);
            return true;
        }
    }

}
