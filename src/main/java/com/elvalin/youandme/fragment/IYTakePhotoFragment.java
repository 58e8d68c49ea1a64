/*
 * Lets a fragment obtain one image, from the album or the camera, and hand its Uri to a
 * UrisCallback. startSelector shows a two-item dialog, and selectPhoto records the callback, crop
 * size and compress flag, optionally installs a compression config scaled to 1.2 times the target
 * size, then goes through a privacy dialog and a runtime permission request before pickAlbum or
 * pickCamera start the capture through the lazily built getTakePhoto object. Lifecycle and
 * permission callbacks are forwarded to that object, and the result comes back in takeSuccess,
 * which reads the fields selectPhoto set, so selectPhoto must run before any result arrives.
 */
package com.elvalin.youandme.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.elvalin.youandme.R;
import com.elvalin.youandme.callback.MediaLoadCallback;
import com.elvalin.youandme.callback.UrisCallback;
import com.elvalin.youandme.lib.util.BitmapUtils;
import com.elvalin.youandme.lib.util.ConfigFlags;
import com.elvalin.youandme.lib.util.DialogUtil;
import com.elvalin.youandme.lib.util.LogUtil;
import com.elvalin.youandme.lib.util.PrivacyDialog;
import com.elvalin.youandme.lib.util.PrivacyListener;
import com.elvalin.youandme.util.PermissionUtils;

import java.io.File;

import org.devio.takephoto.app.TakePhotoFragment;
import org.devio.takephoto.app.a_2;
import org.devio.takephoto.b.b_2;
import org.devio.takephoto.b.e_2;
import org.devio.takephoto.c.c_2;
import org.devio.takephoto.uitl.f;

public class IYTakePhotoFragment extends BaseFragment implements a_2.a_3, org.devio.takephoto.c.a_2 {
    public enum SelectFrom {
        Camera, Album
    }
    private a_2 takePhoto;
    private b_2 invokeParam;
    private boolean isCrop;
    private boolean isCompress;
    private UrisCallback listener;
    /**
     * Log lines from this class carry TakePhotoFragment's class name as their tag, not this
     * class's name.
     */
    private static final String TAG = TakePhotoFragment.class.getName();
    /**
     * Target height and width are copied in by selectPhoto; both stay 0 until the first
     * selectPhoto call, so getBitmap before that decodes with zero dimensions.
     */
    private int cropHeight=0;

    private int cropWidth;

    /**
     * Builds a file Uri from the path and returns whatever f.a produces for it together with the
     * current activity; getActivity() is null once the fragment is detached.
     */
    private Uri getUriForPath(String path) {
        Uri imageUri = Uri.fromFile(new File(path));
        return f.a(getActivity(), imageUri);
    }
    protected Bitmap getBitmap(Uri imageUri) {
        return BitmapUtils.decodeUri(imageUri, cropHeight, cropWidth);
    }
    /**
     * When withWonPicVersion is true the height and width go through b and c, otherwise through d
     * and e, and then the aspect flag is set; both callers in this class pass true, so the d/e
     * branch is not reached from here.
     */
    protected org.devio.takephoto.b.a_2 getCropOptions(int width, int height, boolean fileAspectRatio, boolean withWonPicVersion) {
        org.devio.takephoto.b.a_2.b_2 builder = new org.devio.takephoto.b.a_2.b_2();


        if (withWonPicVersion) {
            builder.b(height);
            builder.c(width);
        } else {
            builder.d(height);
            builder.e(width);
        }

        builder.f(fileAspectRatio);

        return builder.a();
    }

