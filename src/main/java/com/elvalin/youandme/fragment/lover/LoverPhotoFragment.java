/*
 * Shows the shared photo album for the current friend in a pull-to-refresh grid, uploads photos
 * picked from the gallery or taken with the camera, and deletes selected ones. On view creation it
 * requests STS credentials and builds two OSS uploaders from them, one on the storage endpoint and
 * one on the image endpoint. Only after that, through a handler message, does it build the adapter
 * and load the list, from the server when online or from the local PhotoListDao cache when
 * offline. Each file is uploaded through ImageTransfer, which reports a success or failure back to
 * messageHandler; when every file has reported, the collected keys are posted to Photo/addPhoto
 * and the returned ids are merged into the grid. Failed paths are stored in PhotoExtraDao and
 * flagged by the "ossfail" preference so a later visit can show and retry them, and the picker
 * buttons refuse to start a new batch while uploading is true, because the counters and lists are
 * shared per batch.
 */
package com.elvalin.youandme.fragment.lover;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.elvalin.youandme.R;
import com.elvalin.youandme.adapter.LoverPhotoAdapter;
import com.elvalin.youandme.adapter.SelectableImageAdapter;
import com.elvalin.youandme.callback.MediaLoadCallback;
import com.elvalin.youandme.first.base.entity.in.BaseParams;
import com.elvalin.youandme.first.base.entity.in.DeletePhotoParams;
import com.elvalin.youandme.first.base.entity.in.PhotoAddParams;
import com.elvalin.youandme.first.base.entity.in.PhotoListParams;
import com.elvalin.youandme.first.base.entity.out.AddPhotoInfo;
import com.elvalin.youandme.first.base.entity.out.BaseInfo;
import com.elvalin.youandme.first.base.entity.out.PhotoList;
import com.elvalin.youandme.first.base.entity.out.PhotoListInfo;
import com.elvalin.youandme.first.base.entity.out.PhotoLists;
import com.elvalin.youandme.first.base.entity.out.StsInfo;
import com.elvalin.youandme.fragment.BaseFragment;
import com.elvalin.youandme.fragment.first;
import com.elvalin.youandme.fragmentdeveloper.MyApplication;
import com.elvalin.youandme.lib.network.ApiClient;
import com.elvalin.youandme.lib.network.RequestListener;
import com.elvalin.youandme.lib.util.BitmapUtils;
import com.elvalin.youandme.lib.util.CacheManager;
import com.elvalin.youandme.lib.util.DialogManager;
import com.elvalin.youandme.lib.util.LogUtil;
import com.elvalin.youandme.lib.util.PrefsStore;
import com.elvalin.youandme.lib.util.SharedPrefsHelper;
import com.elvalin.youandme.lib.util.ToastUtil;
import com.elvalin.youandme.lib.util.config.DefaultConfig;
import com.elvalin.youandme.io.ImageTransfer;
import com.elvalin.youandme.util.ConfirmDialog;
import com.elvalin.youandme.util.NetworkUtil;
import com.elvalin.youandme.util.PermissionUtils;
import com.elvalin.youandme.util.PhotoExtraDao;
import com.elvalin.youandme.util.PhotoListDao;
import com.elvalin.youandme.util.PhotoStatistics;
import com.keyboard.utils.Utils;
import com.keyboard.view.ResizeLayout;

