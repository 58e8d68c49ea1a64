// Stand-in for TakePhoto's base fragment (org.devio.takephoto.app.TakePhotoFragment). The app only
// names the class (for a log tag) and hosts TakePhoto in its own fragment.
package org.devio.takephoto.app;

import android.support.v4.app.Fragment;

public class TakePhotoFragment extends Fragment {
}
