/*
 * Plays a sequence of guide videos described by a JSON array that arrives in the launching
 * intent's "videoInfo" extra. buildIntent packs a SettingGuideSettingSubInfo into intent extras,
 * and onViewCreated unpacks them into guideInfo and guideItems. prefetchVideos then downloads any
 * remote videos that are not bundled or cached, and the last finished download (or no download at
 * all) triggers setupVideo. The prev and next buttons move currentIndex, and showCurrentItem
 * reloads the title, video and buttons for that item. The action button dispatches on the current
 * item's "action" field, and an auto-guide success broadcast closes the hosting activity.
 */
package com.elvalin.youandme.fragment.location;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;

import com.elvalin.youandme.R;
import com.elvalin.youandme.first.base.entity.out.SettingGuideSettingSubInfo;
import com.elvalin.youandme.fragment.BaseFragment;
import com.elvalin.youandme.fragment.first;
import com.elvalin.youandme.fragmentdeveloper.MyApplication;
import com.elvalin.youandme.lib.util.JsonHelper;
import com.elvalin.youandme.lib.util.DialogManager;
import com.elvalin.youandme.lib.util.AutoGuideManager;
import com.elvalin.youandme.lib.util.DialogUtil;
import com.elvalin.youandme.lib.util.EventBroadcaster;
import com.elvalin.youandme.lib.util.ToastUtil;
import com.elvalin.youandme.lib.util.CacheManager;
import com.elvalin.youandme.lib.util.LogUtil;
import com.elvalin.youandme.receiver.EventReceiver;
import com.elvalin.youandme.util.ConfirmDialog;
import com.elvalin.youandme.util.quplayer.QUSimpleVideoView;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocationGuideVideoFragment extends BaseFragment {
    QUSimpleVideoView videoView;
    private MediaController mediaController;
    private JSONArray guideItems;
    private TextView titleView;
    /**
     * Position in guideItems of the item on screen; getAction, getTitle, getMsg, the URL lookups
     * and isGuideSet all read the item at this index.
     */
    private int currentIndex = 0;
    private SettingGuideSettingSubInfo guideInfo;
    private Button prevButton;
    private Button nextButton;
    private Button actionButton;
    private String brand;
    /**
     * Defaults to true and is replaced from the "baseFromAutoGuide" extra only when the intent
     * carries "videoInfo".
     */
    private boolean fromAutoGuide = true;
    /**
     * Registered in onViewCreated and unregistered in onDestroyView, so the activity closes on the
     * success event only while this view exists.
     */
    private EventReceiver eventReceiver = new EventReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            super.onReceive(context, intent);
            if (intent.getAction().equals("event_auto_guide_item_succed") && getActivity() != null) {
                getActivity().finish();
            }
        }
    };
    private View rootView;
    /**
     * Guards setupVideo so its listeners and first URI are set up once, although both
     * prefetchVideos and several download callbacks can call it.
     */
    private boolean videoReady;
    /**
     * Created only when prefetchVideos starts downloads, and dismissed on the UI thread by the
     * download callbacks.
     */
    Dialog loadingDialog;


    /**
     * Returns false if either brand is null and true whenever fromAutoGuide is set. Otherwise it
     * returns true only when the stored brand equals Build.BRAND ignoring case, e.g. "abc" and
     * "ABC" match.
     */
    private boolean isSameBrand() {
        if (brand == null || android.os.Build.BRAND == null) {
            return false;
        }

        if (fromAutoGuide) {
            return true;
        }

        // At this point fromAutoGuide is false, so the whole condition reduces to a
        // case-insensitive mismatch between the two brands.
        if ((!brand.equalsIgnoreCase(android.os.Build.BRAND)
                || fromAutoGuide || !android.os.Build.BRAND.equalsIgnoreCase(brand))) {
            return false;
        }

        return true;
    }

    /**
     * OkHttp runs the callbacks off the main thread, so every UI step is posted through
     * delayOnUIThread with a delay of 0.
     */
    private void downloadFile(String url) {
        final String requestedUrl = url;
        Request request = new Request.Builder()
                .url(url)
                .build();

        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException throwable) {
                throwable.printStackTrace();


                // On a network failure the user gets a toast and the hosting activity finishes,
                // which ends the guide.
                delayOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showLongToastRes(MyApplication.instance().getApplicationContext(), R.string.downGuideVideoFailed);
                        getActivity().finish();

                    }
                }, 0);

            }

            @Override
            public void onResponse(Response response) throws IOException {

                // Any status of 400 or above counts as a failure; the unread body is closed before
                // the activity is finished.
                if (response.code() >= 400) {
                    response.body().close();
                    delayOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            LocationGuideVideoFragment.this.loadingDialog.dismiss();

                            ToastUtil.showLongToastRes(MyApplication.instance().getApplicationContext(), R.string.netErrorDownGuideVideoFailed);
                            getActivity().finish();
                        }
                    }, 0);

                } else {
                    String url = requestedUrl;
                    // Reads the whole body into memory before saving it.
                    byte[] data = response.body().bytes();

                    // The body is cached under the requested URL, in the "files" area.
                    CacheManager.getInstance().saveBytes(url, data, "files");

                    LogUtil.debug("testResponse_will:" + data.length + " url:" + url);

                    // Each completed download checks every pending URL, so with three downloads
                    // the first two return false and only the one that completes the set moves on
                    // to setupVideo.
                    if (allFilesReady()) {

                        LogUtil.debug("testResponse_succed:" + data.length + " url:" + url);

                        // The videoReady guard in setupVideo keeps two callbacks that both see all
                        // files ready from setting up the player twice.
                        delayOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                LocationGuideVideoFragment.this.loadingDialog.dismiss();
                                setupVideo(rootView);
                            }
                        }, 0);
                    }
                }

            }
        });
    }


    /**
     * Returns right after finding the buttons when there are no guide items. With one item, next
     * gets the knowThis text. With more than one, next is made visible and prev gets its handler.
     */
    private void setupButtons(View view) {
        prevButton = (Button) view.findViewById(R.id.prev);
        nextButton = (Button) view.findViewById(R.id.next);

        if (guideItems == null) {
            return;
        }
        if (guideItems.length() > 1) {
            nextButton.setVisibility(View.VISIBLE);

            prevButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Steps back one item; showCurrentItem then reloads the video and the button
                    // states for the new index.
                    currentIndex--;
                    String action = getAction(currentIndex);

                    String title = getTitle(currentIndex);
                    titleView.setText(title);

                    showCurrentItem();
                }
            });

            nextButton.setOnClickListener(nextClickListener);
        } else if (guideItems.length() == 1) {
            nextButton.setOnClickListener(nextClickListener);
            nextButton.setText(R.string.knowThis);
        }
    }


    /**
     * On the last item with guideInfo present, auto-guide mode asks for confirmation before
     * passing guideInfo back to AutoGuideManager.handleGuideItem, and other modes just finish the
     * activity. On any other item it advances only when there are at least two items.
     */
    View.OnClickListener nextClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (currentIndex == guideItems.length() - 1 && guideInfo != null && fromAutoGuide) {
                DialogManager.getInstance().showDialogByResIdsWithListeners(
                        getActivity(),
                        R.string.setFinish_continueSetting,
                        R.string.cancel,
                        R.string.restartAfterFinish,
                        new ConfirmDialog.OnConfirmListener() {
                            @Override
                            public void onConfirm(ConfirmDialog dialog) {
                                AutoGuideManager.getInstance().handleGuideItem(
                                        guideInfo.action, LocationGuideVideoFragment.this,
                                        guideInfo, true);
                            }
                        }, new ConfirmDialog.OnCancelListener() {
                            // Cancelling triggers no further action.
                            @Override
                            public void onCancel(ConfirmDialog dialog) {

                            }
                        }
                );

            } else if (currentIndex == guideItems.length() - 1 && guideInfo != null && !fromAutoGuide) {
                getActivity().finish();
            } else {
                if (guideItems.length() > 1) {
                    currentIndex++;
                    showCurrentItem();
                }
            }
        }
    };

    /**
     * Returns null when guideItems is null or when the lookup throws JSONException, for example
     * for an index past the end or an item without "action".
     */
    private String getAction(int currentIndex) {
        if (guideItems == null)
            return null;

        try {
            JSONObject jsonObject = (JSONObject) guideItems.get(currentIndex);
            return jsonObject.getString("action");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Creates a hidden MediaController and makes the video view its own completion and error
     * listener. It resolves the item's "file" and "url" through
     * AutoGuideManager.getGuideResourceUri and starts playback, then wires up the tap-to-toggle
     * handling and the play icon.
     */
    private void setupVideo(View view) {
        if (videoReady) {
            return;
        }
        videoReady = true;

        videoView = (QUSimpleVideoView) view.findViewById(R.id.videoView);
        mediaController = new MediaController(getContext());
        mediaController.setAnchorView(videoView);
        mediaController.setKeepScreenOn(true);
        mediaController.setVisibility(View.GONE);
        videoView.setMediaController(mediaController);

        videoView.setOnCompletionListener(videoView);
        videoView.setOnErrorListener(videoView);

        String url = getFile(currentIndex, guideItems);
        String url2 = getUrl(currentIndex, guideItems);
        Uri uri = AutoGuideManager.getGuideResourceUri(url, url2);
        videoView.setVideoURI(uri);

        // The play icon is looked up in the activity's layout rather than in this fragment's view.
        final ImageView playIcon = (ImageView) getActivity().findViewById(R.id.play_icon);
        videoView.start();


        playIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoView.start();
            }
        });


        videoView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // A tap pauses playback when playState is 1 and starts it when playState is 2 or
                // 3; any other value does nothing.
                switch (videoView.playState) {

                    case 1:
                        videoView.pause();
                        break;
                    case 2:
                    case 3:
                        videoView.start();
                        break;

                }
            }

        });

        // The icon is hidden while playing and shown again on pause or completion, so tapping it
        // resumes playback.
        videoView.setPlayPauseListener(new QUSimpleVideoView.PlayPauseListener() {
            @Override
            public void onPlay() {
                playIcon.setVisibility(View.GONE);
            }

            @Override
            public void onPause() {
                playIcon.setVisibility(View.VISIBLE);
            }

            @Override
            public void onComplete() {
                playIcon.setVisibility(View.VISIBLE);
            }
        });

        // Turns ACTION_DOWN into a click and consumes it, so the toggle fires on touch-down; other
        // touch actions are returned unhandled.
        videoView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() != MotionEvent.ACTION_DOWN) {
                    return false;
                }
                videoView.callOnClick();
                return true;
            }
        });
    }

    /**
     * Builds the same intent as launchFromFragment but starts it through
     * BaseFragment.startForwardActivity.
     */
    public static void launchFromActivity(Activity activity, SettingGuideSettingSubInfo guideInfo, boolean fromAutoGuide, String brand) {
        Intent intent = buildIntent(guideInfo, fromAutoGuide, brand);
        BaseFragment.startForwardActivity(activity, intent);
    }

    public static void launchFromFragment(BaseFragment fragment, SettingGuideSettingSubInfo guideInfo, boolean fromAutoGuide, String brand) {
        Intent intent = buildIntent(guideInfo, fromAutoGuide, brand);
        fragment.startActivity(intent);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return resourceInflate(inflater, R.layout.fragment_location_guide_video, getClass(), container);
    }

    /**
     * Restores main_tips, which onViewCreated hid.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().findViewById(R.id.main_tips).setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBroadcaster.getInstance().unregisterReceiver(eventReceiver);
    }

    /**
     * Pauses playback when leaving the foreground; onBackgrondBackToFrontground starts it again.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (videoView != null && videoView.canPause()) {
            videoView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBroadcaster.getInstance().registerReceiver(eventReceiver, "event_auto_guide_item_succed");

        titleView = (TextView) view.findViewById(R.id.title);

        rootView = view;

        // Guide data is read only when the extras contain "videoInfo"; otherwise guideItems stays
        // null, and setupButtons and prefetchVideos return early.
        if (getActivity().getIntent() != null && getActivity().getIntent().getExtras().getString("videoInfo") != null) {
            Bundle bundle = getActivity().getIntent().getExtras();
            String action = bundle.getString("action");
            Integer aid = bundle.getInt("aid");
            String desc = bundle.getString("desc");
            String desc2 = bundle.getString("desc2");
            String tip = bundle.getString("tip");
            String title = bundle.getString("title");
            String url = bundle.getString("url");
            String url2 = bundle.getString("url2");
            String videoInfo = bundle.getString("videoInfo");

            String brand = bundle.getString("brand");
            // A missing extra means auto-guide mode, and in that mode brand is taken from the
            // device rather than from the intent.
            this.fromAutoGuide = bundle.getBoolean("baseFromAutoGuide", true);
            this.brand = fromAutoGuide ? android.os.Build.BRAND : brand;

            // Rebuilds the info object from the same extras buildIntent wrote, so
            // nextClickListener can hand it back to AutoGuideManager.
            guideInfo = new SettingGuideSettingSubInfo();
            guideInfo.action = action;
            guideInfo.aid = aid;
            guideInfo.desc = desc;
            guideInfo.desc2 = desc2;
            guideInfo.tip = tip;
            guideInfo.title = title;
            guideInfo.url = url;
            guideInfo.url2 = url2;
            guideInfo.videoInfo = videoInfo;

            TextView title1 = (TextView) view.findViewById(R.id.title);

            // guideItems is assigned only if the JSON parses and its first element has a title.
            // For "[]", get(0) throws JSONException and guideItems stays null.
            try {
                JSONArray jsonArray = new JSONArray(videoInfo);
                JSONObject jsonObject = (JSONObject) jsonArray.get(0);
                String title2 = jsonObject.getString("title");
                title1.setText(title2);

                guideItems = jsonArray;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        view.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        // Hidden while this page is shown; onDestroy makes it visible again.
        getActivity().findViewById(R.id.main_tips).setVisibility(View.GONE);

        // Must come after guideItems and rootView are set: setupButtons reads the item count, and
        // prefetchVideos may call setupVideo with rootView right away or later from a download
        // callback.
        setupButtons(view);

        prefetchVideos();

        actionButton = (Button) getActivity().findViewById(R.id.btn_settting);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String action = getAction(currentIndex);
                // "act_app_nokill" goes home, first through a dialog showing the item's "msg" if
                // it has one. "act_sys_set" starts an intent built from the item's "url2". Any
                // other action is passed to handleGuideResult together with fromAutoGuide.
                if("act_app_nokill".equals(action)){

                    String msg = getMsg(currentIndex);
                    if(msg!=null){
                        DialogManager.getInstance().showDialogByText(getContext(), "去设置", "再看下视频", msg,
                                new ConfirmDialog.OnConfirmListener() {
                                    @Override
                                    public void onConfirm(ConfirmDialog dialog) {
                                        AutoGuideManager.getInstance().goHome(LocationGuideVideoFragment.this);
                                    }
                                });
                    }else{
                        AutoGuideManager.getInstance().goHome(LocationGuideVideoFragment.this);
                    }
                }else if("act_sys_set".equals(action)){
                    String url2 = getUrl2(currentIndex, guideItems);
                    AutoGuideManager.getInstance().startIntentAction(LocationGuideVideoFragment.this, url2);
                }else{
                    AutoGuideManager.getInstance().handleGuideResult(LocationGuideVideoFragment.this, fromAutoGuide, action);
                }
            }
        });

        // Outside auto-guide mode the action button is hidden when the intent's brand differs from
        // the device brand.
        if(!fromAutoGuide && !isSameBrand()){
            actionButton.setVisibility(View.INVISIBLE);
        }

        // Only the first item's "set" flag is checked here; showCurrentItem re-evaluates the flag
        // for each item the user moves to.
        if(!isGuideSet(0, guideItems)){
            actionButton.setVisibility(View.INVISIBLE);
        }
    }



    /**
     * The has/isNull check makes a missing key or a JSON null yield null, which the action handler
     * reads as "no message".
     */
    private String getMsg(int currentIndex) {
        if (guideItems == null)
            return null;

        try {
            JSONObject jsonObject = (JSONObject) guideItems.get(currentIndex);
            if(jsonObject.has("msg")&&!jsonObject.isNull("msg")) {
                return jsonObject.getString("msg");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;

    }


    /**
     * Returns the item's "url2", or null when the array is null or the index or key lookup throws
     * JSONException.
     */
    public static String getUrl2(int index, JSONArray a) {
        if (a == null)
            return null;

        try {
            JSONObject jsonObject = (JSONObject) a.get(index);
            return jsonObject.getString("url2");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }


    /**
     * Same lookup pattern as getUrl2, but for the "url" key.
     */
    public static String getUrl(int index, JSONArray a) {
        if (a == null)
            return null;

        try {
            JSONObject jsonObject = (JSONObject) a.get(index);
            return jsonObject.getString("url");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Same null-on-failure lookup, reading the "title" key of guideItems.
     */
    private String getTitle(int index) {
        if (guideItems == null)
            return null;

        try {
            JSONObject jsonObject = (JSONObject) guideItems.get(index);
            return jsonObject.getString("title");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;

    }

    /**
     * The six basic fields are always put. url, url2 and videoInfo are put only when non-null, and
     * onViewCreated reads no guide data without "videoInfo".
     */
    private static Intent buildIntent(SettingGuideSettingSubInfo guideInfo, boolean fromAutoGuide, String brand) {
        Intent intent = MyApplication.getIntent(first.id.location_guide_video);

        JsonHelper.toJsonRecursive(guideInfo, null);
        intent.putExtra("action", guideInfo.action);
        intent.putExtra("aid", guideInfo.aid);
        intent.putExtra("desc", guideInfo.desc);
        intent.putExtra("desc2", guideInfo.desc2);
        intent.putExtra("tip", guideInfo.tip);
        intent.putExtra("title", guideInfo.title);
        if (guideInfo.url != null)
            intent.putExtra("url", guideInfo.url);

        if (guideInfo.url2 != null)
            intent.putExtra("url2", guideInfo.url2);
        if (guideInfo.videoInfo != null)
            intent.putExtra("videoInfo", guideInfo.videoInfo);

        intent.putExtra("baseFromAutoGuide", fromAutoGuide);
        intent.putExtra("brand", brand);

        return intent;
    }


    /**
     * With three items, index 1 sets next to continueWatch and shows prev, while index 2 takes the
     * last-item branch. There next reads knowThis when isSameBrand is true and jumpToVendorWebSite
     * otherwise. In both branches the new URI is loaded, but playback starts only if canPause
     * reports true.
     */
    private void showCurrentItem() {
        String action = getAction(currentIndex);

        String title = getTitle(currentIndex);
        titleView.setText(title);

        // The action button's visibility follows the current item's "set" flag.
        boolean actionSet = isGuideSet(currentIndex, guideItems);
        if (!actionSet) {
            actionButton.setVisibility(View.INVISIBLE);
        } else {
            actionButton.setVisibility(View.VISIBLE);
        }

        if (currentIndex == guideItems.length() - 1) {
            if (isSameBrand()) {
                nextButton.setText(R.string.knowThis);
            } else {
                nextButton.setText(R.string.jumpToVendorWebSite);
            }
            prevButton.setVisibility(View.VISIBLE);


            String url = getFile(currentIndex, guideItems);
            String url2 = getUrl(currentIndex, guideItems);
            videoView.setVideoURI(AutoGuideManager.getGuideResourceUri(url, url2));

            if (videoView.canPause()) {
                videoView.start();
            }

        } else {
            nextButton.setVisibility(View.VISIBLE);
            nextButton.setText(R.string.continueWatch);
            // Prev is hidden only on the first item.
            if (currentIndex == 0) {
                prevButton.setVisibility(View.GONE);
            } else {
                prevButton.setVisibility(View.VISIBLE);
            }
            String url = getFile(currentIndex, guideItems);
            String url2 = getUrl(currentIndex, guideItems);
            videoView.setVideoURI(AutoGuideManager.getGuideResourceUri(url, url2));

            if (videoView.canPause()) {
                videoView.start();
            }
        }
    }

    /**
     * Restarts playback after a 50 ms delay, and only once setupVideo has created videoView.
     */
    @Override
    public void onBackgrondBackToFrontground() {
        super.onBackgrondBackToFrontground();
        if (videoView != null) {
            delayOnUIThread(new Runnable() {
                @Override
                public void run() {
                    videoView.start();
                }
            }, 50);
        }

    }


    /**
     * Starts empty, so allFilesReady returns true until prefetchVideos replaces the list with the
     * URLs it is waiting for.
     */
    private ArrayList<String> pendingUrls = new ArrayList<>();
    OkHttpClient httpClient = new OkHttpClient();

    /**
     * An item is downloaded only if its "file" has no bundled raw resource and its "url" is
     * non-null, not already present per fileExists, and starts with "http". With nothing to fetch,
     * the video is set up at once. Otherwise a loading dialog is shown and all downloads are
     * started in parallel.
     */
    private void prefetchVideos() {
        ArrayList<String> needDownloadFiles = new ArrayList<>();

        if (guideItems == null) {
            return;
        }
        for (int i = 0; i < guideItems.length(); i++) {
            String file = getFile(i, guideItems);
            String fileUrl = getUrl(i, guideItems);

            if (!AutoGuideManager.hasRawResource(file) && fileUrl != null && !AutoGuideManager.fileExists(fileUrl) && fileUrl.startsWith("http")) {
                needDownloadFiles.add(fileUrl);
            }
        }

        if (needDownloadFiles.size() <= 0) {
            setupVideo(rootView);
            return;
        }

        pendingUrls = needDownloadFiles;
        loadingDialog =
                DialogUtil.showFragmentLoadingDialog(LocationGuideVideoFragment.this, getString(R.string.newVideoDownloading));

        int max = needDownloadFiles.size();
        for (int i = 0; i < max; i++) {
            downloadFile(needDownloadFiles.get(i));
        }
    }


    /**
     * Uses the same fileExists test that prefetchVideos used to select the URLs, so a URL counts
     * as ready once its download has been saved where fileExists finds it.
     */
    private boolean allFilesReady() {
        if (pendingUrls.size() == 0) {
            return true;
        }

        for (int i = 0; i < pendingUrls.size(); i++) {
            if (!AutoGuideManager.fileExists(pendingUrls.get(i))) {
                return false;
            }
        }

        return true;
    }

    /**
     * Returns the item's "file" value, used for the bundled-resource check and as the first
     * argument to getGuideResourceUri, or null on a null array or JSONException.
     */
    public static String getFile(int index, JSONArray array) {
        if (array == null)
            return null;

        try {
            JSONObject jsonObject = (JSONObject) array.get(index);
            return jsonObject.getString("file");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * True only when "set" reads as the integer 1. A null array, an out-of-range index, a missing
     * key or a non-numeric value gives false, and "set": 0 gives false too.
     */
    public static boolean isGuideSet(int index, JSONArray array) {
        if (array == null) {
            return false;
        }

        int reuslt = 0;
        try {
            JSONObject jsonObject = (JSONObject) array.get(index);
            reuslt = jsonObject.getInt("set");
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }

        return reuslt == 1 ? true : false;
    }
}
