/*
 * Checks and requests Android runtime permissions for fragments and activities. The dialog entry
 * points first test the permissions, show an explanation dialog when any are missing, and return
 * at once. Confirming that dialog leads to requestPermissionsInternal, which collects the missing
 * permissions, asks the grantor library through the main activity and reports through a
 * MediaLoadCallback. Location results also update a stored preference and post event bus messages,
 * and PermissionResultCallback adds a loading dialog plus a retry that runs after a short delay
 * when the user confirms the failure explanation.
 */
package com.elvalin.youandme.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;

import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.elvalin.youandme.R;
import com.elvalin.youandme.callback.MediaLoadCallback;
import com.elvalin.youandme.fragment.BaseFragment;
import com.elvalin.youandme.fragmentdeveloper.MainActivity;
import com.elvalin.youandme.fragmentdeveloper.MyApplication;
import com.elvalin.youandme.lib.util.DialogManager;
import com.elvalin.youandme.lib.util.DialogUtil;
import com.elvalin.youandme.lib.util.config.prefs.AppPrefs;
import com.elvalin.youandme.util.eventbus.EventBusUtil;
import com.elvalin.youandme.util.eventbus.message.EventMessage;

import java.util.ArrayList;

/**
 * 权限申请
 */
public class PermissionUtils {
    /**
     * Created when the class loads, so it is bound to the looper of the thread that first loads
     * this class; the retry task is posted to it.
     */
    static final Handler mainHandler = new Handler();

    /**
     * Checks only fine location and passes no callback for the later result.
     */
    public static boolean checkPermission(final BaseFragment fragment) {
        return checkPermissionWithDialog(fragment, null);
    }

    /**
     * The return value only reflects the state at call time. When location is missing, it shows
     * the dialog and returns false at once, and any grant after confirming arrives later through
     * callback. Cancelling the dialog does nothing.
     */
    public static boolean checkPermissionWithDialog(final BaseFragment fragment, final MediaLoadCallback callback) {
        boolean bLocationPermission = !isPermissionMissing(getFineLocationPermission()).booleanValue();
        if (!bLocationPermission) {
            DialogManager.getInstance().showDialogByResIdsWithListeners(fragment.getActivity(), R.string.common_confirm, R.string.common_cancel, R.string.location_permission_title,
                    new ConfirmDialog.OnConfirmListener() {
                        @Override
                        public void onConfirm(ConfirmDialog dialog) {
                            // Passing the message text makes requestLocationPermission also enable
                            // the library's rationale tip.
                            requestLocationPermission(fragment, fragment.getString(R.string.location_permission_message), callback);
                        }
                    }, new ConfirmDialog.OnCancelListener() {
                        @Override
                        public void onCancel(ConfirmDialog dialog) {
                        }
                    });
            return false;
        }

        return true;
    }

    /**
     * Requests the storage group, which is read and write external storage.
     */
    public static boolean requestPermission(BaseFragment baseFragment, int requestMessage) {
        return requestPermissionsWithDialog(baseFragment, requestMessage, PermissionGroups.storagePermissions, null);
    }

    public static boolean requestPermissions(BaseFragment baseFragment, int requestMessage, String[] permissions) {
        return requestPermissionsWithDialog(baseFragment, requestMessage, permissions, null);
    }