    /**
     * Built on the first call with this fragment passed twice to the org.devio.takephoto.app.b_2
     * constructor, then reused; every forwarding method goes through here, so whichever of them
     * runs first creates the object.
     */
    public a_2 getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = (a_2) c_2.b(this).a(new org.devio.takephoto.app.b_2(this, this));
        }
        return takePhoto;
    }

    @Override
    public org.devio.takephoto.c.b_2.c_2 invoke(b_2 invokeParam) {
        // invokeParam is kept only when the check returns WAIT, so onRequestPermissionsResult can
        // hand the pending call back later; any other result leaves the previously stored value
        // untouched.
        org.devio.takephoto.c.b_2.c_2 result = org.devio.takephoto.c.b_2.a(e_2.c(this), invokeParam.b());
        if (org.devio.takephoto.c.b_2.c_2.WAIT.equals(result)) {
            this.invokeParam = invokeParam;
        }
        return result;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The outcome is computed from the raw permission arrays and passed on with the
        // invokeParam stored by invoke; if invoke never returned WAIT, that field is still null
        // here.
        org.devio.takephoto.c.b_2.c_2 type = org.devio.takephoto.c.b_2.c(requestCode, permissions, grantResults);
        org.devio.takephoto.c.b_2.b(getActivity(), type, invokeParam, this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    protected void pickAlbum(final boolean bCrop, final int width, final int height) {
        // Album access asks for the external storage permission group; OnFailed is empty, so a
        // refused request ends the flow without any call to the listener.
        PermissionUtils.requestPermissionsCallback(PermissionUtils.PermissionGroups.externalStoragePermissions, new MediaLoadCallback() {
            @Override
            public void onSuccess() {
                // Album picks pass true for fileAspectRatio and camera captures pass false; when
                // bCrop is false the options are built but not passed on.
                org.devio.takephoto.b.a_2 options = getCropOptions(height, width, true, true);
                if (bCrop) {
                    getTakePhoto().e(1, options);
                } else {
                    getTakePhoto().f(1);
                }
            }

            @Override
            public void OnFailed() {

            }
        });
   }
    protected void pickCamera(final boolean bCrop, final int width, final int height) {
        PermissionUtils.requestPermissionsCallback(PermissionUtils.PermissionGroups.cameraStoragePermissions, new MediaLoadCallback() {
            @Override
            public void onSuccess() {
               org.devio.takephoto.b.a_2 options = getCropOptions(height, width, false, true);
               if (bCrop) {
                   getTakePhoto().b(f.e(getActivity()), options);
               } else {
                   getTakePhoto().a(f.e(getActivity()));
               }
            }

            @Override
            public void OnFailed() {

            }
        });

   }

    protected void selectPhoto(SelectFrom from, BaseFragment fragment, boolean isCompress, final boolean bCrop, final int width, final int height, UrisCallback callback) {
        this.listener = callback;
        this.cropHeight = height;
        this.cropWidth = width;
        this.isCrop = bCrop;
        this.isCompress = isCompress;
        if (isCompress) {
            // 按目标尺寸的1.2倍设置压缩参数
            org.devio.takephoto.b.c_2.b_2 builder = new org.devio.takephoto.b.c_2.b_2();
            // Example: width 500 and height 333 give 600 and 399, because 333 * 1.2 = 399.6 is
            // truncated by the int cast.
            builder.b((int)(width * 1.2f));
            builder.c((int)(height * 1.2f));
            org.devio.takephoto.a.a_2 config = org.devio.takephoto.a.a_2.n(builder.a());
            getTakePhoto().c(config, false);
        }
        switch (from) {
            case Album:
                // A true result from isStorageDenied opens the album at once; otherwise the
                // privacy dialog is shown and only onAcceptPrivacy continues to pickAlbum, while
                // rejecting does nothing.
                if (PrivacyDialog.isStorageDenied()){
                    LogUtil.log("UserPermissionDialog_已经授权");
                    pickAlbum(bCrop, width, height);
                }else {
                    PrivacyDialog.showPrivacyDialog(this, PrivacyDialog.DialogType.album, new PrivacyListener() {
                        @Override
                        public void onAcceptPrivacy() {
                            pickAlbum(bCrop, width, height);
                        }

                        @Override
                        public void onRejectPrivacy() {

                        }
                    });
                }
                break;

            case Camera:
                // The dialog is skipped only when isCameraDenied and isStorageDenied both return
                // true; if either returns false the takePhoto privacy dialog is shown first and
                // only acceptance reaches pickCamera.
                if (!PrivacyDialog.isCameraDenied() || !PrivacyDialog.isStorageDenied()){
                    PrivacyDialog.showPrivacyDialog(this, PrivacyDialog.DialogType.takePhoto, new PrivacyListener() {
                        @Override
                        public void onAcceptPrivacy() {
                            pickCamera(bCrop, width, height);
                        }

                        @Override
                        public void onRejectPrivacy() {

                        }
                    });
                }else {
                    LogUtil.log("UserPermissionDialog_已经授权");
                    pickCamera(bCrop, width, height);
                }
                break;
            default:
        }
    }

    /**
     * Inside this method f is the BaseFragment parameter, which hides the imported class f; item 0
     * leads to the album and item 1 to the camera, matching the order of the string array, and any
     * other index is ignored.
     */
    protected void startSelector(final BaseFragment f, final boolean compress, final boolean bCrop, final int width, final int height, final UrisCallback callback) {
       Resources res = f.getResourcesByClass(ConfigFlags.class);
        DialogUtil.showItemsDialog(f, new String[]{res.getString(R.string.album), res.getString(R.string.take_photo)}, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        selectPhoto(SelectFrom.Album, f, compress, bCrop, width, height, callback);
                        break;
                    case 1:
                        selectPhoto(SelectFrom.Camera, f, compress, bCrop, width, height, callback);
                        break;
                    default:
                }
            }
        });

    }




    @Override
    public void takeCancel() {
        // A cancel is only logged; the listener is not called, so the caller gets no notice.
        Log.i(TAG, getResources().getString(R.string.msg_operation_canceled));
    }

    @Override
    public void takeFail(org.devio.takephoto.b.j result, String msg) {
        // As with a cancel, a failure is only logged with its message and the listener is not
        // called.
        Log.i(TAG, "takeFail:" + msg);
    }

    @Override
    public void takeSuccess(org.devio.takephoto.b.j result) {
        //完成拍照/从相册选取图片 即裁剪/压缩后

        //我这里直接获得他的Uri返回 - - !
        String Crop = result.a().a();
        String src = result.a().d();
        Uri uri = null;
        // With compression on, the path from result.a().a() is returned, otherwise the one from
        // result.a().d(); the listener receives a one-element array, and when no listener was set
        // the Uri is dropped.
        if (isCompress) {
            uri = getUriForPath(Crop);
        } else {
            uri = getUriForPath(src);
        }
        if (listener != null) {
            listener.onUrisPicked(new Uri[] {uri});
        }
        // The log always prints result.a().a(), even when the other path was the one returned.
        Log.i(TAG, "takeSuccess：" + result.a().a());
    }
}
