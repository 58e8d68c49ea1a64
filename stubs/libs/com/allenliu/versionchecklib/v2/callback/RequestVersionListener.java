// Stand-in for versionchecklib (com.allenliu.versionchecklib.v2): answer of the version request;
// the returned UIData (or null for "no update") drives the update dialog.
package com.allenliu.versionchecklib.v2.callback;

import com.allenliu.versionchecklib.v2.builder.UIData;

public interface RequestVersionListener {
    UIData onRequestVersionSuccess(String result);

    void onRequestVersionFailure(String message);
}