    /**
     * request permissions with callback if successful.
     *
     * @param baseFragment the BaseFragment
     * @param permissions  and permissions to be requested.
     * @param callback     the callback for the result of requiring permissions.
     * @return true if all permissions has been granted, otherwise false.
     */
    public static boolean requestPermissionsWithDialog(
            final BaseFragment baseFragment, int requestMessage, final String[] permissions, final MediaLoadCallback callback) {
        // The result is taken before any dialog, so true means nothing needs asking and no dialog
        // is shown.
        boolean bResult = hasPermissions(permissions);
        // Tip texts handed to the grantor library if the user goes on to confirm the first dialog.
        PermissionsUtil.TipInfo requestPermission = new PermissionsUtil.TipInfo(baseFragment.getString(R.string.request_permission_title),
                baseFragment.getString(R.string.request_permission_message),
                baseFragment.getString(R.string.common_cancel), baseFragment.getString(R.string.common_allow));
        if (!bResult) {
            DialogManager.getInstance().showDialogByResIdsWithListeners(baseFragment.getActivity(),
                    R.string.permission_dialog_title, R.string.common_cancel, requestMessage,
                    new ConfirmDialog.OnConfirmListener() {
                        @Override
                        public void onConfirm(ConfirmDialog dialog) {
                            // The wrapper forwards success and failure to callback only when
                            // callback is not null.
                            requestPermissionsInternal(permissions, new MediaLoadCallback() {
                                @Override
                                public void onSuccess() {
                                    if (callback != null) {
                                        callback.onSuccess();
                                    }
                                }

                                @Override
                                public void OnFailed() {
                                    if (callback != null) {
                                        callback.OnFailed();
                                    }
                                }
                            }, true, requestPermission);
                        }
                    }, new ConfirmDialog.OnCancelListener() {
                        @Override
                        public void onCancel(ConfirmDialog dialog) {
                        }
                    });
        }

        return bResult;
    }

    /**
     * @param permissions The permissions to be checked.
     * @return true if all permissions have been granted.
     */
    public static boolean hasPermissions(String[] permissions) {
        // A null context reports false, and below Android M it reports true because runtime
        // permissions do not exist there. Otherwise every entry must be granted, e.g. 2 of 3 gives
        // false; an empty array gives 0 == 0, so true.
        Context context = MyApplication.instance().getApplicationContext();
        int result = 0;
        if (context == null) {
            return false;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        for (String per : permissions) {
            if (ContextCompat.checkSelfPermission(context, per) == PackageManager.PERMISSION_GRANTED) {
                result++;
            }
        }

        return result == permissions.length;
    }


    /**
     * Returns a boxed Boolean; only an exact PERMISSION_DENIED result counts as missing.
     */
    public static Boolean isPermissionMissing(String permission) {
        if (ContextCompat.checkSelfPermission(MyApplication.instance().getApplicationContext(), permission)
                == PackageManager.PERMISSION_DENIED) {
            return Boolean.valueOf(true);
        }
        return Boolean.valueOf(false);
    }

    public static boolean hasLocationPermission() {
        return hasPermissions(PermissionGroups.fineLocationPermissions);
    }

    /**
     * Always asks with the rationale flag set and no tip info.
     */
    public static void requestPermissionsCallback(String[] permissions, MediaLoadCallback callback) {
        requestPermissionsInternal(permissions, callback, true, null);
    }

    public static void requestPermissionsInternal(final String permissions[], final MediaLoadCallback callback, boolean showRequestPermissionRationale, PermissionsUtil.TipInfo mRequestPermissionDialogClick) {
        Context context = MyApplication.instance().getApplicationContext();
        // Below API 23 every permission counts as granted, so success is reported without
        // checking.
        if (Build.VERSION.SDK_INT < 23) {
            if (callback != null) {
                callback.onSuccess();
            }
            return;
        }
        //创建一个当前需要权限的数组并赋值
        ArrayList<String> mPermissionList = new ArrayList<>(permissions.length);
        int result = 0;
        // Splits the array into granted entries, counted in result, and missing ones, kept in
        // mPermissionList. The result check inside the loop can only pass on the last index when
        // every entry was granted, e.g. 3 of 3 reports success and returns.
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(context, permissions[i]) == PackageManager.PERMISSION_GRANTED) {
                result++;
            } else {
                mPermissionList.add(permissions[i]);
            }
            if (result == permissions.length) {
                if (callback != null) {
                    callback.onSuccess();
                }
                return;
            }
        }
        // The list is empty here only when permissions itself is empty; it then returns without
        // calling callback.
        if (mPermissionList.size() == 0) {
            return;
        }
        // Without a main activity instance the request cannot be made, so it is reported as
        // failed.
        if (com.elvalin.youandme.fragmentdeveloper.MainActivity.instanceMainActivity == null) {
            if (callback != null) {
                callback.OnFailed();
            }
            return;
        }
        // Final alias of the missing list so the listener can compare counts with it.
        final ArrayList<String> deniedPermissions = mPermissionList;

