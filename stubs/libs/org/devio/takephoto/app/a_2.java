// Stand-in for TakePhoto (org.devio.takephoto) as shipped ProGuard-renamed: the TakePhoto interface
// (app.a_2) and its result listener (a_3). Members: a(Uri) take a photo with the camera into the
// given file Uri; b(Uri, CropOptions) the same, then crop; e(int, CropOptions) pick up to n images
// from the gallery and crop them; f(int) pick up to n images; c(CompressConfig, boolean) compress the
// results; and the host's lifecycle calls.
package org.devio.takephoto.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public interface a_2 {

    interface a_3 {
        void takeSuccess(org.devio.takephoto.b.j result);

        void takeFail(org.devio.takephoto.b.j result, String msg);

        void takeCancel();
    }

    void a(Uri outPutUri);

    void b(Uri outPutUri, org.devio.takephoto.b.a_2 options);

    void c(org.devio.takephoto.a.a_2 config, boolean showCompressDialog);

    void e(int limit, org.devio.takephoto.b.a_2 options);

    void f(int limit);

    void onCreate(Bundle savedInstanceState);

    void onSaveInstanceState(Bundle outState);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
