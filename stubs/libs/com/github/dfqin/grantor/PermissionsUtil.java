// Stand-in for Grantor (com.github.dfqin.grantor): requests runtime permissions through the platform
// (Activity permission request from a headless fragment), reports the result to the listener, and on
// a denial may show a tip dialog whose confirm button opens the app's settings page.
package com.github.dfqin.grantor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PermissionsUtil {
    private static final Map<String, Request> pending = new HashMap<String, Request>();
    private static int nextKey = 0;

    public static class TipInfo {
        String title;
        String content;
        String cancel;
        String ensure;

        public TipInfo(String title, String content, String cancel, String ensure) {
            this.title = title;
            this.content = content;
            this.cancel = cancel;
            this.ensure = ensure;
        }
    }

    private static class Request {
        PermissionListener listener;
        String[] permissions;
        boolean showTip;
        TipInfo tip;
    }

    public static boolean hasPermission(Activity activity, String... permissions) {
        if (Build.VERSION.SDK_INT < 23) return true;
        for (String p : permissions) {
            if (activity.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    public static void requestPermission(Activity activity, PermissionListener listener, String[] permissions,
                                         boolean showTip, TipInfo tip) {
        if (listener == null) return;
        if (hasPermission(activity, permissions)) {
            listener.permissionGranted(permissions);
            return;
        }
        Request request = new Request();
        request.listener = listener;
        request.permissions = permissions;
        request.showTip = showTip;
        request.tip = tip;
        String key = "grantor_" + (nextKey++);
        pending.put(key, request);
        FragmentManager fm = activity.getFragmentManager();
        fm.beginTransaction().add(RequestFragment.newInstance(key), key).commitAllowingStateLoss();
        fm.executePendingTransactions();
    }

    /** Headless fragment that asks the platform and receives its answer. */
    public static class RequestFragment extends Fragment {
        static RequestFragment newInstance(String key) {
            RequestFragment fragment = new RequestFragment();
            android.os.Bundle args = new android.os.Bundle();
            args.putString("key", key);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Request request = pending.get(getArguments().getString("key"));
            if (request == null) {
                remove();
                return;
            }
            if (savedInstanceState == null) requestPermissions(request.permissions, 64);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            final Request request = pending.remove(getArguments().getString("key"));
            final Activity activity = getActivity();
            remove();
            if (request == null) return;
            List<String> denied = new ArrayList<String>();
            for (int i = 0; i < permissions.length; i++) {
                if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) denied.add(permissions[i]);
            }
            if (permissions.length > 0 && denied.isEmpty()) {
                request.listener.permissionGranted(permissions);
                return;
            }
            final String[] deniedArray = denied.isEmpty() ? request.permissions : denied.toArray(new String[0]);
            if (request.showTip && request.tip != null && activity != null && !activity.isFinishing()) {
                new AlertDialog.Builder(activity)
                        .setTitle(request.tip.title)
                        .setMessage(request.tip.content)
                        .setCancelable(false)
                        .setNegativeButton(request.tip.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                request.listener.permissionDenied(deniedArray);
                            }
                        })
                        .setPositiveButton(request.tip.ensure, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.setData(Uri.parse("package:" + activity.getPackageName()));
                                activity.startActivity(intent);
                                request.listener.permissionDenied(deniedArray);
                            }
                        })
                        .show();
            } else {
                request.listener.permissionDenied(deniedArray);
            }
        }

        private void remove() {
            if (getFragmentManager() != null) getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
