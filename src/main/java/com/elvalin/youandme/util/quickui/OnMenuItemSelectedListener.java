package com.elvalin.youandme.util.quickui;

public interface OnMenuItemSelectedListener {
    void onMenuItemSelected(QUHorizontalMenuAdaptor.MenuItem2 item);
}
