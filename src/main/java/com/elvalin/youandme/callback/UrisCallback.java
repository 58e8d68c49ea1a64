/*
 * Delivers the Uris chosen in one pick as a single array.
 */
package com.elvalin.youandme.callback;

import android.net.Uri;

public interface UrisCallback {
    void onUrisPicked(Uri[] uris);
}
