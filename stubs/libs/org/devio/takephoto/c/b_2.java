// Stand-in for TakePhoto's PermissionManager (ProGuard-renamed c.b_2), through the platform's runtime
// permissions: a(..) checks what a TakePhoto call needs (storage for picks, camera and storage for
// captures) and asks for what is missing; c(..) reads the answer; b(..) then runs the held-back call
// or reports the refusal. c_2 is the permission state (TPermissionType).
package org.devio.takephoto.c;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class b_2 {
    public enum c_2 {
        GRANTED, DENIED, WAIT, NOT_NEED, ONLY_CAMERA_DENIED, ONLY_STORAGE_DENIED
    }

    public static final int REQUEST_CODE = 2000;
    /** TakePhoto calls that use the camera (a, b) or the gallery (e, f); see app.a_2. */
    private static final List<String> CAPTURE_METHODS = Arrays.asList("a", "b");
    private static final List<String> PICK_METHODS = Arrays.asList("e", "f");

    public static c_2 a(org.devio.takephoto.b.e_2 contextWrap, Method method) {
        String name = method.getName();
        boolean capture = CAPTURE_METHODS.contains(name);
        if (!capture && !PICK_METHODS.contains(name)) return c_2.NOT_NEED;
        if (Build.VERSION.SDK_INT < 23) return c_2.GRANTED;
        List<String> needed = new ArrayList<String>();
        needed.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (capture) needed.add(Manifest.permission.CAMERA);
        List<String> missing = new ArrayList<String>();
        for (String p : needed) {
            if (ContextCompat.checkSelfPermission(contextWrap.getActivity(), p) != PackageManager.PERMISSION_GRANTED) missing.add(p);
        }
        if (missing.isEmpty()) return c_2.GRANTED;
        contextWrap.getFragment().requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
        return c_2.WAIT;
    }

    public static c_2 c(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE) return c_2.NOT_NEED;
        boolean cameraDenied = false;
        boolean storageDenied = false;
        for (int i = 0; i < permissions.length; i++) {
            boolean granted = i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED;
            if (granted) continue;
            if (Manifest.permission.CAMERA.equals(permissions[i])) cameraDenied = true;
            else storageDenied = true;
        }
        if (permissions.length == 0) return c_2.DENIED;
        if (cameraDenied && storageDenied) return c_2.DENIED;
        if (cameraDenied) return c_2.ONLY_CAMERA_DENIED;
        if (storageDenied) return c_2.ONLY_STORAGE_DENIED;
        return c_2.GRANTED;
    }

    public static void b(Activity activity, c_2 type, org.devio.takephoto.b.b_2 invokeParam,
                         org.devio.takephoto.app.a_2.a_3 listener) {
        String msg;
        switch (type) {
            case GRANTED:
                if (invokeParam == null) return;
                try {
                    invokeParam.b().invoke(invokeParam.getTarget(), invokeParam.getArgs());
                } catch (Exception e) {
                    listener.takeFail(new org.devio.takephoto.b.j(null), String.valueOf(e));
                }
                return;
            case DENIED:
                msg = "camera and storage permissions were denied";
                break;
            case ONLY_CAMERA_DENIED:
                msg = "camera permission was denied";
                break;
            case ONLY_STORAGE_DENIED:
                msg = "storage permission was denied";
                break;
            default:
                return;
        }
        listener.takeFail(new org.devio.takephoto.b.j(null), msg);
    }
}
