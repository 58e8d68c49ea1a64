// Stand-in for Grantor's (com.github.dfqin.grantor) permission result listener.
package com.github.dfqin.grantor;

public interface PermissionListener {
    void permissionGranted(String[] permission);

    void permissionDenied(String[] permission);
}