import org.devio.takephoto.uitl.f;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class LoverPhotoFragment extends BaseFragment implements View.OnClickListener, PullToRefreshBase.OnRefreshListener<GridView> {

    /**
     * Backing list of the grid, handed to the adapter on every setData call; server and local
     * pages are appended to it, and new uploads are inserted at the front.
     */
    private ArrayList<PhotoListInfo> photoItems = new ArrayList<>();

    /**
     * Holds only the most recent server page; a background thread writes it to PhotoListDao after
     * first clearing the table.
     */
    private ArrayList<PhotoListInfo> fetchedPhotos = new ArrayList<>();

    /**
     * Reassigned by a background thread that reads a page from PhotoListDao; message 250 then
     * appends it to photoItems on the main thread.
     */
    private ArrayList<PhotoListInfo> localPhotos = new ArrayList<>();

    private PullToRefreshGridView gridView;

    private LoverPhotoAdapter photoAdapter;

    /**
     * Object key prefix for uploads: "<myUserId>/photo/", or "photo/" when the user id is empty.
     */
    private String userPhotoDir;

    private LinearLayout bottomBar;
    private TextView pickButton;
    private Button deleteButton;
    private Button cancelButton;

    private View rootView;
    /**
     * Both are rebuilt on every STS response; uploader sends originals and deletes objects, while
     * thumbUploader goes to the adapter, which uses it for thumbnails.
     */
    private ImageTransfer uploader;
    private ImageTransfer thumbUploader;
    private LoverActionPopup actionPopup;
    private View popupView;
    private View photoPopupView;

    /**
     * Number of files in the current batch; set in uploadPhotos and compared with uploadedCount to
     * detect the end of the batch.
     */
    private int uploadTotal = 0;

    /**
     * Counts every file that has reported, whether it succeeded or failed, so the batch end is
     * still reached when some files fail; for example, 3 files with 2 successes and 1 failure
     * reach 3.
     */
    private int uploadedCount = 0;

    private int failedCount = 0;

    private int callbackCount = 0;
    private RelativeLayout uploadLayout;
    private ProgressBar uploadProgress;

    /**
     * uploadedUrls, uploadedAddresses and photoSizes are parallel lists, each filled from the same
     * success message, so index i in all three refers to the same file; UploadPhotoCallback
     * depends on this to map a returned key back to its local address.
     */
    private ArrayList<String> uploadedUrls = new ArrayList<>();
    private ArrayList<String> uploadedAddresses = new ArrayList<>();
    private ArrayList<String> photoSizes = new ArrayList<>();
    private LayoutInflater inflater;
    private ArrayList<String> uploadedKeys = new ArrayList<>();
    /**
     * Trimmed local paths of the current batch; after successes are removed, whatever remains is
     * saved as the failed set.
     */
    private ArrayList<String> pendingPaths = new ArrayList<>();

    private RelativeLayout uploadingLayout;
    private RelativeLayout failedLayout;
    private Button retryButton;
    private Button dismissButton;
    private TextView statusText;
    private TextView progressLabel;
    private ImageView previewImage;
    /**
     * Payload of a success message: [0] is the key sent to the server, [1] the value stored as the
     * photo's address and matched against pendingPaths, [2] the size.
     */
    private String[] uploadResult;
    private String cacheDir;
    private String photoFileName;
    private LoverActionPopup pickPopup;
    /**
     * Paths to re-upload; rewritten whenever a batch ends with failures and mirrored into
     * PhotoExtraDao so they survive a restart.
     */
    private ArrayList<String> failedPaths = new ArrayList<>();
    /**
     * Loaded from PhotoExtraDao when the view opens, only to show how many uploads failed last
     * time.
     */
    private ArrayList<String> savedFailedPaths = new ArrayList<>();
    private RelativeLayout emptyView;
    /**
     * Entries built from the Photo/addPhoto reply, inserted at the front of photoItems once the
     * whole batch succeeded.
     */
    private ArrayList<PhotoListInfo> newPhotoInfos = new ArrayList<>();
    /**
     * Page number for offline reads from PhotoListDao; the first load reads page 1.
     */
    private int pageIndex = 1;
    /**
     * True from the start of uploadPhotos until the batch ends in an all-failed state or an
     * addPhoto reply; popup_button3 and popup_button4 check it.
     */
    private boolean uploading = false;
    /**
     * Set by openCamera on scoped storage; when non-null, the camera result is read from this
     * content URI instead of the legacy file path.
     */
    private Uri cameraUri;

    /**
     * Created with no looper argument, so it handles messages on the thread that constructs the
     * fragment; worker threads and upload callbacks post here so view changes run on that thread.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 999:
                    // 获取sts后初始化相册列表
                    LoverPhotoFragment.this.initPhotoList();
                    break;
                case 145:
                    // 阿里云上传成功
                    uploadResult = null;
                    uploadResult = (String[]) msg.obj;
                    Log.d("youandme", "阿里云上传yes" + uploadResult[1] + uploadResult[0] + uploadResult[2]);
                    // One file of the batch uploaded successfully.
                    uploadedCount++;

                    // With a single file, the bar has max 100 and the upload progress callback
                    // drives it; with several files, the max is the file count and the bar moves
                    // one step per file.
                    if (uploadTotal > 1) {

                        uploadProgress.setProgress(uploadedCount);
                    }
                    if (getActivity() != null) {
                        Glide.with(getActivity()).load(uploadResult[1]).into(previewImage);
                    }
                    progressLabel.setText(uploadedCount + "/" + uploadTotal);
                    uploadedUrls.add(uploadResult[0]);
                    uploadedAddresses.add(uploadResult[1]);
                    photoSizes.add(uploadResult[2]);
                    // The last report of the batch triggers submission; for example, with
                    // uploadTotal 3, the third success posts the three keys joined as "k1,k2,k3".
                    if (uploadTotal == uploadedCount) {
                        String urls = joinWithComma(uploadedUrls);
                        Log.e("youandme", "上传成功的数据" + urls);
                        submitPhotos(urls);
                    }


                    break;
                case 146:
                    // 阿里云上传失败
                    Log.d("youandme", "阿里云上传fail");
                    failedCount++;
                    uploadedCount++;
                    if (uploadTotal == uploadedCount) {

                        // Every file failed, so there is nothing to submit: the failure panel is
                        // shown and all pending paths are saved for retry; otherwise the successes
                        // are submitted, and UploadPhotoCallback detects the partial failure by
                        // comparing sizes.
                        if (uploadedUrls.size() == 0) {
                            SharedPrefsHelper.putBoolean2(getActivity(), "ossfail", true);
                            uploading = false;
                            uploadingLayout.setVisibility(View.GONE);
                            failedLayout.setVisibility(View.VISIBLE);
                            statusText.setText(getActivity().getResources().getString(R.string.photo_count) + uploadTotal + getActivity().getResources().getString(R.string.photo_upfail));

                            failedPaths.clear();

                            for (String s : pendingPaths) {
                                failedPaths.add(s);
                            }

                            // Database work runs off the main thread; clearing first makes the
                            // table hold only the failures of this latest batch.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    PhotoExtraDao.getInstance().clear();
                                    PhotoExtraDao.getInstance().insertAll(failedPaths);
                                }
                            }).start();
                        } else {
                            String urls = joinWithComma(uploadedUrls);
                            submitPhotos(urls);
                        }
                    }

                    break;
                case 248:
                    // 显示上次上传失败的数量
                    statusText.setText(getActivity().getResources().getString(R.string.photo_count) + savedFailedPaths.size() + getActivity().getResources().getString(R.string.photo_upfail));

                    break;
                case 250:
                    // A local page has been read; the select mode passed to the adapter follows
                    // whether the bottom delete bar is visible.
                    photoItems.addAll(localPhotos);
                    updateEmptyState();
                    if (bottomBar.getVisibility() == View.GONE) {
                        photoAdapter.setData(photoItems, false);
                    } else {
                        photoAdapter.setData(photoItems, true);
                    }
                    gridView.onRefreshComplete();

                    break;
                case 246:
                    // 重新上传失败的照片
                    uploadPhotos(failedPaths);

                    break;
                case 249:

                    // Same re-upload of failedPaths as 246.
                    uploadPhotos(failedPaths);

                    break;
                default:
                    break;
            }
        }
    };

    public LoverPhotoFragment() {
        new HashSet<>();
        new ArrayList<>();
        new File("");
        new ArrayList<>();
    }

    /**
     * Runs from message 999, after fetchStsToken has assigned thumbUploader, on both the success
     * and the failure path. When online, it requests the first server page with empty params; when
     * offline, it reads page pageIndex from PhotoListDao and posts 250.
     */
    private void initPhotoList() {

        photoAdapter = new LoverPhotoAdapter(getActivity(), this, gridView, photoItems, false, thumbUploader);
        gridView.setAdapter(photoAdapter);
        if (NetworkUtil.isNetworkConnected()) {
            PhotoListParams photoListParams = new PhotoListParams();
            ApiClient photoListClient = new ApiClient(true);
            photoListClient.request(photoListParams, PhotoLists.class, this, false, "Photo/listPhoto", new PhotoListCallback());

        } else {
            localPhotos.clear();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    localPhotos = PhotoListDao.getInstance().query(pageIndex);
                    Log.e("youandme", "数据库查询信息" + localPhotos.toString());

                    messageHandler.sendEmptyMessage(250);
                }
            }).start();
        }

        photoAdapter.setListener(new LoverPhotoAdapter.PhotoActionListener() {
            @Override
            public void onIdsChanged(ArrayList<String> ids) {
                if (ids.size() == 0) {
                    deleteButton.setText(R.string.photo_delete);
                    deleteButton.setTextColor(Color.rgb(163, 163, 163));
                } else {
                    deleteButton.setText(getActivity().getResources().getString(R.string.photo_delete) + "(" + ids.size() + ")");
                    deleteButton.setTextColor(Color.rgb(68, 153, 244));
                }
            }

            @Override
            public void onSaveSelected(ArrayList<String> images, ArrayList<String> fileobject, ArrayList<String> photoids, ArrayList<String> time, int position) {
                PhotoStatistics.getInstance().trackPhotoPreview(getActivity());
                Intent intent = new Intent(getActivity(), ThumbPreviewActivity.class);
                intent.putStringArrayListExtra("datas", images);
                intent.putStringArrayListExtra("files", fileobject);
                intent.putStringArrayListExtra("times", time);
                intent.putStringArrayListExtra("ids", photoids);
                intent.putExtra("position", position + "");
                getActivity().startActivityForResult(intent, 10077);
            }

            @Override
            public void onLongPress() {
                if (photoAdapter != null) {
                    pickButton.setVisibility(View.GONE);
                    bottomBar.setVisibility(View.VISIBLE);

                    photoAdapter.setData(photoItems, true);
                    deleteButton.setText(R.string.photo_delete);
                    deleteButton.setTextColor(Color.rgb(163, 163, 163));
                }
            }
        });
    }

    /**
     * request is the message code posted to messageHandler once uploaders exist: 999 from
     * onViewCreated initializes the list, and 0 from uploadPhotos falls into the handler's default
     * branch. "ts" is cleared first, so it stays empty unless this call succeeds, and the next
     * uploadPhotos then asks for credentials again.
     */
    private void fetchStsToken(final int request) {
        SharedPrefsHelper.putString2(getActivity(), "ts", null);
        ApiClient apiClient = new ApiClient(true);
        apiClient.request(new BaseParams(), StsInfo.class, null, false, "Setting/sts", new RequestListener() {
            @Override
            public void onFailed(Throwable t, String msg, ApiClient client) {
                super.onFailed(t, msg, client);
                SharedPrefsHelper.putString2(getActivity(), "ts", null);

                // On a failed request, uploaders are still built from fixed strings and the
                // request code is still posted, so the album list loads even without credentials;
                // "ts" stays null.
                uploader = createUploader("a", "a", "a", "a", "a", "a", messageHandler);
                thumbUploader = createUploader("a", "a", "a", "a", "a", "a", messageHandler);

                messageHandler.sendEmptyMessage(request);
            }

            @Override
            public void onSucc(BaseInfo baseInfo) {
                super.onSucc(baseInfo);
                // Only reason 1 builds uploaders and posts the request code.
                if (baseInfo.reason.intValue() == 1) {
                    StsInfo stsInfo = (StsInfo) baseInfo;
                    Log.e("youandme", "sts信息bk:" + stsInfo.getBk()
                            + ",bs:" + stsInfo.getBs() + ",ts:" + stsInfo.getTs());
                    String endpoint = "https://" + stsInfo.getBs();
                    String imgendpoint = endpoint.replace("oss", "img").trim();
                    String bucket = stsInfo.getBk();
                    String ak = stsInfo.getAk();
                    String sk = stsInfo.getSk();
                    String st = stsInfo.getSt();
                    String ts = stsInfo.getTs();
                    // Credentials are persisted so uploadPhotos can tell from "ts" whether it must
                    // fetch again.
                    SharedPrefsHelper.putString2(getActivity(), "endpoint", endpoint);
                    SharedPrefsHelper.putString2(getActivity(), "bucket", bucket);
                    SharedPrefsHelper.putString2(getActivity(), "imgEndpoint", imgendpoint);
                    SharedPrefsHelper.putString2(getActivity(), "ak", ak);
                    SharedPrefsHelper.putString2(getActivity(), "sk", sk);
                    SharedPrefsHelper.putString2(getActivity(), "ts", ts);
                    SharedPrefsHelper.putString2(getActivity(), "st", st);

                    uploader = createUploader(endpoint, bucket, ak, sk, st, ts, messageHandler);
                    thumbUploader = createUploader(imgendpoint, bucket, ak, sk, st, ts, messageHandler);

                    messageHandler.sendEmptyMessage(request);

                    // The per-byte progress callback moves the bar only for single-file batches,
                    // where the bar max is 100; multi-file batches advance per file in message
                    // 145.
                    uploader.setProgressCallback(new ImageTransfer.ProgressCallback() {
                        @Override
                        public void onProgress2(int progress) {
                            Log.d("youandme", "上传进度" + progress);
                            if (uploadTotal == 1) {
                                if (uploadProgress != null) {
                                    if (uploadProgress != null) {

                                        uploadProgress.setProgress(progress);
                                    }
                                }
                            }
                        }
                    });

                }
            }
        });
    }

    /**
     * 找控件
     */
    private void initViews() {

        // Runs right after fetchStsToken(999) in onViewCreated, and the 999 message is handled
        // only after this returns, so every view field used by initPhotoList is already assigned.
        Log.e("youandme", "对方的id" + DefaultConfig.getInstance().getCurrentFriend().getUserId());

        rootView.findViewById(R.id.rl_header_right_one).setVisibility(View.GONE);
        rootView.findViewById(R.id.rl_header_right_two).setVisibility(View.GONE);
        rootView.findViewById(R.id.rl_header_back).setOnClickListener(this);
        emptyView = (RelativeLayout) rootView.findViewById(R.id.ptoto_null);
        //upload
        progressLabel = (TextView) rootView.findViewById(R.id.tv_process);

        uploadLayout = ((RelativeLayout) rootView.findViewById(R.id.rl_topcontainer));
        uploadProgress = (ProgressBar) rootView.findViewById(R.id.pb_ossupdate);
        uploadingLayout = (RelativeLayout) rootView.findViewById(R.id.rltop1);
        failedLayout = (RelativeLayout) rootView.findViewById(R.id.rltop2);

        previewImage = (ImageView) rootView.findViewById(R.id.iv_upimage);
        statusText = (TextView) rootView.findViewById(R.id.tv_title);
        retryButton = (Button) rootView.findViewById(R.id.btn_tryagain);
        retryButton.setOnClickListener(this);
        dismissButton = (Button) rootView.findViewById(R.id.btn_cancell);
        dismissButton.setOnClickListener(this);

        //gridview
        gridView = (PullToRefreshGridView) rootView.findViewById(R.id.loverphoto);
        // Only pulling up from the bottom is enabled; it drives paging in onRefresh, whose header
        // branch only logs.
        gridView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        gridView.setOnRefreshListener(this);
        TextView clearText = (TextView) rootView.findViewById(R.id.tv_header_title);

        clearText.setText(R.string.photo_title);
        // Tapping the header title clears the local photo cache on a background thread.
        clearText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        PhotoListDao.getInstance().clear();
                    }
                }).start();


            }
        });
        pickButton = (TextView) rootView.findViewById(R.id.tv_header_right);
        pickButton.setText(R.string.photo_manager);
        pickButton.setOnClickListener(this);

        inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        popupView = inflater.inflate(R.layout.lover_photo_popup, null);

        photoPopupView = inflater.inflate(R.layout.lover_photo_photo_popup, null);

        bottomBar = (LinearLayout) rootView.findViewById(R.id.bottom_container);
        cancelButton = (Button) rootView.findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(this);
        deleteButton = (Button) rootView.findViewById(R.id.btn_delete);
        deleteButton.setOnClickListener(this);


        //判断sp中是否有上传失败的缓存，有则读出失败的数据并显示失败数量
        if (SharedPrefsHelper.getBoolean(getActivity(), "ossfail", false)) {
            uploadLayout.setVisibility(View.VISIBLE);//显示失败上传的loading
            failedLayout.setVisibility(View.VISIBLE);
            uploadingLayout.setVisibility(View.GONE);
            savedFailedPaths.clear();
            new Thread(new Runnable() {
                @Override
                public void run() {

                    savedFailedPaths = PhotoExtraDao.getInstance().queryAll();
                    messageHandler.sendEmptyMessage(248);

                    Log.d("youandme", "重传的数据" + savedFailedPaths.toString() + savedFailedPaths.size());
                }
            }).start();
        }


    }


    /**
     * Inserts "_thumb" before the last dot, so "u/photo/7123456.webp" becomes
     * "u/photo/7123456_thumb.webp"; the path must contain a dot, because lastIndexOf returns -1
     * otherwise and substring(0, -1) throws.
     */
    private String thumbPath(String originPath) {
        int dotPos = originPath.lastIndexOf(".");
        String path1 = originPath.substring(0, dotPos).trim();
        path1 = path1 + "_thumb";
        String path2 = originPath.substring(dotPos, originPath.length()).trim();
        return path1 + path2;
    }

    /**
     * True on API 30 and above; takePhoto then uses the MediaStore camera path instead of a file
     * in external storage.
     */
    public static boolean isScopedStorage() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    /**
     * Joins with "," and no spaces: ["a","b","c"] gives "a,b,c", and an empty list gives "".
     */
    private String joinWithComma(ArrayList<String> list) {
        String result = "";
        for (int i = 0; i < list.size(); i++) {
            if (i == list.size() - 1) {
                result = result + list.get(i);
            } else {
                result = result + list.get(i) + ",";
            }
        }
        return result.trim();
    }

    /**
     * Toggles between the empty placeholder and the grid from the size of photoItems; call it
     * after every change to that list.
     */
    private void updateEmptyState() {
        if (photoItems.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 用ContentResolver创建一个uri作为照片存放的地址并打开系统相机
     *
     * @param fileName 照片名
     * @param folder   需要在SD卡的图片空间中哪个子文件夹
     * @return 将要存放照片的Uri
     */
    public static Uri openCamera(BaseFragment context, String fileName, String folder) {
        // 用于判断是否有相机
        final Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(context.getActivity().getPackageManager()) != null) {
            fileName = (fileName == null || fileName.equals("")) ? System.currentTimeMillis() + ".png" : fileName + ".png";
            String state = Environment.getExternalStorageState();
            if (state.equals(Environment.MEDIA_MOUNTED)) {
                // 用于存放照片的 content provider uri
                Uri imageUri = createMediaUri(context.getActivity(), fileName, "youandme");
                if (imageUri == null) {
                    Log.e("youandme", "用于存放照片的uri创建失败");
                    return null;
                }
                ((LoverPhotoFragment) context).cameraUri = imageUri;
                Log.e("youandme", "cameraUri：" + imageUri);

                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                context.startActivityForResult(takePictureIntent, 1013);
                return imageUri;
            } else {
                Log.e("youandme", "不存在存储卡或没有读写权限");
            }
        } else {
            Log.e("youandme", "无相机");
        }
        return null;
    }

    /**
     * 在MediaStore中创建照片的uri
     *
     * @param fileName 照片名
     * @param folder   需要在SD卡的图片空间中哪个子文件夹
     */
    private static Uri createMediaUri(Activity context, String fileName, String folder) {
        String relativePath = Environment.DIRECTORY_PICTURES + "/" + folder;// 相对路径
        ContentValues contentValues = new ContentValues();
        ContentResolver contentResolver = context.getContentResolver();
        contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
        contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/*");
        if(folder != null && !folder.equals("")){
            contentValues.put(MediaStore.Images.Media.RELATIVE_PATH, relativePath);
        }else{
            contentValues.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        }
        return contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
    }

    /**
     * Loads the full-size bitmap from a content URI and returns null on IOException, in which case
     * onActivityResult stops without uploading.
     */
    public static Bitmap loadBitmapFromUri(Context activity, Uri imageUri) {
        ContentResolver contentResolver = activity.getContentResolver();
        try {
            return MediaStore.Images.Media.getBitmap(contentResolver, imageUri);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * 照片重命名
     *
     * @param fileTimeStamp 要重命名的文件的时间戳
     * @return 以时间戳命名的文件名
     */
    public static String formatTimestamp(long fileTimeStamp) {
        @SuppressLint("SimpleDateFormat")
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        return sDateFormat.format(new Date(fileTimeStamp));
    }

    /**
     * 相机拍照
     */
    private void takePhoto() {
        // The legacy capture folder is created on both branches; only the legacy branch writes
        // into it.
        cacheDir = Environment.getExternalStorageDirectory() + "/text/pic/";
        File file = new File(cacheDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        String fileName = formatTimestamp(System.currentTimeMillis()) + ".jpg";

        String state = Environment.getExternalStorageState();
        if (isScopedStorage()) {
            openCamera(this, fileName, null);
        } else {
            if (state.equals(Environment.MEDIA_MOUNTED)) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                DateFormat dateFormat = new DateFormat();
                // Uses a 12-hour "hh" pattern; the file name is kept in photoFileName so
                // onActivityResult can rebuild the same path from cacheDir.
                photoFileName = dateFormat.format("yyyyMMddhhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
                File myCaptureFile = new File(file, photoFileName);//注意：file为文件夹的形式
                Uri mUri = f.f(getContext(), myCaptureFile);
                intent.putExtra("orientation", 0);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
                // Result code 1013 is handled in onActivityResult; on this branch cameraUri is not
                // set, which selects the file-path handling there.
                superStartActivityForResult(intent, 1013);
            } else {
                Toast.makeText(getActivity(), R.string.phtot_putsdcard, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The object name is a 0–99 random prefix followed by the millis and ".webp": for example, 7
     * and 123456 give "7123456.webp"; the local file name is not reused.
     */
    private String randomFileName() {

        Random rand = new Random();
        int temp = rand.nextInt(100);
        return temp + "" + System.currentTimeMillis() + ".webp";
    }

    private PhotoAddParams addParams;

    /**
     * Builds the addPhoto request from the comma-joined keys, their thumbnail names and the sizes
     * in the same order, addressed to the current friend; UploadPhotoCallback handles the reply.
     */
    private void submitPhotos(String photoUrls) {
        addParams = new PhotoAddParams();
        addParams.setReceiver(DefaultConfig.getInstance().getCurrentFriend().getUserId());
        addParams.setThumbs(thumbNames(photoUrls));
        addParams.setPhotoSize(joinWithComma(photoSizes));
        addParams.setUrls(photoUrls);
        ApiClient uploadClient = new ApiClient(true);
        uploadClient.request(addParams, AddPhotoInfo.class, this, false, "Photo/addPhoto", new UploadPhotoCallback());

    }

    /**
     * 返回键处理：选择模式下退出选择模式并返回false
     *
     * @return 是否继续处理返回
     */
    public boolean handleBackPressed() {
        if (photoAdapter != null && photoAdapter.isSelectMode()) {
            Log.d("youandme", "相册返回");
            //如果当前选择模式是显示，则关闭选择模型，并要求不继续处理返回
            pickButton.setVisibility(View.VISIBLE);
            photoAdapter.reset(false);
            LoverPhotoAdapter.selectedIds.clear();
            bottomBar.setVisibility(View.GONE);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Returns the part after the last "/", trimmed: "a/b/c.jpg" gives "c.jpg", and a path without
     * "/" is returned whole.
     */
    public String fileNameOf(String path) {
        return (path.lastIndexOf("/") >= 0 ? path.substring(path.lastIndexOf("/") + 1) : path).trim();
    }

    /**
     * Unlike joinWithComma, the result comes from List.toString, so entries are separated by ", "
     * with a space: "a.webp,b.webp" becomes "a_thumb.webp, b_thumb.webp".
     */
    public String thumbNames(String photoUrls) {
        String[] urls = photoUrls.split(",");
        ArrayList<String> thumbs = new ArrayList<>();
        thumbs.clear();
        for (int i = 0; i < urls.length; i++) {
            thumbs.add(thumbPath(urls[i]));
        }
        return thumbs.toString().replace("[", "").replace("]", "").trim();
    }

    /**
     * Each client allows one request at a time with no automatic retry and 15-second connect and
     * socket timeouts, so every file produces exactly one success or failure report through
     * resultHandler.
     */
    public ImageTransfer createUploader(String endpoint, String bucket, String accessKey, String secretKey, String securityToken, String expiration, Handler resultHandler) {
        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(accessKey, secretKey, securityToken);
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15000);
        conf.setSocketTimeout(15000);
        conf.setMaxConcurrentRequest(1);
        conf.setMaxErrorRetry(0);
        OSSClient oss = new OSSClient(getActivity(), endpoint, credentialProvider, conf);
        return new ImageTransfer(oss, bucket, resultHandler, getActivity());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Batch counters are reset here and again in uploadPhotos.
            uploadTotal = 0;
            uploadedCount = 0;
            callbackCount = 0;
            failedCount = 0;
            if (requestCode == 1012) {
                // The gallery picker leaves its choice in the static
                // SelectableImageAdapter.selectedPaths, which onViewCreated clears when the view
                // is created.
                Log.e("youandme", "相册选测数据返回" + SelectableImageAdapter.selectedPaths.size());
                if (SelectableImageAdapter.selectedPaths.size() != 0) {
                    uploadPhotos(SelectableImageAdapter.selectedPaths);
                    LoverPhotoAdapter.selectedIds.clear();
                }
            } else if (requestCode == 1013) {
                Log.d("youandme", "拍照地址：" + cacheDir + photoFileName);
                // Scoped-storage capture: the bitmap is re-encoded to bytes, cached by
                // CacheManager under the URI string, and the cached file path is uploaded; the
                // early return keeps the legacy branch from running as well.
                if (cameraUri != null) {
                    Bitmap bitmap = loadBitmapFromUri(getContext(), cameraUri);
                    if (bitmap == null) {
                        return;
                    }
                    byte[] bytes = BitmapUtils.toBytes(bitmap);
                    String key = cameraUri.toString();
                    CacheManager.getInstance().saveBytes(key, bytes, "photo");
                    String path = CacheManager.getInstance().getFilePath("photo", key);
                    bitmap.recycle();
                    ArrayList<String> paths = new ArrayList<>();
                    paths.clear();
                    paths.add(path);
                    uploadPhotos(paths);
                    if (pickPopup != null) {
                        pickPopup.dismiss();
                    }
                    return;
                }
                if (cacheDir + photoFileName != null) {
                    // Legacy capture: the EXIF rotation is read and the image is decoded scaled to
                    // fit 1707×1280 with that rotation, then cached and uploaded the same way.
                    int degree = BitmapUtils.Orientation.readDegree(new File(cacheDir + photoFileName).getAbsolutePath());
                    Bitmap bitmap = BitmapUtils.decodeScaled(cacheDir + photoFileName, 1707.0F, 1280.0F, degree);
                    if (bitmap == null) {
                        return;
                    }
                    byte[] bytes = BitmapUtils.toBytes(bitmap);
                    CacheManager.getInstance().saveBytes(cacheDir + photoFileName, bytes, "photo");
                    String path = CacheManager.getInstance().getFilePath("photo", cacheDir + photoFileName);
                    bitmap.recycle();
                    ArrayList<String> paths = new ArrayList<>();
                    paths.clear();
                    paths.add(path);
                    uploadPhotos(paths);
                    if (pickPopup != null) {
                        pickPopup.dismiss();
                    }
                }
            }
        }
    }

    /**
     * Handles the Photo/addPhoto reply that finishes a batch.
     */
    class UploadPhotoCallback extends RequestListener {
        @Override
        public void onFailed(Throwable t, String msg, ApiClient client) {
            // A failed request marks the whole batch as failed, so every pending path is saved for
            // retry, including those that reached storage.
            super.onFailed(t, msg, client);
            Log.d("youandme", "上传addphoto接口失败" + msg);
            uploadingLayout.setVisibility(View.GONE);
            failedLayout.setVisibility(View.VISIBLE);
            statusText.setText(getResources().getString(R.string.photo_count) + uploadTotal + getResources().getString(R.string.photo_failtitle));
            SharedPrefsHelper.putBoolean2(getActivity(), "ossfail", true);
            failedPaths.clear();
            uploading = false;
            for (String s : pendingPaths) {
                failedPaths.add(s);
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    PhotoExtraDao.getInstance().clear();
                    PhotoExtraDao.getInstance().insertAll(failedPaths);
                }
            }).start();

        }

        @Override
        public void onSucc(BaseInfo baseInfo) {
            super.onSucc(baseInfo);
            callbackCount++;
            // The reply's urls and ids are comma lists read in parallel by index; each returned
            // key must be present in uploadedUrls, because indexOf returning -1 would make get
            // throw.
            if (baseInfo.reason.intValue() == 1) {
                AddPhotoInfo rep = (AddPhotoInfo) baseInfo;
                String[] urls = rep.getUrls().split(",");
                String[] ids = rep.getIds().split(",");
                //更新PhotoListInfo新增的数据信息
                for (int i = 0; i < urls.length; i++) {
                    PhotoListInfo photoinfoList = new PhotoListInfo();
                    String trim = urls[i].trim();
                    String photoId = ids[i].trim();
                    String time1 = rep.getCreateTime();
                    String address1 = uploadedAddresses.get(uploadedUrls.indexOf(trim));
                    String thumbPath1 = thumbPath(trim);

                    photoinfoList.setTime(time1);
                    photoinfoList.setAddress(address1);
                    photoinfoList.setFileobject(trim);
                    photoinfoList.setPhotoid(photoId);
                    photoinfoList.setImage(trim);
                    photoinfoList.setThumb(thumbPath1);

                    //将缩略图名称 对应本地照片地址进行存储，做一张图片对应的标记
                    PrefsStore.putPref(getActivity(), trim.trim(), address1);
                    PrefsStore.putPref(getActivity(), thumbPath1.trim(), address1);
                    // Inserting at index 0 reverses the reply order; replies a,b give [b,a], which
                    // addAll(0, …) then puts at the top of the grid.
                    newPhotoInfos.add(0, photoinfoList);
                }
                //如果成功的和新增的个数一致，代表全部插入成功
                if (uploadedUrls.size() == uploadTotal) {
                    uploadLayout.setVisibility(View.GONE);
                    photoItems.addAll(0, newPhotoInfos);
                    updateEmptyState();
                    photoAdapter.setData(photoItems, false);
                    SharedPrefsHelper.putBoolean2(getActivity(), "ossfail", false);
                    failedPaths.clear();//将失败缓存的数据清掉
                } else {//不一致则插入了一部分
                    uploadingLayout.setVisibility(View.GONE);
                    failedLayout.setVisibility(View.VISIBLE);
                    statusText.setText(getResources().getString(R.string.photo_count) + (uploadTotal - uploadedUrls.size()) + getResources().getString(R.string.photo_failtitle));
                    SharedPrefsHelper.putBoolean2(getActivity(), "ossfail", true);
                    failedPaths.clear();
                    pendingPaths.removeAll(uploadedAddresses);
                    for (String s : pendingPaths) {
                        failedPaths.add(s);
                    }
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            PhotoExtraDao.getInstance().clear();
                            PhotoExtraDao.getInstance().insertAll(failedPaths);
                        }
                    }).start();


                }
                uploading = false;
                handler.sendEmptyMessage(246);
            } else if (baseInfo.reason.intValue() == -2) {

                AddPhotoInfo rep = (AddPhotoInfo) baseInfo;
                // A reason of -2 only shows the server's message; the panel and uploading flag are
                // left as they are.
                ToastUtil.showToastText(getActivity(), rep.getReasonMsg() + "reason=-2");
            }


        }
    }

    /**
     * 删除图片
     */
    class DeletePhotoCallback extends RequestListener {
        @Override
        public void onFailed(Throwable t, String msg, ApiClient client) {
            super.onFailed(t, msg, client);
            ToastUtil.showToastRes(getActivity(), R.string.photo_netfail);
        }

        @Override
        public void onSucc(BaseInfo baseInfo) {
            super.onSucc(baseInfo);
            if (baseInfo.reason.intValue() == 1) {
                Log.d("youandme", "接口删除图片成功");
                pickButton.setVisibility(View.VISIBLE);

                // Items are removed by equality with the adapter's static selection; each object
                // is also deleted from storage, and the local cache rows are removed by the same
                // pending ids.
                for (PhotoListInfo info : LoverPhotoAdapter.selectedPhotos) {
                    photoItems.remove(info);
                    uploader.deleteObject(info.getFileobject());
                }
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        PhotoListDao.getInstance().deleteByIds(LoverPhotoAdapter.pendingIds);
                    }
                }).start();

                photoAdapter.setData(photoItems, false);
                bottomBar.setVisibility(View.GONE);
                updateEmptyState();

            }
        }
    }

    /**
     * paths must not be empty, because the first one is loaded into the preview. If no "ts" is
     * stored, credentials are requested again with code 0, which the handler ignores. All shared
     * batch state is reset before the loop, so calling this again during a batch discards the
     * earlier batch's bookkeeping.
     */
    public void uploadPhotos(final ArrayList<String> paths) {
        PhotoStatistics.getInstance().trackPhotoAdd(getActivity());
        updateEmptyState();
        if (TextUtils.isEmpty(SharedPrefsHelper.getString(getActivity(), "ts", null))) {
            fetchStsToken(0);
        }
        uploading = true;
        uploadProgress.setProgress(0);
        Log.e("youandme", "再次上传的数据" + paths.toString());

        uploadTotal = 0;
        uploadedCount = 0;
        callbackCount = 0;
        failedCount = 0;
        uploadLayout.setVisibility(View.VISIBLE);
        uploadingLayout.setVisibility(View.VISIBLE);
        failedLayout.setVisibility(View.GONE);
        progressLabel.setText("0/" + paths.size());

        int size = paths.size();
        uploadTotal = size;

        if (size > 1) {
            uploadProgress.setMax(size);
        } else {

            uploadProgress.setMax(100);
        }
        Glide.with(getActivity()).load(paths.get(0)).into(previewImage);
        uploadedUrls.clear();
        uploadedAddresses.clear();
        photoSizes.clear();
        uploadedKeys.clear();
        pendingPaths.clear();
        newPhotoInfos.clear();
        // Keys are grouped per user, for example "<myUserId>/photo/7123456.webp", and fall back to
        // "photo/" when the user id is empty.
        if (TextUtils.isEmpty(DefaultConfig.getInstance().getMe().getUserId())) {
            userPhotoDir = "photo/";
        } else {
            userPhotoDir = DefaultConfig.getInstance().getMe().getUserId() + "/photo/";
        }

        // uploadedKeys records the local file name while the actual upload uses a new random name;
        // pendingPaths keeps the trimmed local path that later failure handling works with.
        for (String item : paths) {

            uploadedKeys.add(userPhotoDir + fileNameOf(item));
            pendingPaths.add(item.trim());
            if (uploader != null) {
                uploader.uploadImage(userPhotoDir + randomFileName(), null, item.trim());
            } else {
                fetchStsToken(0);
                ToastUtil.showToastRes(getActivity(), R.string.photo_netfail);
            }
        }

    }

    /**
     * Shared by the first load, paging and refreshList; pages are appended to photoItems, never
     * replaced.
     */
    class PhotoListCallback extends RequestListener {
        @Override
        public void onFailed(Throwable t, String msg, ApiClient client) {
            // When the request fails, the grid falls back to the current local page through
            // message 250.
            super.onFailed(t, msg, client);
            gridView.onRefreshComplete();

            localPhotos.clear();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    localPhotos = PhotoListDao.getInstance().query(pageIndex);
                    messageHandler.sendEmptyMessage(250);
                }
            }).start();

        }

        @Override
        public void onSucc(BaseInfo baseInfo) {
            super.onSucc(baseInfo);
            if (baseInfo.reason.intValue() == 1) {
                gridView.onRefreshComplete();


                ArrayList<PhotoList> photoList = ((PhotoLists) baseInfo).getPhotoList();
                fetchedPhotos.clear();
                // Each server photo is turned into a grid item whose thumbnail name is derived
                // with thumbPath.
                for (PhotoList photo : photoList
                ) {
                    PhotoListInfo photoinfoList = new PhotoListInfo();
                    String thumb1 = photo.getPhotoUrl().trim();
                    String thumb = thumbPath(thumb1);
                    photoinfoList.setThumb(thumb);
                    photoinfoList.setImage(photo.getPhotoUrl().trim());
                    photoinfoList.setPhotoid(photo.getPhotoId().trim());
                    photoinfoList.setFileobject(photo.getPhotoUrl().trim());
                    photoinfoList.setTime(photo.getCreateTime());


                    // The local address saved at upload time is attached only if the file still
                    // exists on disk, so other devices or deleted files fall back to remote
                    // images.
                    String address = PrefsStore.getPref(getActivity(), photoinfoList.getThumb().trim(), null);
                    boolean argIsExist = false;
                    if (address != null) {
                        try {
                            File tempfile = new File(address);
                            argIsExist = tempfile.exists();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    LogUtil.debug("photo is Exist:" + argIsExist);
                    if (argIsExist) {
                        photoinfoList.setAddress(address);
                    }
                    fetchedPhotos.add(photoinfoList);
                    photoItems.add(photoinfoList);
                }
                updateEmptyState();
                // The cache keeps only this latest server page, because the table is cleared
                // before the insert.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        PhotoListDao.getInstance().clear();
                        PhotoListDao.getInstance().insertAll(fetchedPhotos);
                    }
                }).start();
                if (bottomBar.getVisibility() == View.GONE) {
                    photoAdapter.setDataWithLoad(photoItems, false, true);
                } else {
                    photoAdapter.setDataWithLoad(photoItems, true, true);
                }
            }
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return resourceInflate(inflater, R.layout.fragment_lover_photo, getClass(), container);
    }

    @Override
    public void onRefresh(final PullToRefreshBase<GridView> refreshView) {
        // The footer shows on a pull-up: online, the id of the last loaded photo is sent as the
        // cursor for the next page; offline, the next local page is read.
        if (gridView.isFooterShown()) {
            Log.e("youandme", "刷新");
            if (NetworkUtil.isNetworkConnected()) {
                PhotoListParams photoListParams = new PhotoListParams();
                if (photoItems.size() != 0) {
                    if (photoItems.get(photoItems.size() - 1).getPhotoid() != null) {
                        photoListParams.setPhotoId(photoItems.get(photoItems.size() - 1).getPhotoid());
                    }
                }
                ApiClient photoListClient = new ApiClient(true);

                photoListClient.request(photoListParams, PhotoLists.class, this, false, "Photo/listPhoto", new PhotoListCallback());

            } else {
                // The initial load reads page 1, so each pull-up moves on to the next page first.
                final int page = ++pageIndex;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        localPhotos = PhotoListDao.getInstance().query(page);
                        Log.e("youandme", "数据库查询信息" + localPhotos.toString());
                        messageHandler.sendEmptyMessage(250);
                    }
                }).start();
            }

        } else if (gridView.isHeaderShown()) {
            Log.e("youandme", "下拉刷新");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;

        // Clears the static gallery selection so an earlier pick is not uploaded again.
        SelectableImageAdapter.selectedPaths.clear();
        // fetchStsToken posts 999 through the handler queue, so initPhotoList runs only after
        // initViews below has found all views.
        fetchStsToken(999);
        initViews();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                // Leaves select mode and clears the adapter's static id selection.
                pickButton.setVisibility(View.VISIBLE);
                photoAdapter.reset(false);
                LoverPhotoAdapter.selectedIds.clear();
                bottomBar.setVisibility(View.GONE);
                break;
            case R.id.btn_cancell://关闭重传
                // Hides the failure panel and clears the flag; the rows in PhotoExtraDao are left
                // in place.
                uploadLayout.setVisibility(View.GONE);
                SharedPrefsHelper.putBoolean2(getActivity(), "ossfail", false);

                break;
            case R.id.btn_delete://删除图片
                PhotoStatistics.getInstance().trackPhotoRemove(getActivity());
                if (LoverPhotoAdapter.selectedPhotos.size() == 0) {
                    ToastUtil.showToastRes(getActivity(), R.string.photo_deleteitems);
                    return;
                }
                DialogManager.getInstance().showDialogByText(getActivity(), getResources().getString(R.string.photo_deletecomfirm), getResources().getString(R.string.photo_deletecacel), getResources().getString(R.string.photo_deleted), new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(ConfirmDialog dialog) {
                        DeletePhotoParams param = new DeletePhotoParams();
                        // The ids come from the adapter's static pendingIds and are sent as
                        // "1,2,3".
                        Log.e("youandme", "删除的ids" + LoverPhotoAdapter.pendingIds.toString().replace("[", "").replace("]", "").trim());
                        param.setPhotoId(joinWithComma(LoverPhotoAdapter.pendingIds));
                        Log.e("youandme", "删除的拼接" + joinWithComma(LoverPhotoAdapter.pendingIds));
                        ApiClient uploadApi2 = new ApiClient(true);
                        uploadApi2.request(param, BaseInfo.class, null, true, "Photo/removePhoto", new DeletePhotoCallback());
                    }

                });

                break;
            case R.id.btn_tryagain://重传
                // failedPaths is reloaded from the database because it is empty after a restart;
                // message 246 then re-uploads it.
                if (SharedPrefsHelper.getBoolean(getActivity(), "ossfail", false)) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {

                            failedPaths = PhotoExtraDao.getInstance().queryAll();
                            messageHandler.sendEmptyMessage(246);
                        }
                    }).start();
                }

                break;
            case R.id.rl_header_back:

                getActivity().finish();
                break;
            case R.id.tv_header_right:
                // The manage popup title shows how many photos are loaded, using the size of
                // photoItems.
                actionPopup = new LoverActionPopup(getActivity(), this, true,
                        getResources().getString(R.string.photo_saved) + photoItems.size() + getResources().getString(R.string.photo_pice));
                int bottom = 0;
                //判断当前的底部导航栏显示的高度
                if (ResizeLayout.hasNavBar(getActivity())) {

                    // When a navigation bar is present, the popup is lifted by 40dp so it sits
                    // above it.
                    bottom = Utils.dip2px(getActivity(), 40);
                }

                actionPopup.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, bottom);

                break;
            case R.id.popup_button1://选择照片的弹窗
                int bottom1 = 0;
                //判断当前的底部导航栏显示的高度
                if (ResizeLayout.hasNavBar(getActivity())) {

                    bottom1 = Utils.dip2px(getActivity(), 40);
                }
                // Replaces the manage popup with the upload-source popup.
                actionPopup.dismiss();
                pickPopup = new LoverActionPopup(getActivity(), this, false, getActivity().getResources().getString(R.string.photo_upload));
                pickPopup.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, bottom1);

                break;
            case R.id.popup_button2:
                pickButton.setVisibility(View.GONE);
                bottomBar.setVisibility(View.VISIBLE);
                photoAdapter.setData(photoItems, true);
                deleteButton.setText(R.string.photo_delete);
                deleteButton.setTextColor(Color.rgb(163, 163, 163));
                if (actionPopup != null) {
                    actionPopup.dismiss();
                }
                break;
            case R.id.popup_button3:
                // Opens the gallery picker, whose result arrives as request code 1012.
                pickPopup.dismiss();
                if (uploading == true) {
                    ToastUtil.showToastRes(getActivity(), R.string.photo_isupload);
                    return;
                }

                startActivityForResult(MyApplication.getIntent(first.id.select_photo), 1012);


                break;
            case R.id.popup_button4:
                if (uploading == true) {
                    ToastUtil.showToastRes(getActivity(), R.string.photo_isupload);
                    return;
                }
                // Captures a photo only after camera and storage permissions are granted; the
                // result arrives as request code 1013.
                PermissionUtils.requestPermissionsCallback(PermissionUtils.PermissionGroups.cameraStoragePermissions, new MediaLoadCallback() {
                    @Override
                    public void onSuccess() {
                        takePhoto();
                    }

                    @Override
                    public void OnFailed() {

                    }
                });
                break;
            case R.id.popup_cancel:
                LoverPhotoAdapter.selectedIds.clear();
                photoAdapter.reset(false);
                actionPopup.dismiss();
                break;
            case R.id.popup_cancel2:

                pickPopup.dismiss();
                break;
            default:
                break;
        }


    }


    /**
     * Empties the grid list and requests Photo/listPhoto again; PhotoListCallback then appends the
     * fresh page.
     */
    public void refreshList(List<String> paths) {
        Log.e("youandme", "refresh");
        Log.e("youandme", "getview refresh");
        photoItems.clear();
        ApiClient uploadClient1 = new ApiClient(true);

        uploadClient1.request(new PhotoAddParams(), PhotoLists.class, this, false, "Photo/listPhoto", new PhotoListCallback());

    }

}