        String[] mNewPermissions = mPermissionList.toArray(new String[mPermissionList.size()]);

        // The request runs against the static main activity instance, not against the fragment the
        // caller passed.
        PermissionsUtil.requestPermission(com.elvalin.youandme.fragmentdeveloper.MainActivity.instanceMainActivity, new PermissionListener() {
            @Override
            public void permissionDenied(@NonNull String[] deniedPermission) {
                // Any denial reports failure once, however many permissions were denied.
                if (callback != null) {
                    callback.OnFailed();
                }
            }

            /**
             * 成功打开
             */
            @Override
            public void permissionGranted(@NonNull String[] per) {
                // Success needs every missing permission granted; a partial grant returns without
                // calling callback at all.
                if (deniedPermissions.size() != per.length) {
                    return;
                }
                if (callback != null) {
                    // isLocationRequestAllowed always returns true, so this depends on the first
                    // granted permission being fine or background location. In that case it clears
                    // the user_reject_location_permission flag and posts event 91. This only runs
                    // when callback is not null.
                    if (isLocationRequestAllowed() && per.length > 0 && (per[0].contentEquals(getFineLocationPermission()) || per[0].contentEquals(getBackgroundLocationPermission()))) {
                        AppPrefs.getInstance().putBoolean("user_reject_location_permission", false);
                        EventBusUtil.post(new EventMessage(91));
                    }
                    callback.onSuccess();
                }
            }
        }, mNewPermissions, showRequestPermissionRationale, mRequestPermissionDialogClick);
    }

    /**
     * request permissions with dialog for its progress.
     */
    public static void requestPermissionsWithProgress(
            final Activity activity,
            final String[] permissions,
            final MediaLoadCallback callback) {
        // show dialog at first.
        Dialog progress = DialogUtil.showLoadingDialog(activity);
        // The result callback closes the loading dialog and handles failure with an explanation
        // dialog and a retry.
        requestPermissionsCallback(permissions, new PermissionResultCallback(progress, callback, activity, permissions));
    }

    public static void requestLocationPermission(BaseFragment fragment, String requestPermissionMessage, final MediaLoadCallback callback) {
        String[] permission = {getFineLocationPermission()};
        boolean showRequestPermissionRationale = true;
        // Tip the grantor library shows when rationale is on.
        PermissionsUtil.TipInfo requestPermissionDialog = new PermissionsUtil.TipInfo(fragment.getString(R.string.request_location_permission_title),
                requestPermissionMessage,
                fragment.getString(R.string.location_permission_cancel), fragment.getString(R.string.allow_show_permission_dialog));
        // A null message turns the tip and the rationale off together.
        if (requestPermissionMessage == null) {
            requestPermissionDialog = null;
            showRequestPermissionRationale = false;
        }
        // Dismissed in both outcomes below.
        final Dialog progress = DialogUtil.showFragmentLoadingDialog(fragment, "为了确保正常运行，正在检测所需权限……");
        requestPermissionsInternal(permission, new MediaLoadCallback() {

            @Override
            public void onSuccess() {
                progress.dismiss();
                // Event 7 is posted on success, before the caller's callback runs.
                EventBusUtil.post(new EventMessage(7));
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void OnFailed() {
                progress.dismiss();
                if (callback != null) {
                    callback.OnFailed();
                }
            }
        }, showRequestPermissionRationale, requestPermissionDialog);
    }

    public static boolean isLocationRequestAllowed() {
        boolean bIsAllowed = true;
        return bIsAllowed;
    }

    public static String getFineLocationPermission() {
        return "android.permission.ACCESS_FINE_LOCATION";
    }

    public static String getBackgroundLocationPermission() {
        return "android.permission.ACCESS_BACKGROUND_LOCATION";
    }

    /**
     * Fixed arrays of permission names passed to hasPermissions and the request methods. Some
     * groups hold the same names, e.g. storagePermissions and externalStoragePermissions.
     */
    public static final class PermissionGroups {
        public static final String[] backgroundLocationPermissions = new String[]{
                "android.permission.ACCESS_BACKGROUND_LOCATION"
        };

        public static final String[] locationStoragePermissions = new String[]{
                "android.permission.ACCESS_FINE_LOCATION",
                "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE"
        };

        public static final String[] storagePermissions = new String[]{
                "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE"
        };

        public static final String[] recordAudioStoragePermissions = new String[]{
                "android.permission.RECORD_AUDIO",
                "android.permission.WRITE_EXTERNAL_STORAGE",
        };

        public static final String[] cameraStoragePermissions = new String[]{
                "android.permission.CAMERA",
                "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE"
        };

        public static final String[] cameraRecordPermissions = new String[]{
                "android.permission.CAMERA",
                "android.permission.RECORD_AUDIO",
                "android.permission.WRITE_EXTERNAL_STORAGE",
        };

        public static final String[] recordStoragePermissions = new String[]{
                "android.permission.RECORD_AUDIO",
                "android.permission.WRITE_EXTERNAL_STORAGE",
        };

        public static final String[] fineLocationPermissions = new String[]{
                "android.permission.ACCESS_FINE_LOCATION",
        };

        public static final String[] externalStoragePermissions = new String[]{
                "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE"
        };
    }

    /**
     * Wraps a caller's callback for requestPermissionsWithProgress. Both outcomes dismiss the
     * loading dialog first, then forward to callback if it is not null. It keeps the activity and
     * permissions so a retry can repeat the same request.
     */
    static class PermissionResultCallback implements MediaLoadCallback {
        final Dialog dialog;
        final MediaLoadCallback callback;
        final Activity activity;
        final String[] permissions;

        PermissionResultCallback(Dialog dialog, MediaLoadCallback callback, Activity activity, String[] permissions) {
            super();
            this.dialog = dialog;
            this.callback = callback;
            this.activity = activity;
            this.permissions = permissions;
        }

        @Override
        public void OnFailed() {
            dialog.dismiss();
            if (callback != null) {
                callback.OnFailed();
            }

            // After the failure is passed on, an explanation dialog opens and its confirm button
            // starts a retry. One request can therefore deliver OnFailed and later onSuccess to
            // the same callback.
            Resources res = activity.getResources();
            DialogManager.getInstance().showTitledMessageDialog(activity, res.getString(R.string.common_attention),
                    res.getString(R.string.read_storage_permission_explanation), new PermissionDialogConfirm(this));
        }

        @Override
        public void onSuccess() {
            dialog.dismiss();
            if (callback != null) {
                callback.onSuccess();
            }
        }

        static class PermissionDialogConfirm implements ConfirmDialog.OnConfirmListener {
            /**
             * Held explicitly because the class is static and has no outer instance.
             */
            final PermissionResultCallback resultCallback;

            PermissionDialogConfirm(PermissionResultCallback resultCallback) {
                super();
                this.resultCallback = resultCallback;
            }

            @Override
            public void onConfirm(ConfirmDialog dialog) {
                // Waits 500 ms on the class's main handler before retrying.
                mainHandler.postDelayed(new PermissionRetryTask(this), 500);
            }

            static class PermissionRetryTask implements Runnable {
                final PermissionDialogConfirm dialogConfirm;

                PermissionRetryTask(PermissionDialogConfirm dialogConfirm) {
                    super();
                    this.dialogConfirm = dialogConfirm;
                }

                @Override
                public void run() {
                    // Starts a fresh request with a new loading dialog and a new result callback
                    // built from the stored activity, permissions and original callback, so each
                    // failure can lead to another retry.
                    PermissionResultCallback result = dialogConfirm.resultCallback;
                    requestPermissionsWithProgress(result.activity, result.permissions, result.callback);
                }
            }
        }
    }
}
