/*
 * Shows a location-setting guide screen in one of two modes chosen by the intent's "type" extra: a
 * list of key/value solution pairs built from string resource IDs, or a JavaScript-enabled
 * WebView. In web mode the page URL is fetched from the "Setting/help" endpoint, tagged with
 * device and app query parameters by wrapUrl and loaded; a non-success reply or an empty URL falls
 * back to a native guide fragment in the container. The page talks back through a JsBridge object
 * named "nativeObject" and through EventBus messages handled on the main thread, which can finish
 * the screen, navigate back, show dialogs whose buttons call named JavaScript functions, or open a
 * video guide. The activity registers with EventBus at the end of onCreate and unregisters when
 * detached from the window.
 */
package com.elvalin.youandme.fragmentdeveloper;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvalin.youandme.bll.JsBridge;
import com.elvalin.youandme.first.base.entity.in.SettingAutoGuideParams;
import com.elvalin.youandme.first.base.entity.out.BaseInfo;
import com.elvalin.youandme.first.base.entity.out.SettingGuideSettingSubInfo;
import com.elvalin.youandme.first.base.entity.out.SettingHelpInfo;
import com.elvalin.youandme.fragment.location.LocationGuideVideoFragment;
import com.elvalin.youandme.fragment.setting.SettingLocationGuideFragment;
import com.elvalin.youandme.lib.network.ApiClient;
import com.elvalin.youandme.lib.network.RequestListener;
import com.elvalin.youandme.lib.util.AppUtils;
import com.elvalin.youandme.lib.util.DialogManager;
import com.elvalin.youandme.lib.util.EventBroadcaster;
import com.elvalin.youandme.lib.util.ToastUtil;
import com.elvalin.youandme.lib.util.config.DefaultConfig;
import com.elvalin.youandme.util.ConfirmDialog;
import com.elvalin.youandme.util.DeviceReporter;
import com.elvalin.youandme.util.DeviceUtils;
import com.elvalin.youandme.util.RomInfoProvider;
import com.elvalin.youandme.util.StatusBarUtil;
import com.elvalin.youandme.util.channel.AppUpdater;
import com.elvalin.youandme.util.eventbus.EventBusUtil;
import com.elvalin.youandme.util.eventbus.message.EventMessage;
import com.elvalin.youandme.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingLoctionGuideSolutionActivity extends BaseActivity {

    /**
     * File name that saveBitmap writes under a fixed directory.
     */
    private static final String PIC = "xiaomi.jpg";
    /**
     * Rows for SolutionAdapter in TYPE_LOCAL mode; each array holds exactly two strings, key at
     * index 0 and value at index 1. Stays null in the web modes.
     */
    private List<String[]> data;

    /**
     * Values of the intent "type" extra; onCreate falls back to TYPE_NET when the extra is
     * missing, and only TYPE_NET and TYPE_XIAOMI make it load a page.
     */
    private static final int TYPE_NET = 0;
    private static final int TYPE_XIAOMI = 1;
    private static final int TYPE_LOCAL = 2;
    private static final int TYPE_NOT__XIAOMI = 3;
    private WebView wv_guide;
    private ProgressBar progressBar;
    private View status_bar;
    /**
     * URL of the last page that finished loading; onProgressChanged compares against it so each
     * newly reached URL is reloaded exactly once.
     */
    private String lastUrl = "";


    /**
     * 压缩图片
     */
    private Bitmap compressImage(Bitmap image) {
        // Starts at full JPEG quality; the first pass of the loop re-encodes at 100 again before
        // the quality drops. If the first encode is 150 KB, the loop tries 100, 95, 90 and so on
        // until the output is at most 100 KB.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 100;
        while (baos.toByteArray().length / 1024 > 100) { //循环判断如果压缩后图片是否大于100kb,大于继续压缩
            baos.reset();//重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
            options -= 5;//每次都减少5
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中
        // Decodes the final JPEG bytes back into a new Bitmap, so the result carries the
        // compression loss and not the original pixels.
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);//把ByteArrayInputStream数据生成图片
        return bitmap;
    }

    /**
     * 将dp转换成像素
     */
    private int dp2px(int dp) {
        // The cast truncates: 10 dp at density 2.75 gives 27.5, returned as 27.
        float density = getResources().getDisplayMetrics().density;
        int px = (int) (dp * density);
        return px;
    }

    public void setFragmentTitle(String title) {

    }


    private void getWebTitle() {
        // copyBackForwardList returns a snapshot, so the current item read here reflects history
        // at the moment of the call.
        WebBackForwardList history = wv_guide.copyBackForwardList();
        WebHistoryItem currentItem = history.getCurrentItem();
        if (currentItem != null) {
            setFragmentTitle(currentItem.getTitle());
        }
    }

    TextView tv_title;

    private void initWeb() {

    }


    private Bitmap getimage(int resID) {
        // Two-pass decode: the first pass only fills outWidth and outHeight so the sample size can
        // be chosen before any pixel memory is allocated.
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        //只读取图片尺寸
        newOpts.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resID, newOpts);
        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        float hh = (float) getWindow().getWindowManager().getDefaultDisplay().getHeight();

        float ww = (float) getWindow().getWindowManager().getDefaultDisplay().getWidth();

        // A landscape image wider than the screen is scaled by width, a portrait image taller than
        // the screen by height. For example a 2160x1080 image on a 1080-wide screen gives be = 2.
        // Square images and images that fit keep be = 1, and the integer cast truncates, so 1.9
        // becomes 1.
        int be = 1;//be=1表示不缩放
        if (w > h && w > ww) {//如果宽度大的话根据宽度固定大小缩放
            be = (int) (newOpts.outWidth / ww);
        } else if (w < h && h > hh) {//如果高度高的话根据高度固定大小缩放
            be = (int) (newOpts.outHeight / hh);
        }


        newOpts.inSampleSize = be;//设置缩放比例
        //重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
        bitmap = BitmapFactory.decodeResource(getResources(), resID, newOpts);
        return bitmap;
    }


    /**
     * Scales independently on each axis, so the aspect ratio is not preserved: a 200x100 bitmap
     * asked for 100x100 gets factors 0.5 and 1.0. The final true argument enables bilinear
     * filtering.
     */
    public Bitmap zoomImage(Bitmap bgimage, double newWidth,
                            double newHeight) {
        // 获取这个图片的宽和高
        float width = bgimage.getWidth();
        float height = bgimage.getHeight();
        // 创建操作图片用的matrix对象
        Matrix matrix = new Matrix();
        // 计算宽高缩放率
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // 缩放图片动作
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap bitmap = Bitmap.createBitmap(bgimage, 0, 0, (int) width,
                (int) height, matrix, true);
        return bitmap;
    }

    public void saveBitmap(Bitmap bitmap) {
        // Writes only when the file is absent; an existing file is left untouched, so a later
        // bitmap never replaces the first one saved. I/O failures are printed and swallowed.
        File file = new File("/sdcard/namecard/", PIC);
        if (file.exists()) {

        } else {
            try {
                FileOutputStream out = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.flush();
                out.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private FrameLayout container;




    /**
     * From API 19 the status and navigation bars are made translucent, so the layout draws under
     * the status bar; the placeholder view is then sized to the status bar height to push content
     * below it. Older versions hide the placeholder instead. The cast requires the placeholder's
     * parent to be a LinearLayout.
     */
    private void initStatusBar() {
        status_bar = findViewById(R.id.status_bar);
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) status_bar.getLayoutParams();
            layoutParams.height = StatusBarUtil.getStatusBarHeight(this);
            status_bar.setLayoutParams(layoutParams);
        }
        else{
            status_bar.setVisibility(View.GONE);
        }
    }



    /**
     * MAIN_ORDERED delivers events on the main thread after the post returns, so every WebView
     * call in this handler runs on the UI thread as WebView requires.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void eventBusForAsyncTask(EventMessage eventMessage) {

        switch (eventMessage.getType()) {
            // 25 finishes the screen, but only once the WebView has been bound in onCreate.
            case 25:
                if (wv_guide != null) {
                    finish();
                    break;
                }
                break;
            // 26 moves one page back in the WebView history and does nothing when there is no
            // history.
            case 26:
                if (wv_guide != null) {
                    if (wv_guide.canGoBack()) {
                        wv_guide.goBack();
                    }
                }
                break;

            case 27:
                showTwoButtonDialog(eventMessage.getData());

                break;

            case 28:
                showOneButtonDialog(eventMessage.getData());
                break;

            // 13 opens the video guide only when the brand, task and extra strings are all present
            // and extra parses as a JSON array; any other input is dropped silently.
            case 13:
                HashMap<String, Object> extra = eventMessage.getData();
                String type = (String) extra.get("brand");
                String task = (String) extra.get("task");
                String data = (String) extra.get("extra");
                if (type != null && task != null && data != null) {
                    //校验视频信息为合法的JSON数组
                    try {
                        new JSONArray(data);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        break;
                    }

                    SettingGuideSettingSubInfo info = new SettingGuideSettingSubInfo();
                    info.videoInfo = data;

                    LocationGuideVideoFragment.launchFromActivity(SettingLoctionGuideSolutionActivity.this, info, false, type);
                    break;
                }
                break;

            // 31 informs the page that the app returned to the foreground. With brand "Foo",
            // version code 120 and SDK 30 the script is
            // javascript:onApplicationWillEnterFront('a','foo','120','30'). A null brand is sent
            // as "unknow".
            case 31:
                String brand = Build.BRAND;//手机品牌
                if (brand != null) {

                    brand = brand.toLowerCase();
                } else {
                    brand = "unknow";
                }
                String os_version = String.valueOf(Build.VERSION.SDK_INT);
                os_version = String.format("javascript:onApplicationWillEnterFront('a','%s','%s','%s')", brand, String.valueOf(AppUpdater.getVersionCode(MyApplication.instance().getApplicationContext())), os_version);
                wv_guide.evaluateJavascript(os_version, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {

                    }
                });
                break;
        }
    }

    /**
     * 一个按钮的对话框
     *
     * @param extra 传递的扩展数据
     */
    private void showOneButtonDialog(HashMap<String, Object> extra) {
        // The "extra" string must be a JSON object with "msg" and "ok"; if either is missing
        // getString throws and no dialog is shown. The "brand" value is read but not used.
        final String type = (String) extra.get("brand");
        final String task = (String) extra.get("task");
        final String data = (String) extra.get("extra");
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(data);
            String message = jsonObject.getString("msg");
            String buttonTextOk = jsonObject.getString("ok");
            final JSONObject finalJsonObject = jsonObject;

            DialogManager.getInstance().showTitledMessageDialog(this, buttonTextOk, message, new ConfirmDialog.OnConfirmListener() {
                @Override
                public void onConfirm(ConfirmDialog dialog) {
                    if (null == wv_guide) {
                        return;
                    }
                    if (finalJsonObject.has("funcOk")) {
                        try {
                            String funcOk = finalJsonObject.getString("funcOk");
                            //如： javascript:funcName('task','extra')
                            String js = String.format("javascript:%s(%s,%s)", funcOk, JSONObject.quote(task), JSONObject.quote(data));
                            wv_guide.evaluateJavascript(js, new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String s) {

                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * 展示对话框
     *
     * @param extra 传递的扩展数据
     */
    private void showTwoButtonDialog(HashMap<String, Object> extra) {
        // Same JSON contract as showOneButtonDialog with an extra required "cancel" label;
        // "funcOk" and "funcCancel" are both optional and each is called with the same task and
        // raw extra string.
        final String type = (String) extra.get("brand");
        final String task = (String) extra.get("task");
        final String data = (String) extra.get("extra");
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(data);
            String message = jsonObject.getString("msg");
            String buttonTextOk = jsonObject.getString("ok");
            String buttonTextCancel = jsonObject.getString("cancel");
            final JSONObject finalJsonObject = jsonObject;

            DialogManager.getInstance().showDialogByTextWithListeners(this, buttonTextOk, buttonTextCancel, message,
                    new ConfirmDialog.OnConfirmListener() {
                        @Override
                        public void onConfirm(ConfirmDialog dialog) {
                            if (null == wv_guide) {
                                return;
                            }
                            if (finalJsonObject.has("funcOk")) {
                                try {
                                    String funcOk = finalJsonObject.getString("funcOk");
                                    //如： javascript:funcName('task','extra')
                                    String js = String.format("javascript:%s(%s,%s)", funcOk, JSONObject.quote(task), JSONObject.quote(data));
                                    wv_guide.evaluateJavascript(js, new ValueCallback<String>() {
                                        @Override
                                        public void onReceiveValue(String s) {

                                        }
                                    });
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    },
                    new ConfirmDialog.OnCancelListener() {
                        @Override
                        public void onCancel(ConfirmDialog dialog) {
                            // Without a "funcCancel" key the cancel button only closes the dialog
                            // and the page is not notified.
                            if (finalJsonObject.has("funcCancel")) {
                                try {
                                    String funcCancel = finalJsonObject.getString("funcCancel");
                                    //javascript:funcName('task','extra')
                                    String js = String.format("javascript:%s(%s,%s)", funcCancel, JSONObject.quote(task), JSONObject.quote(data));
                                    wv_guide.evaluateJavascript(js, new ValueCallback<String>() {
                                        @Override
                                        public void onReceiveValue(String s) {

                                        }
                                    });
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_activity_setting_loction_guide);
        container = (FrameLayout) findViewById(R.id.container);
        container.setVisibility(View.GONE);

        //将首次引导标记置为false
        SharedPreferences pref = getSharedPreferences("first_guide", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("first_guide", false).commit();
        EventBroadcaster.getInstance().sendWithExtras("first_guide", null);
        initStatusBar();
        int type;

        final Intent i = getIntent();
        String title = i.getStringExtra("title");
        // A missing extra selects TYPE_NET, so a caller that passes no type gets the
        // server-supplied page.
        type = i.getIntExtra("type", TYPE_NET);
        RelativeLayout rl_close = (RelativeLayout) findViewById(R.id.rl_close);
        // The close button steps back through WebView history first and finishes only when no
        // earlier page remains.
        rl_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (wv_guide.canGoBack()) {
                    wv_guide.goBack();
                } else {
                    finish();
                }
            }
        });
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(title);
        RelativeLayout rl_left = (RelativeLayout) findViewById(R.id.rl_left);
        ImageView imBack = (ImageView) rl_left.findViewById(R.id.im_back);
        imBack.setBackgroundResource(R.drawable.me_back_btn_bg);
        // Unlike the close button, the left back button always finishes, whatever the WebView
        // history holds.
        rl_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        View rl_right = findViewById(R.id.rl_right);
        rl_right.setVisibility(View.GONE);
        View tv_right = findViewById(R.id.tv_right);
        tv_right.setVisibility(View.GONE);

        //解决方案listview
        ListView lv_solution = (ListView) findViewById(R.id.lv_solution);
        //webview
        wv_guide = (WebView) findViewById(R.id.wv_guide);

        //progress
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        // Local mode hides the web view and the left back button and shows the list built from the
        // "solution" extra, which must be present.
        if (type == TYPE_LOCAL) {
            rl_left.setVisibility(View.GONE);
            wv_guide.setVisibility(View.GONE);
            lv_solution.setVisibility(View.VISIBLE);
            int[] solutionArr = i.getIntArrayExtra("solution");
            data = new ArrayList<>();
            String[] item = new String[2];
            // Pairs consecutive resource IDs into rows: for IDs [a,b,c,d], j = 0 and 1 fill slots
            // 0 and 1 and add row one, then j = 2 and 3 fill slots 2-2 = 0 and 1 and add row two.
            // An odd trailing ID fills a row that is never added.
            for (int j = 0; j < solutionArr.length; j++) {
                item[j - data.size() * 2] = getString(solutionArr[j]);
                // The second condition always holds once the first does, since j + 1 is then at
                // least 2.
                if ((j + 1) % 2 == 0 && (j + 1) / 2 > 0) {
                    data.add(item);
                    item = new String[2];
                }
            }
            lv_solution.setAdapter(new SolutionAdapter());

        } else {
            progressBar.setVisibility(View.VISIBLE);
            rl_left.setVisibility(View.VISIBLE);
            wv_guide.setVisibility(View.VISIBLE);
            lv_solution.setVisibility(View.GONE);
            wv_guide.setWebViewClient(new WebViewClient() {

            });


            WebSettings settings = wv_guide.getSettings();
            settings.setJavaScriptEnabled(true);

            wv_guide.setWebChromeClient(new WebChromeClient() {

                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                    // At 100 percent each URL not seen before is reloaded once: the first finish
                    // stores the URL and calls reload, and when the reload finishes the URL equals
                    // lastUrl, so loading stops there.
                    if (newProgress == 100) {

                        progressBar.setVisibility(View.GONE);
                        if (!view.getUrl().equals(lastUrl)) {
                            lastUrl = view.getUrl();
                            view.reload();
                        }

                    } else {

                        // Progress below 100 shows the bar again, including during the one-time
                        // reload started above.
                        if (progressBar.getVisibility() == View.GONE)
                            progressBar.setVisibility(View.VISIBLE);

                    }


                }

                @Override
                public void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title);
                    setFragmentTitle(title);
                }
            });

            wv_guide.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    // Navigation to the app's custom scheme is stopped in onPageStarted as well,
                    // covering loads that reach the WebView without passing through
                    // shouldOverrideUrlLoading.
                    if (url.startsWith("hkx-youandme://")) {
                        view.stopLoading();
                        return;
                    }
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Returning true tells the WebView the URL is handled, so it never tries to
                    // open the custom scheme as a page. Both overloads are present because older
                    // API levels call the String form and newer ones the WebResourceRequest form.
                    if (url.startsWith("hkx-youandme://")) {
                        view.stopLoading();
                        return true;
                    }

                    return super.shouldOverrideUrlLoading(view, url);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    if (request.getUrl().toString().startsWith("hkx-youandme://")) {
                        view.stopLoading();
                        return true;
                    }

                    return super.shouldOverrideUrlLoading(view, request);
                }


            });
            settings.setJavaScriptEnabled(true);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);

            settings.setUseWideViewPort(true);
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            settings.setDisplayZoomControls(false);
            settings.setJavaScriptEnabled(true);
            settings.setAllowFileAccess(false);
            settings.setBuiltInZoomControls(true);
            settings.setSupportZoom(true);
            settings.setLoadWithOverviewMode(true);
            settings.setDomStorageEnabled(true);
            // The page reaches native code through the object registered as "nativeObject", which
            // needs JavaScript enabled above.
            wv_guide.addJavascriptInterface(new JsBridge(this), "nativeObject");
            DisplayMetrics outMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
            int densityDpi = outMetrics.densityDpi;
            // Maps screen density to the default zoom: FAR for high, extra-high and TV densities,
            // CLOSE for low, and MEDIUM for medium and any density not listed.
            switch (densityDpi) {
                case DisplayMetrics.DENSITY_HIGH:
                    settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
                    break;
                case DisplayMetrics.DENSITY_MEDIUM:
                    settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
                    break;
                case DisplayMetrics.DENSITY_LOW:
                    settings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
                    break;
                case DisplayMetrics.DENSITY_XHIGH:
                    settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
                    break;
                case DisplayMetrics.DENSITY_TV:
                    settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
                    break;
                default:
                    settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
                    break;
            }

            // Passing true clears disk files as well as the memory cache, so the guide page is
            // fetched fresh for each screen.
            wv_guide.clearCache(true);

            // TYPE_NET loads asynchronously through requestHelpUrl, TYPE_XIAOMI loads a fixed
            // page, and any other value leaves the visible WebView empty.
            if (type == TYPE_NET) {
                requestHelpUrl();
            } else if (type == TYPE_XIAOMI) {
                wv_guide.loadUrl("http://static.wohenizaiyiqi.com/help/xiaomi/index.html");
            }
        }

        // Registered last, after wv_guide is bound, so the null checks in the event handler only
        // matter for local mode and teardown.
        EventBusUtil.register(this);

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBusUtil.unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false after going back keeps the activity open; when the WebView has no
        // history the default handling runs, which normally finishes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && wv_guide.canGoBack()) {
            onWebViewGoBack();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();


        // Runs on every resume, including the first one right after onCreate, when the network
        // request in TYPE_NET mode has usually not returned and no page has loaded yet. The script
        // has the same shape as the one for event 31, with onResumeForActivity as the function.
        String brand = Build.BRAND;//手机品牌
        if (brand != null) {

            brand = brand.toLowerCase();
        } else {
            brand = "unknow";
        }
        String os_version = String.valueOf(Build.VERSION.SDK_INT);
        os_version = String.format("javascript:onResumeForActivity('a','%s','%s','%s')", brand, String.valueOf(AppUpdater.getVersionCode(MyApplication.instance().getApplicationContext())), os_version);
        wv_guide.evaluateJavascript(os_version, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {

            }
        });

    }

    /**
     * Moves back and then reads the title from the history snapshot for setFragmentTitle.
     */
    private void onWebViewGoBack() {
        wv_guide.goBack();
        getWebTitle();
    }

    /**
     * Reads the outer data list directly, so it is only valid in TYPE_LOCAL mode, where onCreate
     * fills data before the adapter is attached.
     */
    class SolutionAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int i) {
            return data.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A new row is inflated on every call and the view passed in is not reused.
            view = View.inflate(SettingLoctionGuideSolutionActivity.this, R.layout.item_solution, null);
            TextView tv_key = (TextView) view.findViewById(R.id.tv_key);
            TextView tv_value = (TextView) view.findViewById(R.id.tv_value);
            String[] strings = data.get(i);
            tv_key.setText(strings[0]);
            tv_value.setText(strings[1]);
            return view;
        }
    }


    /**
     * 请求帮助层帮助文档地址
     */
    private void requestHelpUrl() {
        // The request carries the life counter and, when the provider returns ROM info, the ROM
        // name and version; with null ROM info those fields stay unset.
        SettingAutoGuideParams params = new SettingAutoGuideParams();
        params.lifeSeq = DeviceReporter.getLifeCounter();

        RomInfoProvider.RomInfo romInfo = RomInfoProvider.getRomInfo();
        if (romInfo != null) {
            params.romName = romInfo.getRomName();
            params.romVer = romInfo.getRomVersion();
        }

        ApiClient client = new ApiClient(true);
        client.request(params, SettingHelpInfo.class, null, false, "Setting/help", new RequestListener() {
            @Override
            public void onFailed(Throwable e, String msg, ApiClient client) {
                progressBar.setVisibility(View.GONE);
                ToastUtil.showLongToastRes(getApplicationContext(), R.string.server_busy_please_retry);
            }

            @Override
            public void onSucc(BaseInfo result) {
                progressBar.setVisibility(View.GONE);
                // Any reason other than 1 is treated as having no server page and switches to the
                // native guide fragment.
                if (result.reason.intValue() != 1) {
                    showLocal();
                    return;
                }

                SettingHelpInfo info = (SettingHelpInfo) result;
                String url = info.getHelpUrl();
                // A success reply with a null or empty URL also falls back to the native guide.
                if (TextUtils.isEmpty(url)) {
                    showLocal();
                    return;
                }
                url = wrapUrl(url);
                Log.d("定位指南", url);
                wv_guide.loadUrl(url);
            }
        });
    }

    /**
     * Reveals the container hidden in onCreate and adds a new guide fragment; each call adds
     * another fragment rather than replacing the one present.
     */
    private void showLocal() {
        container.setVisibility(View.VISIBLE);
        SettingLocationGuideFragment fragment = new SettingLocationGuideFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
    }

    public String wrapUrl(String url) {
        // 应用版本
        String version = String.valueOf(AppUpdater.getVersionCode(MyApplication.instance().getApplicationContext()));
        // os
        String os_version = "a";

        // osver
        String os_ver = String.valueOf(Build.VERSION.SDK_INT);

        String userId = DefaultConfig.getInstance().getMe().getUserId();

        String brand = AppUtils.getBrand();

        // The channel comes from application meta-data under the key shown, read through
        // AppUpdater.
        String channel = AppUpdater.getMetaData(MyApplication.instance().getApplicationContext(), "UMENG_CHANNEL");

        // Only the display ID and the ROM name and version are URL-encoded; the other values are
        // inserted as they are.
        String buildId = "unknowBuildid";
        String displayId = DeviceUtils.getDisplayId();
        if (displayId == null) {
            displayId = "unknowBuildid";
        }

        String romname = "unknow_RomName";
        String romver = "unknow_RomVer";

        RomInfoProvider.RomInfo romInfo = RomInfoProvider.getRomInfo();
        if (romInfo != null) {
            romname = romInfo.getRomName();
            romver = romInfo.getRomVersion();
        }

        // buildId is assigned only after all three encodes succeed, so if encoding throws it keeps
        // "unknowBuildid", while romname may already hold its encoded form.
        try {
            String encodedBuildId = URLEncoder.encode(displayId, "UTF-8");
            romname = URLEncoder.encode(romname, "UTF-8");
            romver = URLEncoder.encode(romver, "UTF-8");
            buildId = encodedBuildId;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return String.format("%s?version=%s&os=%s&osver=%s&userid=%s&brand=%s&channel=%s&build=%s&romver=%s&romname=%s", url, version, os_version, os_ver,
                userId, brand, channel, buildId, romver, romname);
    }
}
